// Stand-in for a missing part of the com.dorvilin scale SDK: the JSON form of an exception that GeneralException.mapping reads back.
package com.dorvilin.common.internatonal;

import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.em.ExpParamType;
import com.dorvilin.common.exception.GeneralException;

import java.util.Objects;

public class ExpInternationalEntity extends ExpInternational {
    private ExpParamType type;
    private String expVal;

    public ExpInternationalEntity() {
    }

    public ExpInternationalEntity(GeneralException e) {
        super(e);
        this.type = e.getParamType();
        if (Objects.nonNull(e.getMsgs()) || Objects.nonNull(e.getKvModels())) {
            JSONObject val = new JSONObject();
            val.put("msgs", e.getMsgs());
            val.put("kvModels", e.getKvModels());
            this.expVal = val.toJSONString();
        }
    }

    public ExpParamType getType() {
        return type;
    }

    public void setType(ExpParamType type) {
        this.type = type;
    }

    public String getExpVal() {
        return expVal;
    }

    public void setExpVal(String expVal) {
        this.expVal = expVal;
    }
}
