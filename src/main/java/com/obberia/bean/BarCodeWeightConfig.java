/*
 * Holds barcode and scale settings as plain int codes, plus a list of scale IP strings. The field
 * comments give the meaning of each code. Per those comments, truncDec and truncRules only matter
 * when enableTrunc is 1, but the class does not enforce that or any other range.
 */
package com.obberia.bean;

import java.util.List;

public class BarCodeWeightConfig {
    /**
     * 巴枪类型 0-本地称重，1-秤连接PC称，2-秤连接POS机称，3-扫码器
     */
    private int barCodeType;
    /**
     * 秤IP
     */
    private List<String> barCodeIPs;
    /**
     * 解析规则（0-不解析，1-解析字母ABCD，2-解析字母ABCDE，3-解析字母ABCDEF）
     */
    private int barCodeRule;
    /**
     * 条码格式（0-不解析 1-金蝶标准条码）
     */
    private int barCodeMode;
    /**
     * 是否开启截位 0-关 1-开
     */
    private int enableTrunc;
    /**
     * 截位类型 (enableTrunc值为1时才有意义,1-截两位小数，2-截位数)
     */
    private int truncDec;
    /**
     * 截取规则（enableTrunc值为1时才有意义，0-直接截取，1-小于五的截为五，大于五的截为零，2-去零取整）
     */
    private int truncRules;

    public int getBarCodeRule() {
        return barCodeRule;
    }

    public void setBarCodeRule(int barCodeRule) {
        this.barCodeRule = barCodeRule;
    }

    public int getBarCodeMode() {
        return barCodeMode;
    }

    public void setBarCodeMode(int barCodeMode) {
        this.barCodeMode = barCodeMode;
    }

    public int getBarCodeType() {
        return barCodeType;
    }

    public void setBarCodeType(int barCodeType) {
        this.barCodeType = barCodeType;
    }

    /**
     * Returns the stored list itself, or null if it was never set. It is not a copy.
     */
    public List<String> getBarCodeIPs() {
        return barCodeIPs;
    }

    public void setBarCodeIPs(List<String> barCodeIPs) {
        this.barCodeIPs = barCodeIPs;
    }

    public int getEnableTrunc() {
        return enableTrunc;
    }

    public void setEnableTrunc(int enableTrunc) {
        this.enableTrunc = enableTrunc;
    }

    public int getTruncDec() {
        return truncDec;
    }

    public void setTruncDec(int truncDec) {
        this.truncDec = truncDec;
    }

    public int getTruncRules() {
        return truncRules;
    }

    public void setTruncRules(int truncRules) {
        this.truncRules = truncRules;
    }

    /**
     * Prints only barCodeMode and barCodeRule. For example, mode 1 and rule 2 print
     * "BarCodeWeightConfig{barCodeMode=1, barCodeRule=2}", so the type, IPs and truncation
     * settings never appear in logs.
     */
    @Override
    public String toString() {
        return "BarCodeWeightConfig{" +
                "barCodeMode=" + barCodeMode +
                ", barCodeRule=" + barCodeRule +
                '}';
    }
}
