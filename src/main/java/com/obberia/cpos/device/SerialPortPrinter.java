/*
 * Prints a job over a serial port. The constructor opens the port at a given path and baud rate,
 * and startPrint writes each PrintData item straight to it, flushing after every write. Commands
 * are converted with EscposUtil, and QR codes are built as hex command text by TwoDimensionPrint.
 * Images and 1D barcodes are split into raster chunks through the posprinter utilities, with
 * photos scaled first, and plain text is GBK-encoded. The output stream and the port are closed at
 * the end of every startPrint call, whether it succeeds or fails.
 */
package com.obberia.cpos.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.alipay.api.http.HttpUtils;
import com.android.serialport.SerialPort;
import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.esc_pos.EscposUtil;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BarCodeUtil;
import com.dorvilin.jhsdk.HexUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.posprinter.utils.BitmapProcess;
import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos58;

/**
 * 串口打印机
 **/
public class SerialPortPrinter implements IPrinter {


    private SerialPort _mSerialPort;
    private OutputStream os;
    private InputStream mInputStream;
    private static final String CHARSET = "GBK";
    /**
     * Printable width in dots, used both for the 99% scaling limit and as the raster page width.
     */
    private static final int PAGE_WIDTH = 384;

    public SerialPortPrinter(String serialPort, int badurate) throws Exception {
        LogUtil.I("串口地址：" + serialPort + ",波特率：" + badurate);
        // Any failure opening the port propagates from the constructor.
        _mSerialPort = new SerialPort(new File(serialPort), badurate);
        this.os = _mSerialPort.getOutputStream();
        this.mInputStream = this._mSerialPort.getInputStream();
    }

    @Override
    public void startPrint(List<PrintData> dataList) throws Exception {
        // Without an output stream the job is skipped without error.
        if (this.os == null) {
            return;
        }
        try {
            for (int i = 0; i < dataList.size(); i++) {
                PrintData printData = dataList.get(i);
                if (printData.isCommand()) {
                    String data = printData.getPrintData();
                    byte cmd[] = EscposUtil.convertEscposToBinary(data);
                    // This one command string is sent as the ESCUtil cash-drawer bytes instead of
                    // its converted form.
                    if ("ESC P 0 60 240".equals(data)) {
                        cmd = ESCUtil.opencash();
                    }
                    os.write(cmd);
                    os.flush();
                } else if (printData.isQrcode()) {
                    // TwoDimensionPrint returns hex text, which HexUtil.hexBytes turns back into
                    // raw bytes.
                    os.write(HexUtil.hexBytes(TwoDimensionPrint(printData.getPrintData())));
                    os.flush();
                } else if (printData.isPhoto()) {  //打印图片
                    List<byte[]> bytess = new ArrayList<>();
                    byte printPhoto[] = HttpUtils.getData(printData.getPrintData()); //图片信息
                    if (printPhoto.length == 0) {
                        continue;
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(printPhoto, 0, printPhoto.length);
                    // A failed decode yields null, which scaleBitmap passes through, so the null
                    // check below covers both decoding and scaling.
                    bitmap = scaleBitmap(bitmap);
                    if (bitmap == null) {
                        LogUtil.E("print photo is null");
                        continue;//本条转图出错，放弃本打印
                    }
                    List<Bitmap> bitmapList = new ArrayList<Bitmap>();
                    // Split by cutBitmap with 50 as its argument; each piece becomes a centered
                    // threshold raster for the 384-dot page.
                    bitmapList = net.posprinter.utils.BitmapProcess.cutBitmap(50, bitmap);//数据量大时需要拆分打印
                    for (int j = 0; j < bitmapList.size(); j++) {
                        byte[] data = DataForSendToPrinterPos58.printRasterBmp(0, bitmapList.get(j), BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, PAGE_WIDTH);
                        bytess.add(data);
                    }

                    for (int j = 0; j < bytess.size(); j++) {
                        try {
                            // A failed chunk is logged and the remaining chunks still go out, so
                            // an image may print only in part without failing the job.
                            os.write(bytess.get(j));
                            os.flush();
                        } catch (Exception e) {
                            LogUtil.w("transfer fail", e);
                        }
                    }
                    bitmap.recycle();
                } else if (printData.isIs1DBarcode()) {
                    try {
                        // Same raster path as photos but without scaling; any failure here is
                        // logged and the job moves on to the next item.
                        Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(printData.getPrintData(), 350, 200, "");
                        if (bitmap == null) {
                            LogUtil.E("print photo is null");
                            continue;//本条转图出错，放弃本打印
                        }
                        List<byte[]> bytess = new ArrayList<>();
                        List<Bitmap> bitmapList = new ArrayList<Bitmap>();
                        bitmapList = net.posprinter.utils.BitmapProcess.cutBitmap(50, bitmap);//数据量大时需要拆分打印
                        for (int j = 0; j < bitmapList.size(); j++) {
                            byte[] data = DataForSendToPrinterPos58.printRasterBmp(0, bitmapList.get(j), BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Center, PAGE_WIDTH);
                            bytess.add(data);
                        }

                        for (int j = 0; j < bytess.size(); j++) {
                            try {
                                os.write(bytess.get(j));
                                os.flush();
                            } catch (Exception e) {
                                LogUtil.w("transfer fail", e);
                            }
                        }
                        bitmap.recycle();
                    } catch (Exception e) {
                        LogUtil.w("生成一维条码失败", e);
                    }
                } else {
                    //打印文字
                    String data = printData.getPrintData();
                    byte cmd[] = data.getBytes(CHARSET);
                    os.write(cmd);
                    os.flush();
                }
            }
        } catch (IOException e) {
            LogUtil.w("IOException", e);
            // Only IOExceptions outside the per-chunk handlers become this Exception; the cause is
            // logged but not attached.
            throw new Exception("写数据失败");
        } finally {
            // The stream and the port are both released here even when the job fails.
            if (os != null) {
                os.close();
            }
            if (_mSerialPort != null) {
                _mSerialPort.close();
            }
        }
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        // Limit is (int)(384*0.99) = 380 dots.
        return scaleBitmap(bitmap, (int) (PAGE_WIDTH * 0.99));
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int maxWithPx) {
        if (bitmap == null) return null;
        // A width at or under the limit returns the same Bitmap untouched.
        if (maxWithPx >= bitmap.getWidth()) {
            //宽度未超出时原样返回
            return bitmap;
        } else {
            //等比缩小
            //计算缩放比例
            Matrix matrix = new Matrix();
            // The ratio from MathUtils is converted to float through its string form; a 760-wide
            // image gives 380/760 = 0.5, so both axes halve.
            Object ratio = MathUtils.refinedCaculationDivi(maxWithPx, bitmap.getWidth(), 5, 1);
            float scal = Float.parseFloat(String.valueOf(ratio));
            matrix.setScale(scal, scal);
            //获取新的bitmap
            Bitmap newBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return newBit;
        }
    }


    /**
     * Builds the QR print command as uppercase hex text. Fixed command fragments surround the
     * GBK-encoded payload, whose length field is the payload byte count plus 3.
     */
    public String TwoDimensionPrint(String twoDimensionCode) {
        String pL = "";
        String pH = "";

        // Hex length / 2 is the payload byte count; 300 bytes gives 303, so pL = 303 % 256 = 47
        // ("2F") and pH = 303 / 256 = 1 ("01").
        pL = pL + IntToHexString(((StringToHex(twoDimensionCode).length() / 2 + 3) % 256));
        pH = pH + IntToHexString(((StringToHex(twoDimensionCode).length() / 2 + 3) / 256));
        String TwoDimensionPrint = "1D286B03003143" + "08" + "1D286B" + pL + pH + "3150" + "30" + StringToHex(twoDimensionCode) + "1D286B" + "03003151" + "30";
        return TwoDimensionPrint;
    }

    public String IntToHexString(int num) {
        // Pads to two uppercase digits, e.g. 10 -> "a" -> "0A"; values above 255 give more than
        // two digits.
        String hexStr = Integer.toHexString(num);
        if (hexStr != null && hexStr.length() < 2) {
            if (hexStr.length() == 0) {
                hexStr = "00";
            } else if (hexStr.length() == 1) {
                hexStr = "0" + hexStr;
            }
        }
        return hexStr.toUpperCase();
    }

    public String StringToHex(String value) {
        String strhex = "";
        try {
            byte[] testStringBytes = value.getBytes(CHARSET);
            for (int i = 0; i < testStringBytes.length; i++) {
                // & 0xFF stops negative GBK bytes from sign-extending, so byte -1 becomes "ff" and
                // then "FF" rather than eight digits.
                String byteHex = Integer.toHexString(testStringBytes[i] & 0xFF);
                if (byteHex.length() == 1) byteHex = "0" + byteHex;
                strhex = strhex + byteHex.toUpperCase();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strhex;
    }

}
