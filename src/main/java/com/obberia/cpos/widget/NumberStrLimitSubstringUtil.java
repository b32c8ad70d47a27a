/*
 * Replays an input string one character at a time through the same filter a numeric text field
 * would apply on each keystroke, and returns what is left. generate() passes the growing prefix to
 * afterTextChanged(). That method turns a bare dot and leading zeros into a plain number, returns
 * null for text BigDecimal cannot parse, then checks each LimitType in the order given. When a
 * limit is broken, the filter falls back to sBefore, the last accepted prefix, which generate()
 * updates after each character.
 */
package com.obberia.cpos.widget;

import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NumberStrLimitSubstringUtil {
    private  String sBefore;
    private final List<LimitType> mTypeList=new ArrayList<>();
    private String mInput;
    public NumberStrLimitSubstringUtil(String input, LimitType... type){
        sBefore="";
        mInput=input;
        // A null varargs array leaves the list empty, so no limit is checked and only the zero and
        // dot rules and the number check apply.
        if(type!=null){
            mTypeList.addAll(Arrays.asList(type));
        }
    }

    public String generate(){
         if(TextUtils.isEmpty(mInput)){
             return mInput;
         }
        // Example with LIMIT_NUMBER_OF_DIGITS_ALL of 3 and input "12345": "1", "12" and "123"
        // pass. "1234" is too long, so sBefore "123" comes back, and "1235" likewise, giving
        // "123".
        char[] array=mInput.toCharArray();
        String result="";
         for(char ch:array){
            result= afterTextChanged(result+ch);
            // Must follow each call, since afterTextChanged() returns sBefore when the new prefix
            // breaks a limit.
            sBefore=result;
         }
        return result;
    }

    /**
     * One rule: a kind from the constants below and a maximum count, held in value and read
     * through getV0().
     */
    public static class LimitType{
        public static final int LIMIT_NUMBER_OF_DIGITS_ALL=1;//limit: total length, dot included, must not exceed the value
        public static final int LIMIT_NUMBER_OF_DIGITS_ALL_WITHOUT_DOT=2;//limit: total length, dot not counted, must not exceed the value
        public static final int LIMIT_NUMBER_OF_DIGITS_INTEGER=3;//limit: number of digits before the dot must not exceed the value
        public static final int LIMIT_NUMBER_OF_DIGITS_DECIMAL=4;//limit: number of digits after the dot must not exceed the value
        /**
         * Marker annotation kept only in source and allowed only on parameters.
         */
        @Target(value = ElementType.PARAMETER)
        @Retention(value = RetentionPolicy.SOURCE)
        public @interface Type_Limit{
        }

        public LimitType(int type, int value) {
            this.type = type;
            this.value = value;
        }

        private int type;
        private int value;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getV0() {
            return value;
        }

        public void setV0(int value) {
            this.value = value;
        }
    }

    private String afterTextChanged(String afterTempStr) {
        if(TextUtils.isEmpty(afterTempStr)){
            return afterTempStr;
        }
        /*********对输入的字符处理**********/
        if (afterTempStr.equals(".")) {
            // A leading dot becomes "0.", so the text starts with a digit.
            return "0.";
        }
        if (afterTempStr.equals("00")) {
            // Typed one character at a time, "005" goes "0", then "00" becomes "0", then "05"
            // becomes "5".
            return "0";
        }
        // 删除整数第首位是0
        if (afterTempStr.equals("01") || afterTempStr.equals("02") || afterTempStr.equals("03") || afterTempStr.equals("04")
                || afterTempStr.equals("05") || afterTempStr.equals("06") || afterTempStr.equals("07") || afterTempStr.equals("08")
                || afterTempStr.equals("09")) {

            // Only two-character text is matched here, so the zero is dropped from a zero followed
            // by one other digit, e.g. "07" becomes "7".
            return afterTempStr.replace("0", "");
        }
        //判断是否可以转为数字
        if(!isNumber(afterTempStr)){
            // Signs and exponent forms such as "1E5" pass this check, since BigDecimal parses
            // them; a lone "-" does not.
            return null;
        }

            //按规则限制
            for (int i = 0; i < mTypeList.size(); i++) {
                // The first rule that the text breaks decides the result; later rules are not
                // checked for that text.
                LimitType type = mTypeList.get(i);
                //总长度
                if (type.getType() == LimitType.LIMIT_NUMBER_OF_DIGITS_ALL) {
                    // Counts every character, the dot included; if even sBefore is over the limit,
                    // the result is empty.
                    if (afterTempStr.length() > type.getV0()) {
                        if (sBefore.length() > type.getV0()) {
                            return "";
                        }
                        return sBefore;
                    }
                }
                //总长度-不包括小数点
                else if (type.getType() == LimitType.LIMIT_NUMBER_OF_DIGITS_ALL_WITHOUT_DOT) {
                    String temp = afterTempStr;
                    if (temp.contains(".")) {
                        temp = temp.replace(".", "");
                    }
                    if (temp.length() > type.getV0()) {
                        if (sBefore.contains(".")) {
                            // sBefore itself is overwritten without its dot, so both the value
                            // returned and the kept prefix lose it.
                            sBefore=sBefore.replace(".","");
                        }
                        if (sBefore.length() > type.getV0()) {
                            return "";
                        }
                        return sBefore;
                    }
                }
                //整数位限制
                else if (type.getType() == LimitType.LIMIT_NUMBER_OF_DIGITS_INTEGER) {
                    String temp = afterTempStr;
                    if (temp.contains(".")) {
                        temp = temp.split("\\.")[0];
                    }
                    if (temp.length() > type.getV0()) {
                        if (sBefore.contains(".")) {
                            // sBefore is cut to its part before the dot, e.g. "12.5" with limit 1
                            // becomes "12", which is still too long, so "" is returned.
                            sBefore=sBefore.split("\\.")[0];
                        }
                        if (sBefore.length() > type.getV0()) {
                            return "";
                        }
                        return sBefore;
                    }
                }
                //小数位限制
                else if (type.getType() == LimitType.LIMIT_NUMBER_OF_DIGITS_DECIMAL) {
                    // Only text whose split gives exactly two parts is checked; "12." splits into
                    // just "12" and passes.
                    String temp = afterTempStr;
                    if (temp.contains(".")) {
                        String[] strings = temp.split("\\.");
                        if (strings.length == 2) {
                            temp = strings[1];
                            //小数位输入，判断是否在限制范围
                            if (temp.length() > type.getV0()) {
                                if (temp.contains(".")) {
                                    String[] strings1 = temp.split("\\.");
                                    if (strings1.length == 2 && strings1[1].length() > type.getV0()) {
                                        return "";
                                    }
                                }
                                // Example with limit 2: after "1.23", typing "4" gives the
                                // fraction "234", three digits, so "1.23" is returned.
                                return sBefore;
                            }
                        }

                    }
                }

            }
        // Text that passes every rule is kept as typed.
        return afterTempStr;
    }

   /**
    * Parses with BigDecimal only as a check; any exception means not a number, and its stack trace
    * is printed.
    */
   private boolean isNumber(String str) {
        try{
            new BigDecimal(str);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
