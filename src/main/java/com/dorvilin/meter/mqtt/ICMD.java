/*
 * Command-layer MQTT message. When packing, it appends the command code, resolved from the
 * concrete class, to the parent's sub-content. When unpacking, it reads the command code and
 * instantiates the request or response class that the mark's ack selects. It then copies this
 * message's state into that instance, lets the instance fill its own fields and syncs the parent
 * back from it.
 */
package com.dorvilin.meter.mqtt;

import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.mqtt.em.MQTTCMD;
import com.dorvilin.meter.mqtt.entity.Mark;

import java.nio.charset.Charset;
import java.util.Objects;

public class ICMD extends IMQTT{
    // cmd define
    private MQTTCMD cmd;    // 通讯指令

    public ICMD() {
        super();
        this.cmd = MQTTCMD.mqttcmd(this.getClass());   // parse Command
    }
    public ICMD(Charset charset) {
        super(charset);
        this.cmd = MQTTCMD.mqttcmd(this.getClass());   // parse Command
    }

    /**
     * String-content constructors leave cmd null; unpackSubContent sets it once it parses the
     * content.
     */
    public ICMD(String content) {
        super(content);
    }
    public ICMD(Charset charset, String content) {
        super(charset, content);
    }

    @Override
    public IMQTT packSubContent() {
        return super.packSubContent().appendCmd(this.cmd.getCmd());    // fill command
    }

    @Override
    public IMQTT unpackSubContent(Mark mark) {
        this.cmd = MQTTCMD.mqttcmd(super.parseCmd());
        if(Objects.nonNull(cmd)) {
            ICMD ic = null;
            try {
                // The chosen class needs an accessible no-argument constructor and must be an
                // ICMD; if instantiation fails, the error is logged and null is returned.
                ic = (ICMD) (mark.getAck().isRequest()? this.cmd.getRequestClazz() : this.cmd.getResponseClazz()).newInstance();       // create request or response
                ic.copy(this); // copy command
            } catch (InstantiationException | IllegalAccessException e) {
                JLog.error("Command Parse CMD Error:{}", cmd, e);
                return null;
            }
            ic.fillingSub();
            super.copy(ic);
            return ic;
        }
        // For an unknown command code the parent buffer is cleared and null is returned.
        super.clear();
        return null;
    }

    @Override
    public void fillingSub() {
        super.fillingSub();
    }

    public MQTTCMD getCmd() {
        return cmd;
    }

    public void setCmd(MQTTCMD cmd) {
        this.cmd = cmd;
    }

}
