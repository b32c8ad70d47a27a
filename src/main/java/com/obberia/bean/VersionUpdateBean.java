/*
 * Holds the result of a version check: a result string, an MD5 string, a force-update flag, a
 * version string and a download string, each set and read through plain accessors with no checks.
 */
package com.obberia.bean;

public class VersionUpdateBean {

    private String Result;
    private String MD5;
    /**
     * Primitive boolean, so it reads false until set, and an absent flag cannot be told apart from
     * false.
     */
    private boolean ForceUpdate;
    private String Version;
    private String Download;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public boolean isForceUpdate() {
        return ForceUpdate;
    }

    public void setForceUpdate(boolean ForceUpdate) {
        this.ForceUpdate = ForceUpdate;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getDownload() {
        return Download;
    }

    public void setDownload(String Download) {
        this.Download = Download;
    }
}
