/*
 * Content entry for default device attributes under sort 255 that carries an identifier as its
 * value; it supplies neither a collect list nor data.
 */
package com.dorvilin.meter.wifi.entity;

import com.dorvilin.meter.wifi.model.Content;

import java.util.List;

/**
 * 定义默认属性
 */
public class DefaultContent extends Content {
    private static final String dSort = "255";

    //设备信息 标识
    private static final String DEVICE_INFO = "00";
    //设备名 标识
    private static final String DEVICE_NICK = "01";
    //时间 标识
    private static final String DEVICE_TIME = "02";

    public DefaultContent() {
        super("","01", dSort,DEVICE_INFO);
    }

    public DefaultContent(String nid) {
        super("","01", dSort,nid);
    }

    @Override
    public List<String> gtCollectList() {
        // Returns null rather than an empty list, and gtDData also returns null, so callers must
        // check for null.
        return null;
    }

    @Override
    public String gtDData(String content) {
        return null;
    }
}
