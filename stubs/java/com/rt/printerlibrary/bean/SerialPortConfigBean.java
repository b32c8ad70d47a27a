// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.bean;

import java.io.File;

public class SerialPortConfigBean {
    private File file;
    private int baudrate;

    public void setFile(File file) {
        this.file = file;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }
}
