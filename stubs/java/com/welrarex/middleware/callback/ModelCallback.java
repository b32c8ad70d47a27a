// Stands in for the AI middleware SDK's model upgrade callback handed to the engine.
package com.welrarex.middleware.callback;

public interface ModelCallback {
}
