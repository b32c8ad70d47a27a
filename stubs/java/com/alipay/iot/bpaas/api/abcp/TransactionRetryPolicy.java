// Stands in for the Alipay IoT BPaaS SDK's retry policy for oversized binder transactions.
package com.alipay.iot.bpaas.api.abcp;

public class TransactionRetryPolicy {
    public static boolean shouldRetry() {
        return true;
    }
}
