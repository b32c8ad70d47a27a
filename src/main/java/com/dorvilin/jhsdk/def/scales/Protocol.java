package com.dorvilin.jhsdk.def.scales;

/**
 * 协议类型
 */
public class Protocol {
    /**
     * 常规 00~num~n.n~g~0~^
     */
    public static final String PROTOCOL_00 = "00";
    /**
     * 美国 MT 00~ ST,SG,XXXXXXXX, 07kg.
     */
    public static final String PROTOCOL_01 = "01";
    /**
     * 加拿大PUC ST NT 000.140kgl
     */
    public static final String PROTOCOL_02 = "02";
    /**
     * 大鼎 ST,NT, 005.45kg
     */
    public static final String PROTOCOL_03 = "03";
    /**
     * 大和 00~ ST,GS, 0000. 00Kg
     */
    public static final String PROTOCOL_04 = "04";
    /**
     * 4档 格式 00~num~n.n~g~0~^
     */
    public static final String PROTOCOL_05 = "05";
    /**
     * 聚润 +018.4-18.4\n
     */
    public static final String PROTOCOL_06 = "06";
    /**
     * 迪普 -f-n.n\x0D\x0A
     */
    public static final String PROTOCOL_07 = "07";
    /**
     * 韩国英创/碧洲/兔头 ST,+00187.9kg(\013)
     */
    public static final String PROTOCOL_08= "08";
    /**
     * 台湾第一格 +010.65k ST
     */
    public static final String PROTOCOL_09= "09";
    /**
     * 汇点 00+00000 kg,ST
     */
    public static final String PROTOCOL_10= "10";
    /**
     * ES2-30U  +1.63kg
     */
    public static final String PROTOCOL_11= "11";
    /**
     * 巨天 ACX -00000000 kg
     */
    public static final String PROTOCOL_12= "12";
}
