/*
 * Decodes a weight response: a two-character status mark sets eight flags and a comma-joined sign
 * text, and the rest is split by total length into a raw value, a decimal code and optionally
 * power or a tare/gross figure. The raw value is divided by MeterUtils.floatVal of that code to
 * give an unsigned weight, and getActualWeight applies the negative flag. Any failure is logged
 * and rethrown as a MeterException.
 */
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.MeterUtils;

import java.math.BigDecimal;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName: ObtainWeigthADPDResponse
 * @Description: 读取重量
 */
public class ObtainWeigthADPDResponse extends ADPackDisassemblyResponse {

    private String sign;
    private boolean s_adc = false;//ADC数据不稳定
    private boolean s_ovf = false;//超载
    private boolean s_stb = false;//稳定信号
    private boolean s_zero = false;//零点信号
    private boolean s_tare = false;//去皮信号
    private boolean s_negative = false;//负净重
    private boolean s_lb = false;//LB信号
    private boolean s_on = false;//ON信号
    /**
     * Code passed to MeterUtils.floatVal to get the divisor that scales every raw figure in the
     * response.
     */
    private int floa;
    //不带正负的
    private BigDecimal weight;
    private BigDecimal tare;
    private BigDecimal gross;
    /**
     * Set only for 12-character content, in tenths: hex "64" is 100, giving 10.
     */
    private BigDecimal power;

    @Override
    public void disassembly() throws MeterException {
        try{
            String bitMark = ByteUtils.formatMark(content.substring(0,2));
            if(StringUtils.isNotBlank(bitMark)){
                StringBuffer buffer = new StringBuffer();
                if (bitMark.charAt(0) == '1') {
                    s_adc = true; buffer.append("ADC,");
                }
                if (bitMark.charAt(1) == '1') {
                    s_ovf = true; buffer.append("OVF,");
                }
                if (bitMark.charAt(2) == '1') {
                    s_stb = true; buffer.append("STB,");
                }
                if (bitMark.charAt(3) == '1') {
                    s_zero = true; buffer.append("ZERO,");
                }
                if (bitMark.charAt(4) == '1') {
                    s_tare = true; buffer.append("TARE,");
                }
                if (bitMark.charAt(5) == '1') {
                    s_negative = true; buffer.append("NEGATIVE,");
                }
                if (bitMark.charAt(6) == '1') {
                    s_lb = true; buffer.append("LB,");
                }
                if (bitMark.charAt(7) == '1') {
                    s_on = true; buffer.append("ON,");
                }
                if(buffer.length()>1){
                    sign = buffer.substring(0, buffer.length() - 1);
                }
            }
            int int_value = 0;
            Integer tareWeight = null;
            String mark = null;
            // For 12 characters: status 0-1, six-hex value 2-7, code 8-9, power 10-11.
            if(content.length() == 12) {
                int_value = Integer.parseInt(content.substring(2, content.length() - 4), 16);
                floa = Integer.parseInt(content.substring(content.length() - 4, content.length() - 2), 16);
                power = new BigDecimal(Integer.parseInt(content.substring(content.length() - 2, content.length()), 16)).divide(new BigDecimal(10));
            }else if(content.length() == 18){
                int_value = Integer.parseInt(content.substring(2, 8), 16);
                floa = Integer.parseInt(content.substring(8, 10), 16);
                tareWeight = Integer.parseInt(content.substring(10, 16), 16);
                mark = ByteUtils.hex2Ascii(content.substring(16,18));
            }else{
                // Any other length takes everything between the status and the last two characters
                // as the value; content of four characters or fewer throws here or earlier.
                int_value = Integer.parseInt(content.substring(2, content.length() - 2), 16);
                floa = Integer.parseInt(content.substring(content.length() - 2), 16);
            }
            int exp = MeterUtils.floatVal(floa);
            // BigDecimal.divide without a MathContext throws ArithmeticException for a zero
            // divisor or a non-terminating quotient, which the catch below turns into a
            // MeterException; e.g. 1500 with divisor 100 gives 15.
            weight = new BigDecimal(int_value).divide(new BigDecimal(exp));
            // Tare and gross are set only in the 18-character form, otherwise they stay null.
            if(Objects.nonNull(tareWeight)) {
                // 设备属于皮重
                if("T".equalsIgnoreCase(mark)){
                    tare = new BigDecimal(tareWeight).divide(new BigDecimal(exp));
                    gross = weight.add(tare);
                }else{
                    gross = new BigDecimal(tareWeight).divide(new BigDecimal(exp));
                    tare = gross.subtract(weight);
                }
            }
        }catch (Exception e){
            JLog.error("ObtainWeigthADPDResponse EXP:{}",e.getMessage(),e);
            throw new MeterException(MeterStateEnum.AD_读取重量解析失败);
        }
    }

    public String getSign() {
        return sign;
    }

    public boolean isS_adc() {
        return s_adc;
    }

    public boolean isS_ovf() {
        return s_ovf;
    }

    public boolean isS_stb() {
        return s_stb;
    }

    public boolean isS_zero() {
        return s_zero;
    }

    public boolean isS_tare() {
        return s_tare;
    }

    public boolean isS_negative() {
        return s_negative;
    }

    public boolean isS_lb() {
        return s_lb;
    }

    public boolean isS_on() {
        return s_on;
    }

    public int getFloa() {
        return floa;
    }

    public BigDecimal getWeight() {
        return weight;
    }
    // 净重负号处理
    public BigDecimal getActualWeight() {
        // Negates the unsigned weight when the negative flag is set, so 1.5 is returned as -1.5;
        // weight must already be set.
        return s_negative ? new BigDecimal(0).subtract(weight) : weight;
    }

    public BigDecimal getTare() {
        return tare;
    }

    public BigDecimal getGross() {
        return gross;
    }

    public BigDecimal getPower() {
        return power;
    }
}
