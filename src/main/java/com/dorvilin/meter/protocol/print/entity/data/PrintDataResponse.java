/*
 * Decodes the printer's reply to print data as two status bit strings, read in order by toBitval.
 * analysisCheck throws a MeterException for the first set flag it finds, in this order: out of
 * paper, overheat, label paper fault, label not taken, printer not closed. responseBody maps
 * characters 1 and 2 of each string to the busy, cache, paper and thermal flags, where '0' means
 * true.
 */
package com.dorvilin.meter.protocol.print.entity.data;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintSendResponse;

public class PrintDataResponse extends PrintResponse<PrintSendResponse,PrintRequest> {

    private String state1;
    private String state2;

    public PrintDataResponse() {

    }

    @Override
    public void responseBody(PrintSendResponse response) {
        // Needs analysis to have run first, or the state strings are still null.
        response.setBusy('0' == this.state1.charAt(1));
        response.setCache('0' == this.state1.charAt(2));
        response.setPaper('0' == this.state2.charAt(1));
        response.setThermal('0' == this.state2.charAt(2));
    }

    @Override
    public void analysis() {
        // The first bit string read becomes state1 and the second becomes state2.
        this.state1 = this.toBitval();
        this.state2 = this.toBitval();
    }

    @Override
    public boolean analysisCheck(PrintRequest request) throws MeterException {
        if ('1' == this.state2.charAt(1)) {
            throw new MeterException(MeterStateEnum.打印缺纸);
        }
        if ('1' == this.state2.charAt(2)) {
            throw new MeterException(MeterStateEnum.打印过热);
        }
        if ('1' == this.state2.charAt(4)) {
            throw new MeterException(MeterStateEnum.标签纸异常);
        }
        if ('1' == this.state2.charAt(5)) {
            throw new MeterException(MeterStateEnum.标签纸未拿走);
        }
        if ('1' == this.state2.charAt(6)) {
            throw new MeterException(MeterStateEnum.打印机未关闭);
        }
        return true;
    }

    public String getState1() {
        return state1;
    }

    public String getState2() {
        return state2;
    }
}
