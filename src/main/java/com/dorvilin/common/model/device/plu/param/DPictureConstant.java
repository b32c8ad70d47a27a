package com.dorvilin.common.model.device.plu.param;

/**
 * @Description: picture shown
 */
public interface DPictureConstant {
    /**
     * primary picture
     */
    public static final String PRIMARY = "0";
    /**
     * secondary picture
     */
    public static final String SECONDARY = "1";
}
