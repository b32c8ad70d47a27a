/*
 * Carries the same six distinguished-name parts as LicenseHolder, all defaulting to "localhost".
 * issuer() joins the non-null ones into a "KEY=value" list separated by ", ", using the inherited
 * allAndroidField to find them. JSON support comes from the simple JSONModel parent.
 */
package com.dorvilin.common.model.license;

import com.dorvilin.common.model.simple.JSONModel;

import io.swagger.annotations.ApiModel;

import java.lang.reflect.Field;
import java.util.Map;

@ApiModel(value = "证书头尾信息")
public class LicenseIssuer extends JSONModel {

    /*** 普通读写权限属性 ***/
    private String CN = "localhost";//主机名
    private String OU = "localhost";//为描述，领域：如MainHost
    private String O = "localhost";//分支名称
    private String L = "localhost";//区
    private String ST = "localhost";//省份
    private String C = "localhost";//国家

    /**
     * The pair order comes from the unordered HashMap of fields. A null value is skipped, and the
     * last two characters (the trailing ", ") are removed. With O alone non-null the output is
     * "O=localhost", and with all six null it is the empty string.
     */
    public String issuer(){
        Map<String, Field> map = super.allAndroidField();
        StringBuffer sb = new StringBuffer();
        map.forEach((k,v)->{
            try {
                // The fields are private, so each must be made accessible before Field.get can
                // read it.
                v.setAccessible(true);
                Object obj = v.get(this);
                if(obj != null){
                    sb.append(k).append("=").append(obj.toString()).append(", ");
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
        return sb.length() == 0 ? "" : sb.substring(0,sb.length()-2);
    }

    public String getCN() {
        return CN;
    }
    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getOU() {
        return OU;
    }
    public void setOU(String OU) {
        this.OU = OU;
    }

    public String getO() {
        return O;
    }
    public void setO(String o) {
        this.O = o;
    }

    public String getL() {
        return L;
    }
    public void setL(String l) {
        this.L = l;
    }

    public String getST() {
        return ST;
    }
    public void setST(String ST) {
        this.ST = ST;
    }

    public String getC() {
        return C;
    }
    public void setC(String c) {
        this.C = c;
    }
}
