/*
 * Holds a store's network status as two int codes plus a message string, with getters, setters and
 * a toString for logging.
 */
package com.obberia.bean;

/**
 * 返回某个门店的网络信息
 */
public class NetInfo {
    /**
     * 门店网络
     */
    private int netWork;
    /**
     * 云端网络
     */
    private int cloud;
    private String pos_msg;

    public int getNetWork() {
        return netWork;
    }

    public void setNetWork(int netWork) {
        this.netWork = netWork;
    }

    public int getCloud() {
        return cloud;
    }

    public void setCloud(int cloud) {
        this.cloud = cloud;
    }

    public String getPos_msg() {
        return pos_msg;
    }

    public void setPos_msg(String pos_msg) {
        this.pos_msg = pos_msg;
    }

    @Override
    public String toString() {
        // A null pos_msg prints as 'null' inside the quotes, e.g. NetInfo{netWork=1, cloud=0,
        // pos_msg='null'}.
        return "NetInfo{" +
                "netWork=" + netWork +
                ", cloud=" + cloud +
                ", pos_msg='" + pos_msg + '\'' +
                '}';
    }
}
