/*
 * Maps payment methods to integer codes and back. Each constant carries a code that toString
 * prints, and both type lookups scan every constant for that code.
 */
package com.dorvilin.meter.em;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付方式
 */
public enum PayCode {

    ALI_PAY(1),
    WECHAT_PAY(2),
    CASH_PAY(3),
    JK_PAY(4),
    ORTHER_PAY(5),
    WECHAT_OA_PAY(6),
    UNION_T_PAY(7),
    UNION_PAY(70),
    JH_PAY(71),
    YZ_PAY(72),

    QQ_PAY(8),

    TOTAL_PAY(10),
    UNKNOWN(9999);


    private int type;

    private PayCode(Integer type){
        this.type = type;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }

    /**
     * Returns null for a null code or for a code no constant carries; unmatched codes do not map
     * to UNKNOWN.
     */
    public static PayCode type(Integer type) {
        if (Objects.nonNull(type)) {
            for (PayCode payCode : PayCode.values()) {
                if (payCode.getType().equals(type)) {
                    return payCode;
                }
            }
        }
        return null;
    }
    /**
     * Matches the exact decimal text of the code, so "70" gives UNION_PAY while "070" or " 70"
     * gives null; blank input also gives null.
     */
    public static PayCode type(String type) {
        if (StringUtils.isNotBlank(type)) {
            for (PayCode payCode : PayCode.values()) {
                if (payCode.getType().toString().equals(type)) {
                    return payCode;
                }
            }
        }
        return null;
    }
}
