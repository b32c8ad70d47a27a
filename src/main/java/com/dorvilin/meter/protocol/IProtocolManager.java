/*
 * Contract for a protocol manager bound to a port. A caller initialises it with one of the
 * initPortmanager overloads, opens the port, and then sends assembled requests, whose replies come
 * back through an IProtocolResponse callback. It can also send without waiting for a reply, write
 * raw bytes, run a handshake followed by a firmware upgrade, and switch port logging on or off.
 * Most operations declare MeterException for failures.
 */
package com.dorvilin.meter.protocol;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.io.PortManager;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.log.PortLogBack;
import com.dorvilin.meter.model.device.Device;
import com.dorvilin.meter.protocol.entity.IPackRequest;
import com.dorvilin.meter.protocol.entity.IPackResponse;
import com.dorvilin.meter.protocol.entity.PackAssemblyRequest;

import java.io.Serializable;

public interface IProtocolManager<U extends PackAssemblyRequest> extends Serializable {
    /**
     * Each overload binds a port manager and returns the manager so calls can chain. In
     * ADScaleProtocolManager, the overloads taking a response also attach a reply listener.
     */
    IProtocolManager initPortmanager(PortManager portManager);

    IProtocolManager initPortmanager(DeviceControl deviceControl, Device device);


    IProtocolManager initPortmanager(PortManager portManager, IBProtocolResponse protocolResponse);

    IProtocolManager initPortmanager(DeviceControl deviceControl, Device device, IBProtocolResponse ipResponse) throws MeterException;

    <T extends IPackResponse> T execute(IPackRequest<T> request) throws MeterException;

    /**
     * 执行
     * @param assemblyRequest
     * @param response
     */
    void execute(U assemblyRequest, IProtocolResponse response) throws MeterException;


    /**
     * 只发不收执行
     * @param assemblyRequest
     * @return
     */
    boolean executeSendOnly(U assemblyRequest) throws MeterException;


    /**
     * 执行字节码
     * @param datas
     * @return
     */
    boolean execute(byte[] datas) throws MeterException;


    /**
     * Handshake step; in ADScaleProtocolManager, upgrade refuses to run until a shake reply has
     * reported success.
     */
    void shake(IProtocolResponse response) throws MeterException;


    /**
     *
     * @param datas 数据包
     * @param response
     * @throws MeterException
     */
    void upgrade(byte[] datas, IProtocolResponse response) throws MeterException;

    /***
     * 打开端口
     * @throws MeterException
     */
    void openPort() throws MeterException;


    /**
     * 关闭端口
     * @throws MeterException
     */
    void closePort() throws MeterException;

    /**
     * 控制端口日志功能
     * @param open
     * @throws MeterException
     */
    void log(boolean open) throws MeterException;


    /**
     * 控制端口日志功能
     * @param open
     * @throws MeterException
     */
    void logBack(boolean open, PortLogBack portLogBack) throws MeterException;
}
