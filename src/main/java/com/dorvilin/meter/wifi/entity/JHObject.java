/*
 * Empty base that gives the request and response entities the JSONModel type.
 */
package com.dorvilin.meter.wifi.entity;

import com.dorvilin.common.model.inter.JSONModel;

public class JHObject implements JSONModel {
}
