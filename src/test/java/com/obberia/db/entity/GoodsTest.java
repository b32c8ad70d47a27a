/*
 * Parses an HSJ goods JSON object with Goods.json2Obj under the hsj flavor and checks the fields
 * it keeps. The flavor is global state read through FlavorUtil, so its value is saved when the
 * test object is built and put back after each test.
 */
package com.obberia.db.entity;

import static org.junit.Assert.assertEquals;

import com.obberia.library.helper.LogUtil;
import com.obberia.util.FlavorUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Goods as the HSJ back office sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /**
     * The flavor in force before the test, which restoreFlavor puts back.
     */
    private final String flavor = LogUtil.getFlavor();

    @After
    public void restoreFlavor() {
        FlavorUtil.setCURRENTFLAVOR(flavor);
    }

    @Test
    public void anHsjGoodsWithoutTheRefundFlagKeepsItsSaleTypeTaxAndKind() throws Exception {
        // Set before parsing, since json2Obj runs under the current flavor.
        FlavorUtil.setCURRENTFLAVOR("hsj");
        Goods goods = Goods.json2Obj(new JSONObject("{\"id\":5,\"goodsName\":\"Apples\",\"goodsCode\":\"A1\","
                + "\"saleType\":\"1\",\"saleTax\":0.13,\"isGoodsBack\":\"false\",\"goodsType\":\"2\"}"));

        assertEquals("1", goods.getSaleType());
        // The JSON has no to_weigh field, yet it comes out as 1 together with saleType "1".
        assertEquals(1, goods.getTo_weigh());
        assertEquals(0.13, goods.getSaleTax(), 0.0001);
        assertEquals("false", goods.getIsGoodsBack());
        assertEquals("2", goods.getGoodsType());
        // The JSON has no refund flag, so isPosRefund comes back as an empty string and not as
        // null.
        assertEquals("", goods.getIsPosRefund());
    }
}
