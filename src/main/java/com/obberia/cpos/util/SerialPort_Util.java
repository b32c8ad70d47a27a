/*
 * Sends receipts and images to a printer over a serial port and can encode text as a QR code for
 * printing. Each print entry point first calls ready() to probe the printer's status, then init(),
 * then writes raw bytes to the port's output stream. Bitmaps from assets or from encodeQRCode are
 * turned into a 1-bit raster by genBitmapCode before writing. Both print methods close the port in
 * finally and null the shared field, so the instance serves only one print job.
 */
package com.obberia.cpos.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Toast;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Hashtable;

public class SerialPort_Util {

    private Context mContext;

    private SerialPort mSerialPort;

    public SerialPort_Util(Context mContext, SerialPort mSerialPort) {
        this.mContext = mContext;
        this.mSerialPort = mSerialPort;
    }

    /**
     * Any Throwable is caught and printed, so a failed print never reaches the caller. The port is
     * closed either way.
     */
    public void printSampleTicket(){
        try {
            // When the printer does not answer in time, nothing is sent and only a short toast is
            // shown.
            if (ready()) {
                init();
                byte[] bytes = getSamplePage().getBytes("");
                mSerialPort.getOutputStream().write(bytes);
            } else {
                Toast.makeText(mContext,"打印机未准备就绪 ...",Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }finally {
            if (mSerialPort != null) {
                mSerialPort.close();
                // Once this field is null, a second call on this instance makes every port access
                // throw.
                mSerialPort = null;
            }
        }
    }

    public void printBMP() {
        try {
            if (ready()) {
                init();
                // Everything in this job is written in one stream before the finally block closes
                // the port: the asset image at double width and height, then the label text, then
                // the QR raster.
                Bitmap bm = BitmapFactory.decodeStream(mContext.getAssets().open("qr1.bmp"));
                byte[] bytes = genBitmapCode(bm, true, true);
                mSerialPort.getOutputStream().write(bytes);

                //文字转二维码
                mSerialPort.getOutputStream().write("文字转二维码:".getBytes(""));
                printTest2QRCode();
            } else {
                Toast.makeText(mContext,"打印机未准备就绪 ...",Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }finally {
            if (mSerialPort != null) {
                mSerialPort.close();
                mSerialPort = null;
            }
        }
    }

    //文字转二维码
    private static final int MAX_BIT_WIDTH = 576;
    public void printTest2QRCode() throws Exception{
        //传入要编码的内容、二维码的错误等级（L、M、Q、H，排序越往后，纠错功能越好，而二维码的容量也越低，扫描速度越慢）、每个点的像素大小
        Bitmap qrcodeBitmap = encodeQRCode("", ErrorCorrectionLevel.L, 8);
        byte[] bytes = genBitmapCode(qrcodeBitmap, false, false);
        mSerialPort.getOutputStream().write(bytes);
    }

    private Bitmap encodeQRCode(String content, ErrorCorrectionLevel errorCorrectionLevel, int size) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        ByteMatrix matrix = Encoder.encode(content, errorCorrectionLevel, hints).getMatrix();

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // Each QR module becomes a size×size square. For example, a 21×21 matrix at size 8 gives a
        // 168×168 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width * size, height * size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // The white fill is needed because only dark modules (matrix value 1) are drawn in black
        // afterwards.
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (matrix.get(j, i) == 1) {
                    canvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, paint);
                }
            }
        }
        return bitmap;
    }

    public void openCashDrawer() throws IOException {
        init();

        byte[] bytes;
        bytes = new byte[]{};
        mSerialPort.getOutputStream().write(bytes);
    }

    private static byte[] genBitmapCode(Bitmap bm, boolean isDoubleWidth, boolean isDoubleHeight) throws UnsupportedEncodingException {
        int widthByte = bm.getWidth();
        int heightByte = bm.getHeight();
        // Wider images are cropped to the first 576 columns, not scaled.
        widthByte = (widthByte <= MAX_BIT_WIDTH) ? widthByte : MAX_BIT_WIDTH;
        // This is the row length in bytes, which is the ceiling of width/8. For example, a width
        // of 100 gives 107/8 = 13, then 13*8/8 = 13 bytes.
        final int sWidthByte = (widthByte + 7) / 8 * 8 / 8;

        byte[] tmpCmd = {};
        byte[] d = new byte[heightByte * sWidthByte];

        if (isDoubleWidth) {
            tmpCmd[3] = (byte) (0 | 0x01);
        }
        if (isDoubleHeight) {
            tmpCmd[3] |= 0x02;
        }

        // Bit Map data
        for (int i = 0; i < heightByte; ++i) {
            for (int k = 0; k < widthByte; k++) {
                // Only the low byte of the ARGB pixel (the blue channel) is tested. A value below
                // 128 counts as a printed dot.
                if ((bm.getPixel(k, i) & 0xFF) < 128) {
                    // Bits are packed most significant first. Pixel k = 10 lands in byte 1 of the
                    // row with mask 0x80 >> 2 = 0x20.
                    d[i * sWidthByte + k / 8] |= (byte) (0x80 >> (k % 8));
                }
            }
        }

        // array() returns the whole backing buffer, so the result always has length 12 + d.length,
        // however many header bytes were put.
        ByteBuffer bb = ByteBuffer.allocate(12 + d.length);
        bb.put(tmpCmd);
        bb.put(d);
        return bb.array();

    }

    public static String getSamplePage() {
        String SedBuffer;
        // Only the timestamp varies between calls. The rest is fixed sample text laid out in
        // columns.
        SedBuffer="\n" + new Date().toString()
                + "\nWaiter : Alex.\nTable  : T01,   Order#: 10132\nCust.Cat.: InHouse Clients   \n"
                + "------------------------------------------------\n"
                + "2 x  Duck Pancake                          1.2 \n"
                + "1 x  Fried Rice                            3.0 \n"
                + "1 x  Banana Fritter                        1.8 \n"
                + "1 x  Pineapple Fritter                     1.8 \n"
                + "1 x  Curry Sauce                           1.0 \n"
                + "2 x  Chilli Sauce                          1.0 \n"
                + "1 x  炒面 (大)                             2.9 \n"
                + "2 x  可乐(瓶装)                            1.3 \n"
                + "------------------------------------------------\n";
        SedBuffer += "Total Discount        MarkUp           Balance\n";
        SedBuffer += "16.20 0.00            0.00             16.20\n";

        return SedBuffer;
    }


    public boolean ready() throws IOException {
        byte[] bytes;
        byte in = 0;
        bytes = new byte[]{};
        InputStream is = mSerialPort.getInputStream();
        // Stale bytes are drained first so that the reply read below belongs to this probe.
        while (is.available() > 0) {
            is.read();//read port buff
        }
        mSerialPort.getOutputStream().write(bytes);
        long t = System.currentTimeMillis();
        // The code polls every 100 ms for up to 2 seconds and keeps only the first byte that
        // arrives.
        while ((System.currentTimeMillis() - t) < 2000) {
            if (is.available() > 0) {
                in = (byte) is.read();
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // With no reply, in stays 0, and 0 & 0x1b is not 0x12, so the result is false. A reply of
        // 0x16 masks to 0x12, so it is true.
        return (in & 0x1b) == 0x12;
    }

    public void init() throws IOException {
        byte[] bytes;
        bytes = new byte[]{};
        mSerialPort.getOutputStream().write(bytes);
    }
}
