// Stands in for the Landi cashier-pay SDK's exception.
package com.landi.cashierpaysdk.exception;

public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }
}
