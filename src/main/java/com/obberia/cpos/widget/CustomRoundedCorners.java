/*
 * A Glide bitmap transformation that first redraws the image into a fixed target size using one of
 * three scale types, then clips it to a rectangle whose four corners each have their own radius.
 * Corner radii are given in dp and converted to pixels once in the constructor using the display
 * density. transform runs the two steps in that order. When either target size is zero or
 * negative, the scale step returns the source unchanged and the corners are cut on the bitmap at
 * its own size. getId keys Glide's cache on the radii, the scale type and the target size.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CustomRoundedCorners extends BitmapTransformation {

    /**
     * Eight values, an x and a y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left that Path.addRoundRect expects; each x equals its y, so every
     * corner is circular.
     */
    private final float[] radii;


    private final ImageView.ScaleType scaleType;
    private final int targetWidth;
    private final int targetHeight;


    public CustomRoundedCorners(Context context,
                                float topLeftDp,
                                float topRightDp,
                                float bottomRightDp,
                                float bottomLeftDp,
                                ImageView.ScaleType scaleType,
                                int targetWidth,
                                int targetHeight) {
        super(context);


        // For example, 8 dp on a screen with density 2.0 gives 16 px for both values of that
        // corner.
        this.radii = new float[]{
                dpToPx(context, topLeftDp), dpToPx(context, topLeftDp),
                dpToPx(context, topRightDp), dpToPx(context, topRightDp),
                dpToPx(context, bottomRightDp), dpToPx(context, bottomRightDp),
                dpToPx(context, bottomLeftDp), dpToPx(context, bottomLeftDp)
        };


        this.scaleType = scaleType;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }


    private float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool,
                               Bitmap toTransform,
                               int outWidth,
                               int outHeight) {

        // The outWidth and outHeight passed in are not used; the output size comes from the target
        // fields.
        Bitmap scaledBitmap = applyScaleType(pool, toTransform);

        if (scaledBitmap == null) return toTransform;

        return applyRoundedCorners(pool, scaledBitmap);
    }

    private Bitmap applyScaleType(BitmapPool pool, Bitmap source) {
        // A non-positive target size skips scaling entirely, so the rounded corners are applied to
        // the source as it is.
        if (targetWidth <= 0 || targetHeight <= 0) return source;

        Matrix matrix = new Matrix();
        calculateScalingMatrix(source, matrix);

        // A pooled bitmap of the target size is reused when the pool has one; otherwise a new one
        // is allocated.
        Bitmap result = pool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The matrix maps the source into the target frame; anything it places outside the canvas
        // bounds is cut off.
        canvas.drawBitmap(source, matrix, paint);

        return result;
    }


    /**
     * Fills the matrix with a scale and an offset for the configured scale type. Any type other
     * than the three handled throws, and a null scaleType fails at the switch, so the constructor
     * must be given one of these three whenever both target sizes are positive.
     */
    private void calculateScalingMatrix(Bitmap source, Matrix matrix) {
        final int srcWidth = source.getWidth();
        final int srcHeight = source.getHeight();

        switch (scaleType) {
            case CENTER_CROP: {

                float sx, sy, dx, dy;
                // The cross-multiplied comparison tests aspect ratios without division: it is true
                // when the source is relatively wider. For example, a 400x200 source into 100x100
                // gives 40000 > 20000, so the scale is 100/200 = 0.5, the width becomes 200, and
                // dx = (100 - 200) * 0.5 = -50 crops 50 px from each side.
                if (srcWidth * targetHeight > targetWidth * srcHeight) {

                    sy = (float) targetHeight / srcHeight;
                    sx = sy;
                    dx = (targetWidth - srcWidth * sx) * 0.5f;
                    dy = 0;
                } else {

                    sx = (float) targetWidth / srcWidth;
                    sy = sx;
                    dx = 0;
                    dy = (targetHeight - srcHeight * sy) * 0.5f;
                }
                matrix.setScale(sx, sy);
                // The offsets are rounded to whole pixels.
                matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                break;
            }
            case FIT_CENTER: {

                float sx, sy, dx, dy;
                // Scales by the tighter side so the whole image fits. The same 400x200 source into
                // 100x100 gets a scale of 0.25 and a height of 50, so dy = 25 leaves 25 px bands
                // above and below.
                if (srcWidth * targetHeight > targetWidth * srcHeight) {

                    sx = (float) targetWidth / srcWidth;
                    sy = sx;
                } else {

                    sy = (float) targetHeight / srcHeight;
                    sx = sy;
                }
                dx = (targetWidth - srcWidth * sx) * 0.5f;
                dy = (targetHeight - srcHeight * sy) * 0.5f;
                matrix.setScale(sx, sy);
                matrix.postTranslate(dx, dy);
                break;
            }
            case CENTER_INSIDE: {

                float sx, sy, dx, dy;
                // Only ever shrinks: a source that already fits is drawn at its own size and
                // centred, so 50x40 in 100x100 gives dx = 25 and dy = 30.
                if (srcWidth <= targetWidth && srcHeight <= targetHeight) {
                    sx = sy = 1.0f;
                } else {
                    sx = (float) targetWidth / srcWidth;
                    sy = (float) targetHeight / srcHeight;
                    float scale = Math.min(sx, sy);
                    sx = sy = scale;
                }
                dx = (targetWidth - srcWidth * sx) * 0.5f;
                dy = (targetHeight - srcHeight * sy) * 0.5f;
                matrix.setScale(sx, sy);
                matrix.postTranslate(dx, dy);
                break;
            }
            default:
                throw new IllegalArgumentException("Unsupported scaleType: " + scaleType);
        }
    }


    /**
     * Draws the source into a bitmap of the same size through a rounded rectangle clip, so nothing
     * is drawn outside the corner curves.
     */
    private Bitmap applyRoundedCorners(BitmapPool pool, Bitmap source) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                radii,
                Path.Direction.CW);

        // The clip has to be set before drawBitmap, because it only limits drawing done after it
        // is set.
        canvas.clipPath(path);
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys cached results on this id. It joins the x radius of each corner and the scale
        // type, with no separators, followed by the target size.
        return "rounded corner-" + radii[0] + radii[2] + radii[4] + radii[6] + scaleType
                + "-" + targetWidth + "x" + targetHeight;
    }
}
