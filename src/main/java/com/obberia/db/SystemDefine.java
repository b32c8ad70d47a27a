/*
 * Defines SQLite table and column names as public string constants, with no methods or state.
 * Apart from a block of mostly camelCase names near the top that carries no table prefix,
 * constants come in groups: a constant holding a table name, followed by
 * DATABASE_TABLE_<Table>_<Column> constants for that table's columns. Many groups repeat the same
 * strings, such as is_deleted, create_at, last_update_at or sale_price, so a value alone does not
 * say which table it belongs to; the statement that uses it fixes that. The codes noted beside
 * columns of the same name differ between tables.
 */
package com.obberia.db;

/**
 * Holds only static final String fields set from literals, so Java inlines each value at compile
 * time into any class that reads it. A changed value reaches those classes only when they are
 * rebuilt.
 */
public class SystemDefine {
    //goods_goods_spec_r
    public static final String DATABASE_TABLE_GoodsAndSpec = "goods_goods_spec_r";
    /**
     * Column of goods_goods_spec_r. The same is_deleted string is defined again in eight later
     * groups, but the codes their comments give are not all alike.
     */
    public static final String DATABASE_TABLE_GoodsAndSpec_IsDeleted = "is_deleted";//是否刪除 0为正常
    public static final String DATABASE_TABLE_GoodsAndSpec_GoodsId = "goods_id";//商品主键id
    public static final String DATABASE_TABLE_GoodsAndSpec_GoodsSpecId = "goods_spec_id";//商品相关的口味id

    /**
     * Starts a block of mostly camelCase names with no table prefix, so only the SQL or
     * ContentValues that use them tie each to a table. SQLite matches identifiers
     * case-insensitively, so marketId and marketid would name the same column.
     */
    public static final String DATABASE_TABLE_MARKETID="marketId";
    public static final String DATABASE_TABLE_STALLID="stallId";
    public static final String DATABASE_TABLE_TENANTID="tenantId";
    public static final String DATABASE_TABLE_BRANCHID = "branchId";
    public static final String DATABASE_TABLE_INDATE = "inDate";
    public static final String DATABASE_TABLE_INTOTALAMOUNT = "inTotalAmount";
    /**
     * s_pos, s_transfer_info, goods_barcode_table and the three trace_ values are snake_case among
     * camelCase neighbours. In this block the constant names do not separate table names from
     * column names.
     */
    public static final String DATABASE_TABLE_SPOS = "s_pos";
    public static final String DATABASE_TABLE_STransferInfo = "s_transfer_info";
    public static final String DATABASE_TABLE_TRACECODE = "traceCode";
    public static final String DATABASE_TABLE_SALERCODE = "salerCode";
    public static final String DATABASE_TABLE_SALERNAME = "salerName";
    public static final String DATABASE_TABLE_QUANTITY = "quantity";
    public static final String DATABASE_TABLE_ORIGIN = "origin";//商品类别
    public static final String DATABASE_TABLE_BARCODE = "barCode";//商品条形码
    public static final String DATABASE_TABLE_QRCODE = "qrCode";
    public static final String DATABASE_TABLE_BATCHCODE = "batchCode";//送货批次
    public static final String DATABASE_TABLE_PLATCODE = "platCode";//车牌号
    public static final String DATABASE_TABLE_PLATNAME = "platName";
    public static final String DATABASE_TABLE_GOODSID = "goodsId";//商品id
    public static final String DATABASE_TABLE_GOODSTYPE = "goodsType";
    public static final String DATABASE_TABLE_GOODSBARCODE = "goods_barcode_table";
    public static final String DATABASE_TABLE_SUPPLIERID = "supplierId";//供应商id
    public static final String DATABASE_TABLE_NAME = "name";//商品名称
    public static final String DATABASE_TABLE_CODE = "code";
    public static final String DATABASE_TABLE_CREATEAT = "createAt";
    public static final String DATABASE_TABLE_CREATEBY = "createBy";
    /**
     * createdAt/createdBy and updatedAt/updatedBy sit beside createAt/createBy and
     * lastUpdateAt/lastUpdateBy. These spellings differ by letters, not just case, so SQLite
     * treats them as distinct columns and a statement must use the pair its table declares.
     */
    public static final String DATABASE_TABLE_CREATEDAT="createdAt";
    public static final String DATABASE_TABLE_CREATEDBY = "createdBy";
    public static final String DATABASE_TABLE_LASTUPDATEAT = "lastUpdateAt";
    public static final String DATABASE_TABLE_LASTUPDATEBY = "lastUpdateBy";
    public static final String DATABASE_TABLE_UPDATEDAT="updatedAt";
    public static final String DATABASE_TABLE_UPDATEDBY = "updatedBy";
    /**
     * camelCase isDeleted differs from the is_deleted string used by the grouped constants further
     * down, and the two never match each other as column names.
     */
    public static final String DATABASE_TABLE_IS_DELETED = "isDeleted";
    public static final String DATABASE_TABLE_ISPRINTTRANSCODE="isPrintTransCode";
    public static final String DATABASE_TABLE_TraceStallInfo = "trace_stallInfo";
    public static final String DATABASE_TABLE_TraceGoodsInDetail = "trace_goods_in_detail";
    public static final String DATABASE_TABLE_TraceOutGoodsInDetail = "trace_out_goods_in_detail";
    public static final String DATABASE_TABLE_PRICE = "price";//商品价格
    public static final String DATABASE_TABLE_WEIGHT = "weight";//商品重量
    public static final String DATABASE_TABLE_UNIT = "unit";//商品单位
    public static final String DATABASE_TABLE_Membership = "membership";
    /**
     * Same string as DATABASE_TABLE_CATEGORY on the next line, used here as the table name and
     * there as a column name. Changing either value leaves the other as it was, so the two would
     * stop matching.
     */
    public static final String DATABASE_TABLE_GoodsCategory = "category";//商品类别表
    public static final String DATABASE_TABLE_CATEGORY = "category";//商品类别
    public static final String DATABASE_TABLE_ORDERID = "orderId";
    public static final String DATABASE_TABLE_SALERSTALLCODE = "salerStallCode";
    public static final String DATABASE_TABLE_SALERSTALLNAME = "salerStallName";
    public static final String DATABASE_TABLE_INPRICE = "inPrice";
    /**
     * Category columns from here on use snake_case, unlike the camelCase block above. parent_id is
     * spelled the same as DATABASE_TABLE_Goods_ParentId.
     */
    public static final String DATABASE_TABLE_GoodsCategory_CatCode = "cat_code";//商品类别code
    public static final String DATABASE_TABLE_PRODUCTID = "productId";//商品ID
    public static final String DATABASE_TABLE_GoodsCategory_ParentId = "parent_id";//商品类别父分类id
    public static final String DATABASE_TABLE_GoodsCategory_CatName = "cat_name";//商品类别名称
    public static final String DATABASE_TABLE_GoodsCategory_CreateAt = "create_at";//商品类别创建时间
    public static final String DATABASE_TABLE_GoodsCategory_CreateBy = "create_by";//商品类别创建人
    public static final String DATABASE_TABLE_GoodsCategory_LastUpdateAt = "last_update_at";//商品类别上次更新时间
    public static final String DATABASE_TABLE_GoodsCategory_LastUpdateBy = "last_update_by";//商品类别上次更新人
    /**
     * Soft delete: with 0 for normal and -1 for deleted, live categories are found with is_deleted
     * = 0 rather than a test for a positive value.
     */
    public static final String DATABASE_TABLE_GoodsCategory_IsDeleted = "is_deleted";//商品类别是否删除（0为正常，-1为已经删除）
    public static final String DATABASE_TABLE_GoodsCategory_Mnemonics = "mnemonics";//商品类别助记符
    /**
     * Belongs with the category columns above although its constant name is written in upper case.
     * Its value is order_id, not the camelCase orderId held by DATABASE_TABLE_ORDERID.
     */
    public static final String DATABASE_TABLE_GOODSCATEGORY_ORDER_ID = "order_id";//商品类别顺序值
    public static final String DATABASE_TABLE_STATE = "state";
    public static final String DATABASE_TABLE_Goods = "goods";//商品表
    public static final String DATABASE_TABLE_GoodsSpec = "goods_spec";//商品口味表
    /**
     * goods_spec_type and goods_spec_description are spelled the same as the SalesAndGoodsSpec
     * columns and carry the same 0 to 2 type codes in their comments, so both tables describe a
     * spec with matching column names.
     */
    public static final String DATABASE_TABLE_GoodsSpec_GoodsSpecType = "goods_spec_type";//口味类型：（0：菜品，1：制作方法，2：口味）
    public static final String DATABASE_TABLE_GoodsSpec_GoodsSpecDescription = "goods_spec_description";//口味描述
    public static final String DATABASE_TABLE_GoodsSpec_OrderKey = "order_key";

    /**
     * Four price columns per goods row. sale_price and takeout_price are also the values of the
     * package table's SalePrice and TakeoutPrice constants.
     */
    public static final String DATABASE_TABLE_Goods_MemPrice = "mem_price";//商品会员价格
    public static final String DATABASE_TABLE_Goods_SalePrice = "sale_price";//商品零售价
    public static final String DATABASE_TABLE_Goods_MemPrice2 = "mem_price2";//商品零售价2
    public static final String DATABASE_TABLE_Goods_TakeoutPrice = "takeout_price";//商品打包价
    public static final String DATABASE_TABLE_Goods_BarCode = "bar_code";//商品条形码
    public static final String DATABASE_TABLE_Goods_CreateAt = "create_at";//创建时间
    public static final String DATABASE_TABLE_Goods_CreateBy = "create_by";//创建人
    public static final String DATABASE_TABLE_Goods_GoodsCode = "goods_code";//商品编码
    public static final String DATABASE_TABLE_Goods_GoodsName = "goods_name";//商品名称
    /**
     * Three-valued: with codes 0 to 2, a test such as goods_status != 0 selects both on-sale (1)
     * and sold-out (2) goods, not only those on sale.
     */
    public static final String DATABASE_TABLE_Goods_GoodsStatus = "goods_status";//0表示已经下架，1表示在售，2表示已售完
    public static final String DATABASE_TABLE_Goods_IsDeleted = "is_deleted";//是否删除（0表示正常；-1表示删除）
    /**
     * Any nonzero value counts as dirty, so clean rows are found with is_dirty = 0 and dirty ones
     * with is_dirty != 0, not is_dirty = 1. The package table's is_dirty follows the same rule.
     */
    public static final String DATABASE_TABLE_Goods_IsDirty = "is_dirty";//是否为脏数据 0为干净 其他为脏
    /**
     * Same string as DATABASE_TABLE_GoodsAndSpec_GoodsSpecId at the top, so the goods table and
     * goods_goods_spec_r both hold a goods_spec_id column.
     */
    public static final String DATABASE_TABLE_Goods_GoodsSpecId = "goods_spec_id";//商品口味ID（关联goods_spec）
    public static final String DATABASE_TABLE_Goods_IsOpenPrice = "is_open_price";//是否是时价（0表示不是，1表示是）
    public static final String DATABASE_TABLE_Goods_IsForPoints = "is_for_points";//是否参与积分（0不参加，1参加）
    public static final String DATABASE_TABLE_Goods_IsDiscount = "is_discount";//0：商品不参加活动 ；1 ：商品参加活动
    public static final String DATABASE_TABLE_Goods_IsRecommended = "is_recommended";//是否推荐（0不推荐，1推荐）
    /**
     * Unlike the 0/1 columns around it, is_ranked has a third value, 2, so a check of is_ranked !=
     * 0 also matches rows marked 2.
     */
    public static final String DATABASE_TABLE_Goods_IsRanked = "is_ranked";//是否排行(1：为排行，0：不是排行，2：最新菜品)
    public static final String DATABASE_TABLE_Goods_GoodsUnitId = "goods_unit_id";//关联unit表
    public static final String DATABASE_TABLE_Goods_LastUpdateAt = "last_update_at";//上次更新时间
    public static final String DATABASE_TABLE_Goods_LastUpdateBy = "last_update_by";//上次更新人
    public static final String DATABASE_TABLE_Goods_LastSyncAt = "last_sync_at";//上次同步时间
    public static final String DATABASE_TABLE_Goods_Mnemonic = "mnemonic";//商品助记符
    public static final String DATABASE_TABLE_Goods_PointsValue = "points_value";//积分值
    public static final String DATABASE_TABLE_Goods_ShortName = "short_name";//商品简称
    public static final String DATABASE_TABLE_Goods_StandardName = "standard_name";//商品标准名称
    public static final String DATABASE_TABLE_Goods_ToWeigh = "to_weigh";//是否称重（0不称重，1称重）
    /**
     * cat_id is spelled the same as DATABASE_TABLE_PromotionAndCategory_CatId, and parent_id the
     * same as DATABASE_TABLE_GoodsCategory_ParentId.
     */
    public static final String DATABASE_TABLE_Goods_CatId = "cat_id";//商品所属分类Id
    public static final String DATABASE_TABLE_Goods_ParentId = "parent_id";//商品所属父类

    /*PackageGoods*/
    public static final String DATABASE_TABLE_PackageGoods = "package_goods";//套餐下商品
    /**
     * goods_id and quantity here repeat the strings of DATABASE_TABLE_GoodsAndSpec_GoodsId and
     * DATABASE_TABLE_QUANTITY.
     */
    public static final String DATABASE_TABLE_PackageGoods_PackageId = "package_id";//套餐id
    public static final String DATABASE_TABLE_PackageGoods_GoodsId = "goods_id";//商品id
    public static final String DATABASE_TABLE_PackageGoods_Quantity = "quantity";//数量
    /**
     * Holds several prices in one comma-joined text value, so it must be split before use and
     * cannot be summed or compared as a number in SQL.
     */
    public static final String DATABASE_TABLE_PackageGoods_SalePriceInPackage = "sale_price_in_package";//商品于套餐内的套餐，用逗号分隔

     /*PackageGroup*/
    public static final String DATABASE_TABLE_PackageGroup = "package_group";//套餐组
    public static final String DATABASE_TABLE_PackageGroup_PackageId = "package_id";//套餐id
    /**
     * Comma-joined like sale_price_in_package, so one row holds several group names in a single
     * text value.
     */
    public static final String DATABASE_TABLE_PackageGroup_GroupName = "group_name";//组名称，用逗号分隔
    public static final String DATABASE_TABLE_PackageGroup_IsMain = "is_main";//是否主套餐
    public static final String DATABASE_TABLE_PackageGroup_QuantityRequired = "quantity_required";//套餐组所需数量

    //Package
    public static final String DATABASE_TABLE_Package = "package";//套餐
    /**
     * Package columns repeat several goods column strings, such as mnemonic, bar_code, sale_price,
     * takeout_price, last_sync_at and is_dirty.
     */
    public static final String DATABASE_TABLE_Package_PackageCode = "package_code";//套餐编码
    public static final String DATABASE_TABLE_Package_PackageName = "package_name";//套餐名称
    public static final String DATABASE_TABLE_Package_Mnemonic = "mnemonic";//助记符
    public static final String DATABASE_TABLE_Package_BarCode = "bar_code";//条形码
    public static final String DATABASE_TABLE_Package_TotalPrice = "total_price";//套餐总的价格
    public static final String DATABASE_TABLE_Package_SalePrice = "sale_price";//零售价
    public static final String DATABASE_TABLE_Package_TakeoutPrice = "takeout_price";//打包价
    public static final String DATABASE_TABLE_Package_CreateAt = "create_at";//创建时间
    public static final String DATABASE_TABLE_Package_CreateBy = "create_by";//创建人
    public static final String DATABASE_TABLE_Package_LastSyncAt = "last_sync_at";//同步时间
    public static final String DATABASE_TABLE_Package_LastUpdateAt = "last_update_at";//更新时间
    public static final String DATABASE_TABLE_Package_LastUpdateBy = "last_update_by";//更新人
    public static final String DATABASE_TABLE_Package_IsDeleted = "is_deleted";//是否删除
    public static final String DATABASE_TABLE_Package_PackageStatus = "package_status";
    public static final String DATABASE_TABLE_Package_IsDirty = "is_dirty";//是否为脏数据 0为干净 其他为脏

    //User
    public static final String DATABASE_TABLE_User = "t_user";//用户表
    public static final String DATABASE_TABLE_User_UserCode = "user_code";//用户编码
    public static final String DATABASE_TABLE_User_UserName = "user_name";//用户名
    public static final String DATABASE_TABLE_User_BranchId = "branch_id";//组别id
    public static final String DATABASE_TABLE_User_IcCode = "ic_code";//IC卡编号
    public static final String DATABASE_TABLE_User_CreateAt = "create_at";//创建时间
    public static final String DATABASE_TABLE_User_CreateBy = "create_by";//创建人
    public static final String DATABASE_TABLE_User_LastUpdateAt = "last_update_at";//上次更新时间
    public static final String DATABASE_TABLE_User_LastUpdateBy = "last_update_by";//上次更新人
    /**
     * Reads inverted next to to_weigh and is_open_price, which use 1 for yes; here 0 is the yes
     * value.
     */
    public static final String DATABASE_TABLE_User_IsAttendant = "is_attendant";//是否服务员(0:是服务员，1:不是)
    /**
     * Uses 1 for deleted, while the goods, category, promotion and payment comments give -1, so
     * the same is_deleted string needs a per-table value in a where clause.
     */
    public static final String DATABASE_TABLE_User_IsDeleted = "is_deleted";//是否删除（1:删除，0:没有删除）
    /**
     * Code 5 also marks a deleted user, so deletion of a user row can show in both user_status and
     * is_deleted.
     */
    public static final String DATABASE_TABLE_User_UserStatus = "user_status";//用户状态位(0:正常,1:锁定,2:激活非首次登录,5已删除)
    public static final String DATABASE_TABLE_User_PasswordForLocal = "password_for_local";//用户登录密码md5加密再和离线pos机参数加密组成新密码

    //promotion
    public static final String DATABASE_TABLE_Promotion = "promotion";//优惠折扣促销
    public static final String DATABASE_TABLE_Promotion_PromotionName = "promotion_name";//活动名称
    public static final String DATABASE_TABLE_Promotion_PromotionStatus = "promotion_status";//活动状态 0：停用 1：启用
    public static final String DATABASE_TABLE_Promotion_PromotionType = "promotion_type";//促销活动类型：0：常规（默认），1：上门自取
    /**
     * Dates and times of day are held in two separate column pairs: start_date/end_date and
     * starting_time/end_time.
     */
    public static final String DATABASE_TABLE_Promotion_StartDate = "start_date";//活动开始日期
    public static final String DATABASE_TABLE_Promotion_EndDate = "end_date";//活动截止日期
    public static final String DATABASE_TABLE_Promotion_StartingTime = "starting_time";//开始时间
    public static final String DATABASE_TABLE_Promotion_EndTime = "end_time";//结束时间
    public static final String DATABASE_TABLE_Promotion_MemGradeId = "mem_grade_id";//会员等级Id
    public static final String DATABASE_TABLE_Promotion_ForCustomerType = "for_customer_type";//适用会员类型 0：所有消费者 1：会员 2：非会员
    /**
     * Seven 0/1 columns, Sunday first. java.util.Calendar numbers DAY_OF_WEEK from SUNDAY = 1 to
     * SATURDAY = 7 in the same order, so day 1 maps to apply_to_sun and day 7 to apply_to_sat.
     */
    public static final String DATABASE_TABLE_Promotion_ApplyToSun = "apply_to_sun";//星期日  0: 不能使用 1：使用
    public static final String DATABASE_TABLE_Promotion_ApplyToMon = "apply_to_mon";//星期一  0: 不能使用 1：使用
    public static final String DATABASE_TABLE_Promotion_ApplyToTue = "apply_to_tue";//星期二  0: 不能使用 1：使用
    public static final String DATABASE_TABLE_Promotion_ApplyToWed = "apply_to_wed";//星期三  0: 不能使用 1：使用
    public static final String DATABASE_TABLE_Promotion_ApplyToThu = "apply_to_thu";//星期四  0: 不能使用 1：使用
    public static final String DATABASE_TABLE_Promotion_ApplyToFri = "apply_to_fri";//星期五  0: 不能使用 1：使用
    public static final String DATABASE_TABLE_Promotion_ApplyToSat = "apply_to_sat";//星期六  0: 不能使用 1：使用
    public static final String DATABASE_TABLE_Promotion_CreateAt = "create_at";//创建时间
    public static final String DATABASE_TABLE_Promotion_CreateBy = "create_by";//创建人
    public static final String DATABASE_TABLE_Promotion_LastUpdateAt = "last_update_at";//上次更新时间
    public static final String DATABASE_TABLE_Promotion_LastUpdateBy = "last_update_by";//上次更新人
    public static final String DATABASE_TABLE_Promotion_AuditeAt = "audite_at";//审核日期
    public static final String DATABASE_TABLE_Promotion_AuditeBy = "audite_by";//审核人
    public static final String DATABASE_TABLE_Promotion_IsDeleted = "is_deleted";//是否删除（0表示正常；-1表示删除）
    public static final String DATABASE_TABLE_Promotion_Memo = "memo";//备注

    //PromotionAndCategory
    public static final String DATABASE_TABLE_PromotionAndCategory = "promotion_cat_r";
    public static final String DATABASE_TABLE_PromotionAndCategory_PromotionId = "promotion_id";
    public static final String DATABASE_TABLE_PromotionAndCategory_CatId = "cat_id";
    /**
     * A discount_rate is stored for each promotion_id and cat_id pair, so one promotion can give a
     * different rate to each category.
     */
    public static final String DATABASE_TABLE_PromotionAndCategory_DiscountRate = "discount_rate";
    public static final String DATABASE_TABLE_PromotionAndCategory_IsDeleted = "is_deleted";

    //HaveChooseMessage
    public static final String DATABASE_TABLE_HaveChooseMessage = "have_choose_message";
    /**
     * total_price and is_pay share their strings with the package and outsales groups.
     */
    public static final String DATABASE_TABLE_HaveChooseMessage_RealPrice = "real_price";
    public static final String DATABASE_TABLE_HaveChooseMessage_TotalPrice = "total_price";
    public static final String DATABASE_TABLE_HaveChooseMessage_FreePrice = "free_price";
    public static final String DATABASE_TABLE_HaveChooseMessage_DiscountPrice = "discount_price";
    public static final String DATABASE_TABLE_HaveChooseMessage_MainDiscount = "main_discount";
    public static final String DATABASE_TABLE_HaveChooseMessage_ChangePrice = "change_price";
    public static final String DATABASE_TABLE_HaveChooseMessage_BillCode = "bill_code";
    public static final String DATABASE_TABLE_HaveChooseMessage_IsPay = "is_pay";
    public static final String DATABASE_TABLE_HaveChooseMessage_IsPut = "is_put";

    //outsales


    public static final String DATABASE_TABLE_OutSales = "outsales";//外卖订单
    /**
     * The constant name says SalesCode but the value is sale_code, the same string as
     * DATABASE_TABLE_SalesAndPayment_SaleCode. payment_code likewise matches the payment groups.
     */
    public static final String DATABASE_TABLE_OutSales_SalesCode = "sale_code";//销售编号
    public static final String DATABASE_TABLE_OutSales_PaymentCode = "payment_code";//支付编号
    public static final String DATABASE_TABLE_OutSales_CustomerName = "customer_name";//收件人名称
    public static final String DATABASE_TABLE_OutSales_CustomerPhone = "customer_phone";//手机号
    public static final String DATABASE_TABLE_OutSales_CustomerAddress = "customer_address";//客户地址
    public static final String DATABASE_TABLE_OutSales_PlaceOrderAt = "place_order_at";//下单时间
    public static final String DATABASE_TABLE_OutSales_PayAt = "pay_at";//支付时间
    public static final String DATABASE_TABLE_OutSales_SendAt = "send_at";//派送时间
    public static final String DATABASE_TABLE_OutSales_SendAttendant = "send_attendant";//派送员
    public static final String DATABASE_TABLE_OutSales_LastSyncAt = "last_sync_at";//同步时间
    /**
     * is_pay uses 0/1 while is_cancel uses 0 and -1, so a cancelled order is found with is_cancel
     * = -1 and not with a positive test.
     */
    public static final String DATABASE_TABLE_OutSales_IsPay = "is_pay";//是否付款 、0：未付款，1：已付款
    public static final String DATABASE_TABLE_OutSales_IsCancel = "is_cancel";//是否撤单档口接收到的订单 没有接单之前，可删除 0：正常，-1：撤单


    public static final String DATABASE_TABLE_POSConfig = "pos_config";
    /**
     * sale_detail_id is the only column in this group whose name is not shared with goods_spec.
     */
    public static final String DATABASE_TABLE_SalesAndGoodsSpec = "pos_sales_goods_spec";
    public static final String DATABASE_TABLE_SalesAndGoodsSpec_SaleDetailId = "sale_detail_id";
    public static final String DATABASE_TABLE_SalesAndGoodsSpec_GoodsSpecType = "goods_spec_type";//口味类型：（0：菜品，1：制作方法，2：口味）
    public static final String DATABASE_TABLE_SalesAndGoodsSpec_GoodsSpecDescription = "goods_spec_description";//口味描述
    public static final String DATABASE_TABLE_Payment = "pos_payment";//支付方式
    public static final String DATABASE_TABLE_Payment_PaymentCode = "payment_code";//支付编码
    public static final String DATABASE_TABLE_Payment_PaymentName = "payment_name";//支付名称
    public static final String DATABASE_TABLE_Payment_PaymentStatus = "payment_status";//支付状态(0：停用，1：启用)
    public static final String DATABASE_TABLE_Payment_ToOpenCashbox = "to_open_cashbox";//是否打开现金箱
    public static final String DATABASE_TABLE_Payment_ToChange = "to_change";//是否找零
    public static final String DATABASE_TABLE_Payment_IsEditable = "is_editable";//金额是否可编辑（0：不可编辑，1：可编辑）
    public static final String DATABASE_TABLE_Payment_CurrencyId = "currency_id";//货币type（货币编码）
    public static final String DATABASE_TABLE_Payment_CurrencyCode = "currency_code";
    public static final String DATABASE_TABLE_Payment_CurrencyName = "currency_name";//货币名称
    public static final String DATABASE_TABLE_Payment_CurrencyRate = "currency_rate";//货币汇率
    public static final String DATABASE_TABLE_Payment_IsDeleted = "is_deleted";//（0：正常，-1：删除）
    /**
     * pos_sale_payment and pos_sale_payment_temp share the SalesAndPayment column constants below;
     * there is no separate set for the temp table.
     */
    public static final String DATABASE_TABLE_SalesAndPayment = "pos_sale_payment";//订单支付方式
    public static final String DATABASE_TABLE_SalesAndPaymentTemp = "pos_sale_payment_temp";//订单支付方式
    public static final String DATABASE_TABLE_SalesAndPayment_SaleCode = "sale_code";//订单编号
    public static final String DATABASE_TABLE_SalesAndPayment_PaymentCode = "payment_code";//支付编号
    public static final String DATABASE_TABLE_SalesAndPayment_PosPaymentId = "pos_payment_id";//支付方式主键
    public static final String DATABASE_TABLE_SalesAndPayment_Amount = "amount";//支付金额
    public static final String DATABASE_TABLE_SalesAndPayment_Memo = "memo";//备注
    /**
     * Same 0 and -1 codes as the payment table's is_deleted, so one where-clause value serves both
     * tables.
     */
    public static final String DATABASE_TABLE_SalesAndPayment_IsDeleted = "is_deleted";//是否删除（0：正常/-1：删除）
}
