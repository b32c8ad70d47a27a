// Stands in for the Alipay face-pay SDK's trade pay biz content (serialized with fastjson under these key names).
package com.alipay.api.request;

public class TradepayParam {
    private String out_trade_no;
    private String auth_code;
    private String scene;
    private String subject;
    private String store_id;
    private String timeout_express;
    private String total_amount;
    private String terminal_params;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getTimeout_express() {
        return timeout_express;
    }

    public void setTimeout_express(String timeout_express) {
        this.timeout_express = timeout_express;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTerminal_params() {
        return terminal_params;
    }

    public void setTerminal_params(String terminal_params) {
        this.terminal_params = terminal_params;
    }
}
