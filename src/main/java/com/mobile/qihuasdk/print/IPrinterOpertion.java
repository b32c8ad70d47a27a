package com.mobile.qihuasdk.print;

import com.android.print.sdk.PrinterInstance;

/**
 * Connection used by QihuaPrint. Each connectPrinter call replaces the one static instance.
 */
public interface IPrinterOpertion {

	/**
	 *
	 * get current printer object
	 *
	 * @return printer instance
	 *
	 */
	public PrinterInstance getPrinter();

	/**
	 * automatically connect with USB interface
	 * @param deviceType devices type
	 */
	public void usbAutoConn(String deviceType);

}
