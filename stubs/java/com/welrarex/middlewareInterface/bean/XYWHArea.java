// Stands in for the AI middleware SDK's camera area bean (x, y, width, height), sent across the middleware binder.
package com.welrarex.middlewareInterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class XYWHArea implements Parcelable {
    protected int x;
    protected int y;
    protected int areaWidth;
    protected int areaHeight;

    public XYWHArea() {
    }

    protected XYWHArea(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        areaWidth = in.readInt();
        areaHeight = in.readInt();
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getAreaWidth() {
        return areaWidth;
    }

    public void setAreaWidth(int areaWidth) {
        this.areaWidth = areaWidth;
    }

    public int getAreaHeight() {
        return areaHeight;
    }

    public void setAreaHeight(int areaHeight) {
        this.areaHeight = areaHeight;
    }

    public boolean isEmpty() {
        return areaWidth <= 0 || areaHeight <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(areaWidth);
        dest.writeInt(areaHeight);
    }

    public static final Creator<XYWHArea> CREATOR = new Creator<XYWHArea>() {
        @Override
        public XYWHArea createFromParcel(Parcel in) {
            return new XYWHArea(in);
        }

        @Override
        public XYWHArea[] newArray(int size) {
            return new XYWHArea[size];
        }
    };
}
