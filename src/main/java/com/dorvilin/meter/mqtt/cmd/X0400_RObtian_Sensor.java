/*
 * A command that carries sensor_index as a string, placed after the ICMD sub-content. It is
 * written with appendBin and read with parseBin, both with width argument 4.
 */
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;
import com.dorvilin.meter.mqtt.IMQTT;

public class X0400_RObtian_Sensor extends ICMD {
    private String sensor_index;
    /**
     * 打包子集合内容
     * @return
     */
    @Override
    public IMQTT packSubContent(){
        return super.packSubContent().appendBin(sensor_index,4);
    }
    /**
     * 解析子
     */
    @Override
    public void fillingSub(){
        // Parsing with the same width 4 used for packing keeps both sides on the same layout.
        this.sensor_index = super.parseBin(4);
    }

    public String getSensor_index() {
        return sensor_index;
    }

    public void setSensor_index(String sensor_index) {
        this.sensor_index = sensor_index;
    }
}
