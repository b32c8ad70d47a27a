/*
 * Keeps sale line items in the pos_sale_detail_temp table on top of the mDb handle inherited from
 * BaseDB, mapping SalesDetailTable objects to and from rows. Writes go through insertAData,
 * updateAData and a few single-column updates, and most reads rebuild full objects through
 * getSDTFromDB, which needs every column that a select * returns. Two report queries sum lines by
 * goods, package and refund flag over a pay_at time window. Cleanup methods delete rows by sale
 * id, by age together with the is_upload flag, or all at once.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.SalesDetailTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the Object-typed BaseDBInterface contract, so each override casts its argument, and a
 * wrong type fails with ClassCastException instead of being skipped.
 */
public class SalesDetailTableTempDB extends BaseDB
		implements BaseDB.BaseDBInterface {

	public SalesDetailTableTempDB(Context context) {
		super(context);
	}
	@Override
	public long insertAData(Object obj) {
		// Keeps -1 unless insert runs; SQLiteDatabase.insert itself returns -1 on failure or the
		// new row id on success.
		long lRet=-1;
		ContentValues values = new ContentValues();
		SalesDetailTable mDetail = null;
		mDetail = (SalesDetailTable) obj;
		values.put("sale_id", mDetail.getSale_id());
		values.put("package_id", mDetail.getPackage_id());
		values.put("goods_id", mDetail.getGoods_id());
		values.put("is_package", mDetail.is_package());
		// A promotion id that is null or the literal text "null" is stored as "0", and the
		// caller's object is changed as well, so it keeps "0" after the call.
		if(mDetail.getPromotion_id()==null || mDetail.getPromotion_id().equals("null")){
			mDetail.setPromotion_id("0");
		}
		values.put("promotion_id", mDetail.getPromotion_id());
		
		// Numeric amounts are bound as their String.valueOf text, for example 2.5 becomes "2.5",
		// and SQLite applies the column's own type affinity when storing it.
		values.put("quantity", String.valueOf(mDetail.getQuantity()));
		values.put("sale_price", String.valueOf(mDetail.getSale_price()));
		values.put("sale_price_actual", String.valueOf(mDetail.getSale_price_actual()));
		values.put("total_amount", String.valueOf(mDetail.getTotal_amount()));
		values.put("is_free_of_charge", mDetail.getIf_free_of_change());
		
		values.put("received_amount", String.valueOf(mDetail.getReceived_amount()));
		values.put("is_refund", mDetail.getIs_refund());
		values.put("is_printed", mDetail.getIs_printed());
		values.put("is_produced", mDetail.getIs_produced());
		values.put("is_served", mDetail.getIs_served());
		
		values.put("last_sync_at", mDetail.getLast_sync_at());
		// The column name parent_packag_id is spelled this way in the table too, and getSDTFromDB
		// and updateAData use the same spelling.
		values.put("parent_packag_id", mDetail.getParent_package_id());
		values.put("cashier_discount", String.valueOf(mDetail.getCashier_discount()));
		values.put("changed_price", String.valueOf(mDetail.getChanged_price()));
		values.put("remark", mDetail.getRemark());
		values.put("last_update_at", mDetail.getLast_update_at());
		
		values.put("amount", String.valueOf(mDetail.getAmount()));
		values.put("saleTable_id", mDetail.getSale_TableId());
		values.put("pay_at", mDetail.getPay_at());
		values.put("spec_price", String.valueOf(mDetail.getSpec_price()));
		values.put("standard_name", mDetail.getStandard_name());
		values.put("vipId", mDetail.getVipid());
		values.put("spec", mDetail.getSpecs());
		values.put("guideId", mDetail.getGuideId());
		values.put("pack_detail", mDetail.getPackDetail());
		values.put("cashier", mDetail.getCashier());
		values.put("memo", mDetail.getMemo());
		values.put("OrderNo", mDetail.getOrderNo());
		values.put("AutoDscTotal", mDetail.getAutoDscTotal());
		
		values.put("barCode", mDetail.getBarCode());
		values.put("goodsName", mDetail.getGoodsName());
		values.put("standard_price", mDetail.getStandardPrice());
		values.put("is_plu_good", mDetail.getIsPlu());
		values.put("plu_code", mDetail.getPluCode());
		values.put("refund_num", mDetail.getxFinalRefundNum());
		values.put("refund_amt", mDetail.getxFinalRefundAmt());
		values.put("is_weightcode",mDetail.isWeightCode());
		values.put("is_moneycode",mDetail.isMoneyCode());
		values.put("is_give_sd",mDetail.isGiveSd());
		values.put("spec_ids",mDetail.getSpecIds());
		values.put("refund_parent_id",mDetail.getRefundParentId());
		values.put("old_have_id",mDetail.getOldHaveId());
		values.put("org_pay_amt",mDetail.getOrgPayAmt());
		values.put("vip_price",mDetail.getVipPrice());
		values.put("vip2",mDetail.getVipPrice2());
		values.put("vip3",mDetail.getVipPrice3());
		values.put("vip4",mDetail.getVipPrice4());
        values.put("vip5",mDetail.getVipPrice5());
        values.put("storeType",mDetail.getStoreType());
        values.put("promotionCode", mDetail.getPromotionCode ());
        values.put("onceCardNumber", mDetail.getOnceCardNumber());
		// curr3 is written only when FlavorUtil.isHSJ() is true; otherwise the column gets its
		// table default, which getSDTFromDB then reads back through getDouble.
		if (FlavorUtil.isHSJ()) {
			values.put("curr3", mDetail.getCurr3());
		}
		lRet=mDb.insert("pos_sale_detail_temp", null, values);
		return lRet;
	}
	
	/**
	 * 按时间段汇总商品销售明细（仅保留storeType为空的记录）
	 */
	public List<SalesDetailTable> getGroupSaleDetail(long startDate,long endDate) {
		// Sums the lines whose pay_at lies between the two instants, both ends included, per
		// goods_id, package_id and is_refund, ordered by largest received total first.
		List<SalesDetailTable> salesList = null;
		Cursor cursor = null;
		try {
		// storeType and curr3 are not aggregated, so SQLite takes their values from one row of
		// each group; a group that mixes store types is then kept or dropped on that single row's
		// value.
		String sql = "SELECT goods_id, package_id,is_refund,SUM(received_amount), SUM(amount),SUM(spec_price), SUM(cashier_discount),storeType,curr3 FROM pos_sale_detail_temp Where datetime(?) <= datetime(pay_at) AND datetime(?) >= datetime(pay_at) GROUP BY goods_id ,package_id,is_refund  Order By SUM(received_amount) DESC";
			salesList = new ArrayList<SalesDetailTable>();
			// Locale.CHINA only fixes the digits and symbols, while the time zone is the device
			// default; for example, a start of 0 ms in a UTC+8 zone formats as "1970-01-01
			// 08:00:00".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String start = sdf.format(startDate);
			String end   = sdf.format(endDate);
			// If pay_at is text that datetime() cannot parse, it yields NULL and the comparison
			// never matches, so that row is silently left out of every group.
			cursor = mDb.rawQuery(sql, new String[]{start, end});
			if (cursor != null) {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// never runs and an empty list is returned.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesDetailTable detailTable = new SalesDetailTable();
					String column[] = cursor.getColumnNames();
					detailTable.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow(column[0])));
					detailTable.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow(column[1])));
					detailTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow(column[2])));
					// The sums are read as strings and parsed; a group whose summed column holds
					// only NULLs gives a null string, and parseDouble then throws
					// NullPointerException.
					detailTable.setReceived_amount(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow(column[3]))));
					// The quantity field receives SUM(amount), not the quantity column, so callers
					// read the summed amount through getQuantity.
					detailTable.setQuantity(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow(column[4]))));
					detailTable.setSpec_price(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow(column[5]))));
					detailTable.setCashier_discount(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow(column[6]))));
		            detailTable.setCurr3(cursor.getDouble(cursor.getColumnIndexOrThrow(column[8])));
					String  storeType = cursor.getString(cursor.getColumnIndexOrThrow(column[7])) ;
					// Filtering happens here rather than in SQL, so rows with a non-empty
					// storeType are still grouped and counted before being dropped from the list.
					if (BaseUtil.isNull (storeType)) {
						salesList.add (detailTable);
					}
		            cursor.moveToNext();
				}	
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}	
		}
		return salesList;
	}

	/**
	 * 按时间段汇总商品销售明细（同时按数量分组）
	 */
	public List<SalesDetailTable> getGroupSaleDetailOnKit(long startDate,long endDate) {
		// Same window and sums as getGroupSaleDetail, without curr3, storeType or its filter.
		List<SalesDetailTable> salesList = null;
		Cursor cursor = null;
		try {
			// Grouping also by amount splits one product into separate entries by per-line amount;
			// for example, two lines of amount 1 and one line of amount 2 give two entries, with
			// SUM(amount) of 2 and 2.
			String sql = "SELECT goods_id, package_id,is_refund,SUM(received_amount), SUM(amount),SUM(spec_price), SUM(cashier_discount) FROM pos_sale_detail_temp Where datetime(?) <= datetime(pay_at) AND datetime(?) >= datetime(pay_at) GROUP BY goods_id ,package_id,is_refund,amount  Order By SUM(received_amount) DESC";
			salesList = new ArrayList<SalesDetailTable>();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String start = sdf.format(startDate);
			String end   = sdf.format(endDate);
			cursor = mDb.rawQuery(sql, new String[]{start, end});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesDetailTable detailTable = new SalesDetailTable();
					String column[] = cursor.getColumnNames();
					detailTable.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow(column[0])));
					detailTable.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow(column[1])));
					detailTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow(column[2])));
					detailTable.setReceived_amount(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow(column[3]))));
					detailTable.setQuantity (Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow(column[4]))));
					detailTable.setSpec_price(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow(column[5]))));
					detailTable.setCashier_discount (Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow(column[6]))));
					salesList.add (detailTable);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return salesList;
	}

	/**
	 * Returns every line of one sale, fully mapped, in database order, or an empty list when the
	 * sale has no lines.
	 */
	public List<SalesDetailTable> selectADataBySaleId(String saleId){
		List<SalesDetailTable> salesList = null;
		Cursor cursor = null;
		try {
			String sql = "select * from pos_sale_detail_temp where sale_id = ?";

			cursor = mDb.rawQuery(sql, new String[]{saleId});

			salesList = new ArrayList<SalesDetailTable>();
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesDetailTable detailTable = getSDTFromDB(cursor);
					salesList.add(detailTable);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}	
		}
		return salesList;
	}

	@Override
	public Object selectAData(Object obj) {
		return null;
	}
	
	@Override
	public Object selectAllData() {
		// Reads the whole table with no filter, so the list grows with every stored line until one
		// of the delete methods runs.
		List<SalesDetailTable> salesList = null;
		Cursor cursor = null;
		try {
			String sql = "select * from pos_sale_detail_temp ";
			cursor = mDb.rawQuery(sql, new String[]{});
			salesList = new ArrayList<SalesDetailTable>();
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesDetailTable detailTable = getSDTFromDB(cursor);
					salesList.add(detailTable);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}	
		}
		return salesList;
	}

	/**
	 * 获取销售详单对象
	 * @param cursor
	 * @return
	 */
	private SalesDetailTable getSDTFromDB(Cursor cursor){
		// Each lookup uses getColumnIndexOrThrow, so a cursor missing any of these columns, such
		// as one from a narrower SELECT, throws IllegalArgumentException; the callers pass only
		// select * cursors.
		SalesDetailTable detailTable = new SalesDetailTable();
		// The numeric id is turned into a String because setID takes text, and updateAData binds
		// that same text in its where clause.
		detailTable.setID(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("id"))));
		detailTable.setSale_id(cursor.getString(cursor.getColumnIndexOrThrow("sale_id")));
		detailTable.setPackage_id(cursor.getString(cursor.getColumnIndexOrThrow("package_id")));
		detailTable.setGoods_id(cursor.getInt(cursor.getColumnIndexOrThrow("goods_id")));
		detailTable.setIs_package(cursor.getInt(cursor.getColumnIndexOrThrow("is_package")));
		detailTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
		detailTable.setQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("quantity")));
		detailTable.setSale_price(cursor.getDouble(cursor.getColumnIndexOrThrow("sale_price")));
		detailTable.setSale_price_actual(cursor.getDouble(cursor.getColumnIndexOrThrow("sale_price_actual")));
		detailTable.setIf_free_of_change(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
		detailTable.setTotal_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount")));
		detailTable.setReceived_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("received_amount")));
		detailTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
		detailTable.setIs_printed(cursor.getInt(cursor.getColumnIndexOrThrow("is_printed")));
		detailTable.setIs_produced(cursor.getInt(cursor.getColumnIndexOrThrow("is_produced")));
		detailTable.setIs_served(cursor.getInt(cursor.getColumnIndexOrThrow("is_served")));
		detailTable.setParent_package_id(cursor.getString(cursor.getColumnIndexOrThrow("parent_packag_id")));
		detailTable.setCashier_discount(cursor.getDouble(cursor.getColumnIndexOrThrow("cashier_discount")));
		detailTable.setCurr3(cursor.getDouble(cursor.getColumnIndexOrThrow("curr3")));
		detailTable.setChanged_price(cursor.getDouble(cursor.getColumnIndexOrThrow("changed_price")));
		detailTable.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
		detailTable.setAmount (cursor.getDouble(cursor.getColumnIndexOrThrow("amount")));
		detailTable.setLast_update_at (cursor.getLong(cursor.getColumnIndexOrThrow("last_update_at")));
		detailTable.setSale_TableId(cursor.getLong(cursor.getColumnIndexOrThrow("saleTable_id")));
		detailTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
		detailTable.setOrderNo(cursor.getString(cursor.getColumnIndexOrThrow("OrderNo")));
		detailTable.setAutoDscTotal(cursor.getDouble(cursor.getColumnIndexOrThrow("AutoDscTotal")));
		detailTable.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
		detailTable.setSpec_price(cursor.getDouble(cursor.getColumnIndexOrThrow("spec_price")));
		detailTable.setStandard_name(cursor.getString(cursor.getColumnIndexOrThrow("standard_name")));
		detailTable.setVipid(cursor.getLong(cursor.getColumnIndexOrThrow("vipId")));
		detailTable.setSpecs(cursor.getString(cursor.getColumnIndexOrThrow("spec")));
		//导购员
		detailTable.setGuideId(cursor.getInt(cursor.getColumnIndexOrThrow("guideId")));
		detailTable.setPackDetail(cursor.getString(cursor.getColumnIndexOrThrow("pack_detail")));
		detailTable.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
		detailTable.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
		detailTable.setGoodsName(cursor.getString(cursor.getColumnIndexOrThrow("goodsName")));
		detailTable.setBarCode(cursor.getString(cursor.getColumnIndexOrThrow("barCode")));
		detailTable.setStandardPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("standard_price")));
		detailTable.setIsPlu(cursor.getInt(cursor.getColumnIndexOrThrow("is_plu_good")));
		detailTable.setPluCode(cursor.getString(cursor.getColumnIndexOrThrow("plu_code")));
		detailTable.setxFinalRefundNum (cursor.getDouble(cursor.getColumnIndexOrThrow("refund_num")));
		detailTable.setxFinalRefundAmt (cursor.getDouble(cursor.getColumnIndexOrThrow("refund_amt")));
		// The three flags are true only for a stored 1; any other value, including 0 or 2, maps to
		// false.
		detailTable.setMoneyCode (cursor.getInt (cursor.getColumnIndexOrThrow("is_moneycode")) == 1);
		detailTable.setWeightCode (cursor.getInt (cursor.getColumnIndexOrThrow("is_weightcode")) == 1);
		detailTable.setGiveSd (cursor.getInt (cursor.getColumnIndexOrThrow("is_give_sd")) == 1);
		detailTable.setSpecIds(cursor.getString(cursor.getColumnIndexOrThrow("spec_ids")));
		detailTable.setRefundParentId(cursor.getInt(cursor.getColumnIndexOrThrow("refund_parent_id")));
		detailTable.setOldHaveId(cursor.getInt(cursor.getColumnIndexOrThrow("old_have_id")));
		detailTable.setOrgPayAmt(cursor.getDouble(cursor.getColumnIndexOrThrow("org_pay_amt")));
		detailTable.setVipPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("vip_price")));
		detailTable.setVipPrice2(cursor.getDouble(cursor.getColumnIndexOrThrow("vip2")));
		detailTable.setVipPrice3(cursor.getDouble(cursor.getColumnIndexOrThrow("vip3")));
		detailTable.setVipPrice4(cursor.getDouble(cursor.getColumnIndexOrThrow("vip4")));
		detailTable.setVipPrice5(cursor.getDouble(cursor.getColumnIndexOrThrow("vip5")));
		detailTable.setStoreType(cursor.getString(cursor.getColumnIndexOrThrow("storeType")));
        detailTable.setPromotionCode(cursor.getString(cursor.getColumnIndexOrThrow("promotionCode")));
        detailTable.setOnceCardNumber(cursor.getInt(cursor.getColumnIndexOrThrow("onceCardNumber")));
		return detailTable;
	}

	/**
	 * Runs the same query as selectADataBySaleId and returns an equivalent fully mapped list.
	 */
	public List<SalesDetailTable> getListSaleDetailTableByCode(String SaleCode) {
		List<SalesDetailTable> salesList = null;
		Cursor cursor = null;
		try {
			salesList = new ArrayList<SalesDetailTable>();
			cursor = mDb.rawQuery("select * from pos_sale_detail_temp  where sale_id = ? ",
					new String[]{SaleCode});

			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesDetailTable detailTable = getSDTFromDB(cursor);
					salesList.add(detailTable);
					cursor.moveToNext();
				}	
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return salesList;
	}
	
	public boolean updateIsUoload(int isUpload, String saleId) {
		// The int flag is bound as its decimal text, and the method returns true whenever execSQL
		// does not throw, whatever the number of rows matched.
		mDb.execSQL("update pos_sale_detail_temp set  is_upload=?  where sale_id=?", new String[]{isUpload+"",saleId});
		return true;
	}

	/**
	 * 判断是否存在退款
	 *
	 * @param SaleCode
	 * @return
	 */
	public boolean isExistRefund(String SaleCode) {
		// A sale counts as refunded when any of its lines has refund_num or refund_amt above zero,
		// as written by updateRefundInfo.
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery("select id from pos_sale_detail_temp  where sale_id = ? and (refund_num > 0 or refund_amt > 0)",
					new String[]{SaleCode});

			if (cursor == null) {
				return false;
			}
			// Only the row count is needed, so the query selects id alone and the rows are never
			// read.
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public boolean updateAData(Object obj) {
		open();
		SalesDetailTable mDetail =(SalesDetailTable) obj;
		// The order of this array must match the order of the placeholders in the SET clause
		// below: 32 column values followed by the id for the where clause; adding or moving a
		// column in one place only shifts every later value into the wrong column.
		Object[] parms = new Object[]{mDetail.getVipid(),
									  mDetail.getPackage_id() , 
									  mDetail.getGoods_id(), 
									  mDetail.getIs_package() , 
									  mDetail.getPromotion_id(),
									  
									  String.valueOf(mDetail.getQuantity()) , 
									  String.valueOf(mDetail.getSale_price()), 
									  String.valueOf(mDetail.getSale_price_actual()),
									  String.valueOf(mDetail.getTotal_amount()), 
									  mDetail.getIf_free_of_change(), 
									  
									  String.valueOf(mDetail.getReceived_amount()), 
									  mDetail.getIs_refund(), 
									  mDetail.getIs_printed(), 
									  mDetail.getIs_produced(), 
									  mDetail.getIs_served(), 
									  
									  mDetail.getLast_sync_at() , 
									  mDetail.getParent_package_id(), 
									  String.valueOf(mDetail.getCashier_discount()), 
									  String.valueOf(mDetail.getChanged_price()), 
									  mDetail.getRemark(),
									  
									  mDetail.getLast_update_at(),
									  mDetail.getPay_at(),
									  String.valueOf(mDetail.getSpec_price()),
									  mDetail.getStandard_name(),
									  mDetail.getSpecs(),
									  mDetail.getGuideId(),
									  mDetail.getPackDetail(),
									  mDetail.getMemo(),
									  mDetail.getCashier(),
									  mDetail.getStoreType(),
									  mDetail.getCurr3(),
									  mDetail.getOnceCardNumber(),
									  mDetail.getID()
									};
		// Only the listed columns change; sale_id, barCode, goodsName, the VIP prices, the refund
		// columns and other fields are kept as they are in the row.
		mDb.execSQL("update pos_sale_detail_temp set "
				+ "vipId =?,"
				+ "package_id =?, "
				+ "goods_id =?, "
				+ "is_package=?, "
				+ "promotion_id=?, "
				+ "quantity=?, "
				+ "sale_price=?, "
				+ "sale_price_actual=?, "
				+ "total_amount=?, "
				+ "is_free_of_charge=?, "
				+ "received_amount=?, "
				+ "is_refund=?, "
				+ "is_printed=?, "
				+ "is_produced=?, "
				+ "is_served=?, "
				+ "last_sync_at=?, "
				+ "parent_packag_id=?, "
				+ "cashier_discount=?, "
				+ "changed_price=?, "
				+ "remark=?,  "
				+ "last_update_at=? ,"
				+ "pay_at = ?,"
				+ "spec_price = ?,"
				+ "standard_name = ?,"
				+ "spec = ?,"
				+ "guideId = ?,"
				+ "pack_detail = ?,"
				+ "memo = ?,"
				+ "cashier = ?,"
				+ "storeType = ?,"
				+ "curr3 = ?,"
				+ "onceCardNumber = ? "
				+ "where id =?",
				parms);
		// Returns true regardless of how many rows matched the id, since execSQL reports no count
		// and throws only on SQL errors.
		return true;
	}

	@Override
	public boolean deleteAData(Object obj) {
		// The argument is treated as a sale id, not a line id, so every line of that sale is
		// deleted.
		String SaleCode = (String)obj;
		Object[] parms = new Object[]{SaleCode};
		mDb.execSQL("delete from pos_sale_detail_temp where sale_id =?", parms);
		return true;
	}
	public List<SalesDetailTable>selectSaleData(String sql)
	{
		open();
		// The argument is bound as sale_id; lines with is_refund equal to 1 are left out, and so
		// are lines with NULL is_refund, because NULL != 1 is not true in SQL.
		Cursor cursor=mDb.rawQuery("select * from pos_sale_detail_temp where sale_id = ? and is_refund!=1", new String[]{sql});
		List<SalesDetailTable>sd=new ArrayList<SalesDetailTable>();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SalesDetailTable detailTable = getSDTFromDB(cursor);
				sd.add(detailTable);
				cursor.moveToNext();
			}
			cursor.close();
		}
		// The cursor is closed above before this call, and the list is built before it, so the
		// returned objects do not depend on the database staying open.
		closeclose();
		return sd;
	}
	public void delete() {
		// Removes uploaded lines (is_upload = 1) whose pay_at date is more than two months before
		// today, where SQLite's 'now' is in UTC; lines not marked as uploaded are kept, however
		// old.
		int num =mDb.delete("pos_sale_detail_temp","date(pay_at)<date('now','-2 months') and is_upload=?",new String[]{"1"});
		LogUtil.I("saledetail删除的行数："+num);
	}

    public void deleteByTime(String amont, String unit) {
        // The two arguments become an SQLite date modifier; for example, "3" and "days" give
        // date('now','-3 days'), and unit must be a word SQLite accepts, such as days, months or
        // years.
        int num =mDb.delete("pos_sale_detail_temp",String.format("date(pay_at)<date('now','-%s %s') and is_upload=?", amont, unit),new String[]{"1"});
        LogUtil.I("saledetail删除的行数："+num);
    }

	/**
	 * 删除单个销售的明细
	 *
	 * @param saleCode
	 */
	public void deleteBySaleCode(String saleCode) {
		LogUtil.I("saledetail SaleCode 交易号:" + saleCode);
		// Does the same as deleteAData, but also logs the sale id and the number of rows removed.
		int num = mDb.delete("pos_sale_detail_temp", "sale_id=?", new String[]{saleCode});
		LogUtil.I("saledetail删除的行数：" + num);
	}

	/**
	 * 删除所有数据
	 */
	public void deleteAll() {
		// Deletes every row with an id above zero and logs the count; the delete call needs a
		// where clause here only for the log of affected rows.
		int num = mDb.delete("pos_sale_detail_temp","id > ?", new String[] {"0"});
		LogUtil.I("pos_sale_detail_temp删除行数:" + num);
	}

	public void updateRefundInfo(double refundAmt, double refundNum, String id) {
		String sql = "update pos_sale_detail_temp set refund_num=? ,refund_amt = ? where id=?";
		// The binding order follows the SET clause, so refundNum goes to refund_num and refundAmt
		// to refund_amt even though the parameters arrive in the other order.
		mDb.execSQL(sql, new String[]{String.valueOf(refundNum), String.valueOf(refundAmt), id});
	}

	@Override
	public boolean checkCode(String code) {
		return false;
	}
}
