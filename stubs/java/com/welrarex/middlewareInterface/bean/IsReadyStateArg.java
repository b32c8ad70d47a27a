// Stands in for the AI middleware SDK's asynchronous recognition request, sent across the middleware binder.
package com.welrarex.middlewareInterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IsReadyStateArg implements Parcelable {
    public IsReadyStateArg() {
    }

    protected IsReadyStateArg(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<IsReadyStateArg> CREATOR = new Creator<IsReadyStateArg>() {
        @Override
        public IsReadyStateArg createFromParcel(Parcel in) {
            return new IsReadyStateArg(in);
        }

        @Override
        public IsReadyStateArg[] newArray(int size) {
            return new IsReadyStateArg[size];
        }
    };
}
