// Stand-in for a missing part of the com.dorvilin scale SDK: defaults of an automatic discount.
package com.dorvilin.common.model.device.plu.param;

import java.math.BigDecimal;

public interface DAutoDiscountConstant {
    /**
     * 自动折扣类型0
     */
    public static final Integer AUTO_DISCOUNT_TYPE0 = 0;
    /**
     * 激活日：每周七天全选 (1+2+4+...+64)
     */
    public static final Integer NOD = 127;
    public static final BigDecimal DEFAULT_DISCOUNT_VAL = new BigDecimal("0.00");
}
