// Stand-in for a missing part of the com.dorvilin scale SDK: receives printer results and transfer progress.
package com.dorvilin.meter.protocol.print.link;

import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;

public interface IPrintBack {

    /**
     * The raw response frame, for SDK requests or when original responses are asked for.
     */
    default void responseBack(PrintResponse printResponse) {
    }

    default void responseBack(PrintBackResponse printBackResponse) {
    }

    default void schedule(ScheduleState scheduleState) {
    }
}
