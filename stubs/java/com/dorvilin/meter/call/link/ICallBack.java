// Stand-in for a missing part of the com.dorvilin scale SDK: receives the replies and progress of a scale exchange.
package com.dorvilin.meter.call.link;

import com.dorvilin.meter.call.entity.Response;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;

public interface ICallBack {

    void response(Response response);

    default void schedule(ScheduleState scheduleState) {
    }
}
