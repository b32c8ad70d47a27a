/*
 * Splits a version response into a two-character type and a version text, rethrowing any failure,
 * including content shorter than two characters, as a MeterException.
 */
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName: ObtainVersionADPDResponse
 * @Description: 读取版本号
 */
public class ObtainVersionADPDResponse extends ADPackDisassemblyResponse {

    private String type;
    private String version;

    @Override
    public void disassembly() throws MeterException {
        try{
            type = content.substring(0, 2);
            String tmpVersion = content.substring(2);
            // A blank remainder leaves version null.
            if(StringUtils.isNotBlank(tmpVersion)){
                try {
                    // The remainder is read as hex and its decimal digits are passed to
                    // ByteUtils.inserE with 2 and a dot, then prefixed with V; e.g. "0065" yields
                    // the digits "101" before insertion.
                    this.version = "V"+ByteUtils.inserE(String.valueOf(Integer.parseInt(tmpVersion, 16)),2,".");
                } catch (NumberFormatException e) {
                    this.version = new String(ByteUtils.fromHexString(tmpVersion));
                }
            }
        }catch (Exception e){
            JLog.error("ObtainVersionADPDResponse EXP:{}",e.getMessage(),e);
            throw new MeterException(MeterStateEnum.AD_版本号读取解析失败);
        }
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }
}
