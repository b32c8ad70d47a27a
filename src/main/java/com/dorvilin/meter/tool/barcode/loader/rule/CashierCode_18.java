/*
 * Eighteen-digit formats add a fourth part after the first twelve characters. They accept a code
 * only at exactly 18 characters, and complete passes just the units to labelUnit; the price
 * argument is not passed on.
 */
package com.dorvilin.meter.tool.barcode.loader.rule;

import com.dorvilin.common.model.device.UnitType;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.tool.barcode.entity.BarCodeInfo;
import com.dorvilin.meter.tool.barcode.entity.PLUSpecsItem;

import java.math.BigDecimal;

/**
 * 18位商家自编码
 */
public abstract class CashierCode_18 extends CashierCode {

    @Override
    public boolean checkLength(String str) {
        return str.length() == 18;
    }

    @Override
    public void complete(BarCodeInfo result, int units, BigDecimal price) {
        result.labelUnit(getRule(), units);
    }

    /**
     * Chooses the part 4 value with the same codes as addPart3: 1 for a quantity converted by unit
     * type, 2 for money, and any other code for all zeros.
     */
    @Override
    public String addPart4(PLUSpecsItem plu) throws MeterException{
        switch (getRule().getPart4()){
            case 1:
                if(UnitType.计件.equals(UnitType.getUnitType(Integer.valueOf(plu.getUnit())))){
                    return paddingPart4(getRule().convertAmount(plu.getVal()));
                }else{
                    return paddingPart4(getRule().convertWeight(plu.getVal()));
                }
            case 2:
                return paddingPart4(getRule().convertMoney(plu.getItem()));
        }
        return paddingPart4(null);
    }

    protected abstract String paddingPart4(String key) throws MeterException;
}
