package com.dorvilin.meter.protocol.print.entity.file.font;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.file.PrintFileResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintFileUpgradeResponse;

/**
 * font文件响应
 */
public class PrintFontResponse extends PrintFileResponse<PrintFileUpgradeResponse,PrintRequest> {
}
