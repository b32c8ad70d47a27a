/*
 * Stores and reads sale records in the SQLite table pos_sale_temp_new through the inherited mDb
 * handle, mapping each row to and from a SalesTable object. insertAData writes a record,
 * updateAData and the narrow update methods change columns of the row matched by sale_code, and
 * every row-returning query passes each cursor row through generateST, so that method must list
 * every column the queries can return. Several queries filter on pay_at using SQLite datetime()
 * comparisons against times formatted as "yyyy-MM-dd HH:mm:ss". Deletes remove rows by sale code,
 * by age of pay_at combined with is_upload, or remove all rows.
 */
package com.obberia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obberia.db.entity.SalesTable;
import com.obberia.library.helper.LogUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each method opens and closes its own cursor in a finally block, so no cursor outlives a call and
 * the class holds no state of its own besides what BaseDB provides.
 */
public class SalesTableTempDB extends BaseDB implements BaseDB.BaseDBInterface {
	public SalesTableTempDB(Context context) {
		super(context);
	}
	/**
	 * Copies every field of a SalesTable into one new row and returns the row id from
	 * SQLiteDatabase.insert, which is -1 when the insert fails. The argument must be a SalesTable,
	 * or the cast throws ClassCastException.
	 */
	@Override
	public long insertAData(Object obj) {
		SalesTable salesTable = (SalesTable) obj;
		ContentValues values = new ContentValues();
		values.put("sale_code", salesTable.getSale_code());
		values.put("sale_mode", salesTable.getSale_mode());
		// A null table id or the literal text "null" is stored as an empty string; the passed
		// object is changed too, so the caller sees the new value afterwards.
		if(salesTable.getTable_id()==null || salesTable.getTable_id().equals("null")){
			salesTable.setTable_id("");
		}
		values.put("table_id", salesTable.getTable_id());
		values.put("table_name",salesTable.getTableName());

		values.put("people", salesTable.getPeople());
		
		values.put("pos_code", salesTable.getPos_code());
		
		values.put("total_amount", salesTable.getTotal_amount()+"");
		values.put("discount_amount", salesTable.getDiscount_amount()+"");
		values.put("give_amount", salesTable.getGive_amount()+"");
		values.put("trunc_amount", salesTable.getTrunc_amount()+"");
		values.put("is_free_of_charge", salesTable.getIs_free_of_charge());
		values.put("change_amount", salesTable.getChange_amount()+"");
		values.put("service_fee", salesTable.getService_fee()+"");
		values.put("received_amount", salesTable.getReceived_amount()+"");
		
		values.put("order_attendant", salesTable.getOrder_attendant());
		values.put("service_attendant", salesTable.getService_attendant());
		values.put("table_open_at", salesTable.getTable_open_at());
		values.put("open_attendant", salesTable.getOpen_attendant());
		values.put("cashier", salesTable.getCashier());
		
		values.put("pay_at", salesTable.getPay_at());
		// A missing promotion id, or the text "null", becomes "0" both in the row and in the
		// caller's object.
		if(salesTable.getPromotion_id() == null || salesTable.getPromotion_id().equals("null")){
			salesTable.setPromotion_id("0");
		}
		values.put("promotion_id", salesTable.getPromotion_id());
		values.put("is_refund", salesTable.getIs_refund());
		values.put("allinpay_json", salesTable.getAllinpayJson());
		
		values.put("last_sync_at", salesTable.getLast_sync_at());
		values.put("pos_salecol", salesTable.getPos_salecol());

		values.put("order_status", salesTable.getOrder_status());
		values.put("delivery_status", salesTable.getDelivery_status());
		values.put("last_update_at", salesTable.getLast_update_at());
		// New rows always start with is_deleted = 0 whatever the object holds; is_upload is not
		// set here, so it takes the column's default.
		values.put("is_deleted", 0);
		values.put("vip_id", salesTable.getVipId());
		values.put("refund_status", salesTable.getRefundStatus());
		values.put("mark", salesTable.getMark());
		values.put("guideId", salesTable.getGuideId());
		values.put("guideName", salesTable.getGuideName());
		values.put("oldSale_code", salesTable.getOldSale_code());

		values.put("is_upload_zs", salesTable.getIs_upload_zs());
		values.put("member_name", salesTable.getMember_name());
		values.put("member_card_no", salesTable.getMember_card_no());
		values.put("member_phone", salesTable.getMember_phone());
		values.put("cit_memo", salesTable.getCIT_MEMO());
		values.put("cit_status", salesTable.getCIT_Status());
		values.put("is_cit", salesTable.getIs_cit());
		values.put("bl_phone",salesTable.getBlPhone());
		

		// The score and amount values are stored as text built by string concatenation, e.g. 12.5
		// becomes "12.5" and 3.0 becomes "3.0"; generateST parses them back.
		values.put("addScore",salesTable.getAddScore()+"");
		values.put("costScore",salesTable.getCostScore()+"");
		values.put("remainScore",salesTable.getRemainScore()+"");
		values.put("longAmount",salesTable.getLongAmount()+"");
		values.put("pay_vipid", salesTable.getPayVipId()+"");

		values.put("input_table_code",salesTable.getInputTableCode());

		values.put("storeType",salesTable.getStoreType());
		values.put("reason_refund",salesTable.getRefundReason());
		values.put("member_balance",salesTable.getMember_balance());
		values.put("receipt_str",salesTable.getReceiptTypeMode());

		return mDb.insert("pos_sale_temp_new ", null, values);
	}
	/**
	 * Builds a SalesTable from the cursor's current row without moving the cursor.
	 * getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the result,
	 * so callers must select * rather than a subset. last_update_at and is_deleted are written by
	 * the insert and update methods but are not copied into the object here.
	 */
	private SalesTable generateST(Cursor cursor){
		SalesTable salesTable = new SalesTable();

		salesTable.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		salesTable.setSale_code(cursor.getString(cursor.getColumnIndexOrThrow("sale_code")));
		salesTable.setSale_mode(cursor.getInt(cursor.getColumnIndexOrThrow("sale_mode")));
		salesTable.setTable_id(cursor.getString(cursor.getColumnIndexOrThrow("table_id")));
		
		salesTable.setPeople(cursor.getInt(cursor.getColumnIndexOrThrow("people")));
		
		salesTable.setPos_code(cursor.getString(cursor.getColumnIndexOrThrow("pos_code")));
		
		salesTable.setTotal_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("total_amount")));
		salesTable.setDiscount_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("discount_amount")));
		salesTable.setGive_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("give_amount")));
		salesTable.setTrunc_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("trunc_amount")));
		salesTable.setIs_free_of_charge(cursor.getInt(cursor.getColumnIndexOrThrow("is_free_of_charge")));
		salesTable.setChange_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("change_amount")));
		salesTable.setService_fee(cursor.getDouble(cursor.getColumnIndexOrThrow("service_fee")));
		salesTable.setReceived_amount(cursor.getDouble(cursor.getColumnIndexOrThrow("received_amount")));
		
		salesTable.setOrder_attendant(cursor.getString(cursor.getColumnIndexOrThrow("order_attendant")));
		salesTable.setService_attendant(cursor.getString(cursor.getColumnIndexOrThrow("service_attendant")));
		salesTable.setTable_open_at(cursor.getLong(cursor.getColumnIndexOrThrow("table_open_at")));
		salesTable.setOpen_attendant(cursor.getString(cursor.getColumnIndexOrThrow("open_attendant")));
		salesTable.setCashier(cursor.getString(cursor.getColumnIndexOrThrow("cashier")));
		
		salesTable.setPay_at(cursor.getString(cursor.getColumnIndexOrThrow("pay_at")));
		salesTable.setPromotion_id(cursor.getString(cursor.getColumnIndexOrThrow("promotion_id")));
		salesTable.setAllinpayJson(cursor.getString(cursor.getColumnIndexOrThrow("allinpay_json")));
		salesTable.setIs_refund(cursor.getInt(cursor.getColumnIndexOrThrow("is_refund")));
		salesTable.setLast_sync_at(cursor.getInt(cursor.getColumnIndexOrThrow("last_sync_at")));
		salesTable.setPos_salecol(cursor.getString(cursor.getColumnIndexOrThrow("pos_salecol")));
		salesTable.setIs_upload(cursor.getInt(cursor.getColumnIndexOrThrow("is_upload")));
		salesTable.setVipId(cursor.getString(cursor.getColumnIndexOrThrow("vip_id")));
		salesTable.setRefundStatus(cursor.getInt(cursor.getColumnIndexOrThrow("refund_status")));
		salesTable.setMark(cursor.getString(cursor.getColumnIndexOrThrow("mark")));
		salesTable.setGuideId(cursor.getInt(cursor.getColumnIndexOrThrow("guideId")));
		salesTable.setGuideName(cursor.getString(cursor.getColumnIndexOrThrow("guideName")));
		salesTable.setOldSale_code(cursor.getString(cursor.getColumnIndexOrThrow("oldSale_code")));
		salesTable.setIs_upload_zs(cursor.getInt(cursor.getColumnIndexOrThrow("is_upload_zs")));
		salesTable.setMember_name(cursor.getString(cursor.getColumnIndexOrThrow("member_name")));
		salesTable.setMember_card_no(cursor.getString(cursor.getColumnIndexOrThrow("member_card_no")));
		salesTable.setMember_phone(cursor.getString(cursor.getColumnIndexOrThrow("member_phone")));
		salesTable.setCIT_MEMO(cursor.getString(cursor.getColumnIndexOrThrow("cit_memo")));
		salesTable.setCIT_Status(cursor.getInt(cursor.getColumnIndexOrThrow("cit_status")));
		salesTable.setIs_cit(cursor.getInt(cursor.getColumnIndexOrThrow("is_cit")));
		salesTable.setBlPhone(cursor.getString(cursor.getColumnIndexOrThrow("bl_phone")));
		salesTable.setLongAmount(cursor.getString(cursor.getColumnIndexOrThrow("longAmount")));

		// Text score columns become doubles: a value that BaseUtil.isNull accepts gives 0,
		// otherwise Double.parseDouble is applied, so "7.5" gives 7.5 and any non-numeric text
		// throws NumberFormatException.
		String addScoreStr = cursor.getString(cursor.getColumnIndexOrThrow("addScore"));
		salesTable.setAddScore((BaseUtil.isNull(addScoreStr))?0:Double.parseDouble(addScoreStr));
		String costScoreStr = cursor.getString(cursor.getColumnIndexOrThrow("costScore"));
		salesTable.setCostScore((BaseUtil.isNull(costScoreStr))?0:Double.parseDouble(costScoreStr));
		String remainScoreStr = cursor.getString(cursor.getColumnIndexOrThrow("remainScore"));
		salesTable.setRemainScore((!BaseUtil.isNull(remainScoreStr))?Double.parseDouble(remainScoreStr):0);
		salesTable.setPayVipId(cursor.getLong(cursor.getColumnIndexOrThrow("pay_vipid")));
		salesTable.setTableName(cursor.getString(cursor.getColumnIndexOrThrow("table_name")));
		salesTable.setInputTableCode(cursor.getString(cursor.getColumnIndexOrThrow("input_table_code")));
		salesTable.setStoreType(cursor.getString(cursor.getColumnIndexOrThrow("storeType")));
		salesTable.setRefundReason(cursor.getString(cursor.getColumnIndexOrThrow("reason_refund")));
		salesTable.setMember_balance(cursor.getDouble(cursor.getColumnIndexOrThrow("member_balance")));
		salesTable.setReceiptTypeMode(cursor.getInt(cursor.getColumnIndexOrThrow("receipt_str")));
		return salesTable;
	}

	@Override
	public boolean checkCode(String code) {
		return false;
	}

	/**
	 * Looks up a sale by sale_code and returns null when no row matches.
	 */
	public SalesTable selectADataByCode(String cityCode) {
		Cursor cursor = null;
		SalesTable table = null;
		try {
			cursor = mDb.rawQuery("select * from pos_sale_temp_new  where sale_code=? ", new String[] { cityCode });
			if (cursor != null) {
				cursor.moveToFirst();
				// Every matching row is mapped in turn and each overwrites the previous one, so
				// with duplicate sale codes the last row the cursor returns is kept.
				while (!cursor.isAfterLast()) {
					table = generateST(cursor);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return table;
	}
	/**
	 * Overwrites only the three score columns of the row with this sale code, storing them as
	 * text; e.g. (12.0, 5.0, 107.0) writes "12.0", "5.0" and "107.0". It returns true whether or
	 * not a row matched.
	 */
	public boolean updateASale(String saleCode,double add,double cost,double remain){
		String[] args = new String[] {
				add + "",
				cost + "",
				remain + "",

				saleCode};
		mDb.execSQL("update pos_sale_temp_new  set addScore = ?, costScore = ?, remainScore = ? where sale_code = ?",
				args);

		return true;
	}
	@Override
	public Object selectAData(Object obj) {
		return null;
	}

	/**
	 * Reads every row of pos_sale, not pos_sale_temp_new, into a list, which is empty rather than
	 * null when there are no rows.
	 */
	@Override
	public Object selectAllData() {
		Cursor cursor = null;
		List<SalesTable> datas = null;
		try {
			datas = new ArrayList<SalesTable>();
			// generateST runs on each row, so this table must have every column that method reads.
			cursor = mDb.rawQuery("select * from pos_sale", new String[] {});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesTable salesTable = generateST(cursor);
					datas.add(salesTable);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return datas;
	}
	/**
	 * Returns the row with the highest id, or null when the table is empty; the loop runs at most
	 * once because of limit 1.
	 */
	public SalesTable selectLastData(){
		Cursor cursor = null;
		SalesTable data = null;
		try {
			cursor = mDb.rawQuery("select * from pos_sale_temp_new  order by id DESC limit 1", new String[] {});

			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesTable salesTable = generateST(cursor);
					data = salesTable;
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Rewrites the columns named in the SQL for the row whose sale_code equals the object's sale
	 * code and always returns true. Columns not listed, such as table_name, people, vip_id,
	 * addScore, pay_vipid and receipt_str, keep their stored values.
	 */
	@Override
	public boolean updateAData(Object obj) {
		SalesTable table = (SalesTable)obj;
		// The array order must match the placeholders in the SQL exactly, with sale code last for
		// the where clause; inserting a column in one without the other shifts every later value
		// into the wrong column.
		Object[] args = new Object[] { table.getMark(),table.getRefundStatus(),
				table.getSale_mode(), table.getTable_id(),
				table.getPos_code(), table.getTotal_amount() + "",
				table.getDiscount_amount() + "", table.getGive_amount()
						+ "", table.getTrunc_amount() + "",
				table.getIs_free_of_charge(),
				table.getChange_amount() + "", table.getService_fee() + "",
				table.getReceived_amount() + "",
				table.getService_attendant(), table.getOrder_attendant(),
				table.getTable_open_at(), table.getOpen_attendant(),
				table.getCashier(), table.getPay_at(),
				table.getPromotion_id(), table.getIs_refund(),
				table.getLast_sync_at(), table.getPos_salecol(),
				table.getLast_update_at(), table.getIs_upload(),
				table.getIs_deleted(),
				table.getGuideId(),table.getGuideName(),
				table.getOldSale_code(),table.getIs_upload_zs(),
				table.getMember_name(),table.getMember_card_no(),
				table.getMember_phone(),table.getCIT_MEMO(),table.getCIT_Status(),table.getIs_cit(),
				table.getLongAmount(),table.getStoreType(),table.getMember_balance(),
				table.getSale_code()};
		mDb.execSQL(
				"update pos_sale_temp_new  set mark=?,refund_status=?, sale_mode=?,  table_id=?,  pos_code=?, total_amount=?, discount_amount=?, give_amount=?"
						+ ", trunc_amount=?, is_free_of_charge=?, change_amount=? , service_fee=?, received_amount=? "
						+ " , service_attendant=?, order_attendant=? , table_open_at=? , open_attendant=? , cashier=? , pay_at=? , promotion_id=? "
						+ ", is_refund=? , last_sync_at=? , pos_salecol=? , last_update_at=?,is_upload=?,is_deleted= ?,guideId= ?,guideName=?," +
						"oldSale_code =?,is_upload_zs=?,member_name = ?,member_card_no = ?,member_phone = ?," +
						"cit_memo = ?,cit_status = ?,is_cit = ?,longAmount = ?,storeType=?,member_balance = ?" +
						" where sale_code =?",
				args);
		return true;
	}

	/**
	 * The argument must be a sale code String; all rows with that code are removed and true is
	 * returned even if none existed.
	 */
	@Override
	public boolean deleteAData(Object obj) {
		String cityId = ((String) obj);
		mDb.execSQL("delete from pos_sale_temp_new  where sale_code =?",
				new String[] { cityId });
		return true;
	}
	/**
	 * The second parameter is used directly as the row offset, not multiplied by the page size, so
	 * with mPageSize 20 the caller passes 0, 20, 40 to get the first three pages of the newest
	 * rows by id.
	 */
	public List<SalesTable> selectPageData(int mPageSize,int currentPage){
		Cursor cursor = null;
		List<SalesTable> salesList = null;
		try {
			salesList = new ArrayList<SalesTable>();
			cursor = mDb.rawQuery("select * from pos_sale_temp_new  order by id desc limit ? offset ?", new String[] {mPageSize+"",currentPage+""});
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesTable salesTable = generateST(cursor);
					salesList.add(salesTable);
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
	 * Reports whether any row with is_upload = 0 has a pay_at in the closed range from the first
	 * argument to the second argument, both epoch milliseconds.
	 */
	public boolean isHaveUnuploadSale(long to,long from){
		Cursor cursor = null;
		boolean ischeck = false;

		try {
			// SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds, giving
			// text such as "2000-01-01 08:00:00" that SQLite datetime() can parse; pay_at must
			// also be in a form datetime() understands, or it yields NULL and the row never
			// matches.
			String toTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(to);
			String fromTime =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(from);
			cursor = mDb.rawQuery("select sale_code from pos_sale_temp_new  Where " +
							"datetime(?) <= datetime(pay_at)"+
							" AND datetime(?) >= datetime(pay_at) AND is_upload = 0",
					new String[]{toTime,fromTime});
			// Only the row count is needed, so no row is mapped; the first placeholder is the
			// lower bound and the second the upper bound.
			if(cursor.getCount()>0){
				ischeck = true;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ischeck;
	}
	/**
	 * Returns rows whose pay_at lies between the first and second times, both inclusive, newest
	 * pay_at first.
	 */
	public List<SalesTable> selectAllDataOrderByTime(long to,long from) {

		Cursor cursor = null;
		List<SalesTable> salesList = null;
		try {
			String toTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(to);
			String fromTime =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(from);
			cursor = mDb.rawQuery("select * from pos_sale_temp_new  Where " +
							"datetime(?) <= datetime(pay_at)"+
							" AND datetime(?) >= datetime(pay_at) order by pay_at DESC",
					new String[]{toTime,fromTime});
			salesList = new ArrayList<>();
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesTable salesTable = generateST(cursor);
					// Rows are filtered after loading: only those whose storeType BaseUtil.isNull
					// accepts are kept, so every matching row is still read and mapped.
					if(BaseUtil.isNull(salesTable.getStoreType())) {
						salesList.add(salesTable);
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
	 * Returns the newest row by id, or null when the query yields no row.
	 */
	public SalesTable getLastSTData(){
		SalesTable salesTable = null;
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery("select * from pos_sale_temp_new  order by id DESC limit 1", null);
			if (cursor == null) {
				return null;
			}
			cursor.moveToFirst();
			int resultCount = cursor.getCount();
			// With limit 1 the count is 0 or 1; a count of 0 means an empty table and returns null
			// before generateST would read from an invalid position.
			if (resultCount != 1) {
				return null;
			}
			salesTable = generateST(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return salesTable;
	}
	/**
	 * Walks all rows from highest id down and returns the first whose storeType BaseUtil.isNull
	 * accepts, or null if none qualifies; every row is loaded before the choice is made.
	 */
	public SalesTable getLastSTDataA(){
		List<SalesTable> salesList = new ArrayList<SalesTable>();
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery("select * from pos_sale_temp_new  order by id DESC", null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SalesTable st = generateST(cursor);
					if(BaseUtil.isNull(st.getStoreType())){
						salesList.add(st);
					}
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if(salesList.isEmpty()){
				return null;
		}else{
			return salesList.get(0);
		}
	}
    /**
     * Maps the two flags to "1" or "0" and returns rows with exactly those is_upload and is_refund
     * values, newest pay_at first; e.g. (false, false) selects rows not uploaded and not refunded.
     */
    public List<SalesTable> queryByFactor(boolean isUpload,boolean isRefund) {
        Cursor cursor = null;
        List<SalesTable> salesList = null;
        try {
            cursor = mDb.rawQuery("select * from pos_sale_temp_new  Where is_upload = ? AND is_refund = ? order by pay_at DESC",
                    new String[]{isUpload == true?"1":"0",isRefund == true?"1":"0"});
            salesList = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    salesList.add(generateST(cursor));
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
	 * 按支付时间查询未退款的CIT订单
	 */
	public List<SalesTable> selectCITDataOrderByTime(long to,long from) {

		Cursor cursor = null;
		List<SalesTable> salesList = null;
		try {
			// This formatter uses the device's default locale, unlike the other time queries here;
			// the range is inclusive at both ends, the first argument being the lower bound.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String toTime = format.format(to);
			String fromTime = format.format(from);
			cursor = mDb.rawQuery("select * from pos_sale_temp_new  Where " +
							"datetime(?) <= datetime(pay_at)"+
							" AND datetime(?) >= datetime(pay_at) AND is_cit = 1 AND is_refund = 0 order by pay_at DESC",
					new String[]{toTime,fromTime});
			salesList = new ArrayList<>();
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					salesList.add(generateST(cursor));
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
	 * Returns only the sale codes of rows with is_upload = 0, read from column 0 of the cursor.
	 */
	public List<String> selectSaleTableNoUpload() {

		Cursor cursor = null;
		List<String> salesList = null;
		try {
			// For the flavor FlavorUtil.isHSJ reports, rows are further limited to a pay_at
			// between the dates DateUtil.getOldDate returns for 60 and for 0, both inclusive;
			// other flavors get every unuploaded row.
			if(FlavorUtil.isHSJ()){
				String date60 = DateUtil.getOldDate(60);
				String date = DateUtil.getOldDate(0);
				cursor = mDb.rawQuery("select sale_code from pos_sale_temp_new  where is_upload = 0 and datetime(?) <= datetime(pay_at)" +
								" AND datetime(?) >= datetime(pay_at)",
						new String[] {date60,date});
			}else{
				cursor = mDb.rawQuery("select sale_code from pos_sale_temp_new  where is_upload = 0 ", new String[] {});
			}

			salesList = new ArrayList<String>();
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					salesList.add(cursor.getString(0));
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
	 * 查询某桌台两天内未删除的销售单
	 */
	public List<SalesTable> selectAllSDataByTableID(int CITTableID) {

		Cursor cursor = null;
		List<SalesTable> salesList = null;
		try {
			// The cutoff is the SntpTimeManager time minus 172,800,000 ms (2 × 24 × 60 × 60 ×
			// 1000), and rows must have a pay_at strictly after it; the int id is sent as text to
			// compare with table_id.
			long day2MillSec = SntpTimeManager.getInstance().getSystemTime()-2*24*60*60*1000L;
			String day2Time =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(day2MillSec);
			cursor = mDb.rawQuery("select * from pos_sale_temp_new  where table_id =? and is_deleted = 0 and datetime(?) < datetime(pay_at) ORDER BY pay_at DESC",
					new String[]{CITTableID+"",day2Time});
			salesList = new ArrayList<>();
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					salesList.add(generateST(cursor));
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
	 * Counts the rows of pos_sale and returns that count plus one as decimal text, e.g. 41 rows
	 * give "42".
	 */
	public String getAutoCode() {
		String cityCode = "0";
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery("select count(*) from pos_sale", null);
			cursor.moveToFirst();
			int cutNum = Integer.valueOf(cursor.getString(cursor.getColumnIndex(cursor
					.getColumnName(0))));
			// getColumnIndex(getColumnName(0)) resolves to column 0, the count(*) value.
			cutNum += 1;
			cityCode = String.format("%d", cutNum);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cityCode;
	}
	/**
	 * Sets is_upload_zs for the rows with this sale code and always returns true.
	 */
	public boolean updateIsUploadZS(int upload, String saleCode) {
		mDb.execSQL("update pos_sale_temp_new  set  is_upload_zs=?  where sale_code=?",
				new String[] { upload + "", saleCode });
		return true;
	}
	/**
	 * Sets is_upload for the rows with this sale code; the upload flag is what isHaveUnuploadSale,
	 * queryByFactor, selectSaleTableNoUpload and the age-based deletes test.
	 */
	public boolean updateIsUoload(int upload, String saleCode) {
		mDb.execSQL("update pos_sale_temp_new  set  is_upload=?  where sale_code=?",
				new String[] { upload + "", saleCode });
		return true;
	}
	/**
	 * Marks the rows with this sale code with refund_status 1; it never resets the flag.
	 */
	public boolean updateRefundStatus(String saleCode) {
		mDb.execSQL("update pos_sale_temp_new  set  refund_status=?  where sale_code=?",
				new String[] { "1", saleCode });
		return true;
	}
	/**
	 * Sets is_cit to 0, which removes the sale from the results of selectCITDataOrderByTime.
	 */
	public boolean updateCITStatus(String saleCode){
		mDb.execSQL("update pos_sale_temp_new  set  is_cit = ?  where sale_code=?",
				new String[] { "0", saleCode });
		return true;
	}
	/**
	 * Returns true when at least one row has this sale code, using count(*) so no row is mapped.
	 */
	public boolean isExistSameSale(String code){
		Cursor cursor = null;
		long cutNum =0;
		try {
			cursor = mDb.rawQuery("select count(*) from pos_sale_temp_new  where sale_code=? ", new String[]{code});
			cursor.moveToFirst();
			cutNum = cursor.getLong(0);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cutNum != 0;
	}
	/**
	 * Removes uploaded rows whose pay_at date is before the date two months earlier than SQLite's
	 * current date, then logs how many rows went; rows not yet uploaded are kept whatever their
	 * age.
	 */
	public void delete(){
		int row = mDb.delete("pos_sale_temp_new ", "date(pay_at)<date('now','-2 months') and is_upload=?",
				new String[] { "1" });
		LogUtil.I("saletable删除的行数：" + row);
	}
	public void deleteBySaleCode(String code) {
		LogUtil.I("saletable SaleCode 交易号:" + code);
		int row = mDb.delete("pos_sale_temp_new ", "sale_code = ?",
				new String[]{code});
		LogUtil.I("saletable删除的行数：" + row);
	}
	/**
	 * The condition id > 0 matches every row with a positive id, so in practice the table is
	 * emptied; the count is logged.
	 */
	public void deleteAll(){
		int row = mDb.delete("pos_sale_temp_new ", "id > ?",
				new String[] { "0" });
		LogUtil.I("saletable删除行数:" + row);

	}
	/**
	 * The modifier is built as "-" + time + " " + unit, so ("7", "days") gives "-7 days" and
	 * removes uploaded rows whose pay_at date is more than seven days before today; unit must be a
	 * modifier SQLite date() accepts, or the cutoff becomes NULL and nothing is deleted.
	 */
	public void deleteByTime(String time,String unit) {
		// 时间偏移量作为参数绑定，例如 "-2 months"
		int row = mDb.delete("pos_sale_temp_new ", "date(pay_at)<date('now',?) and is_upload=?", new String[] { "-" + time + " " + unit, "1" });
		LogUtil.I("pos_sale_temp_new删除的行数：" + row);
	}
}
