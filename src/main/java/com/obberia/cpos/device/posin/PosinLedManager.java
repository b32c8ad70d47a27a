/*
 * Drives the till's small customer display and cash drawer through one shared instance. init()
 * must run first: it starts the device SDK, reads the display type and port from
 * /system/build.prop into fields, and creates the cash drawer handle. Each display method opens a
 * PosinLedDisplay on the stored port, sends one command and closes it in finally, printing and
 * swallowing any error. updateLED works only on certain device models and maps a display code to a
 * price, a total or a clear.
 */
package com.obberia.cpos.device.posin;

import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.DeviceUtil;
import com.minipos.device.CashDrawer;
import com.posin.device.SDK;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

/**
 * 功能：宝盈客显管理
 */
public class PosinLedManager {
	private static PosinLedManager posinLedManager = null;

	/**
	 * Creates the instance lazily; the second null check inside the lock stops two threads that
	 * both saw null from building two instances.
	 */
	public static PosinLedManager getManager() {
		if (posinLedManager == null) {
			synchronized (PosinLedManager.class) {
				if (posinLedManager == null) {
					posinLedManager = new PosinLedManager();
				}
			}
		}
		return posinLedManager;
	}

	public void init() {
		// An SDK start failure is only printed, so the properties and the cash drawer still load
		// afterwards.
		try {
			SDK.init(ApplicationUtil.getApp());
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		loadSystemProperties();
		initCashBox();
	}

	private String mCustDspType = null;
	private String mLedPort = null;

	/**
	 * init ignores the returned Properties; the fields are the real output. If the file cannot be
	 * opened or read, both fields stay null. The defaults "lcd" and "/dev/ttyACM0" apply only when
	 * the file loads but lacks the key.
	 */
	private Properties loadSystemProperties() {

		Properties pro = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream("/system/build.prop");
			pro.load(in);

			mCustDspType = pro.getProperty("ro.customerdisplay.type", "lcd");
			mLedPort = pro.getProperty("ro.customerdisplay.port", "/dev/ttyACM0");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return pro;
	}

	/** 客显刷新 */
	public void updateLED(List<HaveChooseItem> items, double total, int display) {
		// Any other model returns here and the display is left as it is.
		if (!DeviceUtil.isPOSIN_PES1250() &&!DeviceUtil.isPOSIN_G200()&&!DeviceUtil.isPOSIN_1150()&&!DeviceUtil.isPOSIN_1550()) {
			return;
		}
			/*
			 * display = 1 且有商品时显示最后一个商品价格, display = 2 显示合计金额,
			 * display = 3 不刷新, 其余情况清屏
			 */
			String price = "0.00";
			// Display code 1 with an empty list skips this branch and reaches the final else,
			// which clears the screen.
			if (display == 1 && items.size() > 0) {
					int nlans = items.size();
					// Walks back from the last item and stops at the first package with a nonzero
					// packageId or the first plain item with isPackage 0. Package entries with
					// packageId 0 and buy-give items are skipped. Because price is set before the
					// checks, a walk that never stops leaves the amount of item 0. Example: [A
					// plain 5.0, B buy-give 0.0] checks B first, skips it, then stops on A and
					// shows 5.0.
					for (int i = nlans - 1; i >= 0; i--) {
						HaveChooseItem chooseData = items.get(i);
						price = "" + chooseData.orgPayAmt;
						if (chooseData.isPackage == 1 && chooseData.packageId != 0) {
							price = "" + chooseData.orgPayAmt;
							break;
						} else if ((chooseData.isPackage == 1 && chooseData.packageId == 0)) {
							continue;
						} else if (!chooseData.isBuyGiveGoods) {

							if (chooseData.isPackage == 0) {
								price = "" + chooseData.orgPayAmt;
								break;
							}
						} else {
							continue;
						}
					}
				// The price comes from plain double concatenation, so 12.5 is sent as "12.5", not
				// "12.50".
				ledDisplayPrice(price);
			}else if(display==2){
				// String.valueOf gives, for example, "30.0" for a total of 30.
				ledDisplayTotal(String.valueOf(total));
			}else if(display ==3){
			}else if (display == 4) {
				ledClear();
			}else{
				ledClear();
			}
	}

	/** clean */
	public void ledClear() {
		// A new connection is opened for every call, using the port that init read, and it is
		// closed even when the command throws.
		PosinLedDisplay led = null;
		try {
			led = new PosinLedDisplay(mLedPort);
			led.clear();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (led != null) {
				led.close();
			}
		}
	}

	/** 显示单价 */
	public void ledDisplayPrice(String price) {
		PosinLedDisplay led = null;
		try {
			led = new PosinLedDisplay(mLedPort);
			led.displayPrice(price);
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (led != null) {
				led.close();
			}
		}
	}

	/** 显示合计 */
	public void ledDisplayTotal(String price) {
		PosinLedDisplay led = null;
		try {
			led = new PosinLedDisplay(mLedPort);
			led.displayTotal(price);
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (led != null) {
				led.close();
			}
		}
	}

	/** 显示支付 */
	public void ledDisplayPayment(String price) {
		PosinLedDisplay led = null;
		try {
			led = new PosinLedDisplay(mLedPort);
			led.displayPayment(price);
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (led != null) {
				led.close();
			}
		}
	}

	/** 显示找零 */
	public void ledDisplayChange(String price) {
		PosinLedDisplay led = null;
		try {
			led = new PosinLedDisplay(mLedPort);
			led.displayChange(price);
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (led != null) {
				led.close();
			}
		}
	}
	/**
	 * Stays null if CashDrawer.newInstance threw, and openBox then does nothing.
	 */
	private CashDrawer cashDrawer;
	private void initCashBox() {
		try {
			cashDrawer = CashDrawer.newInstance();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	public void openBox(){
		if(cashDrawer!=null){
			cashDrawer.kickOutPin2(100);
		}
	}
}
