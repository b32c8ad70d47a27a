// Stand-in for the Rongta Y1 scale SDK (com.rt.y1sdk).
package com.rt.y1sdk.bean;

public class ProgramBean {
    private String crc;

    public void setCrc(String crc) {
        this.crc = crc;
    }
}
