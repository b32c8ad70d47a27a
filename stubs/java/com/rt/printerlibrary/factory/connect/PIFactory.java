// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.connect.PosInterface;

public abstract class PIFactory {

    public abstract PosInterface create();
}
