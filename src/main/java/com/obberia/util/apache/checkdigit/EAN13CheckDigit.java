/*
 * isValid rejects anything but 13 ASCII digits, recomputes the digit from the first 12 and
 * compares it with the last.
 */
package com.obberia.util.apache.checkdigit;

/**
 * EAN-13 校验位（模 10，权重 1、3 交替）
 */
public class EAN13CheckDigit {

    public boolean isValid(String code) {
        if (code == null || code.length() != 13 || !code.matches("\\d+")) {
            return false;
        }
        return calculate(code.substring(0, 12)).equals(code.substring(12));
    }

    /**
     * @param code 不含校验位的 12 位数字
     * @return 校验位
     */
    public String calculate(String code) {
        if (code == null || !code.matches("\\d+")) {
            throw new IllegalArgumentException("Invalid code: " + code);
        }
        int sum = 0;
        int length = code.length();
        for (int i = 0; i < length; i++) {
            // Weights start with 3 at the rightmost digit. "000000000001" sums to 3 and gives (10
            // − 3) % 10 = 7. The outer % 10 turns a sum ending in 0 into 0 instead of 10.
            int digit = code.charAt(length - 1 - i) - '0';
            sum += i % 2 == 0 ? digit * 3 : digit;
        }
        return String.valueOf((10 - sum % 10) % 10);
    }
}
