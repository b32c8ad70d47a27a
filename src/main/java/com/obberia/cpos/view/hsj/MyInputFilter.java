/*
 * Restricts typed text in a numeric field. Each inserted chunk is judged against the field's
 * current text and then accepted, dropped, or replaced by the span it would overwrite, which
 * leaves the field unchanged.
 */
package com.obberia.cpos.view.hsj;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyInputFilter implements InputFilter {
    /**
     * Matched against the inserted chunk alone, not the whole result: an optional minus sign,
     * digits, and at most two digits after a point.
     */
    private Pattern mPattern=Pattern.compile("^[-]?((\\d+)|(\\d+\\.\\d{1,2}))$");
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 3;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {return "";}

        Matcher matcher= mPattern.matcher(source);
        //已经存在小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()){return "";}
            else {
                if(POINTER.equals(source)){return "";}
            }
            //验证小数位精度，保证小数点后只能输入两位
            int index = destText.indexOf(POINTER);
            // Example: dest "12.34" with new text starting at dstart 5 gives 5 - 2 = 3, which
            // reaches 3, so the edit is refused.
            int length = dstart - index;
            if (length >= POINTER_LENGTH) {
                // Returning the overwritten span leaves the field as it was, so the insertion is
                // refused.
                return dest.subSequence(dstart, dend);
            }
        } else {
            // 没有小数点且内容为空时，不能以小数点或0开头
            if (POINTER.equals(source) || ZERO.equals(source)) {
                if (TextUtils.isEmpty(destText)) {
                    return "";
                }
            }
        }
        System.out.println("cc="+dest.subSequence(dstart, dend) +sourceText );
        // Null tells the framework to accept the inserted text unchanged.
        return null;
    }


}
