/*
 * Two infos for the same goods id and cid, but with different count and purchase price, must
 * collapse into one HashSet entry, so equality ignores those two amounts.
 */
package com.obberia.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class GsearchInfoTest {

    @Test
    public void infosOfTheSameGoodsAreOneEntryInASet() {
        Set<GsearchInfo> infos = new HashSet<>();
        infos.add(info(2, 3.5));
        infos.add(info(5, 8));
        assertEquals(1, infos.size());
    }

    private static GsearchInfo info(double count, double inPrice) {
        GsearchInfo info = new GsearchInfo();
        info.setGoodsId(12);
        info.setCid(3);
        info.setCount(count);
        info.setInPrice(inPrice);
        return info;
    }
}
