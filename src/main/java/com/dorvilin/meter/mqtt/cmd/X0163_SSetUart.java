/*
 * A command that carries a single Character result. It is appended after the ICMD sub-content when
 * packing and read back with parseChar when filling.
 */
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;
import com.dorvilin.meter.mqtt.IMQTT;

public class X0163_SSetUart extends ICMD {
    private Character result;
    /**
     * 打包子集合内容
     * @return
     */
    @Override
    public IMQTT packSubContent(){
        // result must be set before packing, because charValue on a null result throws
        // NullPointerException.
        return super.packSubContent().append(result.charValue());
    }
    /**
     * 解析子
     */
    @Override
    public void fillingSub(){
        this.result = parseChar();
    }

    public Character getResult() {
        return result;
    }

    public void setResult(Character result) {
        this.result = result;
    }
}
