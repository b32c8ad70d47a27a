/*
 * Lists the scale's AD commands, each pairing a request code and its response code, in readable
 * and hex form, with a description and the response class that goes with it. Incoming frames are
 * resolved by their response byte in hex through get_adcmd or get_clazz, which scan the constants
 * in declaration order and return null for blank or unknown codes. Request codes are letters, some
 * with 0x80 added, and each response code is the request byte plus 0x20, that is, the lower-case
 * letter.
 */
package com.dorvilin.meter.protocol.ad.em;

import com.dorvilin.meter.protocol.ad.entity.disassembly.CheckBootZeroADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.InExistTemperatureCompensationADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainADCodeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainBootStateADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainBootZeroRangeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainDivisionADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainFilterStrengthADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainFullScaleADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainGACoefficientADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainInternalCodeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainMacADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainTemperatureADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainTemperatureCompensationADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainVersionADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainWeighingSendSpeedADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainWeigthADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.ObtainZeroTrackRangeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.OpenCloseBackLightADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.OpenCloseStrandardADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.OpenCloseTemperatureCompensationADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetBackDisplayADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetBootZeroRangeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetDivisionADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetFilterStrengthADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetFullScaleADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetGACoefficientADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetPeeledADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetPeeledZeroADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetTemperatureFullScaleADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetTemperatureZeroADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetWeighingModelADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetWeighingSendSpeedADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetWeightScaleADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetZeroADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.SetZeroTrackRangeADPDResponse;
import com.dorvilin.meter.protocol.ad.entity.disassembly.UpgradeFirmwareADPDResponse;

import org.apache.commons.lang3.StringUtils;

public enum ADCMD {
    Set_Weighing_Model(1, "A", "41", "a", "61", "设置模式", SetWeighingModelADPDResponse.class),
    Obtain_MAC(2, "B", "42", "b", "62", "MAC读取命令（读取秤体蓝牙地址）", ObtainMacADPDResponse.class),
    Obtain_Weight(3, "C", "43", "c", "63", "重量读取命令（读取当前重量，应答模式下需使用该命令，其他模式秤体主动发送）", ObtainWeigthADPDResponse.class),
    Upgrade_Firmware(4, "D", "44", "d", "64", "固件升级命令", UpgradeFirmwareADPDResponse.class),
    Set_Zero(5, "E", "45", "e", "65", "置零命令", SetZeroADPDResponse.class),
    Set_Peeled_Zero(6, "F", "46", "f", "66", "去皮命令", SetPeeledZeroADPDResponse.class),
    Obtain_Version(7, "G", "47", "g", "67", "版本号读取命令", ObtainVersionADPDResponse.class),
    Set_Peeled(8, "I", "49", "i", "69", "设皮命令", SetPeeledADPDResponse.class),
    Set_Division(9, "I + 0x80", "C9", "i + 0x80", "E9", "分度值设定命令", SetDivisionADPDResponse.class),
    Obtain_Division(10, "J", "4A", "j", "6A", "分度值读取命令", ObtainDivisionADPDResponse.class),
    Set_Weighing_Send_Speed(11, "K", "4B", "k", "6B", "重量发送速率设定命令", SetWeighingSendSpeedADPDResponse.class),
    Obtain_Weighing_Send_Speed(12, "L", "4C", "l", "6C", "重量发送速率读取命令", ObtainWeighingSendSpeedADPDResponse.class),
    Set_Boot_Zero_Range(13, "M", "4D", "m", "6D", "开机零点范围设定命令", SetBootZeroRangeADPDResponse.class),
    Obtain_Boot_Zero_Range(14, "N", "4E", "n", "6E", "开机零点范围读取命令", ObtainBootZeroRangeADPDResponse.class),
    Obtain_Boot_State(15, "O", "4F", "o", "6F", "开机状态读取命令", ObtainBootStateADPDResponse.class),
    /**
     * Answered with CheckBootZeroADPDResponse rather than a Set-named class, so code keyed on the
     * class sees the check type for response 70.
     */
    Set_Boot_Zero(16, "P", "50", "p", "70", "开机零点设定命令（将当前零点设定成新的开机零点，仅在开机超限时使用）", CheckBootZeroADPDResponse.class),
    Set_Filter_Strength(17, "Q", "51", "q", "71", "滤波强度设定命令", SetFilterStrengthADPDResponse.class),
    Obtain_Filter_Strength(18, "R", "52", "r", "72", "滤波强度读取命令", ObtainFilterStrengthADPDResponse.class),
    Set_Zero_Track_Range(19, "S", "53", "s", "73", "零点跟踪范围设定命令", SetZeroTrackRangeADPDResponse.class),
    Obtain_Zero_Track_Range(20, "T", "54", "t", "74", "零点跟踪范围读取命令", ObtainZeroTrackRangeADPDResponse.class),
    Obtain_Full_Scale(21, "U", "55", "u", "75", "满量程读取命令", ObtainFullScaleADPDResponse.class),
    Open_Close_Standard(22, "V", "56", "v", "76", "进入、退出标定状态命令", OpenCloseStrandardADPDResponse.class),
    Set_Full_Scale(23, "W", "57", "w", "77", "满量程设定命令", SetFullScaleADPDResponse.class),
    Set_Weight_Scale(24, "X", "58", "x", "78", "重量标定命令", SetWeightScaleADPDResponse.class),
    Obtain_Internal_Code(25, "Y", "59", "y", "79", "内码读取命令", ObtainInternalCodeADPDResponse.class),
    Obtain_AD_Code(26, "Z", "5A", "z", "7A", "Ad码读取命令", ObtainADCodeADPDResponse.class),
    Set_GA_Coefficient(27, "Z + 0x80", "DA", "z + 0x80", "FA", "重力加速度系数设定命令", SetGACoefficientADPDResponse.class),
    /**
     * Its number is 36 although it is declared between 27 and 28, so no does not follow
     * declaration order or ordinal().
     */
    Obtain_GA_Coefficient(36, "Y + 0x80", "D9", "y + 0x80", "F9", "重力加速度系数读取命令", ObtainGACoefficientADPDResponse.class),
    Open_Close_Temperature_Compensation(28, "A + 0x80", "C1", "a + 0x80", "E1", "温度补偿使能打开、关闭命令", OpenCloseTemperatureCompensationADPDResponse.class),
    Obtain_Temperature_Compensation(29, "B + 0x80", "C2", "b + 0x80", "E2", "温度补偿使能状态读取命令", ObtainTemperatureCompensationADPDResponse.class),
    Obtain_Temperature(30, "C + 0x80", "C3", "c + 0x80", "E3", "当前温度读取命令", ObtainTemperatureADPDResponse.class),
    In_Exist_Temperature_Compensation(31, "D + 0x80", "C4", "d + 0x80", "E4", "进入退出温度补偿状态", InExistTemperatureCompensationADPDResponse.class),
    Set_Temperature_Zero(32, "E + 0x80", "C5", "e + 0x80", "E5", "保存当前零点", SetTemperatureZeroADPDResponse.class),
    Set_Temperature_Full_Scale(33, "F + 0x80", "C6", "f + 0x80", "E6", "保存当前满量程重量", SetTemperatureFullScaleADPDResponse.class),
    Set_Back_Display(34, "G + 0x80", "C7", "g + 0x80", "E7", "后显示设定命令", SetBackDisplayADPDResponse.class),
    Open_Close_Back_Light(35, "H + 0x80", "C8", "h + 0x80", "E8", "背光灯开关命令", OpenCloseBackLightADPDResponse.class),
    /**
     * Shares SetBackDisplayADPDResponse with Set_Back_Display; the two are told apart only by
     * their response codes E7 and EA, so use get_adcmd rather than get_clazz when the difference
     * matters.
     */
    Set_Back_Display2(37, "J + 0x80", "CA", "j + 0x80", "EA", "后显示设定命令（重量 单价 小计 标志）", SetBackDisplayADPDResponse.class)
    ;


    /**
     * Command number given to the constructor; the numbers run from 1 to 37 with none repeated.
     */
    private Integer no;             //	对应码

    /**
     * Readable form: a single letter, or text such as "Z + 0x80" for high-bit codes, so it is not
     * the byte value itself.
     */
    private String request_asscii;  // 请求码

    /**
     * Two hex digits of the request byte, for example 41 for A; for the + 0x80 entries the high
     * bit is added, so Z + 0x80 is 0x5A + 0x80 = DA.
     */
    private String request_hex;

    private String response_asscii; // 应答码

    /**
     * Response byte in hex, in each entry the request byte plus 0x20 (41 to 61, C9 to E9); this is
     * the key both lookups match against.
     */
    private String response_hex;

    private String content;         // 描述

    /**
     * Raw Class of the response paired with the command, returned by get_clazz and getClazz.
     */
    private Class clazz;            // 类

    private ADCMD(Integer no, String request_asscii, String request_hex, String response_asscii, String response_hex, String content, Class clazz) {
        this.no = no;
        this.request_asscii = request_asscii;
        this.request_hex = request_hex;
        this.response_asscii = response_asscii;
        this.response_hex = response_hex;
        this.content = content;
        this.clazz = clazz;
    }

    /**
     * Finds the response class for a response code given as hex, although the parameter is named
     * ascii: "6a" or "6A" both give ObtainDivisionADPDResponse because matching ignores case.
     * Returns null for blank input or for a code no entry answers with, such as the request code
     * 4A.
     */
    public static Class get_clazz(String ascii) {
        if (StringUtils.isBlank(ascii)) {
            return null;
        }
        for (ADCMD item : ADCMD.values()) {
            if (ascii.equalsIgnoreCase(item.getResponse_hex())) {
                return item.clazz;
            }
        }
        return null;
    }

    /**
     * Same scan as get_clazz but returns the constant; since the response codes are all distinct,
     * at most one entry can match.
     */
    public static ADCMD get_adcmd(String ascii) {
        if (StringUtils.isBlank(ascii)) {
            return null;
        }
        for (ADCMD item : ADCMD.values()) {
            if (ascii.equalsIgnoreCase(item.getResponse_hex())) {
                return item;
            }
        }
        return null;
    }

    public Integer getNo() {
        return no;
    }

    public String getRequest_asscii() {
        return request_asscii;
    }

    public String getRequest_hex() {
        return request_hex;
    }

    public String getResponse_asscii() {
        return response_asscii;
    }

    public String getResponse_hex() {
        return response_hex;
    }

    public String getContent() {
        return content;
    }

    public Class getClazz() {
        return clazz;
    }
}
