/*
 * Pairs a connection id with the raw bytes received on it, and returns those bytes as text decoded
 * in GBK.
 */
package com.minevo.wmpos.socket.event;

import com.minevo.wmpos.WmAceKG;

import java.io.UnsupportedEncodingException;

/**
 * 消息接收二次封装类
 */
public class DataReceivedEvent {
    private long connectionId;
    private byte[] data;

    public DataReceivedEvent(long connectionId, byte[] data) {
        this.connectionId = connectionId;
        this.data = data;
    }

    public long getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(long connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * Decodes the stored bytes as GBK on every call. Null bytes give the empty string, and so does
     * a platform without GBK after the error is logged, so callers never get null.
     */
    public String getData() {
        if (data != null) {
            try {
                return new String(data, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                WmAceKG.getPrint().d(e.getLocalizedMessage());
                return "";
            }
        } else {
            return "";
        }
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
