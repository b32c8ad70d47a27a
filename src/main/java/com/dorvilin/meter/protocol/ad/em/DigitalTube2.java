/*
 * Maps display text (a digit or letter, optionally followed by a decimal point) to seven-segment
 * byte codes, each constant holding a binary pattern, an int value, a two-digit hex string and its
 * text. digitalTube(String) finds a constant by upper-cased text, digital(String) turns a whole
 * string into concatenated hex codes, and digitalTube(int,String) passes that result through
 * ByteUtils.convert and fits it to a fixed length.
 */
package com.dorvilin.meter.protocol.ad.em;

import com.dorvilin.meter.utils.ByteUtils;

import org.apache.commons.lang3.StringUtils;

public enum DigitalTube2 {
    NON("00000000",0x00,"00",""),
    ZERO("01011111",0x5F,"5F","0"),
    ONE("01010000",0x50,"50","1"),
    TWO("00111101",0x3D,"3D","2"),
    THREE("01111001",0x79,"79","3"),
    FOUR("01110010",0x72,"72","4"),
    FIVE("01101011",0x6B,"6B","5"),
    SIX("01101111",0x6F,"6F","6"),
    SEVEN("01010001",0x51,"51","7"),
    EIGHT("01111111",0x7F,"7F","8"),
    NINE("01111011",0x7B,"7B","9"),
    /**
     * Each dotted digit's hex is its plain code plus 0x80, e.g. ZERO 5F becomes ZERO_ DF; its text
     * ends in '.', which digital() joins to the character before it.
     */
    ZERO_("11011111",0xDF,"DF","0."),
    ONE_("11010000",0xD0,"D0","1."),
    TWO_("10111101",0xBD,"BD","2."),
    THREE_("11111001",0xF9,"F9","3."),
    FOUR_("11110010",0xF2,"F2","4."),
    FIVE_("11101011",0xEB,"EB","5."),
    SIX_("11101111",0xEF,"EF","6."),
    SEVEN_("11010001",0xD1,"D1","7."),
    EIGHT_("11111111",0xFF,"FF","8."),
    NINE_("11111011",0xFB,"FB","9."),
    A("01110111",0x77,"77","A"),
    B("01101110",0x6E,"6E","B"),
    C("00001111",0x0F,"0F","C"),
    D("01111100",0x7C,"7C","D"),
    E("00101111",0x2F,"2F","E"),
    F("00100111",0x27,"27","F"),
    G("01001111",0x4F,"4F","G"),
    H("01110110",0x76,"76","H"),
    I("01000000",0x40,"40","I"),
    J("01001111",0x4F,"5C","J"),
    K("00110110",0x36,"36","K"),
    L("00001110",0x0E,"0E","L"),
    M("01100101",0x65,"65","M"),
    N("01100100",0x64,"64","N"),
    O("01101100",0x6C,"6C","O"),
    P("00110111",0x37,"37","P"),
    Q("01110011",0x73,"73","Q"),
    R("00100100",0x24,"24","R"),
    S("01001011",0x4B,"4B","S"),
    T("00101110",0x2E,"2E","T"),
    U("01011110",0x5E,"5E","U"),
    V("01001100",0x4C,"4C","V"),
    W("00111010",0x3A,"3A","W"),
    X("01010110",0x56,"56","X"),
    Y("01111010",0x7A,"7A","Y"),
    Z("01010110",0x1D,"1D","Z"),
    /**
     * Each dotted letter's hex is likewise its plain code plus 0x80, e.g. A 77 becomes A_ F7.
     */
    A_("11110111",0xF7,"F7","A."),
    B_("11101110",0xEE,"EE","B."),
    C_("10001111",0x8F,"8F","C."),
    D_("11111100",0xFC,"FC","D."),
    E_("10101111",0xAF,"AF","E."),
    F_("10100111",0xA7,"A7","F."),
    G_("11001111",0xCF,"CF","G."),
    H_("11110110",0xF6,"F6","H."),
    I_("11000000",0xC0,"C0","I."),
    J_("11001111",0xCF,"DC","J."),
    K_("10110110",0xB6,"B6","K."),
    L_("10001110",0x8E,"8E","L."),
    M_("11100101",0xE5,"E5","M."),
    N_("11100100",0xE4,"E4","N."),
    O_("11101100",0xEC,"EC","O."),
    P_("10110111",0xB7,"B7","P."),
    Q_("11110011",0xF3,"F3","Q."),
    R_("10100100",0xA4,"A4","R."),
    S_("11001011",0xCB,"CB","S."),
    T_("10101110",0xAE,"AE","T."),
    U_("11011110",0xDE,"DE","U."),
    V_("11001100",0xCC,"CC","V."),
    W_("10111010",0xBA,"BA","W."),
    X_("11010110",0xD6,"D6","X."),
    Y_("11111010",0xFA,"FA","Y."),
    Z_("11010110",0x9D,"9D","Z.");

    /**
     * Of these four fields, digital() reads only hex and the lookup reads only ascii; bit and val
     * are reached only through getters.
     */
    private String bit;
    private int val;
    private String hex;
    private String ascii;

    DigitalTube2(String bit, int val, String hex, String ascii) {
        this.bit = bit;
        this.val = val;
        this.hex = hex;
        this.ascii = ascii;
    }

    /**
     * Upper-cases the input and returns the first constant whose text equals it; blank input and
     * any unlisted text, such as "?" or a lone ".", give NON.
     */
    public static DigitalTube2 digitalTube(String ascii){
        if(StringUtils.isBlank(ascii)){
            return NON;
        }
        for(DigitalTube2 dt : DigitalTube2.values()){
            if(ascii.toUpperCase().equals(dt.getAscii())){
                return dt;
            }
        }
        return NON;
    }

    /**
     * Walks the input from its last character to its first, so codes come out in reverse order;
     * e.g. "1.5" gives '5' → "6B", then '.' with '1' → "1." → "D0", so the result is "6BD0".
     */
    public static String digital(String digitalTube){
        if (StringUtils.isNotBlank(digitalTube)) {
            StringBuffer sb = new StringBuffer();
            for (int i = digitalTube.length() - 1; i > -1; i--) {
                DigitalTube2 dt;
                // A '.' at index 0 has no character before it, so it is looked up alone and maps
                // to NON, "00".
                if (digitalTube.charAt(i) == '.' && i > 0) {
                    i--;
                    dt = digitalTube(digitalTube.charAt(i)+".");
                }else{
                    dt = digitalTube(String.valueOf(digitalTube.charAt(i)));
                }
                sb.append(dt.getHex());
            }
            return sb.toString();
        }
        // Blank input, including whitespace only, yields an empty string.
        return "";
    }

    /**
     * Fits the converted code string to exactly len characters.
     */
    public static String digitalTube(int len,String digitalTube){
        String ascii = ByteUtils.convert(digital(digitalTube));
        StringBuffer sb = new StringBuffer();

        int over = len - ascii.length();
        if(over < 0){
            // When the string is longer than len, a warning goes to standard error and only the
            // first len characters are kept.
            System.err.println(String.format("%s(%s) over %s......",digitalTube,ascii,len));
            sb.append(ascii,0,len);
        }else{
            // Shorter strings get leading '0' characters, e.g. len 6 and a 4-character string
            // gives "00" followed by the string.
            for(int i = 0 ; i < over ; i ++){
                sb.append("0");
            }
            sb.append(ascii);
        }

        return sb.toString();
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
