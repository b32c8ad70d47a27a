// Stands in for the AI middleware SDK's serial protocol type (its numeric type goes to the engine).
package com.welrarex.middlewareInterface.bean;

public class ProtocolType {
    public final int type;

    public ProtocolType(int type) {
        this.type = type;
    }
}
