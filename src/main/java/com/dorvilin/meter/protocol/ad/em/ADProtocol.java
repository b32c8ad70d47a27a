/*
 * Enumerates the protocols a scale can be set to, each with a two-digit decimal number and an
 * eight-hex-digit code that repeats the number as one byte four times, for example 10 becomes
 * 0A0A0A0A.
 */
package com.dorvilin.meter.protocol.ad.em;

import org.apache.commons.lang3.StringUtils;

public enum ADProtocol {
    默认内部协议("默认内部协议", "00", "00000000"),
    CAS主动通讯协议("CAS主动通讯协议", "01", "01010101"),
    CAS被动通讯协议("CAS被动通讯协议", "02", "02020202"),
    顶尖DigitOpBox协议("顶尖DigitOpBox协议", "03", "03030303"),
    协议B("协议B", "04", "04040404"),
    协议C("协议C", "05", "05050505"),
    协议D("协议D", "06", "06060606"),
    协议E("协议E", "07", "07070707"),
    协议G("协议G", "08", "08080808"),
    协议H("协议H", "09", "09090909"),
    协议Z("协议Z", "10", "0A0A0A0A"),
    沃立专用协议("沃立专用协议", "11", "0B0B0B0B"),
    协议I("协议I", "12", "0C0C0C0C")
    ;

    private String name;

    private String protocolNo;

    private String protocol;

    /**
     * Looks a protocol up by its decimal number with exact matching, so "1" finds nothing while
     * "01" finds the 01 entry; blank or unknown input returns null.
     */
    public static ADProtocol protocol(String protocolNo) {
        if (StringUtils.isBlank(protocolNo)) {
            return null;
        }
        for (ADProtocol item : ADProtocol.values()) {
            if (protocolNo.equals(item.getProtocolNo())) {
                return item;
            }
        }
        return null;
    }

    ADProtocol(String name, String protocolNo, String protocol) {
        this.name = name;
        this.protocolNo = protocolNo;
        this.protocol = protocol;
    }

    public String getName() {
        return name;
    }

    public String getProtocolNo() {
        return protocolNo;
    }

    public String getProtocol() {
        return protocol;
    }
}
