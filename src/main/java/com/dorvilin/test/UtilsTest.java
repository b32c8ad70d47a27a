/*
 * Reads console input through ScannerUtils: a free-text answer to one prompt, then a choice among
 * the WeighingMode constants, printing each result.
 */
package com.dorvilin.test;

import com.dorvilin.meter.em.WeighingMode;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.utils.ScannerUtils;

public class UtilsTest {

    public static void main(String[] args) throws MeterException {

        ScannerUtils();

    }

    private static void ScannerUtils() {

        String string = ScannerUtils.scanner("请输入内容");
        System.out.println(string);

        // Passing WeighingMode.values() offers every constant of the enum, and the chosen one
        // comes back typed as WeighingMode.
        WeighingMode weighingMode = ScannerUtils.scanner("请选择模式", WeighingMode.values());
        System.out.println(weighingMode);

    }
}
