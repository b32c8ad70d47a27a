/*
 * Fixed catalogue of device kinds, each holding a string type, a description, a sign, a numeric
 * itype and a ZuulDeviceType. The two static deviceType lookups map an itype or a type/sign string
 * back to a constant by scanning values() in declaration order. Both treat missing input as
 * Simple_Scales and return null when nothing matches, so callers must handle null. The itype
 * values are unique but are not in declaration order.
 */
package com.dorvilin.common.em;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public enum  DeviceType {
    /**
     * 普通收银秤
     * */
    Simple_Scales("Simple_Scales","普通收银秤","D-info",0,ZuulDeviceType.强归属),
    /**
     * 安卓收银秤
     * */
    Android_Scales("Android_Scales","安卓收银秤","Android_Scales",1,ZuulDeviceType.强归属),
    /**
     * 商户端
     * */
    MH_WEB_Scales("MH_WEB_Scales","商户WEB终端","MH_WEB_Scales",7,ZuulDeviceType.强归属),
    /**
     * 蓝牙吊秤
     * */
    BT_Crane_Scales("BT_Crane_Scales","蓝牙吊秤","BT_Crane_Scales",2,ZuulDeviceType.归档在案),
    /**
     * PC收银秤
     * */
    PC_Scales("PC_Scales","PC收银秤","PC_Scales",4,ZuulDeviceType.强归属),
    /**
     * 蓝牙收银秤
     * */
    BT_Scales("BT_Scales","蓝牙收银秤","BT_Scales",5,ZuulDeviceType.强归属),
    /**
     * 三方PC收银秤
     * */
    VPS_PC_Scales("VPS_PC_Scales","三方PC收银秤","VPS_PC_Scales",3,ZuulDeviceType.强归属),
    /**
     * 汽车衡
     * */
    Car_Horizontal_Scales("Car_Horizontal_Scales","汽车衡","Car_Horizontal_Scales",6,ZuulDeviceType.归档在案),

    /**
     * 工厂工具
     * */
    Factory_Tool("Factory_Tool","工厂测试工具","Factory_Tool",8,ZuulDeviceType.授权),

    /**
     * 其余设备
     * */
    Other_Device("Other_Device","其余设备","Other_Device",100, ZuulDeviceType.弱归属),
    /**
     * 显示屏
     * */
    ZXD_Display("ZXD_Display","显示屏设备","ZXD_Display",101,ZuulDeviceType.弱归属);

    private String type;
    private String description;
    /**
     * sign equals type for every constant except Simple_Scales, whose sign differs; the string
     * lookup matches either field.
     */
    private String sign;
    /**
     * Compared with equals rather than ==; since no two constants share a value, the first match
     * is the only match.
     */
    private Integer itype;
    private ZuulDeviceType zuulDeviceType;

    DeviceType(String type, String description, String sign, Integer itype, ZuulDeviceType zuulDeviceType) {
        this.type = type;
        this.description = description;
        this.sign = sign;
        this.itype = itype;
        this.zuulDeviceType = zuulDeviceType;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getSign() {
        return sign;
    }

    public Integer getItype() {
        return itype;
    }
    public ZuulDeviceType getZuulDeviceType() {
        return zuulDeviceType;
    }

    /**
     * Examples: null gives Simple_Scales, 7 gives MH_WEB_Scales, and 9 gives null.
     */
    public static DeviceType deviceType(Integer itype){
        if (Objects.isNull(itype)){
            return Simple_Scales;
        }
        DeviceType[] values = values();
        for (DeviceType deviceType : values  ){
            if (deviceType.getItype().equals(itype)){
                return deviceType;
            }
        }
        return null;
    }

    /**
     * Matching is exact and case-sensitive: "D-info" and "Simple_Scales" both give Simple_Scales,
     * "bt_scales" gives null, and a blank or whitespace-only string gives Simple_Scales.
     */
    public static DeviceType deviceType(String type){
        if (StringUtils.isBlank(type)){
            return Simple_Scales;
        }
        DeviceType[] values = values();
        for (DeviceType deviceType : values  ){
            if (deviceType.getType().equals(type) || deviceType.getSign().equals(type)){
                return deviceType;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // zuulDeviceType is left out of this text.
        return "DeviceType{" +
                "type='" + type + '\'' +
                ", description='" + description + '\'' +
                ", sign='" + sign + '\'' +
                ", itype=" + itype +
                '}';
    }
}
