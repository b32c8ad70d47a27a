/*
 * Yields no result, so paese() reports an empty data string for command D.
 */
package com.dorvilin.meter.call.agreement;

import com.dorvilin.meter.call.model.Parse;
import com.dorvilin.meter.call.model.ParseData;

public class D extends Agreement {

    @Override
    public ParseData parseData(Parse parse) throws Exception {
        return null;
    }
}
