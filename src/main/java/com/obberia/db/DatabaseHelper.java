package com.obberia.db;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.obberia.library.helper.LogUtil;
import android.content.ContentValues;
import android.database.Cursor;
import com.obberia.global.Constants;
import com.obberia.business.BuildConfig;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.FlavorUtil;
import android.util.Log;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Pair;
import android.view.KeyEvent;
import com.obberia.util.BaseUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import com.obberia.bean.KeyMapBean;
import com.obberia.util.JsonUtil;
import com.obberia.util.NetTimeUtil;
import com.obberia.security.MD5Utils;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

// SQL statements that add columns to existing tables.
/**
 * Holds the SQL constants for schema upgrades, the JSON key-map constants, the constructor,
 * and onCreate, which builds the database by calling the table-creation methods.
 *
 * Opens and migrates this app's SQLite database. The upgrade method below brings a database of any
 * older schema version forward in one pass.
 *
 * SQLiteOpenHelper subclass. These private helpers create the print-by-bill and printer tables
 * with their fixed seed rows, and run one-off data repairs on existing tables.
 *
 * Creates the local SQLite tables. Each CREATE TABLE here has no IF NOT EXISTS, so creating a
 * table that already exists throws. Only createBranch swallows that error. checkTableExist and
 * checkColumnExist allow existing schemas to be probed first.
 *
 * Each method here issues CREATE TABLE on the handle it is given and neither opens nor closes it.
 * Running one twice on the same database makes SQLite raise "table already exists", and the
 * method's catch absorbs that error.
 *
 * Builds the local SQLite schema, one table per method. No CREATE uses IF NOT EXISTS, so calling a
 * method for a table that already exists throws. The catch swallows that error, and it swallows
 * any other failure the same way, so callers get no sign of whether a table was created. Only
 * createLocalBillcode and createLocalNotify log the exception.
 *
 * Each create method runs one CREATE TABLE with no IF NOT EXISTS. If the table already exists,
 * execSQL throws and the catch drops the error, so calling a method again leaves the existing
 * table and its columns unchanged.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each constant is one SQLite ALTER TABLE ... ADD COLUMN statement. Running one on a table
     * that already has that column fails with a duplicate column name error, so each may run only
     * once per database. Rows that already exist take the column's DEFAULT, or NULL where none is
     * given. SQLite refuses PRIMARY KEY or UNIQUE here and allows NOT NULL only together with a
     * non-null default.
     */
    private static final String ALERT_CUSTOM_VIP1 = "alter table pos_have_choose_item ADD COLUMN vip1 REAL";
    private static final String ALERT_CUSTOM_VIP2 = "alter table pos_have_choose_item ADD COLUMN vip2 REAL";
    private static final String ALERT_GOODS_VIP_4 = "alter table goods add column mem_price4 REAL";
    private static final String ALERT_GOODS_VIP_5 = "alter table goods add column mem_price5 REAL";

    private static final String ALERT_CUSTOM_ISWEIGHTCODE = "alter table pos_have_choose_item ADD COLUMN isWeightCode INTEGER";
    private static final String ALERT_CUSTOM_ISMONEYCODE = "alter table pos_have_choose_item ADD COLUMN isMoneyCode INTEGER";

    private static final String ALERT_HAVE_CHOOSE_MESSAGE_GUIGE = "alter table pos_have_choose_message add column guigerInfo TEXT";

    /**
     * These four flags have no default, so existing printer_scheme rows read NULL, not 0.
     */
    private static final String ALERT_IS_ACTIVE_TAKE_OUT = "alter table printer_scheme ADD COLUMN is_active_take_out INTEGER";
    private static final String ALERT_IS_ACTIVE_DELIVERY = "alter table printer_scheme ADD COLUMN is_active_delivery INTEGER";
    private static final String ALERT_IS_ACTIVE_STORED_VALUE = "alter table printer_scheme ADD COLUMN is_active_stored_value INTEGER";
    private static final String ALERT_IS_ACTIVE_BILL = "alter table printer_scheme ADD COLUMN is_active_bill INTEGER";

    /**
     * Goods rows that already exist read 0 in this column and in isCanUse.
     */
    private static final String ALERT_GOODS_IS_ALLOW_CHANGE_PRICE = "alter table goods add column is_allow_change_price integer DEFAULT 0";
    private static final String ALERT_GOODS_IS_CAN_USE = "alter table goods add column isCanUse integer DEFAULT 0";
    private static final String ALERT_HAVECHOOSE_ISMONEY = "alter table pos_have_choose_item add column isMoney INTEGER";
    private static final String ALERT_PAYINFO_NOSALE = "alter table payInfo add column nosale TEXT";
    private static final String ALERT_HAVECHOOSEITEM_MAKE_TIME = "alter table pos_have_choose_item add column makeTime TEXT";
    /**
     * Existing printer_scheme_category_goods rows read 0 for scheme_type.
     */
    private static final String ALERT_PRINTER_SCHEME_CATEGORY_GOODS_SCHEME_TYPE = "alter table printer_scheme_category_goods ADD COLUMN scheme_type INTEGER DEFAULT 0";
    /**
     * Existing LocalPresent rows read 0 for isShowStart, and also for screen_type.
     */
    private static final String ALERT_LOCAL_SCREEN_START = "alter table LocalPresent add column isShowStart INTEGER DEFAULT 0";
    private static final String ALERT_BRANCH_CONTROL_RANGE = "alter table branch ADD COLUMN control_range INTEGER";
    /**
     * With DEFAULT 1, every printer_scheme row that already exists reads 1 in this column and the
     * next.
     */
    private static final String ALERT_LOCAL_NEW_ADD_TO_PRODUCE = "alter table printer_scheme ADD COLUMN new_add_to_produce INTEGER DEFAULT 1";
    private static final String ALERT_LOCAL_NO_CODE_GOODS_ADD_TO_PRODUCE = "alter table printer_scheme ADD COLUMN no_code_goods_add_to_produce INTEGER DEFAULT 1";
    /**
     * Existing pos_have_choose_message rows read 0 for add_goods_to_top.
     */
    private static final String ALERT_POS_HAVE_CHOOSE_MESSAGE_ADD_GOODS_TO_TOP = "alter table pos_have_choose_message add column add_goods_to_top INTEGER default 0";

    /**
     * The declared type "integer text" contains INT, so SQLite gives this column INTEGER affinity,
     * not TEXT. A stored '3' reads back as the integer 3.
     */
    private static final String ALERT_GOODS_SALE_BY_PIECE = "alter table goods add column saleByPiece integer text";
    private static final String ALERT_GOODS_SALE_BY_PIECE_WEIGHT = "alter table goods add column saleByPieceWeight text";
    private static final String ALERT_GOODS_PACKING_UNIT_NAME = "alter table goods add column packing_unit_name text";

    private static final String ALERT_PACKAGE_ISUSESALEPRICE = "alter table package add column isUseSalePrice text";
    private static final String ALERT_PACKAGE_GOODS_SALE_BY_PIECE = "alter table package add column saleByPiece text";
    private static final String ALERT_PACKAGE_GOODS_SALE_BY_PIECE_WEIGHT = "alter table package add column saleByPieceWeight text";
    /**
     * No default, so sale details recorded before this column was added read NULL for vip4 and
     * vip5.
     */
    private static final String ALERT_POS_SALE_DETAIL_VIP_4 = "alter table pos_sale_detail add column vip4 REAL";
    private static final String ALERT_POS_SALE_DETAIL_VIP_5 = "alter table pos_sale_detail add column vip5 REAL";
    private static final String ALERT_PACKAGE_GOODS_VIP_4 = "alter table package add column vipPrice4 REAL";
    private static final String ALERT_PACKAGE_GOODS_VIP_5 = "alter table package add column vipPrice5 REAL";
    private static final String ALERT_PACKAGE_SCOREVALUE = "alter table package add column scoreValue TEXT";
    private static final String ALERT_PACKAGE_SCORETYPE = "alter table package add column scoreType TEXT";
    private static final String ALERT_PACKAGE_SCOREPERCENT = "alter table package add column scorePercent TEXT";
    private static final String ALERT_SALEDETAIL_SCORETYPE = "alter table pos_sale_detail add column storeType TEXT";
    private static final String ALERT_SALEPAYMENT_SCORETYPE = "alter table pos_sale_payment add column storeType TEXT";
    private static final String ALERT_SALE_ADDSCORE = "alter table pos_sale add column addScore TEXT";
    private static final String ALERT_SALE_COSTSCORE = "alter table pos_sale add column costScore TEXT";


    private static final String ALERT_HAVECHOOSE_PUTNUMBER = "alter table pos_have_choose_message add column putNumber text";
    /**
     * Existing pos_have_choose_message rows read 0 for retreatMode.
     */
    private static final String ALERT_HAVECHOOSE_REST = "alter table pos_have_choose_message add column retreatMode integer DEFAULT 0";
    /**
     * No default, so existing t_user rows read NULL for barCode.
     */
    private static final String ALERT_EMPLOEE_BARCODE =
            "alter table t_user add column barCode TEXT";


    private static final String ALERT_GIVE_TIME =
            "alter table give_reason add column time text";
    private static final String ALERT_GIVE_CATRNAME =
            "alter table give_reason add column category_name text";
    private static final String ALERT_GIVE_GOODSNAME =
            "alter table give_reason add column goods_name text";
    private static final String ALERT_RETREAT_TIME =
            "alter table retreat_resaon add column time text";
    private static final String ALERT_RETREAT_CATRNAME =
            "alter table retreat_resaon add column category_name text";
    private static final String ALERT_RETREAT_GOODSNAME =
            "alter table retreat_resaon add column goods_name text";
    private static final String ALERT_BRANCH_BANK_FLAG =
            "alter table branch add column bank_flag text";
    private static final String ALERT_BRANCH_TABLE_JOIN_CODE =
            "alter table branch_table add column joinCode TEXT";
    private static final String ALERT_PAYINFO_ISWIPEZERO =
            "alter table payInfo add column isWipeZero TEXT";
    private static final String ALERT_GOODS_SCHEME_BRANCH_ID =
            "alter table goods ADD COLUMN branchId INTEGER";
    private static final String ALERT_SALE_DETAIL_SPEC =
            "alter table pos_sale_detail add column spec text";
    private static final String ALERT_PACKAGE_TAXPURCHASINGPRICE =
            "alter table package add column taxPurchasingPrice REAL";
    private static final String ALERT_PACKAGE_SALE_TYPE =
            "alter table package add column saleType text";
    private static final String ALERT_PACKAGE_WHOLESALEPRICE =
            "alter table package add column wholesalePrice REAL";
    /**
     * Existing rows read 0 in jhtgAmount, isTG and isPreTG. voucherItemData has no default and
     * reads NULL.
     */
    private static final String ALERT_HAVECHOOSEITEM_JHTG_AMOUNT = "alter table pos_have_choose_item add column jhtgAmount REAL DEFAULT 0";

    private static final String ALERT_HAVECHOOSEITEM_IS_TG = "alter table pos_have_choose_item add column isTG INTEGER DEFAULT 0";
    private static final String ALERT_HAVECHOOSEITEM_IS_PRE_TG = "alter table pos_have_choose_item add column isPreTG INTEGER DEFAULT 0";
    private static final String ALERT_HAVECHOOSEITEM_VOUCHER_ITEM_DATA = "alter table pos_have_choose_item add column voucherItemData TEXT";


    private static final String ALERT_CUSTOM_STORE =
            "alter table custom_bill_print ADD COLUMN storeType  INTEGER";
    private static final String ALERT_CUSTOM_SEND =
            "alter table custom_bill_print ADD COLUMN sendType  INTEGER";
    private static final String ALERT_CUSTOM_PRINT_NUMBER =
            "alter table custom_bill_print ADD COLUMN number  INTEGER";
    private static final String ALERT_CUSTOM_PRINT_TYPE =
            "alter table custom_bill_print ADD COLUMN printerType  INTEGER";
    private static final String ALERT_CUSTOM_PRINT_ENABLE =
            "alter table custom_bill_print ADD COLUMN enable  INTEGER";
    private static final String ALERT_CUSTOM_PRINT_DOCUMENTTYPE =
            "alter table custom_bill_print ADD COLUMN documentType  TEXT";
    private static final String ALERT_CUSTOM_PRINT_PAPER =
            "alter table custom_bill_print ADD COLUMN paper  TEXT";
    private static final String ALERT_CUSTOM_PRINT_CODE =
            "alter table custom_bill_print ADD COLUMN printerCode  TEXT";
    private static final String ALERT_CUSTOM_PRINT_NAME =
            "alter table custom_bill_print ADD COLUMN printerName  TEXT";
    private static final String ALERT_CUSTOM_PRINT_BOTTOM =
            "alter table custom_bill_print ADD COLUMN bottom  INTEGER";
    /**
     * The name avoids the SQL keyword LEFT. A column named plainly left would need quoting in
     * every statement that uses it.
     */
    private static final String ALERT_CUSTOM_PRINT_LEFT =
            "alter table custom_bill_print ADD COLUMN left_distance  INTEGER";
    /**
     * These are the same column names and types that pos_sale_detail receives as str2 and curr2.
     */
    private static final String ALERT_SALE_DETAIL_TEMP_STR2 = "alter table pos_sale_detail_temp add column str2 text";
    private static final String ALERT_SALE_DETAIL_TEMP_CURR2 = "alter table pos_sale_detail_temp add column curr2 REAL";
    /**
     * SQLite gives varchar(255) TEXT affinity and does not enforce the length, so longer strings
     * are stored whole.
     */
    private static final String ALERT_PROMOTION_TO_MONTH = "alter table PromotionPlanR add column applyToMonth varchar(255)";
    private static final String ALERT_PROMOTION_DAY_TYPE = "alter table PromotionPlanR add column discountDayType varchar(255)";
    private static final String ALERT_PROMOTION_EXCEPT_R_DATATYPE = "alter table PromotionExceptR add column dataType varchar(255)";

    private static final String ALERT_PROMOTION_GOODSRANGE = "alter table HsjPromotion add column goodsRange varchar(255)";

    /**
     * With DEFAULT 0, rows that already exist read 0 here. This differs from vip4 and vip5 on
     * pos_sale_detail and menu_goods, which have no default and read NULL on old rows.
     */
    private static final String ALERT_POS_HAVE_CHOOSE_ITEM_VIP_4 = "alter table pos_have_choose_item add column  vip4 REAL DEFAULT 0";
    private static final String ALERT_POS_HAVE_CHOOSE_ITEM_VIP_5 = "alter table pos_have_choose_item add column  vip5 REAL DEFAULT 0";

    /**
     * Rows created before this column read -1 for server_id, not NULL.
     */
    private static final String ALERT_CUSTOM_BILL_PRINT_SERVER_ID = "alter table custom_bill_print ADD COLUMN server_id INTEGER DEFAULT -1";
    /**
     * Existing custom_bill_print rows read 1 in both produce flags. This matches the
     * printer_scheme columns of the same names, which also default to 1.
     */
    private static final String ALERT_CUSTOM_NEW_ADD_TO_PRODUCE = "alter table custom_bill_print ADD COLUMN new_add_to_produce INTEGER DEFAULT 1";
    private static final String ALERT_CUSTOM_NO_CODE_GOODS_ADD_TO_PRODUCE = "alter table custom_bill_print ADD COLUMN no_code_goods_add_to_produce INTEGER DEFAULT 1";
    private static final String ALERT_HAVECHOOSE_DETAILLOCALCODE = "alter table pos_have_choose_item add column detailLocalCode TEXT";
    private static final String ALERT_CUSTOM_PRINT_ENABLE_NAME_SINGLE_LINE = "alter table custom_bill_print ADD COLUMN enable_name_single_line INTEGER";
    private static final String ALERT_HAVECHOOSE_GOODS_SPEC_LIST = "alter table pos_have_choose_item add column goodsSpecList text";

    /**
     * Recharge rows recorded before this column read 0 for paymentId.
     */
    private static final String ALERT_MEM_RECHARGE_PAYMENT_ID = "alter table mem_recharge ADD COLUMN paymentId INTEGER DEFAULT 0";
    private static final String ALERT_BRANCH_USE_GOODS = "alter table branch ADD COLUMN usehq_goods INTEGER";

    private static final String ALERT_POS_HAVE_CHOOSE_ITEM_USE_HSJ_ZKM = "alter table pos_have_choose_item add column useHsjZkm INTEGER DEFAULT 0";
    private static final String ALERT_POS_HAVE_CHOOSE_ITEM_ZKM_DSC_CODE = "alter table pos_have_choose_item add column zkmDscCode TEXT";
    private static final String ALERT_POS_HAVE_CHOOSE_ITEM_ZKM_DSC_TOTAL = "alter table pos_have_choose_item add column zkmDscTotal TEXT";
    private static final String ALERT_POS_HAVE_CHOOSE_ITEM_ZKM_DSC_TYPE = "alter table pos_have_choose_item add column zkmDscType TEXT";


    /**
     * These two flags are TEXT columns with a numeric default, so they are not INTEGER-affinity
     * flags like the other is_ columns.
     */
    private static final String ALERT_SALE_DETAILS_IS_ZKM = "alter table pos_sale_detail add column isZkm TEXT DEFAULT 0";
    private static final String ALERT_SALE_DETAILS_IS_ZKM_DEALFINISH = "alter table pos_sale_detail add column isZkmDealFinish TEXT DEFAULT 0";
    private static final String ALERT_SALE_DETAILS_ZKM_DSCCODE = "alter table pos_sale_detail add column zkmDscCode TEXT";

    private static final String ALERT_HAVECHOOSE_PLUCODE = "alter table pos_have_choose_item add column pluCode TEXT";

    private static final String ALERT_MENU_GOODS_VIP_4 = "alter table menu_goods add column vip4 REAL";
    private static final String ALERT_MENU_GOODS_VIP_5 = "alter table menu_goods add column vip5 REAL";
    /**
     * No default, so existing menu and menu_goods rows read NULL for is_deleted rather than 0.
     */
    private static final String ALERT_MENU_GOODS_IS_DELETED = "alter table menu_goods add column is_deleted INTEGER";
    private static final String ALERT_MENU_IS_DELETED = "alter table menu add column is_deleted INTEGER";
    /**
     * The four Promotion*R tables each receive the same disabled column with no default. Existing
     * rows read NULL there.
     */
    private static final String ALERT_PC_DISABLE = "alter table PromotionCategoryR add column disabled INTEGER";
    private static final String ALERT_PB_DISABLE = "alter table PromotionBrandR add column disabled INTEGER";
    private static final String ALERT_PG_DISABLE = "alter table PromotionGoodsR add column disabled INTEGER";
    private static final String ALERT_PS_DISABLE = "alter table PromotionSupplierR add column disabled INTEGER";
    private static final String ALERT_SALE_DETAIL_STR2 = "alter table pos_sale_detail add column str2 text";
    private static final String ALERT_SALE_DETAIL_CURR2 = "alter table pos_sale_detail add column curr2 REAL";
    private static final String ALERT_SALE_DETAIL_MEMO = "alter table pos_sale_detail add column memo text";
    /**
     * Existing goods rows read 0 for price_type.
     */
    private static final String ALERT_GOODS_PRICE_TYPE = "alter table goods add column price_type integer DEFAULT 0";

    /**
     * These amounts have INTEGER affinity, so 12.0 is stored as 12 and 12.5 stays a real. Payment
     * rows that existed before the column was added read -1, not NULL.
     */
    private static final String ALERT_POS_SALE_PAYMENT_RECEIPT_AMOUNT = "alter table pos_sale_payment ADD COLUMN receiptAmount INTEGER DEFAULT -1";
    private static final String ALERT_POS_SALE_PAYMENT_DISCOUNT_AMOUNT = "alter table pos_sale_payment ADD COLUMN discountAmount INTEGER DEFAULT -1";

    /**
     * Existing prepack_lable rows read 0 for showGoodsBar. The same holds for labelMode.
     */
    private static final String ALERT_PREPACK_LABEL_SHOWGOODSBAR = "alter table prepack_lable ADD COLUMN showGoodsBar INTEGER DEFAULT 0";
    private static final String ALERT_LOCALPRESENT_SCREEN_TYPE = "alter table LocalPresent add column screen_type INTEGER default 0";

    /**
     * TEXT affinity stores numbers as strings, so comparisons and ORDER BY on this column are
     * textual: '9' sorts after '10'. Use CAST in SQL wherever numeric order or arithmetic is
     * needed.
     */
    private static final String ALERT_GOODS_LAST_PRICE = "alter table goods add column last_price text";
    /**
     * Sales recorded before this column read 0 for is_upload_zs.
     */
    private static final String ALERT_POS_SALE_IS_UPLOAD_ZS = "alter table pos_sale add column is_upload_zs integer DEFAULT 0";

    private static final String ALERT_SALE_DETAIL_CURR3 = "alter table pos_sale_detail add column curr3 REAL";

    private static final String ALERT_LOCAL_NOTIFY_TITLE = "alter table local_notify ADD COLUMN title TEXT";
    private static final String ALERT_PACKAGE_BARCODE = "alter table package add column bar_code text";
    private static final String ALERT_PACKGE_DSC = "alter table package add column is_dsc text";
    private static final String ALERT_PACKGE_PHTOT = "alter table package add column photo text";

    private static final String ALERT_PREPACK_LABLE_LABELMODE = "alter table prepack_lable ADD COLUMN labelMode INTEGER DEFAULT 0";

    private static final String ALERT_PSR_RULE = "alter table promotion_satisfy_reduce add column rule integer";
    /**
     * Existing LocalPresent rows read 5 for photo_show_time.
     */
    private static final String ALERT_LOCALPRESENT_PHOTOSHOWTIME = "alter table LocalPresent add column photo_show_time INTEGER default 5";
    /**
     * Existing custom_bill_print rows read 1 for both is_more_print and is_summary.
     */
    private static final String ALERT_CUSTOM_IS_MORE_PRINT = "alter table custom_bill_print ADD COLUMN is_more_print INTEGER DEFAULT 1";
    private static final String ALERT_CUSTOM_IS_SUMMARY = "alter table custom_bill_print ADD COLUMN is_summary INTEGER DEFAULT 1";
    /**
     * Both template tables get printDirection with DEFAULT 0, so rows that already exist read 0.
     */
    private static final String ALERT_DRINK_TEMPLATE_PRINT_DIRECTION = "alter table drink_template ADD COLUMN printDirection INTEGER DEFAULT 0";
    private static final String ALERT_PREPACK_TEMPLATE_PRINT_DIRECTION = "alter table prepack_template ADD COLUMN printDirection INTEGER DEFAULT 0";
    /**
     * Old LocalPresent rows read 1 for new_show_subtotal and new_show_viewpager, and 0 for
     * new_show_photo and new_dynamic.
     */
    private static final String ALERT_LOCALPRESENT_NEWSHOWSUBTOTAL = "alter table LocalPresent add column new_show_subtotal INTEGER default 1";
    private static final String ALERT_LOCALPRESENT_NEWSHOWVIEWPAGER = "alter table LocalPresent add column new_show_viewpager INTEGER default 1";
    private static final String ALERT_LOCALPRESENT_NEWSHOWPHOTO = "alter table LocalPresent add column new_show_photo INTEGER default 0";
    private static final String ALERT_LOCALPRESENT_NEWDYNAMIC = "alter table LocalPresent add column new_dynamic INTEGER default 0";

    /**
     * Existing category rows read 0 for localOrderId, while the localOrderId added to goods has no
     * default and reads NULL.
     */
    private static final String ALERT_CATEGORY_LOCAL_ORDER_ID = "alter table category add column localOrderId integer default 0";

    private static final String ALERT_PAYMENT_ISSTORE = "alter table pos_payment add column is_store integer";
    private static final String ALERT_PAYMENT_HSJ_ONCE = "alter table pos_sale_payment add column isHsjOnce INTEGER";
    /**
     * No default, so existing LocalPresent rows read NULL for isShowSubtotal.
     */
    private static final String ALERT_DOUBLE_SCREEN = "alter table LocalPresent add column isShowSubtotal INTEGER";
    private static final String ALERT_GOODS_SPEC_GROUP_ID = "alter table goods_spec add column group_id INTEGER";

    /**
     * With DEFAULT 1, existing LocalPresent rows read 1 for isShowPhoto, unlike isShowSubtotal.
     */
    private static final String ALERT_LOCAL_PRESENT_IS_SHOW_PH = "alter table LocalPresent add column isShowPhoto integer DEFAULT 1";

    private static final String ALERT_LOCALPRESENT_LOCAL_ADVERTISING_PATH = "alter table LocalPresent add column local_advertising_path TEXT";

    private static final String ALERT_LOCALPRESENT_MSG1 = "alter table LocalPresent add column msg1 TEXT";
    private static final String ALERT_LOCALPRESENT_MSG2 = "alter table LocalPresent add column msg2 TEXT";
    private static final String ALERT_LOCALPRESENT_MSG3 = "alter table LocalPresent add column msg3 TEXT";
    private static final String ALERT_LOCALPRESENT_MSG_TITLE = "alter table LocalPresent add column msg_title TEXT";
    private static final String ALERT_LOCALPRESENT_CUSTOM_PHOTO1 = "alter table LocalPresent add column custom_photo1 TEXT";
    private static final String ALERT_LOCALPRESENT_CUSTOM_PHOTO2 = "alter table LocalPresent add column custom_photo2 TEXT";
    private static final String ALERT_LOCALPRESENT_BUSINESS_LICENSE = "alter table LocalPresent add column business_license TEXT";
    private static final String ALERT_LOCALPRESENT_HEALTH_CERTIFICATE = "alter table LocalPresent add column health_certificate TEXT";
    private static final String ALERT_LOCALPRESENT_VIDEO_NAME_LIST = "alter table LocalPresent add column video_name_list TEXT";
    /**
     * Both display options default to 0 on existing rows.
     */
    private static final String ALERT_LOCALPRESENT_FULL_SCREEN = "alter table LocalPresent add column full_screen INTEGER default 0";
    private static final String ALERT_LOCALPRESENT_PLAYTYPE = "alter table LocalPresent add column play_type INTEGER default 0";
    /**
     * Existing local_notify rows read 0 for message_id.
     */
    private static final String ALERT_LOCAL_NOTIFY_MESSAGE_ID = "alter table local_notify add column message_id integer DEFAULT 0";

    private static final String ALERT_HAVECHOOSE_PACKAGEDETAILADDPRICE = "alter table pos_have_choose_item add column packageDetailAddPrice  REAL DEFAULT 0";
    /**
     * Existing rows read -1 for muchBuyPosition, not 0 or NULL.
     */
    private static final String ALERT_HAVECHOOSE_MUCHBUYPOSITION = "alter table pos_have_choose_item add column muchBuyPosition INTEGER DEFAULT -1";
    private static final String ALERT_HAVECHOOSE_IS_BUGGIVE = "alter table pos_have_choose_item add column isBuyGiveGoods INTEGER";
    /**
     * specPrice and goodsPrice have INTEGER affinity. SQLite stores 12.0 as the integer 12 but
     * keeps 12.5 as a real, so fractional prices are not truncated.
     */
    private static final String ALERT_HAVECHOOSE_SPRC_PRICE = "alter table pos_have_choose_item add column specPrice INTEGER";
    private static final String ALERT_HAVECHOOSE_GOODS_PRICE = "alter table pos_have_choose_item add column goodsPrice INTEGER";
    private static final String ALERT_SALE_CIT_MEMO = "alter table pos_sale add column cit_memo text";
    private static final String ALERT_SALE_CIT_STATUS = "alter table pos_sale add column cit_status INTEGER";
    private static final String ALERT_GOODS_ORDERID = "alter table goods add column order_id integer";
    private static final String ALERT_GOODS_LOCAL_ORDER_ID = "alter table goods add column localOrderId integer";
    private static final String ALERT_CATEGORY_POSSALE = "alter table category add column is_pos_sale integer";
    private static final String ALERT_CATEGORY_ORDERID = "alter table category add column order_id integer";
    private static final String ALERT_GOODS_UNIT_RELATION = "alter table goods add column unit_relation text";
    private static final String ALERT_POS_SALE_OLD_CODE = "alter table pos_sale add column oldSale_code text";
    /**
     * Like last_price, this price is a TEXT column, so numeric comparison needs a CAST.
     */
    private static final String ALERT_GOODS_PURCHASING_PRICE = "alter table goods add column purchasing_price text";
    private static final String ALERT_GOODS_WEIGHPLU = "alter table goods add column weigh_plu integer";

    /**
     * Each ALTER constant adds one column. SQLite throws "duplicate column name" if the column
     * already exists, so each statement may run only once per database file, for stored versions
     * older than the column. Columns declared without a DEFAULT read as NULL in rows that already
     * existed.
     */
    private static final String ALERT_USER_PRICE_PRIVILAGE = "alter table t_user add column price_privilege INTEGER";

    /**
     * Because of DEFAULT 0, rows that existed before the column was added read is_upload as 0, not
     * NULL.
     */
    private static final String ALERT_USERLOG_IS_UPLOAD = "alter table tb_userlog add column is_upload  integer DEFAULT 0";

    private static final String ALERT_SALE_LONG_AMOUNT = "alter table pos_sale add column longAmount TEXT";

    private static final String ALERT_SALE_REMAINSCORE = "alter table pos_sale add column remainScore TEXT";

    private static final String ALERT_SALE_SCORETYPE = "alter table pos_sale add column storeType TEXT";

    private static final String ALERT_SALE_PAYMENT_LONGCASH = "alter table pos_sale_payment add column is_longcash integer";

    private static final String ALERT_SALE_PAYMENT_NOSALETOTAL = "alter table pos_sale_payment add column noSaleTotal REAL";

    private static final String ALERT_SALE_PAYMENT_NOSALE = "alter table pos_sale_payment add column noSale integer";

    private static final String ALERT_SALE_PAYMENT_GOODSLIST = "alter table pos_sale_payment add column goodsList TEXT";

    private static final String ALERT_SALE_PAYMENT_NAME = "alter table pos_sale_payment add column payment_name text";

    private static final String ALERT_USERLOG_NAME = "alter table tb_userlog add column user_name text";

    private static final String ALERT_SALE_DETAIL_VIPID = "alter table pos_sale_detail add column vipId integer";

    private static final String ALERT_SALE_REFUND_STATUS = "alter table pos_sale add column refund_status integer";

    private static final String ALERT_TRACE_OUT_GOODS_BARCODE = "alter table trace_out_goods_in_detail add column barCode text";

    private static final String ALERT_SALE_PAYMENT = "alter table pos_sale_payment add column payVipId INTEGER";

    private static final String ALERT_USBPRINT_MANUFACTURERNAME = "alter table usb_printer add column manufacturer_name TEXT";

    private static final String ALERT_USBPRINT_PRODUCTNAME = "alter table usb_printer add column product_name TEXT";

    private static final String ALERT_USBPRINT_SERIAL_NUMBER = "alter table usb_printer add column serial_number TEXT";

    private static final String ALERT_SPOS_BAOLIPOSID = "alter table s_pos add column baoLiPosID text";

    private static final String ALERT_TAKE_OUT_ENABLE = "alter table custom_bill_print ADD COLUMN take_out_enable  INTEGER";

    private static final String ALERT_TRACESTALL_PLAT_CODE = "alter table trace_stallInfo add column platCode text";

    private static final String ALERT_TRACESTALL_PLAT_NAME = "alter table trace_stallInfo add column platName text";

    private static final String ALERT_TEMPORARY_SALE_JOIN_CODE = "alter table pos_temporary_sale add column join_code TEXT";

    private static final String ALERT_TEMPORARY_SALE_PAYSTATUS = "alter table pos_temporary_sale add column pay_status INTEGER";

    private static final String ALERT_SALE_PAYMENT_REFUND = "alter table pos_sale_payment add column is_refund integer";

    private static final String ALERT_SALE_PAY_VIPID = "alter table pos_sale add column pay_vipid INTEGER";

    private static final String ALERT_SALE_ONCECARD_NUMBER = "alter table pos_sale_detail add column onceCardNumber INTEGER";

    private static final String ALERT_SALE_MAIN_MARK = "alter table pos_sale add column mark text";

    private static final String ALERT_SALE_MEMBER_NAME = "alter table pos_sale add column member_name text";

    private static final String ALERT_SALE_MEMBER_PHONE = "alter table pos_sale add column member_phone text";

    private static final String ALERT_SALE_HSJ_TAKE_OUT_ORDER_EXTRA = "alter table pos_sale add column hsj_take_out_order_extra text";

    /**
     * Because of DEFAULT 0, sales that existed before this column read is_cit as 0.
     */
    private static final String ALERT_SALE_IS_CIT = "alter table pos_sale add column is_cit integer DEFAULT 0";

    private static final String ALERT_SALE_MEMBER_CARD_NO = "alter table pos_sale add column member_card_no text";

    /**
     * Existing payment rows get trans_status 1 from the DEFAULT, not 0 or NULL. Code that treats 1
     * as a particular state will see it on every old row.
     */
    private static final String ALERT_SALE_PAYMENT_TRANSTATUS = "alter table pos_sale_payment add column trans_status integer default 1";

    private static final String ALERT_SALE_PAYMENT_EXTRA = "alter table pos_sale_payment add column extra text";

    /**
     * Existing temporary sales read status as 0 through the DEFAULT.
     */
    private static final String ALERT_TEMPORARY_SALE_STATUS = "alter table pos_temporary_sale add column status INTEGER default 0";

    /**
     * This public constant holds the pos_have_choose_item table name. It does not refer to t_user,
     * which the ALTER statements above touch.
     */
    public static final String TABLE_USER = "pos_have_choose_item";

    /**
     * Shortcut key definitions as a JSON array, one object per action. key_name is the label and
     * key_value is the key. The type field is the same for every entry in one constant: 0 global,
     * 1 sale, 2 cash, 3 bill, 4 order, 5 member. Letters such as C repeat across constants, so
     * key_value alone does not identify an entry; it must be paired with type. Within this array
     * every key_value is distinct. Entries K to O have is_self 1, and Esc has modify 0. The last
     * two entries have no pay_code key, unlike the others in this array.
     */
    private final static String KEYMAP_CASH = "[{\"is_self\":0,\"key_name\":\"整单优惠\",\"key_value\":\"Y\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"整单折扣\",\"key_value\":\"Z\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"现金支付\",\"key_value\":\"Space\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"储值支付\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"支付宝\",\"key_value\":\"F\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"微信支付\",\"key_value\":\"W\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"惠支付\",\"key_value\":\"H\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"积分\",\"key_value\":\"J\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"每单自动打印账单\",\"key_value\":\"D\",\"modify\":1,\"pay_code\":\"0\",\"type\":2}," +
            "{\"is_self\":0,\"key_name\":\"取消交易\",\"key_value\":\"Esc\",\"modify\":0,\"pay_code\":\"0\",\"type\":2},{\"is_self\":1,\"key_name\":\"自定义支付方式1\",\"key_value\":\"K\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":1,\"key_name\":\"自定义支付方式2\",\"key_value\":\"L\",\"modify\":1,\"pay_code\":\"0\",\"type\":2}," +
            "{\"is_self\":1,\"key_name\":\"自定义支付方式3\",\"key_value\":\"M\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":1,\"key_name\":\"自定义支付方式4\",\"key_value\":\"N\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":1,\"key_name\":\"自定义支付方式5\",\"key_value\":\"O\",\"modify\":1,\"pay_code\":\"0\",\"type\":2},{\"is_self\":0,\"key_name\":\"全部零转储\",\"key_value\":\"A\",\"modify\":1,\"type\":2},{\"is_self\":0,\"key_name\":\"修改找零\",\"key_value\":\"X\",\"modify\":1,\"type\":2}]";

    /**
     * Sale-screen keys (type 1). These objects carry no is_self or pay_code fields. Each of the 22
     * key_value entries is unique in this array, including "+" and "-".
     */
    private final static String KEYMAP_SALE = "[{\"key_name\":\"清空\",\"key_value\":\"C\",\"modify\":1,\"type\":1},{\"key_name\":\"挂单\",\"key_value\":\"G\",\"modify\":1,\"type\":1},{\"key_name\":\"码录入\",\"key_value\":\"M\",\"modify\":1,\"type\":1},{\"key_name\":\"结账\",\"key_value\":\"Space\",\"modify\":1,\"type\":1},{\"key_name\":\"退货\",\"key_value\":\"T\",\"modify\":1,\"type\":1},{\"key_name\":\"重打上一单\",\"key_value\":\"L\",\"modify\":1,\"type\":1},{\"key_name\":\"开钱箱\",\"key_value\":\"K\",\"modify\":1,\"type\":1},{\"key_name\":\"数据更新\",\"key_value\":\"E\",\"modify\":1,\"type\":1},{\"key_name\":\"整单备注\",\"key_value\":\"B\",\"modify\":1,\"type\":1},{\"key_name\":\"删除\",\"key_value\":\"D\",\"modify\":1,\"type\":1},{\"key_name\":\"赠送\",\"key_value\":\"S\",\"modify\":1,\"type\":1},{\"key_name\":\"数量加\",\"key_value\":\"+\",\"modify\":1,\"type\":1},{\"key_name\":\"数量减\",\"key_value\":\"-\",\"modify\":1,\"type\":1},{\"key_name\":\"改数\",\"key_value\":\"N\",\"modify\":1,\"type\":1},{\"key_name\":\"改价\",\"key_value\":\"J\",\"modify\":1,\"type\":1},{\"key_name\":\"单品折扣\",\"key_value\":\"Z\",\"modify\":1,\"type\":1},{\"key_name\":\"会员退卡\",\"key_value\":\"P\",\"modify\":1,\"type\":1},{\"key_name\":\"点击录入会员\",\"key_value\":\"A\",\"modify\":1,\"type\":1},{\"key_name\":\"取单\",\"key_value\":\"Q\",\"modify\":1,\"type\":1},{\"key_name\":\"快捷支付1\",\"key_value\":\"F\",\"modify\":1,\"type\":1},{\"key_name\":\"快捷支付2\",\"key_value\":\"V\",\"modify\":1,\"type\":1},{\"key_name\":\"无码商品\",\"key_value\":\"W\",\"modify\":1,\"type\":1}]";

    /**
     * Member-screen keys (type 5). Each key_value is unique within this array.
     */
    private final static String KEYMAP_MEMBER = "[{\"is_self\":0,\"key_name\":\"次卡消费\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":5},{\"is_self\":0,\"key_name\":\"会员储值\",\"key_value\":\"S\",\"modify\":1,\"pay_code\":\"0\",\"type\":5},{\"is_self\":0,\"key_name\":\"会员退款\",\"key_value\":\"P\",\"modify\":1,\"pay_code\":\"0\",\"type\":5},{\"is_self\":0,\"key_name\":\"积分调整\",\"key_value\":\"J\",\"modify\":1,\"pay_code\":\"0\",\"type\":5},{\"is_self\":0,\"key_name\":\"编辑会员\",\"key_value\":\"E\",\"modify\":1,\"pay_code\":\"0\",\"type\":5},{\"is_self\":0,\"key_name\":\"会员登出\",\"key_value\":\"T\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}]";

    /**
     * Bill-screen keys (type 3). Each key_value is unique within this array.
     */
    private final static String KEYMAP_BILL = "[{\"is_self\":0,\"key_name\":\"退款退货\",\"key_value\":\"H\",\"modify\":1,\"pay_code\":\"0\",\"type\":3},{\"is_self\":0,\"key_name\":\"同步上传\",\"key_value\":\"U\",\"modify\":1,\"pay_code\":\"0\",\"type\":3},{\"is_self\":0,\"key_name\":\"重打单据\",\"key_value\":\"D\",\"modify\":1,\"pay_code\":\"0\",\"type\":3},{\"is_self\":0,\"key_name\":\"退此单\",\"key_value\":\"T\",\"modify\":1,\"pay_code\":\"0\",\"type\":3},{\"is_self\":0,\"key_name\":\"重打厨打\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}]";

    /**
     * Order-screen keys (type 4). One entry can stand for several actions named in its label,
     * separated by "/", all on a single key.
     */
    private final static String KEYMAP_ORDER = "[{\"is_self\":0,\"key_name\":\"刷新\",\"key_value\":\"U\",\"modify\":1,\"pay_code\":\"0\",\"type\":4},{\"is_self\":0,\"key_name\":\"批量完成\",\"key_value\":\"B\",\"modify\":1,\"pay_code\":\"0\",\"type\":4},{\"is_self\":0,\"key_name\":\"打印/重打/打印厨打\",\"key_value\":\"D\",\"modify\":1,\"pay_code\":\"0\",\"type\":4},{\"is_self\":0,\"key_name\":\"打印账单/打印配送\",\"key_value\":\"H\",\"modify\":1,\"pay_code\":\"0\",\"type\":4},{\"is_self\":0,\"key_name\":\"接单/配送/同意/完成\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":4},{\"is_self\":0,\"key_name\":\"拒绝\",\"key_value\":\"T\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}]";

    /**
     * Global keys (type 0), on F1 to F8, Enter and Esc. F1, Enter and Esc carry modify 0, unlike
     * the screen switches.
     */
    private final static String KEYMAP_GLOBAL = "[{\"key_name\":\"切换到收银界面\",\"key_value\":\"F2\",\"modify\":1,\"type\":0},{\"key_name\":\"切换到订单界面\",\"key_value\":\"F3\",\"modify\":1,\"type\":0},{\"key_name\":\"切换到账单界面\",\"key_value\":\"F4\",\"modify\":1,\"type\":0},{\"key_name\":\"切换到设置界面\",\"key_value\":\"F5\",\"modify\":1,\"type\":0},{\"key_name\":\"切换到报表界面\",\"key_value\":\"F6\",\"modify\":1,\"type\":0},{\"key_name\":\"切换到沽清界面\",\"key_value\":\"F7\",\"modify\":1,\"type\":0},{\"key_name\":\"交班\",\"key_value\":\"F8\",\"modify\":1,\"type\":0},{\"key_name\":\"快捷键窗口显示\",\"key_value\":\"F1\",\"modify\":0,\"type\":0},{\"key_name\":\"弹窗确认\",\"key_value\":\"Enter\",\"modify\":0,\"type\":0},{\"key_name\":\"弹窗关闭\",\"key_value\":\"Esc\",\"modify\":0,\"type\":0}]";

    public DatabaseHelper(Context context) {
        // The file is named "database" and the schema version is 165. SQLiteOpenHelper calls
        // onCreate only when no file exists yet. It calls onUpgrade when the stored version is
        // lower than this number. So raising this value is what makes existing installs pick up
        // new columns or tables.
        super(context, "database", null, BuildConfig.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The version in this log text is typed separately from the constructor argument, so
        // change both together.
        LogUtil.I("---数据库创建，version:165");

		createBranch(db);
		createSaleTable(db);
		createSalesDetailTable(db);
		createCategoryTable(db);
		createGoodsTable(db);
		createOutSalesTable(db);
		createHaveChooseTable(db);
		createGoodsSpec(db);
		createTimeBucket(db);
		createPaymentTable(db);
		createPromotionAndCategory(db);
		createGoods_goods_spec_r(db);
		createSalesAndGoodsSpec(db);
		createSalesAndPayment(db);
		createPromotionAndGoods(db);
		createPackage(db);
		createPackageGoods(db);
		createPackageGroup(db);
		createUser(db);
		createSPos(db);
		createSTransferInfo(db);
		createPrintTable(db);
		createSerialPortPrintTable(db);
		createLocalPrinttable(db);
		createChudaPrinttable(db);
		createPosConfig(db);
		createPrinterScheme(db);
        createPrinterSchemeAndCategoryAndGoods(db);
		createGuqing(db);
		createUserLog(db);
		createMembership(db);
		createMemGrade(db);
		createMemLog(db);
		createMemRecharge(db);
		createOrderInfo(db);
		createOrderDetail(db);
		createVoucher(db);
        createGoodsUnit(db);
        createAuthUser_r(db);
        createPosAuth(db);
		createRetreatReason(db);
		createGiveReason(db);
		createLocalBillcode(db);
        createPromotion(db);
        createPromotionBuyAndGive(db);
        createPromotionMuchDiscount(db);
        createPromotionSD(db);
        createPromotionTotalReduce(db);
        createPromotionSpecial(db);
        createLocalNotify(db);
        createGiveBackReason(db);
        createMenu(db);
        createMenuGoods(db);
        createGuideMap(db);
        createBranchArea(db);
        createBranchTable(db);
        createBranchTableShowData(db);
        createTemporarySalesTable(db);
        createTemporarySalesDetailTable(db);
        createHaveChooseCashingMessageTable(db);
        createHaveChooseItemTable(db);
        createRelationBL(db);
        createUsbPortPrinter(db);
        createTraceStallInfo(db);
        createTraceGoodsInDetail(db);
        createBranchMenuR(db);
        createWeighter(db);
        createDoubleScreen(db);
        createDelErrorData(db);
        createWeightErrorData(db);
        createLablePrinter(db);
        createTraceOutGoodsInDetail(db);
        createPrepackTemplateTable(db);
        createPrepackLableTable(db);
        createBluetoothPTable(db);
        createGoodsBarCodeTable(db);

        // Promotion tables in the h-prefixed scheme and their relation tables follow. They are
        // separate from the promotion tables created earlier.
        createPosOpt(db);
        createHPromotion(db);
        createPromotionPlanR(db);
        createPromotionCustomerTypeR(db);
        createPromotionBrandR(db);
        createPromotionSupplierR(db);
        createPromotionCategoryR(db);
        createPromotionGoodsR(db);
        createPromotionExceptR(db);
        createPromotionPresentR(db);
        createPromotionGradientR(db);
        createPromotionGroupPriceR(db);
        createDrinkTemplateTable(db);
        createUnKnownTradeTable(db);
        createCustomBillPrintTable(db);
        createKgtOpt(db);
        createSupplier(db);
        createPayInfo(db);
        createShelvesTemplateTable(db);
        createSpecGroup(db);
        createCupSize(db);
        createGoodsCupPrice(db);
        createLed(db);
        createBrand(db);
        createTemplateScheme(db);
        createAdvertiseFile(db);
        cerateJfInfo(db);
        createVipInfo(db);
        createCashDZTbl(db);
        createCashDZothTbl(db);
        createCasherCheck(db);
        createYhOrder(db);
        createYhOrderGoods(db);
        createGoodsSpecGroupRTable(db);
        createWemallCategory(db);
        createQuantityPtomotion(db);
        createHgjPromotionGoodsR(db);
        createBarcodeWeighterTable(db);
        createCardOperate(db);
        createGatherRateBase(db);
        createGatherRateShop(db);
        createGatherRateDep(db);
        createGatherRateSupp(db);
        createGatherRateBrand(db);
        createGatherRateExcept(db);
        createTenantConfig(db);
        // These temp tables sit beside the sale, payment, detail and reason tables created earlier
        // and are distinct tables from them.
        createSaleTemp(db);
        createSaleTableTemp(db);
        createSalesAndPaymentTemp(db);
        createSalesDetailTableTemp(db);
        createGiveReasonTemp(db);
        createRetreatReasonTemp(db);
        createScanMode(db);
        createShelvesTable(db);
        createScaleCategoryR(db);
        createScaleGoodsR(db);
        createScaleSupplierR(db);
        createScaleHotKeyR(db);
        createBranchTableTempOrder(db);
        createLocalBillConfig(db);
        createAbnormalOpera(db);
        createRequiredGoodsTable(db);
        createSelfWeighGoodsTable(db);
        createSelfWeighOptionTable(db);
        // This is the only insert in onCreate. It runs after the table creations above it,
        // including createPosConfig, so any of those tables it writes to already exists. Move it
        // only together with what it depends on.
        insertPosConfigMemberPrint(db);
        createBillSchemeTable(db);
        createBillSchemeAdvanceTable(db);
        createClearGoodsTable(db);
        createDistributionTable(db);
        createExchangCheckTable(db);
        createProduceTable(db);
        createProduceArea(db);
        createProduceCategoryTable(db);
        createProduceGoodsTable(db);
        createRefundTable(db);
        createSettlementTable(db);
        createBillType(db);
        createPrinterTable(db);
        createBluePrinterTable(db);
        createDriverTable(db);
        createNetTable(db);
        createParallelTable(db);
        createPrinterTypeTable(db);
        createUsbTable(db);
        createSerialTable(db);
        createPosOrderAlertPrint(db);
        createPosOrderWaitPeisong(db);
        createGoodsAndCategoryLoadingInfoTable(db);
        createBillSchemeProductGoodsIndex(db);
	}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.I("--old version:" + oldVersion + " new version:" + newVersion);
        if (oldVersion < 2) {
            LogUtil.I("----数据库升级到2");
            // Guarded by checkColumnExist, so a pos_sale_detail that already has vipId is left
            // alone. The unguarded ALTERs after it require their columns to be absent.
            if (!checkColumnExist(db, "pos_sale_detail", "vipId")) {
                String vipIdSql = "alter table pos_sale_detail add column vipId integer";
                db.execSQL(vipIdSql);
            }
            String specSql = "alter table pos_sale_detail add column spec text";
            db.execSQL(specSql);
            String longCashSql = "alter table pos_sale_payment add column is_longcash integer";
            db.execSQL(longCashSql);
            String isStoreSql = "alter table pos_payment add column is_store integer";
            db.execSQL(isStoreSql);
            String savaBaoliPosIdSql = "alter table s_pos add column baoLiPosID text";
            db.execSQL(savaBaoliPosIdSql);
            String savePackageBarCode = "alter table package add column bar_code text";
            db.execSQL(savePackageBarCode);
        }
        if (oldVersion < 3) {
            LogUtil.I("----数据库升级到3");
            String specSql = "alter table pos_sale_payment add column extra text";
            db.execSQL(specSql);
        }
        if (oldVersion < 4) {
            LogUtil.I("----数据库升级到4");
            String specSql = "alter table pos_sale_payment add column payment_name text";
            db.execSQL(specSql);
            String specSql1 = "alter table pos_sale add column refund_status integer";
            db.execSQL(specSql1);
        }
        if (oldVersion < 5) {
            LogUtil.I("----数据库升级到5");
            String specSql = "alter table tb_userlog add column user_name text";
            db.execSQL(specSql);
            String specSql1 = "alter table pos_sale_payment add column is_refund integer";
            db.execSQL(specSql1);
        }
        if (oldVersion < 6) {
            LogUtil.I("----数据库升级到6");
            String specSql = "alter table category add column is_pos_sale integer";
            db.execSQL(specSql);
        }
        if (oldVersion < 7) {
            LogUtil.I("----数据库升级到7");
            String markSql = "alter table pos_sale add column mark text";
            db.execSQL(markSql);
        }
        if (oldVersion < 8) {
            LogUtil.I("----数据库升级到8");
            // The stored local_billcode rows are discarded, and createLocalBillcode builds the
            // table afresh. DROP TABLE without IF EXISTS requires the table to exist.
            String dropSql = "drop table local_billcode";
            db.execSQL(dropSql);
            createLocalBillcode(db);
        }
        if (oldVersion < 9) {
            LogUtil.I("----数据库升级到9");
            createRelationBL(db);
        }
        // 老POS升级到cpos后置为true
        boolean flagIsOldPos = false;
        if (oldVersion < 10) {
            LogUtil.I("----数据库升级到10");
            String sql = "select config from pos_config where package_name='environment_type'";
            // Reads the environment_type config before bank_flag is added, so its value can be
            // copied into branch. try-with-resources closes the cursor even when the ALTER or
            // UPDATE inside throws.
            try (Cursor cursor = db.rawQuery(sql, null)) {
                if (cursor.moveToFirst()) {
                    String bankFlag = cursor.getString(0);
                    LogUtil.I("bank_flag:" + bankFlag);
                    String upSql = "alter table branch add column bank_flag text";
                    db.execSQL(upSql);
                    String upSql2 = "update branch set bank_flag =?";
                    // There is no WHERE clause, so every branch row gets the same bankFlag. A NULL
                    // config value is bound and stored as NULL.
                    db.execSQL(upSql2, new Object[]{bankFlag});
                } else {
                    // With no environment_type row, the column is still added and every branch row
                    // reads NULL in it.
                    String upSql = "alter table branch add column bank_flag text";
                    db.execSQL(upSql);
                }
            }
        }
        if (oldVersion < 11) {
            LogUtil.I("----数据库升级到11");
            if (!checkColumnExist(db, "category", "order_id")) {
                String sql = "alter table category add column order_id integer";
                db.execSQL(sql);
            }
            if (!checkColumnExist(db, "goods", "order_id")) {
                String sql = "alter table goods add column order_id integer";
                db.execSQL(sql);
            }

            if (!checkColumnExist(db, "goods", "weigh_plu")) {
                String sql = "alter table goods add column weigh_plu integer";
                db.execSQL(sql);
            }

            if (!checkColumnExist(db, "package", "photo")) {
                String sql = "alter table package add column photo text";
                db.execSQL(sql);
            }

            if (!checkColumnExist(db, "package", "is_dsc")) {
                String sql = "alter table package add column is_dsc text";
                db.execSQL(sql);
            }

            // SQLite makes existing rows read an added column's DEFAULT. So every payment stored
            // before this step reads trans_status 1, not NULL.
            String upSql1 = "alter table pos_sale_payment add column trans_status integer default 1";
            db.execSQL(upSql1);
        }

        if (oldVersion < 12) {
            LogUtil.I("----数据库升级到12");
            String upSql = "alter table goods add column last_price text";
            db.execSQL(upSql);
            String upSql01 = "alter table goods add column localOrderId integer";
            db.execSQL(upSql01);
            String upSql02 = "alter table goods add column isCanUse integer DEFAULT 0";
            db.execSQL(upSql02);
        }
        if (oldVersion < 13) {
            LogUtil.I("----数据库升级到13");
            String upSql = "alter table promotion_satisfy_reduce add column rule integer";
            db.execSQL(upSql);
        }
        if (oldVersion < 14) {
            LogUtil.I("----数据库升级到14");
            String upSql = "alter table retreat_resaon add column goods_name text";
            db.execSQL(upSql);
            String upSql1 = "alter table retreat_resaon add column category_name text";
            db.execSQL(upSql1);
            String upSql3 = "alter table retreat_resaon add column time text";
            db.execSQL(upSql3);
            String upSql2 = "alter table give_reason add column goods_name text";
            db.execSQL(upSql2);
            String upSql4 = "alter table give_reason add column category_name text";
            db.execSQL(upSql4);
            String upSql5 = "alter table give_reason add column time text";
            db.execSQL(upSql5);
        }
        if (oldVersion < 15) {
            LogUtil.I("-----数据库升级到15");
            createTraceStallInfo(db);
            createTraceGoodsInDetail(db);
            String upgradeMenu = "alter table menu add column is_deleted INTEGER";
            db.execSQL(upgradeMenu);
            String upgradeMenuGoods = "alter table menu_goods add column is_deleted INTEGER";
            db.execSQL(upgradeMenuGoods);
            createBranchMenuR(db);
            createUsbPortPrinter(db);
            String upgradeLocalPrintTable = "alter table LocalPrintTable add column enable integer";
            db.execSQL(upgradeLocalPrintTable);
        }
        if (oldVersion < 16) {
            String upPutNumber = "alter table pos_have_choose_message add column putNumber text";
            db.execSQL(upPutNumber);
        }
        if (oldVersion < 17) {
            if (!checkColumnExist(db, "pos_sale", "guideId")) {
                String upGuideId = "alter table pos_sale add column guideId integer DEFAULT 0";
                db.execSQL(upGuideId);
            }
            if (!checkColumnExist(db, "pos_sale_detail", "guideId")) {
                String upDetailGuideId = "alter table pos_sale_detail add column guideId integer DEFAULT 0";
                db.execSQL(upDetailGuideId);
            }
            if (!checkColumnExist(db, "pos_sale_payment", "guideId")) {
                String upPaymentGuideId = "alter table pos_sale_payment add column guideId integer DEFAULT 0";
                db.execSQL(upPaymentGuideId);
            }
        }
        if (oldVersion < 18) {
            String upChoosePresentGoods = "alter table pos_have_choose_item add column isBuyGiveGoods INTEGER";
            db.execSQL(upChoosePresentGoods);
        }
        if (oldVersion < 19) {
            if (!checkColumnExist(db, "goods", "is_allow_change_price")) {
                String isAllowChangePrice = "alter table goods add column is_allow_change_price integer DEFAULT 0";
                db.execSQL(isAllowChangePrice);
            }
            if (!checkColumnExist(db, "goods", "is_allow_vip_discount")) {
                String isAllowVipDiscount = "alter table goods add column is_allow_vip_discount integer DEFAULT 0";
                db.execSQL(isAllowVipDiscount);
            }
            if (!checkColumnExist(db, "goods", "is_new_good")) {
                String isNewGood = "alter table goods add column is_new_good integer DEFAULT 0";
                db.execSQL(isNewGood);
            }
        }
        if (oldVersion < 20) {
            if (!checkColumnExist(db, "goods", "is_takeout")) {
                String upTakeOut = "alter table goods add column is_takeout integer DEFAULT 0";
                db.execSQL(upTakeOut);
            }
        }
        if (oldVersion < 21) {
            String upPackDetail = "alter table pos_sale_detail add column pack_detail text";
            db.execSQL(upPackDetail);
        }
        if (oldVersion < 22) {
            String upGoodsSpecList = "alter table pos_have_choose_item add column goodsSpecList text";
            db.execSQL(upGoodsSpecList);

            String upSpecPrice = "alter table pos_have_choose_item add column specPrice INTEGER";
            db.execSQL(upSpecPrice);
        }
        if (oldVersion < 23) {  //增加导购姓名
            String upGuideName = "alter table pos_sale add column guideName text";
            db.execSQL(upGuideName);
        }
        if (oldVersion < 24) {
            String upGuidePrice = "alter table pos_have_choose_item add column goodsPrice INTEGER";
            db.execSQL(upGuidePrice);
        }
        if (oldVersion < 25) {
            String memRechargeSql = "alter table mem_recharge add column time_format text";
            db.execSQL(memRechargeSql);
            String reSql = "alter table retreat_resaon add column time_format text";
            db.execSQL(reSql);
        }
        if (26 > oldVersion) {
            createWeighter(db);
        }
        if (27 > oldVersion) {
            if (!checkColumnExist(db, "pos_sale_detail", "memo")) {
                String memSql = "alter table pos_sale_detail add column memo text";
                db.execSQL(memSql);
            }
        }
        if (28 > oldVersion) {
            if (!checkColumnExist(db, "pos_sale_detail", "cashier")) {
                String memSql = "alter table pos_sale_detail add column cashier text";
                db.execSQL(memSql);
            }
        }
        if (oldVersion < 29) {
            db.execSQL("alter table goods add column minSalePrice REAL");
            db.execSQL("alter table goods add column isPosRefund TEXT");
            db.execSQL("alter table goods add column memo3 TEXT");
            db.execSQL("alter table goods add column memo2 TEXT");
            db.execSQL("alter table goods add column memo1 TEXT");
            db.execSQL("alter table goods add column wholesalePrice REAL");
            db.execSQL("alter table goods add column boxCode INTEGER");
            db.execSQL("alter table goods add column minStoreAmount REAL");
            db.execSQL("alter table goods add column taxPurchasingPrice REAL");
            db.execSQL("alter table goods add column maxStoreAmount REAL");
            db.execSQL("alter table goods add column bestStoreAmount REAL");
            db.execSQL("alter table goods add column inTax REAL");
            db.execSQL("alter table goods add column isKitchenPrint TEXT");
            db.execSQL("alter table goods add column saleType TEXT");
            db.execSQL("alter table goods add column comeFrom TEXT");
            db.execSQL("alter table goods add column isUseSalePrice TEXT");
            db.execSQL("alter table goods add column isPosRequire TEXT");
            db.execSQL("alter table goods add column maxSalePrice REAL");
            db.execSQL("alter table goods add column saleTax REAL");
            db.execSQL("alter table goods add column isIntCount TEXT");
            db.execSQL("alter table t_user add column salePricePrivilege TEXT");
            db.execSQL("alter table t_user add column vipPricePrivilege TEXT");
            db.execSQL("alter table t_user add column psPricePrivilege TEXT");
            db.execSQL("alter table t_user add column isCashier TEXT");
            db.execSQL("alter table pos_payment add column isDiscount TEXT");
            db.execSQL("alter table pos_payment add column isSystem TEXT");
            db.execSQL("alter table pos_payment add column shortCut TEXT");
            db.execSQL("alter table pos_payment add column isGetCode TEXT");
            db.execSQL("alter table pos_payment add column isChangeByRMB TEXT");
            db.execSQL("alter table pos_payment add column currencyRate TEXT");
        }
        if (oldVersion < 30) {
            createDoubleScreen(db);
        }
        if (oldVersion < 31) {
            createDelErrorData(db);
            createWeightErrorData(db);
        }
        if (oldVersion < 32) {
            db.execSQL("alter table branch add column base_abnormal_weight REAL");
            db.execSQL("alter table branch add column is_open_abnormal_weight INTEGER");
        }
        if (oldVersion < 33) {
            // The table check runs before the column check, so checkColumnExist is never asked
            // about a missing table. Together the two checks make this step safe to repeat.
            if (checkTableExist(db, "del_error_data")) {
                if (!checkColumnExist(db, "del_error_data", "type_del")) {
                    String type_del = "alter table del_error_data add column type_del INTEGER";
                    db.execSQL(type_del);
                }
            }
            if (checkTableExist(db, "weight_error_data")) {
                if (!checkColumnExist(db, "weight_error_data", "type_weight")) {
                    String type_weight = "alter table weight_error_data add column type_weight INTEGER";
                    db.execSQL(type_weight);
                }
            }
        }
        if (oldVersion < 34) {
            // Guarded the same way as the version-33 step.
            if (checkTableExist(db, "del_error_data")) {
                if (!checkColumnExist(db, "del_error_data", "type_weight")) {
                    String type_weight = "alter table del_error_data add column type_weight INTEGER";
                    db.execSQL(type_weight);
                }
            }
        }
        if (oldVersion < 35) {
            if (!checkColumnExist(db, "pos_sale_detail", "OrderNo")) {
                String orderNoSql = "alter table pos_sale_detail add column OrderNo TEXT";
                db.execSQL(orderNoSql);
            }
            if (!checkColumnExist(db, "pos_sale_detail", "AutoDscTotal")) {
                String orderNoSql = "alter table pos_sale_detail add column AutoDscTotal REAL DEFAULT 0";
                db.execSQL(orderNoSql);
            }
        }
        if (oldVersion < 36) {
            createLablePrinter(db);
            // The table check is evaluated first, so the column check runs only on an existing
            // trace_stallInfo.
            if (checkTableExist(db, "trace_stallInfo") && !checkColumnExist(db, "trace_stallInfo", "platCode")) {
                String upgradeTraceStallInfo = "alter table trace_stallInfo add column platCode text";
                db.execSQL(upgradeTraceStallInfo);
            }
            if (checkTableExist(db, "trace_stallInfo") && !checkColumnExist(db, "trace_stallInfo", "platName")) {
                String upgradeTraceStallInfo = "alter table trace_stallInfo add column platName text";
                db.execSQL(upgradeTraceStallInfo);
            }
            if (!checkColumnExist(db, "pos_sale", "oldSale_code")) {
                String isUpZs = "alter table pos_sale add column oldSale_code text";
                db.execSQL(isUpZs);
            }
            if (!checkColumnExist(db, "pos_sale", "is_upload_zs")) {
                String isUpZs = "alter table pos_sale add column is_upload_zs integer DEFAULT 0";
                db.execSQL(isUpZs);
            }
            createTraceOutGoodsInDetail(db);
        }
        if (oldVersion < 37) {
            // Same table-then-column guard as for trace_stallInfo.
            if (checkTableExist(db, "trace_out_goods_in_detail") && !checkColumnExist(db, "trace_out_goods_in_detail", "barCode")) {
                String isUpZs = "alter table trace_out_goods_in_detail add column barCode text";
                db.execSQL(isUpZs);
            }
        }
        if (oldVersion < 38) {
            String scoreTypeSql = "alter table goods add column scoreType TEXT";
            db.execSQL(scoreTypeSql);
            String scoreValueSql = "alter table goods add column scoreValue TEXT";
            db.execSQL(scoreValueSql);
            String scorePercentSql = "alter table goods add column scorePercent TEXT";
            db.execSQL(scorePercentSql);
        }
        if (oldVersion < 39) {
            createPrepackTemplateTable(db);
            createPrepackLableTable(db);
            String goodsUnitName = "alter table goods add column goodsUnitName TEXT";
            db.execSQL(goodsUnitName);

            String mem_price3 = "alter table goods add column mem_price3 REAL";
            db.execSQL(mem_price3);

            String pagGoodsUnitName = "alter table package add column goodsUnitName TEXT";
            db.execSQL(pagGoodsUnitName);
        }
        if (oldVersion < 40) {
            String rule = "alter table promotion add column rule INTEGER DEFAULT 1";
            db.execSQL(rule);
            String pagPrice3 = "alter table package add column vipPrice3 REAL DEFAULT 0";
            db.execSQL(pagPrice3);
        }
        if (oldVersion < 41) {
            if (!checkColumnExist(db, "pos_sale", "member_name")) {
                String isMember_name = "alter table pos_sale add column member_name text";
                db.execSQL(isMember_name);
            }
            if (!checkColumnExist(db, "pos_sale", "member_phone")) {
                String isMember_phone = "alter table pos_sale add column member_phone text";
                db.execSQL(isMember_phone);
            }
            String cit_memo = "alter table pos_sale add column cit_memo text";
            db.execSQL(cit_memo);
            String cit_status = "alter table pos_sale add column cit_status INTEGER";
            db.execSQL(cit_status);
            String is_cit = "alter table pos_sale add column is_cit integer DEFAULT 0";
            db.execSQL(is_cit);
            String bl_phone = "alter table pos_sale add column bl_phone TEXT";
            db.execSQL(bl_phone);
        }
        if (oldVersion < 42) {
            createBluetoothPTable(db);
            createGoodsBarCodeTable(db);
            if (!checkColumnExist(db, "pos_sale_payment", "Total")) {
                // SQLite accepts ADD without the COLUMN keyword, with the same meaning as ADD
                // COLUMN. Several later steps use this form.
                String Total = "alter table pos_sale_payment add Total TEXT";
                db.execSQL(Total);
            }
        }
        if (oldVersion < 43) {
            String enable = "alter table goods add column price_type integer DEFAULT 0";
            db.execSQL(enable);
            createDrinkTemplateTable(db);
            // Only databases already at 30 or later get these LocalPresent columns. Below 30, the
            // version-30 step has just run createDoubleScreen in this pass. The version-121 step
            // repeats the same guard for LocalPresent.
            if (oldVersion >= 30) {
                String drinkNum = "alter table LocalPresent add column isShowPhoto integer DEFAULT 1";
                db.execSQL(drinkNum);
                String subtotal = "alter table LocalPresent add column isShowSubtotal INTEGER";
                db.execSQL(subtotal);
            }
        }

        if (oldVersion < 55) {
            // The version-2 step adds s_pos.baoLiPosID whenever oldVersion is below 2. So the else
            // branch is reached only for a database that was already at version 2 or later and
            // still has no baoLiPosID column. upgradeOldPos is then called with the original
            // oldVersion.
            if (checkColumnExist(db, "s_pos", "baoLiPosID")) {
                LogUtil.I("cpos或mpos的升级安装无需操作");
            } else {
                LogUtil.I("进行老pos升级到cpos");
                upgradeOldPos(db, oldVersion);
                // flagIsOldPos stays false whenever oldVersion is 55 or higher. The later checks
                // on it therefore change the path only for databases that entered this pass below
                // 55.
                flagIsOldPos = true;
            }
        }
        if (oldVersion < 56) {
            createUnKnownTradeTable(db);
        }
        if (oldVersion < 57) {
            if (!checkColumnExist(db, "LocalPresent", "isShowStart")) {
                String drinkNum = "alter table LocalPresent add column isShowStart INTEGER DEFAULT 0";
                db.execSQL(drinkNum);
            }
        }
        if (oldVersion < 58) {
            if (!checkColumnExist(db, "local_notify", "message_id")) {
                String messageId = "alter table local_notify add column message_id integer DEFAULT 0";
                db.execSQL(messageId);
            }
            if (!checkColumnExist(db, "local_notify", "title")) {
                String title = "alter table local_notify ADD COLUMN title TEXT";
                db.execSQL(title);
            }
        }
        if (oldVersion < 59) {
            // Creates custom_bill_print when missing, then adds each column only if absent. The
            // step therefore works both on a table created just now and on one that already exists
            // with fewer columns.
            if (!checkTableExist(db, "custom_bill_print")) {
                createCustomBillPrintTable(db);
            }
            if (!checkColumnExist(db, "custom_bill_print", "printerCode")) {
                String printerCode = "alter table custom_bill_print ADD COLUMN printerCode  TEXT";
                db.execSQL(printerCode);
            }
            if (!checkColumnExist(db, "custom_bill_print", "printerType")) {
                String printerType = "alter table custom_bill_print ADD COLUMN printerType  INTEGER";
                db.execSQL(printerType);
            }
            if (!checkColumnExist(db, "custom_bill_print", "printerName")) {
                String printerName = "alter table custom_bill_print ADD COLUMN printerName  TEXT";
                db.execSQL(printerName);
            }
            if (!checkColumnExist(db, "custom_bill_print", "number")) {
                String number = "alter table custom_bill_print ADD COLUMN number  INTEGER";
                db.execSQL(number);
            }
            if (!checkColumnExist(db, "custom_bill_print", "paper")) {
                String paper = "alter table custom_bill_print ADD COLUMN paper  TEXT";
                db.execSQL(paper);
            }
            if (!checkColumnExist(db, "custom_bill_print", "bottom")) {
                String bottom = "alter table custom_bill_print ADD COLUMN bottom  INTEGER";
                db.execSQL(bottom);
            }
            if (!checkColumnExist(db, "custom_bill_print", "left_distance")) {
                String leftDistance = "alter table custom_bill_print ADD COLUMN left_distance  INTEGER";
                db.execSQL(leftDistance);
            }
            if (!checkColumnExist(db, "custom_bill_print", "enable")) {
                String enable = "alter table custom_bill_print ADD COLUMN enable  INTEGER";
                db.execSQL(enable);
            }
            if (!checkColumnExist(db, "custom_bill_print", "documentType")) {
                String documentType = "alter table custom_bill_print ADD COLUMN documentType  TEXT";
                db.execSQL(documentType);
            }
        }
        if (oldVersion < 60) {
            String Total = "alter table pos_have_choose_message add column retreatMode integer DEFAULT 0";
            db.execSQL(Total);
        }
        if (oldVersion < 61) {
            if (!checkColumnExist(db, "branch", "uniqueCode")) {
                String uniqueCode = "alter table branch add uniqueCode TEXT";
                db.execSQL((uniqueCode));
            }
            // Below 41, the version-41 step of this pass has already added bl_phone
            // unconditionally. So this covers only databases that were at 41 or later, and it is
            // skipped when upgradeOldPos ran in this pass.
            if (oldVersion >= 41) {
                if (!flagIsOldPos) {
                    if (!checkColumnExist(db, "pos_sale", "bl_phone")) {
                        String bl_phone = "alter table pos_sale add column bl_phone TEXT";
                        db.execSQL(bl_phone);
                    }
                }
            }

            if (!checkColumnExist(db, "goods", "isPromotion")) {
                String isPromotion = "alter table goods add isPromotion TEXT";
                db.execSQL((isPromotion));
            }

            if (!checkColumnExist(db, "goods", "brandId")) {
                String brandId = "alter table goods add brandId TEXT";
                db.execSQL((brandId));
            }

            if (!checkColumnExist(db, "pos_sale_payment", "cardCode")) {
                String cardCode = "alter table pos_sale_payment add cardCode TEXT";
                db.execSQL((cardCode));
            }

            // supplierId is added to goods here only when upgradeOldPos did not run in this pass.
            if (!flagIsOldPos) {
                if (!checkColumnExist(db, "goods", "supplierId")) {
                    String supplierId = "alter table goods add supplierId TEXT";
                    db.execSQL((supplierId));
                }
            }

            if (!checkTableExist(db, "posopt")) {
                createPosOpt(db);
            }

            if (!checkTableExist(db, "HsjPromotion")) {
                createHPromotion(db);
            }

            if (!checkTableExist(db, "PromotionPlanR")) {
                createPromotionPlanR(db);
            }
            if (!checkTableExist(db, "PromotionCustomerTypeR")) {
                createPromotionCustomerTypeR(db);
            }
            if (!checkTableExist(db, "PromotionBrandR")) {
                createPromotionBrandR(db);
            }
            if (!checkTableExist(db, "PromotionSupplierR")) {
                createPromotionSupplierR(db);
            }
            if (!checkTableExist(db, "PromotionCategoryR")) {
                createPromotionCategoryR(db);
            }
            if (!checkTableExist(db, "PromotionGoodsR")) {
                createPromotionGoodsR(db);
            }
            if (!checkTableExist(db, "PromotionExceptR")) {
                createPromotionExceptR(db);
            }
            if (!checkTableExist(db, "PromotionPresentR")) {
                createPromotionPresentR(db);
            }
            if (!checkTableExist(db, "PromotionGradientR")) {
                createPromotionGradientR(db);
            }
            if (!checkTableExist(db, "PromotionGroupPriceR")) {
                createPromotionGroupPriceR(db);
            }
            if (!checkTableExist(db, "KgtOpt")) {
                createKgtOpt(db);
            }
            if (!checkColumnExist(db, "package", "categoryId")) {
                String categoryId = "alter table package add categoryId TEXT";
                db.execSQL((categoryId));
            }
            if (!checkColumnExist(db, "package", "brandId")) {
                String brandId = "alter table package add brandId TEXT";
                db.execSQL((brandId));
            }
            if (!checkColumnExist(db, "package", "isPromotion")) {
                String isPromotion = "alter table package add isPromotion TEXT";
                db.execSQL((isPromotion));
            }
            if (!checkColumnExist(db, "package", "supplierId")) {
                String supplierId = "alter table package add supplierId TEXT";
                db.execSQL((supplierId));
            }
            if (!checkTableExist(db, "Supplier")) {
                createSupplier(db);
            }
        }
        if (oldVersion < 62) {
            if (!checkColumnExist(db, "prepack_lable", "labelMode")) {
                String labelMode = "alter table prepack_lable ADD COLUMN labelMode INTEGER DEFAULT 0";
                db.execSQL((labelMode));
            }
            if (!checkColumnExist(db, "drink_template", "printDirection")) {
                String printDirection = "alter table drink_template ADD COLUMN printDirection INTEGER DEFAULT 0";
                db.execSQL((printDirection));
            }
            if (!checkColumnExist(db, "prepack_template", "printDirection")) {
                String printDirection = "alter table prepack_template ADD COLUMN printDirection INTEGER DEFAULT 0";
                db.execSQL((printDirection));
            }

            if (!checkTableExist(db, "payInfo")) {
                createPayInfo(db);
            }
        }
        if (oldVersion < 63) {
            String longAmount = "alter table pos_sale add column longAmount TEXT";
            db.execSQL(longAmount);

            String paymentId = "alter table mem_recharge ADD COLUMN paymentId INTEGER DEFAULT 0";
            db.execSQL((paymentId));
        }
        if (oldVersion < 64) {
            createShelvesTemplateTable(db);

            // As in the version-61 step, showGoodsBar is added only when upgradeOldPos did not run
            // in this pass.
            if (!flagIsOldPos) {
                if (!checkColumnExist(db, "prepack_lable", "showGoodsBar")) {
                    String showGoodsBar = "alter table prepack_lable ADD COLUMN showGoodsBar INTEGER DEFAULT 0";
                    db.execSQL((showGoodsBar));
                }
            }
        }
        if (oldVersion < 65) {
            LogUtil.D("更新数据库65");
            if (!checkColumnExist(db, "pos_sale", "addScore")) {
                String addScore = "alter table pos_sale add column addScore TEXT";
                db.execSQL((addScore));
            }
            if (!checkColumnExist(db, "pos_sale", "costScore")) {
                String costScore = "alter table pos_sale add column costScore TEXT";
                db.execSQL((costScore));
            }
            if (!checkColumnExist(db, "pos_sale", "remainScore")) {
                String remainScore = "alter table pos_sale add column remainScore TEXT";
                db.execSQL((remainScore));
            }
        }
        if (oldVersion < 66) {
            if (!checkColumnExist(db, "goods_barcode_table", "goods_code")) {
                String goods_code = "alter table goods_barcode_table add goods_code TEXT";
                db.execSQL(goods_code);
            }

            if (!checkColumnExist(db, "goods_barcode_table", "goodsName")) {
                String goods_code = "alter table goods_barcode_table add goodsName TEXT";
                db.execSQL(goods_code);
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "saleModel")) {
                String sale_model = "alter table pos_have_choose_item add saleModel TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "goods", "goodsType")) {
                String sale_model = "alter table goods add goodsType TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_sale_detail", "barCode")) {
                String sale_model = "alter table pos_sale_detail add barCode TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_sale_detail", "goodsName")) {
                String sale_model = "alter table pos_sale_detail add goodsName TEXT";
                db.execSQL(sale_model);
            }
            // IF NOT EXISTS makes both index creations repeatable, whatever the guards above
            // found.
            String goods_index = "create index if not exists index_goods on goods(bar_code,goods_code,is_deleted)";
            db.execSQL((goods_index));
            String barcode_index = "create index if not exists index_mbar_barcode on goods_barcode_table(barCode,goods_code)";
            db.execSQL((barcode_index));
        }
        if (oldVersion < 67) {
            if (!checkTableExist(db, "spec_group")) {
                createSpecGroup(db);
            }
            if (!checkColumnExist(db, "goods_spec", "group_id")) {
                LogUtil.D("更新数据库67");
                // This beginTransaction nests inside the transaction SQLiteOpenHelper already
                // holds. Its commit only folds into that outer transaction, so nothing here is
                // final until onUpgrade returns.
                db.beginTransaction();
                // Puts GoodsSpec's server_timestamp back to the fixed early value used by every
                // reset in this method. Per the version-90 comment, such a reset makes the table
                // download again. It runs only while group_id is still missing, so a database that
                // already has the column keeps its sync position.
                db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                        new String[]{"1900-01-01 00:00:00", "GoodsSpec"});
                db.setTransactionSuccessful();
                db.endTransaction();

                String spec_group = "alter table goods_spec add column group_id INTEGER";
                db.execSQL((spec_group));
            }
        }
        if (oldVersion < 68) {
            if (!checkColumnExist(db, "pos_have_choose_item", "goodName")) {
                String sale_model = "alter table pos_have_choose_item add goodName TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_sale_payment", "CustType")) {
                String sale_model = "alter table pos_sale_payment add CustType TEXT";
                db.execSQL(sale_model);
            }
        }
        if (oldVersion < 69) {
            if (!checkColumnExist(db, "pos_have_choose_item", "cat_id")) {
                String sale_model = "alter table pos_have_choose_item add cat_id TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "supplierId")) {
                String sale_model = "alter table pos_have_choose_item add supplierId TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "brandID")) {
                String sale_model = "alter table pos_have_choose_item add brandID TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "package", "vipPrice1")) {
                String sale_model = "alter table package add vipPrice1 TEXT";
                db.execSQL(sale_model);
            }
            if (!checkColumnExist(db, "package", "vipPrice2")) {
                String sale_model = "alter table package add vipPrice2 TEXT";
                db.execSQL(sale_model);
            }
        }
        if (oldVersion < 70) {
            if (!checkColumnExist(db, "package", "scoreType")) {
                String scoreType = "alter table package add column scoreType TEXT";
                db.execSQL(scoreType);
            }
            if (!checkColumnExist(db, "package", "scoreValue")) {
                String scoreValue = "alter table package add column scoreValue TEXT";
                db.execSQL(scoreValue);
            }
            if (!checkColumnExist(db, "package", "scorePercent")) {
                String scorePercent = "alter table package add column scorePercent TEXT";
                db.execSQL(scorePercent);
            }
            if (!checkColumnExist(db, "package", "wholesalePrice")) {
                String wholesale_price = "alter table package add column wholesalePrice REAL";
                db.execSQL(wholesale_price);
            }
            if (!checkColumnExist(db, "package", "taxPurchasingPrice")) {
                String taxPurchasingPrice = "alter table package add column taxPurchasingPrice REAL";
                db.execSQL(taxPurchasingPrice);
            }
        }
        // Databases below 56 are skipped here; for them the version-56 step has just run
        // createUnKnownTradeTable in this pass. Only databases from 56 to 70 get this column here.
        if (oldVersion >= 56 && oldVersion < 71) {
            String unknownType = "alter table trade_unknown add type INTEGER DEFAULT 0";
            db.execSQL(unknownType);
        }
        if (oldVersion < 72) {
            if (!checkColumnExist(db, "package", "isWeigh")) {
                String isWeigh = "alter table package add column isWeigh integer";
                db.execSQL(isWeigh);
            }
            // Only for the HSJ flavor: every package row is deleted and Package's sync timestamp
            // is reset. Other flavors keep their rows. This runs on every upgrade from below 72,
            // whatever the column check above found.
            if (FlavorUtil.isHSJ()) {
                db.execSQL("delete from package");
                db.execSQL("update s_transfer_info set server_timestamp ='1900-01-01 10:32:49' where table_name='Package'");
            }
        }
        if (oldVersion < 73) {
            createCupSize(db);
            createGoodsCupPrice(db);
            if (!checkColumnExist(db, "pos_have_choose_item", "standardName")) {
                String sale_model = "alter table pos_have_choose_item add column standardName TEXT";
                db.execSQL(sale_model);
            }
            if (oldVersion >= 56) {
                // The same lower bound of 56 as the trade_unknown step above.
                String unknownType = "alter table trade_unknown add way INTEGER DEFAULT 0";
                db.execSQL(unknownType);
            }
        }
        // Only databases from 59 to 73 get these columns here. Below 59, the version-59 step has
        // just run in this pass.
        if (oldVersion >= 59 && oldVersion < 74) {
            String sendType = "alter table custom_bill_print ADD COLUMN sendType  INTEGER";
            db.execSQL((sendType));
            String storeType = "alter table custom_bill_print ADD COLUMN storeType  INTEGER";
            db.execSQL((storeType));
        }
        if (oldVersion < 75) {
            if (!checkColumnExist(db, "pos_sale_payment", "tenPayCode")) {
                String tenPayCode = "alter table pos_sale_payment add column tenPayCode TEXT";
                db.execSQL(tenPayCode);
            }
            if (!checkColumnExist(db, "pos_sale_payment", "oldAmount")) {
                String oldAmount = "alter table pos_sale_payment add column oldAmount TEXT";
                db.execSQL(oldAmount);
            }
        }
        if (oldVersion < 76) {
            if (!checkTableExist(db, "led")) {
                createLed(db);
            }
        }
        if (oldVersion < 77) {
            if (!checkTableExist(db, "brand")) {
                createBrand(db);
            }
            // Only for the HSJ flavor: goods and package are both emptied and their timestamps
            // reset. A database coming from below 72 has package cleared twice in the same pass.
            if (FlavorUtil.isHSJ()) {
                db.execSQL("delete from goods");
                db.execSQL("update s_transfer_info set server_timestamp ='1900-01-01 10:32:49' where table_name='Goods'");
                db.execSQL("delete from package");
                db.execSQL("update s_transfer_info set server_timestamp ='1900-01-01 10:32:49' where table_name='Package'");
            }
        }
        if (oldVersion < 78) {
            String isMoneyCodeSql = "alter table pos_have_choose_item ADD COLUMN isMoneyCode INTEGER";
            db.execSQL(isMoneyCodeSql);
            String isWeightCodeSql = "alter table pos_have_choose_item ADD COLUMN isWeightCode INTEGER";
            db.execSQL(isWeightCodeSql);
            String vip1Sql = "alter table pos_have_choose_item ADD COLUMN vip1 REAL";
            db.execSQL(vip1Sql);
            String vip2Sql = "alter table pos_have_choose_item ADD COLUMN vip2 REAL";
            db.execSQL(vip2Sql);
        }
        if (oldVersion < 79) {
            createTemplateScheme(db);
        }
        if (oldVersion < 80) {
            setKeyPos(db);
        }
        if (oldVersion < 81) {
            String order_id = "alter table pos_payment ADD COLUMN order_id INTEGER DEFAULT 0";
            db.execSQL(order_id);
        }
        if (oldVersion < 82) {
            if (!checkColumnExist(db, "pos_have_choose_item", "isPluGoods")) {
                String isPluGoods = "alter table pos_have_choose_item add column isPluGoods TEXT";
                db.execSQL((isPluGoods));
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "weightPrice")) {
                String weightPrice = "alter table pos_have_choose_item add column weightPrice REAL";
                db.execSQL((weightPrice));
            }

            if (!checkColumnExist(db, "t_user", "isClerk")) {
                String user_isClerk = "alter table t_user add isClerk TEXT";
                db.execSQL(user_isClerk);
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "dscType")) {
                String dscType = "alter table pos_have_choose_item add dscType TEXT";
                db.execSQL((dscType));
            }

            if (!checkColumnExist(db, "pos_sale_detail", "standard_price")) {
                String dscType = "alter table pos_sale_detail add standard_price REAL";
                db.execSQL((dscType));
            }
            if (!checkColumnExist(db, "pos_sale_detail", "is_plu_good")) {
                String isPluGoods = "alter table pos_sale_detail add column is_plu_good integer DEFAULT 0";
                db.execSQL((isPluGoods));
            }
        }

        if (oldVersion < 83) {
            if (!checkColumnExist(db, "printer_scheme", "can_modify_kit")) {
                String memSql = "alter table printer_scheme add column can_modify_kit integer DEFAULT 1";
                db.execSQL(memSql);
            }
        }

        if (oldVersion < 84) {

            if (!checkColumnExist(db, "t_user", "barCode")) {
                String user_isClerk = "alter table t_user add column barCode TEXT";
                db.execSQL(user_isClerk);
            }
        }

        if (oldVersion < 85) {

            if (!checkColumnExist(db, "pos_have_choose_item", "bar_code")) {
                String barCode = "alter table pos_have_choose_item add column bar_code TEXT";
                db.execSQL(barCode);
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "sale_model")) {
                String sale_model = "alter table pos_have_choose_item add column sale_model TEXT";
                db.execSQL(sale_model);
            }
        }

        if (oldVersion < 86) {

            if (!checkColumnExist(db, "pos_sale_payment", "payVipId")) {
                String payVipId = "alter table pos_sale_payment add column payVipId INTEGER";
                db.execSQL(payVipId);
            }

            if (!checkColumnExist(db, "pos_sale", "pay_vipid")) {
                String pay_vipid = "alter table pos_sale add column pay_vipid INTEGER";
                db.execSQL(pay_vipid);
            }

            LogUtil.D("更新数据库 86 ");
            db.beginTransaction();
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "GroupGoods"});
            db.setTransactionSuccessful();
            db.endTransaction();

            // Dropping package_goods discards its rows; createPackageGoods then builds it afresh.
            // DROP TABLE without IF EXISTS requires the table to exist.
            String pack_goods = "DROP TABLE package_goods";
            db.execSQL(pack_goods);
            createPackageGoods(db);

            // SharedPreferences are not part of the database transaction. If a later step throws
            // and the upgrade rolls back, the value written here stays. The next attempt then
            // finds it non-empty and leaves it alone. A value already present on the device is
            // never overwritten.
            if (SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config_other").isEmpty()) {
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", Constants.CONFIG_OTHER);
            }
        }

        if (oldVersion < 87) {
            createAdvertiseFile(db);
            if (!checkColumnExist(db, "goods", "priceFlag")) {
                String priceFlag = "alter table goods add column priceFlag TEXT";
                db.execSQL(priceFlag);
            }

            if (!checkColumnExist(db, "package", "priceFlag")) {
                String priceFlag = "alter table package add column priceFlag TEXT";
                db.execSQL(priceFlag);
            }

            if (!checkColumnExist(db, "goods", "isGoodsBack")) {
                String isGoodsBack = "alter table goods add column isGoodsBack TEXT";
                db.execSQL(isGoodsBack);
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "weightTotal")) {
                String weightTotal = "alter table pos_have_choose_item add column weightTotal REAL";
                db.execSQL(weightTotal);
            }
        }

        if (oldVersion < 88) {
            if (!checkColumnExist(db, "pos_have_choose_item", "dscPrice")) {
                String dscPrice = "alter table pos_have_choose_item add column dscPrice REAL";
                db.execSQL(dscPrice);
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "dpSalePrice")) {
                String dpSalePrice = "alter table pos_have_choose_item add column dpSalePrice REAL";
                db.execSQL(dpSalePrice);
            }
        }

        if (oldVersion < 89) {
            createCashDZTbl(db);
            createCashDZothTbl(db);
            createCasherCheck(db);
            cerateJfInfo(db);
            createVipInfo(db);
            execSQL(db, "alter table tb_userlog add column money TEXT");
            execSQL(db, "alter table pos_have_choose_message add column mainMark TEXT");
        }
        if (oldVersion < 90) {
            execSQL(db, "alter table branch ADD COLUMN control_range INTEGER");
            execSQL(db, "alter table branch ADD COLUMN usehq_goods INTEGER");
            createYhOrder(db);
            createYhOrderGoods(db);
            execSQL(db, "alter table goods add column purchasing_price text");
            execSQL(db, "alter table goods add column packing_unit_name text");
            execSQL(db, "alter table goods add column unit_relation text");
            execSQL(db, "alter table t_user add column price_privilege INTEGER");
            execSQL(db, "alter table goods add column standard_or_level INTEGER");
            execSQL(db, "alter table package add column purchasing_price text");
            execSQL(db, "alter table package add column unit_relation text");
            execSQL(db, "alter table package add column related_goods_id INTEGER");

            // 重置同步时间戳，使这些表重新下载
            db.beginTransaction();
            // Each reset matches exactly one s_transfer_info row by table_name. If that row does
            // not exist, the UPDATE changes nothing and raises no error.
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Goods"});
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Package"});
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Employee"});
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (oldVersion < 91) {
            execSQL(db, "alter table pos_temporary_sale  add column people INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column payed_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column vip_id INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column guider_id INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column guider_name TEXT");
            execSQL(db, "alter table pos_temporary_sale  add column mark TEXT ");
            execSQL(db, "alter table pos_temporary_sale  add column phone TEXT ");
            execSQL(db, "alter table pos_temporary_sale  add column prom_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column table_code REAL DEFAULT 0");
            execSQL(db, "alter table pos_temporary_sale  add column table_name TEXT");
            execSQL(db, "alter table pos_temporary_sale  add column pay_vipid INTEGER");
            execSQL(db, "alter table pos_temporary_sale  add column dsc_prom INTEGER");
            execSQL(db, "alter table pos_sale  add column table_code TEXT");
            execSQL(db, "alter table pos_sale  add column table_name TEXT");
            execSQL(db, "alter table pos_sale  add column people INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column refund_num REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column org_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column org_total_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column favor_amt REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item  add column oddeven_amt REAL DEFAULT 0");

            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "BranchArea"});
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "BranchTable"});
        }

        if (oldVersion < 92) {
            // Existing items read refund_parent_id as -1, not 0 or NULL.
            String refund_parent_id = "alter table pos_have_choose_item  add column refund_parent_id INTEGER DEFAULT -1";
            execSQL(db, refund_parent_id);
        }

        if (oldVersion < 93) {
            execSQL(db, "alter table branch  add column branchType INTEGER");
            execSQL(db, "alter table branch  add column commercialType INTEGER");
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Branch"});
        }

        if (oldVersion < 94) {
            execSQL(db, "alter table goods add column expiration_date INTEGER");
            // The column is added to the sync bookkeeping table itself. Existing rows read NULL in
            // it.
            execSQL(db, "alter table s_transfer_info add column auto_timestamp TEXT");
            execSQL(db, "alter table goods add column tare REAL");
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Goods"});
        }

        if (oldVersion < 95) {
            execSQL(db, "alter table pos_sale_detail add column plu_code TEXT");
        }

        if (oldVersion < 96) {
            // These two indexes sit beside index_goods from the version-66 step. Each is created
            // only if absent.
            String goods_index = "create index if not exists index_goods_bar on goods(bar_code,is_deleted)";
            execSQL(db, (goods_index));

            String goods_index2 = "create index if not exists index_goods_goods on goods(goods_code,is_deleted)";
            execSQL(db, (goods_index2));
        }

        if (oldVersion < 97) {
            // Called before the new goods column in this step is added.
            insertKeyEventSale(db);
            createGoodsSpecGroupRTable(db);
            execSQL(db, "alter table goods  add column is_usually INTEGER DEFAULT 0");
        }

        if (oldVersion < 98) {
            execSQL(db, "alter table PromotionPlanR add column discountDayType varchar(255)");
            execSQL(db, "alter table PromotionPlanR add column applyToMonth varchar(255)");
            execSQL(db, "alter table pos_have_choose_item add column pluCode TEXT");
        }
        if (oldVersion < 99) {
            createWemallCategory(db);
        }
        if (oldVersion < 100) {
            db.execSQL("alter table pos_sale_detail add column is_moneycode INTEGER");
            db.execSQL("alter table pos_sale_detail add column is_weightcode INTEGER");
            db.execSQL("alter table pos_sale_detail add column is_give_sd INTEGER");
            db.execSQL("alter table pos_sale_detail add column spec_ids TEXT");
            db.execSQL("alter table pos_sale_detail add column refund_parent_id INTEGER");
            db.execSQL("alter table pos_sale_detail add column old_have_id INTEGER");
            db.execSQL("alter table pos_sale_detail add column org_pay_amt REAL");
            db.execSQL("alter table pos_sale_detail add column vip_price REAL");
            db.execSQL("alter table pos_have_choose_message add column main_spec_write TEXT");
            db.execSQL("alter table pos_have_choose_message add column main_goods_specs TEXT");
        }
        if (oldVersion < 101) {
            db.execSQL("alter table pos_sale_detail add column refund_num REAL");
            db.execSQL("alter table pos_sale_detail add column refund_amt REAL");
            db.execSQL("alter table pos_sale_payment add column refund_amt REAL");
            db.execSQL("alter table pos_sale add column input_table_code TEXT");
            db.execSQL("alter table goods add column localUsuallyOrderId INTEGER");
        }

        if (oldVersion < 102) {
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "DietPromotion"});

            createQuantityPtomotion(db);
            createHgjPromotionGoodsR(db);

            execSQL(db, "alter table promotion  add column time_or_reduce INTEGER DEFAULT 0");
            execSQL(db, "alter table promotion  add column goods_scope INTEGER DEFAULT 0");
            execSQL(db, "alter table promotion  add column tenant_id INTEGER");
            execSQL(db, "alter table promotion  add column branch_ids TEXT");

            execSQL(db, "alter table promotion_total_reduce  add column start_time TEXT");
            execSQL(db, "alter table promotion_total_reduce  add column end_time TEXT");
            execSQL(db, "alter table promotion_total_reduce  add column category_ids TEXT");

            execSQL(db, "alter table pos_temporary_sale  add column value_discount_prom REAL DEFAULT 0");

            handleBids(db);
        }
        if (oldVersion < 103) {
            execSQL(db, "alter table pos_have_choose_item add column isMoney INTEGER");
            execSQL(db, "alter table pos_sale_payment add column isHsjOnce INTEGER");
            execSQL(db, "alter table package add column isUseSalePrice text");
            db.beginTransaction();
            execSQL(db, "update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Package"});
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        if (oldVersion < 104) {
            // This is the complete replacement for the keyEvent_sale key map. It has 22 entries.
            // Each entry holds a label in key_name and a key in key_value (a letter, Space, + or
            // -). The flags modify and type are 1 in every entry.
            String news = "[{\"key_name\":\"清空\",\"key_value\":\"C\",\"modify\":1,\"type\":1},{\"key_name\":\"挂单\",\"key_value\":\"G\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"码录入\",\"key_value\":\"M\",\"modify\":1,\"type\":1},{\"key_name\":\"结账\",\"key_value\":\"Space\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"退货\",\"key_value\":\"T\",\"modify\":1,\"type\":1},{\"key_name\":\"重打上一单\",\"key_value\":\"L\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"开钱箱\",\"key_value\":\"K\",\"modify\":1,\"type\":1},{\"key_name\":\"数据更新\",\"key_value\":\"E\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"整单备注\",\"key_value\":\"B\",\"modify\":1,\"type\":1},{\"key_name\":\"删除\",\"key_value\":\"D\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"赠送\",\"key_value\":\"S\",\"modify\":1,\"type\":1},{\"key_name\":\"数量加\",\"key_value\":\"+\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"数量减\",\"key_value\":\"-\",\"modify\":1,\"type\":1},{\"key_name\":\"改数\",\"key_value\":\"N\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"改价\",\"key_value\":\"J\",\"modify\":1,\"type\":1},{\"key_name\":\"单品折扣\",\"key_value\":\"Z\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"会员退卡\",\"key_value\":\"P\",\"modify\":1,\"type\":1},{\"key_name\":\"点击录入会员\",\"key_value\":\"A\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"取单\",\"key_value\":\"Q\",\"modify\":1,\"type\":1},{\"key_name\":\"快捷支付1\",\"key_value\":\"F\",\"modify\":1,\"type\":1},"
                    + "{\"key_name\":\"快捷支付2\",\"key_value\":\"V\",\"modify\":1,\"type\":1},{\"key_name\":\"无码商品\",\"key_value\":\"W\",\"modify\":1,\"type\":1}"
                    + "]";
            // The UPDATE overwrites the whole stored config, so any key mapping changed on the
            // device before upgrading is replaced. When no keyEvent_sale row exists, nothing is
            // inserted and the statement changes zero rows.
            execSQL(db, "update pos_config set config = ? where package_name = 'keyEvent_sale' ", new String[]{news});

            execSQL(db, "alter table branch add column is_allow_negative_sale INTEGER DEFAULT 1");
        }

        if (oldVersion < 105) {
            execSQL(db, "alter table pos_sale add column storeType TEXT");
            execSQL(db, "alter table pos_sale_detail add column storeType TEXT");
            execSQL(db, "alter table pos_sale_payment add column storeType TEXT");
        }

        if (oldVersion < 106) {
            createCardOperate(db);

            execSQL(db, "alter table custom_bill_print ADD COLUMN is_more_print INTEGER DEFAULT 1");
            execSQL(db, "alter table custom_bill_print ADD COLUMN is_summary INTEGER DEFAULT 1");
            execSQL(db, "alter table custom_bill_print ADD COLUMN new_add_to_produce INTEGER DEFAULT 1");
            execSQL(db, "alter table printer_scheme_category_goods ADD COLUMN scheme_type INTEGER DEFAULT 0");
            execSQL(db, "alter table custom_bill_print ADD COLUMN server_id INTEGER DEFAULT -1");

            execSQL(db, "alter table goods ADD COLUMN branchId INTEGER");

            db.beginTransaction();
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "CustomizeBillPrint"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "goods"});
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        if (oldVersion < 107) {
            createBarcodeWeighterTable(db);

            execSQL(db, "alter table branch add column is_cb_open INTEGER DEFAULT 0");
            execSQL(db, "alter table branch add column is_ai_open INTEGER DEFAULT 0");
        }

        if (oldVersion < 108) {
            setKeyPosInsertNew(db);

            setKeyPosBillAndOrder(db);

            // Existing payment rows read -1 in both new columns.
            execSQL(db, "alter table pos_sale_payment ADD COLUMN receiptAmount INTEGER DEFAULT -1");
            execSQL(db, "alter table pos_sale_payment ADD COLUMN discountAmount INTEGER DEFAULT -1");
            execSQL(db, "alter table branch add column business TEXT");
            // Copies the business preference into every branch row, since the update has no WHERE
            // clause. A null or empty preference leaves the new column NULL in all rows.
            String business = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "business");
            if (business != null && !business.isEmpty()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("business", business);
                db.update("branch", contentValues, null, null);
            }

            execSQL(db, "alter table pos_sale add column member_balance INTEGER DEFAULT 0");
        }

        if (oldVersion < 109) {
            execSQL(db, "alter table menu_goods add column vip3 TEXT DEFAULT '0' ");
            execSQL(db, "alter table pos_sale add column reason_refund TEXT");
            execSQL(db, "alter table pos_have_choose_item add column vip3 REAL DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column vip2 REAL DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column vip3 REAL DEFAULT 0");
            // Called after the vip3 columns of this step are added.
            copyPackRelativePrice(db);
        }
        if (oldVersion < 110) {
            execSQL(db, "alter table HsjPromotion add column goodsRange varchar(255)");
            execSQL(db, "alter table pos_sale_payment add column goodsList TEXT");
        }
        if (oldVersion < 111) {
            execSQL(db, "alter table payInfo add column isWipeZero TEXT");
        }
        if (oldVersion < 112) {
            execSQL(db, "alter table printer_scheme ADD COLUMN new_add_to_produce INTEGER DEFAULT 1");
            execSQL(db, "alter table pos_sale add column receipt_str INTEGER DEFAULT 0");
        }

        if (oldVersion < 113) {
            execSQL(db, "alter table pos_sale_detail add column promotionCode TEXT");
            createGatherRateBase(db);
            createGatherRateShop(db);
            createGatherRateDep(db);
            createGatherRateSupp(db);
            createGatherRateBrand(db);
            createGatherRateExcept(db);

            execSQL(db, "alter table payInfo add column scoreRate TEXT");
            execSQL(db, "alter table payInfo add column nosale TEXT");
            execSQL(db, "alter table pos_sale_detail add column curr3 REAL");
            execSQL(db, "alter table pos_sale_payment add column noSaleTotal REAL");

            execSQL(db, "alter table pos_sale_payment add column noSale integer");
        }

        if (oldVersion < 114) {
            execSQL(db, "alter table package add column saleType text");
            // This reset runs without an explicit nested transaction, unlike the version-103 one.
            // It still falls inside the upgrade's own transaction.
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Package"});
        }

        if (oldVersion < 115) {
            execSQL(db, "alter table PromotionGoodsR add column disabled INTEGER");
            execSQL(db, "alter table PromotionCategoryR add column disabled INTEGER");
            execSQL(db, "alter table PromotionSupplierR add column disabled INTEGER");
            execSQL(db, "alter table PromotionBrandR add column disabled INTEGER");
        }
        if (oldVersion < 116) {
            db.execSQL("alter table category add column localOrderId integer default 0");
        }
        if (oldVersion < 117) {
            setKeyPosInsertNew2(db);
        }

        if (oldVersion < 118) {
            execSQL(db, "alter table pos_sale_detail add column onceCardNumber INTEGER");
        }
        if (oldVersion < 119) {  //多会员价
            createTenantConfig(db);
            db.execSQL("alter table goods add column mem_price4 REAL");
            db.execSQL("alter table goods add column mem_price5 REAL");

            db.execSQL("alter table menu_goods add column vip4 REAL");
            db.execSQL("alter table menu_goods add column vip5 REAL");
            db.execSQL("alter table package add column vipPrice4 REAL");
            db.execSQL("alter table package add column vipPrice5 REAL");
            db.execSQL("alter table pos_sale_detail add column vip4 REAL");
            db.execSQL("alter table pos_sale_detail add column vip5 REAL");

            db.execSQL("alter table pos_have_choose_item add column  vip4 REAL DEFAULT 0");
            db.execSQL("alter table pos_have_choose_item add column  vip5 REAL DEFAULT 0");
            createSaleTemp(db);
            // Called after the vip4 and vip5 columns and the table from createSaleTemp exist.
            dealWithVip4And5Price(db);
        }
        if (oldVersion < 120) {
            insertPack2Category(db);
        }
        if (oldVersion < 121) {
            db.execSQL("alter table spec_group add column single_choice INTEGER default 0");
            db.execSQL("alter table spec_group add column is_reqired INTEGER default 0");
            // The same version-30 guard for LocalPresent as in the version-43 step.
            if (oldVersion >= 30) {
                db.execSQL("alter table LocalPresent add column dynamic INTEGER default 0");
            }
        }
        if (oldVersion < 122) {
            db.execSQL("alter table pos_sale add column member_card_no text");
        }
        if (oldVersion < 123) {
            execSQL(db, "alter table usb_printer add column serial_number TEXT");
        }

        if (oldVersion < 124) {
            db.execSQL("alter table pos_have_choose_item add column puzzles_code TEXT");
            execSQL(db, "alter table pos_have_choose_message add column guigerInfo TEXT");
        }

        if (oldVersion < 125) {
            copyPuzzSaleCode(db);
        }
        if (oldVersion < 126) {
            // Every PromotionExceptR row is deleted before dataType is added, so no stored row is
            // left without a value for the new column.
            db.execSQL("delete from PromotionExceptR");
            execSQL(db, "alter table PromotionExceptR add column dataType varchar(255)");
        }
        if (oldVersion < 127) {
            db.execSQL("alter table t_user add column update_vip_phone INTEGER default 1");
        }
        if (oldVersion < 128) {
            db.execSQL("alter table package add column is_allow_change_price INTEGER DEFAULT 0");
            addlocalColumn(db);
        }
        if (oldVersion < 129) {
            execSQL(db, "alter table tb_userlog add column is_upload  integer DEFAULT 0");
            // After this step adds is_upload with default 0, every existing log row reads 0 until
            // this call.
            updateUserLogIsUploadTo1(db);
        }
        if (oldVersion < 130) {
            db.execSQL("alter table promotion add column include_scope INTEGER");
            db.execSQL("alter table promotion add column exclude_scope INTEGER");
            db.execSQL("alter table promotion add column is_day_set INTEGER DEFAULT 1");
            db.execSQL("alter table promotion add column day_type INTEGER DEFAULT 0");
            db.execSQL("alter table promotion add column day_set TEXT");
            db.execSQL("alter table promotion add column is_score INTEGER");
            db.execSQL("alter table promotion add column is_coupon INTEGER");
            db.execSQL("alter table promotion_special add column type INTEGER DEFAULT 1");

            // Brand columns are added only when oldVersion is 77 or more. Below that, the
            // version-77 step has just run createBrand in this pass.
            if (oldVersion > 76) {
                db.execSQL("alter table brand add column state INTEGER");
                db.execSQL("alter table brand add column tenant_id INTEGER");
                db.execSQL("alter table brand add column branch_id INTEGER");
                db.execSQL("alter table brand add column parent_id INTEGER");
                db.execSQL("alter table brand add column external_code TEXT");
                db.execSQL("alter table brand add column west_name TEXT");
            }

            // Below 61, the version-61 step has just created these Promotion relation tables in
            // this pass, so they are left unchanged here.
            if (oldVersion >= 61) {
                db.execSQL("alter table PromotionSupplierR add column exclude INTEGER");
                db.execSQL("alter table PromotionBrandR add column exclude INTEGER");
                db.execSQL("alter table PromotionBrandR add column id INTEGER");
                db.execSQL("alter table PromotionCategoryR add column exclude INTEGER");
                db.execSQL("alter table PromotionCustomerTypeR add column exclude INTEGER");

                db.execSQL("alter table PromotionCustomerTypeR add column is_deleted INTEGER");
                db.execSQL("alter table PromotionCustomerTypeR add column id INTEGER");
                db.execSQL("alter table PromotionPlanR add column is_deleted INTEGER");
                // Below 102, the version-102 step has just run createHgjPromotionGoodsR in this
                // pass.
                if (oldVersion >= 102) {
                    db.execSQL("alter table diet_promotion_goods_r add column exclude INTEGER DEFAULT 0");
                }
            }

            // Called after this step's promotion, brand and relation columns are added, so it runs
            // against the extended schema.
            setDefaultValueForScope(db);
        }

        if (oldVersion < 131) {
            if (!checkColumnExist(db, "custom_bill_print", "take_out_enable")) {
                String take_out_enable = "alter table custom_bill_print ADD COLUMN take_out_enable  INTEGER";
                db.execSQL((take_out_enable));
            }
            if (!checkColumnExist(db, "printer_scheme", "is_active_take_out")) {
                String take_out_enable = "alter table printer_scheme ADD COLUMN is_active_take_out INTEGER";
                db.execSQL((take_out_enable));
            }
            if (!checkColumnExist(db, "printer_scheme", "is_active_bill")) {
                String is_active_bill = "alter table printer_scheme ADD COLUMN is_active_bill INTEGER";
                db.execSQL((is_active_bill));
            }
            if (!checkColumnExist(db, "printer_scheme", "is_active_delivery")) {
                String is_active_delivery = "alter table printer_scheme ADD COLUMN is_active_delivery INTEGER";
                db.execSQL((is_active_delivery));
            }
            if (!checkColumnExist(db, "printer_scheme", "is_active_stored_value")) {
                String is_active_stored_value = "alter table printer_scheme ADD COLUMN is_active_stored_value INTEGER";
                db.execSQL((is_active_stored_value));
            }
            db.execSQL("alter table pos_payment add column is_allow_ml INTEGER DEFAULT 0");

            // Below 59, custom_bill_print went through the version-59 step in this same pass, so
            // it is left unchanged here.
            if (oldVersion >= 59) {
                db.execSQL("alter table custom_bill_print add column print_category INTEGER DEFAULT 0");
            }
        }
        if (oldVersion < 132) {
            if (!checkColumnExist(db, "pos_sale_temp", "is_deleted")) {
                String is_deleted = "alter table pos_sale_temp add column is_deleted INTEGER DEFAULT 0";
                db.execSQL((is_deleted));
            }
            if (!checkColumnExist(db, "pos_sale_temp", "create_time_str")) {
                String create_time_str = "alter table pos_sale_temp add column create_time_str TEXT";
                db.execSQL((create_time_str));
            }
            if (!checkColumnExist(db, "pos_sale_temp", "create_time_long")) {
                String create_time_long = "alter table pos_sale_temp add column create_time_long INTEGER";
                db.execSQL((create_time_long));
            }
            if (!checkColumnExist(db, "custom_bill_print", "enable_name_single_line")) {
                String enable_name_single_line = "alter table custom_bill_print ADD COLUMN enable_name_single_line INTEGER";
                db.execSQL((enable_name_single_line));
            }

        }

        if (oldVersion < 133) {
            execSQL(db, "alter table PromotionExceptR add column dataType varchar(255)");
            createSaleTableTemp(db);
            createSalesAndPaymentTemp(db);
            createSalesDetailTableTemp(db);
            createGiveReasonTemp(db);
            createRetreatReasonTemp(db);

        }
        if (oldVersion < 134) {
            execSQL(db, "alter table package add column is_usually INTEGER DEFAULT 0");
            execSQL(db, "alter table package add column order_id INTEGER");
            execSQL(db, "alter table package add column localOrderId INTEGER");
            execSQL(db, "alter table package add column localUsuallyOrderId INTEGER");
            execSQL(db, "alter table package add column isCanUse integer DEFAULT 0");
        }
        if (oldVersion < 136) {
            execSQL(db, "alter table pos_temporary_sale add column status INTEGER default 0");
            execSQL(db, "alter table pos_have_choose_item add column makeTime TEXT");
            execSQL(db, "alter table branch_table add column joinCode TEXT");
            execSQL(db, "alter table pos_temporary_sale add column join_code TEXT");
            if (!checkColumnExist(db, "pos_temporary_sale", "is_virtual")) {
                String is_virtual = "alter table pos_temporary_sale add column is_virtual INTEGER DEFAULT 0";
                db.execSQL((is_virtual));
            }

            if (!checkColumnExist(db, "pos_have_choose_item", "id_dpatch_join")) {
                String id_dpatch_join = "alter table pos_have_choose_item add column id_dpatch_join INTEGER DEFAULT 0";
                db.execSQL((id_dpatch_join));
            }
            if (!checkColumnExist(db, "pos_have_choose_item", "row_id")) {
                String row_id = "alter table pos_have_choose_item add column row_id INTEGER DEFAULT 0";
                db.execSQL((row_id));
            }
            createScanMode(db);
            setKeyMapMember(db);
            setKeyPosInsertNew3(db);
            execSQL(db, "alter table usb_printer add column manufacturer_name TEXT");

            execSQL(db, "alter table usb_printer add column product_name TEXT");

            createShelvesTable(db);
            setKeyPosRemoveAndInsert(db);

        }

        if (oldVersion < 137) {
            setKeyPosInsertNew4(db);
        }
        if (oldVersion < 138) {
            execSQL(db, "alter table pos_temporary_sale add column pay_status INTEGER");
            execSQL(db, "alter table pos_have_choose_message add column add_goods_to_top INTEGER default 0");
            if (!checkColumnExist(db, "pos_sale", "add_goods_to_top")) {
                String is_add_goods_to_top = "alter table pos_sale add column add_goods_to_top integer DEFAULT 0";
                db.execSQL(is_add_goods_to_top);
            }
        }
        if (oldVersion < 139) {
            execSQL(db, "alter table barcode_weighter_config add column range_all INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column range_category INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column range_supplier INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column range_goods INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column use_status INTEGER DEFAULT 1");
            execSQL(db, "alter table barcode_weighter_config add column is_deleted INTEGER DEFAULT 0");
            execSQL(db, "alter table barcode_weighter_config add column scale_id INTEGER DEFAULT 0");

            createScaleCategoryR(db);
            createScaleGoodsR(db);
            createScaleSupplierR(db);
            createScaleHotKeyR(db);
            // Called after the scale relation tables above are created and the new
            // barcode_weighter_config columns exist.
            compatibleScaleInfo(db);
        }
        if (oldVersion < 140) {
            // 重建shelves_template并拷回原数据
            String tempShelvesTemplate = "ALTER TABLE shelves_template RENAME TO temp_shelves_template";
            // The rename frees the name shelves_template so the table can be recreated with the
            // column list below. The rows are then copied back and the renamed copy dropped.
            execSQL(db, tempShelvesTemplate);
            // Twelve columns. Their order is what the SELECT * copy below depends on.
            String shelvesTemplate = "CREATE TABLE shelves_template (id  INTEGER PRIMARY KEY AUTOINCREMENT , name  TEXT, code_lable_printer  TEXT, width  REAL, height  REAL," +
                    "printDirection  INTEGER, labelLines  INTEGER, default_layout  INTEGER, print_type  INTEGER, bz1  TEXT ,bz2  TEXT ,bz3  TEXT );";
            db.execSQL(shelvesTemplate);
            // SELECT * copies by column position. This works only while temp_shelves_template has
            // exactly the twelve columns of the definition above, in the same order. A different
            // column count makes the INSERT fail with the rename already done.
            execSQL(db, "INSERT INTO shelves_template SELECT * FROM  temp_shelves_template");
            execSQL(db, "DROP TABLE temp_shelves_template");
        }
        if (oldVersion < 141) {
            createBranchTableTempOrder(db);
            // Called after createBranchTableTempOrder in the same step.
            upgradeOptEmptyTableOrder(db);
        }

        if (oldVersion < 142) {
            execSQL(db, "alter table s_pos add column allow_down_plu INTEGER DEFAULT 0");
        }

        if (oldVersion < 143) {
            execSQL(db, "alter table pos_have_choose_message add column vip_id TEXT");
        }
        if (oldVersion < 147) {
            // Below 142, the version-142 step has already added allow_down_plu in this pass. The
            // check keeps it from being added twice. It adds the column only for a 142 to 146
            // database that lacks it.
            if (!checkColumnExist(db, "s_pos", "allow_down_plu")) {
                execSQL(db, "alter table s_pos add column allow_down_plu INTEGER DEFAULT 0");
            }
            execSQL(db, "alter table pos_sale_detail add column favor_type TEXT");
            execSQL(db, "alter table pos_sale_detail add column package_no TEXT");
            execSQL(db, "alter table pos_sale_detail add column sale_tax REAL");
            execSQL(db, "alter table s_pos add column pos_id TEXT DEFAULT 0");

            execSQL(db, "alter table promotion add column order_limit INTEGER");
            execSQL(db, "alter table promotion add column member_day_limit INTEGER");
            execSQL(db, "alter table promotion add column member_limit INTEGER");

            execSQL(db, "alter table promotion_special add column order_limit_quantity REAL");
            execSQL(db, "alter table promotion_special add column member_day_limit_quantity REAL");
            execSQL(db, "alter table promotion_special add column member_limit_quantity REAL");

            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "DietPromotion"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "DietPromotionSpecial"});
        }
        if (oldVersion < 148) {
            execSQL(db, "ALTER TABLE goods add column saleTaxRate REAL DEFAULT 0");
            execSQL(db, "alter table package add column saleByPiece text");
            execSQL(db, "alter table package add column saleByPieceWeight text");
            execSQL(db, "alter table goods add column saleByPiece integer text");
            execSQL(db, "alter table goods add column saleByPieceWeight text");

            execSQL(db, "alter table pos_sale_detail add column str2 text");
            execSQL(db, "alter table pos_sale_detail add column curr2 REAL");
            execSQL(db, "alter table pos_sale_detail_temp add column str2 text");
            execSQL(db, "alter table pos_sale_detail_temp add column curr2 REAL");

            execSQL(db, "alter table pos_sale add column hsj_take_out_order_extra text");

        }

        if (oldVersion < 149) {
            setKeyPosInsertNew5(db);
        }

        if (oldVersion < 150) {
            createLocalBillConfig(db);
            execSQL(db, "alter table custom_bill_print ADD COLUMN no_code_goods_add_to_produce INTEGER DEFAULT 1");
            execSQL(db, "alter table printer_scheme ADD COLUMN no_code_goods_add_to_produce INTEGER DEFAULT 1");
        }

        if (oldVersion < 151) {
            createAbnormalOpera(db);
            execSQL(db, "alter table del_error_data add column parent_id TEXT");
            execSQL(db, "alter table del_error_data add column saleTaxRate TEXT");
            execSQL(db, "alter table del_error_data add column saleTaxAmount TEXT");

            execSQL(db, "alter table pos_have_choose_message add column sap_list_json_str TEXT");
            execSQL(db, "alter table pos_have_choose_item add column jhtgAmount REAL DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column isTG INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column isPreTG INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column voucherItemData TEXT");

            setKeyPosInsertNew6(db);

        }

        if (oldVersion < 152) {
            execSQL(db, "alter table pos_sale_detail add column isZkm TEXT DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column isZkmDealFinish TEXT DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column zkmDscCode TEXT");

            execSQL(db, "alter table pos_have_choose_item add column useHsjZkm INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column zkmDscType TEXT");
            execSQL(db, "alter table pos_have_choose_item add column zkmDscTotal TEXT");
            execSQL(db, "alter table pos_have_choose_item add column zkmDscCode TEXT");
        }

        if (oldVersion < 153) {
            execSQL(db, "alter table goods add column pack_unit_id INTEGER");
            execSQL(db, "alter table goods add column sp1 REAL");
            execSQL(db, "alter table goods add column sp2 REAL");
            createRequiredGoodsTable(db);
        }

        if (oldVersion < 154) {
            execSQL(db, "alter table pos_temporary_sale  add column jhtgDiscountAmount REAL");
        }
        if (oldVersion < 155) {
            createSelfWeighGoodsTable(db);
            createSelfWeighOptionTable(db);
        }

        // For a database below 156, pos_have_choose_item is rebuilt and its rows are migrated.
        // Every column this SELECT reads from the old table must already exist. That holds only
        // because the steps that add them, up to the version-152 step, run earlier in this same
        // pass. Keep this block after them.
        if (oldVersion < 156) {
            // 重建pos_have_choose_item并迁移原数据，原id写入row_id
            db.beginTransaction();
            // The rename, create, copy and drop run inside one nested transaction, so they succeed
            // or fail as a unit.
            try {
                String tempItem = "temp_pos_have_choose_item";
                // Renaming keeps the existing rows under temp_pos_have_choose_item. This frees the
                // original name for createHaveChooseItemTable, which creates the new table that
                // the rows are copied into.
                db.execSQL("ALTER TABLE pos_have_choose_item RENAME TO " + tempItem);
                // The new definition must contain every column named in the INSERT list below, or
                // the copy throws.
                createHaveChooseItemTable(db);
                // The INSERT and SELECT lists are matched by position, not by name. The old id is
                // written into row_id, and the new table gives each copied row a fresh id. Adding
                // a column to one list and not the other shifts every value after it.
                String oldToNew = "INSERT INTO pos_have_choose_item (bill_code, puzzles_code, table_id, row_id, good_id, dicount, changedPrice, realPrice, remarksStr, goods_pec, isPackage, packageCode, packageId, packageName, amount, give_amount, editabele, refund_parent_id, editableWODelete, giveReason, detailLocalCode, packageDetailAddPrice, fullAndGivePrice, muchBuyPosition, goodsStatus, isBuyGiveGoods, goodsSpecList, specPrice, org_amt, org_total_amt, favor_amt, oddeven_amt, refund_num, goodsPrice, saleModel, goodName, cat_id, supplierId, brandID, standardName, isMoneyCode, isWeightCode, vip1, vip2, vip3, vip4, vip5, isPluGoods, weightPrice, dscType, standard_price, bar_code, sale_model, weightTotal, dscPrice, dpSalePrice, pluCode, isMoney, id_dpatch_join, makeTime, jhtgAmount, isTG, isPreTG, voucherItemData, useHsjZkm, zkmDscType, zkmDscTotal, zkmDscCode, maked_total_amt, favorDetailJson, row_ml_favor)";
                // The last three values are literals because maked_total_amt, favorDetailJson and
                // row_ml_favor are not read from the old table. They are filled with -1, NULL and
                // 0. The -1 is the same value the version-158 step uses as the DEFAULT for
                // maked_total_amt.
                oldToNew += " SELECT bill_code, puzzles_code, table_id, id, good_id, dicount, changedPrice, realPrice, remarksStr, goods_pec, isPackage, packageCode, packageId, packageName, amount, give_amount, editabele, refund_parent_id, editableWODelete, giveReason, detailLocalCode, packageDetailAddPrice, fullAndGivePrice, muchBuyPosition, goodsStatus, isBuyGiveGoods, goodsSpecList, specPrice, org_amt, org_total_amt, favor_amt, oddeven_amt, refund_num, goodsPrice, saleModel, goodName, cat_id, supplierId, brandID, standardName, isMoneyCode, isWeightCode, vip1, vip2, vip3, vip4, vip5, isPluGoods, weightPrice, dscType, standard_price, bar_code, sale_model, weightTotal, dscPrice, dpSalePrice, pluCode, isMoney, id_dpatch_join, makeTime, jhtgAmount, isTG, isPreTG, voucherItemData, useHsjZkm, zkmDscType, zkmDscTotal, zkmDscCode, -1, NULL, 0";
                oldToNew += " FROM " + tempItem;
                db.execSQL(oldToNew);
                // The copy is dropped only after all rows are inserted.
                db.execSQL("DROP TABLE " + tempItem);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The exception is logged and not rethrown. setTransactionSuccessful was never
                // reached, so the endTransaction in finally does not commit the rename, the copy
                // or the drop.
                LogUtil.w("数据迁移异常", e);
            } finally {
                db.endTransaction();
            }

        }

        if (oldVersion < 157) {
            insertPosConfigMemberPrint(db);
        }

        if (oldVersion < 158) {
            setKeyPosInsertNew7(db);
            execSQL(db, "alter table pos_temporary_sale add column orderSource TEXT");

            execSQL(db, "alter table pos_temporary_sale add column transterminal TEXT");
            // Existing items read maked_total_amt as -1, the same value the version-156 copy
            // writes.
            execSQL(db, "alter table pos_have_choose_item add column maked_total_amt REAL DEFAULT -1");
            execSQL(db, "alter table pos_have_choose_item add column favorDetailJson TEXT");

            execSQL(db, "alter table pos_sale add column zero_dump REAL");
            execSQL(db, "alter table pos_sale add column orderSource TEXT");
            execSQL(db, "alter table pos_sale add column transterminal TEXT");

            createBillSchemeTable(db);
            createBillSchemeAdvanceTable(db);
            createClearGoodsTable(db);
            createDistributionTable(db);
            createExchangCheckTable(db);
            createProduceTable(db);
            createProduceArea(db);
            createProduceCategoryTable(db);
            createProduceGoodsTable(db);
            createRefundTable(db);
            createSettlementTable(db);
            createBillType(db);
            createPrinterTable(db);
            createBluePrinterTable(db);
            createDriverTable(db);
            createNetTable(db);
            createParallelTable(db);
            createPrinterTypeTable(db);
            createUsbTable(db);
            createSerialTable(db);

            // Written outside the database transaction, so data_transfer stays true even if a
            // later step throws and the schema changes roll back.
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "data_transfer", true);
            db.beginTransaction();
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "CustomizeBillPrint"});
            db.setTransactionSuccessful();
            db.endTransaction();

            execSQL(db, "alter table pos_payment add column voucherUsageLimit INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_payment add column voucherUsageLimitAmount REAL DEFAULT 0");

            execSQL(db, "alter table goods add column box_price REAL DEFAULT 0");
            execSQL(db, "alter table package add column box_price REAL DEFAULT 0");
            execSQL(db, "alter table pos_sale_detail add column box_price REAL DEFAULT 0");
        }
        if (oldVersion < 159) {
            createGoodsAndCategoryLoadingInfoTable(db);
            execSQL(db, "alter table bill_scheme add column goods_and_category_info_id INTEGER");
            execSQL(db, "alter table bill_scheme add column goods_and_category_info_id_exclude INTEGER");

            createBillSchemeProductGoodsIndex(db);
            execSQL(db, "alter table bill_scheme_produce_goods add column goods_name text");
            execSQL(db, "alter table bill_scheme_produce_goods add column cat_id INTEGER");
        }

        if (oldVersion < 161) {
            execSQL(db, "alter table branch add column sync_hq_goods INTEGER DEFAULT 0");
            execSQL(db, "alter table branch add column is_allow_update_hq_goods INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_have_choose_item add column row_ml_favor REAL");
            setKeyPosInsertNew8(db);
        }
        if (oldVersion < 162) {
            createPosOrderAlertPrint(db);

            createPosOrderWaitPeisong(db);
        }
        if (oldVersion < 163) {
            // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given. The
            // DEFAULT 0 is what lets this succeed on a table that already has rows.
            execSQL(db, "alter table bill_scheme_settlement add column top_number_print integer NOT NULL DEFAULT 0");
            execSQL(db, "alter table retreat_resaon add column quantity REAL");
        }

        if (oldVersion < 164) {
            // Five sync timestamps are reset together, before this step's package and menu columns
            // are added.
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Menu3"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "MenuGoods3"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "BranchMenuR3"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "Package"});
            db.execSQL("update s_transfer_info set server_timestamp = ? where table_name = ?",
                    new String[]{"1900-01-01 00:00:00", "PackageGroup"});
            execSQL(db, "alter table package add column max_group TEXT");
            execSQL(db, "alter table package_group add column min_total TEXT");

            execSQL(db, "alter table menu_goods add column is_shop_show INTEGER DEFAULT 0");

            execSQL(db, "alter table menu add column is_custom_price INTEGER");
            execSQL(db, "alter table menu add column day_type INTEGER");
            execSQL(db, "alter table menu add column day_setting TEXT");
            execSQL(db, "alter table menu add column is_day_set INTEGER");

            execSQL(db, "alter table menu add column long_term_time INTEGER");
            execSQL(db, "alter table menu add column startTime TEXT");
            execSQL(db, "alter table menu add column endTime TEXT");
        }
        if (oldVersion < 165) {
            execSQL(db, "alter table pos_have_choose_item  add column is_urged INTEGER DEFAULT 0");
            execSQL(db, "alter table pos_sale  add column md_reason TEXT");
            execSQL(db, "alter table pos_sale  add column printed_serial_no INTEGER");
        }
    }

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

    /**
     * Converts each barcode_weighter_config row in place: the numeric scale code becomes a text
     * name, and the category and hot key JSON are spread into scale_category_r and scale_hotkey_r
     * rows.
     */
    private void compatibleScaleInfo(SQLiteDatabase sqLiteDatabase) {
        //兼容计量秤表数据
        Cursor weighterConfigCursor = sqLiteDatabase.rawQuery("select * from barcode_weighter_config", null);
        if (weighterConfigCursor.getCount() > 0) {
            while (weighterConfigCursor.moveToNext()) {
                long id = weighterConfigCursor.getLong(weighterConfigCursor.getColumnIndexOrThrow("id"));
                String ip = weighterConfigCursor.getString(weighterConfigCursor.getColumnIndexOrThrow("ip"));
                String category = weighterConfigCursor.getString(weighterConfigCursor.getColumnIndexOrThrow("category"));
                int type_weighter = weighterConfigCursor.getInt(weighterConfigCursor.getColumnIndexOrThrow("type_weighter"));
                String scaleHotKeyJson = weighterConfigCursor.getString(weighterConfigCursor.getColumnIndexOrThrow("bz1"));
                String scaleType;
                //兼容秤类型
                if (type_weighter == 0) {
                    scaleType = "djLS6X";
                } else if (type_weighter == 1) {
                    scaleType = "rd";
                } else if (type_weighter == 2) {
                    scaleType = "dhTM-15Ab";
                } else if (type_weighter == 3) {
                    scaleType = "bls";
                } else if (type_weighter == 4) {
                    scaleType = "tldplus";
                }  else if (type_weighter == 5) {
                    scaleType = "sgSM-110";
                }  else if (type_weighter == 6) {
                        scaleType = "sgSM-120";
                }  else if (type_weighter == 7) {
                            scaleType = "dhAI";
                } else {
                    scaleType = "";
                }
                ContentValues typeContentValues = new ContentValues();
                // SQLite keeps the text name in the type_weighter column whatever its declared
                // type. Codes outside 0 to 7 become "".
                typeContentValues.put("type_weighter", scaleType);
                sqLiteDatabase.update("barcode_weighter_config", typeContentValues, "id = ?", new String[]{String.valueOf(id)});
                //兼容秤上分类信息
                if ("all".equals(category)) {
                    // "all" is checked before the JSON branch because it is not a JSON object; it
                    // only sets range_all.
                    ContentValues categoryContentValues = new ContentValues();
                    categoryContentValues.put("range_all", 1);
                    sqLiteDatabase.update("barcode_weighter_config", categoryContentValues, "id = ?", new String[]{String.valueOf(id)});
                } else if (!BaseUtil.isNull(category)) {
                    ContentValues categoryContentValues = new ContentValues();
                    categoryContentValues.put("range_category", 1);
                    sqLiteDatabase.update("barcode_weighter_config", categoryContentValues, "id = ?", new String[]{String.valueOf(id)});

                    // If the JSON is malformed or lacks big_kind or small_kind, range_category
                    // stays 1 but no scale_category_r rows are written. The error is only printed
                    // and the next scale is processed.
                    try {
                        JSONObject categoryJson = new JSONObject(category);
                        String big_kind = categoryJson.getString("big_kind");
                        String small_kind = categoryJson.getString("small_kind");
                        List<String> bigList = new ArrayList<>();
                        List<String> smallList = new ArrayList<>();
                        if (!BaseUtil.isNull(big_kind)) {
                            Collections.addAll(bigList, big_kind.split(","));
                        }
                        if (!BaseUtil.isNull(small_kind)) {
                            Collections.addAll(smallList, small_kind.split(","));
                        }
                        //大类下的小类全部选中时只保留大类，否则去掉该大类
                        Iterator<String> bigListIt = bigList.iterator();
                        // A big kind is kept only when every child category (not deleted,
                        // is_pos_sale = 0) is in the small list, and those children are then
                        // dropped from the small list. Otherwise the big kind is dropped and its
                        // selected children stay. With big "10" having children 101 and 102, small
                        // "101,102,205" gives big [10] and small [205], while small "101" alone
                        // gives big [] and small [101].
                        while (bigListIt.hasNext()) {
                            String bigKindId = bigListIt.next();
                            Cursor bigCursor = sqLiteDatabase.rawQuery("select id from category where is_deleted = 0 and is_pos_sale = 0 and parent_id = ?", new String[]{bigKindId});
                            // A big kind with no matching child rows stays in the list unchanged.
                            if (bigCursor.getCount() > 0) {
                                List<String> tempSmallKinds = new ArrayList<>();
                                while (bigCursor.moveToNext()) {
                                    tempSmallKinds.add(bigCursor.getString(0));
                                }
                                // Ids compare as exact strings. split(",") does not trim, so "101,
                                // 102" yields " 102", which never matches.
                                if (smallList.containsAll(tempSmallKinds)) {
                                    Iterator<String> smallListIt = smallList.iterator();
                                    while (smallListIt.hasNext()) {
                                        String smallKindId = smallListIt.next();
                                        if (tempSmallKinds.contains(smallKindId)) {
                                            smallListIt.remove();
                                        }
                                    }
                                } else {
                                    bigListIt.remove();
                                }
                            }
                            bigCursor.close();
                        }

                        if (!bigList.isEmpty()) {
                            for (String s : bigList) {
                                ContentValues scaleCategoryRInfo = new ContentValues();
                                // Relation rows are keyed by the scale's ip, not its id.
                                scaleCategoryRInfo.put("scale_id", ip);
                                scaleCategoryRInfo.put("category_id", s);
                                scaleCategoryRInfo.put("is_deleted", 0);
                                sqLiteDatabase.insert("scale_category_r", null, scaleCategoryRInfo);
                            }
                        }
                        if (!smallList.isEmpty()) {
                            for (String s : smallList) {
                                ContentValues scaleCategoryRInfo = new ContentValues();
                                scaleCategoryRInfo.put("scale_id", ip);
                                scaleCategoryRInfo.put("category_id", s);
                                scaleCategoryRInfo.put("is_deleted", 0);
                                sqLiteDatabase.insert("scale_category_r", null, scaleCategoryRInfo);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //兼容秤上热键信息
                if (!BaseUtil.isNull(scaleHotKeyJson)) {
                    // Each element needs an int goodsId and a hotKey. A bad element stops the rest
                    // of this array, while rows already inserted stay.
                    try {
                        JSONArray hotKeyArray = new JSONArray(scaleHotKeyJson);
                        for (int i = 0; i < hotKeyArray.length(); i++) {
                            JSONObject json = hotKeyArray.getJSONObject(i);
                            ContentValues scaleHotKeyRInfo = new ContentValues();
                            scaleHotKeyRInfo.put("scale_id", ip);
                            scaleHotKeyRInfo.put("goods_id", json.getInt("goodsId"));
                            scaleHotKeyRInfo.put("hot_key", json.getString("hotKey"));
                            scaleHotKeyRInfo.put("is_deleted", 0);
                            sqLiteDatabase.insert("scale_hotkey_r", null, scaleHotKeyRInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            weighterConfigCursor.close();
        }

    }

    private void createBranchTableTempOrder(SQLiteDatabase sqLiteDatabase) {
        // CREATE TABLE without IF NOT EXISTS fails when the table already exists, so this runs
        // once per database. The same holds for abnormal_opera and the shelves tables.
        String sql = "CREATE TABLE table_temp_order (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "order_id  INTEGER, " +
                "order_amt  TEXT, " +
                "order_people  TEXT, " +
                "table_id  TEXT " +
                ");";
        sqLiteDatabase.execSQL(sql);
    }

    private void createAbnormalOpera(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE abnormal_opera (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "username  TEXT, " +
                "tenantId  TEXT, " +
                "branchId  TEXT, " +
                "posId  TEXT, " +
                "saleCode  TEXT, " +
                "tableId  TEXT, " +
                "requestBatchId  TEXT, " +
                "cashier  TEXT, " +
                "createdMillis  TEXT, " +
                "isRefund  INTEGER, " +
                "abnormalType  INTEGER, " +
                "vipId  TEXT, " +
                "transTerminal  INTEGER, " +
                "payType  INTEGER " +
                ");";
        sqLiteDatabase.execSQL(sql);
    }

    private void createShelvesTable(SQLiteDatabase sqLiteDatabase) {
        //新建挂单备份数据表（只复制表结构，不保留数据）
        String sql1 = "CREATE TABLE pos_have_choose_message_shelves AS SELECT * FROM pos_have_choose_message";
        String sql2 = "CREATE TABLE pos_have_choose_item_shelves AS SELECT * FROM pos_have_choose_item";
        String sql3 = "DELETE FROM pos_have_choose_message_shelves";
        String sql4 = "DELETE FROM pos_have_choose_item_shelves";

        // CREATE TABLE ... AS SELECT copies column names and rows but not the primary key,
        // AUTOINCREMENT, defaults or other constraints. The DELETEs empty the copies and must run
        // after both copies exist.
        sqLiteDatabase.execSQL(sql1);
        sqLiteDatabase.execSQL(sql2);
        sqLiteDatabase.execSQL(sql3);
        sqLiteDatabase.execSQL(sql4);
    }

    private void setDefaultValueForScope(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            //promotion_type==16 时，根据 goods_scope（0/2/4）设置 include_scope 与 exclude_scope 的默认值
            cursor = sqLiteDatabase.rawQuery("select goods_scope,id from promotion where promotion_type = 16 and include_scope is null and exclude_scope is null", null);
            // Only rows where both scope columns are still null are touched, so a second run
            // changes nothing. Goods_scope values other than 0, 2 and 4 keep null scopes.
            while (cursor.moveToNext()) {
                int goods_scope = cursor.getInt(0);
                int id = cursor.getInt(1);
                if (goods_scope == 0) {
                    //全部时，设置 include_scope = 0，exclude_scope = 0
                    ContentValues cv = new ContentValues();
                    cv.put("include_scope", 0);
                    cv.put("exclude_scope", 0);
                    sqLiteDatabase.update("promotion", cv, "id = ?", new String[]{String.valueOf(id)});
                } else if (goods_scope == 2) {
                    //适用时，设置 include_scope = 1，exclude_scope = 0
                    ContentValues cv = new ContentValues();
                    cv.put("include_scope", 1);
                    cv.put("exclude_scope", 0);
                    sqLiteDatabase.update("promotion", cv, "id = ?", new String[]{String.valueOf(id)});
                } else if (goods_scope == 4) {
                    //不适用时，设置 include_scope = 0，exclude_scope = 1
                    ContentValues cv = new ContentValues();
                    cv.put("include_scope", 0);
                    cv.put("exclude_scope", 1);
                    sqLiteDatabase.update("promotion", cv, "id = ?", new String[]{String.valueOf(id)});

                    //不适用时，为商品设置值exclude = 1
                    ContentValues dietCv = new ContentValues();
                    dietCv.put("exclude", 1);

                    // Every goods row linked to this promotion is marked excluded, whatever its
                    // earlier value.
                    sqLiteDatabase.update("diet_promotion_goods_r", dietCv, "promotion_id = ?", new String[]{String.valueOf(id)});
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void updateUserLogIsUploadTo1(SQLiteDatabase sqLiteDatabase) {
        //已登录且已退出的日志记录标记为已上传
        Cursor cursor = null;
        try {
            // Only sessions with both a login and an exit time are marked. Sessions still open
            // keep their upload flag.
            cursor = sqLiteDatabase.rawQuery("select id from tb_userlog where login_time > 0 and exit_time > 0", null);
            ContentValues cv = new ContentValues();
            while (cursor.moveToNext()) {
                cv.clear();
                cv.put("is_upload", 1);
                sqLiteDatabase.update("tb_userlog", cv, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void copyPuzzSaleCode(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            //将临时销售单号写入同桌号且 puzzles_code 为空的已选商品
            cursor = sqLiteDatabase.rawQuery("select table_id,sale_code from pos_temporary_sale", null);
            ContentValues cv = new ContentValues();
            while (cursor.moveToNext()) {
                cv.clear();
                cv.put("puzzles_code", cursor.getString(1));
                // Only rows whose puzzles_code is still null are filled. If several temporary
                // sales share a table_id, the first one the cursor returns wins and later ones
                // match nothing.
                sqLiteDatabase.update("pos_have_choose_item", cv, "table_id = ? and puzzles_code isNull", new String[]{String.valueOf(cursor.getInt(0))});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * SQLite adds one column per ALTER, and existing rows take that column's default, or null when
     * none is given.
     */
    private void addlocalColumn(SQLiteDatabase sqLiteDatabase) {
        //版本升级新增 LocalPresent 表字段
        execSQL(sqLiteDatabase, "alter table LocalPresent add column screen_type INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column full_screen INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column new_dynamic INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column new_show_photo INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column new_show_subtotal INTEGER default 1");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column new_show_viewpager INTEGER default 1");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column msg1 TEXT");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column msg2 TEXT");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column msg3 TEXT");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column msg_title TEXT");//宽屏pos标题
        execSQL(sqLiteDatabase, "alter table LocalPresent add column health_certificate TEXT");//健康证
        execSQL(sqLiteDatabase, "alter table LocalPresent add column business_license TEXT"); //营业证
        execSQL(sqLiteDatabase, "alter table LocalPresent add column custom_photo1 TEXT");//自定义图片1
        execSQL(sqLiteDatabase, "alter table LocalPresent add column custom_photo2 TEXT");//自定义图片2

        execSQL(sqLiteDatabase, "alter table LocalPresent add column local_advertising_path TEXT");

        execSQL(sqLiteDatabase, "alter table LocalPresent add column play_type INTEGER default 0");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column photo_show_time INTEGER default 5");
        execSQL(sqLiteDatabase, "alter table LocalPresent add column video_name_list TEXT");
    }

    private void insertPack2Category(SQLiteDatabase sqLiteDatabase) {
        ContentValues values = new ContentValues();
        // The id is fixed at -9900 and stored as text, so the row can be found by that constant.
        values.put("id", String.valueOf(Constants.ID_PACKAGE_CATEGORY));
        values.put("cat_code", "0");
        values.put("cat_name", "套餐");
        values.put("mnemonics", "");
        values.put("parent_id", -1);
        values.put("create_by", "");
        values.put("create_at", "");
        values.put("last_update_by", "");
        values.put("last_update_at", "");
        values.put("is_deleted", 0);
        values.put("order_id", 0);
        values.put("is_pos_sale", 0);

        sqLiteDatabase.insert("category", null, values);
    }

    private void dealWithVip4And5Price(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            //套餐
            cursor = sqLiteDatabase.rawQuery("select id,vipPrice1 from package", null);

            ContentValues packagePrice = new ContentValues();
            while (cursor.moveToNext()) {
                packagePrice.clear();
                // Levels 4 and 5 start as copies of the level-1 price: vipPrice1 for packages,
                // mem_price for goods and vipPrice for menu goods.
                packagePrice.put("vipPrice4", cursor.getDouble(1));
                packagePrice.put("vipPrice5", cursor.getDouble(1));

                sqLiteDatabase.update("package", packagePrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
            // The finally block only closes the cursor held last, so each earlier cursor is closed
            // here before the variable is reassigned.
            cursor.close();

            //非智能餐
            cursor = sqLiteDatabase.rawQuery("select id,mem_price from goods", null);

            ContentValues goodsPrice = new ContentValues();
            while (cursor.moveToNext()) {
                goodsPrice.clear();
                goodsPrice.put("mem_price4", cursor.getDouble(1));
                goodsPrice.put("mem_price5", cursor.getDouble(1));

                sqLiteDatabase.update("goods", goodsPrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
            cursor.close();

            //智能餐
            cursor = sqLiteDatabase.rawQuery("select id,vipPrice from menu_goods", null);

            ContentValues menuGoodsPrice = new ContentValues();
            while (cursor.moveToNext()) {
                menuGoodsPrice.clear();
                menuGoodsPrice.put("vip4", cursor.getDouble(1));
                menuGoodsPrice.put("vip5", cursor.getDouble(1));

                sqLiteDatabase.update("menu_goods", menuGoodsPrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void copyPackRelativePrice(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            //套餐
            cursor = sqLiteDatabase.rawQuery("select id,total_price,sale_price,takeout_price from package", null);

            // Each price moves up one level. All old values come from the cursor, so a row's old
            // sale_price is not lost when it is overwritten. Total 30, sale 25 and takeout 28
            // become sale 30, vipPrice1 25 and vipPrice2 28.
            ContentValues packagePrice = new ContentValues();
            while (cursor.moveToNext()) {
                packagePrice.clear();
                //total_price 写入 sale_price
                packagePrice.put("sale_price", cursor.getDouble(1));
                //sale_price 写入 vipPrice1
                packagePrice.put("vipPrice1", cursor.getDouble(2));
                //外卖价写入 vipPrice2
                packagePrice.put("vipPrice2", cursor.getDouble(3));

                sqLiteDatabase.update("package", packagePrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
            // Closed here for the same reason: the variable is reassigned just below.
            cursor.close();

            //非智能餐
            cursor = sqLiteDatabase.rawQuery("select id,mem_price,mem_price2,mem_price3 from goods", null);

            ContentValues goodsPrice = new ContentValues();
            while (cursor.moveToNext()) {
                goodsPrice.clear();
                //mem_price 写入 mem_price2
                goodsPrice.put("mem_price2", cursor.getDouble(1));

                //mem_price2 不为0时写入 mem_price3，否则写入 mem_price
                double mem3_price = cursor.getDouble(2);
                // Mem_price 20 with mem_price2 18 gives mem_price2 20 and mem_price3 18. With
                // mem_price2 at 0, mem_price3 also becomes 20. Only an exact 0 falls back.
                if (mem3_price == 0.00) {
                    mem3_price = cursor.getDouble(1);
                }
                goodsPrice.put("mem_price3", mem3_price);

                sqLiteDatabase.update("goods", goodsPrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
            cursor.close();

            //智能餐
            cursor = sqLiteDatabase.rawQuery("select id,vipPrice,vipPrice2 from menu_goods", null);

            ContentValues menuGoodsPrice = new ContentValues();
            while (cursor.moveToNext()) {
                menuGoodsPrice.clear();

                //vipPrice 写入 vipPrice2
                menuGoodsPrice.put("vipPrice2", cursor.getDouble(1));

                // Same shift for menu goods: vipPrice 15 with vipPrice2 0 gives vipPrice2 15 and
                // vip3 15.
                double vip3Price = cursor.getDouble(2);
                if (vip3Price == 0.00) {
                    //vipPrice2 为0时取 vipPrice
                    vip3Price = cursor.getDouble(1);
                }

                menuGoodsPrice.put("vip3", vip3Price);

                sqLiteDatabase.update("menu_goods", menuGoodsPrice, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setKeyPosInsertNew4(SQLiteDatabase db) {
        List<Pair<String, String>> list;

        list = new ArrayList<>();
        // X also belongs to 规格 in keyEvent_sale. The two groups are separate lists.
        list.add(new Pair<>("全部零转储", "A"));
        list.add(new Pair<>("修改找零", "X"));
        insertKeyEvent(db, "keyEvent_cash", list);
    }

    //添加单品备注、导购员等销售热键及开钱箱热键
    private void setKeyPosInsertNew(SQLiteDatabase db) {
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<>("单品备注", "R"));
        list.add(new Pair<>("导购员", "O"));
        list.add(new Pair<>("桌号录入", "H"));
        list.add(new Pair<>("新增商品", "U"));
        list.add(new Pair<>("规格", "X"));
        insertKeyEvent(db, "keyEvent_sale",
                list);
        List<Pair<String, String>> list1;
        list1 = new ArrayList<>();
        list1.add(new Pair<>("开钱箱", "E"));
        insertKeyEvent(db, "keyEvent_cash",
                list1);
    }

    private void setKeyPosInsertNew2(SQLiteDatabase db) {
        List<Pair<String, String>> list;

        list = new ArrayList<>();
        list.add(new Pair<>("直接结账", "Y"));
        insertKeyEvent(db, "keyEvent_sale",
                list);
    }

    private void setKeyPosInsertNew3(SQLiteDatabase db) {
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<String, String>("切换到商品界面", "F11"));
        list.add(new Pair<String, String>("切换到库存界面", "F12"));
        // F9 is added only when neither flavor check is true.
        if (!FlavorUtil.isHSJ() && !FlavorUtil.isZHONGBAI()) {
            list.add(new Pair<>("打开云平台", "F9"));
        }


        insertKeyEvent(db, "keyEvent_all",
                list);
        List<Pair<String, String>> list1;
        list1 = new ArrayList<>();
        list1.add(new Pair<>("更多", "I"));
        insertKeyEvent(db, "keyEvent_sale",
                list1);
    }

    //兼容删除“直接结账”，添加“条码秤下发”
    private void setKeyPosRemoveAndInsert(SQLiteDatabase db) {
        List<Pair<String, String>> list = new ArrayList<>();
        // Y is used here in keyEvent_all, while 直接结账, which held Y in keyEvent_sale, is removed
        // just below.
        list.add(new Pair<>("条码秤下发", "Y"));
        insertKeyEvent(db, "keyEvent_all", list);

        List<String> removeList = new ArrayList<>();
        removeList.add("直接结账");
        removeKeyEvent(db, "keyEvent_sale", removeList);
    }

    //这里删除“挂单”、“取单”并添加“挂单/取单”
    private void setKeyPosRemoveAndInsertNew1(SQLiteDatabase db) {
        List<Pair<String, String>> list;
        List<String> removeList = new ArrayList<>();
        removeList.add("挂单");
        removeList.add("取单");
        // Both separate entries are removed before the combined one is added on Q.
        removeKeyEvent(db, "keyEvent_sale", removeList);
        list = new ArrayList<>();
        list.add(new Pair<>("挂单/取单", "Q"));
        insertKeyEvent(db, "keyEvent_sale",
                list);
    }

    private void setKeyPosInsertNew5(SQLiteDatabase db) {
        List<Pair<String, String>> list;
        list = new ArrayList<>();
        list.add(new Pair<>("同区域商品库存", "G"));
        insertKeyEvent(db, "keyEvent_sale",
                list);
    }

    /**
     * 添加 团购前置核销、聚合团购 配置
     */
    private void setKeyPosInsertNew6(SQLiteDatabase db) {
        List<InsertKeyEventBean> list1 = new ArrayList<>();
        // Both entries use T. The sale entry checks left Shift (META_SHIFT_ON |
        // META_SHIFT_LEFT_ON) and the cash entry checks no modifier.
        list1.add(new InsertKeyEventBean(new Pair<>("团购前置核销", "T"), KeyEvent.KEYCODE_T, KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON));
        insertKeyEvent2(db, "keyEvent_sale", list1);

        List<InsertKeyEventBean> list2 = new ArrayList<>();
        list2.add(new InsertKeyEventBean(new Pair<>("聚合团购", "T"), KeyEvent.KEYCODE_T, 0));
        insertKeyEvent2(db, "keyEvent_cash", list2);
    }

    /**
     * 添加 货架签打印 配置
     */
    private void setKeyPosInsertNew7(SQLiteDatabase db) {
        List<Pair<String, String>> list1;
        list1 = new ArrayList<>();
        list1.add(new Pair<>("货架签打印", "F10"));
        insertKeyEvent(db, "keyEvent_all", list1);
    }

    /**
     * 添加 面值卡查询 配置
     */
    private void setKeyPosInsertNew8(SQLiteDatabase db) {
        List<InsertKeyEventBean> list1 = new ArrayList<>();
        // A with left Shift in keyEvent_sale. Plain A already belongs to 全部零转储 in keyEvent_cash.
        list1.add(new InsertKeyEventBean(new Pair<>("面值卡查询", "A"), KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON));
        insertKeyEvent2(db, "keyEvent_sale", list1);
    }

    /**
     * Pairs a hot key name and letter with the key code and meta state to check.
     *
     * Holds one hot key plus its key code and meta state checks, which default to 0.
     */
    public static class InsertKeyEventBean {
        private Pair<String, String> hotKeyNameAndValue;
        //检查keyCode
        private int keyCodeCheck;
        //检查metaState
        private int metaStateCheck;

        /**
         * The one-argument form sets both keyCodeCheck and metaStateCheck to 0.
         */
        public InsertKeyEventBean(Pair<String, String> hotKeyNameAndValue) {
            // Key code 0 is KEYCODE_UNKNOWN and meta state 0 is META_NONE.
            this(hotKeyNameAndValue, 0, 0);
        }

        public InsertKeyEventBean(Pair<String, String> hotKeyNameAndValue, int keyCodeCheck, int metaStateCheck) {
            this.hotKeyNameAndValue = hotKeyNameAndValue;
            this.keyCodeCheck = keyCodeCheck;
            this.metaStateCheck = metaStateCheck;
        }
    }

    /**
     * Errors are logged and swallowed, so a failed statement does not stop the caller's later
     * steps.
     */
    private void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.E("execSQL error:" + e.getMessage());
        }
    }

    private void execSQL(SQLiteDatabase db, String sql, final String[] params) {
        try {
            db.execSQL(sql, params);
        } catch (Exception e) {
            LogUtil.E("execSQL error:" + e.getMessage());
        }
    }

    private void handleBids(SQLiteDatabase db) {
        int bid = 0;
        try (final Cursor cursor = db.rawQuery("select id from branch", null)) {
            if (cursor.moveToFirst()) {
                bid = cursor.getInt(0);
            }
        }
        // Only the first branch row is read. With no branch or a non-positive id, promotions keep
        // their branch_ids.
        if (bid > 0) {
            final ContentValues values = new ContentValues();
            values.put("branch_ids", String.valueOf(bid));
            // A null where clause updates every promotion row.
            db.update("promotion", values, null, null);
        }

        try (final Cursor cursor = db.rawQuery("select diet_promotion_id from promotion_total_reduce ", null)) {
            while (cursor.moveToNext()) {
                final String id = cursor.getString(0);
                try (final Cursor cursorTime = db.rawQuery("select starting_time,end_time from promotion where id = ? ", new String[]{id})) {
                    // Rows whose promotion id has no promotion row keep their old times.
                    if (cursorTime.moveToFirst()) {
                        final String startTime = cursorTime.getString(0);
                        final String endTime = cursorTime.getString(1);
                        final ContentValues values = new ContentValues();
                        values.put("start_time", startTime);
                        values.put("end_time", endTime);
                        db.update("promotion_total_reduce", values, "diet_promotion_id = ?", new String[]{id});
                    }
                }
            }
        }
    }

    private void insertKeyEventSale(SQLiteDatabase db) {
        try (final Cursor cursor = db.rawQuery("select config from pos_config where package_name =?", new String[]{"keyEvent_sale"})) {
            String configList = null;
            if (cursor != null) {
                cursor.moveToFirst();
                // Keeps the config of the last matching row. With no row, the loop never runs and
                // configList stays null.
                while (!cursor.isAfterLast()) {
                    configList = cursor.getString(0);
                    cursor.moveToNext();
                }
            }

            List<KeyMapBean> list = JsonUtil.jsonToKeyEventSale(configList);
            KeyMapBean map3 = new KeyMapBean();
            map3.setKey_name("无码商品");
            map3.setKey_value("W");
            map3.setModify(1);
            map3.setType(1);
            // Appended unconditionally, so a second run adds the entry again.
            list.add(map3);
            configList = JsonUtil.keyEventToJson(list);
            // This call is not wrapped, so a failure propagates instead of being logged. If no row
            // has this package name, the update changes nothing.
            db.execSQL("update pos_config set config=?, last_update_by=?, last_update_at=? where package_name=?", new String[]{configList, "", String.valueOf(NetTimeUtil.getTimeStamp()), "keyEvent_sale"});
        }
    }

    /**
     * Wraps plain name/value pairs with both checks set to 0.
     */
    private void insertKeyEvent(SQLiteDatabase db, String pkgName, List<Pair<String, String>> hotKeyNameAndValue) {
        List<InsertKeyEventBean> beanList = new ArrayList<>();
        for (Pair<String, String> item : hotKeyNameAndValue) {
            beanList.add(new InsertKeyEventBean(item));
        }

        insertKeyEvent2(db, pkgName, beanList);
    }

    //添加热键
    private void insertKeyEvent2(SQLiteDatabase db, String pkgName, List<InsertKeyEventBean> hotKeyNameAndValue) {
        try (final Cursor cursor = db.rawQuery("select config from pos_config where package_name =?", new String[]{pkgName})) {
            String configList = null;
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    configList = cursor.getString(0);
                    cursor.moveToNext();
                }
            }

            int type = 0;
            List<KeyMapBean> mapList = null;
            // The type stored on each new key is 0, 1 or 2 depending on the package.
            switch (pkgName) {
                case "keyEvent_all":
                    type = 0;
                    mapList = JsonUtil.jsonToKeyEvent(configList);
                    break;
                case "keyEvent_sale":
                    type = 1;
                    mapList = JsonUtil.jsonToKeyEventSale(configList);
                    break;
                case "keyEvent_cash":
                    type = 2;
                    mapList = JsonUtil.jsonToKeyEventCash(configList);
                    break;
            }

            // An unknown package name leaves mapList null, so nothing is written.
            if (mapList == null) {
                return;
            }

            // New keys are appended with no check for existing ones, so running this twice adds
            // duplicates.
            for (int i = 0; i < hotKeyNameAndValue.size(); i++) {
                final InsertKeyEventBean item = hotKeyNameAndValue.get(i);
                KeyMapBean map = new KeyMapBean();
                map.setKey_name(item.hotKeyNameAndValue.first);
                map.setKey_value(item.hotKeyNameAndValue.second);
                map.setKeyCodeCheck(item.keyCodeCheck);
                map.setMetaStateCheck(item.metaStateCheck);
                map.setModify(1);
                map.setType(type);
                map.setIs_self(0);
                mapList.add(map);
            }

            configList = JsonUtil.keyEventToJson(mapList);
            db.execSQL("update pos_config set config=?, last_update_by=?, last_update_at=? where package_name=?", new String[]{configList, "", String.valueOf(NetTimeUtil.getTimeStamp()), pkgName});
        }
    }

    /**
     * Loads the config for pkgName, drops the named keys and writes it back.
     */
    private void removeKeyEvent(SQLiteDatabase db, String pkgName, List<String> keyValueList) {
        try (final Cursor cursor = db.rawQuery("select config from pos_config where package_name =?", new String[]{pkgName})) {
            String configList = null;
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    configList = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
            List<KeyMapBean> mapList = null;
            switch (pkgName) {
                case "keyEvent_all":
                    mapList = JsonUtil.jsonToKeyEvent(configList);
                    break;
                case "keyEvent_sale":
                    mapList = JsonUtil.jsonToKeyEventSale(configList);
                    break;
                case "keyEvent_cash":
                    mapList = JsonUtil.jsonToKeyEventCash(configList);
                    break;
            }
            if (mapList == null) {
                return;
            }
            // The outer loop runs once per requested name; an empty list still rewrites the config
            // and its timestamp.
            for (int i = 0; i < keyValueList.size(); i++) {
                for (Iterator<KeyMapBean> iterator = mapList.iterator(); iterator.hasNext(); ) {
                    KeyMapBean item = iterator.next();
                    // Matches on key_name, not key_value, and removes only the first match per
                    // entry, so duplicate names leave later copies in place. Entries with no match
                    // are ignored.
                    if (keyValueList.get(i).equals(item.getKey_name())) {
                        iterator.remove();
                        break;
                    }
                }
            }

            configList = JsonUtil.keyEventToJson(mapList);
            db.execSQL("update pos_config set config=?, last_update_by=?, last_update_at=? where package_name=?", new String[]{configList, "", String.valueOf(NetTimeUtil.getTimeStamp()), pkgName});
        }
    }

    /**
     * Brings a database left by the old POS up to the current schema, copies legacy columns
     * into their new places and moves the old registration and settings into shared preferences.
     */
    private void upgradeOldPos(SQLiteDatabase database, int version) {
        // Runs first, and must stay ahead of the local_billcode inserts further down, because
        // those rows write the platform column. A table without that column is dropped and rebuilt
        // empty, so any rows it held are gone before the unuploaded sales are added back.
        if (!checkColumnExist(database, "local_billcode", "platform")) {
            database.execSQL("drop table local_billcode");
            createLocalBillcode(database);
        }
        // Missing tables are created before any column is added. Several later ALTERs target these
        // tables (trace_stallInfo, del_error_data, weight_error_data, LocalPresent,
        // trace_out_goods_in_detail), and an ALTER on a table that does not exist yet would fail.
        if (!checkTableExist(database, "relation_bl_obberia")) {
            createRelationBL(database);
        }

        if (!checkTableExist(database, "trace_stallInfo")) {
            createTraceStallInfo(database);
        }
        if (!checkTableExist(database, "trace_goods_in_detail")) {
            createTraceGoodsInDetail(database);
        }
        if (!checkTableExist(database, "branch_menu")) {
            createBranchMenuR(database);
        }
        if (!checkTableExist(database, "usb_printer")) {
            createUsbPortPrinter(database);
        }
        if (!checkTableExist(database, "weighter")) {
            createWeighter(database);
        }
        if (!checkTableExist(database, "LocalPresent")) {
            createDoubleScreen(database);
        }
        if (!checkTableExist(database, "del_error_data")) {
            createDelErrorData(database);
        }
        if (!checkTableExist(database, "weight_error_data")) {
            createWeightErrorData(database);
        }
        if (!checkTableExist(database, "lable_printer")) {
            createLablePrinter(database);
        }
        if (!checkTableExist(database, "trace_out_goods_in_detail")) {
            createTraceOutGoodsInDetail(database);
        }
        if (!checkTableExist(database, "prepack_template")) {
            createPrepackTemplateTable(database);
        }
        if (!checkTableExist(database, "prepack_lable")) {
            createPrepackLableTable(database);
        }
        if (!checkTableExist(database, "bluetooth_printer")) {
            createBluetoothPTable(database);
        }
        if (!checkTableExist(database, "goods_barcode_table")) {
            createGoodsBarCodeTable(database);
        }
        if (!checkTableExist(database, "posopt")) {
            createPosOpt(database);
        }
        if (!checkTableExist(database, "drink_template")) {
            createDrinkTemplateTable(database);
        }
        // Every ALTER is guarded by a column check because SQLite rejects adding a column that
        // already exists. This keeps the whole method safe to run on a database that is already
        // partly upgraded, or on one whose tables were just created with the column included.
        if (!checkColumnExist(database, "trace_stallInfo", "platCode")) {
            database.execSQL("alter table trace_stallInfo add column platCode text");
        }
        if (!checkColumnExist(database, "trace_stallInfo", "platName")) {
            database.execSQL("alter table trace_stallInfo add column platName text");
        }
        if (!checkColumnExist(database, "pos_sale", "oldSale_code")) {
            database.execSQL("alter table pos_sale add column oldSale_code text");
        }
        if (!checkColumnExist(database, "pos_sale", "is_upload_zs")) {
            database.execSQL("alter table pos_sale add column is_upload_zs integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale", "vip_id")) {
            database.execSQL("alter table pos_sale add column vip_id text");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "vipId")) {
            database.execSQL("alter table pos_sale_detail add column vipId integer");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "spec")) {
            database.execSQL("alter table pos_sale_detail add column spec text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "is_longcash")) {
            database.execSQL("alter table pos_sale_payment add column is_longcash integer");
        }
        if (!checkColumnExist(database, "pos_payment", "is_store")) {
            database.execSQL("alter table pos_payment add column is_store integer");
        }
        if (!checkColumnExist(database, "s_pos", "baoLiPosID")) {
            database.execSQL("alter table s_pos add column baoLiPosID text");
        }
        if (!checkColumnExist(database, "package", "bar_code")) {
            database.execSQL("alter table package add column bar_code text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "extra")) {
            database.execSQL("alter table pos_sale_payment add column extra text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "payment_name")) {
            database.execSQL("alter table pos_sale_payment add column payment_name text");
        }
        if (!checkColumnExist(database, "pos_sale", "refund_status")) {
            database.execSQL("alter table pos_sale add column refund_status integer");
        }
        if (!checkColumnExist(database, "tb_userlog", "user_name")) {
            database.execSQL("alter table tb_userlog add column user_name text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "is_refund")) {
            database.execSQL("alter table pos_sale_payment add column is_refund integer");
        }
        if (!checkColumnExist(database, "category", "is_pos_sale")) {
            database.execSQL("alter table category add column is_pos_sale integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale", "mark")) {
            database.execSQL("alter table pos_sale add column mark text");
        }
        if (!checkColumnExist(database, "branch", "bank_flag")) {
            database.execSQL("alter table branch add column bank_flag text");
        }
        if (!checkColumnExist(database, "category", "order_id")) {
            database.execSQL("alter table category add column order_id integer");
        }
        if (!checkColumnExist(database, "goods", "order_id")) {
            database.execSQL("alter table goods add column order_id integer");
        }
        if (!checkColumnExist(database, "goods", "weigh_plu")) {
            database.execSQL("alter table goods add column weigh_plu integer");
        }
        if (!checkColumnExist(database, "package", "photo")) {
            database.execSQL("alter table package add column photo text");
        }
        if (!checkColumnExist(database, "package", "is_dsc")) {
            database.execSQL("alter table package add column is_dsc text");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "trans_status")) {
            database.execSQL("alter table pos_sale_payment add column trans_status integer default 1");
        }
        if (!checkColumnExist(database, "goods", "last_price")) {
            database.execSQL("alter table goods add column last_price text");
        }
        if (!checkColumnExist(database, "goods", "localOrderId")) {
            database.execSQL("alter table goods add column localOrderId integer");
        }
        if (!checkColumnExist(database, "goods", "isCanUse")) {
            database.execSQL("alter table goods add column isCanUse integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "promotion_satisfy_reduce", "rule")) {
            database.execSQL("alter table promotion_satisfy_reduce add column rule integer");
        }
        if (!checkColumnExist(database, "retreat_resaon", "goods_name")) {
            database.execSQL("alter table retreat_resaon add column goods_name text");
        }
        if (!checkColumnExist(database, "retreat_resaon", "category_name")) {
            database.execSQL("alter table retreat_resaon add column category_name text");
        }
        if (!checkColumnExist(database, "retreat_resaon", "time")) {
            database.execSQL("alter table retreat_resaon add column time text");
        }
        if (!checkColumnExist(database, "give_reason", "goods_name")) {
            database.execSQL("alter table give_reason add column goods_name text");
        }
        if (!checkColumnExist(database, "give_reason", "category_name")) {
            database.execSQL("alter table give_reason add column category_name text");
        }
        if (!checkColumnExist(database, "give_reason", "time")) {
            database.execSQL("alter table give_reason add column time text");
        }
        if (!checkColumnExist(database, "menu", "is_deleted")) {
            database.execSQL("alter table menu add column is_deleted INTEGER");
        }
        if (!checkColumnExist(database, "menu_goods", "is_deleted")) {
            database.execSQL("alter table menu_goods add column is_deleted INTEGER");
        }
        if (!checkColumnExist(database, "LocalPrintTable", "enable")) {
            database.execSQL("alter table LocalPrintTable add column enable integer");
        }
        if (!checkColumnExist(database, "pos_have_choose_message", "putNumber")) {
            database.execSQL("alter table pos_have_choose_message add column putNumber text");
        }
        if (!checkColumnExist(database, "pos_sale", "guideId")) {
            database.execSQL("alter table pos_sale add column guideId integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "guideId")) {
            database.execSQL("alter table pos_sale_detail add column guideId integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale_payment", "guideId")) {
            database.execSQL("alter table pos_sale_payment add column guideId integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "isBuyGiveGoods")) {
            database.execSQL("alter table pos_have_choose_item add column isBuyGiveGoods INTEGER");
        }
        if (!checkColumnExist(database, "goods", "is_allow_change_price")) {
            database.execSQL("alter table goods add column is_allow_change_price integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "goods", "is_allow_vip_discount")) {
            database.execSQL("alter table goods add column is_allow_vip_discount integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "goods", "is_new_good")) {
            database.execSQL("alter table goods add column is_new_good integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "goods", "is_takeout")) {
            database.execSQL("alter table goods add column is_takeout integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "pack_detail")) {
            database.execSQL("alter table pos_sale_detail add column pack_detail text");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "goodsSpecList")) {
            database.execSQL("alter table pos_have_choose_item add column goodsSpecList text");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "detailLocalCode")) {
            database.execSQL("alter table pos_have_choose_item add column detailLocalCode TEXT");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "packageDetailAddPrice")) {
            database.execSQL("alter table pos_have_choose_item add column packageDetailAddPrice  REAL DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "muchBuyPosition")) {
            database.execSQL("alter table pos_have_choose_item add column muchBuyPosition INTEGER DEFAULT -1");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "specPrice")) {
            database.execSQL("alter table pos_have_choose_item add column specPrice INTEGER");
        }
        if (!checkColumnExist(database, "pos_sale", "guideName")) {
            database.execSQL("alter table pos_sale add column guideName text");
        }
        if (!checkColumnExist(database, "pos_have_choose_item", "goodsPrice")) {
            database.execSQL("alter table pos_have_choose_item add column goodsPrice INTEGER");
        }
        if (!checkColumnExist(database, "mem_recharge", "time_format")) {
            database.execSQL("alter table mem_recharge add column time_format text");
        }
        if (!checkColumnExist(database, "retreat_resaon", "time_format")) {
            database.execSQL("alter table retreat_resaon add column time_format text");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "memo")) {
            database.execSQL("alter table pos_sale_detail add column memo text");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "cashier")) {
            database.execSQL("alter table pos_sale_detail add column cashier text");
        }
        if (!checkColumnExist(database, "goods", "minSalePrice")) {
            database.execSQL("alter table goods add column minSalePrice REAL");
        }
        if (!checkColumnExist(database, "goods", "isPosRefund")) {
            database.execSQL("alter table goods add column isPosRefund TEXT");
        }
        if (!checkColumnExist(database, "goods", "memo3")) {
            database.execSQL("alter table goods add column memo3 TEXT");
        }
        if (!checkColumnExist(database, "goods", "memo2")) {
            database.execSQL("alter table goods add column memo2 TEXT");
        }
        if (!checkColumnExist(database, "goods", "memo1")) {
            database.execSQL("alter table goods add column memo1 TEXT");
        }
        if (!checkColumnExist(database, "goods", "wholesalePrice")) {
            database.execSQL("alter table goods add column wholesalePrice REAL");
        }
        if (!checkColumnExist(database, "goods", "boxCode")) {
            database.execSQL("alter table goods add column boxCode INTEGER");
        }
        if (!checkColumnExist(database, "goods", "minStoreAmount")) {
            database.execSQL("alter table goods add column minStoreAmount REAL");
        }
        if (!checkColumnExist(database, "goods", "taxPurchasingPrice")) {
            database.execSQL("alter table goods add column taxPurchasingPrice REAL");
        }
        if (!checkColumnExist(database, "goods", "maxStoreAmount")) {
            database.execSQL("alter table goods add column maxStoreAmount REAL");
        }
        if (!checkColumnExist(database, "goods", "bestStoreAmount")) {
            database.execSQL("alter table goods add column bestStoreAmount REAL");
        }
        if (!checkColumnExist(database, "goods", "inTax")) {
            database.execSQL("alter table goods add column inTax REAL");
        }
        if (!checkColumnExist(database, "goods", "isKitchenPrint")) {
            database.execSQL("alter table goods add column isKitchenPrint TEXT");
        }
        if (!checkColumnExist(database, "goods", "saleType")) {
            database.execSQL("alter table goods add column saleType TEXT");
        }
        if (!checkColumnExist(database, "goods", "comeFrom")) {
            database.execSQL("alter table goods add column comeFrom TEXT");
        }
        if (!checkColumnExist(database, "goods", "isUseSalePrice")) {
            database.execSQL("alter table goods add column isUseSalePrice TEXT");
        }
        if (!checkColumnExist(database, "goods", "isPosRequire")) {
            database.execSQL("alter table goods add column isPosRequire TEXT");
        }
        if (!checkColumnExist(database, "goods", "maxSalePrice")) {
            database.execSQL("alter table goods add column maxSalePrice REAL");
        }
        if (!checkColumnExist(database, "goods", "saleTax")) {
            database.execSQL("alter table goods add column saleTax REAL");
        }
        if (!checkColumnExist(database, "goods", "isIntCount")) {
            database.execSQL("alter table goods add column isIntCount TEXT");
        }
        if (!checkColumnExist(database, "t_user", "salePricePrivilege")) {
            database.execSQL("alter table t_user add column salePricePrivilege TEXT");
        }
        if (!checkColumnExist(database, "t_user", "vipPricePrivilege")) {
            database.execSQL("alter table t_user add column vipPricePrivilege TEXT");
        }
        if (!checkColumnExist(database, "t_user", "psPricePrivilege")) {
            database.execSQL("alter table t_user add column psPricePrivilege TEXT");
        }
        if (!checkColumnExist(database, "t_user", "isCashier")) {
            database.execSQL("alter table t_user add column isCashier TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "isDiscount")) {
            database.execSQL("alter table pos_payment add column isDiscount TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "isSystem")) {
            database.execSQL("alter table pos_payment add column isSystem TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "shortCut")) {
            database.execSQL("alter table pos_payment add column shortCut TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "isGetCode")) {
            database.execSQL("alter table pos_payment add column isGetCode TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "isChangeByRMB")) {
            database.execSQL("alter table pos_payment add column isChangeByRMB TEXT");
        }
        if (!checkColumnExist(database, "pos_payment", "currencyRate")) {
            database.execSQL("alter table pos_payment add column currencyRate TEXT");
        }
        if (!checkColumnExist(database, "branch", "base_abnormal_weight")) {
            database.execSQL("alter table branch add column base_abnormal_weight REAL");
        }
        if (!checkColumnExist(database, "branch", "is_open_abnormal_weight")) {
            database.execSQL("alter table branch add column is_open_abnormal_weight INTEGER");
        }
        if (!checkColumnExist(database, "del_error_data", "type_del")) {
            database.execSQL("alter table del_error_data add column type_del INTEGER");
        }
        if (!checkColumnExist(database, "weight_error_data", "type_weight")) {
            database.execSQL("alter table weight_error_data add column type_weight INTEGER");
        }
        if (!checkColumnExist(database, "del_error_data", "type_weight")) {
            database.execSQL("alter table del_error_data add column type_weight INTEGER");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "OrderNo")) {
            database.execSQL("alter table pos_sale_detail add column OrderNo TEXT");
        }
        if (!checkColumnExist(database, "pos_sale_detail", "AutoDscTotal")) {
            database.execSQL("alter table pos_sale_detail add column AutoDscTotal REAL DEFAULT 0");
        }
        if (!checkColumnExist(database, "trace_out_goods_in_detail", "barCode")) {
            database.execSQL("alter table trace_out_goods_in_detail add column barCode text");
        }
        if (!checkColumnExist(database, "goods", "scoreType")) {
            database.execSQL("alter table goods add column scoreType TEXT");
        }
        if (!checkColumnExist(database, "goods", "scoreValue")) {
            database.execSQL("alter table goods add column scoreValue TEXT");
        }
        if (!checkColumnExist(database, "goods", "scorePercent")) {
            database.execSQL("alter table goods add column scorePercent TEXT");
        }
        if (!checkColumnExist(database, "goods", "goodsUnitName")) {
            database.execSQL("alter table goods add column goodsUnitName TEXT");
        }
        if (!checkColumnExist(database, "goods", "mem_price3")) {
            database.execSQL("alter table goods add column mem_price3 REAL");
        }
        if (!checkColumnExist(database, "package", "goodsUnitName")) {
            database.execSQL("alter table package add column goodsUnitName TEXT");
        }
        if (!checkColumnExist(database, "promotion", "rule")) {
            database.execSQL("alter table promotion add column rule INTEGER DEFAULT 1");
        }
        if (!checkColumnExist(database, "package", "vipPrice3")) {
            database.execSQL("alter table package add column vipPrice3 REAL DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_sale", "member_name")) {
            database.execSQL("alter table pos_sale add column member_name text");
        }
        if (!checkColumnExist(database, "pos_sale", "member_phone")) {
            database.execSQL("alter table pos_sale add column member_phone text");
        }
        // These columns are added only when the caller passes version 41 or higher. Lower versions
        // skip them even if the column is missing.
        if (version >= 41 && !checkColumnExist(database, "pos_sale", "cit_memo")) {
            database.execSQL("alter table pos_sale add column cit_memo text");
        }
        if (version >= 41 && !checkColumnExist(database, "pos_sale", "cit_status")) {
            database.execSQL("alter table pos_sale add column cit_status INTEGER");
        }
        if (version >= 41 && !checkColumnExist(database, "pos_sale", "is_cit")) {
            database.execSQL("alter table pos_sale add column is_cit integer DEFAULT 0");
        }
        if (version >= 41 && !checkColumnExist(database, "pos_sale", "bl_phone")) {
            database.execSQL("alter table pos_sale add column bl_phone TEXT");
        }
        if (!checkColumnExist(database, "goods", "supplierId")) {
            // SQLite treats the COLUMN keyword as optional, so this adds the column just like the
            // other statements.
            database.execSQL("alter table goods add supplierId TEXT");
        }
        if (version >= 42 && !checkColumnExist(database, "pos_sale_payment", "Total")) {
            database.execSQL("alter table pos_sale_payment add Total TEXT");
        }
        if (version >= 43 && !checkColumnExist(database, "LocalPresent", "isShowPhoto")) {
            database.execSQL("alter table LocalPresent add column isShowPhoto integer DEFAULT 1");
        }
        if (version >= 43 && !checkColumnExist(database, "LocalPresent", "isShowSubtotal")) {
            database.execSQL("alter table LocalPresent add column isShowSubtotal INTEGER");
        }
        if (version >= 43 && !checkColumnExist(database, "goods", "price_type")) {
            database.execSQL("alter table goods add column price_type integer DEFAULT 0");
        }
        if (!checkColumnExist(database, "pos_payment", "uuid")) {
            database.execSQL("alter table pos_payment add column uuid TEXT");
        }
        // Copy legacy columns into the columns the current schema reads
        if (checkColumnExist(database, "pos_sale", "vipId")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select vipId,id from pos_sale", null)) {
                    while (cursor.moveToNext()) {
                        database.execSQL("update pos_sale set vip_id =? where id = ?", new Object[]{cursor.getString(0), Integer.valueOf(cursor.getInt(1))});
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        if (checkColumnExist(database, "pos_payment", "ableStore")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select ableStore,id from pos_payment", null)) {
                    while (cursor.moveToNext()) {
                        int ableStore = cursor.getInt(0);
                        int id = cursor.getInt(1);
                        database.execSQL("update pos_payment set is_store =? where id = ?", new Object[]{Integer.valueOf(ableStore), Integer.valueOf(id)});
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        // Translates the goods_unit_id id into its unit name through goods_unit. Goods whose unit
        // id has no match keep their current goodsUnitName.
        if (checkColumnExist(database, "goods", "goods_unit_id")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select goods_unit_id,id from goods", null)) {
                    while (cursor.moveToNext()) {
                        String[] unitArgs = new String[]{cursor.getString(0)};
                        int goodsId = cursor.getInt(1);
                        try (Cursor unitCursor = database.rawQuery("select goods_unit_name from goods_unit where id = ?", unitArgs)) {
                            if (unitCursor.moveToFirst()) {
                                database.execSQL("update goods set goodsUnitName =? where id = ?", new Object[]{unitCursor.getString(0), Integer.valueOf(goodsId)});
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        if (checkColumnExist(database, "package", "barCode")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select barCode,id from package", null)) {
                    while (cursor.moveToNext()) {
                        database.execSQL("update package set bar_code =? where id = ?", new Object[]{cursor.getString(0), Integer.valueOf(cursor.getInt(1))});
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        if (checkColumnExist(database, "category", "category_type")) {
            database.beginTransaction();
            try {
                try (Cursor cursor = database.rawQuery("select category_type,id from category", null)) {
                    while (cursor.moveToNext()) {
                        int categoryType = cursor.getInt(0);
                        int id = cursor.getInt(1);
                        database.execSQL("update category set is_pos_sale =? where id = ?", new Object[]{Integer.valueOf(categoryType), Integer.valueOf(id)});
                    }
                    database.setTransactionSuccessful();
                }
            } finally {
                database.endTransaction();
            }
        }
        // Only the first branch row's environmentType is read. The UPDATE has no WHERE clause, so
        // every branch row receives that value as bank_flag. An empty branch table changes
        // nothing.
        if (checkColumnExist(database, "branch", "environmentType")) {
            try (Cursor cursor = database.rawQuery("select environmentType from branch", null)) {
                if (cursor.moveToFirst()) {
                    int envType = cursor.getInt(0);
                    LogUtil.I("envType:" + envType);
                    database.execSQL("update branch set bank_flag =?", new Object[]{Integer.valueOf(envType)});
                }
            }
        }
        // For each payment row, the refund flag is taken from its sale and the name from its
        // payment type. The row is updated only when both lookups find a row. It is then marked
        // trans_status 1 and its extra column is cleared to null.
        if (checkColumnExist(database, "pos_sale", "is_refund")) {
            try (Cursor cursor = database.rawQuery("select sale_code,pos_payment_id from pos_sale_payment", null)) {
                while (cursor.moveToNext()) {
                    String saleCode = cursor.getString(0);
                    String paymentId = cursor.getString(1);
                    Integer isRefund = null;
                    try (Cursor refundCursor = database.rawQuery("select is_refund from pos_sale where sale_code = ?", new String[]{saleCode})) {
                        if (refundCursor.moveToFirst()) {
                            isRefund = Integer.valueOf(refundCursor.getInt(0));
                        }
                    }
                    String paymentName = null;
                    try (Cursor paymentCursor = database.rawQuery("select payment_name from pos_payment where id = ?", new String[]{paymentId})) {
                        if (paymentCursor.moveToFirst()) {
                            paymentName = paymentCursor.getString(0);
                        }
                    }
                    if (isRefund != null && paymentName != null) {
                        database.execSQL("update pos_sale_payment set extra = ?, payment_name =?,is_refund=?,trans_status=1 where sale_code=? and pos_payment_id = ?", new Object[]{null, paymentName, isRefund, saleCode, paymentId});
                    }
                }
            }
        }
        // Carry over the old POS registration as client credentials
        Cursor posCursor = database.rawQuery("select * from s_pos", null);
        if (posCursor.getCount() > 0 && posCursor.moveToFirst()) {
            LogUtil.I("查询spos表可知原apos已经注册");
            String business = posCursor.getString(posCursor.getColumnIndexOrThrow("business"));
            String tenantCode = posCursor.getString(posCursor.getColumnIndexOrThrow("tenant_code"));
            String branchId = posCursor.getString(posCursor.getColumnIndexOrThrow("branch_id"));
            String posCode = posCursor.getString(posCursor.getColumnIndexOrThrow("pos_code"));
            String posPassword = posCursor.getString(posCursor.getColumnIndexOrThrow("pos_password"));
            try {
                String clientId = MD5Utils.stringMD5(posCode + branchId + tenantCode);
                String clientSecret = MD5Utils.stringMD5(posPassword + posCode + branchId + tenantCode);
                LogUtil.I("business:" + business + " clientId:" + clientId);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_secret", clientSecret);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "client_id", clientId);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "business", business);
                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "resigtered", 1);
            } catch (NoSuchAlgorithmException e) {
                LogUtil.w("md5 fail", e);
            }
        } else {
            LogUtil.I("查询spos表可知原apos尚未注册");
        }
        posCursor.close();
        // Empties pos_have_choose_message unconditionally on every run of this method.
        database.execSQL("delete from pos_have_choose_message");
        // Every sale still flagged is_upload = 0 is queued in local_billcode with platform "1" and
        // an empty last_update_time. There is one row per sale code.
        Cursor saleCursor = database.rawQuery("select sale_code from pos_sale where is_upload = 0", null);
        while (saleCursor.moveToNext()) {
            String saleCode = saleCursor.getString(0);
            LogUtil.I("原apos未上传交易流水号：" + saleCode);
            ContentValues contentValues = new ContentValues();
            contentValues.put("local_code", saleCode);
            contentValues.put("platform", "1");
            contentValues.put("last_update_time", "");
            database.insert("local_billcode", null, contentValues);
        }
        saleCursor.close();
        // Backfills the goods_name, category_name and time columns added above on each give_reason
        // row. A package line (goods_id 0, package_id > 0) gets the package name and the fixed
        // category "套餐". A goods line (goods_id > 0, package_id 0) gets the goods name and its
        // category name. Any other combination leaves the row unchanged.
        Cursor giveCursor = database.rawQuery("select sale_detail_id from give_reason", null);
        while (giveCursor.moveToNext()) {
            long saleDetailId = giveCursor.getInt(0);
            Cursor detailCursor = database.rawQuery("select goods_id,package_id,last_update_at from pos_sale_detail where id = ?", new String[]{String.valueOf(saleDetailId)});
            detailCursor.moveToFirst();
            int goodsId = detailCursor.getInt(0);
            int packageId = detailCursor.getInt(1);
            long lastUpdateAt = detailCursor.getLong(2);
            detailCursor.close();
            if (goodsId == 0 && packageId > 0) {
                Cursor packageCursor = database.rawQuery("select package_name from package where id = ?", new String[]{String.valueOf(packageId)});
                packageCursor.moveToFirst();
                String packageName = packageCursor.getString(0);
                packageCursor.close();
                database.execSQL("update give_reason set time = ?, goods_name = ?, category_name = ? where sale_detail_id = ? ", new Object[]{Long.valueOf(lastUpdateAt), packageName, "套餐", Long.valueOf(saleDetailId)});
            } else if (goodsId > 0 && packageId == 0) {
                String[] categoryArgs = new String[1];
                Cursor goodsCursor = database.rawQuery("select goods_name , cat_id from goods where id = ?", new String[]{String.valueOf(goodsId)});
                goodsCursor.moveToFirst();
                String goodsName = goodsCursor.getString(0);
                categoryArgs[0] = goodsCursor.getString(1);
                Cursor categoryCursor = database.rawQuery("select cat_name from category where id = ?", categoryArgs);
                categoryCursor.moveToFirst();
                String categoryName = categoryCursor.getString(0);
                categoryCursor.close();
                goodsCursor.close();
                database.execSQL("update give_reason set time = ?, goods_name = ?, category_name = ? where sale_detail_id = ? ", new Object[]{Long.valueOf(lastUpdateAt), goodsName, categoryName, Long.valueOf(saleDetailId)});
            }
        }
        giveCursor.close();
        // Expand each retreat record into one row per sold item
        Cursor retreatCursor = database.rawQuery("select sale_code,operator,retreat_reason from retreat_resaon", null);
        while (retreatCursor.moveToNext()) {
            LogUtil.D("-----sdfsdf");
            String saleCode = retreatCursor.getString(0);
            String operator = retreatCursor.getString(1);
            String retreatReason = retreatCursor.getString(2);
            Cursor detailCursor = database.rawQuery("select goods_id,package_id,last_update_at,pay_at from pos_sale_detail where sale_id = ?", new String[]{saleCode});
            while (detailCursor.moveToNext()) {
                int goodsId = detailCursor.getInt(0);
                int packageId = detailCursor.getInt(1);
                long lastUpdateAt = detailCursor.getLong(2);
                String payAt = detailCursor.getString(3);
                if (goodsId == 0 && packageId > 0) {
                    Cursor packageCursor = database.rawQuery("select package_name from package where id = ?", new String[]{String.valueOf(packageId)});
                    packageCursor.moveToFirst();
                    String packageName = packageCursor.getString(0);
                    packageCursor.close();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("sale_code", saleCode);
                    contentValues.put("retreat_reason", retreatReason);
                    contentValues.put("operator", operator);
                    contentValues.put("goods_name", packageName);
                    contentValues.put("category_name", "套餐");
                    contentValues.put("time", Long.valueOf(lastUpdateAt));
                    contentValues.put("time_format", payAt);
                    database.insert("retreat_resaon", null, contentValues);
                } else if (goodsId > 0 && packageId == 0) {
                    LogUtil.D("-----inssss");
                    String[] categoryArgs = new String[1];
                    Cursor goodsCursor = database.rawQuery("select goods_name , cat_id from goods where id = ?", new String[]{String.valueOf(goodsId)});
                    goodsCursor.moveToFirst();
                    String goodsName = goodsCursor.getString(0);
                    categoryArgs[0] = goodsCursor.getString(1);
                    Cursor categoryCursor = database.rawQuery("select cat_name from category where id = ?", categoryArgs);
                    categoryCursor.moveToFirst();
                    String categoryName = categoryCursor.getString(0);
                    categoryCursor.close();
                    goodsCursor.close();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("sale_code", saleCode);
                    contentValues.put("retreat_reason", retreatReason);
                    contentValues.put("operator", operator);
                    contentValues.put("goods_name", goodsName);
                    contentValues.put("category_name", categoryName);
                    contentValues.put("time", Long.valueOf(lastUpdateAt));
                    contentValues.put("time_format", payAt);
                    database.insert("retreat_resaon", null, contentValues);
                }
            }
            detailCursor.close();
        }
        retreatCursor.close();
        // Fills the user_name column added above by matching each log entry's user_code against
        // t_user.
        Cursor userLogCursor = database.rawQuery("select user_code,id from tb_userlog", null);
        while (userLogCursor.moveToNext()) {
            String[] userArgs = new String[]{userLogCursor.getString(0)};
            int userLogId = userLogCursor.getInt(1);
            Cursor userCursor = database.rawQuery("select user_name from t_user where user_code = ?", userArgs);
            userCursor.moveToFirst();
            database.execSQL("update tb_userlog set user_name = ? where id = ?", new Object[]{userCursor.getString(0), Integer.valueOf(userLogId)});
            userCursor.close();
        }
        userLogCursor.close();
        // Translate the old pos_config entries into the positional config strings
        Cursor configCursor = database.rawQuery("select package_name,config from pos_config", null);
        StringBuilder saleConfig = new StringBuilder(Constants.CONFIG_SALE);
        StringBuilder orderConfig = new StringBuilder(Constants.CONFIG_ORDER);
        StringBuilder printConfig = new StringBuilder(Constants.CONFIG_PRINT);
        StringBuilder saleConfigOther = new StringBuilder(Constants.CONFIG_OTHER);
        StringBuilder systemConfig = new StringBuilder(Constants.CONFIG_SYSTEM);
        String moLingJd = "";
        String moLingGz = "";
        while (configCursor.moveToNext()) {
            String packageName = configCursor.getString(0);
            String config = configCursor.getString(1);
            LogUtil.D(" packageName : " + packageName + " config :" + config);
            // Flags whose stored meaning is inverted are flipped when copied: loopOrder,
            // is_superpose_dish, zhifu_sure, pos_function and third_lable_printer. Keys not listed
            // here are ignored.
            if ("config.set.cashNoImage".equals(packageName)) {
                saleConfig.replace(4, 5, config);
            }
            if ("config.set.loopOrder".equals(packageName)) {
                orderConfig.replace(1, 2, "1".equals(config) ? "0" : "1");
            }
            if ("config.set.mtAutoAccept".equals(packageName)) {
                orderConfig.replace(0, 1, config);
            }
            if ("auto_peisong".equals(packageName)) {
                orderConfig.replace(2, 3, config);
            }
            if ("is_superpose_dish".equals(packageName)) {
                saleConfig.replace(3, 4, "0".equals(config) ? "1" : "0");
            }
            if ("moLingGZ".equals(packageName)) {
                moLingGz = config;
            }
            if ("moLingJD".equals(packageName)) {
                moLingJd = config;
            }
            if ("amountCount".equals(packageName)) {
                saleConfig.replace(2, 3, config);
            }
            if ("package_kitchen".equals(packageName)) {
                // Three-way mapping for this flag: "0" becomes "2", "1" stays "1", and anything
                // else becomes "0".
                String kitchenFlag = "0".equals(config) ? "2" : "1".equals(config) ? "1" : "0";
                printConfig.replace(0, 1, kitchenFlag);
            }
            // A prefix counts only when it is non-empty and not "0". In that case the flag at
            // index 1 is set, and the prefix itself is stored under "preix".
            if ("config.set.billCodePrefix".equals(packageName) && !BaseUtil.isNull(config) && !"0".equals(config)) {
                printConfig.replace(1, 2, "1");
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "preix", config);
            }
            // Only lengths "2" and "3" change index 2. Any other value keeps the default '0' from
            // "20011".
            if ("config.set.numberLength".equals(packageName)) {
                if ("2".equals(config)) {
                    printConfig.replace(2, 3, "0");
                } else if ("3".equals(config)) {
                    printConfig.replace(2, 3, "1");
                }
            }
            if ("pos_weightplu".equals(packageName)) {
                saleConfigOther.replace(0, 1, config);
            }
            // The shopping-guide flag is stored inverted at index 8. Values other than "0" and "1"
            // keep the default.
            if ("allow_input_shoppingguide".equals(packageName)) {
                if ("0".equals(config)) {
                    saleConfig.replace(8, 9, "1");
                } else if ("1".equals(config)) {
                    saleConfig.replace(8, 9, "0");
                }
            }
            if ("allow_createvip_nocade".equals(packageName)) {
                systemConfig.replace(1, 2, config);
            }
            if ("shijiagoods_dialog".equals(packageName)) {
                saleConfig.replace(5, 6, config);
            }
            if ("zhifu_sure".equals(packageName)) {
                saleConfig.replace(10, 11, "0".equals(config) ? "1" : "0");
            }
            if ("local_data_save_date".equals(packageName)) {
                systemConfig.replace(6, 7, config);
            }
            if ("pos_function".equals(packageName)) {
                systemConfig.replace(2, 3, "0".equals(config) ? "1" : "0");
            }
            if ("third_lable_printer".equals(packageName)) {
                String labelPrinterFlag = "0".equals(config) ? "1" : "0";
                printConfig.replace(3, 4, labelPrinterFlag);
            }
        }
        // The two rounding settings are resolved after the loop so the result does not depend on
        // row order. moLingJD "4" forces position 0 to "3" and overrides moLingGZ. Otherwise a
        // non-empty moLingGZ is copied into position 0 as it is.
        if ("4".equals(moLingJd)) {
            saleConfig.replace(0, 1, "3");
        } else if (!moLingGz.isEmpty()) {
            saleConfig.replace(0, 1, moLingGz);
        }
        // Position 1 maps moLingJD the reverse way: "0"→"2", "1"→"1", "2"→"0". Any other value,
        // including "4" and an empty string, leaves the default '3'.
        if (!moLingJd.isEmpty()) {
            if ("0".equals(moLingJd)) {
                saleConfig.replace(1, 2, "2");
            } else if ("1".equals(moLingJd)) {
                saleConfig.replace(1, 2, "1");
            } else if ("2".equals(moLingJd)) {
                saleConfig.replace(1, 2, "0");
            }
        }
        configCursor.close();
        // All five strings are always written. With an empty pos_config they hold exactly the
        // defaults above.
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config", saleConfig.toString());
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "order_config", orderConfig.toString());
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "print_config", printConfig.toString());
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config_other", saleConfigOther.toString());
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "system_config", systemConfig.toString());
    }

    private void createScaleHotKeyR(SQLiteDatabase database) {
        // id is INTEGER without PRIMARY KEY, so it is neither unique nor a rowid alias. Duplicate
        // ids are accepted, and rows must be matched by value.
        database.execSQL("CREATE TABLE scale_hotkey_r("
                + "id " + " INTEGER , "
                + "tid " + " INTEGER, "
                + "bid " + " INTEGER, "
                + "scale_id " + " TEXT, "
                + "goods_id " + " INTEGER,"
                + "hot_key " + " TEXT,"
                + "is_deleted " + " INTEGER"
                + ");");
    }

    private void createScaleCategoryR(SQLiteDatabase database) {
        // Same id rule as scale_hotkey_r: id is not unique and not a rowid alias.
        database.execSQL("CREATE TABLE scale_category_r("
                + "id " + " INTEGER , "
                + "tid " + " INTEGER, "
                + "bid " + " INTEGER, "
                + "scale_id " + " TEXT, "
                + "category_id " + " INTEGER,"
                + "is_deleted " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createScaleSupplierR(SQLiteDatabase database) {
        // Same id rule as scale_hotkey_r: id is not unique and not a rowid alias.
        database.execSQL("CREATE TABLE scale_supplier_r("
                + "id " + " INTEGER , "
                + "tid " + " INTEGER, "
                + "bid " + " INTEGER, "
                + "scale_id " + " TEXT, "
                + "supplier_id " + " INTEGER,"
                + "is_deleted " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createScaleGoodsR(SQLiteDatabase database) {
        // Same id rule as scale_hotkey_r: id is not unique and not a rowid alias.
        database.execSQL("CREATE TABLE scale_goods_r("
                + "id " + " INTEGER , "
                + "tid " + " INTEGER, "
                + "bid " + " INTEGER, "
                + "scale_id " + " TEXT, "
                + "goods_id " + " INTEGER,"
                + "is_deleted " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createBarcodeWeighterTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE barcode_weighter_config ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "ip " + " TEXT, "
                + "category " + " TEXT, "
                + "type_weighter " + " TEXT,"
                + "scale_id " + " INTEGER,"
                + "range_all " + " INTEGER,"
                + "range_category " + " INTEGER,"
                + "range_supplier " + " INTEGER,"
                + "range_goods " + " INTEGER,"
                + "use_status " + " INTEGER,"
                + "is_deleted " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createCustomBillPrintTable(SQLiteDatabase database) {
        // When an insert leaves these out, server_id defaults to -1, print_category to 0, and
        // is_more_print, is_summary and both *_add_to_produce flags to 1. take_out_enable and
        // enable_name_single_line have no default and stay null.
        database.execSQL("CREATE TABLE custom_bill_print ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "branchId " + " INTEGER, "
                + "updatedBy " + " INTEGER, "
                + "type " + " TEXT, "
                + "parentId " + " INTEGER, "
                + "createdAt " + " TEXT,"
                + "isDefault " + " INTEGER ,"
                + "isDeleted " + " INTEGER ,"
                + "createdBy " + " INTEGER ,"
                + "print_category " + " INTEGER DEFAULT 0,"
                + "tenantId " + " INTEGER ,"
                + "name " + " TEXT ,"
                + "json " + " TEXT ,"
                + "state " + " INTEGER ,"
                + "printerCode " + " TEXT ,"
                + "printerType " + " INTEGER ,"
                + "printerName " + " TEXT ,"
                + "number " + " INTEGER ,"
                + "paper " + " TEXT ,"
                + "bottom " + " INTEGER ,"
                + "left_distance " + " INTEGER ,"
                + "enable " + " INTEGER ,"
                + "documentType " + " TEXT ,"
                + "updatedAt " + " TEXT ,"
                + "sendType " + " INTEGER ,"
                + "storeType " + " INTEGER ,"
                + "is_more_print " + "INTEGER DEFAULT 1 ,"
                + "is_summary " + "INTEGER DEFAULT 1, "
                + "server_id " + "INTEGER DEFAULT -1 , "
                + "new_add_to_produce " + "INTEGER DEFAULT 1 , "
                + "no_code_goods_add_to_produce " + "INTEGER DEFAULT 1 , "
                + "take_out_enable " + "INTEGER , "
                + "enable_name_single_line " + "INTEGER "
                + ");");
    }

    private void createUnKnownTradeTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE trade_unknown ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "record_time " + " TEXT, "
                + "employee " + " TEXT, "
                + "cent " + " TEXT, "
                + "goods_info " + " TEXT, "
                + "cancel_status " + " TEXT,"
                + "org_order_no " + " TEXT ,"
                + "cancel_order_no " + " TEXT ,"
                + "payment_code " + " TEXT ,"
                + "type " + " INTEGER ,"
                + "way " + " INTEGER ,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createDrinkTemplateTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE drink_template ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "code_lable_printer " + " TEXT, "
                + "width " + " INTEGER, "
                + "printDirection " + " INTEGER, "
                + "height " + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ",bz4 " + " TEXT "
                + ");");
    }

    private void createBluetoothPTable(SQLiteDatabase database) {
        // paper_type defaults to 0 when an insert leaves it out.
        database.execSQL("CREATE TABLE bluetooth_printer ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "code " + " TEXT, "
                + "name " + " TEXT, "
                + "macaddress " + " TEXT ,"
                + "pin_code " + " TEXT ,"
                + "paper_type " + " INTEGER DEFAULT 0 ,"
                + "connect" + " INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT"
                + ",bz4 " + " TEXT"
                + ");");
    }

    private void createPrepackTemplateTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE prepack_template ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "code_lable_printer " + " TEXT, "
                + "width " + " INTEGER, "
                + "height " + " INTEGER,"
                + "printDirection " + " INTEGER, "
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createShelvesTemplateTable(SQLiteDatabase database) {
        // width and height are REAL here, unlike the INTEGER columns in prepack_template and
        // drink_template, so fractional label sizes are kept.
        database.execSQL("CREATE TABLE shelves_template ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "code_lable_printer " + " TEXT, "
                + "width " + " REAL, "
                + "height " + " REAL,"
                + "printDirection " + " INTEGER, "
                + "labelLines " + " INTEGER, "
                + "default_layout " + " INTEGER, "
                + "print_type " + " INTEGER, "
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createTemplateScheme(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE template_scheme ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "name " + " TEXT, "
                + "labelMode INTEGER, "
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createPrepackLableTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE prepack_lable ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "template_id " + " INTEGER, "
                + "lable_id " + " INTEGER, "
                + "lable_name " + " TEXT, "
                + "lable_value " + " TEXT, "
                + "bold " + " INTEGER,"
                + "showlablename " + " INTEGER,"
                + "direct " + " INTEGER,"
                + "x " + " INTEGER,"
                + "y " + " INTEGER,"
                + "scale_x " + " INTEGER,"
                + "scale_y " + " INTEGER,"
                + "height_barcode " + " INTEGER,"
                + "humanread " + " INTEGER,"
                + "showGoodsBar INTEGER,"
                + "labelMode INTEGER,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT "
                + ");");
    }

    private void createGoodsBarCodeTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE goods_barcode_table ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "tenantId " + " INTEGER, "
                + "branchId " + " INTEGER, "
                + "goodsId " + " INTEGER, "
                + "barCode " + " TEXT, "
                + "createAt " + " TEXT,"
                + "createBy " + " TEXT,"
                + "lastUpdateAt " + " TEXT,"
                + "lastUpdateBy " + " TEXT,"
                + "isDeleted " + " INTEGER,"
                + "goods_code TEXT,"
                + "goodsName TEXT"
                + ");");
        // The composite index on (barCode, goods_code) serves lookups by barCode alone or by both
        // columns, not by goods_code alone. IF NOT EXISTS covers only the index. If the table
        // already exists, the statement above throws first and this line is not reached.
        database.execSQL("create index if not exists index_mbar_barcode on goods_barcode_table(barCode,goods_code)");
    }

    private void createLablePrinter(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE lable_printer ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "code " + " TEXT, "
                + "name " + " TEXT, "
                + "manufacture " + " INTEGER,"
                + "link_type " + " INTEGER,"
                + "address " + " TEXT ,"
                + "connect " + " INTEGER ,"
                + "bz1 " + " TEXT "
                + ",bz2 " + " TEXT "
                + ",bz3 " + " TEXT"
                + ",bz4 " + " TEXT"
                + ");");
    }

    /**
     * 检查表是否存在
     *
     * @param tableName 表名
     */
    private boolean checkTableExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        // A null name is answered false without querying.
        if (tableName == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            // count(*) yields exactly one row even when nothing matches, so the answer comes from
            // the count value, not from whether a row exists. "=" compares with SQLite's default
            // binary collation, so the name must match the stored case exactly.
            String tSql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            // Surrounding spaces are trimmed before the lookup, so " led " finds the table led.
            cursor = db.rawQuery(tSql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // A failed lookup is logged and returns false, which looks the same as "table absent".
            Log.w("checkTableExist", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 检查列是否存在
     *
     * @param tableName 表名
     * @param columnName 列名
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //只取列信息，不取数据行
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            Log.w("checkColumnExist", e);
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /** 创建数量促销表 */
    private void createQuantityPtomotion(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE promotion_quantity ("
                + "id " + " INTEGER PRIMARY KEY  NOT NULL, "
                + "satisfy " + " REAL, "
                + "discount " + " REAL, "
                + "reduce_type " + " INTEGER, "
                + "start_time " + " TEXT, "
                + "same_goods " + " INTEGER, "
                + "end_time " + " TEXT, "
                + "category_ids " + " TEXT, "
                + "interval " + " TEXT, "
                + "reduction " + " REAL, "
                + "diet_promotion_id " + " INTEGER, "
                + "create_at " + " TEXT, "
                + "create_by " + " TEXT, "
                + "lastupdate_at " + " TEXT, "
                + "lastupdate_by " + " TEXT,"
                + "is_deleted " + " INTEGER);");
    }

    /** 促销商品关联表 */
    private void createHgjPromotionGoodsR(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE diet_promotion_goods_r ("
                + "id " + " INTEGER PRIMARY KEY  NOT NULL, "
                + "promotion_id " + " INTEGER, "
                + "exclude " + " INTEGER, "
                + "goods_id " + " INTEGER, "
                + "is_use " + " INTEGER, "
                + "week " + " TEXT, "
                + "start_date " + " TEXT, "
                + "end_date " + " TEXT, "
                + "start_time " + " TEXT, "
                + "end_time " + " TEXT, "
                + "is_deleted " + " INTEGER);");
    }

    private void createDelErrorData(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE del_error_data ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "sale_code " + " TEXT, "
                + "sale_table_id " + " INTEGER, "
                + "package_id " + " TEXT, "
                + "goods_id " + " INTEGER, "
                + "is_package " + " INTEGER, "
                + "promotion_id " + " INTEGER, "
                + "quantity " + " INTEGER, "
                + "sale_price " + " REAL, "
                + "sale_price_actual " + " REAL, "
                + "amount " + " REAL, "
                + "total_amount " + " REAL, "
                + "is_free_of_charge " + " INTEGER, "
                + "received_amount " + " REAL, "
                + "is_refund " + " INTEGER, "
                + "is_printed " + " INTEGER, "
                + "is_produced " + " INTEGER, "
                + "is_served " + " INTEGER, "
                + "last_sync_at " + " INTEGER, "
                + "last_update_at TEXT, "
                + "parent_packag_id " + " INTEGER, "
                + "cashier_discount " + " REAL, "
                + "changed_price " + " REAL, "
                + "pay_at " + " TEXT, "
                + "spec_price " + " REAL, "
                + "remark " + " REAL,"
                + "standard_name " + " TEXT, "
                + "is_upload INTEGER DEFAULT 0,"
                + "vipId INTEGER DEFAULT 0,"
                + "guideId INTEGER DEFAULT 0,"
                + "spec TEXT,"
                + "memo TEXT,"
                + "cashier TEXT,"
                + "type_del INTEGER," //删除的类别
                + "type_weight INTEGER,"
                + "parent_id TEXT,"
                + "saleTaxRate TEXT,"
                + "saleTaxAmount TEXT,"
                + "pack_detail TEXT"
                + ");");
    }

    private void createWeightErrorData(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE weight_error_data ("
                + "id " + " INTEGER PRIMARY KEY NOT NULL, "
                + "date_time " + " TEXT,"
                + "goods_id " + " INTEGER,"
                + "error_data " + " REAL,"
                + "type_weight " + " INTEGER,"
                + "update_by " + " TEXT"
                + ");");
    }

    private void createWeighter(SQLiteDatabase database) {
        // weighter_unit and weigh_mode default to 0 when an insert leaves them out.
        database.execSQL("CREATE TABLE weighter ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "scheme_index " + " INTEGER, "
                + "scheme_name " + " TEXT,"
                + "serial_index " + " INTEGER ,"
                + "serial_port " + " TEXT ,"
                + "badurate_index " + " INTEGER ,"
                + "badurate " + " INTEGER ,"
                + "weighter_unit " + " INTEGER DEFAULT 0,"
                + "weigh_mode " + " INTEGER DEFAULT 0 "
                + ");");
    }

    /** 创建双屏广告表 */
    private void createDoubleScreen(SQLiteDatabase database) {
        // isShowStart defaults to 0. Every other column here is nullable with no default.
        database.execSQL("CREATE TABLE LocalPresent ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "isOpenDS " + " INTEGER, "
                + "isOpenInterNetDS " + " INTEGER,"
                + "mediaType " + " TEXT ,"
                + "localPath " + " TEXT ,"
                + "photoKeepTime " + " INTEGER ,"
                + "photoTime " + " TEXT ,"
                + "contentOne " + " TEXT ,"
                + "contentTwo " + " TEXT ,"
                + "contentThree" + " TEXT,"
                + "titleContent" + " TEXT,"
                + "isShowPhoto " + " INTEGER, "
                + "videoNameList" + " TEXT,"
                + "isShowSubtotal " + " INTEGER, "
                + "dynamic " + " INTEGER,"
                + "screen_type" + " INTEGER,"
                + "full_screen" + " INTEGER,"
                + "new_dynamic" + " INTEGER,"
                + "new_show_photo" + " INTEGER,"
                + "new_show_subtotal" + " INTEGER,"
                + "new_show_viewpager" + " INTEGER,"
                + "msg1" + " TEXT,"
                + "msg2" + " TEXT,"
                + "msg3" + " TEXT,"
                + "msg_title" + " TEXT,"
                + "health_certificate" + " TEXT,"
                + "business_license" + " TEXT," // 营业执照
                + "custom_photo1" + " TEXT,"
                + "custom_photo2" + " TEXT,"
                + "local_advertising_path" + " TEXT," // 本地图片视频路径
                + "play_type" + " INTEGER," // 播放类型
                + "photo_show_time" + " INTEGER," // 播放间隔时间
                + "video_name_list TEX," // 播放文件名
                + "isShowStart  INTEGER DEFAULT 0" //是否显示开机画面
                + ");");
    }

    /** 创建usb端口打印机使用的数据表 */
    private void createUsbPortPrinter(SQLiteDatabase database) {
        // code and name are NOT NULL. paper_type defaults to 0 when not given.
        database.execSQL("CREATE TABLE usb_printer ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "code " + " TEXT NOT NULL, "
                + "name " + " TEXT NOT NULL,"
                + "vendorid " + " INTEGER ,"
                + "productid " + " INTEGER ,"
                + "usb_device_name " + " TEXT ,"
                + "enable " + " INTEGER ,"
                + "paper_type " + " INTEGER DEFAULT 0 ,"
                + "product_name TEXT,"
                + "manufacturer_name TEXT,"
                + "serial_number " + " TEXT"
                + ");");
    }

    /**
     * 创建商品关联表
     *
     * @param database 数据库
     */
    private void createRelationBL(SQLiteDatabase database) {
        // obberia_goods_id and bl_goods_code are NOT NULL, so a mapping row cannot be stored with
        // either side missing.
        database.execSQL("CREATE TABLE relation_bl_obberia ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "obberia_goods_id INTEGER NOT NULL, "
                + "bl_goods_code " + " TEXT NOT NULL,"
                + "bl_goods_name " + " TEXT ,"
                + "bl_pos_code " + " TEXT ,"
                + "bl_pos_name " + " TEXT "
                + ");");
    }

    /** 灯控逻辑数据表 */
    private void createLed(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE led ("
                + "id " + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "led_index " + " INTEGER, "
                + "serial_index " + " INTEGER ,"
                + "serial_port " + " TEXT ,"
                + "badurate_index " + " INTEGER ,"
                + "badurate " + " INTEGER "
                + ");");
    }

    /** 打印机配置表 */
    private void createPrintTable(SQLiteDatabase database) {
        // Every column except ID is NOT NULL with no default, so each insert must supply all of
        // them or it fails. The Use* flags, State and isUse are text columns.
        database.execSQL("create table PrintTable(" +
                "ID integer primary key autoincrement, " +
                "Code text not null, " +
                "name text not null, " +
                "host text not null, " +
                "kind text not null, " +
                "type text not null, " +
                "outSale integer NOT NULL, " +
                "UseOutSale text not null, " +
                "inSale integer NOT NULL, " +
                "UseInSale text not null, " +
                "UseChangeWaiter text NOT NULL, " +
                "UseBillPrint text NOT NULL, " +
                "BillPrint integer NOT NULL, " +
                "UseGetGoods text NOT NULL, " +
                "GetGoodsNum integer NOT NULL, " +
                "UseMemMon text NOT NULL, " +
                "MemMonNum integer NOT NULL, " +
                "ChangeWaiterNum integer NOT NULL, " +
                "State text not null, " +
                "isUse text not null);");
    }

    /** 串口打印机配置表 */
    private void createSerialPortPrintTable(SQLiteDatabase database) {
        // Same rule as PrintTable: every column except ID is NOT NULL without a default and must
        // be supplied on insert.
        database.execSQL("create table SerialPortPrintTable("
                + "ID integer primary key autoincrement, "
                + "Code text not null, "
                + "name text not null, "
                + "deviceName text not null, "
                + "host text not null, "
                + "baudrate integer not null, "
                + "databit integer not null, "
                + "parity integer not null, "
                + "stopbit integer not null, "
                + "flowbit integer not null, "
                + "kind text not null, "
                + "type text not null, "
                + "format text not null, "
                + "outSale integer NOT NULL, "
                + "UseOutSale text not null, "
                + "inSale integer NOT NULL, "
                + "UseInSale text not null, "
                + "UseChangeWaiter text NOT NULL, "
                + "UseBillPrint text NOT NULL, "
                + "BillPrint integer NOT NULL, "
                + "UseGetGoods text NOT NULL, "
                + "GetGoodsNum integer NOT NULL, "
                + "UseMemMon text NOT NULL, "
                + "MemMonNum integer NOT NULL, "
                + "ChangeWaiterNum integer NOT NULL, "
                + "State text not null, "
                + "isUse text not null);");
    }

    /**
     * 本地打印机相关表，用于保存打印机配置信息，并写入一行默认配置。
     *
     * @param database 数据库
     */
    private void createLocalPrinttable(SQLiteDatabase database) {
        // Most columns are NOT NULL without defaults, so rows other than the default one below
        // must supply them all.
        database.execSQL("CREATE TABLE LocalPrintTable ("
                + "ID  integer PRIMARY KEY AUTOINCREMENT, "
                + "enable  integer , "
                + "Code  text NOT NULL, "
                + "TopFistCol  text NOT NULL, "
                + "BottomFirstCol  text NOT NULL, "
                + "BottomSecondCol  text NOT NULL, "
                + "UseChangeWaiter  text NOT NULL, "
                + "BottomThirdCol  text NOT NULL, "
                + "UseBillPrint  text NOT NULL, "
                + "BillPrint  integer NOT NULL, "
                + "UseGetGoods  text NOT NULL, "
                + "GetGoodsNum  text NOT NULL, "
                + "UseMemMon  text NOT NULL, "
                + "MemMonNum  integer NOT NULL, "
                + "ChangeWaiterNum  int NOT NULL, "
                + "SaleDetailNum  int NOT NULL, "
                + "PaperType  integer NOT NULL, "
                + "OutState  text NOT NULL, "
                + "PrintKind  integer NOT NULL, "
                + "OutNum  integer NOT NULL, "
                + "InNum  text NOT NULL, "
                + "IsGoodsNumber  integer NOT NULL, "
                + "IsGoodsUnitPrice  integer NOT NULL, "
                + "IsPhone  integer NOT NULL , "
                + "IsAddress  integer NOT NULL , "
                + "IsAd  integer NOT NULL , "
                + "ReceiptWidth  integer NOT NULL , "
                + "GoodsNameWidth  integer NOT NULL, "
                + "GoodsNumWidth  integer NOT NULL , "
                + "GoodsUnitWidth  integer NOT NULL , "
                + "HintWidth  integer NOT NULL , "
                + "ZhaolingWidth  integer NOT NULL , "
                + "MoneyWidth  integer NOT NULL "
                + ");");
        // Every NOT NULL column without a default must get a put below. If one is missing, insert
        // returns -1 and the default row is silently absent. enable is the only nullable column.
        // Adding a NOT NULL column to the DDL above needs a matching put here.
        ContentValues contentValues = new ContentValues();
        contentValues.put("enable", 0);
        contentValues.put("Code", "00");
        contentValues.put("TopFistCol", "您的店名");
        contentValues.put("BottomFirstCol", "订餐电话");
        contentValues.put("BottomSecondCol", "地址");
        contentValues.put("BottomThirdCol", "请设置广告语");
        // UseBillPrint, UseGetGoods, UseMemMon, UseChangeWaiter and OutState are TEXT columns.
        // They hold the string "true", not 0/1, so readers must compare strings.
        contentValues.put("UseBillPrint", "true");
        contentValues.put("BillPrint", 1);
        contentValues.put("UseGetGoods", "true");
        // GetGoodsNum and InNum are TEXT columns, so the integer 1 put here is stored as the text
        // "1" by column affinity.
        contentValues.put("GetGoodsNum", 1);
        contentValues.put("UseMemMon", "true");
        contentValues.put("MemMonNum", 1);
        contentValues.put("UseChangeWaiter", "true");
        contentValues.put("ChangeWaiterNum", 1);
        contentValues.put("SaleDetailNum", 0);
        contentValues.put("PaperType", 0);
        contentValues.put("OutState", "true");
        contentValues.put("PrintKind", 1);
        contentValues.put("OutNum", 1);
        contentValues.put("InNum", 1);
        contentValues.put("IsGoodsNumber", 1);
        contentValues.put("IsGoodsUnitPrice", 1);
        contentValues.put("IsPhone", 1);
        contentValues.put("IsAddress", 1);
        contentValues.put("IsAd", 1);
        contentValues.put("ReceiptWidth", 0);
        contentValues.put("GoodsNameWidth", 0);
        contentValues.put("GoodsNumWidth", 0);
        contentValues.put("GoodsUnitWidth", 0);
        contentValues.put("HintWidth", 0);
        contentValues.put("ZhaolingWidth", 0);
        contentValues.put("MoneyWidth", 0);
        // insert catches SQL errors and returns -1 instead of throwing, so a failed default row
        // does not abort table creation.
        database.insert("LocalPrintTable", null, contentValues);
    }

    /** 创建 chuda_print 打印设置表，并写入一行默认设置 */
    private void createChudaPrinttable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE chuda_print ("
                + "id  integer PRIMARY KEY AUTOINCREMENT, "
                + "goods_name  integer NOT NULL DEFAULT 14, "
                + "goods_remark  integer NOT NULL DEFAULT 14, "
                + "goods_num  integer NOT NULL DEFAULT 14, "
                + "goods_height  integer NOT NULL DEFAULT 14,"
                + "one_good  integer NOT NULL);");
        ContentValues contentValues = new ContentValues();
        // The default row takes the explicit id 0. With AUTOINCREMENT the next generated id is
        // then 1, so this row keeps id 0 apart from rows added later.
        contentValues.put("id", 0);
        // These puts override the column defaults of 14. The stored row holds 17 in goods_name,
        // goods_remark and goods_num, and 1 in goods_height.
        contentValues.put("goods_name", 17);
        contentValues.put("goods_remark", 17);
        contentValues.put("goods_num", 17);
        contentValues.put("goods_height", 1);
        // one_good is NOT NULL with no default, so without this put the insert fails.
        contentValues.put("one_good", 1);
        database.insert("chuda_print", null, contentValues);
    }

    /**
     * 创建 门店信息表
     */
    public void createBranch(SQLiteDatabase database) {
        // There is no IF NOT EXISTS, so a second call throws. The empty catch turns that, and any
        // other DDL error, into a silent no-op. Unlike the private create methods, this one can be
        // called when the table may already exist.
        try {
            database.execSQL("CREATE TABLE branch ( "
                    + "id  INTEGER PRIMARY KEY NOT NULL, "
                    + "branch_code  TEXT , "
                    + "branch_name  TEXT , "
                    + "contacts  TEXT, "
                    + "phone  TEXT, "
                    + "address  TEXT, "
                    + "geolocation  TEXT, "
                    + "memo  TEXT, "
                    + "takeout_status  INTEGER, "
                    + "branch_status  TEXT, "
                    + "meituan_token  TEXT, "
                    + "meituan_business  TEXT, "
                    + "create_by  TEXT, "
                    + "create_at  TEXT, "
                    + "last_update_by  TEXT, "
                    + "last_update_at  TEXT, "
                    + "bank_flag  TEXT, "
                    + "base_abnormal_weight  REAL, "
                    + "is_open_abnormal_weight  INTEGER, "
                    + "is_allow_negative_sale INTEGER DEFAULT 1,"
                    + "is_cb_open INTEGER DEFAULT 0,"
                    + "is_ai_open INTEGER DEFAULT 0,"
                    + "business TEXT, "
                    + "control_range INTEGER, "
                    + "usehq_goods INTEGER,"
                    + "is_deleted  TEXT,"
                    + "branchType INTEGER,"
                    + "commercialType INTEGER,"
                    + "uniqueCode TEXT, "
                    + "sync_hq_goods INTEGER, "
                    + "is_allow_update_hq_goods INTEGER"
                    + ");");
        } catch (Exception ignored) {
        }
    }

    /**
     * 创建销售表
     */
    public void createSaleTable(SQLiteDatabase db) {
        // Any SQL error, including an existing table, is caught and only logged, so the caller
        // returns normally without knowing whether pos_sale exists.
        try {

            // The Java // notes sit outside the string literals and never reach SQLite. Every
            // fragment except the last must end with a comma. A column appended after
            // transterminal needs a comma added to the transterminal fragment, or the whole
            // statement fails and no table is created. AUTOINCREMENT means an id is never handed
            // out again after its row is deleted.
            db.execSQL("CREATE TABLE pos_sale ("
                    + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "sale_code  TEXT NOT NULL, "
                    + "sale_mode  TEXT, " +
                    "table_id  INTEGER, receipt_str INTEGER," +
                    "people  INTEGER, " //就诊/开台人数
                    + "pos_code  TEXT, "
                    + "md_reason  TEXT, "
                    + "total_amount  REAL, "
                    + "discount_amount  REAL, "//折扣金额
                    + "give_amount  REAL, "
                    + "trunc_amount  REAL, "
                    + "is_free_of_charge  INTEGER, "
                    + "change_amount  REAL, "
                    + "service_fee  REAL, "
                    + "received_amount  REAL, "
                    + "service_attendant  TEXT, "
                    + "order_attendant  REAL, "//点餐员
                    + "table_open_at  TEXT, "
                    + "input_table_code  TEXT, "//输入台号
                    + "open_attendant  INTEGER, "
                    + "printed_serial_no  INTEGER, "//打印流水号
                    + "cashier  TEXT, "
                    + "reason_refund  TEXT, "
                    + "pay_at  TEXT, "
                    + "promotion_id  INTEGER, "//优惠方案id
                    + "is_refund  INTEGER, "
                    + "last_sync_at  INTEGER, "
                    + "pos_salecol  TEXT, "
                    + "order_status  INTEGER, "//订单状态：-1：预付；0：未付；1：已付；
                    + "delivery_status  INTEGER, "//配送状态：0：待配送；1：配送中；2：已送达；
                    + "sale_order_code  INTEGER, "//网络订单号
                    + "allinpay_json  TEXT, "
                    + "vip_id  TEXT, "//会员id
                    + "pay_vipid  INTEGER,"
                    + "last_update_at TEXT,"//上次修改时间戳
                    + "is_deleted INTEGER,"//是否删除
                    + "refund_status INTEGER,"//退菜状态，1 2 3 4 5
                    + "mark TEXT,"//备注
                    + "guideId INTEGER DEFAULT 0,"//理疗师ID
                    + "guideName TEXT ,"//理疗师姓名
                    + "oldSale_code TEXT ,"//原单号
                    + "member_name TEXT ,"//会员名称
                    + "member_phone TEXT ,"//会员电话
                    + "member_card_no TEXT ,"//会员卡号
                    + "cit_memo TEXT ,"//标记信息，退菜理由
                    + "cit_status INTEGER ,"//标记信息，1退菜  2改价
                    + "is_cit INTEGER DEFAULT 0,"//标记是否改价
                    + "is_upload INTEGER DEFAULT 0,"//标记该订单是否已经上传，不上传0，已经上传1
                    + "addScore TEXT,"//标记学生账号获取的积分
                    + "costScore TEXT,"//标记学生账号消费的积分
                    + "remainScore TEXT ,"//标记学生账号的剩余积分
                    + "bl_phone TEXT ,"//隶属会员手机号码
                    + "table_name TEXT ,"//台桌名称
                    + "longAmount TEXT ,"//long型替换金额 如 1元  value = 100
                    + "storeType TEXT,"// 0：非门店（包含账号非1店）上传门店；1：门店（单店没有门店账号上传门店账号）
                    + "member_balance INTEGER DEFAULT 0,"//标记会员余额是否变化，0：未变化，1：变化
                    + "add_goods_to_top INTEGER DEFAULT 0,"//加菜时是否将加的菜放到最后，0:加到前面  1:加到后面
                    + "is_upload_zs INTEGER DEFAULT 0 ,"//是否已经上传详情，默认0未传，1已传，2不传返回结果成功
                    + "zero_dump REAL, " //将这部分值加到零头那里
                    + "hsj_take_out_order_extra text,"
                    + "orderSource TEXT," //标记网络订单来源，便于区分是哪个平台的订单
                    + "transterminal TEXT" //标记网络订单调拨方案，1，取消联网单子，2.返回联网单子，3.确认联网单子，4.取消后修改确认
                    +" );");
        } catch (Exception e) {
            // Only the message is logged, not the stack trace. getMessage() can be null, in which
            // case the line reads "createSaleTable:  null".
            LogUtil.E("createSaleTable:  " + e.getMessage());
        }
    }

    /**
     * 创建销售表临时表
     */
    public void createSaleTableTemp(SQLiteDatabase db) {
        // Failures here are caught and logged, exactly as in createSaleTable.
        try {

            // This column set is a subset of pos_sale. It lacks md_reason, printed_serial_no,
            // zero_dump, hsj_take_out_order_extra, orderSource and transterminal. A plain INSERT
            // ... SELECT * between the two tables fails on the column count, so copies need an
            // explicit column list. The table name also differs from the method name
            // (pos_sale_temp_new), and queries must use the table name.
            db.execSQL("CREATE TABLE pos_sale_temp_new ("
                    + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "sale_code  TEXT NOT NULL, "
                    + "sale_mode  TEXT, " +
                    "table_id  INTEGER, receipt_str INTEGER," +
                    "people  INTEGER, "
                    + "pos_code  TEXT, "
                    + "total_amount  REAL, "
                    + "discount_amount  REAL, "
                    + "give_amount  REAL, "
                    + "trunc_amount  REAL, "
                    + "is_free_of_charge  INTEGER, "
                    + "change_amount  REAL, "
                    + "service_fee  REAL, "
                    + "received_amount  REAL, "
                    + "service_attendant  TEXT, "
                    + "order_attendant  REAL, "
                    + "table_open_at  TEXT, "
                    + "input_table_code  TEXT, "
                    + "open_attendant  INTEGER, "
                    + "cashier  TEXT, "
                    + "reason_refund  TEXT, "
                    + "pay_at  TEXT, "
                    + "promotion_id  INTEGER, "
                    + "is_refund  INTEGER, "
                    + "last_sync_at  INTEGER, "
                    + "pos_salecol  TEXT, "
                    + "order_status  INTEGER, "
                    + "delivery_status  INTEGER, "
                    + "sale_order_code  INTEGER, "
                    + "allinpay_json  TEXT, "
                    + "vip_id  TEXT, "
                    + "pay_vipid  INTEGER,"
                    + "last_update_at TEXT,"
                    + "is_deleted INTEGER,"
                    + "refund_status INTEGER,"
                    + "mark TEXT,"
                    + "guideId INTEGER DEFAULT 0,"
                    + "guideName TEXT ,"
                    + "oldSale_code TEXT ,"
                    + "member_name TEXT ,"//会员名称
                    + "member_phone TEXT ,"//会员电话
                    + "member_card_no TEXT ,"//会员卡号
                    + "cit_memo TEXT ,"//标记信息，退菜理由
                    + "cit_status INTEGER ,"//标记信息，1退菜  2改价
                    + "is_cit INTEGER DEFAULT 0,"//标记是否改价
                    + "is_upload INTEGER DEFAULT 0,"//标记该订单是否已经上传，0默认，1已传
                    + "addScore TEXT,"//标记学生账号获取的积分
                    + "costScore TEXT,"//标记学生账号消费的积分
                    + "remainScore TEXT ,"//标记学生账号的剩余积分
                    + "bl_phone TEXT ,"//隶属会员手机号码
                    + "table_name TEXT ,"//台桌名称
                    + "longAmount TEXT ,"//long型替换金额 如 1元  value = 100
                    + "storeType TEXT,"// 0：非门店（包含账号非1店）上传门店；1：门店（单店没有门店账号上传门店账号）
                    + "member_balance INTEGER DEFAULT 0,"//标记会员余额是否变化，0：未变化，1：变化
                    + "add_goods_to_top INTEGER DEFAULT 0,"//加菜时是否将加的菜放到最后
                    + "is_upload_zs INTEGER DEFAULT 0"//是否已经上传详情，默认0未传，1已传，2不传返回结果成功
                    +");");
        } catch (Exception e) {
            LogUtil.E("createSaleTable:  " + e.getMessage());
        }
    }

    /**
     * 创建子账单表
     */
    public void createSalesDetailTable(SQLiteDatabase db) {
        // Unlike the two sale tables, this catch drops the error without logging, so a failed
        // creation leaves no trace. The same silent catch is used by every method below.
        try {
            // sale_id is TEXT while pos_sale.id is INTEGER. When SQLite compares them in a join,
            // it applies numeric affinity to the TEXT side, so '12' still matches 12. remark is
            // declared REAL even though it holds order-level discount data, so only numbers are
            // kept as numbers. isZkm and isZkmDealFinish are TEXT with DEFAULT 0, so an omitted
            // value is stored as the text '0'.
            db.execSQL("CREATE TABLE pos_sale_detail ("
                    + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "             //主键
                    + "sale_id  TEXT, "  //账单id
                    + "saleTable_id  INTEGER, "   //台号
                    + "favor_type  TEXT, "  //菜品优惠类型
                    + "sale_tax  REAL, "
                    + "package_id  TEXT, "   //套餐id
                    + "package_no TEXT,"//套餐编号
                    + "goods_id  INTEGER, "  //商品id
                    + "refund_num  REAL, "        //反结账数量
                    + "refund_amt  REAL, "   //反结账金额
                    + "refund_parent_id  INTEGER, " + "old_have_id  INTEGER, "
                    + "is_package  INTEGER, "     //是否是套餐，0：不是，1：是
                    + "is_give_sd  INTEGER, "     //是否满减，0：非，1：是
                    + "is_weightcode  INTEGER, "  // 是否是称重条码
                    + "is_moneycode  INTEGER, "   //是否是金额条形码
                    + "org_pay_amt  REAL, "    //原支付金额
                    + "vip_price REAL, "      //vip价格
                    + "vip2  REAL, "    //vip价格
                    + "vip3 REAL, "     //vip价格
                    + "vip4 REAL, "     //vip价格
                    + "vip5 REAL, "      //vip价格
                    + "spec_ids  TEXT, "   //规格描述
                    + "promotion_id  INTEGER, "  //优惠方案id
                    + "quantity  INTEGER, "    //数量
                    + "sale_price  REAL, "     //原价
                    + "sale_price_actual  REAL, "  //实价
                    + "amount  REAL, "         //净价
                    + "total_amount  REAL, "   //合计金额
                    + "is_free_of_charge  INTEGER, "    //是否是赠送，0：非赠送，1：是赠送
                    + "received_amount  REAL, "  //实收金额
                    + "is_refund  INTEGER, "     //是否非反结账，默认为0，1：是反结账0：非
                    + "is_printed  INTEGER, "    //是否已打印，0：未打印，1：已打印
                    + "is_produced  INTEGER, "   //是否已做出，0：未做出，1：已做出
                    + "is_served  INTEGER, "     //是否已上菜，0：未上菜，1：已上菜
                    + "last_sync_at  INTEGER, "
                    + "last_update_at TEXT, "     //上次修改时间
                    + "parent_packag_id  INTEGER, "   //套餐关联id
                    + "cashier_discount  REAL, "
                    + "changed_price  REAL, "//改变后金额
                    + "pay_at  TEXT, "        //支付时间
                    + "spec_price  REAL, "   //规格加钱
                    + "remark  REAL," //整单的打折数据
                    + "standard_name  TEXT, "
                    + "is_upload INTEGER DEFAULT 0,"//标记是否已经上传，不上传0，已经上传1
                    + "vipId INTEGER DEFAULT 0,"//VipId
                    + "guideId INTEGER DEFAULT 0,"//GuideId
                    + "spec TEXT,"
                    + "memo TEXT,"
                    + "cashier TEXT,"
                    + "OrderNo TEXT,"
                    + "AutoDscTotal REAL DEFAULT 0,"
                    + "pack_detail TEXT,"
                    + "barCode TEXT,"
                    + "goodsName TEXT,"
                    + "standard_price REAL,"
                    + "storeType TEXT,"  // 0：非门店（包含账号非1店）上传门店；1：门店（单店没有门店账号上传门店账号）
                    + "is_plu_good INTEGER DEFAULT 0,"  // 0 非计归商品 ，1 计重
                    + "plu_code TEXT,"
                    + "promotionCode TEXT, "
                    + "curr3 REAL,"//抹零（double）
                    + "onceCardNumber INTEGER,"//次卡剩余次
                    + "str2 text,"//次卡ID
                    + "curr2 REAL,"//后台进销存 折扣率
                    + "isZkm TEXT DEFAULT 0,"//是否折扣码
                    + "isZkmDealFinish TEXT DEFAULT 0,"//折扣码是否处理完成
                    + "zkmDscCode TEXT, "//折扣码CODE
                    + "box_price REAL DEFAULT 0" //餐盒单价
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 创建子账单临时表
     */
    public void createSalesDetailTableTemp(SQLiteDatabase db) {
        // Errors are swallowed silently, as in createSalesDetailTable.
        try {
            // This column set is a subset of pos_sale_detail. It has no favor_type, sale_tax,
            // package_no, isZkm, isZkmDealFinish, zkmDscCode or box_price, so copying rows needs
            // an explicit column list. Note that the last fragments lead with the comma rather
            // than trailing it. New columns must keep that form: comma before the column, none
            // after.
            db.execSQL("CREATE TABLE pos_sale_detail_temp ("
                    + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "             //主键
                    + "sale_id  TEXT, "  //账单id
                    + "saleTable_id  INTEGER, "   //台号
                    + "package_id  TEXT, "   //套餐id
                    + "goods_id  INTEGER, "  //商品id
                    + "refund_num  REAL, "        //反结账数量
                    + "refund_amt  REAL, "   //反结账金额
                    + "refund_parent_id  INTEGER, " + "old_have_id  INTEGER, "
                    + "is_package  INTEGER, "     //是否是套餐，0：不是，1：是
                    + "is_give_sd  INTEGER, "     //是否满减，0：非，1：是
                    + "is_weightcode  INTEGER, "  // 是否是称重条码
                    + "is_moneycode  INTEGER, "   //是否是金额条形码
                    + "org_pay_amt  REAL, "    //原支付金额
                    + "vip_price REAL, "      //vip价格
                    + "vip2  REAL, "    //vip价格
                    + "vip3 REAL, "     //vip价格
                    + "vip4 REAL, "     //vip价格
                    + "vip5 REAL, "      //vip价格
                    + "spec_ids  TEXT, "   //规格描述
                    + "promotion_id  INTEGER, "  //优惠方案id
                    + "quantity  INTEGER, "    //数量
                    + "sale_price  REAL, "     //原价
                    + "sale_price_actual  REAL, "  //实价
                    + "amount  REAL, "         //净价
                    + "total_amount  REAL, "   //合计金额
                    + "is_free_of_charge  INTEGER, "    //是否是赠送，0：非赠送，1：是赠送
                    + "received_amount  REAL, "  //实收金额
                    + "is_refund  INTEGER, "     //是否非反结账，默认为0，1：是反结账0：非
                    + "is_printed  INTEGER, "    //是否已打印，0：未打印，1：已打印
                    + "is_produced  INTEGER, "   //是否已做出，0：未做出，1：已做出
                    + "is_served  INTEGER, "     //是否已上菜，0：未上菜，1：已上菜
                    + "last_sync_at  INTEGER, "
                    + "last_update_at TEXT, "     //上次修改时间
                    + "parent_packag_id  INTEGER, "   //套餐关联id
                    + "cashier_discount  REAL, "
                    + "changed_price  REAL, "//改变后金额
                    + "pay_at  TEXT, "        //支付时间
                    + "spec_price  REAL, "   //规格加钱
                    + "remark  REAL," //整单的打折数据
                    + "standard_name  TEXT, "
                    + "is_upload INTEGER DEFAULT 0,"//标记是否已经上传，不上传0，已经上传1
                    + "vipId INTEGER DEFAULT 0,"//VipId
                    + "guideId INTEGER DEFAULT 0,"//guideId
                    + "spec TEXT,"
                    + "memo TEXT,"
                    + "cashier TEXT,"
                    + "OrderNo TEXT,"
                    + "AutoDscTotal REAL DEFAULT 0,"
                    + "pack_detail TEXT,"
                    + "barCode TEXT,"
                    + "goodsName TEXT,"
                    + "standard_price REAL,"
                    + "storeType TEXT,"  // 0：非门店（包含账号非1店）上传门店；1：门店（单店没有门店账号上传门店账号）
                    + "is_plu_good INTEGER DEFAULT 0,"  // 0 非计归商品 ，1 计重
                    + "plu_code TEXT,"
                    + "promotionCode TEXT, "
                    + "curr3 REAL"//抹零（double）
                    + ",onceCardNumber INTEGER"//次卡剩余次
                    + ", str2 text"//次卡ID
                    + ",curr2 REAL "//后台进销存 折扣率
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 创建商品类别表
     */
    public void createCategoryTable(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid. Callers
            // are expected to supply the id. Inserting an id that already exists fails with a
            // UNIQUE constraint error, so re-syncing a record needs UPDATE or REPLACE. is_deleted
            // is TEXT here but INTEGER in goods, so its 0/1 values are stored as text '0'/'1'.
            db.execSQL("CREATE TABLE category (id "
                    + " INTEGER PRIMARY KEY NOT NULL, " //主键
                    + "cat_code  TEXT , "    //类别编码
                    + "cat_name  TEXT , "   //类别名
                    + "order_id  INTEGER  DEFAULT 0, "
                    + "mnemonics  TEXT , "
                    + "parent_id  TEXT , " //父类别id
                    + "create_by  TEXT , "
                    + "create_at  TEXT , "
                    + "last_update_by  TEXT , "
                    + "last_update_at  TEXT , "
                    + "is_pos_sale  INTEGER , "      //是否子父类别，0：父类别，1：子类别
                    + "is_deleted  TEXT ,"       //是否删除，0：非，1：是
                    + "localOrderId  INTEGER  DEFAULT 0"
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 创建商品表
     */
    public void createGoodsTable(SQLiteDatabase db) {
        // The three indexes share this try, so they are created only when CREATE TABLE succeeds.
        // On an existing goods table the statement throws first and the index statements are
        // skipped.
        try {
            // The following columns are NOT NULL with no default: goods_name, sale_price,
            // mem_price, mem_price2, takeout_price and is_deleted. Every insert must set all of
            // them or it fails. Columns with DEFAULT 0 or DEFAULT '' may be omitted.
            db.execSQL("CREATE TABLE goods (id "
                    + " INTEGER PRIMARY KEY NOT NULL, " //主键
                    + "cat_id  TEXT , "  //类别id
                    + "pack_unit_id  TEXT , " //包装单位id
                    + "goods_code  TEXT, "  //物料编码
                    + "bar_code  TEXT, "     //条码
                    + "goods_name  TEXT NOT NULL, "  //商品名称
                    + "short_name  TEXT, "     //简称
                    + "last_price  TEXT , " //最近一次采购价
                    + "mnemonic  TEXT , "  //助记码
                    + "goods_unit_id  TEXT, "//商品单位id
                    + "sale_price  REAL NOT NULL, "  //售价
                    + "mem_price  REAL NOT NULL, "  //会员价
                    + "mem_price2  REAL NOT NULL, "  //会员价2
                    + "sp1  REAL , "  //包装单位
                    + "sp2  REAL, " //介量
                    + "takeout_price  REAL NOT NULL, "  //外卖价
                    + "to_weigh  INTEGER, " //是否称重
                    + "is_for_points  INTEGER, "  //是否可积分
                    + "points_value  REAL, "     //积分值
                    + "is_open_price  INTEGER, " //是否应录入价格
                    + "is_ranked  INTEGER, "     //是否重要排名
                    + "is_recommended  INTEGER, "//是否推荐
                    + "goods_status  INTEGER, "  //该商品是否可售
                    + "last_sync_at  TEXT, "//最后一次同步的时间
                    + "is_dirty  INTEGER, "
                    + "create_by  TEXT , "
                    + "create_at  TEXT , "
                    + "last_update_by  TEXT , "
                    + "last_update_at  TEXT, "
                    + "photo  TEXT, "
                    + "is_take  INTEGER, "
                    + "is_store  INTEGER, "
                    + "parent_id  INTEGER  DEFAULT 0, " //套餐组id
                    + "order_id  INTEGER  DEFAULT 0, " //排序
                    + "is_discount  INTEGER DEFAULT 0, " //是否可整单折扣，0：不可以，1：可以
                    + "standard_name  TEXT DEFAULT '', " //标准名
                    + "weigh_plu  TEXT DEFAULT '', "   //秤量码
                    + "localOrderId  INTEGER DEFAULT 0,"//菜品本地ID
                    + "isCanUse  INTEGER DEFAULT 0,"//菜品是否可用
                    + "is_allow_change_price INTEGER DEFAULT 0,"//是否允许改价
                    + "is_allow_vip_discount INTEGER DEFAULT 0,"//是否允许会员折扣
                    + "is_new_good INTEGER DEFAULT 0,"//默认0不是新品，1是新品
                    + "is_takeout INTEGER DEFAULT 0,"//默认0未选择，1已选择
                    + "is_usually INTEGER DEFAULT 0,"//默认0未选择，1已选择
                    + "is_deleted  INTEGER NOT NULL ,"//是否删除
                    + "minSalePrice REAL DEFAULT 0 ,"// 最小售价
                    + "isPosRefund TEXT ,"// 是否允许前台退货 1允许退货
                    + "memo3 TEXT,"// 判断几折起卖 <100代表8折起
                    + "memo2 TEXT,"// 辅助字段(string) 点波叠加组关联码 关联HY_PosPromotion.PrmtCode
                    + "memo1 TEXT,"
                    + "wholesalePrice REAL DEFAULT 0,"// 批发价
                    + "boxCode INTEGER,"// 打包盒编码
                    + "minStoreAmount REAL DEFAULT 0,"// 最低库存量 ,默认0
                    + "taxPurchasingPrice REAL DEFAULT 0,"// 含税进价 ,默认0
                    + "maxStoreAmount REAL DEFAULT 0,"// 最高库存量 ,默认0
                    + "bestStoreAmount REAL DEFAULT 0,"// 最佳库存量 ,默认0
                    + "inTax REAL DEFAULT 0,"// 进项税率
                    + "isKitchenPrint TEXT,"//是否过厨房打印
                    + "saleType TEXT,"//销售方式
                    + "comeFrom TEXT,"//1：进销存同步过来,2：网络同步过来
                    + "isUseSalePrice TEXT,"//是否使用门店售价
                    + "isPosRequire TEXT,"//是否可用前台采购 1：可在前台采购
                    + "maxSalePrice REAL DEFAULT 0,"// 最高售价,默认0
                    + "saleTax REAL DEFAULT 0,"// 销项税率,默认0
                    + "isIntCount TEXT,"// 是否启用商品 1已启用
                    + "scoreType TEXT,"// 积分方式 N否 Y按价格 P按百分比
                    + "scoreValue TEXT,"// 积分值
                    + "scorePercent TEXT,"// 积分百分比
                    + "goodsUnitName TEXT,"// 商品单位
                    + "mem_price3  REAL,"  //会员价3
                    + "supplierId TEXT,"  //供应商Id
                    + "brandId TEXT, "  //品牌Id
                    + "price_type INTEGER DEFAULT 0,"  //0代表固定价、1代表会员价、2代表秤重、3代表时价 、默认为0
                    + "isPromotion TEXT,"  //是否加入促销
                    + "goodsType TEXT, "  //商品类型
                    + "purchasing_price TEXT, "  //进货价(活鲜使用)
                    + "packing_unit_name TEXT, "  //包装单位(活鲜使用)
                    + "unit_relation TEXT,"  //介量(活鲜使用)
                    + "standard_or_level INTEGER,"  //等级(活鲜使用)(规格0，等级1)
                    + "priceFlag TEXT,"  //是否可跟据售价变更菜品售价
                    + "isGoodsBack TEXT, "  //是否可退菜( 0：可退菜，1：不可退菜）
                    + "expiration_date INTEGER,"  //到期日期
                    + "localUsuallyOrderId INTEGER, "//排序
                    + "tare REAL, "// 去皮重量默认0
                    + "branchId INTEGER, "// 门店id
                    + "mem_price4 REAL, "  //会员价4
                    + "mem_price5 REAL,  "  //会员价5
                    + "saleByPiece text, "  //记录该商品 哪个品秤重
                    + "saleByPieceWeight text , "  //记录数值
                    + "saleTaxRate REAL DEFAULT 0," //进销存销税
                    + "box_price REAL DEFAULT 0" //餐盒单价
                    + ");");
            //建立索引
            db.execSQL("create index if not exists index_goods on goods(bar_code,goods_code,is_deleted)");
            // IF NOT EXISTS lets these statements be re-run on a database that already has the
            // index without raising an error.
            db.execSQL("create index if not exists index_goods_bar on goods(bar_code,is_deleted)");
            // The composite indexes above lead with bar_code, so they cannot serve a lookup by
            // goods_code alone. This index covers the goods_code plus is_deleted filter.
            db.execSQL("create index if not exists index_goods_goods on goods(goods_code,is_deleted)");
        } catch (Exception e) {
        }
    }

    /**
     * 创建外卖表业务
     */
    public void createOutSalesTable(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // Every column is NOT NULL with no default, so an insert must supply all twelve
            // values. An unknown field has to be written as an empty string or 0, never as null.
            db.execSQL("CREATE TABLE outsales ("
                    + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " //主键
                    + "sale_code  TEXT NOT NULL, " //点餐单号
                    + "place_order_at  TEXT NOT NULL, " //点餐时间
                    + "send_at  TEXT NOT NULL, " //送餐时间
                    + "pay_at  TEXT NOT NULL, " //支付时间
                    + "send_attendant  TEXT NOT NULL, " //配送员
                    + "customer_name  TEXT NOT NULL, " //客户姓名
                    + "customer_phone  TEXT NOT NULL, " //客户电话
                    + "customer_address  TEXT NOT NULL, " //客户地址（楼号门牌号哪些的
                    + "payment_code  TEXT NOT NULL, " //支付方式
                    + "is_pay  INTEGER NOT NULL, " //是否已支付
                    + "is_cancel  INTEGER NOT NULL, " //是否取消
                    + "last_sync_at  TEXT NOT NULL" //同步时间
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 创建具有临时选择的菜信息
     */
    public void createHaveChooseTable(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // Here id is the dish's id, not a generated key. The composite key (id, bill_code)
            // allows a dish once per bill: a second insert of the same pair fails, so a repeated
            // selection must update the existing row. All columns are NOT NULL with no default.
            db.execSQL("CREATE TABLE have_choose_message ("
                    + "id  INTEGER NOT NULL, " //菜的id
                    + "bill_code  TEXT NOT NULL, " //账单编号
                    + "total_price  REAL NOT NULL, " //菜的总价，当有附加选择时使用
                    + "real_price  REAL NOT NULL, " //计算后的实付
                    + "free_price  REAL NOT NULL, " //直接免菜金额
                    + "discount_price  REAL NOT NULL, " //对这个菜的折扣价格
                    + "change_price  REAL NOT NULL, "//改过的价格
                    + "main_discount  INTEGER NOT NULL, " //整单折扣
                    + "is_pay  INTEGER NOT NULL, "
                    + "is_put  INTEGER NOT NULL, "
                    + "PRIMARY KEY (id,  bill_code)"
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 创建服务器数据获得的商品规格表，一般作为本地使用
     */
    public void createGoodsSpec(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // id is the rowid alias and is supplied by the caller, so a duplicate id fails.
            // order_key is NOT NULL with no default and must always be set.
            db.execSQL("CREATE TABLE goods_spec ("
                    + "id  INTEGER PRIMARY KEY NOT NULL, "
                    + "goods_spec_type  INTEGER NOT NULL, " //1单选，0复选
                    + "goods_spec_description TEXT NOT NULL, " //规格描述
                    + "remote_local_id TEXT, "
                    + "spec_price REAL , "   //规格加钱
                    + "is_deleted INTEGER , "
                    + "group_id INTEGER,"
                    + "order_key  INTEGER NOT NULL"
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 时间段
     */
    public void createTimeBucket(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // Declaring PRIMARY KEY (id) on an INTEGER column makes id the rowid alias, the same
            // as an inline INTEGER PRIMARY KEY. A duplicate id is rejected. All four other columns
            // must be non-null.
            db.execSQL("CREATE TABLE time_bucket ("
                    + "id  INTEGER NOT NULL, "
                    + "time_bucket_name  TEXT NOT NULL, "
                    + "time_bucket_start  TEXT NOT NULL, "
                    + "time_bucket_end  TEXT NOT NULL, "
                    + "is_delete  INTEGER NOT NULL, "
                    + "PRIMARY KEY (id)"
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 支付方式 pos_payment
     */
    public void createPaymentTable(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // id is unique, so re-syncing a payment method needs UPDATE or REPLACE rather than a
            // plain INSERT. is_allow_ml, voucherUsageLimit and voucherUsageLimitAmount fall back
            // to 0 when omitted. Every other column falls back to null.
            db.execSQL(" CREATE TABLE pos_payment ("
                    + "id  INTEGER NOT NULL,"
                    + "payment_code  TEXT , "  //支付方式编码
                    + "isDiscount TEXT,"// '是否有优惠金额
                    + "isSystem TEXT,"
                    + "shortCut TEXT,"// 快捷码
                    + "isGetCode TEXT,"//是否提取3方单号
                    + "isChangeByRMB TEXT,"//支付时修改汇率
                    + "currencyRate TEXT,"//汇率
                    + "is_voucher  INTEGER , "  //是否凭证
                    + "order_id  INTEGER , "
                    + "voucherCount  REAL , "//凭证数量
                    + "voucherNum  REAL , "//凭证码位数
                    + "voucher_id  INTEGER , "// 凭证id
                    + "payment_name  TEXT, "
                    + "to_change  INTEGER , "   //实际是calculate_change
                    + "to_open_cashbox  INTEGER, " //实际上是is_icon
                    + "is_editable  INTEGER , "
                    + "is_score  INTEGER , " //实际是can_modify_value
                    + "payment_status  INTEGER , "
                    + "currency_id  TEXT , "
                    + "currency_code  TEXT, "
                    + "currency_name  TEXT , "
                    + "currency_rate  TEXT , "
                    + "uuid  TEXT , "
                    + "is_deleted  INTEGER , " //服务器为delete
                    + "is_allow_ml  INTEGER DEFAULT 0 , "
                    + "voucherUsageLimit  INTEGER DEFAULT 0 , "
                    + "voucherUsageLimitAmount  REAL DEFAULT 0 , "
                    + "is_store  INTEGER , "
                    + "PRIMARY KEY (id)"
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 满多少打折  promotion_much_discount，和数据库一致
     */
    public void createPromotionMuchDiscount(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // The column layout is meant to mirror the server table, so columns should be renamed
            // or added only in step with it. id is unique and supplied by the caller.
            db.execSQL(" CREATE TABLE promotion_much_discount ("
                    + "id  INTEGER NOT NULL, "
                    + "diet_promotion_id  INTEGER, "
                    + "goods_id  INTEGER, "
                    + "package_id  INTEGER, "
                    + "quantity  REAL, "
                    + "discount  REAL, "
                    + "create_by  TEXT, "
                    + "create_at  TEXT, "
                    + "last_update_by  TEXT, "
                    + "last_update_at  TEXT, "
                    + "is_deleted  INTEGER, "
                    + "PRIMARY KEY (id)  "
                    + "  );");
        } catch (Exception e) {
        }
    }

    /**
     * 满多少减多少  promotion_satisfy_reduce，和数据库一致
     */
    public void createPromotionSD(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // rule defaults to 0 here but to 1 in promotion, so an omitted rule means different
            // things in the two tables.
            db.execSQL("CREATE TABLE promotion_satisfy_reduce ("
                    + " id  INTEGER NOT NULL,  "
                    + "diet_promotion_id  INTEGER,  "
                    + "goods_id  INTEGER,  "
                    + " package_id  INTEGER, "
                    + "satisfy  REAL,  "
                    + "reduction  REAL, "
                    + "create_by  TEXT, "
                    + "create_at  TEXT, "
                    + "last_update_by  TEXT, "
                    + "last_update_at  TEXT, "
                    + "is_deleted  INTEGER, "
                    + "rule  INTEGER DEFAULT 0, "//满减规则
                    + "PRIMARY KEY (id)  "
                    + "  );");
        } catch (Exception e) {
        }
    }

    /**
     * 销售方案
     * promotion，和数据库一致
     */
    public void createPromotion(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // Three columns take defaults when an insert omits them: rule becomes 1, is_day_set
            // becomes 1 and day_type becomes 0. All other columns become null, including the
            // apply_to_* weekday flags. Code reading those flags must handle null as well as 0 and
            // 1.
            db.execSQL("CREATE TABLE promotion ("
                    + "id  INTEGER NOT NULL, "
                    + "promotion_name  TEXT , "
                    + "tenant_id INTEGER , "
                    + "branch_ids TEXT , "
                    + "promotion_type  INTEGER , "   //类型，1.有效期内整单折扣、2.有效期内标价折扣、3.时段折扣，4满额减免
                    + "rule  INTEGER DEFAULT 1, "
                    + "scope INTEGER, "
                    + "is_use INTEGER, "
                    + "time_or_reduce INTEGER, "
                    + "include_scope INTEGER,"// 可用于商品树（作用dimension_value ;）
                    + "exclude_scope INTEGER,"// 可用于商品树（作用dimension_value ;）
                    + "is_day_set INTEGER DEFAULT 1, "
                    + "day_type INTEGER DEFAULT 0,"	// 1按周循环 2按月循环
                    + "day_set TEXT,"	// 日期设置
                    + "is_score INTEGER, "
                    + "is_coupon INTEGER, "
                    + "order_limit INTEGER, "
                    + "member_day_limit INTEGER, "	//每人每日享受限制
                    + "member_limit INTEGER, "	//每人享受限制
                    + "goods_scope INTEGER, "
                    + "is_superposition INTEGER, "	// 是否叠加
                    + "start_date  TEXT , "   // 方案有效期开始日期
                    + "end_date  TEXT , "   // 方案有效期结束日期
                    + "starting_time  TEXT , "
                    + "end_time  TEXT , "
                    + "apply_to_mon  INTEGER , "
                    + "apply_to_tue  INTEGER , "
                    + "apply_to_wed  INTEGER , "
                    + "apply_to_thu  INTEGER, "
                    + "apply_to_fri  INTEGER, "
                    + "apply_to_sat  INTEGER, "
                    + "apply_to_sun  INTEGER, "
                    + "for_customer_type  INTEGER, "   //指适用客户方案，1.所有人，2.会员,3.指定会员
                    + "mem_grade_id  INTEGER, "
                    + "memo  TEXT, "
                    + "promotion_status  INTEGER, "
                    + "create_by  TEXT, "
                    + "create_at  TEXT, "
                    + "audite_by  TEXT, "
                    + "audite_at  TEXT, "
                    + "last_update_by  TEXT, "
                    + "last_update_at  TEXT, "
                    + "is_deleted  INTEGER, "
                    + "PRIMARY KEY (id)"
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 建立promotion_buyandgive表单 买就送
     * promotion_buy_give
     */
    public void createPromotionBuyAndGive(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // buy_num is INTEGER while give_num is REAL, so a fractional gift quantity can be
            // stored but a fractional purchase quantity is taken only as given. id is unique and
            // supplied by the caller.
            db.execSQL("CREATE TABLE promotion_buy_give ("
                    + " id  INTEGER NOT NULL, "
                    + " diet_promotion_id  INTEGER, "
                    + "goods_id  INTEGER, "
                    + "package_id  INTEGER, "
                    + "buy_num  INTEGER, "
                    + "give_goods_id  INTEGER, "
                    + "give_package_id  INTEGER, "
                    + "give_num  REAL, "     //赠送数量
                    + "create_by  TEXT, "
                    + "create_at  TEXT, "
                    + "last_update_by  TEXT, "
                    + "last_update_at  TEXT, "
                    + "is_deleted  INTEGER, "
                    + " PRIMARY KEY (id)"
                    + "    );");
        } catch (Exception e) {
        }
    }

    /**
     * 建立promotion_cat_r表单，类别和打折方案关联表
     * promotion_cat_r
     */
    public void createPromotionAndCategory(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // This table has no key or unique constraint, so the same promotion_id and cat_id pair
            // can be inserted many times. Re-syncing must delete or update the old rows to avoid
            // duplicates. cat_id is TEXT to match category ids as stored in goods.cat_id.
            db.execSQL("CREATE TABLE promotion_cat_r ("
                    + "promotion_id  INTEGER NOT NULL, " //折扣方案id
                    + "cat_id  TEXT NOT NULL, " //类别id
                    + "discount_rate  REAL NOT NULL, "   //折扣率
                    + "is_deleted  INTEGER NOT NULL"
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 建立goods_goods_spec_r表，物料和规格商品表的关联表
     * goods_goods_spec_r
     */
    public void createGoods_goods_spec_r(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // This table has no key, so duplicate goods and spec pairs are accepted. All three
            // columns are NOT NULL, which means is_deleted must be given on every insert.
            db.execSQL("CREATE TABLE goods_goods_spec_r ("
                    + "goods_id  INTEGER NOT NULL, "
                    + "goods_spec_id  INTEGER NOT NULL, "
                    + "is_deleted  INTEGER NOT NULL"
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 订单详情和订单商品规格的关系表
     * pos_sales_goods_spec
     * 注意，本地表id和服务器上rid不一样
     */
    public void createSalesAndGoodsSpec(SQLiteDatabase db) {
        // Errors are swallowed silently.
        try {
            // id is generated locally by AUTOINCREMENT and is never reused. It is unrelated to the
            // server-side id, so matching against the server must go through other columns.
            // is_upload defaults to 0 for new rows.
            db.execSQL("CREATE TABLE pos_sales_goods_spec ("
                    + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "sale_detail_id  INTEGER NOT NULL, "//pos_sale_detail的rid
                    + "goods_spec_type  INTEGER NOT NULL, "  //1单选，0复选
                    + "goods_spec_description  TEXT NOT NULL, "//规格描述
                    + "last_update_at TEXT,"
                    + "is_upload INTEGER DEFAULT 0"//标记是否已经上传，不上传0，已经上传1
                    + ");");
        } catch (Exception e) {
        }
    }

    /**
     * 订单详情和订单支付方式的关系
     * pos_sale_payment
     * 注意，本地表id和服务器上rid不一样
     */
    public void createSalesAndPayment(SQLiteDatabase db) {
        // Errors are swallowed silently, and that also covers the index statement below.
        try {
            // Eight columns are NOT NULL with no default: sale_id, sale_code, pos_payment_id,
            // payment_code, amount, memo, is_deleted and payment_name. memo therefore needs an
            // empty string when there is nothing to record. receiptAmount and discountAmount
            // default to -1 rather than 0 or null, so readers must tell -1 apart from a real
            // amount.
            db.execSQL("CREATE TABLE pos_sale_payment ("
                    + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "sale_id  TEXT NOT NULL, "//pos_sale的id
                    + "sale_code  TEXT NOT NULL, "//pos_sale的sale_code
                    + "pos_payment_id  INTEGER NOT NULL, "
                    + "vipId  INTEGER , "
                    + "payVipId  INTEGER ,"
                    + "is_score  INTEGER , "
                    + "payment_code  TEXT NOT NULL, " //支付方式编码
                    + "amount  REAL NOT NULL, "   //支付金额
                    + "memo  TEXT NOT NULL, "

                    + "is_deleted  INTEGER NOT NULL"
                    + ", cashier TEXT"
                    + ",refund_amt REAL"
                    + ",create_at TEXT"
                    + ",last_update_at TEXT"
                    + ",is_upload INTEGER DEFAULT 0"//默认未上传为0
                    + ",is_longcash INTEGER DEFAULT 0"//是否是长沙币
                    + ",is_refund INTEGER DEFAULT 0"
                    + ",payment_name  TEXT NOT NULL"
                    + ", trans_status  INTEGER DEFAULT 0"
                    + ", guideId INTEGER DEFAULT 0"//理疗师ID
                    + ",extra TEXT"
                    + ",ino TEXT"
                    + ",DscTotal  REAL DEFAULT 0"
                    + ",changeAmount REAL DEFAULT 0"
                    + ",TotalPay REAL DEFAULT 0"
                    + ",Total REAL DEFAULT 0"
                    + ",cardCode TEXT"
                    + ",CustType TEXT"
                    + ",tenPayCode TEXT"
                    + ",oldAmount TEXT"
                    + ",isHsjOnce INTEGER"
                    + ",goodsList TEXT"
                    + ",storeType TEXT" // 0：非门店（包含账号非1店）上传门店；1：门店（单店没有门店账号上传门店账号）
                    + ",receiptAmount INTEGER " + " DEFAULT -1 "
                    + ",discountAmount INTEGER " + " DEFAULT -1"
                    + ", noSaleTotal REAL" //未售商品金额
                    + ", noSale INTEGER" //记录删除未售商品明细的单子
                    + ", cashiername TEXT" //收银员名称
                    + ", cashiercode TEXT"
                    + ");"
            );

            // Unlike the goods indexes, this one lacks IF NOT EXISTS. It runs only right after the
            // table is created in the same try. If the index already exists, the error is
            // swallowed with everything else. It leads with create_at, so it serves filters or
            // ranges on create_at, optionally narrowed by is_deleted.
            db.execSQL("create index idxT3 on " +
                    "pos_sale_payment(create_at,is_deleted)");
        } catch (Exception e) {
        }
    }

    /**
     * 临时支付记录
     */
    public void createSalesAndPaymentTemp(SQLiteDatabase db) {
        // CREATE TABLE has no IF NOT EXISTS. When the table already exists, the exception is
        // swallowed and the index below is not attempted, since both share one try.
        try {
            // receiptAmount and discountAmount default to -1, so a row that never set them can be
            // told apart from one holding a real 0.
            db.execSQL("CREATE TABLE pos_sale_payment_temp (id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sale_id  TEXT NOT NULL, sale_code  TEXT NOT NULL, pos_payment_id  INTEGER NOT NULL, vipId  INTEGER , payVipId  INTEGER ,is_score  INTEGER , payment_code  TEXT NOT NULL, amount  REAL NOT NULL, memo  TEXT NOT NULL, is_deleted  INTEGER NOT NULL, cashier TEXT,refund_amt REAL,create_at TEXT,last_update_at TEXT,is_upload INTEGER DEFAULT 0,is_longcash INTEGER DEFAULT 0,is_refund INTEGER DEFAULT 0,payment_name  TEXT NOT NULL, trans_status  INTEGER DEFAULT 0, guideId INTEGER DEFAULT 0,extra TEXT,ino TEXT,DscTotal  REAL DEFAULT 0,changeAmount REAL DEFAULT 0,TotalPay REAL DEFAULT 0,Total REAL DEFAULT 0,cardCode TEXT,CustType TEXT,tenPayCode TEXT,oldAmount TEXT,isHsjOnce INTEGER,goodsList TEXT,storeType TEXT,receiptAmount INTEGER  DEFAULT -1 ,discountAmount INTEGER  DEFAULT -1, noSaleTotal REAL, noSale INTEGER, cashiername TEXT, cashiercode TEXT);");
            // create_at leads this composite index, so it serves filters on create_at alone or
            // together with is_deleted, but not on is_deleted alone.
            db.execSQL("create index idxT3 on pos_sale_payment_temp(create_at,is_deleted)");
        } catch (Exception ex) {
        }
    }

    /**
     * 促销商品
     */
    public void createPromotionAndGoods(SQLiteDatabase db) {
        try {
            // There is no primary key or unique constraint, so the same promotion_id and goods_id
            // pair can be inserted more than once.
            db.execSQL("CREATE TABLE promotion_goods_r (promotion_id  INTEGER NOT NULL, goods_id  INTEGER NOT NULL, special_price  REAL, discount_rate  REAL, buy_quantity  REAL, give_goods_id  INTEGER, give_goods_quantity  REAL, much_buy_minimal_quantity  REAL, much_buy_discount  REAL, add_money_buy_amount  REAL,  add_money_buy_goods_id  INTEGER,  is_deleted  INTEGER NOT NULL);");
        } catch (Exception ex) {
        }
    }

    /**
     * 套餐信息表
     */
    public void createPackage(SQLiteDatabase db) {
        try {
            // package_code, package_name, mnemonic and goods_unit_id have no declared type. SQLite
            // applies no affinity to them and keeps each value in the type it was bound with.
            db.execSQL("CREATE TABLE package (id  INTEGER PRIMARY KEY NOT NULL, package_code  , package_name  , mnemonic  , total_price  REAL, sale_price  REAL, takeout_price  REAL, package_status  INTEGER, is_allow_change_price INTEGER DEFAULT 0, last_sync_at  INTEGER, is_dirty  INTEGER, create_by  TEXT, create_at  TEXT, last_update_by  TEXT, last_update_at  TEXT, goods_unit_id , bar_code  TEXT , photo TEXT , is_dsc INTEGER , is_deleted  INTEGER ," +
                    "goodsUnitName TEXT,vipPrice3 REAL DEFAULT 0,categoryId TEXT,brandId TEXT," +
                    "isPromotion TEXT,supplierId TEXT,vipPrice1 TEXT,vipPrice2 TEXT,scoreType TEXT,"
                    + "scoreValue TEXT,scorePercent TEXT,taxPurchasingPrice REAL,wholesalePrice REAL," +
                    "isWeigh INTEGER, purchasing_price text,unit_relation text, " +
                    "related_goods_id INTEGER,priceFlag TEXT,isUseSalePrice TEXT,saleType TEXT," +
                    "vipPrice4 REAL,vipPrice5 REAL ,is_usually  INTEGER, order_id  INTEGER, localOrderId  INTEGER," +
                    " isCanUse integer DEFAULT 0, localUsuallyOrderId  INTEGER,  saleByPiece  text ," +
                    "saleByPieceWeight text,box_price REAL DEFAULT 0,max_group TEXT );");
        } catch (Exception ex) {
        }
    }

    /**
     * 套餐与商品关系
     */
    public void createPackageGoods(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE package_goods (id  INTEGER PRIMARY KEY NOT NULL, package_id  INTEGER , goods_id  INTEGER , quantity  REAL , sale_price_in_package  REAL );");
        } catch (Exception ex) {
        }
    }

    /**
     * 套餐组
     */
    public void createPackageGroup(SQLiteDatabase db) {
        try {
            // PRIMARY KEY (id) on an INTEGER column makes id the rowid alias, so an insert without
            // id gets one assigned.
            db.execSQL(" CREATE TABLE package_group (id  INTEGER NOT NULL, package_id  INTEGER , group_name  TEXT , is_main  INTEGER , quantity_required  INTEGER, min_total TEXT," +
                    "PRIMARY KEY (id));");
        } catch (Exception ex) {
        }
    }

    /**
     * 用户信息
     */
    public void createUser(SQLiteDatabase db) {
        try {
            // As in package_group, PRIMARY KEY (id) on INTEGER makes id the rowid. user_id is a
            // separate NOT NULL column that the caller must always supply.
            db.execSQL("CREATE TABLE t_user (id  INTEGER NOT NULL, salePricePrivilege TEXT," +
                    "vipPricePrivilege TEXT,psPricePrivilege TEXT,isCashier TEXT,user_id  INTEGER NOT NULL, user_code  TEXT , " +
                    "user_name  TEXT , password_for_local  TEXT, ic_code  TEXT, discount_amount  REAL , discount_rate  REAL , " +
                    "branch_id  INTEGER, is_attendant  INTEGER, user_status  INTEGER, create_by  TEXT, create_at  TEXT, " +
                    "last_update_by  TEXT, last_update_at  TEXT, update_vip_phone INTEGER DEFAULT 1,is_deleted  INTEGER,isClerk TEXT, " +
                    "barCode  TEXT,price_privilege INTEGER, PRIMARY KEY (id));");
        } catch (Exception ex) {
            // This is the only create method here that logs its failure; the others discard the
            // exception.
            ex.printStackTrace();
        }
    }

    /**
     * 本地POS机基本信息
     */
    public void createSPos(SQLiteDatabase db) {
        try {
            // pos_id is text but defaults to 0, which text affinity stores as '0'.
            db.execSQL("CREATE TABLE s_pos (id integer PRIMARY KEY AUTOINCREMENT, tenant_id integer NOT NULL, pos_code text NOT NULL, pos_id text DEFAULT 0, tenant_code text NOT NULL, branch_id text NOT NULL, allow_down_plu INTEGER, description text, unique_code text NOT NULL, pos_password text NOT NULL, token text , pos_status integer NOT NULL, create_by text NOT NULL, create_at text NOT NULL, last_update_by text NOT NULL, last_update_at INTEGER NOT NULL , baoLiPosID text , is_deleted INTEGER NOT NULL)");
        } catch (Exception ex) {
        }
    }

    /**
     * POS传输信息
     */
    public void createSTransferInfo(SQLiteDatabase db) {
        try {
            // DEFAULT null behaves the same as having no default, so unset columns read as NULL.
            db.execSQL("CREATE TABLE s_transfer_info (id integer PRIMARY KEY AUTOINCREMENT, table_name text, is_upload integer DEFAULT 0, last_upload_at text DEFAULT null, local_timestamp integer DEFAULT 0, is_download integer DEFAULT 0, last_download_at text DEFAULT null, server_timestamp text DEFAULT null, auto_timestamp text)");
        } catch (Exception ex) {
        }
    }

    /**
     * 本地打印格式
     */
    public void createLocalBillConfig(SQLiteDatabase db) {
        try {
            // printer_scheme_id is NOT NULL with no default, so every insert into
            // local_bill_config must supply it.
            db.execSQL("CREATE TABLE local_bill_config (id integer PRIMARY KEY AUTOINCREMENT, \"package_name\"  TEXT(20) NOT NULL, \"version\"  TEXT(20) NOT NULL, \"config\"  TEXT NOT NULL DEFAULT '{}',  ls_dirty INTEGER , \"create_by\"  TEXT(20) NOT NULL, \"create_at\"  INTEGER NOT NULL , \"last_update_by\"  TEXT NOT NULL, \"last_update_at\"  TEXT NOT NULL , \"printer_scheme_id\"  INTEGER NOT NULL  );");

        } catch (Exception ex) {
        }
    }

    /**
     * POS配置，并写入默认配置项
     */
    public void createPosConfig(SQLiteDatabase db) {
        // The seed rows below are inserted only when CREATE TABLE succeeds. If pos_config already
        // exists, the exception jumps past every insert and setKey call, so reopening never
        // duplicates the defaults. Any other exception in this block also stops seeding at that
        // point without a trace.
        try {
            db.execSQL("CREATE TABLE pos_config (id integer PRIMARY KEY AUTOINCREMENT, \"package_name\"  TEXT(20) NOT NULL, \"version\"  TEXT(20) NOT NULL, \"config\"  TEXT NOT NULL DEFAULT '{}',  ls_dirty INTEGER , \"create_by\"  TEXT(20) NOT NULL, \"create_at\"  INTEGER NOT NULL , \"last_update_by\"  TEXT NOT NULL, \"last_update_at\"  TEXT NOT NULL );");

            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

            // One ContentValues is reused for every seed row. Each block must put all eight
            // columns again, or the previous row's value is carried into the next insert.
            ContentValues cv = new ContentValues();

            cv.put("package_name", "billcode");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            // create_by and last_update_by are NOT NULL with no default, so an empty string is
            // written rather than leaving them out.
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            // last_update_at holds mixed formats in this table. This row gets an eight-digit
            // yyyyMMdd string, and later rows get a fixed numeric string or
            // NetTimeUtil.getTimeStamp(). Readers must not assume one format.
            cv.put("last_update_at", df.format(date));
            // insert returns -1 instead of throwing when a row is rejected, so one failed seed row
            // does not stop the rows after it.
            db.insert("pos_config", null, cv);

            cv.put("package_name", "version");
            cv.put("version", "0");
            // An empty string satisfies NOT NULL. The '{}' default applies only when config is not
            // put at all.
            cv.put("config", "");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            // This literal is fixed and stays the same on every install, unlike create_at, which
            // comes from NetTimeUtil.
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "autoTableCode");
            cv.put("version", "0");
            cv.put("config", "1");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "autoShowTableDialog");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "moLingJD");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "moLingGZ");
            cv.put("version", "0");
            cv.put("config", "1");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "amountCount");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "is_openTable");
            cv.put("version", "0");
            // config has TEXT affinity, so the integer 1 is stored as the text '1' and reads the
            // same as the string values of the other rows.
            cv.put("config", 1);
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "check_way");
            cv.put("version", "0");
            cv.put("config", 0);
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);

            cv.put("package_name", "is_superpose_dish");
            cv.put("version", "0");
            cv.put("config", 1);
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", "1441608517730");
            db.insert("pos_config", null, cv);
            //账单

            cv.put("package_name", "config.bill.jiezhang");
            cv.put("version", "0");
            cv.put("config", "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            cv.put("package_name", "config.bill.qucai");
            cv.put("version", "0");
            cv.put("config", "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);


            cv.put("package_name", "config.bill.chuda");
            cv.put("version", "0");
            // Unlike the jiezhang and qucai rows, this JSON also carries printer_type.
            cv.put("config", "{\"end_one\":\"\",\"is__bill\":0,\"end_height\":3,\"is_menu_title\":0,\"ziti_good_spec\":17,\"ziti_zhangdantou\":17,\"printer_type\":1,\"printer_number\":1,\"ziti_good_detial\":17,\"end_two\":\"\",\"end_three\":\"\"}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            cv.put("package_name", "config.bill.duizhang");
            cv.put("version", "0");
            // This row has a smaller key set than the other bill configs. Readers of it get only
            // these three keys.
            cv.put("config", "{\"end_height\":3,\"printer_number\":1,\"printer_detial_number\":1}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);


            cv.put("package_name", "config.printer.wmPriter");
            cv.put("version", "0");
            // This value is a comma-separated string, not JSON like the other config.* rows, so
            // readers of this key must split it instead of parsing it.
            cv.put("config", "LOCAL,0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            cv.put("package_name", "config.set.callNumber");
            cv.put("version", "0");
            cv.put("config", "{\"sound_ip\":\"\",\"sound_number\":2,\"sound_check\":0,\"sound_type\":0,\"sound_show_content\":\"号顾客请取餐\",\"sound_content\":\"号顾客请到取餐处取餐\"}");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            cv.put("package_name", "config.set.loopOrder");
            cv.put("version", "0");
            cv.put("config", "0");
            cv.put("ls_dirty", 1);
            cv.put("create_by", "");
            cv.put("create_at", NetTimeUtil.getDateLocalTime2());
            cv.put("last_update_by", "");
            cv.put("last_update_at", NetTimeUtil.getTimeStamp());
            db.insert("pos_config", null, cv);

            // These run in this order after the fixed defaults and share this try block, so an
            // exception from one skips all that follow it.
            setKeyPos(db);
            setKeyPosInsertNew(db);
            setKeyPosBillAndOrder(db);
            setKeyPosInsertNew2(db);
            setKeyMapMember(db);
            setKeyPosInsertNew3(db);
            setKeyPosRemoveAndInsert(db);
            setKeyPosRemoveAndInsertNew1(db);
            setKeyPosInsertNew4(db);
            setKeyPosInsertNew5(db);
            setKeyPosInsertNew6(db);
            setKeyPosInsertNew7(db);
            setKeyPosInsertNew8(db);
        } catch (Exception ex) {
        }
    }

    /**
     * Seeds keyEvent_bill and keyEvent_order as JSON arrays of key entries. Every keyEvent_bill
     * entry has type 3 and every keyEvent_order entry has type 4.
     */
    private void setKeyPosBillAndOrder(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("package_name", "keyEvent_bill");
        cv.put("version", "0");
        cv.put("config", "[{\"is_self\":0,\"key_name\":\"退款退货\",\"key_value\":\"H\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}," +
                "{\"is_self\":0,\"key_name\":\"同步上传\",\"key_value\":\"U\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}," +
                "{\"is_self\":0,\"key_name\":\"重打单据\",\"key_value\":\"D\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}," +
                "{\"is_self\":0,\"key_name\":\"退此单\",\"key_value\":\"T\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}," +
                "{\"is_self\":0,\"key_name\":\"重打厨打\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":3}]");
        cv.put("ls_dirty", 1);
        cv.put("create_by", "");
        cv.put("create_at", NetTimeUtil.getDateLocalTime2());
        cv.put("last_update_by", "");
        cv.put("last_update_at", NetTimeUtil.getTimeStamp());
        db.insert("pos_config", null, cv);

        // This is a fresh ContentValues, so nothing from the keyEvent_bill row carries over.
        ContentValues cv2 = new ContentValues();
        cv2.put("package_name", "keyEvent_order");
        cv2.put("version", "0");
        cv2.put("config", "[{\"is_self\":0,\"key_name\":\"刷新\",\"key_value\":\"U\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"批量完成\",\"key_value\":\"B\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"打印/重打/打印厨打\",\"key_value\":\"D\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"打印账单/打印配送\",\"key_value\":\"H\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"接单/配送/同意/完成\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}," +
                "{\"is_self\":0,\"key_name\":\"拒绝\",\"key_value\":\"T\",\"modify\":1,\"pay_code\":\"0\",\"type\":4}]");
        cv2.put("ls_dirty", 1);
        cv2.put("create_by", "");
        cv2.put("create_at", NetTimeUtil.getDateLocalTime2());
        cv2.put("last_update_by", "");
        cv2.put("last_update_at", NetTimeUtil.getTimeStamp());
        db.insert("pos_config", null, cv2);
    }

    /**
     * Seeds keyEvent_member as a JSON array whose entries all have type 5. The entries use the
     * same shape as the keyEvent_bill and keyEvent_order lists.
     */
    private void setKeyMapMember(SQLiteDatabase db) {
        ContentValues cv1 = new ContentValues();
        cv1.put("package_name", "keyEvent_member");
        cv1.put("version", "0");
        cv1.put("config", "[{\"is_self\":0,\"key_name\":\"次卡消费\",\"key_value\":\"C\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"会员储值\",\"key_value\":\"S\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"会员退款\",\"key_value\":\"P\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"积分调整\",\"key_value\":\"J\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"编辑会员\",\"key_value\":\"E\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}," +
                "{\"is_self\":0,\"key_name\":\"会员登出\",\"key_value\":\"T\",\"modify\":1,\"pay_code\":\"0\",\"type\":5}]");
        // As with every seed row, ls_dirty starts at 1. A missing create_by or last_update_by
        // would make the NOT NULL check reject this insert.
        cv1.put("ls_dirty", 1);
        cv1.put("create_by", "");
        cv1.put("create_at", NetTimeUtil.getDateLocalTime2());
        cv1.put("last_update_by", "");
        cv1.put("last_update_at", NetTimeUtil.getTimeStamp());
        db.insert("pos_config", null, cv1);
    }

   /**
    * Inserts a default pos_config row for packageName only when no row with that package name
    * exists yet. An existing row keeps its config, version and dirty flag, so a changed configStr
    * passed here never replaces the stored config.
    */
   void theConfigIsExist(SQLiteDatabase db, String packageName,String configStr) {
        boolean isExist = false;
        // Only existence matters, so one row is enough. The cursor is closed by try-with-resources
        // before the insert runs.
        try (Cursor cursor = db.rawQuery("select 1 from pos_config where package_name = ? limit 1",
                new String[]{packageName})) {
            if (cursor.moveToFirst()) {
                isExist = true;
            }
        }
        if (!isExist) {
            // A new row starts at version "0", stored as a string, with empty create_by and
            // last_update_by.
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            values.put("version", "0");
            values.put("config", configStr);
            values.put("ls_dirty", 1);  //默认第一次脏数据更新开关字段打开
            values.put("create_by", "");
            // create_at and last_update_at are filled by two different NetTimeUtil methods, so
            // code reading them should not assume both columns share one format.
            values.put("create_at", NetTimeUtil.getDateLocalTime2());
            values.put("last_update_by", "");
            values.put("last_update_at", NetTimeUtil.getTimeStamp());
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing. The
            // result is ignored, so a failed insert leaves no row and raises no error.
            db.insert("pos_config", null, values);
        }
    }

    public void createUserLog(SQLiteDatabase db){
        try{

            // user_code and login_time are required. is_upload starts at 0 for rows inserted
            // without it.
            String sql="CREATE TABLE tb_userlog (id  INTEGER PRIMARY KEY AUTOINCREMENT, user_code  TEXT NOT NULL, user_name  TEXT , login_time  INTEGER NOT NULL, exit_time  INTEGER, money  TEXT, rest_money real, is_upload  integer DEFAULT 0);";

            db.execSQL(sql);

        }catch (Exception e){
        }
    }

    /**
     * 创建会员表
     *
     * @param db
     */
    public void createMembership(SQLiteDatabase db) {

        try {

            // memo is NOT NULL with no default, so every insert has to supply it.
            // password_for_trading falls back to an empty string when omitted.
            String sql = " CREATE TABLE membership " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " server_id  INTEGER, " +
                    " mem_code  TEXT ," +
                    " mem_name  TEXT ," +
                    " sex  TEXT ," +
                    " birthday  TEXT ," +
                    " phone  TEXT," +
                    " email  TEXT," +
                    " credentials_type  INTEGER," +
                    " credentials_code  TEXT," +
                    " mem_grade_id  TEXT ," +
                    " effective_date  INTEGER ," +
                    " expired_date  INTEGER ," +
                    " reg_date  INTEGER ," +
                    " buy_times  INTEGER ," +
                    " buy_amount  REAL ," +
                    " total_points  REAL ," +
                    " remaining_points  REAL ," +
                    " recharge_amount  REAL ," +
                    " wallet_balance  REAL ," +
                    " password_for_query  TEXT," +
                    " password_for_trading  TEXT DEFAULT ''," +
                    " originalId  TEXT," +
                    " mem_status  INTEGER ," +
                    " memo  TEXT NOT NULL," +
                    " create_by  TEXT ," +
                    " create_at  INTEGER ," +
                    " last_update_by  TEXT ," +
                    " last_update_at  INTEGER ," +
                    " is_deleted  INTEGER " +
                    "     );";

            db.execSQL(sql);


        } catch (Exception e) {

        }
    }

    /**
     * 创建会员等级表
     *
     * @param db
     */
    public void createMemGrade(SQLiteDatabase db) {
        try {


            // PRIMARY KEY (id) on an INTEGER column means a second insert with an id already
            // present fails with a constraint error.
            String sql = "   CREATE TABLE mem_grade " +
                    "(id  INTEGER NOT NULL, " +
                    " mem_grade_code  TEXT ," +
                    " mem_grade_name  TEXT ," +
                    " preferential_policy  INTEGER," +
                    " points_factor  REAL," +
                    " mem_price_used  INTEGER," +
                    " discount_rate  REAL ," +
                    "  to_save_points  INTEGER ," +
                    " is_package_disc  INTEGER," +
                    " is_promotion_disc  INTEGER," +
                    " create_by  TEXT ," +
                    " create_at  INTEGER," +
                    " last_update_by  TEXT ," +
                    " last_update_at  INTEGER ," +
                    " is_deleted  INTEGER , " +
                    " PRIMARY KEY (id)" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 创建会员消费表
     *
     * @param db
     */
    public void createMemLog(SQLiteDatabase db) {

        try {

            // All four amount and points columns are NOT NULL, so a log row needs every one of
            // them. event_time is TEXT, unlike the INTEGER recharge_time in mem_recharge.
            String sql = " CREATE TABLE mem_log (" +
                    "            id  INTEGER NOT NULL, " +
                    "            mem_id  TEXT NOT NULL, " +
                    "            amount_payed  REAL NOT NULL, " +
                    "            wallet_used  REAL NOT NULL, " +
                    "            points_used  REAL NOT NULL, " +
                    "            points_bonus  REAL NOT NULL, " +
                    "            cashier_user_id  TEXT, " +
                    "            pos_id  TEXT, " +
                    "            event_time  TEXT, " +
                    "            PRIMARY KEY (id)" +
                    "    );";
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 会员充值记录表
     *
     * @param db
     */
    public void createMemRecharge(SQLiteDatabase db) {

        try {

            // The required columns are mem_id, mem_name, op_id, amount_received, amount_give,
            // recharge_time and recharge_type. initial_balance, points_bonus, time_format and
            // paymentId may be left out. recharge_time is INTEGER and time_format is a separate
            // TEXT column, so writing one does not fill the other.
            String sql = "  CREATE TABLE mem_recharge (" +
                    "            id  INTEGER NOT NULL, " +
                    "            mem_id  TEXT NOT NULL, " +
                    "            mem_name  TEXT NOT NULL, " +
                    "            op_id  TEXT NOT NULL, " +

                    "            amount_received  REAL NOT NULL, " +
                    "            amount_give  REAL NOT NULL, " +
                    "            initial_balance  REAL, " +

                    "            points_bonus  REAL, " +
                    "            recharge_time  INTEGER NOT NULL, " +
                    "            recharge_type  INTEGER NOT NULL, " +
                    "            cashier_user_id  TEXT, " +
                    "            time_format  TEXT, " +
                    "            paymentId  INTEGER, " +

                    "            PRIMARY KEY (id)" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 订单表
     *
     * @param db
     */
    public void createOrderInfo(SQLiteDatabase db) {
        try {

            // id has neither PRIMARY KEY nor NOT NULL, so rows with equal or null ids are both
            // accepted. amount is INTEGER while total_amount and received_amount are REAL.
            String sql = "CREATE TABLE diet_order_info " +
                    "(" +
                    "            id  INTEGER , " +
                    "            tenant_id  INTEGER," +
                    "            branch_id  INTEGER," +
                    "            order_mode  INTEGER," +
                    "            order_code  TEXT," +
                    "            member_info_id  TEXT," +
                    "            order_status  INTEGER," +
                    "            eat_status  INTEGER," +
                    "            pay_status  INTEGER," +
                    "            total_amount  REAL," +
                    "            received_amount  REAL," +
                    "            use_score  INTEGER," +
                    "            amount  INTEGER," +
                    "            is_use_privilege  INTEGER," +
                    "            pay_at  INTEGER," +
                    "            create_score  INTEGER," +
                    "            eat_people  INTEGER," +
                    "            appointment_date  TEXT," +
                    "            allocation_date  TEXT," +
                    "            remark  TEXT," +
                    "            is_free_of_charge  TEXT," +
                    "            pos_code  TEXT," +
                    "            cashier  TEXT," +
                    "            table_open_at  TEXT," +
                    "            is_refund  TEXT," +
                    "            consignee  TEXT," +
                    "            mobile_phone  TEXT," +
                    "            address  TEXT," +
                    "            dispatch_type  TEXT," +
                    "            create_at  TEXT," +
                    "            create_by  TEXT," +
                    "            last_update_at  TEXT," +
                    "            last_update_by  TEXT," +
                    "            is_deleted  INTEGER" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /**
     * 订单详情表
     *
     * @param db
     */
    public void createOrderDetail(SQLiteDatabase db) {
        try {

            // Columns here are camelCase except is_upload, so queries must use each name exactly
            // as declared.
            String sql = "CREATE TABLE diet_order_detail " +
                    "(" +
                    "            id  INTEGER PRIMARY KEY NOT NULL," +
                    "            isPackage  INTEGER," +
                    "            orderInfoId  INTEGER," +
                    "            goodsId  INTEGER," +
                    "            goodsName  TEXT," +
                    "            packageId  INTEGER," +
                    "            packageName  TEXT," +
                    "            salePrice  REAL," +
                    "            salePriceActual  REAL," +
                    "            quantity  REAL," +
                    "            totalAmount  REAL," +
                    "            receivedAmount  REAL," +
                    "            isFreeOfCharge  INTEGER," +
                    "            isRefund  INTEGER," +
                    "            taste  INTEGER," +
                    "            size  INTEGER," +
                    "            tasteName  TEXT," +
                    "            sizeName  TEXT," +
                    "            createAt  TEXT," +
                    "            createBy  TEXT," +
                    "            lastUpdateAt  TEXT," +
                    "            lastUpdateBy  TEXT," +
                    "is_upload  INTEGER," +
                    "            isDeleted  INTEGER" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }

    }

    /**
     * 创建代金券表
     *
     * @param db
     */
    public void createVoucher(SQLiteDatabase db) {
        try {

            // is_deleted is TEXT in this table, unlike the INTEGER flag used by the other tables.
            String sql = "   CREATE TABLE voucher " +
                    "(" +
                    "            id  INTEGER NOT NULL, " +
                    "            voucher_name  TEXT," +
                    "            face_value  REAL," +
                    "            start_datetime  TEXT," +
                    "            end_datetime  TEXT," +
                    "            create_by  TEXT," +
                    "            create_at  TEXT," +
                    "            last_update_by  TEXT," +
                    "            last_update_at  TEXT," +
                    "            is_deleted  TEXT," +
                    "            PRIMARY KEY (id)" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 商品单位表 ，该表是单位，比如瓶，只，箱等等
     *
     * @param db
     */
    public void createGoodsUnit(SQLiteDatabase db) {
        try {

            String sql = "CREATE TABLE goods_unit " +
                    "( id  INTEGER NOT NULL, " +
                    " goods_unit_code  TEXT ," +
                    " goods_unit_name  TEXT ," +
                    " memo  TEXT, " +

                    "create_by  TEXT , " +
                    "create_at  TEXT , " +
                    "last_update_by  TEXT , " +
                    "  last_update_at  TEXT , " +
                    " is_deleted  INTEGER , " +
                    "  PRIMARY KEY (id)" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {

        }
    }

    /**
     * 创建估清表
     *
     * @param db
     */
    public void createGuqing(SQLiteDatabase db) {
        try {
            // All four columns are NOT NULL, including is_deleted, so inserts must set it
            // explicitly.
            String sql = "CREATE TABLE guqing (" +
                    "            id  INTEGER NOT NULL, " +
                    "            goods_id  INTEGER NOT NULL, " +
                    "            amount  REAL NOT NULL, " +
                    "            is_deleted  INTEGER NOT NULL, " +
                    "            PRIMARY KEY (id)" +
                    "    );";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 员工权限表
     *
     * @param db
     */
    public void createAuthUser_r(SQLiteDatabase db) {

        try {

            // employeeId and posAuthorityKey must be present, while posAuthorityValue may be null.
            String sql = "CREATE TABLE employee_pos_r (id  INTEGER NOT NULL ," +
                    "employeeId  INTEGER NOT NULL, " +
                    "posAuthorityValue  TEXT, " +
                    "posAuthorityKey  TEXT NOT NULL, " +
                    "PRIMARY KEY (id));";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 本地权限表
     *
     * @param db
     */
    public void createPosAuth(SQLiteDatabase db) {
        try {

            // Every column is NOT NULL with no default, so an insert missing any field, memo
            // included, fails.
            String sql = "  CREATE TABLE PosAuthority (" +
                    "            id  INTEGER NOT NULL, " +
                    "            tenantId  INTEGER NOT NULL, " +
                    "            branchId  INTEGER NOT NULL, " +
                    "            createBy  TEXT NOT NULL, " +
                    "            createAt  TEXT NOT NULL, " +
                    "            lastUpdateBy  TEXT NOT NULL, " +
                    "            lastUpdateAt  TEXT NOT NULL, " +
                    "            isDeleted  INTEGER NOT NULL, " +
                    "            code  TEXT NOT NULL, " +
                    "            parentcode  TEXT NOT NULL, " +
                    "            name  TEXT NOT NULL, " +
                    "            memo  TEXT NOT NULL, " +
                    "            PRIMARY KEY (id)" +
                    "        );";

            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /**
     * 创建退菜原因表
     *
     * @param db
     */
    public void createRetreatReason(SQLiteDatabase db) {
        try {

            // Queries must use the table name exactly as spelled here. There is no key, so
            // identical rows can be stored more than once.
            String sql = "CREATE TABLE retreat_resaon (" +
                    "sale_code  TEXT NOT NULL, " +
                    "goods_name  TEXT NOT NULL, " +
                    "category_name  TEXT NOT NULL, " +
                    "time  INTEGER NOT NULL, " +
                    "time_format  TEXT, " +
                    "operator  TEXT NOT NULL, " +
                    "quantity  REAL, " +
                    "retreat_reason  TEXT NOT NULL" +
                    ");";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    public void createRetreatReasonTemp(SQLiteDatabase db) {
        try {

            // Same columns as retreat_resaon without quantity, so copying rows between the two
            // tables has to name the columns rather than use SELECT *.
            String sql = "CREATE TABLE retreat_resaon_temp (" +
                    "sale_code  TEXT NOT NULL, " +
                    "goods_name  TEXT NOT NULL, " +
                    "category_name  TEXT NOT NULL, " +
                    "time  INTEGER NOT NULL, " +
                    "time_format  TEXT, " +
                    "operator  TEXT NOT NULL, " +
                    "retreat_reason  TEXT NOT NULL" +
                    ");";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 创建赠菜表
     *
     * @param db
     */
    public void createGiveReason(SQLiteDatabase db) {
        try {

            String sql = " CREATE TABLE give_reason " +
                    "(" +
                    "            sale_detail_id  INTEGER NOT NULL, " +
                    "            give_reason  TEXT," +
                    "            goods_name  TEXT," +
                    "            category_name  TEXT," +
                    "            time  INTEGER," +
                    "            operator  TEXT" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    public void createGiveReasonTemp(SQLiteDatabase db) {
        try {

            // The column list matches give_reason in name and order, so rows can move between the
            // two tables with INSERT ... SELECT *. Neither table has a key, so repeated copies
            // duplicate rows.
            String sql = " CREATE TABLE give_reason_temp " +
                    "(" +
                    "            sale_detail_id  INTEGER NOT NULL, " +
                    "            give_reason  TEXT," +
                    "            goods_name  TEXT," +
                    "            category_name  TEXT," +
                    "            time  INTEGER," +
                    "            operator  TEXT" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    public void createLocalBillcode(SQLiteDatabase db) {
        try {

                // SQLite ignores the (100) length, so last_update_time is not capped at 100
                // characters. All three columns are NOT NULL.
                String sql = " CREATE TABLE local_billcode " +
                        "(" +
                        "local_code  TEXT NOT NULL, " +
                        "platform  TEXT NOT NULL, " +
                        "last_update_time  TEXT(100) NOT NULL" +
                        ");";

                db.execSQL(sql);

        } catch (Exception e) {
            // Unlike most create methods here, a failure is logged, including the one raised when
            // the table already exists.
            LogUtil.w("",e);
        }
    }

    /*
    创建本地通知表
*/
    public void createLocalNotify(SQLiteDatabase db) {
        try {

            // id is AUTOINCREMENT, so message_id is the only column that can tie a row back to a
            // source message.
            String sql = "CREATE TABLE local_notify " +
                    "(" +
                    "            id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "            cat_code  TEXT," +
                    "            content  TEXT," +
                    "            time  TEXT," +
                    "            title  TEXT," +
                    "            is_read  INTEGER," +
                    "            is_deleted  INTEGER," +
                    "message_id  INTEGER" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
            LogUtil.w("",e);
        }

    }

    /**
     * 实付，赠送原因，退菜原因
     *
     * @param db
     */
    public void createGiveBackReason(SQLiteDatabase db) {
        try {

            String sql = "CREATE TABLE give_back_reason " +
                    "(" +
                    "id  INTEGER PRIMARY KEY NOT NULL, " +
                    " memo  TEXT, " +
                    " type  INTEGER, " +
                    " reason  INTEGER, " +
                    " create_by  TEXT , " +
                    " create_at  TEXT , " +
                    " last_update_by  TEXT , " +
                    " last_update_at  TEXT, " +

                    " is_deleted  INTEGER " +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 创建本地菜单表
     *
     * @param db
     */
    public void createMenu(SQLiteDatabase db) {
        try {
            // AUTOINCREMENT stops SQLite from reusing an id that was handed out before, even after
            // that row is deleted.
            String sql = " CREATE TABLE menu " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " menuCode  TEXT," +
                    " menuName  TEXT," +
                    " menuType  INTEGER," +
                    " memo  TEXT," +
                    " isActive  INTEGER," +
                    " status  INTEGER," +
                    "createAt  TEXT," +

                    " cronStartAt  TEXT," +

                    " cronEndAt  TEXT," +
                    " is_deleted  INTEGER," +
                    "is_custom_price INTEGER," +
                    "day_type INTEGER," +
                    "day_setting TEXT," +
                    "is_day_set INTEGER," +
                    "long_term_time INTEGER," +
                    "startTime TEXT," +
                    "endTime TEXT" +
                    "    );";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 商品方案关联表
     *
     * @param db
     */
    public void createMenuGoods(SQLiteDatabase db) {
        try {
            // id is a plain column with no key, so duplicate or null ids are accepted. vip3 is
            // TEXT while the other price columns are REAL. is_shop_show is 0 when an insert omits
            // it.
            String sql = "CREATE TABLE menu_goods ("

                    + "id  INTEGER,"

                    + "goodsCode  TEXT,"

                    + "goodsId  INTEGER,"

                    + "goodsName  TEXT,"

                    + "menuId  INTEGER,"

                    + "salePrice  REAL,"

                    + "vipPrice  REAL,"

                    + "vipPrice2  REAL,"

                    + "vip3  TEXT,"

                    + "is_deleted  INTEGER,"
                    + "vip4 REAL,"
                    + "vip5 REAL ,"
                    + "is_shop_show INTEGER DEFAULT 0"

                    + ");";

            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 创建本地迎宾图表
     *
     * @param db
     */
    public void createGuideMap(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE guide_map (" +
                    "            id  INTEGER NOT NULL, " +
                    "            code  TEXT," +
                    "            status  INTEGER," +
                    "            version  INTEGER" +
                    ");";
            db.execSQL(sql);
            // Seeds 47 rows, with id and code both running 1 through 47, status 0 and version 10.
            // The loop sits after the CREATE in the same try, so when the table already exists the
            // CREATE throws first and no rows are added twice. guide_map has no key that would
            // reject duplicates otherwise.
            for (int i = 1; i < 48; i++) {
                // Each row is its own statement. If one fails, the rows already inserted stay
                // unless the caller wraps this in a transaction.
                String sqlTemp = " INSERT INTO main.guide_map VALUES (" + i + ", " + i + ", 0, 10);";
                db.execSQL(sqlTemp);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 创建出品方案表
     *
     * @param db
     */
    public void createPrinterScheme(SQLiteDatabase db) {
        try {

            // new_add_to_produce and no_code_goods_add_to_produce default to 1 when an insert
            // omits them. The is_active_* columns have no default and stay null unless set.
            String sql = "CREATE TABLE printer_scheme (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "scheme_name  TEXT," +
                    "scheme_type  TEXT," +
                    "print_code  TEXT," +
                    "print_type  INTEGER," +
                    "create_date  TEXT," +
                    "can_modify_kit  INTEGER," +
                    "is_active  INTEGER, " +
                    "is_deleted  INTEGER , " +
                    "new_add_to_produce INTEGER DEFAULT 1, " +
                    "no_code_goods_add_to_produce INTEGER DEFAULT 1, " +
                    "is_active_take_out INTEGER, " +
                    "is_active_bill INTEGER, " +
                    "is_active_delivery INTEGER, " +
                    "is_active_stored_value INTEGER" +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /**
     * 创建出品方案表 和品类   商品表  一对多
     *
     * @param db
     */
    public void createPrinterSchemeAndCategoryAndGoods(SQLiteDatabase db) {
        try {

            // scheme_type is 0 for rows inserted without it.
            String sql = "CREATE TABLE printer_scheme_category_goods (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "scheme_id  INTEGER," +
                    "for_type  INTEGER," +
                    "code  TEXT," +
                    "is_active  INTEGER ," +
                    "scheme_type INTEGER DEFAULT 0 " +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /*
        创建区域表
    */
    public void createBranchArea(SQLiteDatabase db) {
        try {
            // id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert that repeats an
            // existing id fails.
            String sql = "CREATE TABLE branch_area (" +
                    "id  INTEGER PRIMARY KEY NOT NULL," +
                    "tenant_id  INTEGER," +
                    "branch_id  INTEGER," +
                    "code  TEXT," +
                    "name  TEXT, " +
                    "memo  TEXT, " +
                    "create_by  TEXT, " +
                    "create_at  TEXT, " +
                    "last_update_by  TEXT, " +
                    "last_update_at  TEXT, " +
                    "is_deleted  INTEGER " +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /*
        创建台位表
    */
    public void createBranchTable(SQLiteDatabase db) {
        try {
            // Same keying as branch_area, so an insert that repeats an existing id fails.
            String sql = "CREATE TABLE branch_table (" +
                    "id  INTEGER PRIMARY KEY NOT NULL," +
                    "tenant_id  INTEGER," +
                    "branch_id  INTEGER," +
                    "branch_area_id  INTEGER," +
                    "code  TEXT," +
                    "name  TEXT, " +
                    "num  INTEGER, " +
                    "type  INTEGER, " +
                    "status  INTEGER, " +
                    "table_status  INTEGER, " +
                    "memo  TEXT, " +
                    "create_by  TEXT, " +
                    "create_at  TEXT, " +
                    "last_update_by  TEXT, " +
                    "last_update_at  TEXT, " +
                    "joinCode TEXT, " +
                    "is_deleted  INTEGER " +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /*
        创建台位展示表
    */
    public void createBranchTableShowData(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE branch_table_show (" +
                    "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "code  TEXT," +
                    "num  INTEGER," +
                    "time  TEXT," +
                    "money  REAL," +
                    "is_deleted  INTEGER," +
                    "sale_code  TEXT" +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

    /*
    创建暂存本地暂时销售表
         */
    public void createTemporarySalesTable(SQLiteDatabase db) {
        try {

            // sale_code is the only NOT NULL column apart from id. status and is_virtual default
            // to 0.
            String sql = "CREATE TABLE pos_temporary_sale " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_code  TEXT NOT NULL, " +
                    "sale_mode  TEXT, " +
                    "table_id  INTEGER, " +
                    "pos_code  TEXT, " +
                    "total_amount  REAL, " +
                    "discount_amount  REAL, " +
                    "give_amount  REAL, " +
                    "trunc_amount  REAL, " +
                    "is_free_of_charge  INTEGER, " +
                    "dsc_prom  INTEGER, " +
                    "change_amount  REAL, " +
                    "service_fee REAL, " +
                    "value_discount_prom REAL, " +
                    "received_amount  REAL, " +
                    "jhtgDiscountAmount  REAL, " +
                    "service_attendant  TEXT, " +
                    "order_attendant  REAL, " +
                    "table_open_at  TEXT, " +
                    "open_attendant  INTEGER, " +
                    "cashier  TEXT, " +
                    "pay_at  TEXT, " +
                    "promotion_id  INTEGER, " +
                    "is_refund  INTEGER, " +
                    "last_sync_at  INTEGER, " +
                    "pos_salecol  TEXT, " +
                    "order_status  INTEGER, " +
                    "pay_status  INTEGER, " +
                    "delivery_status  INTEGER, " +
                    "sale_order_code  INTEGER, " +
                    "last_update_at TEXT," +
                    "mark TEXT," +
                    "phone TEXT," +
                    "guider_name TEXT," +
                    "payed_amt REAL," +
                    "prom_amt REAL," +
                    "vip_id INTEGER," +
                    "guider_id INTEGER," +
                    "table_code TEXT," +
                    "table_name TEXT," +
                    "join_code TEXT," +
                    "pay_vipid INTEGER," +
                    "status INTEGER DEFAULT 0," +
                    "is_virtual INTEGER DEFAULT 0," +
                    "people INTEGER," +
                    "orderSource TEXT," +
                    "transterminal TEXT" +

                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /*
    创建暂存产品明细表
         */
    public void createTemporarySalesDetailTable(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE pos_temporary_sale_detail " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sale_id  TEXT, " +
                    "saleTable_id  INTEGER, " +
                    "package_id  TEXT, " +
                    "goods_id  INTEGER, " +
                    "is_package  INTEGER, " +
                    "promotion_id  INTEGER, " +
                    "quantity  INTEGER, " +
                    "sale_price  REAL, " +
                    "sale_price_actual  REAL, " +
                    "amount  REAL, " +
                    "total_amount  REAL, " +
                    "is_free_of_charge  INTEGER, " +
                    "received_amount  REAL, " +
                    "is_refund  INTEGER, " +
                    "is_printed  INTEGER, " +
                    "is_produced  INTEGER, " +
                    "is_served  INTEGER, " +
                    "last_sync_at  INTEGER, " +
                    "last_update_at TEXT, " +
                    "parent_packag_id  INTEGER, " +
                    "cashier_discount  REAL, " +
                    "changed_price  REAL, " +
                    "pay_at  TEXT, " +
                    "goods_status  INTEGER, " +
                    "remark  REAL" +
                    ");";
            db.execSQL(sql);
            // This index is defined on pos_sale_detail, not on the table created just above. It
            // runs after that CREATE, so if it throws, the temporary detail table already exists
            // and the error is dropped by the catch below. Without IF NOT EXISTS, a second run
            // also throws here once the index exists.
            String sqlTemp = "create index idxT1 on pos_sale_detail(received_amount,goods_id,pay_at,amount)";
            db.execSQL(sqlTemp);
        } catch (Exception e) {
        }
    }

    /*
    创建点餐已选择的购物车的结算信息记录表
         */
    public void createHaveChooseCashingMessageTable(SQLiteDatabase db) {
        try {
            // When omitted, main_discount defaults to 100, while add_goods_to_top and retreatMode
            // default to 0.
            String sql = "CREATE TABLE pos_have_choose_message " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "bill_code  TEXT, " +
                    "table_id  INTEGER, " +
                    "total_price  REAL, " +
                    "real_price  REAL, " +
                    "free_price  REAL, " +
                    "discount_price  REAL, " +
                    "change_price  REAL, " +
                    "main_discount  INTEGER DEFAULT 100, " +
                    "mainYouhui  REAL, " +
                    "trunc  REAL, " +
                    "member_code  TEXT, " +
                    "vip_id  TEXT, " +
                    "member_grade_code  TEXT, " +
                    "haveBuyAndGive_id  INTEGER, " +
                    "freeFlag  INTEGER, " +
                    "retreatReason  TEXT, " +
                    "openTime  TEXT, " +
                    "haveReceiveAmount  REAL ," +
                    "putNumber TEXT," +
                    "mainMark TEXT," +
                    "main_spec_write TEXT," +
                    "main_goods_specs TEXT," +
                    "guigerInfo TEXT," +
                    "add_goods_to_top INTEGER DEFAULT 0," +
                    "retreatMode INTEGER DEFAULT 0," +
                    "sap_list_json_str TEXT " +
                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 创建已经选择条目表
     */
    public void createHaveChooseItemTable(SQLiteDatabase db) {
        // Most columns carry defaults, so a minimal insert still gets numbers: refund_parent_id,
        // muchBuyPosition and maked_total_amt fall back to -1, dicount to 100, and the amount and
        // flag columns to 0 or 1 as declared. vip1 to vip5 are REAL here, while menu_goods
        // declares vip3 as TEXT.
        try {
            // row_id is UNIQUE, so a second row with the same non-null row_id fails to insert,
            // while SQLite still lets several rows hold NULL there.
            String sql = "CREATE TABLE pos_have_choose_item " +
                    "(id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "bill_code  TEXT, " +
                    "puzzles_code  TEXT, " +
                    "table_id  INTEGER, " +
                    "row_id  INTEGER UNIQUE," +
                    "good_id  INTEGER, " +
                    "dicount  REAL DEFAULT 100, " +
                    "changedPrice  REAL DEFAULT 0, " +
                    "realPrice  REAL DEFAULT 0, " +
                    "remarksStr  TEXT, " +
                    "goods_pec  TEXT, " +
                    "isPackage  INTEGER, " +
                    "packageCode  TEXT, " +
                    "packageId  INTEGER, " +
                    "packageName  TEXT, " +
                    "amount  REAL, " +
                    "give_amount  REAL DEFAULT 0, " +
                    "editabele  INTEGER DEFAULT 1, " +
                    "refund_parent_id INTEGER DEFAULT -1, " +
                    "editableWODelete  INTEGER DEFAULT 1, " +
                    "giveReason  TEXT, " +
                    "detailLocalCode  TEXT, " +
                    "packageDetailAddPrice  REAL DEFAULT 0, " +
                    "fullAndGivePrice  REAL DEFAULT 0, " +
                    "muchBuyPosition INTEGER DEFAULT -1, " +
                    "goodsStatus  INTEGER DEFAULT 0," +
                    "isBuyGiveGoods INTEGER DEFAULT 0," +
                    "goodsSpecList TEXT," +
                    "specPrice INTEGER," +
                    "org_amt REAL DEFAULT 0," +
                    "org_total_amt REAL DEFAULT 0," +
                    "favor_amt REAL DEFAULT 0," +
                    "oddeven_amt REAL DEFAULT 0," +
                    "refund_num REAL DEFAULT 0," +
                    "goodsPrice REAL," +
                    "saleModel TEXT," +
                    "goodName TEXT," +
                    "cat_id TEXT," +
                    "supplierId TEXT," +
                    "brandID TEXT," +
                    "standardName TEXT," +
                    "isMoneyCode INTEGER," +
                    "isWeightCode INTEGER," +
                    "vip1 REAL DEFAULT 0," +
                    "vip2 REAL DEFAULT 0," +
                    "vip3 REAL DEFAULT 0," +
                    "vip4 REAL DEFAULT 0," +
                    "vip5 REAL DEFAULT 0," +
                    "isPluGoods TEXT," +
                    "weightPrice REAL," +
                    "dscType TEXT," +
                    "standard_price REAL," +
                    "bar_code TEXT," +
                    "sale_model TEXT," +
                    "weightTotal REAL," +
                    "dscPrice REAL," +
                    "dpSalePrice REAL," +
                    "pluCode TEXT," +
                    "isMoney INTEGER," +
                    "id_dpatch_join INTEGER DEFAULT 0," +
                    "makeTime TEXT," +
                    "jhtgAmount REAL DEFAULT 0," +
                    "isTG INTEGER DEFAULT 0," +
                    "isPreTG INTEGER DEFAULT 0," +
                    "voucherItemData TEXT," +
                    "useHsjZkm INTEGER DEFAULT 0," +
                    "zkmDscType TEXT," +
                    "zkmDscTotal TEXT," +
                    "zkmDscCode TEXT," +
                    "maked_total_amt  REAL DEFAULT -1," +
                    "favorDetailJson TEXT," +
                    "row_ml_favor REAL," +
                    "is_urged INTEGER DEFAULT 0" +//催菜标记

                    ");";
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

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
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never fails at runtime. At a call site T is
        // inferred as RuntimeException, which lets checked exceptions pass without a throws
        // clause. The method never returns, and its return type lets a caller write throw
        // rethrow(e) so the path visibly ends.
        throw (T) thrown;
    }
}
