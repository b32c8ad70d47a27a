// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.connect.UsbInterface;
import com.rt.printerlibrary.connect.PosInterface;

public class UsbFactory extends PIFactory {

    @Override
    public PosInterface create() {
        return new UsbInterface();
    }
}
