/*
 * Content item for key input that carries a hex value; unlike Data, it keeps the inherited canAdd
 * rule unchanged.
 */
package com.dorvilin.meter.wifi.entity;

import com.dorvilin.common.utils.Base64Utils;
import com.dorvilin.meter.wifi.model.Content;
import com.dorvilin.meter.wifi.model.ContentAssembler;
import com.dorvilin.meter.wifi.model.ContentParse;

import java.util.ArrayList;
import java.util.List;

/**
 * 按键输入
 */
public class Keyboard extends Content {
    private static final String dSort = "10";



    private String value;
    /**
     * These constructors pass value only to Content; the value field used by gtDData comes from
     * the parsing constructor or from setValue.
     */
    public Keyboard(String did, String nid, String value){
        super(did,nid,dSort,value);
    }
    public Keyboard(String nid, String value){
        super("",nid,dSort,value);
    }

    public Keyboard() {
        super("", "01", dSort, "999999");
    }

    /**
     * With zip set, the Base64 gzip data is unpacked first, and ContentParse then reads the value
     * as hex for node nid.
     */
    public Keyboard(String uuid, String nid, String data, boolean zip) {
        super.stDid(uuid);
        if (zip) {
            data = Base64Utils.ungzipString(data);
        }
        ContentParse parse = new ContentParse(data,nid);
        this.value = parse.parseHex();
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
