// Stand-in for a missing part of the com.dorvilin scale SDK: the narrowest number type a value fits.
package com.dorvilin.common.em;

public enum NumberType {
    UNKNOW,
    BYTE,
    SHORT,
    INTEGER,
    LONG,
    FLOAT,
    DOUBLIE
}
