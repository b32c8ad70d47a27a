// Stands in for the AI middleware SDK's asynchronous recognition callback (result JSON).
package com.welrarex.middleware.callback;

public interface RecognitionCallback {
    void onRecognitionCallback(String result);
}
