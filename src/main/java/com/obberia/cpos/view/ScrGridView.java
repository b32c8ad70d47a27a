/*
 * GridView measured at the full height of its content, so every row is laid out when it sits
 * inside a scrolling parent.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView：高度展开显示全部条目
 */
public class ScrGridView extends GridView {

    public ScrGridView(Context context) {
        super(context);
    }

    public ScrGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size makes GridView measure all rows and take their total
        // height. The value is shifted right by two because a measure spec keeps its mode in the
        // top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
