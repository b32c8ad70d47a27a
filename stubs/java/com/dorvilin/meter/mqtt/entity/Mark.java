// Stand-in for a missing part of the com.dorvilin scale SDK: the mark byte of an MQTT frame.
package com.dorvilin.meter.mqtt.entity;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.mqtt.em.ACK;
import com.dorvilin.meter.mqtt.em.CD;
import com.dorvilin.meter.mqtt.em.Confirm;
import com.dorvilin.meter.mqtt.em.Encrypt;
import com.dorvilin.meter.utils.MQTTUtils;

/**
 * One byte, bits from the high end: encrypt (1), ack (1), confirm (2), cd (2), then the width of
 * the length field in bytes (2). len is kept in hex characters, as the builders count it.
 */
public class Mark extends JSONModel {
    private Encrypt encrypt;
    private ACK ack;
    private Confirm confirm;
    private CD cd;
    private int len;

    public Mark() {
    }

    public Mark(Encrypt encrypt, ACK ack, Confirm confirm, CD cd) {
        this.encrypt = encrypt;
        this.ack = ack;
        this.confirm = confirm;
        this.cd = cd;
    }

    /**
     * Reads the mark from its two hex characters.
     */
    public Mark(String hex) {
        String bin = MQTTUtils.hex2Bit(hex);
        this.encrypt = Encrypt.bit(bin.substring(0, 1));
        this.ack = ACK.bit(bin.substring(1, 2));
        this.confirm = Confirm.bit(bin.substring(2, 4));
        this.cd = CD.bit(bin.substring(4, 6));
        this.len = MQTTUtils.bit2Int(bin.substring(6, 8)) * 2;
    }

    public String assembleMark() {
        String bin = encrypt.getBit() + ack.getBit() + confirm.getBit() + cd.getBit() + MQTTUtils.int2Bit(len / 2);
        return MQTTUtils.bit2Hex(bin).toUpperCase();
    }

    public Encrypt getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(Encrypt encrypt) {
        this.encrypt = encrypt;
    }

    public ACK getAck() {
        return ack;
    }

    public void setAck(ACK ack) {
        this.ack = ack;
    }

    public Confirm getConfirm() {
        return confirm;
    }

    public void setConfirm(Confirm confirm) {
        this.confirm = confirm;
    }

    public CD getCd() {
        return cd;
    }

    public void setCd(CD cd) {
        this.cd = cd;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }
}
