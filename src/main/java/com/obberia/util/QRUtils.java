/*
 * Turns text into QR-code bitmaps with ZXing and converts bitmaps to other forms: PNG bytes and
 * back, a 320 by 320 white-backed copy, and a printer byte stream of 24-row raster bands. Every
 * createQRCodeBitmap overload fills in defaults and delegates to the ten-argument version. That
 * version encodes a BitMatrix, paints each module dark or light, samples a background image for
 * dark modules when one is given, and can lay a scaled logo over the centre through addLogo.
 * createImage is a separate black-and-white path sized by QR_WIDTH and QR_HEIGHT. draw2PxPoint3
 * relies on px2Byte and RGB2Gray to reduce each pixel to one bit.
 */
package com.obberia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.obberia.library.helper.LogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

public class QRUtils {
    // 二维码宽度
    public static int QR_WIDTH = 320;
    /**
     * These public sizes are read only by createImage, at call time, so changing them resizes
     * later images; compressPic uses a literal 320 instead.
     */
    public static int QR_HEIGHT = 320;

    /**
     * 生成一个二维码图片
     *
     * @param content 二维码的内容
     * @return 一个}生成好的位图
     */
    public static Bitmap createQRCodeBitmap(String content, int width) {
        // Defaults are no character-set hint, error-correction level H, a quiet zone of 2 modules,
        // and black on white.
        return createQRCodeBitmap(content, width, null, ErrorCorrectionLevel.H, "2", Color.BLACK, Color.WHITE, null, null, 0f);
    }

    /**
     * 生成一个二维码图片
     *
     * @param content 二维码的内容
     * @return 一个}生成好的位图
     */
    public static Bitmap createQRCodeBitmap(String content, int width, String margin) {
        return createQRCodeBitmap(content, width, null, ErrorCorrectionLevel.H, margin, Color.BLACK, Color.WHITE, null, null, 0f);
    }

    /**
     * 生成一个二维码图片
     *
     * @param content 二维码的内容
     * @param color   二维码图片的深色
     * @param bgColor 二维码图片的浅色
     * @return 一个}生成好的位图
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int color, int bgColor) {
        // Unlike the two overloads above, this one and the ones below pass UTF-8 and a quiet zone
        // of 4.
        return createQRCodeBitmap(content, width, "UTF-8", ErrorCorrectionLevel.H, "4", color, bgColor, null, null, 0f);
    }

    /**
     * 生成一个二维码图片
     *
     * @param content 二维码的内容
     * @param logo    二维码中间的logo
     * @param ratio   logo在二维码中的比例，建议用0.2的比例，太大了会导致无法识别。
     * @return 一个}生成好的位图
     */
    public static Bitmap createQRCodeBitmap(String content, int width, Bitmap logo, float ratio) {
        return createQRCodeBitmap(content, width, "UTF-8", ErrorCorrectionLevel.H, "4", Color.BLACK, Color.WHITE, null, logo, ratio);
    }

    /**
     * 生成一个二维码图片
     *
     * @param content 二维码的内容
     * @param bg_bitmap    二维码中间的背景Bitmap
     * @return 一个}生成好的位图
     */
    public static Bitmap createQRCodeBitmap(String content, int width, Bitmap bg_bitmap) {
        return createQRCodeBitmap(content, width, "UTF-8", ErrorCorrectionLevel.H, "4", Color.BLACK, Color.WHITE, bg_bitmap, null, 0f);
    }

    /**
     * 生成一个二维码图片
     *
     * @param content  二维码的内容
     * @param level    二维码纠错等级
     * @return 一个}生成好的位图
     */
    public static Bitmap createQRCodeBitmap(String content,int width, String level, int deepcolor, int qrColor) {
        // Maps a one-letter level in either case. Empty, null or any other text, such as "high",
        // keeps the default L.
        ErrorCorrectionLevel grade = ErrorCorrectionLevel.L;
        if(!TextUtils.isEmpty(level)){
            switch (level){
                case "h":
                case "H":
                    grade = ErrorCorrectionLevel.H;
                    break;
                case "l":
                case "L":
                    grade = ErrorCorrectionLevel.L;
                    break;
                case "m":
                case "M":
                    grade = ErrorCorrectionLevel.M;
                    break;
                case "q":
                case "Q":
                    grade = ErrorCorrectionLevel.Q;
                    break;
            }
        }

        return createQRCodeBitmap(content, width, "UTF-8", grade, "4", deepcolor, qrColor, null, null, 0f);
    }

    /**
     * 生成一个二维码图片
     * @param content 二维码的内容
     * @param level 二维码纠错等级
     * @param color  二维码图片的深色
     * @param bgColor 二维码图片的浅色
     * @param logo 二维码中间的logo
     * @param ratio logo在二维码中的比例
     * @return 一个}生成好的位图
     */
    public static Bitmap createQRCodeBitmap(String content,int width, String character_set, ErrorCorrectionLevel level, String margin, int color, int bgColor, Bitmap bgBitmap, Bitmap logo, float ratio) {
        // Null or empty content and a non-positive width both yield null; height always equals
        // width, so the code is square.
        if (TextUtils.isEmpty(content)) {
            LogUtil.E("content is null");
            return null;
        }

        int w = width;
        int h = w;
        if (h <= 0){
            return null;
        }

        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            if(!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            // 矫正等级
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            //调节留白框大小
            if(!TextUtils.isEmpty(margin)) {
                // The quiet-zone width in modules is passed as a string hint and is left out
                // entirely when empty.
                hints.put(EncodeHintType.MARGIN, margin);
            }
            // 生成二维矩阵,编码时指定大小
            QRCodeWriter writer = new QRCodeWriter();
            // ZXing scales modules by a whole-number factor and pads to at least w by h, and the
            // loop below reads only the top-left w by h cells.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, w, h, hints);
            if(bgBitmap != null){
                // Scaled to exactly w by h with nearest-neighbour sampling, so getPixel(x, y)
                // below stays in range.
                bgBitmap = Bitmap.createScaledBitmap(bgBitmap, w, h, false);
            }

            // Pixels are row-major at index y * w + x. Dark modules take color, or the background
            // image's pixel at the same spot; light modules always take bgColor, so a background
            // image shows only through the dark modules.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        if(bgBitmap != null){
                            pixels[y * w + x] = bgBitmap.getPixel(x,y);
                        } else {
                            pixels[y * w + x] = color;
                        }
                    } else {
                        pixels[y * w + x] = bgColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            // 二维码中间添加logo图案
            if (logo != null) {
                bitmap = addLogo(bitmap, logo, ratio);
            }

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 往二维码中间添加logo图案
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logo, float ratio) {
        // A null QR bitmap gives null, a null logo returns the QR bitmap unchanged, and a ratio
        // outside 0 to 1 falls back to 0.2.
        if (qrBitmap == null) {
            return null;
        }
        if (logo == null) {
            return qrBitmap;
        }
        // 比例超出范围时使用默认值
        if (ratio < 0 || ratio > 1) {
            ratio = 0.2f;
        }

        //===================往二维码中间添加Logo图案===================
        int width = qrBitmap.getWidth();
        int height = qrBitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        Bitmap blankBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawBitmap(qrBitmap, 0, 0, null);

        // The logo is drawn at natural size centred on the middle, and the canvas scale about that
        // same point resizes it to ratio of the code's width and height, stretching it if the
        // aspects differ. For example, a 320-pixel code with a 100 by 100 logo and ratio 0.2 gives
        // scale 0.64 and a 64-pixel logo centred at 160, 160.
        float sx = ratio * width / logoWidth;
        float sy = ratio * height / logoHeight;
        canvas.scale(sx, sy, width / 2, height / 2);
        canvas.drawBitmap(logo, width / 2 - logoWidth / 2, height / 2 - logoHeight / 2, null);
        return blankBitmap;
    }


    public static Bitmap createImage(String content) throws WriterException {
        // 生成二维矩阵,编码时指明大小
        QRCodeWriter writer = new QRCodeWriter();
        // Null or empty content returns null; encoding failures reach the caller as
        // WriterException.
        if (content == null || "".equals(content) || content.length() < 1) {
            return null;
        }

        BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH,
                QR_HEIGHT);
        System.out.println("w:" + matrix.getWidth() + "h:" + matrix.getHeight());

        BitMatrix bitMatrix;
        Hashtable hst = new Hashtable();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // This UTF-8 encoding at QR_WIDTH by QR_HEIGHT is the one drawn, with dark modules opaque
        // black and light ones opaque white.
        bitMatrix = new QRCodeWriter().encode(content,
                BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        // 两个for循环是图片横列扫描的结果
        for (int y = 0; y < QR_HEIGHT; y++) {
            for (int x = 0; x < QR_WIDTH; x++) {
                if (bitMatrix.get(x, y))
                    pixels[y * QR_WIDTH + x] = 0xff000000;
                else
                    pixels[y * QR_WIDTH + x] = 0xffffffff;
            }

        }

        // 生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        return bitmap;
    }

    /**
     * 将图片缩放绘制到320x320的白底位图上
     */
    public static Bitmap compressPic(Bitmap src) {

        // Stretches the whole source to 320 by 320 without keeping its aspect ratio; the white
        // fill shows through any transparent source pixels.
        int w = src.getWidth();
        int h = src.getHeight();

        Bitmap dest = Bitmap.createBitmap(320, 320,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(src, new Rect(0, 0, w, h), new Rect(0, 0, 320,
                320), null);

        return dest;
    }

    /**
     * Builds a printer raster stream: three setup bytes, then one band per 24 rows, each with a
     * five-byte header, three bytes per column and a line feed. The header splits the column count
     * as nL = width % 256 and nH = width / 256, so 384 columns give 128 and 1.
     */
    public static byte[] draw2PxPoint3(Bitmap bmp) {

        int nMode = 33;
        int nPaperWidth = bmp.getWidth();
        int nHeight = bmp.getHeight();
        // Sized at one bit per pixel plus 1000 bytes, or at the padded bands with their headers and line
        // feeds when that is larger.
        byte[] codecontent = new byte[Math.max(bmp.getWidth() * nHeight / 8 + 1000,
                3 + (nHeight + 23) / 24 * (3 * nPaperWidth + 6))];
        int k = 0;
        codecontent[k++] = 0x1B;
        codecontent[k++] = 0x33;
        codecontent[k++] = 0x00; // 设置行距为0的点
        // The float comparison counts a partial last band. For example, a height of 50 gives 50 /
        // 24 = 2.08, so bands 0, 1 and 2 are written.
        for (int i = 0; i < nHeight / 24.0f; i++) {

            codecontent[k++] = 0x1B;
            codecontent[k++] = 0x2A;
            codecontent[k++] = (byte) nMode;
            codecontent[k++] = (byte) (nPaperWidth % 256); // nL
            codecontent[k++] = (byte) (nPaperWidth / 256); // nH

            for (int j = 0; j < nPaperWidth; j++) {
                // 每条纵向扫瞄线TSPL_24点，分3个字节处理
                for (int m = 0; m < 3; ++m) {
                    // 每个字节表示8个像素点0表示白色，1表示黑色
                    byte nCodeData = 0;
                    int idx = i * 24 + m * 8;

                    for (int n = 0; n < 8; n++) {
                        byte bit = px2Byte(j, idx + n, bmp);
                        // Doubling and adding the bit shifts earlier pixels left, so the topmost
                        // of the eight rows lands in bit 7; byte wrap-around keeps the bit pattern
                        // intact.
                        nCodeData += nCodeData + bit;
                    }

                    codecontent[k++] = nCodeData;
                }
            }

            // The line feed closes the band, and with the zero line spacing set at the start,
            // bands print edge to edge.
            codecontent[k++] = 10;// 换行
        }

        return codecontent;
    }

    // 像素转为点：灰度小于128为1，否则为0
    public static byte px2Byte(int x, int y, Bitmap bit) {
        // Rows at or below the bitmap height return 0 (white), which pads a short last band; x is
        // not checked, so callers keep it below the width.
        if (y < bit.getHeight()) {
            byte b;
            int pixel = bit.getPixel(x, y);
            // Alpha is masked off, so only RGB decides: a fully transparent 0x00000000 pixel has
            // gray 0 and prints as a dot.
            int red = (pixel & 0x00ff0000) >> 16; // 取高两位
            int green = (pixel & 0x0000ff00) >> 8; // 取中两位
            int blue = pixel & 0x000000ff; // 取低两位
            int gray = RGB2Gray(red, green, blue);
            if (gray < 128) {
                b = 1;
            } else {
                b = 0;
            }
            return b;
        }
        return 0;
    }

    private static int RGB2Gray(int r, int g, int b) {
        // The weights sum to 1, so gray stays in 0 to 255 and is truncated. For example, RGB 200,
        // 100, 50 gives 124.2, which becomes 124 and prints as a dot.
        int gray = (int) (0.29900 * r + 0.58700 * g + 0.11400 * b); // 灰度转化公式
        return gray;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap Byte22Bitmap(byte[] b) {
        // BitmapFactory returns null when the bytes do not decode as an image; a null array throws
        // on b.length.
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
