/*
 * Extends MapModel. toJSON returns XMLUtils.objectToXML output for this object, and toObject
 * converts through JSONUtils.
 */
package com.dorvilin.common.model.simple;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.common.utils.XMLUtils;

public class XMLModel extends MapModel {

    public String toJSON(){
        return XMLUtils.objectToXML(this);
    }

    public <T> T toObject(Class<T> clazz){
        return JSONUtils.objectToObject(this,clazz);
    }

}
