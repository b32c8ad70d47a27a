/*
 * Prints a list of PrintData through the shared LongFly USB handle. It initialises the printer,
 * then walks the entries in order. Command entries become font, alignment or cash-box calls, QR
 * and photo entries are skipped, and all other entries are printed as GBK text. After the list it
 * feeds paper, and it cuts only when the stored local paper type is not 0.
 */
package com.obberia.cpos.device.longfly;

import com.obberia.bean.PrintData;
import com.obberia.db.CashierFunc;
import com.obberia.interface_hardware.IPrinter;

import java.util.List;

public class LongFlyPrinter implements IPrinter {
    @Override
    public void startPrint(List<PrintData> dataList) throws Exception {
        // Needs LongFlyDeviceService.bindService to have run already; otherwise the handle is null
        // and this line throws.
        LongFlyDeviceService.getInstance().Longfly_UsbPrt.PrintInitSet_LF();
        for (int i = 0; i < dataList.size(); i++) {
            PrintData data = dataList.get(i);
            // Command entries are tested against fixed markers in order and the first match wins.
            // Commands that match nothing send no output.
            if(data.isCommand()==true){
                // The first two markers match by substring, the rest only by whole-string
                // equality.
                if(data.getPrintData().contains("")){
                    LongFlyDeviceService.getInstance().Longfly_UsbPrt.SetDHWFontCmd_LF(); //放大
                }else if(data.getPrintData().contains("")){
                    LongFlyDeviceService.getInstance().Longfly_UsbPrt.SetDefFontCmd_LF();//正常
                }else if("".equals(data.getPrintData())){
                    LongFlyDeviceService.getInstance().Longfly_UsbPrt.SetAlign_LF((byte)1);//居中
                }else if("".equals(data.getPrintData())){
                    LongFlyDeviceService.getInstance().Longfly_UsbPrt.SetAlign_LF((byte)0); //居左
                }else if("".equals(data.getPrintData())){
                    LongFlyDeviceService.getInstance().Longfly_UsbPrt.SetAlign_LF((byte)2); //居右
                }else if("".equals(data.getPrintData())){   //改为放大

                }else if("".equals(data.getPrintData())){  //改为正常

                }else if("".equals(data.getPrintData())){
                    // Uses the service's null-checked openBox rather than calling the handle
                    // directly.
                    LongFlyDeviceService.getInstance().openBox();
                }
            }else if(data.isQrcode()==true||data.isPhoto()==true){

            }else{
                // An entry that is only a newline prints a row of spaces in its place. Newlines
                // are removed from every other text entry before it is sent.
                if(data.getPrintData().equals("\n")){
                    LongFlyDeviceService.getInstance().Longfly_UsbPrt.PrintTicket_GBK_LF("      ");
                }else{
                    LongFlyDeviceService.getInstance().Longfly_UsbPrt.PrintTicket_GBK_LF(data.getPrintData().replace("\n",""));
                }
            }
        }
        // Each job reads the paper type again through a new CashierFunc instance. Type 0 feeds 150
        // and does not cut.
        if(CashierFunc.newInstance().selectLocalPrinterPaper().getPaperType()==0){
            LongFlyDeviceService.getInstance().Longfly_UsbPrt.FeedPaper_LF((byte)150);
        }else{                  //送纸50个点，添加了切纸
            LongFlyDeviceService.getInstance().Longfly_UsbPrt.FeedPaper_LF((byte)50);
            LongFlyDeviceService.getInstance().Longfly_UsbPrt.CutPaper_LF();
        }
    }
}
