/*
 * Draws a parsed print order onto one white bitmap and returns it. The config's width and height,
 * multiplied by its dots per mm, give the bitmap's pixel size. Each data element is then rendered
 * by its content type (0 text, 1 Code128 barcode, 2 QR code) and painted at its x, y on that same
 * bitmap through PrintOrder2Bitmap. Elements with no content data, an empty content string or any
 * other type code are skipped, and later elements draw over earlier ones in list order.
 */
package com.obberia.util.print_order_2_bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import com.obberia.library.helper.LogUtil;
import com.obberia.util.PrintOrder2Bitmap;
import com.obberia.util.QRUtils;
import com.obberia.util.barcode.Code128;

import java.util.List;

public class IConverterBitmapUtils {
    public static Bitmap getBitmapByIConverter(Pair<IConverter.Config, List<IConverter.Data>> configListPair) {
        IConverter.Config config = configListPair.first;
        List<IConverter.Data> dataList = configListPair.second;

        LogUtil.I("dataList.size(): " + dataList.size());

        int bgColor = Color.parseColor("#FFFFFF");
        // Config width and height are multiplied by dots per mm, e.g. 40 x 30 at 8 gives a 320 x
        // 240 bitmap; ARGB_4444 stores each pixel in 16 bits.
        Bitmap tmpBitmap = Bitmap.createBitmap(config.getWidth() * config.getDotPerMm(),
                config.getHeight() * config.getDotPerMm(), Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(tmpBitmap);
        Paint bmpPaint = new Paint();
        bmpPaint.setStyle(Paint.Style.FILL);
        bmpPaint.setColor(bgColor);
        // A new bitmap starts fully transparent, so the whole area is filled white first and any
        // spot no element covers stays white.
        cv.drawRect(new RectF(0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight()), bmpPaint);

        for (IConverter.Data data : dataList) {
            if (data.getContentData() != null) {
                switch (data.getContentData().getType()) {
                    case 0:
                        IConverter.ContentDataText contentDataText = data.getContentData().getContentDataText();
                        String textcontent = contentDataText.getContent();
                        if (!TextUtils.isEmpty(textcontent)) {
                            PrintOrder2Bitmap.getTextBitmapByBitmap(
                                    tmpBitmap,
                                    textcontent,
                                    data.getBgColor(),
                                    data.getX(),
                                    data.getY(),
                                    contentDataText.getScaleX(),
                                    contentDataText.getScaleY(),
                                    data.getItColor());
                        }
                        break;
                    case 1:
                        IConverter.ContentDataBarCode contentDataBarCode = data.getContentData().getContentDataBarCode();
                        String barcodeContent = contentDataBarCode.getContent();
                        if (!TextUtils.isEmpty(barcodeContent)) {
                            Code128 code128 = new Code128(barcodeContent);
                            // The barcode may use the width left from its x to the right edge,
                            // e.g. 320 - 20 = 300 pixels; a text-align code of 1 is passed as
                            // true, any other value as false.
                            Bitmap bitmap = code128.getBitmap(contentDataBarCode.getHeight(),
                                    config.getWidth() * config.getDotPerMm() - data.getX(),
                                    contentDataBarCode.getBarcodeTextAlign() == 1, 0, 24);
                            PrintOrder2Bitmap.getBitmapByBitmap(tmpBitmap, bitmap, data.getX(), data.getY());

                        }
                        break;
                    case 2:
                        IConverter.ContentDataQrCode contentDataQrCode = data.getContentData().getContentDataQrCode();
                        String qrcodecontent = contentDataQrCode.getContent();
                        if (!TextUtils.isEmpty(qrcodecontent)) {
                            // The QR side is the configured width times 10 times dots per mm, e.g.
                            // 3 x 10 x 8 = 240 pixels, drawn in the element's ink and background
                            // colours.
                            Bitmap qrcodeBitmap = QRUtils.createQRCodeBitmap(qrcodecontent,
                                    contentDataQrCode.getWidth() * 10 * config.getDotPerMm(),
                                    contentDataQrCode.getLevel(), data.getItColor(), data.getBgColor());
                            PrintOrder2Bitmap.getBitmapByBitmap(tmpBitmap, qrcodeBitmap, data.getX(), data.getY());
                        }
                        break;
                }
            }
        }
        return tmpBitmap;
    }
}
