/*
 * Parcelable snapshot of a scale reading: five boolean states, then the tare and net weights as
 * floats. The private Parcel constructor and writeToParcel must keep the same field order, or
 * values land in the wrong fields.
 */
package com.sankuai.hardware.mthwsrvmgrsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightInfo implements Parcelable {

    private boolean mTareState;
    private boolean mPreTareState;
    private boolean mZeroState;
    private boolean mStableState;
    private boolean mOverWeightState;
    private float mTareWeight;
    private float mNetWeight;

    /**
     * Reads in exactly the order writeToParcel writes, and is reached only through CREATOR.
     */
    private WeightInfo(Parcel in) {
        mTareState = in.readBoolean();
        mPreTareState = in.readBoolean();
        mZeroState = in.readBoolean();
        mStableState = in.readBoolean();
        mOverWeightState = in.readBoolean();
        mTareWeight = in.readFloat();
        mNetWeight = in.readFloat();
    }

    /**
     * Leaves every flag false and both weights at 0.0 until updateInfo is called.
     */
    public WeightInfo () {

    }

    /**
     * Overwrites all seven fields at once. Arguments bind by position, so zeroState is the third
     * argument even though it is assigned after stableState.
     */
    public void updateInfo(boolean tareState, boolean preTareState, boolean zeroState, boolean stableState, boolean overWeightState, float tareWeight, float netWeight) {
        mTareState = tareState;
        mPreTareState = preTareState;
        mStableState = stableState;
        mZeroState = zeroState;
        mOverWeightState = overWeightState;
        mTareWeight = tareWeight;
        mNetWeight = netWeight;
    }

    public boolean isTare() {
        return mTareState;

    }

    public boolean isZero() {
        return mZeroState;

    }

    public boolean isStable() {
        return mStableState;

    }

    public boolean isOverWeight() {
        return mOverWeightState;
    }

    public float getNetWeight() {
        return mNetWeight;
    }

    public float getTareWeight() {
        return mTareWeight;
    }


    /**
     * Android's Parcel machinery uses CREATOR to rebuild instances from the private constructor.
     */
    public static final Creator<WeightInfo> CREATOR = new Creator<WeightInfo>() {
        @Override
        public WeightInfo createFromParcel(Parcel in) {
            return new WeightInfo(in);
        }

        @Override
        public WeightInfo[] newArray(int size) {
            return new WeightInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the five booleans, then tare weight, then net weight, matching the read order
        // above.
        parcel.writeBoolean(mTareState);
        parcel.writeBoolean(mPreTareState);
        parcel.writeBoolean(mZeroState);
        parcel.writeBoolean(mStableState);
        parcel.writeBoolean(mOverWeightState);
        parcel.writeFloat(mTareWeight);
        parcel.writeFloat(mNetWeight);
    }
}
