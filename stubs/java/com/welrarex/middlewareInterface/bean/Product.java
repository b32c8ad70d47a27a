// Stands in for the AI middleware SDK's product (sku and name) handed to pre-learning.
package com.welrarex.middlewareInterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {
    protected String sku;
    protected String name;

    public Product(String sku, String name) {
        this.sku = sku;
        this.name = name;
    }

    protected Product(Parcel in) {
        sku = in.readString();
        name = in.readString();
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public boolean match(String keyword) {
        return name != null && name.equals(keyword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(name);
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
