/*
 * Command-0A00 request whose payload is the group id, turned into hex by ByteUtils.int2Hex,
 * followed by the password string appended exactly as stored.
 */
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.utils.ByteUtils;

public class Print0A00Request extends PrintCmdRequest<Print0A00Response> {

    private Integer groupId;
    private String pwd;

    public Print0A00Request() {
        super("0A00");
    }

    @Override
    public StringBuffer assembler() {
        return super.assembler().append(ByteUtils.int2Hex(groupId)).append(pwd);
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
