/*
 * Builds a Set_Back_Display payload by turning each value in vals into DigitalTube segment hex
 * codes. Each value gets a 12-character block in the inherited inner buffer, and a fixed trailer
 * follows all the blocks. Set vals, through the constructor or setVals, before assembly runs.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.DigitalTube;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description 设置显示的值
 */
@Deprecated
public class SetBackDisplayADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    // 显示值发送
    private List<BigDecimal> vals;
    private List<String> signs;

    public SetBackDisplayADPARequest() {
        super(ADCMD.Set_Back_Display);
    }

    public SetBackDisplayADPARequest(List<BigDecimal> vals) {
        this();
        this.vals = vals;
    }

    @Override
    public void assembly() throws MeterException {
        // The digits are walked from right to left, so the rightmost digit's code is appended
        // first. For 12.5, "5." is looked up first, because the last character always gets a dot.
        // Next comes "2.", since the dot is skipped and joined to the digit before it. Last comes
        // "1".
        for(BigDecimal val:vals) {
            String str = val.toString();
            StringBuffer sb = new StringBuffer();
            for (int i = str.length() - 1; i > -1; i--) {
                DigitalTube tube = null;
                if (str.charAt(i) == '.') {
                    i--;
                    tube = DigitalTube.digitalTube(str.charAt(i) + ".");
                } else {
                    tube = i == str.length() - 1 ? DigitalTube.digitalTube(str.charAt(i) + ".") : DigitalTube.digitalTube(String.valueOf(str.charAt(i)));
                }
                sb.append(tube.getHex());
            }
            // Short blocks are padded with "0" up to 12 characters. Anything longer than 12
            // characters is rejected.
            int u = 12 - sb.length();
            if(u < 0){
                throw new MeterException(MeterStateEnum.AD_背光板数值无效);
            }
            for(int s = 0;s < u;s++){
                sb.append("0");
            }
            inner.append(sb);
        }
        // The trailer is appended once, after every value. With an empty list, it is the whole
        // payload.
        inner.append("FFFFFFFFFF");
    }

    public List<BigDecimal> getVals() {
        return vals;
    }

    public void setVals(List<BigDecimal> vals) {
        this.vals = vals;
    }

    public List<String> getSigns() {
        return signs;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }
}
