/*
 * A command that carries one integer notify. It is appended with width argument 2 after the ICMD
 * sub-content and parsed back with the same width.
 */
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;
import com.dorvilin.meter.mqtt.IMQTT;

public class X0165_RModule_Notify extends ICMD {
    private Integer notify;
    /**
     * 打包子集合内容
     * @return
     */
    @Override
    public IMQTT packSubContent(){
        // Packing and parsing must both use width 2 so the two sides agree on where notify ends.
        return super.packSubContent().append(notify,2);
    }
    /**
     * 解析子
     */
    @Override
    public void fillingSub(){
        this.notify = super.parseInt(2);
    }

    public Integer getNotify() {
        return notify;
    }

    public void setNotify(Integer notify) {
        this.notify = notify;
    }
}
