// Stands in for the AI middleware SDK's activation result callback.
package com.welrarex.middleware.callback;

public interface ActiveCallback {
    void onActive(int code);
}
