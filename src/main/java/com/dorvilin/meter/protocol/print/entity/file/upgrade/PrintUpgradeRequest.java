/*
 * Describes a printer firmware upgrade. It tags the request with the UPGRADE print type and, after
 * the inherited name check, requires a name that starts with "D" and ends in ".eup". Two integers
 * are derived from the name and appended to the inherited name parameters, and any parse problem
 * becomes a MeterException.
 */
package com.dorvilin.meter.protocol.print.entity.file.upgrade;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.file.PrintFileRequest;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * 打印机升级
 */
public class PrintUpgradeRequest extends PrintFileRequest<PrintUpgradeResponse> {

    public PrintUpgradeRequest() {
    }

    public PrintUpgradeRequest(File file) {
        super(file);
    }

    public PrintUpgradeRequest(String filename, InputStream it) {
        super(filename, it);
    }

    public PrintUpgradeRequest(String filename, String content) {
        super(filename, content);
    }

    @Override
    public PrintType printType() {
        return PrintType.UPGRADE;
    }

    @Override
    public void checkUpgradeFile(String filename) throws MeterException {
        super.checkUpgradeFile(filename);
        // 校验 升级文件 名
        // 升级包固件 D数字_六位数字.eup
        if(!filename.startsWith("D") || !filename.endsWith(".eup")){
            System.err.println("固件文件名"+filename+"无效");
            throw new MeterException(MeterStateEnum.固件文件名无效);
        }
        // replace removes every "D", not only the first; for "D12_010203.eup" this leaves
        // "12_010203", which splits to ["12","010203"].
        String fileNamePre = filename.replace("D","").replace(".eup","");
        String[] split = fileNamePre.split("_");
        if(split == null || split.length == 0){
            System.err.println("固件文件名"+fileNamePre+"无效");
            throw new MeterException(MeterStateEnum.固件文件名无效);
        }
        try {
            // The second piece needs at least six digits: "010203" gives 01*512 + 02*32 + 03 =
            // 579. A missing or short piece throws inside the try and is reported as an invalid
            // name.
            super.getNameParams().add(Integer.parseInt(split[0]));  // 第一段数值
            // 第二段：前两位*512 + 中两位*32 + 后两位
            super.getNameParams().add(new BigDecimal(split[1].substring(0,2)).multiply(new BigDecimal(512))
                    .add(new BigDecimal(split[1].substring(2,4)).multiply(new BigDecimal(32)))
                    .add(new BigDecimal(split[1].substring(4,6)))
                    .intValue());
        } catch (Exception e) {
            System.err.println("固件文件名"+fileNamePre+"无效");
            throw new MeterException(MeterStateEnum.固件文件名无效);
        }
    }
}
