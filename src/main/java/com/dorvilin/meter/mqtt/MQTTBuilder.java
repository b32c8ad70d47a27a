/*
 * Base for MQTT message builders: it offers static factories for pack and unpack builders, a
 * key-derivation helper, abstract command and cache-key hooks, and two content strings that
 * subclasses share.
 */
package com.dorvilin.meter.mqtt;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.utils.ByteUtils;

import org.apache.commons.codec.digest.DigestUtils;

public abstract class MQTTBuilder extends JSONModel {

    public static MQTTPackBuilder packBuilder() {
        return new MQTTPackBuilder();
    }

    public static MQTTUnpackBuilder unpackBuilder() {
        return new MQTTUnpackBuilder();
    }

    /**
     * Returns 24 bytes as 48 hex characters. The first four are the bytes of "MQTT", each offset
     * by the matching ledkey byte and wrapping on overflow. The rest are the SHA-1 of the ledkey
     * bytes joined with the bytes of "JH" plus the three ids. ledkey must decode to at least four
     * bytes, or the loop throws ArrayIndexOutOfBoundsException. getBytes uses the platform default
     * charset.
     */
    public static String buildKey(String cpuid, String chipid, String macCode, String ledkey) {
        byte [] ledkeys = ByteUtils.fromHexString(ledkey);
        byte [] mqtts = "MQTT".getBytes();
        byte [] ms = new byte[mqtts.length];
        for (int i = 0; i < mqtts.length; i++) {
            ms[i] = (byte) (mqtts[i] + ledkeys[i]);
        }
        byte [] codes = ByteUtils.byteMerger(ledkeys, ("JH" + cpuid + chipid + macCode).getBytes());
        return ByteUtils.toHexString(ByteUtils.byteMerger(ms, DigestUtils.sha1(codes)));
    }

    public abstract String command();
    public abstract String cacheKey();

    private String subContent;      // 子内容
    private String innerContent;    // 分包数据

    protected String getSubContent() {
        return subContent;
    }

    protected void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getInnerContent() {
        return innerContent;
    }

    public void setInnerContent(String innerContent) {
        this.innerContent = innerContent;
    }
}
