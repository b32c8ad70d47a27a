// Stand-in for a missing part of the com.dorvilin scale SDK: how a device type belongs to a merchant.
package com.dorvilin.common.em;

public enum ZuulDeviceType {
    强归属,
    弱归属,
    归档在案,
    授权
}
