/*
 * Holds the result of assembling a frame: its command, the NID byte chosen, and the encoded frame
 * as hex text in cmd. HEX() turns that text into bytes for sending. KEY() joins nid and the
 * command number with '$', the same form as ADPackDisassemblyResponse.KEY(), so a request and a
 * decoded reply with the same NID and command give equal keys.
 */
package com.dorvilin.meter.protocol.ad.entity;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.entity.PackAssemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

public class ADPackAssemblyResponse extends PackAssemblyResponse {

    private ADCMD adcmd;

    private Integer nid;

    private String cmd;

    public ADPackAssemblyResponse() {
    }

    public ADPackAssemblyResponse(ADCMD adcmd, int nid, String cmd) {
        this.adcmd = adcmd;
        this.nid = nid;
        this.cmd = cmd;
    }

    public ADPackAssemblyResponse(String cmd) {
        this.cmd = cmd;
    }

    public ADCMD getAdcmd() {
        return adcmd;
    }

    public void setAdcmd(ADCMD adcmd) {
        this.adcmd = adcmd;
    }

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public byte[] HEX() {
        return ByteUtils.fromHexString(cmd);
    }

    /**
     * Requires adcmd; the cmd-only constructor leaves it null, so KEY() would throw
     * NullPointerException.
     */
    public String KEY() {
        return nid+"$"+adcmd.getNo();
    }
}
