/*
 * Two GoodsSpec objects that share id 21 but differ in description and price count as a single
 * HashSet entry, so their equality and hash code follow the id.
 */
package com.obberia.db.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class GoodsSpecTest {

    @Test
    public void specsWithTheSameIdAreOneEntryInASet() {
        Set<GoodsSpec> specs = new HashSet<>();
        specs.add(spec("Large", 3));
        specs.add(spec("Large cup", 4));
        assertEquals(1, specs.size());
    }

    /**
     * Every spec built here gets id 21, and only the description and the price vary.
     */
    private static GoodsSpec spec(String description, double price) {
        GoodsSpec spec = new GoodsSpec();
        spec.setId(21);
        spec.setGoods_spec_description(description);
        spec.setSpec_price(price);
        return spec;
    }
}
