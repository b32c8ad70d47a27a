/*
 * Builds the ordered list of voice clip names for an announcement: non-empty start clips, then the
 * amount, then the unit. readMoney splits the amount at DOT_POINT, reads up to eight integer
 * digits as a high and a low four-digit group through readGroup, and reads the decimal part digit
 * by digit.
 */
package com.obberia.voiceplay;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import static com.obberia.voiceplay.VoiceConstants.DOT;
import static com.obberia.voiceplay.VoiceConstants.DOT_POINT;
import static com.obberia.voiceplay.VoiceConstants.HUNDRED;
import static com.obberia.voiceplay.VoiceConstants.TEN;
import static com.obberia.voiceplay.VoiceConstants.TEN_THOUSAND;
import static com.obberia.voiceplay.VoiceConstants.THOUSAND;

/**
 * 把播报内容拆成音频文件名序列：开头语、金额、单位
 */
public class VoiceTextTemplate {

    /**
     * Indexed by a digit's place within a four-digit group, from 0 for ones to 3 for thousands.
     */
    private static final String[] UNITS = {"", TEN, HUNDRED, THOUSAND};

    public static List<String> genVoiceList(VoiceBuilder builder) {
        List<String> result = new ArrayList<>();
        if (builder.getStart() != null) {
            for (String start : builder.getStart()) {
                if (!TextUtils.isEmpty(start)) {
                    result.add(start);
                }
            }
        }
        String money = builder.getMoney();
        // noNumber suppresses the amount; checkNum chooses grouped reading over digit-by-digit
        // reading.
        if (!builder.isNoNumber() && !TextUtils.isEmpty(money)) {
            if (builder.isCheckNum()) {
                result.addAll(readMoney(money));
            } else {
                result.addAll(readDigits(money));
            }
        }
        if (!TextUtils.isEmpty(builder.getUnit())) {
            result.add(builder.getUnit());
        }
        return result;
    }

    /**
     * 逐位读数字，如 "10.5" 读作 1 0 点 5
     */
    private static List<String> readDigits(String money) {
        List<String> result = new ArrayList<>();
        for (char c : money.toCharArray()) {
            // Each character becomes its own clip name, and a character equal to DOT_POINT becomes
            // DOT.
            result.add(DOT_POINT.equals(String.valueOf(c)) ? DOT : String.valueOf(c));
        }
        return result;
    }

    /**
     * 按金额读，如 "1205.3" 读作 1 千 2 百 0 5 点 3
     */
    private static List<String> readMoney(String money) {
        String integer = money;
        String decimal = "";
        int dot = money.indexOf(DOT_POINT);
        if (dot >= 0) {
            integer = money.substring(0, dot);
            decimal = money.substring(dot + 1);
        }
        List<String> result = new ArrayList<>();
        // Eight or fewer digits keep the value below 100,000,000, so both groups stay at most 9999
        // and UNITS never runs out.
        if (integer.length() > 8) {
            result.addAll(readDigits(integer));
        } else {
            // An empty integer part, as in ".5", reads as 0; non-numeric text makes parseLong
            // throw.
            long value = integer.isEmpty() ? 0 : Long.parseLong(integer);
            if (value == 0) {
                result.add("0");
            } else {
                int high = (int) (value / 10000);
                int low = (int) (value % 10000);
                if (high > 0) {
                    readGroup(high, result, true);
                    result.add(TEN_THOUSAND);
                    // A zero is spoken when the low group lacks its thousands digit, so 10050
                    // gives 1, TEN_THOUSAND, 0, 5, TEN.
                    if (low > 0 && low < 1000) {
                        result.add("0");
                    }
                }
                if (low > 0) {
                    // Only the leading group shortens 10 to 19, so 150015 gives TEN, 5,
                    // TEN_THOUSAND, 0, 1, TEN, 5.
                    readGroup(low, result, high == 0);
                }
            }
        }
        if (!decimal.isEmpty()) {
            result.add(DOT);
            result.addAll(readDigits(decimal));
        }
        return result;
    }

    /**
     * 读一个四位组，组内连续的 0 只读一次，末尾的 0 不读；首组 10~19 读作 "十X"
     */
    private static void readGroup(int value, List<String> result, boolean first) {
        String digits = String.valueOf(value);
        int length = digits.length();
        boolean zero = false;
        for (int i = 0; i < length; i++) {
            int d = digits.charAt(i) - '0';
            int unit = length - 1 - i;
            // A zero only sets a flag, which emits one 0 before the next non-zero digit, so
            // trailing zeros are never read.
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                result.add("0");
                zero = false;
            }
            if (!(first && i == 0 && d == 1 && unit == 1)) {
                result.add(String.valueOf(d));
            }
            if (unit > 0) {
                result.add(UNITS[unit]);
            }
        }
    }
}
