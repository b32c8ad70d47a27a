/*
 * Response type for this package; it adds nothing to PrintBackResponse.
 */
package com.dorvilin.meter.protocol.print.produce.entity;

public class JKPBasicResponse extends PrintBackResponse{
}
