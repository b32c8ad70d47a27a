/*
 * Declares printer updates for font libraries, firmware and bitmaps, plus checks of font and
 * version paths and generic file handling. Most operations come in several forms: a dedicated
 * request object, a callback with a File, or a callback with a file name and an InputStream. Every
 * overload may throw MeterException.
 */
package com.dorvilin.meter.protocol.print.produce;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.entity.bitmap.FileBitMap;
import com.dorvilin.meter.protocol.print.entity.file.PrintFileRequest;
import com.dorvilin.meter.protocol.print.entity.file.bitmap.PrintBitMapRequest;
import com.dorvilin.meter.protocol.print.entity.file.font.PrintFontRequest;
import com.dorvilin.meter.protocol.print.entity.file.upgrade.PrintUpgradeRequest;
import com.dorvilin.meter.protocol.print.link.IPrintBack;

import java.io.File;
import java.io.InputStream;

// 打印机 信息更新接口
// 字库版本更新
// 固件版本更新
// 点阵图升级
// 字库/版本 升级检测
// 文件上传分类处理
public interface IPrintUpgrade {
    // 字库更新
    void fontUpgrade(PrintFontRequest fontRequest) throws MeterException;
    /**
     * File-based form of the font update; results are reported through printBack.
     */
    void fontUpgrade(IPrintBack printBack,File file) throws MeterException;
    // 固件更新
    void versionUpgrade(PrintUpgradeRequest upgradeRequest) throws MeterException;
    void versionUpgrade(IPrintBack printBack,File file) throws MeterException;
    // 点阵图更新
    void bitMapUpgrade(PrintBitMapRequest bitMapRequest) throws MeterException;
    /**
     * Bitmap update from a file with no sizing arguments.
     */
    void bitMapUpgrade(IPrintBack printBack, File bitMapFile) throws MeterException;
    /**
     * Takes an already built FileBitMap instead of a raw file.
     */
    void bitMapUpgrade(IPrintBack printBack, FileBitMap bitMapFile) throws MeterException;
    /**
     * Sets an explicit width and height, with method chosen by the caller.
     */
    void bitMapUpgrade(IPrintBack printBack, File bitMapFile , Integer width ,Integer height , Integer method) throws MeterException;
    /**
     * Sizes by a scale factor instead of width and height.
     */
    void bitMapUpgrade(IPrintBack printBack, File bitMapFile , Double scaled, Integer method ) throws MeterException;
    /**
     * Reads the bitmap from a stream; the file name travels separately.
     */
    void bitMapUpgrade(IPrintBack printBack, String bitMapFileName, InputStream bitMapInputStream) throws MeterException;
    // 检查字库 字库路径是否正确
    void fontUpgradeCheck(IPrintBack printBack,String fontPath) throws MeterException;
    /**
     * File form of the font path check.
     */
    void fontUpgradeCheck(IPrintBack printBack,File file) throws MeterException;
    // 检查版本 版本路径是否正确
    void versionUpgradeCheck(IPrintBack printBack,String versionPath) throws MeterException;
    /**
     * File form of the version path check.
     */
    void versionUpgradeCheck(IPrintBack printBack,File file) throws MeterException;
    // 文件处理
    void fileUpgrade(PrintFileRequest fileRequest) throws MeterException;

    /**
     * Stream form of the font update, with the file name passed beside the stream.
     */
    void fontUpgrade(IPrintBack upgradeBack, String fontFileName, InputStream fontInputStream) throws MeterException;

    /**
     * Stream form of the firmware update.
     */
    void versionUpgrade(IPrintBack upgradeBack, String versionFileName, InputStream versionInputStream) throws MeterException;
}
