/*
 * Describes a bitmap file sent to the printer. It tags the request with the BIT_MAP print type
 * and, after the inherited name check, accepts only file names ending in ".bin". Besides the
 * shared file constructors, it can be built from a FileBitMap, whose content string becomes the
 * file content.
 */
package com.dorvilin.meter.protocol.print.entity.file.bitmap;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.bitmap.FileBitMap;
import com.dorvilin.meter.protocol.print.entity.file.PrintFileRequest;

import java.io.File;
import java.io.InputStream;

/**
 * 位图文件
 */
public class PrintBitMapRequest extends PrintFileRequest<PrintBitMapResponse> {

    private FileBitMap bitMap;

    public PrintBitMapRequest() {
    }

    public PrintBitMapRequest(File file) {
        super(file);
    }

    public PrintBitMapRequest(String filename, InputStream it) {
        super(filename, it);
    }

    public PrintBitMapRequest(String filename, String content) {
        super(filename, content);
    }

    /**
     * The bitmap is kept for getBitMap; every other constructor leaves it null.
     */
    public PrintBitMapRequest(String filename, FileBitMap bitMap) {
        super(filename, bitMap.getContent());
        this.bitMap = bitMap;
    }

    @Override
    public PrintType printType() {
        return PrintType.BIT_MAP;
    }

    @Override
    public void checkUpgradeFile(String filename) throws MeterException {
        // The base check runs first; no numbers are taken from a bitmap name, so nothing is added
        // to the name parameters.
        super.checkUpgradeFile(filename);
        // 校验 位图文件 名
        // 升级位图 XXXXX.bin
        if(!filename.endsWith(".bin")){
            System.err.println("位图文件名"+filename+"无效");
            throw new MeterException(MeterStateEnum.位图文件名无效);
        }

    }

    public FileBitMap getBitMap() {
        return bitMap;
    }
}
