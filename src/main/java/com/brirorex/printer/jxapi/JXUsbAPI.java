/*
 * Drives a USB printer link through Android's UsbManager. A single shared instance opens one
 * device, claims its first interface, and picks a bulk IN and a bulk OUT endpoint, then moves
 * bytes with blocking bulkTransfer calls. openConnection must succeed before any transfer, because
 * each transfer method first checks the connected state, the connection and the endpoint it needs.
 * Writes longer than 2048 bytes are split into chunks. Reads are capped at 64 bytes per call, and
 * a paired read fills two caller buffers from one transfer and records timestamps.
 */
package com.brirorex.printer.jxapi;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import com.brirorex.printer.jxsdk.JXLog;

import java.util.ArrayList;
import java.util.List;

public class JXUsbAPI implements JXInterfaceAPI {

    private static final String TAG = "JXUsbAPI";
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	/**
	 * Upper bound for the offset-based readBuffer: a larger len is cut down to this, not split
	 * into several reads.
	 */
	public static final int MAX_READ_CHUNK_SIZE = 64;
	private static final int MAX_WRITE_CHUNK_SIZE = 2048;
	public static final int STATE_NONE = 200;
	public static final int STATE_CONNECTED = 203;
	public static final int WRITE_TIME_OUT = 10000;

	/**
	 * Reused for every full 2048-byte chunk in writeBuffer, so all writes on the shared instance
	 * go through this one array.
	 */
	private byte[] mChunkBuffer = new byte[MAX_WRITE_CHUNK_SIZE];
	private UsbDeviceConnection mConnection;
	private UsbInterface mUsbInterface;
	private UsbManager mManager;
	private Context context;
	private UsbDevice mConnectedDevice;
	/**
	 * Filled by openConnection from interface 0 and set back to null by closeConnection.
	 */
	private UsbEndpoint epIn;
	private UsbEndpoint epOut;
	private boolean usbSupport;

	private int connectState;

	private void setConnectState(int connectState) {
		this.connectState = connectState;
	}

	/**
	 * Volatile so the double-checked creation in getDefault publishes a fully built instance.
	 */
	private static volatile JXUsbAPI mDefault;

	private JXUsbAPI(Context context) {
		this.context = context;
		mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		usbSupport = mManager != null;
	}

	/**
	 * Creates the instance on first call and keeps that call's context. Later calls return the
	 * same object whatever context they pass.
	 */
	public static JXUsbAPI getDefault(Context context) {

		if (mDefault == null) {
			synchronized (JXBluetoothAPI.class) {
				if (mDefault == null) {
					mDefault = new JXUsbAPI(context);
				}
			}
		}
		return mDefault;
	}


	public List<UsbDevice> getDevices() {
		return new ArrayList<UsbDevice>(mManager.getDeviceList().values());
	}


	@Override
	public boolean isConnected() {
		return (this.connectState == STATE_CONNECTED);
	}


	@Override
	public boolean reopenConnection(int timeOutMS) {
		// Reopens the device last handed to openConnection.
		return openConnection(mConnectedDevice);
	}

	@Override
	public void setUnlockType(int type) {

	}

	public boolean openConnection(UsbDevice usbDevice) {

		if (usbDevice == null) {
			return false;
		}
		// The device is stored before closing, so even a failed open leaves it for
		// reopenConnection. closeConnection drops any previous connection and resets the state to
		// STATE_NONE.
		mConnectedDevice = usbDevice;
		closeConnection();

		// Permission must already be granted, since this method does not request it.
		if (!mManager.hasPermission(mConnectedDevice)) {
			JXLog.e(TAG, "permission denied");
			return false;
		}

		this.mConnection = mManager.openDevice(mConnectedDevice);
		if (mConnection == null) {
			JXLog.e(TAG, "usb open device failed");
			return false;
		}
		int interCount = usbDevice.getInterfaceCount();
		if (interCount < 1) {
			JXLog.e(TAG, "no usb device found");
			return false;
		}
		mUsbInterface = usbDevice.getInterface(0);
		if (!mConnection.claimInterface(mUsbInterface, true)) {
			JXLog.e(TAG, "claimInterface failed");
			return false;
		}

		// If several endpoints share a direction, the last one in index order is kept.
		for (int i = 0; i < mUsbInterface.getEndpointCount(); i++) {
			UsbEndpoint ep = mUsbInterface.getEndpoint(i);
			if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
				epIn = ep;
			} else if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
				epOut = ep;
			}
		}
		// The state becomes connected once the claim succeeds, but the result is true only if both
		// an IN and an OUT endpoint were found.
		setConnectState(STATE_CONNECTED);
		return (epIn != null && epOut != null);
	}

	@Override
	public boolean closeConnection() {

		if (this.mConnection != null) {
			mConnection.releaseInterface(mUsbInterface);
			mConnection.close();
			this.mConnection = null;
			epIn = null;
			epOut = null;
		}
		// The state is reset even when nothing was open, so this returns true in every case.
		setConnectState(STATE_NONE);
		return true;
	}

	@Override
	public boolean flushReadBuffer() {

		if (!isConnected()) {
			return false;
		}
		if (this.mConnection == null) {
			JXLog.e(TAG, "mUSBConnection is null");
			return false;
		}
		if (epIn == null) {
			JXLog.e(TAG, "epIn is null");
			return false;
		}
		// Drains pending input with one read of up to 64 bytes and a 100 ms timeout. The bytes are
		// discarded, and a negative length still returns true.
		byte[] read = new byte[64];
		try {
			int len = this.mConnection.bulkTransfer(epIn, read, read.length, 100);
			JXLog.d(TAG, "flushReadBuffer len= "+len);
		} catch(Exception ex) {
			ex.printStackTrace();
			JXLog.e(TAG, "flushReadBuffer exception " + ex.getMessage());
			return false;
		}
		return true;
	}


	@Override
	public boolean writeBuffer(byte[] writeBytes, int offset, int length) {

		JXLog.d_bytes(TAG, "writeBuffer", writeBytes);
		if (!isConnected()) {

			return false;
		}
		if (this.mConnection == null) {
			JXLog.e(TAG, "mUSBConnection is null");
			return false;
		}
		if (epOut == null) {
			JXLog.e(TAG, "epOut is null");
			return false;
		}
		// The interface is claimed again, with force, before every write.
		if (!mConnection.claimInterface(mUsbInterface, true)) {
			JXLog.e(TAG, "claimInterface failed");
			return false;
		}

		try {
			// Short writes are copied into an exactly sized array so that offset is honoured in a
			// single transfer.
			if (length <= MAX_WRITE_CHUNK_SIZE) {
				byte[] byte_outs = new byte[length];
				System.arraycopy(writeBytes, offset, byte_outs, 0, byte_outs.length);
				if (mConnection.bulkTransfer(epOut, byte_outs, byte_outs.length, WRITE_TIME_OUT) < 0) {
					JXLog.e(TAG, "write buffer failed");
					return false;
				}
			} else {
				// send full chunks first, then whatever is left
				int count = length / MAX_WRITE_CHUNK_SIZE;
				int remainder = length % MAX_WRITE_CHUNK_SIZE;

				for (int i = 0; i < count; i++) {
					System.arraycopy(writeBytes, offset + i * MAX_WRITE_CHUNK_SIZE, mChunkBuffer, 0, mChunkBuffer.length);
					if (mConnection.bulkTransfer(epOut, mChunkBuffer, mChunkBuffer.length, WRITE_TIME_OUT) < 0) {
						JXLog.e(TAG, "write buffer failed");
						return false;
					}
					// A 5 ms pause follows each full chunk, and another follows the whole write.
					Thread.sleep(5);
				}
				if (remainder > 0) {
					byte[] byte_outs = new byte[remainder];
					System.arraycopy(writeBytes, offset + count * MAX_WRITE_CHUNK_SIZE, byte_outs, 0, byte_outs.length);
					if (mConnection.bulkTransfer(epOut, byte_outs, byte_outs.length, WRITE_TIME_OUT) < 0) {
						JXLog.e(TAG, "write buffer failed");
						return false;
					}
				}
			}
			Thread.sleep(5);
		} catch(Exception ex) {
			ex.printStackTrace();
			JXLog.e(TAG, "write buffer exception " + ex.getMessage());
			return false;
		}
		return true;
	}


	@Override
	public boolean readBuffer(byte[] data, int offset, int len, int timeout) {

		if (!isConnected()) {

			return false;
		}
		
		if (this.mConnection == null) {
			JXLog.e(TAG, "mUSBConnection is null");
			return false;
		}
		if (epIn == null) {
			JXLog.e(TAG, "epIn is null");
			return false;
		}

		// For example, len 100 is reduced to 64, so only up to 64 bytes arrive per call.
		if (len > MAX_READ_CHUNK_SIZE) {
			JXLog.e(TAG, "usb read length can not bigger than "+MAX_READ_CHUNK_SIZE+",try to set length to "+MAX_READ_CHUNK_SIZE);
			len = MAX_READ_CHUNK_SIZE;
		}
		byte[] buf = new byte[len];
		try {
			int bytes_read = this.mConnection.bulkTransfer(epIn, buf, buf.length, timeout);
			if (bytes_read < 0) {
				JXLog.f(TAG, "read buffer failed");
				return false;
			} else {
				// Only bytes_read bytes are copied into data. A read of zero bytes still returns
				// true and leaves data unchanged.
				System.arraycopy(buf, 0, data, offset, bytes_read);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			JXLog.e(TAG, "read buffer exception " + ex.getMessage());
			return false;
		}
		JXLog.d_bytes(TAG, "read buffer succeed", data);
		return true;
	}

	@Override
	public boolean readBuffer(byte[] firstBuffer, byte[] secondBuffer, long[] times, int timeout) {

		if (!isConnected()) {

			return false;
		}

		if (this.mConnection == null) {
			JXLog.e(TAG, "mUSBConnection is null");
			return false;
		}
		if (epIn == null) {
			JXLog.e(TAG, "epIn is null");
			return false;
		}

		// times[0] is taken before the transfer and times[1] only after a successful one, so times
		// needs at least two slots.
		times[0] = SystemClock.elapsedRealtime();
		int totalLen = firstBuffer.length + secondBuffer.length;
		byte[] readBuffer = new byte[totalLen];

		// One transfer is sized for both buffers: the first firstBuffer.length bytes go to
		// firstBuffer and the rest to secondBuffer.
		int readBytes = mConnection.bulkTransfer(epIn, readBuffer, totalLen, timeout);
		// Zero bytes read counts as failure here, unlike the offset-based readBuffer.
		if (readBytes > 0) {
			JXLog.d_bytes(TAG, "readBuffer", readBuffer);
			times[1] = SystemClock.elapsedRealtime();
			// Both buffers are filled to their full lengths whatever readBytes is. Positions the
			// device did not send keep the zeros of the new array.
			System.arraycopy(readBuffer, 0, firstBuffer, 0, firstBuffer.length);
			System.arraycopy(readBuffer,firstBuffer.length, secondBuffer, 0, secondBuffer.length);
			return true;
		} else {
			JXLog.f(TAG, "failed to readBuffer");
			return false;
		}
	}
}
