/*
 * Lists packet kinds, each pairing a service name, empty for heartbeat and command, with a
 * two-digit code that getCd returns.
 */
package com.dorvilin.meter.wifi.constant;

public enum  CommandType {
    HEART("","00"), //心跳
    CMD("","01"), //指令

    DATA("DATA","10"), //原始数据返回
    API("API","11"), //api 类型返回
    ;

    private String service;
    private String code;
    CommandType(String service, String code){
        this.code = code;
        this.service = service;
    }

    public String getCd() {
        return code;
    }

    public String getService() {
        return service;
    }
}
