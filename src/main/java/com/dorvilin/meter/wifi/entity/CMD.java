/*
 * Holds a node id and a StringBuffer for building command text; the no-argument constructor starts
 * with an empty buffer.
 */
package com.dorvilin.meter.wifi.entity;

public class CMD {

    private String nid;

    private StringBuffer sb ;
    public CMD(){
        this.sb = new StringBuffer();
    }
    /**
     * Keeps the caller's buffer object itself, so appends made through either reference show up in
     * both.
     */
    public CMD(String nid, StringBuffer sb){
        this.nid=nid;
        this.sb=sb;
    }


    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public StringBuffer getSb() {
        return sb;
    }

    public void setSb(StringBuffer sb) {
        this.sb = sb;
    }
}
