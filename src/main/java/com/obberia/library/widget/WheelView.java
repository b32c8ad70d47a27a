/*
 * A vertical scroll picker that pads its list with OFFSET blank rows at each end and snaps to the
 * nearest row once scrolling stops. Lifting the finger posts a task that polls scrollY until it
 * stops changing, then rounds the offset to a row, highlights that row and notifies the listener.
 * The first row that is created is measured, and that height sets the view to OFFSET*2+1 rows.
 * selectedIndex is kept in padded coordinates; setSeletion and getSeletedIndex convert to and from
 * data positions.
 */
package com.obberia.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：上下各留 OFFSET 个空行，选中项居中；回调的 selectedIndex 含 OFFSET（第一项为 1）
 */
public class WheelView extends ScrollView {

    public static final int OFFSET = 1;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int itemHeight;
    private int selectedIndex = OFFSET;
    private OnWheelViewListener onWheelViewListener;
    /**
     * Holds the scroll offset sampled at release and at each poll; a change between samples means
     * a fling is still moving.
     */
    private int initialY;
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // Still moving: the task records the new offset and polls again in 50 ms.
            if (initialY != getScrollY()) {
                initialY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // No row has been measured yet, so there is nothing to snap to, and dividing would
            // fail.
            if (itemHeight == 0) {
                return;
            }
            // Example: with itemHeight 100 and scrollY 260, remainder is 60 and divided is 2;
            // because 60 > 50, the view scrolls to 300 and selects padded index 2+1+1 = 4.
            int remainder = initialY % itemHeight;
            int divided = initialY / itemHeight;
            if (remainder == 0) {
                select(divided + OFFSET);
            } else if (remainder > itemHeight / 2) {
                smoothScrollTo(0, initialY - remainder + itemHeight);
                select(divided + OFFSET + 1);
            } else {
                smoothScrollTo(0, initialY - remainder);
                select(divided + OFFSET);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setItems(List<String> list) {
        items.clear();
        // The blank rows at each end let the first and last real items reach the centre row.
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < OFFSET; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        refreshItemView();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Height is measured once with unspecified specs. The wheel is resized to exactly
        // OFFSET*2+1 rows only when layout params already exist.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = tv.getMeasuredHeight();
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = itemHeight * (OFFSET * 2 + 1);
                setLayoutParams(lp);
            }
        }
        return tv;
    }

    /**
     * @param position 数据中的下标（不含 OFFSET）
     */
    public void setSeletion(int position) {
        selectedIndex = position + OFFSET;
        refreshItemView();
        // The scroll is posted so it runs after the pending layout, when the content is tall
        // enough to scroll that far.
        post(new Runnable() {
            @Override
            public void run() {
                // E.g. position 2 with itemHeight 100 scrolls to 200, which puts padded index 3 in
                // the centre row.
                scrollTo(0, (selectedIndex - OFFSET) * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex - OFFSET;
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    private void select(int index) {
        // Padding rows are rejected, so snapping onto a blank edge row keeps the old selection and
        // fires no callback.
        if (index < OFFSET || index >= items.size() - OFFSET) {
            return;
        }
        selectedIndex = index;
        refreshItemView();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItemView() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == selectedIndex ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    public void fling(int velocityY) {
        // Cuts fling speed to a third so a swipe moves across fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the release starts snapping; the 50 ms delay gives a fling time to change scrollY
        // so the task can detect it is still moving.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
