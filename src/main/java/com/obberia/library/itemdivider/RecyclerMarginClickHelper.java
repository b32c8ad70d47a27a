/*
 * Reports taps on empty parts of a RecyclerView, where no child view lies under the finger, to an
 * ordinary click listener. A GestureDetector recognizes single taps and is fed every event through
 * an item touch listener that only observes. The listener receives the RecyclerView itself as the
 * clicked view.
 */
package com.obberia.library.itemdivider;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 点击 RecyclerView 中没有条目的空白处时回调
 */
public class RecyclerMarginClickHelper {

    public static void setOnMarginClickListener(final RecyclerView recyclerView, final View.OnClickListener listener) {
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // A tap that lands on any child view, including its decoration-free
                        // bounds, is ignored here and left to the child.
                        if (recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                            listener.onClick(recyclerView);
                            return true;
                        }
                        return false;
                    }
                });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                detector.onTouchEvent(e);
                // Returning false never intercepts, so children and scrolling still receive the
                // events. Each call to setOnMarginClickListener adds one more touch listener.
                return false;
            }
        });
    }
}
