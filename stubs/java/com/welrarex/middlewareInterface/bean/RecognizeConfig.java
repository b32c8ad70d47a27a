// Stands in for the AI middleware SDK's recognition settings (result count and single-result mode).
package com.welrarex.middlewareInterface.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecognizeConfig implements Parcelable {
    public static final RecognizeConfig DEFAULT = new RecognizeConfig(5, true);

    private int top_k;
    private boolean sv;

    public RecognizeConfig(int top_k, boolean sv) {
        this.top_k = top_k;
        this.sv = sv;
    }

    protected RecognizeConfig(Parcel in) {
        top_k = in.readInt();
        sv = in.readByte() != 0;
    }

    public int getTop_k() {
        return top_k;
    }

    public boolean isSv() {
        return sv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(top_k);
        dest.writeByte((byte) (sv ? 1 : 0));
    }

    public static final Creator<RecognizeConfig> CREATOR = new Creator<RecognizeConfig>() {
        @Override
        public RecognizeConfig createFromParcel(Parcel in) {
            return new RecognizeConfig(in);
        }

        @Override
        public RecognizeConfig[] newArray(int size) {
            return new RecognizeConfig[size];
        }
    };
}
