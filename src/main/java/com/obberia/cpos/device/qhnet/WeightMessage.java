/*
 * Holds the fields of one 21-byte scale frame as strings, filled by QihuaProtocal.parseWeight
 * through the setters, of which only setNet changes its input.
 */
package com.obberia.cpos.device.qhnet;

public class WeightMessage {

    /**
     * 净重符号+：净重为正；-：净重为负；*：溢出状态
     */
    private String netSign;

    /**
     * 净重
     */
    private String net;

    /**
     * 单位
     */
    private String unit;

    /**
     * 零位状态
     */
    private String zeroFlag;

    /**
     * 净值状态
     */
    private String netFlag;


    /**
     * 稳定状态
     */
    private String stabFlag;

    public WeightMessage() {
    }

    /**
     * Stores net exactly as given, without the numeric normalization that setNet applies.
     */
    public WeightMessage(String netSign, String net, String unit, String zeroFlag, String netFlag, String stabFlag) {
        this.netSign = netSign;
        this.net = net;
        this.unit = unit;
        this.zeroFlag = zeroFlag;
        this.netFlag = netFlag;
        this.stabFlag = stabFlag;
    }

    public String getNetSign() {
        return netSign;
    }

    public String getNet() {
        return net;
    }

    public String getUnit() {
        return unit;
    }

    public String getZeroFlag() {
        return zeroFlag;
    }

    public String getNetFlag() {
        return netFlag;
    }


    /**
     * The parser treats a reading as stable only when this flag is exactly "S".
     */
    public String getStabFlag() {
        return stabFlag;
    }

    public void setNetSign(String netSign) {
        this.netSign = netSign;
    }

    /**
     * Normalizes through Double, so "0012.50" is stored as "12.5". parseDouble also ignores
     * surrounding spaces. Text that does not parse, or null, is stored unchanged.
     */
    public void setNet(String net) {
        try{
            this.net = String.valueOf(Double.parseDouble(net));
        }catch (Exception e){
            this.net = net;
        }

    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setZeroFlag(String zeroFlag) {
        this.zeroFlag = zeroFlag;
    }

    public void setNetFlag(String netFlag) {
        this.netFlag = netFlag;
    }


    public void setStabFlag(String stabFlag) {
        this.stabFlag = stabFlag;
    }

    @Override
    public String toString() {
        return "WeightMessage{" +
                "netSign='" + netSign + '\'' +
                ", net='" + net + '\'' +
                ", unit='" + unit + '\'' +
                ", zeroFlag='" + zeroFlag + '\'' +
                ", netFlag='" + netFlag + '\'' +
                ", stabFlag='" + stabFlag + '\'' +
                '}';
    }
}
