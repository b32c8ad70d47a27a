/*
 * Holds a tar name together with a file name through plain getters and setters, with no logic.
 */
package com.obberia.db.entity;

public class AdvertiseFile {
    private String tarName;
    private String fileName;

    public String getTarName() {
        return tarName;
    }

    public void setTarName(String tarName) {
        this.tarName = tarName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
