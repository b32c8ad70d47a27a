/*
 * Writes, rewrites and reads rows of the cashdztbl table, each one a Cashdztbl holding per-cashier
 * counts and amounts plus BeginDate, EndDate, Shift, YWDate and an isUpload flag. insertAData and
 * updateAData map the entity's getters onto columns, and every read runs a select and turns each
 * cursor row into a Cashdztbl through constrcEntity. updateAData locates its rows by BeginDate, so
 * BeginDate acts as the key for rewrites. getCashdztblNormal returns only rows whose isUpload is
 * 0. Only insertAData calls BaseDB's open() and closeclose(); the other methods use mDb as they
 * find it.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.Cashdztbl;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对班次进行操作
 */
public class CashdztblDB extends BaseDB  implements BaseDB.BaseDBInterface {

        //收银员实际交款表
        public CashdztblDB(Context context) {
            super(context);
        }

        @Override
        public long insertAData(Object entity) {
            // The cast comes after open(), so a wrong entity type throws ClassCastException once
            // open() has run and before closeclose() is reached.
            open();
            Cashdztbl cashdztbl=(Cashdztbl)entity;
            // Each key is a cashdztbl column name that constrcEntity reads back by the same name,
            // so renaming a column means changing both places. Counts such as SaleCount are later
            // read as int and totals such as SaleTotal as double.
            ContentValues values = new ContentValues();
            values.put("CshId", cashdztbl.getCshid());
            values.put("CshCode", cashdztbl.getCshcode());
            values.put("CshName", cashdztbl.getCshname());
            values.put("BeginDate", cashdztbl.getBegindate());
            values.put("EndDate", cashdztbl.getEnddate());
            values.put("SaleCount", cashdztbl.getSalecount());
            values.put("SaleTotal", cashdztbl.getSaletotal());
            values.put("ReturnCount", cashdztbl.getReturncount());
            values.put("ReturnTotal", cashdztbl.getReturntotal());
            values.put("ClearCount", cashdztbl.getClearcount());
            values.put("ClearTotal", cashdztbl.getCleartotal());
            values.put("DscCount", cashdztbl.getDsccount());
            values.put("DscTotal", cashdztbl.getDsctotal());
            values.put("LineCount", cashdztbl.getLinecount());
            values.put("LineTotal", cashdztbl.getLinetotal());
            values.put("A01", cashdztbl.getA01());
            values.put("A02", cashdztbl.getA02());
            values.put("OtherIn", cashdztbl.getOtherin());
            values.put("B01", cashdztbl.getB01());
            values.put("B02", cashdztbl.getB02());
            values.put("OtherOut", cashdztbl.getOtherout());
            values.put("CashAmt", cashdztbl.getCashamt());
            values.put("Cnt", cashdztbl.getCnt());
            values.put("ICAmt", cashdztbl.getIcamt());
            values.put("ICCnt", cashdztbl.getIccnt());
            values.put("CZKAmt", cashdztbl.getCzkamt());
            values.put("CZKCnt", cashdztbl.getCzkcnt());
            values.put("OverAmt", cashdztbl.getOveramt());
            values.put("OverCnt", cashdztbl.getOvercnt());
            values.put("SCoreAmt", cashdztbl.getScoreamt());
            values.put("OldSCoreAmt", cashdztbl.getOldscoreamt());
            values.put("SCoreCnt", cashdztbl.getScorecnt());
            values.put("GWQAmt", cashdztbl.getGwqamt());
            values.put("GWQCnt", cashdztbl.getGwqcnt());
            values.put("OldGWQAmt", cashdztbl.getOldgwqamt());
            values.put("OtherAmt", cashdztbl.getOtheramt());
            values.put("OldOtherAmt", cashdztbl.getOldotheramt());
            values.put("OtherCnt", cashdztbl.getOthercnt());
            values.put("GZAmt", cashdztbl.getGzamt());
            values.put("GZCnt", cashdztbl.getGzcnt());
            values.put("Shift", cashdztbl.getShift());
            values.put("ReverseFund", cashdztbl.getReverseFund());
            values.put("YWDate", cashdztbl.getYWDate());
            values.put("isUpload", cashdztbl.getIsupload());
            // SQLiteDatabase.insert returns the new row ID, or -1 on failure, and this value is
            // what the method returns.
            long res = mDb.insert("cashdztbl", null, values);
            // The log text is chosen by res > 0, so a failed insert (-1) logs the failure message.
            LogUtil.I("收款员实际交款表" + (res > 0 ? "成功" : "失败"));
            closeclose();
            return res;
        }

        @Override
        public Object selectAData(Object entity) {
            // The entity argument is not read. Every row of cashdztbl is built in turn and each
            // one replaces the previous, so the result is the last row the cursor yields, or null
            // when the table is empty. With three rows, three objects are built and only the third
            // is returned.
            Cashdztbl cashdztbl=null;
            Cursor cursor = null;
            try {
                String selectQuery = "select * from cashdztbl";
                cursor = mDb.rawQuery(selectQuery, new String[]{});
                if (cursor != null) {
                    // As in the other reads, an empty result leaves isAfterLast true after
                    // moveToFirst, so no object is built.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        cashdztbl = constrcEntity(cursor);
                        cursor.moveToNext();
                    }
                }
            } finally {
                // Closing in finally also covers a throw from constrcEntity, such as a missing
                // column.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return cashdztbl;
        }

        @Override
        public Object selectAllData() {
            // Returns an empty list rather than null when the table has no rows. The order is
            // whatever SQLite yields, since the query has no ORDER BY.
            List<Cashdztbl> lists = new ArrayList<>();
            Cursor cursor = null;
            try {
                String selectQuery = "select * from cashdztbl";
                cursor = mDb.rawQuery(selectQuery, new String[]{});
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        lists.add(constrcEntity(cursor));
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return lists;
        }


        @Override
        public boolean updateAData(Object entity) {
            // The cast throws ClassCastException for any other entity type before any SQL runs.
            Cashdztbl cashdztbl = (Cashdztbl) entity;
            // Binding is positional. The 43 values up to getIsupload fill the SET placeholders in
            // the order the columns appear in the statement below, and getBegindate, placed last,
            // fills the WHERE placeholder. Adding, removing or reordering a column means changing
            // both lists at the same position; otherwise values land in the wrong columns.
            Object[] bindArgs = {cashdztbl.getCshid()
                    , cashdztbl.getCshcode()
                    , cashdztbl.getCshname()
                    , cashdztbl.getEnddate()
                    , cashdztbl.getSalecount()
                    , cashdztbl.getSaletotal()
                    , cashdztbl.getReturncount()
                    , cashdztbl.getReturntotal()
                    , cashdztbl.getClearcount()
                    , cashdztbl.getCleartotal()
                    , cashdztbl.getDsccount()
                    , cashdztbl.getDsctotal()
                    , cashdztbl.getLinecount()
                    , cashdztbl.getLinetotal()
                    , cashdztbl.getA01()
                    , cashdztbl.getA02()
                    , cashdztbl.getOtherin()
                    , cashdztbl.getB01()
                    , cashdztbl.getB02()
                    , cashdztbl.getOtherout()
                    , cashdztbl.getCashamt()
                    , cashdztbl.getCnt()
                    , cashdztbl.getIcamt()
                    , cashdztbl.getIccnt()
                    , cashdztbl.getCzkamt()
                    , cashdztbl.getCzkcnt()
                    , cashdztbl.getOveramt()
                    , cashdztbl.getOvercnt()
                    , cashdztbl.getScoreamt()
                    , cashdztbl.getOldscoreamt()
                    , cashdztbl.getScorecnt()
                    , cashdztbl.getGwqamt()
                    , cashdztbl.getGwqcnt()
                    , cashdztbl.getOldgwqamt()
                    , cashdztbl.getOtheramt()
                    , cashdztbl.getOldotheramt()
                    , cashdztbl.getOthercnt()
                    , cashdztbl.getGzamt()
                    , cashdztbl.getGzcnt()
                    , cashdztbl.getShift()
                    , cashdztbl.getReverseFund()
                    , cashdztbl.getYWDate()
                    , cashdztbl.getIsupload()
                    , cashdztbl.getBegindate()
            };
            // BeginDate appears only in the WHERE clause, so an update never changes it. Every row
            // sharing that BeginDate receives the same values, and a BeginDate with no matching
            // row changes nothing.
            String selectQuery = "update cashdztbl set  CshId"
                    + "=?, CshCode=?, CshName=?,  "
                    + "EndDate=?,"
                    + "SaleCount=? ,"
                    + "SaleTotal=? ,"
                    + "ReturnCount =?,"
                    + "ReturnTotal=? ,"
                    + "ClearCount=?,"
                    + "ClearTotal=?,"
                    + "DscCount=?,"
                    + "DscTotal=?,"
                    + "LineCount=?,"
                    + "LineTotal=?,"
                    + "A01=?,"
                    + "A02=?,"
                    + "OtherIn=? ,"
                    + "B01=?,"
                    + "B02=?,"
                    + "OtherOut=?,"
                    + "CashAmt=?,"
                    + "Cnt=?,"
                    + "ICAmt=?,"
                    + "ICCnt=?,"
                    + "CZKAmt=?,"
                    + "CZKCnt=?,"
                    + "OverAmt=?,"
                    + "OverCnt=?,"
                    + "SCoreAmt=?,"
                    + "OldSCoreAmt=?,"
                    + "SCoreCnt=?,"
                    + "GWQAmt=?,"
                    + "GWQCnt=?,"
                    + "OldGWQAmt=?,"
                    + "OtherAmt=?,"
                    + "OldOtherAmt=?,"
                    + "OtherCnt=?,"
                    + "GZAmt=?,"
                    + "GZCnt=?,"
                    + "Shift=?,"
                    + "ReverseFund=?,"
                    + "YWDate=?,"
                    + "isUpload=?"
                    + " where BeginDate=?";
            // execSQL reports no count of changed rows, so true is returned whenever it completes,
            // whether zero, one or several rows matched. An SQL error surfaces as an SQLException
            // instead.
            mDb.execSQL(selectQuery, bindArgs);
            return true;
        }
        /**
         * Selects rows whose isUpload equals 0; rows holding any other value, including NULL, are
         * left out. An empty list comes back when none match.
         */
        public List<Cashdztbl> getCashdztblNormal() {
            List<Cashdztbl> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                String selectQuery = "select * from cashdztbl"
                        + " where isUpload = 0";
                // The args array is empty because the filter value is written directly into the
                // SQL text.
                cursor = mDb.rawQuery(selectQuery, new String[]{});
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        list.add(constrcEntity(cursor));
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
        /**
         * Copies the cursor's current row into a new Cashdztbl without moving the cursor. Columns
         * are looked up by name with getColumnIndexOrThrow, which throws IllegalArgumentException
         * if the query did not return that column; every caller here selects *. CshId and the
         * counts are read with getInt, amounts with getDouble, and the date, code, name and Shift
         * columns with getString.
         */
        private Cashdztbl constrcEntity(Cursor cursor) {
            Cashdztbl cashdztbl = new Cashdztbl();
            // A NULL in a numeric column comes back as 0 from getInt or getDouble, while getString
            // returns null, so a stored NULL amount and a stored zero look the same on the entity.
            cashdztbl.setCshid(cursor.getInt(cursor.getColumnIndexOrThrow("CshId")));
            cashdztbl.setCshcode(cursor.getString(cursor.getColumnIndexOrThrow("CshCode")));
            cashdztbl.setCshname(cursor.getString(cursor.getColumnIndexOrThrow("CshName")));
            cashdztbl.setBegindate(cursor.getString(cursor.getColumnIndexOrThrow("BeginDate")));
            cashdztbl.setEnddate(cursor.getString(cursor.getColumnIndexOrThrow("EndDate")));
            cashdztbl.setSalecount(cursor.getInt(cursor.getColumnIndexOrThrow("SaleCount")));
            cashdztbl.setSaletotal(cursor.getDouble(cursor.getColumnIndexOrThrow("SaleTotal")));
            cashdztbl.setReturncount(cursor.getInt(cursor.getColumnIndexOrThrow("ReturnCount")));
            cashdztbl.setReturntotal(cursor.getDouble(cursor.getColumnIndexOrThrow("ReturnTotal")));
            cashdztbl.setClearcount(cursor.getInt(cursor.getColumnIndexOrThrow("ClearCount")));
            cashdztbl.setCleartotal(cursor.getDouble(cursor.getColumnIndexOrThrow("ClearTotal")));
            cashdztbl.setDsccount(cursor.getInt(cursor.getColumnIndexOrThrow("DscCount")));
            cashdztbl.setDsctotal(cursor.getDouble(cursor.getColumnIndexOrThrow("DscTotal")));
            cashdztbl.setLinecount(cursor.getInt(cursor.getColumnIndexOrThrow("LineCount")));
            cashdztbl.setLinetotal(cursor.getDouble(cursor.getColumnIndexOrThrow("LineTotal")));
            cashdztbl.setA01(cursor.getDouble(cursor.getColumnIndexOrThrow("A01")));
            cashdztbl.setA02(cursor.getDouble(cursor.getColumnIndexOrThrow("A02")));
            cashdztbl.setOtherin(cursor.getDouble(cursor.getColumnIndexOrThrow("OtherIn")));
            cashdztbl.setB01(cursor.getDouble(cursor.getColumnIndexOrThrow("B01")));
            cashdztbl.setB02(cursor.getDouble(cursor.getColumnIndexOrThrow("B02")));
            cashdztbl.setOtherout(cursor.getDouble(cursor.getColumnIndexOrThrow("OtherOut")));
            cashdztbl.setCashamt(cursor.getDouble(cursor.getColumnIndexOrThrow("CashAmt")));
            cashdztbl.setCnt(cursor.getInt(cursor.getColumnIndexOrThrow("Cnt")));
            cashdztbl.setIcamt(cursor.getDouble(cursor.getColumnIndexOrThrow("ICAmt")));
            cashdztbl.setIccnt(cursor.getInt(cursor.getColumnIndexOrThrow("ICCnt")));
            cashdztbl.setCzkamt(cursor.getDouble(cursor.getColumnIndexOrThrow("CZKAmt")));
            cashdztbl.setCzkcnt(cursor.getInt(cursor.getColumnIndexOrThrow("CZKCnt")));
            cashdztbl.setOveramt(cursor.getDouble(cursor.getColumnIndexOrThrow("OverAmt")));
            cashdztbl.setOvercnt(cursor.getInt(cursor.getColumnIndexOrThrow("OverCnt")));
            cashdztbl.setScoreamt(cursor.getDouble(cursor.getColumnIndexOrThrow("SCoreAmt")));
            cashdztbl.setOldscoreamt(cursor.getDouble(cursor.getColumnIndexOrThrow("OldSCoreAmt")));
            cashdztbl.setScorecnt(cursor.getInt(cursor.getColumnIndexOrThrow("SCoreCnt")));
            cashdztbl.setGwqamt(cursor.getDouble(cursor.getColumnIndexOrThrow("GWQAmt")));
            cashdztbl.setGwqcnt(cursor.getInt(cursor.getColumnIndexOrThrow("GWQCnt")));
            cashdztbl.setOldgwqamt(cursor.getDouble(cursor.getColumnIndexOrThrow("OldGWQAmt")));
            cashdztbl.setOtheramt(cursor.getDouble(cursor.getColumnIndexOrThrow("OtherAmt")));
            cashdztbl.setOldotheramt(cursor.getDouble(cursor.getColumnIndexOrThrow("OldOtherAmt")));
            cashdztbl.setOthercnt(cursor.getInt(cursor.getColumnIndexOrThrow("OtherCnt")));
            cashdztbl.setGzamt(cursor.getDouble(cursor.getColumnIndexOrThrow("GZAmt")));
            cashdztbl.setGzcnt(cursor.getInt(cursor.getColumnIndexOrThrow("GZCnt")));
            cashdztbl.setShift(cursor.getString(cursor.getColumnIndexOrThrow("Shift")));
            cashdztbl.setReverseFund(cursor.getDouble(cursor.getColumnIndexOrThrow("ReverseFund")));
            cashdztbl.setYWDate(cursor.getString(cursor.getColumnIndexOrThrow("YWDate")));
            // isUpload is read as an int, the same value getCashdztblNormal compares with 0.
            cashdztbl.setIsupload(cursor.getInt(cursor.getColumnIndexOrThrow("isUpload")));
            return cashdztbl;
        }

        @Override
        public boolean checkCode(String code) {
            return false;
        }

        @Override
        public boolean deleteAData(Object entity) {
            return false;
        }
    }
