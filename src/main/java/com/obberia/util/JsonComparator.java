/*
 * Orders JSONObjects ascending by an integer field named at construction; optInt yields 0 when
 * that field is missing or not numeric, so such objects sort as 0.
 */
package com.obberia.util;

import java.util.Comparator;

import org.json.JSONObject;

public class JsonComparator implements Comparator<JSONObject> {

    String dateName;

    public JsonComparator(String dateName){
        this.dateName = dateName;
    }

    @Override
    public int compare(JSONObject o1, JSONObject o2) {
        int date1 = o1.optInt(dateName);
        int date2 = o2.optInt(dateName);
        if (date1 > date2){
             return 1;
        } else if (date1<date2){
            return -1;
        }
        return 0;
    }

}
