/*
 * Mirrors a JSON reply that has a message, an int code and a nested data object with two point
 * values. Static helpers use Gson to parse a JSON array string into a list of either type. Gson
 * fills fields by reflection, so the field names, not the accessor names, must match the JSON
 * keys.
 */
package com.obberia.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BLIntegralResponse {

    private String msg;
    private int code;
    private DataBean data;


    /**
     * Parses a JSON array of whole replies. The anonymous TypeToken subclass keeps the generic
     * element type at runtime, so Gson builds BLIntegralResponse objects rather than plain maps. A
     * null string gives null.
     */
    public static List<BLIntegralResponse> arrayBLIntegralResponseFromData(String str) {

        Type listType = new TypeToken<ArrayList<BLIntegralResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so Gson can create it without an outer instance.
     */
    public static class DataBean {

        /**
         * The underscore names are the keys Gson matches, so renaming these fields changes which
         * JSON keys are read.
         */
        private double total_point;
        private double current_point;

        /**
         * Works the same way as the outer helper, but for a bare array of data objects. A new Gson
         * instance is built on each call.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public double getCurrent_point() {
            return current_point;
        }

        public void setCurrent_point(double current_point) {
            this.current_point = current_point;
        }

        public double getTotal_point() {
            return total_point;
        }

        public void setTotal_point(double total_point) {
            this.total_point = total_point;
        }
    }
}
