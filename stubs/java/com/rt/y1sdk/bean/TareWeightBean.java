// Stand-in for the Rongta Y1 scale SDK (com.rt.y1sdk).
package com.rt.y1sdk.bean;

public class TareWeightBean {
    private float tareWeight;

    public void setTareWeight(float tareWeight) {
        this.tareWeight = tareWeight;
    }
}
