/*
 * Keeps bill_scheme_produce_goods, the goods attached to a production print scheme, each with a
 * goods name, category id and exclude flag. insertAData writes one row; deleAndInsert replaces a
 * scheme's goods in one transaction using a single compiled insert statement.
 * selectAllBillSchemeProduceArea reads one scheme's rows for one exclude value, joined to the
 * scheme and goods tables. initLoadingInfo fills two GoodsAndCategoryLoadingInfo objects, the rows
 * with exclude 0 going into the first and those with exclude 1 into the second.
 */
package com.obberia.db.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class BillSchemeProduceGoodsDB extends BaseDB implements BaseDB.BaseDBInterface{

    public BillSchemeProduceGoodsDB(Context context) {
        super(context);
    }

    @Override
    public boolean checkCode(String code) {
        return false;
    }

    @Override
    public long insertAData(Object t) {
        // The cast throws ClassCastException for other types; the result is the new row id or -1
        // on failure.
        BillSchemeProduceGoods goods = (BillSchemeProduceGoods) t;
        ContentValues cv = new ContentValues();
        cv.put("produce_scheme_id", goods.getProduce_scheme_id());
        cv.put("goods_id", goods.getGoods_id());
        cv.put("goods_name", goods.getGoodsName());
        // 商品所属分类ID
        cv.put("cat_id", goods.getCat_id());
        cv.put("exclude", goods.getExclude());
        return mDb.insert("bill_scheme_produce_goods", null, cv);
    }

    @Override
    public boolean deleteAData(Object t) {
        return false;
    }

    public boolean deleteOneData(String id){
        // Removes every goods row of the scheme whose id is given, and returns true regardless of
        // how many rows matched.
        mDb.execSQL("delete from bill_scheme_produce_goods where produce_scheme_id = ? ", new String[]{id});
        return true;
    }

    @Override
    public boolean updateAData(Object t) {
        return false;
    }

    @Override
    public Object selectAData(Object t) {
        return null;
    }

    public boolean insertList(List<BillSchemeProduceGoods> list, List<BillSchemeProduceGoods> list2){
        // Passing -1 skips the delete step, since only ids above 0 delete, and stores -1 as
        // produce_scheme_id on every inserted row.
        return deleAndInsert(-1, list, list2);
    }

    public boolean deleAndInsert(long id, List<BillSchemeProduceGoods> list, List<BillSchemeProduceGoods> list2) {
        // 创建添加字段的sql预处理对象
        String sql = "INSERT INTO bill_scheme_produce_goods (produce_scheme_id, goods_id,goods_name,cat_id, exclude) VALUES (?,?,?,?,?)";
        // Compiled once and rebound for each row, which avoids building ContentValues and
        // reparsing the SQL per item.
        SQLiteStatement statement = mDb.compileStatement(sql);
        // Deletes and inserts form one unit: if any step throws before setTransactionSuccessful,
        // endTransaction rolls all of them back.
        mDb.beginTransaction();

        try {
            // 批量删除耗时统计
            if(id > 0){
                // Only a positive id clears the scheme's old rows first; the time spent deleting
                // is logged in milliseconds.
                long time = System.currentTimeMillis();
                String code = "delete from bill_scheme_produce_goods where produce_scheme_id = ? ";
                mDb.execSQL(code, new String[]{String.valueOf(id)});
                long time2 = System.currentTimeMillis();
                LogUtil.E("删除耗时：" + (time2-time));
            }
            // 批量插入
            if(list!=null){
                // Both lists are written with the same scheme id; each item keeps its own exclude
                // value, so neither list forces a flag.
                for (BillSchemeProduceGoods item : list) {
                    // Bindings are cleared so no value from the previous row carries over;
                    // bindString throws IllegalArgumentException on a null name or cat_id, which
                    // aborts and rolls back the whole batch.
                    statement.clearBindings();
                    statement.bindLong(1, id);
                    statement.bindLong(2, item.getGoods_id());
                    statement.bindString(3, item.getGoodsName());
                    statement.bindString(4, item.getCat_id());
                    statement.bindLong(5, item.getExclude());
                    statement.executeInsert();
                }
            }

            if(list2!=null){
                for (BillSchemeProduceGoods item : list2) {
                    statement.clearBindings();
                    statement.bindLong(1, id);
                    statement.bindLong(2, item.getGoods_id());
                    statement.bindString(3, item.getGoodsName());
                    statement.bindString(4, item.getCat_id());
                    statement.bindLong(5, item.getExclude());
                    statement.executeInsert();
                }
            }

            // Marks the transaction for commit only after every row was inserted.
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }

        // Failures surface as exceptions rather than a false result.
        return true;
    }

    // 查询分区品名
    public List<BillSchemeProduceGoods> selectAllBillSchemeProduceArea(String code,  String exclude){
        List<BillSchemeProduceGoods> accountList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from bill_scheme_produce_goods bt " +
                    "left join bill_scheme_produce b on b.id = bt.produce_scheme_id " +
                    "left join goods g on g.id = bt.goods_id " +
                    "where bt.produce_scheme_id = ? and exclude = ?";
            // Both the scheme id and the exclude flag are bound as strings, e.g. "12" and "1" for
            // the excluded goods of scheme 12.
            cursor = mDb.rawQuery(sql, new String[] {code, exclude} );
            BillSchemeProduceGoods account ;

            if (cursor != null ) {
                // An empty result leaves the cursor after last, so the list comes back empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    account = getPrinterScheme(cursor);
                    accountList.add(account);
                    cursor.moveToNext();
                }
            }
        }  finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return accountList;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @SuppressLint("Range")
    private BillSchemeProduceGoods getPrinterScheme(Cursor cursor) {
        BillSchemeProduceGoods pp = new BillSchemeProduceGoods();
        // Position 0 is bt's id; the joined tables also have id columns, so a name lookup could
        // hit the wrong one.
        pp.setId(cursor.getInt(0));
        pp.setProduce_scheme_id(cursor.getInt(cursor.getColumnIndexOrThrow("produce_scheme_id")));
        pp.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
        pp.setGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goods_name")));
        // 商品所属分类ID
        pp.setCat_id(cursor.getString(cursor.getColumnIndexOrThrow("cat_id")));

        pp.setExclude(cursor.getInt(cursor.getColumnIndexOrThrow("exclude")));

        return pp;
    }

    /**
     * Runs both reads in one transaction so they see the same data; either info object may be
     * null, and that half is skipped.
     */
    public void initLoadingInfo(int id, GoodsAndCategoryLoadingInfo loadingInfo, GoodsAndCategoryLoadingInfo loadingInfoExclude){
        LogUtil.I("initLoadingInfo schemeId=" + id);
        mDb.beginTransaction();
        try {
            // 包含 商品清单
            if(loadingInfo != null){
                // Missing collections are created empty so the adds below work; existing contents
                // are kept and appended to, so a second call repeats the entries.
                if(loadingInfo.getAllGoodsList() == null) loadingInfo.setAllGoodsList(new ArrayList<>());
                if(loadingInfo.getGoodsListForAllSelectCat() == null) loadingInfo.setGoodsListForAllSelectCat(new HashMap<>());
                // try-with-resources closes the cursor even if reading a row throws.
                try (Cursor cursor = mDb.rawQuery(
                        "SELECT goods_id, goods_name, cat_id FROM bill_scheme_produce_goods WHERE produce_scheme_id = ? AND exclude = ?",
                        new String[]{String.valueOf(id), String.valueOf(0)})) {
                    // moveToNext starts from before the first row, so each row is visited once and
                    // an empty result adds nothing.
                    while (cursor.moveToNext()) {
                        Goods it = new Goods();

                        int goodIdIndex = cursor.getInt(0);
                        it.setId(goodIdIndex);

                        String goodsNameIndex = cursor.getString(1);
                        it.setGoods_name(goodsNameIndex);

                        String catIdIndex = cursor.getString(2);
                        it.setCat_id(catIdIndex);

                        loadingInfo.getAllGoodsList().add(it);

                        // Groups goods ids by category: rows (7, "A", "3") and (9, "B", "3") give
                        // "3" -> {"7", "9"}; the HashSet keeps one copy of a repeated id, while
                        // allGoodsList still gets every row.
                        if(loadingInfo.getGoodsListForAllSelectCat().get(catIdIndex) == null) loadingInfo.getGoodsListForAllSelectCat().put(catIdIndex, new HashSet<>());
                        loadingInfo.getGoodsListForAllSelectCat().get(catIdIndex).add(String.valueOf(goodIdIndex));
                    }
                }
            }


            // 不包含 商品清单
            if(loadingInfoExclude != null){
                // 此处 当商品清单为空时，统一为 allGoodList 用空集合代替
                if(loadingInfoExclude.getAllGoodsList() == null) loadingInfoExclude.setAllGoodsList(new ArrayList<>());
                if(loadingInfoExclude.getGoodsListForAllSelectCat() == null) loadingInfoExclude.setGoodsListForAllSelectCat(new HashMap<>());
                try (Cursor cursor = mDb.rawQuery(
                        "SELECT goods_id, goods_name, cat_id FROM bill_scheme_produce_goods WHERE produce_scheme_id = ? AND exclude = ?",
                        new String[]{String.valueOf(id), String.valueOf(1)})) {
                    while (cursor.moveToNext()) {
                        Goods it = new Goods();

                        int goodIdIndex = cursor.getInt(0);
                        it.setId(goodIdIndex);

                        String goodsNameIndex = cursor.getString(1);
                        it.setGoods_name(goodsNameIndex);

                        String catIdIndex = cursor.getString(2);
                        it.setCat_id(catIdIndex);

                        loadingInfoExclude.getAllGoodsList().add(it);

                        if(loadingInfoExclude.getGoodsListForAllSelectCat().get(catIdIndex) == null) loadingInfoExclude.getGoodsListForAllSelectCat().put(catIdIndex, new HashSet<>());
                        loadingInfoExclude.getGoodsListForAllSelectCat().get(catIdIndex).add(String.valueOf(goodIdIndex));
                    }
                }
            }

            // Only reads happen here, so the commit changes no data.
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }
}
