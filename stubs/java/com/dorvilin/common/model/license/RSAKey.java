// Stand-in for a missing part of the com.dorvilin scale SDK: an RSA key pair as Base64 text.
package com.dorvilin.common.model.license;

import com.dorvilin.common.model.simple.JSONModel;

public class RSAKey extends JSONModel {
    private String publicKey;
    private String privateKey;

    public RSAKey() {
    }

    public RSAKey(String publicKey, String privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
