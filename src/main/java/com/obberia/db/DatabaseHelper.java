package com.obberia.db;
import android.database.sqlite.SQLiteOpenHelper;

// SQL statements that add columns to existing tables.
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
}
