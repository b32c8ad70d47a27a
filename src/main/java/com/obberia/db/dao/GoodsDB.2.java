package com.obberia.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.MenuGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * 本地数据库处理 'Goods' 相关的内容
 *
 */
public class GoodsDB extends BaseDB implements BaseDB.BaseDBInterface {

    /**
     * 批量插入商品
     *
     * @param jsonArray  商品json数组
     * @param onlyInsert true: 只插入; false: 先删除同id的旧商品, 并保留其常用及本地排序信息
     */
    public void insertGoods2(JSONArray jsonArray, boolean onlyInsert) throws Exception {

        // Compiled once and reused for every row. The 84 placeholders match the 84 listed columns,
        // and each bind index below must keep the column's position in this list.
        SQLiteStatement statement = mDb.compileStatement("INSERT INTO goods (id, cat_id , goods_code ,bar_code  ,goods_name  ,short_name  ,mnemonic  ,goods_unit_id  , sale_price  ,mem_price  ,mem_price2  ,takeout_price  ,to_weigh ,is_for_points  , points_value  ,is_open_price  ,is_ranked  ,is_recommended  ,goods_status  ,last_sync_at , is_dirty  ,create_by  ,create_at  ,last_update_by  ,last_update_at  ,photo  ,is_take  ,is_store  ,is_deleted , is_discount, parent_id, standard_name,order_id,weigh_plu, is_allow_change_price,is_allow_vip_discount,is_new_good, is_takeout,scoreType,scoreValue,scorePercent,goodsUnitName,supplierId,brandId,price_type,isPromotion,minSalePrice,isPosRefund,memo3,memo2,memo1,wholesalePrice,boxCode,minStoreAmount,taxPurchasingPrice,maxStoreAmount,bestStoreAmount,inTax,isKitchenPrint,saleType,comeFrom,isUseSalePrice,isPosRequire,maxSalePrice,saleTax,isIntCount,mem_price3,goodsType,priceFlag,isGoodsBack,purchasing_price,packing_unit_name,unit_relation,standard_or_level,expiration_date, tare,is_usually,localOrderId,localUsuallyOrderId,mem_price4,mem_price5,saleByPiece,saleByPieceWeight,box_price) VALUES (?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        // All rows are written in one transaction. It is marked successful only after every row
        // has been inserted, so an exception from any row means the batch is not committed.
        mDb.beginTransaction();
        for (int i = 0; i < jsonArray.length(); i++) {
            Goods goods = Goods.json2Obj(jsonArray.getJSONObject(i));

            // Binding only sets the parameter and runs nothing, so binding the id before the
            // delete below is harmless.
            statement.bindLong(1, goods.getId());
            Goods oldGoods = null;
            if (!onlyInsert) {
                // When isSelf() is true, no old row is read, so the usually and local order values
                // fall back to the incoming JSON.
                if (!MyResManager.getInstance().isSelf()) {
                    // The old row must be read before the delete below. Afterwards there is
                    // nothing left to copy the usually and local order values from.
                    oldGoods = CashierFunc.newInstance().selectGoodByIdAll("" + goods.getId());
                }
                // Removes any stored row with this id, so the insert below leaves a single row for
                // it.
                String sql2 = "delete from goods where id ='" + goods.getId() + "'";
                mDb.execSQL(sql2);
            }

            statement.bindString(2, goods.getCat_id());
            statement.bindString(3, goods.getGoods_code());
            statement.bindString(4, goods.getBar_code());
            statement.bindString(5, goods.getGoods_name());
            statement.bindString(6, goods.getShort_name());
            statement.bindString(7, goods.getMnemonic());
            statement.bindString(8, goods.getGoods_unit_id());
            // The four main prices are stored as text, for example 12.5 becomes "12.5". The later
            // prices use bindDouble.
            statement.bindString(9, String.valueOf(goods.getSale_price()));
            statement.bindString(10, String.valueOf(goods.getMem_price()));
            statement.bindString(11, String.valueOf(goods.getMem_price2()));
            statement.bindString(12, String.valueOf(goods.getTakeout_price()));
            statement.bindLong(13, goods.getTo_weigh());
            statement.bindLong(14, goods.getIs_for_points());
            statement.bindLong(15, goods.getPoints_value());
            statement.bindLong(16, goods.getIs_open_price());
            statement.bindLong(17, goods.getIs_ranked());
            statement.bindLong(18, goods.getIs_recommended());
            statement.bindLong(19, goods.getGoods_status());
            statement.bindLong(20, goods.getLast_sync_at());
            statement.bindLong(21, goods.getIs_dirty());
            statement.bindString(22, goods.getCreate_by());
            statement.bindString(23, goods.getCreate_at());
            statement.bindString(24, goods.getLast_update_by());
            // bindString rejects null, so a missing last_update_at is stored as an empty string
            // instead of aborting the batch.
            try {
                statement.bindString(25, goods.getLast_update_at());
            } catch (Exception e) {
                statement.bindString(25, "");
            }
            statement.bindString(26, goods.getPhoto());
            statement.bindLong(27, goods.getIs_take());
            statement.bindLong(28, goods.getIs_store());
            statement.bindLong(29, goods.getIs_deleted());
            statement.bindLong(30, goods.getIsDiscount());
            statement.bindLong(31, goods.getParentId());
            statement.bindString(32, goods.getStandardName());
            statement.bindLong(33, goods.getOrder_id());
            try {
                statement.bindString(34, goods.getWeigh_plu());
            } catch (Exception e) {
                statement.bindString(34, "");
            }
            statement.bindLong(35, goods.getIs_allow_change_price());
            statement.bindLong(36, goods.getIs_allow_vip_discount());//是否允许[会员折扣]参与折扣计算。
            statement.bindLong(37, goods.getIsNewgood());//是否新品
            statement.bindLong(38, goods.getIs_takeout());
            statement.bindString(39, goods.getScoreType());
            statement.bindString(40, goods.getScoreValue());
            statement.bindString(41, goods.getScorePercent());
            String unit = goods.getGoodsUnitName();
            // A null or empty unit name is stored as "个".
            if (TextUtils.isEmpty(unit)) {
                unit = "个";
            }
            statement.bindString(42, unit);
            statement.bindString(43, goods.getSupplierId());
            statement.bindString(44, goods.getBrandID());
            statement.bindLong(45, goods.getPriceType());
            statement.bindString(46, goods.getIsPromotion());
            statement.bindDouble(47, goods.getMinSalePrice());
            statement.bindString(48, goods.getIsPosRefund());
            statement.bindString(49, goods.getMemo3());
            statement.bindString(50, goods.getMemo2());
            statement.bindString(51, goods.getMemo1());
            statement.bindDouble(52, goods.getWholesalePrice());
            statement.bindString(53, goods.getBoxCode());
            statement.bindDouble(54, goods.getMinStoreAmount());
            statement.bindDouble(55, goods.getTaxPurchasingPrice());
            statement.bindDouble(56, goods.getMaxStoreAmount());
            statement.bindDouble(57, goods.getBestStoreAmount());
            statement.bindDouble(58, goods.getInTax());
            statement.bindString(59, goods.getIsKitchenPrint());
            statement.bindString(60, goods.getSaleType());
            statement.bindString(61, goods.getComeFrom());
            statement.bindString(62, goods.getIsUseSalePrice());
            statement.bindString(63, goods.getIsPosRequire());
            statement.bindDouble(64, goods.getMaxSalePrice());
            statement.bindDouble(65, goods.getSaleTax());
            statement.bindString(66, goods.getIsIntCount());
            statement.bindDouble(67, goods.getMem_price3());
            statement.bindString(68, goods.getGoodsType());
            statement.bindString(69, goods.getPriceFlag());
            statement.bindString(70, goods.getIsGoodsBack());
            // Concatenating with "" keeps bindString from seeing null. A null value is therefore
            // stored as the text "null".
            statement.bindString(71, "" + goods.getPurchasingPrice());
            statement.bindString(72, "" + goods.getPackingUnitName());
            statement.bindString(73, "" + goods.getUnitRelation());
            statement.bindLong(74, goods.getStandardOrLevel());
            statement.bindLong(75, goods.getExpirationDate());
            statement.bindDouble(76, goods.getTare());
            // 旧商品存在时保留其常用及本地排序信息
            if (oldGoods != null) {
                statement.bindLong(77, oldGoods.getUsually());
                statement.bindLong(78, oldGoods.getLocalOrderId());
                statement.bindLong(79, oldGoods.getLocalUsuallyOrderId());
            } else {
                // Reached in only-insert mode, when isSelf() is true, or when no row with this id
                // existed.
                statement.bindLong(77, goods.getUsually());
                statement.bindLong(78, goods.getLocalOrderId());
                statement.bindLong(79, goods.getLocalUsuallyOrderId());
            }
            statement.bindDouble(80, goods.getMem_price4());
            statement.bindDouble(81, goods.getMem_price5());
            statement.bindString(82, "" + goods.getSaleByPiece());
            statement.bindString(83, "" + goods.getSaleByPieceWeight());
            statement.bindString(84, "" + goods.getBoxPrice());// 包装价格
            // Bindings stay on the statement between iterations. Every index is rebound on each
            // row, so no value carries over from the previous goods.
            statement.executeInsert();

        }
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    /**
     * 逐条插入列表中的商品, 非商品对象跳过
     *
     * @param list 数据列表
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {

        // The count includes items that are skipped because they are not Goods.
        LogUtil.D("商品个数:" + list.size());
        // Each item is inserted on its own. No transaction is opened here.
        for (E item : list) {
            if (item instanceof Goods) {
                insertGoods((Goods) item);
            }
        }
    }

    public Goods selectDetailsByGoodsCode(int goodsCode) {

        Cursor cursor = null;
        Goods goods = null;

        try {
            // Excludes deleted goods. If several rows match, the loop keeps the last one. With no
            // match, moveToFirst leaves the cursor after the last row and null is returned.
            cursor = mDb.rawQuery("select *  from goods where id = ? AND is_deleted = 0",
                                         new String[]{
                                                 "" + goodsCode
                                         });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goods = constructorGoods(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return goods;
    }

    public Goods selectDetailsByGoodsCodeIncludeDeletedGoods(int goodsCode) {
        Cursor cursor = null;
        Goods goods = null;

        try {
            // No is_deleted filter, so deleted goods are also returned.
            cursor = mDb.rawQuery("select *  from goods where id = ? ",
                    new String[]{
                            "" + goodsCode
                    });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goods = constructorGoods(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return goods;
    }

    public Goods selectNoCodeDetailsByGoodsCode(int goodsCode) {

        Cursor cursor = null;
        Goods goods = null;

        try {
            // Matches by id only, with no is_deleted or goods_status filter.
            cursor = mDb.rawQuery("select *  from goods where id = ?",
                                         new String[]{
                                                 "" + goodsCode
                                         });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goods = constructorGoods(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return goods;
    }
    public Goods selectDetailsByGoodsIdExportIsDelete(int goodsCode) {

        Cursor cursor = null;
        Goods goods = null;

        try {
            // Same query as selectNoCodeDetailsByGoodsCode: deleted goods are included.
            cursor = mDb.rawQuery("select *  from goods where id = ?",
                    new String[]{
                            "" + goodsCode
                    });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goods = constructorGoods(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return goods;
    }

    /**
     * 商品 厨打标签 修改后 查询对应的商品是否支持标签打印
     *
     * @param goodsCode           商品id
     * @param decideConfigForNull 商品不存在时是否按打印配置判断
     * @return 是否支持标签打印
     */
    public boolean isSupportTake(int goodsCode,boolean decideConfigForNull) {
        boolean isTake = false ;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select is_take from goods where id = ?", new String[]{ String.valueOf(goodsCode)});
            // Three outcomes. If a row exists, the result is true only when is_take is 1. If there
            // is no row and decideConfigForNull is set, it is true only when printLabel is 0.
            // Otherwise it is false.
            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                isTake = false;
                while (!cursor.isAfterLast()) {
                    isTake = cursor.getInt(0) == 1;
                    cursor.moveToNext();
                }
            } else if(decideConfigForNull){
                isTake = BaseUtil.getPrintConfig().getPrintLabel() == 0 ;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return isTake;
    }

    public List<Goods> selectDetailsByKind(String catId) {

        Cursor cursor = null;
        List<Goods> goodsList = new ArrayList<Goods>();

        try {
            // Only top-level goods (parent_id = 0) that are neither deleted nor disabled
            // (goods_status = 0).
            cursor = mDb.rawQuery("select *  from goods where cat_id = ? AND is_deleted = 0 and parent_id = 0 and goods_status = 0",
                                         new String[]{
                                                 catId
                                         });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goodsList.add(constructorGoods(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return goodsList;
    }

    public List<Goods> selectGoodsByCid(String catId) {
        Cursor cursor = null;
        List<Goods> goodsList = new ArrayList<Goods>();
        try {
            // Unlike selectDetailsByKind, goods with a non-zero parent_id are included.
            cursor = mDb.rawQuery("select *  from goods where cat_id = ? AND is_deleted = 0 and goods_status = 0",
                                         new String[]{
                                                 catId
                                         });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goodsList.add(constructorGoods(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return goodsList;
    }

    public Goods selectGoodsById(String goodsId) {
        Cursor cursor = null;

        Goods goods = null;
        try {
            // The left join keeps goods without a guqing row; amount is then null. If a goods has
            // several guqing rows, the loop keeps the last one.
            cursor = mDb.rawQuery("select g.*,gq.amount from goods g left join guqing gq on g.id = gq.goods_id where g.id = ? AND g" +
                                         ".is_deleted = 0 and g.goods_status = 0 /**and g.isCanUse = 0*/",
                                         new String[]{
                                                 goodsId
                                         });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goods = constructorGoods(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return goods;
    }

    public Goods selectGoodsByIdWitoutGoodsStatus(String goodsId) {
        Cursor cursor = null;

        Goods goods = null;
        try {
            // Returns disabled goods too. Only deleted ones are excluded.
            cursor = mDb.rawQuery("select g.*,gq.amount from goods g left join guqing gq on g.id = gq.goods_id where g.id = ? AND g" +
                                         ".is_deleted = 0 /** and g.goods_status = 0 and g.isCanUse = 0*/",
                                         new String[]{
                                                 goodsId
                                         });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goods = constructorGoods(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return goods;
    }

    public Goods selectNoCodeGoodsById(String goodsId) {
        Cursor cursor = null;

        Goods goods = null;
        try {
            // No deleted or status filter, but the guqing amount is still joined.
            cursor = mDb.rawQuery("select g.*,gq.amount from goods g left join guqing gq on g.id = gq.goods_id where g.id = ?",
                                         new String[]{
                                                 goodsId
                                         });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goods = constructorGoods(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return goods;
    }

    /**
     * 查询商品及其沽清数量, 菜单为自定义价格时按菜单商品重设价格
     *
     * @param dishMenu 菜单
     * @param menuId   菜单id
     * @param goodsId  商品id
     */
    public Goods selectMenuGoodsAndGuqingById(DishMenu dishMenu, int menuId, String goodsId) {
        Cursor cursor = null;
        Goods goods = null;
        try {
            // menuId is not part of the query. It is used only to look up menu prices for the
            // price override below.
            cursor = mDb.rawQuery("select  g.*, gq.amount from  goods g  left join guqing gq on g.id = gq.goods_id where " +
                                         "/**menuId = ? and mg.is_deleted = 0 and **/ g.id = ? AND g" + "" +
                                         ".is_deleted = 0 and g.goods_status = 0 /**and g.isCanUse = 0*/",
                                         new String[]{
                                                 goodsId
                                         });

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    goods = constructorGoods(cursor);
                    // Prices are replaced only for custom-price menus. If no menu goods is found
                    // for the id, the overload returns early and the goods keeps its own prices.
                    if (dishMenu != null && dishMenu.isIs_custom_price()) {
                        reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, goods.getId()), goods);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return goods;
    }

    private void reSetGoodsPriceByMenu(Cursor cursor, Goods goods) {
        // Reads the cursor's current row. getColumnIndexOrThrow throws IllegalArgumentException if
        // the cursor lacks one of these columns.
        goods.setSale_price(cursor.getDouble(cursor.getColumnIndexOrThrow("salePrice")));
        goods.setMem_price(cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice")));
        goods.setMem_price2(cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice2")));
        goods.setMem_price3(cursor.getDouble(cursor.getColumnIndexOrThrow("vip3")));
        goods.setMem_price4(cursor.getDouble(cursor.getColumnIndexOrThrow("vip4")));
        goods.setMem_price5(cursor.getDouble(cursor.getColumnIndexOrThrow("vip5")));
    }

    private void reSetGoodsPriceByMenu(MenuGoods menuGoods, Goods goods) {
        // A null menu goods leaves all prices unchanged.
        if (menuGoods == null) return;
        goods.setSale_price(menuGoods.getSalePrice());
        goods.setMem_price(menuGoods.getVipPrice());
        goods.setMem_price2(menuGoods.getVipPrice2());
        goods.setMem_price3(menuGoods.getVipPrice3());
        goods.setMem_price4(menuGoods.getVipPrice4());
        goods.setMem_price5(menuGoods.getVipPrice5());
    }


    public List<Goods> selectGoods(String condition, boolean equal, boolean ignoreStatus, int pattern) {

        LogUtil.I("调用selectGoods");
        List<Goods> gdList = new ArrayList<>();

        Cursor cursor = null;
        String selectionArgs;
        // Despite its name, this holds a SQL fragment appended to the query, not bind arguments.
        // When ignoreStatus is true, disabled goods are also returned.
        selectionArgs = ignoreStatus ? " " : " and g.goods_status = 0 ";
        if (equal) { //全匹配
            String sqlItem;
            String[] args;
            // pattern 1 matches the barcode only. Pattern 2 matches the mnemonic or the barcode.
            // Pattern 3 matches the mnemonic only for weighed goods (to_weigh = 1), or the
            // barcode. Any other value matches code, barcode, name or mnemonic.
            if (pattern == 1) {
                sqlItem = "(bar_code = ?)";
                args = new String[]{
                        condition
                };
            } else if (pattern == 2) {
                sqlItem = "((upper(mnemonic) = ?)" +
                        " or (bar_code = ?))";
                args = new String[]{
                        condition.toUpperCase(),
                        condition
                };
            } else if (pattern == 3) {
                sqlItem = "(((upper(mnemonic) = ?)" +
                        " and to_weigh == 1)" +
                        " or (bar_code = ?))";
                args = new String[]{
                        condition.toUpperCase(),
                        condition
                };
            } else {
                sqlItem = "(goods_code = ? or " +
                        "bar_code = ? or " +
                        "goods_name = ? or " +
                        "upper(mnemonic) = ?)";
                args = new String[]{
                        condition,
                        condition,
                        condition,
                        condition.toUpperCase()
                };
            }
            String sql2 = "select g.*, gq.amount from goods g " +
                    "left join guqing gq on g.id = gq.goods_id where ";
            String endSql = " AND g.is_deleted = 0 ";
            sql2 = sql2 + sqlItem + endSql + selectionArgs;

            LogUtil.I("sql: " + sql2);
            LogUtil.I("selectionArgs: " + Arrays.toString(args));

            cursor = mDb.rawQuery(sql2, args);
        } else {
            // 模糊查询
            String sql22 = "select g.*, gq.amount from goods g left join guqing gq on g.id = gq.goods_id where ";
            String endSql = " AND g.is_deleted = 0 ";
            // The condition is wrapped for substring matching, for example "ab" becomes "%ab%".
            // Any % or _ inside the condition also acts as a wildcard.
            String likeArg = "%" + condition + "%";
            String sqlItem;
            String[] args;
            if (pattern == 1) {
                sqlItem = "(bar_code like ?)";
                args = new String[]{
                        likeArg
                };
            } else if (pattern == 2) {
                sqlItem = "((upper(mnemonic) like ?) " +
                        " or (bar_code = ?))";
                // likeArg is not upper-cased here. SQLite's LIKE is case-insensitive for ASCII
                // letters by default, so matching still ignores case for them.
                args = new String[]{
                        likeArg,
                        condition
                };
            } else if (pattern == 3) {
                sqlItem = "((upper(mnemonic) like ?) " +
                        "and to_weigh == 1) " +
                        " or (bar_code = ?)";
                args = new String[]{
                        likeArg,
                        condition
                };
            } else {
                sqlItem = "(goods_code like ? or " +
                        "bar_code like ? or " +
                        "goods_name like ?or " +
                        "upper" + "(mnemonic) like ?)";
                args = new String[]{
                        likeArg,
                        likeArg,
                        likeArg,
                        likeArg
                };
            }

            sql22 = sql22 + sqlItem + endSql + selectionArgs;

            LogUtil.I("sql: " + sql22);
            LogUtil.I("selectionArgs: " + Arrays.toString(args));
            cursor = mDb.rawQuery(sql22, args);
        }

        // Once built, both branches share this reading loop, which keeps every matching row in
        // query order.
        try {
            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    Goods goods = constructorGoods(cursor);
                    gdList.add(goods);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<Goods> data = gdList;
        LogUtil.I("gdList.size(): " + gdList.size());
        // Logs each goods name at debug level. This runs once per result.
        for (Goods goods : data) {
            LogUtil.D("goods: " + goods.getGoods_name());
        }
        return data;
    }

    public List<Goods> selectGoodsByGoodsCode(String condition) {
        List<Goods> gdList = new ArrayList<>();

        Cursor cursor = null;
        // No is_deleted or goods_status filter: deleted and disabled goods with this code are
        // returned too.
        String sql = "select g.*, gq.amount from goods g left join guqing gq on g.id = gq.goods_id where ";
        String sqlItem = "goods_code = ?";
        String[] args = new String[]{
                condition
        };
        String sql2 = sql + sqlItem;

        try {
            // The read runs inside a transaction. It is committed only if the loop completes, and
            // endTransaction in finally always ends it.
            mDb.beginTransaction();
            cursor = mDb.rawQuery(sql2, args);
            if (cursor!=null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goods = constructorGoods(cursor);
                    gdList.add(goods);
                    cursor.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDb.endTransaction();
        }
        return gdList;
    }

}
