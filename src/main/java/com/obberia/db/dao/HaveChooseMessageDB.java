/*
 * Saves HaveChooseCashingMessage records in the SQLite table pos_have_choose_message and reads
 * them back. Updates and deletes find a row by putNumber, and selectAData finds one by bill_code.
 * On writing, prices and amounts are stored as text, nested lists and objects as Gson JSON, and
 * booleans as 1 or 0. createBean reverses this for every query that returns whole records. All
 * methods use the mDb handle from BaseDB, and only deleteByPutNumber opens and closes the
 * connection itself.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GuiderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The BaseDBInterface methods take Object, so callers must pass a HaveChooseCashingMessage to
 * insertAData and updateAData and a String bill code to selectAData; any other type fails with
 * ClassCastException.
 */
public class HaveChooseMessageDB extends BaseDB implements BaseDB.BaseDBInterface {
    public HaveChooseMessageDB(Context mContext) {
        super(mContext);
    }


    @Override
    public long insertAData(Object ob) {
        HaveChooseCashingMessage info = (HaveChooseCashingMessage) ob;
        ContentValues cv = new ContentValues();
        cv.put("table_id", info.getTable_id());
        cv.put("bill_code", info.getBillCode());
        // Numbers are stored in their string form, e.g. a change price of 12.5 becomes "12.5";
        // createBean reads them back with getDouble, and SQLite converts the text to 12.5.
        cv.put("change_price", info.getChangePrice() + "");
        cv.put("total_price", info.getTotalPrice() + "");
        cv.put("discount_price", info.getDiscountPrice() + "");
        cv.put("main_discount", info.getMainDiscount() + "");
        cv.put("real_price", info.getRealPrice() + "");
        cv.put("mainYouhui", info.getMainYouhui() + "");
        cv.put("trunc", info.getTrunc() + "");

        // SYHSJ 版本会将access_token一同保存
        if (FlavorUtil.isSYHSJ()) {
            cv.put("member_code", getMemberCode(info) + "," + info.getAccess_token());
        } else {
            cv.put("member_code", getMemberCode(info));
        }
        cv.put("vip_id", info.getVipId() + "");

        cv.put("retreatReason", info.getRetreatReason());
        cv.put("openTime", info.getOpenTime());
        cv.put("haveReceiveAmount", info.getHaveReceiveAmount() + "");
        cv.put("putNumber", info.getPutNumber());
        cv.put("retreatMode", info.getRetreatMode());
        cv.put("mainMark", info.getMainMark());

        cv.put("main_spec_write", info.getMainWriteSpec());
        // Gson writes a null spec list or guider as the text "null", and fromJson turns that back
        // into null when the row is read.
        cv.put("main_goods_specs", new Gson().toJson(info.getMainSpecList()));

        List<SalesAndPayment> sapList = info.getSapList();
        // With a null list the column is not set, so a new row gets the table's value and an
        // updated row keeps its previous JSON.
        if (sapList != null) {
            cv.put("sap_list_json_str", new Gson().toJson(sapList));
        }

        cv.put("guigerInfo", new Gson().toJson(info.getGuiderInfo()));
        cv.put("add_goods_to_top", info.isAdditionGoodsToTop()?1:0);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return mDb.insert("pos_have_choose_message", null, cv);
    }

    /**
     * 会员code
     */
    private String getMemberCode(HaveChooseCashingMessage info) {
        // Returns null when the order has no membership. In the HSJ flavor it returns the card
        // face number, or "0" when that is empty; otherwise it returns mem_code.
        Membership ms = info.getMs();
        if (ms == null) {
            return null;
        } else {
            if (FlavorUtil.isHSJ()) {
                String memberCode = ms.getCardFaceNum();
                return TextUtils.isEmpty(memberCode) ? "0" : memberCode;
            } else {
                return ms.getMem_code();
            }
        }
    }

    /**
     * Rewrites all mapped columns of the row whose putNumber equals the argument, and that
     * argument may differ from info's own putNumber, so this call can move a row to a new number.
     * Unlike insertAData, member_code never gets the access token appended here. Returns the
     * number of rows changed, 0 when none matched.
     */
    public long updateData(String putNumber, HaveChooseCashingMessage info) {
        ContentValues cv = new ContentValues();
        cv.put("table_id", info.getTable_id());
        cv.put("bill_code", info.getBillCode());
        cv.put("change_price", info.getChangePrice() + "");
        cv.put("total_price", info.getTotalPrice() + "");
        cv.put("discount_price", info.getDiscountPrice() + "");
        cv.put("main_discount", info.getMainDiscount() + "");
        cv.put("real_price", info.getRealPrice() + "");
        cv.put("mainYouhui", info.getMainYouhui() + "");
        cv.put("trunc", info.getTrunc() + "");
        cv.put("member_code", getMemberCode(info));

        cv.put("retreatReason", info.getRetreatReason());
        cv.put("openTime", info.getOpenTime());
        cv.put("haveReceiveAmount", info.getHaveReceiveAmount() + "");
        cv.put("putNumber", info.getPutNumber());
        cv.put("retreatMode", info.getRetreatMode());
        cv.put("mainMark", info.getMainMark());

        cv.put("main_spec_write", info.getMainWriteSpec());
        cv.put("main_goods_specs", new Gson().toJson(info.getMainSpecList()));

        List<SalesAndPayment> sapList = info.getSapList();
        if (sapList != null) {
            cv.put("sap_list_json_str", new Gson().toJson(sapList));
        }

        cv.put("guigerInfo", new Gson().toJson(info.getGuiderInfo()));
        cv.put("add_goods_to_top", info.isAdditionGoodsToTop()?1:0);
        cv.put("vip_id", info.getVipId() + "");
        return mDb.update("pos_have_choose_message", cv, "putNumber = ?", new String[]{putNumber});
    }

    @Override
    public boolean deleteAData(Object ob) {
        // Always reports false without touching the table; rows are removed through
        // deleteByPutNumber instead.
        return false;
    }

    @Override
    public boolean updateAData(Object ob) {
        // Matches on info's own putNumber and writes only the columns named below; spec text, spec
        // list, sap list, guider info and vip_id keep their stored values.
        HaveChooseCashingMessage info = (HaveChooseCashingMessage) ob;
        String sql = "update " + "pos_have_choose_message" + " set " +
                "table_id" + "=?, " +
                "change_price" + "=?, " +
                "total_price" + "=?, " +
                "discount_price" + "=?, " +
                "main_discount" + "=?, " +
                "real_price" + "=?, " +
                "mainYouhui" + "=? , " +
                "trunc" + "=?," +
                "member_code" + "=? ," +
                "retreatReason" + "=? , " +
                "openTime" + "=? , " +
                "haveReceiveAmount" + "=?," +
                "bill_code" + " = ?," +
                "retreatMode" + " =? ," +
                "mainMark" + "=? ," +
                "add_goods_to_top" + "=? " +
                "where " +
                "putNumber" + " =?";

        // The values are bound by position, so their order must match the ? placeholders above,
        // including bill_code sitting between haveReceiveAmount and retreatMode.
        mDb.execSQL(sql, new Object[]{
                info.getTable_id(),
                info.getChangePrice() + "",
                info.getTotalPrice() + "",
                info.getDiscountPrice() + "",
                info.getMainDiscount() + "",
                info.getRealPrice() + "",
                info.getMainYouhui() + "",
                info.getTrunc() + "",
                getMemberCode(info),
                info.getRetreatReason(),
                info.getOpenTime(),
                info.getHaveReceiveAmount() + "",
                info.getBillCode(),

                info.getRetreatMode(),
                info.getMainMark(),
                info.isAdditionGoodsToTop() ? 1 : 0,
                info.getPutNumber()
        });

        // execSQL reports no row count, so true comes back whether or not a row matched; an SQL
        // error is thrown as SQLException instead.
        return true;
    }

    @Override
    public boolean checkCode(String code) {

        // Always false; no lookup is made.
        return false;
    }

    @Override
    public Object selectAData(Object msg) {
        String billCode = (String) msg;
        HaveChooseCashingMessage info = new HaveChooseCashingMessage();
        // Starting from reset(true) means the caller always gets a non-null object, holding reset
        // values when no row has this bill code.
        info.reset(true);
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select *  from " + "pos_have_choose_message" + " where " + "bill_code" + " = ?", new String[]{billCode});
            // 查询结果转成实例
            if (null != cursor) {
                // 循环结果集
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Every matching row is written into the same object, so with duplicate bill
                    // codes the last row read wins.
                    createBean(cursor, info);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public String getMaxBillCode() {
        Cursor cursor = null;
        String putNumber = null;
        try {
            // Takes the largest putNumber in the column's own sort order; putNumber stays null
            // when the table is empty.
            cursor = mDb.rawQuery("select " + "putNumber" + "  from " + "pos_have_choose_message" + " ORDER BY putNumber DESC LIMIT 1", new String[]{});
            if (null != cursor) {
                // 循环结果集
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                    putNumber = cursor.getString(0);

                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return putNumber;
    }

    @Override//查询全部
    public Object selectAllData() {

        HaveChooseCashingMessage info;
        List<HaveChooseCashingMessage> infoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select *  from " + "pos_have_choose_message" + " ", new String[]{});
            // 查询结果转成实例
            if (null != cursor) {
                // 循环结果集
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // A fresh, reset object for each row keeps one row's values from leaking into
                    // the next.
                    info = new HaveChooseCashingMessage();
                    info.reset(true);
                    createBean(cursor, info);
                    infoList.add(info);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return infoList;

    }

    public List<HaveChooseCashingMessage> selectAllDataOnly3() {

        HaveChooseCashingMessage info;
        List<HaveChooseCashingMessage> infoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // There is no ORDER BY, so SQLite decides which three rows come back.
            cursor = mDb.rawQuery("select *  from " + "pos_have_choose_message" + " LIMIT 3", new String[]{});
            // 查询结果转成实例
            if (null != cursor) {
                // 循环结果集
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    info = new HaveChooseCashingMessage();
                    info.reset(true);
                    createBean(cursor, info);
                    infoList.add(info);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return infoList;

    }

    /**
     * 判断该单号是否存在
     */
    public boolean exist(String putNumber){
        boolean isExistGuaDan = false;
        // A null or empty number returns false without running a query.
        if (putNumber == null || putNumber.isEmpty()){
            return isExistGuaDan;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) from " + "pos_have_choose_message" + " where " + "putNumber" + " = ?";
            cursor = mDb.rawQuery(sql, new String[]{putNumber});

            if(null == cursor){
                return isExistGuaDan;
            }
            // count(*) always yields exactly one row, so getInt(0) is the number of matches.
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (count > 0) {
                isExistGuaDan = true;
            }

        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return isExistGuaDan;
    }

    /**
     * True when the table holds at least one row, whatever its putNumber.
     */
    public boolean isExistGuaDan() {
        boolean isExistGuaDan = false;

        Cursor cursor = null;
        try {
            String sql = "select count(*) from " + "pos_have_choose_message";
            cursor = mDb.rawQuery(sql, new String[]{});

            if(null == cursor){
                return isExistGuaDan;
            }
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (count > 0) {
                isExistGuaDan = true;
            }

        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return isExistGuaDan;
    }

    /**
     * Returns the total row count, or 0 when the query gave no cursor.
     */
    public int getGuaDanNumber() {

        Cursor cursor = null;
        try {
            String sql = "select count(*) from " + "pos_have_choose_message";
            cursor = mDb.rawQuery(sql, new String[]{});

            if (null == cursor) {
                return 0;
            }
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public void deleteByPutNumber(String putNumberStr) {
        // The connection is opened here and closed through closeclose() afterwards, even when the
        // number is null or empty and nothing is deleted.
        open();//打开连接
        if (putNumberStr != null && !putNumberStr.equals("")) {
            mDb.delete("pos_have_choose_message", "putNumber" + " = ?", new String[]{putNumberStr});
        }

        closeclose();
    }

    public List<HaveChooseCashingMessage> selectDataByOpenTime(String time) {
        List<HaveChooseCashingMessage> infoList = new ArrayList<>();
        Cursor cursor = null;
        HaveChooseCashingMessage info;
        try {
            // Only rows whose openTime is strictly below the argument are returned; a row with an
            // equal value is left out.
            cursor = mDb.rawQuery("select *  from " + "pos_have_choose_message" + " where " + "openTime" + " < ?", new String[]{time});
            /** 查询结果转成实例 */
            if (null != cursor) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    info = new HaveChooseCashingMessage();
                    info.reset(true);
                    createBean(cursor, info);
                    infoList.add(info);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return infoList;
    }

    // 从数据库结果转换成实例
    private void createBean(Cursor cursor, HaveChooseCashingMessage info) {
        // table_id is read as text and parsed, so a null or non-numeric value throws
        // NumberFormatException and aborts the whole query.
        info.setTable_id(Integer.valueOf(cursor.getString(//
                cursor.getColumnIndexOrThrow("table_id"))));
        info.setBillCode((cursor.getString(cursor.getColumnIndexOrThrow("bill_code"))));
        info.setChangePrice(cursor.getDouble(//
                cursor.getColumnIndexOrThrow("change_price")));
        info.setTotalPrice(cursor.getDouble(//
                cursor.getColumnIndexOrThrow("total_price")));
        info.setDiscountPrice(cursor.getDouble(//
                cursor.getColumnIndexOrThrow("discount_price")));
        info.setMainDiscount(cursor.getDouble(//
                cursor.getColumnIndexOrThrow("main_discount")));
        info.setRealPrice(cursor.getDouble(//
                cursor.getColumnIndexOrThrow("real_price")));
        info.setMainYouhui(cursor.getDouble(//
                cursor.getColumnIndexOrThrow("mainYouhui")));
        info.setTrunc(cursor.getDouble(//
                cursor.getColumnIndexOrThrow("trunc")));
        info.setRetreatReason(cursor.getString(cursor.getColumnIndexOrThrow("retreatReason")));
        info.setOpenTime(cursor.getLong(cursor.getColumnIndexOrThrow("openTime")));
        info.setHaveReceiveAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("haveReceiveAmount")));
        info.setPutNumber(cursor.getString(cursor.getColumnIndexOrThrow("putNumber")));
        info.setRetreatMode(cursor.getInt(cursor.getColumnIndexOrThrow("retreatMode")));
        info.setMainMark(cursor.getString(cursor.getColumnIndexOrThrow("mainMark")));

        info.setMainWriteSpec(cursor.getString(cursor.getColumnIndexOrThrow("main_spec_write")));
        String mainSpecs = cursor.getString(cursor.getColumnIndexOrThrow("main_goods_specs"));
        // The anonymous TypeToken keeps the generic element type, so Gson builds GoodsSpec objects
        // rather than plain maps.
        info.setMainSpecList(new Gson().fromJson(mainSpecs, new TypeToken<List<GoodsSpec>>() {
        }.getType()));
        String sapListJson = cursor.getString(cursor.getColumnIndexOrThrow("sap_list_json_str"));
        // When BaseUtil.isNull rejects the stored text, the sap list keeps whatever reset(true)
        // gave it.
        if (!BaseUtil.isNull(sapListJson)) {
            info.setSapList(new Gson().fromJson(sapListJson, new TypeToken<List<SalesAndPayment>>() {
            }.getType()));
        }

        String guiderInfo = cursor.getString(cursor.getColumnIndexOrThrow("guigerInfo"));
        info.setGuiderInfo(new Gson().fromJson(guiderInfo, new TypeToken<GuiderInfo>() {
        }.getType()));
        // vip_id is not read back into the vip id field; it becomes the related info's
        // memCodeOnPend.
        String memCodeOnPend = cursor.getString(cursor.getColumnIndexOrThrow("vip_id"));
        info.getRelatedInfo().setMemCodeOnPend(memCodeOnPend);

        // The column holds 1 or 0, and any other value reads as false; the flag goes into the
        // related info rather than the isAdditionGoodsToTop source used when writing.
        info.getRelatedInfo().setAdditionGoodsToTop((cursor.getInt(cursor.getColumnIndexOrThrow("add_goods_to_top")) == 1));
    }


}
