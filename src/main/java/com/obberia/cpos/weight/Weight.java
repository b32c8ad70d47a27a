/*
 * Immutable value object for one scale reading: net, tare and preset tare weights, a point count,
 * status flags, unit, error code and time. Every field is set once in the constructor.
 */
package com.obberia.cpos.weight;

/**
 * 宝盈一体秤服务返回的一次读数。构造参数按称服务 getWeight() 数组的前14项顺序排列，
 * 重量以克为单位，各标志非0为真；timestamp 为读数时间（毫秒）。
 */
public class Weight {
    private final int netWeight;
    private final int tareWeight;
    private final int numberTareWeight;
    private final int pointnumber;
    private final int steadyMark;
    private final int zeroMark;
    private final int tareMark;
    private final int numberTareMark;
    private final int overLoadMark;
    private final int underLoadMark;
    private final int openZeroHighMark;
    private final int openZeroLowMark;
    private final int unit;
    private final int errorCode;
    /**
     * Supplied by the caller; the class does not read the clock itself.
     */
    private final long timestamp;

    /**
     * All fourteen readings share the int type, so the arguments must follow the service's array
     * order exactly; a swapped pair still compiles.
     */
    public Weight(int netWeight, int tareWeight, int numberTareWeight, int pointnumber, int steadyMark,
                  int zeroMark, int tareMark, int numberTareMark, int overLoadMark, int underLoadMark,
                  int openZeroHighMark, int openZeroLowMark, int unit, int errorCode, long timestamp) {
        this.netWeight = netWeight;
        this.tareWeight = tareWeight;
        this.numberTareWeight = numberTareWeight;
        this.pointnumber = pointnumber;
        this.steadyMark = steadyMark;
        this.zeroMark = zeroMark;
        this.tareMark = tareMark;
        this.numberTareMark = numberTareMark;
        this.overLoadMark = overLoadMark;
        this.underLoadMark = underLoadMark;
        this.openZeroHighMark = openZeroHighMark;
        this.openZeroLowMark = openZeroLowMark;
        this.unit = unit;
        this.errorCode = errorCode;
        this.timestamp = timestamp;
    }

    /**
     * Returned exactly as received; no scaling by pointnumber or unit is applied here.
     */
    public int getNetWeight() {
        return netWeight;
    }

    public int getTareWeight() {
        return tareWeight;
    }

    public int getNumberTareWeight() {
        return numberTareWeight;
    }

    public int getPointnumber() {
        return pointnumber;
    }

    /**
     * Nonzero means the reading is steady; the raw int is returned unchanged.
     */
    public int getSteadyMark() {
        return steadyMark;
    }

    public int getOverLoadMark() {
        return overLoadMark;
    }

    public int getOpenZeroHighMark() {
        return openZeroHighMark;
    }

    public int getOpenZeroLowMark() {
        return openZeroLowMark;
    }

}
