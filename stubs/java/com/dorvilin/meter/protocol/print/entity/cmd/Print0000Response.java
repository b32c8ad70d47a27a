// Stand-in for a missing part of the com.dorvilin scale SDK: the printer info reply (two state bytes, then firmware, upgrade and font versions of two bytes each).
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.produce.entity.PrintInfoResponse;

public class Print0000Response extends PrintCmdResponse<PrintInfoResponse, PrintRequest> {
    private String state1;
    private String state2;
    private String firmwareVersion;
    private String upgradeVersion;
    private String fontVersion;

    /**
     * The state bits read as in PrintDataResponse; versions are little-endian numbers.
     */
    @Override
    public void analysis() {
        super.analysis();
        this.state1 = toBitval();
        this.state2 = toBitval();
        this.firmwareVersion = parseBytes(2);
        this.upgradeVersion = parseBytes(2);
        this.fontVersion = parseBytes(2);
    }

    @Override
    public void responseBody(PrintInfoResponse response) {
        response.setBusy('0' == state1.charAt(1));
        response.setCache('0' == state1.charAt(2));
        response.setPaper('0' == state2.charAt(1));
        response.setThermal('0' == state2.charAt(2));
        response.setFirmwareVersion(firmwareVersion);
        response.setUpgradeVersion(upgradeVersion);
        response.setFontVersion(fontVersion);
    }

    public String getState1() {
        return state1;
    }

    public String getState2() {
        return state2;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public String getFontVersion() {
        return fontVersion;
    }
}
