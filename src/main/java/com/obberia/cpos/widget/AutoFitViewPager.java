/*
 * Makes a ViewPager size its height to its tallest child whenever the parent does not impose an
 * exact height.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随页面内容变化的ViewPager：未指定固定高度时取最高页面的高度
 */
public class AutoFitViewPager extends ViewPager {

    public AutoFitViewPager(Context context) {
        super(context);
    }

    public AutoFitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An UNSPECIFIED height lets each child report its natural height. For example,
                // children 120 and 200 px tall give an exact 200 px, and with no children the
                // height is 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
