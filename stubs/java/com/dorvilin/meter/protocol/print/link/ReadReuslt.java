// Stand-in for a missing part of the com.dorvilin scale SDK: what a messenger read back for one exchange.
package com.dorvilin.meter.protocol.print.link;

import org.apache.commons.lang3.StringUtils;

public class ReadReuslt {
    private boolean result;
    private String response;

    public ReadReuslt() {
    }

    public ReadReuslt(boolean result, String response) {
        this.result = result;
        this.response = response;
    }

    /**
     * A successful read that brought text back.
     */
    public boolean hasResponse() {
        return result && StringUtils.isNotBlank(response);
    }

    public boolean isResult() {
        return result;
    }

    public String getResponse() {
        return response;
    }
}
