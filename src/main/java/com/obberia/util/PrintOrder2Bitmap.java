/*
 * Draws onto a caller-supplied bitmap in place and returns that same bitmap. One method fills a
 * coloured box and centres a line of scaled text in it, and the other pastes a second bitmap at a
 * pixel offset. Each call makes its own Canvas and Paint, so no state is shared, and Canvas only
 * accepts a mutable bitmap.
 */
package com.obberia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class PrintOrder2Bitmap {

    public static Bitmap getTextBitmapByBitmap(Bitmap bitmap, String text, int bgColor, int leftMargin, int topMargin, float scaleX, float scaleY, int textColor) {
        Canvas canvas = new Canvas(bitmap);

        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(bgColor);
        float textSize = 24f;
        float expectedHeight = textSize * scaleY;
        // Left and top are twice the margins. The right edge is 12 pixels per unit of
        // ContextUtil.getStringRealLength, times scaleX. The bottom is expectedHeight measured
        // from the bitmap's top edge, not from topMargin. For example, a length of 10 with scaleX
        // 1.5 and scaleY 2 gives right 180 and bottom 48.
        RectF backgroundRectF = new RectF(leftMargin * 2, topMargin * 2, ContextUtil.getStringRealLength(text) * 12 * scaleX, expectedHeight);
        canvas.drawRect(backgroundRectF, backgroundPaint);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);

        // With vertical scaling the font grows to the full box height, so the horizontal factor is
        // divided by scaleY to keep glyph width at scaleX times the 24-pixel base. For example,
        // scaleX 2 and scaleY 2 give size 48 and text scale 1.
        if (scaleY != 1.0f) {
            scaleX = scaleX / scaleY;
            textSize = expectedHeight;
        }
        paint.setTextSize(textSize);
        paint.setTextScaleX(scaleX);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Puts the baseline where the span from the font's top metric to its bottom metric is
        // centred on the box's middle; CENTER alignment centres the text horizontally on centerX.
        float baseline = backgroundRectF.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(text, backgroundRectF.centerX(), baseline, paint);
        return bitmap;
    }

    public static Bitmap getBitmapByBitmap(Bitmap bitmap, Bitmap addbitmap, int left, int top) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(addbitmap, left, top, paint);
        return bitmap;
    }

}
