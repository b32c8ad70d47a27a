/*
 * Holds a time string, a list of HaveChooseItem records and three ints named status, heard and
 * child, all set through plain accessors with no checks.
 */
package com.obberia.bean;

import com.obberia.db.entity.HaveChooseItem;

import java.util.List;

public class Group {

    private String time;
    private List<HaveChooseItem> mHaveChooseItems;
    private int status;
    private int heard;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<HaveChooseItem> getmHaveChooseItems() {
        return mHaveChooseItems;
    }

    public void setmHaveChooseItems(List<HaveChooseItem> mHaveChooseItems) {
        this.mHaveChooseItems = mHaveChooseItems;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHeard() {
        return heard;
    }

    public void setHeard(int heard) {
        this.heard = heard;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    private int child;

    /**
     * Prints the item list last through the list's own toString, which in turn calls each
     * HaveChooseItem's toString. A null list prints as "null".
     */
    @Override
    public String toString() {
        return "Group{"
                +
                "time='" + time + '\'' +
                ", status=" + status +
                ", heard=" + heard +
                ", child=" + child +
                ", mHaveChooseItems=" + mHaveChooseItems +
                '}';
    }
}
