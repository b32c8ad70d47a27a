// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.bean;

public class ScaleBean {
    private int weight;
    private boolean plus = true;
    private int underLoad;
    private int overLoad;
    private int stableSign;
    private int zeroSign;
    private int dotNumbers;
    private int tareWeight;
    private byte tareWeightType;
    private boolean isWeightData;
    private boolean weightIsError;
    private String version;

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
        isWeightData = false;
        weightIsError = false;
        version = null;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isPlus() {
        return plus;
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

    public int getStableSign() {
        return stableSign;
    }

    public void setStableSign(int stableSign) {
        this.stableSign = stableSign;
    }

    public void setZeroSign(int zeroSign) {
        this.zeroSign = zeroSign;
    }

    public int getDotNumbers() {
        return dotNumbers;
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

    public boolean getisWeightData() {
        return isWeightData;
    }

    public void setisWeightData(boolean isWeightData) {
        this.isWeightData = isWeightData;
    }

    public boolean isWeightIsError() {
        return weightIsError;
    }

    public void setWeightIsError(boolean weightIsError) {
        this.weightIsError = weightIsError;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class ProgramBean {
        private String crc;

        public void setCrc(String crc) {
            this.crc = crc;
        }
    }
}
