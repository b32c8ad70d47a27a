/*
 * Converts PLU objects to and from a single delimited string, and parses compact discount strings
 * into DManualDiscount and DAutoDiscount objects. assemble writes the first element's class name,
 * the "ωω" separator, then each element's buildUp() joined by "φ", and can pass the result through
 * Base64Utils.gzipString. analyze reverses this: it can undo the compression, loads the named
 * class, checks that it is a DPLU, and has a fresh instance parse each segment. The discount
 * parsers split on "|" and "#" and convert each field through getResultInteger or
 * getResultBigDecimal.
 */
package com.dorvilin.common.utils;

import com.dorvilin.common.exception.GeneralInternation;
import com.dorvilin.common.exception.ProfessionalException;
import com.dorvilin.common.model.device.plu.DPLU;
import com.dorvilin.common.model.device.plu.inner.DAutoDiscount;
import com.dorvilin.common.model.device.plu.inner.DManualDiscount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class DPLUUtils {

    /**
     * Goes through the value's string form, so a null input stays null instead of becoming 0,
     * while text such as "1.5" throws NumberFormatException.
     */
    public static <T> Integer getResultInteger(T t){
        if(Objects.isNull(t)){
            return null;
        }
        return Integer.parseInt(String.valueOf(t));
    }

    /**
     * Also goes through the string form, so any number or numeric text keeps its exact decimal
     * digits, and null stays null.
     */
    public static <T> BigDecimal getResultBigDecimal(T t){
        if(Objects.isNull(t)){
            return null;
        }
        return new BigDecimal(String.valueOf(t));
    }

    /**
     * Expects three "|"-separated groups, each "a#b"; the first parts build one discount and the
     * second parts the other, so "1#2|3#4|0.5#0.8" gives (1,3,0.5) and (2,4,0.8). Returns null for
     * blank input or fewer than three groups, and ignores any extra groups.
     */
    public static List<DManualDiscount> getDManualDiscount(String info){
        List<DManualDiscount> manuals = new ArrayList<>();
        if(StringUtils.isBlank(info)){
            return null;
        }
        String[] mds = StringUtils.split(info, "|");
        if(Objects.isNull(mds) || mds.length < 3){
            return null;
        }
        // 0
        String[] md = mds[0].split("#");
        String m1t = md[0];
        String m1n = md[1];
        // 1
        md = mds[1].split("#");
        String m2t = md[0];
        String m2n = md[1];
        // 2
        md = mds[2].split("#");
        String m3t = md[0];
        String m3n = md[1];

        manuals.add(new DManualDiscount().setDiscount(DPLUUtils.getResultInteger(m1t),DPLUUtils.getResultInteger(m2t),DPLUUtils.getResultBigDecimal(m3t)));
        manuals.add(new DManualDiscount().setDiscount(DPLUUtils.getResultInteger(m1n),DPLUUtils.getResultInteger(m2n),DPLUUtils.getResultBigDecimal(m3n)));
        return manuals;
    }

    /**
     * Reads fields in the order type#date#lower#upper#discount, with an optional sixth
     * intervalType, for example "1#20#0#100#0.9". When the sixth field is absent, intervalType
     * stays null.
     */
    public static DAutoDiscount getAutoDiscount(String info){
        if(StringUtils.isBlank(info)){
            return null;
        }
        DAutoDiscount da = new DAutoDiscount();
        String[] ads = StringUtils.split(info, "#");
        String type = ads[0];
        String date = ads[1];
        String lower = ads[2];
        String upper = ads[3];
        String discount = ads[4];
        String intervalType = ads.length > 5?ads[5]:null;
        return da.setType(DPLUUtils.getResultInteger(type)).setDate(DPLUUtils.getResultInteger(date))
                 .setLower(DPLUUtils.getResultBigDecimal(lower)).setUpper(DPLUUtils.getResultBigDecimal(upper))
                 .setDiscount(DPLUUtils.getResultBigDecimal(discount)).setIntervalType(DPLUUtils.getResultInteger(intervalType));
    }


    /**
     * Maps each string through the single-string overload, so a blank entry becomes a null element
     * in the list. A null or empty array returns null.
     */
    private static List<DAutoDiscount> getAutoDiscount(String... autos){
        if(Objects.isNull(autos)){
            return null;
        }
        if(autos.length <= 0){
            return null;
        }
        List<DAutoDiscount> das = new ArrayList<>();
        Arrays.stream(autos).forEach(a -> { das.add(getAutoDiscount(a)); });
        return das;
    }


    /**
     * 组装 plu
     */
    public static String assemble(DPLU... plus){
        // Compresses by default, which matches the default of the one-argument analyze.
        return assemble(true,plus);
    }
    public static String assemble(List<DPLU> plus){
        return assemble(true,plus);
    }
    public static String assemble(boolean compress,DPLU... plus){
        return assemble(compress,Arrays.asList(plus));
    }
    public static String assemble(boolean compress,List<DPLU> plus){
        if(plus == null || plus.isEmpty()){
            return null;
        }
        // Only the first element's class is recorded, and analyze rebuilds every segment as that
        // class.
        StringBuffer sb = new StringBuffer().append(plus.get(0).getClass().getName()).append("ωω");
        plus.forEach(p -> sb.append(p.buildUp()).append("φ"));
        // Drops the trailing "φ" left by the loop; the list is non-empty here, so there is always
        // one to remove.
        String pstr = sb.substring(0,sb.length() - 1);
        return compress?Base64Utils.gzipString(pstr):pstr;
    }


    /**
     * 解析 plu
     */
    public static List<DPLU> analyze(String pstr) throws ProfessionalException {
        return analyze(pstr,true);
    }
    /**
     * The compress flag must match the one used in assemble.
     */
    public static <T extends DPLU> List<T> analyze(String pstr, boolean compress) throws ProfessionalException {
        if(StringUtils.isBlank(pstr)){
            return null;
        }
        if(compress){
            pstr = Base64Utils.ungzipString(pstr);
        }
        // Text without the header separator is treated as not a PLU string and yields null.
        if(!pstr.contains("ωω")){return null;}
        String[] pstrs = pstr.split("ωω");

        // 获取目标class
        Class na = null;
        // Passing false loads the class without running its static initializers. Any lookup
        // failure leaves na null, which the check below reports as ProfessionalException.
        try { na = Class.forName(pstrs[0], false, DPLUUtils.class.getClassLoader());
        } catch (Exception e) { }
        if(na == null || !DPLU.class.isAssignableFrom(na)){
            throw new ProfessionalException(GeneralInternation.未找到对象信息);
        }
        // 加载plu信息
        List<DPLU> plus = new ArrayList<>();
        String[] pluti = pstrs[1].split("φ");
        for(String pt : pluti){
            DPLU dp = null;
            try { dp = (DPLU) na.newInstance();
            } catch (Exception e) { }
            plus.add(dp.parse(pt,false));
        }
        // The cast is unchecked, so the caller's T must match the class named in the header.
        return (List<T>) plus;
    }
}
