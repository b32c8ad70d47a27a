/*
 * Declares a single callback for reporting that a camera was reset.
 */
package com.welrarex.middleware.camera;

public interface CameraResetCallback{
    void onCameraReset();
}
