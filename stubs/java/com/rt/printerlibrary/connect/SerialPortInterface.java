// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.connect;

public class SerialPortInterface implements PosInterface {
    private Object configObject;

    @Override
    public void setConfigObject(Object configObject) {
        this.configObject = configObject;
    }

    @Override
    public Object getConfigObject() {
        return configObject;
    }
}
