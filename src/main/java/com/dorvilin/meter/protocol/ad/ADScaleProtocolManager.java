/*
 * Sends AD scale protocol frames through a PortManager and routes replies through the port's
 * client event listener. initPortmanager must run first, or checkManager throws, and openPort must
 * set dopen, or checkPort throws. execute(request, response) builds the frame, registers the
 * callback under the frame's KEY and writes the hex bytes, so replies arrive later through the
 * listener. For firmware, shake reopens the port with an ADUpgradeEventListener and sends a
 * handshake request; upgrade then requires that listener to be in the SHAKE state.
 */
package com.dorvilin.meter.protocol.ad;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.PortManager;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.log.PortLogBack;
import com.dorvilin.meter.model.device.Device;
import com.dorvilin.meter.protocol.IBProtocolResponse;
import com.dorvilin.meter.protocol.IProtocolManager;
import com.dorvilin.meter.protocol.IProtocolResponse;
import com.dorvilin.meter.protocol.ad.cache.ADCache;
import com.dorvilin.meter.protocol.ad.em.CommunicationState;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.protocol.ad.entity.assembly.UpgradeFirmwareADPARequest;
import com.dorvilin.meter.protocol.ad.entity.disassembly.UpgradeFirmwareADPDResponse;
import com.dorvilin.meter.protocol.ad.listener.ADScaleClientEventListener;
import com.dorvilin.meter.protocol.ad.listener.ADUpgradeEventListener;
import com.dorvilin.meter.protocol.entity.IPackRequest;
import com.dorvilin.meter.protocol.entity.IPackResponse;
import com.dorvilin.meter.utils.FileUtils;

import java.util.Objects;

/**
 * AD协议管理器
 */
public class ADScaleProtocolManager implements IProtocolManager<ADPackAssemblyRequest> {

    /***
     * 端口管理器
     */
    private PortManager portManager;

    /**
     * Holds the last open or close result; checkPort relies on it, and shake uses it to decide
     * whether to close before reopening.
     */
    private boolean dopen=false;

    @Override
    public IProtocolManager initPortmanager(PortManager portManager) {
        this.portManager = portManager;
        return this;
    }

    @Override
    public IProtocolManager initPortmanager(DeviceControl deviceControl, Device device) {
        // Unlike the three-argument overload, this attaches no ADScaleClientEventListener itself.
        return this.initPortmanager(new PortManager(deviceControl,device));
    }

    @Override
    public IProtocolManager initPortmanager(PortManager portManager, IBProtocolResponse protocolResponse) {
        this.initPortmanager(portManager);
        // The listener gets both the caller's response and this manager.
        this.portManager.setClientEventListener(new ADScaleClientEventListener(protocolResponse,this));
        return this;
    }

    @Override
    public IProtocolManager initPortmanager(DeviceControl deviceControl, Device device, IBProtocolResponse ipResponse)
            throws MeterException {
        this.initPortmanager(new PortManager(deviceControl,device,new  ADScaleClientEventListener(ipResponse,this)));

        return this;
    }


    @Override
    public <T extends IPackResponse> T execute(IPackRequest<T> request) throws MeterException {
        // Delegates wholly to the request, with no manager or port check.
        return request.execute();
    }

    @Override
    public void execute(ADPackAssemblyRequest assemblyRequest, IProtocolResponse response) throws MeterException {
        checkManager();
        checkPort();
        ADPackAssemblyResponse assemblyResponse = assemblyRequest.execute();
        JLog.debug("Execute: {}",assemblyResponse.toJSON());
        DeviceClientEventListener deviceClientEventListener = this.portManager.getClientEventListener();
        // The callback is stored only when a listener exists and the frame has a nid. Otherwise
        // the frame is still sent, but no callback is registered for the reply. Registering before
        // the write keeps the callback in place if the reply comes back quickly.
        if(deviceClientEventListener!=null&&Objects.nonNull(assemblyResponse.getNid())){
            deviceClientEventListener.addProtocolResponse(assemblyResponse.KEY(),response);
        }
        this.portManager.writeDataImmediately(assemblyResponse.HEX());
    }

    @Override
    public boolean executeSendOnly(ADPackAssemblyRequest assemblyRequest) throws MeterException {
        // No callback is registered here, though the raw-byte path still checks the manager, the
        // port and that a listener exists.
        ADPackAssemblyResponse assemblyResponse = assemblyRequest.execute();
        JLog.debug("Execute: {}",assemblyResponse.toJSON());
        return this.execute(assemblyResponse.HEX());
    }

    @Override
    public boolean execute(byte[] datas) throws MeterException {
        checkManager();
        checkPort();
        DeviceClientEventListener deviceClientEventListener = this.portManager.getClientEventListener();
        // A listener must be present even though nothing is registered on it; on success the
        // result is always true.
        if(deviceClientEventListener==null){
            throw new MeterException(MeterStateEnum.AD_未初始化回调监听);
        }
        this.portManager.writeDataImmediately(datas);
        return true;
    }

    @Override
    public void shake(IProtocolResponse protocolResponse) throws MeterException {
        checkManager();
        // An open port is closed before the listener is swapped, then reopened with the upgrade
        // listener.
        if(dopen) {
            this.portManager.closePort();
        }
        ADUpgradeEventListener adUpgradeEventListener = new ADUpgradeEventListener(protocolResponse,this);
        this.portManager.setClientEventListener(adUpgradeEventListener);
        // Clears the shared ADCache singleton so earlier data does not carry into the handshake.
        ADCache.getInstance().clear();
        // If openPort reports false, dopen is false and the execute call below throws at
        // checkPort.
        dopen = this.portManager.openPort();
        this.execute(new UpgradeFirmwareADPARequest(), new IProtocolResponse<UpgradeFirmwareADPDResponse>() {
            @Override
            public void target(UpgradeFirmwareADPDResponse iPackResponse) {
                JLog.debug("UpgradeFirmwareADPDResponse:{}",iPackResponse.toJSON());
                // Only a successful handshake result sets SHAKE; any other result leaves the state
                // unchanged, so upgrade will refuse to run.
                if(iPackResponse.getResult().isResult()){
                    adUpgradeEventListener.setCommunication(CommunicationState.SHAKE);
                }
            }

            @Override
            public void exp(MeterException e) {
                // Errors are forwarded only when the caller supplied a response.
                if(protocolResponse!=null){
                    protocolResponse.exp(e);
                }
            }
        });
    }

    @Override
    public void upgrade(byte[] datas, IProtocolResponse response) throws MeterException {
        checkManager();
        checkPort();
        // Only the listener installed by shake has this type, so shake must come first; any other
        // listener type fails this cast.
        ADUpgradeEventListener adUpgradeEventListener =
                (ADUpgradeEventListener) this.portManager.getClientEventListener();
        if(adUpgradeEventListener.getCommunication()!=CommunicationState.SHAKE){
            throw new MeterException(MeterStateEnum.AD_固件升级未握手);
        }
        // Leaves the handshake state, switches to UPGRATE and registers the response under that
        // state's key before handing the converted bytes and port to the listener.
        adUpgradeEventListener.setShake_state(false);
        adUpgradeEventListener.setCommunication(CommunicationState.UPGRATE);
        adUpgradeEventListener.addProtocolResponse(CommunicationState.UPGRATE.getKey(),response);
        adUpgradeEventListener.upgrade(FileUtils.upgradeBytes(datas),this.portManager);
    }

    @Override
    public void openPort() throws MeterException {
        checkManager();
        this.dopen=this.portManager.openPort();
    }

    @Override
    public void closePort() throws MeterException {
        if(this.portManager!=null){
            // dopen becomes the inverse of closePort's result, so it stays true if closing reports
            // failure. A null manager makes this call a no-op.
            this.dopen = !this.portManager.closePort();
        }
    }

    @Override
    public void log(boolean open) throws MeterException {
        checkManager();
        this.portManager.log(open);
    }

    @Override
    public void logBack(boolean open, PortLogBack portLogBack) throws MeterException {
        checkManager();
        this.portManager.logBack(open, portLogBack);
    }

    /**
     * 管理器是否被初始化
     * @return
     */
    private boolean checkManager() throws MeterException {
        // Throws rather than returning false, so the return value is always true.
        if(this.portManager==null){
            throw new MeterException(MeterStateEnum.通讯器未初始化);
        }
        return true;
    }

    /**
     * 检查端口是否打开
     * @return
     * @throws MeterException
     */
    private boolean checkPort() throws MeterException {
        // Like checkManager, this throws when the port is closed and otherwise always returns
        // true.
        if(!dopen){
            throw new MeterException(MeterStateEnum.端口未打开);
        }
        return true;
    }

}
