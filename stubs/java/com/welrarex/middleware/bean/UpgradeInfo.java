// Stands in for the AI middleware SDK's upgrade package bean (mode, url, version).
package com.welrarex.middleware.bean;

public class UpgradeInfo {
    private String mode;
    private String url;
    private String ver;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
