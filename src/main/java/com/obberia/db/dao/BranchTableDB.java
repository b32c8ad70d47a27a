/*
 * Reads and writes rows of the SQLite table branch_table through the mDb handle inherited from
 * BaseDB, and maps each row to a BranchTable entity. Writes go through insertAData and
 * updateAData, plus narrower updates to table_status and joinCode. Reads are raw queries whose
 * cursors are walked row by row, turned into entities by constrcEntity, and closed in a finally
 * block. Most list queries keep only rows with status 1 and is_deleted 0, sorted by code. The
 * table's occupancy state lives in table_status and joinCode, which updateTableStatusData,
 * updateTableltData, getLTCode and isExistLT read and change.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.BranchTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseDB.BaseDBInterface, so the interface methods take and return Object, and each one
 * casts back to BranchTable itself.
 */
public class BranchTableDB extends BaseDB implements BaseDB.BaseDBInterface {

    public BranchTableDB(Context context) {
        super(context);
    }

    /**
     * Copies every BranchTable field into ContentValues keyed by column name and inserts one row.
     * The people value is stored in the num column, and id is written explicitly, so the row keeps
     * the caller's id. Returns the row id that mDb.insert reports. An argument that is not a
     * BranchTable throws ClassCastException at the cast.
     */
    @Override
    public long insertAData(Object obj) {
        BranchTable data = (BranchTable)obj;
        ContentValues values = new ContentValues();
        values.put("id",data.getId());
        values.put("tenant_id",data.getTenant_id());
        values.put("branch_id",data.getBranch_id());
        values.put("branch_area_id",data.getBranch_area_id());
        values.put("code",data.getCode());
        values.put("name",data.getName());
        values.put("num",data.getPeople());
        values.put("type",data.getType());
        values.put("status",data.getStatus());
        values.put("table_status",data.getTable_status());
        values.put("memo",data.getMemo());
        values.put("create_by",data.getCreate_by());
        values.put("create_at",data.getCreate_at());
        values.put("last_update_by",data.getLast_update_by());
        values.put("last_update_at",data.getLast_update_at());
        values.put("is_deleted",data.getIs_deleted());
        values.put("joinCode",data.getJoinCode());
        long row = mDb.insert("branch_table", null, values);
        return row;
    }

    /**
     * Inserts the elements in list order, with one insertAData call each. An empty list inserts
     * nothing. An element of another type fails at the cast inside insertAData.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> alData) {
        for (int i = 0; i < alData.size(); i++) {
            insertAData(alData.get(i));
        }
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    /**
     * Returns every row, including rows whose status is not 1 or that have is_deleted set, as a
     * List<BranchTable> typed as Object. An empty table yields an empty list, never null.
     */
    @Override
    public Object selectAllData() {
        List<BranchTable> alDatas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from branch_table ",new String[]{});
            if(cursor != null){
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BranchTable branchTable = constrcEntity(cursor);
                    alDatas.add(branchTable);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return alDatas;
    }

    /**
     * Returns only live rows (status 1, is_deleted 0), ordered by code. The result is an empty
     * list when there are none.
     */
    public List<BranchTable> selectAllTrueData() {
        List<BranchTable> alDatas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor =  mDb.rawQuery("select * from branch_table where status=1 and is_deleted = 0 order  by code",new String[]{});
            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BranchTable branchTable = constrcEntity(cursor);
                    alDatas.add(branchTable);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return alDatas;
    }

    /**
     * True when at least one live row (status 1, is_deleted 0) has table_status 1. Because
     * count(*) always yields exactly one row, the loop runs once and sets isExit from that count.
     * For example, a count of 3 gives true and a count of 0 gives false.
     */
    public boolean exist() {
        Cursor cursor = null;
        boolean isExit = false;
        try {
            cursor =  mDb.rawQuery("select count(*) from branch_table where table_status = 1 and status = 1 and is_deleted = 0",new String[]{});
            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int recordCount = cursor.getInt(0);
                    isExit = recordCount>0;
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return isExit;
    }

    /**
     * Lists live rows in one area, ordered by code. area_id is bound as a string parameter, so 5
     * is passed as "5".
     */
    public List<BranchTable> selectDataByAreaID(int area_id) {
        List<BranchTable> alDatas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor =  mDb.rawQuery("select * from branch_table where branch_area_id = ? and status=1 and is_deleted = 0 order  by code",
                    new String[]{String.valueOf(area_id)});
            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BranchTable branchTable = constrcEntity(cursor);
                    alDatas.add(branchTable);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return alDatas;
    }

    /**
     * Lists live rows whose table_status equals the argument, ordered by code. The status is bound
     * as text in the same way as area_id above.
     */
    public List<BranchTable> selectDataByTableStatus(int tableStatus) {
        List<BranchTable> alDatas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor =  mDb.rawQuery("select * from branch_table where table_status = ? and status=1 and is_deleted = 0 order  by code",
                    new String[]{String.valueOf(tableStatus)});
            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BranchTable branchTable = constrcEntity(cursor);
                    alDatas.add(branchTable);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return alDatas;
    }

    /**
     * Works like selectDataByTableStatus but matches table_status 1 or 2 in one query. Both values
     * are fixed here, so a table with status 0 or 3 is never returned.
     */
    public List<BranchTable> selectDataByTableStatusOrtwo() {
        List<BranchTable> alDatas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor =  mDb.rawQuery("select * from branch_table where (table_status = ? or  table_status = ?)and status=1 and is_deleted = 0 order  by code",
                    new String[]{String.valueOf(1),String.valueOf(2)});
            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BranchTable branchTable = constrcEntity(cursor);
                    alDatas.add(branchTable);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return alDatas;
    }

    /**
     * Finds a non-deleted row by code, whatever its status, and returns null when none matches. If
     * several rows share the code, the loop overwrites data on each row, so the last row the
     * cursor returns wins.
     */
    public BranchTable selectDataByCode(String code) {
        BranchTable data = null;
        Cursor cursor = null;
        try {
            cursor =  mDb.rawQuery("select * from branch_table where code = ? and is_deleted = 0",new String[]{code});
            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    data = constrcEntity(cursor);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Looks up by id with no is_deleted or status filter, so deleted rows are still returned.
     * Returns null when the id is absent.
     */
    public BranchTable selectDataByID(String id) {
        BranchTable data = null;
        Cursor cursor = null;
        try {
            cursor =  mDb.rawQuery("select * from branch_table where id = ? ",new String[]{id});
            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    data = constrcEntity(cursor);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Tests presence by id from the cursor's row count rather than with count(*). Deleted rows
     * still count as present.
     */
    public boolean existTable(int id) {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor =  mDb.rawQuery("select * from branch_table where id = ?",new String[]{String.valueOf(id)});
            int count = cursor.getCount();
            isExist = count > 0;
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Rewrites every column except id on the row whose id matches. The bind values follow the
     * placeholders in order, so a new column must be added in both places at the same position.
     * Returns true whenever execSQL returns, including when no row has that id.
     */
    @Override
    public boolean updateAData(Object obj) {
        BranchTable data = (BranchTable) obj;
        mDb.execSQL("update branch_table set tenant_id=?, branch_id=?, branch_area_id=?, name=?, num=?, type=?," +
                    "status=?,memo=?, create_by=?, create_at=?, last_update_by=?, last_update_at=?, is_deleted=? ," +
                    "code=?,joinCode=?,table_status=? where id=?",new Object[]{
                            data.getTenant_id(), data.getBranch_id(), data.getBranch_area_id(),
                            data.getName(),data.getPeople(), data.getType(),
                            data.getStatus(),data.getMemo(),data.getCreate_by(),
                            data.getCreate_at(),data.getLast_update_by(),data.getLast_update_at(),
                            data.getIs_deleted(),data.getCode(),data.getJoinCode(),
                            data.getTable_status(), data.getId()});
        return true;
    }

    /**
     * Sets table_status for one table. Status 0 also blanks joinCode in the same statement. For
     * example, (0, "12") leaves row 12 with table_status 0 and joinCode "", while (2, "12")
     * changes only table_status. Returns true once execSQL returns.
     */
    public boolean updateTableStatusData(int status,String tableId) {
        if(status == 0){
            mDb.execSQL("update branch_table set table_status = ? ,joinCode = ? where id = ?",new String[]{String.valueOf(status),"",tableId});
        }else{
            mDb.execSQL("update branch_table set table_status = ? where id = ?",new String[]{String.valueOf(status),tableId});
        }
        return true;
    }

    /**
     * Ignores obj and removes all rows before the sequence reset. Returns false if either
     * statement throws and true otherwise. closeclose from BaseDB runs in the finally block on
     * both paths.
     */
    @Override
    public boolean deleteAData(Object obj) {
        try {
            mDb.execSQL("delete from branch_table");
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='branch_table'");//删除表后自动设置自增字段从1开始
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            closeclose();
        }
        return true;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Builds a BranchTable from the cursor's current row by column name. getColumnIndexOrThrow
     * throws IllegalArgumentException if a column is missing, so every caller selects all columns
     * with select *. The num column fills people.
     */
    private BranchTable constrcEntity(Cursor cursor) {
        BranchTable branchTable = new BranchTable();
        branchTable.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        branchTable.setTenant_id(cursor.getInt(cursor.getColumnIndexOrThrow("tenant_id")));
        branchTable.setBranch_id(cursor.getInt(cursor.getColumnIndexOrThrow("branch_id")));
        branchTable.setBranch_area_id(cursor.getInt(cursor.getColumnIndexOrThrow("branch_area_id")));
        branchTable.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
        branchTable.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        branchTable.setPeople(cursor.getInt(cursor.getColumnIndexOrThrow("num")));
        branchTable.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        branchTable.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        branchTable.setTable_status(cursor.getInt(cursor.getColumnIndexOrThrow("table_status")));
        branchTable.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
        branchTable.setCreate_by(cursor.getString(cursor.getColumnIndexOrThrow("create_by")));
        branchTable.setCreate_at(cursor.getString(cursor.getColumnIndexOrThrow("create_at")));
        branchTable.setLast_update_by(cursor.getString(cursor.getColumnIndexOrThrow("last_update_by")));
        branchTable.setLast_update_at(cursor.getString(cursor.getColumnIndexOrThrow("last_update_at")));
        branchTable.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
        branchTable.setJoinCode(cursor.getString(cursor.getColumnIndexOrThrow("joinCode")));
        return branchTable;
    }

    /**
     * Returns the joinCode of the row that sorts first in descending order, or null when the table
     * is empty. Rows with an empty joinCode take part in the sort. LIMIT 1 means the loop runs at
     * most once.
     */
    public String getLTCode() {
        String JoinCode = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select joinCode  from branch_table ORDER BY joinCode DESC LIMIT 1", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    JoinCode = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return JoinCode;
    }

    /**
     * Sets joinCode to an empty string on every row that holds the given code, so all tables in
     * that group are released together. Returns false only when execSQL throws; a code that
     * matches no row still yields true.
     */
    public boolean updateTableltData(String JoinCode) {
        boolean isOK = false;
        try {
            mDb.execSQL("update branch_table set joinCode = ? where joinCode = ?", new String[]{"", JoinCode});
            isOK = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOK;
    }

    /**
     * True when any row has a non-empty joinCode. Under SQL comparison rules a NULL joinCode makes
     * the condition unknown, so such rows are not counted.
     */
    public  boolean isExistLT()
    {
        Cursor cursor = null;
        boolean isExit = false;
        try {
            cursor =  mDb.rawQuery("select count(*) from branch_table where joinCode != ? ",new String[]{""});

            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int recordCount = cursor.getInt(0);
                    isExit = recordCount>0;
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return isExit;
    }

    /**
     * Lists every row with the given joinCode, with no status or deletion filter. The string
     * concatenation turns a null code into the text "null" instead of passing null.
     */
    public List<BranchTable> selectDataByJoinCode(String code) {
        List<BranchTable> alDatas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor =  mDb.rawQuery("select * from branch_table where joinCode = ?",new String[]{""+code});
            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BranchTable branchTable = constrcEntity(cursor);
                    alDatas.add(branchTable);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return alDatas;
    }
}
