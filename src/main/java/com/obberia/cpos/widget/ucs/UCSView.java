/*
 * Draws a ruler-style pair of axes: a horizontal scale along the bottom and a vertical scale on
 * the left, with one major tick per IUcs.DEGREE pixels labelled in steps of 10. That is the same
 * ten units per DEGREE that PrepackDragViewGroup uses for prepack sizes. changeTemplate sets the
 * number of steps from the prepack size plus 2 and redraws. onMeasure sizes the view from those
 * steps alone.
 */
package com.obberia.cpos.widget.ucs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obberia.library.helper.LogUtil;

public class UCSView extends View {
    private int prepack_width_step = 10;
    private int prepack_height_step = 9;
    private Paint paint;
    /**
     * Distance in pixels from the bottom edge to the horizontal axis, and from the left edge to
     * the vertical axis.
     */
    private final int height_step = 40;
    private final int shift_num = 5;


    public UCSView(Context context) {
        super(context);
        initPaint();

    }

    public UCSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public UCSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void changeTemplate(int prepack_width, int prepack_height) {
        // Two extra steps leave room past the template edge. Example: width 60 gives 62 steps and
        // labels 0 to 610.
        prepack_width_step = prepack_width + 2;
        prepack_height_step = prepack_height + 2;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The extra DEGREE matches the left shift in drawHorizatal. Width 62 steps gives 63 *
        // DEGREE.
        int width = IUcs.DEGREE + prepack_width_step * IUcs.DEGREE;
        int height = prepack_height_step * IUcs.DEGREE;
        LogUtil.D("w:" + width + ",h:" + height);
        setMeasuredDimension(width, height);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Text size is in pixels, so tick labels are 20 px high on any screen density.
        paint.setTextSize(20);
    }

    /**
     * 画横向坐标轴和竖向坐标轴
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawHorizatal(canvas);
        drawVertical(canvas);
    }


    /**
     * 画白色的背景
     *
     * @param canvas
     */
    private void drawBG(Canvas canvas) {
        paint.setColor(Color.parseColor("#F4F4F4"));
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }


    /**
     * 画横向坐标轴
     * <p>
     * 1.画主轴 从View的左下角到 右下角
     */
    private void drawHorizatal(Canvas canvas) {
        paint.setColor(Color.parseColor("#606b74"));
        canvas.save();
        // Starts one DEGREE to the right so the scale begins past the vertical axis area.
        canvas.translate(IUcs.DEGREE, 0);
        canvas.drawLine(0, getMeasuredHeight() - height_step, getMeasuredWidth(), getMeasuredHeight() - height_step, paint);
        //画距边缘高度一格的竖坐标，并在下面 写上 刻度值
        for (int i = 0; i < prepack_width_step; i++) {
            canvas.drawLine(0, getMeasuredHeight() - height_step, 0, getMeasuredHeight(), paint);
            // Each label sits 5 px right of its major tick, with its baseline on the bottom edge.
            canvas.drawText("" + (i * 10), 5, getMeasuredHeight(), paint);
            // Minor tick 14 px long at the half-DEGREE mark.
            canvas.drawLine(IUcs.DEGREE / 2, getMeasuredHeight() - height_step, IUcs.DEGREE / 2, getMeasuredHeight() - height_step + 14, paint);
            canvas.translate(IUcs.DEGREE, 0);
            if (i == prepack_width_step - 1) {
                // Closes the scale with a final major tick after the last cell.
                canvas.drawLine(0, getMeasuredHeight() - height_step, 0, getMeasuredHeight(), paint);
            }
        }
        canvas.restore();
    }


    /**
     * 画竖坐标轴
     * <p>
     * 1.画主轴
     * 2.刻度值
     */
    private void drawVertical(Canvas canvas) {
        paint.setColor(Color.parseColor("#606b74"));
        canvas.save();
        canvas.drawLine(height_step, 0, height_step, getMeasuredHeight(), paint);
        for (int i = 0; i < prepack_height_step; i++) {
            canvas.drawLine(0, 0, height_step, 0, paint);
            String text = "" + (i * 10);
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Drawn one text height plus 5 px down, so the label sits just below its major tick.
            canvas.drawText(text, 0, bounds.height() + 5, paint);
            canvas.drawLine(height_step - 14, IUcs.DEGREE / 2, height_step, IUcs.DEGREE / 2, paint);
            // Each step moves down by one DEGREE, so row i starts at i * DEGREE.
            canvas.translate(0, IUcs.DEGREE);
            if (i == prepack_height_step - 1) {
                canvas.drawLine(0, 0, height_step, 0, paint);
            }
        }
        canvas.restore();
    }

}
