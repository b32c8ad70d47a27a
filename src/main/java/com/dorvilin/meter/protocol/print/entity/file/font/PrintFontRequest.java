/*
 * Describes a font file upgrade. It tags the request with the FONT print type and, beyond the
 * inherited name check, requires a ".bin" name whose piece after the first underscore is an
 * integer. That integer is appended to the inherited name parameters.
 */
package com.dorvilin.meter.protocol.print.entity.file.font;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.file.PrintFileRequest;

import java.io.File;
import java.io.InputStream;

/**
 * 打印字库
 */
public class PrintFontRequest extends PrintFileRequest<PrintFontResponse> {

    public PrintFontRequest() {
    }

    public PrintFontRequest(File file) {
        super(file);
    }

    public PrintFontRequest(String filename, InputStream it) {
        super(filename, it);
    }

    public PrintFontRequest(String filename, String content) {
        super(filename, content);
    }

    @Override
    public PrintType printType() {
        return PrintType.FONT;
    }

    @Override
    public void checkUpgradeFile(String filename) throws MeterException {
        super.checkUpgradeFile(filename);
        // 校验 字库文件 名
        // 升级字库 XXX_XXXXX.bin
        if(!filename.endsWith(".bin")){
            System.err.println("字库文件名"+filename+"无效");
            throw new MeterException(MeterStateEnum.字库文件名无效);
        }
        // Example: "song_24.bin" becomes "song_24", splits to ["song","24"], and 24 is added; a
        // name without an underscore fails the length check.
        String fileNamePre = filename.replace(".bin","");
        String[] split = fileNamePre.split("_");
        if(split == null || split.length < 2){
            System.err.println("字库文件名"+filename+"无效");
            throw new MeterException(MeterStateEnum.字库文件名无效);
        }
        // Only the second piece is parsed, so "a_b_3.bin" fails because "b" is not a number.
        try {
            super.getNameParams().add(Integer.parseInt(split[1])); // 下划线后的数值
        } catch (NumberFormatException e) {
            System.err.println("字库文件名"+filename+"无效");
            throw new MeterException(MeterStateEnum.字库文件名无效);
        }
    }
}
