/*
 * GridView that passes every touch event to a GestureDetector before normal dispatch, reporting
 * double taps to an optional listener while item clicks and scrolling keep working as usual.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 可监听双击的GridView，单击仍按条目点击处理
 */
public class CustomGridView extends GridView {
    private OnDoubleEventListener onDoubleEventListener;
    private final GestureDetector gestureDetector;

    public interface OnDoubleEventListener {
        void onDoubleEvent();
    }

    public CustomGridView(Context context) {
        this(context, null);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        // gridViewStyle keeps the theme's default GridView styling for views inflated from XML.
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The true returned by onDoubleTap is discarded in dispatchTouchEvent, so the grid still
        // receives both taps of a double tap as ordinary events.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleEventListener != null) {
                    onDoubleEventListener.onDoubleEvent();
                }
                return true;
            }
        });
    }

    public void setOnDoubleEventListener(OnDoubleEventListener listener) {
        this.onDoubleEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events reach the detector before any child or the grid consumes them, so taps on item
        // views count toward double taps too.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
