/*
 * Turns a string into a black-and-white barcode Bitmap with ZXing, with an optional strip under
 * the bars that shows the content as text. Every public overload passes its arguments on to the
 * one that takes both isUseEan13 and barCodeConfig. That overload chooses the format: 13-character
 * content with a valid EAN-13 check digit, or with a digit rewritten when isUseEan13 is set, is
 * encoded as EAN-13, and anything else as Code-128. The private overload encodes the content,
 * copies the matrix into pixels and draws the strip. Failures come back as null.
 */
package com.obberia.util.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obberia.util.apache.checkdigit.EAN13CheckDigit;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成条形码图片工具
 */

public class BarCodeBitmapGenerateUtils {

    /**
     * 生成条形码图片(不强制使用EAN13，不画数字)
     *
     * @param contents EAN-13或Code-128类型的条码内容
     * @param width    宽
     * @param height   高
     * @return 条码位图，失败时为null
     */
    public static Bitmap encodeAsBitmap(String contents, int width, int height) {
        // With isUseEan13 false and no config, a 13-character code with a wrong check digit falls
        // back to Code-128 and no text strip is drawn.
        return encodeAsBitmap(contents, width, height, false, null);
    }

    /**
     * 生成条形码图片(不强制使用EAN13)
     *
     * @param contents      EAN-13或Code-128类型的条码内容
     * @param width         宽
     * @param height        高
     * @param barCodeConfig barCodeConfig
     * @return 条码位图，失败时为null
     */
    public static Bitmap encodeAsBitmap(String contents, int width,
                                        int height, BarCodeConfig barCodeConfig) {
        return encodeAsBitmap(contents, width, height, false, barCodeConfig);
    }

    /**
     * 生成条形码图片(不画数字)
     *
     * @param contents   EAN-13或Code-128类型的条码内容
     * @param width      宽
     * @param height     高
     * @param isUseEan13 校验码不正确时是否重新计算校验码并使用EAN13编码
     * @return 条码位图，失败时为null
     */
    public static Bitmap encodeAsBitmap(String contents, int width,
                                        int height, boolean isUseEan13) {
        return encodeAsBitmap(contents, width, height, isUseEan13, null);
    }

    /**
     * 生成条形码图片，内容长度为13且校验码正确时使用EAN13编码，否则使用Code-128编码
     *
     * @param contents      EAN-13或Code-128类型的条码内容
     * @param width         宽
     * @param height        高
     * @param isUseEan13    长度为13但校验码不正确时是否重新计算校验码并使用EAN13编码
     * @param barCodeConfig barCodeConfig
     * @return 条码位图，失败时为null
     */
    public static Bitmap encodeAsBitmap(String contents, int width,
                                        int height, boolean isUseEan13, BarCodeConfig barCodeConfig) {
        Bitmap bitmap = null;
        // The catch turns every failure into a null return, including a null contents (length()
        // throws) and a WriterException from the private overload.
        try {
            //长度为13时按EAN-13检查校验码
            if (contents.length() == 13) {
                EAN13CheckDigit ean13CheckDigit = new EAN13CheckDigit();
                boolean checkDigit = ean13CheckDigit.isValid(contents);//校验码是否正确
                if (isUseEan13 && !checkDigit) {
                    // Keeps the first 12 characters and appends the digit that calculate returns
                    // for them, so only the last character changes; this rewritten contents is
                    // also the text drawn under the bars.
                    contents = contents.substring(0, contents.length() - 1) + ean13CheckDigit.calculate(contents.substring(0, contents.length() - 1));//重新计算校验码
                    checkDigit = true;
                }
                bitmap = encodeAsBitmap(contents, width, height, barCodeConfig, checkDigit);
            } else {
                // Every other length, including 8- or 12-digit numbers, is encoded as Code-128.
                bitmap = encodeAsBitmap(contents, width, height, barCodeConfig, false);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 生成条形码图片(不进行条码内容校验)
     *
     * @param contents      条码内容
     * @param width         宽
     * @param height        高
     * @param barCodeConfig barCodeConfig
     * @param checkDigit    是否使用EAN13编码
     * @return 条码位图，内容无法编码时为null
     * @throws WriterException
     */
    private static Bitmap encodeAsBitmap(String contents, int width,
                                        int height, BarCodeConfig barCodeConfig, boolean checkDigit) throws WriterException {
        boolean isDrawNumberBelow = false;
        //是否在条形图片添加条形码数字
        if (barCodeConfig != null && barCodeConfig.isDrawNumberBelow()) {
            isDrawNumberBelow = true;
        }
        // Stays 0 without a config or when drawing is off; it is capped at height, e.g. a
        // configured 120 with height 80 gives 80, but a negative value is not raised.
        int numberHeight = 0;
        if (isDrawNumberBelow) {
            numberHeight = barCodeConfig.getNumberHeight();//数字高
            if (numberHeight > height) {
                numberHeight = height;
            }
        }

        BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128; //默认编码方式
        BitMatrix result;
        try {
            Map<EncodeHintType, Integer> encodeHintTypeIntegerMap = new HashMap<>();
            // A margin of 0 leaves no blank quiet zone, so the bars touch the bitmap edges.
            encodeHintTypeIntegerMap.put(EncodeHintType.MARGIN, 0);//设置条码边缘空白为0
            if (checkDigit) {//使用EAN13编码方式
                barcodeFormat = BarcodeFormat.EAN_13;
            }
            result = new MultiFormatWriter().encode(contents, barcodeFormat,
                    width, height, encodeHintTypeIntegerMap);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        // Sizes are read from the matrix because ZXing treats width and height as minimums and may
        // return a larger matrix.
        int mWidth = result.getWidth();
        int mHeight = result.getHeight();
        // Row-major layout: index y * mWidth + x holds module (x, y).
        int[] pixels = new int[mWidth * mHeight];

        for (int y = 0; y < mHeight; y++) {
            int offset = y * mWidth;
            for (int x = 0; x < mWidth; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;

            }
        }
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        //添加数字
        if (isDrawNumberBelow) {
            // Adds numberHeight rows, e.g. a 200×80 barcode with numberHeight 30 becomes 200×110,
            // with the bars copied into the top 80 rows.
            Bitmap bmpWithNumberText = Bitmap.createBitmap(mWidth, mHeight + numberHeight, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(bmpWithNumberText);
            cv.drawBitmap(bitmap, 0, 0, null);//在 0，0坐标开始画入条形码
            Paint paint = new Paint();
            // Text size is 70% of the strip height, e.g. 30 gives 21.
            paint.setTextSize(numberHeight * 0.7f);//设置字体大小
            paint.setColor(Color.BLACK);//数字采用黑色
            paint.setAntiAlias(true); //抗锯齿
            paint.setTextAlign(Paint.Align.CENTER);//文字居中
            Paint p = new Paint();
            p.setColor(Color.WHITE);
            // A new ARGB_8888 bitmap starts transparent, so the strip is painted white to match
            // the barcode background.
            cv.drawRect(0, mHeight, mWidth, mHeight + numberHeight, p);
            // The baseline sits (ascent + descent) / 2 above the bottom edge; ascent is negative,
            // so ascent −20 and descent 5 put it 7.5 px above the bottom. Text wider than mWidth
            // is clipped by the canvas.
            cv.drawText(contents, mWidth / 2f, mHeight + numberHeight + (paint.descent() + paint.ascent()) / 2, paint);
            return bmpWithNumberText;
        } else {
            return bitmap;
        }
    }


}
