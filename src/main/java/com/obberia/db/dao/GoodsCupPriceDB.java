/*
 * Keeps per-cup-size prices for goods in the GoodsCupPrice table and expands one goods into priced
 * size variants. insertAData writes a whole list of price rows, and selectSonGoods joins those
 * rows with CupSize and rebuilds the goods record once per size. deleteAData clears the table
 * between open and closeclose calls, while the other interface lookups return null or false.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.hsj.GoodsCupPrice;
import com.obberia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsCupPriceDB extends BaseDB
        implements BaseDB.BaseDBInterface {

    public GoodsCupPriceDB(Context mCtx) {
        super(mCtx);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object data) {
        // Expects a List of GoodsCupPrice, not a single entity; the returned count is the list
        // size, whatever mDb.insert reports for each row.
        List<GoodsCupPrice> goodsCupPriceList = (List<GoodsCupPrice>) data;
        for (int i = 0; i < goodsCupPriceList.size(); i++) {
            GoodsCupPrice goodsCupPrice = goodsCupPriceList.get(i);
            ContentValues initialValues = new ContentValues();
            initialValues.put("goodsId", goodsCupPrice.getGoodsId());
            initialValues.put("cupId", goodsCupPrice.getCupId());
            initialValues.put("price", goodsCupPrice.getPrice());
            mDb.insert("GoodsCupPrice", null, initialValues);
        }
        return goodsCupPriceList.size();
    }

    @Override
    protected <E> void doInsertMuchData(List<E> list) {
        // Passes the whole list through, since insertAData already loops over it.
        insertAData(list);
    }

    @Override
    public Object selectAData(Object data) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object data) {
        return false;
    }

    @Override
    public boolean deleteAData(Object data) {
        try {
            open();
            mDb.execSQL("delete from GoodsCupPrice");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeclose();
        }
        return true;
    }

    /**
     * For goods id 7 priced 12 in size Medium and 15 in size Large, the list holds two copies of
     * goods 7, with standardName Medium and Large and sale_price 12 and 15.
     */
    public List<Goods> selectSonGoods(String id) {
        open();
        GoodsDB goodsDB = new GoodsDB(mCtx);
        List<Goods> goodsList = new ArrayList<Goods>();
        try {
            // The size name comes from the joined row's name column, and the nested query looks up
            // goods by the price row's goodsId, which equals the id argument.
            Cursor cu = mDb.rawQuery("select * from GoodsCupPrice b join CupSize c where b.cupId=c.id and b.goodsId=?", new String[]{id});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    String goodsId = cu.getString(cu.getColumnIndexOrThrow("goodsId"));
                    String standardName = cu.getString(cu.getColumnIndexOrThrow("name"));
                    String price = cu.getString(cu.getColumnIndexOrThrow("price"));
                    Cursor result = mDb.rawQuery("select * from goods where id=?", new String[]{goodsId});
                    if (result != null) {
                        result.moveToFirst();
                        while (!result.isAfterLast()) {
                            Goods goods = goodsDB.constructorGoods(result);
                            goods.setStandardName(standardName);
                            goods.setSale_price(StringUtils.string2Double(price));
                            goodsList.add(goods);
                            result.moveToNext();
                        }
                        result.close();
                    }
                    cu.moveToNext();
                }
                cu.close();
            }
        } catch (Exception e) {
            // Errors are printed, and the goods gathered before the failure are still returned.
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return goodsList;
    }
}
