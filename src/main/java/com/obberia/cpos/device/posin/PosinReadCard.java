/*
 * Reads and writes M1 cards, with each operation on its own thread. start reads sector 1, block 0
 * using key A taken from the "IC" shared preference. write loads the same key and writes a string
 * into the given sector and block. Results are posted to the UI handler, while early failures call
 * the listener directly. stop closes the device asynchronously.
 */
package com.obberia.cpos.device.posin;

import android.text.TextUtils;

import com.obberia.cpos.device.CardUtil;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.posin.device.Mifare;

/**
 * 功能： 宝盈M1卡读取
 */
public class PosinReadCard implements ICard {

	private Mifare mDev = null;

	@Override
	public synchronized void start(OnCardSerListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A read happens only while no device is open. A successful read leaves mDev
					// open, so a later start does nothing and the listener is not called until
					// stop has cleared it.
					if (mDev == null) {
						String ic = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "IC");
						if (TextUtils.isEmpty(ic)) {
							// This onFail runs on the worker thread, not the UI thread.
							listener.onFail("请前往营业参数设置秘钥再次刷卡!");
							return;
						}
						open();
						selectCard();
						// Pads the key with "F" to 12 hex digits, which is 6 bytes. For example,
						// "A1B2" becomes "A1B2FFFFFFFF". Longer keys are left as they are.
						while (ic.length() < 12) {
							ic += "F";
						}
						// 加载认证密码
						loadKey(ic, 1);
						// 读取该块数据
						final String value = getValue(1, 0);
						// The result of loadKey is ignored. A failed or empty read gives "", which
						// reaches onFail.
						AppHandler.getUIHandler().post(new Runnable() {
							@Override
							public void run() {
								if (!TextUtils.isEmpty(value)) {
									listener.onSuccess(value.trim());
								}else{
									listener.onFail("错误!");
								}
							}
						});
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
					// Resetting mDev lets the next start reopen the device. The listener is not
					// told of this failure.
					if (mDev != null) {
						mDev.close();
						mDev = null;
					}
				}
			}
		}).start();
	}

	/** 打开一个读卡对象 */
	private void open() {
		try {
			if (mDev == null) {
				mDev = Mifare.newInstance(Mifare.Device.RF400U);
				mDev.open();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			if (mDev != null) {
				mDev.close();
				mDev = null;
			}
		}
	}

	//获取标签
	private void selectCard() {
		if (mDev == null) {
			return;
		}
		try {
			// A detect failure is only printed, and the key load and read still run.
			mDev.detectCard();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	//加载key
	public Boolean loadKey(String strKey, int iCurrentSector) {
		// Returns true only if loadSecKey did not throw, and false when no device is open.
		Boolean bLoadkey = false;
		if (mDev == null) {
			return false;
		}
		try {
			LogUtil.D("strKey:" + strKey);
			// The hex key becomes 6 bytes, which are loaded as key A for the given sector.
			byte[] keyBuf = CardUtil.bytesFromHex(strKey, 6);
			mDev.loadSecKey(Mifare.KeyType.KeyA, iCurrentSector, keyBuf);
			bLoadkey = true;
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return bLoadkey;
	}



	//读卡数据
	public String getValue(int iCurrentSector, int iCurrentBlock) {
		String strbuf = "";
		if (mDev == null) {
			return strbuf;
		}
		try {
			// Each space-separated hex token from CardUtil.bytesToHex goes through
			// CardUtil.toStringHex, and the results are joined. A failure partway through returns
			// the pieces joined so far.
			byte[] block = mDev.readBlock(iCurrentSector, iCurrentBlock);
			String[] str = CardUtil.bytesToHex(block).split(" ");
			strbuf = "";
			for (int i = 0; i < str.length; i++) {
				strbuf += CardUtil.toStringHex(str[i]);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return strbuf;
	}



	@Override
	public synchronized void write(String strValue, int sectorNo, int blockNo, OnCardSerListener listener) {
		// 写卡
		writeVale = strValue;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String ic = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "IC");
					if (TextUtils.isEmpty(ic)) {
						listener.onFail("请前往营业参数设置秘钥再次刷卡!");
						return;
					}
					LogUtil.D("ic:"+ic);
					open();
					selectCard();
					while (ic.length() < 12) {
						ic += "F";
					}
					// 加载认证密码
					loadKey(ic, 1);
					// The string's bytes use the platform default charset. They are turned into
					// hex and then into a 16-byte buffer with CardUtil.bytesFromHex.
					String hexValue = CardUtil.bytesToHex(strValue.getBytes());
					byte[] block = CardUtil.bytesFromHex(hexValue,16);
					// If open failed, mDev is null here, and the resulting exception goes to the
					// catch, which reports "写卡失败!".
					mDev.writeBlock(sectorNo, blockNo, block);
					AppHandler.getUIHandler().post(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(strValue);
						}
					});
                } catch (Throwable e) {
					LogUtil.w("write fail",e);
					// Unlike success, this failure is reported on the worker thread.
					listener.onFail("写卡失败!");
                }
			}
		}).start();
	}

	@Override
	public synchronized void stop() {
		// Closing runs on its own thread, so stop returns before mDev is cleared. A start issued
		// right after may still see the old device and skip the read.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mDev != null) {
					mDev.close();
					mDev = null;
				}
			}
		}).start();
	}
	private String writeVale = "";

}
