package com.obberia.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obberia.util.NetTimeUtil;

/**
 * Each create method runs one CREATE TABLE with no IF NOT EXISTS. If the table already exists,
 * execSQL throws and the catch drops the error, so calling a method again leaves the existing
 * table and its columns unchanged.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * 创建特殊优惠表
	 * @param db
	 */
	public void createPromotionSpecial(SQLiteDatabase db) {
		// AUTOINCREMENT means an id is never reused, even after its row is deleted. Inserts that
		// leave out type store 1.
		try {
			db.execSQL("CREATE TABLE promotion_special (" +
					"id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"diet_promotion_id  INTEGER, " +
					"goods_id  INTEGER," +
					"promotion_price  REAL, " +
					"promotion_percent  REAL," +
					"create_at INTEGER," +
					"type INTEGER DEFAULT 1," +
					"member_limit_quantity  REAL," +
					"member_day_limit_quantity  REAL," +
					"order_limit_quantity  REAL," +
					"last_update_at  INTEGER," + "is_deleted  INTEGER);");
		}catch(Exception e){

		}
	}

	/**
	 * 创建整单优惠（满减）表
	 * @param db
	 */
	public void createPromotionTotalReduce(SQLiteDatabase db) {
		try {
			// This table stores start_time and end_time as TEXT, while create_at and
			// last_update_at are INTEGER. Comparisons on the two pairs work on different types.
			db.execSQL(" CREATE TABLE promotion_total_reduce (" +
					"id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
					"diet_promotion_id  INTEGER," +
					"satisfy  REAL," +
					"reduce_type  INTEGER," +
					"reduction  REAL," +
					"discount  INTEGER," +
					"start_time  TEXT," +
					"end_time  TEXT," +
					"category_ids  TEXT," +
					"create_at  INTEGER," +
					"last_update_at  INTEGER," +
					"is_deleted  INTEGER);");
		}catch(Exception e){

		}
	}

    /**
     * The trace_* tables use camelCase column names (isDeleted, createdAt), while the promotion
     * tables use snake_case (is_deleted, create_at). Queries must match each table's own spelling.
     */
    public void createTraceStallInfo(SQLiteDatabase db){
		try {
			db.execSQL(" CREATE TABLE trace_stallInfo (" +
					"id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
					"marketId  INTEGER," +
					"salerCode  TEXT," +
					"salerName  TEXT," +
					"salerStallCode  TEXT," +
					"salerStallName  TEXT," +
					"stallId  INTEGER," +
					"state  INTEGER," +
					"tenantId  INTEGER," +
					"createdAt  INTEGER," +
					"createdBy  INTEGER," +
					"updatedAt  INTEGER," +
					"updatedBy  INTEGER," +
					"isPrintTransCode  INTEGER," +
					"isDeleted  INTEGER," +
					"platCode  TEXT," +
					"platName  TEXT);");
		}catch(Exception e){
		}
    }

    public void createTraceGoodsInDetail(SQLiteDatabase db){
        try {
            db.execSQL(" CREATE TABLE trace_goods_in_detail (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "supplierId  INTEGER," +
                    "orderId  INTEGER," +
                    "marketId  INTEGER," +
                    "goodsId  INTEGER," +
                    "inTotalAmount  REAL," +
                    "quantity  REAL," +
                    "inPrice  REAL," +
                    "batchCode  TEXT," +
                    "inDate  TEXT," +
                    "weight  REAL," +
                    "goodsType  INTEGER," +
                    "traceCode  TEXT," +
                    "stallId  INTEGER," +
                    "createdAt  INTEGER," +
                    "createdBy  INTEGER," +
                    "updatedAt  INTEGER," +
                    "updatedBy  INTEGER," +
                    "tenantId  INTEGER," +
                    "isDeleted  INTEGER);");
        }catch(Exception e){
        }
    }

    public void createTraceOutGoodsInDetail(SQLiteDatabase db){
        try {
            db.execSQL(" CREATE TABLE trace_out_goods_in_detail (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "marketId  INTEGER," +
                    "goodsId  INTEGER," +
                    "stallId  INTEGER," +
                    "productId  INTEGER," +
                    "code  TEXT," +
                    "barCode TEXT," +
                    "name  TEXT," +
                    "price  REAL," +
                    "category  TEXT," +
                    "unit  TEXT," +
                    "origin  TEXT," +
                    "qrCode  TEXT," +
                    "createdAt  INTEGER," +
                    "createdBy  INTEGER," +
                    "updatedAt  INTEGER," +
                    "updatedBy  INTEGER," +
                    "tenantId  INTEGER," +
                    "isDeleted  INTEGER);");
        }catch(Exception e){
        }
	}
    /**
     * 创建菜单
     * @param db
     */
    public void createBranchMenuR(SQLiteDatabase db) {
        try {
            // lastUpdateAt and createAt are TEXT here, unlike the INTEGER timestamps in the
            // promotion tables, so values from the two kinds of table are not directly comparable.
            db.execSQL(" CREATE TABLE branch_menu (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "branchId  INTEGER," +
                    "createBy  TEXT," +
                    "is_deleted  INTEGER," +
                    "tenantId  INTEGER," +
                    "menuId  INTEGER," +
                    "lastUpdateAt  TEXT," +
                    "createAt  TEXT," +
                    "lastUpdateBy  TEXT);");

        } catch (Exception e) {
        }
    }

	public void createPosOpt(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE posopt (" +
					"type TEXT" +
					",value TEXT" +
					",[key] TEXT)"

			);
		} catch (Exception e) {
			// Failures in this group of methods only go to the stack-trace log. The snake_case
			// tables above them drop errors with no output.
			e.printStackTrace();
		}
	}
	public void createHPromotion(SQLiteDatabase db) {
		try {
			// SQLite does not enforce the lengths in varchar(n) and int(n). varchar columns get
			// TEXT affinity and int(8) gets INTEGER affinity, so longer values are stored whole.
			// id is not a key here, so rows with the same id are not rejected.
			db.execSQL("CREATE TABLE HsjPromotion("
					+ "id int(8)" + "," +
					"isGoods varchar(255)" + "," +
					"isSupplier varchar(10)" + "," +
					"memo varchar(255)" + "," +
					"promotionStatus int(8)" + "," +
					"isAllVip varchar(255)" + "," +
					"promotionName varchar(255)" + "," +
					"scope varchar(255)" + "," +
					"discountType varchar(255)" + "," +
					"promotionType varchar(255)" + "," +
					"isScore varchar(255)" + "," +
					"isVipDiscount varchar(255)" + "," +
					"isAudit varchar(255)" + "," +
					"promotionCode varchar(255)" + "," +
					"priceType varchar(255)" + "," +
					"isAll varchar(255)" + "," +
					"conditionDisType int(8)" + "," +
					"isPointedCustomer varchar(255)" + "," +
					"isCategory varchar(255)" + "," +
					"isAllNotVip varchar(255)" + "," +
					"tenantId varchar(255)" + "," +
					"conditionValue int(8)" + "," +
					"conditionType varchar(255)" + "," +
					"discountValue int(8)" + "," +
					"isBrand varchar(255)" + "," +
					"makeAt varchar(255)" + "," +
					"goodsRange varchar(255)" + "," +
					"isCumulation varchar(20)"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createPromotionPlanR(SQLiteDatabase db) {
		try {
			// Columns are stored in the order listed, with is_deleted before applyToSunday.
			// Anything reading by cursor index or inserting without column names depends on this
			// order.
			db.execSQL("CREATE TABLE PromotionPlanR(" 
					+ "promotionId varchar(20)" + "," 
					+ "promotionCode varchar(255)" + "," 
					+ "discountDayType varchar(255)" + "," 
					+ "applyToMonth varchar(255)" + "," 
					+ "startDate varchar(255)" + "," 
					+ "startTime varchar(255)" + "," 
					+ "endDate varchar(255)" + "," 
					+ "endTime varchar(255)" + "," 
					+ "applyToMonday varchar(255)" + "," 
					+ "applyToTuesday varchar(255)" + "," 
					+ "applyToWednesday varchar(255)" + "," 
					+ "applyToThursday varchar(255)" + "," 
					+ "applyToFriday varchar(255)" + "," 
					+ "applyToSaturday varchar(255)" + "," 
					+ "is_deleted INTEGER" + ","
					+ "applyToSunday varchar(255)"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createPromotionCustomerTypeR(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE PromotionCustomerTypeR(" 
					+ "id INTEGER" + " ,"
					+ " promotionId varchar(255)"+"," 
					+ "promotionCode varchar(255)" + "," 
					+ "customerTypeId varchar(255)" + "," 
					+ "customerTypeCode varchar(255)" + "," 
					+ " exclude INTEGER" + ","
					+ "is_deleted INTEGER" + ","
					+ " customerTypeName varchar(255)" 
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createPromotionBrandR(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE PromotionBrandR(" 
					+ " id INTEGER" + ","
					+ " promotionId varchar(255)" + ","
					+ "promotionCode varchar(255)" + "," 
					+ "brandId varchar(255)" + "," 
					+ "brandCode varchar(255)" + "," 
					+ "brandName varchar(255)" + "," 
					+ "discountType varchar(20)" + ","
					+ "priceType varchar(20)" + "," 
					+ "exclude INTEGER" + ","
					+ " discountValue varchar(20)" + "," 
					+ "memo varchar(255)"+ ","
					+ "disabled INTEGER"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createPromotionSupplierR(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE PromotionSupplierR" 
					+ "(" + "promotionId varchar(255)" + "," 
					+ "promotionCode varchar(255)" + "," 
					+ "supplierId varchar(255)" + "," 
					+ "supplierCode varchar(255)" + "," 
					+ "supplierName varchar(255)" + "," 
					+ "discountType varchar(255)" + "," 
					+ "priceType varchar(255)"+ ","
					+"exclude INTEGER"+ ","
					+ " discountValue varchar(255)" + "," 
					+ "memo varchar(255)"+","
					+"disabled INTEGER"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createPromotionCategoryR(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE PromotionCategoryR" 
					+ "("+ "promotionId varchar(255)" + "," 
					+ "promotionCode varchar(255)" + "," 
					+ "categoryId varchar(255)" + ","
					+ "categoryCode varchar(255)" + "," 
					+ "categoryName varchar(255)" + "," 
					+ "discountType varchar(20)" + "," 
					+"exclude INTEGER"+ " , "
					+ "priceType varchar(20)" + "," 
					+ "discountValue varchar(255)" + "," 
					+ "memo varchar(255)" + ","
					+"disabled INTEGER"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createPromotionGoodsR(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE PromotionGoodsR" 
					+ "("+ "promotionId varchar(255)" + "," 
					+ "promotionCode varchar(255)" + "," 
					+ "goodsId varhcar(255)" + "," 
					+ "goodsCode varchar(255)" + ","
					+ "goodsName varchar(255)" + "," 
					+ "barCode varchar(255)" + "," 
					+ "discountType varchar(20)" + "," 
					+ "limitType varchar(20)" + "," 
					+ "limitValue varchar(20)" + "," 
					+ "promotionType varchar(20)" + "," 
					+ "promotionPrice varchar(20)" + "," 
					+ "promotionPercent varchar(20)" + "," 
					+ "memo varchar(255)"+","
					+" disabled INTEGER"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createPromotionExceptR(SQLiteDatabase db) {
		try {
			// The column is created as salePirce, and PromotionPresentR uses the same name.
			// Queries must use this spelling for both tables.
			db.execSQL("CREATE TABLE PromotionExceptR" 
					+ "(" + "promotionId varchar(20)" + "," 
					+ "promotionCode varchar(255)" + "," 
					+ "goodsId varchar(255)" + "," 
					+ "goodsCode varchar(255)" + "," 
					+ "goodsName varchar(255)" + "," 
					+ "salePirce varchar(255)" + "," 
					+ "dataType varchar(255)"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void createPromotionPresentR(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE PromotionPresentR" 
					+ "(" + "promotionId varchar(20)" + "," 
					+ "promotionCode varchar(255)" + "," 
					+ "goodsId varchar(255)" + "," 
					+ "goodsCode varchar(255)" + "," 
					+ "goodsName varchar(255)" + "," 
					+ "salePirce varchar(255)" + "," 
					+ "quantity varchar(20)" + "," 
					+ "schemeNo varchar(255)" + "," 
					+ "groupNo varchar(255)"+ "," 
					+ "memo varchar(255)"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void createPromotionGradientR(SQLiteDatabase db) {
    	try {
    		db.execSQL("CREATE TABLE PromotionGradientR" 
					+ "("+ "promotionId varchar(20)" + "," 
					+ "promotionCode varchar(255)" + "," 
					+ "satisfy varchar(20)" + "," 
					+ "reduce varchar(20)" +","
					+ "type varchar(20)" + "," 
					+ "memo varchar(255)" +","
					+ "promotionType varchar(20)"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    public void createPromotionGroupPriceR(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE PromotionGroupPriceR" 
					+ "(" + "promotionId varchar(20)" + "," 
					+ "promotionCode varchar(255)" + "," 
					+ "groupNo varchar(255)" + "," 
					+ "quantity varchar(255)" + ","
					+ "totalAmount varchar(255)"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	public void createKgtOpt(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE KgtOpt" 
					+ "(" + "type TEXT" + "," 
					+ "value TEXT" + "," 
					+ "name TEXT"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void createSupplier(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE Supplier" 
					+ "(" + "supplierName TEXT" + "," 
					+ "aidCode TEXT" + "," 
					+ "level TEXT" + "," 
					+ "subCode TEXT" + "," 
					+ "id INTEGER" + "," 
					+ "supplierCode TEXT" + " ,"
					+ "type TEXT"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void createPayInfo(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE payInfo" 
					+ "(" + "isScore TEXT" + "," 
					+ "isStore TEXT" + "," 
					+ "isOpenCashbox TEXT" + "," 
					+ "fixValue TEXT" + "," 
					+ "isDiscount TEXT" + "," 
					+ "createAt TEXT" + "," 
					+ "isSystem TEXT" + "," 
					+ "createBy TEXT" + "," 
					+ "shortCut TEXT" + "," 
					+ "paymentCode TEXT" + "," 
					+ "isDeleted TEXT" + "," 
					+ "isGetCode TEXT" + "," 
					+ "isChangeByRMB TEXT" + "," 
					+ "id INTEGER" + "," 
					+ "currencyRate TEXT" + "," 
					+ "scoreRate TEXT" + "," 
					+ "lastUpdateAt TEXT" + "," 
					+ "fixNum TEXT" + ","
					+ "paymentName TEXT" + "," 
					+ "isVoucher TEXT" + "," 
					+ "isChange TEXT" + "," 
					+ "paymentStatus TEXT" + "," 
					+ "lastUpdateBy TEXT" + ","
					+ "isWipeZero TEXT" + ","
					+ "nosale TEXT"
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void createSpecGroup(SQLiteDatabase db){

    	try{

            // Without AUTOINCREMENT, id is an alias for the rowid. A supplied id is stored as
            // given and must be unique. If id is omitted, SQLite assigns one above the current
            // maximum. An insert without name fails on NOT NULL.
            db.execSQL("CREATE TABLE spec_group (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "name TEXT NOT NULL, " +
                    "single_choice INTEGER, " +
                    "is_reqired INTEGER, " +
                    "is_deleted INTEGER );");
		}catch (Exception e){}
	}

	public void createCupSize(SQLiteDatabase db) {
		try {
			// id has no PRIMARY KEY or UNIQUE constraint, so duplicate ids are stored as separate
			// rows.
			db.execSQL("CREATE TABLE CupSize"
					+ "(" + "id INTEGER" + "," 
					+ "name TEXT" 
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createGoodsCupPrice(SQLiteDatabase db) {
		try {
			// There is no key on (goodsId, cupId), so the table accepts the same goods and cup
			// pair more than once.
			db.execSQL("CREATE TABLE GoodsCupPrice"
					+ "(" + "goodsId INTEGER" + "," 
					+ "cupId INTEGER" + "," 
					+ "price REAL" +
					 ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createBrand(SQLiteDatabase db) {
		try {
			// isDeleted is TEXT in this table, while most tables in this class store their delete
			// flag as INTEGER. A comparison against 0 or 1 behaves differently depending on the
			// affinity.
			db.execSQL("CREATE TABLE brand"
					+ "(" +"state INTEGER"+ ", "+
					"tenant_id INTEGER"+","+
					"branch_id INTEGER"+","+
					"parent_id INTEGER"+","+
					"external_code TEXT"+","+
					"west_name TEXT"+", "+
					"code TEXT"+
					","+"level INTEGER"+
					","+"memo TEXT"+
					","+"createAt TEXT"+
					","+"createBy TEXT"+
					","+"isDeleted TEXT"+
					","+"parentCode TEXT"+
					","+"mnemonics TEXT"+
					","+"name TEXT"+
					","+"id INTEGER"+
					","+"lastUpdateAt TEXT"+
					","+"isHaveChild TEXT"+
					","+"lastUpdateBy TEXT"+")");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化配置表
	 */
	private void setKeyPos(SQLiteDatabase db ){
        // Writes three rows into pos_config: one each for keyEvent_all, keyEvent_sale and
        // keyEvent_cash. pos_config must already exist. The inserts are not in a transaction, so
        // one failing does not undo or stop the others.
        ContentValues values = new ContentValues();
        values.put("package_name", "keyEvent_all");
        values.put("version", "0");
        // The config string is split across concatenations at arbitrary points, sometimes inside a
        // key or value. Only the joined string has to be valid JSON, so an edit must keep quotes
        // and escapes balanced across the pieces. In this package every entry has type 0, and the
        // F1, Enter and Esc entries have modify 0.
        values.put("config", "[{\"key_name\":\"切换到收银界面\",\"key_value\":\"F2\",\"modify\":1,\"type\":0},{\"key_name\":\"切换到订单界"
                + "面\",\"key_value\":\"F3\",\"modify\":1,\"type\":0},{\"key_name\":\"切换到账单界面\",\"key_value\":"
                + "\"F4\",\"modify\":1,\"type\":0},{\"key_name\":\"切换到设置界面\",\"key_value\":\"F5\",\"modify\""
                + ":1,\"type\":0},{\"key_name\":\"切换到报表界面\",\"key_value\":\"F6\",\"modify\":1,\"type\":0},{"
                + "\"key_name\":\"切换到沽清界面\",\"key_value\":\"F7\",\"modify\":1,\"type\":0},{\"key_name\":\"交"
                + "班\",\"key_value\":\"F8\",\"modify\":1,\"type\":0},{\"key_name\":\"快捷键窗口显示\",\"key_value\""
                + ":\"F1\",\"modify\":0,\"type\":0},{\"key_name\":\"弹窗确认\",\"key_value\":"
                + "\"Enter\",\"modify\":0,\"type\":0},{\"key_name\":\"弹窗关闭\",\"key_value\":\"Esc\",\"modify\":"
                + "0,\"type\":0}]");
        // All three rows are inserted with ls_dirty set to 1 and version "0".
        values.put("ls_dirty", 1);
        values.put("create_by", "");
        // create_at and last_update_at come from two different NetTimeUtil calls made one after
        // the other. They are separate reads, so the two values need not describe the same
        // instant.
        values.put("create_at", NetTimeUtil.getDateLocalTime2());
        values.put("last_update_by", "");
        values.put("last_update_at", NetTimeUtil.getTimeStamp());
        // SQLiteDatabase.insert does not throw on a constraint error. It returns -1, and that
        // result is not checked here.
        db.insert("pos_config", null, values);

        ContentValues values1 = new ContentValues();
        values1.put("package_name", "keyEvent_sale");
        values1.put("version", "0");

        // Every entry in the sale package has type 1 and modify 1. Each key_value appears only
        // once in this list, but the same keys (C, Z, F, W and others) come back in the cash
        // package. Uniqueness holds per package, not across packages.
        values1.put("config", "[{\"key_name\":\"清空\",\"key_value\":\"C\",\"modify\":1,\"type\":1},{\"key_name\":\"挂单\",\"key_v"
                + "alue\":\"G\",\"modify\":1,\"type\":1},{\"key_name\":\"码录入\",\"key_value\":\"M\",\"modify\":1,"
                + "\"type\":1},{\"key_name\":\"结账\",\"key_value\":\"Space\",\"modify\":1,\"type\":1},{\"key_name\""
                + ":\"退货\",\"key_value\":\"T\",\"modify\":1,\"type\":1},{\"key_name\":\"重打上一单\",\"key_value\":"
                + "\"L\",\"modify\":1,\"type\":1},{\"key_name\":\"开钱箱\",\"key_value\":\"K\",\"modify\":1,\"type\""
                + ":1},{\"key_name\":\"数据更新\",\"key_value\":\"E\",\"modify\":1,\"type\":1},{\"key_name\":\"整单"
                + "备注\",\"key_value\":\"B\",\"modify\":1,\"type\":1},{\"key_name\":\"删除\",\"key_value\":\"D\","
                + "\"modify\":1,\"type\":1},{\"key_name\":\"赠送\",\"key_value\":\"S\",\"modify\":1,\"type\":1},{"
                + "\"key_name\":\"数量加\",\"key_value\":\"+\",\"modify\":1,\"type\":1},{\"key_name\":\"数量减\","
                + "\"key_value\":\"-\",\"modify\":1,\"type\":1},{\"key_name\":\"改数\",\"key_value\":\"N\",\"modif"
                + "y\":1,\"type\":1},{\"key_name\":\"改价\",\"key_value\":\"J\",\"modify\":1,\"type\":1},{\"key_nam"
                + "e\":\"单品折扣\",\"key_value\":\"Z\",\"modify\":1,\"type\":1},{\"key_name\":\"会员退卡\",\"key_val"
                + "ue\":\"P\",\"modify\":1,\"type\":1},{\"key_name\":\"点击录入会员\",\"key_value\":\"A\",\"modify\":1"
                + ",\"type\":1},{\"key_name\":\"取单\",\"key_value\":\"Q\",\"modify\":1,\"type\":1},{\"key_name\":\"快"
                + "捷支付1\",\"key_value\":\"F\",\"modify\":1,\"type\":1},{\"key_name\":\"快捷支付2\",\"key_value\":\"V"
                + "\",\"modify\":1,\"type\":1},{\"key_name\":\"无码商品\",\"key_value\":\"W\",\"modify\":1,\"type\":1}"
                + "]");
        values1.put("ls_dirty", 1);
        values1.put("create_by", "");
        values1.put("create_at", NetTimeUtil.getDateLocalTime2());
        values1.put("last_update_by", "");
        values1.put("last_update_at", NetTimeUtil.getTimeStamp());
        db.insert("pos_config", null, values1);

        ContentValues values2 = new ContentValues();
        values2.put("package_name", "keyEvent_cash");
        values2.put("version", "0");

        // Cash entries have type 2. Those with is_self 1 are the five custom payment slots (K to
        // O). The last two entries have no pay_code field, so readers of this JSON must allow for
        // it being absent. Esc is the only entry here with modify 0.
        values2.put("config", "[{\"is_self\":0,\"key_name\":\"整单优惠\",\"key_value\":\"Y\",\"modify\":1,"
                + "\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"整单折扣\",\"key_value\":\"Z\","
                + "\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"现金"
                + "支付\",\"key_value\":\"Space\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_n"
                + "ame\":\"储值支付\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0"
                + ",\"key_name\":\"支付宝\",\"key_value\":\"F\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_se"
                + "lf\":0,\"key_name\":\"微信支付\",\"key_value\":\"W\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\""
                + "is_self\":0,\"key_name\":\"惠支付\",\"key_value\":\"H\",\"modify\":1,\"pay_code\":\"0\",\"type\":2"
                + "},{\"is_self\":0,\"key_name\":\"积分\",\"key_value\":\"J\",\"modify\":1,\"pay_code\":\"0\",\"type\""
                + ":2},{\"is_self\":0,\"key_name\":\"每单自动打印账单\",\"key_value\":\"D\",\"modify\":1,\"pay_code\""
                + ":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"取消交易\",\"key_value\":\"Esc\",\"modify\":0,\""
                + "pay_code\":\"0\",\"type\":2},{\"is_self\":1,\"key_name\":\"自定义支付方式1\",\"key_value\":\"K\",\""
                + "modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":1,\"key_name\":\"自定义支付方式2\",\"key_va"
                + "lue\":\"L\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":1,\"key_name\":\"自定义支付方"
                + "式3\",\"key_value\":\"M\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":1,\"key_"
                + "name\":\"自定义支付方式4\",\"key_value\":\"N\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_s"
                + "elf\":1,\"key_name\":\"自定义支付方式5\",\"key_value\":\"O\",\"modify\":1,\"pay_code\":\"0\",\"typ"
                + "e\":2},{\"is_self\":0,\"key_name\":\"全部零转储\",\"key_value\":\"A\",\"modify\":1,\"type\":2},"
                + "{\"is_self\":0,\"key_name\":\"修改找零\",\"key_value\":\"X\",\"modify\":1,\"type\":2}]");
        values2.put("ls_dirty", 1);
        values2.put("create_by", "");
        values2.put("create_at", NetTimeUtil.getDateLocalTime2());
        values2.put("last_update_by", "");
        values2.put("last_update_at", NetTimeUtil.getTimeStamp());
        db.insert("pos_config", null, values2);
    }
}
