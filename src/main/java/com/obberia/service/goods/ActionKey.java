/*
 * Holds the string keys, K_SCAN through K_GUIGE, that the main screen uses when it switches to
 * another screen. Fields of an interface are implicitly public, static and final, so each key is a
 * constant.
 */
package com.obberia.service.goods;

public interface ActionKey {
    //主界面跳转其他界面时的键值
    public String K_SCAN 		= "scan";
    public String K_ADDGOODS 	= "add";
    public String K_CREATE		= "create";
    public String K_DEL			= "del";
    public String K_CLEAR		= "clear";
    public String K_DSC			= "dsc";
    public String K_REFUND		= "refund";
    public String K_GIVE		= "give";
    public String K_CHANGENUM	= "chnum";
    public String K_CHANGEPRICE	= "chprice";
    public String K_GUIDE		= "guide";
    public String K_REMARK		= "rem";
    public String K_TABLE		= "table";
    public String K_MAINMARK	= "mark";
    public String K_GUIGE		= "gg";

}
