/*
 * Stores label printer records in the lable_printer table through the mDb handle inherited from
 * BaseDB, and maps rows to and from LablePrinterTable. Rows are keyed by their code, which
 * autoCode derives from the highest numeric code so far. The bz1 column carries the "pid|vid"
 * pair, which isExistSamePidAndVid, update and selectByPidVid all build the same way. The connect
 * flag is stored as 1 or 0 and turned back into a boolean on read. selectByPidVid alone wraps its
 * query in open() and closeclose().
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.Printer;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LablePrinterDb extends BaseDB {

    public LablePrinterDb(Context context) {
        super(context);
    }

    /**
     * 插入
     *
     * @param lablePrinterTable 要插入的标签打印机
     */
    public void insert(LablePrinterTable lablePrinterTable) {
        // Every column is written here, including link_type, which update leaves untouched;
        // connect goes in as 1 or 0 so the readers can compare it with 1.
        ContentValues values = new ContentValues();
        values.put("code", lablePrinterTable.getCode());
        values.put("name", lablePrinterTable.getPrinterName());
        values.put("manufacture", lablePrinterTable.getManufacture());
        values.put("link_type", lablePrinterTable.getLinkType());
        values.put("address", lablePrinterTable.getAddress());
        values.put("connect", lablePrinterTable.isConnect() ? 1 : 0);
        values.put("bz1", lablePrinterTable.getBz1());
        values.put("bz2", lablePrinterTable.getBz2());
        values.put("bz3", lablePrinterTable.getBz3());
        values.put("bz4", lablePrinterTable.getBz4());

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; the id is
        // only logged, so callers never see a failure.
        long id = mDb.insert("lable_printer", null, values);
        LogUtil.D("标签打印机插入数据库 : " + id);
    }

    /**
     * 查询
     *
     * @return 全部标签打印机
     */
    public List<LablePrinterTable> select() {
        Cursor cursor = null;
        List<LablePrinterTable> data;
        try {
            data = new ArrayList<>();
            // There is no ordering clause, so the list follows whatever order SQLite returns the
            // rows in.
            cursor = mDb.rawQuery("select * from lable_printer", new String[]{});
            if (cursor != null) {
                // On an empty table moveToFirst leaves the cursor after the last row, so the loop
                // never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LablePrinterTable lablePrinterTable = new LablePrinterTable();
                    lablePrinterTable.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    lablePrinterTable.setPrinterName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    lablePrinterTable.setManufacture(cursor.getInt(cursor.getColumnIndexOrThrow("manufacture")));
                    lablePrinterTable.setLinkType(cursor.getInt(cursor.getColumnIndexOrThrow("link_type")));
                    lablePrinterTable.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                    // Any stored value other than 1 reads back as false.
                    lablePrinterTable.setConnect(cursor.getInt(cursor.getColumnIndexOrThrow("connect")) == 1 ? true : false);
                    lablePrinterTable.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    lablePrinterTable.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    lablePrinterTable.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));
                    lablePrinterTable.setBz4(cursor.getString(cursor.getColumnIndexOrThrow("bz4")));
                    data.add(lablePrinterTable);
                    cursor.moveToNext();
                }
            }
            return data;
        } finally {

            // The cursor is closed here even if getColumnIndexOrThrow throws for a missing column.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 判断是否已有相同 pid 和 vid 的标签打印机
     *
     * @return 存在时返回 true
     */
    public boolean isExistSamePidAndVid(String pId, String vId) {
        Cursor cursor = null;
        boolean isSame;
        try {
            // bz1 holds the product id and vendor id joined by a bar, so pid "1234" and vid "5678"
            // are looked up as "1234|5678"; name is selected only so the matches can be counted.
            String str = pId + "|" + vId;
            cursor = mDb.rawQuery("select name from lable_printer where bz1 = ? ",
                    new String[]{str});
            if (cursor == null) {
                return false;
            }

            cursor.moveToFirst();
            // One or more rows with this pair counts as a duplicate.
            isSame = cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSame;
    }

    /**
     * The next code is the highest numeric code plus one, zero-padded to two digits. "03" gives
     * "04", and "99" gives "100", since %02d only sets a minimum width.
     */
    public String autoCode() {
        Cursor cursor = null;
        try {
            // ifnull turns the max of an empty table into 0, so the first code is "01"; codes that
            // SQLite cannot read as a number cast to 0 and so never raise the maximum.
            cursor = mDb.rawQuery("select ifnull(max(cast(code as integer)), 0) from lable_printer", null);
            cursor.moveToFirst();
            // The aggregate yields one row with one column, so column 0 is read as text and parsed.
            int columnIndex = cursor.getColumnIndex(cursor.getColumnName(0));
            String countStr = cursor.getString(columnIndex);
            // The single value is the integer result of the cast read back as decimal text, which
            // is why parseInt can read it.
            int countInt = Integer.parseInt(countStr) + 1;
            return String.format(Locale.getDefault(), "%02d", countInt);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除
     *
     * @param code 打印机编码
     */
    public void del(String code) {
        // Removes every row with this code; a code with no row changes nothing.
        mDb.execSQL("delete from lable_printer where code =? ", new Object[]{code});
    }

    /**
     * 更新
     *
     * @param printer 打印机
     */
    public void update(Printer printer) {
        // The order here must match the placeholders: port goes to address, the pid|vid pair to
        // bz1, serial number to bz2, manufacturer name to bz3 and product name to bz4, and code,
        // last, picks the row; link_type is not updated.
        Object[] args = {printer.getName(), printer.getPort(), printer.isConnect() ? "1" : "0", printer.getManufacture()
                + "", printer.getProductId() + "|" + printer.getVendorId(), printer.getSerialNumber(),
                printer.getmManufacturerName(), printer.getmProductName(), printer.getCode()};
        mDb.execSQL("update lable_printer set  name=?, address=?,  connect=?, manufacture = ?, bz1 = ?," +
                "bz2 = ?,bz3 = ?,bz4 = ? where code=?", args);
    }

    /**
     * 通过 code 和 pid vid 查询
     *
     * @return 查询到的标签打印机，没有时返回 null
     */
    public LablePrinterTable selectByPidVid(String pid, String vid, String code) {
        Cursor cursor = null;
        LablePrinterTable lablePrinterTable = null;
        // Built the same way as in isExistSamePidAndVid, so a row matches only when both its code
        // and its bz1 agree.
        String pidVid = pid + "|" + vid;

        try {
            open();
            cursor = mDb.rawQuery("select * from lable_printer where code = ? AND bz1 = ?",
                    new String[]{code, pidVid});
            if (cursor != null) {
                cursor.moveToFirst();
                // Each matching row overwrites the object, so the last row wins; with no match
                // null is returned.
                while (!cursor.isAfterLast()) {
                    lablePrinterTable = new LablePrinterTable();
                    lablePrinterTable.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    lablePrinterTable.setPrinterName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    lablePrinterTable.setManufacture(cursor.getInt(cursor.getColumnIndexOrThrow("manufacture")));
                    lablePrinterTable.setLinkType(cursor.getInt(cursor.getColumnIndexOrThrow("link_type")));
                    lablePrinterTable.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                    lablePrinterTable.setConnect(cursor.getInt(cursor.getColumnIndexOrThrow("connect")) == 1 ? true : false);
                    lablePrinterTable.setBz1(cursor.getString(cursor.getColumnIndexOrThrow("bz1")));
                    lablePrinterTable.setBz2(cursor.getString(cursor.getColumnIndexOrThrow("bz2")));
                    lablePrinterTable.setBz3(cursor.getString(cursor.getColumnIndexOrThrow("bz3")));
                    lablePrinterTable.setBz4(cursor.getString(cursor.getColumnIndexOrThrow("bz4")));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, and the result is then null or whatever object
            // had been built before the error.
            LogUtil.w("select by vid pid code", e);
        } finally {
            // closeclose() runs whether the query succeeded or threw.
            closeclose();
        }
        return lablePrinterTable;
    }

    /**
     * 删除
     */
    public void del() {
        // A null where clause deletes every row of lable_printer.
        mDb.delete("lable_printer", null, null);
    }
}
