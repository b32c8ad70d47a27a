/*
 * Drives a serial-port printer through the vendor's PrinterFactory for the same list of text lines
 * and commands. Creating an instance records a preference flag, registers an error logger and
 * opens the port named in the service settings, falling back to /dev/ttyS1 at 115200 baud.
 * startPrint walks the list keeping font and grid position in a StringPara, adds each QR code or
 * wrapped text line to a Printer object, then adds a page feed, submits the job and sleeps two
 * seconds.
 */
package com.obberia.cpos.device.ys;

import com.obberia.bean.PrintData;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.dorvilin.jhsdk.JHService;
import com.dorvilin.jhsdk.PrinterFactory;
import com.dorvilin.jhsdk.bean.PrintInfo;
import com.dorvilin.meter.protocol.print.em.Font;
import com.dorvilin.meter.protocol.print.em.Grid;
import com.dorvilin.meter.protocol.print.entity.para.StringPara;

import java.util.ArrayList;
import java.util.List;

public class YsPrinter implements IPrinter {

    private static YsPrinter ysPrinter;

    /**
     * Creates the instance on first call, which opens the serial port; the constructor is public,
     * so each direct new also opens the port again.
     */
    public static YsPrinter getInstance() {
        if (ysPrinter == null) {
            synchronized (YsPrinter.class) {
                ysPrinter = new YsPrinter();
            }
        }
        return ysPrinter;
    }

    public YsPrinter() {
        SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "YSScale", true);
        PrinterFactory.getInstance().addPrinterErrorObserver(new PrinterFactory.PrinterErrorObserver() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.D("printer throwable :" + throwable.getMessage());
            }
        });
        String path = JHService.getInstance().get("printer_path");
        String rate = JHService.getInstance().get("printer_baud_rate");
        // When BaseUtil.isNull reports a setting absent, the default path or rate is used; a
        // non-numeric rate makes parseInt throw NumberFormatException out of the constructor.
        if (BaseUtil.isNull(path)) {
            path = "/dev/ttyS1";
        }
        if (BaseUtil.isNull(rate)) {
            rate = "115200";
        }
        int rates = Integer.parseInt(rate);
        PrinterFactory.getInstance().open(path, rates);
    }

    @Override
    public void startPrint(List<PrintData> printDatas) throws Exception {
        PrinterFactory.Printer printer = new PrinterFactory.Printer();
        StringPara para = new StringPara();
        para.set_Font(Font.FONT1);
        para.setGrid(Grid.Upper_Left_Grid);
        for (int i = 0; i < printDatas.size(); i++) {
            String printData = printDatas.get(i).getPrintData();

            if (!printDatas.get(i).isCommand()) {

                if (printDatas.get(i).isQrcode()) {
                    // QR payloads go through barCode with fixed layout arguments, so the current
                    // font and grid are not applied to them.
                    printer.barCode(0, 0, "0B00000500000000", 0, 0, 384, 26, printData).print();
                } else if (printDatas.get(i).isPhoto()) {

                } else {
                    List<Integer> vs = new ArrayList<>();
                    // Lines containing 品名 are wrapped without the extra 0x20 value that every
                    // other text line passes to textWrap.
                    if (!printData.contains("品名")) {
                        vs.add(0x20);
                    }
                    if (0 == para.getGrid().getVal()) {
                        para.setGrid(Grid.Upper_Left_Grid);
                    }
                    printer.textWrap(para.getGrid().getVal()
                            , para.getFont().getVal()
                            , printData, vs.stream().mapToInt(Integer::intValue).toArray()).print();
                }

            } else {
                String command = printDatas.get(i).getPrintData();
                // Alignment and size commands change para, so they apply to all following text
                // lines until changed again; unrecognised commands are ignored.
                if (command.equals("ESC a 1")) {
                    para.setGrid(Grid.Upper_Middle_Grid);
                } else if (command.equals("ESC a 0")) {
                    para.setGrid(Grid.Upper_Left_Grid);
                } else if (command.equals("ESC a 2")) {
                } else if ("GS ! 17".equals(command)) {
                    para.setFont(Font.FONT6);
                } else if ("GS ! 0".equals(command)) {
                    para.setFont(Font.FONT1);
                } else if ("ESC P 0 60 240".equals(command)) {
                    // The drawer is opened and the method returns at once, so items after this
                    // command, the page feed and the job submission are all skipped.
                    openBox();
                    return;
                }
            }
        }
        printer.pageFeedLine();
        PrinterFactory.ResponseObserver<PrintInfo> observer = new PrinterFactory.ResponseObserver<PrintInfo>() {
            @Override
            public void onResponse(PrintInfo printInfo) {
                super.onResponse(printInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        // The observer only forwards to the superclass handlers, so neither the response nor an
        // error reaches this method or its caller.
        PrinterFactory.getInstance().print(printer, observer);
        // The fixed two-second sleep blocks the caller whether or not the printer has finished.
        Thread.sleep(2000);
    }

    private void openBox() {
        // Result and error are passed only to the superclass handlers; the caller is not told
        // whether the drawer opened.
        PrinterFactory.getInstance().openCashBox(new PrinterFactory.ResponseObserver<Boolean>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onResponse(Boolean aBoolean) {
                super.onResponse(aBoolean);
            }
        });
    }
}
