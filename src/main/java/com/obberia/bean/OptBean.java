/*
 * Mutable option entry of an index, an id, a name and a selected flag, each read and written
 * through plain accessors.
 */
package com.obberia.bean;

public class OptBean {
    /**
     * index and optID are separate ints, both zero until set, so a list position need not equal
     * the id.
     */
    private int index;
    private boolean selected;
    private int optID;
    private String optName;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getOptID() {
        return optID;
    }

    public void setOptID(int optID) {
        this.optID = optID;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }
}
