/*
 * Gives one object that implements the manager, data, command, upgrade and template printing
 * interfaces, and hands most calls to the object returned by PrintFactory.getInstance(). Most
 * methods build a request entity, attach the caller's IPrintBack, and pass it to a factory send,
 * upgrade or check method. The only state kept here is a list of Para entries: addParas fills it,
 * printSend(IPrintBack) sends and then empties it, and printReport uses it to queue a report.
 * RealBitmapPara entries are refused on the Para paths and must go through realBitmapSend.
 */
package com.dorvilin.meter.protocol.print.produce.impl;

import com.dorvilin.common.model.license.RSAEncryptDecrypt;
import com.dorvilin.meter.entity.DeviceReport;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.data.PrintDataParse;
import com.dorvilin.meter.protocol.print.data.PrintVal;
import com.dorvilin.meter.protocol.print.em.PrintParamSave;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.bitmap.FileBitMap;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0000Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0100Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0300Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0400Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0500Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0600Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0700Request;
import com.dorvilin.meter.protocol.print.entity.cmd.PrintCmdRequest;
import com.dorvilin.meter.protocol.print.entity.data.PrintDataRequest;
import com.dorvilin.meter.protocol.print.entity.data.PrintRealBitmapRequest;
import com.dorvilin.meter.protocol.print.entity.file.PrintFileRequest;
import com.dorvilin.meter.protocol.print.entity.file.bitmap.PrintBitMapRequest;
import com.dorvilin.meter.protocol.print.entity.file.font.PrintFontRequest;
import com.dorvilin.meter.protocol.print.entity.file.upgrade.PrintUpgradeRequest;
import com.dorvilin.meter.protocol.print.entity.para.Para;
import com.dorvilin.meter.protocol.print.entity.para.RealBitmapPara;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.link.Messenger;
import com.dorvilin.meter.protocol.print.produce.IPrintCmd;
import com.dorvilin.meter.protocol.print.produce.IPrintData;
import com.dorvilin.meter.protocol.print.produce.IPrintManager;
import com.dorvilin.meter.protocol.print.produce.IPrintTemplate;
import com.dorvilin.meter.protocol.print.produce.IPrintUpgrade;
import com.dorvilin.meter.protocol.print.produce.entity.EntityCard;
import com.dorvilin.meter.protocol.print.produce.entity.PrintSetRequest;
import com.dorvilin.meter.protocol.print.produce.entity.RealBitmapPrintRequest;
import com.dorvilin.meter.protocol.print.temp.Temp;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 打印调用实现,委托给 PrintFactory 处理
 */
public class PrintProduce implements IPrintManager, IPrintData , IPrintCmd, IPrintUpgrade, IPrintTemplate {

    /**
     * 打印对象缓存
     */
    private List<Para> paraCache;

    @Override
    public PrintProduce addEncryptDecrypt(RSAEncryptDecrypt encryptDecrypt){
        // Hands the RSA object to the factory, where writeCard and countup later fetch one through
        // obtainRSAEncryptDecrypt; returning this lets setup calls be chained.
        PrintFactory.getInstance().addRSAEncryptDecrypt(encryptDecrypt);
        return this;
    }

    @Override
    public PrintProduce setMessenger(Messenger messenger) {
        // The messenger is held by the factory rather than by this instance, and close() later
        // asks the factory to close it.
        PrintFactory.getInstance().setMessenger(messenger);
        return this;
    }

    @Override
    public void close() {
        PrintFactory.getInstance().closeMessenger();
    }

    @Override
    public void logSwitch(boolean open, Integer type) {
        PrintFactory.getInstance().logSwitch(open,type);
    }

    @Override
    public void setImageProcess(ImageProcess imageProcess){
        PrintFactory.getInstance().setImageProcess(imageProcess);
    }

    @Override
    public void setCharset(String charset) {
        PrintFactory.getInstance().setCharset(charset);
    }

    @Override
    public void send(PrintType printType, PrintRequest printRequest) throws MeterException {
        // Unlike printSend and cmdSend, the caller picks the PrintType here, and the request goes
        // to the factory unchanged.
        PrintFactory.getInstance().sendData(printType,printRequest);
    }

    @Override
    public void send(PrintCmdRequest printCmdRequest) throws MeterException {
        // Uses sendData2, while cmdSend passes the same request type to sendData; the two
        // overloads reach different factory entry points.
        PrintFactory.getInstance().sendData2(printCmdRequest);
    }

    @Override
    public void printSend(PrintDataRequest printDataRequest) throws MeterException {
        PrintFactory.getInstance().sendData(printDataRequest);
    }

    @Override
    public PrintProduce addParas(Para... paras) throws MeterException {
        // Wraps the varargs array as a list so the list overload below does all checks; a single
        // call therefore adds either all of these paras or none.
        return addParas(Arrays.asList(paras));
    }

    /**
     * 添加打印对象到缓存,按添加顺序打印
     * (实时位图不可添加,需使用专用接口)
     * @param paras
     * @return
     * @throws MeterException
     */
    @Override
    public PrintProduce addParas(List<Para> paras) throws MeterException {
        // The cache is created even when the input is null or empty, so after any addParas call
        // getParas returns a list rather than null.
        if(null == paraCache) {
            paraCache = new ArrayList<>();
        }
        if(null == paras || paras.isEmpty()) {
            return this;
        }
        // debug sees the incoming list before the RealBitmapPara check, so a list that is then
        // rejected has still been passed to debug.
        PrintFactory.getInstance().debug(paras);
        // Every entry is checked before anything is added, so one RealBitmapPara anywhere in the
        // list leaves the cache as it was. A null entry fails instanceof and is added as is.
        for(Para para : paras) {
            if (para instanceof RealBitmapPara) {
                throw new MeterException(MeterStateEnum.实时位图使用专用接口);
            }
        }
        paraCache.addAll(paras);
        return this;
    }

    @Override
    public void clearParas() {
        if(null != paraCache) {
            // Empties the existing list in place instead of replacing it, so a reference obtained
            // from getParas now sees an empty list.
            paraCache.clear();
        }
    }

    @Override
    public List<Para> getParas() {
        // Returns the cache list object itself; it is null until the first addParas call, and
        // changes made through it change what printSend(IPrintBack) will send.
        return paraCache;
    }

    /**
     * 发送缓存的打印对象,发送后清空缓存
     * @param printBack
     * @throws MeterException
     */
    @Override
    public void printSend(IPrintBack printBack) throws MeterException {
        // A null cache (addParas never called) and an emptied cache are both reported with the
        // same empty-buffer error.
        if(null == paraCache || paraCache.isEmpty()) {
            throw new MeterException(MeterStateEnum.打印部件缓冲区为空);
        }
        PrintDataRequest push = new PrintDataRequest();
        push.setPrintBack(printBack);
        // The request is given the cache list object; the entries stay in the order they were
        // added across all addParas calls.
        push.setParas(paraCache);
        PrintFactory.getInstance().sendData(push);
        // Reached only if sendData returns without throwing. When the send fails, the cache keeps
        // its entries and the same batch can be retried.
        this.clearParas();
    }

    /**
     * 发送打印对象
     * @param printBack
     * @param paras
     * @throws MeterException
     */
    @Override
    public void printSend(IPrintBack printBack, Para... paras) throws MeterException {
        // This overload does not read or change the cache, so cached paras stay queued; an empty
        // varargs call fails here.
        if(null == paras || paras.length == 0) {
            throw new MeterException(MeterStateEnum.打印部件不能为空);
        }
        for(Para para : paras) {
            // Same rule as addParas: any RealBitmapPara rejects the whole call before a request is
            // built.
            if (para instanceof RealBitmapPara) {
                throw new MeterException(MeterStateEnum.实时位图使用专用接口);
            }
        }
        PrintDataRequest push = new PrintDataRequest();
        push.setPrintBack(printBack);
        push.setParas(Arrays.asList(paras));
        PrintFactory.getInstance().sendData(push);
    }

    @Override
    public void realBitmapSend(RealBitmapPrintRequest printRequest) throws MeterException {
        // The only path for a real-time bitmap: start x and y and the bitmap are copied from the
        // request into a RealBitmapPara.
        RealBitmapPara  realBitmapPara = new RealBitmapPara().setStartX(printRequest.getStart_x()).setStartY(printRequest.getStart_y()).setBitMap(printRequest.getBitMap());
        // The print and paper flags travel on the wrapping request, and sendRealData is used
        // instead of sendData.
        PrintRealBitmapRequest request = new PrintRealBitmapRequest(realBitmapPara,printRequest.isPrint(),printRequest.isPaper());
        request.setPrintBack(printRequest.getPrintBack());
        PrintFactory.getInstance().sendRealData(request);
    }

    /**
     * 打印报表
     * @param printBack
     * @param deviceReport
     * @throws MeterException
     */
    @Override
    public void printReport(IPrintBack printBack, DeviceReport deviceReport) throws MeterException {
        // Appends to the shared cache, so paras already cached before this call are printed ahead
        // of the report. The report order is top, date, split line, money and weight body, split
        // line, then cut.
        addParas(deviceReport.topPara()).addParas(deviceReport.datePara()).addParas(deviceReport.splitPara())
                .addParas(deviceReport.innerPara(deviceReport.getMoney(),deviceReport.getWeight())).addParas(deviceReport.splitPara())
                .addParas(deviceReport.cuttingPara());
        // Sends the whole cache and clears it only if the send succeeds, as described on
        // printSend(IPrintBack).
        this.printSend(printBack);
    }

    /**
     * 指令发送接口
     * @param printCmdRequest
     * @throws MeterException
     */
    @Override
    public void cmdSend(PrintCmdRequest printCmdRequest) throws MeterException {
        PrintFactory.getInstance().sendData(printCmdRequest);
    }

    /**
     * 获取打印机信息
     * @param printBack
     * @throws MeterException
     */
    @Override
    public void getPrintInfo(IPrintBack printBack) throws MeterException {
        // The info request carries only the callback; the reply comes back through printBack.
        Print0000Request printCmdRequest = new Print0000Request();
        printCmdRequest.setPrintBack(printBack);
        PrintFactory.getInstance().sendData(printCmdRequest);
    }

    @Override
    public void setPrintParam(IPrintBack printBack, PrintSetRequest setRequest) throws MeterException {
        Print0100Request printCmdRequest = new Print0100Request();
        printCmdRequest.setPrintBack(printBack);
        // Item, save mode and value are copied one to one from setRequest into a Print0100Request.
        printCmdRequest.setItem(setRequest.getItem());
        printCmdRequest.setSave(setRequest.getSave());
        printCmdRequest.setVal(setRequest.getVal());
        PrintFactory.getInstance().sendData(printCmdRequest);
    }

    @Override
    public void setPrintGrayscale(IPrintBack printBack, PrintParamSave save, Integer grayscale) throws MeterException {
        Print0100Request printCmdRequest = new Print0100Request();
        printCmdRequest.setPrintBack(printBack);
        // Builds the same Print0100Request as setPrintParam with the item fixed to 0. It equals
        // setPrintParam called with item 0, the given save mode, and grayscale as the value.
        printCmdRequest.setItem(0);
        printCmdRequest.setSave(save);
        printCmdRequest.setVal(grayscale);
        PrintFactory.getInstance().sendData(printCmdRequest);
    }

    @Override
    public void openBox(IPrintBack printBack) throws MeterException {
        // Like getPrintInfo, the request for this command carries nothing but the callback.
        Print0300Request printCmdRequest = new Print0300Request();
        printCmdRequest.setPrintBack(printBack);
        PrintFactory.getInstance().sendData(printCmdRequest);
    }

    @Override
    public void readCard(int readLen, IPrintBack printBack) throws MeterException {
        Print0400Request printCmdRequest = new Print0400Request();
        // The requested read length is passed through specify before the callback is attached; the
        // data that is read arrives through printBack.
        printCmdRequest.specify(readLen);
        printCmdRequest.setPrintBack(printBack);
        PrintFactory.getInstance().sendData(printCmdRequest);
    }

    @Override
    public void writeCard(EntityCard entityCard, IPrintBack printBack) throws MeterException {
        Print0500Request printCmdRequest = new Print0500Request();
        printCmdRequest.setInnerId(entityCard.getInnerId());
        printCmdRequest.setOuterId(entityCard.getOuterId());
        // Called after both ids are set, with whatever the factory's obtainRSAEncryptDecrypt
        // returns; addEncryptDecrypt is where an RSA object is handed to the factory.
        printCmdRequest.innerHex(PrintFactory.getInstance().obtainRSAEncryptDecrypt());
        printCmdRequest.setPrintBack(printBack);
        PrintFactory.getInstance().sendData(printCmdRequest);
    }

    /**
     * 内码与外码加密传输
     * @param entityCard
     */
    @Override
    public void countup(EntityCard entityCard, IPrintBack printBack) throws MeterException {
        // Built the same way as writeCard (both ids, then innerHex with the factory's RSA object,
        // then the callback), but as a Print0600Request.
        Print0600Request printCmdRequest = new Print0600Request();
        printCmdRequest.setInnerId(entityCard.getInnerId());
        printCmdRequest.setOuterId(entityCard.getOuterId());
        printCmdRequest.innerHex(PrintFactory.getInstance().obtainRSAEncryptDecrypt());
        printCmdRequest.setPrintBack(printBack);
        PrintFactory.getInstance().sendData(printCmdRequest);
    }

    @Override
    public void readCardNo(int readLen, IPrintBack printBack) throws MeterException {
        Print0700Request printCmdRequest = new Print0700Request();
        // Same steps as readCard, but with a Print0700Request.
        printCmdRequest.specify(readLen);
        printCmdRequest.setPrintBack(printBack);
        PrintFactory.getInstance().sendData(printCmdRequest);
    }

    @Override
    public void fileUpgrade(PrintFileRequest upgradeRequest) throws MeterException {
        PrintFactory.getInstance().upgrade(upgradeRequest);
    }

    @Override
    public void bitMapUpgrade(PrintBitMapRequest printBitMapRequest) throws MeterException {
        // Every bitMapUpgrade overload below ends here, so the factory's upgrade call sees a
        // PrintBitMapRequest with its callback already set.
        PrintFactory.getInstance().upgrade(printBitMapRequest);
    }

    @Override
    public void bitMapUpgrade(IPrintBack printBack,File file) throws MeterException {
        PrintBitMapRequest printBitMapRequest = new PrintBitMapRequest(file);
        printBitMapRequest.setPrintBack(printBack);
        bitMapUpgrade(printBitMapRequest);
    }

    @Override
    public void bitMapUpgrade(IPrintBack printBack, String name, InputStream inputStream) throws MeterException {
        PrintBitMapRequest printBitMapRequest = new PrintBitMapRequest(name,inputStream);
        printBitMapRequest.setPrintBack(printBack);
        bitMapUpgrade(printBitMapRequest);
    }

    @Override
    public void bitMapUpgrade(IPrintBack printBack, FileBitMap bitMap) throws MeterException {
        // The request is named after the source file and carries the FileBitMap's content rather
        // than the file's own bytes.
        PrintBitMapRequest printBitMapRequest = new PrintBitMapRequest(bitMap.getSource().getName(),bitMap.getContent());
        printBitMapRequest.setPrintBack(printBack);
        bitMapUpgrade(printBitMapRequest);
    }

    @Override
    public void bitMapUpgrade(IPrintBack printBack, File file, Double rate, Integer number) throws MeterException {
        // Builder chain: add the source file, compress by rate, run preterate, set the number,
        // then bulid; the result goes through the FileBitMap overload.
        bitMapUpgrade(printBack,new FileBitMap().addSource(file).compress(rate).preterate().setNumber(number).bulid());
    }

    @Override
    public void bitMapUpgrade(IPrintBack printBack, File file, Integer width, Integer height, Integer number) throws MeterException {
        // Same chain as the rate overload, except that compression targets the given width and
        // height.
        bitMapUpgrade(printBack,new FileBitMap().addSource(file).compress(width,height).preterate().setNumber(number).bulid());
    }

    @Override
    public void fontUpgrade(PrintFontRequest upgradeRequest) throws MeterException {
        PrintFactory.getInstance().upgrade(upgradeRequest);
    }

    @Override
    public void fontUpgrade(IPrintBack printBack, File file) throws MeterException {
        PrintFontRequest fileRequest = new PrintFontRequest(file);
        fileRequest.setPrintBack(printBack);
        fontUpgrade(fileRequest);
    }

    @Override
    public void fontUpgradeCheck(IPrintBack printBack, File file) throws MeterException {
        PrintFontRequest fileRequest = new PrintFontRequest(file);
        PrintFactory printFactory = PrintFactory.getInstance();
        // Only checks the upgrade and does not send it. The callback goes straight to
        // checkUpgrade, together with the parameters the factory derives from the file request.
        printFactory.checkUpgrade(printFactory.getUpgradeFileParam(fileRequest),printBack);
    }

    @Override
    public void fontUpgrade(IPrintBack printBack, String filename, InputStream inputStream) throws MeterException {
        PrintFontRequest fileRequest = new PrintFontRequest(filename,inputStream);
        fileRequest.setPrintBack(printBack);
        fontUpgrade(fileRequest);
    }

    @Override
    public void fontUpgradeCheck(IPrintBack printBack, String name) throws MeterException {
        // This check variant builds a font request that has only a name and no file or stream.
        PrintFontRequest fileRequest = new PrintFontRequest();
        fileRequest.setName(name);
        PrintFactory printFactory = PrintFactory.getInstance();
        printFactory.checkUpgrade(printFactory.getUpgradeFileParam(fileRequest),printBack);
    }

    @Override
    public void versionUpgrade(PrintUpgradeRequest upgradeRequest) throws MeterException {
        // Both versionUpgrade overloads that take a file or a stream build a PrintUpgradeRequest,
        // attach the callback, and end here.
        PrintFactory.getInstance().upgrade(upgradeRequest);
    }

    @Override
    public void versionUpgrade(IPrintBack printBack, File file) throws MeterException {
        PrintUpgradeRequest upgradeRequest = new PrintUpgradeRequest(file);
        upgradeRequest.setPrintBack(printBack);
        versionUpgrade(upgradeRequest);
    }

    @Override
    public void versionUpgradeCheck(IPrintBack printBack, File file) throws MeterException {
        PrintUpgradeRequest upgradeRequest = new PrintUpgradeRequest(file);
        PrintFactory printFactory = PrintFactory.getInstance();
        // Mirrors fontUpgradeCheck for firmware: the request is used only to derive upgrade
        // parameters, and no upgrade is sent.
        printFactory.checkUpgrade(printFactory.getUpgradeFileParam(upgradeRequest),printBack);
    }

    @Override
    public void versionUpgrade(IPrintBack printBack, String filename, InputStream inputStream) throws MeterException {
        PrintUpgradeRequest upgradeRequest = new PrintUpgradeRequest(filename,inputStream);
        upgradeRequest.setPrintBack(printBack);
        versionUpgrade(upgradeRequest);
    }

    @Override
    public void versionUpgradeCheck(IPrintBack printBack, String name) throws MeterException {
        // Name-only check, matching fontUpgradeCheck(IPrintBack, String).
        PrintUpgradeRequest upgradeRequest = new PrintUpgradeRequest();
        upgradeRequest.setName(name);
        PrintFactory printFactory = PrintFactory.getInstance();
        printFactory.checkUpgrade(printFactory.getUpgradeFileParam(upgradeRequest),printBack);
    }


    @Override
    public void setPrintPart(List<PrintDataParse.PrintPart> parts) throws MeterException {
        // Stores already parsed parts in the factory; setPringPart does the same starting from
        // template text.
        PrintFactory.getInstance().setPrintParts(parts);
    }

    @Override
    public void setPringPart(String template) throws MeterException {
        // Parses the template and stores the result, whereas parseTemplate only returns the parts
        // without storing them.
        PrintFactory.getInstance().templateAnalysisAndSet(template);
    }

    @Override
    public List<PrintDataParse.PrintPart> parseTemplate(String template) throws MeterException {
        return PrintFactory.getInstance().templateAnalysis(template);
    }

    @Override
    public String printVal(PrintVal val) throws MeterException {
        // Only builds the print string from val and sends nothing; printVal(IPrintBack, PrintVal)
        // is the sending form.
        return PrintFactory.getInstance().assemblePrintData(val);
    }

    @Override
    public void printVal(IPrintBack printBack, PrintVal val) throws MeterException {
        PrintDataRequest printDataRequest = new PrintDataRequest();
        printDataRequest.setPrintBack(printBack);
        // Fills the request with assembled data instead of Para entries, so this send does not
        // touch the cache.
        printDataRequest.setData(this.printVal(val));
        PrintFactory.getInstance().sendData(printDataRequest);
    }

    @Override
    @Deprecated
    public void printValTemp1(IPrintBack printBack, PrintVal val) throws MeterException {
        // Deprecated form: the factory's printTemp is called without a Temp.
        PrintFactory.getInstance().printTemp(printBack,val);
    }

    @Override
    public void printValTemp(IPrintBack printBack, PrintVal val, Temp temp) throws MeterException {
        // Same as printValTemp1, except that the caller chooses the Temp the factory prints with.
        PrintFactory.getInstance().printTemp(printBack,val,temp);
    }


}
