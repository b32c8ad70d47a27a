// Stand-in for a missing part of the com.dorvilin scale SDK: the device part of a request head.
package com.dorvilin.common.model.http;

import com.dorvilin.common.model.simple.JSONModel;

public class DeviceHead extends JSONModel {
}
