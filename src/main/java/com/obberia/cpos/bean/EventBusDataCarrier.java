/*
 * Holds a Membership and two flags as one mutable payload. The constructor sets all three values,
 * and setters can replace any of them.
 */
package com.obberia.cpos.bean;

import com.obberia.db.entity.Membership;

/**
 * EventBus传递的数据载体
 */
public class EventBusDataCarrier {

    private Membership membership;
    private boolean isRefreshMem;
    private boolean isDirectCash;

    /**
     * No checks are made; a null membership is stored as given.
     */
    public EventBusDataCarrier(Membership membership, boolean isRefreshMem, boolean isDirectCash) {
        this.membership = membership;
        this.isRefreshMem = isRefreshMem;
        this.isDirectCash = isDirectCash;
    }

    public Membership getMembership() {
        return membership;
    }

    public void setMembership(Membership membership) {
        this.membership = membership;
    }

    public boolean isRefreshMem() {
        return isRefreshMem;
    }

    public void setRefreshMem(boolean refreshMem) {
        isRefreshMem = refreshMem;
    }

    public boolean isDirectCash() {
        return isDirectCash;
    }

    public void setDirectCash(boolean directCash) {
        isDirectCash = directCash;
    }
}
