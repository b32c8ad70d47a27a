/*
 * Checks numeric text in an EditText after every edit and undoes edits that break its rules.
 * beforeTextChanged saves the text as it was. afterTextChanged then tests the new text against
 * fixed format rules: no leading dot, no zero followed by a digit, at most one dot, and parseable
 * as a BigDecimal. It then tests each LimitType in the order given to the constructor. Most broken
 * rules put the saved text back, or empty the field when the saved text breaks the same limit, and
 * move the cursor to the end; an at-least-or-equal limit writes its bound instead. LimitType holds
 * a rule code with either a digit count (v0) or a numeric bound (v1).
 */
package com.obberia.cpos.widget.viewUtils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NumberLimitTextWatcher implements TextWatcher {
    private final EditText mEditText;
    /**
     * Rules in constructor order; the loop in afterTextChanged stops at the first one broken, so
     * later rules are not checked for that edit.
     */
    private final List<LimitType> mTypeList = new ArrayList<>();
    /**
     * Text before the current edit, saved by beforeTextChanged; it starts empty, so a refused
     * first edit usually leaves an empty field.
     */
    private String sBefore = "";

    /**
     * A null varargs array leaves the rule list empty, so only the format checks in
     * afterTextChanged apply.
     */
    public NumberLimitTextWatcher(EditText mEditText, LimitType... types) {
        this.mEditText = mEditText;
        if (types != null) {
            mTypeList.addAll(Arrays.asList(types));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every change, so afterTextChanged can compare the new text with this copy
        // and put it back.
        sBefore = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String sAfter = s.toString();
        // An empty field is always accepted, which lets the user delete everything even under an
        // above-value rule.
        if (sAfter.isEmpty()) {
            return;
        }
        // A leading dot such as ".5" is refused; the user has to type "0.5".
        if (sAfter.startsWith(".")) {
            mEditText.setText(sBefore);
            // Each rollback places the cursor after the last character of whatever text was just
            // written.
            mEditText.setSelection(mEditText.getText().toString().length());
            return;
        }
        // Refuses a zero followed by another digit, e.g. "05" or "007", while "0" and "0.5" pass.
        if (sAfter.startsWith("00") || sAfter.startsWith("01") || sAfter.startsWith("02")
                || sAfter.startsWith("03") || sAfter.startsWith("04") || sAfter.startsWith("05")
                || sAfter.startsWith("06") || sAfter.startsWith("07") || sAfter.startsWith("08")
                || sAfter.startsWith("09")) {
            mEditText.setText(sBefore);
            mEditText.setSelection(mEditText.getText().toString().length());
            return;
        }
        // Different first and last dot positions mean two or more dots, as in "1.2.3".
        int firstPointIndex = sAfter.indexOf(".");
        int lastPointIndex = sAfter.lastIndexOf(".");
        if (firstPointIndex != -1 && lastPointIndex != -1 && firstPointIndex != lastPointIndex) {
            mEditText.setText(sBefore);
            mEditText.setSelection(mEditText.getText().toString().length());
            return;
        }


        // Catches text BigDecimal cannot parse, such as a lone "-" or "1-".
        if (!isNumber(sAfter)) {
            mEditText.setText(sBefore);
            mEditText.setSelection(mEditText.getText().toString().length());
            return;
        }


        if (mEditText == null) {
            return;
        }
        for (int i = 0; i < mTypeList.size(); i++) {
            LimitType limitType = mTypeList.get(i);

            // Counts every character, dot and sign included: with v0 = 5, "123.4" passes and
            // "123.45" (6 characters) is refused.
            if (limitType.getType() == LimitType.LIMIT_NUMBER_OF_DIGITS_ALL) {
                if (sAfter.length() > limitType.getV0()) {
                    //之前的内容也超出规定位数时清空
                    if (sBefore.length() > limitType.getV0()) {
                        mEditText.setText("");
                        mEditText.setSelection(mEditText.getText().toString().length());
                        return;
                    }
                    mEditText.setText(sBefore);
                    mEditText.setSelection(mEditText.getText().toString().length());
                    return;
                }
            } else if (limitType.getType() == LimitType.LIMIT_NUMBER_OF_DIGITS_ALL_WITHOUT_DOT) {
                // Same count as above but dots are left out: with v0 = 4, "12.34" counts as 4 and
                // passes.
                String sAfterWithout;
                if (sAfter.contains(".")) {
                    sAfterWithout = sAfter.replace(".", ""); // 去掉小数点后再做判断
                } else {
                    sAfterWithout = sAfter;
                }
                if (sAfterWithout.length() > limitType.getV0()) {
                    String sBeforeWithout = sBefore;
                    if (sBeforeWithout.contains(".")) {
                        sBeforeWithout = sBeforeWithout.replace(".", "");
                    }
                    if (sBeforeWithout.length() > limitType.getV0()) {
                        mEditText.setText("");
                        mEditText.setSelection(mEditText.getText().toString().length());
                        return;
                    }
                    mEditText.setText(sBefore);
                    mEditText.setSelection(mEditText.getText().toString().length());
                    return;
                }
            } else if (limitType.getType() == LimitType.LIMIT_NUMBER_OF_DIGITS_INTEGER) {
                // Only the part before the dot is counted: with v0 = 3, "1234.5" gives "1234" and
                // is refused, while "123." gives "123" and passes.
                String sAfterPointBefore;
                if (sAfter.contains(".")) {
                    sAfterPointBefore = sAfter.split("\\.")[0];
                } else {
                    sAfterPointBefore = sAfter;
                }
                if (sAfterPointBefore.length() > limitType.getV0()) {
                    String sBeforePointBefore = sBefore;
                    if (sBeforePointBefore.contains(".")) {
                        sBeforePointBefore = sBeforePointBefore.split("\\.")[0];
                    }
                    if (sBeforePointBefore.length() > limitType.getV0()) {
                        mEditText.setText("");
                        mEditText.setSelection(mEditText.getText().toString().length());
                        return;
                    }
                    mEditText.setText(sBefore);
                    mEditText.setSelection(mEditText.getText().toString().length());
                    return;
                }
            } else if (limitType.getType() == LimitType.LIMIT_NUMBER_OF_DIGITS_DECIMAL) {
                if (sAfter.contains(".")) {
                    // "12." splits into one part because split drops trailing empty strings, so a
                    // bare trailing dot is never counted here.
                    String[] split = sAfter.split("\\.");
                    if (split.length == 2) {
                        String data = split[1];
                        // With v0 = 2, "1.234" has decimals "234" (3 digits) and rolls back to
                        // "1.23".
                        if (data.length() > limitType.getV0()) {
                            if (sBefore.contains(".")) {
                                String[] split2 = sBefore.split("\\.");
                                if (split2.length == 2) {
                                    if (split2[1].length() > limitType.getV0()) {
                                        mEditText.setText("");
                                        mEditText.setSelection(mEditText.getText().toString().length());
                                        return;
                                    }
                                }
                            }
                            mEditText.setText(sBefore);
                            mEditText.setSelection(mEditText.getText().toString().length());
                            return;
                        }
                    }
                }
            } else if (limitType.getType() == LimitType.LIMIT_NUMBER_OF_BELOW) {
                // Compared as doubles taken from BigDecimal: with v1 = 100, "100" and "150" are
                // refused and "99.9" is kept.
                if (new BigDecimal(sAfter).doubleValue() >= limitType.getV1()) {
                    // 检查输入大于等于 某数值

                    if (!sBefore.isEmpty() && new BigDecimal(sBefore).doubleValue() >= limitType.getV1()) {
                        //之前的数值也超出限制，清空
                        mEditText.setText("");
                    } else {
                        mEditText.setText(sBefore);
                        //之前输入正确的数值
                    }
                    mEditText.setSelection(mEditText.getText().toString().length());
                    return;
                }
            } else if (limitType.getType() == LimitType.LIMIT_NUMBER_OF_BELOW_AND_EQUALS) {
                // Same as the rule above but the bound itself is allowed: with v1 = 100, "100"
                // stays and "100.5" is refused.
                if (new BigDecimal(sAfter).doubleValue() > limitType.getV1()) {
                    // 检查输入大于 某数值

                    if (!sBefore.isEmpty() && new BigDecimal(sBefore).doubleValue() > limitType.getV1()) {
                        //之前的数值也超出限制，清空
                        mEditText.setText("");
                    } else {
                        mEditText.setText(sBefore);
                        //之前输入正确的数值
                    }
                    mEditText.setSelection(mEditText.getText().toString().length());
                    return;
                }
            } else if (limitType.getType() == LimitType.LIMIT_NUMBER_OF_ABOVE) {
                // A value at or below v1 that more typed digits cannot carry above v1 rolls back to
                // the previous text, or clears the field when that text is also at or below v1.
                if (new BigDecimal(sAfter).doubleValue() <= limitType.getV1() && !canGrowPast(sAfter, limitType.getV1())) {
                    // 检查输入小于等于 某数值
                    if (isNumber(sBefore) && new BigDecimal(sBefore).doubleValue() > limitType.getV1()) {
                        // Kept only when the saved text is a number above v1; isNumber returns
                        // false for an empty saved text, which leads to clearing.
                        mEditText.setText(sBefore);
                    } else {
                        // With v1 = 5, "3" is kept because more digits can give "30", but "0" and
                        // "4.5" land here since 0 + 1 and 4.5 + 0.1 stay at or below 5.
                        mEditText.setText("");
                    }
                    mEditText.setSelection(mEditText.getText().toString().length());
                    return;
                }
            } else if (limitType.getType() == LimitType.LIMIT_NUMBER_OF_ABOVE_AND_EQUALS) {
                // Values below v1 that more typed digits cannot carry to v1 are raised to v1: with
                // v1 = 0.5, "0.2" becomes "0.5"; with v1 = 10, "2" stays so "25" can be typed.
                if (new BigDecimal(sAfter).doubleValue() < limitType.getV1() && !canGrowPast(sAfter, limitType.getV1())) {
                    // 检查输入小于 某数值
                    mEditText.setText(limitType.getV1() + "");
                    // The bound is written with Java's double formatting, so v1 = 10 shows as
                    // "10.0".
                    mEditText.setSelection(mEditText.getText().toString().length());
                    return;
                }
            }
        }
    }

    /**
     * True if digits typed after sData can still give a value above v1: always for a whole number
     * other than "0" and not negative, else only while sData plus one unit of its last place is
     * above v1 ("1.2" can reach up to 1.3).
     */
    private boolean canGrowPast(String sData, double v1) {
        int pointIndex = sData.indexOf(".");
        // A whole positive number can always grow by appending digits, e.g. "2" to "25"; "0"
        // cannot, since a following digit is refused as a leading zero.
        if (pointIndex == -1 && !sData.equals("0") && !sData.startsWith("-")) {
            return true;
        }
        // Digits after the dot: "1.25" gives 2, so one unit of the last place is 0.01 and the test
        // is 1.26 > v1; "12." gives 0 and tests 13 > v1.
        int decimals = pointIndex == -1 ? 0 : sData.length() - pointIndex - 1;
        return new BigDecimal(sData).add(BigDecimal.ONE.movePointLeft(decimals)).doubleValue() > v1;
    }

    /**
     * 判断是否是数字
     *
     * @param sData 输入的数据
     * @return 是数字时返回 true
     */
    private boolean isNumber(String sData) {
        boolean isNumber = true;
        try {
            // Accepts whatever the BigDecimal string constructor accepts, leading sign included;
            // the empty string fails, and each failure prints a stack trace.
            new BigDecimal(sData);
        } catch (Exception e) {
            e.printStackTrace();
            isNumber = false;
        }
        return isNumber;
    }

    /**
     * Codes 1 to 4 use v0 as a count of characters or digits, codes 5 to 8 use v1 as a numeric
     * bound; the field a constructor does not set stays 0.
     */
    public static class LimitType {
        /**
         * 全部数字
         */
        public static final int LIMIT_NUMBER_OF_DIGITS_ALL = 1;
        /**
         * 全部数字,无小数点
         */
        public static final int LIMIT_NUMBER_OF_DIGITS_ALL_WITHOUT_DOT = 2;
        /**
         * 整数位数
         */
        public static final int LIMIT_NUMBER_OF_DIGITS_INTEGER = 3;
        /**
         * 小数位数
         */
        public static final int LIMIT_NUMBER_OF_DIGITS_DECIMAL = 4;
        /**
         * 输入需小于某数值
         */
        public static final int LIMIT_NUMBER_OF_BELOW=5;
        /**
         * 输入需小于等于某数值
         */
        public static final int LIMIT_NUMBER_OF_BELOW_AND_EQUALS=6;
        /**
         * 输入需大于某数值
         */
        public static final int LIMIT_NUMBER_OF_ABOVE=7;
        /**
         * 输入需大于等于某数值
         */
        public static final int LIMIT_NUMBER_OF_ABOVE_AND_EQUALS=8;
        /**
         * Marker annotations kept only in source and declaring no members; they only tag which
         * constructor a rule code belongs to.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.PARAMETER)
        public @interface Type_Limit {
        }
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.PARAMETER)
        public @interface Type_Equals{}

        private int type;
        private int v0;
        private double v1;

        /**
         * 数字位数
         * @param type 位数限制类型
         * @param v0 允许的位数
         */
        public LimitType(@Type_Limit int type, int v0) {
            // An int second argument picks this constructor even for codes 5 to 8, so a bound must
            // be passed as a double (10d, not 10) to reach v1.
            this.type = type;
            this.v0 = v0;
        }

        /**
         * 限制 输入或者输出的数值
         */
        public LimitType(@Type_Equals int type, double v1) {
            this.type = type;
            this.v1 = v1;
        }

        public int getType() {
            return type;
        }

        /**
         * afterTextChanged reads type, v0 and v1 on every edit, so a setter call takes effect from
         * the next edit.
         */
        public void setType(int type) {
            this.type = type;
        }

        public int getV0() {
            return v0;
        }

        public void setV0(int v0) {
            this.v0 = v0;
        }

        public double getV1() {
            return v1;
        }

        public void setV1(double v1) {
            this.v1 = v1;
        }
    }
}
