/*
 * Turns text into a bitmap exactly width pixels wide and as tall as StaticLayout needs to wrap the
 * text at that width.
 */
package com.obberia.cpos.device.elo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * 小票文字转图片：按给定宽度、字号和对齐方式排版，白底黑字。
 */
public class ILocalizeReceipts {

    public static Bitmap createBitmapFromText(Layout.Alignment alignment, String text, int fontSize, int width, Typeface typeface) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setTypeface(typeface);
        paint.setColor(Color.BLACK);
        StaticLayout layout = new StaticLayout(text, paint, width, alignment, 1.0f, 0.0f, false);
        // createBitmap rejects a zero height, hence the floor of 1; width must already be positive
        // for the same reason.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts transparent, so it is filled white before the text is
        // drawn.
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }
}
