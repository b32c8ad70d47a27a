/*
 * Stores receipt print schemes as CustomBillPrint rows in the SQLite table custom_bill_print.
 * insertAData and updateAData write objects column by column, and every read maps rows through
 * constrcEntity, so the column list lives in three places that must change together. Six toggles
 * are stored inverted, 0 for on and 1 for off, on all three paths. getCustomNormal turns a stored
 * scheme into a reset copy through constrcNormalEntity, which takes a new id from getMaxId, or
 * falls back to a built-in JSON layout for three types. Some methods open and close the inherited
 * connection themselves; others expect it to be open already.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.CustomBillPrint;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Data access object for custom_bill_print that fills the BaseDB.BaseDBInterface contract. It
 * declares no fields of its own, so all state it touches is the inherited mDb handle and whatever
 * open() and closeclose() in BaseDB manage. The interface methods take plain Object arguments and
 * cast them to CustomBillPrint, so passing any other type throws ClassCastException at the cast
 * rather than being rejected politely. Callers must therefore know which concrete type each
 * generic method expects.
 */
public class CustomBillPrintDB extends BaseDB implements BaseDB.BaseDBInterface{
    /**
     * Passes the Android context straight to BaseDB and does no database work, so creating the
     * object touches no table. Afterwards each method either calls open() itself, as insertAData,
     * selectAData, getMaxId, getInfoByServerID, getCustomNormal and deleteById do, or uses mDb as
     * it finds it, as updateAData, getInfoByID, getInfoByPrinterCode and getInfoByType do; those
     * four need a caller that has already opened the connection.
     */
    public CustomBillPrintDB(Context ctx){
        super(ctx);
    }
    /**
     * Inserts the elements one at a time through insertAData, and starts no transaction of its
     * own, so each element is committed as a separate insert and rows added before a failing
     * element stay in the table. An empty list inserts nothing and returns at once. Every element
     * must be a CustomBillPrint, because insertAData casts it; a ClassCastException from any
     * element propagates out through the declared throws Exception and ends the loop at that
     * point.
     */
    @Override
    public <E> void insertWithTransaction(List<E> list) throws Exception {
        // Each element is typed as Object here; the generic type E is not checked, so the cast
        // inside insertAData is the only place a wrong element type is detected.
        for (Object obj: list){
            // The row id returned by insertAData is discarded. SQLiteDatabase.insert reports
            // errors such as a constraint conflict by returning -1 rather than throwing, so a
            // rejected element does not stop the loop and the caller is not told which elements
            // failed; only thrown exceptions, such as the cast failure, end it.
            insertAData(obj);
        }
    }

    /**
     * 插入单张小票方案
     */
    @Override
    public long insertAData(Object obj) {
        // Writes one scheme as a new row: the object is cast to CustomBillPrint, each field is
        // copied into ContentValues under its column name, and SQLiteDatabase.insert returns the
        // new row id or -1 on failure. The id column is filled from the object, so the caller
        // chooses the local id, as getCustomNormal's copies carry getMaxId() + 1 from
        // constrcNormalEntity; this method never picks one. The connection is opened first and
        // closeclose() runs after the insert, before the result is returned.
        open();
        CustomBillPrint customBillPrint = (CustomBillPrint) obj;
        // Starts at -1, the same value SQLiteDatabase.insert reports on failure, so the log
        // message and the return value agree on the outcome.
        long result = -1;
        // A fresh ContentValues per call. Any column not put below would take whatever default the
        // table schema gives it, and constrcEntity would read that default back, so a new field
        // needs a put here as well as a read there.
        ContentValues cv = new ContentValues();
        // The explicit id is what getInfoByID and deleteById match on and what getMaxId sorts by.
        // Two rows written with the same id would both match those lookups: getInfoByID returns
        // whichever comes first and deleteById removes both.
        cv.put("id", customBillPrint.getId());
        // branchId and tenantId are copied verbatim; constrcNormalEntity carries both over from
        // its source row, so a reset copy stays with the same branch and tenant.
        cv.put("branchId", customBillPrint.getBranchId());
        cv.put("updatedBy", customBillPrint.getUpdatedBy());
        cv.put("type", customBillPrint.getType());
        cv.put("parentId", customBillPrint.getParentId());
        // createdAt and updatedAt are stored as the strings the getters return and read back with
        // getString; no date parsing, formatting or current-time stamping happens anywhere in this
        // class.
        cv.put("createdAt", customBillPrint.getCreatedAt());
        // isDefault and isDeleted are written exactly as the getters return them, with no
        // inversion, and constrcEntity reads them back with getInt. The lookups getCustomNormal,
        // getInfoByPrinterCode and getInfoByType keep only rows where isDeleted is 0, so any other
        // value hides the row from them.
        cv.put("isDefault", customBillPrint.isIsDefault());
        cv.put("isDeleted", customBillPrint.isIsDeleted());
        cv.put("createdBy", customBillPrint.getCreatedBy());
        cv.put("tenantId", customBillPrint.getTenantId());
        cv.put("name", customBillPrint.getName());
        // json is stored as one text value with no parsing or validation; for the built-in
        // fallbacks of getCustomNormal this string is the whole printable layout.
        cv.put("json", customBillPrint.getJson());
        // state is stored as given. getCustomNormal, getInfoByPrinterCode and getInfoByType all
        // require state = 0, so a row with any other state is invisible to those three lookups
        // while selectAData, getInfoByID and getInfoByServerID still return it.
        cv.put("state", customBillPrint.getState());
        cv.put("updatedAt", customBillPrint.getUpdatedAt());
        // printerCode is the key getInfoByPrinterCode compares against as an exact string.
        // constrcNormalEntity sets it to an empty string, which a lookup with a real printer code
        // does not match.
        cv.put("printerCode", customBillPrint.getPrinterCode());
        cv.put("printerType", customBillPrint.getPrinterType());
        cv.put("printerName", customBillPrint.getPrinterName());
        // number, paper and bottom are stored as given. paper is a string in the object and is
        // read back with getString, while number and bottom are read with getInt;
        // constrcNormalEntity's defaults for them are 1, "0" and 3.
        cv.put("number", customBillPrint.getNumber());
        cv.put("paper", customBillPrint.getPaper());
        cv.put("bottom", customBillPrint.getBottom());
        // The left margin goes into the column left_distance, not left. constrcEntity and
        // updateAData use the same column name, so renaming it means touching all three places.
        cv.put("left_distance", customBillPrint.getLeft());
        // The inverted encoding starts here: true is stored as 0 and false as 1. For example
        // isEnable() returning true puts 0, and constrcEntity turns that 0 back into true with ==
        // 0. enable_name_single_line, take_out_enable, sendType and storeType follow the same
        // rule, and updateAData binds them the same way; writing the plain boolean in only one of
        // these places would flip that toggle on the next read.
        cv.put("enable", customBillPrint.isEnable() ? 0:1);
        cv.put("enable_name_single_line", customBillPrint.isEnableNameSingleLine() ? 0:1);
        cv.put("take_out_enable", customBillPrint.isTakeOutEnable() ? 0:1);
        // documentType holds the bill toggle as the text "0" for open and "1" for closed rather
        // than as a number. constrcEntity tests it with "0".equals on getString, so the encoding
        // here, in updateAData and in constrcEntity must match.
        cv.put("documentType", customBillPrint.isBillOpen() ? "0":"1");
        cv.put("sendType", customBillPrint.isSendOpen() ? 0:1);
        cv.put("storeType", customBillPrint.isStoreOpen() ? 0:1);
        // server_id is the match key of updateAData and getInfoByServerID, and getCustomNormal
        // skips rows where it is 0. Copies built by constrcNormalEntity carry 0 here, while the
        // built-in fallbacks carry a random number.
        cv.put("server_id", customBillPrint.getServerId());
        // new_add_to_produce, no_code_goods_add_to_produce, is_more_print, is_summary and
        // print_category are stored as the integer getters return them, with no inversion, unlike
        // the six toggles just above; 1 means on for the first four in constrcNormalEntity's
        // defaults.
        cv.put("new_add_to_produce", customBillPrint.getNew_add_to_produce());
        cv.put("no_code_goods_add_to_produce", customBillPrint.getNo_code_goods_add_to_produce());
        cv.put("is_more_print", customBillPrint.getIs_more_print());
        cv.put("is_summary", customBillPrint.getIs_summary());
        cv.put("print_category", customBillPrint.getPrintByCategory());
        // Passing null as nullColumnHack is harmless here because cv always holds values. On
        // failure SQLiteDatabase.insert returns -1 instead of throwing, so the log line and
        // closeclose() below run whether or not the row was written.
        result = mDb.insert("custom_bill_print", null, cv);
        // Logs success when the row id is above 0 and failure otherwise, through LogUtil.I at info
        // level.
        LogUtil.I("自定义小票表插入" + (result > 0 ? "成功" : "失败"));
        closeclose();
        // The caller gets the new row id, or -1 when the insert was rejected.
        return result;
    }

    /**
     * Ignores obj and returns the first row of the whole table as a CustomBillPrint, or null when
     * the table is empty, exactly as selectAllData does. With no ORDER BY in the query, which row
     * comes first is up to SQLite, so with several stored schemes the result is not tied to any
     * particular one.
     */
    @Override
    public Object selectAData(Object obj) {
        open();
        Cursor cursor = null;
        CustomBillPrint customBillPrint = null;
        // The empty String array binds nothing; the query has no placeholders and reads every
        // column of every row, of which only the first is used.
        cursor = mDb.rawQuery("select * from custom_bill_print", new String[]{});
        if (cursor != null) {
            // The boolean from moveToFirst is not used; instead isAfterLast decides, and it
            // reports true for a cursor with no rows, so an empty table takes the fall-through
            // path below.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                customBillPrint = constrcEntity(cursor);
                // On a hit the cursor is closed, then closeclose() runs, then the object is
                // returned; the object holds its own copies of the values taken by constrcEntity,
                // so it stays usable after the cursor is gone.
                cursor.close();
                closeclose();
                return customBillPrint;
            }
        }
        // Empty-table path: closeclose() runs and null is returned, since customBillPrint was
        // never assigned.
        closeclose();
        return customBillPrint;
    }

    /**
     * Copies the columns of the row at the cursor's current position into a new CustomBillPrint,
     * mirroring the column list of insertAData and updateAData. It neither moves nor closes the
     * cursor, so callers position it first, close it afterwards, and call it once per row when
     * building lists. getColumnIndexOrThrow throws IllegalArgumentException when a column is
     * absent from the result, so every query feeding this method must return all these columns, as
     * the select * queries here do.
     */
    private CustomBillPrint constrcEntity(Cursor cursor) {
        CustomBillPrint customBillPrint = new CustomBillPrint();
        // The local id comes back as stored; constrcNormalEntity is the only place in this class
        // that replaces it, with getMaxId() + 1.
        customBillPrint.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        customBillPrint.setBranchId(cursor.getInt(cursor.getColumnIndexOrThrow("branchId")));
        customBillPrint.setUpdatedBy(cursor.getInt(cursor.getColumnIndexOrThrow("updatedBy")));
        // type is the text getCustomNormal and getInfoByType filter on; the built-in fallbacks of
        // getCustomNormal cover the types advance_statement, refund and clear_food.
        customBillPrint.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        customBillPrint.setParentId(cursor.getInt(cursor.getColumnIndexOrThrow("parentId")));
        customBillPrint.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("createdAt")));
        // isDefault and isDeleted come back as plain integers, the same values insertAData stored,
        // with no inversion.
        customBillPrint.setIsDefault(cursor.getInt(cursor.getColumnIndexOrThrow("isDefault")));
        customBillPrint.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("isDeleted")));
        customBillPrint.setCreatedBy(cursor.getInt(cursor.getColumnIndexOrThrow("createdBy")));
        customBillPrint.setTenantId(cursor.getInt(cursor.getColumnIndexOrThrow("tenantId")));
        customBillPrint.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        // json is copied as raw text without parsing, so a layout string of any shape passes
        // through this method unchanged.
        customBillPrint.setJson(cursor.getString(cursor.getColumnIndexOrThrow("json")));
        // state is read back whatever it is; selectAData, selectAllData, getInfoByID and
        // getInfoByServerID do not filter on it, so rows they return may have a non-zero state.
        customBillPrint.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
        customBillPrint.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updatedAt")));
        customBillPrint.setPrinterCode(cursor.getString(cursor.getColumnIndexOrThrow("printerCode")));
        customBillPrint.setPrinterType(cursor.getInt(cursor.getColumnIndexOrThrow("printerType")));
        customBillPrint.setPrinterName(cursor.getString(cursor.getColumnIndexOrThrow("printerName")));
        customBillPrint.setNumber(cursor.getInt(cursor.getColumnIndexOrThrow("number")));
        // paper is read as text, matching the string it is stored as; constrcNormalEntity uses "0"
        // for it.
        customBillPrint.setPaper(cursor.getString(cursor.getColumnIndexOrThrow("paper")));
        customBillPrint.setBottom(cursor.getInt(cursor.getColumnIndexOrThrow("bottom")));
        // Reads left_distance into the left margin, the inverse of the put in insertAData.
        customBillPrint.setLeft(cursor.getInt(cursor.getColumnIndexOrThrow("left_distance")));
        // Undoes the inverted encoding: a stored 0 gives true and any other value gives false, so
        // a stored 1 yields setEnable(false) and so would a stray 2. The next two lines and the
        // sendType and storeType lines below work the same way.
        customBillPrint.setEnable(cursor.getInt(cursor.getColumnIndexOrThrow("enable")) == 0);
        customBillPrint.setEnableNameSingleLine(cursor.getInt(cursor.getColumnIndexOrThrow("enable_name_single_line")) == 0);
        customBillPrint.setTakeOutEnable(cursor.getInt(cursor.getColumnIndexOrThrow("take_out_enable")) == 0);
        // documentType is compared as text, and only the exact string "0" means open; "1", any
        // other text, or a null column all give false, since "0".equals(null) is false.
        customBillPrint.setBillOpen("0".equals(cursor.getString(cursor.getColumnIndexOrThrow("documentType"))));
        customBillPrint.setSendOpen(cursor.getInt(cursor.getColumnIndexOrThrow("sendType")) == 0);
        customBillPrint.setStoreOpen(cursor.getInt(cursor.getColumnIndexOrThrow("storeType")) == 0);
        // is_more_print and is_summary are plain integers, read back without any inversion.
        customBillPrint.setIs_more_print(cursor.getInt(cursor.getColumnIndexOrThrow("is_more_print")));
        customBillPrint.setIs_summary(cursor.getInt(cursor.getColumnIndexOrThrow("is_summary")));
        // server_id is read into serverId, the value updateAData later uses in its WHERE clause,
        // so a scheme read here and passed back to updateAData updates the rows sharing this
        // server id.
        customBillPrint.setServerId(cursor.getInt(cursor.getColumnIndexOrThrow("server_id")));
        customBillPrint.setNew_add_to_produce(cursor.getInt(cursor.getColumnIndexOrThrow("new_add_to_produce")));
        customBillPrint.setNo_code_goods_add_to_produce(cursor.getInt(cursor.getColumnIndexOrThrow("no_code_goods_add_to_produce")));
        // print_category feeds setPrintByCategory, the counterpart of getPrintByCategory used by
        // both writers.
        customBillPrint.setPrintByCategory(cursor.getInt(cursor.getColumnIndexOrThrow("print_category")));
        return customBillPrint;
    }

    /**
     * 根据已有方案构造普通方案：新 id，其余配置取默认值
     */
    private CustomBillPrint constrcNormalEntity(Cursor cursor) {
        // Used by getCustomNormal to derive a fresh scheme from a stored one. It copies the
        // branch, tenant, type, parent, creator, updater and timestamp columns and the layout json
        // from the cursor's current row, and gives every printer and toggle field a fixed value;
        // the result exists only in memory until a caller stores it. The cursor must already sit
        // on a row, and it is left there for the caller to close.
        CustomBillPrint customBillPrint = new CustomBillPrint();
        // getMaxId runs a second query over the whole table while the caller's cursor is still
        // open. Example: stored ids 3, 7 and 12 give getMaxId() 12, so the new scheme gets 13.
        // This method is only reached after getCustomNormal found a row, so the table is not empty
        // here and getMaxId's -1 result, which would make the id 0, does not occur on this path.
        customBillPrint.setId(getMaxId() + 1);//新增 id
        // branchId, updatedBy, type and parentId are copied, so the copy keeps the source row's
        // type, the value getInfoByType and getCustomNormal filter on.
        customBillPrint.setBranchId(cursor.getInt(cursor.getColumnIndexOrThrow("branchId")));
        customBillPrint.setUpdatedBy(cursor.getInt(cursor.getColumnIndexOrThrow("updatedBy")));
        customBillPrint.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        customBillPrint.setParentId(cursor.getInt(cursor.getColumnIndexOrThrow("parentId")));
        // createdAt and updatedAt are copied from the source row; no current time is taken here.
        customBillPrint.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("createdAt")));
        // isDefault is fixed at 1 and isDeleted at 0, plain values with no inversion; isDeleted 0
        // keeps the copy visible to every lookup here that filters on isDeleted = 0.
        customBillPrint.setIsDefault(1);
        customBillPrint.setIsDeleted(0);
        customBillPrint.setCreatedBy(cursor.getInt(cursor.getColumnIndexOrThrow("createdBy")));
        customBillPrint.setTenantId(cursor.getInt(cursor.getColumnIndexOrThrow("tenantId")));
        customBillPrint.setName("");// 设置为空字符串
        // The layout json is the one configuration value carried over from the stored row, so the
        // copy prints the same layout with reset printer settings.
        customBillPrint.setJson(cursor.getString(cursor.getColumnIndexOrThrow("json")));
        // state 0 is what the filtered lookups require, so once stored this copy would be returned
        // by getInfoByType for its type, and by getInfoByPrinterCode once it carries a matching
        // printer code.
        customBillPrint.setState(0);//设置为0
        customBillPrint.setUpdatedAt(cursor.getString(cursor.getColumnIndexOrThrow("updatedAt")));
        // Printer code, type and name start empty or 0, so the copy is bound to no printer, and
        // getInfoByPrinterCode with a real code does not return it until those fields are set.
        customBillPrint.setPrinterCode("");//设置为空
        customBillPrint.setPrinterType(0);//设置为0
        customBillPrint.setPrinterName("");//设置为空
        customBillPrint.setNumber(1);//设置1(默认)
        // paper is the string "0", not a number, matching the getString read in constrcEntity.
        customBillPrint.setPaper("0");//设置0
        customBillPrint.setBottom(3);// 设置3 默认
        customBillPrint.setLeft(0);//设置0 默认
        // The six toggles start on. When stored, insertAData and updateAData turn each true into
        // 0, and constrcEntity reads that 0 back as true, so the copy round-trips with every
        // toggle still on.
        customBillPrint.setEnable(true);// 默认都开启
        customBillPrint.setEnableNameSingleLine(true);// 默认都开启
        customBillPrint.setTakeOutEnable(true);// 默认都开启
        customBillPrint.setBillOpen(true);// 默认都开启
        customBillPrint.setSendOpen(true);// 默认都开启
        customBillPrint.setStoreOpen(true);// 默认都开启
        // is_more_print and is_summary use a plain 1 for on, with no inversion, unlike the six
        // boolean toggles above.
        customBillPrint.setIs_more_print(1);// 默认都开启
        customBillPrint.setIs_summary(1);// 默认都开启
        // serverId 0 sets the copy apart from server-backed rows: getCustomNormal's query skips
        // rows with server_id 0, and updateAData, which matches on server_id, would target every
        // row holding 0.
        customBillPrint.setServerId(0);
        // new_add_to_produce and no_code_goods_add_to_produce are plain integers with 1 for on,
        // stored without inversion like the other integer flags.
        customBillPrint.setNew_add_to_produce(1); // 默认开启
        customBillPrint.setNo_code_goods_add_to_produce(1); // 默认开启
        customBillPrint.setPrintByCategory(0); // 分类打印默认关闭
        return customBillPrint;
    }
    //返回最大的id
    public int getMaxId(){
        // Returns the largest id in the table, or -1 when it is empty. Rows are sorted by id
        // descending and only the first is read; SQLite matches column names regardless of case,
        // so ID in the ORDER BY is the id column. Example: ids 2, 5 and 9 sort as 9, 5, 2 and the
        // method returns 9. constrcNormalEntity adds 1 to the result to form a new local id.
        open();
        Cursor cursor = null;
        // The whole table is sorted to find one value; every column is selected, though only id is
        // read.
        cursor = mDb.rawQuery("select * from custom_bill_print ORDER BY ID DESC",new String[]{});
        if (cursor != null){
            cursor.moveToFirst();
            // Same empty check as selectAData: on an empty table moveToFirst leaves isAfterLast
            // true and the -1 path below is taken.
            if (!cursor.isAfterLast()) {
                // getColumnIndex, unlike getColumnIndexOrThrow, returns -1 for a missing column
                // instead of throwing; id is among the columns of select * here, since the query
                // itself sorts by it.
                int maxId = cursor.getInt(cursor.getColumnIndex("id"));
                cursor.close();
                // On a hit the method returns after closing only the cursor; closeclose() is
                // reached only on the empty-table path below.
                return maxId;
            }
            cursor.close();
        }
        // Empty table: the cursor was closed just above, closeclose() runs here, and -1 is
        // returned, so getMaxId() + 1 would be 0.
        closeclose();
        return -1;
    }

    /**
     * Returns at most one object despite the name: the first row of the table as a
     * CustomBillPrint, or null when the table is empty, through the same steps as selectAData.
     * Callers that need every scheme of a kind use getInfoByType or getInfoByPrinterCode, which
     * return lists.
     */
    @Override
    public Object selectAllData() {
        open();
        Cursor cursor = null;
        CustomBillPrint customBillPrint = null;
        cursor = mDb.rawQuery("select * from custom_bill_print", new String[]{});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                customBillPrint = constrcEntity(cursor);
                cursor.close();
                closeclose();
                return customBillPrint;
            }
        }
        closeclose();
        return customBillPrint;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }
    //更新数据
    @Override
    public boolean updateAData(Object obj) {
        // Overwrites the rows whose server_id equals the object's serverId with every field of the
        // object, the local id included, in one UPDATE. It calls no open(), so the connection must
        // already be open. It returns true on every normal exit: zero matched rows is not
        // detected, and SQL errors arrive as exceptions from execSQL, not as false. A server_id
        // shared by several rows makes all of them identical, id included.
        CustomBillPrint customBillPrint = (CustomBillPrint) obj;
        // The bind array is positional and must follow the ? order of the SQL exactly:
        // print_category first, then branchId through no_code_goods_add_to_produce, then server_id
        // last for the WHERE clause. Adding a column means inserting the placeholder and its value
        // at the same position. The toggles use the 0-for-true inversion of insertAData and
        // documentType is bound as the string "0" or "1"; for example isStoreOpen() true binds 0.
        mDb.execSQL("update custom_bill_print set print_category = ?, branchId=?,updatedBy=?,type=?,parentId=?,createdAt=?,name=?,isDefault=?,isDeleted=?,createdBy=? ,tenantId=? ,json=?,state=?,updatedAt=?,printerCode=?,printerType=?,printerName=?,number=?,paper=?,bottom=?,left_distance=?,enable=?,enable_name_single_line=?,take_out_enable=?,documentType=?,sendType = ?,storeType = ?,is_more_print = ?,is_summary = ?,id = ? ,new_add_to_produce = ? ,no_code_goods_add_to_produce = ? where server_id =? ",
                new Object[]{
                        customBillPrint.getPrintByCategory(),customBillPrint.getBranchId(),customBillPrint.getUpdatedBy(),customBillPrint.getType(),
                        customBillPrint.getParentId(),customBillPrint.getCreatedAt(),customBillPrint.getName(),customBillPrint.isIsDefault(),customBillPrint.isIsDeleted(),
                        customBillPrint.getCreatedBy(),customBillPrint.getTenantId(),customBillPrint.getJson(),customBillPrint.getState(),customBillPrint.getUpdatedAt(),
                        customBillPrint.getPrinterCode(),customBillPrint.getPrinterType(),customBillPrint.getPrinterName(),customBillPrint.getNumber(),customBillPrint.getPaper(),customBillPrint.getBottom(),customBillPrint.getLeft(),customBillPrint.isEnable() ? 0:1,
                        customBillPrint.isEnableNameSingleLine() ? 0:1,customBillPrint.isTakeOutEnable() ? 0:1,customBillPrint.isBillOpen() ? "0":"1",customBillPrint.isSendOpen() ? 0:1, customBillPrint.isStoreOpen() ? 0:1,
                        customBillPrint.getIs_more_print(),customBillPrint.getIs_summary(),customBillPrint.getId(),
                        customBillPrint.getNew_add_to_produce(),customBillPrint.getNo_code_goods_add_to_produce(),customBillPrint.getServerId(),
                });
        // true only means execSQL returned without throwing, whether or not any row matched.
        return true;
    }

    /**
     * Fetches the scheme with the given local id, or null when none exists; with duplicate ids the
     * first row SQLite returns wins. Neither open() nor closeclose() is called, so the connection
     * must be open on entry and is left as it was. The id is bound as its decimal string, for
     * example 42 becomes "42".
     */
    public CustomBillPrint getInfoByID(int id) {
         Cursor cursor = null;
         CustomBillPrint customBillPrint = null;
         cursor = mDb.rawQuery("select * from custom_bill_print where id = ?", new String[]{id + ""});
         if (cursor != null) {
             cursor.moveToFirst();
             if (!cursor.isAfterLast()) {
                 customBillPrint = constrcEntity(cursor);
                 cursor.close();
                 return customBillPrint;
             }
         }
         return customBillPrint;
     }

    /**
     * Fetches the scheme with the given server_id, or null. Unlike getInfoByID it calls open()
     * first. On a hit it returns right after closing the cursor, before the closeclose() line; on
     * a miss closeclose() runs and null is returned. Copies made by constrcNormalEntity carry
     * server_id 0, so asking for 0 returns whichever such row SQLite yields first.
     */
    public CustomBillPrint getInfoByServerID(int serverId) {
        open();
        Cursor cursor = null;
        CustomBillPrint customBillPrint = null;
        // serverId is bound as its decimal string, the same way getInfoByID binds the local id.
        cursor = mDb.rawQuery("select * from custom_bill_print where server_id = ?", new String[]{serverId + ""});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                customBillPrint = constrcEntity(cursor);
                cursor.close();
                return customBillPrint;
            }
        }
        closeclose();
        return customBillPrint;
    }
    /**
     *  根据类型获取自定义小票普通状态的方案
     */
    public CustomBillPrint getCustomNormal(String type) {
        // Returns a reset copy of a stored scheme of the given type rather than the stored row:
        // the query keeps rows with state 0, isDeleted 0 and a non-zero server_id, the first of
        // them goes through constrcNormalEntity, and the copy gets a new id and default settings.
        // With no ORDER BY, which qualifying row is used is up to SQLite. When nothing qualifies,
        // or anything inside try throws, control falls through to the built-in layouts below.
        Cursor cursor = null;
        CustomBillPrint customBillPrint = null;
        try {
            // open() sits inside try, so an exception from it is caught too, and the finally block
            // still calls closeclose().
            open();
            // type + "" turns a null type into the text null, so the query still runs; the null
            // only matters later, at type.equals below.
            cursor = mDb.rawQuery("select * from custom_bill_print where type = ?  and  state = 0 and isDeleted = 0 and server_id != 0", new String[]{type + ""});
            // moveToFirst doubles as the empty check here: false means no qualifying row, so
            // control skips to finally and then to the fallbacks.
            if (cursor != null && cursor.moveToFirst()) {
                customBillPrint = constrcNormalEntity(cursor);
                // This return still runs the finally block first, so the cursor is closed and
                // closeclose() is called before the caller gets the copy; constrcNormalEntity has
                // already taken what it needs from the row.
                return customBillPrint;
            }
        } catch (Exception e) {
            // Exceptions are printed and otherwise swallowed; the method then behaves as if no
            // stored scheme existed and may return a built-in layout or null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // closeclose() runs on every exit from the try, including the early return above and
            // the exception path.
            closeclose();
        }
        // 没有普通方案时，预结单、退款单、清台清菜单使用内置的默认方案
        if (type.equals("advance_statement")){
            // Fallback for advance_statement: a new CustomBillPrint with only json and serverId
            // set; every other field keeps whatever CustomBillPrint starts with, and no id is
            // taken from getMaxId, so this object has not been stored and carries no local id
            // chosen here.
            customBillPrint = new CustomBillPrint();
            // Layout for the advance statement: a JSON array of blocks, each with a name, a block
            // id, an orderId, attrs such as align, font, lineBottom, spaceTop and nameText, a show
            // flag, and a text array whose entries carry either text or value. Table blocks such
            // as dish-goods, refund-dish and vip hold their columns in childs with width and, for
            // goods, proportion. Blocks with show false, such as the header and footer images,
            // stay in the layout but are marked hidden.
            customBillPrint.setJson("[{\n" +
                    "    \"name\":\"自定义图片\",\n" +
                    "    \"id\":\"title-img\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"font\":\"\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"nameText\":\"\"\n" +
                    "    },\n" +
                    "    \"orderId\":1,\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"上传图片\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"name\":\"店铺名称\",\n" +
                    "    \"orderId\":2,\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"center\",\n" +
                    "        \"font\":\"WH\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"nameText\":0\n" +
                    "    },\n" +
                    "    \"id\":\"title-store-name\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"value\":\"店铺名称\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"name\":\"单据名称\",\n" +
                    "    \"id\":\"title-name\",\n" +
                    "    \"orderId\":3,\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"center\",\n" +
                    "        \"font\":\"WH\",\n" +
                    "        \"lineBottom\":true,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"nameText\":\"预结单\"\n" +
                    "    },\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"预结单\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"name\":\"序号\",\n" +
                    "    \"orderId\":4,\n" +
                    "    \"id\":\"base-table\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"序号:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"2000\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"font\":\"WH\",\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"nameText\":0\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"人数\",\n" +
                    "    \"orderId\":5,\n" +
                    "    \"id\":\"base-number\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"人数:\"\n" +
                    "    },{\n" +
                    "        \"value\":2\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"人数:\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"结账时间\",\n" +
                    "    \"orderId\":6,\n" +
                    "    \"id\":\"base-time\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"结账时间:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"2017-03-09 08:00:00\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"开台时间:\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"打印时间\",\n" +
                    "    \"orderId\":7,\n" +
                    "    \"id\":\"reprint-time\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"打印时间:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"2017-03-10 08:00:00\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"打印时间:\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"收款员\",\n" +
                    "    \"id\":\"base-operator\",\n" +
                    "    \"orderId\":8,\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"收款员:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"张三(zhangsan)\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"账单号\",\n" +
                    "    \"orderId\":9,\n" +
                    "    \"id\":\"base-bill-number\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"账单号:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"3132312323\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"单号:\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"导购员\",\n" +
                    "    \"id\":\"shopping-guide\",\n" +
                    "    \"orderId\":10,\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"导购员:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"示例导购\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":true,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"导购员:\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"pos号\",\n" +
                    "    \"id\":\"base-pos-number\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":true,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"POS号:\"\n" +
                    "    },\n" +
                    "    \"orderId\":11,\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"POS号:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"3132312323\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"dish-goods\",\n" +
                    "    \"orderId\":12,\n" +
                    "    \"childs\":[{\n" +
                    "        \"name\":\"名称\",\n" +
                    "        \"id\":\"dish-name\",\n" +
                    "        \"idInfo\":\"dish-name1\",\n" +
                    "        \"isBarCode\":false,\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":14,\n" +
                    "            \"align\":\"left\",\n" +
                    "            \"lineBottom1\":false,\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"spaceTop1\":0,\n" +
                    "            \"font1\":\"\",\n" +
                    "            \"nameText\":\"名称\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"名称\"\n" +
                    "        }],\n" +
                    "        \"proportion\":\"2\",\n" +
                    "        \"isOneLine\":false\n" +
                    "    },{\n" +
                    "        \"name\":\"数量\",\n" +
                    "        \"id\":\"dish-count\",\n" +
                    "        \"idInfo\":\"dish-count1\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":4,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"lineBottom1\":false,\n" +
                    "            \"spaceTop1\":0,\n" +
                    "            \"font1\":\"\",\n" +
                    "            \"nameText\":\"数量\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"数量\"\n" +
                    "        }],\n" +
                    "        \"proportion\":\"1\"\n" +
                    "    },{\n" +
                    "        \"name\":\"单位\",\n" +
                    "        \"id\":\"dish-unit\",\n" +
                    "        \"idInfo\":\"dish-unit1\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":4,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"lineBottom1\":false,\n" +
                    "            \"spaceTop1\":0,\n" +
                    "            \"font1\":\"\",\n" +
                    "            \"nameText\":\"单位\"\n" +
                    "        },\n" +
                    "        \"show\":false,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"单位\"\n" +
                    "        }],\n" +
                    "        \"proportion\":\"1\"\n" +
                    "    },{\n" +
                    "        \"name\":\"单价\",\n" +
                    "        \"id\":\"dish-univalent\",\n" +
                    "        \"idInfo\":\"dish-univalent1\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":8,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"lineBottom1\":false,\n" +
                    "            \"spaceTop1\":0,\n" +
                    "            \"font1\":\"\",\n" +
                    "            \"nameText\":\"单价\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"单价\"\n" +
                    "        }],\n" +
                    "        \"proportion\":\"1\"\n" +
                    "    },{\n" +
                    "        \"name\":\"折后价\",\n" +
                    "        \"id\":\"dish-revisedPrice\",\n" +
                    "        \"idInfo\":\"dish-revisedPrice1\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":8,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"lineBottom1\":false,\n" +
                    "            \"spaceTop1\":0,\n" +
                    "            \"font1\":\"\",\n" +
                    "            \"nameText\":\"\"\n" +
                    "        },\n" +
                    "        \"show\":false,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"折后价\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"name\":\"小计\",\n" +
                    "        \"id\":\"dish-actualPrice\",\n" +
                    "        \"idInfo\":\"dish-actualPrice1\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":8,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"lineBottom1\":false,\n" +
                    "            \"spaceTop1\":0,\n" +
                    "            \"font1\":\"\",\n" +
                    "            \"nameText\":\"小计\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"小计\"\n" +
                    "        }],\n" +
                    "        \"proportion\":\"1\",\n" +
                    "        \"isOneLine\":false\n" +
                    "    }],\n" +
                    "    \"showNumber\":true,\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"id\":\"goods-code\",\n" +
                    "    \"orderId\":13,\n" +
                    "    \"name\":\"商品条码\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"left\",\n" +
                    "        \"lineBottom\":true,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":0\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"123123123123123123\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"dish-originalPrice\",\n" +
                    "    \"orderId\":14,\n" +
                    "    \"name\":\"原价\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"left\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"原价:\"\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"原价:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"30\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"dish-originalPriceSum\",\n" +
                    "    \"orderId\":15,\n" +
                    "    \"name\":\"原价小计\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"right\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"原价小计:\"\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"原价小计:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"30\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"dish-vipPrice\",\n" +
                    "    \"orderId\":16,\n" +
                    "    \"name\":\"会员价\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"left\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"会员价:\"\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"会员价:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"20\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"dish-discount\",\n" +
                    "    \"orderId\":17,\n" +
                    "    \"name\":\"优惠\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"left\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"优惠:\"\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"优惠:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"10\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"dish-weight\",\n" +
                    "    \"orderId\":18,\n" +
                    "    \"name\":\"皮重\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"left\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"皮重:\"\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"皮重:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"0.5kg\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"dish-comment\",\n" +
                    "    \"orderId\":19,\n" +
                    "    \"name\":\"口味/单品备注\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"left\",\n" +
                    "        \"lineBottom\":true,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":0\n" +
                    "    },\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"口味/单品备注:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"我是备注\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"comment\",\n" +
                    "    \"name\":\"整单备注\",\n" +
                    "    \"orderId\":20,\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"left\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"WH\",\n" +
                    "        \"nameText\":\"整单备注:\"\n" +
                    "    },\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"整单备注:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"我是整单备注\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"amount\",\n" +
                    "    \"name\":\"合计\",\n" +
                    "    \"orderId\":21,\n" +
                    "    \"isCMoldel\":true,\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"right\",\n" +
                    "        \"font\":\"\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"nameText\":\"合计:\"\n" +
                    "    },\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"合计:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"100\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"total-number\",\n" +
                    "    \"name\":\"件数\",\n" +
                    "    \"orderId\":22,\n" +
                    "    \"isCMoldel\":true,\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"right\",\n" +
                    "        \"font\":\"\",\n" +
                    "        \"lineBottom\":true,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"nameText\":0\n" +
                    "    },\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"共1件\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"id\":\"refund-dish\",\n" +
                    "    \"name\":\"已退商品\",\n" +
                    "    \"orderId\":23,\n" +
                    "    \"show\":true,\n" +
                    "    \"childs\":[{\n" +
                    "        \"id\":\"refund-list-name\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":28,\n" +
                    "            \"align\":\"left\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"nameText\":\"已退名称\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"已退商品\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"refund-list-count\",\n" +
                    "        \"tag\":\"td\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":20,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"nameText\":\"数量\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"数量\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"refund-list-name-variable\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":28,\n" +
                    "            \"align\":\"left\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"nameText\":\"西红柿\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"value\":\"西红柿\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"refund-list-count-variable\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":20,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"nameText\":\"-10\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"value\":\"10\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"refund-dish-reason\",\n" +
                    "        \"show\":true,\n" +
                    "        \"attrs\":{\n" +
                    "            \"lineBottom\":true,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"nameText\":\"退货原因:\"\n" +
                    "        },\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"退菜原因:\"\n" +
                    "        },{\n" +
                    "            \"value\":\"不好吃\"\n" +
                    "        }]\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"原价合计\",\n" +
                    "    \"orderId\":24,\n" +
                    "    \"id\":\"original-price\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"value\":\"原价合计:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"20\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"原价合计\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"赠送\",\n" +
                    "    \"orderId\":25,\n" +
                    "    \"id\":\"give-away\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"value\":\"赠送:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"1\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"赠送\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"优惠/折扣\",\n" +
                    "    \"orderId\":26,\n" +
                    "    \"id\":\"cost-list\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"value\":\"现金优惠:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"-8\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"优惠/折扣\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"抹零\",\n" +
                    "    \"id\":\"autoOddment\",\n" +
                    "    \"orderId\":27,\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"抹零:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"2\"\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"抹零:\"\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"应收\",\n" +
                    "    \"id\":\"receivable\",\n" +
                    "    \"orderId\":238,\n" +
                    "    \"show\":true,\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"right\",\n" +
                    "        \"font\":\"WH\",\n" +
                    "        \"lineBottom\":true,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"nameText\":\"应收:\"\n" +
                    "    },\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"应收:\"\n" +
                    "    },{\n" +
                    "        \"value\":220\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"name\":\"会员信息\",\n" +
                    "    \"id\":\"vip\",\n" +
                    "    \"orderId\":29,\n" +
                    "    \"show\":true,\n" +
                    "    \"childs\":[{\n" +
                    "        \"id\":\"vip-card\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":28,\n" +
                    "            \"align\":\"left\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"nameText\":\"会员卡号:\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"会员卡号:\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"vip-card1\",\n" +
                    "        \"tag\":\"td\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":20,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"536\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"vip-name\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":28,\n" +
                    "            \"align\":\"left\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"nameText\":\"会员名称:\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"会员名称:\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"vip-name1\",\n" +
                    "        \"tag\":\"td\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":20,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"孙悟空\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"vip-phone\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":28,\n" +
                    "            \"align\":\"left\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"nameText\":\"会员电话:\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"会员手机号:\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"vip-phone1\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":20,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":false,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"138****0000\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"vip-stored\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":28,\n" +
                    "            \"align\":\"left\",\n" +
                    "            \"lineBottom\":true,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\",\n" +
                    "            \"nameText\":\"会员储值余额:\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"会员储值余额:\"\n" +
                    "        }]\n" +
                    "    },{\n" +
                    "        \"id\":\"vip-stored1\",\n" +
                    "        \"attrs\":{\n" +
                    "            \"width\":20,\n" +
                    "            \"align\":\"right\",\n" +
                    "            \"lineBottom\":true,\n" +
                    "            \"spaceTop\":0,\n" +
                    "            \"font\":\"\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[{\n" +
                    "            \"text\":\"100\"\n" +
                    "        }]\n" +
                    "    }],\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0\n" +
                    "    }\n" +
                    "},{\n" +
                    "    \"name\":\"打印人\",\n" +
                    "    \"id\":\"printPerson\",\n" +
                    "    \"orderId\":30,\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"打印人:\"\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"打印人:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"张三\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"name\":\"打印时间\",\n" +
                    "    \"orderId\":31,\n" +
                    "    \"tag\":\"div\",\n" +
                    "    \"id\":\"printTime\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"打印时间:\"\n" +
                    "    },\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"打印时间:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"2017-10-2308:00:00\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"name\":\"单据号条形码\",\n" +
                    "    \"orderId\":32,\n" +
                    "    \"tag\":\"div\",\n" +
                    "    \"id\":\"barCode\",\n" +
                    "    \"attrs\":{\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"font\":\"\",\n" +
                    "        \"nameText\":\"\"\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"单据号条形码:\"\n" +
                    "    },{\n" +
                    "        \"value\":\"1234567890128\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"name\":\"自定义图片\",\n" +
                    "    \"id\":\"footer-img\",\n" +
                    "    \"orderId\":33,\n" +
                    "    \"attrs\":{\n" +
                    "        \"font\":\"\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"nameText\":\"\"\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"上传图片\"\n" +
                    "    }]\n" +
                    "},{\n" +
                    "    \"name\":\"自定义文字\",\n" +
                    "    \"id\":\"footer-words\",\n" +
                    "    \"orderId\":34,\n" +
                    "    \"attrs\":{\n" +
                    "        \"align\":\"center\",\n" +
                    "        \"font\":\"\",\n" +
                    "        \"lineBottom\":false,\n" +
                    "        \"spaceTop\":0,\n" +
                    "        \"nameText\":\"\"\n" +
                    "    },\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[{\n" +
                    "        \"text\":\"\"\n" +
                    "    }]\n" +
                    "}]");
            // nextInt(9999) yields a value from 0 to 9998 inclusive, used as the server id of this
            // in-memory scheme; nothing here compares it with server_id values already stored, and
            // 0 is among the possible results.
            int num = new Random().nextInt(9999);
            customBillPrint.setServerId(num);
        }else if (type.equals("refund")){
            // Fallback for refund, built like the advance_statement branch: a new CustomBillPrint
            // carrying only a random serverId and its own layout json, with no local id taken from
            // getMaxId.
            customBillPrint = new CustomBillPrint();
            // Same range as above, 0 to 9998. The server id is set before the json in this branch,
            // the reverse of the advance_statement branch; both values are set before the object
            // is returned, so the order has no effect.
            int num = new Random().nextInt(9999);
            customBillPrint.setServerId(num);
            // Refund layout in the same block format: a title block with the text 退款单, refund and
            // original bill number lines, a goods table whose columns set lineBottom1, a refund
            // amount, a total quantity, the refund method list, and a vip block whose rows, points
            // lines included, are all hidden, followed by a hidden print-person line, a print
            // time, a shown barcode and hidden footer blocks.
            customBillPrint.setJson("[\n" +
                    "  {\n" +
                    "    \"name\": \"自定义图片\",\n" +
                    "    \"id\": \"title-img\",\n" +
                    "    \"attrs\": {\n" +
                    "      \"font\": \"\",\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"nameText\": \"\"\n" +
                    "    },\n" +
                    "    \"orderId\": 1,\n" +
                    "    \"show\": false,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"上传图片\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"店铺名称\",\n" +
                    "    \"orderId\": 2,\n" +
                    "    \"attrs\": {\n" +
                    "      \"align\": \"center\",\n" +
                    "      \"font\": \"WH\",\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"nameText\": 0\n" +
                    "    },\n" +
                    "    \"id\": \"title-store-name\",\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"value\": \"店铺名称\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"单据名称\",\n" +
                    "    \"id\": \"title-name\",\n" +
                    "    \"orderId\": 3,\n" +
                    "    \"attrs\": {\n" +
                    "      \"align\": \"center\",\n" +
                    "      \"font\": \"WH\",\n" +
                    "      \"lineBottom\": true,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"nameText\": \"退款单\"\n" +
                    "    },\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"退款单\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"序号\",\n" +
                    "    \"orderId\": 4,\n" +
                    "    \"id\": \"base-table\",\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"序号:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"2000\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"font\": \"WH\",\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"nameText\": 0\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"人数\",\n" +
                    "    \"orderId\": 5,\n" +
                    "    \"id\": \"base-number\",\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"人数:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": 2\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"人数:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"结账时间\",\n" +
                    "    \"orderId\": 6,\n" +
                    "    \"id\": \"base-time\",\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"结账时间:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"2017-03-09 08:00:00\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"结账时间:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"打印时间\",\n" +
                    "    \"orderId\": 7,\n" +
                    "    \"id\": \"reprint-time\",\n" +
                    "    \"show\": false,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"打印时间:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"2017-03-10 08:00:00\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"打印时间:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"收款员\",\n" +
                    "    \"id\": \"base-operator\",\n" +
                    "    \"orderId\": 8,\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"收款员:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"张三(zhangsan)\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"收款员:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"退单号\",\n" +
                    "    \"orderId\": 9,\n" +
                    "    \"id\": \"base-refund-number\",\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"退单单号:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"3132312323\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"退单单号:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"账单号\",\n" +
                    "    \"orderId\": 10,\n" +
                    "    \"id\": \"base-bill-number\",\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"账单号:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"3132312323\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"原单号:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"导购员\",\n" +
                    "    \"id\": \"shopping-guide\",\n" +
                    "    \"orderId\": 11,\n" +
                    "    \"show\": false,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"导购员:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"示例导购\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": true,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"导购员:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"pos号\",\n" +
                    "    \"id\": \"base-pos-number\",\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": true,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"POS号:\"\n" +
                    "    },\n" +
                    "    \"orderId\": 12,\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"POS号:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"3132312323\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"id\": \"dish-goods\",\n" +
                    "    \"orderId\": 13,\n" +
                    "    \"childs\": [\n" +
                    "      {\n" +
                    "        \"name\": \"名称\",\n" +
                    "        \"id\": \"dish-name\",\n" +
                    "        \"idInfo\": \"dish-name1\",\n" +
                    "        \"isBarCode\": false,\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 14,\n" +
                    "          \"align\": \"left\",\n" +
                    "          \"lineBottom1\": true,\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"spaceTop1\": 0,\n" +
                    "          \"font1\": \"\",\n" +
                    "          \"nameText\": \"名称\"\n" +
                    "        },\n" +
                    "        \"show\": true,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"名称\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\": \"2\",\n" +
                    "        \"isOneLine\": false\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\": \"数量\",\n" +
                    "        \"id\": \"dish-count\",\n" +
                    "        \"idInfo\": \"dish-count1\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 4,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"lineBottom1\": true,\n" +
                    "          \"spaceTop1\": 0,\n" +
                    "          \"font1\": \"\",\n" +
                    "          \"nameText\": \"数量\"\n" +
                    "        },\n" +
                    "        \"show\": true,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"数量\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\": \"1\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\": \"单位\",\n" +
                    "        \"id\": \"dish-unit\",\n" +
                    "        \"idInfo\": \"dish-unit1\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 4,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"lineBottom1\": true,\n" +
                    "          \"spaceTop1\": 0,\n" +
                    "          \"font1\": \"\",\n" +
                    "          \"nameText\": \"单位\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"单位\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\": \"1\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\": \"单价\",\n" +
                    "        \"id\": \"dish-univalent\",\n" +
                    "        \"idInfo\": \"dish-univalent1\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 8,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"lineBottom1\": true,\n" +
                    "          \"spaceTop1\": 0,\n" +
                    "          \"font1\": \"\",\n" +
                    "          \"nameText\": \"单价\"\n" +
                    "        },\n" +
                    "        \"show\": true,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"单价\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\": \"1\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\": \"折后价\",\n" +
                    "        \"id\": \"dish-revisedPrice\",\n" +
                    "        \"idInfo\": \"dish-revisedPrice1\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 8,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"lineBottom1\": false,\n" +
                    "          \"spaceTop1\": 0,\n" +
                    "          \"font1\": \"\",\n" +
                    "          \"nameText\": \"\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"折后价\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\": \"小计\",\n" +
                    "        \"id\": \"dish-actualPrice\",\n" +
                    "        \"idInfo\": \"dish-actualPrice1\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 8,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"lineBottom1\": true,\n" +
                    "          \"spaceTop1\": 0,\n" +
                    "          \"font1\": \"\",\n" +
                    "          \"nameText\": \"小计\"\n" +
                    "        },\n" +
                    "        \"show\": true,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"小计\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\": \"1\",\n" +
                    "        \"isOneLine\": false\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"showNumber\": true,\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"lineBottom1\": true\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"id\": \"goods-code\",\n" +
                    "    \"orderId\": 13,\n" +
                    "    \"name\": \"商品条码\",\n" +
                    "    \"attrs\": {\n" +
                    "      \"align\": \"left\",\n" +
                    "      \"lineBottom\": true,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": 0\n" +
                    "    },\n" +
                    "    \"show\": false,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"123123123123123123\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"退款金额\",\n" +
                    "    \"orderId\": 14,\n" +
                    "    \"id\": \"refund-price\",\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"value\": \"退款金额:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"20\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"WH\",\n" +
                    "      \"nameText\": \"退款金额\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"合计数量\",\n" +
                    "    \"orderId\": 15,\n" +
                    "    \"id\": \"amount\",\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"value\": \"合计数量:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"1\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"合计数量:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"退款方式\",\n" +
                    "    \"orderId\": 16,\n" +
                    "    \"show\": true,\n" +
                    "    \"id\": \"pay-list\",\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"value\": \"现金:200\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": true,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"退款方式:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"会员信息\",\n" +
                    "    \"id\": \"vip\",\n" +
                    "    \"orderId\": 17,\n" +
                    "    \"show\": true,\n" +
                    "    \"childs\": [\n" +
                    "      {\n" +
                    "        \"id\": \"vip-card\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 28,\n" +
                    "          \"align\": \"left\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"nameText\": \"会员卡号:\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"会员卡号:\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-card1\",\n" +
                    "        \"tag\": \"td\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 20,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"536\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-name\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 28,\n" +
                    "          \"align\": \"left\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"nameText\": \"会员名称:\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"会员名称:\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-name1\",\n" +
                    "        \"tag\": \"td\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 20,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"孙悟空\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-phone\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 28,\n" +
                    "          \"align\": \"left\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"nameText\": \"会员电话:\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"会员手机号:\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-phone1\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 20,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"138****0000\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-stored\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 28,\n" +
                    "          \"align\": \"left\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"nameText\": \"会员储值余额:\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"会员储值余额:\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-stored1\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 20,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"100\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-points-change\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 28,\n" +
                    "          \"align\": \"left\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"nameText\": \"积分变动:\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"积分变动:\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-points-change1\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 20,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": false,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"5\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-points\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 28,\n" +
                    "          \"align\": \"left\",\n" +
                    "          \"lineBottom\": true,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\",\n" +
                    "          \"nameText\": \"积分余额:\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"积分余额:\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\": \"vip-points1\",\n" +
                    "        \"attrs\": {\n" +
                    "          \"width\": 20,\n" +
                    "          \"align\": \"right\",\n" +
                    "          \"lineBottom\": true,\n" +
                    "          \"spaceTop\": 0,\n" +
                    "          \"font\": \"\"\n" +
                    "        },\n" +
                    "        \"show\": false,\n" +
                    "        \"text\": [\n" +
                    "          {\n" +
                    "            \"text\": \"10\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"打印人\",\n" +
                    "    \"id\": \"printPerson\",\n" +
                    "    \"orderId\": 18,\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"打印人:\"\n" +
                    "    },\n" +
                    "    \"show\": false,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"打印人:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"张三\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"打印时间\",\n" +
                    "    \"orderId\": 19,\n" +
                    "    \"tag\": \"div\",\n" +
                    "    \"id\": \"printTime\",\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"打印时间:\"\n" +
                    "    },\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"打印时间:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"2017-10-2308:00:00\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"单据号条形码\",\n" +
                    "    \"orderId\": 20,\n" +
                    "    \"tag\": \"div\",\n" +
                    "    \"id\": \"barCode\",\n" +
                    "    \"attrs\": {\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"font\": \"\",\n" +
                    "      \"nameText\": \"\"\n" +
                    "    },\n" +
                    "    \"show\": true,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"单据号条形码:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\": \"1234567890128\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"自定义图片\",\n" +
                    "    \"id\": \"footer-img\",\n" +
                    "    \"orderId\": 21,\n" +
                    "    \"attrs\": {\n" +
                    "      \"font\": \"\",\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"nameText\": \"\"\n" +
                    "    },\n" +
                    "    \"show\": false,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"上传图片\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\": \"自定义文字\",\n" +
                    "    \"id\": \"footer-words\",\n" +
                    "    \"orderId\": 22,\n" +
                    "    \"attrs\": {\n" +
                    "      \"align\": \"center\",\n" +
                    "      \"font\": \"\",\n" +
                    "      \"lineBottom\": false,\n" +
                    "      \"spaceTop\": 0,\n" +
                    "      \"nameText\": \"\"\n" +
                    "    },\n" +
                    "    \"show\": false,\n" +
                    "    \"text\": [\n" +
                    "      {\n" +
                    "        \"text\": \"\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  }\n" +
                    "]");
        } else if(type.equals("clear_food")){
            // Fallback for clear_food, built the same way as the other two: a new object with only
            // a random serverId and a layout json, and no stored id.
            customBillPrint = new CustomBillPrint();
            int num = new Random().nextInt(9999);
            // Again a value from 0 to 9998 from nextInt(9999), not checked against stored server
            // ids.
            customBillPrint.setServerId(num);
            // clear_food layout in the same block format, but with no header image block: a title
            // block with the text 客单, serial, bill number and time lines, a goods table whose
            // visible columns are name, count and subtotal, a taste line, a whole-order comment
            // and a hidden total-amount block. Unlike the other two layouts it has no barcode,
            // print person or footer blocks.
            customBillPrint.setJson("[\n" +
                    "  {\n" +
                    "    \"name\":\"店铺名称\",\n" +
                    "    \"orderId\":1,\n" +
                    "    \"attrs\":{\n" +
                    "      \"align\":\"center\",\n" +
                    "      \"font\":\"WH\",\n" +
                    "      \"lineBottom\":false,\n" +
                    "      \"spaceTop\":0,\n" +
                    "      \"nameText\":0\n" +
                    "    },\n" +
                    "    \"id\":\"title-store-name\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[\n" +
                    "      {\n" +
                    "        \"value\":\"店铺名称\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\":\"单据名称\",\n" +
                    "    \"id\":\"title-name\",\n" +
                    "    \"orderId\":2,\n" +
                    "    \"attrs\":{\n" +
                    "      \"align\":\"center\",\n" +
                    "      \"font\":\"WH\",\n" +
                    "      \"lineBottom\":false,\n" +
                    "      \"spaceTop\":0,\n" +
                    "      \"nameText\":\"客单\"\n" +
                    "    },\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[\n" +
                    "      {\n" +
                    "        \"text\":\"客单\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\":\"序号/桌台\",\n" +
                    "    \"orderId\":3,\n" +
                    "    \"id\":\"base-table\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[\n" +
                    "      {\n" +
                    "        \"text\":\"序号:\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\":\"01\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\":{\n" +
                    "      \"lineBottom\":false,\n" +
                    "      \"font\":\"WH\",\n" +
                    "      \"spaceTop\":0,\n" +
                    "      \"nameText\":0\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\":\"单号\",\n" +
                    "    \"orderId\":4,\n" +
                    "    \"id\":\"base-bill-number\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[\n" +
                    "      {\n" +
                    "        \"text\":\"单号: \"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\":\"0012101011158000001\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\":{\n" +
                    "      \"lineBottom\":false,\n" +
                    "      \"spaceTop\":0,\n" +
                    "      \"font\":\"\",\n" +
                    "      \"nameText\":\"单号:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\":\"时间\",\n" +
                    "    \"orderId\":5,\n" +
                    "    \"id\":\"creatOrderTime\",\n" +
                    "    \"show\":false,\n" +
                    "    \"text\":[\n" +
                    "      {\n" +
                    "        \"text\":\"时间: \"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\":\"2021-01-01 11:58:00\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\":{\n" +
                    "      \"lineBottom\":false,\n" +
                    "      \"spaceTop\":0,\n" +
                    "      \"font\":\"\",\n" +
                    "      \"nameText\":\"时间:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\":\"订单时间\",\n" +
                    "    \"orderId\":6,\n" +
                    "    \"id\":\"produceOrderTime\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[\n" +
                    "      {\n" +
                    "        \"text\":\"订单时间: \"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\":\"2021-01-01 11:58:00\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\":{\n" +
                    "      \"lineBottom\":false,\n" +
                    "      \"spaceTop\":0,\n" +
                    "      \"font\":\"\",\n" +
                    "      \"nameText\":\"订单时间:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"name\":\"用餐人数\",\n" +
                    "    \"orderId\":7,\n" +
                    "    \"id\":\"base-number\",\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[\n" +
                    "      {\n" +
                    "        \"text\":\"用餐人数: \"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\":\"4人\"\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\":{\n" +
                    "      \"lineBottom\":true,\n" +
                    "      \"spaceTop\":0,\n" +
                    "      \"font\":\"\",\n" +
                    "      \"nameText\":\"用餐人数:\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"id\":\"dish-goods\",\n" +
                    "    \"orderId\":8,\n" +
                    "    \"childs\":[\n" +
                    "      {\n" +
                    "        \"name\":\"名称\",\n" +
                    "        \"id\":\"dish-name\",\n" +
                    "        \"idInfo\":\"dish-name1\",\n" +
                    "        \"isBarCode\":false,\n" +
                    "        \"attrs\":{\n" +
                    "          \"width\":14,\n" +
                    "          \"align\":\"left\",\n" +
                    "          \"lineBottom1\":false,\n" +
                    "          \"lineBottom\":false,\n" +
                    "          \"spaceTop\":0,\n" +
                    "          \"font\":\"\",\n" +
                    "          \"spaceTop1\":0,\n" +
                    "          \"font1\":\"WH\",\n" +
                    "          \"nameText\":\"名称\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[\n" +
                    "          {\n" +
                    "            \"text\":\"名称\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\":\"2\",\n" +
                    "        \"isOneLine\":false\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\":\"数量\",\n" +
                    "        \"id\":\"dish-count\",\n" +
                    "        \"idInfo\":\"dish-count1\",\n" +
                    "        \"attrs\":{\n" +
                    "          \"width\":4,\n" +
                    "          \"align\":\"right\",\n" +
                    "          \"lineBottom\":false,\n" +
                    "          \"spaceTop\":0,\n" +
                    "          \"font\":\"\",\n" +
                    "          \"lineBottom1\":false,\n" +
                    "          \"spaceTop1\":0,\n" +
                    "          \"font1\":\"WH\",\n" +
                    "          \"nameText\":\"数量\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[\n" +
                    "          {\n" +
                    "            \"text\":\"数量\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\":\"1\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\":\"单位\",\n" +
                    "        \"id\":\"dish-unit\",\n" +
                    "        \"idInfo\":\"dish-unit1\",\n" +
                    "        \"attrs\":{\n" +
                    "          \"width\":4,\n" +
                    "          \"align\":\"right\",\n" +
                    "          \"lineBottom\":false,\n" +
                    "          \"spaceTop\":0,\n" +
                    "          \"font\":\"\",\n" +
                    "          \"lineBottom1\":false,\n" +
                    "          \"spaceTop1\":0,\n" +
                    "          \"font1\":\"WH\",\n" +
                    "          \"nameText\":\"单位\"\n" +
                    "        },\n" +
                    "        \"show\":false,\n" +
                    "        \"text\":[\n" +
                    "          {\n" +
                    "            \"text\":\"单位\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\":\"1\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\":\"单价\",\n" +
                    "        \"id\":\"dish-univalent\",\n" +
                    "        \"idInfo\":\"dish-univalent1\",\n" +
                    "        \"attrs\":{\n" +
                    "          \"width\":8,\n" +
                    "          \"align\":\"right\",\n" +
                    "          \"lineBottom\":false,\n" +
                    "          \"spaceTop\":0,\n" +
                    "          \"font\":\"\",\n" +
                    "          \"lineBottom1\":false,\n" +
                    "          \"spaceTop1\":0,\n" +
                    "          \"font1\":\"\",\n" +
                    "          \"nameText\":\"单价\"\n" +
                    "        },\n" +
                    "        \"show\":false,\n" +
                    "        \"text\":[\n" +
                    "          {\n" +
                    "            \"text\":\"单价\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\":\"1\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\":\"金额\",\n" +
                    "        \"id\":\"price\",\n" +
                    "        \"idInfo\":\"price1\",\n" +
                    "        \"attrs\":{\n" +
                    "          \"width\":8,\n" +
                    "          \"align\":\"right\",\n" +
                    "          \"lineBottom\":false,\n" +
                    "          \"spaceTop\":0,\n" +
                    "          \"font\":\"\",\n" +
                    "          \"lineBottom1\":false,\n" +
                    "          \"spaceTop1\":0,\n" +
                    "          \"font1\":\"\",\n" +
                    "          \"nameText\":\"\"\n" +
                    "        },\n" +
                    "        \"show\":false,\n" +
                    "        \"text\":[\n" +
                    "          {\n" +
                    "            \"text\":\"金额\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"name\":\"小计\",\n" +
                    "        \"id\":\"dish-actualPrice\",\n" +
                    "        \"idInfo\":\"dish-actualPrice1\",\n" +
                    "        \"attrs\":{\n" +
                    "          \"width\":8,\n" +
                    "          \"align\":\"right\",\n" +
                    "          \"lineBottom\":false,\n" +
                    "          \"spaceTop\":0,\n" +
                    "          \"font\":\"\",\n" +
                    "          \"lineBottom1\":false,\n" +
                    "          \"spaceTop1\":0,\n" +
                    "          \"font1\":\"WH\",\n" +
                    "          \"nameText\":\"小计\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[\n" +
                    "          {\n" +
                    "            \"text\":\"小计\"\n" +
                    "          }\n" +
                    "        ],\n" +
                    "        \"proportion\":\"1\",\n" +
                    "        \"isOneLine\":false\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"showNumber\":false,\n" +
                    "    \"attrs\":{\n" +
                    "      \"lineBottom\":false,\n" +
                    "      \"spaceTop\":0\n" +
                    "    }\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"id\":\"dish-taste\",\n" +
                    "    \"orderId\":9,\n" +
                    "    \"name\":\"口味\",\n" +
                    "    \"attrs\":{\n" +
                    "      \"align\":\"left\",\n" +
                    "      \"lineBottom\":true,\n" +
                    "      \"spaceTop\":0,\n" +
                    "      \"font\":\"H\",\n" +
                    "      \"nameText\":0\n" +
                    "    },\n" +
                    "    \"show\":true,\n" +
                    "    \"text\":[\n" +
                    "      {\n" +
                    "        \"text\":\"口味: \"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"value\":\"加肉、微辣、不加香菜、不加葱花\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                "  {\n" +
                "    \"id\":\"comment\",\n" +
                "    \"name\":\"整单备注\",\n" +
                "    \"orderId\":10,\n" +
                "    \"attrs\":{\n" +
                "      \"align\":\"left\",\n" +
                "      \"lineBottom\":false,\n" +
                "      \"spaceTop\":0,\n" +
                "      \"font\":\"H\",\n" +
                "      \"nameText\":\"整单备注:\"\n" +
                "    },\n" +
                "    \"show\":true,\n" +
                "    \"text\":[\n" +
                "      {\n" +
                "        \"text\":\"整单备注:\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"value\":\"打包\"\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                    "  {\n" +
                    "    \"id\":\"dish-price\",\n" +
                    "    \"name\":\"合计金额\",\n" +
                    "    \"orderId\":11,\n" +
                    "    \"show\":false,\n" +
                    "    \"childs\":[\n" +
                    "      {\n" +
                    "        \"id\":\"dish-price-name\",\n" +
                    "        \"attrs\":{\n" +
                    "          \"width\":32,\n" +
                    "          \"align\":\"left\",\n" +
                    "          \"lineBottom\":false,\n" +
                    "          \"spaceTop\":0,\n" +
                    "          \"font\":\"\",\n" +
                    "          \"nameText\":\"金额合计\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[\n" +
                    "          {\n" +
                    "            \"text\":\"合计金额\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"id\":\"dish-price-price\",\n" +
                    "        \"attrs\":{\n" +
                    "          \"width\":32,\n" +
                    "          \"align\":\"right\",\n" +
                    "          \"lineBottom\":false,\n" +
                    "          \"spaceTop\":0,\n" +
                    "          \"font\":\"\",\n" +
                    "          \"nameText\":\"13.00\"\n" +
                    "        },\n" +
                    "        \"show\":true,\n" +
                    "        \"text\":[\n" +
                    "          {\n" +
                    "            \"text\":\"13.00\"\n" +
                    "          }\n" +
                    "        ]\n" +
                    "      }\n" +
                    "    ],\n" +
                    "    \"attrs\":{\n" +
                    "      \"lineBottom\":false,\n" +
                    "      \"spaceTop\":0\n" +
                    "    }\n" +
                    "  }\n" +
                    "]");
        }

        // Null when no stored row qualified and type names none of the three built-in layouts. A
        // null type reaches type.equals above and throws NullPointerException instead of
        // returning.
        return customBillPrint;
    }

    /**
     *  根据打印机序号code 获取 自定义小票的配置
     */
    public List<CustomBillPrint> getInfoByPrinterCode(String printerCode) {
        // Collects every state-0, non-deleted scheme whose printerCode equals the argument
        // exactly, in whatever order SQLite yields them. The list is created up front and returned
        // as is when nothing matches, so callers get an empty list, not null. It calls neither
        // open() nor closeclose(), so the connection must be open on entry. The try has no catch:
        // a query or mapping exception propagates, after finally has closed the cursor.
        Cursor cursor = null;
        List<CustomBillPrint> customBillPrints = new ArrayList<>();
        try {
            cursor = mDb.rawQuery("select * from custom_bill_print where printerCode = ? and state = 0 and isDeleted = 0", new String[]{printerCode});

            if (cursor != null) {
                cursor.moveToFirst();
                // On an empty result isAfterLast is already true and the body never runs;
                // otherwise each pass maps the current row with constrcEntity and moveToNext
                // advances until the cursor passes the last row.
                while (!cursor.isAfterLast() ) {
                    CustomBillPrint customBillPrint = constrcEntity(cursor);
                    customBillPrints.add(customBillPrint);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Each element is a full row mapped by constrcEntity, not a reset copy, so ids and server
        // ids are as stored.
        return customBillPrints;
    }

    /**
     * 根据id删除自定义小票方案
     */
    public boolean deleteById(int id){
        // Deletes every row whose id equals the argument and reports true when execSQL completes,
        // false when it throws. An id with no row is not an error, so the result is still true. On
        // failure the message goes to LogUtil.D and the exception itself is dropped; the return
        // inside catch still runs finally, so closeclose() is called on both outcomes.
        boolean result = false;
        open();
        try {
            String sql = "delete from custom_bill_print where id =? ";
            // The id is bound as its decimal string, for example 7 becomes "7"; with duplicate ids
            // every matching row is removed, not only the one getInfoByID would return.
            mDb.execSQL(sql,new Object[]{String.valueOf(id)});
        }catch (Exception e){
            LogUtil.D("删除自定义小票方案失败！！！");
            return result;
        }finally {
            closeclose();
        }
        result = true;
        return result;
    }

    @Override
    public boolean checkCode(String type) {
        return false;
    }

    /**
     * 根据类型获取自定义小票
     */
    public List<CustomBillPrint> getInfoByType(String type) {

        // Returns every state-0, non-deleted scheme of the type, sorted by server_id descending
        // and, among equal server ids, by id ascending. Example: rows with (server_id, id) of (5,
        // 9), (0, 4) and (5, 2) come back as (5, 2), (5, 9), (0, 4), so rows with server_id 0,
        // such as copies from constrcNormalEntity, come after any with a positive server id. Like
        // getInfoByPrinterCode it needs an open connection, returns an empty list on no match, and
        // closes the cursor in finally.
        Cursor cursor = null;
        List<CustomBillPrint> customBillPrints = new ArrayList<>();
        try {
            // type + "" makes a null type into the text null, which matches only rows whose type
            // column holds that exact text.
            cursor = mDb.rawQuery("select * from custom_bill_print where type = ? and state = 0 and isDeleted = 0 order by server_id DESC, id ASC", new String[]{type + ""});

            if (cursor != null) {
                cursor.moveToFirst();
                // Same walk as in getInfoByPrinterCode: constrcEntity maps each row, and the list
                // keeps the order set by the ORDER BY clause.
                while (!cursor.isAfterLast() ) {
                    CustomBillPrint customBillPrint = constrcEntity(cursor);
                    customBillPrints.add(customBillPrint);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return customBillPrints;
    }
}
