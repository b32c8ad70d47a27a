// Stand-in for a missing part of the com.dorvilin scale SDK: the index sign kept with a device key.
package com.dorvilin.common.model.simple;

public class IndexSign extends JSONModel {
}
