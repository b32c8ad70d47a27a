package com.obberia.db.entity;

/**
 * A message pairing an event type with an optional payload. Receivers branch on eventType and cast
 * arg themselves.
 */
public class EventEntity {

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    EVENT_TYPE eventType;

    /**
     * The payload type is not fixed and varies by event, so every reader must cast it and allow
     * for null.
     */
    private Object arg;

    /**
     * Several constants differ only in case or suffix, e.g. MTOrderInfo and MTOrderInfo_.
     * Receivers match on the exact constant, so renaming or removing one breaks those switches.
     */
    public enum EVENT_TYPE{
        LOGIN_SYNC,//初始化数据库第一次登录同步完成:true {同步失败：false}
        GET_WEIGHT,//获取电子称的数据
        IP_GET,//网络改变，开启服务器，获取ip
        SHOW_TOAST,//显示toast信息
        TlinxCashFin,//新大陆钱箱
        TlinxCashFail,//新大陆钱箱失败
        TlinxPrintFin,//新大陆打印
        TlinxPrintFailNull,//新大陆打印失败(没有打印机配置信息或者不需要打印)
        THGetWRequest,//天禾称返回流水号
        THGetWResult,//天禾称返回流水重量
        CashResultHaveChoosePaymentChange,//传递结账界面选择的支付方式和找零
        CashResultFinishNoChange,//结账成功（当前支付方式）
        CashResultFinishChange,//有找零
        ARPrinterCon,//安睿打印机连接结果
        MTOrderInfo,//查找美团订单
        MTOrderInfo_,//查找美团订单 用验证码搜索
        MTOrderInfoListRE,//美团订单搜索 结果
        CloseOrderListDialog,//关闭脚订单信息列表
        MeituanTuangouSuccess,//美团团购完成
        GET_USBSERIES_WEIGHT,//usb串口电子秤获取结果
        GetPhotoForDish,//查询无图菜品，返回结果（点餐加线程）
        HandCashFinish,//手动找零结账成功
        QRCODE_PAY,//二维码接口的状态轮询
        WXResult,
        WXRetry,
        HZFResult,
        HZFRetry,
        AlipayResult,
        AlipayRetry,
        PayFragmentChange,
        PrintManual,//对话框选择手动打印
        PayFinish,
        PayCancel,
        PayFailure,
        RegisterFin,
        SwitchSuccess,
        GetTraceData,
        SyncFin,
        SyncFinAtm,
        AutoSyncFinAndUpdateAgain,
        UploadNow,
        ScanByMain,
        ScanByCash,
        ScanByDCB,
        GetMemberShipByPhoneOrCode,
        GetMemberShipByPhoneOrCodecash,
        GetMemberInfoByCard,
        SyncDataFin,//新的共享文件夹的同步结束
        SyncDataFinMain,//退出登录后共享文件夹同步结束
        LocalUploadCashData,
        LANDICARD,
        MEMCARDSCAN,
        pay_hzf,//hzf
        pay_wx,//wx
        pay_zfb,//zfb
        pay_yhq,//yhq
        pay_mzk,//mzk
        self,//自提点
        store,//门店
        cz,//充值
        pay_store,//门店支付
        search_goods,//搜索商品
        buyoncecard,//购买一次卡
        oncecardpaysuccess,//购买一次卡支付完成调用
        continue_pay,//继续收银
        query_pay_success,//查单完成
        trade_contain_unknown,//交易包含待定状态的订单
        trade_con_query,
        reload_cash_change_weight_pos,//重新加载收银界面的优惠和积分信息
        network_changed,
        refresh_code,//刷新流水号
        weighter_change,//电子称改变
        refresh_goods,//商品数据下载完毕
        operation_change,//修改为A卡识别等模式，如果桌台方式，因再卡仓和桌台信息，桌台冲走不改锁卡信息
        takout_toggle,//开关闭外卖就餐模式等，因为不是每次读写外卖都会打印的，为了保证锁卡信息和就餐信息成对才能用
        order_cancel,//结账界面的订单被取消（终端忙时选订单跳出）
        order_cancel_noask,//订单被中单
        reund_for_refresh,//退款，待刷新列表
        new_order,
        new_notification,
        MT_EVENT,
        PAY_FAIL,
        OPT_SETTING,
        PROMOTION_SYNC,//当有促销，菜式推荐，多日套餐同步到本地
        TOKEN_NULL,//token为空，需重新登录
        ACTIVITY_FINISH,//活动结束
        pay_myq,
        refresh_member_info,//每次支付的时候，根据异步更新界面微信微笑等付款信息
        led_change,//显示表示灯处理显示数据（类型中包含TYPE）
        LSNO_RET_PAY,//pos机页面等信息已经设置，等待付款，通知pos机正在付款中的界面主控展示直接回到此页，不会有付款中的正等待过程在
        LSNO_RET_PAYCHANGE,//pos机页面等信息已经设置，支付成功 有找零 界面主控展示直接回到此页，不会有付款中的正等待过程在
        LSNO_RET_FINISH,//pos机页面等信息已经设置，支付完成界面主控展示直接回到此页，不会有付款中的正等待过程在
        recacucalate,//重新计算
        refresh_table_batai,//刷新多桌台
        REFRESH_PRESENTATION,
        CLOSE_CASH,//关闭收银页面
        re_pre_goods,//getTodayRecommendDishes
        ai_recogn,//智能识别接口
        ai_change,//智能识别菜单
        save_data_fail,//订单保存错误
        number_change,//点餐排队，就餐取号页面，排号人数变化
                      //首页刷新正在打印订单变化
        config_change,///付款码和二维码选择发生切换
        refresh_activity,//活动功能中刷新
        zuofei,//商品备注框中点了作废按钮
        scan_code,//扫码枪输出
        refresh_device,//网卡变化
        token_overdue,//token过期
        stop_status,
        jump_cash,//没有支付成功去主界面
        ORDER_HAVE_PAYED,//订单已经支付
        DOWN_SCALE_PLU,
        switch_add_goods_to_top,
        discount_more_pay,
        REFRESH_APP,//检测到版本号更新
        mh_search,//模糊搜索
        EVENT_JHTG,//即按团购模糊选规格点击
        EVENT_JHTG_PRE,//自选商品选完菜式加入套餐，通知其他菜品隐藏内部菜品
        EVENT_EXIT_SELF_WEIGH,//自助操作服务器返回成功
        EVENT_RESET_WEIGH_CALLBACK,//设置自助称回调
        EVENT_REFRESH_TIMER,//定时器启动
        EVENT_REFRESH_TIMER_DATA,
        EVENT_TRADE_GIFT_DIALOG,
    }

    /**
     * Use this constructor when the receiver needs data along with the type.
     */
    public EventEntity(EVENT_TYPE eventType, Object arg) {
        this.eventType = eventType;
        this.arg = arg;
    }

    /**
     * arg stays null, so receivers of events built this way must not dereference it.
     */
    public EventEntity(EVENT_TYPE eventType) {
        this.eventType = eventType;
    }

    public EVENT_TYPE getEventType() {
        return eventType;
    }

    public void setEventType(EVENT_TYPE eventType) {
        this.eventType = eventType;
    }

    public Object getArg() {
        return arg;
    }

    public void setArg(Object arg) {
        this.arg = arg;
    }
}
