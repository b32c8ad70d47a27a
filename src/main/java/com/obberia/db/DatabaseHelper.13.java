package com.obberia.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;
import com.obberia.library.helper.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 创建广告资源表
     */
    private void createAdvertiseFile(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE advertiseFile(TarName TEXT,value TEXT)";

            // The statement has no IF NOT EXISTS, so running it on a database that already has the
            // table throws. The catch stops that from aborting the tables created after it, and
            // every creator in this class follows the same pattern.
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * jf_info has no key, so the same row can be inserted more than once. The amount and score
     * columns are varchar, which SQLite gives TEXT affinity, so values are stored and compared as
     * strings unless cast. Its is_upload is text, unlike the INTEGER isUpload of the cash tables.
     */
    private void cerateJfInfo(SQLiteDatabase db) {
        try {
            String sql = "create table jf_info(" +
                    "   vipId varchar(255) ," +
                    "   cardCode varchar(255) ," +
                    "   password varchar(255) ," +
                    "   mobile varchar(255) ," +
                    "   saleCode varchar(255) ," +
                    "   reqCode varchar(255) ," +
                    "   scoreAmount varchar(255) ," +
                    "   totalAmount varchar(255) ," +
                    "   scoreValue varchar(255) ," +
                    "is_upload varchar(2)" +
                    ")";

            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SQLite ignores the sizes in varchar(255), double(9) and int(9), so they set no length limit.
     * discountRate gets REAL affinity, storeTimes gets INTEGER affinity, and every other column
     * gets TEXT. vip_info has no key, so duplicate rows are possible.
     */
    private void createVipInfo(SQLiteDatabase db) {
        try {
            String sql = "create table vip_info(" +
                    " birthday varchar(255) , " +
                    "discountRate double(9) , " +
                    "allowStore varchar(255) , " +
                    "regDate varchar(255) , " +
                    "groupScheme varchar(255) , " +
                    "toSavePoints varchar(255) , " +
                    "vipName varchar(255) ," +
                    "cardInNum varchar(255)," +
                    "expireDate varchar(255) , " +
                    "email varchar(255) , " +
                    "cardStatus varchar(255) , " +
                    "vipTypeName varchar(255) , " +
                    "address varchar(255) , " +
                    "cardCode varchar(255) , " +
                    "sex varchar(255) , " +
                    "preferentialPolicy varchar(255) , " +
                    "vipId varchar(255) , " +
                    "cardFaceNum varchar(255) , " +
                    "telephone varchar(255) , " +
                    "memPriceUsed varchar(255) , " +
                    "certNo varchar(255) , " +
                    "phone varchar(255) , " +
                    "storeTimes int(9) , " +
                    "vipTypeCode varchar(255) , " +
                    "status varchar(255)" +
                    ")";

            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BeginDate is the primary key, so cashdztbl holds at most one row per BeginDate, and a second
     * insert with the same BeginDate fails the unique constraint. Every count and total defaults
     * to 0, so a row given only the NOT NULL columns reads as no activity.
     */
    private void createCashDZTbl(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE cashdztbl (" +
                    "CshId  INTEGER  NOT NULL," +
                    "CshCode TEXT NOT NULL," +
                    "CshName  TEXT," +
                    "BeginDate  TEXT  PRIMARY KEY NOT NULL," +
                    "EndDate  TEXT  NOT NULL," +
                    "SaleCount  INTEGER DEFAULT 0," +
                    "SaleTotal  REAL DEFAULT 0," +
                    "ReturnCount  INTEGER DEFAULT 0," +
                    "ReturnTotal  REAL DEFAULT 0," +
                    "ClearCount  INTEGER DEFAULT 0," +
                    "ClearTotal  REAL DEFAULT 0," +
                    "DscCount  INTEGER DEFAULT 0," +
                    "DscTotal  REAL DEFAULT 0," +
                    "LineCount  INTEGER DEFAULT 0," +
                    "LineTotal  REAL DEFAULT 0," +
                    "A01  REAL DEFAULT 0," +
                    "A02  REAL DEFAULT 0," +
                    "OtherIn  REAL DEFAULT 0," +
                    "B01  REAL DEFAULT 0," +
                    "B02  REAL DEFAULT 0," +
                    "OtherOut  REAL DEFAULT 0," +
                    "CashAmt  REAL DEFAULT 0," +
                    "Cnt  INTEGER DEFAULT 0," +
                    "ICAmt  REAL DEFAULT 0," +
                    "ICCnt  INTEGER DEFAULT 0," +
                    "CZKAmt  REAL DEFAULT 0," +
                    "CZKCnt  INTEGER DEFAULT 0," +
                    "OverAmt  REAL DEFAULT 0," +
                    "OverCnt  INTEGER DEFAULT 0," +
                    "SCoreAmt  REAL DEFAULT 0," +
                    "OldSCoreAmt  REAL DEFAULT 0," +
                    "SCoreCnt  INTEGER DEFAULT 0," +
                    "GWQAmt  REAL DEFAULT 0," +
                    "GWQCnt  INTEGER DEFAULT 0," +
                    "OldGWQAmt  REAL DEFAULT 0," +
                    "OtherAmt  REAL DEFAULT 0," +
                    "OldOtherAmt  REAL DEFAULT 0," +
                    "OtherCnt  INTEGER DEFAULT 0," +
                    "GZAmt  REAL DEFAULT 0," +
                    "GZCnt  INTEGER DEFAULT 0," +
                    "YWDate  TEXT," +
                    "Shift  TEXT," +
                    "ReverseFund  REAL DEFAULT 0," +
                    "isUpload  INTEGER DEFAULT 0);";

            db.execSQL(sql);
        } catch (Exception ex) {
            LogUtil.E("createCashDZTbl error：" + ex.getMessage());
        }
    }

    /**
     * Every NOT NULL column here lacks a default, so each insert must supply all of them. Only
     * isUpload may be left out, and it then stores 0. No key is declared, so repeated rows are
     * accepted.
     */
    private void createCashDZothTbl(SQLiteDatabase db) {
        try {
            String sql = " CREATE TABLE cashdztbloth (" +
                    "CshId  INTEGER  NOT NULL," +
                    "CshCode TEXT NOT NULL," +
                    "CshName  TEXT," +
                    "BeginDate  TEXT  NOT NULL," +
                    "EndDate  TEXT  NOT NULL," +
                    "YWDate  TEXT  NOT NULL," +
                    "PayId  INTEGER  NOT NULL," +
                    "PayCode  TEXT NOT NULL," +
                    "PayCn  INTEGER NOT NULL," +
                    "Amount  REAL NOT NULL," +
                    "OldAmount  REAL NOT NULL," +
                    "isUpload  INTEGER DEFAULT 0);";

            db.execSQL(sql);
        } catch (Exception ex) {
            LogUtil.E("createCashDZothTbl error：" + ex.getMessage());
        }
    }

    /**
     * This has the same layout as cashdztbloth without PayCn and OldAmount, and the same rules
     * apply to inserts.
     */
    private void createCasherCheck(SQLiteDatabase db) {
        try {
            String sql = " CREATE TABLE cashercheck (" +
                    "CshId  INTEGER  NOT NULL," +
                    "CshCode TEXT NOT NULL," +
                    "CshName  TEXT," +
                    "BeginDate  TEXT  NOT NULL," +
                    "EndDate  TEXT  NOT NULL," +
                    "YWDate  TEXT  NOT NULL," +
                    "PayId  INTEGER  NOT NULL," +
                    "PayCode  TEXT NOT NULL," +
                    "Amount  REAL NOT NULL," +
                    "isUpload  INTEGER DEFAULT 0);";

            db.execSQL(sql);
        } catch (Exception ex) {
            LogUtil.E("createCasherCheck error：" + ex.getMessage());
        }
    }

    public void createYhOrder(SQLiteDatabase db) {
        try {
            // id INTEGER PRIMARY KEY is the SQLite rowid, so an insert without an id is given the
            // next free one. The amount columns are TEXT, so sums need a cast.
            String sql = "CREATE TABLE yh_order (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "order_code TEXT NOT NULL, " +
                    "yh_branch_id INTEGER, " +
                    "ps_branch_id INTEGER," +
                    "make_at TEXT," +
                    "ps_branch_name TEXT," +
                    "make_name TEXT," +
                    "audit_name TEXT," +
                    "audit_at TEXT," +
                    "total_amount TEXT," +
                    "amount TEXT," +
                    "state INTEGER," +
                    "is_local INTEGER, " +
                    "kc_order_type TEXT," +
                    "supplier_id INTEGER," +
                    "supplier_name TEXT, " +
                    "require_code TEXT" +
                    ");";

            // Unlike most creators here, a failure of this statement is neither logged nor
            // rethrown.
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * subtotal has INTEGER affinity while price and quantity are TEXT. SQLite turns a real
     * subtotal into an integer only when no precision is lost, so 12.0 is stored as 12 and 12.5
     * stays REAL.
     */
    public void createYhOrderGoods(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE yh_order_goods (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "order_code TEXT NOT NULL, " +
                    "goods_id INTEGER, " +
                    "goods_name TEXT," +
                    "price TEXT," +
                    "quantity TEXT," +
                    "goods_unit_name TEXT," +
                    "packing_unit_name TEXT," +
                    "memo TEXT," +
                    "unit_type TEXT," +
                    "unit_relation TEXT," +
                    "subtotal INTEGER" +
                    ");";

            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 创建商品规格 Group 关联表
     */
    private void createGoodsSpecGroupRTable(SQLiteDatabase db) {
        try {
            // No unique constraint covers goods_id and group_id, so the same pair can be stored
            // twice.
            String sql = "CREATE TABLE goods_spec_group (" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    "goods_id INTEGER, " +
                    "group_id INTEGER" +
                    ");";

            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.E("createGoodsSpecGroupRTable error:" + e.getMessage());
        }
    }


    /**
     * 创建线上商城 品类表
     */
    private void createWemallCategory(SQLiteDatabase db){
        try {
            String sql="CREATE TABLE wema_category ("+
                    "id  INTEGER PRIMARY KEY NOT NULL, "+
                    "cat_code TEXT, "+
                    "cat_name TEXT,"+
                    "parent_code TEXT,"+
                    "cat_level INTEGER"+
                    ");";

            db.execSQL(sql);


        }catch (Exception e){
            LogUtil.E("createWemallCategory error:"+e.getMessage());
        }
    }

    /**
     * 创建 会员 操作表
     */
    private void createCardOperate(SQLiteDatabase db){
        try {
            String sql="CREATE TABLE card_operate ("+
                    "id  INTEGER PRIMARY KEY NOT NULL, "+
                    "member_id  INTEGER, "+
                    "operate_type  INTEGER DEFAULT 0,"+
                    "op_name  TEXT,"+
                    "op_id  TEXT,"+
                    "operate_date  TEXT,"+
                    "operate_date_long INTEGER,"+
                    "member_phone_no  TEXT,"+
                    "member_card_no  TEXT,"+
                    "member_code  TEXT,"+
                    "member_card_new_no  TEXT,"+
                    "member_json TEXT"+
                    ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.E("createCardOperate error:"+e.getMessage());
        }
    }

    /**
     * 创建结款分账组合表
     */
    private void createGatherRateBase(SQLiteDatabase db){
        try {
            // TimeType defaults to the text '0', not the number 0. Only BaseCode must be supplied.
            String sql="CREATE TABLE GatherRateBase ("+
                "id  INTEGER PRIMARY KEY NOT NULL, "+
                "BaseCode TEXT NOT NULL, "+
                "BaseName TEXT ,"+
                "BaseBDate TEXT ,"+
                "BaseEDate TEXT ,"+
                "SetType TEXT ,"+
                "TimeType TEXT DEFAULT '0',"+
                "VldWeek TEXT ,"+
                "VldMonth TEXT "+
                ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.E("createGatherRateBase error:"+e.getMessage());
        }
    }
    /**
     * 创建结款分账组合门店表
     */
    private void createGatherRateShop(SQLiteDatabase db){
        // BaseId refers to a GatherRateBase id by value only. No FOREIGN KEY is declared, so
        // deleting a base leaves its shop rows, and the same holds for the Dep, Supp, Brand and
        // Except tables.
        try {
            String sql="CREATE TABLE GatherRateShop ("+
                "id  INTEGER PRIMARY KEY NOT NULL, "+
                "BaseId  INTEGER NOT NULL, "+
                "ShopCode TEXT"+
                ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.E("createGatherRateShop error:"+e.getMessage());
        }
    }
    /**
     * 创建结款分账组合柜组表
     */
    private void createGatherRateDep(SQLiteDatabase db){
        try {
            // A row inserted with only BaseId and DepCode gets GatherType '0' and GatherRate 0.
            // The Supp and Brand tables use the same defaults.
            String sql="CREATE TABLE GatherRateDep ("+
                "id  INTEGER PRIMARY KEY NOT NULL, "+
                "BaseId  INTEGER NOT NULL, "+
                "DepCode TEXT,"+
                "GatherType TEXT DEFAULT '0' ,"+
                "GatherRate  REAL DEFAULT 0"+
                ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.E("createGatherRateDep error:"+e.getMessage());
        }
    }
    /**
     * 创建结款分账组合商户表
     */
    private void createGatherRateSupp(SQLiteDatabase db){
        try {
            String sql="CREATE TABLE GatherRateSupp ("+
                "id  INTEGER PRIMARY KEY NOT NULL, "+
                "BaseId  INTEGER NOT NULL, "+
                "SuppCode TEXT,"+
                "GatherType TEXT DEFAULT '0' ,"+
                "GatherRate  REAL DEFAULT 0"+
                ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.E("createGatherRateSupp error:"+e.getMessage());
        }
    }
    /**
     * 创建结款分账组合品牌表
     */
    private void createGatherRateBrand(SQLiteDatabase db){
        try {
            String sql="CREATE TABLE GatherRateBrand ("+
                "id  INTEGER PRIMARY KEY NOT NULL, "+
                "BaseId  INTEGER NOT NULL, "+
                "BrandCode TEXT,"+
                "GatherType TEXT DEFAULT '0' ,"+
                "GatherRate  REAL DEFAULT 0"+
                ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.E("createGatherRateBrand error:"+e.getMessage());
        }
    }
    /**
     * 创建结款分账组合例外商品表
     */
    private void createGatherRateExcept(SQLiteDatabase db){
        try {
            String sql="CREATE TABLE GatherRateExcept ("+
                "id  INTEGER PRIMARY KEY NOT NULL, "+
                "BaseId  INTEGER NOT NULL, "+
                "ProdCode TEXT"+
                ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.E("createGatherRateBrand error:"+e.getMessage());
        }
    }

    /**
     * 创建租户配置表
     */
    private void createTenantConfig(SQLiteDatabase db){
        try {
            // name is not unique, so one name can have several rows per branch and tenant. value
            // and maxValue are text, so a numeric limit must be parsed before it is compared.
            String sql="CREATE TABLE tenant_config ("+
                    "id  INTEGER PRIMARY KEY NOT NULL,"+
                    "  branchId  INTEGER,"+
                    "  tenantId  INTEGER, "+
                    " name TEXT, "+
                    " value TEXT, "+
                    " maxValue TEXT "+
                    ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.E("createTenantConfig error:"+e.getMessage());
        }
    }

    /**
     * 创建销售临时表
     */
    private void createSaleTemp(SQLiteDatabase db){
        try {
            // Only is_deleted has a default (0), so every other unset column reads NULL. The
            // creation time is kept both as text and as a long, and nothing ties the two together,
            // so a writer must fill both.
            String sql="CREATE TABLE pos_sale_temp ("+
                    "id  INTEGER PRIMARY KEY NOT NULL,"+
                    "  version_code  INTEGER,"+
                    "  version_name  TEXT, "+
                    " bill_code  TEXT, "+
                    " is_quick  INTEGER, "+
                    " member_token  TEXT, "+
                    " jf_token  TEXT, "+
                    " extra TEXT, "+
                    " payment TEXT, "+
                    "amt REAL, "+
                    "need_score REAL, "+
                    "vip_id TEXT, "+
                    "ms TEXT, "+
                    "card_code TEXT, "+
                    "mzk_token TEXT, "+
                    "cash TEXT, "+
                    "is_deleted INTEGER  DEFAULT 0 , "+
                    "create_time_str TEXT , "+
                    " create_time_long INTEGER "+
                    ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.E("createSaleTemp error:"+e.getMessage());
        }
    }

    /**
     * 创建扫码点餐关系表
     */
    private void createScanMode(SQLiteDatabase db) {
        try {
            // The three flags have no default, so a row that leaves one out reads NULL rather than
            // 0.
            String sql="CREATE TABLE QrFoodOrderSet ("+
                    "id  INTEGER PRIMARY KEY NOT NULL,"+
                    "  allowQrFoodOrder  INTEGER,"+
                    "  allowAppFoodOrder  INTEGER, "+
                    " allowPosFoodOrder  INTEGER "+
                    ");";

            db.execSQL(sql);
        }catch (Exception e){
            LogUtil.w("创建扫码点餐关系表失败："+e.getMessage());
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never fails at runtime. At a call site T is
        // inferred as RuntimeException, which lets checked exceptions pass without a throws
        // clause. The method never returns, and its return type lets a caller write throw
        // rethrow$(e) so the path visibly ends.
        throw (T) thrown;
    }

    public static class InsertKeyEventBean {
        private Pair<String, String> hotKeyNameAndValue;
        private int keyCodeCheck;//检查keyCode
        private int metaStateCheck;//检查metaState

        /**
         * The one-argument form sets both keyCodeCheck and metaStateCheck to 0.
         */
        public InsertKeyEventBean(Pair<String, String> hotKeyNameAndValue) {
            this(hotKeyNameAndValue, 0, 0);
        }

        public InsertKeyEventBean(Pair<String, String> hotKeyNameAndValue, int keyCodeCheck, int metaStateCheck) {
            this.hotKeyNameAndValue = hotKeyNameAndValue;
            this.keyCodeCheck = keyCodeCheck;
            this.metaStateCheck = metaStateCheck;
        }
    }
}
