// Stands in for the AI middleware SDK's request failure description.
package com.welrarex.middleware.request;

public class RequestFailure {
    public final String message;

    public RequestFailure(String message) {
        this.message = message;
    }
}
