// Stand-in for a missing part of the com.dorvilin scale SDK: the base of a signed HTTP request.
package com.dorvilin.common.model.http;

import com.dorvilin.common.model.simple.JSONModel;

public class JRequest extends JSONModel implements Signature {
    private String version;
    private String nonce_str;
    private Long timestamp;
    private String sign_type;
    private String sign;
    private String time_zone;

    @Override
    public String getSign_type() {
        return sign_type;
    }

    @Override
    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    @Override
    public String getNonce_str() {
        return nonce_str;
    }

    @Override
    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getTime_zone() {
        return time_zone;
    }

    @Override
    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }
}
