// Stand-in for a missing part of the com.dorvilin scale SDK: the general server error codes.
package com.dorvilin.common.em;

public enum ServerExp {
    系统异常("JSL-system_error", "系统异常"),
    业务异常("JSL-business_error", "业务异常");

    private String code;
    private String message;

    ServerExp(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
