/*
 * A command that carries a list of UniqueSensor entries. Packing writes the count, then each
 * sensor's index and address with width 2, followed by its unique value through appendCovert.
 * Parsing reads the count and creates each entry with the UniqueSensor constructor, passing this
 * command in. This class reads no per-entry fields itself.
 */
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;
import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.meter.mqtt.entity.UniqueSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器修改
 */
public class X0403_RSensor_Modify extends ICMD {
    private List<UniqueSensor> sensors ;
    /**
     * 打包子集合内容
     * @return
     */
    @Override
    public IMQTT packSubContent(){
        // sensors must be non-null before packing. An empty list writes count 0 and nothing after
        // it.
        IMQTT imqtt = super.packSubContent().append(sensors.size(),2);
        sensors.forEach(sensor -> {
            imqtt.append(sensor.getIndex(),2).append(sensor.getAddress(),2)
                    .appendCovert(sensor.getUnique());
        });
        return imqtt;
    }
    /**
     * 解析子
     */
    @Override
    public void fillingSub(){
        int count = super.parseInt(2);
        // Each iteration adds one entry, so the number of sensors built equals the count read just
        // before.
        for(int i = 0 ; i < count ; i ++ ){
            addSensors(new UniqueSensor(this));
        }
    }

    public List<UniqueSensor> getSensors() {
        return sensors;
    }

    public void setSensors(List<UniqueSensor> sensors) {
        this.sensors = sensors;
    }

    /**
     * Creates the list on the first add, so a parsed count of 0 leaves sensors null.
     */
    public void addSensors(UniqueSensor sensor){
        if(sensors == null){
            sensors = new ArrayList<>();
        }
        sensors.add(sensor);
    }
}
