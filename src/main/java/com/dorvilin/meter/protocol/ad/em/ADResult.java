/*
 * Maps the one-letter result sign in a scale reply to an outcome; only P counts as success, while
 * E is a failure and C means the scale was not in calibration or temperature-compensation mode.
 */
package com.dorvilin.meter.protocol.ad.em;

import org.apache.commons.lang3.StringUtils;

public enum ADResult {
    P("P", "成功", "成功", true),
    E("E", "失败", "失败", false),
    C("C", "未进入状态", "未进入(标定|温度补偿)状态", false);

    private String sign;

    private String display;

    private String description;

    private boolean result;

    ADResult(String sign, String display, String description, boolean result) {
        this.sign = sign;
        this.display = display;
        this.description = description;
        this.result = result;
    }


    public String getSign() {
        return sign;
    }

    public String getDescription() {
        return description;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * Exact, case-sensitive match on the sign, so "p" is not P; blank or unknown signs give null.
     */
    public static ADResult result(String sign) {
        if (StringUtils.isBlank(sign)) {
            return null;
        }
        for (ADResult item : ADResult.values()) {
            if (sign.equals(item.getSign())) {
                return item;
            }
        }
        return null;
    }

}
