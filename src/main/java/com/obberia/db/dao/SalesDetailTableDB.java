/*
 * Stores and reads sales line items in the SQLite table pos_sale_detail through the mDb handle
 * inherited from BaseDB. insertAData maps each SalesDetailTable field onto a column, and
 * getSDTFromDB does the reverse for the current cursor row; every select that returns full
 * entities runs "select *" so that mapper finds all of its columns. updateAData rewrites a fixed
 * subset of columns by row id, and the update and delete helpers work on every line of one sale_id
 * or prune rows by pay_at age and the is_upload flag. getGroupSaleDetail is the one aggregate
 * query: it sums lines per goods, package and refund state inside a pay_at time window. Only
 * updateAData and selectSaleData call open(), and only selectSaleData calls closeclose(); the
 * other methods use mDb as it stands when they are called.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.SalesDetailTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 销售详情表
 */

public class SalesDetailTableDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * Passes the context to BaseDB, which supplies the mDb handle that every method here uses.
     */
    public SalesDetailTableDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object data) {
        // The argument must be a SalesDetailTable; any other type throws ClassCastException before
        // anything is written.
        SalesDetailTable sdt = (SalesDetailTable) data;
        ContentValues initialValues = new ContentValues();
        initialValues.put("sale_id", sdt.getSale_id());
        initialValues.put("package_id", sdt.getPackage_id());
        initialValues.put("package_no", sdt.getPackageNo());
        initialValues.put("goods_id", sdt.getGoods_id());
        initialValues.put("is_package", sdt.is_package());
        //如果促销ID 为null 或 字符串null  则置为0
        if (sdt.getPromotion_id() == null || sdt.getPromotion_id().equals("null")) {
            // This mutates the caller's entity as well as the stored row, so after the insert the
            // passed object also holds "0" for promotion_id.
            sdt.setPromotion_id("0");
        }
        initialValues.put("promotion_id", sdt.getPromotion_id());
        // Numeric amounts are stored as their String.valueOf text, for example 2.5 becomes "2.5";
        // getSDTFromDB reads them back with getDouble.
        initialValues.put("quantity", String.valueOf(sdt.getQuantity()));
        initialValues.put("sale_price", String.valueOf(sdt.getSale_price()));
        initialValues.put("sale_price_actual", String.valueOf(sdt.getSale_price_actual()));
        initialValues.put("total_amount", String.valueOf(sdt.getTotal_amount()));
        initialValues.put("is_free_of_charge", sdt.getIf_free_of_change());
        initialValues.put("received_amount", String.valueOf(sdt.getReceived_amount()));
        initialValues.put("is_refund", sdt.getIs_refund());
        // The is_printed column holds the goods status; getGroupSaleDetail skips rows whose value
        // is 3, and getSDTFromDB maps it back through setGoodsStatus.
        initialValues.put("is_printed", sdt.getGoodsStatus());
        initialValues.put("is_produced", sdt.getIs_produced());

        initialValues.put("is_served", sdt.getIs_served());

        initialValues.put("last_sync_at", sdt.getLast_sync_at());
        // The column name is spelled parent_packag_id, and getSDTFromDB and updateAData use the
        // same spelling; renaming it in one place breaks the others.
        initialValues.put("parent_packag_id", sdt.getParent_package_id());
        initialValues.put("cashier_discount", String.valueOf(sdt.getCashier_discount()));
        initialValues.put("changed_price", String.valueOf(sdt.getChanged_price()));
        initialValues.put("remark", sdt.getRemark());
        initialValues.put("last_update_at", sdt.getLast_update_at());
        initialValues.put("amount", String.valueOf(sdt.getAmount()));
        initialValues.put("saleTable_id", sdt.getSale_TableId());
        initialValues.put("pay_at", sdt.getPay_at());
        initialValues.put("spec_price", String.valueOf(sdt.getSpec_price()));
        initialValues.put("box_price", String.valueOf(sdt.getBoxPrice()));
        initialValues.put("standard_name", sdt.getStandard_name());
        initialValues.put("vipId", sdt.getVipid());
        initialValues.put("spec", sdt.getSpecs());
        initialValues.put("guideId", sdt.getGuideId());
        initialValues.put("pack_detail", sdt.getPackDetail());
        initialValues.put("cashier", sdt.getCashier());
        initialValues.put("memo", sdt.getMemo());
        initialValues.put("OrderNo", sdt.getOrderNo());
        initialValues.put("AutoDscTotal", sdt.getAutoDscTotal());
        initialValues.put("barCode", sdt.getBarCode());
        initialValues.put("goodsName", sdt.getGoodsName());
        initialValues.put("standard_price", sdt.getStandardPrice());
        initialValues.put("is_plu_good", sdt.getIsPlu());
        initialValues.put("plu_code", sdt.getPluCode());
        // The refund count and amount written here are the columns that isExistRefund tests for
        // values above zero and that updateRefundInfo later overwrites.
        initialValues.put("refund_num", sdt.getxFinalRefundNum());
        initialValues.put("refund_amt", sdt.getxFinalRefundAmt());
        // These boolean flags are bound as 1 or 0; getSDTFromDB turns them back into booleans by
        // comparing with 1.
        initialValues.put("is_weightcode", sdt.isWeightCode());
        initialValues.put("is_moneycode", sdt.isMoneyCode());
        initialValues.put("is_give_sd", sdt.isGiveSd());
        initialValues.put("spec_ids", sdt.getSpecIds());
        initialValues.put("refund_parent_id", sdt.getRefundParentId());
        initialValues.put("old_have_id", sdt.getOldHaveId());
        initialValues.put("org_pay_amt", sdt.getOrgPayAmt());
        //保存商品5级价格
        initialValues.put("vip_price", sdt.getVipPrice());
        initialValues.put("vip2", sdt.getVipPrice2());
        initialValues.put("vip3", sdt.getVipPrice3());
        initialValues.put("vip4", sdt.getVipPrice4());
        initialValues.put("vip5", sdt.getVipPrice5());
        initialValues.put("storeType", sdt.getStoreType());
        //促销码
        initialValues.put("promotionCode", sdt.getPromotionCode());
        initialValues.put("onceCardNumber", sdt.getOnceCardNumber());
        //商品是否已上传云端
        initialValues.put("is_upload", sdt.getIs_upload());
        //商品优惠字段
        initialValues.put("favor_type", sdt.getFavorDetailJson());
        //保存商品税率
        initialValues.put("sale_tax", sdt.getSaleTaxRate());
        // curr3, curr2 and str2 are written only for the HSJ flavor; in other flavors they are
        // left out of the insert, yet getSDTFromDB still reads them and getGroupSaleDetail still
        // selects curr3.
        if (FlavorUtil.isHSJ()) {
            initialValues.put("curr3", sdt.getCurr3());
            initialValues.put("curr2", sdt.getCurr2());
            initialValues.put("str2", sdt.getStr2());
        }
        // Each of the three zkm fields is put only when BaseUtil.isNull reports it as set, so an
        // unset field is omitted from the insert instead of being written as null.
        if (!BaseUtil.isNull(sdt.getIsZkm())) {
            initialValues.put("isZkm", sdt.getIsZkm());
        }
        if (!BaseUtil.isNull(sdt.getIsZkmDealFinish())) {
            initialValues.put("isZkmDealFinish", sdt.getIsZkmDealFinish());
        }
        if (!BaseUtil.isNull(sdt.getZkmDscCode())) {
            initialValues.put("zkmDscCode", sdt.getZkmDscCode());
        }
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return mDb.insert("pos_sale_detail", null, initialValues);
    }

    /**
     * 查询销售单详情，以商品id和专柜id为group by 条件，查询出商品的销售数量，实收金额，原价
     */
    public List<SalesDetailTable> getGroupSaleDetail(long v_running_time, long v_date_time) {
        // The cursor is declared outside the try so that the finally block can close it on both a
        // normal return and an exception.
        Cursor mCusor = null;
        try {
            List<SalesDetailTable> mList = new ArrayList<>();
            // Both bounds are epoch milliseconds formatted in the default time zone as "yyyy-MM-dd
            // HH:mm:ss", a text form that SQLite datetime() can parse, so pay_at is compared as
            // text parsed by SQLite rather than as a number.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String mTempDateTime = mSimpleDateFormat.format(v_date_time);
            String mTempRunningTime = mSimpleDateFormat.format(v_running_time);

            StringBuilder sbSql = new StringBuilder();
            // The select list fixes the column positions that the loop reads by index: 0 goods_id,
            // 1 package_id, 2 is_refund, 3 received sum, 4 rounded amount sum, 5 spec_price sum, 6
            // discount sum, 7 storeType, 8 curr3, 9 box_price sum, 10 to 12 the zkm fields.
            // Reordering it remaps the fields.
            sbSql.append("SELECT ");
            sbSql.append("goods_id").append(",");
            sbSql.append("package_id").append(",");
            sbSql.append("is_refund").append(",");
            sbSql.append("SUM(received_amount),");
            // Amount is summed and rounded to 3 places in SQL; the loop stores this value as the
            // group's quantity.
            sbSql.append(" ROUND(SUM(amount), 3),");
            sbSql.append("SUM(spec_price), ");
            sbSql.append("SUM(cashier_discount),");
            // storeType, curr3 and the zkm columns are not in the GROUP BY, so SQLite returns the
            // value from one row of each group for them.
            sbSql.append("storeType").append(",");
            sbSql.append("curr3").append(",");
            sbSql.append("SUM(box_price)");
            sbSql.append(",").append("isZkm");
            sbSql.append(",").append("isZkmDealFinish");
            sbSql.append(",").append("zkmDscCode");
            sbSql.append(" FROM pos_sale_detail ");
            // The first placeholder is bound to the running time and the second to the date time,
            // which makes the window inclusive at both ends; for example, a 09:00 start and an
            // 18:00 end keep lines paid at exactly 09:00 or 18:00.
            sbSql.append("Where datetime(?) <= datetime(pay_at)");
            sbSql.append(" AND ").append("is_printed").append("!=3");
            sbSql.append(" AND datetime(?) >= datetime(pay_at)");
            // A goods id sold under two packages, or both sold and refunded, yields separate
            // result rows because is_refund and package_id are grouping keys.
            sbSql.append(" GROUP BY ");
            sbSql.append("goods_id").append(",");
            sbSql.append("package_id").append(",");
            sbSql.append("is_refund");
            // Groups with the largest summed received amount come first in the returned list.
            sbSql.append(" Order By SUM(received_amount) DESC");

            mCusor = mDb.rawQuery(sbSql.toString(), new String[]{mTempRunningTime, mTempDateTime});
            if (mCusor != null) {
                mCusor.moveToFirst();
                while (!mCusor.isAfterLast()) {
                    SalesDetailTable mSDT = new SalesDetailTable();
                    // Each value is found through the name of the column at the fixed position,
                    // for example columnNames[3] is "SUM(received_amount)", so the index passed to
                    // the getter is that position.
                    String[] columnNames = mCusor.getColumnNames();
                    mSDT.setGoods_id(mCusor.getInt(mCusor.getColumnIndexOrThrow(columnNames[0])));
                    mSDT.setPackage_id(mCusor.getString(mCusor.getColumnIndexOrThrow(columnNames[1])));
                    mSDT.setIs_refund(mCusor.getInt(mCusor.getColumnIndexOrThrow(columnNames[2])));
                    mSDT.setReceived_amount(mCusor.getDouble(mCusor.getColumnIndexOrThrow(columnNames[3])));
                    mSDT.setQuantity(mCusor.getDouble(mCusor.getColumnIndexOrThrow(columnNames[4])));
                    mSDT.setSpec_price(mCusor.getDouble(mCusor.getColumnIndexOrThrow(columnNames[5])));
                    // BigDecimal.valueOf goes through the double's decimal text, so a sum of 1.005
                    // becomes exactly 1.005 and rounds half-up to 1.01 at two places.
                    BigDecimal mBigDecimal = BigDecimal.valueOf(mCusor.getDouble(mCusor.getColumnIndexOrThrow(columnNames[6])));
                    mSDT.setCashier_discount(mBigDecimal
                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                            .doubleValue());
                    mSDT.setCurr3(mCusor.getDouble(mCusor.getColumnIndexOrThrow(columnNames[8])));
                    mSDT.setBoxPrice(mCusor.getDouble(mCusor.getColumnIndexOrThrow(columnNames[9])));
                    mSDT.setIsZkm(mCusor.getString(mCusor.getColumnIndexOrThrow(columnNames[10])));
                    mSDT.setIsZkmDealFinish(mCusor.getString(mCusor.getColumnIndexOrThrow(columnNames[11])));
                    mSDT.setZkmDscCode(mCusor.getString(mCusor.getColumnIndexOrThrow(columnNames[12])));
                    //只保留 storeType 为空的记录
                    if (BaseUtil.isNull(mCusor.getString(mCusor.getColumnIndexOrThrow(columnNames[7])))) {
                        mList.add(mSDT);
                    }
                    mCusor.moveToNext();
                }
            }
            // When no rows match, the method returns an empty list rather than null.
            return mList;
        } finally {
            if (mCusor != null) {
                mCusor.close();
            }
        }
    }

    //	查询销售单的商品详情
    public List<SalesDetailTable> selectADataBySaleId(String sale_id) {
        Cursor mCusor = null;
        try {
            // getSDTFromDB needs every column it reads, so this query selects all columns instead
            // of a projection.
            String mString = "select * from pos_sale_detail where sale_id = ?";
            mCusor = mDb.rawQuery(mString, new String[]{sale_id});
            List<SalesDetailTable> mList = new ArrayList<>();

            if (mCusor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and an empty list is returned.
                mCusor.moveToFirst();
                while (!mCusor.isAfterLast()) {
                    SalesDetailTable mSDT = getSDTFromDB(mCusor);
                    mList.add(mSDT);
                    mCusor.moveToNext();
                }
            }
            return mList;
        } finally {
            if (mCusor != null) {
                mCusor.close();
            }
        }
    }

    //查询未上传的销售单详情
    public List<SalesDetailTable> selectNotUploadInfoBySaleId(String saleId) {
        Cursor mCusor = null;
        try {
            StringBuilder sbSql = new StringBuilder();
            sbSql.append("select ");
            sbSql.append("* ");
            sbSql.append("from ").append("pos_sale_detail");
            sbSql.append(" where ").append("sale_id").append(" = ?");
            // Only rows whose is_upload equals 0 match; a row with NULL in that column is not
            // returned.
            sbSql.append(" and ").append("is_upload").append(" = 0");
            mCusor = mDb.rawQuery(sbSql.toString(), new String[]{saleId});
            List<SalesDetailTable> mList = new ArrayList<>();

            if (mCusor != null) {
                mCusor.moveToFirst();
                while (!mCusor.isAfterLast()) {
                    SalesDetailTable mSDT = getSDTFromDB(mCusor);
                    mList.add(mSDT);
                    mCusor.moveToNext();
                }
            }
            return mList;
        } finally {
            if (mCusor != null) {
                mCusor.close();
            }
        }
    }

    /**
     * 查询当前销售单中，销售商品id和专柜id相同的所有商品
     */
    public List<SalesDetailTable> selectTargetDetail(String mSaleCode, String mGoodsId, String mPackageId) {
        Cursor mCusor = null;
        try {
            StringBuilder sbSql = new StringBuilder();
            sbSql.append("select * from ").append("pos_sale_detail");
            sbSql.append(" where ").append("sale_id").append(" = ?");
            sbSql.append(" and ").append("goods_id").append(" = ?");
            sbSql.append(" and ").append("package_id").append(" = ?");
            // All three values must match, so each separate line for the same goods and package in
            // one sale is returned as its own entity, for example an item entered twice yields two
            // entries.
            mCusor = mDb.rawQuery(sbSql.toString(), new String[]{mSaleCode, mGoodsId, mPackageId});
            List<SalesDetailTable> mList = new ArrayList<>();

            if (mCusor != null) {
                mCusor.moveToFirst();
                while (!mCusor.isAfterLast()) {
                    SalesDetailTable mSDT = getSDTFromDB(mCusor);
                    mList.add(mSDT);
                    mCusor.moveToNext();
                }
            }
            return mList;
        } finally {
            if (mCusor != null) {
                mCusor.close();
            }
        }
    }


    @Override
    public Object selectAllData() {
        Cursor mCusor = null;
        try {
            String mString = "select * from pos_sale_detail ";
            // Every row of the table is mapped; the result is a List of SalesDetailTable returned
            // as Object, so callers must cast it.
            mCusor = mDb.rawQuery(mString, new String[]{});
            List<SalesDetailTable> mList = new ArrayList<>();
            if (mCusor != null) {
                mCusor.moveToFirst();
                while (!mCusor.isAfterLast()) {
                    SalesDetailTable mSDT = getSDTFromDB(mCusor);
                    mList.add(mSDT);
                    mCusor.moveToNext();
                }
            }
            return mList;
        } finally {
            if (mCusor != null) {
                mCusor.close();
            }
        }
    }


    /**
     * Maps the row the cursor currently points at and never moves the cursor; callers position it
     * and advance it. Most columns are looked up with getColumnIndexOrThrow, so a cursor that
     * lacks any of them throws IllegalArgumentException, while favor_type and sale_tax use
     * getColumnIndex.
     */
    private SalesDetailTable getSDTFromDB(Cursor mCusor) {
        SalesDetailTable mSDT = new SalesDetailTable();
        // The integer row id is turned into a String, which is the form that updateAData binds in
        // its WHERE clause and updateRefundInfo takes as its id.
        mSDT.setID(String.valueOf(mCusor.getInt(mCusor.getColumnIndexOrThrow("id"))));
        mSDT.setSale_id(mCusor.getString(mCusor.getColumnIndexOrThrow("sale_id")));
        mSDT.setPackage_id(mCusor.getString(mCusor.getColumnIndexOrThrow("package_id")));
        mSDT.setPackageNo(mCusor.getString(mCusor.getColumnIndexOrThrow("package_no")));
        mSDT.setGoods_id(mCusor.getInt(mCusor.getColumnIndexOrThrow("goods_id")));
        mSDT.setIs_package(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_package")));
        mSDT.setPromotion_id(mCusor.getString(mCusor.getColumnIndexOrThrow("promotion_id")));
        mSDT.setQuantity(mCusor.getDouble(mCusor.getColumnIndexOrThrow("quantity")));
        mSDT.setSale_price(mCusor.getDouble(mCusor.getColumnIndexOrThrow("sale_price")));
        mSDT.setSale_price_actual(mCusor.getDouble(mCusor.getColumnIndexOrThrow("sale_price_actual")));
        mSDT.setIf_free_of_change(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_free_of_charge")));
        mSDT.setTotal_amount(mCusor.getDouble(mCusor.getColumnIndexOrThrow("total_amount")));
        mSDT.setReceived_amount(mCusor.getDouble(mCusor.getColumnIndexOrThrow("received_amount")));
        mSDT.setIs_refund(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_refund")));
        // is_printed is the same column that insertAData fills from the goods status.
        mSDT.setGoodsStatus(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_printed")));
        mSDT.setIs_produced(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_produced")));

        mSDT.setIs_served(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_served")));

        mSDT.setParent_package_id(mCusor.getString(mCusor.getColumnIndexOrThrow("parent_packag_id")));
        mSDT.setCashier_discount(mCusor.getDouble(mCusor.getColumnIndexOrThrow("cashier_discount")));
        mSDT.setCurr3(mCusor.getDouble(mCusor.getColumnIndexOrThrow("curr3")));
        mSDT.setCurr2(mCusor.getDouble(mCusor.getColumnIndexOrThrow("curr2")));
        mSDT.setStr2(mCusor.getString(mCusor.getColumnIndexOrThrow("str2")));
        mSDT.setChanged_price(mCusor.getDouble(mCusor.getColumnIndexOrThrow("changed_price")));
        mSDT.setRemark(mCusor.getString(mCusor.getColumnIndexOrThrow("remark")));
        mSDT.setAmount(mCusor.getDouble(mCusor.getColumnIndexOrThrow("amount")));
        // last_update_at and saleTable_id are read as longs and pay_at as text, matching how
        // pay_at is parsed by datetime() in the queries.
        mSDT.setLast_update_at(mCusor.getLong(mCusor.getColumnIndexOrThrow("last_update_at")));
        mSDT.setSale_TableId(mCusor.getLong(mCusor.getColumnIndexOrThrow("saleTable_id")));
        mSDT.setPay_at(mCusor.getString(mCusor.getColumnIndexOrThrow("pay_at")));
        mSDT.setOrderNo(mCusor.getString(mCusor.getColumnIndexOrThrow("OrderNo")));
        //自动打折优惠金额
        mSDT.setAutoDscTotal(mCusor.getDouble(mCusor.getColumnIndexOrThrow("AutoDscTotal")));
        mSDT.setCashier(mCusor.getString(mCusor.getColumnIndexOrThrow("cashier")));
        mSDT.setSpec_price(mCusor.getDouble(mCusor.getColumnIndexOrThrow("spec_price")));
        mSDT.setBoxPrice(mCusor.getDouble(mCusor.getColumnIndexOrThrow("box_price")));
        mSDT.setStandard_name(mCusor.getString(mCusor.getColumnIndexOrThrow("standard_name")));
        mSDT.setVipid(mCusor.getLong(mCusor.getColumnIndexOrThrow("vipId")));
        mSDT.setSpecs(mCusor.getString(mCusor.getColumnIndexOrThrow("spec")));
        mSDT.setGuideId(mCusor.getInt(mCusor.getColumnIndexOrThrow("guideId")));
        mSDT.setPackDetail(mCusor.getString(mCusor.getColumnIndexOrThrow("pack_detail")));
        mSDT.setMemo(mCusor.getString(mCusor.getColumnIndexOrThrow("memo")));
        mSDT.setCashier(mCusor.getString(mCusor.getColumnIndexOrThrow("cashier")));
        mSDT.setGoodsName(mCusor.getString(mCusor.getColumnIndexOrThrow("goodsName")));
        mSDT.setBarCode(mCusor.getString(mCusor.getColumnIndexOrThrow("barCode")));
        mSDT.setStandardPrice(mCusor.getDouble(mCusor.getColumnIndexOrThrow("standard_price")));
        mSDT.setIsPlu(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_plu_good")));
        mSDT.setPluCode(mCusor.getString(mCusor.getColumnIndexOrThrow("plu_code")));
        //退货数量
        mSDT.setxFinalRefundNum(mCusor.getDouble(mCusor.getColumnIndexOrThrow("refund_num")));
        //退货总金额
        mSDT.setxFinalRefundAmt(mCusor.getDouble(mCusor.getColumnIndexOrThrow("refund_amt")));
        //是否金额码-称重码
        mSDT.setMoneyCode(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_moneycode")) == 1);
        // Only a stored value of exactly 1 becomes true; every other value gives false.
        mSDT.setWeightCode(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_weightcode")) == 1);
        //是否赠送商品，1赠送商品
        mSDT.setGiveSd(mCusor.getInt(mCusor.getColumnIndexOrThrow("is_give_sd")) == 1);
        mSDT.setSpecIds(mCusor.getString(mCusor.getColumnIndexOrThrow("spec_ids")));
        mSDT.setRefundParentId(mCusor.getInt(mCusor.getColumnIndexOrThrow("refund_parent_id")));
        mSDT.setOldHaveId(mCusor.getInt(mCusor.getColumnIndexOrThrow("old_have_id")));
        mSDT.setOrgPayAmt(mCusor.getDouble(mCusor.getColumnIndexOrThrow("org_pay_amt")));
        //取商品五级价格
        mSDT.setVipPrice(mCusor.getDouble(mCusor.getColumnIndexOrThrow("vip_price")));
        mSDT.setVipPrice2(mCusor.getDouble(mCusor.getColumnIndexOrThrow("vip2")));
        mSDT.setVipPrice3(mCusor.getDouble(mCusor.getColumnIndexOrThrow("vip3")));
        mSDT.setVipPrice4(mCusor.getDouble(mCusor.getColumnIndexOrThrow("vip4")));
        mSDT.setVipPrice5(mCusor.getDouble(mCusor.getColumnIndexOrThrow("vip5")));
        mSDT.setStoreType(mCusor.getString(mCusor.getColumnIndexOrThrow("storeType")));
        //促销码
        mSDT.setPromotionCode(mCusor.getString(mCusor.getColumnIndexOrThrow("promotionCode")));
        // onceCardNumber is read as an int, and updateAData binds the entity's value back into the
        // same column.
        mSDT.setOnceCardNumber(mCusor.getInt(mCusor.getColumnIndexOrThrow("onceCardNumber")));
        //优惠详情
        mSDT.setFavorDetailJson(mCusor.getString(mCusor.getColumnIndex("favor_type")));
        //商品税率
        mSDT.setSaleTaxRate(mCusor.getDouble(mCusor.getColumnIndex("sale_tax")));
        // These zkm values come back as strings, and when insertAData omitted them the row holds
        // whatever the table stores for an unset column.
        mSDT.setIsZkm(mCusor.getString(mCusor.getColumnIndexOrThrow("isZkm")));
        mSDT.setIsZkmDealFinish(mCusor.getString(mCusor.getColumnIndexOrThrow("isZkmDealFinish")));
        mSDT.setZkmDscCode(mCusor.getString(mCusor.getColumnIndexOrThrow("zkmDscCode")));
        return mSDT;

    }


    public List<SalesDetailTable> getListSaleDetailTableByCode(String sale_code) {
        Cursor mCusor = null;
        try {
            List<SalesDetailTable> mList = new ArrayList<>();
            // Returns every line of the sale, refunded lines included, each built by getSDTFromDB;
            // an unknown code gives an empty list.
            String querySql = "select * from pos_sale_detail where sale_id = ? ";
            mCusor = mDb.rawQuery(querySql, new String[]{sale_code});
            if (mCusor != null) {
                mCusor.moveToFirst();
                while (!mCusor.isAfterLast()) {
                    SalesDetailTable mSDT = getSDTFromDB(mCusor);
                    mList.add(mSDT);
                    mCusor.moveToNext();
                }
            }
            return mList;
        } finally {
            if (mCusor != null) {
                mCusor.close();
            }
        }
    }


    /**
     * Sets the upload flag on every line of the sale at once; the int is bound as text, and the
     * method returns true whether or not any row matched, since execSQL signals failure by
     * throwing.
     */
    public boolean updateIsUoload(int is_upload, String sale_id) {
        StringBuilder sb = new StringBuilder();
        sb.append("update pos_sale_detail set  is_upload=?  ");
        sb.append("where sale_id=?");
        mDb.execSQL(sb.toString(), new String[]{is_upload + "", sale_id});
        return true;
    }

    /**
     * 更新销售详情的处理完成标志
     */
    public boolean updateSaleTableDetialIsZkmUpload(int is_upload, String sale_id) {
        // The is_upload argument is stored in isZkmDealFinish for every line of the sale;
        // is_upload itself is not touched.
        StringBuilder sb = new StringBuilder();
        sb.append("update pos_sale_detail set  isZkmDealFinish=?  ");
        sb.append("where sale_id=?");
        mDb.execSQL(sb.toString(), new String[]{is_upload + "", sale_id});
        return true;
    }

    /**
     * 是否存在退货商品
     */
    public boolean isExistRefund(String saleCode) {
        Cursor mCursor = null;
        try {
            // Returns true when any line of the sale has a refund count or amount above zero; for
            // example, one line with refund_num 1 is enough.
            mCursor = mDb.rawQuery(
                    "select id from pos_sale_detail where sale_id = ? " +
                            "and (refund_num > 0 or refund_amt > 0)",
                    new String[]{saleCode});
            return mCursor != null && mCursor.getCount() > 0;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    @Override
    public boolean checkCode(String codeToCheck) {
        // Always reports false, whatever code is passed.
        return false;
    }

    @Override
    public boolean updateAData(Object mData) {
        open();
        // The argument must be a SalesDetailTable; unlike insertAData, promotion_id is written
        // exactly as held, without the null to "0" step.
        SalesDetailTable sdt = (SalesDetailTable) mData;
        // The order of these values must match the ? order in the SQL built below: 38 SET values,
        // then the row id for the WHERE clause. Adding a column means adding it in both places at the
        // same position.
        Object[] myArgs = {
                sdt.getVipid(),
                sdt.getPackage_id(), sdt.getGoods_id(), sdt.getIs_package(), sdt.getPromotion_id(),
                String.valueOf(sdt.getQuantity()), String.valueOf(sdt.getSale_price()),
                String.valueOf(sdt.getSale_price_actual()), String.valueOf(sdt.getTotal_amount()),
                sdt.getIf_free_of_change(), String.valueOf(sdt.getReceived_amount()), sdt.getIs_refund(), sdt.getGoodsStatus(),
                sdt.getIs_produced(), sdt.getIs_served(), sdt.getLast_sync_at(), sdt.getParent_package_id(),
                String.valueOf(sdt.getCashier_discount()), String.valueOf(sdt.getChanged_price()), sdt.getRemark(),
                sdt.getLast_update_at(), sdt.getPay_at(),
                String.valueOf(sdt.getSpec_price()), String.valueOf(sdt.getBoxPrice()), sdt.getStandard_name(), sdt.getSpecs(),
                sdt.getGuideId(), sdt.getPackDetail(),
                sdt.getMemo(), sdt.getCashier(), sdt.getStoreType(), sdt.getCurr3(), sdt.getCurr2(), sdt.getStr2(), sdt.getOnceCardNumber(),
                sdt.getIsZkm(), sdt.getIsZkmDealFinish(), sdt.getZkmDscCode(),
                sdt.getID()
        };
        // Columns not named here, such as sale_id, is_upload, refund_num, refund_amt, barCode and
        // the five vip price columns, keep their stored values.
        StringBuilder sb = new StringBuilder();
        sb.append("update pos_sale_detail set ");
        sb.append("vipId =?,");
        sb.append("package_id =?");
        sb.append(", goods_id =?");
        sb.append(", is_package=?");
        sb.append(", promotion_id=?");
        sb.append(", quantity=?");
        sb.append(", sale_price=?");
        sb.append(", sale_price_actual=?");
        sb.append(", total_amount=?");
        sb.append(", is_free_of_charge=?");
        sb.append(", received_amount=?");
        sb.append(", is_refund=?");
        sb.append(", is_printed=?");
        sb.append(", is_produced=?");
        sb.append(", is_served=?");
        sb.append(", last_sync_at=?");
        sb.append(", parent_packag_id=?");
        sb.append(", cashier_discount=?");
        sb.append(", changed_price=?");
        sb.append(", remark=?");
        sb.append(",  last_update_at=? ,");
        sb.append("pay_at = ?,");
        sb.append("spec_price = ?,");
        sb.append("box_price = ?,");
        sb.append("standard_name = ?,");
        sb.append("spec = ?,");
        sb.append("guideId = ?,");
        sb.append("pack_detail = ?,");
        sb.append("memo = ?,");
        sb.append("cashier = ?,");
        sb.append("storeType = ?,");
        sb.append("curr3 = ?,");
        sb.append("curr2 = ?,");
        sb.append("str2 = ?,");
        sb.append("onceCardNumber = ?,");
        sb.append("isZkm = ?,");
        sb.append("isZkmDealFinish = ?,");
        sb.append("zkmDscCode = ? ");
        sb.append("where id =?");
        // If the entity's id is null, "id = NULL" is never true in SQL, so no row changes.
        mDb.execSQL(sb.toString(), myArgs);

        // Returns true even when the id matched no row.
        return true;
    }

    @Override
    public boolean deleteAData(Object mData) {
        // The argument is a sale id string, not an entity, and every line of that sale is deleted;
        // anything else throws ClassCastException.
        String mParameter = (String) mData;
        String[] aArgs = new String[1];
        aArgs[0] = mParameter;
        mDb.execSQL("delete from pos_sale_detail where sale_id =?", aArgs);
        return true;
    }

    @Override
    public Object selectAData(Object mData) {
        // Always returns null, whatever argument is passed.
        return null;
    }

    public List<SalesDetailTable> selectSaleData(String sale_id) {
        open();
        List<SalesDetailTable> mList = new ArrayList<SalesDetailTable>();
        // Lines with is_refund equal to 1 are left out, and so are lines whose is_refund is NULL,
        // because a NULL comparison is never true.
        Cursor mCusor = mDb.rawQuery("select * from pos_sale_detail where sale_id = ? and is_refund!=1", new String[]{sale_id});
        if (mCusor != null) {
            mCusor.moveToFirst();
            while (!mCusor.isAfterLast()) {
                SalesDetailTable mSDT = getSDTFromDB(mCusor);
                mList.add(mSDT);
                mCusor.moveToNext();
            }
            mCusor.close();
        }
        closeclose();
        return mList;
    }

    /**
     * 删除两个月以前并且已上传的销售数据
     */
    public void delete() {
        // Whole days are compared, pay_at against the UTC date two months back, and only uploaded
        // rows go; for example, an uploaded line paid three months ago is removed, while one paid
        // last week or not yet uploaded stays.
        int result = mDb.delete("pos_sale_detail", "date(pay_at)<date('now','-2 months') and is_upload=?", new String[]{"1"});
        LogUtil.I("saledetail删除的行数：" + result);
    }

    /**
     * 删除指定时间以前并且已上传的销售数据
     */
    public void deleteByTime(String number, String timeParam) {
        // The modifier is built as "-" + number + " " + timeParam, so "7" and "days" give '-7
        // days' from local now; an invalid modifier makes datetime() return NULL, so the
        // comparison fails and no rows are deleted.
        int result = mDb.delete("pos_sale_detail", "datetime(pay_at)<datetime('now',?, 'localtime') and is_upload=?", new String[]{"-" + number + " " + timeParam, "1"});
        LogUtil.I("saledetail删除的行数：" + result);
    }


    public void deleteBySaleCode(String saleCode) {
        LogUtil.I("saledetail SaleCode 交易号:" + saleCode);
        // Does the same delete as deleteAData, but through SQLiteDatabase.delete, which returns
        // the number of removed rows so it can be logged.
        int result = mDb.delete("pos_sale_detail", "sale_id=?", new String[]{saleCode});
        LogUtil.I("saledetail删除的行数：" + result);
    }

    /**
     * 删除销售详情表所有数据
     */
    public void deleteAll() {
        // Removes every row whose id is greater than 0 and logs how many went.
        int result = mDb.delete("pos_sale_detail", "id > ?", new String[]{"0"});
        LogUtil.I("saledetail删除行数:" + result);
    }

    /**
     * 保存退货数量和退货金额
     */
    public void updateRefundInfo(double mAmount, double mCount, String mID) {
        // Arguments are bound in SQL order, count then amount then id, which differs from the
        // parameter order; updateRefundInfo(12.5, 2, "7") writes "2.0" to refund_num and "12.5" to
        // refund_amt on row 7, replacing the earlier values rather than adding to them.
        String[] mArgs = {String.valueOf(mCount), String.valueOf(mAmount), mID};
        StringBuilder mString = new StringBuilder();
        mString.append("update pos_sale_detail set ");
        mString.append("refund_num").append("=?");
        mString.append(" ,").append("refund_amt").append(" = ?");
        mString.append(" where ").append("id").append("=?");
        mDb.execSQL(mString.toString(), mArgs);
    }


}
