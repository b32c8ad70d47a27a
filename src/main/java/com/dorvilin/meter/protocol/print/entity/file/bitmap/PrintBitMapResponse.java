package com.dorvilin.meter.protocol.print.entity.file.bitmap;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.file.PrintFileResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintFileUpgradeResponse;

/**
 * 位图响应
 */
public class PrintBitMapResponse extends PrintFileResponse<PrintFileUpgradeResponse,PrintRequest> {
}
