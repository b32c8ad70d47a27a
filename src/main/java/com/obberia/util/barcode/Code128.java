/*
 * Draws a Code128 barcode for fixed content on a white bitmap, widening each module to a whole
 * number of pixels and optionally printing the content under the bars.
 */
package com.obberia.util.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.oned.Code128Writer;

/**
 * Code128 条码位图
 */
public class Code128 {

    private final String content;

    public Code128(String content) {
        this.content = content;
    }

    /**
     * @param barHeight 条高
     * @param maxWidth  最大宽度，条宽按整数倍模块放大到不超过此宽度
     * @param showText  条下方居中显示内容
     * @param padding   条与文字的间距
     * @param textSize  文字大小
     */
    public Bitmap getBitmap(int barHeight, int maxWidth, boolean showText, int padding, int textSize) {
        // Encoding errors are not caught here and reach the caller.
        boolean[] modules = new Code128Writer().encode(content);
        // Integer division picks the widest module that fits. 90 modules with maxWidth 400 give 4
        // px modules and a 360 px bitmap. With more modules than maxWidth, modules stay 1 px wide
        // and the bitmap exceeds maxWidth.
        int moduleWidth = Math.max(1, maxWidth / modules.length);
        int width = modules.length * moduleWidth;
        // The caption baseline sits at barHeight + padding + textSize, leaving 4 px below it.
        int textHeight = showText ? padding + textSize + 4 : 0;
        Bitmap bitmap = Bitmap.createBitmap(width, barHeight + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        for (int i = 0; i < modules.length; i++) {
            if (modules[i]) {
                canvas.drawRect(i * moduleWidth, 0, (i + 1) * moduleWidth, barHeight, paint);
            }
        }
        if (showText) {
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(content, width / 2f, barHeight + padding + textSize, paint);
        }
        return bitmap;
    }
}
