/*
 * Abstract base that joins the response marker to the self-disassembly contract.
 */
package com.dorvilin.meter.protocol.entity;

public abstract class PackDisassemblyResponse implements IPackResponse,InnerPackDisassembly {


}
