// Stand-in for a missing part of the com.dorvilin scale SDK: facts about the terminal the SDK runs on.
package com.dorvilin.common.system.entity;

import com.dorvilin.common.model.simple.JSONModel;

public class TerminalInfo extends JSONModel {
    private String osName;
    private String osVersion;
    private String osArch;
    private String hostName;
    private Integer processors;

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsArch() {
        return osArch;
    }

    public void setOsArch(String osArch) {
        this.osArch = osArch;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public Integer getProcessors() {
        return processors;
    }

    public void setProcessors(Integer processors) {
        this.processors = processors;
    }
}
