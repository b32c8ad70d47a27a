/*
 * Reads and writes the PromotionGoodsR table, which links promotions to goods, through the SQLite
 * handle mDb inherited from BaseDB. Bulk loads arrive as a list through doInsertMuchData or
 * insertAData, and insertAData opens the database before inserting one row per item. Two lookups
 * join HsjPromotion to keep only audited promotions and attach their isScore flag; a third reads
 * the table alone by goods id and promotion code. Only insertAData calls open(), so the other
 * methods expect mDb to be open already, and the remaining interface methods return a constant
 * false or null.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionGoodsR;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象功能:促销商品关系表
 */
public class PromotionGoodsRDB extends BaseDB implements BaseDB.BaseDBInterface {


    /**
     * Passes the context to BaseDB, which supplies mDb and the open() call used below.
     */
    public PromotionGoodsRDB(Context context) {
        super(context);
    }

    /**
     * Expects a List of PromotionGoodsR; any other element type fails with ClassCastException when
     * the loop reads it. Each item becomes one row, and disabled is stored as 1 or 0 so that the
     * readers below can turn it back into a boolean by comparing with 1.
     */
    @Override
    public long insertAData(Object object) {
        open();
        List<PromotionGoodsR> list = (List<PromotionGoodsR>) object;
        for (PromotionGoodsR goodsR : list) {
            ContentValues values = new ContentValues();
            values.put("promotionId", goodsR.getPromotionId());
            values.put("promotionCode", goodsR.getPromotionCode());
            values.put("goodsId", goodsR.getGoodsId());
            values.put("goodsCode", goodsR.getGoodsCode());
            values.put("goodsName", goodsR.getGoodsName());
            values.put("barCode", goodsR.getBarCode());
            values.put("discountType", goodsR.getDiscountType());
            values.put("limitType", goodsR.getLimitType());
            values.put("limitValue", goodsR.getLimitValue());
            values.put("promotionType", goodsR.getPromotionType());
            values.put("promotionPrice", goodsR.getPromotionPrice());//单品促销：新价格
            values.put("promotionPercent", goodsR.getPromotionPercent());//指定价格折扣：已知指定的商品，打的折扣
            values.put("disabled", goodsR.isDisabled() ? 1 : 0);
            values.put("memo", goodsR.getMemo());
            mDb.insert("PromotionGoodsR", null, values);
        }

        // Returns the list size whatever each insert call returned, e.g. 3 for a list of three
        // items.
        return list.size();
    }

    /**
     * Bulk-insert hook from BaseDB, routed to insertAData, so the same element type is required.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        insertAData(list);
    }

    //根据顾客类型、促销类型、商品编码查询当前时间段内有效的商品促销
    public List<PromotionGoodsR> selectPromGoods(String itemCode, String customerTypeCode, String promotionType) {
        List<PromotionGoodsR> promotionGoodsRS = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A row qualifies when its promotion is audited (isAudit '1'), has the requested
            // promotionType and goodsCode, either has isPointedCustomer '1' or lists the customer
            // type in PromotionCustomerTypeR, and has a PromotionPlanR entry whose date window and
            // time-of-day window both contain now. The current date and time are spliced in as
            // quoted text and compared as strings, not as dates. Results come newest makeAt first.
            String systemTime = DateUtil.getSystemTime();
            String hms = DateUtil.getHms();
            //指定顾客参与时间段内的商品促销
            String sql = "select a.*, b.isScore from PromotionGoodsR a " +
                    " join HsjPromotion b on a.promotionCode=b.promotionCode " +
                    " where  b.isAudit='1' and (isPointedCustomer = '1'" +
                    " or b.promotionCode in (select promotionCode from PromotionCustomerTypeR where " +
                    " customerTypeCode =?)) and b.promotionType=?" +
                    " and goodsCode=?" +
                    " and b.promotionCode in " +
                    "(select promotionCode from PromotionPlanR" +
                    " where '" + systemTime + "'>=startDate"
                    + " and '" + systemTime + "'<=endDate"
                    + " and '" + hms + "'>=startTime"
                    + " and '" + hms + "'<=endTime"
                    + ") order by b.makeAt desc";
            // Bind order must match the three ? marks: customer type, promotion type, goods code.
            // String.valueOf on a null argument gives the text "null", so a null code is bound as
            // that literal instead of failing.
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(customerTypeCode),
                    String.valueOf(promotionType), String.valueOf(itemCode)});
            if (cursor != null) {
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionGoodsR promotionGoodsR = new PromotionGoodsR();
                    promotionGoodsR.setPromotionId(cursor.getInt(
                            cursor.getColumnIndexOrThrow("promotionId")));
                    promotionGoodsR.setPromotionCode(cursor.getString(
                            cursor.getColumnIndexOrThrow("promotionCode")));
                    promotionGoodsR.setGoodsId(cursor.getInt(
                            cursor.getColumnIndexOrThrow("goodsId")));
                    promotionGoodsR.setGoodsCode(cursor.getString(
                            cursor.getColumnIndexOrThrow("goodsCode")));
                    promotionGoodsR.setGoodsName(cursor.getString(
                            cursor.getColumnIndexOrThrow("goodsName")));
                    promotionGoodsR.setBarCode(cursor.getString(
                            cursor.getColumnIndexOrThrow("barCode")));
                    promotionGoodsR.setDiscountType(cursor.getString(
                            cursor.getColumnIndexOrThrow("discountType")));
                    promotionGoodsR.setLimitType(cursor.getString(
                            cursor.getColumnIndexOrThrow("limitType")));
                    promotionGoodsR.setLimitValue(cursor.getDouble(
                            cursor.getColumnIndexOrThrow("limitValue")));
                    promotionGoodsR.setPromotionType(cursor.getString(
                            cursor.getColumnIndexOrThrow("promotionType")));
                    promotionGoodsR.setPromotionPrice(cursor.getDouble(
                            cursor.getColumnIndexOrThrow("promotionPrice")));
                    promotionGoodsR.setPromotionPercent(cursor.getDouble(
                            cursor.getColumnIndexOrThrow("promotionPercent")));
                    promotionGoodsR.setMemo(cursor.getString(
                            cursor.getColumnIndexOrThrow("memo")));
                    // isScore comes from the joined HsjPromotion row, not from PromotionGoodsR.
                    promotionGoodsR.setIsScore(cursor.getString(
                            cursor.getColumnIndexOrThrow("isScore")));
                    // Any stored value other than 1, including 0, reads as not disabled.
                    promotionGoodsR.setDisabled(cursor.getInt(cursor.getColumnIndexOrThrow("disabled")) == 1);
                    promotionGoodsRS.add(promotionGoodsR);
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
        return promotionGoodsRS;
    }
    /**
     * Same row mapping as selectPromGoods but with no customer, type, goods or time-window filter:
     * every goods row of an audited promotion, newest makeAt first. Returns an empty list, never
     * null, when nothing matches.
     */
    public List<PromotionGoodsR> selectAllPromGoods() {
        List<PromotionGoodsR> promotionGoodsRS = new ArrayList<>();
        Cursor cursor = null;
        try {

            String sql = "SELECT " +
                    "a.*, " +
                    "b.isScore" +
                    " FROM " +
                    "PromotionGoodsR a " +
                    "JOIN " +
                    "HsjPromotion b ON a.promotionCode = b.promotionCode WHERE " +
                    "b.isAudit = '1' " +
                    "ORDER BY " +
                    "b.makeAt DESC";
            cursor = mDb.rawQuery(sql, new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionGoodsR promotionGoodsR = new PromotionGoodsR();
                    promotionGoodsR.setPromotionId(cursor.getInt(
                            cursor.getColumnIndexOrThrow("promotionId")));
                    promotionGoodsR.setPromotionCode(cursor.getString(
                            cursor.getColumnIndexOrThrow("promotionCode")));
                    promotionGoodsR.setGoodsId(cursor.getInt(
                            cursor.getColumnIndexOrThrow("goodsId")));
                    promotionGoodsR.setGoodsCode(cursor.getString(
                            cursor.getColumnIndexOrThrow("goodsCode")));
                    promotionGoodsR.setGoodsName(cursor.getString(
                            cursor.getColumnIndexOrThrow("goodsName")));
                    promotionGoodsR.setBarCode(cursor.getString(
                            cursor.getColumnIndexOrThrow("barCode")));
                    promotionGoodsR.setDiscountType(cursor.getString(
                            cursor.getColumnIndexOrThrow("discountType")));
                    promotionGoodsR.setLimitType(cursor.getString(
                            cursor.getColumnIndexOrThrow("limitType")));
                    promotionGoodsR.setLimitValue(cursor.getDouble(
                            cursor.getColumnIndexOrThrow("limitValue")));
                    promotionGoodsR.setPromotionType(cursor.getString(
                            cursor.getColumnIndexOrThrow("promotionType")));
                    promotionGoodsR.setPromotionPrice(cursor.getDouble(
                            cursor.getColumnIndexOrThrow("promotionPrice")));
                    promotionGoodsR.setPromotionPercent(cursor.getDouble(
                            cursor.getColumnIndexOrThrow("promotionPercent")));
                    promotionGoodsR.setMemo(cursor.getString(
                            cursor.getColumnIndexOrThrow("memo")));
                    promotionGoodsR.setIsScore(cursor.getString(
                            cursor.getColumnIndexOrThrow("isScore")));
                    promotionGoodsR.setDisabled(cursor.getInt(cursor.getColumnIndexOrThrow("disabled")) == 1);
                    promotionGoodsRS.add(promotionGoodsR);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return promotionGoodsRS;
    }
    /**
     * Removes all rows of one promotion code without calling open(). execSQL failures propagate as
     * exceptions, so true is returned only when the statement ran.
     */
    public boolean deleteData(String promotionCode) {
        mDb.execSQL("delete from PromotionGoodsR where promotionCode =?",
                new String[]{promotionCode});
        return true;
    }

    //根据商品主键id、促销单号查询促销商品，不存在时返回null
    public PromotionGoodsR selectGoods(String itemId, String promotionCode) {
        // When BaseUtil.isNull reports an input as null it becomes an empty string, so no null is
        // passed as a bind argument, which rawQuery rejects.
        if (BaseUtil.isNull(itemId)) {
            itemId = "";
        }
        if (BaseUtil.isNull(promotionCode)) {
            promotionCode = "";
        }
        Cursor cursor = null;
        PromotionGoodsR promotionGoodsR = null;
        try {
            cursor = mDb.rawQuery
                    ("select * from PromotionGoodsR" +
                                    " where goodsId=?" +
                                    " and promotionCode=?",
                            new String[]{itemId, promotionCode});

            // Only the first matching row is read, and only promotionId, promotionCode, goodsId
            // and goodsName are filled; other fields keep the entity defaults. With no match the
            // method returns null, so callers must check.
            if (cursor != null && cursor.moveToFirst()) {
                promotionGoodsR = new PromotionGoodsR();
                promotionGoodsR.setPromotionId(cursor.getInt(
                        cursor.getColumnIndexOrThrow("promotionId")));
                promotionGoodsR.setPromotionCode(cursor.getString(
                        cursor.getColumnIndexOrThrow("promotionCode")));
                // goodsId is read as text and converted with StringUtils.string2Int, while the
                // other readers use getInt.
                promotionGoodsR.setGoodsId(StringUtils.string2Int(cursor.getString(
                        cursor.getColumnIndexOrThrow("goodsId"))));
                promotionGoodsR.setGoodsName(cursor.getString(
                        cursor.getColumnIndexOrThrow("goodsName")));

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return promotionGoodsR;
    }

    /**
     * Ignores its argument and empties the whole table, unlike deleteData, which is limited to one
     * promotion code.
     */
    @Override
    public boolean deleteAData(Object object) {
        mDb.execSQL("delete from PromotionGoodsR");
        return true;
    }

    /**
     * Interface stubs: each returns a constant false or null and touches no data.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public boolean updateAData(Object object) {
        return false;
    }

    @Override
    public Object selectAData(Object object) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }
}
