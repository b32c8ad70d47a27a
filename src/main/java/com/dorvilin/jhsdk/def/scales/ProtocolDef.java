package com.dorvilin.jhsdk.def.scales;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 协议类型
 */
@StringDef({Protocol.PROTOCOL_00,
        Protocol.PROTOCOL_01,
        Protocol.PROTOCOL_02,
        Protocol.PROTOCOL_03,
        Protocol.PROTOCOL_04,
        Protocol.PROTOCOL_05,
        Protocol.PROTOCOL_06,
        Protocol.PROTOCOL_07,
        Protocol.PROTOCOL_08,
        Protocol.PROTOCOL_09,
        Protocol.PROTOCOL_10,
        Protocol.PROTOCOL_11,
        Protocol.PROTOCOL_12})
@Retention(RetentionPolicy.SOURCE)
public @interface ProtocolDef {
}
