// Stand-in for a missing part of the com.dorvilin scale SDK: fills the back display (weight, unit price, subtotal and sign lamps).
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.DigitalTube2;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Payload: weight (6 digits), unit price (7), subtotal (8) as seven-segment codes, right
 * aligned, then three 2-byte sign fields (left, right, tail).
 */
public class SetBackDisplay2ADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private static final int[] DIGITS = {6, 7, 8};

    // 显示值: 重量 单价 小计
    private List<String> vals;
    // 标志: 每个标志最多两位, 按七段码显示
    private List<String> flags;
    private DisplayVal displayVal;
    private DisplaySign[] signs;

    public SetBackDisplay2ADPARequest() {
        super(ADCMD.Set_Back_Display2);
    }

    public SetBackDisplay2ADPARequest(List<String> vals, List<String> flags) {
        this();
        this.vals = vals;
        this.flags = flags;
    }

    public SetBackDisplay2ADPARequest(DisplayVal displayVal, DisplaySignLeft left, DisplaySignRight right, DisplaySignTail tail) {
        this();
        this.displayVal = displayVal;
        this.signs = new DisplaySign[]{left, right, tail};
    }

    @Override
    public void assembly() throws MeterException {
        List<String> values = displayVal != null
                ? Arrays.asList(displayVal.getWeight(), displayVal.getUnitPrice(), displayVal.getSubtotal())
                : vals;
        if (Objects.isNull(values) || values.size() > DIGITS.length) {
            throw new MeterException(MeterStateEnum.AD_背光板数值无效);
        }
        for (int i = 0; i < DIGITS.length; i++) {
            String value = i < values.size() ? values.get(i) : null;
            if (value != null && value.replace(".", "").length() > DIGITS[i]) {
                throw new MeterException(MeterStateEnum.AD_背光板数值无效);
            }
            inner.append(DigitalTube2.digitalTube(DIGITS[i] * 2, value));
        }
        for (int i = 0; i < 3; i++) {
            if (signs != null) {
                inner.append(signs[i] == null ? "0000" : signs[i].hex());
            } else {
                String flag = flags != null && i < flags.size() ? flags.get(i) : null;
                if (flag != null && flag.replace(".", "").length() > 2) {
                    throw new MeterException(MeterStateEnum.AD_背光板数值无效);
                }
                inner.append(DigitalTube2.digitalTube(4, flag));
            }
        }
    }

    public List<String> getVals() {
        return vals;
    }

    public List<String> getFlags() {
        return flags;
    }

    public DisplayVal getDisplayVal() {
        return displayVal;
    }

    /**
     * 显示值
     */
    public static class DisplayVal {
        private String weight;
        private String unitPrice;
        private String subtotal;

        public DisplayVal(String weight, String unitPrice, String subtotal) {
            this.weight = weight;
            this.unitPrice = unitPrice;
            this.subtotal = subtotal;
        }

        public String getWeight() {
            return weight;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getSubtotal() {
            return subtotal;
        }
    }

    /**
     * Sign lamps of one group; lamp i lights bit i of the two bytes.
     */
    public static class DisplaySign {
        private boolean[] lamps;

        DisplaySign(boolean... lamps) {
            this.lamps = lamps;
        }

        public boolean[] getLamps() {
            return lamps;
        }

        String hex() {
            int bits = 0;
            for (int i = 0; i < lamps.length; i++) {
                if (lamps[i]) {
                    bits |= 1 << i;
                }
            }
            return ByteUtils.appendFill(Integer.toHexString(bits), 4).toUpperCase();
        }
    }

    public static class DisplaySignLeft extends DisplaySign {
        public DisplaySignLeft(boolean s1, boolean s2, boolean s3, boolean s4, boolean s5, boolean s6, boolean s7) {
            super(s1, s2, s3, s4, s5, s6, s7);
        }
    }

    public static class DisplaySignRight extends DisplaySign {
        public DisplaySignRight(boolean s1, boolean s2, boolean s3, boolean s4, boolean s5, boolean s6, boolean s7) {
            super(s1, s2, s3, s4, s5, s6, s7);
        }
    }

    public static class DisplaySignTail extends DisplaySign {
        public DisplaySignTail(boolean s1, boolean s2, boolean s3, boolean s4) {
            super(s1, s2, s3, s4);
        }
    }
}
