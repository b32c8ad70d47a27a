/*
 * Keeps one row per login session in tb_userlog and maps rows to UserLog objects through
 * generateUserLog. Rows are inserted from a UserLog, then changed by id through updateAData, the
 * two updateExitTime forms or updateIsUpload. getAllUnuploadedUserLog selects rows that have both
 * times set and is_upload 0, and selectALastData and selectBLastData scan every row in Java to
 * pick the session with the latest login_time.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.UserLog;

import java.util.ArrayList;
import java.util.List;

public class UserLogDB extends BaseDB implements BaseDB.BaseDBInterface {

    public UserLogDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object o) {
        // login_time is filled from getTime_stamp and money from getMoneyJson; no id is put, so
        // the object's own id is not stored.
        UserLog userLog = (UserLog) o;
        ContentValues values = new ContentValues();
        values.put("user_code", userLog.getUser_code());
        values.put("login_time", userLog.getTime_stamp());
        values.put("exit_time", userLog.getExit_time());
        values.put("rest_money", userLog.getRest_money());
        values.put("user_name", userLog.getUserName());
        values.put("money", userLog.getMoneyJson());
        values.put("is_upload", userLog.getIs_upload());

        return mDb.insert("tb_userlog", null, values);
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // One insert per element; an element that is not a UserLog fails the cast in insertAData.
        for (E o : list) {
            insertAData(o);
        }
    }

    /**
     * 根据UserCode查询UserLog
     *
     * @param Cookuser_id
     * @return
     */
    public Object selectAData(String Cookuser_id) {
        Cursor cursor = null;
        List<UserLog> userLogList;
        UserLog userLog = null;
        try {
            // This String overload is chosen at compile time for String arguments, while the
            // Object overload below always returns null. The result is a List<UserLog> typed as
            // Object, empty when the code has no rows.
            cursor = mDb.rawQuery("select * from tb_userlog where user_code = ?", new String[]{Cookuser_id});

            userLogList = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    userLog = generateUserLog(cursor);
                    userLogList.add(userLog);

                    cursor.moveToNext();

                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return userLogList;
    }

    private UserLog generateUserLog(Cursor cursor) {

        UserLog userLog = new UserLog();
        userLog.setId(cursor.getInt(
                cursor.getColumnIndexOrThrow("id"
                )));
        userLog.setUser_code(cursor.getString(
                cursor.getColumnIndexOrThrow("user_code")));
        // Both times are read with getLong, so values beyond int range are kept whole.
        userLog.setTime_stamp(cursor.getLong(
                cursor.getColumnIndexOrThrow("login_time")));
        userLog.setExit_time(cursor.getLong(
                cursor.getColumnIndexOrThrow("exit_time")));
        userLog.setRest_money(cursor.getDouble(
                cursor.getColumnIndexOrThrow("rest_money")));
        userLog.setUserName(cursor.getString(
                cursor.getColumnIndexOrThrow("user_name")));
        userLog.setMoneyJson(cursor.getString(
                cursor.getColumnIndexOrThrow("money")));
        userLog.setIs_upload(cursor.getInt(
                cursor.getColumnIndexOrThrow("is_upload")));

        return userLog;

    }

    public List<UserLog> getAllUnuploadedUserLog() {
        Cursor cursor = null;
        List<UserLog> userLogList = new ArrayList<>();
        UserLog userLog;
        try {
            // Only rows with login_time and exit_time both above 0 and is_upload 0 qualify, so a
            // row whose exit_time is still 0 is left out.
            cursor = mDb.rawQuery("select * from tb_userlog where login_time > 0 and exit_time > 0 and is_upload = 0 ", new String[]{});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    userLog = generateUserLog(cursor);

                    userLogList.add(userLog);
                    cursor.moveToNext();

                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return userLogList;
    }

    public UserLog selectALastData() {
        UserLog aUserLog = null;
        Cursor cursor = null;
        UserLog searchUserLog;
        try {
            // Scans every row and keeps the greatest login_time; the strict > keeps the first of
            // equal times. For login times 100, 300, 300, 200 the first 300 row is returned, and
            // an empty table gives null.
            cursor = mDb.rawQuery("select * from tb_userlog", new String[]{});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    searchUserLog = generateUserLog(cursor);

                    if (aUserLog == null) {

                        aUserLog = searchUserLog;

                    } else {

                        if (searchUserLog.getTime_stamp() > aUserLog.getTime_stamp()) {

                            aUserLog = searchUserLog;

                        }
                    }

                    cursor.moveToNext();

                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return aUserLog;
    }

    @Override
    public Object selectAllData() {
        Cursor cursor = null;
        List<UserLog> userLogList = new ArrayList<>();
        UserLog userLog;
        try {
            // Every row, unfiltered; an empty list, never null, for an empty table.
            cursor = mDb.rawQuery("select * from tb_userlog", new String[]{});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    userLog = generateUserLog(cursor);

                    userLogList.add(userLog);
                    cursor.moveToNext();

                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return userLogList;
    }

    /**
     * 查找一个时间段内登陆的
     * @param loginTime
     * @param exitTime
     * @return
     */
    public List<UserLog> selectDataByTime(long loginTime, long exitTime) {
        Cursor cursor = null;
        List<UserLog> userLogList = new ArrayList<>();
        UserLog userLog;
        try {
            // Keeps rows whose login_time is at or after loginTime and whose exit_time is at or
            // before exitTime, with both bounds passed as string bind arguments.
            cursor = mDb.rawQuery("select * from tb_userlog where ? <= login_time and ? >= exit_time", new String[]{loginTime + "", exitTime + ""});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    userLog = generateUserLog(cursor);

                    userLogList.add(userLog);
                    cursor.moveToNext();

                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return userLogList;
    }

    public UserLog getUserLogById(int id) {
        Cursor cursor = null;
        UserLog userLog = null;
        try {
            // Last matching row wins; null when no row has this id.
            cursor = mDb.rawQuery("select * from tb_userlog where id=?", new String[]{id + ""});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    userLog = generateUserLog(cursor);

                    cursor.moveToNext();

                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return userLog;
    }

    @Override
    public boolean updateAData(Object o) {
        UserLog userLog = (UserLog) o;
        // Rewrites every column of the row with this id and returns true even when no row matched.
        mDb.execSQL("update tb_userlog set user_name=?,"
                        + "user_code=?,  "
                        + "login_time=?, "
                        + "exit_time=?, "
                        + "rest_money=? ,money=?,is_upload=? where id =?",
                new Object[]{
                        userLog.getUserName(),
                        userLog.getUser_code(),
                        userLog.getTime_stamp(),
                        userLog.getExit_time(),
                        userLog.getRest_money(),
                        userLog.getMoneyJson(),
                        userLog.getIs_upload(),
                        userLog.getId()
                }
        );

        return true;
    }

    /**
     * 修改exit_time
     *
     * @param userLog
     * @param exit_time
     */
    public void updateExitTime(UserLog userLog, long exit_time) {

        // Only the id of userLog is used; its other fields are not written.
        int idForUpdate = userLog.getId();
        mDb.execSQL("update tb_userlog set "
                        + "exit_time=? where id =?",
                new String[]{exit_time + "", idForUpdate + ""}
        );

    }

    // 同时修改exit_time和金额信息
    public void updateExitTime(UserLog userLog, long exit_time, String moneyJson) {
        int idForUpdate = userLog.getId();
        // Like the two-argument form, but also replaces money with moneyJson.
        mDb.execSQL("update tb_userlog set "
                        + "exit_time=? ,money = ? where id =?",
                new String[]{exit_time + "",moneyJson, idForUpdate + ""}
        );
    }

    /**
     * 更改是否上传
     *
     * @param is_upload
     * @param userLog
     * @return
     */
    public boolean updateIsUpload(int is_upload, UserLog userLog) {

        int idForUpdate = userLog.getId();
        // Delegates by id, so only userLog's id matters.
        return updateIsUpload(is_upload, idForUpdate);
    }

    public boolean updateIsUpload(int is_upload, int id) {

        int idForUpdate = id;
        // Sets only is_upload and returns true whether or not a row has this id.
        mDb.execSQL("update tb_userlog set "
                        + " is_upload=?  where id=?",
                new String[]{
                        is_upload + "",
                        idForUpdate + ""
                }
        );

        return true;
    }

    public UserLog selectBLastData() {
        UserLog aUserLog = null;
        Cursor cursor = null;
        UserLog searchUserLog;
        try {
            // The first row read becomes the starting choice with no check; a later row replaces
            // it only when its login_time is greater and its exit_time is above 0. Rows (login
            // 100, exit 150), (300, 0), (200, 250) give the 200 row; if instead the first row is
            // (500, 0) and later rows have smaller login times, that row with exit_time 0 is
            // returned.
            cursor = mDb.rawQuery("select * from tb_userlog", new String[]{});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    searchUserLog = generateUserLog(cursor);

                    if (aUserLog == null) {

                        aUserLog = searchUserLog;

                    } else {

                        if (searchUserLog.getTime_stamp() > aUserLog.getTime_stamp() && searchUserLog.getExit_time() > 0) {

                            aUserLog = searchUserLog;

                        }
                    }

                    cursor.moveToNext();

                }
            }
        } finally {

            if (cursor != null) {
                cursor.close();

            }
        }
        return aUserLog;
    }

    @Override
    public boolean checkCode(String code) {
        // Always false; no code is checked.
        return false;
    }

    @Override
    public boolean deleteAData(Object o) {
        // Always returns false and deletes nothing.
        return false;
    }

    @Override
    public Object selectAData(Object o) {
        // Always returns null; lookups by user code go through the String overload above.
        return null;
    }
}
