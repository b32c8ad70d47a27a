/*
 * Drives a serial-port printer through one process-wide instance. open() registers a receive
 * observer on the port, opens it, builds a single PrintProduce wired to the inner PrintMessenger
 * and the Base64 codec, and starts a background HandlerThread. Each public command hands
 * PrintProduce a callback. The producer writes commands through PrintMessenger.sendCmd, which
 * remembers the request and its response handler; port data is posted to the background thread and
 * fed to that handler. The callback classes turn each PrintBackResponse into a bean, an error or a
 * progress step and post it to the main thread. Commands need open() first, since mProduce is null
 * until then. Printer collects range-checked layout items for print().
 */
package com.dorvilin.jhsdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dorvilin.common.model.license.RSAEncryptDecrypt;
import com.dorvilin.common.model.license.RSAKey;
import com.dorvilin.jhsdk.bean.CardInfo;
import com.dorvilin.jhsdk.bean.PrintInfo;
import com.dorvilin.jhsdk.bean.PrinterInfo;
import com.dorvilin.meter.protocol.print.dither.DitherParam;
import com.dorvilin.meter.protocol.print.dither.DitherVal;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.em.Barcode;
import com.dorvilin.meter.protocol.print.em.Dir;
import com.dorvilin.meter.protocol.print.em.Font;
import com.dorvilin.meter.protocol.print.em.Grid;
import com.dorvilin.meter.protocol.print.em.PrintParamSave;
import com.dorvilin.meter.protocol.print.em.StrPara;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;
import com.dorvilin.meter.protocol.print.entity.bitmap.RealBitMap;
import com.dorvilin.meter.protocol.print.entity.para.BarCodePara;
import com.dorvilin.meter.protocol.print.entity.para.ChangeBitLines;
import com.dorvilin.meter.protocol.print.entity.para.CuttingPosition;
import com.dorvilin.meter.protocol.print.entity.para.FramePara;
import com.dorvilin.meter.protocol.print.entity.para.PaperPara;
import com.dorvilin.meter.protocol.print.entity.para.Para;
import com.dorvilin.meter.protocol.print.entity.para.PrintPara;
import com.dorvilin.meter.protocol.print.entity.para.StringAutoLinePara;
import com.dorvilin.meter.protocol.print.entity.para.StringPara;
import com.dorvilin.meter.protocol.print.entity.para.TempBitmapPara;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.link.Messenger;
import com.dorvilin.meter.protocol.print.produce.entity.EntityCard;
import com.dorvilin.meter.protocol.print.produce.entity.JKPInfoResponse;
import com.dorvilin.meter.protocol.print.produce.entity.MakeJKYCardResponse;
import com.dorvilin.meter.protocol.print.produce.entity.OpenCashBoxResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintFileUpgradeResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintInfoResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintSendResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintSetRequest;
import com.dorvilin.meter.protocol.print.produce.entity.PrintSetResponse;
import com.dorvilin.meter.protocol.print.produce.entity.RealBitmapPrintRequest;
import com.dorvilin.meter.protocol.print.produce.impl.PrintProduce;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

/**
 * @Description 打印机工厂类
 */
public class PrinterFactory {
    /**
     * Used only by UpgradeCallBack, which logs every progress step.
     */
    private static final String TAG="PrinterFactory";
    /**
     * Every observer callback that comes from a printer reply is posted here, so those calls run
     * on the main thread. Exceptions caught inside the public methods are instead reported on the
     * caller's thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The single port shared by send() and PrintMessenger.sendCmd; all outgoing bytes go through
     * it.
     */
    private final SerialPortManager mSerialPortManager = new SerialPortManager.AsyncBuilder().build();
    /**
     * Passed to each new PrintProduce in open().
     */
    private final ARSAEncryptDecrypt mARSAEncryptDecrypt = new ARSAEncryptDecrypt();
    /**
     * One messenger for the lifetime of the singleton; it keeps only the most recent request and
     * response handler.
     */
    private final PrintMessenger mPrintMessenger = new PrintMessenger();
    /**
     * Background handler for incoming port data. It is null before open() and after close(), and
     * while it is null PrintMessenger.callBack drops received data.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Null until open() and again after close(). Any command sent while it is null throws a
     * NullPointerException, which the command's catch block passes to its observer.
     */
    private PrintProduce mProduce;
    /**
     * Receives only the exception thrown when open() fails to open the port; command failures go
     * to each command's own observer.
     */
    private PrinterErrorObserver mObserver;

    /**
     * Private so that getInstance() is the only way to reach the shared port and producer.
     */
    private PrinterFactory() {
    }

    /**
     * Returns the lazily built singleton. The holder class is initialised on first use, and JVM
     * class initialisation makes that creation happen once, even across threads.
     */
    public static PrinterFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PrinterFactory INSTANCE = new PrinterFactory();
    }

    /**
     * 开启串口
     * */
    public void open(String path,int baudRate){
        // Every call adds another observer, and each one forwards the raw received string to the
        // messenger, which routes it to the last registered response handler.
        mSerialPortManager.addObserver(new SerialPortManager.SerialPortObserver() {
            @Override
            public void onReceive(String data) {
                mPrintMessenger.callBack(data);
            }
        });
        // A failure here is reported to the error observer, but the method does not return: the
        // producer is still built and the thread still started.
        try{
            mSerialPortManager.openSerialPort(path,baudRate);
        }catch (Exception e){
            e.printStackTrace();
            if (mObserver!=null){
                mObserver.onError(e);
            }
        }

        // Keeps an existing producer when open() is called again without close(), so any queued
        // state in it is kept.
        if (mProduce==null){
            mProduce = new PrintProduce();
            mProduce.setMessenger(mPrintMessenger);
            mProduce.addEncryptDecrypt(mARSAEncryptDecrypt);
        }
        // Starts the background thread. Until it runs, PrintMessenger.callBack discards replies
        // because mHandler is still null.
        startThread();
    }

    /**
     * Writes raw data straight to the port, bypassing the producer. No callback is registered, so
     * any reply goes to whatever handler sendCmd stored last.
     */
    public void send(String data){
        mSerialPortManager.send(data);
    }

    /**
     * 关闭串口
     * */
    public void close(){
        // The thread is stopped first so that replies arriving during shutdown are dropped rather
        // than dispatched to a producer that is being closed.
        stopThread();

        if (mProduce!=null){
            mProduce.close();
            mProduce=null;
        }
        mSerialPortManager.close();
    }

    /**
     * Single slot: a new observer replaces the previous one.
     */
    public void addPrinterErrorObserver(PrinterErrorObserver observer){
        this.mObserver = observer;
    }

    public void removePrinterErrorObserver(){
        this.mObserver = null;
    }

    /**
     * 获取打印机基本信息
     * */
    public void getPrinterInfo(ResponseObserver<PrinterInfo> observer){
        try{
            // Only a PrintInfoResponse is turned into a PrinterInfo. Any other successful response
            // type is ignored without notifying the observer. Failed replies never reach this
            // method, because CommonCallBack filters them out first.
            mProduce.getPrintInfo(new CommonCallBack<PrinterInfo>(observer) {
                @Override
                public void onResponse(PrintBackResponse e) {
                    if (e instanceof PrintInfoResponse){
                        PrinterInfo info = new PrinterInfo();
                        info.setBusy(((PrintInfoResponse) e).isBusy());
                        info.setCache(((PrintInfoResponse) e).isCache());
                        info.setFirmwareVersion(((PrintInfoResponse) e).getFirmwareVersion());
                        info.setFontVersion(((PrintInfoResponse) e).getFontVersion());
                        info.setPaper(((PrintInfoResponse) e).isPaper());
                        info.setThermal(((PrintInfoResponse) e).isThermal());
                        info.setUpgradeVersion(((PrintInfoResponse) e).getUpgradeVersion());
                        observer.onResponse(info);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 设置打印参数
     * @param item 配置项：0、1或0xA
     * @param save 掉电是否保存:0不保存，1保存
     * @param value 值
     * */
    public void setParam(int item,int save,Object value){
        setParam(item,save,value,null);
    }

    /**
     * 设置打印参数
     * @param item 配置项：0、1或0xA
     * @param save 掉电是否保存:0不保存，1保存
     * @param value 值
     * @param observer 返回
     * */
    public void setParam(int item,int save,Object value,ResponseObserver<Boolean> observer){
        try{
            // Accepts item 0, 1 or 0xA. Any other item throws IllegalArgumentException, which the
            // catch below hands to observer.onError on the caller's thread.
            checkItem(item);

            // save 0 maps to TEMP and 1 to FOREVER. For example, setParam(0xA, 1, v) sends v with
            // FOREVER. Value is passed on as an Object without any check.
            final PrintParamSave paramSave = getPrintParamSave(save);
            PrintSetRequest request = new PrintSetRequest();
            request.setItem(item);
            request.setSave(paramSave);
            request.setVal(value);

            mProduce.setPrintParam(new CommonCallBack<Boolean>(observer) {
                @Override
                public void onResponse(PrintBackResponse e) {
                    if (e instanceof PrintSetResponse){
                        // observer cannot be null here, because CommonCallBack returns before
                        // onResponse when its observer is null.
                        observer.onResponse(((PrintSetResponse) e).isResult());
                    }
                }
            },request);
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 设置灰度
     * @param save 掉电是否保存:0不保存，1保存
     * @param value 0-15
     * */
    public void setGrayscale(int save,int value){
        setGrayscale(save,value,null);
    }

    /**
     * 设置灰度
     * @param save 掉电是否保存:0不保存，1保存
     * @param value 0-15
     * @param observer 返回
     * */
    public void setGrayscale(int save,final int value,ResponseObserver<Boolean> observer){
        try{
            // The save flag is converted before the value is checked. So setGrayscale(2, 20)
            // reports "unknown save", not "unknown value".
            PrintParamSave paramSave = getPrintParamSave(save);
            // Value must be 0 to 15 inclusive; 16 throws "unknown value".
            checkValue(value);
            mProduce.setPrintGrayscale(new CommonCallBack<Boolean>(observer) {
                @Override
                public void onResponse(PrintBackResponse e) {
                    if (e instanceof PrintSetResponse){
                        observer.onResponse(((PrintSetResponse) e).isResult());
                    }
                }
            },paramSave,value);
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 发送打印
     * */
    public void print(Printer printer){
        print(printer,null);
    }

    /**
     * 发送打印
     * */
    public void print(Printer printer,ResponseObserver<PrintInfo> observer){
        try{
            // Every queued item of the Printer is added to the producer in list order before
            // printSend is issued. The Printer's list is not cleared, so sending the same Printer
            // again resends all of its items. A null printer throws a NullPointerException, which
            // ends up in observer.onError.
            mProduce.addParas(printer.list.toArray(new Para[]{}));

            mProduce.printSend(new CommonCallBack<PrintInfo>(observer) {
                @Override
                public void onResponse(PrintBackResponse e) {
                    // Only the busy, cache, paper and thermal flags are copied; the result has no
                    // version fields, unlike getPrinterInfo.
                    if (e instanceof PrintSendResponse){
                        PrintInfo info = new PrintInfo();
                        info.setBusy(((PrintSendResponse) e).isBusy());
                        info.setCache(((PrintSendResponse) e).isCache());
                        info.setPaper(((PrintSendResponse) e).isPaper());
                        info.setThermal(((PrintSendResponse) e).isThermal());
                        observer.onResponse(info);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 开钱箱
     * */
    public void openCashBox(){
        openCashBox(null);
    }

    /**
     * 开钱箱
     * */
    public void openCashBox(ResponseObserver<Boolean> observer){
        try{
            // The result is the boolean carried by OpenCashBoxResponse; other response types are
            // ignored.
            mProduce.openBox(new CommonCallBack<Boolean>(observer) {
                @Override
                public void onResponse(PrintBackResponse e) {
                    if (e instanceof OpenCashBoxResponse){
                        observer.onResponse(((OpenCashBoxResponse) e).isResult());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 读卡
     * */
    public void readCard(int type,ResponseObserver<CardInfo> observer){
        try{
            // The card type is passed to the producer unchecked.
            mProduce.readCard(type,new CommonCallBack<CardInfo>(observer) {
                @Override
                public void onResponse(PrintBackResponse e) {
                    if (e instanceof JKPInfoResponse){
                        // Builds CardInfo from the state and the inner and outer ids of the reply.
                        observer.onResponse(new CardInfo(((JKPInfoResponse) e).getState(),
                                ((JKPInfoResponse) e).getInnerId(),((JKPInfoResponse) e).getOuterId()));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 写卡
     * */
    public void writeCard(String innerId,String outerId,ResponseObserver<CardInfo> observer){
        try{
            // Both ids are passed through unchecked, including null or empty strings.
            EntityCard card = new EntityCard();
            card.setInnerId(innerId);
            card.setOuterId(outerId);
            mProduce.writeCard(card,new CommonCallBack<CardInfo>(observer) {
                @Override
                public void onResponse(PrintBackResponse e) {
                    if (e instanceof MakeJKYCardResponse){
                        observer.onResponse(new CardInfo(((MakeJKYCardResponse) e).getState(),
                                ((MakeJKYCardResponse) e).getInnerId(),((MakeJKYCardResponse) e).getOuterId()));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 实时打印位图
     * */
    public void realBitmap(Bitmap bitmap,int startX,int startY,float level){
        realBitmap(bitmap,startX,startY,level,null);
    }

    /**
     * 实时打印位图
     * */
    public void realBitmap(final Bitmap bitmap,final int startX,final int startY,final float level,ResponseObserver<PrintInfo> observer){
        // This check runs outside the try block. A null bitmap therefore throws
        // IllegalArgumentException to the caller instead of reaching observer.onError.
        checkBitmap(bitmap);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final ImageBuffer imageBuffer = new ImageBuffer();
        imageBuffer.setWidth(width);
        imageBuffer.setHeight(height);
        // Row-major grid: height rows of width hex strings, indexed [y][x], which matches the
        // order of the loops below.
        String[][] buffers = new String[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);
                // Alpha is dropped. Each channel is written as two lowercase hex digits and the
                // three are joined. For example, r=255, g=10, b=0 gives "ff0a00".
                String r = String.format("%02x", (color & 0xff0000) >> 16);
                String g = String.format("%02x", (color & 0xff00) >> 8);
                String b = String.format("%02x", color & 0xff);
                buffers[y][x] = r + g + b;
            }
        }

        imageBuffer.setRGBHexs(buffers);

        try {
            // The callback travels inside the request rather than as a separate argument. The
            // pixels are dithered through DitherVal with DitherParam(level), and the print and
            // paper flags are both set.
            RealBitmapPrintRequest request = new RealBitmapPrintRequest()
                    .setPrintBack(new CommonCallBack<PrintInfo>(observer) {
                        @Override
                        public void onResponse(PrintBackResponse e) {
                            if (e instanceof PrintSendResponse){
                                PrintInfo info = new PrintInfo();
                                info.setBusy(((PrintSendResponse) e).isBusy());
                                info.setCache(((PrintSendResponse) e).isCache());
                                info.setPaper(((PrintSendResponse) e).isPaper());
                                info.setThermal(((PrintSendResponse) e).isThermal());
                                observer.onResponse(info);
                            }
                        }
                    })
                    .setStartX(startX)
                    .setStartY(startY)
                    .setBitMap(new RealBitMap()
                            .addSource(new DitherVal(imageBuffer,new DitherParam(level)))
                            .bulid())
                    .setPrint(true)
                    .setPaper(true);
            // Any exception from building or sending the request is caught below; the pixel
            // conversion above is not covered by it.
            mProduce.realBitmapSend(request);
        } catch (Exception e) {
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 打印机固件升级
     * @param file 版本文件
     * */
    public void upgradeVersion(File file,ResponseObserver<Boolean> observer){
        try{
            // All six upgrade methods share UpgradeCallBack, so they report chunk progress through
            // onProgress and finish with one boolean.
            mProduce.versionUpgrade(new UpgradeCallBack(observer),file);
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 打印机固件升级
     * @param fileName 版本文件名
     * @param inputStream 版本数据
     * */
    public void upgradeVersion(String fileName, InputStream inputStream,ResponseObserver<Boolean> observer){
        try{
            // Stream variant; the file name travels with the data to the producer. This class does
            // not close the stream.
            mProduce.versionUpgrade(new UpgradeCallBack(observer),fileName,inputStream);
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 打印机字体升级
     * @param file 字体文件
     * */
    public void upgradeFont(File file,ResponseObserver<Boolean> observer){
        try{
            // Font upgrade from a file, with the same callback handling as the firmware upgrade.
            mProduce.fontUpgrade(new UpgradeCallBack(observer),file);
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 打印机字体升级
     * @param fileName 字体文件名
     * @param inputStream 字体数据
     * */
    public void upgradeFont(String fileName, InputStream inputStream,ResponseObserver<Boolean> observer){
        try{
            mProduce.fontUpgrade(new UpgradeCallBack(observer),fileName,inputStream);
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 打印机图形升级
     * @param file 图形文件
     * */
    public void upgradeBitMap(File file,ResponseObserver<Boolean> observer){
        try{
            // Graphic upgrade from a file, with the same callback handling as the firmware
            // upgrade.
            mProduce.bitMapUpgrade(new UpgradeCallBack(observer),file);
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * 打印机图形升级
     * @param fileName 图形文件名
     * @param inputStream 图形数据
     * */
    public void upgradeBitMap(String fileName, InputStream inputStream,ResponseObserver<Boolean> observer){
        try{
            mProduce.bitMapUpgrade(new UpgradeCallBack(observer),fileName,inputStream);
        }catch (Exception e){
            e.printStackTrace();
            if (observer!=null){
                observer.onError(e);
            }
        }
    }

    /**
     * @Description 打印需要的数据
     */
    public static class Printer {
        /**
         * Items are sent in the order they were appended, since print() converts this list to an
         * array in order.
         */
        private final List<Para> list = new ArrayList<>();

        public Printer() {

        }

        /**
         * Defaults the decoration to 32, which getStrPara maps to AutoNewLine.
         */
        public Printer text(int dir, int grid, int font, int startX, int startY, int offsetX, int offsetY, String context) {
            return text(dir, grid, font, startX, startY, offsetX, offsetY, context, 32);
        }

        public Printer text(int dir, int grid, int font, int startX, int startY, int offsetX, int offsetY, String context, int... decorate) {
            // Checks run in a fixed order: dir, grid, font, then the four coordinates, then
            // content. The first failure throws IllegalArgumentException straight to the caller,
            // because the Printer builders do not catch these checks.
            final Dir _dir = getDir(dir);
            final Grid _grid = getGrid(grid);
            final Font _font = getFont(font);
            checkStartX(startX);
            checkStartY(startY);
            checkOffsetX(offsetX);
            checkOffsetY(offsetY);
            checkContent(context);
            StringPara para = new StringPara<>().set_Font(_font);
            // Exceptions from the setters are only printed. The item is still added, with whatever
            // fields were set before the failure.
            try{
                para.set_Dir(_dir)
                        .set_Grid(_grid)
                        .setStartX(startX)
                        .setStartY(startY)
                        .setOffsetX(offsetX)
                        .setOffsetY(offsetY);
            }catch (Exception e){
                e.printStackTrace();
            }
            para.set_Content(context);
            // Each decoration maps one-to-one through getStrPara. For example, 32 and 64 give
            // [AutoNewLine, DeleteFlag]. Passing no varargs gives an empty array, not null, so
            // set_Paras then receives an empty array.
            if (decorate != null) {
                para.set_Paras(Arrays
                        .stream(decorate)
                        .mapToObj(value -> getStrPara(value))
                        .toArray((IntFunction<StrPara[]>) value -> new StrPara[value]));
            }
            list.add(para);
            return this;
        }

        public Printer textWrap(int grid, int font, String context) {
            return textWrap(grid, font, context, 32);
        }

        /**
         * Wrapped text has no direction or coordinates; only grids 1 to 3 are accepted, through
         * getWrapGrid.
         */
        public Printer textWrap(int grid, int font, String context, int... decorate) {
            final Grid _grid = getWrapGrid(grid);
            final Font _font = getFont(font);
            checkContent(context);
            StringAutoLinePara para = new StringAutoLinePara().set_Font(_font);
            try{
                para.set_Grid(_grid);
            }catch (Exception e){
                e.printStackTrace();
            }
            para.set_Content(context);
            if (decorate != null) {
                para.set_Paras(Arrays
                        .stream(decorate)
                        .mapToObj(value -> getStrPara(value))
                        .toArray((IntFunction<StrPara[]>) value -> new StrPara[value]));
            }
            list.add(para);
            return this;
        }

        public Printer barCode(int dir, int grid, int barcode, int startX, int startY, int offsetX, int offsetY, String context) {
            // The decoration default is the same 32 (AutoNewLine) used for text.
            return barCode(dir, grid, barcode, startX, startY, offsetX, offsetY, context, new int[]{32});
        }

        public Printer barCode(int dir, int grid, int barcode, int startX, int startY, int offsetX, int offsetY, String context, int... decorate) {
            final Dir _dir = getDir(dir);
            final Grid _grid = getGrid(grid);
            // Barcode codes 0 to 13 map to symbologies in getBarcode; any other code throws.
            final Barcode _barcode = getBarcode(barcode);
            checkStartX(startX);
            checkStartY(startY);
            checkOffsetX(offsetX);
            checkOffsetY(offsetY);
            checkContent(context);
            BarCodePara para = new BarCodePara()
                    .set_Dir(_dir)
                    .set_Grid(_grid)
                    .set_Barcode(_barcode)
                    .setStartX(startX)
                    .setStartY(startY)
                    .setOffsetX(offsetX)
                    .setOffsetY(offsetY)
                    .set_Content(context);
            if (decorate != null) {
                para.set_Paras(Arrays
                        .stream(decorate)
                        .mapToObj(value -> getStrPara(value))
                        .toArray((IntFunction<StrPara[]>) value -> new StrPara[value]));
            }
            list.add(para);
            return this;
        }

        public Printer barCode(int dir, int grid, String type, int startX, int startY, int offsetX, int offsetY, String context) {
            return barCode(dir, grid, type, startX, startY, offsetX, offsetY, context,new int[]{32});
        }

        /**
         * Takes the barcode type as a string, which must be non-empty and exactly 16 characters
         * long. If set_BarCode still throws, the exception is printed and the item is added
         * without that type.
         */
        public Printer barCode(int dir, int grid, String type, int startX, int startY, int offsetX, int offsetY, String context,int... decorate) {
            final Dir _dir = getDir(dir);
            final Grid _grid = getGrid(grid);
            checkBarcode(type);
            checkStartX(startX);
            checkStartY(startY);
            checkOffsetX(offsetX);
            checkOffsetY(offsetY);
            checkContent(context);
            BarCodePara para = new BarCodePara()
                    .set_Dir(_dir)
                    .set_Grid(_grid);
            try{
                para.set_BarCode(type);
            }catch (Exception e){
                e.printStackTrace();
            }
            para.setStartX(startX)
                    .setStartY(startY)
                    .setOffsetX(offsetX)
                    .setOffsetY(offsetY)
                    .set_Content(context);
            if (decorate != null) {
                para.set_Paras(Arrays
                        .stream(decorate)
                        .mapToObj(value -> getStrPara(value))
                        .toArray((IntFunction<StrPara[]>) value -> new StrPara[value]));
            }
            list.add(para);
            return this;
        }

        /**
         * Refers to a bitmap by number through set_InnerBitmapNumber, placed with the same
         * direction, grid and coordinate checks as text.
         */
        public Printer bitmap(int dir, int grid, int startX, int startY, int offsetX,int offsetY, int imageId) {
            final Dir _dir = getDir(dir);
            final Grid _grid = getGrid(grid);
            checkStartX(startX);
            checkStartY(startY);
            checkOffsetX(offsetX);
            checkOffsetY(offsetY);
            checkBitmapId(offsetY);
            TempBitmapPara para = new TempBitmapPara()
                    .set_Dir(_dir)
                    .set_Grid(_grid)
                    .setStartX(startX)
                    .setStartY(startY)
                    .setOffsetX(offsetX)
                    .setOffsetY(offsetY)
                    .set_InnerBitmapNumber(imageId);
            list.add(para);
            return this;
        }

        /**
         * Thickness must fit in 0 to 255. A setter failure on it is printed only, and the frame is
         * still added.
         */
        public Printer border(int dir, int startX, int startY, int offsetX, int offsetY, int thickness) {
            final Dir _dir = getDir(dir);
            checkStartX(startX);
            checkStartY(startY);
            checkOffsetX(offsetX);
            checkOffsetY(offsetY);
            checkThickness(thickness);
            FramePara para = new FramePara();
            try{
                para.set_Border(thickness);
            }catch (Exception e){
                e.printStackTrace();
            }
            para.set_Dir(_dir)
                    .setStartX(startX)
                    .setStartY(startY)
                    .setOffsetX(offsetX)
                    .setOffsetY(offsetY);
            list.add(para);
            return this;
        }

        /**
         * Position must be 0 to 65535; it is stored through ChangeBitLines.setLine.
         */
        public Printer changeBitmapPosition(int position) {
            checkPosition(position);
            ChangeBitLines para = new ChangeBitLines().setLine(position);
            list.add(para);
            return this;
        }

        /**
         * Rows must be 0 to 65535; it is stored as the PaperPara line count.
         */
        public Printer pageFeed(int rows) {
            checkRows(rows);
            PaperPara para = new PaperPara().set_Line(rows);
            list.add(para);
            return this;
        }

        /**
         * Appends a CuttingPosition item that takes no arguments.
         */
        public Printer pageFeedLine() {
            CuttingPosition para = new CuttingPosition();
            list.add(para);
            return this;
        }

        /**
         * Appends a PrintPara at the current place in the list; items added later come after it.
         */
        public Printer print() {
            PrintPara para = new PrintPara();
            list.add(para);
            return this;
        }
    }

    /**
     * @Description 保存值
     */
    private static PrintParamSave getPrintParamSave(int save) {
        // Only 0 and 1 are valid; anything else throws "unknown save".
        switch (save) {
            case 0:
                return PrintParamSave.TEMP;
            case 1:
                return PrintParamSave.FOREVER;
            default:
                throw new IllegalArgumentException("unknown save");
        }
    }

    /**
     * @Description 打印方向
     */
    private static Dir getDir(int dir) {
        // Codes 0 to 3 map to quarter-turn steps, in order: 0 is ZERO and 3 is
        // TWO_Hundred_Seventy.
        switch (dir) {
            case 0:
                return Dir.ZERO;
            case 1:
                return Dir.Ninety;
            case 2:
                return Dir.One_Hundred_Eighty;
            case 3:
                return Dir.TWO_Hundred_Seventy;
            default:
                throw new IllegalArgumentException("unknown rotate");
        }
    }

    /**
     * @Description 区域
     */
    private static Grid getGrid(int grid) {
        // 0 is the default grid. Codes 1 to 9 walk a three-by-three layout row by row, so 5 is
        // Middle_Middle and 9 is Lower_Right.
        switch (grid) {
            case 0:
                return Grid.Defaul_Grid;
            case 1:
                return Grid.Upper_Left_Grid;
            case 2:
                return Grid.Upper_Middle_Grid;
            case 3:
                return Grid.Upper_Right_Grid;
            case 4:
                return Grid.Middle_Left_Grid;
            case 5:
                return Grid.Middle_Middle_Grid;
            case 6:
                return Grid.Middle_Right_Grid;
            case 7:
                return Grid.Lower_Left_Grid;
            case 8:
                return Grid.Lower_Middle_Grid;
            case 9:
                return Grid.Lower_Right_Grid;
            default:
                throw new IllegalArgumentException("unknown gravity");
        }
    }

    /**
     * @Description 换行区域
     */
    private static Grid getWrapGrid(int grid) {
        // Only the upper row, 1 to 3, is accepted. Unlike getGrid, 0 is rejected here.
        switch (grid) {
            case 1:
                return Grid.Upper_Left_Grid;
            case 2:
                return Grid.Upper_Middle_Grid;
            case 3:
                return Grid.Upper_Right_Grid;
            default:
                throw new IllegalArgumentException("unknown wrap gravity");
        }
    }

    private static boolean isResponseError(PrintBackResponse e){
        // A reply counts as failed when its code is anything other than "000" or when the link
        // result is false; both must be good for success.
        return !e.getCode().equals("000")||!e.isLinkResult();
    }

    /**
     * Non-static so that it can post to mMainHandler. Subclasses implement only onResponse, which
     * runs on the main thread and only for replies that passed isResponseError.
     */
    private abstract class CommonCallBack<T> implements IPrintBack {
        private final ResponseObserver<T> mObserver;
        public CommonCallBack(ResponseObserver<T> observer) {
            this.mObserver=observer;
        }

        @Override
        public void responseBack(PrintBackResponse e) {
            // With no observer, every reply and progress step is dropped, and onResponse is never
            // called. This is why the subclasses use their observer without a null check.
            if (mObserver==null){
                return;
            }
            if (isResponseError(e)){
                // The error text is code, a pipe and message; for code C and message M the
                // observer receives an Exception with message "C|M".
                mMainHandler.post(()->mObserver.onError(new Exception(e.getCode()+"|"+e.getMsg())));
                return;
            }
            mMainHandler.post(()->{
                onResponse(e);
            });
        }

        public abstract void onResponse(PrintBackResponse e);

        @Override
        public void schedule(ScheduleState scheduleState) {
            if (mObserver==null){
                return;
            }
            // Progress is forwarded as index and total from the ScheduleState.
            mMainHandler.post(()->mObserver.onProgress(scheduleState.getIndex(),scheduleState.getSize()));
        }

        /**
         * Only the PrintBackResponse overload carries results for these callbacks; this one does
         * nothing.
         */
        @Override
        public void responseBack(PrintResponse printResponse) {

        }
    }

    /**
     * Callback for file upgrades. It differs from CommonCallBack in logging every progress step,
     * even when no observer is set, and in accepting only PrintFileUpgradeResponse.
     */
    private class UpgradeCallBack implements IPrintBack{
        private final ResponseObserver<Boolean> mObserver;

        public UpgradeCallBack(ResponseObserver<Boolean> mObserver){
            this.mObserver=mObserver;
        }

        @Override
        public void responseBack(PrintBackResponse e) {
            if (mObserver==null){
                return;
            }
            if (isResponseError(e)){
                mMainHandler.post(()->mObserver.onError(new Exception(e.getCode()+"|"+e.getMsg())));
                return;
            }
            // A successful reply of any other type produces no onResponse call.
            if (e instanceof PrintFileUpgradeResponse){
                mMainHandler.post(()->mObserver.onResponse(((PrintFileUpgradeResponse) e).isResult()));
            }
        }

        @Override
        public void responseBack(PrintResponse printResponse) {

        }

        @Override
        public void schedule(ScheduleState scheduleState) {
            Log.e(TAG,"index:"+scheduleState.getIndex()+"size:"+scheduleState.getSize());
            if (mObserver==null){
                return;
            }
            mMainHandler.post(()->mObserver.onProgress(scheduleState.getIndex(),scheduleState.getSize()));
        }
    }

    /**
     * Every method has an empty default, so callers override only what they need. onError comes
     * from PrinterErrorObserver.
     */
    public static abstract class ResponseObserver<T> extends PrinterErrorObserver{
        public void onResponse(T t){

        }
        public void onProgress(int index,int total){

        }

    }

    /**
     * Base type whose onError receives open failures, and, through ResponseObserver, command
     * failures.
     */
    public static abstract class PrinterErrorObserver{
        public void onError(Throwable e){

        }
    }

    /**
     * 字体尺寸
     */
    private static Font getFont(int value) {
        // Codes 0 to 9 map to FONT through FONT9; any other value throws.
        switch (value) {
            case 0:
                return Font.FONT;
            case 1:
                return Font.FONT1;
            case 2:
                return Font.FONT2;
            case 3:
                return Font.FONT3;
            case 4:
                return Font.FONT4;
            case 5:
                return Font.FONT5;
            case 6:
                return Font.FONT6;
            case 7:
                return Font.FONT7;
            case 8:
                return Font.FONT8;
            case 9:
                return Font.FONT9;
            default:
                throw new IllegalArgumentException("unknown size");
        }
    }

    /**
     * 条码
     */
    private static Barcode getBarcode(int value) {
        // Codes 0 to 13 map in order from EAN13 to Code93. The error message says "size", shared
        // with getFont.
        switch (value) {
            case 0:
                return Barcode.EAN13;
            case 1:
                return Barcode.EAN8;
            case 2:
                return Barcode.UPC_A;
            case 3:
                return Barcode.UPC_E;
            case 4:
                return Barcode.EAN128_C;
            case 5:
                return Barcode.Code128_C;
            case 6:
                return Barcode.ITF25;
            case 7:
                return Barcode.PDF417;
            case 8:
                return Barcode.EAN128_Auto;
            case 9:
                return Barcode.Code128_Auto;
            case 10:
                return Barcode.QR;
            case 11:
                return Barcode.Code39_Std;
            case 12:
                return Barcode.Code39_Ext;
            case 13:
                return Barcode.Code93;
            default:
                throw new IllegalArgumentException("unknown size");
        }
    }

    /**
     * 检查条码类型值
     */
    private static void checkBarcode(String value) {
        // Null or empty is rejected first, then any length other than 16.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("type is empty");
        }
        if (value.length() != 16) {
            throw new IllegalArgumentException("unknown type");
        }
    }

    /**
     * 检查起点打印x
     * */
    private static void checkStartX(int value){
        // The accepted range 0 to 65535 is the unsigned 16-bit range; the same bound is used for
        // startY, both offsets, the bitmap id, position and rows.
        if (value<0||value>65535){
            throw new IllegalArgumentException("unknown startX");
        }
    }

    /**
     * 检查起点打印y
     * */
    private static void checkStartY(int value){
        if (value<0||value>65535){
            throw new IllegalArgumentException("unknown startY");
        }
    }

    /**
     * 检查横向偏移
     * */
    private static void checkOffsetX(int value){
        if (value<0||value>65535){
            throw new IllegalArgumentException("unknown offsetX");
        }
    }

    /**
     * 检查纵向偏移
     * */
    private static void checkOffsetY(int value){
        if (value<0||value>65535){
            throw new IllegalArgumentException("unknown offsetY");
        }
    }

    /**
     * 检查打印内容
     * */
    private static void checkContent(String value){
        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("content is empty");
        }
    }

    /**
     * 转化打印参数
     * */
    private static StrPara getStrPara(int value) {
        // Only the single values 32, 64 and 128 are accepted. A combined value such as 96 throws,
        // so each decoration must be passed as its own vararg.
        switch (value) {
            case 32:
                return StrPara.AutoNewLine;
            case 64:
                return StrPara.DeleteFlag;
            case 128:
                return StrPara.RColor;
            default:
                throw new IllegalArgumentException("unknown decoration");
        }
    }

    /**
     * 检查临时位图
     * */
    private static void checkBitmapId(int id){
        if (id<0||id>65535){
            throw new IllegalArgumentException("unknown bitmapId");
        }
    }

    /**
     * 检查图形变换
     * */
    private static void checkPosition(int position){
        if (position<0||position>65535){
            throw new IllegalArgumentException("unknown position");
        }
    }

    /**
     * 换行的行数检查
     * */
    private static void checkRows(int rows) {
        if (rows<0||rows>65535){
            throw new IllegalArgumentException("unknown line");
        }
    }

    /**
     * 检查边框的粗度
     * */
    private static void checkThickness(int thickness) {
        // Upper bound 0xff, the range of one unsigned byte.
        if (thickness<0||thickness>0xff){
            throw new IllegalArgumentException("unknown thickness");
        }
    }
    /**
     * 检查配置项
     * */
    private static void checkItem(int item){
        // The empty branch is the accepting case: 0, 1 and 10 pass, and every other item throws.
        if (item==0||item==1||item==0xa){

        }else{
            throw new IllegalArgumentException("unknown item");
        }
    }

    /**
     * 检查项目值
     * */
    private static void checkValue(int value){
        if (value<0||value>15){
            throw new IllegalArgumentException("unknown value");
        }
    }

    /**
     * 检查位图
     * */
    private static void checkBitmap(Bitmap bitmap){
        // Guards the getWidth and getHeight calls that follow in realBitmap.
        if (bitmap==null){
            throw new IllegalArgumentException("bitmap is null");
        }
    }

    /**
     * @Description 加/解密实现，仅做Base64编解码，密钥相关方法为空实现
     */
    public static class ARSAEncryptDecrypt implements RSAEncryptDecrypt {

        @Override
        public String encrypt(String str) {
            return new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
        }

        @Override
        public String decrypt(String str) {
            return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));

        }

        @Override
        public RSAKey genKeyPair() {
            return null;
        }

        @Override
        public byte[] encrypt(byte[] bytes) {
            return Base64.encode(bytes, Base64.DEFAULT);
        }

        @Override
        public byte[] decrypt(byte[] bytes) {
            return Base64.decode(bytes, Base64.DEFAULT);
        }

        @Override
        public byte[] decryptByPublicKey(byte[] bytes, String s) {
            return new byte[0];
        }

        @Override
        public String decryptByPublicKey(String s, String s1) {
            return null;
        }

        @Override
        public byte[] decryptByPrivateKey(byte[] bytes, String s) {
            return new byte[0];
        }

        @Override
        public String decryptByPrivateKey(String s, String s1) {
            return null;
        }

        @Override
        public byte[] encryptByPublicKey(byte[] bytes, String s) {
            return new byte[0];
        }

        @Override
        public String encryptByPublicKey(String s, String s1) {
            return null;
        }

        @Override
        public byte[] encryptByPrivateKey(byte[] bytes, String s) {
            return new byte[0];
        }

        @Override
        public String encryptByPrivateKey(String s, String s1) {
            return null;
        }
    }

    /**
     * Non-static so that it can reach mHandler and mSerialPortManager. It keeps one request and
     * response pair, so every reply goes to the handler stored by the most recent sendCmd.
     */
    class PrintMessenger implements Messenger{
        private PrintRequest mRequest;
        private PrintResponse mResponse;

        /**
         * Drops data while the background thread is absent or before any command has been sent.
         */
        public void callBack(String data){
            if (mHandler!=null&&mResponse!=null){
                // The lambda reads mResponse and mRequest when it runs, not when it is posted. If
                // another sendCmd happens in between, the data goes to the newer pair.
                mHandler.post(()->mResponse.callBack(data,mRequest));
            }
        }

        @Override
        public void sendCmd(String cmd, PrintRequest printRequest, PrintResponse printResponse) {
            // Stored before the write so that a reply arriving right after the send finds its
            // handler.
            mRequest = printRequest;
            mResponse = printResponse;
            mSerialPortManager.send(cmd);
        }

        @Override
        public void close() {

        }
    }

    /**
     * getLooper() blocks until the new thread has prepared its looper, so mHandler is usable as
     * soon as this returns.
     */
    private void startThread(){
        mHandlerThread = new HandlerThread("callBackHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    private void stopThread(){
        // Cleared first so that callBack stops posting. quit() then discards any messages still
        // queued on the thread.
        mHandler = null;
        if (mHandlerThread!=null){
            mHandlerThread.interrupt();
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }
}
