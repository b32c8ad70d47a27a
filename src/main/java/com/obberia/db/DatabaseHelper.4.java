package com.obberia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.obberia.library.helper.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper subclass. These private helpers create the print-by-bill and printer tables
 * with their fixed seed rows, and run one-off data repairs on existing tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private void createBillSchemeProductGoodsIndex(SQLiteDatabase db)
	{
		String sql = "CREATE INDEX idx_produce_scheme_id  ON bill_scheme_produce_goods ( produce_scheme_id )";
		// The index is on bill_scheme_produce_goods, so this must run after
		// createProduceGoodsTable.
		execSQL(db,sql);
	}
	private void insertPosConfigMemberPrint(SQLiteDatabase db){
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select config from pos_config where package_name =?", new String[] { "config.bill.jiezhang" });
			if (cursor.getCount() > 0 ) {
				while (cursor.moveToNext()) {
					String config = cursor.getString(0);
					try {
						JSONObject json = getConfigJSONObjectOfJieZhang(config);
						String sql = "update pos_config set config = ? where package_name = ?";
						// The update matches on package_name rather than on the row just read, so
						// with several matching rows each pass rewrites all of them and the last
						// row's result is what remains.
						db.execSQL(sql, new String[] { json.toString(), "config.bill.jiezhang" });
					} catch (Exception e) {
						// A row whose config is not valid JSON is logged and skipped; the loop
						// goes on with the next row.
						LogUtil.w("插入MPos会员打印默认参数出错：",e);
					}
				}
			}
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
	}
	private void updateNullFieldToDefault(SQLiteDatabase db,String fieldName,Object defaultValue) {
		try {
			// fieldName is spliced into the SQL text, so it must be a real column name of
			// pos_have_choose_item. Only NULL cells change; existing values are kept.
			String sql = "UPDATE pos_have_choose_item SET " + fieldName + " = ? WHERE " + fieldName + " IS NULL";

			// 根据传入的值类型决定SQL参数类型
			String[] args;
			if (defaultValue instanceof String) {
				args = new String[]{(String) defaultValue};
			} else if (defaultValue instanceof Integer) {
				// An Integer is bound as its decimal text, for example 0 becomes "0".
				args = new String[]{String.valueOf(defaultValue)};
			} else {
				// A null defaultValue fails on getClass() with a NullPointerException. Like this
				// exception, it is caught below, so the column is left as it is.
				throw new IllegalArgumentException("不支持的默认值类型：" + defaultValue.getClass().getName());
			}
			db.execSQL(sql, args);
			Log.d("MyDbHelper", "更新完成：字段["+fieldName+"]的NULL值已替换为["+defaultValue+"]");
		}catch(Exception e){
			// Every failure ends here and is only logged, so callers never see an exception and
			// cannot tell whether rows were updated.
			Log.e("MyDbHelper","更新NULL字段失败",e);
		}
	}
	private JSONObject getConfigJSONObjectOfJieZhang(String config) throws JSONException {
		JSONObject json = new JSONObject(config);
		String memberDivider = "0";
		// The flag is "1" only when is_printer_member is present, not JSON null, and reads as "1";
		// a missing or null key leaves every member field at "0".
		if (json.isNull("is_printer_member") == false && "1".equals(json.getString("is_printer_member"))) {
			memberDivider = "1";
		}
		// put overwrites any existing value, so running this again resets these four keys from
		// is_printer_member.
		json.put("is_printer_member_card_no",memberDivider);
		json.put("is_printer_member_name", memberDivider);
		json.put("is_printer_member_phone_no",memberDivider);
		json.put("is_printer_member_balance", memberDivider);
		// Sensitive-information printing is always set to "1", whatever is_printer_member holds.
		json.put("is_printer_member_sensitive_information", "1");
		return json;
	}

	/**
	 * 自称重商品分配商品必点策略
	 * @param db
	 */
	private void createSelfWeighOptionTable(SQLiteDatabase db){
		// id here has no primary key or unique constraint, so duplicate ids are stored without
		// complaint.
		db.execSQL("CREATE TABLE self_weigh_option (id  INTEGER , goods_id  INTEGER, is_option  INTEGER, self_weighing_goods_id INTEGER,deleted  INTEGER );");
	}

	/**
	 * 自称重商品标签
	 * @param db
	 */
	private void createSelfWeighGoodsTable(SQLiteDatabase db){
		// As in self_weigh_option, id is not a key and duplicates are accepted.
		db.execSQL("CREATE TABLE self_weigh_goods (id  INTEGER , tid  INTEGER, bid  INTEGER, goods_id  INTEGER, goods_name  TEXT,goods_status  INTEGER,pos_id  INTEGER,pos_code  TEXT,deleted  INTEGER );");
	}

	/**
	 * 商品必点策略
	 * @param db
	 */
	private void createRequiredGoodsTable(SQLiteDatabase db){
		// id is not a key, so duplicate strategy rows for one goods_id are not rejected by the
		// table.
		db.execSQL("CREATE TABLE required_goods_strategy (id  INTEGER , tid  INTEGER, bid  INTEGER, goods_id  INTEGER, sale_price  REAL,order_mode  INTEGER,is_required  INTEGER,required_mode  INTEGER,per_ratio  INTEGER,is_allow_modify  INTEGER ,is_auto_add  INTEGER ,is_deleted  INTEGER ,per_quantity  INTEGER );");
	}

	/**
	 * 按单据打印-打印方案
	 * @param db
	 */
	private void createBillSchemeTable(SQLiteDatabase db){
		// printer_id and template_id are plain NOT NULL integers with no foreign key, so rows are
		// not checked against printer or any template table.
		String sql = "CREATE TABLE \"bill_scheme\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"bill_type_id\" integer NOT NULL,\n" +
				"  \"code\" text NOT NULL,\n" +
				"  \"name\" text NOT NULL,\n" +
				"  \"printer_id\" integer NOT NULL,\n" +
				"  \"print_num\" integer NOT NULL DEFAULT 1,\n" +
				"  \"template_id\" integer NOT NULL,\n" +
				"  \"goods_and_category_info_id\" integer,\n" +
				"  \"goods_and_category_info_id_exclude\" integer\n" +
				");";
		execSQL(db,sql);
	}
	/**
	 * 按单据打印-预打单
	 * @param db
	 */
	private void createBillSchemeAdvanceTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"bill_scheme_advance_statement\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"scheme_id\" integer NOT NULL,\n" +
				"  \"goods_print_order\" integer NOT NULL DEFAULT 1,\n" +
				"  \"package_rule\" integer NOT NULL DEFAULT 1,\n" +
				"  \"same_goods_rule\" integer NOT NULL DEFAULT 1\n" +
				");";
		execSQL(db,sql);
	}
	/**
	 * 划菜单
	 * @param db
	 */
	private void createClearGoodsTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE \"bill_scheme_clear_goods\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"scheme_id\" integer NOT NULL,\n" +
				"  \"goods_print_order\" integer NOT NULL DEFAULT 1,\n" +
				"  \"package_rule\" integer NOT NULL DEFAULT 1,\n" +
				"  \"same_goods_rule\" integer NOT NULL DEFAULT 1\n" +
				");";
		execSQL(db, sql);
	}

	/**
	 * 按单据打印-配送单
	 * @param db
	 */
	private void createDistributionTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"bill_scheme_distribution\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"scheme_id\" integer NOT NULL,\n" +
				"  \"goods_print_order\" integer NOT NULL DEFAULT 1,\n" +
				"  \"package_rule\" integer NOT NULL DEFAULT 1,\n" +
				"  \"same_goods_rule\" integer NOT NULL DEFAULT 1,\n" +
				"  \"print_takeout\" integer NOT NULL DEFAULT 0,\n" +
				"  \"print_shop\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db,sql);
	}

	private void createExchangCheckTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"bill_scheme_exchang_check\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"scheme_id\" integer NOT NULL,\n" +
				"  \"goods_rule\" integer NOT NULL DEFAULT 1\n" +
				");";
		execSQL(db,sql);
	}

	/**
	 * 按单据打印-厨打单
	 * @param db
	 */
	private void createProduceTable(SQLiteDatabase db){
		// print_area_scope, include_goods_scope and exclude_goods_scope default to 0. The area,
		// category and goods link tables below refer to this table through produce_scheme_id.
		String sql = "CREATE TABLE \"bill_scheme_produce\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"scheme_id\" integer NOT NULL,\n" +
				"  \"summary_goods\" integer NOT NULL DEFAULT 0,\n" +
				"  \"takeaway_mapping\" integer NOT NULL DEFAULT 0,\n" +
				"  \"no_code_print\" integer NOT NULL DEFAULT 0,\n" +
				"  \"order_type\" TEXT,\n" +
				"  \"goods_print_order\" integer NOT NULL DEFAULT 1,\n" +
				"  \"package_rule\" integer NOT NULL DEFAULT 1,\n" +
				"  \"print_area_scope\" integer NOT NULL DEFAULT 0,\n" +
				"  \"separate_rule\" integer NOT NULL DEFAULT 1,\n" +
				"  \"include_goods_scope\" integer NOT NULL DEFAULT 0,\n" +
				"  \"exclude_goods_scope\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db,sql);
	}
	/**
	 * 按单据打印-厨打单-区域关联
	 * @param db
	 */
	private void createProduceArea(SQLiteDatabase db){
		String sql = "CREATE TABLE \"bill_scheme_produce_area\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"produce_scheme_id\" integer NOT NULL,\n" +
				"  \"area_id\" integer NOT NULL,\n" +
				"  \"exclude\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db,sql);
	}
	/**
	 * 按单据打印-厨打单-分类关联
	 * @param db
	 */
	private void createProduceCategoryTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"bill_scheme_produce_category\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"produce_scheme_id\" integer NOT NULL,\n" +
				"  \"category_id\" integer NOT NULL DEFAULT 1,\n" +
				"  \"category_level_code\" text,\n" +
				"  \"exclude\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db,sql);
	}
	/**
	 * 按单据打印-厨打单-商品关联
	 * @param db
	 */
	private void createProduceGoodsTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"bill_scheme_produce_goods\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"produce_scheme_id\" integer NOT NULL,\n" +
				"  \"goods_id\" integer NOT NULL,\n" +
				"  \"goods_name\" text,\n" +
				"  \"cat_id\" integer NOT NULL,\n" +
				"  \"exclude\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db,sql);
	}

	/**
	 * 按单据打印-结账单
	 * @param db
	 */
	private void createSettlementTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"bill_scheme_settlement\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"scheme_id\" integer NOT NULL,\n" +
				"  \"goods_print_order\" integer NOT NULL DEFAULT 1,\n" +
				"  \"package_rule\" integer NOT NULL DEFAULT 1,\n" +
				"  \"same_goods_rule\" integer NOT NULL DEFAULT 1,\n" +
				"  \"top_number_print\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db,sql);
	}

	/**
	 * 按单据打印-退货单
	 * @param db
	 */
	private void createRefundTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE \"bill_scheme_refund\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"scheme_id\" integer NOT NULL,\n" +
				"  \"goods_print_order\" integer NOT NULL DEFAULT 1,\n" +
				"  \"package_rule\" integer NOT NULL DEFAULT 1,\n" +
				"  \"same_goods_rule\" integer NOT NULL DEFAULT 1\n" +
				");";
		execSQL(db, sql);
	}

	/**
	 * 按单据打印-类型
	 * @param db
	 */
	private void createBillType(SQLiteDatabase db){
		//单据类型
		String sql = "CREATE TABLE \"bill_type\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"code\" text NOT NULL,\n" +
				"  \"name\" text NOT NULL,\n" +
				"  \"enabled\" integer NOT NULL DEFAULT 1,\n" +
				"  CONSTRAINT \"unique_code\" UNIQUE (\"code\" ASC) ON CONFLICT REPLACE\n" +
				");";
		execSQL(db,sql);
		// Explicit ids pin each code to the same number, 1 to 7, on every fresh database.
		execSQL(db,"INSERT INTO \"bill_type\" VALUES (1, 'settlement', '结账单', 1);");
		execSQL(db,"INSERT INTO \"bill_type\" VALUES (2, 'advance_statement', '预打单', 1);");
		execSQL(db,"INSERT INTO \"bill_type\" VALUES (3, 'refund', '退货单', 1);");
		execSQL(db,"INSERT INTO \"bill_type\" VALUES (4, 'clear_food', '划菜单', 1);");
		execSQL(db,"INSERT INTO \"bill_type\" VALUES (5, 'produce', '厨打单', 1);");
		execSQL(db,"INSERT INTO \"bill_type\" VALUES (6, 'distribution', '配送单', 1);");
		execSQL(db,"INSERT INTO \"bill_type\" VALUES (7, 'exchang_check', '交班对账单', 1);");
	}



	/**
	 * 按单据打印-打印机
	 * @param db
	 */
	private void createPrinterTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"printer\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"type_id\" integer NOT NULL,\n" +
				"  \"name\" text NOT NULL,\n" +
				"  \"model_name\" text " +
				" ,\n" +
				"  \"manufacturer\" text,\n" +
				"  \"serial_number\" text,\n" +
				"  \"paper_type\" integer NOT NULL DEFAULT 0,\n" +
				"  \"label_manufacture\" integer NOT NULL,\n" +
				"  \"connect_state\" integer NOT NULL DEFAULT 1,\n" +
				"  \"enabled\" integer NOT NULL DEFAULT 1\n" +
				");";
		execSQL(db,sql);
	}
	/**
	 * 按单据打印-蓝牙打印机
	 * @param db
	 */
	private void createBluePrinterTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"printer_bluetooth\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"printer_id\" integer NOT NULL,\n" +
				"  \"mac\" text NOT NULL,\n" +
				"  \"pin\" text,\n" +
				"  \"paper_width\" integer,\n" +
				"  \"left_margin\" integer NOT NULL DEFAULT 0,\n" +
				"  \"bottom_blank_line\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db, sql);
	}
	/**
	 * 按单据打印-驱动打印机
	 * @param db
	 */
	private void createDriverTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"printer_driver\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"printer_id\" integer NOT NULL,\n" +
				"  \"dirver\" text NOT NULL,\n" +
				"  \"paper_width\" integer,\n" +
				"  \"left_margin\" integer NOT NULL DEFAULT 0,\n" +
				"  \"bottom_blank_line\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db, sql);
	}
	/**
	 * 按单据打印-网口打印机
	 * @param db
	 */
	private void createNetTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"printer_net\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"printer_id\" integer NOT NULL,\n" +
				"  \"ip\" text NOT NULL,\n" +
				"  \"paper_width\" integer,\n" +
				"  \"left_margin\" integer NOT NULL DEFAULT 0,\n" +
				"  \"bottom_blank_line\" integer NOT NULL DEFAULT 0\n" +
				");\n";
		execSQL(db, sql);
	}
	/**
	 * 按单据打印-并口打印机
	 * @param db
	 */
	private void createParallelTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"printer_parallel\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"printer_id\" integer NOT NULL,\n" +
				"  \"parallel_port\" text NOT NULL,\n" +
				"  \"paper_width\" integer,\n" +
				"  \"left_margin\" integer NOT NULL DEFAULT 0,\n" +
				"  \"bottom_blank_line\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db, sql);
	}

	/**
	 * 按单据打印-打印机类型
	 * @param db
	 */
	private void createPrinterTypeTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"printer_type\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"code\" text NOT NULL,\n" +
				"  \"name\" text NOT NULL,\n" +
				"  \"enabled\" integer NOT NULL DEFAULT 1,\n" +
				"  CONSTRAINT \"unique_code\" UNIQUE (\"code\" ASC) ON CONFLICT REPLACE\n" +
				");";
		execSQL(db, sql);
		// Explicit ids pin each printer type code to 1 to 6. The printer sub-tables below are
		// named after these codes.
		execSQL(db, "INSERT INTO \"printer_type\" VALUES (1, 'net', '网口打印机', 1);");
		execSQL(db, "INSERT INTO \"printer_type\" VALUES (2, 'usb', 'USB打印机', 1);");
		execSQL(db, "INSERT INTO \"printer_type\" VALUES (3, 'driver', '驱动打印机', 1);");
		execSQL(db, "INSERT INTO \"printer_type\" VALUES (4, 'serial', '串口打印机', 1);");
		execSQL(db, "INSERT INTO \"printer_type\" VALUES (5, 'parallel', '并口打印机', 1);");
		execSQL(db, "INSERT INTO \"printer_type\" VALUES (6, 'bluetooth', '蓝牙打印机', 1);");
	}
	/**
	 * 按单据打印-USB打印机
	 * @param db
	 */
	private void createUsbTable(SQLiteDatabase db){
		String sql = "CREATE TABLE \"printer_usb\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"printer_id\" integer NOT NULL,\n" +
				"  \"usb_device\" text NOT NULL,\n" +
				"  \"paper_width\" integer,\n" +
				"  \"left_margin\" integer NOT NULL DEFAULT 0,\n" +
				"  \"bottom_blank_line\" integer NOT NULL DEFAULT 0\n" +
				");";
		execSQL(db, sql);
	}
	/**
	 * 按单据打印-串口打印机
	 * @param db
	 */
	private void createSerialTable(SQLiteDatabase db){
		// Unlike the other printer sub-tables, port and baud_rate are required; data_bits, parity,
		// stop_bits and data_flow may be NULL.
		String sql = "CREATE TABLE \"printer_serial\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"printer_id\" integer NOT NULL,\n" +
				"  \"paper_width\" integer,\n" +
				"  \"left_margin\" integer NOT NULL DEFAULT 0,\n" +
				"  \"bottom_blank_line\" integer NOT NULL DEFAULT 0,\n" +
				"  \"port\" text NOT NULL,\n" +
				"  \"baud_rate\" integer NOT NULL,\n" +
				"  \"data_bits\" integer,\n" +
				"  \"parity\" integer,\n" +
				"  \"stop_bits\" integer,\n" +
				"  \"data_flow\" integer\n" +
				");";
		execSQL(db, sql);
	}
	private void createGoodsAndCategoryLoadingInfoTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE \"goods_and_category_loading_info\" (\n" +
				"  \"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
				"  \"isInclude\" integer DEFAULT 0,\n" +
				"  \"maxGoodsId\" integer DEFAULT -1,\n" +
				"  \"maxPackageId\" integer DEFAULT -1,\n" +
				"  \"menuId\" integer DEFAULT -1,\n" +
				"  \"catAndGoodsJson\" text,\n" +
				"  \"goodsListJsonForShowing\" text\n" +
				");";
		execSQL(db, sql);
	}
	/**
	 * 报警打印的记录-用来判断，是否打印过某一信息
	 * @param db
	 */
	private void createPosOrderAlertPrint(SQLiteDatabase db){
		// newValue and oldValue default to an empty string, so an index lookup on newValue needs
		// '' rather than NULL for rows inserted without it.
		String createPosOrderAlertPrintSql = "create table Pos_Order_AlertPrint(" +
				"                    id integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"                    orderCode text NOT NULL," +
				"                    alertType int NOT NULL," +
				"            printAt DATETIME NOT NULL," +
				"            newValue varchar(255) NULL DEFAULT('')," +
				"            oldValue varchar(255) NULL DEFAULT('')" +
				"            )";
		execSQL(db ,createPosOrderAlertPrintSql);
		// The column order lets one index serve lookups by orderCode alone, by orderCode with
		// alertType, and by all three columns, which is the check for whether an alert was already
		// printed.
		String createIndexSql = "CREATE INDEX \"index_posalertprint\"\n" +
				"            ON \"Pos_Order_AlertPrint\" (\n" +
				"                    \"orderCode\",\"alertType\",\"newValue\"\n" +
				"            )";
		execSQL(db ,createIndexSql);
	}
	/**
	 * 等待配送的订单，并需要打印配送的
	 * @param db
	 */
	private void createPosOrderWaitPeisong(SQLiteDatabase db){
		execSQL(db ,"CREATE TABLE Pos_Order_WaitPeiSong (\n" +
				"                    id integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
				"                    \"orderId\" varchar(50),\n" +
				"                    \"orderCode\" varchar(50),\n" +
				"                    \"createAt\" datetime\n" +
				"            )");
		// Lookups by orderCode use this index; orderId is not indexed.
		String createIndexSql = "CREATE INDEX index_Pos_Order_WaitPeiSong\n" +
				"            ON \"Pos_Order_WaitPeiSong\" (\n" +
				"                    \"orderCode\"\n" +
				"            )";
		execSQL(db ,createIndexSql);
	}
	/**
	 * 将金额不大于0的临时桌台单据状态置为2
	 * @param db
	 */
	private void upgradeOptEmptyTableOrder(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// Rows are updated while this cursor over the same table is still open. The update
			// only changes status, which is not used to select rows here.
			cursor = db.rawQuery("select * from pos_temporary_sale ", null);
			if (cursor.getCount() > 0 ) {
				while (cursor.moveToNext()) {
					// getColumnIndex returns -1 for a missing column, and reading index -1 fails
					// rather than yielding a default.
					double tmp = cursor.getDouble(cursor.getColumnIndex("total_amount"));
					// A NULL total_amount reads as 0.0 and is therefore also set to status 2.
					if (tmp <= 0) {
						String tableId =  cursor.getString(cursor.getColumnIndex("table_id"));
						String sql = "update pos_temporary_sale set status = ? where sale_code = ? and table_id = ?";
						// The match is on both sale_code and table_id, so the same sale_code on
						// another table is left alone.
						db.execSQL(sql, new String[] { "2", cursor.getString(cursor.getColumnIndex("sale_code")), tableId});
					}
				}
			}
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
	}

	/***
	 * 桌台点菜数据，row_id修复
	 * @param db
	 */
	private void upgradeHaveItem(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from pos_have_choose_item ", null);
			if (cursor.getCount() > 0 ) {
				while (cursor.moveToNext()) {
					// getColumnIndexOrThrow throws if the column is absent. Nothing here catches
					// it, so the exception leaves this method after the finally block closes the
					// cursor.
					int row_id = cursor.getInt(cursor.getColumnIndexOrThrow("row_id"));
					int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
					// A NULL row_id reads as 0 through getInt, so it is repaired as well. For
					// example, id 57 with row_id 0 gets row_id 57.
					if (row_id <= 0 ) {
						String sql = "update pos_have_choose_item set row_id = ? where id = ?";
						db.execSQL(sql, new String[] { ""+id, ""+id});
					}
				}
			}
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
	}

}
