/*
 * Converts YUV camera frames into ARGB_8888 bitmaps with the RenderScript YUV-to-RGB intrinsic.
 * The constructor creates the RenderScript context and the script once. convertYuvToBitmap builds
 * the input and output allocations on its first non-null frame and reuses them for every later
 * frame.
 */
package com.welrarex.middleware.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

public class ImageConverter {
    private RenderScript mRS;
    private Allocation mOut;
    private Allocation mIn;
    private ScriptIntrinsicYuvToRGB mYuvToRgb;
    private Type.Builder yuvType
            , rgbaType;

    public ImageConverter(Context context) {
        mRS = RenderScript.create(context);
        mYuvToRgb = ScriptIntrinsicYuvToRGB.create(mRS, Element.U8_4(mRS));
    }

    /**
     * Returns null for null bytes. Otherwise it fills the given bitmap, or a new width×height
     * ARGB_8888 bitmap when bitmap is null, and returns it.
     */
    public Bitmap convertYuvToBitmap(byte[] bytes, int width, int height, Bitmap bitmap) {
        if (bytes == null) return null;
        if (bitmap == null)
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // The allocations are sized only once, from the first call's byte length and width and
        // height. Later calls reuse them unchanged, so they assume the same frame size as that
        // first call.
        if (yuvType == null) {
            yuvType = new Type.Builder(mRS, Element.U8(mRS)).setX(bytes.length);
            mIn = Allocation.createTyped(mRS, yuvType.create(), Allocation.USAGE_SCRIPT);

            rgbaType = new Type.Builder(mRS, Element.RGBA_8888(mRS)).setX(width).setY(height);
            mOut = Allocation.createTyped(mRS, rgbaType.create(), Allocation.USAGE_SCRIPT);
        }
        mIn.copyFrom(bytes);

        // The input is bound before forEach runs the conversion into mOut, and only then are the
        // pixels copied into the bitmap.
        mYuvToRgb.setInput(mIn);
        mYuvToRgb.forEach(mOut);
        mOut.copyTo(bitmap);
        return bitmap;
    }
}
