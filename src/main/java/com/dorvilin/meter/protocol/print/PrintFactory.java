/*
 * Drives a printer through a Messenger: it holds the template parts, charset and helpers, builds
 * command strings from requests, and queues them for one background worker that sends them in
 * order. setMessenger must run first, since it starts the worker and every queued send method
 * checks that it did. Each send method turns a request into a command string (cmd for a full
 * frame, init for an empty header frame) and adds it to a synchronized list through addSendCmd.
 * The worker takes one command at a time and marks itself busy through sendStatus. It calls the
 * request's timeOut once the busy wait passes max sleeps, and sendSuccess clears the busy state.
 */
package com.dorvilin.meter.protocol.print;

import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.model.license.RSAEncryptDecrypt;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.data.PrintDataAssemble;
import com.dorvilin.meter.protocol.print.data.PrintDataParse;
import com.dorvilin.meter.protocol.print.data.PrintDataParse.PrintPart;
import com.dorvilin.meter.protocol.print.data.PrintVal;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.PrintCmdInfo;
import com.dorvilin.meter.protocol.print.entity.PrintMark;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0000Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0000Response;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0200Request;
import com.dorvilin.meter.protocol.print.entity.cmd.Print0200Response;
import com.dorvilin.meter.protocol.print.entity.data.PrintDataRequest;
import com.dorvilin.meter.protocol.print.entity.file.PrintFileRequest;
import com.dorvilin.meter.protocol.print.entity.para.Para;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.link.Messenger;
import com.dorvilin.meter.protocol.print.link.ReadReuslt;
import com.dorvilin.meter.protocol.print.link.SendResult;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;
import com.dorvilin.meter.protocol.print.temp.Temp;
import com.dorvilin.meter.protocol.print.temp.Temp1;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class PrintFactory {

    private PrintFactory(){}

    /**
     * Holder idiom: INSTANCE is created when SingnlePrintFactory is first loaded, on the first
     * call here, and the JVM's class initialization makes that creation happen once.
     */
    public static PrintFactory getInstance(){
        return SingnlePrintFactory.INSTANCE;
    }

    private static class SingnlePrintFactory{
        private static PrintFactory INSTANCE = new PrintFactory();
    }

    /**
     * Holds the charset name only; it is not checked until charset() converts it.
     */
    private String charset = PrintConstant.DEFUALT_CHARSET;

    /**
     * Milliseconds; read only by the deprecated communication method.
     */
    private Long communicationMaxTime = PrintConstant.SIGNLE_COMMUNICATION_MAX_TIME;

    private boolean originalResponse = false;

    private boolean logSwitch = false;

    /**
     * Stays null until logSwitch runs, which keeps debug silent before then; it is also the chunk
     * size for debug output.
     */
    private Integer logLength;

    private Messenger messenger;

    private RSAEncryptDecrypt encryptDecrypt;

    private ImageProcess imageProcess;

    /**
     * Set by setMessenger and cleared by closeMessenger; every send entry point and the worker
     * loop require it.
     */
    private boolean threadStatus = false;

    private SendPrintThread thread;
    /**
     * Holds commands waiting for the worker, oldest first; it is a synchronized list because
     * callers add while the worker removes.
     */
    private List<PrintCmdInfo> printCmdInfoList;

    /**
     * True while the worker has sent a command and is waiting; the worker takes nothing new until
     * sendSuccess clears it.
     */
    private boolean sendStatus = false;

    /**
     * Counts the worker passes spent waiting on the current command; it is compared with max to
     * trigger timeOut.
     */
    private int count = 0;
    private Integer sleep = 10;
    /**
     * The worker calls timeOut after more than max waiting passes of sleep milliseconds each; with
     * the defaults 10 and 50 that is the 51st pass, after about 510 ms of sleeping.
     */
    private Integer max   = 50;

    /**
     * The command in flight, read by the worker's timeout check.
     */
    private PrintCmdInfo now;

    /**
     * 打印模板信息
     */
    private List<PrintPart> printParts;

    /**
     * Same chain as the next overload plus the time limit that only communication reads.
     */
    @Deprecated
    public PrintFactory bulid(String charset, List<PrintPart> printParts, Messenger messenger,Long maxtTime) throws MeterException {
        return this.setCharset(charset).setPrintParts(printParts).setMessenger(messenger).setCommunicationMaxTime(maxtTime);
    }
    /**
     * Setters run left to right, so an empty parts list throws after the charset has changed but
     * before the messenger is set or the worker started.
     */
    public PrintFactory bulid(String charset, List<PrintPart> printParts, Messenger messenger) throws MeterException {
        return this.setCharset(charset).setPrintParts(printParts).setMessenger(messenger);
    }

    public PrintFactory bulid(List<PrintPart> printParts, Messenger messenger) throws MeterException {
        return this.setPrintParts(printParts).setMessenger(messenger);
    }

    public PrintFactory bulid(Messenger messenger){
        return this.setMessenger(messenger);
    }

    public PrintFactory bulid(ImageProcess imageProcess){
        return this.setImageProcess(imageProcess);
    }

    public PrintFactory addRSAEncryptDecrypt(RSAEncryptDecrypt encryptDecrypt) {
        this.encryptDecrypt = encryptDecrypt;
        return this;
    }

    /**
     * Throws instead of returning null when addRSAEncryptDecrypt has not been called.
     */
    public RSAEncryptDecrypt obtainRSAEncryptDecrypt() throws MeterException {
        if (encryptDecrypt == null) {
            throw new MeterException(MeterStateEnum.加解密模块未初始化);
        }
        return encryptDecrypt;
    }

    /**
     * Resolves the stored name on each call; an unknown or malformed name throws Charset's
     * unchecked exception here, not in setCharset.
     */
    public Charset charset(){
        return Charset.forName(getCharset());
    }

    public PrintFactory setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public String getCharset() {
        return charset;
    }

    public PrintFactory originalResponse(boolean originalResponse){
        this.originalResponse = originalResponse;
        return this;
    }

    public boolean originalResponse(){
        return this.originalResponse;
    }


    /**
     * A null or zero length falls back to 2048 characters per debug line.
     */
    public PrintFactory logSwitch(boolean logSwitch,Integer length){
        this.logSwitch = logSwitch;
        logLength = (Objects.isNull(length) || length == 0) ? 2048 : length;
        return this;
    }

    /**
     * Serializes data with fastjson and prints it in logLength-sized chunks that share one
     * timestamp and carry a 1-based index. For example, a 5000-character JSON with the default
     * 2048 prints chunks 1 and 2 of 2048 characters and chunk 3 of 904. Any exception is printed
     * to stderr, so a logging failure does not reach the caller.
     */
    public void debug(final Object data){
        Long ctm = System.currentTimeMillis();
        Integer index = 1;
        try {
            if(logSwitch && Objects.nonNull(logLength)){
                String nstr = JSONObject.toJSONString(data);
                // The loop ends when nstr is set to null after the last chunk that fits.
                for (;StringUtils.isNotBlank(nstr);index++){
                    if(nstr.length() <= logLength){
                        System.out.println(String.format("DEBUG --{ %s }[%s]--- %s "
                                ,ctm,index,nstr));
                        nstr = null;
                    }else {
                        System.out.println(String.format("DEBUG --{ %s }[%s]--- %s "
                                ,ctm,index,nstr.substring(0,logLength)));
                        nstr = nstr.substring(logLength);
                    }
                }
            }
        }catch (Exception e){
            System.err.println(String.format("DEBUG Log ERROR---{ %s }[%s]---- %s",ctm,index,e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Only a blank template is rejected here; the parsing itself is done by the PrintDataParse
     * constructor.
     */
    public PrintDataParse templateAnalysisPrintData(String template)throws MeterException{
        if(StringUtils.isBlank(template)){
            throw new MeterException(MeterStateEnum.解析模板无效);
        }
        // 解析模板
        PrintDataParse dp = new PrintDataParse(template);
        return dp;
    }

    public List<PrintPart> templateAnalysis(String template) throws MeterException{
        return templateAnalysisPrintData(template).getPrintParts();
    }

    /**
     * Parses and installs in one step; an empty parse result throws from setPrintParts and leaves
     * the old parts in place.
     */
    public PrintFactory templateAnalysisAndSet(String template) throws MeterException{
        return this.setPrintParts(this.templateAnalysis(template));
    }

    /**
     * Rejects null or empty lists and leaves the current parts unchanged.
     */
    public PrintFactory setPrintParts(List<PrintPart> printParts) throws MeterException{
        if(printParts == null || printParts.isEmpty()){
            throw new MeterException(MeterStateEnum.模板片段无效);
        }
        this.printParts = printParts;
        return this;
    }

    public List<PrintPart> getUsingPrintParts(){
        return this.printParts;
    }

    /**
     * part is a zero-based index into the installed parts; indexes at or beyond the part count are
     * rejected before the lookup.
     */
    public PrintFactory putMapping(Integer part,String name,String value) throws MeterException {
        if(printParts == null){
            throw new MeterException(MeterStateEnum.打印模板数据未设置);
        }
        if(part >= printParts.size()){
            throw new MeterException(MeterStateEnum.模板片段不存在);
        }
        getUsingPrintParts().get(part).putMapping(name,value);
        return this;
    }

    /**
     * Same checks as putMapping, but hands the whole map to the part's setMappings.
     */
    public PrintFactory putMappings(Integer part,Map<String,String> mapping) throws MeterException {
        if(printParts == null){
            throw new MeterException(MeterStateEnum.打印模板数据未设置);
        }
        if(part >= printParts.size()){
            throw new MeterException(MeterStateEnum.模板片段不存在);
        }
        getUsingPrintParts().get(part).setMappings(mapping);
        return this;
    }

    /**
     * Needs parts installed first; the data is built with the charset from charset(), so an
     * invalid charset name fails here.
     */
    public String assemblePrintData(PrintVal val) throws MeterException {
        if(printParts == null){
            throw new MeterException(MeterStateEnum.打印模板数据未设置);
        }
        PrintDataAssemble da = new PrintDataAssemble(charset(),printParts,val);
        return da.assemble();
    }

    public String compile(Para ... paras){
        return this.compile(Arrays.asList(paras));
    }

    /**
     * Concatenates each parameter's compiled form in list order using the current charset; a null
     * or empty list gives an empty string.
     */
    public String compile(List<Para> paras){
        StringBuffer stringBuffer = new StringBuffer();
        if(paras == null || paras.isEmpty()){
            return stringBuffer.toString();
        }
        for(Para para : paras){
            stringBuffer.append(para.complie(charset()));
        }
        return stringBuffer.toString();
    }

    /**
     * Keeps the first processor set: later calls are ignored while one is held, and nothing here
     * clears it.
     */
    public PrintFactory setImageProcess(ImageProcess imageProcess){
        if(this.imageProcess == null){
            this.imageProcess = imageProcess;
        }
        return this;
    }

    public ImageProcess getImageProcess(){
        return this.imageProcess;
    }

    @Deprecated
    public PrintFactory setCommunicationMaxTime(Long communicationMaxTime) {
        this.communicationMaxTime = communicationMaxTime;
        return this;
    }

    /**
     * Keeps the first messenger until closeMessenger clears it. Every call still empties the
     * queue, marks the factory running and idle, and starts a worker only when none is held.
     */
    public PrintFactory setMessenger(Messenger messenger){
        if (this.messenger == null){
            this.messenger = messenger;
        }
        if (printCmdInfoList == null){
            printCmdInfoList = Collections.synchronizedList(new ArrayList());
        }
        // Clearing here discards commands queued under an earlier messenger.
        printCmdInfoList.clear();
        threadStatus = true;
        sendStatus = false;
        if (thread == null){
            thread = new SendPrintThread();
            thread.start();
        }
        return this;
    }

    /**
     * The thread is not joined. It exits when it next checks its loop condition, even if a later
     * setMessenger has already started a new one.
     */
    public void closeMessenger(){
        // The messenger is closed and dropped so that a later setMessenger can install a new one.
        if(messenger != null){
            messenger.close();
            messenger = null;
        }
        this.threadStatus = false;
        this.sendStatus = false;
        if (printCmdInfoList!= null){
            this.printCmdInfoList.clear();
            printCmdInfoList = null;
        }
        if (thread != null){
            thread = null;
        }
    }

    /**
     * Marks the current command finished, so the worker may send the next queued one and the
     * timeout count restarts.
     */
    public void sendSuccess(){
        this.sendStatus = false;
        this.count = 0;
        this.now = null;
    }

    public boolean isSendStatus(){
        return this.sendStatus;
    }

    public void setSleep(Integer sleep){
        this.sleep = sleep;
    }

    public void setMax(Integer max){
        this.max = max;
    }

    @Deprecated
    public String communication(String content) throws MeterException{
        if(messenger == null || !threadStatus){
            throw new MeterException(MeterStateEnum.通讯组件未初始化);
        }
        Long startTime = System.currentTimeMillis();
        // 发送
        SendResult sendResult = messenger.send(content);
        for(;messenger.effectiveCommunicationTime(sendResult.getCommunicationLogo());){
            if(System.currentTimeMillis() - startTime > communicationMaxTime){
                throw new MeterException(MeterStateEnum.通讯超时);
            }
            ReadReuslt readReuslt = messenger.read(sendResult.getCommunicationLogo());
            if(readReuslt.hasResponse()){
                return readReuslt.getResponse();
            }
            try {
                Thread.sleep(100);
            }catch (InterruptedException e){

            }
        }
        throw new MeterException(MeterStateEnum.通讯超时);
    }


    /**
     * Queues the full frame built by cmd, including the request's sub content.
     */
    public void sendCmd(PrintRequest request) throws MeterException{
        if(messenger == null || !threadStatus){
            throw new MeterException(MeterStateEnum.通讯组件未初始化);
        }
        this.addSendCmd(cmd(request),request);
    }

    /**
     * Sends on the caller's thread without the queue or the busy flag, so the worker neither waits
     * for this command nor times it out.
     */
    public void sendCmdDirect(PrintRequest request) throws MeterException{
        if(messenger == null || !threadStatus){
            throw new MeterException(MeterStateEnum.通讯组件未初始化);
        }
        this.sendCmd(cmd(request),request);
    }

    /**
     * Frame layout: the "02" lead-in, then the mark built from the request's CRC, start and end
     * flags and print type (the first flag is always false here), then the length string from
     * subContentHexLength, then the sub content itself.
     */
    public String cmd(PrintRequest request) throws MeterException{
        PrintMark printMark = new PrintMark(false,request.hasCrc(),request.isStart(),request.isEnd(),request.printType());
        String sub = request.subContent();

        this.debug(String.format("Content: [ %s ]，SubContent: [ %s ]",request.getContent(),sub));

        String len = request.subContentHexLength();
        StringBuffer sb = new StringBuffer("02");
        sb.append(printMark.bulidMark()).append(len).append(sub);
        return sb.toString();
    }

    /**
     * Resets the busy state before adding, so the worker takes the new command on its next pass
     * even if an earlier one has not had its reply yet.
     */
    private void addSendCmd(String cmd,PrintRequest request){
        this.sendSuccess();
        printCmdInfoList.add(new PrintCmdInfo(cmd,request));
    }

    /**
     * Runs on the worker thread for queued commands. The response type is the first type argument
     * of the request class's direct generic superclass; it is created through its no-argument
     * constructor and passed to the messenger to fill. Any failure, such as a superclass without
     * type arguments or a missing constructor, is rethrown as MeterStateEnum.系统异常.
     */
    public void sendCmd(String cmd,PrintRequest request) throws MeterException{
        try {
            Type[] types = ((ParameterizedType) request.getClass().getGenericSuperclass()).getActualTypeArguments();
            Class<PrintResponse> clazz = (Class<PrintResponse>) types[0];
            messenger.sendCmd(cmd,request, clazz.newInstance());
        }catch (Exception e){
            e.printStackTrace();
            throw new MeterException(MeterStateEnum.系统异常);
        }
    }

    /**
     * Queues only the empty header frame from init, without assembling content first.
     */
    public void sendRealData(PrintRequest request) throws MeterException{
        if(messenger == null || !threadStatus){
            throw new MeterException(MeterStateEnum.通讯组件未初始化);
        }
        this.addSendCmd(init(request.printType()),request);
    }

    /**
     * Uses the print type that the request reports for itself.
     */
    public void sendData(PrintRequest request) throws MeterException{
        sendData(request.printType(),request);
    }

    /**
     * Unlike sendData, it calls addAllPackage and queues the full cmd frame with content instead
     * of the empty header frame.
     */
    public void sendData2(PrintRequest request) throws MeterException{
        if(messenger == null || !threadStatus){
            throw new MeterException(MeterStateEnum.通讯组件未初始化);
        }
        String data = request.assembler().toString();
        if(StringUtils.isNotBlank(data)){
            request.setContent(data);
        }

        this.debug(String.format("PrintType [ %s ] Content[ %s ]"
                ,"Direct Send",request.getContent()));

        request.addAllPackage();

        this.addSendCmd(cmd(request),request);
    }

    public void sendData(PrintType printType,PrintRequest request) throws MeterException{
        if(messenger == null || !threadStatus){
            throw new MeterException(MeterStateEnum.通讯组件未初始化);
        }
        // Assembled content replaces the request's content only when it is not blank, so a request
        // whose assembler yields nothing keeps its existing content.
        String data = request.assembler().toString();
        if(StringUtils.isNotBlank(data)){
            request.setContent(data);
        }

        this.debug(String.format("PrintType [ %s ] Content[ %s ]"
                ,printType.getBitVal(),request.getContent()));

        this.addSendCmd(init(printType),request);
    }

    /**
     * Builds a header frame with every mark flag false and the length "00", so it carries no
     * payload; it uses the same lead-in as cmd.
     */
    public String init(PrintType printType){
        PrintMark printMark = new PrintMark(false,false,false,false,printType);
        StringBuffer sb = new StringBuffer(PrintConstant.PRINT_START_TOP);
        sb.append(printMark.bulidMark()).append("00");
        return sb.toString();
    }

    @Deprecated
    public void printTemp(IPrintBack printBack,PrintVal val) throws MeterException{
        if(messenger == null || !threadStatus){
            throw new MeterException(MeterStateEnum.通讯组件未初始化);
        }
        // Falls back to Temp1 when no parts are installed; if parts are still missing afterwards,
        // assemblePrintData throws.
        if(printParts == null){
            new Temp1().tempInit();
        }
        String data = this.assemblePrintData(val);
        PrintDataRequest request = new PrintDataRequest();
        request.setPrintBack(printBack);

        request.setData(data);

        this.sendData(request);
    }

    /**
     * A given temp always runs tempInit, even when parts are already installed; Temp1 runs only
     * when temp is null and no parts are installed.
     */
    public void printTemp(IPrintBack printBack, PrintVal val,Temp temp) throws MeterException{
        if(messenger == null || !threadStatus){
            throw new MeterException(MeterStateEnum.通讯组件未初始化);
        }
        if(temp != null){
            temp.tempInit();
        }else{
            if(printParts == null){
                new Temp1().tempInit();
            }
        }
        String data = this.assemblePrintData(val);
        PrintDataRequest request = new PrintDataRequest();
        request.setPrintBack(printBack);
        request.setData(data);
        this.sendData(request);
    }

    /**
     * Validates the request's upgrade file name and returns its name parameters, in the
     * List<Integer> form that checkUpgrade takes.
     */
    public List<Integer> getUpgradeFileParam(PrintFileRequest request) throws MeterException {
        request.checkUpgradeFile(request.getUpgradeFileName());
        return request.getNameParams();
    }

    /**
     * Works in two steps: a Print0200Request goes first, and only when its response reports a true
     * result does the callback queue the file request itself. A false result, or a failure while
     * queuing, is reported to the file request's own callback as a fail response.
     */
    public void upgrade(PrintFileRequest request) throws MeterException {
        Print0200Request request1 = new Print0200Request();
        request1.setSdk(true);
        request1.setPrintBack(new IPrintBack() {
            @Override
            public void responseBack(PrintResponse response) {
                try {
                    if(!((Print0200Response)response).isResult()){
                        throw new MeterException(MeterStateEnum.打印升级保护失败);
                    }
                    // Queues through the singleton, with the same messenger checks as any sendData
                    // call.
                    PrintFactory.getInstance().sendData(request);
                }catch (MeterException e){
                    e.printStackTrace();
                    if(Objects.nonNull(request.getPrintBack())){
                        request.getPrintBack().responseBack(PrintBackResponse.fail(e.getMeterState()));
                    }
                }
            }
        });
        this.sendData(request1);
    }

    /**
     * nameParas holds 0 to 2 values; null or more than two is rejected before anything is sent.
     */
    public void checkUpgrade(List<Integer> nameParas,IPrintBack printBack) throws MeterException {
        if(Objects.isNull(nameParas) || nameParas.size() > 2){
            throw new MeterException(MeterStateEnum.无效升级文件检查);
        }
        Print0000Request request = new Print0000Request();
        request.setSdk(true);
        request.setPrintBack(new IPrintBack() {
            @Override
            public void responseBack(PrintResponse response) {
                if(Objects.nonNull(printBack)){
                    Print0000Response response1 = (Print0000Response)response;
                    try {
                        // Versions are compared as strings from Integer.toString, so a list [3]
                        // matches only a reported font version of "3", not "03". Two values are
                        // checked as firmware version and then upgrade version; an empty list
                        // reports success without any check.
                        if(nameParas.size() == 1){
                            if(!response1.getFontVersion().equals(nameParas.get(0).toString())){
                                throw new MeterException(MeterStateEnum.字库未升级成功);
                            }
                            printBack.responseBack(PrintBackResponse.success());
                        }else if(nameParas.size() == 2){
                            if(!response1.getFirmwareVersion().equals(nameParas.get(0).toString())
                                    || !response1.getUpgradeVersion().equals(nameParas.get(1).toString())){
                                throw new MeterException(MeterStateEnum.版本未升级成功);
                            }
                            printBack.responseBack(PrintBackResponse.success());
                        }else{
                            printBack.responseBack(PrintBackResponse.success());
                        }
                    }catch (MeterException e){
                        // A mismatch becomes a fail response carrying the exception's state.
                        e.printStackTrace();
                        printBack.responseBack(PrintBackResponse.fail(e.getMeterState()));
                    }
                }
            }

            @Override
            public void responseBack(PrintBackResponse response) {

            }
        });
        this.sendData(request);
    }


    /**
     * Single consumer of printCmdInfoList: while idle it takes the oldest command and sends it,
     * and while busy it sleeps and counts passes toward the timeout.
     */
    private class SendPrintThread extends Thread {

        @Override
        public void run() {
            // A worker that closeMessenger let go stops, so only the current one drains the queue.
            while (threadStatus && thread == this && !isInterrupted()) {
                // Idle: take the next command if there is one; when the queue is empty this branch
                // loops again without sleeping.
                if (!sendStatus) {
                    if(printCmdInfoList != null && !printCmdInfoList.isEmpty()){
                        // The taken command is held in a local too: a caller that queues another
                        // runs sendSuccess on its own thread, which sets now back to null.
                        PrintCmdInfo info = null;
                        try {
                            // closeMessenger or setMessenger can clear the list, or set it to
                            // null, between the check and the removal; the exception is caught and
                            // info stays null.
                            now = info = printCmdInfoList.remove(0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(info != null){
                            try {
                                // Set before the send, so any sendSuccess that runs during the
                                // send leaves the worker idle rather than being overwritten
                                // afterwards.
                                sendStatus = true;
                                sendCmd(info.getCmd(),info.getRequest());
                            }catch (Exception e){
                                e.printStackTrace();
                                // A send failure frees the worker at once and reports
                                // COMMUNICATION_TIME_OUT with the exception message to the
                                // request's callback, if it has one.
                                IPrintBack printBack = info.getRequest().getPrintBack();
                                sendSuccess();
                                if(printBack != null){
                                    printBack.responseBack(PrintBackResponse.fail(PrintStateCode.COMMUNICATION_TIME_OUT,"系统异常:"+e.getMessage()));
                                }

                            }
                        }
                    }
                } else {
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                    }
                    // count keeps growing while busy, so once max is passed timeOut is called
                    // again on each later pass until count or now is reset, for example by
                    // sendSuccess.
                    count = count + 1;
                    PrintCmdInfo info = now;
                    // now is copied to a local because another thread can null it between the
                    // check and the call.
                    if (count > max && info != null){
                        info.getRequest().timeOut();
                    }
                }
            }
        }
    }
}
