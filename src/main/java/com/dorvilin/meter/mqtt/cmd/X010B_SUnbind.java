/*
 * A command that carries an integer u1 and a text u1qr. packSubContent appends both after the ICMD
 * sub-content in that order, and fillingSub reads them back in the same order.
 */
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;
import com.dorvilin.meter.mqtt.IMQTT;

public class X010B_SUnbind extends ICMD {
    private Integer u1;
    private String u1qr;
    /**
     * 打包子集合内容
     * @return
     */
    @Override
    public IMQTT packSubContent(){
        // The width argument 8 must match the parseInt(8) in fillingSub, or u1qr and any later
        // data would be read from the wrong position.
        return super.packSubContent().append(u1,8).append(u1qr);
    }
    /**
     * 解析子
     */
    @Override
    public void fillingSub(){
        this.u1 = super.parseInt(8);
        this.u1qr = super.parseText();
    }

    public Integer getU1() {
        return u1;
    }

    public void setU1(Integer u1) {
        this.u1 = u1;
    }

    public String getU1qr() {
        return u1qr;
    }

    public void setU1qr(String u1qr) {
        this.u1qr = u1qr;
    }
}
