// Stands in for the AI scale SDK's bound-scale reply data (id, code, key file urls), read with Gson.
package com.minevo.wmpos.http.bean;

public class ResponsePosMachine {
    private String id;
    private String code;
    private String privateKeyUrl;
    private String wmKeyUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrivateKeyUrl() {
        return privateKeyUrl;
    }

    public void setPrivateKeyUrl(String privateKeyUrl) {
        this.privateKeyUrl = privateKeyUrl;
    }

    public String getWmKeyUrl() {
        return wmKeyUrl;
    }

    public void setWmKeyUrl(String wmKeyUrl) {
        this.wmKeyUrl = wmKeyUrl;
    }
}
