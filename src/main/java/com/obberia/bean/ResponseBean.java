/*
 * Generic reply with result, message and error strings, plus an untyped data payload that callers
 * must cast or convert themselves.
 */
package com.obberia.bean;

public class ResponseBean {
    private String result;
    private String message;
    private String error;
    private Object data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public Object getData() {
        return data;
    }
}
