// Stand-in for the Rongta Y1 scale SDK (com.rt.y1sdk).
package com.rt.y1sdk.bean;

public class ScalesBean {
    private int weight;
    private boolean plus = true;
    private int underLoad;
    private int overLoad;
    private int stableSign;
    private int zeroSign;
    private int dotNumbers;
    private int tareWeight;
    private byte tareWeightType;
    private boolean weightIsError;
    private int version;

    public void InitScaleBean() {
        weight = 0;
        plus = true;
        underLoad = 0;
        overLoad = 0;
        stableSign = 0;
        zeroSign = 0;
        dotNumbers = 0;
        tareWeight = 0;
        tareWeightType = 0;
        weightIsError = false;
        version = 0;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }

    public void setUnderLoad(int underLoad) {
        this.underLoad = underLoad;
    }

    public void setOverLoad(int overLoad) {
        this.overLoad = overLoad;
    }

    public void setStableSign(int stableSign) {
        this.stableSign = stableSign;
    }

    public void setZeroSign(int zeroSign) {
        this.zeroSign = zeroSign;
    }

    public void setDotNumbers(int dotNumbers) {
        this.dotNumbers = dotNumbers;
    }

    public void setTareWeight(int tareWeight) {
        this.tareWeight = tareWeight;
    }

    public void setTareWeightType(byte tareWeightType) {
        this.tareWeightType = tareWeightType;
    }

    public void setWeightIsError(boolean weightIsError) {
        this.weightIsError = weightIsError;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
