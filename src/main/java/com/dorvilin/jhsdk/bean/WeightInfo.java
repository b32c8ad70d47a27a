/*
 * Holds one scale reading: three weight strings, six boolean status flags and a decimal-place
 * count. It implements Parcelable so a reading can be passed between Android components.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two must always change together. Each boolean travels as one byte: 1 for
 * true, 0 for false. CREATOR is the hook the framework uses to rebuild instances from a Parcel.
 */
package com.dorvilin.jhsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightInfo implements Parcelable {

    /**
     * Weights stay as text, so no parsing or rounding happens here; a null string is written and
     * read back as null.
     */
    private String netWeight;//净重
    private String tareWeight;//皮重
    private String grossWeight;//毛重

    private boolean negative;//负重
    private boolean adc;//ADC
    private boolean ovf;
    private boolean stb;//稳定
    private boolean zero;//0点
    private boolean tare;//空盘

    /**
     * Stored separately from the weight strings, and nothing in this class checks that the strings
     * use this many decimal places.
     */
    private int decimal;//精度  小数点位数

    public WeightInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; any nonzero byte becomes true.
     */
    protected WeightInfo(Parcel in) {
        netWeight = in.readString();
        tareWeight = in.readString();
        grossWeight = in.readString();
        negative = in.readByte() != 0;
        adc = in.readByte() != 0;
        ovf = in.readByte() != 0;
        stb = in.readByte() != 0;
        zero = in.readByte() != 0;
        tare = in.readByte() != 0;
        decimal = in.readInt();
    }

    public String getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(String netWeight) {
        this.netWeight = netWeight;
    }

    public String getTareWeight() {
        return tareWeight;
    }

    public void setTareWeight(String tareWeight) {
        this.tareWeight = tareWeight;
    }

    public String getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(String grossWeight) {
        this.grossWeight = grossWeight;
    }

    public boolean isNegative() {
        return negative;
    }

    public void setNegative(boolean negative) {
        this.negative = negative;
    }

    public boolean isAdc() {
        return adc;
    }

    public void setAdc(boolean adc) {
        this.adc = adc;
    }

    public boolean isOvf() {
        return ovf;
    }

    public void setOvf(boolean ovf) {
        this.ovf = ovf;
    }

    public boolean isStb() {
        return stb;
    }

    public void setStb(boolean stb) {
        this.stb = stb;
    }

    public boolean isZero() {
        return zero;
    }

    public void setZero(boolean zero) {
        this.zero = zero;
    }

    public boolean isTare() {
        return tare;
    }

    public void setTare(boolean tare) {
        this.tare = tare;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    @Override
    public String toString() {
        return "WeightInfo{" +
                "netWeight='" + netWeight + '\'' +
                ", tareWeight='" + tareWeight + '\'' +
                ", grossWeight='" + grossWeight + '\'' +
                ", negative=" + negative +
                ", adc=" + adc +
                ", ovf=" + ovf +
                ", stb=" + stb +
                ", zero=" + zero +
                ", tare=" + tare +
                ", decimal=" + decimal +
                '}';
    }

    /**
     * The Parcelable contract requires this; newArray only allocates an array of null slots.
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
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor: three strings, then six flag
        // bytes, then the int.
        dest.writeString(netWeight);
        dest.writeString(tareWeight);
        dest.writeString(grossWeight);
        dest.writeByte((byte) (negative ? 1 : 0));
        dest.writeByte((byte) (adc ? 1 : 0));
        dest.writeByte((byte) (ovf ? 1 : 0));
        dest.writeByte((byte) (stb ? 1 : 0));
        dest.writeByte((byte) (zero ? 1 : 0));
        dest.writeByte((byte) (tare ? 1 : 0));
        dest.writeInt(decimal);
    }
}
