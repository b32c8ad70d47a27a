// Stands in for the AI scale SDK's callback for a saved detection picture.
package com.minevo.wmpos.listener;

import android.graphics.Bitmap;

public interface OnBitmapSaveListener {
    void onComplete(Bitmap bitmap, String path);
}
