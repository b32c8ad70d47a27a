/*
 * Stores printer configurations in the PrintTable SQLite table, keyed by a short text Code, and
 * maps each row to and from a WebPrinterSetting. Reads return either one row per Code or lists
 * filtered by State, host or isUse. State has two writers: deleteAData sets it to 'false' as a
 * logical delete, and update sets it from the printer's connection status. A disconnected printer
 * is therefore hidden from the State-filtered reads just as a deleted one is. autoCode and
 * codeExists together pick a Code that no row uses yet.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.Printer;
import com.obberia.db.entity.WebPrinterSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * All queries go through mDb from BaseDB, and only insertAData calls open() itself, so the other
 * methods need the handle to be open already.
 */
public class WebPrinterSettingDB extends BaseDB implements BaseDB.BaseDBInterface {

    public WebPrinterSettingDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        // Argument order follows the placeholders: the new State and isUse values first, then the
        // code. data must be a String code, otherwise the cast throws. This is a logical delete:
        // the row stays, but neither State-filtered queries nor selectAllEnableData return it.
        String[] whereArgs = new String[]{"false", "1", (String) data};

        // 逻辑删除：将状态置为false，并停用
        mDb.execSQL("update PrintTable set State=?, isUse=? where Code =?", whereArgs);
        return true;
    }

    /**
     * 删除单个打印机配置
     * @param code 打印机唯一索引
     */
    public void deleteOneData(String code){
        // Unlike deleteAData, this removes the row itself. The Code becomes free again for
        // codeExists, and the row count used by autoCode drops by one.
        String[] whereArgs = new String[]{(String) code};
        mDb.execSQL("delete from PrintTable where Code =? ", whereArgs);
    }

    @Override
    public long insertAData(Object data) {
        // The result is the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
        open();

        WebPrinterSetting print = (WebPrinterSetting) data;
        // Column names written here must match those read back by getWebPrinterSetting; note that
        // outNum goes to outSale and inNum goes to inSale.
        ContentValues cv = new ContentValues();

        cv.put("Code", print.getCode());
        cv.put("name", print.getPrinterName());
        cv.put("host", print.getHost());
        cv.put("kind", print.getPrintKind());
        cv.put("type", print.getPaperType());
        cv.put("outSale", print.getOutNum());
        cv.put("inSale", print.getInNum());
        cv.put("UseOutSale", print.getUseOutSale());
        cv.put("UseInSale", print.getUseInSale());
        // State and isUse are stored as given. selectAllData lists the row only when State is
        // 'true', and selectAllEnableData only when isUse is '0'.
        cv.put("State", print.getState());
        cv.put("isUse", print.getIsUse());
        cv.put("BillPrint", print.getBillPrint());
        cv.put("UseBillPrint", print.getUseBillPrint());
        cv.put("ChangeWaiterNum", print.getChangeWaiterNum());
        cv.put("UseChangeWaiter", print.getUseChangeWaiter());
        cv.put("GetGoodsNum", print.getGetGoodsNum());
        cv.put("UseGetGoods", print.getUseGetGoods());
        cv.put("MemMonNum", print.getMemMonNum());
        cv.put("UseMemMon", print.getUseMemMon());

        return mDb.insert("PrintTable", null, cv);
    }

    @Override
    public Object selectAData(Object data) {
        // Stays null when no row with State 'true' has this Code. If several rows share the Code,
        // each pass replaces printer, so the last row read wins. State itself is not copied onto
        // the result, unlike in getWebPrinterSetting.
        WebPrinterSetting printer = null;
        // data must be a String; any other type throws ClassCastException here.
        String code = (String) data;
        Cursor cursor = null;
        try {
            String sql = "select ID, Code, name, host, kind, type, outSale, UseOutSale, inSale, UseInSale, UseChangeWaiter, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, ChangeWaiterNum, isUse from PrintTable where State='true' and Code=?";
            cursor = mDb.rawQuery(sql, new String[]{code});

            if (cursor != null) {
                // On an empty result moveToFirst fails and isAfterLast is true, so the loop body
                // never runs.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    printer = new WebPrinterSetting();
                    printer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                    printer.setPrinterName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    printer.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
                    printer.setPrintKind(cursor.getString(cursor.getColumnIndexOrThrow("kind")));
                    printer.setPaperType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    printer.setOutNum(cursor.getInt(cursor.getColumnIndexOrThrow("outSale")));
                    printer.setUseOutSale(cursor.getString(cursor.getColumnIndexOrThrow("UseOutSale")));
                    printer.setInNum(cursor.getInt(cursor.getColumnIndexOrThrow("inSale")));
                    printer.setUseInSale(cursor.getString(cursor.getColumnIndexOrThrow("UseInSale")));
                    printer.setUseChangeWaiter(cursor.getString(cursor.getColumnIndexOrThrow("UseChangeWaiter")));
                    printer.setUseBillPrint(cursor.getString(cursor.getColumnIndexOrThrow("UseBillPrint")));
                    printer.setBillPrint(cursor.getInt(cursor.getColumnIndexOrThrow("BillPrint")));
                    printer.setUseGetGoods(cursor.getString(cursor.getColumnIndexOrThrow("UseGetGoods")));
                    printer.setGetGoodsNum(cursor.getInt(cursor.getColumnIndexOrThrow("GetGoodsNum")));
                    printer.setUseMemMon(cursor.getString(cursor.getColumnIndexOrThrow("UseMemMon")));
                    printer.setMemMonNum(cursor.getInt(cursor.getColumnIndexOrThrow("MemMonNum")));
                    printer.setChangeWaiterNum(cursor.getInt(cursor.getColumnIndexOrThrow("ChangeWaiterNum")));
                    printer.setIsUse(cursor.getString(cursor.getColumnIndexOrThrow("isUse")));
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            if (cursor != null) {
                cursor.close();
            }
        }
        return printer;
    }

    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    /**
     * 根据code查询一条数据
     */
    public WebPrinterSetting selectADataByCode(String code) {
        // Same query and mapping as selectAData, with a typed result: null when no active row has
        // this Code, and the last match when several do.
        WebPrinterSetting printer = null;
        Cursor cursor = null;
        try {
            String sql = "select ID, Code, name, host, kind, type, outSale, UseOutSale, inSale, UseInSale, UseChangeWaiter, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, ChangeWaiterNum, isUse from PrintTable where State='true' and Code=?";
            cursor = mDb.rawQuery(sql, new String[]{code});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    printer = new WebPrinterSetting();
                    printer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                    printer.setPrinterName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    printer.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
                    printer.setPrintKind(cursor.getString(cursor.getColumnIndexOrThrow("kind")));
                    printer.setPaperType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    printer.setOutNum(cursor.getInt(cursor.getColumnIndexOrThrow("outSale")));
                    printer.setUseOutSale(cursor.getString(cursor.getColumnIndexOrThrow("UseOutSale")));
                    printer.setInNum(cursor.getInt(cursor.getColumnIndexOrThrow("inSale")));
                    printer.setUseInSale(cursor.getString(cursor.getColumnIndexOrThrow("UseInSale")));
                    printer.setUseChangeWaiter(cursor.getString(cursor.getColumnIndexOrThrow("UseChangeWaiter")));
                    printer.setUseBillPrint(cursor.getString(cursor.getColumnIndexOrThrow("UseBillPrint")));
                    printer.setBillPrint(cursor.getInt(cursor.getColumnIndexOrThrow("BillPrint")));
                    printer.setUseGetGoods(cursor.getString(cursor.getColumnIndexOrThrow("UseGetGoods")));
                    printer.setGetGoodsNum(cursor.getInt(cursor.getColumnIndexOrThrow("GetGoodsNum")));
                    printer.setUseMemMon(cursor.getString(cursor.getColumnIndexOrThrow("UseMemMon")));
                    printer.setMemMonNum(cursor.getInt(cursor.getColumnIndexOrThrow("MemMonNum")));
                    printer.setChangeWaiterNum(cursor.getInt(cursor.getColumnIndexOrThrow("ChangeWaiterNum")));
                    printer.setIsUse(cursor.getString(cursor.getColumnIndexOrThrow("isUse")));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return printer;
    }

    @Override
    public Object selectAllData() {
        List<WebPrinterSetting> printerList = null;
        Cursor cursor = null;
        try {
            // Only rows with State 'true' are listed. This drops logically deleted printers and
            // also those last saved as disconnected by update.
            String sql = "select * from PrintTable where State=?";
            cursor = mDb.rawQuery(sql, new String[]{"true"});
            // When nothing matches, the result is an empty list, not null.
            printerList = new ArrayList<>();

            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    WebPrinterSetting printer = getWebPrinterSetting(cursor);
                    printerList.add(printer);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return printerList;
    }

    /**
     * Matches host exactly and ignores State and isUse, so deleted and disconnected printers at
     * this address are included. The result is an empty list when none match.
     */
    public List<WebPrinterSetting> selectByIp(String ip) {
        List<WebPrinterSetting> printerList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from PrintTable where host =?", new String[]{ip});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    WebPrinterSetting printer = getWebPrinterSetting(cursor);
                    printerList.add(printer);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return printerList;
    }

    /**
     * 查询所有可用打印机
     */
    public List<WebPrinterSetting> selectAllEnableData() {
        List<WebPrinterSetting> printerList;
        Cursor cursor = null;
        try {
            // The Javadoc treats isUse '0' as enabled. State is not checked, since it also holds
            // the connection state; deleteAData sets isUse to '1' so deleted rows are left out.
            String sql = "select * from PrintTable where isUse =?";
            cursor = mDb.rawQuery(sql, new String[]{"0"});
            printerList = new ArrayList<>();

            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    WebPrinterSetting printer = getWebPrinterSetting(cursor);
                    printerList.add(printer);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return printerList;
    }

    /**
     * create object
     *
     * @param cursor 当前行的游标
     */
    private WebPrinterSetting getWebPrinterSetting(Cursor cursor) {
        // Reads the row at the cursor's current position without moving it, so the caller must
        // advance. Every column below is required, including State, which is why it is only fed by
        // select * queries; a narrower column list would make getColumnIndexOrThrow throw.
        WebPrinterSetting printer;
        printer = new WebPrinterSetting();
        printer.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
        printer.setPrinterName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        printer.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
        printer.setPrintKind(cursor.getString(cursor.getColumnIndexOrThrow("kind")));
        printer.setPaperType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        printer.setOutNum(cursor.getInt(cursor.getColumnIndexOrThrow("outSale")));
        printer.setUseOutSale(cursor.getString(cursor.getColumnIndexOrThrow("UseOutSale")));
        printer.setInNum(cursor.getInt(cursor.getColumnIndexOrThrow("inSale")));
        printer.setUseInSale(cursor.getString(cursor.getColumnIndexOrThrow("UseInSale")));
        printer.setUseChangeWaiter(cursor.getString(cursor.getColumnIndexOrThrow("UseChangeWaiter")));
        printer.setUseBillPrint(cursor.getString(cursor.getColumnIndexOrThrow("UseBillPrint")));
        printer.setBillPrint(cursor.getInt(cursor.getColumnIndexOrThrow("BillPrint")));
        printer.setUseGetGoods(cursor.getString(cursor.getColumnIndexOrThrow("UseGetGoods")));
        printer.setGetGoodsNum(cursor.getInt(cursor.getColumnIndexOrThrow("GetGoodsNum")));
        printer.setUseMemMon(cursor.getString(cursor.getColumnIndexOrThrow("UseMemMon")));
        printer.setMemMonNum(cursor.getInt(cursor.getColumnIndexOrThrow("MemMonNum")));
        printer.setChangeWaiterNum(cursor.getInt(cursor.getColumnIndexOrThrow("ChangeWaiterNum")));
        printer.setIsUse(cursor.getString(cursor.getColumnIndexOrThrow("isUse")));
        printer.setState(cursor.getString(cursor.getColumnIndexOrThrow("State")));
        return printer;
    }

    /**
     * 更新打印机状态
     *
     * @param printer 打印机
     */
    public void update(Printer printer) {
        String name = printer.getName();
        String port = printer.getPort();
        // Concatenating with the empty string turns the paper type into its decimal text.
        String type = printer.getPaperType() + "";
        // Here State holds the connection status. A disconnected printer gets 'false', the same
        // value deleteAData writes, so it drops out of selectAllData and selectAData until it is
        // saved again as connected.
        String state = printer.isConnect() ? "true" : "false";
        String code = printer.getCode();
        String manufacture = printer.getManufacture() + "";

        // Values bind to the placeholders by position, so this array order must stay in step with
        // the SET list below, with code last for the WHERE clause.
        String[] whereArgs = new String[]{manufacture, name, port, type, state, code};
        // code=? matches the Code column because SQLite column names are case-insensitive; rows
        // with any other Code are left untouched.
        String sql = "update PrintTable set  inSale = ?,name=?, host=?,  type=?, State=? where code=?";
        mDb.execSQL(sql, whereArgs);
    }

    /**
     * Next code is the row count plus one, zero-padded to at least two digits. For example, 4 rows
     * give "05" and 120 rows give "121". Soft-deleted rows are counted, so logical deletes do not
     * bring a number back. Codes already in use are skipped by counting upwards.
     */
    public String autoCode() {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select count(*) from PrintTable", null);
            cursor.moveToFirst();
            // Column 0 of the single-row count query holds the total, which is read as text and
            // then parsed.
            String count = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
            int code = Integer.parseInt(count) + 1;
            // Example: with 3 rows holding codes 01, 02 and 04, the count gives 4. "04" is taken,
            // so the loop moves on to 5 and returns "05".
            while (codeExists(String.format(Locale.getDefault(), "%02d", code))) {
                code++;
            }
            return String.format(Locale.getDefault(), "%02d", code);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean codeExists(String code) {
        // Matches any row with this Code, deleted or not, so a logically deleted Code is never
        // handed out again. moveToFirst is true only when at least one row matched.
        Cursor c = mDb.rawQuery("select 1 from PrintTable where Code=?", new String[]{code});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void del() {
        // A null where clause deletes every row in PrintTable, whether active or not.
        mDb.delete("PrintTable", null, null);
    }
}
