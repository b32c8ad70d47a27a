/*
 * Decodes an internal-code response whose content starts with a six-hex-digit code followed by a
 * status mark. disassembly fills the code, the stability and negative flags and a comma-joined
 * sign text, and getActualInternalCode applies the negative flag to the unsigned code, so
 * disassembly must run first.
 */
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName: ObtainInternalCodeADPDResponse
 * @Description: 读取内码
 */
public class ObtainInternalCodeADPDResponse extends ADPackDisassemblyResponse {

    //内码
    private Integer internalCode;
    private String sign;

    private boolean s_stb = false;//稳定信号
    private boolean s_negative = false;//负净重

    @Override
    public void disassembly() throws MeterException {
        try{
            // The first six hex characters give the unsigned code, e.g. "0003E8" gives 1000.
            internalCode = Integer.parseInt(content.substring(0, 6), 16);
            String bitMark = ByteUtils.formatMark(content.substring(6));
            if(StringUtils.isNotBlank(bitMark)) {
                StringBuffer buffer = new StringBuffer();
                // Only mark positions 2 and 5 are read here; any other set position is ignored.
                if (bitMark.charAt(2) == '1') {
                    s_stb = true; buffer.append("STB,");
                }
                if (bitMark.charAt(5) == '1') {
                    s_negative = true; buffer.append("NEGATIVE,");
                }
                // Drops the trailing comma, so "STB,NEGATIVE," becomes "STB,NEGATIVE"; with no
                // flag set, sign stays null.
                if(buffer.length() > 1) {
                    sign = buffer.substring(0,buffer.length() - 1);
                }
            }
        }catch (Exception e){
            JLog.error("ObtainInternalCodeADPDResponse EXP:{}",e.getMessage(),e);
            throw new MeterException(MeterStateEnum.AD_内码读取解析失败);
        }
    }

    public Integer getInternalCode() {
        return internalCode;
    }
    // 净重负号处理
    public Integer getActualInternalCode() {
        // With the negative flag set, a code of 1000 is returned as -1000.
        return s_negative ? 0 - internalCode : internalCode;
    }

    public String getSign() {
        return sign;
    }

    public boolean isS_stb() {
        return s_stb;
    }

    public boolean isS_negative() {
        return s_negative;
    }
}
