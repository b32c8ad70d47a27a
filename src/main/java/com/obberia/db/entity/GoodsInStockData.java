/*
 * Wraps a list of GoodsInStock rows, returned by getRows as stored, possibly null.
 */
package com.obberia.db.entity;

import java.util.List;

public class GoodsInStockData {
    private List<GoodsInStock> rows;

    public List<GoodsInStock> getRows() {
        return rows;
    }
}
