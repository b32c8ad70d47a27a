/*
 * Writes and reads rows of the card_operate table through the mDb handle inherited from BaseDB.
 * insertAData maps a CardOperateData onto one row. Every read runs a select, walks the cursor from
 * the first row to the last, and turns each row into a CardOperateData with consMember. The
 * selectCardOperateDataList overloads differ only in their filters: an inclusive operate_date_long
 * range, an operate_type match, and a substring search over four member columns. Each read closes
 * its own cursor before returning.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.CardOperateData;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:  会员卡操作更新
 */

public class CardOperateDB extends BaseDB implements
        BaseDB.BaseDBInterface {

    public CardOperateDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object entity) {
        // The cast throws ClassCastException for any entity that is not a CardOperateData, before
        // anything is written.
        CardOperateData cardOperateData = (CardOperateData)entity;
        // Each key must match a card_operate column name that consMember reads back, so renaming a
        // column means changing both places.
        ContentValues values = new ContentValues();
        values.put("member_id", cardOperateData.getMember_id());
        values.put("member_json", cardOperateData.getMember_json());
        values.put("operate_date", cardOperateData.getOperate_date());
        values.put("operate_date_long", cardOperateData.getOperate_date_long());
        values.put("operate_type", cardOperateData.getOperate_type());
        values.put("op_id", cardOperateData.getOp_id());
        values.put("op_name", cardOperateData.getOp_name());
        values.put("member_phone_no", cardOperateData.getMember_phone_no());
        values.put("member_card_no", cardOperateData.getMember_card_no());
        values.put("member_card_new_no", cardOperateData.getMember_card_new_no());
        values.put("member_code", cardOperateData.getMember_code());
        // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails, and the
        // caller receives that value unchanged.
        return mDb.insert("card_operate", null, values);
    }

    @Override
    public Object selectAData(Object entity) {
        return null;
    }

    @Override
    public Object selectAllData() {
        // The list starts empty, so a table with no rows yields an empty list rather than null.
        List<CardOperateData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "select * from card_operate";
            cursor = mDb.rawQuery(selectQuery, new String[] {});
            if (cursor != null) {
                // For an empty result, moveToFirst returns false and isAfterLast is already true,
                // so the loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(consMember(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            // This runs even when consMember throws on a missing column, so the cursor is never
            // left open.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * @param start_date_long 开始日期
     * @param end_date_long   截至日期
     * @param operate_type    操作类型
     * @param field           搜索内容
     * @return List<CardOperateData>
     */
    public List<CardOperateData> selectCardOperateDataList(long start_date_long, long end_date_long, int operate_type, String field) {
        ArrayList<CardOperateData> cashdztblLists = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The search text is wrapped as a substring pattern: field "138" becomes "%138%" and
            // matches a phone number such as 13812345678 or a card number containing 138. An empty
            // field gives "%%", which matches any non-null value. A % or _ inside field acts as a
            // wildcard. A row whose four searched columns are all NULL is excluded, because LIKE
            // on NULL is never true.
            String like = "%" + field + "%";
            String sql = "select * from card_operate where  "
                    //操作日期在 开始日 和结束日之间
                    + "? <= operate_date_long AND ? >= operate_date_long"
                    + " AND operate_type = ?"
                    //模糊查询 手机号 会员卡号 会员新卡号 会员编码
                    + " AND ( member_phone_no like ? or "
                    + "member_card_no like ? or "
                    + "member_card_new_no like ? or "
                    + "member_code like ?"
                    + " )";
            // Placeholders bind in order: start, end, type, then the same pattern four times, once
            // for each searched column. The numbers are passed as strings built with + "". Both
            // range ends are inclusive: with start 1000 and end 2000, rows at exactly 1000 and
            // 2000 are returned, and if start is greater than end nothing matches.
            cursor = mDb.rawQuery(sql, new String[] {start_date_long + "" , end_date_long + "" , operate_type + "",
                    like, like, like, like});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cashdztblLists.add(consMember(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cashdztblLists;
    }

    /**
     * @param start_date_long 开始日期
     * @param end_date_long   截至日期
     * @param operate_type    操作类型
     * @return List<CardOperateData>
     */
    public List<CardOperateData> selectCardOperateDataList(long start_date_long, long end_date_long, int operate_type) {
        // Passes operate_type as text to LogUtil.D before the query runs.
        LogUtil.D(operate_type + "");
        ArrayList<CardOperateData> cashdztblLists = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from card_operate where  "
                    //操作日期在 开始日 和结束日之间
                    + "? <= operate_date_long AND ? >= operate_date_long"
                    + " AND operate_type = ? ";
            // Applies the same inclusive range test as the searching overload, with operate_type
            // as the third bound value and no text filter.
            cursor = mDb.rawQuery(sql, new String[] {start_date_long + "" , end_date_long + "" , operate_type + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cashdztblLists.add(consMember(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cashdztblLists;
    }

    /**
     * @param start_date_long 开始日期
     * @param end_date_long   截至日期
     * @return List<CardOperateData>
     */
    public List<CardOperateData> selectCardOperateDataList(long start_date_long, long end_date_long) {
        ArrayList<CardOperateData> cashdztblLists = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from card_operate where  "
                    //操作日期在 开始日 和结束日之间
                    + "? <= operate_date_long AND ? >= operate_date_long ";
            // Only the date range is applied, so every operate_type inside the window is returned.
            cursor = mDb.rawQuery(sql, new String[] {start_date_long + "" , end_date_long + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cashdztblLists.add(consMember(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cashdztblLists;
    }

    /**
     * @param operate_type 操作类型
     * @return List<CardOperateData>
     */
    public List<CardOperateData> selectCardOperateDataList(int operate_type) {
        ArrayList<CardOperateData> cashdztblLists = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from card_operate where   "
                    + "operate_type = ? ";
            // Filters on operate_type alone with no date limit, so the result can hold every row
            // of that type in the table.
            cursor = mDb.rawQuery(sql, new String[] {operate_type + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    cashdztblLists.add(consMember(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cashdztblLists;
    }

    /**
     * Builds one CardOperateData from the cursor's current row without moving the cursor.
     * getColumnIndexOrThrow throws IllegalArgumentException when a named column is absent from the
     * result, so each query feeding this method selects every column. member_id and
     * operate_date_long are read with getLong, and operate_type with getInt.
     */
    private CardOperateData consMember(Cursor cursor) {
        CardOperateData cardOperateData = new CardOperateData();
        cardOperateData.setMember_id(cursor.getLong(cursor.getColumnIndexOrThrow("member_id")));
        cardOperateData.setMember_json(cursor.getString(cursor.getColumnIndexOrThrow("member_json")));
        cardOperateData.setOperate_date(cursor.getString(cursor.getColumnIndexOrThrow("operate_date")));
        cardOperateData.setOperate_date_long(cursor.getLong(cursor.getColumnIndexOrThrow("operate_date_long")));
        cardOperateData.setOperate_type(cursor.getInt(cursor.getColumnIndexOrThrow("operate_type")));
        cardOperateData.setOp_id(cursor.getString(cursor.getColumnIndexOrThrow("op_id")));
        cardOperateData.setOp_name(cursor.getString(cursor.getColumnIndexOrThrow("op_name")));
        cardOperateData.setMember_phone_no(cursor.getString(cursor.getColumnIndexOrThrow("member_phone_no")));
        cardOperateData.setMember_card_no(cursor.getString(cursor.getColumnIndexOrThrow("member_card_no")));
        cardOperateData.setMember_card_new_no(cursor.getString(cursor.getColumnIndexOrThrow("member_card_new_no")));
        cardOperateData.setMember_code(cursor.getString(cursor.getColumnIndexOrThrow("member_code")));
        return cardOperateData;
    }

    @Override
    public boolean updateAData(Object entity) {
        return false;
    }

    @Override
    public boolean deleteAData(Object entity) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

}
