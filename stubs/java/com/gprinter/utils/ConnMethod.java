// Stand-in for the Gprinter SDK (com.gprinter).
package com.gprinter.utils;

public enum ConnMethod {
    WIFI
}
