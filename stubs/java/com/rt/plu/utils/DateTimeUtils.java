// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.utils;

import java.util.Calendar;

public class DateTimeUtils {

    /**
     * The current local date and time as six BCD bytes: yy MM dd HH mm ss.
     */
    public static byte[] getDateTimeBCD() {
        Calendar c = Calendar.getInstance();
        int[] parts = {c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = FuncUtils.Bin2ByteBCD(parts[i]);
        }
        return out;
    }
}
