/*
 * Pairs one order line, either an item detail or a refund, with a Goods chosen later by a caller.
 * The type, detail and refund are fixed at construction; wrappers built by getWrapperData fill
 * only the slot that matches the type. relationshipGoods is the only mutable field, and it starts
 * null until setRelationshipGoods is called.
 */
package com.obberia.db.entity;

public class DietOrderItemDetailHsjWrapper {

    private final WrapperType mType;
    private final DietOrderItemDetailHsjDetails mDetails;
    private final DietOrderItemDetailHsjRefunds mRefunds;

    public DietOrderItemDetailHsjWrapper(WrapperType type,DietOrderItemDetailHsjDetails details,
                                         DietOrderItemDetailHsjRefunds refunds) {
        mType = type;
        mDetails = details;
        mRefunds = refunds;
    }



    public DietOrderItemDetailHsjDetails getDetails() {
        return mDetails;
    }

    public DietOrderItemDetailHsjRefunds getRefunds() {
        return mRefunds;
    }

    public WrapperType getType() {
        return mType;
    }

    /**
     * A wrapper whose relationshipGoods is still null is skipped during write-back, so its line
     * keeps its previous code.
     */
    private Goods relationshipGoods;

    public Goods getRelationshipGoods() {
        return relationshipGoods;
    }

    public void setRelationshipGoods(Goods relationshipGoods) {
        this.relationshipGoods = relationshipGoods;
    }

    public enum WrapperType{DETAILS,REFUNDS}
}
