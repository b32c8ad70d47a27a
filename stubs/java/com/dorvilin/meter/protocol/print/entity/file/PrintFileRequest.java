// Stand-in for a missing part of the com.dorvilin scale SDK: an upgrade file (firmware, font or bitmap) sent to the printer.
package com.dorvilin.meter.protocol.print.entity.file;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PrintFileRequest<T extends PrintFileResponse> extends PrintRequest<T> {
    private String name;
    // 文件内容 HEX
    private String fileContent;
    // Numbers read out of the file name by checkUpgradeFile
    private List<Integer> nameParams = new ArrayList<>();

    public PrintFileRequest() {
    }

    public PrintFileRequest(File file) {
        this.name = file.getName();
        this.fileContent = FileUtils.fileToHex(file);
    }

    public PrintFileRequest(String filename, InputStream it) {
        this.name = filename;
        this.fileContent = FileUtils.inputStreamToHex(it);
    }

    public PrintFileRequest(String filename, String content) {
        this.name = filename;
        this.fileContent = content;
    }

    /**
     * The whole file as the request content.
     */
    @Override
    public StringBuffer assembler() {
        return super.assembler().append(StringUtils.isNotBlank(fileContent) ? fileContent : "");
    }

    /**
     * A blank name is refused; subclasses add their own rules and read numbers into nameParams.
     */
    public void checkUpgradeFile(String filename) throws MeterException {
        nameParams.clear();
        if (StringUtils.isBlank(filename)) {
            throw new MeterException(MeterStateEnum.文件名无效);
        }
    }

    public String getUpgradeFileName() {
        return name;
    }

    public List<Integer> getNameParams() {
        return nameParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileContent() {
        return fileContent;
    }
}
