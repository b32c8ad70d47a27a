/*
 * Builds and reads fixed-length in-house barcodes in numbered parts, following the Rule held in
 * the rule field. The addPart methods pick a value by the rule's part code and pass it to a
 * subclass padding method that sets the width. Going the other way, parse in a subclass cuts a
 * code into substrings for parsePart2 to parsePart4, which store them on a BarCodeInfo. setRule
 * must be called first, since every step reads the rule.
 */
package com.dorvilin.meter.tool.barcode.loader.rule;

import com.dorvilin.common.model.device.UnitType;
import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.tool.barcode.entity.BarCodeInfo;
import com.dorvilin.meter.tool.barcode.entity.PLUSpecsItem;
import com.dorvilin.meter.tool.barcode.entity.Rule;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * 商家自编码
 */
public abstract class CashierCode extends JSONModel {

    private Rule rule;

    public abstract boolean checkPart1(String code);

    public abstract int sn();

    public String addPart2(PLUSpecsItem plu) throws MeterException {
        // Part code 1 takes the PLU number, 2 the PLU no and 3 the rule constant; a blank constant
        // or any other code pads an empty value to all zeros.
        switch (rule.getPart2()){
            case 1:
                return paddingPart2(String.valueOf(plu.getNumber()));
            case 2:
                return paddingPart2(String.valueOf(plu.getNo()));
            case 3:
                return paddingPart2(StringUtils.isBlank(rule.getConstant())?"":rule.getConstant());
        }
        return paddingPart2(null);
    }

    protected abstract String paddingPart2(String key) throws MeterException;

    public String addPart3(PLUSpecsItem plu) throws MeterException {
        switch (rule.getPart3()){
            case 1:
                // Code 1 encodes the quantity: items whose unit is UnitType.计件 go through
                // convertAmount and all others through convertWeight; code 2 encodes the money
                // value from getItem.
                if(UnitType.计件.equals(UnitType.getUnitType(Integer.valueOf(plu.getUnit())))){
                    return paddingPart3(rule.convertAmount(plu.getVal()));
                }else{
                    return paddingPart3(rule.convertWeight(plu.getVal()));
                }
            case 2:
                return paddingPart3(rule.convertMoney(plu.getItem()));
        }
        return paddingPart3(null);
    }

    protected abstract String paddingPart3(String key) throws MeterException;

    /**
     * Thirteen-digit formats have no fourth part, so this adds nothing to the code.
     */
    public String addPart4(PLUSpecsItem plu) throws MeterException{
        return "";
    }

    public String addVerify() {
        return String.valueOf(rule.getVerify());
    }

    public abstract void complete(BarCodeInfo info, int units, BigDecimal price);

    public abstract void parse(String code, BarCodeInfo info);

    /**
     * Codes 1 and 2 go through Integer.parseInt, so non-digit text throws NumberFormatException;
     * any code other than 1 to 3 leaves info unchanged.
     */
    protected void parsePart2(BarCodeInfo info, String s) {
        switch (getRule().getPart2()){
            case 1:
                info.setNumber(Integer.parseInt(s));
                break;
            case 2:
                info.setPluNo(Integer.parseInt(s));
                break;
            case 3:
                info.setConstant(s);
                break;
        }
    }

    /**
     * Code 1 stores the digits as they are, without the unit check that addPart3 applies when
     * building.
     */
    void parsePart3(BarCodeInfo info, String s) {
        switch (getRule().getPart3()){
            case 1:
                info.setVal(s);
                break;
            case 2:
                info.setTotal(getRule().convertMoney(s));
                break;
        }
    }

    void parsePart4(BarCodeInfo info, String s) {
        switch (getRule().getPart4()){
            case 1:
                info.setVal(s);
                break;
            case 2:
                info.setTotal(getRule().convertMoney(s));
                break;
        }
    }

    /**
     * Left-pads with zeros to exactly len characters and treats null as empty, so padding("123",
     * 5) gives "00123", while a six-character value for width 5 throws MeterException.
     */
    protected String padding(String str, int len) throws MeterException {
        str = str == null?"":str;
        int l = str.length();
        if(l > len){
            throw new MeterException(MeterStateEnum.集中收银内容段长度不合法);
        }
        for (int i = 0; i < (len - l); i++) {
            str = "0"+str;
        }
        return str;
    }

    public abstract boolean checkLength(String str);

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
