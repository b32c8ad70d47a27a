/*
 * A click listener that forwards a click only when at least 1000 ms have passed since the last
 * accepted click.
 */
package com.obberia.cpos.view;

import android.view.View;

/**
 * 单击间隔获取
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * This field is static, so every instance shares one interval. For example: a click at 5000 is
     * accepted, one at 5600 is dropped, and one at 6000 is accepted. Dropped clicks do not move
     * the mark.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View view);
}
