/*
 * Pairs an uncropped camera frame with its cropped version. The camera classes fill one slot or
 * both, so either may be null.
 */
package com.minevo.wmpos.bean;

import android.graphics.Bitmap;

public class ScaleBitmap {
    private Bitmap raw;
    private Bitmap crop;

    public ScaleBitmap(Bitmap raw, Bitmap crop) {
        this.raw = raw;
        this.crop = crop;
    }

    public Bitmap getRaw() {
        return raw;
    }

    public void setRaw(Bitmap raw) {
        this.raw = raw;
    }

    public Bitmap getCrop() {
        return crop;
    }

    public void setCrop(Bitmap crop) {
        this.crop = crop;
    }
}
