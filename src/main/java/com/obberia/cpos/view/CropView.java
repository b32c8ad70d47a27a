/*
 * Image view that shows a bitmap fit-centred and lets the user pick a rectangle of it. A shaded
 * overlay covers the image outside a crop box, and touches drag a corner to resize the box or drag
 * its inside to move it, always within the image and never below a minimum size. The box lives in
 * view pixels. imageRect, the displayed image area, is rebuilt by updateImageRect before every
 * draw, touch and crop. cropImage maps the box back through the inverse image matrix to bitmap
 * pixels and hands the cut bitmap to a listener.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片裁剪：在图片上拖动裁剪框（拖角改变大小，拖框内移动），cropImage 返回以图片像素为单位的裁剪区域
 */
public class CropView extends AppCompatImageView {
    /**
     * NONE and MOVE lie outside the corner indexes 0 to 3, so one int can hold any drag mode.
     */
    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Crop box in view pixels with padding included; when empty, the next updateImageRect gives it
     * a default placement.
     */
    private final RectF cropRect = new RectF();
    private final RectF imageRect = new RectF();
    /**
     * Distance within which a touch grabs a corner, 24 dp.
     */
    private final float touchRadius;
    /**
     * Smallest side of the box, twice the touch radius, so the grab circles of two adjacent
     * corners share at most one point.
     */
    private final float minSize;
    /**
     * Chosen on ACTION_DOWN, kept for the rest of the gesture, and reset to NONE on up or cancel.
     */
    private int dragMode = NONE;
    /**
     * Previous touch position; each move applies only the delta since the last event, so every
     * step is clamped against the current box.
     */
    private float lastX;
    private float lastY;

    public interface OnCropListener {
        void onCrop(Bitmap bitmap, int left, int top, int width, int height);
    }

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_CENTER keeps the whole image inside the view, and its matrix is a scale plus
        // translation that cropImage can invert.
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 2 * touchRadius;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        // Translucent black painted over the image outside the crop box.
        shadePaint.setColor(0x88000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing the box makes the next updateImageRect place a fresh default box on the new
        // image rather than keep the old coordinates.
        cropRect.setEmpty();
        invalidate();
    }

    /**
     * Maps the drawable's intrinsic bounds through the image matrix, then shifts them by the
     * padding because the matrix works inside the padding. It returns false when there is no
     * drawable or it has no intrinsic size; callers then skip shading, dragging and cropping.
     */
    private boolean updateImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        // After a reset, the box is the image area inset by one eighth on each side. For an
        // 800×600 displayed image that gives a 600×450 box starting 100 px in and 75 px down.
        if (cropRect.isEmpty()) {
            cropRect.set(imageRect);
            cropRect.inset(imageRect.width() / 8, imageRect.height() / 8);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateImageRect()) {
            return;
        }
        // Four bands around the box: full width above and below, then left and right strips only
        // between the box's top and bottom, so no area is shaded twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image the view handles touches like a plain ImageView.
        if (!updateImageRect()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = findDragMode(x, y);
                lastX = x;
                lastY = y;
                // Returning false when the touch hits neither a corner nor the box leaves the rest
                // of this gesture to other views.
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == NONE) {
                    return false;
                }
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 0 左上 1 右上 2 右下 3 左下 为拖角，MOVE 为移动整个框
     */
    private int findDragMode(float x, float y) {
        // Corners are tested before the inside, so a touch near a corner resizes even though it is
        // also inside the box; when two corners are in reach, the lower index wins.
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void drag(float dx, float dy) {
        if (dragMode == MOVE) {
            // In MOVE mode the delta is limited so no edge leaves the image. For example, with the
            // box 10 px from the image's right edge, dx 30 becomes 10, while dx -30 passes
            // unchanged if the left gap is larger.
            dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
            cropRect.offset(dx, dy);
            return;
        }
        // Corners 0 and 3 move the left edge and the others the right; corners 0 and 1 move the
        // top and the others the bottom.
        if (dragMode == 0 || dragMode == 3) {
            // The edge stays at least minSize from the opposite edge, but the image bound is
            // applied last, so it wins if the two limits conflict.
            cropRect.left = Math.max(imageRect.left, Math.min(cropRect.left + dx, cropRect.right - minSize));
        } else {
            cropRect.right = Math.min(imageRect.right, Math.max(cropRect.right + dx, cropRect.left + minSize));
        }
        if (dragMode == 0 || dragMode == 1) {
            cropRect.top = Math.max(imageRect.top, Math.min(cropRect.top + dy, cropRect.bottom - minSize));
        } else {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.bottom + dy, cropRect.top + minSize));
        }
    }

    /**
     * 按当前裁剪框裁剪图片，区域以图片像素为单位；没有图片时不回调
     */
    public void cropImage(OnCropListener listener) {
        Drawable drawable = getDrawable();
        // Returns without a callback when there is no listener, no image, or a drawable that is
        // not a BitmapDrawable, since only a bitmap's pixels can be cut.
        if (listener == null || !updateImageRect() || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        // The inverse matrix maps view coordinates back to bitmap pixels; the padding is removed
        // first because the image matrix ignores it.
        getImageMatrix().invert(inverse);
        RectF rect = new RectF(cropRect);
        rect.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(rect);
        // Rounded and clipped to the bitmap. For example, in a 1000 px wide bitmap, rect.left
        // 950.4 and rect.width 80.2 give left 950 and width min(50, 80) = 50.
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int width = Math.min(source.getWidth() - left, Math.round(rect.width()));
        int height = Math.min(source.getHeight() - top, Math.round(rect.height()));
        // A box outside the bitmap, or too small to round to a pixel, gives a size of zero or
        // less, which createBitmap does not accept.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The listener gets the bitmap from createBitmap together with the same pixel rectangle
        // used to cut it.
        listener.onCrop(Bitmap.createBitmap(source, left, top, width, height), left, top, width, height);
    }
}
