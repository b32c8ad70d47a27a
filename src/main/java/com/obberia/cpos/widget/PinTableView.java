/*
 * Custom view that draws a filled orange circle with a white "拼" character in its centre, sized
 * from the measured width.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义的圆点View
 */
public class PinTableView extends View {

    /**
     * One Paint is reused for every draw, and onDraw sets its colour, style and text size again
     * each time.
     */
    private final Paint paint = new Paint();

    public PinTableView(Context context) {
        super(context);
    }

    public PinTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 创建颜色值
        int fillColor = Color.parseColor("#FF8901");
        paint.setColor(fillColor);
        // 设置填充
        paint.setStyle(Paint.Style.FILL);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // 获取宽度的一半
        int xyRadius = getMeasuredWidth() / 2;
        // 绘制
        canvas.drawCircle(xyRadius, xyRadius, xyRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(25);
        float textWidth = paint.measureText("拼");
        Paint.FontMetrics fm = paint.getFontMetrics();
        // x centres the text by its measured width. drawText places the baseline, so y adds a
        // quarter of the font's line height to the centre to bring the glyph near the circle's
        // middle.
        canvas.drawText("拼", xyRadius - (textWidth / 2), xyRadius + (fm.bottom - fm.top) / 4, paint);
    }
}
