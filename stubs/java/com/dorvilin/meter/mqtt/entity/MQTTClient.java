// Stand-in for a missing part of the com.dorvilin scale SDK: who a frame is from (NID, UID) and its key and text encoding.
package com.dorvilin.meter.mqtt.entity;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.mqtt.em.Encoding;

import java.nio.charset.Charset;
import java.util.Objects;

public class MQTTClient extends JSONModel {
    // 报文编号
    private Integer nid;
    // 模块唯一标识
    private String uid;
    // AES密钥
    private String key;
    private Charset charset;

    public MQTTClient appendNid(Integer nid) {
        this.nid = nid;
        return this;
    }

    public MQTTClient appendUid(String uid) {
        this.uid = uid;
        return this;
    }

    public MQTTClient appendKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * coding is an Encoding number or charset name; an unknown one leaves the charset unset.
     */
    public MQTTClient appendEncoding(String coding) {
        Encoding encoding = Encoding.encoding(coding);
        this.charset = Objects.isNull(encoding) ? null : encoding.getCharset();
        return this;
    }

    public MQTTClient appendModule(ModuleInfo module) {
        if (Objects.nonNull(module)) {
            appendKey(module.getKey());
            appendEncoding(module.getCoding());
        }
        return this;
    }

    public Integer getNid() {
        return nid;
    }

    public String getUid() {
        return uid;
    }

    public String getKey() {
        return key;
    }

    public Charset getCharset() {
        return charset;
    }
}
