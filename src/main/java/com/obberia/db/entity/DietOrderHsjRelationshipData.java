/*
 * Ties a bill code to one DietOrderItemAndDetailHsj and a list of DietOrderItemDetailHsjWrapper
 * items, all three set once in the constructor.
 */
package com.obberia.db.entity;

import java.util.List;

public class DietOrderHsjRelationshipData {
    private DietOrderItemAndDetailHsj dietOrderItemDetailHsj;
    private String billCode;
    private List<DietOrderItemDetailHsjWrapper> nonMatchItems;

    /**
     * Takes billCode first, and the list reference is stored as passed, so later changes the
     * caller makes to it show through.
     */
    public DietOrderHsjRelationshipData(String billCode, DietOrderItemAndDetailHsj dietOrderItemDetailHsj, List<DietOrderItemDetailHsjWrapper> nonMatchItems) {
        this.billCode = billCode;
        this.dietOrderItemDetailHsj = dietOrderItemDetailHsj;
        this.nonMatchItems = nonMatchItems;
    }

    public DietOrderItemAndDetailHsj getDietOrderItemDetailHsj() {
        return dietOrderItemDetailHsj;
    }

    public String getBillCode() {
        return billCode;
    }
}
