/*
 * Turns a list of PrintData items into one transaction on the printer proxy held by
 * HiStoneManager, which must already be connected through bindService. Each item becomes a text,
 * image, 1D barcode or QR code call. Command items change only style: bold and text size on the
 * printer, alignment in a local variable. After the items come three feed lines and a cut, then
 * endTranscation returns an id that commit submits.
 */
package com.obberia.cpos.device.histone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.api.http.HttpUtils;
import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BarCodeUtil;

import java.util.List;

public class HisenenPrinter implements IPrinter {
    public HisenenPrinter() {

    }

    @Override
    public void startPrint(List<PrintData> list) throws Exception {
        // If the service has not connected yet, the job cannot be printed and the caller gets an error.
        if (HiStoneManager.getManager().printer == null) {
            throw new Exception("Printer service is not connected");
        }
        // Alignment used only by addText: it starts at 0 and keeps its value until a later ESC a
        // command, while QR codes set their own alignment on the printer.
        int printMode = 0;
        HiStoneManager.getManager().printer.beginTranscation();
        for (int i = 0; i < list.size(); i++) {
            PrintData printData =list.get(i);
            LogUtil.D("海信秤打印内容: " + printData.getPrintData());
            if (!printData.isQrcode()) {
                if (printData.isCommand()) {

                // Size commands match with contains, alignment and bold commands with exact
                // equality; ESC ! 16 and any other command change nothing.
                if (printData.getPrintData().contains("GS ! 17")) {//大字体
                    HiStoneManager.getManager().printer.addTextSizeDouble();
                } else if (printData.getPrintData().contains("GS ! 0")) {//常规字体
                    HiStoneManager.getManager().printer.addTextSizeNormal();
                } else if ("ESC a 1".equals(printData.getPrintData())) {
                    printMode = 1;//居中
                } else if ("ESC a 0".equals(printData.getPrintData())) {
                    printMode = 0;//靠左
                } else if ("ESC a 2".equals(printData.getPrintData())) {
                    printMode = 2;//居右
                } else if ("ESC E 1".equals(printData.getPrintData())) {
                    HiStoneManager.getManager().printer.setTextBold();
                } else if ("ESC E 0".equals(printData.getPrintData())) {
                    HiStoneManager.getManager().printer.cancelTextBold();
                } else if ("ESC ! 16".equals(printData.getPrintData())) {//normal  ESC ! 48  三倍字体   ESC ! 16    倍高字体    ESC ! 32   倍宽字体
                }
                } else if (printData.isPhoto()) {
                    // Photo items carry their image source in the text, fetched with
                    // HttpUtils.getData; an empty response skips the item silently, and an
                    // undecodable one is logged and skipped.
                    byte [] result = HttpUtils.getData(printData.getPrintData());
                    Bitmap mBitmap=null;
                    if (result.length!=0){
                        mBitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                        if(mBitmap==null){
                            LogUtil.E("print photo is null");
                            continue;
                        }
                        HiStoneManager.getManager().printer.addImage(mBitmap);
                    }

                }
                else if(printData.isIs1DBarcode()){
                    Bitmap mBitmap=null;
                    try {
                        // The barcode is rendered as a 350 by 200 bitmap; a null bitmap or any
                        // exception skips the item without failing the job.
                        mBitmap = BarCodeUtil.CreateOneDCodeAndString(printData.getPrintData(),350,200,"");
                        if(mBitmap==null){
                            LogUtil.E("print photo is null");
                            continue;
                        }
                        HiStoneManager.getManager().printer.addImage(mBitmap);
                    }catch (Exception e){
                        LogUtil.w("生成一维条码失败",e);
                    }


                }
                else {
                    // Exceptions from printer calls outside the barcode branch are not caught and
                    // propagate out of startPrint.
                    HiStoneManager.getManager().printer.addText(printData.getPrintData(), printMode);
                }
            } else {
                // 居中打印二维码
                HiStoneManager.getManager().printer.setAlign(1);
                HiStoneManager.getManager().printer.addQRCode(printData.getPrintData(),6);
            }
        }
        // These closing steps run once per job after every item, so an empty list still produces
        // the feed and the cut.
        HiStoneManager.getManager().printer.addFeedLine(3);
        HiStoneManager.getManager().printer.addCut();
        int pId = HiStoneManager.getManager().printer.endTranscation();
        HiStoneManager.getManager().printer.commit(pId);
    }
}
