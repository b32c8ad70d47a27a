/*
 * Wraps a DeviceControl, which owns the real connection and its streams, with a discovered-device
 * set, a selected device, optional listeners and hex logging of traffic. A port is built either
 * for discovery or for a known device. For discovery, discovery() empties the shared set and hands
 * it to the control with the discover listener. For a known device, openPort() opens it through
 * the control and attaches the client listener. Reads and writes go straight to the control's
 * streams, and closePort() shuts down the streams, the control and the listener in that order.
 * Subclasses override the core operations to remap errors.
 */
package com.dorvilin.meter.io;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.log.PortLogBack;
import com.dorvilin.meter.model.device.Device;
import com.dorvilin.meter.model.device.InitDeviceEntity;
import com.dorvilin.meter.utils.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

/**
 * PortManager port管理
 * @param <T> port类型
 */
public class PortManager<T extends Device> {

	private DeviceControl control;
	private DeviceDiscoverEventListener discoverEventListener;
	/**
	 * Created by the discovery constructor or lazily by discovery() and cancelDiscovery().
	 * getDevices() returns this same instance, so callers see later changes to it.
	 */
	private Set<T> devices;
	private T device;
	private DeviceClientEventListener clientEventListener;

	/**
	 * Buffer size used by readData(). initPort replaces it when the entity supplies a stream
	 * length.
	 */
	private Integer readBytesLength = 128;
	/**
	 * Holds the control's discovery() result and is reset to false once cancelDiscovery succeeds.
	 */
	private boolean discovered = false;

	/**
	 * When true, written and read bytes are printed to standard output as hex.
	 */
	private boolean log = false;
	/**
	 * Lines are forwarded only when this flag is set and portLogBack is non-null.
	 */
	private boolean logBack = false;

	private PortLogBack portLogBack;

	/**
	 * Leaves control null, so any method that reaches the control fails until setControl is
	 * called.
	 */
	public PortManager() {
	}

	public PortManager(DeviceControl control, DeviceDiscoverEventListener discoverEventListener) throws MeterException {
		this.control = control;
		this.discoverEventListener = discoverEventListener;
		this.devices = new HashSet<>();
		this.control.initDevice();
	}
	/**
	 * Does not call control.initDevice(), unlike the other two constructors.
	 */
	public PortManager(DeviceControl control, T device) {
		this.control = control;
		this.device = device;
	}
	public PortManager(DeviceControl control, T device, DeviceClientEventListener clientEventListener) throws MeterException {
		this.control = control;
		this.device = device;
		this.clientEventListener = clientEventListener;
		this.control.initDevice();
	}

	/**
	 * 初始化端口参数
	 * @param entity 参数配置模型
	 * @throws MeterException 异常
	 */
	public void initPort(InitDeviceEntity entity) throws MeterException {
		// initDevice runs on every call, even with a null entity. The stream length and initParam
		// apply only when an entity is given. A null stream length keeps the current buffer size.
		control.initDevice();
		if(Objects.nonNull(entity)){
			// 可读取字节流大小(默认128)
			if(Objects.nonNull(entity.getStreamLength())){
				readBytesLength = entity.getStreamLength();
			}
			control.initParam(entity);
		}
	}

	/**
	 * discovery 发现设备
	 * @return 是否成功
	 * @throws MeterException 异常
	 */
	public boolean discovery() throws MeterException {
		// Each call starts from an empty set and registers the discover listener with the control
		// again before starting discovery.
		if(this.devices == null){
			this.devices = new HashSet<T>();
		}
		this.devices.clear();
		if(this.discoverEventListener != null){
			this.control.addListener(discoverEventListener,this.devices);
		}
		discovered = this.control.discovery();
		return discovered;
	}
	/**
	 * cancel_discover 取消设备发现
	 * @return true 成功代表已停止发现
	 * @throws MeterException 异常
	 */
	public boolean cancelDiscovery(boolean intern) throws MeterException {
		// Only a confirmed stop changes state: with intern true the found devices are cleared, and
		// discovered is reset. If the control reports false, nothing here changes.
		if(this.control.cancelDiscovery()){
			if(intern){
				if(this.devices == null){
					this.devices = new HashSet<T>();
				}
				this.devices.clear();
			}
			discovered =false;
			return true;
		}
		return false;
	}

	/**
	 * openPort 打开已找到的设备
	 * @return true 成功
	 * @throws MeterException 异常
	 */
	public boolean openPort() throws MeterException {
		// With no selected device, nothing is opened and false is returned.
		if(this.device == null){
			return false;
		}
		this.control.openPort(this.device);

		if(clientEventListener != null){
			control.addListener(clientEventListener,this);
		}
		// Success means both streams are present after the control has opened the device.
		return getInputStream()!=null && getOutputStream() != null;
	}

	/**
	 * Returns this for chaining, e.g. port.log(true).logBack(true, callback).
	 */
	public PortManager log(boolean log){
		this.log = log;
		return this;
	}

	public PortManager logBack(boolean logBack, PortLogBack portLogBack){
		this.logBack = logBack;
		this.portLogBack = portLogBack;
		return this;
	}

	public void writeDataImmediately(Vector<Byte> cmds) throws MeterException {
		writeDataImmediately(convertVectorByteToBytes(cmds));
	}
	public void writeDataImmediately(byte[] cmds) throws MeterException {
		writeDataImmediately(cmds,0,cmds.length);
	}
	public void writeDataImmediately(Vector<Byte> cmds, int timeout, int startRead) throws MeterException {
		writeDataImmediately(convertVectorByteToBytes(cmds),timeout,startRead);
	}
	public void writeDataImmediately(byte[] cmds, int timeout, int startRead) throws MeterException {
		// The hex line is built once and then sent to stdout, to portLogBack or to both, depending
		// on the flags.
		if((log || logBack) && cmds !=null){
			String str = "Write:[ " +ByteUtils.toHexString(cmds)+" ]";
			if(log){
				System.out.println(str);
			}
			if(logBack && portLogBack != null){
				portLogBack.logBack(str);
			}
		}
		try {
			// Writes the first startRead bytes of cmds. The one-argument overload passes
			// cmds.length, so it writes the whole array. An empty array writes and flushes
			// nothing.
			if (cmds.length > 0) {
				control.getOutputStream().write(cmds, 0, startRead);
				control.getOutputStream().flush();
			}
		} catch (IOException e) {
			JLog.error("PortManager write error：{}",e.getMessage(),e);
			throw new MeterException(MeterStateEnum.流写入错误);
		}
	}

	public byte[] readData() throws MeterException {
		// With the default 128 and 5 bytes read, a 5-byte array is returned. With nothing pending,
		// an empty array is returned.
		byte[] bs = new byte[readBytesLength];
		int length = readData(bs);
		return invalidBytes(bs, length);
	}

	public byte[] read(int size) throws MeterException {
		byte[] bs = new byte[size];
		int length = readData(bs);
		return invalidBytes(bs, length);
	}

	public int readData(byte[] bs) throws MeterException {
		try {
			int streamSize = 0;
			// Reads only if available() reports pending bytes. Otherwise 0 is returned and bs is
			// left untouched, so the call does not wait for data.
			if (control.getInputStream() != null && control.getInputStream().available() > 0) {
				streamSize = control.getInputStream().read(bs);
			}
			if((log || logBack) && bs !=null && streamSize > 0){
				String str = "Read:[ " +ByteUtils.toHexString(invalidBytes(bs, streamSize))+" ]";
				if(log){
					System.out.println(str);
				}
				if(logBack && portLogBack != null){
					portLogBack.logBack(str);
				}
			}
			return streamSize;
		} catch (IOException e) {
			JLog.error("PortManager read error：{}",e.getMessage(),e);
			throw new MeterException(MeterStateEnum.流读取错误);
		}
	}

	/**
	 * close_port 关闭端口
	 * @return true 成功
	 * @throws MeterException 异常
	 */
	public boolean closePort() throws MeterException {
		// Type and name are captured before closing so the log lines still identify the port.
		String deviceType = Objects.nonNull(device)?device.getClass().getName():null;
		String deviceName = portname();
		try {
			JLog.info("{} close [ {} ] start...",deviceType,deviceName);
			// An IOException at any step skips the remaining steps and yields false. A
			// MeterException from the stream getters propagates instead.
			if (getInputStream() != null) {
				getInputStream().close();
			}
			if (getOutputStream() != null) {
				getOutputStream().close();
			}
			if (control != null) {
				control.close();
			}
			if (clientEventListener != null) {
				clientEventListener.stop();
			}
			JLog.info("{} close [ {} ] success",deviceType,deviceName);
			return true;
		} catch (IOException e) {
			JLog.error("{} close [ {} ] error：{}",deviceType,deviceName,e.getMessage(),e);
			return false;
		}
	}

	/**
	 * port_name 端口名称
	 * @return  端口名称
	 */
	public String portname(){
		return Objects.nonNull(device)?device.getDevice():null;
	}

	public Set<T> getDevices() {
		return devices;
	}

	/**
	 * 获取输入流
	 * @return 输入流
	 * @throws MeterException exception
	 */
	public InputStream getInputStream() throws MeterException {
		return control.getInputStream();
	}

	/**
	 * 获取输出流
	 * @return 输出流
	 * @throws MeterException exception
	 */
	public OutputStream getOutputStream() throws MeterException {
		return control.getOutputStream();
	}


	public DeviceControl getControl() {
		return control;
	}

	public void setControl(DeviceControl control) {
		this.control = control;
	}

	public DeviceDiscoverEventListener getDiscoverEventListener() {
		return discoverEventListener;
	}

	public void setDiscoverEventListener(DeviceDiscoverEventListener discoverEventListener) {
		this.discoverEventListener = discoverEventListener;
	}

	public T getDevice() {
		return device;
	}

	public void setDevice(T device) {
		this.device = device;
	}

	public DeviceClientEventListener getClientEventListener() {
		return clientEventListener;
	}

	public void setClientEventListener(DeviceClientEventListener clientEventListener) {
		this.clientEventListener = clientEventListener;
	}

	
	/**
	 * Unboxes element by element into a new array of the same size. An empty vector gives an empty
	 * array.
	 */
	protected static byte[] convertVectorByteToBytes(Vector<Byte> vs){
		byte[] to = new byte[vs.size()];
		if(vs.size() > 0){
			for(int i=0;i<vs.size();i++){
				to[i] = vs.get(i);
			}
		}
		return to;
	}
	protected static Vector<Byte> convertBytesToVectorByte(byte[] vs){
		Vector<Byte> to = new Vector<Byte>();
		for(byte b: vs){
			to.add(b);
		}
		return to;
	}


	/**
	 * Copies the first size bytes into a new array. If bs is shorter, the exception is swallowed
	 * and the rest stay zero: bs of 3 bytes with size 5 gives b0, b1, b2, 0, 0.
	 */
	public static byte[] invalidBytes(byte[] bs, int size){
		byte[] resultBytes = new byte[size];
		try {
			for (int i = 0; i < size; i++) {
				resultBytes[i] = bs[i];
			}
		}catch (Exception e){
		}
		return resultBytes;
	}

	static final int STATE_NONE = 0;
	static final int STATE_LISTEN = 1;
	static final int STATE_CONNECTING = 2;
	static final int STATE_CONNECTED = 3;

}
