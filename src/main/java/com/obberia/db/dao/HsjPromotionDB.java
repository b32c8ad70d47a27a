/*
 * Keeps promotion rows in the HsjPromotion table and reads them back as Promotion objects. Rows
 * come in as a list through insertAData, which doInsertMuchData also reaches. They go out through
 * several queries: one returns every audited promotion, two return audited promotions active right
 * now for a customer type and promotion type, and selectAllData joins in PromotionGoodsR. The
 * active-now checks compare the current date and time from DateUtil, as text, against the start
 * and end columns of PromotionPlanR. The delete methods wrap their statement in open() and
 * closeclose(), insertAData calls open() only, and the read methods use mDb as it stands, so it
 * must already be open when they run.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.Promotion;
import com.obberia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hsj促销表
 *
 */

public class HsjPromotionDB extends BaseDB implements BaseDB.BaseDBInterface {

    public HsjPromotionDB(Context context) {
        super(context);
    }

    /**
     * Casts the argument to a list of Promotion and inserts one row per element, copying each
     * getter into the column of the same name, makeAt and isCumulation included. An argument that
     * is not a list of Promotion fails with ClassCastException, and null fails at the loop. The
     * returned count is the list size, whatever each mDb.insert call returned, so three promotions
     * give 3 however many rows the table accepted.
     */
    @Override
    public long insertAData(Object data) {
        long resultCode = 0;
        // Opens mDb before any insert; nothing in this method closes it afterwards.
        open();
        List<Promotion> PROMOTIONS = (List<Promotion>) data;
        for (Promotion promotion : PROMOTIONS) {
            ContentValues cv = new ContentValues();
            cv.put("isGoods", promotion.getIsGoods());
            cv.put("isSupplier", promotion.getIsSupplier());
            cv.put("memo", promotion.getMemo());
            cv.put("promotionStatus", Integer.valueOf(promotion.getPromotionStatus()));
            cv.put("isAllVip", promotion.getIsAllVip());
            cv.put("promotionName", promotion.getPromotionName());
            cv.put("scope", promotion.getScope());
            cv.put("discountType", promotion.getDiscountType());
            cv.put("id", Integer.valueOf(promotion.getId()));
            cv.put("promotionType", promotion.getPromotionType());
            cv.put("isScore", promotion.getIsScore());
            cv.put("isVipDiscount", promotion.getIsVipDiscount());
            cv.put("isAudit", promotion.getIsAudit());
            cv.put("promotionCode", promotion.getPromotionCode());
            cv.put("priceType", promotion.getPriceType());
            cv.put("isAll", promotion.getIsAll());
            // conditionDisType, conditionValue and discountValue are stored as doubles, but the
            // readers below take conditionDisType and conditionValue back with getInt, which drops
            // the fraction, so a stored 2.5 is read back as 2.
            cv.put("conditionDisType", Double.valueOf(promotion.getConditionDisType()));
            cv.put("isPointedCustomer", promotion.getIsPointedCustomer());
            cv.put("isCategory", promotion.getIsCategory());
            cv.put("isAllNotVip", promotion.getIsAllNotVip());
            cv.put("tenantId", promotion.getTenantId());
            cv.put("conditionValue", Double.valueOf(promotion.getConditionValue()));
            cv.put("conditionType", promotion.getConditionType());
            cv.put("discountValue", Double.valueOf(promotion.getDiscountValue()));
            cv.put("isBrand", promotion.getIsBrand());
            cv.put("makeAt", promotion.getMakeAt());
            cv.put("isCumulation", promotion.getIsCumulation());
            cv.put("goodsRange", promotion.getGoodsRange());
            mDb.insert("HsjPromotion", null, cv);
        }
        resultCode = PROMOTIONS.size();
        return resultCode;
    }

    /**
     * BaseDB hook for bulk inserts; it passes the list straight to insertAData, so every element
     * must be a Promotion, and the count that insertAData returns is dropped.
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        insertAData(list);
    }

    /**
     * No code check for this table: always returns false.
     */
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Returns null for any token; the list queries below are the lookups this table offers.
     */
    @Override
    public Object selectAData(Object token) {
        return null;
    }

    /**
     * Returns at most one promotion: the newest by makeAt among PromotionGoodsR rows joined to
     * their HsjPromotion row by promotionCode, filtered through PromotionCustomerTypeR and the
     * PromotionPlanR date and time window. isCumulation and makeAt are left unset on the result,
     * unlike loadPromotionsIntoMemory. An empty result gives an empty list, never null.
     */
    @Override
    public Object selectAllData() {
        List<Promotion> promotions = new ArrayList<Promotion>();
        Cursor cur = null;
        Promotion promotion = null;
        try {
            // Date and time are checked separately: the plan must cover today within startDate to
            // endDate and also the current time within startTime to endTime. A daily window of
            // 08:00 to 12:00 therefore excludes 14:00 even on a date inside the range.
            String systemTime = com.obberia.util.DateUtil.getSystemTime();
            String hms = com.obberia.util.DateUtil.getHms();
            // Both sides are compared as text, so the stored columns must use the same format and
            // zero padding as DateUtil's strings; '9:30' sorts after '10:00' because '9' is
            // greater than '1'. The order by makeAt desc with limit 1 keeps only the newest match.
            String sql = " select * " +
                    "from PromotionGoodsR a  " +
                    "join hsjpromotion b on a.promotionCode=b.promotionCode  " +
                    "where (b.promotionCode in (select promotionCode from PromotionCustomerTypeR " +
                    "where customerTypeCode = '*' or customerTypeCode =? and b.promotionCode='11' and goodsCode=? and b.promotionCode in (select promotionCode from PromotionPlanR " +
                    "where '" +
                    systemTime + "'>=startDate and '" + systemTime + "'<=endDate and '" + hms + "'>=startTime and '" +
                    hms + "'<=endTime" +
                    ")) " +
                    " ) " +
                    " order by b.makeAt desc limit 1";
            cur = mDb.rawQuery(sql, new String[]{});
            if (cur != null) {
                // For an empty cursor isAfterLast is true at once, so the loop is skipped and the
                // list stays empty.
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    promotion = new Promotion();
                    // id comes back as text and is parsed; a NULL or non-numeric id throws
                    // NumberFormatException and ends the whole read.
                    promotion.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    promotion.setIsSupplier(cur.getString(cur.getColumnIndexOrThrow("isSupplier")));
                    promotion.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    promotion.setPromotionStatus(cur.getInt(cur.getColumnIndexOrThrow("promotionStatus")));
                    promotion.setIsAllVip(cur.getString(cur.getColumnIndexOrThrow("isAllVip")));
                    promotion.setPromotionName(cur.getString(cur.getColumnIndexOrThrow("promotionName")));
                    promotion.setScope(cur.getString(cur.getColumnIndexOrThrow("scope")));
                    promotion.setDiscountType(cur.getString(cur.getColumnIndexOrThrow("discountType")));
                    promotion.setIsGoods(cur.getString(cur.getColumnIndexOrThrow("isGoods")));
                    promotion.setPromotionType(cur.getString(cur.getColumnIndexOrThrow("promotionType")));
                    promotion.setIsScore(cur.getString(cur.getColumnIndexOrThrow("isScore")));
                    promotion.setIsVipDiscount(cur.getString(cur.getColumnIndexOrThrow("isVipDiscount")));
                    promotion.setIsAudit(cur.getString(cur.getColumnIndexOrThrow("isAudit")));
                    promotion.setPromotionCode(cur.getString(cur.getColumnIndexOrThrow("promotionCode")));
                    promotion.setPriceType(cur.getString(cur.getColumnIndexOrThrow("priceType")));
                    promotion.setIsAll(cur.getString(cur.getColumnIndexOrThrow("isAll")));
                    promotion.setConditionDisType(cur.getInt(cur.getColumnIndexOrThrow("conditionDisType")));
                    promotion.setIsPointedCustomer(cur.getString(cur.getColumnIndexOrThrow("isPointedCustomer")));
                    promotion.setIsCategory(cur.getString(cur.getColumnIndexOrThrow("isCategory")));
                    promotion.setIsAllNotVip(cur.getString(cur.getColumnIndexOrThrow("isAllNotVip")));
                    promotion.setTenantId(cur.getString(cur.getColumnIndexOrThrow("tenantId")));
                    promotion.setConditionValue(cur.getInt(cur.getColumnIndexOrThrow("conditionValue")));
                    promotion.setConditionType(cur.getString(cur.getColumnIndexOrThrow("conditionType")));
                    promotion.setDiscountValue(cur.getDouble(cur.getColumnIndexOrThrow("discountValue")));
                    promotion.setIsBrand(cur.getString(cur.getColumnIndexOrThrow("isBrand")));
                    promotion.setGoodsRange(cur.getString(cur.getColumnIndexOrThrow("goodsRange")));
                    promotions.add(promotion);
                    cur.moveToNext();
                }
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup or the id parse
            // throws.
            if (null != cur) {
                cur.close();
            }
        }
        return promotions;
    }

    /**
     * Returns false for any token without touching the table.
     */
    @Override
    public boolean updateAData(Object token) {
        return false;
    }

    /**
     * Ignores the token and empties the whole HsjPromotion table. Any exception is printed and
     * reported as false. closeclose() runs after either outcome because it sits in finally.
     */
    @Override
    public boolean deleteAData(Object token) {
        try {
            open();
            String sql = "delete from HsjPromotion";
            mDb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    /**
     * 删除数据
     */
    public boolean deleteData(String promotionCode) {
        // Removes every row whose promotionCode equals the argument, which is bound as a
        // parameter. execSQL reports no row count, so a code that matches nothing still returns
        // true; only an exception gives false.
        try {
            open();
            String sql = "delete from HsjPromotion where promotionCode=?";
            mDb.execSQL(sql, new String[]{promotionCode});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    /**
     * 把所有已审核的促销信息加载到内存中
     */
    public List<Promotion> loadPromotionsIntoMemory() {
        // Returns every row with isAudit '1', newest makeAt first, with no date, time or customer
        // filter. It is the only reader that fills every column insertAData writes, makeAt
        // included. An empty table gives an empty list.
        List<Promotion> promotions = new ArrayList<>();
        Cursor cur = null;
        try {
            String sql = "SELECT * FROM HsjPromotion WHERE isAudit='1' order by makeAt desc";
            cur = mDb.rawQuery(sql, null);
            Promotion promotion;
            // The moveToFirst check guards the do-while, whose body would otherwise run once on an
            // empty cursor; moveToNext returning false ends it after the last row.
            if (cur != null && cur.moveToFirst()) {
                do {
                    promotion = new Promotion();
                    promotion.setId(Integer.parseInt(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    promotion.setIsSupplier(cur.getString(cur.getColumnIndexOrThrow("isSupplier")));
                    promotion.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    promotion.setPromotionStatus(cur.getInt(cur.getColumnIndexOrThrow("promotionStatus")));
                    promotion.setIsAllVip(cur.getString(cur.getColumnIndexOrThrow("isAllVip")));
                    promotion.setPromotionName(cur.getString(cur.getColumnIndexOrThrow("promotionName")));
                    promotion.setScope(cur.getString(cur.getColumnIndexOrThrow("scope")));
                    promotion.setDiscountType(cur.getString(cur.getColumnIndexOrThrow("discountType")));
                    promotion.setIsGoods(cur.getString(cur.getColumnIndexOrThrow("isGoods")));
                    promotion.setPromotionType(cur.getString(cur.getColumnIndexOrThrow("promotionType")));
                    promotion.setIsScore(cur.getString(cur.getColumnIndexOrThrow("isScore")));
                    promotion.setIsVipDiscount(cur.getString(cur.getColumnIndexOrThrow("isVipDiscount")));
                    promotion.setIsAudit(cur.getString(cur.getColumnIndexOrThrow("isAudit")));
                    promotion.setPromotionCode(cur.getString(cur.getColumnIndexOrThrow("promotionCode")));
                    promotion.setPriceType(cur.getString(cur.getColumnIndexOrThrow("priceType")));
                    promotion.setIsAll(cur.getString(cur.getColumnIndexOrThrow("isAll")));
                    promotion.setConditionDisType(cur.getInt(cur.getColumnIndexOrThrow("conditionDisType")));
                    promotion.setIsPointedCustomer(cur.getString(cur.getColumnIndexOrThrow("isPointedCustomer")));
                    promotion.setIsCategory(cur.getString(cur.getColumnIndexOrThrow("isCategory")));
                    promotion.setIsAllNotVip(cur.getString(cur.getColumnIndexOrThrow("isAllNotVip")));
                    promotion.setTenantId(cur.getString(cur.getColumnIndexOrThrow("tenantId")));
                    promotion.setConditionValue(cur.getInt(cur.getColumnIndexOrThrow("conditionValue")));
                    promotion.setConditionType(cur.getString(cur.getColumnIndexOrThrow("conditionType")));
                    promotion.setDiscountValue(cur.getDouble(cur.getColumnIndexOrThrow("discountValue")));
                    promotion.setIsBrand(cur.getString(cur.getColumnIndexOrThrow("isBrand")));
                    promotion.setIsCumulation(cur.getString(cur.getColumnIndexOrThrow("isCumulation")));
                    promotion.setGoodsRange(cur.getString(cur.getColumnIndexOrThrow("goodsRange")));
                    promotion.setMakeAt(cur.getString(cur.getColumnIndexOrThrow("makeAt")));
                    promotions.add(promotion);
                } while (cur.moveToNext());
            }
        } finally {
            if (null != cur) cur.close();
        }
        return promotions;
    }

    /**
     * 按客户类型代码和促销类型查询当前有效的已审核促销信息
     *
     * @param customerTypeCode 客户类型代码
     */
    public List<Promotion> selectProm(String customerTypeCode, String promotionType) {
        // Keeps audited promotions of the given promotionType that either have isPointedCustomer
        // '1' or are linked to customerTypeCode in PromotionCustomerTypeR. Their code must also
        // have a PromotionPlanR row covering the current date and time. Results come newest makeAt
        // first, and makeAt itself is not copied into them.
        List<Promotion> list = new ArrayList<Promotion>();
        Cursor cur = null;
        try {
            Promotion promotion;
            String systemTime = com.obberia.util.DateUtil.getSystemTime();
            String hms = com.obberia.util.DateUtil.getHms();
            String sql =
                    " select * from HsjPromotion b" +
                            "  where  b.isAudit='1' and (isPointedCustomer='1' or b.promotionCode in (select promotionCode from PromotionCustomerTypeR  where  customerTypeCode =?))" +
                            " and  b.promotionType=? and b.promotionCode in (select promotionCode from PromotionPlanR where '" +
                            systemTime + "'>=startDate and '" + systemTime + "'<=endDate and '" + hms + "'>=startTime and '" +
                            hms + "'<=endTime" +
                            ") order by b.makeAt desc";
            // String.valueOf turns a null argument into the text 'null', so a null
            // customerTypeCode matches only a customer type stored literally as 'null', plus every
            // isPointedCustomer '1' promotion. It is never bound as SQL NULL.
            cur = mDb.rawQuery(sql, new String[]{String.valueOf(customerTypeCode), String.valueOf(promotionType)});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    promotion = new Promotion();
                    promotion.setId(Integer.parseInt(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    promotion.setIsSupplier(cur.getString(cur.getColumnIndexOrThrow("isSupplier")));
                    promotion.setMemo(cur.getString(cur.getColumnIndexOrThrow("memo")));
                    promotion.setPromotionStatus(cur.getInt(cur.getColumnIndexOrThrow("promotionStatus")));
                    promotion.setIsAllVip(cur.getString(cur.getColumnIndexOrThrow("isAllVip")));
                    promotion.setPromotionName(cur.getString(cur.getColumnIndexOrThrow("promotionName")));
                    promotion.setScope(cur.getString(cur.getColumnIndexOrThrow("scope")));
                    promotion.setDiscountType(cur.getString(cur.getColumnIndexOrThrow("discountType")));
                    promotion.setIsGoods(cur.getString(cur.getColumnIndexOrThrow("isGoods")));
                    promotion.setPromotionType(cur.getString(cur.getColumnIndexOrThrow("promotionType")));
                    promotion.setIsScore(cur.getString(cur.getColumnIndexOrThrow("isScore")));
                    promotion.setIsVipDiscount(cur.getString(cur.getColumnIndexOrThrow("isVipDiscount")));
                    promotion.setIsAudit(cur.getString(cur.getColumnIndexOrThrow("isAudit")));
                    promotion.setPromotionCode(cur.getString(cur.getColumnIndexOrThrow("promotionCode")));
                    promotion.setPriceType(cur.getString(cur.getColumnIndexOrThrow("priceType")));
                    promotion.setIsAll(cur.getString(cur.getColumnIndexOrThrow("isAll")));
                    promotion.setConditionDisType(cur.getInt(cur.getColumnIndexOrThrow("conditionDisType")));
                    promotion.setIsPointedCustomer(cur.getString(cur.getColumnIndexOrThrow("isPointedCustomer")));
                    promotion.setIsCategory(cur.getString(cur.getColumnIndexOrThrow("isCategory")));
                    promotion.setIsAllNotVip(cur.getString(cur.getColumnIndexOrThrow("isAllNotVip")));
                    promotion.setTenantId(cur.getString(cur.getColumnIndexOrThrow("tenantId")));
                    promotion.setConditionValue(cur.getInt(cur.getColumnIndexOrThrow("conditionValue")));
                    promotion.setConditionType(cur.getString(cur.getColumnIndexOrThrow("conditionType")));
                    promotion.setDiscountValue(cur.getDouble(cur.getColumnIndexOrThrow("discountValue")));
                    promotion.setIsBrand(cur.getString(cur.getColumnIndexOrThrow("isBrand")));
                    promotion.setIsCumulation(cur.getString(cur.getColumnIndexOrThrow("isCumulation")));
                    promotion.setGoodsRange(cur.getString(cur.getColumnIndexOrThrow("goodsRange")));
                    list.add(promotion);
                    cur.moveToNext();
                }
            }
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        return list;
    }

    /**
     * 根据客户类型代码和促销类型查询促销的商品范围条件，无结果时返回null
     *
     * @param customerTypeCode 客户类型代码
     * @param flagColumn       PromotionPlanR中须为'1'的标志字段
     */
    public List<Promotion> selectMZPromGoods(String customerTypeCode, String flagColumn, String promotionType) {
        List<Promotion> promotions = null;
        Cursor cur = null;
        try {
            Promotion promotion;
            String systemTime = DateUtil.getSystemTime();
            String hms = DateUtil.getHms();
            // Filters as selectProm does and also requires flagColumn to be '1' on the plan row.
            // flagColumn is pasted in as a column name rather than bound, since a ? can only stand
            // for a value. It must name an existing PromotionPlanR column, or rawQuery throws
            // before cur is set.
            String sql = "select * from HsjPromotion b where  b.isAudit='1' and (isPointedCustomer='1' or b.promotionCode in " +
                    "(select promotionCode from PromotionCustomerTypeR  where  customerTypeCode =?)) " +
                    "and  b.promotionType=?" +
                    " and b.promotionCode in (select promotionCode from PromotionPlanR where '" +
                    systemTime + "'>=startDate and '" + systemTime + "'<=endDate and '" + hms + "'>=startTime and '" +
                    hms + "'<=endTime and " + flagColumn + "='1') " +
                    " order by b.makeAt desc ";
            cur = mDb.rawQuery(sql, new String[]{String.valueOf(customerTypeCode), String.valueOf(promotionType)});
            if (cur != null && cur.moveToFirst()) {
                // Each result carries only the ten range and condition fields set below; every
                // other Promotion field stays at its default.
                promotions = new ArrayList<>();
                while (!cur.isAfterLast()) {
                    promotion = new Promotion();
                    promotion.setIsAll(cur.getString(cur.getColumnIndexOrThrow("isAll")));
                    promotion.setPromotionCode(cur.getString(cur.getColumnIndexOrThrow("promotionCode")));
                    promotion.setConditionType(cur.getString(cur.getColumnIndexOrThrow("conditionType")));
                    promotion.setConditionValue(cur.getInt(cur.getColumnIndexOrThrow("conditionValue")));
                    promotion.setConditionDisType(cur.getInt(cur.getColumnIndexOrThrow("conditionDisType")));
                    promotion.setIsCategory(cur.getString(cur.getColumnIndexOrThrow("isCategory")));
                    promotion.setIsSupplier(cur.getString(cur.getColumnIndexOrThrow("isSupplier")));
                    promotion.setIsBrand(cur.getString(cur.getColumnIndexOrThrow("isBrand")));
                    promotion.setIsGoods(cur.getString(cur.getColumnIndexOrThrow("isGoods")));
                    promotion.setGoodsRange(cur.getString(cur.getColumnIndexOrThrow("goodsRange")));
                    promotions.add(promotion);
                    cur.moveToNext();
                }
            }
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        return promotions;
    }
}
