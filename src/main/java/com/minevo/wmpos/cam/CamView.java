/*
 * TextureView that, once given a width:height ratio, measures itself as the largest box of that
 * ratio that fits the space offered. With either ratio part zero it takes the full offered size.
 * setAspectRatio stores the ratio and requests a layout so onMeasure reapplies it.
 */
package com.minevo.wmpos.cam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 按设定宽高比显示相机预览的TextureView
 */
public class CamView extends TextureView {

    public static final String TAG = "Camera2View";

    public int ratioWidth = 0;
    public int ratioHeight = 0;

    public CamView(Context context) {
        this(context, null);
    }

    public CamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CamView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置相机预览的宽高比，会影响预览的显示效果
     *
     */
    public void setAspectRatio(int width, int height) {
        // Zero is accepted and means "no ratio"; only negatives are rejected.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Example, ratio 4:3. If 1000x1000 is offered, 1000 < 1333, so the width limits and
            // the height becomes 750. If 1600x900 is offered, 1600 < 1200 is false, giving
            // 1200x900. Integer division rounds down.
            if (width < ((height * ratioWidth) / ratioHeight)) {
                setMeasuredDimension(width, (width * ratioHeight) / ratioWidth);
            } else {
                setMeasuredDimension((height * ratioWidth) / ratioHeight, height);
            }
        }
    }
}
