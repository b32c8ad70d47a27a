/*
 * Draws a four-character picture code and remembers its text. createBitmap picks a new random code
 * and draws each character on a white 160 by 60 bitmap with its own colour, boldness, skew and
 * jitter, then adds three random lines. getCode returns the text of the latest picture, so it is
 * null before the first createBitmap. One shared instance means every caller sees the same current
 * code.
 */
package com.obberia.cpos.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：createBitmap 生成新的验证码图片，getCode 返回其文字
 */
public class Code {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 160;
    private static final int HEIGHT = 60;
    private static final int FONT_SIZE = 40;
    private static final int LINE_COUNT = 3;

    private static Code instance;

    private final Random random = new Random();
    private String code;

    public static Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // With width 160 and 4 characters, step is 32. Character i starts at 16 + 32*i plus up to
        // 15 px of jitter, so the last one lands between 112 and 127.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // nextInt(11) / 10 - 0.5 gives a skew from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            // The baseline is 60 - 15 - 0..9, so between y 36 and 45.
            canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step + random.nextInt(step / 2), HEIGHT - 15 - random.nextInt(10), paint);
        }
        paint.setFakeBoldText(false);
        paint.setTextSkewX(0);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return builder.toString();
    }

    private int randomColor() {
        // Each channel stays below 200, so no colour reaches the white of the background.
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
