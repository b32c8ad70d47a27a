/*
 * Stores and queries rows of the brand table, mapping Brand entities to columns by name.
 * insertAData writes one row, and doInsertMuchData repeats it for each element of a list. The
 * other methods delete rows or read single columns such as id, code, parentCode and parent_id.
 * Lookups walk the cursor to its end and close it in finally, so when several rows match, the last
 * one read is returned.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.obberia.db.entity.Brand;

import java.util.ArrayList;
import java.util.List;

public class BrandDB extends BaseDB {
    public BrandDB(Context context) {
        super(context);
    }
    /**
     * Copies every Brand field, including id, into one row. The column names mix camelCase and
     * snake_case, so each key must match the table exactly. Returns the row id that mDb.insert
     * reports.
     */
    public long insertAData(Brand data) {
        ContentValues values = new ContentValues();
        values.put("code", data.getCode());
        values.put("level", data.getLevel());
        values.put("memo", data.getMemo());
        values.put("createAt", data.getCreateAt());
        values.put("createBy", data.getCreateBy());
        values.put("isDeleted", data.getIsDeleted());
        values.put("parentCode", data.getParentCode());
        values.put("mnemonics", data.getMnemonics());
        values.put("name", data.getName());
        values.put("id", data.getId());
        values.put("lastUpdateAt", data.getLastUpdateAt());
        values.put("isHaveChild", data.getIsHaveChild());
        values.put("lastUpdateBy", data.getLastUpdateBy());
        values.put("state", data.getState());
        values.put("tenant_id", data.getTenantId());
        values.put("branch_id", data.getBranchId());
        values.put("parent_id", data.getParentId());
        values.put("external_code", data.getExternalCode());
        values.put("west_name", data.getWestName());
        long row = mDb.insert("brand", null, values);
        return row;
    }

    /**
     * Casts each element to Brand before inserting it. An element of another type throws
     * ClassCastException and stops the loop, and the elements before it stay inserted.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> alData) {
        for (int i = 0; i < alData.size(); i++) {
            insertAData((Brand) alData.get(i));
        }
    }

    /**
     * Deletes every brand row with no filter and returns true once execSQL returns.
     */
    public boolean deleteAData() {
        mDb.execSQL("delete from brand");
        return true;
    }

    public void deleteById(int id){
        mDb.execSQL("delete from brand where id = ?",new String[]{String.valueOf(id)});
    }

    /**
     * Reads id as a long and converts it to text, so 42 becomes "42". Returns null when no row has
     * the code.
     */
    public String selectBrandId(String code) {
        String branderId  = null;
        Cursor cursor = null;
        try {
            cursor=mDb.rawQuery("select  id  from brand where code = ? ",new String[]{code});
            if(cursor != null){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    branderId = String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return branderId;
    }

    /**
     * Pairs each row's code with its id as text for every row, including deleted or inactive ones.
     * An empty table gives an empty list.
     */
    public List<Pair<String, String>> getAllBrandCodeAndId() {
        List<Pair<String, String>> pairList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from brand",new String[]{});
            if (cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    pairList.add(new Pair<String, String>(cursor.getString(cursor.getColumnIndexOrThrow("code")), cursor.getString(cursor.getColumnIndexOrThrow("id"))));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return pairList;
    }

    /**
     * Unlike selectBrandId, returns an empty string rather than null when no row has the id.
     */
    public String selectParentCodeById(String id) {
        String parentCode  = "";
        Cursor cursor = null;
        try {
            cursor=mDb.rawQuery("select  parentCode  from brand where id = ? ",new String[]{id});
            if(cursor != null){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    parentCode = cursor.getString(cursor.getColumnIndexOrThrow("parentCode"));
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return parentCode;
    }


    /**
     * Lists the ids of direct children of parentId that have state 0. isDeleted is compared with
     * the text 'false', so only rows storing exactly that text pass. Returns an empty list when
     * there are no children.
     */
    public List<Integer> selectSonIdByParentId(int parentId) {
        List<Integer> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor=mDb.rawQuery("select id from brand where state = 0 and isDeleted = 'false' and parent_id = ?",new String[]{String.valueOf(parentId)});
            if(cursor != null){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    dataList.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return dataList;
    }

}
