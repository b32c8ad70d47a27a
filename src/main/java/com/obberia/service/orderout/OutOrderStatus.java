/*
 * Holds the integer codes used for orders: platform, source mode, payment way, order state,
 * dispatch state and payment state. It also has one lookup that turns a source-mode code into a
 * Chinese display label. All members are static and the class keeps no state. Values repeat across
 * groups, so a number only has meaning together with the field it was read from.
 */
package com.obberia.service.orderout;

public class OutOrderStatus {
    //订单平台
    public static final int ORDER_PLATORM_OTHER = 0;
    public static final int ORDER_PLATORM_OBBERIA = 1;

    //订单来源模式
    public static final int MODE_APP = 0;
    public static final int MODE_TANG = 1;
    public static final int MODE_ZITI = 2;
    public static final int MODE_YUYUE = 3;
    public static final int MODE_OUT = 4;
    public static final int MODE_MT = 6;
    public static final int MODE_ELE = 7;
    public static final int MODE_SALE = 11;
    public static final int MODE_PINTUAN = 12;
    public static final int MODE_EBAI = 14;
    public static final int MODE_JD = 16;

    /**
     * These two codes are separate from the payment-way and state groups, even though they share
     * the values 1 and 2 with them.
     */
    public static final int EATANDPAY = 2;
    public static final int PAYANDEAT = 1;

    /**
     * Returns the label through a plain switch, with no table. For example, getModeStr(6) returns
     * the MODE_MT label.
     */
    public static String getModeStr( int source ){
        switch( source ){
            case MODE_APP:
                return "APP订餐";
            case MODE_TANG:
                return "堂食";
            case MODE_ZITI:
                return "店内自提";
            case MODE_YUYUE:
                return "预约点餐";
            case MODE_OUT:
                return "外卖";
            case MODE_MT:
                return "美团";
            case MODE_ELE:
                return "饿了么";
            case MODE_SALE:
                return "秒杀活动";
            case MODE_PINTUAN:
                return "拼团活动";
        }
        // Any code without a case ends up here, including MODE_EBAI (14), MODE_JD (16) and values
        // such as 5 or 9 that no constant uses. Callers get an empty string, never null.
        return "";
    }

    //支付方式
    public static final int WAY_PAY_WX = 1;//微信支付
    public static final int WAY_PAY_ZFB = 2;//支付宝支付
    public static final int WAY_PAY_DA = 3;

    public static final int WAY_PAY_ME = 4;
    public static final int WAY_PAY_TO = 5;
    public static final int WAY_PAY_LINE = 6;//线下
    //订单的基本状态
    public static final int STATE_ORDER_EMPTY = 0;
    public static final int STATE_ORDER_SUBMIT = 1;  //已提交
    public static final int STATE_ORDER_ACCEPT = 2;    //已接单
    public static final int STATE_ORDER_ZITI = 7;    //自提
    public static final int STATE_ORDER_QUEUING = 8;    //排队中
    public static final int STATE_ORDER_SENDING = 3;    //派送中
    public static final int STATE_ORDER_SENDING_SELF = 18;
    public static final int STATE_ORDER_SENDED = 4;     //已派送
    public static final int STATE_ORDER_GOODS = 5;
    public static final int STATE_ORDER_FINISH =6;      //已完成
    public static final int STATE_ORDER_APPLYREFUND = 10;//申请退款
    public static final int STATE_ORDER_REFUSEED = 9;      //已拒绝
    public static final int STATE_ORDER_SEND_FAIL = 11;   //配送失败

    public static final int STATE_ORDER_SEND_CANCEL = 12;   //取消配送
    public static final int STATE_ORDER_CHU_CAN = 26;  //出餐
    public static final int STATE_ORDER_RIDER_ACCEPT = 24;  //骑手已接单
    public static final int STATE_ORDER_SEND_ASK = 15;


    //调度状态
    public static final int STATUS_DISPATCH_NON = 0; //无需调度
    public static final int STATUS_DISPATCH_ING = 1; //调度中
    public static final int STATUS_DISPATCH_FINISH = 2; //完成调度
    public static final int STATUS_DISPATCH_CALL_RIDER = 5; //呼叫骑手
    public static final int STATUS_DISPATCH_CANCELED = 6; //取消调度
    public static final int STATUS_DISPATCH_CALL_ERROR = 7; //呼叫骑手失败
    public static final int STATUS_DISPATCH_RIDER_ACCEPT = 3; //骑手已接单
    public static final int STATUS_DISPATCH_RIDER_TAKED = 4; //骑手取餐


    //订单支付状态
    public static final int STATUS_PAY_ORDER_UNDO     = 0;//未支付
    public static final int STATUS_PAY_ORDER_DOPAY   = 1;//已支付
    public static final int STATUS_PAY_ORDER_APPLYREFUND     = 2;//申请退款
    public static final int STATUS_PAY_ORDER_REFUND = 3; //退款
    public static final int STATUS_PAY_ORDER_REFUSE   = 4;//拒绝退款


    public static final int ELEMESUBRESOURCE = 5;

}
