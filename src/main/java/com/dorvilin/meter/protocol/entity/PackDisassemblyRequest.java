/*
 * Request whose response class comes from its ADCMD: getClazz does an unchecked cast of the class
 * the command reports, so implementers only supply adcmd.
 */
package com.dorvilin.meter.protocol.entity;

import com.dorvilin.meter.protocol.ad.em.ADCMD;

public interface PackDisassemblyRequest<T extends PackDisassemblyResponse> extends IPackRequest<PackDisassemblyResponse>{

    @Override
    default <T extends IPackResponse> Class<T> getClazz() {
        return (Class<T>) adcmd().getClazz();
    }

    ADCMD adcmd();
}
