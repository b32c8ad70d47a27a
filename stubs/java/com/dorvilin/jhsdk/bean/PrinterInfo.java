// Stand-in for a missing part of the com.dorvilin scale SDK: the printer state with its firmware, upgrade and font versions.
package com.dorvilin.jhsdk.bean;

public class PrinterInfo extends PrintInfo {
    private String firmwareVersion;
    private String upgradeVersion;
    private String fontVersion;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public String getFontVersion() {
        return fontVersion;
    }

    public void setFontVersion(String fontVersion) {
        this.fontVersion = fontVersion;
    }
}
