// Stand-in for a missing part of the com.dorvilin scale SDK: the firmware upgrade reply and progress.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class UpgradeFirmwareADPDResponse extends ADPackDisassemblyResponse {
    // Version line the board sends while upgrading ("U...")
    private String version;
    // Progress "sent/total"
    private String schedule;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }
}
