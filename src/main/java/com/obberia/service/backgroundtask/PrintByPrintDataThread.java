/*
 * Runs print jobs one at a time on a dedicated background thread that owns a bounded queue of
 * PrintSchemeData. Callers enqueue with produce, and run keeps calling consume until exit is set
 * or the thread is interrupted. Each job with print type 1, 2 or 3 takes the label path, where
 * only type 1 prints: it dispatches on the label printer's manufacture code to one per-vendor
 * helper. Every other job hands the printer object and print data to the job's bill. After each
 * job, the most recently registered callback is told "finish".
 */
package com.obberia.service.backgroundtask;

import android.util.Pair;

import com.obberia.bean.PrintData;
import com.obberia.bean.Printer;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.LablePrinterTable;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.Constants;
import com.obberia.interface_hardware.GpLablePrinter;
import com.obberia.interface_hardware.HPRTLablePrinter;
import com.obberia.interface_hardware.IPrinter;
import com.obberia.interface_hardware.MhtLablePrinter;
import com.obberia.interface_hardware.TPMLablePrinter;
import com.obberia.interface_hardware.ThreadCallback;
import com.obberia.interface_hardware.XinYeLablePrinter;
import com.obberia.interface_hardware.XjLablePrinter;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.print_order_2_bitmap.IConverter;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.lable.LableStyleFactory;
import com.obberia.service.receipt.BaseBill;
import com.obberia.service.receipt.PrinterShcemeManager;
import com.obberia.service.receipt.beans.LabelPrintData;
import com.obberia.service.receipt.beans.PrintSchemeData;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class PrintByPrintDataThread extends Thread {
    /**
     * Queue bound: once 100 jobs are waiting, put in produce blocks the calling thread until
     * consume takes one.
     */
    private static final int MAX_CAPACITY = 100;
    private final LinkedBlockingQueue<com.obberia.service.receipt.beans.PrintSchemeData> blockingQueue;
    /**
     * Read by run only between jobs, so setting it does not wake a consumer already waiting in
     * take; that thread ends only after one more job arrives or it is interrupted.
     */
    private boolean exit = false;
/**
 * One callback is shared by every job in the queue. Each produce call replaces it, so consume
 * notifies whichever callback was registered last, not the one passed with the job being printed.
 */
private ThreadCallback callback;


    public PrintByPrintDataThread(String name) {
        this.setName(name);
        this.setPriority(Thread.MAX_PRIORITY);

        // The queue is created once here and is owned by this thread; the routing class calls
        // produce, and only consume ever takes from it.
        blockingQueue = new LinkedBlockingQueue<>(MAX_CAPACITY);

        LogUtil.I("PrintByPrintDataThread " + name);
    }

    public void exit() {
        LogUtil.I("PrintByPrintDataThread exit");
        exit = true;
    }

    /**
     * A null job is ignored and leaves the callback untouched. If the thread is interrupted while
     * put is blocked on a full queue, the job is dropped and only a warning is logged.
     */
    public void produce(PrintSchemeData data, ThreadCallback callback) {
        if (data != null) {
            LogUtil.D("produce");

            try {
                this.callback = callback;
                blockingQueue.put(data);
            } catch (InterruptedException e) {
                LogUtil.w("PrintByPrintDataThread produce exception", e);
            }
        }
    }

    /**
     * Blocks in take until a job exists, then prints it fully before returning. Any exception
     * other than InterruptedException escapes to run and ends the thread; the routing class later
     * replaces a dead thread.
     */
    private synchronized void consume() throws InterruptedException {
        LogUtil.I("consume(): " + this.getName());
        PrintSchemeData take = blockingQueue.take();
        BaseBill bill = take.getBill();
        Pair<IPrinter, byte[]> iPrinterBytePair = take.getIPrinterBytePair();
        List<PrintData> printDataList =take.getPrintDataList();
        Printer printer = take.getPrinter();

       LogUtil.E( "take.getPrintType(): " + take.getPrintType());
        // 1: 标签, 2: 预包装, 3: 货架
        if(take.getPrintType() == 1||take.getPrintType() == 2||take.getPrintType() == 3) {
            LabelPrintData labelPrintData = take.getLabelPrintData();
            // With no message, only a label test can run. With a message, types 2 and 3 only log,
            // so pre-pack and shelf jobs print nothing here.
            if (labelPrintData.getMessage() != null) {
                if (take.getPrintType() == 1) {
                    // A test job with a message runs the test instead of printing labels;
                    // doDrinkPrint is used only when the test flag is off.
                    if (take.isLabelTest()) {
                        LogUtil.I("执行标签打印测试");
                        doDrinkPrintTest(take);
                    } else {
                        doDrinkPrint(labelPrintData);
                    }

                    LogUtil.I("PrintByPrintDataThread consume(): doDrinkPrint");

                } else if (take.getPrintType() == 2) {
                    LogUtil.I("PrintByPrintDataThread consume(): doPrePackPrint");
                } else if (take.getPrintType() == 3) {
                    LogUtil.I("PrintByPrintDataThread consume(): doShelvesPrint");
                }
            }else if(take.isLabelTest()){
                LogUtil.I("执行标签打印测试");
                doDrinkPrintTest(take);
            }



        }

        else {
            // Every connection-type branch makes the same create call with the printer from the
            // pair; the branches differ only in the log line. Here the printer and its pair must
            // be non-null for every non-label job.
            if (printer.getType() == Constants.TYPE_PRINTER_USB) {
                bill.create(iPrinterBytePair.first, printDataList);

                LogUtil.I("PrintByPrintDataThread consume(): TYPE_PRINTER_USB");

            } else if (printer.getType() == Constants.TYPE_PRINTER_BLE) {
                bill.create(iPrinterBytePair.first, printDataList);

                LogUtil.I("PrintByPrintDataThread consume(): TYPE_PRINTER_BLE");
            } else if (printer.getType() == Constants.TYPE_PRINTER_WEB) {
                bill.create(iPrinterBytePair.first, printDataList);

                LogUtil.I("PrintByPrintDataThread consume(): TYPE_PRINTER_WEB");
            } else if (printer.getType() == Constants.TYPE_PRINTER_SERIAL) {
                bill.create(iPrinterBytePair.first, printDataList);

                LogUtil.I("PrintByPrintDataThread consume(): TYPE_PRINTER_SERIAL");
            } else if (printer.getType() == Constants.TYPE_PRINTER_INNER) {
                bill.create(iPrinterBytePair.first, printDataList);

                LogUtil.I("PrintByPrintDataThread consume(): TYPE_PRINTER_INNER");
            } else {
                bill.create(iPrinterBytePair.first, printDataList);

                LogUtil.I("PrintByPrintDataThread consume(): else");
            }

        }

        // take has already removed the job, so this remove only matters if an equal job was queued
        // again meanwhile.
        blockingQueue.remove(take);
        // The field is copied into a local so that a produce call replacing it cannot change it
        // between the null check and the call.
        ThreadCallback callback = this.callback;
        if(callback!=null){
            callback.onThreadCompleted("finish");
        }
    }
    /***
     * 打印机标签测试
     */
    private void doDrinkPrintTest(PrintSchemeData printSchemeData){
        // Only manufacture code 4 sends the test bytes; other codes do nothing. The argument order
        // (Bz2, Bz1, Bz3, Bz4) matches the one drinkMHT ends up passing to getInstance.
        if(printSchemeData.getLabelPrintData().getCurrentLpt().getManufacture()==4){
            byte[] bytes = printSchemeData.getLabelTestData();
            MhtLablePrinter mhtLablePrinter = MhtLablePrinter.getInstance(
                    printSchemeData.getLabelPrintData().getCurrentLpt().getBz2(),
                    printSchemeData.getLabelPrintData().getCurrentLpt().getBz1(),
                    printSchemeData.getLabelPrintData().getCurrentLpt().getBz3(),
                    printSchemeData.getLabelPrintData().getCurrentLpt().getBz4());
            mhtLablePrinter.sendByte(bytes);
        }

    }

    /***
     * 饮料标签打印
     * @param data
     */
    private void doDrinkPrint(LabelPrintData data){
        // Picks exactly one output path. Code 2 on a device where isWINTECBQ is false falls into
        // the external branch, matches none of its codes and prints nothing, as does any code
        // above 6.
        LablePrinterTable currentLpt = data.getCurrentLpt();
        //内置的
        if (DeviceUtil.isWINTECBQ() && currentLpt.getManufacture() == 2) {
            int templateWidth = data.getDt().getTemplateWidth();
            int templateHeight = data.getDt().getTemplateHeight();

            // Only templates of 50×30 or 40×30 are printed on the built-in printer; for example a
            // 60×40 template on such a device produces no output and no error.
            if ((templateWidth == 50 && templateHeight == 30) || (templateWidth == 40 && templateHeight == 30)) {
                LogUtil.I("use jaltevex lable inner printer,but only support 50*30 and 40*30");
                drinkJaltevex(data);
            }
        } else {
            //外置
            if (currentLpt.getManufacture() == 0) {
                drinkXinye(data, currentLpt.getBz1(), currentLpt.getBz2(), currentLpt.getBz3(), currentLpt.getBz4());
            } else if (currentLpt.getManufacture() == 1) {
                LogUtil.I("use jia bo usb lable printer");
                String printerName = currentLpt.getBz1();
                byte[] labelBytes = LableStyleFactory.consLabelBytes(data);
                // The GP printer is created lazily in slot 0 of the manager's shared array and
                // reused for every later label on any thread.
                if (PrinterShcemeManager.i().getGpLabelPrinters()[0] == null) {
                    PrinterShcemeManager.i().getGpLabelPrinters()[0] = new GpLablePrinter();
                }
                PrinterShcemeManager.i().getGpLabelPrinters()[0].start(currentLpt.getBz2(), printerName, labelBytes, currentLpt.getBz3(), currentLpt.getBz4());

            } else if (currentLpt.getManufacture() == 3) {
                drinkXJIT(data, currentLpt.getBz1(), currentLpt.getBz2(), currentLpt.getBz3(), currentLpt.getBz4());
            } else if (currentLpt.getManufacture() == 4) {
                drinkMHT(data, currentLpt.getBz1(), currentLpt.getBz2(), currentLpt.getBz3(), currentLpt.getBz4());
            } else if (currentLpt.getManufacture() == 5) {
                drinkHPRT(data, currentLpt.getBz1(), currentLpt.getBz2(), currentLpt.getBz3(), currentLpt.getBz4());

            }else if (currentLpt.getManufacture() == 6) {
                drinkTPM(data, currentLpt.getBz1(), currentLpt.getBz2(), currentLpt.getBz3(), currentLpt.getBz4());

            }
        }

    }

    /**
     * Delegates the whole job, including per-item copies, to the singleton printer; this class
     * does no looping for code 3.
     */
    private void drinkXJIT(LabelPrintData data, String printName, String manufacturerName, String productName, String key) {
        XjLablePrinter.getInstance().consXinYeLabelBytes(data, printName, manufacturerName, productName, key);

    }

    /**
     * 内置饮料打印
     *
     * @param data
     */
    private void drinkJaltevex(LabelPrintData data) {
        // Sends one print call per chosen item. Copies come from the amount cast to int, so 3.0
        // gives 3 and 2.7 gives 2; a weighed item always gives 1 copy, for example 2.5 kg gives 1.
        // The unrounded amount is still passed last. An exception is logged per item, so the
        // remaining items still print.
        String billCode = data.getMessage().getBillCode();
        int templateWidth = data.getDt().getTemplateWidth();
        int templateHeight = data.getDt().getTemplateHeight();

        List<HaveChooseItem> goodsList = data.getLabelGoodsList();
        for (HaveChooseItem chooseItem : goodsList) {
            try {
                int printAmount = (int) chooseItem.getAmount();
                int goodsToWeight = chooseItem.getGoods().getTo_weigh();
                // 称重商品只打印一张
                if (goodsToWeight == 1) {
                    printAmount = 1;
                }
                String specStr = BaseUtil.getSpecStr(chooseItem.remarksStr, chooseItem.goodsSpecList);

                List<PrintData> printDataList = LableStyleFactory.consJaltevexLable(
                        data.isRefund(),
                        data.getStartStr(),
                        specStr,
                        billCode,
                        printAmount,
                        chooseItem.Goods,
                        templateWidth,
                        templateHeight,
                        chooseItem.getAmount());
                PrinterShcemeManager.i().getLocalPrinter().startPrint(printDataList);
            } catch (Exception e) {
                LogUtil.E("中科英泰标签打印机出错：" + e.getMessage());
            }
        }
    }
    /**
     * Note the parameter order: bz1 arrives as printerName, bz2 as productId, bz3 as
     * manufacturerName and bz4 as key, and start receives productId before printerName.
     */
    private void drinkXinye(LabelPrintData data, String printerName, String productId, String manufacturerName, String key) {
        LogUtil.I("使用芯烨标签打印机" + printerName);

        List<byte[]> labelBytes = LableStyleFactory.consXinYeLabelBytes(data);
        if (PrinterShcemeManager.i().getXinYeLabelPrinters()[0] == null) {
            PrinterShcemeManager.i().getXinYeLabelPrinters()[0] = new XinYeLablePrinter();

        }

        PrinterShcemeManager.i().getXinYeLabelPrinters()[0].start(productId, printerName, labelBytes, manufacturerName, key);
    }


    /**
     * Prints |amount| copies of each item's label, with an amount of 0 treated as 1. For example,
     * −2 prints two copies. dayCount is passed to the label builder before it is increased, so it
     * numbers labels in sequence across all items of the job.
     */
    private void drinkMHT(LabelPrintData data, String printerName, String manufacturerName, String productName, String key) {
        LogUtil.I("使用美恒通标签打印机" + printerName);
        int dayCount = 0;
        List<HaveChooseItem> labelGoodsList = data.getLabelGoodsList();
        // Items whose label bytes come back null are skipped per copy, and dayCount is not
        // advanced for them.
        for (HaveChooseItem goods : labelGoodsList) {
            int quantity = (int) goods.getAmount();
            if(quantity==0){
                quantity=1;
            }
            int abs = Math.abs(quantity);
            for (int i = 0; i < abs; i++) {


                byte[] labelPrintData = LableStyleFactory.consMHTLabelBytes(dayCount, data, goods);
                if (labelPrintData != null) {
                    // For a package, dayCount grows by each component that needs printing rather
                    // than by one. A component found in the database needs printing when is_take
                    // is 1. A missing component needs printing only for an order when the
                    // print-label setting is 0.
                    if (goods.isPackage == 1) {
                        List<PackageGoods> packageGoods = goods.getPackDetailList();
                        if (packageGoods != null) {
                            boolean needPrint = true;
                            // A database helper is created for every label copy of a package item,
                            // and each component is looked up separately.
                            GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
                            for (PackageGoods packItemGoods : packageGoods) {
                                Goods itemGoods = goodsDB.selectDetailsByGoodsIdExportIsDelete(packItemGoods.getGoods_id());
                                if (itemGoods != null) {
                                    needPrint = itemGoods.getIs_take() == 1;
                                } else {
                                    if (goods.isOrder() && BaseUtil.getPrintConfig().getPrintLabel() == 0) {
                                        needPrint = true;
                                    }
                                    else {
                                        needPrint = false;
                                    }
                                }
                                if (itemGoods == null) {
                                    itemGoods = new Goods();
                                    itemGoods.setGoods_name(packItemGoods.getGoodsName());
                                }

                                if (needPrint) {
                                    // had_choose × quantity, truncated to int: 2 chosen × 3 per
                                    // package adds 6; 1 × 0.5 adds 0.
                                    dayCount += (int) MathUtils.refinedCaculationMulti(1.0, packItemGoods.getHad_choose(), packItemGoods.getQuantity());
                                }

                            }

                        }
                    } else {
                        dayCount++;
                    }
                    // Maps to getInstance(bz2, bz1, bz3, bz4), since manufacturerName holds bz2
                    // and printerName holds bz1 here.
                    MhtLablePrinter mhtLablePrinter = MhtLablePrinter.getInstance(manufacturerName, printerName, productName, key);
                    mhtLablePrinter.sendByte(labelPrintData);

                    try {
                        // Pauses one second after each label sent. An interrupt here is swallowed
                        // and printing continues; run still sees the cleared-or-set flag only on
                        // the next take.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    LogUtil.E("data is null, next goods");
                }
            }
        }


    }

    /**
     * dayCount comes from the message's related info and stays fixed for the whole job. index
     * counts the non-empty label pages sent across all items, and each copy passes the running
     * index so numbering continues, for example 2 items × 2 pages each yields indexes 0 and 2 for
     * the second item's calls.
     */
    private void drinkHPRT(LabelPrintData data, String printerName, String manufacturerName, String productName, String key) {
        LogUtil.I("使用HPRT标签打印机" + printerName);
        int dayCount = data.getMessage().getRelatedInfo().getNumIndex();
        int index = 0;
        List<HaveChooseItem> labelGoodsList = data.getLabelGoodsList();
        for (HaveChooseItem goods : labelGoodsList) {
            int quantity = (int) goods.getAmount();
            if(quantity==0){
                quantity=1;
            }
            int abs = Math.abs(quantity);
            for (int i = 0; i < abs; i++) {
                List<Pair<IConverter.Config, List<IConverter.Data>>> pairs = LableStyleFactory.consHPRTLabelDatas(dayCount, index,
                        data.getTableName(),
                        data.isRefund(),
                        data.getStartStr(),
                        data.getLable(),
                        data.getMessage().getBillCode(),
                        goods,
                        data.getDt(),
                        data.getLabelList());
                // One label copy can expand into several pages; empty pages are skipped without
                // advancing index.
                for (Pair<IConverter.Config, List<IConverter.Data>> stringListPair : pairs) {
                    if(!stringListPair.second.isEmpty()) {
                        index++;
                        HPRTLablePrinter.getInstance(manufacturerName, printerName, productName, key).sendData(stringListPair);
                    }else {
                        LogUtil.E("data is null, next goods");
                    }
                }
            }
        }
    }

    /**
     * Same loop, counters and label builder as drinkHPRT (consHPRTLabelDatas), but every page is
     * sent through the TPM printer singleton.
     */
    private void drinkTPM(LabelPrintData data, String printerName, String manufacturerName, String productName, String key) {
        LogUtil.I("使用TPM标签打印机" + printerName);
        int dayCount = data.getMessage().getRelatedInfo().getNumIndex();
        int index = 0;
        List<HaveChooseItem> labelGoodsList = data.getLabelGoodsList();
        for (HaveChooseItem goods : labelGoodsList) {
            int quantity = (int) goods.getAmount();
            if(quantity==0){
                quantity=1;
            }
            int abs = Math.abs(quantity);
            for (int i = 0; i < abs; i++) {
                List<Pair<IConverter.Config, List<IConverter.Data>>> pairs = LableStyleFactory.consHPRTLabelDatas(dayCount, index,
                        data.getTableName(),
                        data.isRefund(),
                        data.getStartStr(),
                        data.getLable(),
                        data.getMessage().getBillCode(),
                        goods,
                        data.getDt(),
                        data.getLabelList());
                for (Pair<IConverter.Config, List<IConverter.Data>> stringListPair : pairs) {
                    if(!stringListPair.second.isEmpty()) {
                        index++;
                        TPMLablePrinter.getInstance(manufacturerName, printerName, productName, key).sendData(stringListPair);
                    }else {
                        LogUtil.E("data is null, next goods");
                    }
                }
            }
        }
    }
    @Override
    public void run() {
        // An interrupt ends the loop and the thread; the routing class then finds it not alive and
        // starts a replacement for the same key.
        while (!exit) {
            try {
                consume();
            } catch (InterruptedException e) {
                LogUtil.w("PrintAndUploadThread consume exception", e);
                break;
            }
        }
    }
}
