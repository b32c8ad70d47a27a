/*
 * Content item for a department name. Its constructors either hand the name to Content or decode
 * it from a payload, and gtDData writes it back through ContentAssembler.appendText for the given
 * cid.
 */
package com.dorvilin.meter.wifi.entity;

import com.dorvilin.common.utils.Base64Utils;
import com.dorvilin.meter.wifi.model.Content;
import com.dorvilin.meter.wifi.model.ContentAssembler;
import com.dorvilin.meter.wifi.model.ContentParse;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门管理
 */
public class Derpartment extends Content {
    private static final String dSort = "02";



    private String name;
    /**
     * The name goes only to Content; the name field used by gtDData is filled by the parsing
     * constructor or by setName.
     */
    public Derpartment(String did, String nid, String name){
        super(did,nid,dSort,name);
    }
    public Derpartment(String nid, String name){
        super("",nid,dSort,name);
    }

    /**
     * Uses the same six-digit value as CMDConstant.RECOVER_DID.
     */
    public Derpartment() {
        super("", "01", dSort,"999999");
    }

    /**
     * With zip set, the Base64 gzip data is unpacked first, and ContentParse then reads the name
     * as text for node nid.
     */
    public Derpartment(String uuid, String nid, String data, boolean zip) {
        super.stDid(uuid);
        if (zip) {
            data = Base64Utils.ungzipString(data);
        }
        ContentParse parse = new ContentParse(data,nid);
        this.name = parse.parseText();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public List<String> gtCollectList() {
        return new ArrayList<>();
    }

    @Override
    public String gtDData(String cid) {
        return new ContentAssembler(cid)
                .appendText(name)
                .over();
    }
}
