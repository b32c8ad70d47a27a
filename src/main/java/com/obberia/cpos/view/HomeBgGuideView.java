/*
 * Covers the whole view with a translucent dark overlay and cuts holes in it, so that chosen
 * regions beneath show through. A hole is either a rounded rectangle that is cleared outright, or
 * a bitmap whose alpha is subtracted from the overlay. setShapeDataList and setDataList replace
 * the internal hole list and request a redraw, and clearHollowingOutList empties it.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obberia.cpos.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class HomeBgGuideView extends View {

    //***** 常量 *****//
    private static final boolean DEBUG = false;
    private static final String TAG = DEBUG ? HomeBgGuideView.class.getSimpleName() : "";

    //***** 成员变量 *****//
    //绘图
    private Paint mPaint;
    private PorterDuffXfermode mXfermode;
    private PorterDuffXfermode mBitmapfermode;
    private int mBackgroundColor;
    /**
     * The default corner radius, taken from the dp_10 dimension. It applies to any hole whose own
     * radius is 0.
     */
    private float mRadius;

    //镂空数据
    private List<HollowingInfo> mHollowingOutList =new ArrayList<>();

    public HomeBgGuideView(Context context) {
        super(context);
        initLayout();
    }

    public HomeBgGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        getResources();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundColor = Color.parseColor("#60000000");
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mBitmapfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        mRadius = getResources().getDimension(R.dimen.dp_10);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // An offscreen layer is needed so that CLEAR and DST_OUT erase only the overlay in this
        // layer, not the pixels super.draw already painted. restoreToCount then composites the
        // result back.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                null, Canvas.ALL_SAVE_FLAG);
        //绘背景
        canvas.drawColor(mBackgroundColor);
        //镂空区域
        if (mHollowingOutList != null) {
            for (HollowingInfo info : mHollowingOutList) {
                if (info.hollowingState == HollowingState.SHAPE) {
                    mPaint.setXfermode(mXfermode);
                    float radius;
                    // Zero means the view default is used. With a default of 10 px, a hole with
                    // radius 0 gets 10 px corners and one with radius 4 gets 4 px corners.
                    if (info.mRadius == 0) {
                        radius = mRadius;
                    } else {
                        radius = info.mRadius;
                    }
                    canvas.drawRoundRect(info.rectF, radius, radius, mPaint);
                } else {
                    // A bitmap hole is skipped without notice once its soft reference has been
                    // cleared.
                    if (info.bitmap != null && info.bitmap.get() != null
                            && info.hollowingState == HollowingState.BITMAP) {
                        // DST_OUT removes overlay in proportion to the bitmap's alpha: fully
                        // opaque pixels open the hole completely, and half-transparent ones open
                        // it halfway.
                        mPaint.setXfermode(mBitmapfermode);
                        canvas.drawBitmap(info.bitmap.get(), null, info.rectF, mPaint);
                    }
                }
            }
        }
        // The transfer mode is reset so the paint carries none into the next frame.
        mPaint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        postInvalidate();
    }

    /**
     * Each rectangle becomes a SHAPE hole with radius 0, so every hole uses the default radius. A
     * null or empty list leaves the current holes in place.
     */
    public void setShapeDataList(List<RectF> rectFList) {
        if (rectFList == null || rectFList.isEmpty()) {
            return;
        }
        List<HollowingInfo> hollowingOutList = new ArrayList<>(rectFList.size());
        for (RectF rectF : rectFList) {
            HollowingInfo hollowingInfo = new HollowingInfo();
            hollowingInfo.rectF = rectF;
            hollowingOutList.add(hollowingInfo);
        }
        setDataList(hollowingOutList);
    }

    public void setDataList(List<HollowingInfo> hollowingOutList) {
        // An empty list is ignored rather than clearing the holes; clearHollowingOutList is the
        // way to remove them. The caller's HollowingInfo objects are stored by reference.
        if (hollowingOutList == null || hollowingOutList.isEmpty()) {
            return;
        }
        mHollowingOutList.clear();
        mHollowingOutList.addAll(hollowingOutList);
        postInvalidate();
    }

    public void clearHollowingOutList() {
        if(mHollowingOutList==null){
            return;
        }
        // This changes the HollowingInfo objects themselves, so a caller still holding them sees
        // null rectangles and cleared bitmaps.
        for (HollowingInfo info : mHollowingOutList) {
            info.rectF = null;
            if (info.bitmap != null) {
                info.bitmap.clear();
                info.bitmap = null;
            }
        }
        mHollowingOutList.clear();
        postInvalidate();
    }

    public static class HollowingInfo {
        public RectF rectF;
        public float mRadius;
        public SoftReference<Bitmap> bitmap;
        /**
         * New entries default to SHAPE. A bitmap hole needs both BITMAP here and a bitmap
         * reference, or it draws nothing.
         */
        public HollowingState hollowingState = HollowingState.SHAPE;
    }

    public enum HollowingState {
        BITMAP,//以bitmap为镂空
        SHAPE//以圆角矩形为镂空
    }
}
