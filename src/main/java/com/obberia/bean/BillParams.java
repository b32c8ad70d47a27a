/*
 * Bundles four menu data entities (kitchen, checking, row and state) so they can travel as one
 * object. It only stores references.
 */
package com.obberia.bean;

import com.obberia.db.entity.MenuCheckingData;
import com.obberia.db.entity.MenuKitchenData;
import com.obberia.db.entity.MenuRowData;
import com.obberia.db.entity.MenuStateData;

public class BillParams {
    private MenuKitchenData kd;
    private MenuCheckingData cd;
    private MenuRowData rd;
    /**
     * The field rp holds the MenuStateData entity.
     */
    private MenuStateData rp;

    public MenuKitchenData getKd() {
        return kd;
    }

    public void setKd(MenuKitchenData kd) {
        this.kd = kd;
    }

    public MenuCheckingData getCd() {
        return cd;
    }

    public void setCd(MenuCheckingData cd) {
        this.cd = cd;
    }

    public MenuRowData getRd() {
        return rd;
    }

    public void setRd(MenuRowData rd) {
        this.rd = rd;
    }

    public MenuStateData getRp() {
        return rp;
    }

    public void setRp(MenuStateData rp) {
        this.rp = rp;
    }


}
