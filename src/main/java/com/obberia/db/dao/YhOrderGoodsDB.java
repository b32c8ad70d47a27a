/*
 * Stores the goods lines of an order in the yh_order_goods table, one row per line tagged with
 * order_code, and reads or deletes them by that code. Each single insert, the query and the delete
 * open the inherited mDb with open() and release it with closeclose(). On read, each stored price,
 * quantity and subtotal is parsed from text and copied into several bean fields at once.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.bean.YHDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 叫货商品
 */

public class YhOrderGoodsDB extends BaseDB implements BaseDB.BaseDBInterface  {
    public YhOrderGoodsDB(Context context) {
        super(context);
    }
    @Override
    protected <E> void doInsertMuchData(List<E> dData) {
        for (E e : dData) {
            if (e instanceof YHDetailBean.DataBean.DetailsBean) {
                insertAData(((YHDetailBean.DataBean.DetailsBean) e));
            }
        }
    }
    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object obj) {
        long id = -1;
        YHDetailBean.DataBean.DetailsBean bean = (YHDetailBean.DataBean.DetailsBean) obj;
        ContentValues values = new ContentValues();
        values.put("order_code", bean.getOrderCode());
        values.put("goods_id", bean.getGoodsId());
        values.put("goods_name", bean.getGoodsName());
        values.put("price", bean.getPrice());
        values.put("quantity", bean.getAmount());
        values.put("goods_unit_name", bean.getGoodsUnitName());
        values.put("packing_unit_name", bean.getPackingUnitName());
        values.put("unit_type", bean.getUnitType());
        values.put("unit_relation", bean.getUnitRelation());
        values.put("subtotal", bean.getSubtotal());
        open();
        id = mDb.insert("yh_order_goods", null, values);
        closeclose();
        return id;
    }

    @Override
    public boolean deleteAData(Object obj) {
        return false;
    }

    @Override
    public boolean updateAData(Object obj) {
        return false;
    }

    @Override
    public Object selectAData(Object obj) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    /**
     * Returns the lines for one order code, or an empty list if none match.
     */
    public Object selectByOrder(String code) {

        open();

        List<YHDetailBean.DataBean.DetailsBean> mList=new ArrayList<>();
        Cursor c = null;
        try {
            c = mDb.rawQuery("select * from yh_order_goods where order_code=?", new String[]{code});

            if (c != null) {

                c.moveToFirst();

                while (!c.isAfterLast()) {
                    YHDetailBean.DataBean.DetailsBean bean=new YHDetailBean.DataBean.DetailsBean();
                    bean.setGoodsId(c.getInt(c.getColumnIndexOrThrow("goods_id")));
                    bean.setGoodsName(c.getString(c.getColumnIndexOrThrow("goods_name")));
                    bean.setOrderCode(c.getString(c.getColumnIndexOrThrow("order_code")));
                    // price, quantity, subtotal and unit_relation are read as strings and parsed.
                    // A null in any of them makes parseDouble throw, and the catch then returns
                    // only the lines read before that row.
                    String p = c.getString(c.getColumnIndexOrThrow("price"));
                    bean.setPrice(Double.parseDouble(p));
                    String quantity = c.getString(c.getColumnIndexOrThrow("quantity"));
                    bean.setAmount(Double.parseDouble(quantity));
                    bean.setGoodsUnitName(c.getString(c.getColumnIndexOrThrow("goods_unit_name")));
                    bean.setPackingUnitName(c.getString(c.getColumnIndexOrThrow("packing_unit_name")));
                    String amount = c.getString(c.getColumnIndexOrThrow("subtotal"));
                    bean.setSubtotal(Double.parseDouble(amount));
                    int unitType = c.getInt(c.getColumnIndexOrThrow("unit_type"));
                    bean.setUnitType(unitType);
                    String unitRelation = c.getString(c.getColumnIndexOrThrow("unit_relation"));
                    bean.setUnitRelation(Double.parseDouble(unitRelation));
                    bean.setUnitName(c.getString(c.getColumnIndexOrThrow("goods_unit_name")));


                    // Price also fills purchase amount and distribution price, quantity fills the
                    // purchase, really and plain quantities, and subtotal fills total amount.
                    bean.setPurchaseAmount(Double.parseDouble(p));
                    bean.setPurchaseQuantity(Double.parseDouble(quantity));
                    bean.setTotalAmount(Double.parseDouble(amount));
                    bean.setReallyQuantity(Double.parseDouble(quantity));
                    bean.setQuantity(Double.parseDouble(quantity));
                    bean.setDistributionPrice(Double.parseDouble(p));


                    // For codes containing PR or PC, amount holds the subtotal instead of the
                    // quantity. With price 2.5, quantity 4 and subtotal 10, amount is 4 for other
                    // codes and 10 for PR or PC codes.
                    if (code.contains("PR")) {
                        bean.setAmount(Double.parseDouble(amount));
                    } else if (code.contains("PC")) {
                        bean.setAmount(Double.parseDouble(amount));
                    }
                    mList.add(bean);
                    c.moveToNext();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            closeclose();
        }
        return mList;

    }

    /**
     * Removes all lines for the order code and returns how many rows were deleted.
     */
    public int deleteByOrderCode(String code) {
        int id = -1;
        open();

        id = mDb.delete("yh_order_goods", "order_code = ?", new String[]{code});
        closeclose();
        return id;

    }

}
