/*
 * Holds two sets of integer status codes: TypeA for general payment progress and TypeB for the QR
 * flow, whose values QrScanned keeps in qrStep.
 */
package com.obberia.service.trade;

public class Step {

    /**
     * 支付步骤状态：
     * 0 支付成功 1 支付失败  2 异常，是否成功失败未知,3 支付中，4 等待中 5 撤销中 6 已撤销
     */
    public static class TypeA {
        /**
         * Declared out of numeric order; each value matches the class comment above, not its
         * position.
         */
        public static final int TRANS_STATUS_WAITING = 4;
        public static final int TRANS_STATUS_PAYING = 3;
        public static final int TRANS_STATUS_UNKNOW = 2;
        public static final int TRANS_STATUS_SUCCESS = 0;
        public static final int TRANS_STATUS_FAIL = 1;
        public static final int TRANS_STATUS_CANCELING = 5;
        public static final int TRANS_STATUS_CANCELED = 6;
    }

    public static class TypeB {
        // 收款码,0 正在创建,1 创建成功,2 创建失败, 3 查询中，4 查询取消，5 支付成功，6 支付失败，注意这里的失败是完整执行查询流程后才能得知的，区别于过程异常失败
        // 7 支付结果未知  8 已过期
        // 撤销9 撤销成功,10 撤销失败
        public static final int B_QR_CREATING = 0;
        public static final int B_QR_CREATE_SUC = 1;
        public static final int B_QR_CREATE_FAIL = 2;
        public static final int B_QR_QUERYING = 3;
        /**
         * QrScanned sets this at the start of startCancel, so it marks a close in progress.
         */
        public static final int B_QR_QUERY_CANCEL = 4;
        public static final int B_QR_PAY_SUC = 5;
        public static final int B_QR_PAY_FAIL = 6;
        public static final int B_QR_PAY_UNKNOWN = 7;
        /**
         * QrScanned sets this when a query ends after the countdown has finished.
         */
        public static final int B_QR_EXPIRED = 8;
        public static final int B_QR_CANCEL_SUC = 9;
        public static final int B_QR_CANCEL_FAIL = 10;
    }
}
