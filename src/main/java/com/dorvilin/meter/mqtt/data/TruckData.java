/*
 * Holds one truck-scale data value as a hex string. The value is packed after the parent content,
 * and the rest of the payload is read back on parse; obtainData and addData convert between that
 * string and an Integer.
 */
package com.dorvilin.meter.mqtt.data;

import com.dorvilin.meter.mqtt.IDATA;
import com.dorvilin.meter.mqtt.IMQTT;
import com.dorvilin.meter.mqtt.em.DCmd;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.MQTTUtils;

/**
 * 汽车衡数据参数
 */
public class TruckData extends IDATA {

    private String data;

    public TruckData() {
    }

    public TruckData(DCmd cmd, Integer dId) {
        super(cmd, dId);
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public IMQTT packSubContent() {
        return super.packSubContent().appendHex(data);
    }

    @Override
    public void fillingSub() {
        data = super.parseHex();
    }

    /**
     * Applies ByteUtils.convert to the stored hex before decoding it to an integer, the reverse of
     * the order addData uses when storing one.
     */
    public Integer obtainData(){
        return MQTTUtils.hex2Int(ByteUtils.convert(data));
    }

    public void addData(Integer data){
        this.data = ByteUtils.convert(MQTTUtils.int2Hex(data));
    }
}
