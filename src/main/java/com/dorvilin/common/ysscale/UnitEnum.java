/*
 * Lists the units, each with a code "1" to "9" and a display name. The static lookups unit and
 * name scan values() for an exact, case-sensitive match and return null for blank or unknown
 * input.
 */
package com.dorvilin.common.ysscale;

import org.apache.commons.lang3.StringUtils;

public enum  UnitEnum {
    计重("1","重量"),
    计件("2","件"),
    kg("3","kg"),
    g("4","g"),
    ton("5","ton"),
    lb("6","lb"),
    g500("7","500g"),
    g100("8","100g"),
    b1_4("9","1/4b");

    private String val;
    private String name;

    UnitEnum(String val,String name) {
        this.val =  val;
        this.name =  name;
    }

    /**
     * This is a linear scan in declaration order, so unit("7") returns g500 and unit("10") returns
     * null.
     */
    public static UnitEnum unit(String val){
        if (StringUtils.isNotBlank(val)){
            for (UnitEnum ue: UnitEnum.values()){
                if (ue.getVal().equals(val)){
                    return ue;
                }
            }
        }
        return null;
    }

    /**
     * This uses equals rather than the case-insensitive match in ProjectUtils, so name("KG")
     * returns null while name("kg") returns kg.
     */
    public static UnitEnum name(String name){
        if (StringUtils.isNotBlank(name)){
            for (UnitEnum ue: UnitEnum.values()){
                if (ue.getName().equals(name)){
                    return ue;
                }
            }
        }
        return null;
    }

    public String getVal() {
        return val;
    }

    public String getName() {
        return name;
    }
}
