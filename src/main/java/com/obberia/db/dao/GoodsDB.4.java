package com.obberia.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsDB extends BaseDB  implements BaseDB.BaseDBInterface {

    /**
     * 按分类查询门店商品，售价取进价
     */
    public List<Goods> selectAllStoreGoodsBySort(String catId){
        // This is the only method here that opens and closes the database itself. The other
        // methods use mDb as they find it.
        open();
        List<Goods> mList = new ArrayList<Goods>();

        try {
            String sql = "";
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0 ){
                // With default order 0, rows with a non-zero order_id come first by order_id and
                // then id ascending, and order_id 0 rows go last. Otherwise order_id 0 rows come
                // first and ties go by id descending. For (id 5, order 0), (id 2, order 3), (id 7,
                // order 1), mode 0 gives 7, 2, 5 and the other mode gives 5, 7, 2.
                sql = "select *  from goods where cat_id = ? AND is_deleted = 0 and is_store = 1  ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc";
            }else {
                sql = "select *  from goods where cat_id = ? AND is_deleted = 0 and is_store = 1  ORDER BY CASE order_id WHEN 0 THEN 1 ELSE 2 END, order_id asc,id desc";
            }

            Cursor mCursor = mDb.rawQuery(sql, new String[]{catId });
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {

                    Goods mGoods = constructorGoods(mCursor);
                    // Only the returned objects carry the purchasing price as sale price. The
                    // goods table itself is not changed.
                    mGoods.setSale_price(mGoods.getPurchasingPrice());

                    // 有包装单位时按包装单位计
                    if (!BaseUtil.isNull(mGoods.getPackingUnitName())){
                        mGoods.setUnitType(2);
                    }else {
                        mGoods.setUnitType(1);
                    }
                    mList.add(mGoods);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        }finally {
            closeclose();
        }
        return mList;
    }

    /**
     * 更新所有数据
     */
    public boolean updateAllData(Object goods) {

        Goods mGoods = (Goods) goods;

        ContentValues cv = new ContentValues();
        cv.put("goods_code", mGoods.getGoods_code());
        //分类id为空时，不保存此分类ID
        if (mGoods.getCat_id() != null && !mGoods.getCat_id().isEmpty()){
            cv.put("cat_id", mGoods.getCat_id());
        }
        cv.put("goods_name", mGoods.getGoods_name());
        cv.put("bar_code", mGoods.getBar_code());
        cv.put("short_name", mGoods.getShort_name());
        cv.put("mnemonic",  mGoods.getMnemonic());
        // The prices are written as their String.valueOf text, not as numeric values.
        cv.put("sale_price", String.valueOf(mGoods.getSale_price()));
        cv.put("mem_price", String.valueOf(mGoods.getMem_price()));
        cv.put("mem_price2", String.valueOf(mGoods.getMem_price2()));
        cv.put("goods_unit_id", mGoods.getGoods_unit_id());
        cv.put("takeout_price", String.valueOf(mGoods.getTakeout_price()));
        cv.put("to_weigh", mGoods.getTo_weigh());
        cv.put("is_for_points", mGoods.getIs_for_points());
        cv.put("points_value", mGoods.getPoints_value());
        cv.put("is_open_price", mGoods.getIs_open_price());
        cv.put("is_ranked", mGoods.getIs_ranked());
        cv.put("is_recommended", mGoods.getIs_recommended());
        cv.put("goods_status", mGoods.getGoods_status());
        cv.put("last_sync_at", mGoods.getLast_sync_at());
        cv.put("is_dirty", mGoods.getIs_dirty());
        if (mGoods.getCreate_by() != null && !mGoods.getCreate_by().isEmpty()){
            cv.put("create_by", mGoods.getCreate_by());
        }
        cv.put("last_update_by", mGoods.getLast_update_by());
        cv.put("is_deleted", mGoods.getIs_deleted());
        cv.put("last_update_at", mGoods.getLast_update_at());
        cv.put("photo", mGoods.getPhoto());
        cv.put("is_take", mGoods.getIs_take());
        cv.put("is_store", mGoods.getIs_store());
        cv.put("order_id", mGoods.getOrder_id());

        cv.put("is_discount", mGoods.getIsDiscount());
        cv.put("parent_id", mGoods.getParentId());

        cv.put("standard_name", mGoods.getStandardName());

        cv.put("weigh_plu", mGoods.getWeigh_plu());

        cv.put("is_allow_change_price", mGoods.getIs_allow_change_price());
        cv.put("is_allow_vip_discount", mGoods.getIs_allow_vip_discount());

        cv.put("is_new_good",mGoods.getIsNewgood());
        cv.put("is_takeout",mGoods.getIs_takeout());

        try {
            Integer.parseInt(""+mGoods.getId());
        }catch (Exception e){
            e.printStackTrace();
        }

        cv.put("isPromotion", mGoods.getIsPromotion());
        cv.put("comeFrom", mGoods.getComeFrom());

        // These columns are only written in the HSJ flavour. In other flavours their stored values
        // stay untouched.
        if (FlavorUtil.isHSJ()){
            cv.put("minSalePrice", mGoods.getMinSalePrice());       //商品最低售价
            cv.put("isPosRefund", mGoods.getIsPosRefund());     //商品允许退货
            cv.put("memo3", mGoods.getMemo3());             //备注
            cv.put("memo2", mGoods.getMemo2());             // 厂商
            cv.put("memo1", mGoods.getMemo1());             // 产地
            cv.put("wholesalePrice", mGoods.getWholesalePrice());   // 批发价
            cv.put("boxCode", mGoods.getBoxCode());         // 箱码
            //商品库存
            cv.put("minStoreAmount", mGoods.getMinStoreAmount());   // 商品最小库存数量
            cv.put("taxPurchasingPrice", mGoods.getTaxPurchasingPrice());   //商品最新含税进价
            cv.put("maxStoreAmount", mGoods.getMaxStoreAmount());   //商品最大库存数量
            cv.put("bestStoreAmount", mGoods.getBestStoreAmount());     //商品最佳库存数量
            cv.put("inTax", mGoods.getInTax());             //商品进项税
            cv.put("isKitchenPrint", mGoods.getIsKitchenPrint());   //是否厨打
            //其他
            cv.put("saleType", mGoods.getSaleType());       //商品售卖方式
            cv.put("isUseSalePrice", mGoods.getIsUseSalePrice());   // 商品标签打印售卖价
            cv.put("isPosRequire", mGoods.getIsPosRequire());    //商品POS要求
            cv.put("maxSalePrice", mGoods.getMaxSalePrice());    //商品最高售价
            cv.put("isIntCount", mGoods.getIsIntCount());           //商品计件数量取整数
            cv.put("goodsType", mGoods.getGoodsType());             //商品的类型
            cv.put("priceFlag", mGoods.getPriceFlag());             //商品价格标识
            cv.put("isGoodsBack", mGoods.getIsGoodsBack());         //商品可退货
        }

        cv.put("saleTax", mGoods.getSaleTax());     //销项税
        cv.put("brandId", mGoods.getBrandID());     //品牌ID
        cv.put("mem_price3", mGoods.getMem_price3());                // 会员价3
        cv.put("scoreType", mGoods.getScoreType());     // 积分类型
        cv.put("scoreValue", mGoods.getScoreValue());   //积分固定值
        cv.put("scorePercent", mGoods.getScorePercent());  // 积分百分比
        cv.put("goodsUnitName", mGoods.getGoodsUnitName()); // 商品单位名称
        cv.put("supplierId", mGoods.getSupplierId());       //供应商id

        cv.put("price_type", mGoods.getPriceType());//商品售价级别
        cv.put("isPromotion", mGoods.getIsPromotion());//是否特惠商品

        cv.put("purchasing_price", mGoods.getPurchasingPrice());
        cv.put("packing_unit_name", mGoods.getPackingUnitName());
        cv.put("unit_relation", mGoods.getUnitRelation());
        cv.put("expiration_date", mGoods.getExpirationDate());

        cv.put("tare", mGoods.getTare());

        cv.put("branchId", mGoods.getBranchId());

        cv.put("mem_price4", mGoods.getMem_price4());
        cv.put("mem_price5", mGoods.getMem_price5());
        cv.put("saleByPiece", mGoods.getSaleByPiece());
        cv.put("saleByPieceWeight", mGoods.getSaleByPieceWeight());
        cv.put("pack_unit_id", mGoods.getPackUnitId());
        cv.put("box_price", mGoods.getBoxPrice());
        cv.put("sp1", mGoods.getShippingPrice1());
        cv.put("sp2", mGoods.getShippingPrice2());

        // Only the row whose id matches is updated, and no row is inserted when none matches. The
        // method returns true either way.
        mDb.update("goods", cv, "id = ?", new String[]{""+mGoods.getId()});
        return true;
    }

    /**
     * 根据goods_code更新is_deleted=1
     */
    public void deleteGoodsByCode(String delete_codes) {
        // This is a soft delete of every row with that goods_code. The selects below skip these
        // rows through their is_deleted = 0 filter.
        mDb.execSQL("update goods set is_deleted=1 where goods_code =?", new String[]{delete_codes});
    }


    //查询所有有PLU的计称商品
    public List<Goods> selectAllPluGoods( ){
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            // Results come back by order_id, highest first.
            String sql = "select * from goods where is_deleted = 0 and goods_status = 0 and to_weigh=1 order by order_id desc";
            mCursor = mDb.rawQuery(sql, new String[]{});

            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    Goods mGoods = constructorGoods(mCursor);
                    // The PLU check runs in Java, so rows with an empty weigh_plu are dropped
                    // after they are read.
                    if (!BaseUtil.isNull(mGoods.getWeigh_plu())){
                        mList.add(mGoods);
                    }
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

    /**
     * 按分类查询所有有PLU的计称商品
     */
    public List<Goods> selectCategoryPluGoods(DishMenu menu, String condition, String menuId){
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            if (menuId == null){//非菜单的计称商品
                // condition is pasted into IN (...) as it stands. It must already be a
                // comma-separated list of values that fit cat_id. Both branches select the same
                // rows.
                mCursor = mDb.rawQuery("select * from goods where is_deleted = 0 and goods_status = 0 and to_weigh = 1 and cat_id in (" + condition+")", null);
            }else{
                mCursor = mDb.rawQuery("select  g.* from  goods g  where  g.cat_id in ( " + condition+")  and g.is_deleted = 0 and g.goods_status = 0 and g.to_weigh = 1", new String[]{});
            }
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    Goods mGoods = constructorGoods(mCursor);
                    if (!BaseUtil.isNull(mGoods.getWeigh_plu())){
                        // When the menu has custom prices, menuId must parse as an int. A null or
                        // non-numeric menuId then throws NumberFormatException.
                        if (menu != null && menu.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(Integer.parseInt(menuId), mGoods.getId()), mGoods);
                        }
                        mList.add(mGoods);
                    }
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

    /**
     * 按供应商查询所有有PLU的计称商品
     */
    public List<Goods> selectSupplierPluGoods(DishMenu menu, String condition, String menuId){
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            if (menuId == null){//非菜单的计称商品
                // condition is pasted into IN (...) as it stands and must be a ready list of
                // supplierId values.
                mCursor = mDb.rawQuery("select * from goods where is_deleted = 0 and goods_status = 0 and to_weigh = 1 and supplierId in (" + condition+")", null);
            }else{
                mCursor = mDb.rawQuery("select  g.* from  goods g  where  g.supplierId in ( " + condition+")  and g.is_deleted = 0 and g.goods_status = 0 and g.to_weigh = 1", new String[]{});
            }
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    Goods mGoods = constructorGoods(mCursor);
                    if (!BaseUtil.isNull(mGoods.getWeigh_plu())){
                        if (menu != null && menu.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(Integer.parseInt(menuId), mGoods.getId()), mGoods);
                        }
                        mList.add(mGoods);
                    }
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

    /**
     * 按商品id查询所有有PLU的计称商品
     */
    public List<Goods> selectScalePluGoods(DishMenu menu, String condition, String menuId){
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            if (menuId == null){//非菜单的计称商品
                // condition is pasted into IN (...) as it stands and must be a ready list of goods
                // ids.
                mCursor = mDb.rawQuery("select * from goods where is_deleted = 0 and goods_status = 0 and to_weigh = 1 and id in (" + condition+")", null);
            }else{
                mCursor = mDb.rawQuery("select  g.* from  goods g  where  g.id in ( " + condition+")  and g.is_deleted = 0 and g.goods_status = 0 and g.to_weigh = 1", new String[]{});
            }
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    Goods mGoods = constructorGoods(mCursor);
                    if (!BaseUtil.isNull(mGoods.getWeigh_plu())){
                        if (menu != null && menu.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(Integer.parseInt(menuId), mGoods.getId()), mGoods);
                        }
                        mList.add(mGoods);
                    }
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

    /*查询临时商品*/
    public Goods selectTempGoods(){
        Goods oGoods = null;
        Cursor mCursor = null;
        try {
            // The temporary item is found by its fixed goods name. If several rows match, the last
            // one read wins, and the result is null when none match.
            String sql = "select * from goods  where goods_status = 0 and is_deleted = 0 and " +
                    "goods_name = '临时商品'"; //状态 非删除
            mCursor = mDb.rawQuery(sql, new String[]{});

            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    oGoods = constructorGoods(mCursor);
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return oGoods;
    }

    /*查询pid!=0的商品*/
    public List<Goods> selectGoodsByPid( ){
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            // Returns every non-deleted row with a non-zero parent_id, whatever its goods_status.
            String sql = "select *  from goods  where is_deleted=0 and parent_id <> 0 ";
            mCursor = mDb.rawQuery(sql, new String[]{});

            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    mList.add(constructorGoods(mCursor));
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

    public  List<Goods>  selectDataByGoodsCode(String goodsCode ,boolean onlyNormalStatus){
        List<Goods> result = new ArrayList<>();
        Cursor mCursor = null;
        try {
            //根据goodsCode查询List<Goods>
            String status = onlyNormalStatus ? " and goods_status = 0 " : " " ;
            String sql = "select *  from goods  where is_deleted=0" + status + "and goods_code = ? ";
            mCursor = mDb.rawQuery(sql, new String[]{goodsCode});
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    result.add(constructorGoods(mCursor));
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return result;
    }

    /**
     * 使用商品码来查询商品，有多条时取最后一条
     */
    public  Goods  selectGoodsByCode(String goodsCode){
        Goods goods = null;
        Cursor mCursor = null;
        try {
            String sql = "select *  from goods  where is_deleted=0 and goods_code = ? ";
            mCursor = mDb.rawQuery(sql, new String[]{goodsCode});
            if (mCursor != null) {
                mCursor.moveToFirst();
                // Each row overwrites the previous one, so the last row read is returned. The
                // query has no ORDER BY, so "last" follows SQLite's row order. The result is null
                // when no row matches.
                while(!mCursor.isAfterLast()) {
                    goods = constructorGoods(mCursor);
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return goods;
    }

    /**
     * 修改当时的上一次的价格
     */
    public  void updateGoodsPrice(Goods goods){
        mDb.execSQL("update goods set last_price=? ,sale_price = ? where id=?", new String[]{
                goods.getLast_price(), String.valueOf(goods.getSale_price()), String.valueOf(goods.getId())
        });
    }

    public void updateNoCodeGoodsPrice(Goods goods) {
        // Every member price, from 1 to 5, is set to the sale price, so members pay the same as
        // everyone else for this item.
        mDb.execSQL("update goods set last_price=? ,sale_price = ?,mem_price = ?,mem_price2 = ?,mem_price3 = ?,mem_price4 = ?,mem_price5 = ?,to_weigh = ? where id=?", new String[]{
                goods.getLast_price(), String.valueOf(goods.getSale_price()), String.valueOf(goods.getSale_price()), String.valueOf(goods.getSale_price()), String.valueOf(goods.getSale_price()),
                String.valueOf(goods.getSale_price()), String.valueOf(goods.getSale_price()), String.valueOf(goods.getTo_weigh()), String.valueOf(goods.getId())
        });
    }

    /**
     * 修改免码商品是否称重
     */
    public void updateNoCodeGoodsWeight(int toWeigh) {
        // Matches only on the fixed goods_code literal and ignores is_deleted. Every row with that
        // code is updated.
        mDb.execSQL("update goods set to_weigh = ? where goods_code = ?", new String[]{String.valueOf(toWeigh), "00000000"});
    }

    /**
     * 按列表顺序更新本地商品的常用标识、排序、可用状态和价格
     */
    public boolean updateLocalGoods(List<Goods> goods) {
        try {
            // The list index becomes localOrderId, starting at 1, so the first item gets 1. If any
            // update throws, setTransactionSuccessful is skipped and endTransaction rolls back all
            // of them. An empty list changes nothing and still returns true.
            mDb.beginTransaction();//手动设置开始事务
            for (int i = 0; i < goods.size(); i++) {
                Goods oGoods = goods.get(i);
                mDb.execSQL("update goods set " +
                        "is_usually = ? , " +
                        "localOrderId=?," +
                        "isCanUse = ?," +
                        "last_price=? ,sale_price = ? " +
                        "where id=?", new String[]{
                        String.valueOf(oGoods.getUsually()), ""+(i+1), ""+oGoods.getIsCanUse(), ""+oGoods.getLast_price(), ""+oGoods.getSale_price(), ""+oGoods.getId()
                });
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
        return true;
    }

    /**
     * 增加商品常用的排序字段
     */
    public boolean updateLocalUsuallyGoods(List<Goods> goods) {
        try {
            // The list position becomes localUsuallyOrderId, starting at 1. All updates commit
            // together or are rolled back together.
            mDb.beginTransaction();//手动设置开始事务
            for (int i = 0; i < goods.size(); i++) {
                Goods oGoods = goods.get(i);
                mDb.execSQL("update goods set  " +
                        "localUsuallyOrderId=? " +
                        "where id=?", new String[]{
                        ""+(i+1), ""+oGoods.getId()
                });
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
        return true;
    }

    /**
     * 查找商品
     */
    @Deprecated
    public List<Goods> selectGoodsNormalByCid(String catId) {
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            mCursor = mDb.rawQuery("select *  from goods where cat_id = ? AND is_deleted = 0 and goods_status = 0 order by order_id asc", new String[]{catId});
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    mList.add(constructorGoods(mCursor));
                    mCursor.moveToNext();
                }

            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

    /**
     * 查找商品排序
     * getDefaultOrder 决定 id 顺序或倒序
     */
    public List<Goods> selectGoodsNormalByCidBySort(String catId){
        return selectGoodsNormalByCidBySort(catId, false);
    }

    /**
     * 查找商品排序
     * getDefaultOrder 决定 id 顺序或倒序
     * @param isIgnoreStatus 是否忽略商品状态 true 全部商品 false 正常商品
     */
    public List<Goods> selectGoodsNormalByCidBySort(String catId, boolean isIgnoreStatus){
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            String sql = "";
            // The spaces around both variants keep the concatenated SQL valid.
            String status = isIgnoreStatus? " ": " and goods_status = 0 " ;
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0 ){
                sql = "select *  from goods where cat_id = ? AND is_deleted = 0 " + status + " ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc";
            }else {
                sql = "select *  from goods where cat_id = ? AND is_deleted = 0 " + status + " ORDER BY CASE order_id WHEN 0 THEN 1 ELSE 2 END, order_id asc,id desc";
            }
            LogUtil.I(sql);
            mCursor = mDb.rawQuery(sql, new String[]{catId });
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    mList.add(constructorGoods(mCursor));
                    mCursor.moveToNext();
                }

            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

    /**
     * 获取全部常用商品
     */
    public List<Goods> selectUsuallyGoods() {
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            // The inner join drops common goods whose cat_id has no matching category row.
            mCursor = mDb.rawQuery("select g.*  from goods g inner join category ct on g.cat_id = ct.id where g.is_usually = 1 AND g.is_deleted = 0 and g.goods_status = 0 order by order_id asc", null);
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    mList.add(constructorGoods(mCursor));
                    mCursor.moveToNext();
                }

            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

    /**
     * 查询当前分类页数的商品
     */
    @Deprecated
    public List<Goods> hsjSelectGoodsNormalByCid(String catId, String page) {
        return hsjSelectGoodsNormalByCid(catId, page, false);
    }

    /**
     * 查询当前分类页数的商品，每页50条
     * @param isIgnoreStatus 是否忽略商品状态 true 全部商品 false 正常商品
     */
    public List<Goods> hsjSelectGoodsNormalByCid(String catId, String page, boolean isIgnoreStatus) {

        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            // With isIgnoreStatus true, rows of every goods_status are returned, and only deleted
            // rows are excluded.
            String status = isIgnoreStatus? "": " and goods_status = 0 " ;
            // Pages are 1-based and hold 50 rows: page "1" gives offset 0 and page "3" gives
            // offset 100, which is rows 101 to 150. SQLite turns the text parameter into a number
            // for the arithmetic. Page "0" gives a negative offset, which SQLite treats as 0.
            String sql =  "select *  from goods where cat_id = ? AND is_deleted = 0 " + status + " order by order_id asc limit 50 offset (?-1) * 50";
            LogUtil.I(sql);
            mCursor = mDb.rawQuery(sql, new String[]{catId, page });
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    mList.add(constructorGoods(mCursor));
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

    /**
     * 查询当前分类页数的商品，每页50条
     */
    public List<Goods> hsjSelectGoodsNormalByCidBySort(String catId, String page){

        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            String sql = "";
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0 ){
                // Uses the same two orderings as selectAllStoreGoodsBySort, applied before the
                // 50-row page is cut. Changing the order therefore moves rows between pages.
                sql = "select *  from goods where cat_id = ? AND is_deleted = 0 and goods_status = 0  ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc limit 50 offset (?-1) * 50";
            }else {
                sql = "select *  from goods where cat_id = ? AND is_deleted = 0 and goods_status = 0  ORDER BY CASE order_id WHEN 0 THEN 1 ELSE 2 END, order_id asc,id desc limit 50 offset (?-1) * 50";
            }
            mCursor = mDb.rawQuery(sql, new String[]{catId, page });
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    mList.add(constructorGoods(mCursor));
                    mCursor.moveToNext();
                }
            }
        }finally {
            if (mCursor != null){
                mCursor.close();
            }
        }
        return mList;
    }

}
