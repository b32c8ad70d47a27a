// Stands in for the Alipay IoT BPaaS SDK's IPC call result holder.
package com.alipay.iot.bpaas.api.abcp;

public class CallResult<T> {
    public boolean success;
    public T value;
    public int errorCode;
    public String errorMessage;
}
