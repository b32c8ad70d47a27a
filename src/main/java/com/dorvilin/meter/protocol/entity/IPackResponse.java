/*
 * Marker interface for protocol pack responses; it adds nothing beyond JSONMeter.
 */
package com.dorvilin.meter.protocol.entity;

import com.dorvilin.meter.model.base.JSONMeter;

public interface IPackResponse extends JSONMeter {


}
