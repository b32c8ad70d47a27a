/*
 * Holds one pixel both as its packed int and as separate alpha, red, green and blue values. Each
 * color is also kept as an unpadded hex string.
 */
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.common.model.inter.JSONModel;

public class RGB implements JSONModel {

    private int pixel;
    // 透明度 0-255
    private int alpha;

    private int RI;
    private String RH;
    private int GI;
    private String GH;
    private int BI;
    private String BH;

    /**
     * All fields start at zero or null, so DefaultImageProcess packs such an instance as
     * transparent black.
     */
    public RGB() {

    }
    @Deprecated
    public RGB(int rgb) {
        this.pixel = rgb;
        this.RI = (rgb & 0xff0000)>>16;
        this.RH = Integer.toHexString(this.RI);
        this.GI = (rgb & 0xff00)>>8;
        this.GH = Integer.toHexString(this.GI);
        this.BI = rgb & 0xff;
        this.BH = Integer.toHexString(this.BI);
    }
    /**
     * Joins the three hex strings as they are, so red 5, green 0, blue 255 gives "50ff"; unset
     * fields print as "null".
     */
    public String RGB(){
        return RH + GH + BH;
    }

    public int getPixel() {
        return pixel;
    }

    public void setPixel(int pixel) {
        this.pixel = pixel;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getRI() {
        return RI;
    }

    public void setRI(int RI) {
        this.RI = RI;
    }

    public String getRH() {
        return RH;
    }

    public void setRH(String RH) {
        this.RH = RH;
    }

    public int getGI() {
        return GI;
    }

    public void setGI(int GI) {
        this.GI = GI;
    }

    public String getGH() {
        return GH;
    }

    public void setGH(String GH) {
        this.GH = GH;
    }

    public int getBI() {
        return BI;
    }

    public void setBI(int BI) {
        this.BI = BI;
    }

    public String getBH() {
        return BH;
    }

    public void setBH(String BH) {
        this.BH = BH;
    }
}
