// Stands in for the AI scale SDK's camera client interface that the supporting activity and dialog implement.
package com.minevo.wmpos.cam.support;

import com.minevo.wmpos.bean.ScaleBitmap;

public interface CamClient {
    boolean isCameraOpened();

    ScaleBitmap getScaleBitmap(boolean isNeedCrop);
}
