/*
 * Checks that two promotions sharing id 3 and unique string "3_40", but differing in goods and
 * amount, count as one HashSet entry.
 */
package com.obberia.service.promotion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class SinglePromTest {

    @Test
    public void promotionsWithTheSameUniqueStrAreOneEntryInASet() {
        Set<SingleProm> proms = new HashSet<>();
        proms.add(prom(101, 9.5));
        proms.add(prom(102, 8));
        assertEquals(1, proms.size());
    }

    /**
     * Only the goods id and amount vary between calls, while the id and unique string stay fixed.
     */
    private static SingleProm prom(int goodsId, double price) {
        SingleProm prom = new SingleProm();
        prom.setId(3);
        prom.setUniqueStr("3_40");
        prom.setBuyGoodsId(goodsId);
        prom.setPromAmt(price);
        return prom;
    }
}
