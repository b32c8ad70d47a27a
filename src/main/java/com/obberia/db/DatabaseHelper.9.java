package com.obberia.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.obberia.library.helper.LogUtil;

/**
 * Each method here issues CREATE TABLE on the handle it is given and neither opens nor closes it.
 * Running one twice on the same database makes SQLite raise "table already exists", and the
 * method's catch absorbs that error.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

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

}
