/*
 * Stores and reads rows of the promotion_goods_r table, which ties a promotion to a goods item
 * along with settings for special price, discount rate, conditional gifts, multi-buy discounts and
 * add-money purchases. insertAData opens the connection, writes one PromotionAndGoods row and
 * hands back the new row id. The two select methods rebuild PromotionAndGoods objects column by
 * column from a cursor, one filtered by goods_id and one by is_deleted = 0. deleteAData empties
 * the table and restarts its id counter. Each method that touches mDb calls closeclose() in a
 * finally block, and the select and delete methods do not call open() first, so mDb must already
 * be usable when they run.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.PromotionAndGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销活动对应的商品数据库
 */
public class PromotionAndGoodsDB extends BaseDB implements BaseDB.BaseDBInterface {

    public PromotionAndGoodsDB(Context context) {
        super(context);
    }

    /**
     * Casts obj to PromotionAndGoods, so any other type throws ClassCastException, which the catch
     * turns into a return of 0. A completed insert returns the row id from SQLiteDatabase.insert,
     * which is -1 when that call reports a failure without throwing.
     */
    @Override
    public long insertAData(Object obj) {
        try {
            // open() has to come first because every later step writes through mDb.
            open();
            PromotionAndGoods promotionAndGoods = (PromotionAndGoods) obj;
            ContentValues cv_goods = new ContentValues();
            cv_goods.put("promotion_id", promotionAndGoods.getPromotion_id());
            cv_goods.put("goods_id", promotionAndGoods.getGoods_id());
            //特价
            cv_goods.put("special_price", promotionAndGoods.getSpecial_price());
            //折扣率
            cv_goods.put("discount_rate", promotionAndGoods.getDiscount_rate());
            cv_goods.put("buy_quantity", promotionAndGoods.getBuy_quantity());
            //有条件赠送
            cv_goods.put("give_goods_id", promotionAndGoods.getGive_goods_id());
            cv_goods.put("give_goods_quantity", promotionAndGoods.getGive_goods_quantity());
            //多买优惠
            cv_goods.put("much_buy_minimal_quantity", promotionAndGoods.getMuch_buy_minimal_quantity());
            cv_goods.put("much_buy_discount", promotionAndGoods.getMuch_buy_discount());
            //加价购买
            cv_goods.put("add_money_buy_amount", promotionAndGoods.getAdd_money_buy_amount());
            cv_goods.put("add_money_buy_goods_id", promotionAndGoods.getAdd_money_buy_goods_id());
            cv_goods.put("is_deleted", promotionAndGoods.getIs_deleted());
            return mDb.insert("promotion_goods_r", null, cv_goods);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the insert result has been computed, so the caller still receives the row
            // id.
            closeclose();
        }
        // Reached only after an exception, so 0 means the row was not written by this call.
        return 0;
    }

    /**
     * Returns a List<PromotionAndGoods> typed as Object, holding every row whose goods_id equals
     * id, rows with is_deleted set included. The list is never null and is empty when nothing
     * matches.
     */
    public Object selectAData(int id) {
        List<PromotionAndGoods> promotionAndGoodsList = new ArrayList<>();
        try {
            // id is bound as a string argument, so 42 becomes "42" and the query matches goods_id
            // = 42.
            Cursor cursor = mDb.rawQuery("select *  from promotion_goods_r where goods_id = ?", new String[]{id + ""});
            if (cursor != null) {
                // On an empty result moveToFirst() fails and isAfterLast() is already true, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionAndGoods promotionAndGoods = new PromotionAndGoods();
                    // promotion_id is read as text and parsed. A null or non-numeric value throws,
                    // and the catch returns only the rows gathered before it.
                    promotionAndGoods.setPromotion_id(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id"))));
                    promotionAndGoods.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    //特价
                    promotionAndGoods.setSpecial_price(cursor.getDouble(cursor.getColumnIndexOrThrow("special_price")));
                    //折扣
                    promotionAndGoods.setDiscount_rate(cursor.getDouble(cursor.getColumnIndexOrThrow("discount_rate")));
                    promotionAndGoods.setBuy_quantity(cursor.getDouble(cursor.getColumnIndexOrThrow("buy_quantity")));
                    //有条件赠送
                    promotionAndGoods.setGive_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("give_goods_id")));
                    promotionAndGoods.setGive_goods_quantity(cursor.getDouble(cursor.getColumnIndexOrThrow("give_goods_quantity")));
                    //多买优惠
                    promotionAndGoods.setMuch_buy_minimal_quantity(cursor.getInt(cursor.getColumnIndexOrThrow("much_buy_minimal_quantity")));
                    promotionAndGoods.setMuch_buy_discount(cursor.getDouble(cursor.getColumnIndexOrThrow("much_buy_discount")));
                    //加价购买
                    promotionAndGoods.setAdd_money_buy_amount(cursor.getInt(cursor.getColumnIndexOrThrow("add_money_buy_amount")));
                    promotionAndGoods.setAdd_money_buy_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("add_money_buy_goods_id")));
                    promotionAndGoods.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    promotionAndGoodsList.add(promotionAndGoods);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return promotionAndGoodsList;
        } finally {
            closeclose();
        }
        return promotionAndGoodsList;
    }

    /**
     * Uses the same row mapping as selectAData(int), but keeps only rows with is_deleted = 0 and
     * ignores goods_id, so it yields every active promotion-goods link.
     */
    @Override
    public Object selectAllData() {
        List<PromotionAndGoods> promotionAndGoodsList = new ArrayList<>();
        try {
            // 遍历查询出各种优惠活动，填入各个实体的各个属性
            Cursor cursor = mDb.rawQuery("select *  from promotion_goods_r where is_deleted = 0", new String[]{});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PromotionAndGoods promotionAndGoods = new PromotionAndGoods();
                    promotionAndGoods.setPromotion_id(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id"))));
                    promotionAndGoods.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
                    //特价
                    promotionAndGoods.setSpecial_price(cursor.getDouble(cursor.getColumnIndexOrThrow("special_price")));
                    //折扣
                    promotionAndGoods.setDiscount_rate(cursor.getDouble(cursor.getColumnIndexOrThrow("discount_rate")));
                    promotionAndGoods.setBuy_quantity(cursor.getDouble(cursor.getColumnIndexOrThrow("buy_quantity")));
                    //有条件赠送
                    promotionAndGoods.setGive_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("give_goods_id")));
                    promotionAndGoods.setGive_goods_quantity(cursor.getDouble(cursor.getColumnIndexOrThrow("give_goods_quantity")));
                    //多买优惠
                    promotionAndGoods.setMuch_buy_minimal_quantity(cursor.getInt(cursor.getColumnIndexOrThrow("much_buy_minimal_quantity")));
                    promotionAndGoods.setMuch_buy_discount(cursor.getDouble(cursor.getColumnIndexOrThrow("much_buy_discount")));
                    //加价购买
                    promotionAndGoods.setAdd_money_buy_amount(cursor.getInt(cursor.getColumnIndexOrThrow("add_money_buy_amount")));
                    promotionAndGoods.setAdd_money_buy_goods_id(cursor.getInt(cursor.getColumnIndexOrThrow("add_money_buy_goods_id")));
                    promotionAndGoods.setIs_deleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")));
                    promotionAndGoodsList.add(promotionAndGoods);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return promotionAndGoodsList;
        } finally {
            closeclose();
        }
        return promotionAndGoodsList;
    }

    /**
     * Always returns false without touching the table.
     */
    @Override
    public boolean updateAData(Object obj) {
        return false;
    }

    /**
     * obj is ignored: every row of promotion_goods_r is removed, not just one.
     */
    @Override
    public boolean deleteAData(Object obj) {
        try {
            mDb.execSQL("delete from promotion_goods_r");
            // Resetting the sqlite_sequence entry makes the next AUTOINCREMENT id start again from
            // 1 instead of continuing after the removed rows. It has an effect only when the table
            // uses AUTOINCREMENT.
            mDb.execSQL("update sqlite_sequence SET seq = 0 where name ='promotion_goods_r'");
        } catch (Exception e) {
            e.printStackTrace();
            // false only when either statement throws; the finally block still runs before
            // returning.
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    /**
     * Returns null for any argument; lookups by goods id go through selectAData(int).
     */
    @Override
    public Object selectAData(Object obj) {
        return null;
    }
}
