// Stand-in for the Star Micronics StarIO SDK (com.starmicronics).
package com.starmicronics.stario;

public class PortInfo {
    private final String portName;

    public PortInfo(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }
}
