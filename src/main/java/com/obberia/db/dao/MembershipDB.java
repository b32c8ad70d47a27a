/*
 * Maps rows of the membership table to and from Membership objects through the inherited mDb
 * handle. insertAData copies a Membership's fields into ContentValues keyed by column name and
 * inserts one row. selectAllData queries the rows whose is_deleted is 0, turns each one into a
 * Membership through consMember, and closes the cursor in a finally block. The entity's id is
 * written to the server_id column and read back into both id and server_id.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Membership;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MembershipDB
 * @Description 操作会员表的类
 */
public class MembershipDB extends BaseDB implements BaseDB.BaseDBInterface {

    public MembershipDB(Context context) {
        super(context);
    }

    /**
     * 传入一个Membership对象，作为新增的数据
     *
     * @param data Membership类
     */
    @Override
    public long insertAData(Object data) {
        // The cast throws ClassCastException for any argument that is not a Membership, so callers
        // of the generic interface must pass this entity type.
        Membership m = (Membership) data;
        ContentValues values = new ContentValues();
        // The entity's id goes into the server_id column rather than an id column; consMember
        // reverses this by copying server_id into both id and server_id.
        values.put("server_id", m.getId());
        values.put("mem_code", m.getMem_code());
        values.put("mem_name", m.getMem_name());
        values.put("sex", m.getSex());
        values.put("birthday", m.getBirthday());
        values.put("phone", m.getPhone());
        values.put("email", m.getEmail());
        values.put("credentials_type", m.getCredentials_type());
        values.put("credentials_code", m.getCredentials_code());
        values.put("mem_grade_id", m.getMem_grade_id());
        values.put("effective_date", m.getEffective_date());
        values.put("expired_date ", m.getExpired_date());

        values.put("reg_date", m.getReg_date());
        values.put("buy_times", m.getBuy_times());
        values.put("buy_amount", m.getBuy_amount());
        values.put("total_points", m.getTotal_point());
        values.put("remaining_points", m.getRemaining_points());
        values.put("recharge_amount", m.getRecharge_amount());
        values.put("wallet_balance", m.getWallet_balance());
        values.put("password_for_query", m.getPassword_for_query());
        values.put("password_for_trading", m.getPassword_for_trading());
        values.put("mem_status", m.getMem_status());
        values.put("memo", m.getMemo());

        // Returns the result of mDb.insert unchanged.
        return mDb.insert("membership", null, values);
    }

    /**
     * 查询所有会员信息
     */
    @Override
    public Object selectAllData() {
        // The list starts empty, so a query with no matching rows returns an empty list rather
        // than null.
        List<Membership> list = new ArrayList<Membership>();
        Cursor cursor = null;
        try {
            // Soft-deleted rows, where is_deleted is anything but 0, are left out; the empty
            // argument array matches a query with no placeholders.
            cursor = mDb.rawQuery("select * from membership where is_deleted = 0", new String[]{});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(consMember(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closing in finally releases the cursor even when consMember throws partway through
            // the rows.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * @param cursor cursor指向的记录，用于组装为entity
     * @return Membership 返回组装后的Membership对象
     * @MethodName consMember
     * @Description 主要是根据查询得到的记录，创建出Membership对象。
     */
    private Membership consMember(Cursor cursor) {
        // Reads only the cursor's current row; the caller positions and advances the cursor.
        // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a named
        // column, so every column read below must be present in the query.
        Membership mem = new Membership();
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("server_id"));
        // One server_id value fills both fields. For example, a row with server_id 42 yields a
        // Membership whose id and server_id are both 42.
        mem.setId(id);
        mem.setServer_id(id);
        mem.setMem_code(cursor.getString(cursor.getColumnIndexOrThrow("mem_code")));
        mem.setMem_name(cursor.getString(cursor.getColumnIndexOrThrow("mem_name")));
        mem.setSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
        mem.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
        mem.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
        mem.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        mem.setCredentials_type(cursor.getString(cursor.getColumnIndexOrThrow("credentials_type")));
        mem.setCredentials_code(cursor.getString(cursor.getColumnIndexOrThrow("credentials_code")));
        mem.setMem_grade_id(cursor.getInt(cursor.getColumnIndexOrThrow("mem_grade_id")));
        // The date columns are read with getLong, so they come back as numbers rather than text.
        mem.setEffective_date(cursor.getLong(cursor.getColumnIndexOrThrow("effective_date")));
        mem.setExpired_date(cursor.getLong(cursor.getColumnIndexOrThrow("expired_date")));
        mem.setReg_date(cursor.getLong(cursor.getColumnIndexOrThrow("reg_date")));
        mem.setBuy_times(cursor.getInt(cursor.getColumnIndexOrThrow("buy_times")));
        mem.setBuy_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("buy_amount")));
        mem.setTotal_point(cursor.getDouble(cursor.getColumnIndexOrThrow("total_points")));
        mem.setRemaining_points(cursor.getDouble(cursor.getColumnIndexOrThrow("remaining_points")));
        mem.setRecharge_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("recharge_amount")));
        mem.setWallet_balance(cursor.getDouble(cursor.getColumnIndexOrThrow("wallet_balance")));
        mem.setPassword_for_query(cursor.getString(cursor.getColumnIndexOrThrow("password_for_query")));
        mem.setPassword_for_trading(cursor.getString(cursor.getColumnIndexOrThrow("password_for_trading")));
        mem.setMem_status(cursor.getInt(cursor.getColumnIndexOrThrow("mem_status")));
        mem.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
        mem.setCardNo(cursor.getString(cursor.getColumnIndexOrThrow("card_no")));
        mem.setCardFaceNum(cursor.getString(cursor.getColumnIndexOrThrow("card_face_no")));
        mem.setDeposit(cursor.getDouble(cursor.getColumnIndexOrThrow("deposit")));
        mem.setTableId(cursor.getInt(cursor.getColumnIndexOrThrow("table_id")));
        return mem;
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        return false;
    }

    @Override
    public boolean checkCode(String code) {
        return false;

    }

}
