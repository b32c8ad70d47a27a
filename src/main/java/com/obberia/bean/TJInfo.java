/*
 * Holds an int action, a type string, a code-list string and a list of DetailsBean entries, each
 * pairing an int pid with price strings. The classes only store what they are given, and prices
 * stay Strings, so callers must parse them into numbers.
 */
package com.obberia.bean;

import java.util.List;

public class TJInfo {

    private int action;
    private String ywtype;
    /**
     * The field name starts with a capital letter, so setCodeList assigns it without this; the
     * parameter codeList differs from it only in case.
     */
    private String CodeList;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getYwtype() {
        return ywtype;
    }

    public void setYwtype(String ywtype) {
        this.ywtype = ywtype;
    }

    public String getCodeList() {
        return CodeList;
    }

    public void setCodeList(String codeList) {
        CodeList = codeList;
    }

    /**
     * Declared after the accessors for the other fields; it stays null until setDetails is called.
     */
    private List<DetailsBean> details;

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public static class DetailsBean {

        private String Price;
        private int pid;
        private String VipPrice3;
        private String VipPrice2;
        private String VipPrice1;

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getVipPrice3() {
            return VipPrice3;
        }

        public void setVipPrice3(String VipPrice3) {
            this.VipPrice3 = VipPrice3;
        }

        public String getVipPrice2() {
            return VipPrice2;
        }

        public void setVipPrice2(String VipPrice2) {
            this.VipPrice2 = VipPrice2;
        }

        public String getVipPrice1() {
            return VipPrice1;
        }

        public void setVipPrice1(String VipPrice1) {
            this.VipPrice1 = VipPrice1;
        }
    }
}
