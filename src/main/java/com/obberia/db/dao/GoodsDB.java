/*
 * Reads and writes the local SQLite goods table. It covers single-row and JSON batch inserts,
 * lookups by id, code, barcode, mnemonic and PLU, paged listings by category, category list or
 * menu, and checks of which goods ids are still valid. Full-row reads build each Goods through
 * constructorGoods, which needs every goods column and fills price and unit fallbacks. Menu-aware
 * reads may then overwrite prices with menu prices, taken from joined menu_goods columns or from
 * one CashierFunc lookup per row. Paged listings take 1-based page numbers and pair with count and
 * max-id queries built from the same GoodsQueryParams filters.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import com.obberia.db.entity.Goods;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.List;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.MenuGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import java.util.Arrays;
import org.json.JSONArray;
import com.obberia.bean.NewScreenBean;
import com.obberia.db.entity.GoodsKind;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.service.goods.query.GoodsQueryParams.FilterState;
import com.obberia.service.goods.query.GoodsQueryParams.GoodsType;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import static com.obberia.service.goods.query.GoodsQueryParams.GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS;
import static com.obberia.service.goods.query.GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.db.entity.GoodsUnit;
import java.util.HashSet;

/**
 * DAO for the "goods" table; reads and writes go through the mDb handle inherited from BaseDB.
 *
 * 本地数据库处理 'Goods' 相关的内容
 *
 * DAO for the goods table. Most queries left-join guqing, so goods without a guqing row still come
 * back with a null amount. Every cursor is closed in finally.
 *
 * 功能描述： 菜品表
 *
 * 功能描述：商品信息操作
 *
 * Goods table queries: counts, max ids and PLU/id lookups built from GoodsQueryParams. Every count
 * and max query applies the same filter blocks in the same order; a change to one filter's mapping
 * has to be repeated in each method or the counts and max ids will no longer agree.
 */
public class GoodsDB extends BaseDB implements BaseDB.BaseDBInterface {
	public GoodsDB(Context context) {
		super(context);
	}

    /**
     * Inserts one Goods through ContentValues, so any column not put here keeps its table default;
     * the argument must be a Goods or the cast throws ClassCastException. Unlike the
     * compiled-statement inserts, a null text value is stored as SQL NULL rather than replaced
     * with an empty string. last_price, isCanUse, localOrderId and localUsuallyOrderId are never
     * set here. Returns the new row id, or -1 when SQLiteDatabase.insert cannot write the row.
     */
    @Override
    public long insertAData(Object obj) {
        Goods goods = (Goods)obj;
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", goods.getId());
        initialValues.put("goods_code", goods.getGoods_code());
        initialValues.put("cat_id", goods.getCat_id());
        initialValues.put("goods_name", goods.getGoods_name());
        initialValues.put("bar_code", goods.getBar_code());
        initialValues.put("short_name", goods.getShort_name());
        initialValues.put("mnemonic", goods.getMnemonic());
        // Prices go in as decimal text from String.valueOf, so a sale price of 12.5 is stored as
        // "12.5"; constructorGoods later reads them back with getDouble.
        initialValues.put("sale_price", String.valueOf(goods.getSale_price()));
        initialValues.put("mem_price", String.valueOf(goods.getMem_price()));
        initialValues.put("mem_price2", String.valueOf(goods.getMem_price2()));
        initialValues.put("goods_unit_id", goods.getGoods_unit_id());
        initialValues.put("takeout_price", String.valueOf(goods.getTakeout_price()));
        initialValues.put("to_weigh", goods.getTo_weigh());
        initialValues.put("is_for_points", goods.getIs_for_points());
        initialValues.put("points_value", goods.getPoints_value());
        initialValues.put("is_open_price", goods.getIs_open_price());
        initialValues.put("is_ranked", goods.getIs_ranked());
        initialValues.put("is_recommended", goods.getIs_recommended());
        initialValues.put("goods_status", goods.getGoods_status());
        initialValues.put("last_sync_at", goods.getLast_sync_at());
        initialValues.put("is_dirty", goods.getIs_dirty());
        initialValues.put("create_by", goods.getCreate_by());
        initialValues.put("create_at", goods.getCreate_at());
        initialValues.put("last_update_by", goods.getLast_update_by());
        initialValues.put("is_deleted", goods.getIs_deleted());
        initialValues.put("last_update_at", goods.getLast_update_at());
        initialValues.put("is_discount", goods.getIsDiscount());
        initialValues.put("parent_id", goods.getParentId());
        initialValues.put("standard_name", goods.getStandardName());
        initialValues.put("photo", goods.getPhoto());
		initialValues.put("is_take", goods.getIs_take());
		initialValues.put("is_store", goods.getIs_store());
		initialValues.put("order_id", goods.getOrder_id());
		initialValues.put("weigh_plu", goods.getWeigh_plu());
		initialValues.put("is_allow_change_price",goods.getIs_allow_change_price());
		initialValues.put("is_allow_vip_discount",goods.getIs_allow_vip_discount() );
		initialValues.put("is_new_good",goods.getIsNewgood());
		initialValues.put("is_takeout",goods.getIs_takeout());
		initialValues.put("is_usually",goods.getUsually());
		initialValues.put("comeFrom",goods.getComeFrom());
		initialValues.put("saleTaxRate",goods.getSaleTaxRate());
		initialValues.put("sp1",goods.getShippingPrice1());
		initialValues.put("sp2",goods.getShippingPrice2());
		if (FlavorUtil.isHSJ()) {
			// Extra columns only stored for this flavor
			initialValues.put("minSalePrice", goods.getMinSalePrice());
			initialValues.put("isPosRefund", goods.getIsPosRefund());
			initialValues.put("memo3", goods.getMemo3());
			initialValues.put("memo2", goods.getMemo2());
			initialValues.put("memo1", goods.getMemo1());
			initialValues.put("wholesalePrice", goods.getWholesalePrice());
			initialValues.put("boxCode", goods.getBoxCode());
			initialValues.put("minStoreAmount", goods.getMinStoreAmount());
			initialValues.put("taxPurchasingPrice", goods.getTaxPurchasingPrice());
			initialValues.put("maxStoreAmount", goods.getMaxStoreAmount());
			initialValues.put("bestStoreAmount", goods.getBestStoreAmount());
			initialValues.put("inTax", goods.getInTax());
			initialValues.put("isKitchenPrint", goods.getIsKitchenPrint());
			initialValues.put("saleType", goods.getSaleType());
			initialValues.put("isUseSalePrice", goods.getIsUseSalePrice());
			initialValues.put("isPosRequire", goods.getIsPosRequire());
			initialValues.put("maxSalePrice", goods.getMaxSalePrice());
			initialValues.put("isIntCount", goods.getIsIntCount());
			initialValues.put("goodsType", goods.getGoodsType());
			initialValues.put("priceFlag", goods.getPriceFlag());
			initialValues.put("isGoodsBack", goods.getIsGoodsBack());
		}
		// These columns are written in every flavor; only the block above depends on
		// FlavorUtil.isHSJ().
		initialValues.put("saleTax", goods.getSaleTax());
		initialValues.put("mem_price3", goods.getMem_price3());
		initialValues.put("mem_price4", goods.getMem_price4());
		initialValues.put("mem_price5", goods.getMem_price5());
		initialValues.put("scoreType", goods.getScoreType());
		initialValues.put("scoreValue", goods.getScoreValue());
		initialValues.put("scorePercent", goods.getScorePercent());
		initialValues.put("goodsUnitName", goods.getGoodsUnitName());
		initialValues.put("supplierId", goods.getSupplierId());
		initialValues.put("price_type", goods.getPriceType());
		initialValues.put("brandId", goods.getBrandID());
		initialValues.put("isPromotion", goods.getIsPromotion());
		initialValues.put("purchasing_price", goods.getPurchasingPrice());
		initialValues.put("packing_unit_name", goods.getPackingUnitName());
		initialValues.put("unit_relation", goods.getUnitRelation());
		initialValues.put("standard_or_level", goods.getStandardOrLevel());
		initialValues.put("expiration_date", goods.getExpirationDate());
		initialValues.put("tare", goods.getTare());
		initialValues.put("branchId", goods.getBranchId());
		initialValues.put("saleByPiece", goods.getSaleByPiece());
		initialValues.put("saleByPieceWeight", goods.getSaleByPieceWeight());
		initialValues.put("pack_unit_id", goods.getPackUnitId());
		initialValues.put("box_price", goods.getBoxPrice());
		return mDb.insert("goods", null,
				initialValues);
	}
	
	/**
	 * Inserts one Goods through a compiled statement whose placeholders are bound by position,
	 * indices 1 to 84. Text fields that are null are bound as empty strings, because
	 * SQLiteStatement.bindString rejects null with an exception. A null argument returns 0 without
	 * touching the table. Returns the row id from executeInsert, or -1 when the insert does not
	 * succeed.
	 */
	public long insertGoods(Goods obj) {
		if (obj == null) {
			return 0;
		}
		// The column order in this INSERT fixes the meaning of every bind index below; a new
		// column needs both a placeholder and its own index.
		SQLiteStatement statement = mDb.compileStatement("INSERT INTO goods (id, cat_id , goods_code ,bar_code  ,goods_name  ,short_name  ,mnemonic  ,goods_unit_id  , sale_price  ,mem_price  ,mem_price2  ,takeout_price  ,to_weigh ,is_for_points  , points_value  ,is_open_price  ,is_ranked  ,is_recommended  ,goods_status  ,last_sync_at , is_dirty  ,create_by  ,create_at  ,last_update_by  ,last_update_at  ,photo  ,is_take  ,is_store  ,is_deleted , is_discount, parent_id, standard_name,order_id,weigh_plu, is_allow_change_price,is_allow_vip_discount,is_new_good, is_takeout,scoreType,scoreValue,scorePercent,goodsUnitName,supplierId,brandId,price_type,isPromotion,minSalePrice,isPosRefund,memo3,memo2,memo1,wholesalePrice,boxCode,minStoreAmount,taxPurchasingPrice,maxStoreAmount,bestStoreAmount,inTax,isKitchenPrint,saleType,comeFrom,isUseSalePrice,isPosRequire,maxSalePrice,saleTax,isIntCount,mem_price3,goodsType,priceFlag,isGoodsBack,purchasing_price,packing_unit_name,unit_relation,standard_or_level,expiration_date, tare,branchId,mem_price4,mem_price5,saleByPiece,saleByPieceWeight,sp1,sp2,box_price) VALUES (?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		statement.bindLong(1, obj.getId());
		statement.bindString(2,
				obj.getCat_id() == null ? "" : obj.getCat_id());
		statement.bindString(3,
				obj.getGoods_code() == null ? "" : obj.getGoods_code());
		statement.bindString(4,
				obj.getBar_code() == null ? "" : obj.getBar_code());
		statement.bindString(5,
				obj.getGoods_name() == null ? "" : obj.getGoods_name());
		statement.bindString(6,
				obj.getShort_name() == null ? "" : obj.getShort_name());
		statement.bindString(7,
				obj.getMnemonic() == null ? "" : obj.getMnemonic());
		statement.bindString(8,
				obj.getGoods_unit_id() == null ? "" : obj.getGoods_unit_id());
		// Prices are bound as text, the same way insertAData stores them, so 12.5 becomes "12.5".
		statement.bindString(9, String.valueOf(obj.getSale_price()));
		statement.bindString(10, String.valueOf(obj.getMem_price()));
		statement.bindString(11, String.valueOf(obj.getMem_price2()));
		statement.bindString(12, String.valueOf(obj.getTakeout_price()));
		statement.bindLong(13, obj.getTo_weigh());
		statement.bindLong(14, obj.getIs_for_points());
		statement.bindLong(15, obj.getPoints_value());
		statement.bindLong(16, obj.getIs_open_price());
		statement.bindLong(17, obj.getIs_ranked());
		statement.bindLong(18, obj.getIs_recommended());
		statement.bindLong(19, obj.getGoods_status());
		statement.bindLong(20, obj.getLast_sync_at());
		statement.bindLong(21, obj.getIs_dirty());
		statement.bindString(22,
				obj.getCreate_by() == null ? "" : obj.getCreate_by());
		statement.bindString(23,
				obj.getCreate_at() == null ? "" : obj.getCreate_at());
		statement.bindString(24, obj.getLast_update_by() == null ? ""
				: obj.getLast_update_by());
		statement.bindString(25, obj.getLast_update_at() == null ? ""
				: obj.getLast_update_at());
		statement.bindString(26,
				obj.getPhoto() == null ? "" : obj.getPhoto());
		statement.bindLong(27, obj.getIs_take());
		statement.bindLong(28, obj.getIs_store());
		statement.bindLong(29, obj.getIs_deleted());
		statement.bindLong(30, obj.getIsDiscount());
		statement.bindLong(31, obj.getParentId());
		statement.bindString(32, obj.getStandardName() == null ? "" : obj.getStandardName());
		statement.bindLong(33, obj.getOrder_id());
		// If getWeigh_plu returns null, bindString throws; the catch then binds an empty string so
		// the row is still inserted.
		try {
			statement.bindString(34, obj.getWeigh_plu());
		} catch (Exception e) {
			statement.bindString(34, "");
		}
		statement.bindLong(35, obj.getIs_allow_change_price());
		statement.bindLong(36, obj.getIs_allow_vip_discount());
		statement.bindLong(37, obj.getIsNewgood());
		statement.bindLong(38, obj.getIs_takeout());
		statement.bindString(39, obj.getScoreType() == null ? "" : obj.getScoreType());
		statement.bindString(40, obj.getScoreValue() == null ? "" : obj.getScoreValue());
		statement.bindString(41, obj.getScorePercent() == null ? "" : obj.getScorePercent());
		// Goods without a unit get a default unit so receipts still show one
		String goodsUnitName= obj.getGoodsUnitName();
		if (TextUtils.isEmpty(goodsUnitName)){
			goodsUnitName = "个";
		}
		statement.bindString(42, goodsUnitName);
		statement.bindString(43, obj.getSupplierId() == null ? "" : obj.getSupplierId());
		statement.bindString(44, obj.getBrandID() == null ? "" : obj.getBrandID());
		statement.bindLong(45, obj.getPriceType());
		statement.bindString(46, obj.getIsPromotion() == null ? "" : obj.getIsPromotion());
		statement.bindDouble(47, obj.getMinSalePrice());
		statement.bindString(48, obj.getIsPosRefund() == null ? "" : obj.getIsPosRefund());
		statement.bindString(49, obj.getMemo3() == null ? "" : obj.getMemo3());
		statement.bindString(50, obj.getMemo2() == null ? "" : obj.getMemo2());
		statement.bindString(51, obj.getMemo1() == null ? "" : obj.getMemo1());
		statement.bindDouble(52, obj.getWholesalePrice());
		statement.bindString(53, obj.getBoxCode() == null ? "" : obj.getBoxCode());
		statement.bindDouble(54, obj.getMinStoreAmount());
		statement.bindDouble(55, obj.getTaxPurchasingPrice());
		statement.bindDouble(56, obj.getMaxStoreAmount());
		statement.bindDouble(57, obj.getBestStoreAmount());
		statement.bindDouble(58, obj.getInTax());
		statement.bindString(59, obj.getIsKitchenPrint() == null ? "" : obj.getIsKitchenPrint());
		statement.bindString(60, obj.getSaleType() == null ? "" : obj.getSaleType());
		statement.bindString(61, obj.getComeFrom() == null ? "" : obj.getComeFrom());
		statement.bindString(62, obj.getIsUseSalePrice() == null ? "" : obj.getIsUseSalePrice());
		statement.bindString(63, obj.getIsPosRequire() == null ? "" : obj.getIsPosRequire());
		statement.bindDouble(64, obj.getMaxSalePrice());
		statement.bindDouble(65, obj.getSaleTax());
		statement.bindString(66, obj.getIsIntCount() == null ? "" : obj.getIsIntCount());
		statement.bindDouble(67, obj.getMem_price3());
		statement.bindString(68, obj.getGoodsType() == null ? "" : obj.getGoodsType());
		statement.bindString(69, obj.getPriceFlag() == null ? "" : obj.getPriceFlag());
		statement.bindString(70, obj.getIsGoodsBack() == null ? "" : obj.getIsGoodsBack());
		// Binding is by index, so binding 75 and 76 before 71 to 74 gives the same row; every
		// index just has to be bound before executeInsert runs.
		statement.bindLong(75, obj.getExpirationDate());
		statement.bindDouble(76, obj.getTare());

		// Concatenating with an empty string never throws: a null object becomes the text null and
		// a number becomes its decimal text, for example 3.5 becomes "3.5".
		statement.bindString(71, "" + obj.getPurchasingPrice());
		statement.bindString(72, "" + obj.getPackingUnitName());
		statement.bindString(73, "" + obj.getUnitRelation());
		statement.bindLong(74, obj.getStandardOrLevel());
		statement.bindLong(77, obj.getBranchId());
		statement.bindDouble(78, obj.getMem_price4());
		statement.bindDouble(79, obj.getMem_price5());
		statement.bindString(80, ""+obj.getSaleByPiece());
		statement.bindString(81, ""+obj.getSaleByPieceWeight());
		statement.bindDouble(82, obj.getShippingPrice1());
		statement.bindDouble(83, obj.getShippingPrice2());
		statement.bindString(84, ""+obj.getBoxPrice());

		return statement.executeInsert();
	}

	/**
	 * Returns non-deleted goods with goods_status 0 whose goods_code or bar_code equals the search
	 * text exactly, or whose mnemonic contains it. String.valueOf turns a null search into the
	 * text null, which is then searched for literally. The query runs between beginTransaction and
	 * endTransaction, with endTransaction in finally. An empty list comes back when nothing
	 * matches or the cursor is null.
	 */
	public List<Goods> selectBussGoods(String search) {
		List<Goods> list = new ArrayList<Goods>();
		try {
			mDb.beginTransaction();
			StringBuilder sb = new StringBuilder();
			sb.append("select * from  goods  where ");
			sb.append("(goods_code = ?");
			sb.append(" or bar_code = ?");
			// SQLite's LIKE ignores ASCII letter case by default, so a search for ab matches the
			// mnemonic XABY even though only the column side is upper-cased.
			sb.append(" or upper(mnemonic) like ?");
			sb.append(") AND is_deleted = 0 and goods_status = 0");
			String searchValue = String.valueOf(search);
			Cursor cursor = mDb.rawQuery(sb.toString(),
					new String[] {searchValue, searchValue, "%" + searchValue + "%"});
			// This return still passes through finally, so the transaction is ended on this path
			// as well.
			if (cursor == null) {
				return list;
			}

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Goods objGoods = constructorGoods(cursor);
				list.add(objGoods);
				cursor.moveToNext();
			}
			cursor.close();
		} finally {
			mDb.endTransaction();
		}
		return list;
	}

    /**
     * 批量插入商品
     *
     * @param jsonArray  商品json数组
     * @param onlyInsert true: 只插入; false: 先删除同id的旧商品, 并保留其常用及本地排序信息
     */
    public void insertGoods2(JSONArray jsonArray, boolean onlyInsert) throws Exception {

        // Compiles the INSERT once and rebinds it for every JSON element, all inside one
        // transaction. The carried-over values come from a lookup made before the delete, and only
        // when isSelf() is false; otherwise the new row takes the values parsed from the JSON. Any
        // exception, such as a JSON parse error or a null passed to bindString, leaves the
        // transaction unmarked, so no row of the batch is kept, and the statement is closed in
        // finally. The trailing columns differ from those of insertGoods, so indices above 76 mean
        // different columns in the two methods.
        SQLiteStatement statement = mDb.compileStatement("INSERT INTO goods (id, cat_id , goods_code ,bar_code  ,goods_name  ,short_name  ,mnemonic  ,goods_unit_id  , sale_price  ,mem_price  ,mem_price2  ,takeout_price  ,to_weigh ,is_for_points  , points_value  ,is_open_price  ,is_ranked  ,is_recommended  ,goods_status  ,last_sync_at , is_dirty  ,create_by  ,create_at  ,last_update_by  ,last_update_at  ,photo  ,is_take  ,is_store  ,is_deleted , is_discount, parent_id, standard_name,order_id,weigh_plu, is_allow_change_price,is_allow_vip_discount,is_new_good, is_takeout,scoreType,scoreValue,scorePercent,goodsUnitName,supplierId,brandId,price_type,isPromotion,minSalePrice,isPosRefund,memo3,memo2,memo1,wholesalePrice,boxCode,minStoreAmount,taxPurchasingPrice,maxStoreAmount,bestStoreAmount,inTax,isKitchenPrint,saleType,comeFrom,isUseSalePrice,isPosRequire,maxSalePrice,saleTax,isIntCount,mem_price3,goodsType,priceFlag,isGoodsBack,purchasing_price,packing_unit_name,unit_relation,standard_or_level,expiration_date, tare,is_usually,localOrderId,localUsuallyOrderId,mem_price4,mem_price5,saleByPiece,saleByPieceWeight,box_price) VALUES (?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        mDb.beginTransaction();
        try {
        for (int i = 0; i < jsonArray.length(); i++) {
            Goods goods = Goods.json2Obj(jsonArray.getJSONObject(i));

            // The id is bound before the delete runs; the delete is a separate execSQL call on the
            // database, so the bindings already set on the compiled statement are not disturbed.
            statement.bindLong(1, goods.getId());
            Goods oldGoods = null;
            if (!onlyInsert) {
                // When isSelf() is true no previous row is read, so oldGoods stays null and the
                // replacement row keeps the JSON's own is_usually and local order values.
                if (!MyResManager.getInstance().isSelf()) {
                    oldGoods = CashierFunc.newInstance().selectGoodByIdAll("" + goods.getId());
                }
                // The id is an int, so the concatenated statement reads, for example, delete from
                // goods where id ='12'. Deleting first means the insert never meets an existing
                // row with this id.
                String sql2 = "delete from goods where id ='" + goods.getId() + "'";
                mDb.execSQL(sql2);
            }

            // Unlike insertGoods, these text values are bound without a null check; bindString
            // throws on null, and that aborts the whole batch.
            statement.bindString(2, goods.getCat_id());
            statement.bindString(3, goods.getGoods_code());
            statement.bindString(4, goods.getBar_code());
            statement.bindString(5, goods.getGoods_name());
            statement.bindString(6, goods.getShort_name());
            statement.bindString(7, goods.getMnemonic());
            statement.bindString(8, goods.getGoods_unit_id());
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
            // Only last_update_at and weigh_plu fall back to an empty string when binding fails;
            // every other text field must be non-null.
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
            // A null or empty unit name is replaced by the same fixed default text that
            // insertGoods uses.
            String unit = goods.getGoodsUnitName();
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
                statement.bindLong(77, goods.getUsually());
                statement.bindLong(78, goods.getLocalOrderId());
                statement.bindLong(79, goods.getLocalUsuallyOrderId());
            }
            statement.bindDouble(80, goods.getMem_price4());
            statement.bindDouble(81, goods.getMem_price5());
            statement.bindString(82, "" + goods.getSaleByPiece());
            statement.bindString(83, "" + goods.getSaleByPieceWeight());
            statement.bindString(84, "" + goods.getBoxPrice());// 包装价格
            // Every index from 1 to 84 is bound again on each pass, so no value from the previous
            // element leaks into this row.
            statement.executeInsert();

        }
        // Reached only after every element was inserted; if it is skipped, endTransaction discards
        // the whole batch.
        mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            statement.close();
        }
    }

    /**
     * 逐条插入列表中的商品, 非商品对象跳过
     *
     * @param list 数据列表
     */
    @Override
    protected <E> void doInsertMuchData(List<E> list) {

        // Inserts each Goods element through insertGoods one at a time, skipping elements of any
        // other type. The list must not be null because its size is logged first. This method
        // opens no transaction of its own, so each insert is written separately.
        LogUtil.D("商品个数:" + list.size());
        for (E item : list) {
            if (item instanceof Goods) {
                insertGoods((Goods) item);
            }
        }
    }

    /**
     * Despite the parameter name, goodsCode is matched against the id column. Returns the last
     * matching non-deleted row read, or null when none match.
     */
    public Goods selectDetailsByGoodsCode(int goodsCode) {

        Cursor cursor = null;
        Goods goods = null;

        try {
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

    /**
     * Same id lookup as selectDetailsByGoodsCode, but without the is_deleted condition, so
     * soft-deleted goods are returned too.
     */
    public Goods selectDetailsByGoodsCodeIncludeDeletedGoods(int goodsCode) {
        Cursor cursor = null;
        Goods goods = null;

        try {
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

    /**
     * Looks the id up with no deleted or status condition. Returns the last row read, or null when
     * the id does not exist.
     */
    public Goods selectNoCodeDetailsByGoodsCode(int goodsCode) {

        Cursor cursor = null;
        Goods goods = null;

        try {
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
     * Runs the same unfiltered id query as selectNoCodeDetailsByGoodsCode, so deleted and disabled
     * goods are returned as well.
     */
    public Goods selectDetailsByGoodsIdExportIsDelete(int goodsCode) {

        Cursor cursor = null;
        Goods goods = null;

        try {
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
        // Reports whether the goods row has is_take equal to 1. When no row exists and
        // decideConfigForNull is true, the answer comes from the print configuration instead: true
        // only when getPrintLabel() returns 0. With no row and the flag false, it returns false.
        // Example: a missing id 12, flag true and a print-label setting of 0 give true.
        boolean isTake = false ;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select is_take from goods where id = ?", new String[]{ String.valueOf(goodsCode)});
            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                isTake = false;
                while (!cursor.isAfterLast()) {
                    // Any stored value other than 1 counts as not supported; with several rows,
                    // the last one read decides.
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

    /**
     * Lists goods in one category that are top-level (parent_id 0), not deleted and have
     * goods_status 0; child goods are left out.
     */
    public List<Goods> selectDetailsByKind(String catId) {

        Cursor cursor = null;
        List<Goods> goodsList = new ArrayList<Goods>();

        try {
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

    /**
     * Like selectDetailsByKind, but child goods are kept, so parents and their children both
     * appear in table order.
     */
    public List<Goods> selectGoodsByCid(String catId) {
        Cursor cursor = null;
        List<Goods> goodsList = new ArrayList<Goods>();
        try {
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

    /**
     * Looks up one non-deleted goods with goods_status 0 and joins its guqing amount. If several
     * guqing rows share this goods id, the join yields several rows and the last one read wins.
     * Returns null when nothing matches.
     */
    public Goods selectGoodsById(String goodsId) {
        Cursor cursor = null;

        Goods goods = null;
        try {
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

    /**
     * Same as selectGoodsById, but the goods_status condition also sits inside the SQL comment, so
     * goods of any status are returned.
     */
    public Goods selectGoodsByIdWitoutGoodsStatus(String goodsId) {
        Cursor cursor = null;

        Goods goods = null;
        try {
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

    /**
     * Joins guqing but applies no deleted or status condition at all; returns null only when the
     * id does not exist.
     */
    public Goods selectNoCodeGoodsById(String goodsId) {
        Cursor cursor = null;

        Goods goods = null;
        try {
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
        // Looks up one goods with its guqing amount. menuId is not part of the query, because the
        // menu condition sits inside the SQL comment; it is used only to fetch menu prices. When
        // dishMenu is non-null and uses custom prices, the sale and member prices are replaced
        // from the menu goods that CashierFunc returns; a missing menu goods leaves the goods
        // prices unchanged. Returns null when the goods is absent, deleted or not in status 0.
        Cursor cursor = null;
        Goods goods = null;
        try {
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

    /**
     * Copies the six menu prices from the current cursor row onto the goods. The query must select
     * salePrice, vipPrice, vipPrice2, vip3, vip4 and vip5, or getColumnIndexOrThrow throws. It
     * runs after constructorGoods, so it overwrites the sale-price fallback that constructorGoods
     * put into zero member prices: a menu vip3 of 0 leaves mem_price3 at 0.
     */
    private void reSetGoodsPriceByMenu(Cursor cursor, Goods goods) {
        goods.setSale_price(cursor.getDouble(cursor.getColumnIndexOrThrow("salePrice")));
        goods.setMem_price(cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice")));
        goods.setMem_price2(cursor.getDouble(cursor.getColumnIndexOrThrow("vipPrice2")));
        goods.setMem_price3(cursor.getDouble(cursor.getColumnIndexOrThrow("vip3")));
        goods.setMem_price4(cursor.getDouble(cursor.getColumnIndexOrThrow("vip4")));
        goods.setMem_price5(cursor.getDouble(cursor.getColumnIndexOrThrow("vip5")));
    }

    /**
     * Same price copy from a MenuGoods object; null means the menu has no entry for this goods,
     * and the goods keeps its own prices.
     */
    private void reSetGoodsPriceByMenu(MenuGoods menuGoods, Goods goods) {
        if (menuGoods == null) return;
        goods.setSale_price(menuGoods.getSalePrice());
        goods.setMem_price(menuGoods.getVipPrice());
        goods.setMem_price2(menuGoods.getVipPrice2());
        goods.setMem_price3(menuGoods.getVipPrice3());
        goods.setMem_price4(menuGoods.getVipPrice4());
        goods.setMem_price5(menuGoods.getVipPrice5());
    }

    /**
     * Searches goods by one input. equal chooses exact or partial matching, and pattern chooses
     * the columns: 1 barcode only, 2 mnemonic or barcode, 3 mnemonic of weighed goods or barcode,
     * anything else code, barcode, name or mnemonic. Deleted goods are always excluded, and
     * goods_status 0 is required unless ignoreStatus is true. Each goods comes with its guqing
     * amount, and every name found is logged.
     */
    public List<Goods> selectGoods(String condition, boolean equal, boolean ignoreStatus, int pattern) {

        LogUtil.I("调用selectGoods");
        List<Goods> gdList = new ArrayList<>();

        Cursor cursor = null;
        String selectionArgs;
        // The status clause is appended after the is_deleted clause, so with ignoreStatus true
        // only a blank space is added.
        selectionArgs = ignoreStatus ? " " : " and g.goods_status = 0 ";
        if (equal) { //全匹配
            String sqlItem;
            String[] args;
            if (pattern == 1) {
                sqlItem = "(bar_code = ?)";
                args = new String[]{
                        condition
                };
            } else if (pattern == 2) {
                // For the equality tests the input is upper-cased to match upper(mnemonic), while
                // the barcode is compared as typed: the condition ab yields the arguments AB and
                // ab.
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
            // In partial mode the barcode still has to match exactly for patterns 2 and 3; only
            // the mnemonic uses the %...% pattern there.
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
                args = new String[]{
                        likeArg,
                        condition
                };
            } else if (pattern == 3) {
                sqlItem = "(((upper(mnemonic) like ?) " +
                        "and to_weigh == 1) " +
                        " or (bar_code = ?))";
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

        // A null cursor leaves the list empty, and the cursor is closed in finally even when
        // constructorGoods throws on a row.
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
        for (Goods goods : data) {
            LogUtil.D("goods: " + goods.getGoods_name());
        }
        return data;
    }

    /**
     * Returns every goods whose goods_code equals condition, with its guqing amount. Deleted and
     * disabled goods are included, since no other condition is applied. The read is wrapped in a
     * transaction that is marked successful and then ended in finally.
     */
    public List<Goods> selectGoodsByGoodsCode(String condition) {
        List<Goods> gdList = new ArrayList<>();

        Cursor cursor = null;
        String sql = "select g.*, gq.amount from goods g left join guqing gq on g.id = gq.goods_id where ";
        String sqlItem = "goods_code = ?";
        String[] args = new String[]{
                condition
        };
        String sql2 = sql + sqlItem;

        try {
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

    /**
     * 返回最匹配的200条数据
     *
     * @param search 关键字
     * @param type   1 条码，2 助记码，3 助记码且为称重商品，其他 编码、条码、名称和助记码
     * @return 商品列表
     */
    public List<Goods> selectGoodsOnly200(String search, int type) {
        // Returns up to 200 matching goods that are top-level, not deleted and have goods_status
        // 0, shortest mnemonic first. The inner join drops goods whose cat_id has no category row.
        // constructorGoodsGoodsKind then drops goods whose category has is_pos_sale other than 0.
        // Because LIMIT applies before that drop, fewer than 200 goods can come back even when
        // more match. For example, search ab with type 2 binds %AB%.
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            String sqlSearchRd = "(goods_code like ? or bar_code like ? or goods_name like ? or upper(mnemonic) like ?)";
            String[] args = new String[]{like, like, like, like};
            if (type == 1) {
                sqlSearchRd = "(bar_code like ?)";
                args = new String[]{like};
            } else if (type == 2) {
                sqlSearchRd = "(upper(mnemonic) like ?)";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            } else if (type == 3) {
                sqlSearchRd = "(upper(mnemonic) like ?) and to_weigh == 1 ";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            }
            // Ordering by Length(mnemonic) puts shorter mnemonics first, so for the search ab a
            // mnemonic AB ranks before ABCD.
            String sqlGoodsRd = "select g.*, gq.amount, ct.is_pos_sale from goods g  left join guqing gq on g.id = gq.goods_id  inner join category ct on g.cat_id = ct.id where " + sqlSearchRd + " AND g.is_deleted = 0 and g.goods_status = 0 and g.parent_id = 0 order by Length(mnemonic) limit 200";
            cu = mDb.rawQuery(sqlGoodsRd, args);
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods ent = constructorGoodsGoodsKind(cu);
                    if (ent != null) {
                        gdList.add(ent);
                    }
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return gdList;
    }

    /**
     * 查询符合条件的商品（仅限50行）
     *
     * @param search      输入的信息
     * @param type        处理类型
     * @param withService 为true时只查询可用商品（isCanUse = 0）
     * @return 商品列表
     */
    public List<Goods> selectGoodsOnly50(String search, int type, boolean withService) {
        // Same keyword types, category join and Length(mnemonic) order as selectGoodsOnly200, but
        // capped at 50 rows. The is_pos_sale filter again runs after LIMIT, so the list can be
        // shorter than 50 while more goods match.
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        try {

            String servicePart = "";
            if (withService) {

                servicePart = " and g.isCanUse = 0 ";
            }
            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            String sqlSearchRd = "(goods_code like ? or bar_code like ? or goods_name like ? or upper(mnemonic) like ?)";
            String[] args = new String[]{like, like, like, like};
            if (type == 1) {
                sqlSearchRd = "(bar_code like ?)";
                args = new String[]{like};
            } else if (type == 2) {
                sqlSearchRd = "(upper(mnemonic) like ?)";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            } else if (type == 3) {
                sqlSearchRd = "(upper(mnemonic) like ?) and to_weigh == 1 ";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            }

            //这里的parent不可查询
            String sqlGoodsRd = "select g.*, gq.amount, ct.is_pos_sale from goods g  left join guqing gq on g.id = gq.goods_id " +
                    " inner join category ct on g.cat_id = ct.id where " + sqlSearchRd +
                    " AND g.is_deleted = 0 and g.goods_status = 0 and g.parent_id = 0 " + servicePart + " order by Length(mnemonic) limit 50";

            cu = mDb.rawQuery(sqlGoodsRd, args);
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods ent = constructorGoodsGoodsKind(cu);
                    if (ent != null) {
                        gdList.add(ent);
                    }
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return gdList;
    }

    /**
     * 查询符合名称、编码、条码或助记码的商品
     */
    public List<Goods> selectGoodsByNameCodeMnem(String name) {
        // Matches the same four columns as the default type of selectGoodsOnly200, with no row
        // limit. Results are still limited to top-level, non-deleted, status-0 goods in a category
        // whose is_pos_sale is 0. The read runs in a transaction that is marked successful and
        // ended in finally, after the cursor is closed.
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + name + "%";
            String sqlSearchRd = "(goods_name like ? or goods_code like ? or bar_code like ? or upper(mnemonic) like ?)";

            String sql = "select g.*," +
                    " gq.amount, ct.is_pos_sale" +
                    " from goods g " +
                    " left join guqing gq on g.id = gq.goods_id " +
                    " inner join category ct on g.cat_id = ct.id" +
                    " where " + sqlSearchRd + " AND g.is_deleted = 0 and g.goods_status = 0 and g.parent_id = 0" +
                    " order by Length(mnemonic)";
            mDb.beginTransaction();
            cu = mDb.rawQuery(sql, new String[]{like, like, like, like});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoodsGoodsKind(cu);
                    if (req != null) {
                        gdList.add(req);
                    }
                    cu.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (cu != null) {
                cu.close();
            }
            mDb.endTransaction();
        }
        return gdList;
    }

    /**
     * 根据关键字搜索所有商品(方案点餐页)
     *
     * @param menuItem    当前菜单，菜单为自定义价格时按菜单重设商品价格
     * @param menuId      菜单id
     * @param search      关键字
     * @param isSpecial   是否精确匹配，否则为模糊查询
     * @param withService 为true时不限制商品状态
     * @param type        1 条码，2 助记码或条码，3 称重商品助记码或条码，其他 编码、条码、名称和助记码
     * @return 返回符合条件的商品列表
     */
    public List<Goods> searchGoodsAndGuqingInMenu(DishMenu menuItem,int menuId, String search, boolean isSpecial, boolean withService, int type) {
        // Builds either an exact or a %...% query from type and always excludes deleted goods.
        // Unlike the Only200 and Only50 searches, child goods and goods with any isCanUse value
        // are included, and no row limit applies. When the menu uses custom prices, each row
        // triggers one CashierFunc menu lookup and its prices are replaced; rows with no menu
        // goods keep their own prices.
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        String selectionArgs[];
        String selection = "";
        String servicePart = "";
        String sql = "";
        try {
            if (withService) {
                servicePart = " ";
            } else {
                servicePart = " and g.goods_status = 0 ";
            }
            if (isSpecial) {
                if (type == 1) {
                    selection = "(bar_code = ?)";
                    selectionArgs = new String[]{search};
                } else if (type == 2) {
                    selection = "((upper(mnemonic) = ?) or (bar_code = ?))";
                    selectionArgs = new String[]{search.toUpperCase(), search};
                } else if (type == 3) {
                    selection = "(((upper(mnemonic) = ?) and to_weigh == 1)   or (bar_code = ?))";
                    selectionArgs = new String[]{search.toUpperCase(), search};
                } else {
                    selection = "(goods_code = ? or bar_code = ?  or goods_name = ? or upper(mnemonic) = ?)";
                    selectionArgs = new String[]{search, search, search, search.toUpperCase()};
                }
                // The isCanUse condition sits inside an SQL comment and is not applied;
                // servicePart is appended after it.
                sql = "select g.*, gq.amount from " +
                        " goods g left join guqing gq on g.id = gq.goods_id where  " +
                        selection + " AND g.is_deleted = 0 /**and g.isCanUse = 0*/" + servicePart;
                LogUtil.I("sql: " + sql);
                LogUtil.I("selectionArgs: " + Arrays.toString(selectionArgs));
                cu = mDb.rawQuery(sql, selectionArgs);
            } else {
                // 关键字以参数绑定，不拼接进SQL
                String like = "%" + search + "%";
                if (type == 1) {
                    selection = "(bar_code like ?)";
                    selectionArgs = new String[]{like};
                } else if (type == 2) {
                    /**
                     * 菜品搜索支持输入商品条码后点回车键出现菜品
                     */
                    selection = "((upper(mnemonic) like ?)  or (bar_code = ?))";
                    selectionArgs = new String[]{"%" + search.toUpperCase() + "%", search};
                } else if (type == 3) {
                    selection = "(((upper(mnemonic) like ?) and to_weigh == 1 ) or (bar_code = ?))";
                    selectionArgs = new String[]{"%" + search.toUpperCase() + "%", search};
                } else {
                    selection = "(goods_code like ? or bar_code like ?" +
                            " or goods_name like ? or upper(mnemonic) like ?)";
                    selectionArgs = new String[]{like, like, like, "%" + search.toUpperCase() + "%"};
                }
                sql = "select g.*, gq.amount from " +
                        "goods g  left join guqing gq on g.id = gq.goods_id where  " +
                        selection + " AND g.is_deleted = 0  /**and g.isCanUse = 0*/" + servicePart;
                LogUtil.I("sql: " + sql);
                LogUtil.I("selectionArgs: " + Arrays.toString(new String[]{String.valueOf(menuId)}));
                cu = mDb.rawQuery(sql, selectionArgs);
            }

            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    if (menuItem != null) {
                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    gdList.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }

        LogUtil.I("gdList.size(): " + gdList.size());
        for (Goods req : gdList) {
            LogUtil.D("goods: " + req.getGoods_name());
        }
        return gdList;
    }

    /**
     * 根据关键字搜索所有商品-01-200
     */
    public List<Goods> searchGoodsAndGuqingInMenuOnly200(DishMenu menuItem, int menuId, String search, int type) {
        // Partial-match search capped at 200 rows, shortest mnemonic first. It is limited to
        // top-level goods that are not deleted and have goods_status 0 and isCanUse 0. There is no
        // category join here, so goods without a category row are kept. Menu custom prices are
        // applied per row through CashierFunc when menuItem is non-null and uses them.
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;

        try {
            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            String sqlSearchRd = "(goods_code like ? or bar_code like ?  or goods_name like ? or upper(mnemonic) like ?)";
            String[] args = new String[]{like, like, like, like};
            if (type == 1) {
                sqlSearchRd = "(bar_code like ?)";
                args = new String[]{like};
            } else if (type == 2) {
                sqlSearchRd = "(upper(mnemonic) like ?)";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            } else if (type == 3) {
                sqlSearchRd = "(upper(mnemonic) like ?) and to_weigh == 1 ";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            }

            cu = mDb.rawQuery("select g.*, gq.amount from  goods g left join guqing gq on g.id = gq.goods_id where "
                            + sqlSearchRd + " AND g.is_deleted = 0 and g.goods_status = 0 and g.isCanUse = 0 and g.parent_id = 0 " +
                            "order by Length(mnemonic) limit 200"
                    , args);
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    if (menuItem != null) {

                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    gdList.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return gdList;
    }

    /**
     * 根据关键字搜索所有商品-01-50
     */
    public List<Goods> searchGoodsAndGuqingInMenuOnly50(
            DishMenu menuItem, int menuId, String search, int type, boolean withService) {
        // Like searchGoodsAndGuqingInMenuOnly200, but capped at 50 rows, and isCanUse = 0 is
        // required only when withService is true. With withService false, goods of any isCanUse
        // value are returned.
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        String servicePart = "";


        try {
            if (withService) {
                servicePart = " and g.isCanUse = 0 ";
            } else {
                servicePart = "";
            }


            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            String sqlSearchRd = "(goods_code like ? or bar_code like ?  or goods_name like ? or upper(mnemonic) like ?)";
            String[] args = new String[]{like, like, like, like};
            if (type == 1) {
                sqlSearchRd = "(bar_code like ?)";
                args = new String[]{like};
            } else if (type == 2) {
                sqlSearchRd = "(upper(mnemonic) like ?)";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            } else if (type == 3) {
                sqlSearchRd = "(upper(mnemonic) like ?) and to_weigh == 1 ";
                args = new String[]{"%" + search.toUpperCase() + "%"};
            }

            cu = mDb.rawQuery("select g.*, gq.amount from " +
                            " goods g left join guqing gq on g.id = gq.goods_id where "
                            + sqlSearchRd + " AND g.is_deleted = 0 and g.goods_status = 0 " + servicePart
                            + " and g.parent_id = 0 order by Length(mnemonic) limit 50"
                    , args);

            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    if (menuItem != null) {

                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    gdList.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }


        return gdList;
    }

    /**
     * 准确查询商品信息（编码+条码，非自助模式下含助记码）
     */
    public List<Goods> selectGoodsExact(String keyFD) {
        // Returns non-deleted goods with goods_status 0, in table order. keyFD is bound as given
        // to every placeholder. The read is wrapped in a transaction that is marked successful and
        // ended in finally after the cursor is closed.
        List<Goods> gdList = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            mDb.beginTransaction();
            if (MyResManager.getInstance().isSelf()) {
                cu = mDb.rawQuery("select *  from goods where (goods_code = ? or bar_code = ?) AND is_deleted = 0 and goods_status = 0",
                        new String[]{keyFD, keyFD});
            } else {
                cu = mDb.rawQuery("select *  from goods where (goods_code = ? or bar_code = ? or upper(mnemonic) = ?) AND is_deleted = 0 and goods_status = 0",
                        new String[]{keyFD, keyFD, keyFD});
            }
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    gdList.add(req);
                    cu.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (cu != null) {
                cu.close();
            }
            mDb.endTransaction();
        }
        return gdList;
    }

    /**
     * 查询某商品下的子商品
     */
    public List<Goods> selectSonGoods(String parent_id) {
        // Lists the child goods of one parent that are not deleted and have goods_status 0 and
        // isCanUse 0, each with its guqing amount. Goods with a non-zero order_id come first in
        // ascending order, goods with order_id 0 come last, and ties go by id. Example: order_ids
        // 0, 3 and 1 on ids 5, 6 and 7 come back as 7, 6, 5.
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select g.*,gq.amount   from goods g left join guqing gq on g.id = gq.goods_id  where (g.parent_id=?) AND g.is_deleted = 0 and g.goods_status = 0 and g.isCanUse = 0 ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc",
                    new String[]{parent_id});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询商品本身及其子商品（带沽清数量）
     */
    public List<Goods> selectSonGoodsAndGuqing(String goods_id) {
        // Returns the goods itself and its children, each filtered for goods_status 0 and isCanUse
        // 0, in no defined order. The parent is absent when it fails the filters, even if its
        // children qualify.
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select g.*,gq.amount from goods g left join guqing gq on g.id = gq.goods_id where (g.id = ? or g.parent_id=?) AND g.is_deleted = 0 and goods_status = 0 and isCanUse = 0",
                    new String[]{goods_id, goods_id});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询某商品下的子商品，菜单为自定义价格时按菜单重设价格
     * @param menuItem 当前菜单
     * @param catid 父商品id
     * @param menuId 菜单id
     * @return 子商品列表
     */
    public List<Goods> selectMenuSonGoods(DishMenu menuItem, int catid, int menuId) {
        // catid is matched against parent_id, so this lists the children of the goods with that
        // id, ordered as in selectSonGoods. When the menu uses custom prices, each child's prices
        // are replaced through one CashierFunc lookup per row.
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select  g.*,gq.amount from goods g " +
                            " left join guqing gq on  g.id = gq.goods_id " +
                            "where (g.parent_id=?) " +
                            "and g.is_deleted = 0 " +
                            "and g.goods_status = 0 " +
                            "and g.isCanUse = 0 ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc",
                    new String[]{catid + ""});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    if (menuItem != null) {
                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询商品本身及其子商品（带沽清数量）
     */
    public List<Goods> selectSonGoodsGuqingInMenu(DishMenu menuItem, int catid, int menuId) {
        // catid is matched against both id and parent_id, so the goods with that id comes back
        // together with its children; prices are replaced from the menu per row when the menu uses
        // custom prices.
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select  g.*,gq.amount from goods g " +
                            " left join guqing gq on " +
                            "  g.id = gq.goods_id where (g.id = ? or g.parent_id=?) " +
                            "and g.is_deleted = 0 and g.goods_status = 0 and g.isCanUse = 0",
                    new String[]{catid + "", catid + ""});
            if (cu != null) {
                cu.moveToFirst();

                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    if (menuItem != null) {

                        if(menuItem.isIs_custom_price()){
                            reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, req.getId()), req);
                        }
                    }
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 根据商品编码查询主商品（parent_id = 0）
     */
    public Goods selectDetailsByTrueGoodsCode(String goodsCode) {
        // Ignores goods_status. With several matches, the last row read wins; null means none
        // matched.
        Goods goods = null;
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select * from goods  where is_deleted=0 and goods_code=? and parent_id = 0", new String[]{goodsCode});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods = req;
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询所有主商品信息
     */
    public List<Goods> selectAll() {
        // Top-level here means parent_id 0. goods_status must be 0 and deleted rows are skipped,
        // and an empty table gives an empty list.
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select * from goods where is_deleted = 0 and parent_id = 0 and goods_status = 0", new String[]{});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询所有正常状态的商品信息
     */
    public List<Goods> selectNormalGoods() {
        // Like selectAll, but child goods are included.
        List<Goods> goods = new ArrayList<Goods>();
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select * from goods where is_deleted = 0 and goods_status = 0", new String[]{});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    goods.add(req);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 查询商品信息 - 显示到副屏
     * 给副屏调用
     */

    public List<NewScreenBean> selectPrGoods() {
        // Builds light rows for the secondary screen from raw columns: the name, plus a price/unit
        // label such as 12.5/kg for a sale price of 12.5 and the unit kg. The unit comes straight
        // from the goodsUnitName column, not from the unit lookup that constructorGoods performs.
        // Concatenating a double prints a whole price as 12.0, and a NULL unit prints as null.
        List<NewScreenBean> goods = new ArrayList<NewScreenBean>();
        Cursor cu = null;
        try {
            cu = mDb.rawQuery("select goods_name,sale_price,goodsUnitName,to_weigh," +
                    "price_type " +
                    "from goods where is_deleted = 0 and goods_status = 0", new String[]{});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    NewScreenBean newScreenBean = new NewScreenBean();
                    String newName = cu.getString(0);
                    double price = cu.getDouble(1);
                    String newUnit = cu.getString(2);
                    cu.getInt(3);
                    cu.getInt(4);
                    newScreenBean.setName(newName);
                    newScreenBean.setUnitprice(price + "/" + newUnit);
                    goods.add(newScreenBean);
                    cu.moveToNext();
                }
            }
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return goods;
    }

    /**
     * 库存中心商品简单查询
     */
    public List<Goods> selectKucunGoods(String search) {
        // Store-center keyword search over code, barcode and mnemonic, limited to non-deleted
        // goods with is_store 1. Each result shows its purchasing price as its sale price. It gets
        // unit type 2 when a packing unit name is set and 1 otherwise. The method calls open()
        // first and closeclose() in finally.
        open();
        List<Goods> gdList = new ArrayList<Goods>();
        try {

            // 关键字以参数绑定，不拼接进SQL
            String like = "%" + search + "%";
            String sqlSearchRd = "(goods_code like ? or bar_code like ? or upper(mnemonic) like ?)";

            Cursor cu = mDb.rawQuery("select * from goods where " + sqlSearchRd
                            + " and is_deleted = 0 and is_store = 1",
                    new String[]{like, like, like});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    // 售价取进货价
                    req.setSale_price(req.getPurchasingPrice());
                    if (BaseUtil.isNull(req.getPackingUnitName())) {
                        req.setUnitType(1);
                    } else {
                        req.setUnitType(2);
                    }
                    gdList.add(req);
                    cu.moveToNext();
                }
                cu.close();
            }
        } finally {
            closeclose();
        }
        return gdList;
    }

    /**
     * 库存中心商品信息单独查询
     */
    public Goods selectKucunGoodsByID(String goodsId) {
        // Applies the same store-goods price and unit-type mapping to one id, with no open() or
        // closeclose() of its own. The read runs in a transaction that is marked successful.
        // Returns null when the id is missing, deleted or has is_store other than 1.
        Goods req = null;
        Cursor cu = null;
        try {
            mDb.beginTransaction();
            cu = mDb.rawQuery("select * from goods where is_deleted = 0 and is_store = 1 and id = ?",
                    new String[]{goodsId});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    req = constructorGoods(cu);
                    // 售价取进货价
                    req.setSale_price(req.getPurchasingPrice());
                    if (BaseUtil.isNull(req.getPackingUnitName())) {
                        req.setUnitType(1);
                    } else {
                        req.setUnitType(2);
                    }
                    cu.moveToNext();
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            if (cu != null) {
                cu.close();
            }
            mDb.endTransaction();
        }
        return req;
    }

    /**
     * 查询某个分类下的所有库存商品信息
     */
    public List<Goods> selectAllStoreGoods(String catid) {
        // Lists the store goods of one category by ascending order_id, with the purchasing price
        // as the sale price and a unit type chosen by packing unit name. It brackets the work with
        // open() and closeclose().
        open();
        List<Goods> goods = new ArrayList<Goods>();
        try {
            Cursor cu = mDb.rawQuery("select * "
                    + " from goods where cat_id = ? AND is_deleted = 0 and is_store = 1 order by order_id asc", new String[]{catid});
            if (cu != null) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Goods req = constructorGoods(cu);
                    req.setSale_price(req.getPurchasingPrice());
                    if (BaseUtil.isNull(req.getPackingUnitName())) {
                        req.setUnitType(1);
                    } else {
                        req.setUnitType(2);
                    }
                    goods.add(req);
                    cu.moveToNext();
                }
                cu.close();
            }
        } finally {
            closeclose();
        }
        return goods;
    }

    /**
     * 按分类查询门店商品，售价取进价
     */
    public List<Goods> selectAllStoreGoodsBySort(String catId){
        // Same as selectAllStoreGoods, but sorted by the system default-order setting. With
        // setting 0, goods with a non-zero order_id come first in ascending order, order_id 0
        // comes last, and ties go by ascending id. Any other setting puts order_id 0 first and
        // breaks ties by descending id. Example with setting 1: order_ids 2, 0 and 0 on ids 4, 5
        // and 6 give 6, 5, 4.
        open();
        List<Goods> mList = new ArrayList<Goods>();

        try {
            String sql = "";
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0 ){
                sql = "select *  from goods where cat_id = ? AND is_deleted = 0 and is_store = 1  ORDER BY CASE order_id WHEN 0 THEN 2 ELSE 1 END, order_id asc,id asc";
            }else {
                sql = "select *  from goods where cat_id = ? AND is_deleted = 0 and is_store = 1  ORDER BY CASE order_id WHEN 0 THEN 1 ELSE 2 END, order_id asc,id desc";
            }

            Cursor mCursor = mDb.rawQuery(sql, new String[]{catId });
            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {

                    Goods mGoods = constructorGoods(mCursor);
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

        // Updates the listed columns of the row whose id matches; the argument must be a Goods.
        // create_by, like cat_id, is written only when non-empty. The flavor block mirrors the one
        // in insertAData. is_usually, localOrderId, localUsuallyOrderId, isCanUse, last_price and
        // create_at are not touched. Returns true whether or not any row was changed.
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

        mDb.update("goods", cv, "id = ?", new String[]{""+mGoods.getId()});
        return true;
    }

    /**
     * 根据goods_code更新is_deleted=1
     */
    public void deleteGoodsByCode(String delete_codes) {
        // Soft-deletes every row that shares this goods_code by setting is_deleted to 1. The rows
        // stay in the table and are still seen by queries that skip the is_deleted condition.
        mDb.execSQL("update goods set is_deleted=1 where goods_code =?", new String[]{delete_codes});
    }

    //查询所有有PLU的计称商品
    public List<Goods> selectAllPluGoods( ){
        // Returns weighed goods (to_weigh 1) that are not deleted and have goods_status 0, by
        // descending order_id. Only goods whose weigh_plu is not reported empty by BaseUtil.isNull
        // are kept.
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            String sql = "select * from goods where is_deleted = 0 and goods_status = 0 and to_weigh=1 order by order_id desc";
            mCursor = mDb.rawQuery(sql, new String[]{});

            if (mCursor != null) {
                mCursor.moveToFirst();
                while(!mCursor.isAfterLast()) {
                    Goods mGoods = constructorGoods(mCursor);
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
        // condition is placed inside IN (...) exactly as given, so it must already be a
        // comma-separated id list such as 3,7. Both branches select the same rows; menuId matters
        // only for pricing. When the menu uses custom prices, menuId is parsed with
        // Integer.parseInt and must be numeric, or NumberFormatException is thrown.
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            if (menuId == null){//非菜单的计称商品
                mCursor = mDb.rawQuery("select * from goods where is_deleted = 0 and goods_status = 0 and to_weigh = 1 and cat_id in (" + condition+")", null);
            }else{
                mCursor = mDb.rawQuery("select  g.* from  goods g  where  g.cat_id in ( " + condition+")  and g.is_deleted = 0 and g.goods_status = 0 and g.to_weigh = 1", new String[]{});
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
     * 按供应商查询所有有PLU的计称商品
     */
    public List<Goods> selectSupplierPluGoods(DishMenu menu, String condition, String menuId){
        // Same as selectCategoryPluGoods, but condition lists supplier ids, which are matched
        // against supplierId.
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            if (menuId == null){//非菜单的计称商品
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
        // Same as selectCategoryPluGoods, but condition lists goods ids, which are matched against
        // id.
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            if (menuId == null){//非菜单的计称商品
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
        // Returns the non-deleted, status-0 goods whose name equals the fixed name in the query.
        // With several matches, the last row read wins; null means none.
        Goods oGoods = null;
        Cursor mCursor = null;
        try {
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
        // Lists every non-deleted child goods (parent_id not 0), whatever its goods_status.
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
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

    /**
     * Lists non-deleted goods with this code; onlyNormalStatus adds a goods_status 0 condition.
     */
    public  List<Goods>  selectDataByGoodsCode(String goodsCode ,boolean onlyNormalStatus){
        List<Goods> result = new ArrayList<>();
        Cursor mCursor = null;
        try {
            //根据goodsCode查询List<Goods>
            String status = onlyNormalStatus ? " and goods_status = 0 " : " " ;
            // The status text carries its own spaces, so the SQL stays well formed either way, for
            // example is_deleted=0 and goods_status = 0 and goods_code = ?.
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
        // Deleted rows are skipped, but goods_status is not checked; null means no goods has this
        // code.
        Goods goods = null;
        Cursor mCursor = null;
        try {
            String sql = "select *  from goods  where is_deleted=0 and goods_code = ? ";
            mCursor = mDb.rawQuery(sql, new String[]{goodsCode});
            if (mCursor != null) {
                mCursor.moveToFirst();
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
        // Writes the goods' last_price and sale_price. last_price is bound as the object's own
        // string, and the sale price as decimal text, so 9.9 becomes "9.9".
        mDb.execSQL("update goods set last_price=? ,sale_price = ? where id=?", new String[]{
                goods.getLast_price(), String.valueOf(goods.getSale_price()), String.valueOf(goods.getId())
        });
    }

    /**
     * Writes one price into six price columns. A sale price of 8.5 sets sale_price and mem_price
     * through mem_price5 to "8.5", together with last_price and to_weigh.
     */
    public void updateNoCodeGoodsPrice(Goods goods) {
        mDb.execSQL("update goods set last_price=? ,sale_price = ?,mem_price = ?,mem_price2 = ?,mem_price3 = ?,mem_price4 = ?,mem_price5 = ?,to_weigh = ? where id=?", new String[]{
                goods.getLast_price(), String.valueOf(goods.getSale_price()), String.valueOf(goods.getSale_price()), String.valueOf(goods.getSale_price()), String.valueOf(goods.getSale_price()),
                String.valueOf(goods.getSale_price()), String.valueOf(goods.getSale_price()), String.valueOf(goods.getTo_weigh()), String.valueOf(goods.getId())
        });
    }

    /**
     * 修改免码商品是否称重
     */
    public void updateNoCodeGoodsWeight(int toWeigh) {
        // Sets to_weigh on every row whose goods_code equals the fixed code in the statement,
        // whatever its id or deleted state.
        mDb.execSQL("update goods set to_weigh = ? where goods_code = ?", new String[]{String.valueOf(toWeigh), "00000000"});
    }

    /**
     * 按列表顺序更新本地商品的常用标识、排序、可用状态和价格
     */
    public boolean updateLocalGoods(List<Goods> goods) {
        // Rewrites is_usually, isCanUse, last_price and sale_price for each goods, and sets
        // localOrderId to its 1-based position in the list: goods A, B and C get 1, 2 and 3. Under
        // default order 0, the paged queries sort goods with a localOrderId above 0 ahead of the
        // rest. All updates share one transaction, so an exception rolls every one of them back;
        // otherwise the method returns true.
        try {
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
        // Sets localUsuallyOrderId to each goods' 1-based position in the list, inside one
        // transaction. The usual-goods pages sort by this column. Returns true once the
        // transaction is committed.
        try {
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
        // Lists one category's non-deleted goods with goods_status 0, children included, by
        // ascending order_id.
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
        // Delegates with isIgnoreStatus false, so only goods with goods_status 0 are listed.
        return selectGoodsNormalByCidBySort(catId, false);
    }

    /**
     * 查找商品排序
     * getDefaultOrder 决定 id 顺序或倒序
     * @param isIgnoreStatus 是否忽略商品状态 true 全部商品 false 正常商品
     */
    public List<Goods> selectGoodsNormalByCidBySort(String catId, boolean isIgnoreStatus){
        // Lists one category's non-deleted goods using the same default-order rule as
        // selectAllStoreGoodsBySort. Setting 0 puts non-zero order_id first with ascending ids;
        // any other setting puts order_id 0 first with descending ids. isIgnoreStatus true drops
        // the goods_status condition.
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            String sql = "";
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
        // Lists goods flagged is_usually 1 that are not deleted and have goods_status 0. Goods
        // whose cat_id has no category row are dropped by the inner join.
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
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
        // Delegates with isIgnoreStatus false, so only goods with goods_status 0 are listed.
        return hsjSelectGoodsNormalByCid(catId, page, false);
    }

    /**
     * 查询当前分类页数的商品，每页50条
     * @param isIgnoreStatus 是否忽略商品状态 true 全部商品 false 正常商品
     */
    public List<Goods> hsjSelectGoodsNormalByCid(String catId, String page, boolean isIgnoreStatus) {

        // Returns one 50-row page of a category by ascending order_id. page is bound as text, and
        // SQLite converts it for the arithmetic: page 3 gives an offset of (3 - 1) * 50 = 100,
        // which is rows 101 to 150. SQLite treats a negative offset as zero, so page 0 returns the
        // first page.
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            String status = isIgnoreStatus? "": " and goods_status = 0 " ;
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

        // Uses the same 50-row paging, with the default-order sort of
        // selectGoodsNormalByCidBySort, limited to goods with goods_status 0.
        List<Goods> mList = new ArrayList<Goods>();
        Cursor mCursor = null;
        try {
            String sql = "";
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0 ){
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

    /**
     * 查找菜单里所有的商品
     *
     * @param menuId 菜单id
     * @return info 菜单商品信息
     */
    public List<NewScreenBean> findAllMenuGoods(int menuId) {
        // Builds secondary-screen rows for one menu from menu_goods joined to goods, using the
        // menu's salePrice in the price/unit label. goods_status = 0 is tested on the joined
        // goods, so menu rows with no goods row fail the test and are dropped. The label
        // concatenates a double, so a price of 12 shows as 12.0 followed by the unit.
        List<NewScreenBean> info = new ArrayList<>();
        NewScreenBean bean;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select  g.goods_name, mg.salePrice,g.goodsUnitName,g.to_weigh, g.price_type from menu_goods mg left join goods g on g.id = mg.goodsId where mg.menuId = ? AND mg.is_deleted = 0 AND g.goods_status = 0", new String[]{String.valueOf(menuId)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    bean = new NewScreenBean();
                    String name = cursor.getString(0);//商品名字
                    double salePrice = cursor.getDouble(1);//商品售价
                    String goods_unitname = cursor.getString(2);//商品单位名称
                    int to_weigh = cursor.getInt(3);//是否称重
                    int price_type = cursor.getInt(4);//变价方式
                    //组装bean
                    bean.setName(name);
                    bean.setUnitprice(salePrice + "/" + goods_unitname);
                    info.add(bean);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 根据分类查询商品信息
     *
     * @param kindID   商品分类ID
     * @param pageNum  页号
     * @param pageSize 每页行数
     */

    public List<Goods> findGoodsByPage(String kindID, String pageNum, String pageSize, GoodsQueryParams goodsQueryParams) {
        // Delegates with goods_id -1, which adds no id condition.
        return findGoodsByPage(kindID, pageNum, pageSize, -1, goodsQueryParams);
    }

    /**
     * 根据分类查询商品信息
     *
     * @param kindID   商品分类ID
     * @param pageNum  页号
     * @param pageSize 每页行数
     */

    public List<Goods> findGoodsByPage(String kindID, String pageNum, String pageSize, int goods_id, GoodsQueryParams goodsQueryParams) {
        // Pages the goods of one category, or the usual goods when kindID equals
        // Integer.MAX_VALUE, with guqing amounts. GoodsQueryParams filters become fixed SQL
        // conditions. filterGuige keeps only top-level goods and adds the category join, and
        // onlyPluGoods keeps weighed goods that have a PLU. Pages are 1-based: pageNum 2 with
        // pageSize 20 skips 20 rows and returns rows 21 to 40.
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        boolean filterGuige = goodsQueryParams.isFilterGuige();
        boolean onlyPluGoods = goodsQueryParams.getGoodsType() == GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;

        FilterState isCanUse = goodsQueryParams.getIsCanUse();
        FilterState queryGoodsStatus = goodsQueryParams.getGoodsStatus();
        FilterState queryHasStore = goodsQueryParams.getStore();

        boolean excludeLevelGoodsChildren = goodsQueryParams.isExcludeLevelGoodsChildren();

        boolean sortByPlu = goodsQueryParams.isSortByPlu();
        boolean pluSortAsc = goodsQueryParams.isPluSortAsc();
        List<Goods> mGoodsSearchResult = new ArrayList<>();
        try {
            String sqlArgs;
            String count = "1";
            // In the usual-goods case, "1" is bound against is_usually instead of a category id;
            // any other kindID is bound as the cat_id value.
            boolean isUsually = kindID.equals(String.valueOf(Integer.MAX_VALUE));
            if (isUsually) {
                sqlArgs = " g.is_usually = ? ";
            } else {
                sqlArgs = "g.cat_id = ?";
            }
            // goods_id is compared with =, so a positive value narrows the page to that one goods.
            if (goods_id > 0) {
                sqlArgs += " and g.id = " + goods_id + " ";
            }
            // FilterState maps onto columns where 0 means yes for isCanUse and goods_status, but 1
            // means yes for is_store. Any state other than ONLY_YES and ONLY_NO adds no condition.
            if (isCanUse == FilterState.ONLY_YES) {
                sqlArgs += " and g.isCanUse = 0 ";
            } else if (isCanUse == FilterState.ONLY_NO) {
                sqlArgs += " and g.isCanUse = 1 ";
            }

            if (queryGoodsStatus == FilterState.ONLY_YES) {
                sqlArgs += " and g.goods_status = 0 ";
            } else if (queryGoodsStatus == FilterState.ONLY_NO) {
                sqlArgs += " and g.goods_status = 1 ";
            }

            if (queryHasStore == FilterState.ONLY_YES) {
                sqlArgs += " and g.is_store = 1 ";
            } else if (queryHasStore == FilterState.ONLY_NO) {
                sqlArgs += " and g.is_store = 0 ";
            }

            // Removes the children of level goods, that is rows with standard_or_level 2 and a
            // non-zero parent_id, while keeping their parents and the children of other goods.
            if (excludeLevelGoodsChildren) {
                sqlArgs += " AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ";
            }

            LogUtil.D("sqlArgs :" + sqlArgs);
            // PLU ordering applies only when the query is limited to PLU goods. weigh_plu is cast
            // to INTEGER, so 9 sorts before 10, which plain text order would reverse.
            boolean querySortByPlu = onlyPluGoods && sortByPlu;
            String orderArgs = "";
            if (querySortByPlu) {
                if (pluSortAsc) {
                    orderArgs = " ORDER BY CAST(g.weigh_plu AS INTEGER) ASC ";
                } else {
                    orderArgs = " ORDER BY CAST(g.weigh_plu AS INTEGER) DESC ";
                }
            } else if (isUsually) {
                // Under default order 0 the sort buckets are: goods with a local position first,
                // then goods with only a server order_id, then goods with neither. Inside the
                // buckets, local position, order_id and id ascend. Example: A local 2, B order_id
                // 5, C neither, D local 1 give D, A, B, C. Other settings put the neither bucket
                // first and sort ids descending.
                if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                    orderArgs = "ORDER BY CASE WHEN g.localUsuallyOrderId = 0 AND g.order_id = 0 THEN 2 WHEN g.localUsuallyOrderId > 0 THEN 0 ELSE 1 END, g.localUsuallyOrderId ASC, g.order_id ASC, g.id ASC";
                } else {
                    orderArgs = "ORDER BY CASE WHEN g.localUsuallyOrderId = 0 AND g.order_id = 0 THEN 0 WHEN g.localUsuallyOrderId > 0 THEN 1 ELSE 2 END, g.localUsuallyOrderId ASC, g.order_id ASC, g.id DESC";
                }
            } else {
                // Applies the same bucket rule using localOrderId, the position written by
                // updateLocalGoods.
                if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                    orderArgs = " ORDER BY CASE WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 2 WHEN g.localOrderId > 0 THEN 0 ELSE 1 END, g.localOrderId ASC, g.order_id ASC, g.id ASC ";
                } else {
                    orderArgs = " ORDER BY CASE WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 0 WHEN g.localOrderId > 0 THEN 1 ELSE 2 END, g.localOrderId ASC, g.order_id ASC, g.id DESC ";
                }
            }

            // There are four query shapes: PLU and top-level, top-level with a category inner join
            // (so goods whose category row is missing are dropped only in that shape), PLU only,
            // and unrestricted. All bind the same four values: the category or "1", then pageSize,
            // pageNum and pageSize for LIMIT and OFFSET.
            if (filterGuige && onlyPluGoods) {//按pul码商品
                cursor = mDb.rawQuery("select  g.*, gq.amount  from goods g left join guqing gq on g.id = gq.goods_id where " + sqlArgs + " AND g.parent_id = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?", new String[]{isUsually ? count : kindID, pageSize, pageNum, pageSize});
            } else if (filterGuige) {
                cursor = mDb.rawQuery("select  g.*, gq.amount  from goods g left join guqing gq on g.id = gq.goods_id inner join category ct on g.cat_id = ct.id where " + sqlArgs + " AND g.parent_id = 0 and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?", new String[]{isUsually ? count : kindID, pageSize, pageNum, pageSize});
            } else if (onlyPluGoods) {
                cursor = mDb.rawQuery("select  g.*, gq.amount  from goods g left join guqing gq on g.id = gq.goods_id where " + sqlArgs + " and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?", new String[]{isUsually ? count : kindID, pageSize, pageNum, pageSize});
            } else {
                cursor = mDb.rawQuery("select  g.*, gq.amount  from goods g left join guqing gq on g.id = gq.goods_id where " + sqlArgs + " AND g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?", new String[]{isUsually ? count : kindID, pageSize, pageNum, pageSize});
            }

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goods = constructorGoods(cursor);
                    // For store listings, the sale price shown is the purchasing price, and the
                    // unit type is 2 when a packing unit name exists, otherwise 1.
                    if (queryHasStore == FilterState.ONLY_YES) {
                        goods.setSale_price(goods.getPurchasingPrice());
                        if (!BaseUtil.isNull(goods.getPackingUnitName())) {
                            goods.setUnitType(2);
                        } else {
                            goods.setUnitType(1);
                        }
                    }
                    mGoodsSearchResult.add(goods);
                    cursor.moveToNext();
                }
            }
            // This return still runs finally, so the cursor is closed before the list reaches the
            // caller.
            LogUtil.D("*" + (System.currentTimeMillis() - start));
            return mGoodsSearchResult;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Collects the kinds' ids and delegates with no id bound; a null or empty kind list ends in an
     * empty result.
     */
    public List<Goods> findGoodsByPageByGoodsKind(List<GoodsKind> goodsKinds, String pageNum, String pageSize, GoodsQueryParams goodsQueryParams) {

        List<Integer> catId = new ArrayList<>();
        if (goodsKinds != null) {
            for (GoodsKind kind : goodsKinds) {
                catId.add(kind.getId());
            }
        }
        return findGoodsByPageByCatId(catId, pageNum, pageSize, -1, goodsQueryParams);
    }

    /**
     * Collects the kinds' ids and delegates with goods_id as the lower id bound; a null kind list
     * ends in an empty result.
     */
    public List<Goods> findGoodsByPageByGoodsKind(List<GoodsKind> goodsKinds, String pageNum, String pageSize, int goods_id, GoodsQueryParams goodsQueryParams) {

        List<Integer> catId = new ArrayList<>();
        if (goodsKinds != null) {
            for (GoodsKind kind : goodsKinds) {
                catId.add(kind.getId());
            }
        }
        return findGoodsByPageByCatId(catId, pageNum, pageSize, goods_id, goodsQueryParams);
    }

    /**
     * Delegates with minId -1, which adds no id bound.
     */
    public List<Goods> findGoodsByPageByCatId(List<Integer> catIds, String pageNum, String pageSize, GoodsQueryParams goodsQueryParams) {
        return findGoodsByPageByCatId(catIds, pageNum, pageSize, -1, goodsQueryParams);
    }

    /**
     * 根据分组 ID集合 分页查询商品信息
     * catIds为空时返回空列表，不为空时根据catIds查询
     */
    public List<Goods> findGoodsByPageByCatId(List<Integer> catIds, String pageNum, String pageSize, int minId, GoodsQueryParams mQueryParams) {
        // Pages goods across several categories; a null or empty list returns an empty list
        // without querying. Category ids are written into an IN list as integers, so [3, 7]
        // becomes (3,7). A minId above 0 keeps only goods with larger ids. Unlike findGoodsByPage,
        // GOODS_TYPE_EXCLUDE_PLU_GOODS is honoured here and no category join is used, even with
        // filterGuige.
        if (catIds == null || catIds.isEmpty()) {
            return new ArrayList<>();
        }
        boolean filterGuige = mQueryParams.isFilterGuige();
        boolean excludePlu = mQueryParams.getGoodsType() == GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS;
        boolean onlyPluGoods = mQueryParams.getGoodsType() == GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;
        boolean sortByPlu = mQueryParams.isSortByPlu();
        boolean pluSortAsc = mQueryParams.isPluSortAsc();

        FilterState queryCanUse = mQueryParams.getIsCanUse();
        FilterState queryGoodsStatus = mQueryParams.getGoodsStatus();
        FilterState queryHasStore = mQueryParams.getStore();

        boolean excludeLevelGoodsChildren = mQueryParams.isExcludeLevelGoodsChildren();
        long start = System.currentTimeMillis();

        StringBuilder inSqlBuilder = new StringBuilder();
        inSqlBuilder.append("(");
        for (Integer id : catIds) {
            inSqlBuilder.append(id.intValue()).append(",");
        }
        // Replaces the final comma with the closing parenthesis, so (3,7, becomes (3,7); the empty
        // check above guarantees there is a comma to replace.
        inSqlBuilder.replace(inSqlBuilder.length() - 1, inSqlBuilder.length(), ")");

        String inSql = inSqlBuilder.toString();

        StringBuilder sqlAppendBuilder = new StringBuilder();
        if (minId > 0) {
            sqlAppendBuilder.append(" and g.id > ");
            sqlAppendBuilder.append(minId);
            sqlAppendBuilder.append(" ");
        }
        if (queryCanUse == FilterState.ONLY_YES) {
            sqlAppendBuilder.append(" and g.isCanUse = 0 ");
        } else if (queryCanUse == FilterState.ONLY_NO) {
            sqlAppendBuilder.append(" and g.isCanUse = 1 ");
        }

        if (queryGoodsStatus == FilterState.ONLY_YES) {
            sqlAppendBuilder.append(" and g.goods_status = 0 ");
        } else if (queryGoodsStatus == FilterState.ONLY_NO) {
            sqlAppendBuilder.append(" and g.goods_status = 1 ");
        }

        if (queryHasStore == FilterState.ONLY_YES) {
            sqlAppendBuilder.append(" and g.is_store = 1 ");
        } else if (queryHasStore == FilterState.ONLY_NO) {
            sqlAppendBuilder.append(" and g.is_store = 0 ");
        }

        if (excludeLevelGoodsChildren) {
            sqlAppendBuilder.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
        }

        // A goods counts as non-PLU when weigh_plu is NULL, empty, or the text null.
        if (excludePlu) {
            sqlAppendBuilder.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
        }

        String appendSql = sqlAppendBuilder.toString();
        LogUtil.D("inSql IDs: " + inSql + " | conditions: " + appendSql);

        // Requesting PLU sorting with any goods type other than GOODS_TYPE_ONLY_PLU_GOODS falls
        // back to the local ordering and logs an error.
        boolean querySortByPlu = sortByPlu;
        if (querySortByPlu && !onlyPluGoods) {
            querySortByPlu = false;
            LogUtil.E("按照plu排序只有在GoodsType为GOODS_TYPE_ONLY_PLU_GOODS时才生效");
        }
        String orderArgs;
        if (querySortByPlu) {
            if (pluSortAsc) {
                orderArgs = " ORDER BY CAST(g.weigh_plu AS INTEGER) ASC ";
            } else {
                orderArgs = " ORDER BY CAST(g.weigh_plu AS INTEGER) DESC ";
            }
        } else {
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                orderArgs = " ORDER BY CASE WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 2 WHEN g.localOrderId > 0 THEN 0 ELSE 1 END, g.localOrderId ASC, g.order_id ASC, g.id ASC ";
            } else {
                orderArgs = " ORDER BY CASE WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 0 WHEN g.localOrderId > 0 THEN 1 ELSE 2 END, g.localOrderId ASC, g.order_id ASC, g.id DESC ";
            }
        }
        LogUtil.I("orderArgs: " + orderArgs);
        List<Goods> mGoodsSearchResult = new ArrayList<>();

        Cursor cursor = null;

        try {
            String finalSql = "select g.*, gq.amount from goods g left join guqing gq on g.id = gq.goods_id " + "where g.cat_id in " + inSql + appendSql;
            if (filterGuige && onlyPluGoods) {   //如果过滤非标商品(1)，并且只查询按重量商品
                finalSql += " and g.parent_id = 0 and g.is_deleted = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' " + orderArgs + " limit ? offset (?-1) * ?";
            } else if (filterGuige) {    //过滤非标商品(1)
                finalSql += " and g.parent_id = 0 and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?";
            } else if (onlyPluGoods) {       //只查询按重量商品
                finalSql += " and g.is_deleted = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' " + orderArgs + " limit ? offset (?-1) * ?";
            } else {
                finalSql += " and g.is_deleted = 0 " + orderArgs + " limit ? offset (?-1) * ?";
            }
            LogUtil.I("finalSql: " + finalSql);
            // Only the paging values are bound; the category list, id bound and filters are
            // already part of the SQL text.
            cursor = mDb.rawQuery(finalSql, new String[]{pageSize, pageNum, pageSize});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goods = constructorGoods(cursor);
                    if (queryHasStore == FilterState.ONLY_YES) {
                        goods.setSale_price(goods.getPurchasingPrice());
                        if (!BaseUtil.isNull(goods.getPackingUnitName())) {
                            goods.setUnitType(2);
                        } else {
                            goods.setUnitType(1);
                        }
                    }
                    mGoodsSearchResult.add(goods);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        LogUtil.D("*" + (System.currentTimeMillis() - start));
        return mGoodsSearchResult;
    }

    /**
     * Returns, per category, the menu goods not yet in that category's set in alreadyAdded. Only
     * categories keyed in alreadyAdded are considered, and a key whose set is null counts every
     * menu goods of that category as new. Each Goods carries only id, name and cat_id. Example:
     * alreadyAdded {3: {10}} with menu goods 10 and 11 in category 3 and 12 in category 4 gives
     * {3: [11]}.
     */
    public Map<String, List<Goods>> findAddedGoodsInMenu(String menuId, Map<String, Set<String>> alreadyAdded, FilterState queryCanUse) {
        Map<String, List<Goods>> aboveGoods = new HashMap<>();
        if (alreadyAdded == null || alreadyAdded.isEmpty()) {
            return aboveGoods;
        }
        String sql = "SELECT g.id, g.goods_name, g.cat_id " +
                "FROM menu_goods mg " +
                "JOIN goods g ON mg.goodsId = g.id " +
                "WHERE mg.menuId = ? AND mg.is_deleted = 0 " +
                "AND g.is_deleted = 0 AND g.goods_status = 0 ";

        String canUse = " ";
        if (queryCanUse == FilterState.ONLY_YES) {
            canUse = " and g.isCanUse = 0 ";
        } else if (queryCanUse == FilterState.ONLY_NO) {
            canUse = " and g.isCanUse = 1 ";
        }
        sql += canUse;
        Cursor cursor = null;
        try {
            // 执行查询
            cursor = mDb.rawQuery(sql, new String[]{menuId});
            if (cursor == null) {
                return aboveGoods;
            }
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("goods_name");
            int catIdIndex = cursor.getColumnIndex("cat_id");

            // moveToNext from the starting position reads the first row, so no moveToFirst is
            // needed; an empty cursor simply skips the loop.
            while (cursor.moveToNext()) {
                String catId = cursor.getString(catIdIndex);
                String goodsId = cursor.getString(idIndex);
                if (!alreadyAdded.containsKey(catId)) {
                    // 只处理 alreadyAdded 中包含的类别
                    continue;
                }

                // 关键逻辑：判断当前商品是否在 alreadyAdded 的已加集合中
                Set<String> addedGoodsIds = alreadyAdded.get(catId);

                // 如果 addedGoodsIds 存在，并且 goodsId 在这个集合中 -> 跳过
                if (addedGoodsIds != null && addedGoodsIds.contains(goodsId)) {
                    continue; // 已经添加过了，不处理
                }

                Goods goods = new Goods();
                goods.setId(cursor.getInt(idIndex));
                goods.setGoods_name(cursor.getString(nameIndex));
                goods.setCat_id(catId);

                List<Goods> goodsList = aboveGoods.get(catId);
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                    aboveGoods.put(catId, goodsList);
                }
                goodsList.add(goods);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return aboveGoods;
    }

    /**
     * Works like findAddedGoodsInMenu, but over the whole goods table, limited to ids above minId
     * and to the categories keyed in alreadyAdded. Category ids are quoted into the IN list with
     * any single quote doubled: the keys 3 and o'x give ('3','o''x'). Goods already in a
     * category's set are skipped, and each result carries only id, name and cat_id.
     */
    public Map<String, List<Goods>> findAllGoodsAboveId(int minId, Map<String, Set<String>> alreadyAdded, FilterState queryCanUse) {
        Map<String, List<Goods>> aboveGoods = new HashMap<>();

        if (alreadyAdded == null || alreadyAdded.isEmpty()) {
            return aboveGoods;
        }

        Set<String> catIds = alreadyAdded.keySet();
        StringBuilder inClauseBuilder = new StringBuilder("(");
        for (String catId : catIds) {
            // 转义单引号，避免拼接 SQL 时被注入
            inClauseBuilder.append("'").append(String.valueOf(catId).replace("'", "''")).append("',");
        }
        // alreadyAdded is non-empty here, so at least one quoted entry exists and this drops its
        // trailing comma.
        if (inClauseBuilder.length() > 1) {
            inClauseBuilder.deleteCharAt(inClauseBuilder.length() - 1);
        }
        inClauseBuilder.append(")");
        String inClause = inClauseBuilder.toString();

        String sql = "SELECT id, goods_name, cat_id FROM goods " +
                "WHERE id > ? AND is_deleted = 0 AND goods_status = 0 ";

        String canUse = " ";
        if (queryCanUse == FilterState.ONLY_YES) {
            canUse = " and isCanUse = 0 ";
        } else if (queryCanUse == FilterState.ONLY_NO) {
            canUse = " and isCanUse = 1 ";
        }
        sql += canUse;
        sql += "AND cat_id IN " + inClause;

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{String.valueOf(minId)});

            if (cursor == null) {
                return aboveGoods;
            }
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("goods_name");
            int catIdIndex = cursor.getColumnIndex("cat_id");

            while (cursor.moveToNext()) {
                String catId = cursor.getString(catIdIndex);
                String goodsId = cursor.getString(idIndex);

                // 1. 查找当前商品所属的类别 ID (catId) 是否存在于 alreadyAdded 中
                Set<String> addedGoodsIds = alreadyAdded.get(catId);//根据类别Id返回了  已添加的商品集合,

                // 2. 关键逻辑：判断当前商品是否在 alreadyAdded 的已加集合中
                // 如果 addedGoodsIds 存在，并且 goodsId 在这个集合中 -> 跳过
                if (addedGoodsIds != null && addedGoodsIds.contains(goodsId)) {
                    continue; // 已经添加过了，不处理
                }

                // 3. 创建 Goods 对象
                Goods goods = new Goods();
                goods.setId(cursor.getInt(idIndex));
                goods.setGoods_name(cursor.getString(nameIndex));
                goods.setCat_id(catId);

                // 4. 添加到结果 Map 中
                List<Goods> goodsList = aboveGoods.get(catId);
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                    aboveGoods.put(catId, goodsList);
                }
                goodsList.add(goods);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return aboveGoods;
    }

    /**
     * 按keyword获取菜单所有添加的菜品信息
     *
     * @param isUsually 是否常用商品
     * @param menuId    菜单id
     * @param pageNum   page
     * @param pageSize  lines
     * @param keyWord   关键字
     * @return list
     */
    public List<Goods> findGoodsAndGuQingInMenu(boolean isUsually, String menuId, String pageNum, String pageSize, String keyWord, GoodsQueryParams mQueryParams) {
        // Forwards its arguments in order to the seven-argument overload, with -1 as goodsIdAfter,
        // so no id bound is added.
        return findGoodsAndGuQingInMenu(isUsually, menuId, pageNum, pageSize, keyWord, -1, mQueryParams);
    }

    /**
     * 查询某一菜谱下的某一分类的商品信息
     *
     * @param setToMenuPrice 是否用菜谱价格替换商品信息中的价格,true：替换，false：不替换
     * @param catId          传入一个商品分类ID
     * @param pageSize       页面的尺寸　（显示多少个数据）
     * @param pageNumber     页码(当商品数比较多时采用分页取数据加载)
     * @param params 查询参数
     * @return 商品信息列表
     */
    public List<Goods> findGoodsAndGuQingInMenu(boolean setToMenuPrice, String menuId, String catId, String pageSize, String pageNumber,
                                                int goodsIdAfter, GoodsQueryParams params) {
        // Pages the goods of one menu in one category, or the usual goods when catId equals
        // Integer.MAX_VALUE. It starts from menu_goods rows that are not deleted and have
        // is_shop_show 1. Goods filters and sort buckets follow findGoodsByPage, except that a
        // goodsIdAfter above 0 keeps ids greater than it. With setToMenuPrice true, the menu
        // prices selected with each row replace the goods prices.
        boolean filterGuige = params.isFilterGuige();
        boolean onlyPlu = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;

        GoodsQueryParams.FilterState isCanUse = params.getIsCanUse();
        GoodsQueryParams.FilterState goodsStatus = params.getGoodsStatus();
        GoodsQueryParams.FilterState store = params.getStore();
        boolean excludeLevelGoodsChildren = params.isExcludeLevelGoodsChildren();

        boolean sortByPlu = params.isSortByPlu();
        boolean pluSortAsc = params.isPluSortAsc();
        long start = System.currentTimeMillis();

        List<Goods> goodsList = new ArrayList<>();
        String flag = "1";
        Cursor cursor = null;
        String sql;
        String sqlArgs;
        String sqlByOrderId;
        boolean usually = false;
        try {
            //获取查询条件SQL语句条件
            usually = catId.equals(String.valueOf(Integer.MAX_VALUE));
            sqlArgs = usually ? "g.is_usually = ?" : "g.cat_id = ?";
            // A positive goodsIdAfter keeps only goods with larger ids; being an int, it is
            // written straight into the SQL text.
            if (goodsIdAfter > 0) {
                sqlArgs += " AND g.id > " + goodsIdAfter + " ";
            }
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlArgs += " and g.isCanUse = 0 ";
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlArgs += " and g.isCanUse = 1 ";
            }
            if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlArgs += " and g.goods_status = 0 ";
            } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlArgs += " and g.goods_status = 1 ";
            }
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                sqlArgs += " and g.is_store = 1 ";
            } else if (store == GoodsQueryParams.FilterState.ONLY_NO) {
                sqlArgs += " and g.is_store = 0 ";
            }
            if (excludeLevelGoodsChildren) {
                sqlArgs += " AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ";
            }
            LogUtil.D("sqlArgs :" + sqlArgs);

            //获取排序语句;使用自定义排序顺序
            if (onlyPlu && sortByPlu) {
                if (pluSortAsc) {
                    sqlByOrderId = " ORDER BY CAST(g.weigh_plu AS INTEGER) ASC ";
                } else {
                    sqlByOrderId = " ORDER BY CAST(g.weigh_plu AS INTEGER) DESC ";
                }
            } else if (usually) {
                //特殊处理常用商品情况
                if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                    sqlByOrderId = "ORDER BY CASE " +
                            "WHEN g.localUsuallyOrderId = 0 AND g.order_id = 0 THEN 2 " +
                            "WHEN g.localUsuallyOrderId > 0 THEN 0 " +
                            "ELSE 1 " +
                            "END, g.localUsuallyOrderId ASC, g.order_id ASC, g.id ASC";
                } else {
                    sqlByOrderId = "ORDER BY CASE " +
                            "WHEN g.localUsuallyOrderId = 0 AND g.order_id = 0 THEN 0 " +
                            "WHEN g.localUsuallyOrderId > 0 THEN 1 " +
                            "ELSE 2 " +
                            "END, g.localUsuallyOrderId ASC, g.order_id ASC, g.id DESC";
                }
            } else {
                if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                    sqlByOrderId = "ORDER BY CASE " +
                            "WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 2 " +
                            "WHEN g.localOrderId > 0 THEN 0 " +
                            "ELSE 1 " +
                            "END, g.localOrderId ASC, g.order_id ASC, g.id ASC";
                } else {
                    sqlByOrderId = "ORDER BY CASE " +
                            "WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 0 " +
                            "WHEN g.localOrderId > 0 THEN 1 " +
                            "ELSE 2 " +
                            "END, g.localOrderId ASC, g.order_id ASC, g.id DESC";
                }
            }


            // Conditions on g columns, such as g.is_deleted = 0, fail on the NULLs a left join
            // produces, so menu rows without a goods row never reach constructorGoods.
            if (filterGuige && onlyPlu) {
                sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount "
                        + "from  menu_goods mg " +
                        "left join goods g on  mg.goodsId = g.id " +
                        "left join guqing gq on mg.goodsId = gq.goods_id " +
                        "where mg.menuId = ? and mg.is_deleted = 0 and " + sqlArgs + " AND g.is_deleted = 0 and mg.is_shop_show =1  and g.parent_id = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' "
                        + sqlByOrderId + " limit ? offset (?-1) * ?";
                // Binds menuId first, then the category or "1", then pageSize, pageNumber and
                // pageSize for the paging clause.
                cursor = mDb.rawQuery(sql, new String[]{menuId, usually ? flag : catId, pageSize, pageNumber, pageSize});
            } else if (filterGuige) {
                //过滤规格商品
                sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount "
                        + "from  menu_goods mg " +
                        "left join goods g on  mg.goodsId = g.id " +
                        "left join guqing gq on mg.goodsId = gq.goods_id " +
                        "where mg.menuId = ? and mg.is_deleted = 0 and " + sqlArgs + " AND g.is_deleted = 0 and mg.is_shop_show =1  and g.parent_id = 0 "
                        + sqlByOrderId + " limit ? offset (?-1) * ?";
                cursor = mDb.rawQuery(sql, new String[]{menuId, usually ? flag : catId, pageSize, pageNumber, pageSize});
            } else if (onlyPlu) {
                sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount "
                        + "from  menu_goods mg " +
                        "left join goods g on  mg.goodsId = g.id " +
                        "left join guqing gq on mg.goodsId = gq.goods_id " +
                        "where mg.menuId = ? and mg.is_deleted = 0 and " + sqlArgs + " AND g.is_deleted = 0 and mg.is_shop_show =1  and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' "
                        + sqlByOrderId + " limit ? offset (?-1) * ?";
                cursor = mDb.rawQuery(sql, new String[]{menuId, usually ? flag : catId, pageSize, pageNumber, pageSize});
            } else {
                sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount "
                        + "from  menu_goods mg " +
                        "left join goods g on  mg.goodsId = g.id " +
                        "left join guqing gq on mg.goodsId = gq.goods_id " +
                        "where mg.menuId = ? and mg.is_deleted = 0 and " + sqlArgs + " AND g.is_deleted = 0 and mg.is_shop_show =1 "
                        + sqlByOrderId + " limit ? offset (?-1) * ?";
                cursor = mDb.rawQuery(sql, new String[]{menuId, usually ? flag : catId, pageSize, pageNumber, pageSize});
            }

            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goods = constructorGoods(cursor);
                    // Runs before the store check, so for store listings the purchasing price
                    // replaces even the menu sale price.
                    if (setToMenuPrice) {
                        reSetGoodsPriceByMenu(cursor, goods);
                    }
                    //货架商品显示采购价
                    if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                        goods.setSale_price(goods.getPurchasingPrice());
                        if (!BaseUtil.isNull(goods.getPackingUnitName())) {
                            goods.setUnitType(2);
                        } else {
                            goods.setUnitType(1);
                        }
                    }
                    goodsList.add(goods);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //性能测试
        LogUtil.D("#" + (System.currentTimeMillis() - start));
        return goodsList;
    }

    /**
     * catIdList is a JSON object mapping category ids to lists of goods id strings, parsed with
     * Gson. Returns, per category, the menu goods (isCanUse 0, status 0, not deleted) missing from
     * that category's list. Unlike findAddedGoodsInMenu, categories absent from the JSON are
     * included in full. Example: {3: [10]} with goods 10 and 11 in category 3 and 12 in category 4
     * gives {3: [11], 4: [12]}. If the JSON parses to null, the first get throws once a row is
     * read.
     */
    public HashMap<String, List<Goods>> findAddedGoods(String menuId, String catIdList) {
        long startTime = System.currentTimeMillis();
        HashMap<String, List<Goods>> goodsMap = new HashMap<>();
        // 解析catIdList为catId与goodsId关联的HashMap
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a HashMap of
        // String to List of String instead of raw maps.
        Type type = new TypeToken<HashMap<String, List<String>>>() {
        }.getType();
        HashMap<String, List<String>> catIdMap = gson.fromJson(catIdList, type);
        Cursor cursor = null;
        try {
            // 单次SQL查询获取所有符合条件的商品
            String sql = "SELECT g.id, g.goods_name, g.cat_id " +
                    "FROM menu_goods mg " +
                    "JOIN goods g ON mg.goodsId = g.id " +
                    "WHERE mg.menuId = ? " +
                    "AND mg.is_deleted = 0 " +
                    "AND g.is_deleted = 0 " +
                    "AND g.goods_status = 0 " +
                    "AND g.isCanUse = 0";

            cursor = mDb.rawQuery(sql, new String[]{menuId});
            // moveToFirst returning false means there are no rows; the early return still closes
            // the cursor in finally.
            if (cursor == null || !cursor.moveToFirst()) {
                return goodsMap;
            }
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("goods_name");
            int catIdIndex = cursor.getColumnIndexOrThrow("cat_id");
            do {
                String catId = cursor.getString(catIdIndex);
                // Ids are compared as strings, so 10 in the JSON matches id 10 but 010 does not.
                String goodsId = String.valueOf(cursor.getInt(idIndex));
                // 只收集不在该分类已有列表中的商品
                List<String> goodsIds = catIdMap.get(catId);
                if (goodsIds == null || !goodsIds.contains(goodsId)) {
                    Goods goods = new Goods();
                    goods.setId(Integer.parseInt(goodsId));
                    goods.setGoods_name(cursor.getString(nameIndex));
                    goods.setCat_id(catId);
                    List<Goods> cachedCategoryGoods = goodsMap.get(catId);
                    if (cachedCategoryGoods == null) {
                        cachedCategoryGoods = new ArrayList<>();
                        goodsMap.put(catId, cachedCategoryGoods);
                    }
                    cachedCategoryGoods.add(goods);
                }
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtil.D("findAddedGoods took: " + (System.currentTimeMillis() - startTime) + "ms");
        return goodsMap;
    }

    /**
     * Collects the kinds' ids and delegates with no id bound; a null kind list ends in an empty
     * result.
     */
    public List<Goods> findGoodsAndGuQingInMenuByGoodsKind(boolean setToMenuPrice, String menuId, List<GoodsKind> goodsKindList,
                                                           String pageSize, String pageNumber, GoodsQueryParams params) {
        List<Integer> catIdList = new ArrayList<>();
        if (goodsKindList != null) {
            for (GoodsKind goodsKind : goodsKindList) {
                catIdList.add(goodsKind.getId());
            }
        }
        return findGoodsAndGuQingInMenuByCatId(setToMenuPrice, menuId, catIdList, pageSize, pageNumber, -1, params);
    }

    /**
     * Collects the kinds' ids and delegates with goodsIdAfter as the lower id bound.
     */
    public List<Goods> findGoodsAndGuQingInMenuByGoodsKind(boolean setToMenuPrice, String menuId, List<GoodsKind> goodsKindList,
                                                           String pageSize, String pageNumber, int goodsIdAfter, GoodsQueryParams params) {
        List<Integer> catIdList = new ArrayList<>();
        if (goodsKindList != null) {
            for (GoodsKind goodsKind : goodsKindList) {
                catIdList.add(goodsKind.getId());
            }
        }
        return findGoodsAndGuQingInMenuByCatId(setToMenuPrice, menuId, catIdList, pageSize, pageNumber, goodsIdAfter, params);
    }

    /**
     * Delegates with maxGoodsId -1, which adds no id bound.
     */
    public List<Goods> findGoodsAndGuQingInMenuByCatId(boolean setToMenuPrice, String menuId, List<Integer> catIdList,
                                                       String pageSize, String pageNumber, GoodsQueryParams params) {
        return findGoodsAndGuQingInMenuByCatId(setToMenuPrice, menuId, catIdList, pageSize, pageNumber, -1, params);

    }

    /**
     * Pages one menu's goods across several categories; a null or empty list returns an empty
     * list. The category list is written into the SQL as integers, and menuId plus the paging
     * values are the only bound values. Filters match findGoodsByPageByCatId, with a maxGoodsId
     * above 0 keeping greater ids, and the menu rows must be non-deleted with is_shop_show 1.
     * setToMenuPrice copies each row's selected menu prices onto the goods, and store ONLY_YES
     * then shows purchasing prices.
     */
    public List<Goods> findGoodsAndGuQingInMenuByCatId(boolean setToMenuPrice, String menuId, List<Integer> catIdList,
                                                       String pageSize, String pageNumber, int maxGoodsId, GoodsQueryParams params) {
        if (catIdList == null || catIdList.isEmpty()) {
            return new ArrayList<>();
        }

        boolean filterGuige = params.isFilterGuige();
        boolean excludePlu = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS;
        boolean onlyPlu = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS;
        boolean sortByPlu = params.isSortByPlu();//是否使用特定规则对Plu排序
        boolean pluSortAsc = params.isPluSortAsc();//特定规则是否正序

        GoodsQueryParams.FilterState isCanUse = params.getIsCanUse();
        GoodsQueryParams.FilterState goodsStatus = params.getGoodsStatus();
        GoodsQueryParams.FilterState store = params.getStore();
        boolean excludeLevelGoodsChildren = params.isExcludeLevelGoodsChildren();

        long start = System.currentTimeMillis();
        String sql;
        String baseSqlArgs;//SQL条件
        String sqlByOrderId;//SQL排序,plu排序分升降序两种

        //1.拼接条件语句
        StringBuilder catIdListString = new StringBuilder();
        catIdListString.append("(");
        for (Integer catId : catIdList) {
            catIdListString.append(catId).append(",");
        }
        // The list is non-empty here, so the last character is a comma, and it becomes the closing
        // parenthesis.
        catIdListString.replace(catIdListString.length() - 1, catIdListString.length(), ")");
        StringBuilder sqlArgs = new StringBuilder(" where mg.menuId = ? and mg.is_deleted = 0 and g.cat_id in ");
        sqlArgs.append(catIdListString);
        sqlArgs.append(" and mg.is_shop_show = 1 and g.is_deleted = 0 ");
        if (maxGoodsId > 0) {
            sqlArgs.append(" AND g.id > ").append(maxGoodsId).append(" ");
        }
        if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlArgs.append(" and g.isCanUse = 0 ");
        } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlArgs.append(" and g.isCanUse = 1 ");
        }
        if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlArgs.append(" and g.goods_status = 0 ");
        } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlArgs.append(" and g.goods_status = 1 ");
        }
        if (store == GoodsQueryParams.FilterState.ONLY_YES) {
            sqlArgs.append(" and g.is_store = 1 ");
        } else if (store == GoodsQueryParams.FilterState.ONLY_NO) {
            sqlArgs.append(" and g.is_store = 0 ");
        }
        if (excludeLevelGoodsChildren) {
            sqlArgs.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
        }
        if (excludePlu) {
            sqlArgs.append("AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' )");
        }
        baseSqlArgs = sqlArgs.toString();
        LogUtil.D("baseWhereSql :" + baseSqlArgs);

        //2.获取排序语句;使用自定义排序顺序
        //默认使用本地排序
        if (sortByPlu && !onlyPlu) {
            //plu排序只对仅称重商品查询生效
            LogUtil.E("按照plu排序只有在GoodsType为GOODS_TYPE_ONLY_PLU_GOODS时才生效");
            sortByPlu = false;
        }
        if (sortByPlu) {
            if (pluSortAsc) {
                sqlByOrderId = " ORDER BY CAST(g.weigh_plu AS INTEGER) ASC ";
            } else {
                sqlByOrderId = " ORDER BY CAST(g.weigh_plu AS INTEGER) DESC ";
            }
        } else {
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                sqlByOrderId = " ORDER BY CASE "
                        + "WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 2 "
                        + "WHEN g.localOrderId > 0 THEN 0 "
                        + "ELSE 1 "
                        + "END, g.localOrderId ASC, g.order_id ASC, g.id ASC ";
            } else {
                sqlByOrderId = " ORDER BY CASE "
                        + "WHEN g.localOrderId = 0 AND g.order_id = 0 THEN 0 "
                        + "WHEN g.localOrderId > 0 THEN 1 "
                        + "ELSE 2 "
                        + "END, g.localOrderId ASC, g.order_id ASC, g.id DESC ";
            }
        }

        //3.根据条件开始编写原始SQL语句
        if (filterGuige && onlyPlu) {
            sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount  "
                    + "from menu_goods mg "
                    + "left join goods g on mg.goodsId = g.id "
                    + "left join guqing gq on mg.goodsId = gq.goods_id "
                    + baseSqlArgs
                    + " and g.parent_id = 0 and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' "
                    + sqlByOrderId
                    + " limit ? offset (?-1) * ? ";
        } else if (filterGuige) {
            sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount  "
                    + "from menu_goods mg "
                    + "left join goods g on mg.goodsId = g.id "
                    + "left join guqing gq on mg.goodsId = gq.goods_id "
                    + baseSqlArgs
                    + " and g.parent_id = 0 "
                    + sqlByOrderId
                    + " limit ? offset (?-1) * ? ";

        } else if (onlyPlu) {
            sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount  "
                    + "from menu_goods mg "
                    + "left join goods g on mg.goodsId = g.id "
                    + "left join guqing gq on mg.goodsId = gq.goods_id "
                    + baseSqlArgs
                    + " and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' "
                    + sqlByOrderId
                    + " limit ? offset (?-1) * ? ";
        } else {
            sql = "select  g.*,mg.salePrice,mg.vipPrice,mg.vipPrice2,mg.vip3,mg.vip4,mg.vip5, gq.amount  "
                    + "from menu_goods mg "
                    + "left join goods g on mg.goodsId = g.id "
                    + "left join guqing gq on mg.goodsId = gq.goods_id "
                    + baseSqlArgs
                    + sqlByOrderId
                    + " limit ? offset (?-1) * ? ";

        }

        //4.查询并返回查询结果
        List<Goods> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The bind order matches the placeholders: menuId in the WHERE clause, then pageSize,
            // pageNumber and pageSize in LIMIT and OFFSET.
            cursor = mDb.rawQuery(sql, new String[]{menuId, pageSize, pageNumber, pageSize});
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Goods goods = constructorGoods(cursor);
                    if (setToMenuPrice) {
                        reSetGoodsPriceByMenu(cursor, goods);
                    }
                    //货架商品显示采购价
                    if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                        goods.setSale_price(goods.getPurchasingPrice());
                        if (!BaseUtil.isNull(goods.getPackingUnitName())) {
                            goods.setUnitType(2);
                        } else {
                            goods.setUnitType(1);
                        }
                    }
                    result.add(goods);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        //性能测试
        LogUtil.D("#" + (System.currentTimeMillis() - start));
        return result;
    }

    /**
     * Delegates with after -1, which adds no id bound.
     */
    public long countGoods(String catId, GoodsQueryParams params) {
        return countGoods(catId, -1, params);
    }

    /**
    *@Title: countGoods
    *@Description: 获取商品的数量
    */
    public long countGoods(String catId, int after, GoodsQueryParams params) {
        // Counts non-deleted goods in one category, or the usual goods when catId equals
        // Integer.MAX_VALUE, under the GoodsQueryParams filters. filterGuige adds only parent_id =
        // 0, with no category join, and both PLU goods types add their own conditions. COUNT(*)
        // always yields one row, so 0 means nothing matched or no cursor came back.
        Cursor cursor = null;
        try {
            List<String> sqlArgs = new ArrayList<>();
            boolean filterGuige = params.isFilterGuige();
            boolean excludePlu = params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_EXCLUDE_PLU_GOODS;
            GoodsQueryParams.FilterState isCanUse = params.getIsCanUse();
            GoodsQueryParams.FilterState goodsStatus = params.getGoodsStatus();
            GoodsQueryParams.FilterState store = params.getStore();
            boolean excludeLevelGoodsChildren = params.isExcludeLevelGoodsChildren();


            StringBuilder countSql = new StringBuilder();
            countSql.append("SELECT COUNT(*) FROM goods g WHERE ");
            boolean usually = catId.equals(String.valueOf(Integer.MAX_VALUE));
            countSql.append(usually ? "g.is_usually = ?" : "g.cat_id = ?");
            sqlArgs.add(usually ? "1" : catId);
            countSql.append(" AND g.is_deleted = 0 ");
            if (goodsStatus == GoodsQueryParams.FilterState.ONLY_YES) {
                countSql.append(" AND g.goods_status = 0 ");
            } else if (goodsStatus == GoodsQueryParams.FilterState.ONLY_NO) {
                countSql.append(" AND g.goods_status = 1 ");
            }
            if (store == GoodsQueryParams.FilterState.ONLY_YES) {
                countSql.append(" AND g.is_store = 1 ");
            } else if (store == GoodsQueryParams.FilterState.ONLY_NO) {
                countSql.append(" AND g.is_store = 0 ");
            }
            if (excludeLevelGoodsChildren) {
                countSql.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
            }
            if (isCanUse == GoodsQueryParams.FilterState.ONLY_YES) {
                countSql.append(" AND g.isCanUse = 0 ");
            } else if (isCanUse == GoodsQueryParams.FilterState.ONLY_NO) {
                countSql.append(" AND g.isCanUse = 1 ");
            }
            if (filterGuige) {
                countSql.append(" AND g.parent_id = 0 ");
            }
            if (excludePlu) {
                countSql.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
            }
            if (params.getGoodsType() == GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS) {
                countSql.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
            }
            if (after > 0) {
                // The id bound is a placeholder here, so its value goes into sqlArgs after the
                // category argument.
                countSql.append(" AND g.id > ?");
                sqlArgs.add(String.valueOf(after));
            }
            // Arguments are collected in the order their placeholders were appended: the category
            // or "1" first, then the id bound.
            String[] sqlArgsArray = sqlArgs.toArray(new String[0]);
            cursor = mDb.rawQuery(countSql.toString(), sqlArgsArray);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
            return 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the largest id among non-deleted goods that pass the GoodsQueryParams filters,
     * across every category. -1 comes back only when no row is returned. MAX over no matching
     * goods still returns one row holding SQL NULL, and that row is read through getInt.
     */
    public int getMaxGoodsId(GoodsQueryParams queryParams) {
        Cursor c1 = null;
        try {
            boolean bIsFilterGuige = queryParams.isFilterGuige();
            boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
            boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
            FilterState isUsed = queryParams.getIsCanUse();
            FilterState goodsStatus = queryParams.getGoodsStatus();
            FilterState isStore = queryParams.getStore();
            boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();

            StringBuilder sLimit = new StringBuilder("SELECT MAX(g.id) FROM goods g WHERE  g.is_deleted = 0 ");

            if (goodsStatus == FilterState.ONLY_YES) {
                sLimit.append(" AND g.goods_status = 0 ");
            } else if (goodsStatus == FilterState.ONLY_NO) {
                sLimit.append(" AND g.goods_status = 1 ");
            }

            if (isStore == FilterState.ONLY_YES) {
                sLimit.append(" AND g.is_store = 1 ");
            } else if (isStore == FilterState.ONLY_NO) {
                sLimit.append(" AND g.is_store = 0 ");
            }

            // 排除分级商品的子级数据
            if (filterLevelGoodsChildren) {
                sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
            }

            if (isUsed == FilterState.ONLY_YES) {
                sLimit.append(" AND g.isCanUse = 0 ");
            } else if (isUsed == FilterState.ONLY_NO) {
                sLimit.append(" AND g.isCanUse = 1 ");
            }

            if (bIsFilterGuige) {
                // 过滤规格使用 "parent_id = 0"
                sLimit.append(" AND g.parent_id = 0 ");
            }

            if (bIsNoPluGoods) {
                sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
            }
            if (bIsOnlyPluGoods) {
                sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
            }

            c1 = mDb.rawQuery(sLimit.toString(), null);
            int maxGoodsId = -1;
            if (c1 != null && c1.moveToFirst()) {
                maxGoodsId = c1.getInt(0);
            }
            return maxGoodsId;
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
    }

    /**
     * 上下文调用分类查询
     *
     * @param categories
     */
    public long countGoodsByCategoriesByGoodsKind(List<GoodsKind> categories, GoodsQueryParams queryParams) {
        // Collects the kinds' ids and delegates with no id bound; a null kind list ends in a count
        // of 0.
        ArrayList<Integer> _catIds = new ArrayList<>();
        if (categories != null) {
            for (GoodsKind category : categories) {
                _catIds.add(category.getId());
            }
        }
        return countGoodsByCategoriesByCatId(_catIds, -1, queryParams);
    }

    /**
     * 上下文调用分类查询
     *
     * @param categories
     * @param goodsId 商品Id，只读取大于该商品Id的
     */
    public long countGoodsByCategoriesByGoodsKind(
            List<GoodsKind> categories, int goodsId, GoodsQueryParams queryParams) {
        // Collects the kinds' ids and delegates with goodsId as the lower id bound.
        ArrayList<Integer> _catIds = new ArrayList<>();
        if (categories != null) {
            for (GoodsKind category : categories) {
                _catIds.add(category.getId());
            }
        }
        return countGoodsByCategoriesByCatId(_catIds, goodsId, queryParams);
    }

    /**
     * 上下文调用分类查询，不读取菜牌商品
     *
     * @param catId
     */
    public long countGoodsByCategoriesByCatId(List<Integer> catId, GoodsQueryParams queryParams) {
        // Delegates with goodsId -1, which adds no id bound.
        return countGoodsByCategoriesByCatId(catId, -1, queryParams);
    }

    /**
     * 上下文调用分类查询，不读取菜牌商品
     *
     * @param catId
     * @param goodsId
     */
    public long countGoodsByCategoriesByCatId(List<Integer> catId, int goodsId, GoodsQueryParams queryParams) {
        // Counts non-deleted goods in any of the listed categories under the GoodsQueryParams
        // filters; a null or empty list returns 0 without querying. The ids are joined with
        // commas, so [3, 7] yields IN (3,7). A goodsId above 0 adds g.id > goodsId to the SQL
        // text.
        if (catId == null || catId.isEmpty())
            return 0;

        boolean bIsFilterGuige = queryParams.isFilterGuige();
        boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
        boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
        FilterState isUsed = queryParams.getIsCanUse();
        FilterState goodsStatus = queryParams.getGoodsStatus();
        FilterState isStore = queryParams.getStore();
        boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();

        StringBuilder sCatIds = new StringBuilder();
        sCatIds.append("(");
        // A comma is added after every element except the last, so there is no trailing separator
        // to remove.
        for (int i=0; i<catId.size(); i++){
            sCatIds.append(catId.get(i));
            if (i < catId.size()-1)
                sCatIds.append(",");
        }
        sCatIds.append(")");
        StringBuilder sLimit = new StringBuilder();
        sLimit.append("SELECT COUNT(*) FROM goods g WHERE g.cat_id IN ").append(sCatIds)
                .append(" AND g.is_deleted = 0 ");

        if (goodsStatus == FilterState.ONLY_YES) {
            sLimit.append(" AND g.goods_status = 0 ");
        } else if (goodsStatus == FilterState.ONLY_NO) {
            sLimit.append(" AND g.goods_status = 1 ");
        }

        if (isStore == FilterState.ONLY_YES) {
            sLimit.append(" AND g.is_store = 1 ");
        } else if (isStore == FilterState.ONLY_NO) {
            sLimit.append(" AND g.is_store = 0 ");
        }

        // 排除分级商品的子级数据
        if (filterLevelGoodsChildren) {
            sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
        }

        if (isUsed == FilterState.ONLY_YES) {
            sLimit.append(" AND g.isCanUse = 0 ");
        } else if (isUsed == FilterState.ONLY_NO) {
            sLimit.append(" AND g.isCanUse = 1 ");
        }

        if (bIsFilterGuige) {
            // 过滤规格使用 "parent_id = 0"
            sLimit.append(" AND g.parent_id = 0 ");
        }

        if (bIsNoPluGoods) {
            sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
        }
        if (bIsOnlyPluGoods) {
            sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
        }
        // Written into the SQL text; an int holds only digits and a sign.
        if (goodsId > 0)
            sLimit.append(" AND g.id > ").append(goodsId);

        Cursor c1 = null;
        try {
            long countTotal = 0;
            c1 = mDb.rawQuery(sLimit.toString(), null);
            if (c1 != null && c1.moveToFirst()) {
                countTotal = c1.getLong(0);
            }
            return countTotal;
        } finally {
            if (c1 != null)
                c1.close();
        }
    }

    /**
     * 统计菜牌商品与孤清商品个数
     * @param menuId
     * @param kindId 类别id，为Integer.MAX_VALUE时读取经常消费
     */
    public long countGoodsAndGuQingInMenu(String menuId, String kindId, GoodsQueryParams queryParams) {
        // Delegates with goodsId -1, which adds no id bound.
        return countGoodsAndGuQingInMenu(menuId, kindId, -1, queryParams);
    }

    /**
     * 统计菜牌商品与孤清商品个数
     * @param menuId
     * @param kindId 类别id，为Integer.MAX_VALUE时读取经常消费
     * @param goodsId 商品Id，只读取大于该商品Id的
     */
    public long countGoodsAndGuQingInMenu(String menuId, String kindId, int goodsId, GoodsQueryParams queryParams) {
        // Counts non-deleted goods of a menu in one category, or the usual goods when kindId
        // equals Integer.MAX_VALUE, under the GoodsQueryParams filters. Bound values are menuId,
        // then the category or "1", then the id bound when goodsId is above 0. Only non-deleted
        // menu_goods rows are counted.
        Cursor c1 = null;
        try {
            boolean bIsFilterGuige = queryParams.isFilterGuige();
            boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
            boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
            FilterState isUsed = queryParams.getIsCanUse();
            FilterState goodsStatus = queryParams.getGoodsStatus();
            FilterState isStore = queryParams.getStore();
            boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();

            long countTotal = 0;
            List<String> arrArgs = new ArrayList<>();
            StringBuilder sLimit = new StringBuilder();
            sLimit.append("SELECT COUNT(*) FROM menu_goods mg ")
                    .append("LEFT JOIN goods g ON mg.goodsId = g.id WHERE mg.menuId = ?")
                    .append(" AND mg.is_deleted = 0 AND ");
            arrArgs.add(menuId);

            boolean isUsuallyCategory = kindId.equals(String.valueOf(Integer.MAX_VALUE));
            sLimit.append(isUsuallyCategory ? "g.is_usually = ? " : "g.cat_id = ? ");
            arrArgs.add(isUsuallyCategory ? "1" : kindId);

            sLimit.append(" AND g.is_deleted = 0 ");

            if (goodsStatus == FilterState.ONLY_YES) {
                sLimit.append(" AND g.goods_status = 0 ");
            } else if (goodsStatus == FilterState.ONLY_NO) {
                sLimit.append(" AND g.goods_status = 1 ");
            }

            if (isStore == FilterState.ONLY_YES) {
                sLimit.append(" AND g.is_store = 1 ");
            } else if (isStore == FilterState.ONLY_NO) {
                sLimit.append(" AND g.is_store = 0 ");
            }

            // 排除分级商品的子级数据
            if (filterLevelGoodsChildren) {
                sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
            }

            if (isUsed == FilterState.ONLY_YES) {
                sLimit.append(" AND g.isCanUse = 0 ");
            } else if (isUsed == FilterState.ONLY_NO) {
                sLimit.append(" AND g.isCanUse = 1 ");
            }

            if (bIsFilterGuige) {
                // 过滤规格使用 "parent_id = 0"
                sLimit.append(" AND g.parent_id = 0 ");
            }

            if (bIsNoPluGoods) {
                sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
            }
            if (bIsOnlyPluGoods) {
                sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
            }
            // The id bound is a placeholder, so its value is appended to arrArgs after the
            // category argument, matching the placeholder order.
            if (goodsId > 0) {
                sLimit.append(" AND g.id > ? ");
                arrArgs.add(String.valueOf(goodsId));
            }

            c1 = mDb.rawQuery(sLimit.toString(), arrArgs.toArray(new String[]{}));
            if (c1 != null && c1.moveToFirst()) {
                countTotal = c1.getLong(0);
            }
            return countTotal;
        } finally {
            if (c1 != null)
                c1.close();
        }
    }

    /**
     * 获取商品最大Id
     * @param menuId
     */
    public int getMaxGoodsIdInMenu(String menuId, GoodsQueryParams queryParams) {
        // Returns the largest goods id referenced by non-deleted rows of this menu whose goods
        // pass the filters; categories are not considered. As in getMaxGoodsId, -1 appears only
        // when no row comes back.
        Cursor c1 = null;
        try {
            boolean bIsFilterGuige = queryParams.isFilterGuige();
            boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
            boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
            FilterState isUsed = queryParams.getIsCanUse();
            FilterState goodsStatus = queryParams.getGoodsStatus();
            FilterState isStore = queryParams.getStore();
            boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();

            StringBuilder sLimit = new StringBuilder();
            sLimit.append("SELECT MAX(mg.goodsId) FROM menu_goods mg ")
                    .append("LEFT JOIN goods g ON mg.goodsId = g.id WHERE mg.menuId = ?")
                    .append(" AND mg.is_deleted = 0 AND  g.is_deleted = 0 ");

            if (goodsStatus == FilterState.ONLY_YES) {
                sLimit.append(" AND g.goods_status = 0 ");
            } else if (goodsStatus == FilterState.ONLY_NO) {
                sLimit.append(" AND g.goods_status = 1 ");
            }

            if (isStore == FilterState.ONLY_YES) {
                sLimit.append(" AND g.is_store = 1 ");
            } else if (isStore == FilterState.ONLY_NO) {
                sLimit.append(" AND g.is_store = 0 ");
            }

            // 排除分级商品的子级数据
            if (filterLevelGoodsChildren) {
                sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
            }

            if (isUsed == FilterState.ONLY_YES) {
                sLimit.append(" AND g.isCanUse = 0 ");
            } else if (isUsed == FilterState.ONLY_NO) {
                sLimit.append(" AND g.isCanUse = 1 ");
            }

            if (bIsFilterGuige) {
                // 过滤规格使用 "parent_id = 0"
                sLimit.append(" AND g.parent_id = 0 ");
            }

            if (bIsNoPluGoods) {
                sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
            }
            if (bIsOnlyPluGoods) {
                sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
            }

            int maxGoodsId = -1;
            c1 = mDb.rawQuery(sLimit.toString(), new String[]{menuId});
            if (c1 != null && c1.moveToFirst()) {
                maxGoodsId = c1.getInt(0);
            }
            return maxGoodsId;
        } finally {
            if (c1 != null)
                c1.close();
        }
    }

    /**
     * 上下文调用分类查询，按菜牌统计
     *
     * @param categories
     */
    public long countGoodsAndGuQingInMenuByGoodsKind(
            String menuId, List<GoodsKind> categories, GoodsQueryParams queryParams) {
        // Collects the kinds' ids and delegates with no id bound; a null kind list ends in a count
        // of 0.
        ArrayList<Integer> _catIds = new ArrayList<>();
        if (categories != null) {
            for (GoodsKind category : categories) {
                _catIds.add(category.getId());
            }
        }
        return countGoodsAndGuQingInMenuByCatId(menuId, _catIds, -1, queryParams);
    }

    /**
     * 上下文调用分类查询，按菜牌统计
     *
     * @param categories
     * @param goodsId 商品Id，只读取大于该商品Id的
     */
    public long countGoodsAndGuQingInMenuByGoodsKind(
            String menuId, List<GoodsKind> categories, int goodsId, GoodsQueryParams queryParams) {
        // Collects the kinds' ids and delegates with goodsId as the lower id bound.
        ArrayList<Integer> _catIds = new ArrayList<>();
        if (categories != null) {
            for (GoodsKind category : categories) {
                _catIds.add(category.getId());
            }
        }
        return countGoodsAndGuQingInMenuByCatId(menuId, _catIds, goodsId, queryParams);
    }

    /**
     * 上下文调用分类查询，按菜牌统计
     *
     * @param catId
     */
    public long countGoodsAndGuQingInMenuByCatId(String menuId, List<Integer> catId, GoodsQueryParams queryParams) {
        // Delegates with goodsId -1, which adds no id bound.
        return countGoodsAndGuQingInMenuByCatId(menuId, catId, -1, queryParams);
    }

    /**
     * 上下文调用分类查询，按菜牌统计
     *
     * @param catId
     * @param goodsId
     */
    public long countGoodsAndGuQingInMenuByCatId(String menuId, List<Integer> catId, int goodsId, GoodsQueryParams queryParams) {
        // Counts a menu's goods in the listed categories under the GoodsQueryParams filters; a
        // null or empty list returns 0. menuId is the only bound value, and the categories and the
        // id bound are written into the SQL text.
        if (catId == null || catId.isEmpty())
            return 0;

        boolean bIsFilterGuige = queryParams.isFilterGuige();
        boolean bIsNoPluGoods = queryParams.getGoodsType() == GOODS_TYPE_EXCLUDE_PLU_GOODS;
        boolean bIsOnlyPluGoods = queryParams.getGoodsType() == GOODS_TYPE_ONLY_PLU_GOODS;
        FilterState isUsed = queryParams.getIsCanUse();
        FilterState goodsStatus = queryParams.getGoodsStatus();
        FilterState isStore = queryParams.getStore();
        boolean filterLevelGoodsChildren  = queryParams.isExcludeLevelGoodsChildren();


        StringBuilder sCatIds = new StringBuilder();
        sCatIds.append("(");
        for (int i=0; i<catId.size(); i++){
            sCatIds.append(catId.get(i));
            if (i < catId.size()-1)
                sCatIds.append(",");
        }
        sCatIds.append(")");
        StringBuilder sLimit = new StringBuilder();
        sLimit.append("SELECT COUNT(*) FROM menu_goods mg ")
                .append("LEFT JOIN goods g ON mg.goodsId = g.id WHERE mg.menuId = ?")
                .append(" AND mg.is_deleted = 0 AND g.cat_id IN ")
                .append(sCatIds)
                .append(" AND g.is_deleted = 0 ");

        if (goodsStatus == FilterState.ONLY_YES) {
            sLimit.append(" AND g.goods_status = 0 ");
        } else if (goodsStatus == FilterState.ONLY_NO) {
            sLimit.append(" AND g.goods_status = 1 ");
        }

        if (isStore == FilterState.ONLY_YES) {
            sLimit.append(" AND g.is_store = 1 ");
        } else if (isStore == FilterState.ONLY_NO) {
            sLimit.append(" AND g.is_store = 0 ");
        }

        // 排除分级商品的子级数据
        if (filterLevelGoodsChildren) {
            sLimit.append(" AND NOT (g.standard_or_level = 2 AND g.parent_id <> 0) ");
        }

        if (isUsed == FilterState.ONLY_YES) {
            sLimit.append(" AND g.isCanUse = 0 ");
        } else if (isUsed == FilterState.ONLY_NO) {
            sLimit.append(" AND g.isCanUse = 1 ");
        }

        if (bIsFilterGuige) {
            // 过滤规格使用 "parent_id = 0"
            sLimit.append(" AND g.parent_id = 0 ");
        }

        if (bIsNoPluGoods) {
            sLimit.append(" AND ( g.weigh_plu IS NULL OR g.weigh_plu = '' or g.weigh_plu = 'null' ) ");
        }
        if (bIsOnlyPluGoods) {
            sLimit.append(" and g.to_weigh = 1 and g.weigh_plu is not null and g.weigh_plu <> 'null' ");
        }
        if (goodsId > 0)
            sLimit.append(" AND g.id > ").append(goodsId);

        Cursor c1 = null;
        try {
            long countTotal = 0;
            c1 = mDb.rawQuery(sLimit.toString(), new String[]{menuId});
            if (c1 != null && c1.moveToFirst()) {
                countTotal = c1.getLong(0);
            }
            return countTotal;
        } finally {
            if (c1 != null)
                c1.close();
        }
    }

    /**
     * 菜牌
     *
     * @param plu
     */
    public Goods findMenuGoodsAndGuQingByPlu(DishMenu menu, int menuId, String plu) {
        // Returns the weighed, non-deleted, status-0 goods whose weigh_plu equals plu, with its
        // guqing amount. menuId is used only for the custom-price lookup and does not restrict
        // rows. With several matches, the last one read wins; null means none.
        Cursor c1 = null;
        Goods goods = null;
        try {
            String sLimit = "select  g.*, gq.amount " +
                    " from  goods g " +
                    " left join guqing gq on g.id = gq.goods_id " +
                    " where  g.to_weigh = 1 AND g.weigh_plu=? AND g.is_deleted = 0 and g.goods_status = 0 ";
            c1 = mDb.rawQuery(sLimit, new String[]{plu});

            if (c1 != null) {
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                    goods = constructorGoods(c1);
                    if (menu != null && menu.isIs_custom_price()) {
                        reSetGoodsPriceByMenu(CashierFunc.newInstance().getMenusGoodsByGoodsId(menuId, goods.getId()), goods);
                    }
                    c1.moveToNext();
                }
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return goods;
    }

    /**
     * Performs the same PLU lookup as findMenuGoodsAndGuQingByPlu, without menu pricing.
     */
    public Goods findGoodsAndGuQingByPlu(String plu) {
        Cursor c1 = null;
        Goods goods = null;
        try {
            String sLimit = "select  g.*, gq.amount " +
                    " from goods g " +
                    " left join guqing gq on g.id = gq.goods_id " +
                    " where g.to_weigh = 1 AND g.weigh_plu=? AND g.is_deleted = 0 and g.goods_status = 0 ";
            c1 = mDb.rawQuery(sLimit, new String[]{plu});

            if (c1 != null) {
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                    goods = constructorGoods(c1);
                    c1.moveToNext();
                }
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return goods;
    }

    /**
     * 按PLU查询商品
     *
     * @param plu
     */
    public Goods selectGoodsByPlu(String plu) {
        // Matches weigh_plu without requiring to_weigh 1 and without the guqing join, so the
        // goods' guqing amount is left unset.
        Cursor c1 = null;
        Goods goods = null;
        try {
            String sLimit = "select *"
                    + " from goods " + " where  weigh_plu=? AND is_deleted = 0 and goods_status = 0";
            c1 = mDb.rawQuery(sLimit, new String[]{plu});
            if (c1 != null) {
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                    goods = constructorGoods(c1);
                    c1.moveToNext();
                }
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return goods;
    }

    /**
     * 查询商品信息，不判断是否软删除
     */
    public Goods selectGoodsByIdAll(String goodsId) {
        // Applies no condition other than the id. Returns the last row read, or null.
        Cursor c1 = null;
        Goods goods = null;
        try {
            String sLimit = "select *"
                    + " from goods " + " where id = ? ";
            c1 = mDb.rawQuery(sLimit, new String[]{goodsId});
            if (c1 != null) {
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                    goods = constructorGoods(c1);
                    c1.moveToNext();
                }
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return goods;
    }

    //查询分类下是否存在商品(删除标志是0且状态正常的)
    public boolean isExistGoodsInCategory(String catId) {
        // Returns true when at least one non-deleted status-0 goods is in the category. It fetches
        // every matching id in order to count them, whereas checkExistGoodsOfKindId stops after
        // one.
        boolean flag = false;
        Cursor c1 = null;
        try {
            String sLimit = "select id from goods where cat_id = ? " + " and is_deleted = 0 and goods_status = 0";
            c1 = mDb.rawQuery(sLimit, new String[]{catId});
            if (c1 != null && c1.getCount() > 0) {
                flag = true;
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }
        return flag;
    }

    /**
     * Removes every goods row from the table, unlike deleteGoodsByCode, which only marks rows
     * deleted.
     */
    public void delAll() {
        String sLimit = "delete from goods";
        mDb.execSQL(sLimit);
    }

    // 构建商品信息
    public Goods constructorGoods(Cursor bCursor) {
        // Turns the current cursor row into a Goods. The query must select every goods column read
        // here, since getColumnIndexOrThrow throws on a missing one. The id is read as text and
        // parsed, so a NULL id throws NumberFormatException. Member prices of zero fall back to
        // the sale price: sale 10, mem_price 0 and mem_price2 8 give 10 and 8.
        Goods tGoods = new Goods();
        tGoods.setId(Integer.valueOf(bCursor.getString(bCursor.getColumnIndexOrThrow("id"))));
        tGoods.setCat_id(bCursor.getString(bCursor.getColumnIndexOrThrow("cat_id")));
        tGoods.setGoods_unit_id(bCursor.getString(bCursor.getColumnIndexOrThrow("goods_unit_id")));
        tGoods.setGoods_code(bCursor.getString(bCursor.getColumnIndexOrThrow("goods_code")));
        tGoods.setGoods_name(bCursor.getString(bCursor.getColumnIndexOrThrow("goods_name")));
        tGoods.setBar_code(bCursor.getString(bCursor.getColumnIndexOrThrow("bar_code")));
        tGoods.setShort_name(bCursor.getString(bCursor.getColumnIndexOrThrow("short_name")));
        tGoods.setMnemonic(bCursor.getString(bCursor.getColumnIndexOrThrow("mnemonic")));
        tGoods.setSale_price(bCursor.getDouble(bCursor.getColumnIndexOrThrow("sale_price")));
        tGoods.setMem_price(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price")));
        tGoods.setMem_price2(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price2")));
        tGoods.setMem_price3(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price3")));
        tGoods.setMem_price4(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price4")));
        tGoods.setMem_price5(bCursor.getDouble(bCursor.getColumnIndexOrThrow("mem_price5")));
        tGoods.setTakeout_price(bCursor.getDouble(bCursor.getColumnIndexOrThrow("takeout_price")));
        tGoods.setTo_weigh(bCursor.getInt(bCursor.getColumnIndexOrThrow("to_weigh")));
        tGoods.setIs_for_points(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_for_points")));
        tGoods.setPoints_value(bCursor.getInt(bCursor.getColumnIndexOrThrow("points_value")));
        tGoods.setIs_open_price(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_open_price")));
        tGoods.setIs_ranked(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_ranked")));
        tGoods.setIs_recommended(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_recommended")));
        tGoods.setGoods_status(bCursor.getInt(bCursor.getColumnIndexOrThrow("goods_status")));
        tGoods.setLast_sync_at(bCursor.getInt(bCursor.getColumnIndexOrThrow("last_sync_at")));
        tGoods.setIs_dirty(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_dirty")));
        tGoods.setCreate_by(bCursor.getString(bCursor.getColumnIndexOrThrow("create_by")));
        tGoods.setCreate_at(bCursor.getString(bCursor.getColumnIndexOrThrow("create_at")));
        tGoods.setLast_update_by(bCursor.getString(bCursor.getColumnIndexOrThrow("last_update_by")));
        tGoods.setIs_deleted(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_deleted")));
        tGoods.setLast_update_at(bCursor.getString(bCursor.getColumnIndexOrThrow("last_update_at")));
        tGoods.setPhoto(bCursor.getString(bCursor.getColumnIndexOrThrow("photo")));
        tGoods.setIs_take(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_take")));
        tGoods.setIs_store(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_store")));
        tGoods.setOrder_id(bCursor.getLong(bCursor.getColumnIndexOrThrow("order_id")));
        tGoods.setWeigh_plu(bCursor.getString(bCursor.getColumnIndexOrThrow("weigh_plu")));
        tGoods.setIsDiscount(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_discount")));
        tGoods.setParentId(bCursor.getInt(bCursor.getColumnIndexOrThrow("parent_id")));
        tGoods.setStandardName(bCursor.getString(bCursor.getColumnIndexOrThrow("standard_name")));
        tGoods.setLast_price(bCursor.getString(bCursor.getColumnIndexOrThrow("last_price")));
        tGoods.setIsCanUse(bCursor.getInt(bCursor.getColumnIndexOrThrow("isCanUse")));
        tGoods.setLocalOrderId(bCursor.getInt(bCursor.getColumnIndexOrThrow("localOrderId")));
        tGoods.setLocalUsuallyOrderId(bCursor.getInt(bCursor.getColumnIndexOrThrow("localUsuallyOrderId")));
        tGoods.setIs_allow_change_price(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_allow_change_price")));
        tGoods.setIs_allow_vip_discount(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_allow_vip_discount")));
        tGoods.setIsNewgood(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_new_good")));
        // 外卖标记
        tGoods.setIs_takeout(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_takeout")));
        // 常用标记
        tGoods.setUsually(bCursor.getInt(bCursor.getColumnIndexOrThrow("is_usually")));

        //以单件计算方式
        tGoods.setSaleByPiece(bCursor.getString(bCursor.getColumnIndexOrThrow("saleByPiece")));
        //以单件计算称重商品
        tGoods.setSaleByPieceWeight(bCursor.getString(bCursor.getColumnIndexOrThrow("saleByPieceWeight")));
        // posRefund
        tGoods.setIsPosRefund(bCursor.getString((bCursor.getColumnIndexOrThrow("isPosRefund"))));
        // 税金
        tGoods.setSaleTax(bCursor.getDouble((bCursor.getColumnIndexOrThrow("saleTax"))));

        // This fallback runs before any menu price copy, so callers that then apply
        // reSetGoodsPriceByMenu overwrite it.
        if (tGoods.getMem_price() == 0) {
            tGoods.setMem_price(tGoods.getSale_price());
        }
        if (tGoods.getMem_price2() == 0) {
            tGoods.setMem_price2(tGoods.getSale_price());
        }
        if (tGoods.getMem_price3() == 0) {
            tGoods.setMem_price3(tGoods.getSale_price());
        }
        if (tGoods.getMem_price4() == 0) {
            tGoods.setMem_price4(tGoods.getSale_price());
        }
        if (tGoods.getMem_price5() == 0) {
            tGoods.setMem_price5(tGoods.getSale_price());
        }

        tGoods.setScoreType(bCursor.getString((bCursor.getColumnIndexOrThrow("scoreType"))));

        tGoods.setScoreValue(bCursor.getString((bCursor.getColumnIndexOrThrow("scoreValue"))));

        tGoods.setScorePercent(bCursor.getString((bCursor.getColumnIndexOrThrow("scorePercent"))));

        //供应商
        tGoods.setSupplierId(bCursor.getString((bCursor.getColumnIndexOrThrow("supplierId"))));
        //品牌
        tGoods.setBrandID(bCursor.getString((bCursor.getColumnIndexOrThrow("brandId"))));

        tGoods.setIsPromotion(bCursor.getString((bCursor.getColumnIndexOrThrow("isPromotion"))));

        tGoods.setTaxPurchasingPrice(bCursor.getDouble((bCursor.getColumnIndexOrThrow("taxPurchasingPrice"))));
        tGoods.setWholesalePrice(bCursor.getDouble((bCursor.getColumnIndexOrThrow("wholesalePrice"))));
        tGoods.setGoodsType(bCursor.getString(bCursor.getColumnIndexOrThrow("goodsType")));
        tGoods.setPriceFlag(bCursor.getString(bCursor.getColumnIndexOrThrow("priceFlag")));
        tGoods.setIsGoodsBack(bCursor.getString(bCursor.getColumnIndexOrThrow("isGoodsBack")));
        tGoods.setSaleType(bCursor.getString(bCursor.getColumnIndexOrThrow("saleType")));
        tGoods.setComeFrom(bCursor.getString(bCursor.getColumnIndexOrThrow("comeFrom")));
        tGoods.setIsUseSalePrice(bCursor.getString(bCursor.getColumnIndexOrThrow("isUseSalePrice")));
        tGoods.setPriceType(bCursor.getInt(bCursor.getColumnIndexOrThrow("price_type")));
        String purchasing_price = bCursor.getString(bCursor.getColumnIndexOrThrow("purchasing_price"));
        // Values that BaseUtil.isNull rejects become 0; any other text must parse as a double, or
        // NumberFormatException is thrown.
        if (!BaseUtil.isNull(purchasing_price)) {
            tGoods.setPurchasingPrice(Double.parseDouble(purchasing_price));
        } else {
            tGoods.setPurchasingPrice(0d);
        }
        String unit_relation = bCursor.getString(bCursor.getColumnIndexOrThrow("unit_relation"));
        if (!BaseUtil.isNull(unit_relation)) {
            tGoods.setUnitRelation(Double.parseDouble(unit_relation));
        } else {
            // A missing unit relation defaults to 1.0 rather than 0.
            tGoods.setUnitRelation(1.0);
        }
        tGoods.setStandardOrLevel(bCursor.getInt(bCursor.getColumnIndexOrThrow("standard_or_level")));
        tGoods.setExpirationDate(bCursor.getInt(bCursor.getColumnIndexOrThrow("expiration_date")));
        tGoods.setTare(bCursor.getDouble(bCursor.getColumnIndexOrThrow("tare")));
        tGoods.setBranchId(bCursor.getInt(bCursor.getColumnIndexOrThrow("branchId")));

        // Only queries that select amount set the guqing value. Otherwise, and when amount is NULL
        // or empty, the Goods keeps its default.
        if (bCursor.getColumnIndex("amount") != -1 && !BaseUtil.isNull(bCursor.getString(bCursor.getColumnIndexOrThrow("amount")))) {
            tGoods.setGuqing(bCursor.getInt(bCursor.getColumnIndexOrThrow("amount")));
        }
        // When FlavorUtil.isHSJ() is true, the unit name comes from the goodsUnitName column, with
        // a fixed placeholder when blank. Otherwise it is looked up by goods_unit_id through
        // CashierFunc, one lookup per row, with the same placeholder when no unit is found.
        if (FlavorUtil.isHSJ()) {
            tGoods.setGoodsUnitName(bCursor.getString(bCursor.getColumnIndexOrThrow("goodsUnitName")));
            if (BaseUtil.isNull(tGoods.getGoodsUnitName())) {
                tGoods.setGoodsUnitName("无");
            }
        } else {
            GoodsUnit goodsUnit = CashierFunc.newInstance().getGoodsUnitById(tGoods.getGoods_unit_id());
            tGoods.setGoodsUnitName(goodsUnit != null ? goodsUnit.getGoods_unit_name() : "无");
        }
        tGoods.setPackUnitId(bCursor.getInt(bCursor.getColumnIndexOrThrow("pack_unit_id")));
        tGoods.setPackingUnitName(bCursor.getString(bCursor.getColumnIndexOrThrow("packing_unit_name")));
        tGoods.setSaleTaxRate(bCursor.getDouble(bCursor.getColumnIndexOrThrow("saleTaxRate")));
        tGoods.setBoxPrice(bCursor.getDouble(bCursor.getColumnIndexOrThrow("box_price")));
        tGoods.setShippingPrice1(bCursor.getDouble(bCursor.getColumnIndexOrThrow("sp1")));
        tGoods.setShippingPrice2(bCursor.getDouble(bCursor.getColumnIndexOrThrow("sp2")));
        return tGoods;
    }

    /**
     * Always returns false; no code is checked against the table.
     */
    @Override
    public boolean checkCode(String pCode) {
        return false;
    }

    /*
     * 根据商品小类id是否有商品
     * @return true 有商品，false 没有商品
     */
    public boolean checkExistGoodsOfKindId(String pKindId) {
        // Returns whether any non-deleted status-0 goods is in the category, reading at most one
        // row because of limit 1.
        String sql = "select id from goods where cat_id = ? "
                + " and is_deleted = 0 and goods_status = 0 " + "limit 1";
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, new String[]{pKindId});
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean deleteAData(Object Param) {
        return false;
    }

    @Override
    public Object selectAData(Object Param) {
        return null;
    }

    @Override
    public Object selectAllData() {
        return null;
    }

    @Override
    public boolean updateAData(Object Param) {
        return false;
    }

    // is_pos_sale 非 0 或无法读取时返回 null
    private Goods constructorGoodsGoodsKind(Cursor bCursor) {
        // Callers that select ct.is_pos_sale use this to skip rows. LIMIT has already run in SQL,
        // so a skipped row shrinks the page rather than being replaced by another.
        int isPosSale;
        try {
            isPosSale = bCursor.getInt(bCursor.getColumnIndexOrThrow("is_pos_sale"));
        } catch (Exception e) {
            return null;
        }
        if (isPosSale != 0) {
            return null;
        }
        return constructorGoods(bCursor);
    }

    /**
     * Returns the non-deleted status-0 goods whose goods_code or bar_code equals the input. With
     * several matches, the last one read wins; null means none.
     */
    public Goods selectGoodsByBarCodeOrGoodsCode(String pBarCode) {

        Goods tGoods = null;
        Cursor bCursor = null;
        try {
            bCursor = mDb.rawQuery("select *  from goods where ( goods_code = ?"
                            + " or bar_code = ? )" + " and is_deleted = 0 and goods_status = 0 ",
                    new String[]{pBarCode, pBarCode});

            if (bCursor != null) {
                for (bCursor.moveToFirst(); !bCursor.isAfterLast(); bCursor
                        .moveToNext()) {
                    tGoods = constructorGoods(bCursor);
                }
            }
        } finally {
            if (bCursor != null) {
                bCursor.close();
            }
        }
        return tGoods;
    }

    //根据名称搜索相应的商品
    public List<Goods> getGoodsByKeyword(String pContent) {
        // Searches name, mnemonic, code and the extra barcodes in goods_barcode_table, returning
        // up to 50 non-deleted status-0 goods ordered by id. The barcode table is joined by
        // goods_code when FlavorUtil.isHSJ() is true, and by goods id otherwise. DISTINCT g.*
        // collapses the duplicate rows the join produces when a goods has several barcodes, and
        // the left join keeps goods that have none.
        List<Goods> list = new ArrayList<>();
        String joinCondition;
        if (FlavorUtil.isHSJ()) {
            joinCondition = "g.goods_code = b.goods_code";
        } else {
            joinCondition = "g.id = b.goodsId";
        }
        // 连接条件是固定的列比较，不能作为绑定参数传入
        String query = "SELECT DISTINCT g.* "
                + "FROM goods g "
                + "LEFT JOIN goods_barcode_table b ON " + joinCondition + " "
                + "WHERE g.is_deleted = 0 "
                + "AND g.goods_status = 0 "
                + "AND ( "
                + "    g.goods_name LIKE ? "
                + "    OR g.mnemonic LIKE ? "
                + "    OR g.goods_code LIKE ? "
                + "    OR b.barCode LIKE ? "
                + ") "
                + "ORDER BY g.id " +
                "LIMIT 50;";
        String alike = "%" + pContent + "%";
        Cursor bCursor = null;
        try {
            bCursor = mDb.rawQuery(query, new String[]{
                    alike,
                    alike,
                    alike,
                    alike
            });
            if (bCursor != null) {
                for (bCursor.moveToFirst(); !bCursor.isAfterLast(); bCursor.moveToNext()) {
                    list.add(constructorGoods(bCursor));
                }
            }
        } finally {
            if (bCursor != null) {
                bCursor.close();
            }
        }
        return list;
    }

    /**
     * 只查询商品部分，如id,goodsName,categoryId
     */
    public void findValidGoodsInMenu(String menuId, Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> listFromInfos, Set<Goods> fromList,
                                     HashMap<String, Set<String>> goodsMap, Set<Goods> goodsList, GoodsQueryParams.FilterState filterState) {
        // Filters a set of goods ids down to those still on the menu. Ids come from listFromInfos
        // and from every set in goodsMap, and one query returns the menu's non-deleted status-0
        // goods among them, with isCanUse checked according to filterState. Matches from
        // listFromInfos go into fromList and matches from goodsMap into goodsList, each carrying
        // only id, name and cat_id.
        Set<String> allId = new HashSet<>();
        if (listFromInfos != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : listFromInfos) allId.add(String.valueOf(info.getGoodsId()));
        }
        if (goodsMap != null) {
            for (Set<String> set : goodsMap.values()) allId.addAll(set);
        }
        // With no ids there is nothing to check, so both output sets are left exactly as passed
        // in.
        if (allId.isEmpty()) return;

        HashMap<Integer, Goods> validGoodsMap = new HashMap<>();
        // 只查询商品部分，如id,goodsName,categoryId
        String sql = "SELECT g.id, g.goods_name, g.cat_id " +
                "FROM menu_goods mg " +
                "JOIN goods g ON g.id = mg.goodsId " +
                "WHERE mg.menuId = ? AND mg.is_deleted = 0 " +
                "AND g.is_deleted = 0 AND g.goods_status = 0 " +
                (filterState == GoodsQueryParams.FilterState.ONLY_YES ? " and g.isCanUse = 0 " : filterState == GoodsQueryParams.FilterState.ONLY_NO ? " and g.isCanUse = 1 " : " ") +
                "AND g.id IN (" + TextUtils.join(",", allId) + ")";
        // The ids are written into the IN list as given and later parsed with Integer.parseInt, so
        // each must be a decimal integer. Try-with-resources closes the cursor on every path.
        try (Cursor cursor = mDb.rawQuery(sql, new String[]{menuId})) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("goods_name");
                int categoryIndex = cursor.getColumnIndex("cat_id");

                do {
                    Goods g = new Goods();
                    g.setId(cursor.getInt(idIndex));
                    g.setGoods_name(cursor.getString(nameIndex));
                    g.setCat_id(cursor.getString(categoryIndex));
                    // Keyed by int id so that the string ids from both inputs can be matched after
                    // parsing; the same Goods instance can land in both output sets.
                    validGoodsMap.put(g.getId(), g);
                } while (cursor.moveToNext());
            }
        }

        if (validGoodsMap.isEmpty()) return;
        if (listFromInfos != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : listFromInfos) {
                // A goods id that is not a decimal integer throws NumberFormatException here,
                // after the query has run.
                int id = Integer.parseInt(info.getGoodsId());
                if (validGoodsMap.containsKey(id)) fromList.add(validGoodsMap.get(id));
            }
        }
        if (goodsMap != null) {
            for (Map.Entry<String, Set<String>> entry : goodsMap.entrySet()) {
                for (String id : entry.getValue()) {
                    int idInt = Integer.parseInt(id);
                    if (validGoodsMap.containsKey(idInt)) goodsList.add(validGoodsMap.get(idInt));
                }
            }
        }
    }

    /**
     * Adds a GoodsAndPackageInfo to fromInfos for each id in goodsIds that belongs to a
     * non-deleted status-0 goods on the menu, ignoring isCanUse. Nothing happens for a null or
     * empty id list, and fromInfos must be non-null when any goods matches.
     */
    public void findValidGoodsInMenuCAG(String menuId, Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> fromInfos, List<Integer> goodsIds) {
        if (goodsIds == null || goodsIds.isEmpty()) {
            return;
        }
        String sql = "SELECT g.id, g.goods_name, g.cat_id " +
                "FROM menu_goods mg " +
                "JOIN goods g ON g.id = mg.goodsId " +
                "WHERE mg.menuId = ? AND mg.is_deleted = 0 " +
                "AND g.is_deleted = 0 AND g.goods_status = 0 " +
                "AND g.id IN (" + TextUtils.join(",", goodsIds) + ")";
        try (Cursor cursor = mDb.rawQuery(sql, new String[]{menuId})) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("goods_name");
                int categoryIndex = cursor.getColumnIndex("cat_id");

                do {
                    GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo g = new GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo();
                    g.setGoodsId(String.valueOf(cursor.getInt(idIndex)));
                    g.setGoodsName(cursor.getString(nameIndex));
                    g.setCategoryId(cursor.getString(categoryIndex));
                    fromInfos.add(g);
                } while (cursor.moveToNext());
            }
        }
    }

    /**
     * Works like findValidGoodsInMenu without the menu join: ids are checked against the goods
     * table alone, so any non-deleted status-0 goods that passes the isCanUse filter counts as
     * valid.
     */
    public void findValidGoods(Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> listFromInfos, Set<Goods> fromList,
                               HashMap<String, Set<String>> goodsMap, Set<Goods> goodsList, GoodsQueryParams.FilterState filterState) {
        Set<String> allId = new HashSet<>();
        if (listFromInfos != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : listFromInfos) allId.add(String.valueOf(info.getGoodsId()));
        }
        if (goodsMap != null) {
            for (Set<String> set : goodsMap.values()) allId.addAll(set);
        }
        if (allId.isEmpty()) return;

        HashMap<Integer, Goods> validGoodsMap = new HashMap<>();
        // 只查询商品部分，如id,goodsName,categoryId
        String sql = "SELECT id, goods_name, cat_id " +
                "FROM goods " +
                "WHERE is_deleted = 0 AND goods_status = 0 " +
                (filterState == GoodsQueryParams.FilterState.ONLY_YES ? " and isCanUse = 0 " : filterState == GoodsQueryParams.FilterState.ONLY_NO ? " and isCanUse = 1 " : " ") +
                "AND id IN (" + TextUtils.join(",", allId) + ")";
        try (Cursor cursor = mDb.rawQuery(sql, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("goods_name");
                int categoryIndex = cursor.getColumnIndex("cat_id");

                do {
                    Goods g = new Goods();
                    g.setId(cursor.getInt(idIndex));
                    g.setGoods_name(cursor.getString(nameIndex));
                    g.setCat_id(cursor.getString(categoryIndex));
                    validGoodsMap.put(g.getId(), g);
                } while (cursor.moveToNext());
            }
        }

        if (validGoodsMap.isEmpty()) return;
        if (listFromInfos != null) {
            for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo info : listFromInfos) {
                int id = Integer.parseInt(info.getGoodsId());
                if (validGoodsMap.containsKey(id)) fromList.add(validGoodsMap.get(id));
            }
        }
        if (goodsMap != null) {
            for (Map.Entry<String, Set<String>> entry : goodsMap.entrySet()) {
                for (String id : entry.getValue()) {
                    int idInt = Integer.parseInt(id);
                    if (validGoodsMap.containsKey(idInt)) goodsList.add(validGoodsMap.get(idInt));
                }
            }
        }
    }

    /**
     * Works like findValidGoodsInMenuCAG against the goods table alone: every non-deleted status-0
     * goods among goodsIds is added to fromInfos, and a null or empty list does nothing.
     */
    public void findValidGoodsCAG(Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> fromInfos, List<Integer> goodsIds) {
        if (goodsIds == null || goodsIds.isEmpty()) {
            return;
        }

        String sql = "SELECT id, goods_name, cat_id " +
                "FROM goods " +
                "WHERE is_deleted = 0 AND goods_status = 0 " +
                "AND id IN (" + TextUtils.join(",", goodsIds) + ")";
        try (Cursor cursor = mDb.rawQuery(sql, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("goods_name");
                int categoryIndex = cursor.getColumnIndex("cat_id");

                do {
                    GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo g = new GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo();
                    g.setGoodsId(String.valueOf(cursor.getInt(idIndex)));
                    g.setGoodsName(cursor.getString(nameIndex));
                    g.setCategoryId(cursor.getString(categoryIndex));
                    fromInfos.add(g);
                } while (cursor.moveToNext());
            }
        }
    }
}
