// Stand-in for a missing part of the com.dorvilin scale SDK: a weight/price pair after a unit conversion, with the line total.
package com.dorvilin.meter.model.device;

import com.dorvilin.meter.model.base.JSONMeter;

import java.math.BigDecimal;

/**
 * BigDecimalUtils.priceItem fills (weight, price, total), weightItem (price, weight, total).
 */
public class TradeConvert implements JSONMeter {
    private BigDecimal first;
    private BigDecimal second;
    private BigDecimal total;

    public TradeConvert() {
    }

    public TradeConvert(BigDecimal first, BigDecimal second, BigDecimal total) {
        this.first = first;
        this.second = second;
        this.total = total;
    }

    public BigDecimal getFirst() {
        return first;
    }

    public BigDecimal getSecond() {
        return second;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
