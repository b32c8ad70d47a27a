// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.connect;

public interface PosInterface {

    void setConfigObject(Object configObject);

    Object getConfigObject();
}
