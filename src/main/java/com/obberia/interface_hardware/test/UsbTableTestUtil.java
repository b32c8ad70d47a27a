/*
 * Runs a label-printer connection test chosen by usedType and reports one boolean through
 * TestCallback. Types 0, 1, 4 and 5 build a printer object and initialise it with the device name,
 * a "vid|pid" string, the serial number and the product name. They print a test page only when
 * initialisation reports success. Types 2, 3 and 6 report true without touching any device, and
 * any other value never calls back.
 */
package com.obberia.interface_hardware.test;

import com.obberia.library.helper.LogUtil;
import com.obberia.util.DeviceUtil;

public class UsbTableTestUtil {
    /**
     * The callback runs whenever each printer's init invokes its lambda, which may be now or
     * later; testCallback may be null. newVid and newPid are passed as one string with vid first,
     * e.g. 10 and 20 become "10|20".
     */
    public void onPrinterTest(int usedType, int newVid, int newPid, String mCurrentDeviceName, String mCurrentSpecSerialNo, String mCurrentSpecProductName, TestCallback testCallback) {
        // Type 2 reports true on both branches; the isWINTECBQ check only changes logging.
        if (usedType == 2) {
            //内置标签打印机
            if (DeviceUtil.isWINTECBQ()) {
                if (testCallback != null) {
                    testCallback.onTestCallback(true);
                }
            } else {
                LogUtil.E("不是中科英泰设备，这是个内置标签打印机的适配。");
                if (testCallback != null) {
                    testCallback.onTestCallback(true);
                }
            }
        } else if (usedType == 0) {
            //芯烨标签打印机
            XinYeLableTestPrinter xinYeLableTestPrinter = new XinYeLableTestPrinter();
            // testPrint runs inside the init callback, on whatever thread that callback is
            // delivered.
            xinYeLableTestPrinter.init(mCurrentDeviceName, newVid + "|" + newPid, mCurrentSpecSerialNo, mCurrentSpecProductName, (isOpenSuccess, printer1) -> {
                if (isOpenSuccess) {
                    boolean isSuccess = xinYeLableTestPrinter.testPrint();
                    if (testCallback != null) {
                        testCallback.onTestCallback(isSuccess);
                    }
                } else {
                    //打开失败
                    if (testCallback != null) {
                        testCallback.onTestCallback(false);
                    }
                }
            });

        } else if (usedType == 1) {
            //GP标签打印机
            GpLableTestPrinter gpLableTestPrinter = new GpLableTestPrinter();
            gpLableTestPrinter.init(mCurrentDeviceName, newVid + "|" + newPid, mCurrentSpecSerialNo, mCurrentSpecProductName, (isOpenSuccess, printer1) -> {
                if (isOpenSuccess) {
                    boolean isSuccess = gpLableTestPrinter.testPrint();
                    if (testCallback != null) {
                        testCallback.onTestCallback(isSuccess);
                    }
                } else {
                    if (testCallback != null) {
                        testCallback.onTestCallback(false);
                    }
                }
            });

        } else if (usedType == 3) {
            if (testCallback != null) {
                testCallback.onTestCallback(true);
            }
        } else if (usedType == 4) {
            //美汇通标签打印机
            MhtLableTestPrinter mhtLableTestPrinter = new MhtLableTestPrinter(mCurrentDeviceName, newVid + "|" + newPid, mCurrentSpecSerialNo, mCurrentSpecProductName);
            // Unlike types 0 and 1, the printer under test is taken from the callback argument
            // rather than from the local variable.
            mhtLableTestPrinter.init((isOpenSuccess, printer1) -> {
                if (isOpenSuccess) {
                    boolean isSuccess = printer1.testPrint();
                    if (testCallback != null) {
                        testCallback.onTestCallback(isSuccess);
                    }
                } else {
                    if (testCallback != null) {
                        testCallback.onTestCallback(false);
                    }
                }
            });
        } else if (usedType == 5) {
            //汉印标签打印机
            HPRTLableTestPrinter hprtLableTestPrinter = HPRTLableTestPrinter.getInstance(mCurrentDeviceName, newVid + "|" + newPid, mCurrentSpecSerialNo, mCurrentSpecProductName);
            // This type gets its printer through getInstance rather than a constructor, then
            // follows the same init-then-test sequence.
            hprtLableTestPrinter.init((isOpenSuccess, printer1) -> {
                if (isOpenSuccess) {
                    boolean isSuccess = printer1.testPrint();
                    if (testCallback != null) {
                        testCallback.onTestCallback(isSuccess);
                    }
                } else {
                    if (testCallback != null) {
                        testCallback.onTestCallback(false);
                    }
                }
            });
        } else if (usedType == 6) {
            if (testCallback != null) {
                testCallback.onTestCallback(true);
            }
        }
    }

    public interface TestCallback {
        void onTestCallback(boolean result);
    }
}
