/*
 * Draws a filled, anti-aliased circle centred in the view's padded area. Its colour starts grey
 * and changes through the setters, each of which triggers a redraw.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态圆点：setOk 为绿色，setNotOk 为灰色，setColor 可设任意颜色
 */
public class DotView extends View {
    private static final int COLOR_OK = Color.parseColor("#52C41A");
    private static final int COLOR_NOT_OK = Color.parseColor("#D9D9D9");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_NOT_OK);
    }

    public void setOk() {
        setDotColor(COLOR_OK);
    }

    public void setNotOk() {
        setDotColor(COLOR_NOT_OK);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot read, such as an
     * unknown colour name.
     */
    public void setColor(String color) {
        setDotColor(Color.parseColor(color));
    }

    private void setDotColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 100 by 60 view with 10 px padding on every side has an 80 by 40 content area,
        // giving radius 20 centred at (50, 30).
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }
}
