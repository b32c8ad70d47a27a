/*
 * Stores and reads local user accounts in the t_user table through the inherited mDb handle,
 * mapping each row to a User. Rows are written by insertAData, updateAData and a few single-column
 * updates, and every read that returns a User is built by constrcEntity, so the columns written
 * and read must stay in step. The columns salePricePrivilege, vipPricePrivilege, psPricePrivilege,
 * isCashier, isClerk and barCode are put on insert and read back only when FlavorUtil.isHSJ() is
 * true, and deleteAllDate clears the table only under that flavor. Lookups filter on user_code,
 * id, user_id or barCode, some also requiring user_status 1 and is_deleted 0.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.User;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户表（用于用户登录判断）
 */

public class UserDB extends BaseDB implements BaseDB.BaseDBInterface {

    public UserDB(Context context) {
        super(context);

    }

    @Override
    public long insertAData(Object o) {
        // Casts the argument to User, so any other type throws ClassCastException here. Every
        // column, id included, is taken from the object. SQLiteDatabase.insert returns the new row
        // id, or -1 if the insert fails.
        User user = (User) o;
        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("user_id", user.getUser_id());
        values.put("discount_amount", user.getDiscount_amount());
        values.put("discount_rate", user.getDiscount_rate());
        values.put("user_code", user.getUser_code());
        values.put("user_name", user.getUser_name());
        values.put("password_for_local", user.getPassword_for_local());
        values.put("ic_code", user.getIc_code());
        values.put("branch_id", user.getBranch_id());
        values.put("is_attendant", user.getIs_attendant());
        values.put("user_status", user.getUser_status());
        values.put("create_by", user.getCreate_by());
        values.put("create_at", user.getCreate_at());
        values.put("last_update_by", user.getLast_update_by());
        values.put("last_update_at", user.getLast_update_at());
        values.put("is_deleted", user.getIs_deleted());
        // These six columns are put only in the HSJ flavor, matching the read in constrcEntity; in
        // other flavors the inserted row gets the table's defaults for them.
        if(FlavorUtil.isHSJ()) {
            values.put("salePricePrivilege", user.getSalePricePrivilege());
            values.put("vipPricePrivilege", user.getVipPricePrivilege());
            values.put("psPricePrivilege", user.getPsPricePrivilege());
            values.put("isCashier", user.getIsCashier());
            values.put("isClerk", user.getIsClerk());
            values.put("barCode", user.getBarCode());

        }
        values.put("price_privilege", user.getPricePrivilege());
        // The boolean is stored as 1 or 0, and constrcEntity turns it back into a boolean by
        // comparing with 1.
        values.put("update_vip_phone", user.isUpdateVipPhonePrivilege());

        return mDb.insert("t_user", null, values);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Inserts one row per element with no batching of its own; an element that is not a User
        // fails the cast in insertAData.
        for (E o : list) {
            insertAData(o);
        }
    }

    /**
     * 用户登录时的核对
     */
    public Boolean userLogin(String userName, String psd) {
        Cursor cursor = null;
        boolean check = false;
        try {
            // A login passes only when the code and password equal the stored values and the
            // account has user_status 1 and is_deleted 0; one or more matching rows give true, so
            // the result is never null.
            cursor = mDb.rawQuery("select * from t_user where user_code = ? AND password_for_local = ? AND user_status = 1 AND is_deleted = 0",
                    new String[]{userName, psd});
            if (cursor != null) {
                check = cursor.getCount() > 0;
            }

        } finally {
            // Closing in finally releases the cursor even when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return check;
    }

    /**
     * 根据用户名和密码 查询出一个用户的所有信息
     *
     * @param userName
     * @param psd
     * @return
     */
    public User checkAndReturn(String userName, String psd) {
        User user = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from t_user where user_code = ? AND password_for_local = ? AND user_status = 1 AND is_deleted = 0", new String[]{userName, psd});
            if (cursor != null) {

                // Each matching row overwrites the previous result, so with duplicate rows the
                // last one the cursor yields is returned. On no match the cursor is empty,
                // isAfterLast is true at once and null is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    user = constrcEntity(cursor);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * 根据用户名查询出一个用户的信息
     *
     * @param userName
     * @return
     */
    public User getUserInfo(String userName) {
        User user = null;
        Cursor cursor = null;
        try {
            // No password or user_status check here, so a disabled user that is not deleted is
            // still found.
            cursor = mDb.rawQuery("select * from t_user where user_code = ? AND is_deleted = 0", new String[]{userName});
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    user = constrcEntity(cursor);

                    cursor.moveToNext();
                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return user;
    }

    public User getUserInfoById(String id) {
        User user = null;
        Cursor cursor = null;
        try {
            // Matches the id column with no is_deleted filter, so deleted rows are returned too;
            // getUserInfoByID runs the same query with an int argument.
            cursor = mDb.rawQuery("select * from t_user where id = ?", new String[]{id});
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    user = constrcEntity(cursor);

                    cursor.moveToNext();
                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return user;
    }

    public String getUserNameByID(String id) {
        String userName = null;
        Cursor cursor = null;
        try {
            // Reads only user_name; null when no row has this id.
            cursor = mDb.rawQuery("select user_name from t_user where id = ?", new String[]{id});
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    userName = cursor.getString(0);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }
        return userName;
    }

    /**
     * 根据 _id 查询出一个用户的信息
     *
     * @param _id
     * @return
     */
    public User getUserInfoByID(int _id) {
        User user = null;
        Cursor cursor = null;
        try {
            // The int is turned into a string bind argument, so 7 is bound as "7".
            cursor = mDb.rawQuery("select * from t_user where id = ?", new String[]{_id + ""});
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    user = constrcEntity(cursor);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }
        return user;
    }

    public User getUserInfoByUserId(int userId) {
        User user = null;
        Cursor cursor = null;
        try {
            // Searches user_id, a different column from id, again with no deleted or status
            // filter.
            cursor = mDb.rawQuery("select * from t_user where user_id = ?", new String[]{userId + ""});
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    user = constrcEntity(cursor);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }
        return user;
    }

    @Override
    public boolean deleteAData(Object o) {
        // Always returns false and deletes nothing.
        return false;
    }

    @Override
    public Object selectAData(Object o) {
        // Ignores its argument and returns the first row of t_user, or null for an empty table.
        // Unlike the other methods it calls open() first and closeclose() before returning.
        open();
        Cursor cursor = mDb.rawQuery("select * from t_user", new String[]{});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                User line = constrcEntity(cursor);
                cursor.close();
                closeclose();
                return line;
            }
        }
        closeclose();
        return null;

    }

    /**
     * 查询出所有相关的Entity对象
     *
     * @return
     */
    @Override
    public List<User> selectAllData() {
        // Returns an empty list, never null, for an empty table; rows come in cursor order with no
        // status or deletion filter.
        List<User> users = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = mDb.rawQuery("select * from t_user ", new String[]{});
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    User user = constrcEntity(cursor);
                    users.add(user);
                    cursor.moveToNext();
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }
        return users;
    }

    @Override
    public boolean updateAData(Object o) {
        // Matches the row by id and rewrites the other columns from the object, always including
        // isCashier, isClerk and barCode whatever the flavor, while salePricePrivilege,
        // vipPricePrivilege and psPricePrivilege keep their stored values.
        User user = (User) o;

        mDb.execSQL("update t_user set user_id=?,discount_amount = ?,discount_rate = ?, user_code=?, "
                        + "user_name=?, password_for_local=?, ic_code=?, "
                        + "branch_id=?, is_attendant=?, user_status=?, "
                        + "create_by=?, create_at=?, last_update_by=?, "
                        + "last_update_at=?, is_deleted=?,isCashier=?,isClerk=? ,barCode=?, "
                        + "price_privilege=?,update_vip_phone=? where id=?",
                new Object[]{user.getUser_id(), user.getDiscount_amount(), user.getDiscount_rate(), user.getUser_code(),
                        user.getUser_name(), user.getPassword_for_local(), user.getIc_code(),
                        user.getBranch_id(), user.getIs_attendant(), user.getUser_status(),
                        user.getCreate_by(), user.getCreate_at(), user.getLast_update_by(),
                        user.getLast_update_at(), user.getIs_deleted(), user.getIsCashier(), user.getIsClerk(),
                        user.getBarCode(), user.getPricePrivilege(),user.isUpdateVipPhonePrivilege(), user.getId()});
        // Returns true even when no row has this id, since execSQL reports no row count; SQL
        // errors surface as exceptions.
        return true;
    }

    /**
     * 更改本地密码
     *
     * @return
     */

    public boolean updatePWData(String userCode, String password) {

        // Changes every row with this user_code, deleted or not, and returns true whatever the
        // count.
        mDb.execSQL("update t_user set password_for_local=?  where user_code=?", new String[]{password, userCode});

        return true;
    }

    @Override
    public boolean checkCode(String code) {
        // Always false; no code is looked up.
        return false;
    }

    /**
     * 更改员工名称
     *
     * @param id
     * @param name
     */
    public void updateEmpName(String id, String name) {
        // Renames by id; nothing changes when the id is absent.
        mDb.execSQL("update t_user set user_name=?  where id=?", new String[]{name, id});

    }

    /**
     * 清空用户表内容
     */
    public void deleteAllDate() {
        // Outside the HSJ flavor the call does nothing and the table keeps its rows.
        if(FlavorUtil.isHSJ()) {
            mDb.delete("t_user", "", new String[]{});
        }
    }

    /**
     * 构造一个entity对象
     *
     * @param cursor
     * @return
     */
    private User constrcEntity(Cursor cursor) {
        // Every column that updateAData writes back is read here, so a User loaded and saved
        // again keeps its status, deleted flag and create/update columns.
        User user = new User();
        // Columns are looked up by name, so getColumnIndexOrThrow throws IllegalArgumentException
        // when the cursor lacks one; every caller here selects *, and in the HSJ flavor the six
        // extra columns must exist as well.
        user.setId(cursor.getInt(
                cursor.getColumnIndexOrThrow("id")));
        user.setUser_id(cursor.getInt(
                cursor.getColumnIndexOrThrow("user_id")));
        user.setUser_code(cursor.getString(
                cursor.getColumnIndexOrThrow("user_code")));
        user.setPassword_for_local(cursor.getString(
                cursor.getColumnIndexOrThrow("password_for_local")));
        user.setIc_code(cursor.getString(
                cursor.getColumnIndexOrThrow("ic_code")));
        user.setBranch_id(cursor.getInt(
                cursor.getColumnIndexOrThrow("branch_id")));
        user.setUser_name(cursor.getString(
                cursor.getColumnIndexOrThrow("user_name")));
        user.setIs_attendant(cursor.getInt(
                cursor.getColumnIndexOrThrow("is_attendant")));
        user.setDiscount_amount(cursor.getDouble(
                cursor.getColumnIndexOrThrow("discount_amount")));
        user.setDiscount_rate(cursor.getDouble(
                cursor.getColumnIndexOrThrow("discount_rate")));
        user.setUser_status(cursor.getInt(
                cursor.getColumnIndexOrThrow("user_status")));
        user.setCreate_by(cursor.getString(
                cursor.getColumnIndexOrThrow("create_by")));
        user.setCreate_at(cursor.getString(
                cursor.getColumnIndexOrThrow("create_at")));
        user.setLast_update_by(cursor.getString(
                cursor.getColumnIndexOrThrow("last_update_by")));
        user.setLast_update_at(cursor.getString(
                cursor.getColumnIndexOrThrow("last_update_at")));
        user.setIs_deleted(cursor.getInt(
                cursor.getColumnIndexOrThrow("is_deleted")));

        // Outside the HSJ flavor these six fields stay as a new User has them.
        if(FlavorUtil.isHSJ()){
            user.setSalePricePrivilege(cursor.getString(
                    cursor.getColumnIndexOrThrow("salePricePrivilege")));
            user.setVipPricePrivilege(cursor.getString(
                    cursor.getColumnIndexOrThrow("vipPricePrivilege")));
            user.setPsPricePrivilege(cursor.getString(
                    cursor.getColumnIndexOrThrow("psPricePrivilege")));

            user.setIsCashier(cursor.getString(
                    cursor.getColumnIndexOrThrow("isCashier")));
            user.setIsClerk(cursor.getString(
                    cursor.getColumnIndexOrThrow("isClerk")));
            user.setBarCode(cursor.getString(
                    cursor.getColumnIndexOrThrow("barCode")));

        }

        user.setPricePrivilege(cursor.getInt(
                cursor.getColumnIndexOrThrow("price_privilege")));
        // A stored 1 becomes true; 0 or any other value becomes false.
        user.setUpdateVipPhonePrivilege(cursor.getInt(
                cursor.getColumnIndexOrThrow("update_vip_phone"))==1);



        return user;
    }
    public User selectDGUser(String userName) {
        User user = null;
        Cursor cursor = null;
        try {
            // Finds a non-deleted user whose isClerk column holds the text '1'; user_status is not
            // checked, and the last matching row wins.
            cursor = mDb.rawQuery("select * from t_user where user_code = ? AND is_deleted = 0 AND isClerk='1'", new String[]{userName});
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    user = constrcEntity(cursor);

                    cursor.moveToNext();
                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return user;
    }

    /**
     * 根据条码查询出一个有效用户的所有信息
     * @param a_user_code
     * @return
     */
    public User selectADataByUserIdAndCode(String a_user_code) {
        User user = null;
        Cursor cursor = null;
        try {
            // Matches the barCode column, not user_code, and requires an active, non-deleted user;
            // the last matching row wins.
            cursor = mDb.rawQuery("select * from t_user where barCode = ? AND user_status = 1  AND is_deleted = 0", new String[]{a_user_code});
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    user = constrcEntity(cursor);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }
    /**
     * 根据用户编码查询出一个有效用户的信息
     *
     * @param userCode
     * @return
     */
    public User getUserInfoBarcode(String userCode) {
        User user = null;
        Cursor cursor = null;
        try {
            // Same filter as checkAndReturn except that no password is compared.
            cursor = mDb.rawQuery("select * from t_user where user_code = ? AND is_deleted = 0 AND user_status = 1", new String[]{userCode});
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    user = constrcEntity(cursor);

                    cursor.moveToNext();
                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return user;
    }
}
