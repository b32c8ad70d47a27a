// Stand-in for the iMin device SDK (com.imin).
package com.imin.scalelibrary;

public abstract class ScaleResult {

    public abstract void getResult(int net, int tare, boolean isStable);

    public abstract void getStatus(boolean isLightWeight, boolean overload, boolean clearZeroErr,
                                   boolean calibrationErr);

    public abstract void getPrice(int net, int tare, int unitPrice, String totalPrice, String unit,
                                  boolean isStable, boolean isNet);
}
