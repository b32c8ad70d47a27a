/*
 * Content item for embedded output that carries a hex value. Its constructors either hand the
 * value to Content or decode it from a payload, and gtDData writes it back as hex through
 * ContentAssembler for the given cid.
 */
package com.dorvilin.meter.wifi.entity;

import com.dorvilin.common.utils.Base64Utils;
import com.dorvilin.meter.wifi.model.Content;
import com.dorvilin.meter.wifi.model.ContentAssembler;
import com.dorvilin.meter.wifi.model.ContentParse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 嵌入式输出
 */
public class Data extends Content {
    private static final String dSort = "08";



    private String value;
    /**
     * These constructors pass value only to Content; the value field read by canAdd and gtDData is
     * set by the parsing constructor or by setValue.
     */
    public Data(String did, String nid, String value){
        super(did,nid,dSort,value);
    }
    public Data(String nid, String value){
        super("",nid,dSort,value);
    }

    public Data() {
        // Uses the same six-digit value as CMDConstant.RECOVER_DID.
        super("", "01", dSort,"999999");
    }

    /**
     * With zip set, the data is Base64 gzip text and is unpacked before ContentParse reads the hex
     * value for node nid.
     */
    public Data(String uuid, String nid, String data, boolean zip) {
        super.stDid(uuid);
        if (zip) {
            data = Base64Utils.ungzipString(data);
        }
        ContentParse parse = new ContentParse(data,nid);
        value = parse.parseHex();
    }

    @Override
    public boolean canAdd(){
        // Adds a rule on top of Content's check: a blank value cannot be added.
        return super.canAdd() && StringUtils.isNotBlank(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public List<String> gtCollectList() {
        return new ArrayList<>();
    }

    @Override
    public String gtDData(String cid) {
        return new ContentAssembler(cid)
                .appendHex(value)
                .over();
    }
}
