package com.obberia.util;

/**
 * Ean校验码算法（取前12位）：

 1、将下标为偶数的数字相加

 2、将下标为奇数的数字相加，再乘以3

 3、将步骤1与步骤2的结果相加，即是两部分的总和

 4、用10减去总和的个位数，再对10取余，便是校验码
 */
public class ENAUtils {
    /**
     * EAN13的校验码
     */
    public static int ena13(String data) {
        int oddsum = 0;  //奇数下标和
        int evensum = 0; //偶数下标和
        int total = 0;  //奇偶数和
        // Only the first 12 characters are read, so a 13th check digit is ignored.
        for (int i = 0; i < 12; i += 2) {
            evensum += (int) (data.charAt(i)) - 48;  //偶数下标和
        }
        for (int i = 1; i < 12; i += 2) {
            oddsum += (int) (data.charAt(i)) - 48;  //奇数下标和，之后乘以3
        }
        // For 400638133393: even sum 20, odd 23×3=69, total 89, digit (10-9)%10=1. A total ending
        // in 0 gives 0.
        total = oddsum * 3 + evensum;
        //校验码为 (10 - 总和的个位数) % 10
        return (10 - (total % 10)) % 10;
    }
}
