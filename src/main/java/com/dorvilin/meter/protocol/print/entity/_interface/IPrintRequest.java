/*
 * Contract for a print request tied to its response type; printType throws MeterException unless
 * an implementer overrides it, timeOut does nothing and assembler returns an empty buffer by
 * default.
 */
package com.dorvilin.meter.protocol.print.entity._interface;

import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.em.PrintType;

public interface IPrintRequest<T extends IPrintResponse> extends JSONModel {
    //通讯超时回调（错误：坏的响应）
    default void timeOut(){}
    //响应类型,文件命令类型
    default PrintType printType () throws MeterException {
        throw new MeterException(MeterStateEnum.无效打印类型);
    }
    default StringBuffer assembler(){
        return new StringBuffer("");
    }
}
