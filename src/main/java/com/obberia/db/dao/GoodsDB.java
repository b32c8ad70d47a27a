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

/**
 * DAO for the "goods" table; reads and writes go through the mDb handle inherited from BaseDB.
 */
public class GoodsDB extends BaseDB implements BaseDB.BaseDBInterface {
	public GoodsDB(Context context) {
		super(context);
	}

    /**
     * Expects a Goods and fails with ClassCastException for anything else. SQLiteDatabase.insert
     * returns the new row id, or -1 if the row could not be inserted.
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
        // Prices here are written as text, matching the String.valueOf binds in insertGoods.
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
		// These columns are written for every flavor.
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
	 * Unlike insertAData, this always writes the flavor-only columns (minSalePrice to
	 * isGoodsBack). Null strings are stored as "" rather than SQL NULL. A null argument inserts
	 * nothing and returns 0. Otherwise it returns the new row id.
	 */
	public long insertGoods(Goods obj) {
		if (obj == null) {
			return 0;
		}
		// The column list and the 84 "?" placeholders must stay in step. Each bind index below is
		// the 1-based position of its column here, e.g. 42 is goodsUnitName and 84 is box_price.
		// Adding a column means adding a placeholder and a bind with the matching index.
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
		// Prices are stored as their decimal text, e.g. 12.5 becomes "12.5".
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
		// bindString rejects a null value with an exception. A missing weigh_plu is therefore
		// stored as "" instead of aborting the insert.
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
		// Bind calls may come in any order; only the index counts. 75 and 76 are bound before 71
		// to 74 on purpose-free grounds, so check the index, not the position, when editing.
		statement.bindLong(75, obj.getExpirationDate());
		statement.bindDouble(76, obj.getTare());

		// String concatenation turns a null object into the text "null", not "". This differs from
		// the null checks on the other string columns.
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
	 * Finds live goods (is_deleted = 0 and goods_status = 0) whose code or barcode equals the
	 * search exactly, or whose mnemonic contains it. It returns an empty list when nothing
	 * matches.
	 */
	public List<Goods> selectBussGoods(String search) {
		List<Goods> list = new ArrayList<Goods>();
		try {
			// The query runs inside a transaction that is never marked successful. endTransaction
			// therefore rolls back, which leaves a read-only query unaffected.
			mDb.beginTransaction();
			StringBuilder sb = new StringBuilder();
			sb.append("select * from  goods  where ");
			sb.append("(goods_code = ?");
			sb.append(" or bar_code = ?");
			// Only the column is upper-cased, not the search value. "AB" matches a mnemonic "ab",
			// but "ab" does not match it. "%" and "_" typed by the user act as LIKE wildcards.
			sb.append(" or upper(mnemonic) like ?");
			sb.append(") AND is_deleted = 0 and goods_status = 0");
			// A null search becomes the text "null" and is matched as such.
			String searchValue = String.valueOf(search);
			Cursor cursor = mDb.rawQuery(sb.toString(),
					new String[] {searchValue, searchValue, "%" + searchValue + "%"});
			if (cursor == null) {
				return list;
			}

			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body never runs.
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

}
