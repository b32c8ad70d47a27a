/*
 * Options for BarCodeBitmapGenerateUtils: whether to draw the content under the bars, and how tall
 * that strip is.
 */
package com.obberia.util.barcode;

/**
 * 生成条码工具类配置
 */

public class BarCodeConfig {
    private boolean drawNumberBelow;//默认不画数字
    /**
     * Read only when drawNumberBelow is true, and capped at the barcode height.
     */
    private int numberHeight;//数字高


    public boolean isDrawNumberBelow() {
        return drawNumberBelow;
    }

    public void setDrawNumberBelow(boolean drawNumberBelow) {
        this.drawNumberBelow = drawNumberBelow;
    }

    public int getNumberHeight() {
        return numberHeight;
    }

    public void setNumberHeight(int numberHeight) {
        this.numberHeight = numberHeight;
    }

}
