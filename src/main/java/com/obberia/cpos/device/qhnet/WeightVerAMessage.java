package com.obberia.cpos.device.qhnet;

/**
 * Holds the fields of one 31-byte frame from QihuaProtocal.parseVerAWeight: the same fields as
 * WeightMessage plus a tare sign and a tare value.
 */
public class WeightVerAMessage {



    /**
     * Single character taken from frame index 1.
     */
    private String tareSign;

    /**
     * Seven characters from frame indexes 2 to 8, kept as raw text because setTare does not
     * normalize them.
     */
    private String tare;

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



    public WeightVerAMessage() {
    }

    /**
     * Stores every value as given. Unlike setNet, net is not normalized here.
     */
    public WeightVerAMessage(String tareSign, String tare, String netSign, String net, String unit, String zeroFlag, String netFlag, String stabFlag) {
        this.tareSign = tareSign;
        this.tare = tare;
        this.netSign = netSign;
        this.net = net;
        this.unit = unit;
        this.zeroFlag = zeroFlag;
        this.netFlag = netFlag;
        this.stabFlag = stabFlag;
    }

    public String getTareSign() {
        return tareSign;
    }

    public String getTare() {
        return tare;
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


    public String getStabFlag() {
        return stabFlag;
    }

    public void setTareSign(String tareSign) {
        this.tareSign = tareSign;
    }

    /**
     * Unlike setNet, this keeps leading zeros, so "0001.20" stays "0001.20".
     */
    public void setTare(String tare) {
        this.tare = tare;
    }

    public void setNetSign(String netSign) {
        this.netSign = netSign;
    }

    /**
     * Normalizes through Double, so "001.250" becomes "1.25". Text that does not parse, or null,
     * is stored unchanged.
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
        return "WeightVerAMessage{" +
                "tareSign='" + tareSign + '\'' +
                ", tare='" + tare + '\'' +
                ", netSign='" + netSign + '\'' +
                ", net='" + net + '\'' +
                ", unit='" + unit + '\'' +
                ", zeroFlag='" + zeroFlag + '\'' +
                ", netFlag='" + netFlag + '\'' +
                ", stabFlag='" + stabFlag + '\'' +
                '}';
    }
}
