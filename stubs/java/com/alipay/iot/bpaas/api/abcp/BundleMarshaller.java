// Stands in for the Alipay IoT BPaaS SDK's Bundle marshaller: writes the Bundle to a Parcel and returns its bytes.
package com.alipay.iot.bpaas.api.abcp;

import android.os.Bundle;
import android.os.Parcel;

public class BundleMarshaller {
    public static byte[] marshall(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
