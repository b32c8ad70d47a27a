/*
 * Reads and changes printer settings kept in LocalPrintTable. selectAData reads the full column
 * set and maps it through getLocalPrinterSetting, while selectLocalPrinterPaper reads only the
 * code, paper type, enable and IsAd values. Each update method writes one or two columns. All
 * three update methods and selectLocalPrinterPaper address only the row whose ID is 1. selectAData
 * is the only method here that calls open() before querying and closeclose() afterwards; the
 * others use the inherited mDb directly. Insert and the remaining interface methods return 0,
 * false or null without touching the database.
 */
package com.obberia.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.LocalPrinterSetting;

public class LocalPrinterSettingDB extends BaseDB implements BaseDB.BaseDBInterface{
    public LocalPrinterSettingDB(Context ctxt) {
        super(ctxt);
    }
    public long insertAData(Object obj) {
        return 0;
    }

    @Override
    public boolean updateAData(Object obj) {
        return false;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public boolean checkCode(String id) {
        return false;
    }

    @Override
    public Object selectAData(Object obj) { //查询和打印方式相关的
        // This query, unlike selectLocalPrinterPaper, has no ID filter and reads every row of
        // LocalPrintTable.
        open();
        Cursor cursor = null;
        cursor = mDb.rawQuery("select ID, TopFistCol, BottomFirstCol, BottomSecondCol, BottomThirdCol, UseBillPrint, BillPrint, UseGetGoods, GetGoodsNum, UseMemMon, MemMonNum, UseChangeWaiter, ChangeWaiterNum,SaleDetailNum, PaperType, OutState, PrintKind, OutNum, InNum, IsGoodsNumber, IsGoodsUnitPrice, IsPhone, IsAddress, IsAd, ReceiptWidth, GoodsNameWidth, GoodsNumWidth, GoodsUnitWidth, HintWidth, ZhaolingWidth, MoneyWidth, enable, Code from LocalPrintTable" ,
    new String[] {});

        // Each row read replaces object, so the result is the last row the cursor returns. With no
        // rows, the fresh LocalPrinterSetting created here is returned, never null.
        LocalPrinterSetting object = new LocalPrinterSetting();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                object = getLocalPrinterSetting(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        closeclose();
        return object;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * Maps the row the cursor currently points at. The cursor must be positioned on a row, and its
     * select list must include every column named here, or getColumnIndexOrThrow throws
     * IllegalArgumentException. TopFistCol, the three Bottom columns, UseBillPrint, UseGetGoods,
     * UseMemMon, UseChangeWaiter, OutState, PrintKind and Code are read as strings; all other
     * columns are read as ints.
     */
    private LocalPrinterSetting getLocalPrinterSetting(Cursor cursor) {
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();
        localPrinterSetting.setTopFistCol(cursor.getString(cursor.getColumnIndexOrThrow("TopFistCol")));
        localPrinterSetting.setBottomFirstCol(cursor.getString(cursor.getColumnIndexOrThrow("BottomFirstCol")));
        localPrinterSetting.setBottomSecondCol(cursor.getString(cursor.getColumnIndexOrThrow("BottomSecondCol")));
        localPrinterSetting.setBottomThirdCol(cursor.getString(cursor.getColumnIndexOrThrow("BottomThirdCol")));
        localPrinterSetting.setUseBillPrint(cursor.getString(cursor.getColumnIndexOrThrow("UseBillPrint")));
        localPrinterSetting.setBillPrint(cursor.getInt(cursor.getColumnIndexOrThrow("BillPrint")));
        localPrinterSetting.setUseGetGoods(cursor.getString(cursor.getColumnIndexOrThrow("UseGetGoods")));
        localPrinterSetting.setGetGoodsNum(cursor.getInt(cursor.getColumnIndexOrThrow("GetGoodsNum")));
        localPrinterSetting.setUseMemMon(cursor.getString(cursor.getColumnIndexOrThrow("UseMemMon")));
        localPrinterSetting.setMemMonNum(cursor.getInt(cursor.getColumnIndexOrThrow("MemMonNum")));
        localPrinterSetting.setUseChangeWaiter(cursor.getString(cursor.getColumnIndexOrThrow("UseChangeWaiter")));
        localPrinterSetting.setChangeWaiterNum(cursor.getInt(cursor.getColumnIndexOrThrow("ChangeWaiterNum")));
        localPrinterSetting.setSaleDetailNum(cursor.getInt(cursor.getColumnIndexOrThrow("SaleDetailNum")));
        localPrinterSetting.setPaperType(cursor.getInt(cursor.getColumnIndexOrThrow("PaperType")));
        localPrinterSetting.setOutState(cursor.getString(cursor.getColumnIndexOrThrow("OutState")));
        localPrinterSetting.setPrintKind(cursor.getString(cursor.getColumnIndexOrThrow("PrintKind")));
        localPrinterSetting.setOutNum(cursor.getInt(cursor.getColumnIndexOrThrow("OutNum")));
        localPrinterSetting.setInNum(cursor.getInt(cursor.getColumnIndexOrThrow("InNum")));
        localPrinterSetting.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));

        localPrinterSetting.setIsGoodsNumber(cursor.getInt(cursor.getColumnIndexOrThrow("IsGoodsNumber")));
        localPrinterSetting.setIsGoodsUnitPrice(cursor.getInt(cursor.getColumnIndexOrThrow("IsGoodsUnitPrice")));
        localPrinterSetting.setIsPhone(cursor.getInt(cursor.getColumnIndexOrThrow("IsPhone")));
        localPrinterSetting.setIsAddress(cursor.getInt(cursor.getColumnIndexOrThrow("IsAddress")));
        localPrinterSetting.setIsAd(cursor.getInt(cursor.getColumnIndexOrThrow("IsAd")));
        localPrinterSetting.setReceiptWidth(cursor.getInt(cursor.getColumnIndexOrThrow("ReceiptWidth")));
        localPrinterSetting.setGoodsNameWidth(cursor.getInt(cursor.getColumnIndexOrThrow("GoodsNameWidth")));
        localPrinterSetting.setGoodsNumWidth(cursor.getInt(cursor.getColumnIndexOrThrow("GoodsNumWidth")));
        localPrinterSetting.setGoodsUnitWidth(cursor.getInt(cursor.getColumnIndexOrThrow("GoodsUnitWidth")));
        localPrinterSetting.setHintWidth(cursor.getInt(cursor.getColumnIndexOrThrow("HintWidth")));
        localPrinterSetting.setZhaolingWidth(cursor.getInt(cursor.getColumnIndexOrThrow("ZhaolingWidth")));
        localPrinterSetting.setMoneyWidth(cursor.getInt(cursor.getColumnIndexOrThrow("MoneyWidth")));
        localPrinterSetting.setEnable(cursor.getInt(cursor.getColumnIndexOrThrow("enable")));
        localPrinterSetting.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));

        return localPrinterSetting;

    }

    /**
     * Overwrites TopFistCol of row ID 1 only. If that row does not exist, nothing changes and no
     * error is raised.
     */
    public void updateNameData(String s){
        mDb.execSQL("update LocalPrintTable set TopFistCol=? where ID= 1" ,
                new Object[]{s});
    }
    /**
     * The paper type is bound as its decimal text, so 2 becomes "2". Only row ID 1 is changed.
     */
    public void updatePaperTypeData(int paperType){
        mDb.execSQL("update LocalPrintTable set PaperType=? where ID= 1" ,
                new Object[]{String.valueOf(paperType)});
    }

    /**
     * Sets PaperType and IsAd in one statement on row ID 1, so within that row both change or
     * neither does.
     */
    public void updatePaperTypeData(int types,int isAd ){
        mDb.execSQL("update LocalPrintTable set PaperType=?,IsAd =? where ID= 1" ,
                new Object[]{String.valueOf(types),String.valueOf(isAd)});
    }
    /**
     * Reads only four columns of row ID 1 into a new LocalPrinterSetting, and every other field
     * keeps whatever the new object starts with. If row 1 is missing, the loop does not run and
     * that untouched object is returned rather than null.
     */
    public LocalPrinterSetting selectLocalPrinterPaper(){
        Cursor cursor = null;
        LocalPrinterSetting localPrinterSetting = new LocalPrinterSetting();
        try {
            cursor = mDb.rawQuery("select Code,PaperType,enable,IsAd from LocalPrintTable where ID = 1",
                    new String[] {});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    localPrinterSetting.setCode(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                    localPrinterSetting.setPaperType(cursor.getInt(cursor.getColumnIndexOrThrow("PaperType")));
                    localPrinterSetting.setIsAd(cursor.getInt(cursor.getColumnIndexOrThrow("IsAd")));
                    localPrinterSetting.setEnable(cursor.getInt(cursor.getColumnIndexOrThrow("enable")));
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup inside the loop
            // throws.
            if (cursor != null){
                cursor.close();
            }
        }
        return localPrinterSetting;
    }

}
