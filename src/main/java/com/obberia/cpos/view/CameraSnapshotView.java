/*
 * Shows camera frames on this surface by polling. A background thread fills a single 640x480 ARGB
 * bitmap through the middleware snapshot call and draws it at the canvas origin without scaling.
 * The surface callbacks control that thread: a surface change starts it, and destruction sets the
 * shared stop flag and interrupts it.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welrarex.middleware.Middleware;

public class CameraSnapshotView extends SurfaceView implements SurfaceHolder.Callback {
    private PreviewThread thread;
    /**
     * The preview thread reads this on every loop pass, and the surface callbacks write it on the
     * UI thread.
     */
    private boolean stop;
    private Paint paint = new Paint();

    public CameraSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        getHolder().addCallback(this);
    }

    private class PreviewThread extends Thread {

        @Override
        public void run() {
            // The thread allocates this bitmap once per run and reuses it for every frame, then
            // recycles it after the loop ends.
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            while (!stop) {
                if (Middleware.getInstance().snapshot(bitmap)) {
                    // lockCanvas gives null when the surface is not ready, and that frame is then
                    // skipped.
                    Canvas canvas = getHolder().lockCanvas();
                    if (canvas != null) {
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                        getHolder().unlockCanvasAndPost(canvas);
                    }
                }
                try {
                    // A 40 ms pause between polls caps drawing at about 25 frames per second (1000
                    // / 40).
                    sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            bitmap.recycle();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        stop = false;
        thread = new PreviewThread();
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop = true;
        if (thread != null) {
            // The interrupt cuts a pending 40 ms sleep short. The exception is logged and the loop
            // then re-checks stop.
            thread.interrupt();
        }
    }
}
