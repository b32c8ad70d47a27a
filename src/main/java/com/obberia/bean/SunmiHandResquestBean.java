/*
 * Public fields describe a transaction request: app and transaction type, a long amount, order,
 * business and pay codes, original-order references, and a Config of display and print flags.
 */
package com.obberia.bean;

public class SunmiHandResquestBean {
    public String appType;
    public String appId;
    public String transType;
    public long amount;
    public String orderId;
    public String businessId;
    public String orderInfo;
    public String payCode;
    public Config config;
    public String oriOrderId;
    public String oriMisId;
    public String oriPlatformId;

    public static class Config {
        public boolean processDisplay;
        public boolean resultDisplay;
        public boolean printTicket;
        public String printIdType;
        public String remarks;
    }
}
