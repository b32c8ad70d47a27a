// Stand-in for the JX printer SDK (com.brirorex.printer).
package com.brirorex.printer.jxapi;

public class JXBluetoothAPI {
}
