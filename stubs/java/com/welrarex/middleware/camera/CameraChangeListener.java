// Stands in for the AI middleware SDK's camera open/close listener.
package com.welrarex.middleware.camera;

public interface CameraChangeListener {
    void onCameraChange(boolean isAvailable);
}
