/*
 * Integer constants numbering 28 fields from 0 to 27: header name, device name, money prefix and
 * suffix, eight barcode-area notes, reserved slots, WiFi SSID and password, a domain, and eight
 * custom fields. Values run consecutively with no gaps or repeats, so each constant is a distinct
 * index.
 */
package com.dorvilin.test;

public class TMT {

    public final static int StoreName=0; // 表头名称
    public final static int DeviceName=1;
    public final static int Money_Prefix=2; // 价格单位 前缀
    public final static int Money_Suffix=3; // 价格单位 后缀
    public final static int Postil_1=4; // 条码区上备注 1
    public final static int Postil_2=5;
    public final static int Postil_3=6;
    public final static int Postil_4=7;
    public final static int Postil_5=8;
    public final static int Postil_6=9;
    public final static int Postil_7=10;
    public final static int Postil_8=11;
    public final static int Reserved_1=12; // 预留 1
    public final static int Reserved_2=13;
    public final static int Reserved_3=14;



    /**
     * The reserved numbering jumps from Reserved_3 to Reserved_6 here, with indexes 15 and 16
     * taken by the WiFi entries.
     */
    public final static int Wireless_SSID=15; // WIFI ssid
    public final static int Wireless_PASS=16; // WIFI 密码
    public final static int Reserved_6=17;
    public final static int Reserved_7=18;
    public final static int Domain=19;

    /**
     * Custom_1 to Custom_8 occupy 20 to 27, the highest index defined.
     */
    public final static int Custom_1=20;
    public final static int Custom_2=21;
    public final static int Custom_3=22;
    public final static int Custom_4=23;
    public final static int Custom_5=24;
    public final static int Custom_6=25;
    public final static int Custom_7=26;
    public final static int Custom_8=27;




}
