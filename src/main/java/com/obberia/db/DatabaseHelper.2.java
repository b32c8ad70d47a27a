package com.obberia.db;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obberia.library.helper.LogUtil;

/*
 * Holds the SQL constants for schema upgrades, the JSON key-map constants, the constructor,
 * and onCreate, which builds the database by calling the table-creation methods.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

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
        super(context, "database", null, 165);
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

}
