/*
 * Pairs each display character, a digit with or without a trailing point, with its segment byte in
 * binary, int and hex form. The pointed variant is the plain byte with the top bit set, for
 * example 3F for 0 and 3F + 80 = BF for "0.", and NON is the all-off byte.
 */
package com.dorvilin.meter.protocol.ad.em;

import org.apache.commons.lang3.StringUtils;

public enum DigitalTube {

    NON("00000000", 0, "00", ""),
    ZERO("00111111", 0x3F, "3F", "0"),
    ZERO_("10111111", 0xBF, "BF", "0."),
    ONE("00000110", 0x06, "06", "1"),
    ONE_("10000110", 0x86, "86", "1."),
    TWO("01011011", 0x5B, "5B", "2"),
    TWO_("11011011", 0xDB, "DB", "2."),
    THREE("01001111", 0x4F, "4F", "3"),
    THREE_("11001111", 0xCF, "CF", "3."),
    FOUR("01100110", 0x66, "66", "4"),
    FOUR_("11100110", 0xE6, "E6", "4."),
    FIVE("01101101", 0x6D, "6D", "5"),
    FIVE_("11101101", 0xED, "ED", "5."),
    SIX("01111101", 0x7D, "7D", "6"),
    SIX_("11111101", 0xFD, "FD", "6."),
    SEVEN("00000111", 0x07, "07", "7"),
    SEVEN_("10000111", 0x87, "87", "7."),
    EIGHT("01111111", 0x7F, "7F", "8"),
    EIGHT_("11111111", 0xFF, "FF", "8."),
    NINE("01101111", 0x6F, "6F", "9"),
    NINE_("11101111", 0xEF, "EF", "9.")

    ;

    private String bit;

    private int val;

    private String hex;

    private String ascii;

    DigitalTube(String bit, int val, String hex, String ascii) {
        this.bit = bit;
        this.val = val;
        this.hex = hex;
        this.ascii = ascii;
    }

    /**
     * Matches the exact character text, so "5." gives FIVE_ and "5" gives FIVE; blank, multi-digit
     * or unknown text yields NON rather than null.
     */
    public static DigitalTube digitalTube(String ascii) {
        if (StringUtils.isBlank(ascii)) {
            return NON;
        }
        for (DigitalTube item : DigitalTube.values()) {
            if (item.getAscii().equals(ascii)) {
                return item;
            }
        }
        return NON;
    }

    public String getBit() {
        return bit;
    }

    public int getVal() {
        return val;
    }

    public String getHex() {
        return hex;
    }

    public String getAscii() {
        return ascii;
    }

}
