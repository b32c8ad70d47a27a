// Stand-in for a missing part of the com.dorvilin scale SDK: helpers of the scale command agreement.
package com.dorvilin.meter.utils;

import java.math.BigDecimal;

public class AgreementUtils {

    /**
     * Decimal places of the number as written: 12.5 gives 1, 3.0 gives 0, null gives 0.
     */
    public static int checkIsDoublePointTwo(Double num) {
        if (num == null) {
            return 0;
        }
        return Math.max(BigDecimal.valueOf(num).stripTrailingZeros().scale(), 0);
    }
}
