/*
 * Maps a file-transfer reply onto the upgrade result object. The result flag is true only when the
 * inherited state string equals "00".
 */
package com.dorvilin.meter.protocol.print.entity.file;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintFileUpgradeResponse;

/**
 * 文件升级响应
 */
public class PrintFileResponse<T extends PrintFileUpgradeResponse,U extends PrintRequest> extends PrintResponse<T,U> {
    @Override
    public void responseBody(PrintFileUpgradeResponse body) {
        body.setResult("00".equals(super.getState()));
    }
}
