// Stand-in for the AO scale SDK (com.mt.rt.aoapi).
package com.mt.rt.aoapi;

public enum DataType {
    PLUET,
    BARCODE,
    PRESETKEY
}
