package com.dorvilin.meter.protocol.print.entity.file.upgrade;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.file.PrintFileResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintFileUpgradeResponse;

/**
 * 固件响应
 */
public class PrintUpgradeResponse extends PrintFileResponse<PrintFileUpgradeResponse,PrintRequest> {
}
