/*
 * Drives a bitmap print that is sent in slices. Each printer reply reaches callBack, which checks
 * and parses the frame, reports progress, and then either sends more content or finishes. After
 * all content is sent it may send one extra frame with a print point or a cut point. Otherwise it
 * hands the final status to the callback.
 */
package com.dorvilin.meter.protocol.print.entity.data;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.entity.para.CuttingPosition;
import com.dorvilin.meter.protocol.print.entity.para.Para;
import com.dorvilin.meter.protocol.print.entity.para.PrintPara;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintSendResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class PrintRealBitmapResponse extends PrintResponse<PrintSendResponse,PrintRealBitmapRequest>{


    public PrintRealBitmapResponse() {

    }

    @Override
    public void callBack(String path,PrintRealBitmapRequest request) {
        try {
            super.checkResponse(path); // 响应检查
            // A blank parse result ends processing without any callback.
            if (StringUtils.isBlank(this.parse(path))) { // 报文解析提取
                return;
            }
            // An empty body skips both analysis and the fault check that may throw.
            if (StringUtils.isNotBlank(super.getContent())) {
                this.analysis();
                this.analysisCheck(request);
            }
            // Errors from progress reporting are caught and printed so they cannot halt the
            // transfer.
            if (Objects.nonNull(request.getPrintBack())) {
                try {
                    request.getPrintBack().schedule(request.schedule());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Pauses 100 ms before the next send and ignores interruption.
            try {Thread.sleep(100);}catch (InterruptedException i){}
            // 不需要发送后续
            if (request.checkSend()) {
                // 是否需要打印换行，切纸
                if (request.isPrint() || request.isPaper()) {
                    System.out.println("bitmap send success,printing or papering...");
                    List<Para> paras = new ArrayList<>();
                    if (request.isPrint()) {
                        paras.add(new PrintPara());
                    }
                    if (request.isPaper()) {
                        paras.add(new CuttingPosition());
                    }
                    request.setSubContent(PrintFactory.getInstance().compile(paras));
                    PrintFactory.getInstance().sendCmd(request);
                    // With both flags cleared, the reply to this extra frame takes the else branch
                    // and finishes.
                    request.setPrint(false);
                    request.setPaper(false);
                } else {
                    PrintSendResponse response = reflexResponse();
                    if (Objects.nonNull(request.getPrintBack())) {
                        request.getPrintBack().responseBack(response);
                    }
                }
            } else {
                // Intermediate replies are passed on raw only for SDK requests or when the factory
                // asks for original responses.
                if (Objects.nonNull(request.getPrintBack()) && (request.isSdk() || PrintFactory.getInstance().originalResponse())) {
                    request.getPrintBack().responseBack(this);
                }
                int length = super.bufferLength(); // 长度拆包
                // The reported buffer length is handed to getSubContent, whose result is
                // discarded, and then the request is sent again.
                request.getSubContent(length); // 后续发送补偿
                PrintFactory.getInstance().sendCmd(request);
            }
        } catch (MeterException e) {
            e.printStackTrace();
            if (Objects.nonNull(request.getPrintBack())) {
                // The failure carries the exception's state code and message.
                request.getPrintBack().responseBack(PrintBackResponse.fail(e.getMeterState().getCode(), e.getMeterState().getMsg()));
            }
        }
    }
}
