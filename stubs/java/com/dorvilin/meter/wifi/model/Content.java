// Stand-in for a missing part of the com.dorvilin scale SDK: one content item sent to a Wi-Fi scale (device id, message id, sort and content id).
package com.dorvilin.meter.wifi.model;

import com.dorvilin.common.model.inter.JSONModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class Content implements JSONModel {
    // 设备标识
    private String did;
    // 报文编号
    private String nid;
    // 内容分类
    private String sort;
    // 内容标识
    private String cid;

    public Content() {
    }

    public Content(String did, String nid, String sort, String cid) {
        this.did = did;
        this.nid = nid;
        this.sort = sort;
        this.cid = cid;
    }

    public void stDid(String did) {
        this.did = did;
    }

    /**
     * An item goes out only with a sort and a content id.
     */
    public boolean canAdd() {
        return StringUtils.isNotBlank(sort) && StringUtils.isNotBlank(cid);
    }

    /**
     * Ids of the items this one gathers.
     */
    public abstract List<String> gtCollectList();

    /**
     * The item's data as hex, for content id cid.
     */
    public abstract String gtDData(String cid);

    public String gtDid() {
        return did;
    }

    public String gtNid() {
        return nid;
    }

    public String gtSort() {
        return sort;
    }

    public String gtCid() {
        return cid;
    }
}
