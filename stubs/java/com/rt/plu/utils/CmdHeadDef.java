// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.utils;

/**
 * Three-byte command heads (command, 16-bit parameter low byte first). The vendor's command table
 * is not part of this stand-in: the values are distinct placeholders of its own.
 */
public class CmdHeadDef {
    public static final byte[] ST_DownloadPlu = {0x10, 0x00, 0x00};
    public static final byte[] ST_UploadPlu = {0x11, 0x00, 0x00};
    public static final byte[] ST_ClearSPLUData = {0x12, 0x00, 0x00};
    public static final byte[] ST_ClearSaleData = {0x13, 0x00, 0x00};
    public static final byte[] ST_UploadHotKey = {0x14, 0x00, 0x00};
    public static final byte[] ST_DownloadHotKey = {0x15, 0x00, 0x00};
    public static final byte[] ST_CheckSalesCount = {0x16, 0x00, 0x00};
    public static final byte[] ST_UploadSales = {0x17, 0x00, 0x00};
}
