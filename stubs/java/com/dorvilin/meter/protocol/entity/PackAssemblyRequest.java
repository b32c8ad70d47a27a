// Stand-in for a missing part of the com.dorvilin scale SDK: a request that assembles an outgoing frame.
package com.dorvilin.meter.protocol.entity;

public interface PackAssemblyRequest<T extends PackAssemblyResponse> extends IPackRequest<T>, InnerPackAssembly {

    @Override
    default <T extends IPackResponse> Class<T> getClazz() {
        return (Class<T>) PackAssemblyResponse.class;
    }
}
