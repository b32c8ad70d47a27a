// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.utils;

public class SysConfig {
    private static String charsetName = "GBK";
    private static int codeLen = 10;
    private static int lfcodeLen = 6;
    private static int decimalDigits = 2;
    private static boolean isUseMessage2 = false;
    private static boolean isUsePluName2 = false;

    public static String getCharsetName() {
        return charsetName;
    }

    public static int getCodeLen() {
        return codeLen;
    }

    public static void setCodeLen(int len) {
        codeLen = len;
    }

    public static int getLfcodeLen() {
        return lfcodeLen;
    }

    public static void setLfcodeLen(int len) {
        lfcodeLen = len;
    }

    public static int getDecimalDigits() {
        return decimalDigits;
    }

    public static boolean getIsUseMessage2() {
        return isUseMessage2;
    }

    public static boolean getisUsePluName2() {
        return isUsePluName2;
    }
}
