/*
 * Lists the data-stream actions send, delete and request, each keyed by a two-character code, with
 * a lookup from code to constant.
 */
package com.dorvilin.meter.mqtt.em;

import org.apache.commons.lang3.StringUtils;

public enum DCmd {

    SEND("11","发送指令"),
    DELETE("10","删除指令"),
    REQUEST("01","请求指令");

    private String cmd;
    private String description;

    DCmd(String cmd, String description) {
        this.cmd = cmd;
        this.description = description;
    }

    /**
     * Exact, case-sensitive match, so cmd("10") returns DELETE; blank or unknown codes return
     * null.
     */
    public static DCmd cmd(String cmd){
        if (StringUtils.isNotBlank(cmd)){
            for (DCmd dCmd :values()){
                if (dCmd.getCmd().equals(cmd)){
                    return dCmd;
                }
            }
        }
        return null;
    }

    public String getCmd() {
        return cmd;
    }

    public String getDescription() {
        return description;
    }
}
