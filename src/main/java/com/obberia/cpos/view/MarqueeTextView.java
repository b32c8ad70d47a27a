/*
 * Text view preset for a single line that scrolls as a marquee and repeats without end once
 * selected.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯文字，选中（setSelected(true)）时滚动
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        // textViewStyle keeps the theme's default text appearance for views inflated from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 is TextView's value for repeating the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
    }
}
