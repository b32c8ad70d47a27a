// Stands in for the AI middleware SDK's store information bean, sent across the middleware binder.
package com.welrarex.middlewareInterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreInfo implements Parcelable {
    private String storeName;
    private String userName;
    private String phoneNumber;

    public StoreInfo(String storeName, String userName, String phoneNumber) {
        this.storeName = storeName;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
    }

    protected StoreInfo(Parcel in) {
        storeName = in.readString();
        userName = in.readString();
        phoneNumber = in.readString();
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeName);
        dest.writeString(userName);
        dest.writeString(phoneNumber);
    }

    public static final Creator<StoreInfo> CREATOR = new Creator<StoreInfo>() {
        @Override
        public StoreInfo createFromParcel(Parcel in) {
            return new StoreInfo(in);
        }

        @Override
        public StoreInfo[] newArray(int size) {
            return new StoreInfo[size];
        }
    };
}
