/*
 * Holds one production-area row for a print scheme: its produce_scheme_id, an area_id, an int
 * exclude flag and a display name, all through plain accessors.
 */
package com.obberia.db.entity;

public class BillSchemeProduceArea {

    private int id;
    private int produce_scheme_id;
    private int area_id;
    /**
     * Kept as an int, not a boolean, so any value can be stored here; a fresh row holds 0.
     */
    private int exclude;
    private String areaName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getProduce_scheme_id() {
        return produce_scheme_id;
    }

    public void setProduce_scheme_id(int produce_scheme_id) {
        this.produce_scheme_id = produce_scheme_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public int getExclude() {
        return exclude;
    }

    public void setExclude(int exclude) {
        this.exclude = exclude;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
