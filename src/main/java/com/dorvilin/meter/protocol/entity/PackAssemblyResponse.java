/*
 * Empty concrete response type for assembled packs, with no fields of its own.
 */
package com.dorvilin.meter.protocol.entity;

public class PackAssemblyResponse implements IPackResponse {


}
