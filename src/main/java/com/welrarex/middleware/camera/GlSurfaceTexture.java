/*
 * Builds a SurfaceTexture on a newly generated GL texture name and detaches it from the GL context
 * at once, so it can later be attached elsewhere.
 */
package com.welrarex.middleware.camera;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

public class GlSurfaceTexture extends SurfaceTexture {

    public GlSurfaceTexture() {
        super(generateTextureId());
        detachGlContext();
    }

    public static int generateTextureId() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        return textures[0];
    }

    private void detachGlContext() {
        detachFromGLContext();
    }
}
