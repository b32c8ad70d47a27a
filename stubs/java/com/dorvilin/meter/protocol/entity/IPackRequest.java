// Stand-in for a missing part of the com.dorvilin scale SDK: a request that packs or unpacks one frame.
package com.dorvilin.meter.protocol.entity;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.model.base.JSONMeter;

public interface IPackRequest<T extends IPackResponse> extends JSONMeter {

    T execute() throws MeterException;

    /**
     * The response class this request produces.
     */
    <T extends IPackResponse> Class<T> getClazz();

    /**
     * A new, empty instance of getClazz() for execute to fill.
     */
    default IPackResponse response() throws MeterException {
        Class<? extends IPackResponse> clazz = getClazz();
        if (clazz == null) {
            throw new MeterException(MeterStateEnum.AD响应指令无效);
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new MeterException(e, MeterStateEnum.反射结果异常);
        }
    }
}
