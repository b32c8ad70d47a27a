/*
 * Writes every printer callback to standard output. Both response types are serialized to JSON
 * with fastjson, while schedule states are printed with their own toString, so that output's
 * format depends entirely on ScheduleState.
 */
package com.dorvilin.meter.protocol.print.link;

import com.alibaba.fastjson.JSON;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;

public class DefaultPrintBack implements IPrintBack {

    @Override
    public void responseBack(PrintResponse printResponse) {
        System.out.println(JSON.toJSONString(printResponse));
    }

    @Override
    public void responseBack(PrintBackResponse printBackResponse) {
        System.out.println(JSON.toJSONString(printBackResponse));
    }

    @Override
    public void schedule(ScheduleState scheduleState) {
        System.out.println(scheduleState.toString());
    }
}
