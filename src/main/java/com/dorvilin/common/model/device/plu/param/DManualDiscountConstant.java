/*
 * Integer indexes for manual discount slots: DISCOUNT1 and DISCOUNT2 reuse the upper and lower
 * limit codes 0 and 1, DISCOUNT3 and DISCOUNT4 continue with 2 and 3, and a default value of 0.00.
 */
package com.dorvilin.common.model.device.plu.param;

import java.math.BigDecimal;

public interface DManualDiscountConstant {
    /**
     * 折扣上限
     */
    public static final Integer UPPER = 0;
    /**
     * 折扣下限
     */
    public static final Integer LOWER = 1;

    public static final Integer DISCOUNT1 = UPPER;
    public static final Integer DISCOUNT2 = LOWER;
    public static final Integer DISCOUNT3 = 2;
    public static final Integer DISCOUNT4 = 3;

    public static final BigDecimal DEFAULT_DISCOUNT_VAL = new BigDecimal("0.00");
}
