// Stands in for the AI middleware SDK's camera frame image: the current NV21 frame of the open camera, or no data.
package com.welrarex.middleware.image;

import android.graphics.ImageFormat;

import com.welrarex.middleware.camera.CameraManager;
import com.welrarex.middleware.camera.ICamera;

public class CameraImageData extends ImageData {

    public CameraImageData() {
        ICamera camera = CameraManager.getInstance().getCamera();
        data = CameraManager.getInstance().getByteBuffer();
        if (camera != null) {
            width = camera.getPreviewWidth();
            height = camera.getPreviewHeight();
        }
        dataType = 0;
        colorType = ImageFormat.NV21;
    }
}
