/*
 * Converts Chinese text to toneless pinyin, or to the first letter of each character's pinyin,
 * through pinyin4j, and hex-encodes a string's bytes. The NoMark variants first strip everything
 * except digits, ASCII letters, the Han range and a few punctuation marks, then pass the result to
 * the plain converters.
 */
package com.dorvilin.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类
 */
public class PinyinUtils {

    // 将汉字转成拼音
    public static String getPingYin(String inputString) {
        char input[] = inputString.toCharArray();
        String[] output = new String[input.length];

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);      //设置大小写格式
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);   //设置声调格式：
        // WITH_V writes ü as v, so 绿 comes out as "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        String output2 = "";
        try {
            // Han characters in U+4E00–U+9FA5 are replaced by their first listed reading, so a
            // character with several readings always takes that one. Every other character is
            // copied as is, so "中国A" gives "zhongguoA".
            for (char curchar : input) {
                //判断是否为汉字字符
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    //将汉语拼音的全部音素全部放入出入String[]中，一般用到第一个
                    String[] output1 = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    output2 += output1[0];
                } else {
                    output2 += java.lang.Character.toString(curchar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A format exception ends the loop early, and the pinyin built so far is returned.
            e.printStackTrace();
        }
        return output2;
    }

    // 将汉字转成拼音(不含空格和特殊字符)
    public static String getPingYinNoMark(String inputString) {
        //只保留数字、字母、汉字及 .，,。？“” 
        inputString = inputString.replaceAll("[^0-9a-zA-Z\u4e00-\u9fa5.，,。？“”]+", "");
        // "中 国-1" is reduced to "中国1" before conversion, giving "zhongguo1".
        return getPingYin(inputString);
    }


    // 获取汉字首字母
    public static String getPinYinHeadChar(String inputString) {
        String convert = "";
        for (int j = 0; j < inputString.length(); j++) {
            char word = inputString.charAt(j);
            // This method has no Han range check and uses the default output format. Any character
            // pinyin4j has a reading for yields the first letter of its first reading, and other
            // characters are kept, so "中国A" gives "zgA".
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0); // 取得第一位拼音首字母
            } else {
                convert += word;
            }
        }
        return convert;
    }

    // 获取汉字首字母(不含空格和特殊字符)
    public static String getPinYinHeadCharNoMark(String inputString) {
        //只保留数字、字母、汉字及 .，,。？“” 
        inputString = inputString.replaceAll("[^0-9a-zA-Z\u4e00-\u9fa5.，,。？“”]+", "");
        return getPinYinHeadChar(inputString);
    }

    // 汉字转成ASCII码
    public static String getCnASCII(String cnStr) {
        StringBuffer strBuf = new StringBuffer();
        byte[] bGBK = cnStr.getBytes();
        for (int i = 0; i < bGBK.length; i++) {
            // Bytes come from the platform default charset, and each is written as hex without
            // zero padding, so 'A' gives "41" but a tab byte gives just "9".
            strBuf.append(Integer.toHexString(bGBK[i] & 0xff));
        }
        return strBuf.toString();
    }
}
