/*
 * A RecyclerView whose touch handling can be switched off. While allowTouch is false it intercepts
 * and consumes every touch event without acting on it, so neither the list nor its children
 * respond to taps or scrolls. Touch is on by default.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class LableListView extends RecyclerView {

    private boolean allowTouch = true;

    public LableListView(Context context) {
        super(context);
    }

    public LableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true takes the gesture away from the child views and routes it to onTouchEvent
        // below.
        if (allowTouch) {
            return super.onInterceptTouchEvent(e);
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true without calling super consumes the event, so the list does not scroll and
        // the event does not go on to parent views.
        if (allowTouch) {
            return super.onTouchEvent(e);
        } else {
            return true;
        }
    }
}
