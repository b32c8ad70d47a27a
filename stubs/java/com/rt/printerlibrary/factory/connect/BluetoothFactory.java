// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.connect.BluetoothInterface;
import com.rt.printerlibrary.connect.PosInterface;

public class BluetoothFactory extends PIFactory {

    @Override
    public PosInterface create() {
        return new BluetoothInterface();
    }
}
