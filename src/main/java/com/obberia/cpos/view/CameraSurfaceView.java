/*
 * Makes this view's surface the middleware camera preview target. The view registers itself as
 * camera change listener when the surface is created, hands the surface over once its size is
 * known, and withdraws both when the surface is destroyed.
 */
package com.obberia.cpos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welrarex.middleware.Middleware;
import com.welrarex.middleware.camera.CameraChangeListener;
import com.welrarex.middleware.camera.CameraManager;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, CameraChangeListener {
    public CameraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraManager.getInstance().setCameraChangeListener(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This runs on every format or size change, so the current surface is handed over again
        // each time.
        Middleware.getInstance().setPreviewDisplay(holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview display is cleared first, and only then is the listener removed.
        Middleware.getInstance().setPreviewDisplay(null);
        CameraManager.getInstance().setCameraChangeListener(null);
    }

    @Override
    public void onCameraChange(boolean isAvailable) {
        // The surface is re-attached only when a camera becomes available; a camera becoming
        // unavailable changes nothing here.
        if (isAvailable) {
            Middleware.getInstance().setPreviewDisplay(getHolder().getSurface());
        }
    }
}
