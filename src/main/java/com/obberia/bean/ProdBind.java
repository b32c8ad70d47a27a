/*
 * Groups a CodeList string, a bindcode, an int action, a ywtype string and a list of DetailBean
 * rows, each row holding countn, aidcountn and prodcode as strings. No method reads one field to
 * compute another, so the bean enforces no link between the rows and the codes above them.
 */
package com.obberia.bean;

import java.util.List;

public class ProdBind {

    /**
     * The field starts with a capital letter, but its accessors getCodeList and setCodeList map to
     * a property named codeList under JavaBeans naming.
     */
    private String CodeList;
    private String bindcode;
    /**
     * Null until setDetail is called; the getter returns the same list instance, so edits made
     * through it change this bean's rows.
     */
    private List<DetailBean> detail;

    private int action;
    private String ywtype;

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

    public void setCodeList(String CodeList) {
        this.CodeList = CodeList;
    }

    public String getBindcode() {
        return bindcode;
    }

    public void setBindcode(String bindcode) {
        this.bindcode = bindcode;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public static class DetailBean {

        /**
         * All three values are kept as strings, so any numeric parsing, and any failure on
         * malformed text, happens outside this class.
         */
        private String countn;
        private String aidcountn;
        private String prodcode;

        public String getCountn() {
            return countn;
        }

        public void setCountn(String countn) {
            this.countn = countn;
        }

        public String getAidcountn() {
            return aidcountn;
        }

        public void setAidcountn(String aidcountn) {
            this.aidcountn = aidcountn;
        }

        public String getProdcode() {
            return prodcode;
        }

        public void setProdcode(String prodcode) {
            this.prodcode = prodcode;
        }
    }
}
