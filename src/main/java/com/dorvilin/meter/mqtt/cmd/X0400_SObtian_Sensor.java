/*
 * A command that carries a list of SensorInfo records. packSubContent writes the list size, then
 * for each sensor its index and address, each with width 2, followed by its inner and coefficient
 * values through appendCovert. fillingSub reads the count, builds one SensorInfo per entry in the
 * same field order, and adds each one through addSensors.
 */
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;
import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.meter.mqtt.entity.SensorInfo;

import java.util.ArrayList;
import java.util.List;

public class X0400_SObtian_Sensor extends ICMD {
    private List<SensorInfo> sensors ;
    /**
     * 打包子集合内容
     * @return
     */
    @Override
    public IMQTT packSubContent(){
        // sensors must be non-null here, because size() on a null list throws. An empty list
        // writes count 0 and no entries.
        IMQTT imqtt = super.packSubContent().append(sensors.size(),2);
        sensors.forEach(sensor -> {
            imqtt.append(sensor.getIndex(),2).append(sensor.getAddress(),2)
                    .appendCovert(sensor.getInner()).appendCovert(sensor.getCoefficient());
        });
        return imqtt;
    }
    /**
     * 解析子
     */
    @Override
    public void fillingSub(){
        int count = super.parseInt(2);
        // Each loop pass reads exactly four values, so the count read first decides how much data
        // is consumed.
        for(int i = 0 ; i < count ; i ++ ){
            SensorInfo sensorInfo = new SensorInfo();
            sensorInfo.setIndex(super.parseInt(2));
            sensorInfo.setAddress(super.parseInt(2));
            sensorInfo.setInner(super.parseCovert(8));
            sensorInfo.setCoefficient(super.parseCovert(8));
            addSensors(sensorInfo);
        }
    }

    public List<SensorInfo> getSensors() {
        return sensors;
    }

    public void setSensors(List<SensorInfo> sensors) {
        this.sensors = sensors;
    }

    /**
     * Creates the list on the first add, so fillingSub with count 0 leaves sensors null.
     */
    public void addSensors(SensorInfo sensor){
        if(sensors == null){
            sensors = new ArrayList<>();
        }
        sensors.add(sensor);
    }
}
