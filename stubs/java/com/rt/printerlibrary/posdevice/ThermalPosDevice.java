// Stand-in for the Rongta printer library (com.rt.printerlibrary).
package com.rt.printerlibrary.posdevice;

public class ThermalPosDevice extends RTPosDevice {
}
