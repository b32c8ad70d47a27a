// Stands in for the AI middleware SDK's middleware status bean (versions, serial, activation, expiry), sent across the middleware binder.
package com.welrarex.middlewareInterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MiddlewareInfo implements Parcelable {
    private String ver;
    private String deviceSerial;
    private String modelVersion;
    private boolean probation;
    private long expireTime;
    private String activationCode;
    private String json;

    public MiddlewareInfo() {
    }

    protected MiddlewareInfo(Parcel in) {
        ver = in.readString();
        deviceSerial = in.readString();
        modelVersion = in.readString();
        probation = in.readByte() != 0;
        expireTime = in.readLong();
        activationCode = in.readString();
        json = in.readString();
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public boolean isProbation() {
        return probation;
    }

    public void setProbation(boolean probation) {
        this.probation = probation;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ver);
        dest.writeString(deviceSerial);
        dest.writeString(modelVersion);
        dest.writeByte((byte) (probation ? 1 : 0));
        dest.writeLong(expireTime);
        dest.writeString(activationCode);
        dest.writeString(json);
    }

    public static final Creator<MiddlewareInfo> CREATOR = new Creator<MiddlewareInfo>() {
        @Override
        public MiddlewareInfo createFromParcel(Parcel in) {
            return new MiddlewareInfo(in);
        }

        @Override
        public MiddlewareInfo[] newArray(int size) {
            return new MiddlewareInfo[size];
        }
    };
}
