/*
 * Converts weights between units through a shared table of factors relative to grams, and computes
 * totals as weight times price wrapped in TradeConvert. It also offers helpers for powers of ten
 * and for formatting BigDecimal values as scaled strings. The table is static and mutable: it is
 * seeded in the static block and extended through addUnitConvert, so additions affect every later
 * conversion.
 */
package com.dorvilin.meter.utils;

import com.dorvilin.meter.model.device.TradeConvert;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 金额工具类
 */
public class BigDecimalUtils {
    private BigDecimalUtils(){};

    private static final BigDecimal BASIC = new BigDecimal(10);

    /**
     * Returns 10 raised to exponential by repeated multiplication, so 3 gives 1000; zero or a
     * negative count gives 1.
     */
    public static BigDecimal cardinality(int exponential ){
        BigDecimal cardinality = new BigDecimal(1);
        for( int e = 0 ; e < exponential ; e++ ){
            cardinality = cardinality.multiply(BASIC);
        }
        return cardinality;
    }

    private static Map<String,BigDecimal> unitConvert = new HashMap<>();

    static {
        unitConvert.put("重量", new BigDecimal("1000"));
        //kg
        unitConvert.put("g",    new BigDecimal("1"));
        unitConvert.put("kg",   new BigDecimal("1000"));
        unitConvert.put("ton",  new BigDecimal("1000000"));
        unitConvert.put("t",    new BigDecimal("1000000"));

        //lb - b
        unitConvert.put("lb",    new BigDecimal("453.59237"));
        unitConvert.put("b",    new BigDecimal("453.59237"));


        unitConvert.put("500g",    new BigDecimal("500"));
        unitConvert.put("100g",    new BigDecimal("100"));

        unitConvert.put("1/4lb",    new BigDecimal("113.39809"));
        unitConvert.put("1/4b",    new BigDecimal("113.39809"));

    }

    /**
     * Only adds a unit that is not yet a key; for an existing key it returns false and keeps the
     * old factor. Lookups are case-sensitive.
     */
    public static boolean addUnitConvert( String unit , BigDecimal rate  ){
        BigDecimal ur = unitConvert.get(unit);
        if( Objects.isNull(ur) ){
            unitConvert.put(unit,rate);
            return true;
        }
        return false;
    }

    /**
     * Converts the weight from fUnit to tUnit and keeps the price unchanged. For example, 2 lb to
     * kg gives 2 × 453.59237 / 1000 = 0.90718474, and then the weight and the total are rounded to
     * scale. Units equal ignoring case skip the table; otherwise both must be exact keys, or the
     * null factor makes multiply throw.
     */
    public static TradeConvert priceItem(BigDecimal fPrice, String fUnit , BigDecimal fWeight ,String tUnit ,int scale,int round ){

        if( fUnit.equalsIgnoreCase(tUnit) ){
            return new TradeConvert(fWeight,fPrice,fWeight.multiply(fPrice).setScale(scale,round));
        }

        BigDecimal fromUnitL = unitConvert.get(fUnit);
        BigDecimal toUnitL = unitConvert.get(tUnit);
        // The intermediate weight keeps 10 decimals, so the total is computed from it rather than
        // from the rounded weight.
        BigDecimal toWeight  = fWeight.multiply(fromUnitL).divide(toUnitL,10, BigDecimal.ROUND_HALF_UP);
        return new TradeConvert(toWeight.setScale(scale,round),fPrice,toWeight.multiply(fPrice).setScale(scale,round));
    }

    /**
     * Same conversion as priceItem, but the TradeConvert arguments come in the order price,
     * weight, total.
     */
    public static TradeConvert weightItem(BigDecimal fWeight, String fUnit , BigDecimal fPrice ,String tUnit ,int scale,int round ){

        if( fUnit.equalsIgnoreCase(tUnit) ){
            return new TradeConvert(fPrice,fWeight,fPrice.multiply(fWeight).setScale(scale,round));
        }

        BigDecimal fromUnitL = unitConvert.get(fUnit);
        BigDecimal toUnitL = unitConvert.get(tUnit);
        BigDecimal toWeight  = fWeight.multiply(fromUnitL).divide(toUnitL,10, BigDecimal.ROUND_HALF_UP);
        return new TradeConvert(fPrice,toWeight.setScale(scale,round),fPrice.multiply(toWeight).setScale(scale,round));
    }



    /**
     * Scale and rounding resolve to the explicit argument, then the default, then 2 and half-up. A
     * null value becomes zero, so null with nothing else given yields "0.00".
     */
    public static String bigDecimalToString(BigDecimal bigDecimal, Integer scale, Integer roundingMode,Integer defaultScale,Integer defaultRoundingMode) {
        if(Objects.isNull(scale) && Objects.nonNull(defaultScale)){
            scale = defaultScale;
        }
        if(Objects.isNull(scale)){
            scale = 2;
        }
        if(Objects.isNull(roundingMode) && Objects.nonNull(defaultRoundingMode)){
            roundingMode = defaultRoundingMode;
        }
        if(Objects.isNull(roundingMode)){
            roundingMode = BigDecimal.ROUND_HALF_UP;
        }
        if(!Objects.nonNull(bigDecimal)){
            bigDecimal = new BigDecimal(0);
        }
        bigDecimal = bigDecimal.setScale(scale,roundingMode);
        return bigDecimal.toString();
    }

    public static String bigDecimalToString( BigDecimal bigDecimal , Integer scale  ) {
        return bigDecimalToString(bigDecimal,scale,null,null,null);
    }

    public static String bigDecimalToString( BigDecimal bigDecimal , Integer scale, Integer roundingMode ) {
        return bigDecimalToString(bigDecimal,scale,roundingMode,null,null);
    }


}
