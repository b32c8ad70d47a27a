// Stand-in for a missing part of the com.dorvilin scale SDK: the first PLU version, the base DPLUV2 builds on.
package com.dorvilin.common.model.device.plu;

public class DPLUV1<T extends DPLUV1> implements DPLU<T> {

    public DPLUV1() {
    }

    /**
     * Fills the new instance from packed data; isZip must match how the data was assembled.
     */
    public DPLUV1(String data, boolean isZip) {
        parse(data, isZip);
    }
}
