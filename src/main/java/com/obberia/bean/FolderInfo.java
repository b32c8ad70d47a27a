/*
 * Mutable holder for one folder's display data: an icon as an int, plus name, path, total and time
 * strings, all set and read through plain accessors.
 */
package com.obberia.bean;

public class FolderInfo {
    /**
     * An int, so it reads as zero until setFolderIcon is called.
     */
    private int folderIcon;
    private String folderName;
    private String folderPath;
    /**
     * Kept as a string, so any count it holds must be parsed before arithmetic.
     */
    private String folderToTal;
    private String folderTime;

    public int getFolderIcon() {
        return folderIcon;
    }

    public void setFolderIcon(int folderIcon) {
        this.folderIcon = folderIcon;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderToTal() {
        return folderToTal;
    }

    public void setFolderToTal(String folderToTal) {
        this.folderToTal = folderToTal;
    }

    public String getFolderTime() {
        return folderTime;
    }

    public void setFolderTime(String folderTime) {
        this.folderTime = folderTime;
    }
}
