/*
 * Builds a printable form from a head and a list of body lines. Unlike the reply holders here it
 * is mostly write-only: the head and each body line are filled through setters, and only the body
 * list and each line's barcode can be read back. Fields without getters are reachable only by
 * reflection.
 */
package com.obberia.bean;

import java.util.List;

public class HsjPrePrintDetailBean {
    /**
     * Null until setBody is called; the setter stores the given list reference itself, so later
     * changes to that list show here.
     */
    private List<Body> body;
    private Head head;

    public List<Body> getBody() {
        return body;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public static class Body {
        private String barcode;
        private String formno;
        private String pid;
        private String prodcode;
        private String prodname;
        private String aidcode;
        private String prodadr;
        private String spec;
        private String unit;
        /**
         * price, countn and total are each set separately, and no method here derives total from
         * price and countn.
         */
        private double price;
        private double countn;
        private double total;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setFormno(String formno) {
            this.formno = formno;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setProdcode(String prodcode) {
            this.prodcode = prodcode;
        }

        public void setProdname(String prodname) {
            this.prodname = prodname;
        }

        public void setAidcode(String aidcode) {
            this.aidcode = aidcode;
        }

        public void setProdadr(String prodadr) {
            this.prodadr = prodadr;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setCountn(double countn) {
            this.countn = countn;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }

    public static class Head {
        private String formno;
        private String formdate;
        private String usercode;
        private String username;
        /**
         * Set separately from the body list, so it holds whatever count the caller passes, not one
         * taken from body.
         */
        private double prodlinecount;

        public void setFormno(String formno) {
            this.formno = formno;
        }

        public void setFormdate(String formdate) {
            this.formdate = formdate;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setProdlinecount(double prodlinecount) {
            this.prodlinecount = prodlinecount;
        }
    }
}
