/*
 * Two GoodsKind objects that share id 7 but differ in code and name count as a single HashSet
 * entry, so their equality and hash code go by the id.
 */
package com.obberia.db.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class GoodsKindTest {

    @Test
    public void kindsWithTheSameIdAreOneEntryInASet() {
        Set<GoodsKind> kinds = new HashSet<>();
        kinds.add(new GoodsKind(7, "01", "Drinks", "", "-1", "", "", "", "", 0));
        kinds.add(new GoodsKind(7, "02", "Cold drinks", "", "-1", "", "", "", "", 0));
        assertEquals(1, kinds.size());
    }
}
