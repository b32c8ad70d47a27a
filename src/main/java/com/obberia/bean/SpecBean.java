/*
 * Groups one spec selection: a set of chosen GoodsSpec objects, a set of integer positions, a spec
 * text, a price and a markdown string. Both sets start as empty HashSets, so a fresh bean returns
 * empty sets rather than null. The setters replace the sets by reference and accept null.
 */
package com.obberia.bean;

import com.obberia.db.entity.GoodsSpec;

import java.util.HashSet;
import java.util.Set;

/**
 * describe :商品规格相关对象
 */
public class SpecBean {
    private String specStr;
    private double specPrice;
    /**
     * Whether two GoodsSpec objects count as duplicates depends on how GoodsSpec defines equals
     * and hashCode.
     */
    private Set<GoodsSpec> chooses = new HashSet<>();
    private Set<Integer> positions = new HashSet<>();
    private String markdown;

    public SpecBean() {
    }

    public String getSpecStr() {
        return specStr;
    }

    public void setSpecStr(String specStr) {
        this.specStr = specStr;
    }

    public double getSpecPrice() {
        return specPrice;
    }

    public void setSpecPrice(double specPrice) {
        this.specPrice = specPrice;
    }

    public Set<GoodsSpec> getChooses() {
        return chooses;
    }

    public void setChooses(Set<GoodsSpec> chooses) {
        this.chooses = chooses;
    }

    public Set<Integer> getPositions() {
        return positions;
    }

    public void setPositions(Set<Integer> positions) {
        this.positions = positions;
    }

    public String getMarkdown() {
        return markdown;
    }

    public void setMarkdown(String markdown) {
        this.markdown = markdown;
    }
}
