/*
 * A command that carries one text field, user. It is appended after the ICMD sub-content when
 * packing and read with parseText when filling, so both directions share one layout.
 */
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;
import com.dorvilin.meter.mqtt.IMQTT;

public class X0168_RModule_Subscribe extends ICMD {
    private String user;
    /**
     * 打包子集合内容
     * @return
     */
    @Override
    public IMQTT packSubContent(){
        return super.packSubContent().append(user);
    }
    /**
     * 解析子
     */
    @Override
    public void fillingSub(){
        this.user = super.parseText();
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
