/*
 * Turns a list of print items into ESC/POS bytes and sends them to a receipt printer through a
 * BluetoothProxy connection. startPrint walks the list in order. Content items become raster
 * images for QR codes, downloaded photos and one-dimensional barcodes, or else GB2312 text.
 * Command items are short mnemonic strings mapped to ESCUtil byte sequences. The job ends with a
 * paper feed and cut unless the cash-drawer flag is set, and genBitmapCode turns a bitmap into a
 * GS v 0 raster command clipped to 384 dots wide.
 */
package com.obberia.interface_hardware;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.esc_pos.ESCUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;
import com.obberia.util.print_order_2_bitmap.BitImageEncoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class BluetoothXPrinter implements IPrinter {

    private BluetoothProxy bluetoothProxy;
    /**
     * Set by the cash-drawer command and never reset inside startPrint, so once it is true it
     * suppresses the final cut for this job and later ones until setContainsOpenBox(false) is
     * called.
     */
    private boolean  isContainsOpenBox = false;

    public static final int MAX_BIT_WIDTH = 384;
    public BluetoothXPrinter(BluetoothProxy bluetoothProxy){
        this.bluetoothProxy = bluetoothProxy;
    }

    public boolean open(String macAddress) throws IOException {
        if(bluetoothProxy != null){
            // Returns false for an invalid MAC address and throws IOException when the socket
            // cannot connect.
            return bluetoothProxy.connect(macAddress);
        }
        return false;
    }

    public void close(){
        if(bluetoothProxy != null){
            bluetoothProxy.close();
        }
    }

    public boolean isSocketConnected(){
        if(bluetoothProxy == null){
            return false;
        }
        return bluetoothProxy.isSocketConnect();
    }

    public String getBleMac(){
        if(bluetoothProxy == null){
            return "";
        }
        return bluetoothProxy.getMac();
    }

    public void setContainsOpenBox(boolean containsOpenBox){
        isContainsOpenBox = containsOpenBox;
    }

    @Override
    public void startPrint(List<PrintData> printData) throws Exception {
        if (bluetoothProxy == null) {
            return;
        }

        for (int i = 0; i < printData.size(); i++) {
            if (!printData.get(i).isCommand()) {
                if (printData.get(i).isQrcode()) {
                    // The QR code uses error correction level H at QRCODE_SIZE by QRCODE_SIZE.
                    byte[] qrData = BitImageEncoder.genQrcodePrinterCommand(ErrorCorrectionLevel.H,
                            printData.get(i).getPrintData(), QRCODE_SIZE, QRCODE_SIZE);
                    bluetoothProxy.writeData(qrData);
                }else if (printData.get(i).isPhoto()) {
                    // The item's text is the source passed to HttpUtils.getData; an empty result,
                    // or bytes that do not decode to a bitmap, skip the item.
                    byte[] bs = HttpUtils.getData(printData.get(i).getPrintData());
                    if (bs.length == 0) {
                        continue;
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                    if (bitmap == null) {
                        LogUtil.E("print photo is null");
                        continue;
                    }
                    byte[] imageBitmap = genBitmapCode(bitmap,false,false);
                    bluetoothProxy.writeData(imageBitmap);
                }  else if (printData.get(i).isIs1DBarcode()) {
                    try {
                        // A failure while building the 350 by 200 barcode image is logged, and
                        // only that item is skipped.
                        Bitmap bitmap = BarCodeUtil.CreateOneDCodeAndString(printData.get(i).getPrintData(), 350, 200, "");
                        if (bitmap == null) {
                            LogUtil.E("print photo is null");
                            continue;
                        }
                        byte[] imageBitmap = genBitmapCode(bitmap, false, false);
                        bluetoothProxy.writeData(imageBitmap);
                    } catch (Exception ex) {
                        LogUtil.w("生成一维条码失败", ex);
                    }
                }
                else {
                    bluetoothProxy.writeData(printData.get(i).getPrintData().getBytes("GB2312"));
                }
            } else {
                String data = printData.get(i).getPrintData();
                // Commands are matched as exact strings; an unrecognised string sends nothing.
                if (data.equals("ESC a 1")) {
                    bluetoothProxy.writeData(ESCUtil.alignCenter());
                } else if (data.equals("ESC a 0")) {
                    bluetoothProxy.writeData(ESCUtil.alignLeft());
                } else if ("GS ! 17".equals(data)) {
                    bluetoothProxy.writeData(ESCUtil.fontSizeSetBig(2));
                } else if ("GS ! 0".equals(data)) {
                    bluetoothProxy.writeData(ESCUtil.fontSizeSetSmall());
                } else if ("ESC E 1".equals(data)) {
                    bluetoothProxy.writeData(ESCUtil.boldOn());
                } else if ("ESC E 0".equals(data)) {
                    bluetoothProxy.writeData(ESCUtil.boldOff());
                } else if ("ESC ! 16".equals(data)) {
                    bluetoothProxy.writeData(ESCUtil.heightModeOn());
                } else if ("ESC ! 0".equals(data)) {
                    bluetoothProxy.writeData(ESCUtil.heightModeOff());
                } else if (data.equals("ESC P 0 60 240")) {
                    // Opening the cash drawer marks the job, so the closing feed and cut is left
                    // out.
                    isContainsOpenBox = true;
                    bluetoothProxy.writeData(ESCUtil.opencash());
                }
            }
        }
        if (!isContainsOpenBox) {
            bluetoothProxy.writeData(ESCUtil.feedPaperCutAll());
        }
    }

    private static final int QRCODE_SIZE = 350;

    private static byte[] genBitmapCode( Bitmap orgBitmap, boolean mirror, boolean doubleHeight) {
        int HEADER_SIZE = 8;
        int imgWidth = orgBitmap.getWidth();
        int imgHeight = orgBitmap.getHeight();
        //最大打印宽度为384
        if (imgWidth > MAX_BIT_WIDTH) {
            imgWidth = MAX_BIT_WIDTH;
        }
        // 每行字节数，宽度按8位向上取整
        int widthSize = (imgWidth + 7) / 8;
        byte[] byteList = new byte[widthSize * imgHeight];
        // In the GS v 0 header, bytes 4 and 5 hold the row width in bytes and bytes 6 and 7 the
        // height in dots, each low byte first; for 44 by 200 they are 44, 0, 200, 0. Byte 3 is the
        // mode, with bit 0 set for mirror and bit 1 for doubleHeight.
        byte[] command = { 0x1D, 0x76, 0x30, 0x00, (byte) (widthSize & 0xFF),
                (byte) ((widthSize >> 8) & 0xFF), (byte) (imgHeight & 0xFF),
                (byte) ((imgHeight >> 8) & 0xFF) };
        if (mirror) {
            command[3] |= 1;
        }
        if (doubleHeight) {
            command[3] |= 2;
        }


        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                // Only the lowest byte of the ARGB pixel, the blue channel, is tested; a value
                // below 128 counts as dark and prints a dot.
                int pixelInfo = orgBitmap.getPixel(x, y) & 0xFF;
                if (pixelInfo < 0X80) {
                    // Dots fill each byte from the most significant bit: x = 10 goes to byte 1 of
                    // the row with mask 0x80 >> 2 = 0x20.
                    byteList[y * widthSize + x / 8] |= 0X80 >> (x % 8);
                }
            }
        }
        ByteBuffer buffer = ByteBuffer
                .allocate(byteList.length + HEADER_SIZE);
        buffer.put(command);
        buffer.put(byteList);
        return buffer.array();
    }

}
