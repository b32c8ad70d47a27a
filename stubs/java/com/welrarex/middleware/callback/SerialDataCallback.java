// Stands in for the AI middleware SDK's serial data callback handed to the engine.
package com.welrarex.middleware.callback;

public interface SerialDataCallback {
}
