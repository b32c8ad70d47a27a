// Stands in for the AI scale SDK's server reply envelope (code, message, data), read with Gson; code 0 is success.
package com.minevo.wmpos.http.bean;

public class ResponseEntity<T> {
    private int code;
    private String message;
    private T data;

    public boolean isSuccessful() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
