/*
 * Renders content as a Code128 barcode on a white ARGB bitmap and writes a caption under the bars
 * in a strip reserved at the bottom.
 */
package com.obberia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.obberia.library.helper.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BarCodeUtil {

    private static final int TEXT_SIZE = 28;

    /**
     * 生成 Code128 条码，下方写上文字（text 为空时写条码内容）；内容无法编码时返回 null
     */
    public static Bitmap CreateOneDCodeAndString(String content, int width, int height, String text) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Margin 0 removes the quiet zone, so the bars start at the bitmap's left edge.
            hints.put(EncodeHintType.MARGIN, 0);
            // The bars get the requested height minus this strip. For height 120, the bars are 84
            // px tall, the caption baseline sits at 84 + 28 = 112, and 8 px remain below it for
            // descenders.
            int textHeight = TEXT_SIZE + 8;
            BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height - textHeight, hints);
            // The bitmap takes its size from the matrix, which the writer may make wider than the
            // requested width.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h + textHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(TEXT_SIZE);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            new Canvas(bitmap).drawText(TextUtils.isEmpty(text) ? content : text, w / 2f, h + TEXT_SIZE, paint);
            return bitmap;
        } catch (Exception e) {
            LogUtil.w("create barcode fail", e);
            return null;
        }
    }
}
