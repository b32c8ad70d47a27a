// Stand-in for the THYB weight service AIDL (com.thyb.weightservice).
package com.thyb.weightservice;

/**
 * Nothing sets these fields, so each getter returns 0.
 */
public class Weight {
    private int netWeight;
    private int tareWeight;
    private int pointnumber;
    private int steadyMark;

    public int getNetWeight() {
        return netWeight;
    }

    public int getTareWeight() {
        return tareWeight;
    }

    public int getPointnumber() {
        return pointnumber;
    }

    public int getSteadyMark() {
        return steadyMark;
    }
}
