/*
 * Keeps the PromotionPresentR table of goods given away with a promotion, keyed by promotionCode
 * and grouped by schemeNo and groupNo. Inserts take a list in one call, and deletes clear either
 * one promotion or the whole table. Two selectDataByCode overloads read a promotion's gift rows
 * into PromotionPresentR objects. The first narrows by schemeNo and stamps each row with the
 * caller's amount and schemeNo. The second joins HsjPromotion to add isScore and stamps the
 * caller's disType. selectAData, selectAllData, updateAData and checkCode return fixed null or
 * false values.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.hsj.PromotionPresentR;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销赠送商品
 */
public class PromotionPresentRDB extends BaseDB implements BaseDB.BaseDBInterface {


    public PromotionPresentRDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String logCode) {

        // Always false; no code lookup is made.
        return false;
    }

    @Override
    public long insertAData(Object o) {
        // Expects a List of PromotionPresentR. Each element is inserted separately, and the
        // returned count is the list size, not the number of rows stored.
        open();
        List<PromotionPresentR> list = (List<PromotionPresentR>) o;
        PromotionPresentR pt;
        for (int i = 0; i < list.size(); i++) {
            pt = list.get(i);

            ContentValues values = new ContentValues();
            values.put("promotionId", pt.getPromotionId());
            values.put("promotionCode", pt.getPromotionCode());
            values.put("goodsId", pt.getGoodsId());
            values.put("goodsCode", pt.getGoodsCode());
            values.put("goodsName", pt.getGoodsName());
            values.put("salePirce", pt.getSalePirce());
            values.put("quantity", pt.getQuantity());
            values.put("schemeNo", pt.getSchemeNo());
            values.put("groupNo", pt.getGroupNo());
            values.put("memo", pt.getMemo());

            mDb.insert("PromotionPresentR", null, values);
        }
        return list.size();
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Hands the whole list to insertAData in one call.
        insertAData(list);
    }

    @Override
    public boolean deleteAData(Object o) {
        // Ignores its argument and deletes all rows; returns false only if execSQL throws.
        try {
            open();
            mDb.execSQL("delete from PromotionPresentR");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
    }

    /**
     * Deletes only one promotion's gifts. Returns true whenever the statement runs, even if no row
     * matched.
     */
    public boolean deleteData(String promotionCode) {
        try {
            open();
            mDb.execSQL("delete from PromotionPresentR where promotionCode =?",
                    new String[]{promotionCode});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
    }

    /**
     * 单据中分组域 促销赠送打印类
     *
     * @param amount
     * @param schemeNo
     * @param promotionCode
     * @return
     */
    public List<PromotionPresentR> selectDataByCode(double amount,String schemeNo, String promotionCode) {
        // Stays null only if rawQuery returns null; otherwise an empty list means no gift row
        // matched both promotionCode and schemeNo.
        List<PromotionPresentR> resultObjects = null;
        PromotionPresentR presentR;
        String sql = "select * from PromotionPresentR where promotionCode=? and schemeNo=?";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql,
                    new String[]{promotionCode, schemeNo});
            if (cursor != null) {
                cursor.moveToFirst();
                resultObjects = new ArrayList<PromotionPresentR>();
            }

            while (cursor != null && !cursor.isAfterLast()) {
                presentR = new PromotionPresentR();
                presentR.setPromotionId(cursor.getString(cursor
                        .getColumnIndexOrThrow("promotionId")));
                presentR.setPromotionCode(cursor.getString(cursor
                        .getColumnIndexOrThrow("promotionCode")));
                presentR.setGoodsId(cursor.getString(cursor
                        .getColumnIndexOrThrow("goodsId")));
                // mainGoodsCode comes from the schemeNo argument, not from a column, so every
                // returned row carries the caller's value.
                presentR.setMainGoodsCode(schemeNo);
                presentR.setMainAmount(amount);//设置购买门槛
                presentR.setGoodsCode(cursor.getString(cursor
                        .getColumnIndexOrThrow("goodsCode")));
                presentR.setGoodsName(cursor.getString(cursor
                        .getColumnIndexOrThrow("goodsName")));
                presentR.setSalePirce(cursor.getString(cursor
                        .getColumnIndexOrThrow("salePirce")));
                presentR.setQuantity(cursor.getString(cursor
                        .getColumnIndexOrThrow("quantity")));
                presentR.setSchemeNo(cursor.getString(cursor
                        .getColumnIndexOrThrow("schemeNo")));
                presentR.setGroupNo(cursor.getString(cursor
                        .getColumnIndexOrThrow("groupNo")));
                presentR.setMemo(cursor.getString(cursor
                        .getColumnIndexOrThrow("memo")));
                resultObjects.add(presentR);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return resultObjects;
    }

    /**
     * 赠品单品促销，购买单价/数量满额赠促销中用来判断 是否可能赠送 及可赠送的信息，用于赠送界面
     * 购买满额赠送---单品   用于付款界面获取购物车信息的判断 主商品自身不参与商品总数
     * 置入条件参与赠送数量的计算
     *
     * @param promotionCode
     * @param disType
     * @return
     */
    public List<PromotionPresentR> selectDataByCode(String promotionCode, double disType) {
        List<PromotionPresentR> resultObjects = null;
        PromotionPresentR presentR;
        // The join compares b.promotionCode with the parameter rather than with a column of a.
        // Each gift row is therefore paired with every HsjPromotion row of that code: one such row
        // gives one output per gift, and two give two.
        String sql = "select a.*,b.isScore from PromotionPresentR a "
                + " join HsjPromotion b on b.promotionCode=? where a.promotionCode= ?";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql,
                    new String[]{String.valueOf(promotionCode), String.valueOf(promotionCode)});
            if (cursor != null) {
                cursor.moveToFirst();
                resultObjects = new ArrayList<PromotionPresentR>();
            }

            while (cursor != null && !cursor.isAfterLast()) {
                presentR = new PromotionPresentR();
                presentR.setPromotionId(cursor.getString(cursor
                        .getColumnIndexOrThrow("promotionId")));
                presentR.setPromotionCode(cursor.getString(cursor
                        .getColumnIndexOrThrow("promotionCode")));
                presentR.setGoodsId(cursor.getString(cursor
                        .getColumnIndexOrThrow("goodsId")));
                presentR.setGoodsCode(cursor.getString(cursor
                        .getColumnIndexOrThrow("goodsCode")));
                presentR.setGoodsName(cursor.getString(cursor
                        .getColumnIndexOrThrow("goodsName")));
                presentR.setSalePirce(cursor.getString(cursor
                        .getColumnIndexOrThrow("salePirce")));
                presentR.setQuantity(cursor.getString(cursor
                        .getColumnIndexOrThrow("quantity")));
                presentR.setSchemeNo(cursor.getString(cursor
                        .getColumnIndexOrThrow("schemeNo")));
                presentR.setGroupNo(cursor.getString(cursor
                        .getColumnIndexOrThrow("groupNo")));
                presentR.setMemo(cursor.getString(cursor
                        .getColumnIndexOrThrow("memo")));
                presentR.setIsScore(cursor.getString(cursor
                        .getColumnIndexOrThrow("isScore")));
                // disType is not read from the database; every row gets the caller's value.
                presentR.setConditionDisType(disType);

                resultObjects.add(presentR);
                cursor.moveToNext();
            }
        } finally {
            // Errors propagate to the caller after the cursor is closed.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return resultObjects;
    }

    @Override
    public Object selectAData(Object o) {

        // Always null; single-row lookup is not supported here.
        return null;
    }

    @Override
    public Object selectAllData() {

        // Always null; use the selectDataByCode overloads instead.
        return null;
    }

    @Override
    public boolean updateAData(Object o) {

        // Always false; no update is performed.
        return false;
    }
}
