/*
 * Contract for handling a printer response against its request: implementers must supply
 * checkResponse, parse, parseCheck and callBack. responseBody and analysis default to doing
 * nothing, and analysisCheck defaults to true, so overriding them is optional.
 */
package com.dorvilin.meter.protocol.print.entity._interface;

import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;

public interface IPrintResponse<T extends PrintBackResponse,U extends PrintRequest> extends JSONModel {
    //判断校验和
    boolean checkResponse( String response ) throws MeterException;
    //解析数据  截取响应的有效数据
    String parse( String response ) throws MeterException;
    //解析后的校验
    boolean parseCheck (U u ) throws MeterException;
    //格式化响应对象
    default void responseBody( T responseBody ) throws MeterException{};
    //分析数据
    default void analysis(){};
    //分析后的校验
    default boolean analysisCheck(PrintRequest printRequest) throws MeterException{ return true;}
    //回调函数 处理数据结果
    void callBack( String backData, U u );
}
