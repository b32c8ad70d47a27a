// Stands in for the AI middleware SDK's engine load progress callback.
package com.welrarex.middleware.callback;

public interface InitCallback {
    void onInit(int progress);
}
