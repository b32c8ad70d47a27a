/*
 * Runs every request to a USB receipt or label printer on one background worker. Each public *_uan
 * method wraps its request in an android.os.Message and appends it to a synchronized queue. run()
 * takes the messages in order and calls the matching private method, which opens the link through
 * Prepare_g_io, issues one PrinterAPI command, and on failure power-cycles the printer board.
 * Bitmaps are scaled to the print width, optionally rotated, then desaturated and dithered to
 * black and white before raster printing. In label-detect mode, labels wait in a second queue that
 * the worker drains only after status bit 0x20 has been clear on several polls, rewinding by a
 * stored offset between labels. Options and the rewind offset come from one-character or
 * three-digit text files, and a timestamped log is appended.
 */
package com.synerel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.Time;
import android.util.Log;

import com.szsicod.print.escpos.PrinterAPI;
import com.szsicod.print.io.InterfaceAPI;
import com.szsicod.print.io.USBAPI;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The object is its own worker body through Runnable, and the two-argument constructor supplies
 * the Context and Handler that the shown code uses.
 */
public class uan_printer extends Activity implements Runnable {
	static Handler mhandler;
	private Runnable runnable;
	private Context mContext;
	/**
	 * Static, so constructing a second instance replaces the PrinterAPI used by every instance.
	 */
	private static PrinterAPI mPrinter;
	/**
	 * Set in milliseconds when the link is opened or recycled; ManageEnd_g_io compares it against
	 * a 600000 ms (10 minute) limit.
	 */
	long startTime;
	/**
	 * Message.what codes, one per queued operation; run() switches on them, so a new operation
	 * needs a constant here, a public enqueuer and a case in run().
	 */
	private static final int PRINTTEXTCMD = 100;
	private static final int PRINTBITMAPCMD = 101;
	private static final int PRINTCUTCMD = 102;
	private static final int PRINTLINESPACECMD = 103;
	private static final int PRINTFONTSIZECMD = 104;
	private static final int PRINTLEFTMARGINCMD = 105;
	private static final int PRINTAREAWIDTHCMD = 106;
	private static final int PRINTCHARRIGHTSPACECMD = 107;
	private static final int PRINTCHINESELEFTRIGHTSPACECMD = 108;
	private static final int PRINTBARCODECMD = 109;
	private static final int PRINTBARWIDTHCMD = 110;
	private static final int PRINTBARHRICMD = 111;
	private static final int PRINTSTATUSCMD = 112;
	private static final int PAPERTYPECMD = 113;
	private static final int LABELLOCATECMD = 114;
	private static final int LABELGOLENCMD = 115;
	private static final int HEAD2SENSLENCMD = 116;
	private static final int LABELREWINDCMD = 117;
	private static final int FEEDSENSORTESTCMD = 118;
	private static final int TAEKUPSENSORTESTCMD = 119;
	private static final int INITPRINTERCMD = 120;
	private static final int LBLCONTRASTSPEEDCMD = 121;

	/**
	 * Paper type values sent through SetPaperType_uan; every label path in this class passes 1.
	 */
	private static final int TICKETPAPER = 0;
	private static final int LABELPAPER = 1;

	/**
	 * Values carried in Message.arg1 of bitmap messages; ROTATEDIR makes PrintBitmap rotate the
	 * scaled image by 180 degrees.
	 */
	private static final int NORMALDIR = 0;
	private static final int ROTATEDIR = 1;

	/**
	 * Select the raster width in PrintBitmap: 384 pixels for YKTICKETPRINTER, 448 for any other
	 * value.
	 */
	private static final int YKTICKETPRINTER = 0;
	private static final int UANLABELPRINTER = 1;

	/**
	 * The log methods below repeat this path as a literal, so the two must be changed together.
	 */
	final String LOGFILE_NAME = "/sdcard/Pictures/uan_logfile.txt";

	/**
	 * Written by the worker on PRINTSTATUSCMD and read by the status getters after a fixed 100 ms
	 * wait; holds bits 8-15 of the status word, or -1 on failure.
	 */
	int printerstatus = 0;

	/**
	 * The initializer is overwritten in the constructor by the three-digit value in
	 * uan_labeloffset.txt; a missing or empty file gives 0.
	 */
	int lbl_offset = 60;
	/**
	 * 1 turns on label-detect mode in run(); any other value keeps plain queue processing.
	 */
	int lblmove_detect = 0;

	int labelmovedflag = 0;
	/**
	 * Counts consecutive idle polls with status bit 5 clear; reaching 5 lets the auto-rewind
	 * routine act.
	 */
	int labelmovedloop = 0;

	/**
	 * 1: taskupsensortest 0: not taskuptest
	 */
	int taskupsensortestflag = 0;

	/**
	 * Read from uan_labelrewindopt.txt; 1 when the file is missing or empty.
	 */
	int rewindopt = 0;
	/**
	 * When 1, the auto-rewind routine drains every waiting label message and prints only the
	 * newest one.
	 */
	int repeatclearopt = 0;

	/**
	 * Order matters: the board is power-cycled first, then PrinterAPI and the USB interface are
	 * created, and the option files are read before start() so the worker's first check of
	 * lblmove_detect sees the file value.
	 */
	public uan_printer(Context context, Handler handler) {
		mContext = context;
		mhandler = handler;
		Log.d("MPosApplication", "ResetPrinterBoard1");
		// Destroy_g_io inside this reset does nothing yet because g_io is still null, so mPrinter
		// is not touched before it is created.
		APP_ResetPrinterBoard();
		mPrinter = new PrinterAPI();
		lbl_offset = ReadLabelRewindStep();
		// Only stored here; the connection is opened lazily by Prepare_g_io on the first command.
		g_io_new = new USBAPI(mContext);

		rewindopt = ReadRewindOpt();
		repeatclearopt = ReadRepeatClearOpt();
		lblmove_detect = ReadLabelDetectOption();
		start();
	}

	/**
	 * run() keeps looping while this is non-null, so Stop() ends the worker by clearing it.
	 */
	Thread myThread = null;
	/**
	 * Changed directly by SetPrinterType_uan, not through the queue.
	 */
	int printertype = YKTICKETPRINTER;// 0: normal printer 1: label printer
	int g_papertype = TICKETPAPER;

	/**
	 * Pending signed feed step, negative for a rewind, that the auto-rewind routine sends once the
	 * label is taken; 0 means nothing pending.
	 */
	int g_labelautorewindstep = 0;
	/**
	 * 0 polls for a taken label; 1 waits 500 ms after a held label was queued for printing before
	 * polling resumes.
	 */
	int labelautorewindtaskstate = 0;
	/**
	 * Control file that receives a single character to switch board power on one device type.
	 */
	private static final String procpath = "/proc/rpdzkj/rp_gpio_ctrl";

	/**
	 * FIFO of worker commands; the list is synchronized so callers on other threads can add while
	 * run() removes from index 0.
	 */
	List<Message> mymessagequeue = Collections.synchronizedList(new LinkedList<Message>());
	/**
	 * Label bitmaps held back in detect mode until the previous label has been taken.
	 */
	List<Message> label_messagequeue = Collections.synchronizedList(new LinkedList<Message>());

	/**
	 * Creates the worker only once; a call while myThread is set starts nothing and still returns
	 * true.
	 */
	public boolean start() {
		if (myThread == null)// 不停进行
		{
			myThread = new Thread(this);
			myThread.start();

		}
		return true;
	}

	/**
	 * All printer I/O happens on this thread, one command at a time in queue order. With detection
	 * off, an empty queue is re-checked immediately; with detection on, each empty check steps the
	 * auto-rewind state machine instead.
	 */
	@Override
	public void run() {
		Message myMessage;

		// lblmove_detect is read here only once per thread; later changes affect only the idle
		// branch below.
		if (lblmove_detect == 1) // if label detect
		{
			LabelAutoRewindRoutine_Entry();
		}
		while (true && myThread != null) {
			if (!mymessagequeue.isEmpty()) {
				// This thread is the only one that removes, so the element seen by isEmpty() is
				// still present here.
				myMessage = mymessagequeue.remove(0);
				if (myMessage != null)
					switch (myMessage.what) {
					case PRINTTEXTCMD:
						PrintTicket((String) (myMessage.obj));
						break;
					case PRINTBITMAPCMD:
						PrintBitmap((Bitmap) (myMessage.obj), myMessage.arg1);
						break;
					case PRINTCUTCMD:
						CutPaper();
						break;
					case PRINTLINESPACECMD:
						Bundle b = myMessage.getData(); // 得到数据
						SetTextLineSpace(b.getInt("linespace"));
						break;
					case PRINTFONTSIZECMD:
						Bundle b1 = myMessage.getData(); // 得到数据
						SetTextSize(b1.getInt("hsize"), b1.getInt("vsize"));
						break;
					// Stores the result for GetPrinterStatus_uan_internal and
					// GetLabelPrinterStatus_uan, which read the field after sleeping.
					case PRINTSTATUSCMD:
						printerstatus = GetPrinterStatus();
						break;
					case PRINTLEFTMARGINCMD:
						Bundle b2 = myMessage.getData(); // 得到数据
						SetLeftMargin(b2.getInt("margin"));
						break;
					case PRINTAREAWIDTHCMD:
						Bundle b3 = myMessage.getData(); // 得到数据
						SetAreaWidth(b3.getInt("width"));
						break;
					case PRINTCHARRIGHTSPACECMD:
						Bundle b4 = myMessage.getData(); // 得到数据
						SetCharRightSpace(b4.getInt("rightspace"));
						break;
					case PRINTCHINESELEFTRIGHTSPACECMD:
						Bundle b5 = myMessage.getData(); // 得到数据
						SetChineseLeftRightSpace(b5.getInt("leftspace"), b5.getInt("rightspace"));
						break;
					case PRINTBARCODECMD:
						Bundle b6 = myMessage.getData(); // 得到数据
						PrintBarcode(b6.getInt("height"), b6.getInt("barcodetype"), b6.getInt("datacount"),
								b6.getString("barcode"));
						break;
					case PRINTBARHRICMD:
						Bundle b7 = myMessage.getData(); // 得到数据
						SetBarCodeHRI(b7.getInt("HRI"));
						break;
					case PRINTBARWIDTHCMD:
						Bundle b8 = myMessage.getData(); // 得到数据
						SetBarCodeWidth(b8.getInt("barwidth"));
						break;
					case PAPERTYPECMD:
						Bundle b9 = myMessage.getData(); // 得到数据
						SetPaperType(b9.getInt("papertype"));
						break;
					case LABELLOCATECMD:
						LabelLocate();
						break;
					case LABELGOLENCMD:
						Bundle b10 = myMessage.getData(); // 得到数据
						LabelGoStep(b10.getInt("labelgostep"));
						break;
					case HEAD2SENSLENCMD:
						Bundle b11 = myMessage.getData(); // 得到数据
						SetLabelHead2SensorLen(b11.getInt("head2sensorlen"));
						break;
					case LABELREWINDCMD:
						Bundle b12 = myMessage.getData(); // 得到数据
						SetLabelRewindStep(b12.getInt("labelrewindstep"));
						break;
					case FEEDSENSORTESTCMD:
						LabelSensorTest();
						break;
					case TAEKUPSENSORTESTCMD:
						Bundle b13 = myMessage.getData(); // 得到数据
						TakeupSensorTest(b13.getInt("takeupsensortest"));
						break;
					case INITPRINTERCMD:
						InitPrinter();
						break;
					case LBLCONTRASTSPEEDCMD:
						Bundle b14 = myMessage.getData(); // 得到数据
						SetLabelConstrastSpeed(b14.getInt("contrastspeed"));
						break;
					}
			} else if (lblmove_detect == 1) // if label detect
			{
				LabelAutoRewindRoutine();
			}
		}
	}

	/**
	 * Two-state machine stepped from run() whenever the command queue is empty. State 0 acts once
	 * status bit 5 has been clear on five consecutive polls, or rewindedflag is already 1: it
	 * sends any pending rewind, then queues the next held label and moves to state 1. State 1
	 * sleeps 500 ms, returns to 0 and restarts the count.
	 */
	public void LabelAutoRewindRoutine() {
		switch (labelautorewindtaskstate) {
		case 0:
			// While the takeup sensor test is active nothing is polled, rewound or printed.
			if (taskupsensortestflag == 1)
				break;
			// Nothing to rewind and no label waiting, so the status query is skipped entirely.
			if (g_labelautorewindstep == 0 && label_messagequeue.isEmpty()) {
				break;
			}

			// GetPrinterStatus returns -1 on failure, which has bit 5 set, so a failed read resets
			// the counter exactly like a label still in place.
			if ((GetPrinterStatus() & (1 << (5))) == 0) {
				try {
					Thread.sleep(5);
				} catch (Exception e) {
					e.printStackTrace();
				}

				labelmovedloop++;
			} else
				labelmovedloop = 0;

			// Example: five polls in a row reading 0x00 bring labelmovedloop to 5, while a single
			// 0x20 in between restarts the count from 0.
			if (labelmovedloop == 5 || rewindedflag == 1) {
				if (g_labelautorewindstep != 0) {
					Log.d("MPosApplication", "rewinding");

					// Sent directly on this thread rather than queued, so the rewind reaches the
					// printer before the next label's queued commands.
					LabelGoStep(g_labelautorewindstep);
					g_labelautorewindstep = 0;
					// GetPrinterStatus_uan now reports 0x00, and any Print_Label_uan caller blocks
					// until a held label is printed.
					rewindedflag = 1;
				}

				if (!label_messagequeue.isEmpty()) {
					Message myMessage;

					// Example: three held messages give repeatcount 3; only the last bitmap prints
					// and rubbishcount grows by 2.
					if (repeatclearopt == 1) {
						int repeatcount = 0;
						do {
							myMessage = label_messagequeue.remove(0);
							repeatcount++;
						} while (!label_messagequeue.isEmpty());
						if (repeatcount != 1) {
							rubbishcount += (repeatcount - 1);
							prt_log_date_time(
									"repeating label: " + String.format("%d ", repeatcount) + "total repeated "
											+ String.format("%d", rubbishcount)
											+ String.format(" Print_Label_uan_count %d Print_LabelWithoutDetecton_uan_count %d ",
													Print_Label_uan_count, Print_LabelWithoutDetecton_uan_count + 1));
							Log.d("MPosApplication",
									"repeating label: " + String.format("%d ", repeatcount) + "total repeated "
											+ String.format("%d", rubbishcount)
											+ String.format(" Print_Label_uan_count %d Print_LabelWithoutDetecton_uan_count %d ",
													Print_Label_uan_count, Print_LabelWithoutDetecton_uan_count + 1));
						}
					} else
						myMessage = label_messagequeue.remove(0);

					// Clearing the flag releases any Print_Label_uan caller waiting on it and
					// makes GetPrinterStatus_uan report 0x20.
					rewindedflag = 0;
					Log.d("MPosApplication", "printing next label");
					// This only queues commands on mymessagequeue; the worker runs them before
					// stepping this routine again, because the routine is stepped only when that
					// queue is empty.
					Print_LabelWithoutDetecton_uan((Bitmap) (myMessage.obj), myMessage.arg1);
					labeldetectTime = System.currentTimeMillis();

					labelautorewindtaskstate = 1;
				} else {
					// Nothing to print, so another five clear polls are needed before the next
					// label is handled.
					labelmovedloop = 0;
				}
			}
			break;
		// Runs only after the queued print commands have drained; the 500 ms pause and counter
		// reset mean five fresh clear polls are required before the next label.
		case 1:
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			labelautorewindtaskstate = 0;
			labelmovedloop = 0;
			Log.d("MPosApplication", "labelautorewindtaskstate 1 exit");
		}
	}

	/**
	 * Runs once at worker start in detect mode. It assumes the label is already rewound, and only
	 * if bit 5 is set on two reads 10 ms apart does it arm a rewind of lbl_offset and clear
	 * rewindedflag.
	 */
	public void LabelAutoRewindRoutine_Entry() {
		int printerstatus;
		// Retries with no delay until a status read succeeds, so a printer that never answers
		// keeps the worker in this loop.
		do {
			printerstatus = GetPrinterStatus();
		} while (printerstatus == -1);
		rewindedflag = 1;
		if ((printerstatus & (1 << (5))) == (1 << (5))) { // if label detected
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A second read confirms the first before the rewind is armed.
			if ((GetPrinterStatus() & (1 << (5))) == (1 << (5)))
				// if label inplace
				{
				g_labelautorewindstep = -lbl_offset;
				rewindedflag = 0;
				Log.d("MPosApplication", "LabelAutoRewindRoutine_Entry not takenup");
			}
		}
	}

	/**
	 * run() leaves its loop after the current command once myThread is null; start() can then
	 * create a new thread.
	 */
	public void Stop() {
		if (myThread != null) {
			myThread = null;
		}
	}

	/**
	 * Logs the text and queues it; the worker prints it later through PrintTicket.
	 */
	public void PrintTicket_uan(String text) {
		Message myMessage = Message.obtain();
		myMessage.obj = text; // 设置要传递的对象的数据
		myMessage.what = PRINTTEXTCMD;
		prt_log_date_time("PrintTicket_uan ");
		logwrite(text);
		mymessagequeue.add(myMessage);
	}

	/**
	 * Return codes used by every private command method here: 0 success, 1 link could not be
	 * opened, 2 the printer call returned nonzero. Both failures power-cycle the board, which also
	 * drops the link. The text is encoded as GBK.
	 */
	private int PrintTicket(String text) {
		int ret = 0;
		int ret_io;
		prt_log_date_time("PrintTicket ");
		logwrite(text);
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			try {
				// The link is kept open on success; ManageEnd_g_io only recycles it after the time
				// limit.
				if (mPrinter.printString(text, "GBK") == 0)
					ManageEnd_g_io();
				else {
					ret = 2;
					Log.d("MPosApplication", "PrintTicket bad");
					ResetPrinterBoard();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication", "PrintTicket connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	/**
	 * Renders the text at 448 pixels wide and switches to the label printer type so PrintBitmap
	 * keeps that width (ratio 1.0); the previous printer type is not restored afterwards.
	 */
	public void PrintGraphicTicket_uan(String ticket, int textSize, int interval) {

		Bitmap globalbitmap = drawTextToBitmap(ticket, textSize, interval);

		SetPrinterType_uan(UANLABELPRINTER);

		PrintBitmap_uan(globalbitmap);
	}

	/**
	 * Same as PrintGraphicTicket_uan, but the bitmap message carries ROTATEDIR so it prints turned
	 * 180 degrees.
	 */
	public void PrintGraphicTicket_Rot180_uan(String ticket, int textSize, int interval) {

		Bitmap globalbitmap = drawTextToBitmap(ticket, textSize, interval);

		SetPrinterType_uan(UANLABELPRINTER);

		PrintBitmap_dir_uan(globalbitmap, ROTATEDIR);
	}

	/**
	 * Lays out the text with StaticLayout wrapped at 448 pixels, so the bitmap height is whatever
	 * the wrapped lines need. A textSize of 0 is raised to 1 so the spacing division below has a
	 * nonzero divisor.
	 */
	private Bitmap drawTextToBitmap(String text, int textSize, int interval) {
		if (textSize == 0)
			textSize = 1;
		Bitmap result = null;

		TextPaint mTextPaint;
		mTextPaint = new TextPaint(); // 同样设置输出效果
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextSize(textSize); // 设置字体大小
		// StaticLayout 构造函数
		StaticLayout staLayout = new StaticLayout(text, mTextPaint, 448, Layout.Alignment.ALIGN_NORMAL,
				(float) interval / (float) textSize + 1.0f, (float) 0.0, true);
		int height = staLayout.getHeight();


		result = Bitmap.createBitmap(448, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Rect src = new Rect(0, 0, 448, height);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#ffffff"));
		paint.setStyle(Paint.Style.FILL);

		// A new ARGB_8888 bitmap starts transparent; the white fill gives the text a white
		// background.
		canvas.drawRect(src, paint);

		canvas.translate(0, 0); // //(0,0)是文字在画布中显示的位置.

		staLayout.draw(canvas);// 画出留言

		return result;
	}

	/**
	 * Returns 1 as soon as the bitmap is queued; the print result is not reported back to the
	 * caller.
	 */
	public int PrintBitmap_uan(Bitmap bitmap) {
		Log.d("MPosApplication", "PrintBitmap_uan");
		Message myMessage = Message.obtain();
		myMessage.obj = bitmap;
		myMessage.what = PRINTBITMAPCMD;
		myMessage.arg1 = NORMALDIR;
		mymessagequeue.add(myMessage);

		return 1;
	}

	public int PrintBitmap_dir_uan(Bitmap bitmap, int dir) {
		Message myMessage = Message.obtain();
		myMessage.obj = bitmap;
		myMessage.what = PRINTBITMAPCMD;
		myMessage.arg1 = dir;
		mymessagequeue.add(myMessage);

		return 1;
	}

	/**
	 * Same message as PrintBitmap_dir_uan, but parked in label_messagequeue, where
	 * LabelAutoRewindRoutine later reads obj and arg1.
	 */
	private int SaveBitmap_dir_uan(Bitmap bitmap, int dir) {
		Message myMessage = Message.obtain();
		myMessage.obj = bitmap;
		myMessage.what = PRINTBITMAPCMD;
		myMessage.arg1 = dir;
		label_messagequeue.add(myMessage);

		return 1;
	}

	/**
	 * Scales only horizontally to the printer width and keeps the height. Example: a 600x200
	 * bitmap on the ticket printer gets ratioX 384/600 = 0.64 and becomes 384x200.
	 */
	private int PrintBitmap(Bitmap bitmap, int dir) {
		int ret = 1;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int newWidth;
			if (printertype == YKTICKETPRINTER)
				newWidth = 384;
			else
				// labelprinter
				newWidth = 448;

			float ratioX = (float) newWidth / (float) width;
			float ratioY = 1.0f;
			Matrix mat = new Matrix();
			mat.postScale(ratioX, ratioY);
			// The rotation follows the scale, so the already scaled image is turned; createBitmap
			// shifts the result back into positive coordinates.
			if (dir == ROTATEDIR)
				mat.postRotate(180);
			Bitmap bmSrc = Bitmap.createBitmap(bitmap, 0, 0, width, height, mat, false);

			// The printer receives only the dithered black and white copy, not the caller's
			// bitmap.
			bitmap = toGrayscale(bmSrc);
			ret = 0;
			try {
				if (mPrinter.printRasterBitmap(bitmap) == 0) {
					ManageEnd_g_io();
				} else {
					ret = 2;
					Log.d("MPosApplication", "PrintBitmap bad");
					prt_log_date_time("PrintBitmap fails ");
					ResetPrinterBoard();
				}
			} catch (IOException e) {
				Log.d("MPosApplication", "PrintBitmap exception");
				prt_log_date_time("PrintBitmap exception ");
				e.printStackTrace();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication", "PrintBitmap connect fail");
			ResetPrinterBoard();
		}
		return ret;
	}

	/**
	 * Queues a cut; the worker ignores obj for this command.
	 */
	public void CutPaper_uan() {
		Message myMessage = Message.obtain();
		myMessage.obj = 0; // 设置要传递的对象的数据
		myMessage.what = PRINTCUTCMD;
		prt_log_date_time("CutPaper_uan ");

		mymessagequeue.add(myMessage);
	}

	/**
	 * The cutPaper result is not checked, so this path resets the board only when the link cannot
	 * be opened.
	 */
	private void CutPaper() {
		int ret_io;
		prt_log_date_time("CutPaper ");

		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			mPrinter.cutPaper(66, 0);
			ManageEnd_g_io();
		} else {
			Log.d("MPosApplication", "CutPaper fail");
			ResetPrinterBoard();
		}

	}

	/**
	 * Parameters travel in the message Bundle under keys that run() reads back, so each key string
	 * must match its case there.
	 */
	public void SetTextLineSpace_uan(int linespace) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("linespace", linespace);
		myMessage.setData(data);
		myMessage.what = PRINTLINESPACECMD;

		mymessagequeue.add(myMessage);
	}

	private int SetTextLineSpace(int linespace) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.setLineSpace(linespace) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetTextLineSpace bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetTextLineSpace connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	public void SetTextSize_uan(int hsize, int vsize) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("hsize", hsize);
		data.putInt("vsize", vsize);
		myMessage.setData(data);
		myMessage.what = PRINTFONTSIZECMD;

		mymessagequeue.add(myMessage);
	}

	private int SetTextSize(int hsize, int vsize) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.setCharSize(hsize, vsize) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetTextSize bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetTextSize connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	public void SetLeftMargin_uan(int margin) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("margin", margin);
		myMessage.setData(data);
		myMessage.what = PRINTLEFTMARGINCMD;

		mymessagequeue.add(myMessage);
	}

	/**
	 * Splits the margin into low and high bytes; example 300 (0x12C) sends 0x2C and then 0x01.
	 */
	private int SetLeftMargin(int margin) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.setLeftMargin(margin & 0xff, (margin >> 8) & 0xff) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetLeftMargin bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetLeftMargin connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	public void SetAreaWidth_uan(int width) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("width", width);
		myMessage.setData(data);
		myMessage.what = PRINTAREAWIDTHCMD;

		mymessagequeue.add(myMessage);
	}

	/**
	 * Same byte split as SetLeftMargin; example 384 (0x180) sends 0x80 and 0x01.
	 */
	private int SetAreaWidth(int width) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.setPrnAreaWidth(width & 0xff, (width >> 8) & 0xff) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetAreaWidth bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetAreaWidth connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	public void SetCharRightSpace_uan(int rightspace) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("rightspace", rightspace);
		myMessage.setData(data);
		myMessage.what = PRINTCHARRIGHTSPACECMD;

		mymessagequeue.add(myMessage);
	}

	private int SetCharRightSpace(int rightspace) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.setCharRightSpace(rightspace) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetCharRightSpace bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetCharRightSpace connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	/**
	 * Both values travel in one Bundle and are sent together in a single printer call.
	 */
	public void SetChineseLeftRightSpace_uan(int leftspace, int rightspace) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("leftspace", leftspace);
		data.putInt("rightspace", rightspace);
		myMessage.setData(data);
		myMessage.what = PRINTCHINESELEFTRIGHTSPACECMD;

		mymessagequeue.add(myMessage);
	}

	private int SetChineseLeftRightSpace(int leftspace, int rightspace) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();

		if (ret_io == 0) {
			if (mPrinter.setChineseLeftRightMargin(leftspace, rightspace) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetChineseLeftRightSpace bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetChineseLeftRightSpace connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	public void PrintBarcode_uan(int height, int barcodetype, int datacount, String barcode) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("height", height);
		data.putInt("barcodetype", barcodetype);
		data.putInt("datacount", datacount);
		data.putString("barcode", barcode);
		myMessage.setData(data);
		myMessage.what = PRINTBARCODECMD;

		mymessagequeue.add(myMessage);
	}

	/**
	 * The height is set without checking its result; only printBarCode's result decides success.
	 */
	private int PrintBarcode(int height, int barcodetype, int datacount, String barcode) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			mPrinter.setBarCodeHeight(height);
			if (mPrinter.printBarCode(barcodetype, datacount, barcode) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "PrintBarcode bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"PrintBarcode connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	public void SetBarCodeWidth_uan(int barwidth) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("barwidth", barwidth);
		myMessage.setData(data);
		myMessage.what = PRINTBARWIDTHCMD;

		mymessagequeue.add(myMessage);
	}

	private int SetBarCodeWidth(int barwidth) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.setBarCodeWidth(barwidth) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetBarCodeWidth bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetBarCodeWidth connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	public void SetBarCodeHRI_uan(int HRI) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("HRI", HRI);
		myMessage.setData(data);
		myMessage.what = PRINTBARHRICMD;

		mymessagequeue.add(myMessage);

	}

	private int SetBarCodeHRI(int HRI) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.setBarCodeHRI(HRI) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetBarCodeHRI bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetBarCodeHRI connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	/**
	 * Queues a status request, sleeps 100 ms and returns whatever printerstatus holds then, which
	 * is the latest read finished by that time and can be older when the queue is busy.
	 */
	private int GetPrinterStatus_uan_internal() {
		Message myMessage = Message.obtain();

		myMessage.what = PRINTSTATUSCMD;

		mymessagequeue.add(myMessage);

		Log.d("MPosApplication", "GetPrinterStatus_uan_internal");

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return printerstatus;
	}

	/**
	 * In detect mode the printer is not queried: 0x00 while rewindedflag is 1 and 0x20 otherwise,
	 * matching bit 5 of a real status read.
	 */
	public int GetPrinterStatus_uan() {
		if (lblmove_detect == 1)
			if (rewindedflag == 1)
				return 0x00;
			else
				return 0x20;
		
		else
			return GetPrinterStatus_uan_internal();
	}

	/**
	 * Like the internal version, but resets printerstatus to 0 after reading, so a second call
	 * before the worker answers returns 0.
	 */
	public int GetLabelPrinterStatus_uan() {
		Message myMessage = Message.obtain();

		myMessage.what = PRINTSTATUSCMD;

		mymessagequeue.add(myMessage);

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		int tempstatus = printerstatus;
		printerstatus = 0;
		return tempstatus;
	}

	/**
	 * Returns bits 8-15 of the getStatus() word, or -1 when the link cannot be opened or the read
	 * fails. A failed read also drops the link so the next call reconnects. Example: a raw status
	 * 0x2000 yields 0x20, the bit the label code treats as label present.
	 */
	private int GetPrinterStatus() {
		int status = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			status = mPrinter.getStatus();
			if (status == -1)
			{
				Log.d("MPosApplication", "uan_printer.java GetPrinterStatus == -1 ");
				Destroy_g_io(); // 读取状态失败，断开连接
				return -1;
			}
			else
				ManageEnd_g_io();

			status = (status >> 8) & 0xff;
			return status;
		} else
			return -1;
	}

	/**
	 * Non-null only while connected: Prepare_g_io copies g_io_new into it on a successful connect
	 * and Destroy_g_io sets it back to null.
	 */
	InterfaceAPI g_io = null;
	InterfaceAPI g_io_new = null;
	int iocount = 0;
	/**
	 * Total label messages discarded by the repeat-clearing option, written into the log.
	 */
	int rubbishcount = 0;
	int Print_Label_uan_count = 0;
	int Print_LabelWithoutDetecton_uan_count = 0;

	/**
	 * Opens the link only when none is open and returns 0 when ready; a nonzero connect result is
	 * returned with g_io left null. An open link returns 0 without being checked.
	 */
	private int Prepare_g_io() {
		int ret;
		ret = 0;

		if (g_io == null) {
			g_io = g_io_new;
			if ((ret = mPrinter.connect(g_io)) != 0) {
				g_io = null;
			} else {
				startTime = System.currentTimeMillis();
			}
		}
		return ret;
	}

	private void Destroy_g_io() {
		// Counts every call, including calls made when no link is open.
		iocount++;
		if (g_io != null) {
			mPrinter.disconnect();
			g_io = null;
		}
	}

	/**
	 * Called after each successful command. The link stays open between commands and is dropped
	 * once 600000 ms (10 minutes) have passed since it was opened or last recycled, so the next
	 * command reconnects.
	 */
	private void ManageEnd_g_io() {
		long endTime;
		endTime = System.currentTimeMillis();
		if (endTime - startTime > 600000) {
			startTime = System.currentTimeMillis();
			Destroy_g_io();
		}
	}

	public void SetPaperType_uan(int papertype)// 0 ticket; 1 label
	{
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("papertype", papertype);
		// g_papertype changes when the request is queued, before the worker sends it to the
		// printer.
		g_papertype = papertype;
		myMessage.setData(data);
		myMessage.what = PAPERTYPECMD;

		mymessagequeue.add(myMessage);
	}

	private int SetPaperType(int papertype) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.SetPaperType(papertype) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetPaperType bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetPaperType connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;

	}

	public void LabelLocate_uan() {
		Message myMessage = Message.obtain();

		myMessage.what = LABELLOCATECMD;
		mymessagequeue.add(myMessage);
	}

	private int LabelLocate() {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.LabelLocate() == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "LabelLocate bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"LabelLocate connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	public void LabelGoStep_uan(int labelgostep) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("labelgostep", labelgostep);
		myMessage.setData(data);
		myMessage.what = LABELGOLENCMD;

		mymessagequeue.add(myMessage);
	}

	private int LabelGoStep(int labelgostep) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.LabelGoStep(labelgostep) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "LabelGoStep bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"LabelGoStep connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}

		return ret;
	}

	public void SetLabelHead2SensorLen_uan(int head2sensorlen) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("head2sensorlen", head2sensorlen);
		myMessage.setData(data);
		myMessage.what = HEAD2SENSLENCMD;

		mymessagequeue.add(myMessage);
	}

	private int SetLabelHead2SensorLen(int head2sensorlen) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.SetLabelHead2SensorLen(head2sensorlen) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetLabelHead2SensorLen bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetLabelHead2SensorLen connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	/**
	 * Writes exactly three ASCII digits; example 75 becomes '0', '7', '5'. Only values 0 to 999
	 * map to three digit characters.
	 */
	private void SaveLabelRewindStep(int lbl_offset) {
		File sdCardFile = new File("/sdcard/Pictures/uan_labeloffset.txt");
		try {
			FileWriter fw = new FileWriter(sdCardFile);
			fw.write((lbl_offset / 100) + 0x30);
			fw.write(((lbl_offset % 100) / 10) + 0x30);
			fw.write((lbl_offset % 10) + 0x30);
			fw.close();
		} catch (IOException e) {
			System.out.println("file write error:" + e);
		}
	}

	/**
	 * Uses the first character minus 0x30, so '0' gives 0 and '1' gives 1; a missing or empty file
	 * gives 1, and other characters are passed through as their offset from 0x30.
	 */
	private int ReadRewindOpt() {
		File sdCardFile = new File("/sdcard/Pictures/uan_labelrewindopt.txt");
		int tmp;
		int rewindopt = 1;

		try {
			FileReader fr = new FileReader(sdCardFile);
			tmp = fr.read();
			if (tmp != -1) {
				rewindopt = tmp - 0x30;
			}
			fr.close();
		} catch (FileNotFoundException e) {
			System.out.println("FileNotFountException :" + e);
		} catch (IOException e) {
			System.out.println("file read error:" + e);
		}
		return rewindopt;
	}

	/**
	 * Same format and default as ReadRewindOpt, for the repeat-clearing option.
	 */
	private int ReadRepeatClearOpt() {
		File sdCardFile = new File("/sdcard/Pictures/uan_labelrepeatopt.txt");
		int tmp;
		int repeatclearopt = 1;

		try {
			FileReader fr = new FileReader(sdCardFile);
			tmp = fr.read();
			if (tmp != -1) {
				repeatclearopt = tmp - 0x30;
			}
			fr.close();
		} catch (FileNotFoundException e) {
			System.out.println("FileNotFountException :" + e);
		} catch (IOException e) {
			System.out.println("file read error:" + e);
		}
		return repeatclearopt;
	}

	/**
	 * Reads hundreds, tens and units digits; example "075" gives 75. A missing or empty file gives
	 * 0, which skips the offset moves in Print_Label_uan and Feed_Label_uan.
	 */
	private int ReadLabelRewindStep() {
		File sdCardFile = new File("/sdcard/Pictures/uan_labeloffset.txt");
		int tmp, tmp1, tmp2;
		int lbl_offset = 0;
		try {
			FileReader fr = new FileReader(sdCardFile);
			tmp = fr.read();
			if (tmp != -1) {
				tmp -= 0x30;
				lbl_offset += tmp * 100;

				tmp1 = fr.read() - 0x30;
				lbl_offset += tmp1 * 10;

				tmp2 = fr.read() - 0x30;
				lbl_offset += tmp2;

			}
			fr.close();
		} catch (FileNotFoundException e) {
			System.out.println("FileNotFountException :" + e);
		} catch (IOException e) {
			System.out.println("file read error:" + e);
		}
		return lbl_offset;
	}

	public int GetLabelDetectOption() {
		lblmove_detect = ReadLabelDetectOption();
		return lblmove_detect;
	}

	/**
	 * Only '0' or '1' are accepted; any other first character, an empty file or a missing file
	 * gives 0.
	 */
	private int ReadLabelDetectOption() {
		File sdCardFile = new File("/sdcard/Pictures/uan_labeldetect.txt");
		int tmp;
		int lblmove_detect = 0;
		try {
			FileReader fr = new FileReader(sdCardFile);
			tmp = fr.read();
			if (tmp != -1) {
				tmp -= 0x30;
				if (tmp == 0 || tmp == 1)
					lblmove_detect = tmp;
			}
			fr.close();
		} catch (FileNotFoundException e) {
			System.out.println("FileNotFountException :" + e);
		} catch (IOException e) {
			System.out.println("file read error:" + e);
		}
		return lblmove_detect;
	}

	/**
	 * Updates the field and saves it, so Print_Label_uan and Feed_Label_uan, which reload the file
	 * on each call, see the same value.
	 */
	public void SetLabelRewindStep_uan(int lbl_offset) {
		SetLabelRewindStep_uan_internal(lbl_offset);

		SaveLabelRewindStep(lbl_offset);
		this.lbl_offset = lbl_offset;
	}

	/**
	 * Queues the step for the printer itself, unlike SetLabelRewindStep_uan, which only stores it
	 * locally and in the file.
	 */
	public void SetLabelRewindStep_uan_HW(int labelrewindstep) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		data.putInt("labelrewindstep", labelrewindstep);
		myMessage.setData(data);
		myMessage.what = LABELREWINDCMD;

		mymessagequeue.add(myMessage);
	}

	private void SetLabelRewindStep_uan_internal(int lbl_offset) {
		this.lbl_offset = lbl_offset;
	}

	private int SetLabelRewindStep(int labelrewindstep) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.SetLabelRewindStep(labelrewindstep) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetLabelRewindStep bad");
				ResetPrinterBoard();
			}
		} else {
			ret = 1;
			Log.d("MPosApplication",
					"SetLabelRewindStep connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}

		return ret;
	}

	long labeldetectTime = 0;
	/**
	 * 1 once the pending rewind has been sent or assumed at start; 0 after a held label is queued
	 * for printing.
	 */
	int rewindedflag = 0;

	/**
	 * Rereads the detect option on every call and queues paper type 1 first. In detect mode the
	 * bitmap is held for the worker and 0 is returned; otherwise rewind, print, locate and forward
	 * steps are queued and 1 is returned.
	 */
	public int Print_Label_uan(Bitmap bitmap, int dir)
	{
		int ret = 1;

		Log.d("MPosApplication", "Print_Label_uan");
		lblmove_detect = ReadLabelDetectOption();
		SetPaperType_uan(1);
		Print_Label_uan_count++;
		if (lblmove_detect == 1) // if label detect
		{
			prt_log_date_time("Print_Label_uan ");
			SaveBitmap_dir_uan(bitmap, dir);
			// Blocks the caller in 10 ms steps until the worker prints a held label and clears the
			// flag, so this must not run on the worker thread.
			if (rewindedflag == 1) {
				do {
					try {
						Thread.sleep(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (rewindedflag == 1);
			}

			return 0;
		} else {
			// Example with offset 60: the queued steps are -60, print, locate, +60.
			lbl_offset = ReadLabelRewindStep();
			if (lbl_offset != 0)
				LabelGoStep_uan(-lbl_offset);
			SetLabelRewindStep_uan_internal(lbl_offset);
			PrintBitmap_dir_uan(bitmap, dir);

			LabelLocate_uan();

			if (lbl_offset != 0) {
				LabelGoStep_uan(lbl_offset);
				Log.d("MPosApplication", "lbl_offset=" + String.format("%d", lbl_offset));
			}
		}
		return ret;
	}

	/**
	 * Called on the worker in detect mode; queues print, locate and a forward step, and records
	 * -lbl_offset as the rewind to perform once this label is taken.
	 */
	private int Print_LabelWithoutDetecton_uan(Bitmap bitmap, int dir)
	{
		Print_LabelWithoutDetecton_uan_count++;
		SetPaperType_uan(1);
		PrintBitmap_dir_uan(bitmap, dir);

		LabelLocate_uan();
		if (lbl_offset != 0) {
			LabelGoStep_uan(lbl_offset);
			g_labelautorewindstep = -lbl_offset;
		}
		return 1;
	}

	/**
	 * Queues paper type 1, a fixed head-to-sensor length of 320, locate and a forward step. With a
	 * nonzero offset it also puts the state machine in state 1 and arms a rewind for when the
	 * label is taken.
	 */
	public int Feed_Label_uan() {
		lbl_offset = ReadLabelRewindStep();
		SetPaperType_uan(1);
		SetLabelHead2SensorLen_uan(320);
		SetLabelRewindStep_uan_internal(lbl_offset);

		LabelLocate_uan();
		if (lbl_offset != 0) {
			LabelGoStep_uan(lbl_offset);
			labelautorewindtaskstate = 1;
			g_labelautorewindstep = -lbl_offset;
			rewindedflag = 0;
			Log.d("MPosApplication", "Feed_Label_uan");
		}

		return 1;
	}

	/**
	 * Queues the feed sensor test; returns 1 before the printer runs it.
	 */
	public int Feed_Sensor_test_uan() {

		Message myMessage = Message.obtain();
		myMessage.what = FEEDSENSORTESTCMD;

		mymessagequeue.add(myMessage);
		return 1;

	}

	private int LabelSensorTest() {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.LabelSensorTest() == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "LabelSensorTest bad");
				ResetPrinterBoard();
			}

		} else {
			ret = 1;
			Log.d("MPosApplication",
					"LabelSensorTest connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	/**
	 * An argument of 0 sets taskupsensortestflag, pausing auto-rewind polling; any other value
	 * clears it. The flag changes immediately, before the worker sends the command.
	 */
	public int Takeup_Sensor_test_uan(int takeupsensortest) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		if (takeupsensortest == 0)
			taskupsensortestflag = 1;
		else
			taskupsensortestflag = 0;
		data.putInt("takeupsensortest", takeupsensortest);
		myMessage.setData(data);
		myMessage.what = TAEKUPSENSORTESTCMD;

		mymessagequeue.add(myMessage);
		return 1;
	}

	private int TakeupSensorTest(int takeupsensortest) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.TakeupSensorTest(takeupsensortest) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "TakeupSensorTest bad");
				ResetPrinterBoard();
			}

		} else {
			ret = 1;
			Log.d("MPosApplication",
					"TakeupSensorTest connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	/**
	 * Queues printer initialization and returns 1 without waiting for it.
	 */
	public int InitPrinter_uan() {
		Message myMessage = Message.obtain();
		myMessage.what = INITPRINTERCMD;

		mymessagequeue.add(myMessage);
		return 1;
	}

	private int InitPrinter() {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.initprinter() == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "InitPrinter bad");
				ResetPrinterBoard();
			}

		} else {
			ret = 1;
			Log.d("MPosApplication",
					"InitPrinter connect fail with error " + String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	/**
	 * Not queued: it affects the next PrintBitmap the worker runs, including bitmaps queued
	 * earlier. Returns the previous type.
	 */
	public int SetPrinterType_uan(int printertype) {
		int temp;
		temp = this.printertype;
		this.printertype = printertype;
		return temp;
	}

	/**
	 * Packs contrast in the low byte and speed above it; example contrast 5 and speed 3 give 5 +
	 * 768 = 773. A contrast above 255 would carry into the speed bits.
	 */
	public int SetLabelConstrastSpeed_uan(int contrast, int speed) {
		Message myMessage = Message.obtain();
		Bundle data = new Bundle(); // 要传递的数据
		int contrastspeed;
		contrastspeed = contrast + (speed << 8);
		data.putInt("contrastspeed", contrastspeed);
		myMessage.setData(data);
		myMessage.what = LBLCONTRASTSPEEDCMD;

		mymessagequeue.add(myMessage);
		return 1;
	}

	private int SetLabelConstrastSpeed(int contrastspeed) {
		int ret = 0;
		int ret_io;
		ret_io = Prepare_g_io();
		if (ret_io == 0) {
			if (mPrinter.SetLabelConstrastSpeed(contrastspeed) == 0)
				ManageEnd_g_io();
			else {
				ret = 2;
				Log.d("MPosApplication", "SetLabelConstrastSpeed bad");
				ResetPrinterBoard();
			}

		} else {
			ret = 1;
			Log.d("MPosApplication", "SetLabelConstrastSpeed connect fail with error "
					+ String.format("%d", ret_io));
			ResetPrinterBoard();
		}
		return ret;
	}

	/**
	 * Runs on the worker after any failed command: drops the link, cuts power for 900 ms, then
	 * waits 5 s after power-on, so each failure holds up the queue for about 6 s.
	 */
	public void ResetPrinterBoard() {
		Log.d("MPosApplication", "ResetPrinterBoard off");
		PowerOffPrinterBoard();
		try {
			Thread.sleep(900);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d("MPosApplication", "ResetPrinterBoard on");
		PowerOnPrinterBoard();
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d("MPosApplication", "ResetPrinterBoard out");
	}

	/**
	 * Used at construction: a longer 1500 ms power-off and no wait after power-on.
	 */
	public void APP_ResetPrinterBoard() {
		Log.d("MPosApplication", "APP_ResetPrinterBoard off");
		PowerOffPrinterBoard();
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d("MPosApplication", "APP_ResetPrinterBoard on");
		PowerOnPrinterBoard();
	}

	public void PowerOnPrinterBoard() {
		set_powerpin_high();
	}

	/**
	 * The link is dropped before power is cut so the next command reconnects to the re-powered
	 * board.
	 */
	public void PowerOffPrinterBoard() {
		Destroy_g_io();
		set_powerpin_low();
	}

	/**
	 * Draws through a zero-saturation color matrix into an RGB_565 bitmap, then dithers that to
	 * pure black and white.
	 */
	public Bitmap toGrayscale(Bitmap orginBitmap) {
		Bitmap bmpReturn = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), Bitmap.Config.RGB_565);

		Canvas c = new Canvas(bmpReturn);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(orginBitmap, 0, 0, paint);

		bmpReturn=convertGreyImgByFloyd(bmpReturn);

		return bmpReturn;
	}

	/**
	 * Error-diffusion dither to black and white. Since the input is already gray, the red channel
	 * serves as the gray level. Each level of 128 or more becomes white, the rest black, and the
	 * error spreads 3/8 right, 3/8 down and 1/4 down-right. Example: level 100 prints black with
	 * error 100, adding 37 to the right, 37 below and 25 diagonally.
	 */
	public Bitmap convertGreyImgByFloyd(Bitmap img) {
		int width = img.getWidth(); // 获取位图的宽
		int height = img.getHeight(); // 获取位图的高

		int[] pixels = new int[width * height];

		img.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] gray = new int[height * width];
		
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int grey = pixels[width * i + j];
				int red = ((grey & 0x00FF0000) >> 16);
				gray[width * i + j] = red;
			}
		}
		int e = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int g = gray[width * i + j];
				if (g >= 128) {
					pixels[width * i + j] = 0xffffffff;
					e = g - 255;
				} else {
					pixels[width * i + j] = 0xff000000;
					e = g - 0;
				}
				// Edge cases: the last column passes 3/8 only downward, the last row passes 1/4
				// only to the right, and the bottom-right pixel passes nothing. Adjusted levels
				// are only compared with 128, so they are not clamped to 0-255.
				if (j < width - 1 && i < height - 1) {
					// 右边像素处理
					gray[width * i + j + 1] += (3 * e / 8);
					// 下面像素处理
					gray[width * (i + 1) + j] += (3 * e / 8);
					// 右下像素处理
					gray[width * (i + 1) + j + 1] += (e / 4);
				} else if (j == width - 1 && i < height - 1) {
					// 最后一列但不是最后一行
					// 下面像素处理
					gray[width * (i + 1) + j] += (3 * e / 8);
				} else if (j < width - 1 && i == height - 1) {
					// 最后一行但不是最后一列
					// 右面像素处理
					gray[width * i + j + 1] += (e / 4);
				}
			}
		}

		Bitmap result=null;
		
		result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		

		result.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return result;
	}

	/**
	 * Reads a system property through reflection on android.os.SystemProperties, with "unknown" as
	 * the default for an unset property. If the reflective call throws, the error is logged and
	 * the initial value is returned, which matches no device name below.
	 */
	public static String getprop(String string) {
		String propvalue = "";
		try {
			Class SysProClass = Class.forName("android.os.SystemProperties"); // 获得属性类
			Method getMethod = SysProClass.getMethod("get", String.class, String.class);
			propvalue = (String) getMethod.invoke(SysProClass, string, "unknown");
		} catch (Exception e) {
			Log.d("MPosApplication", "get property error, " + e.getMessage());
		}
		return propvalue;
	}

	/**
	 * Chooses the power switch by device name: one device gets a character written to procpath, a
	 * listed group gets a shell echo of 1 into a GPIO file, and any other device is left as it is.
	 * The method returns true in every case.
	 */
	private boolean set_powerpin_high() {
		if (getprop("ro.product.device").equals("rk3288_box")) {
			writeProc("7".getBytes());
		} else if (getprop("ro.product.device").equals("cyberway") || getprop("ro.product.device").equals("rk3288_edp_lvds")
				|| getprop("ro.product.device").equals("UAN_1B3B")|| getprop("ro.product.device").equals("UAN_2B3B") 
				|| getprop("ro.product.device").equals("UAN328-EE-28") || getprop("ro.product.device").equals("UAN328-LH-28")) {
			RootCommand("echo 1 > /sys/class/zeroone/gpio/gpioB");

			Log.d("MPosApplication", "set_powerpin_high");
		}
		return true;
	}

	/**
	 * Mirror of set_powerpin_high, writing the power-off values to the same targets.
	 */
	public boolean set_powerpin_low() {
		if (getprop("ro.product.device").equals("rk3288_box")) {
			writeProc("6".getBytes());
		} else if (getprop("ro.product.device").equals("cyberway") || getprop("ro.product.device").equals("rk3288_edp_lvds")
				|| getprop("ro.product.device").equals("UAN_1B3B")|| getprop("ro.product.device").equals("UAN_2B3B")
				|| getprop("ro.product.device").equals("UAN328-EE-28") || getprop("ro.product.device").equals("UAN328-LH-28")) {
			RootCommand("echo 0 > /sys/class/zeroone/gpio/gpioB");
		}
		return true;
	}

	private boolean RootCommand_old(String command) {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}

		return true;
	}

	/**
	 * Runs the command through do_exec with sh -c and returns true whatever the outcome.
	 */
	private boolean RootCommand(String command) {
		do_exec(command);
		return true;
	}

	/**
	 * Collects standard output line by line into a string that begins with a newline and logs it.
	 * Standard error is not read, and an IOException is printed and returns the output gathered so
	 * far.
	 */
	private static String do_exec(String cmd) {
		String s = "\n";
		try {
			String[] cmdt = new String[] { "sh", "-c", cmd };
			Process pos = Runtime.getRuntime().exec(cmdt);
			BufferedReader in = new BufferedReader(new InputStreamReader(pos.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null) {
				s += line + "\n";
			}
			in.close();
			Log.d("MPosApplication", s);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Writes the bytes to procpath; returns "write error!" on any exception, otherwise the array's
	 * default toString rather than its contents.
	 */
	private String writeProc(byte[] bytes) {
		Log.d("writeProc", new String(bytes));
		System.out.println(bytes);
		try {
			File file = new File(procpath);
			FileOutputStream os = new FileOutputStream(file);
			os.write(bytes);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "write error!";
		}
		return bytes.toString();
	}

	/**
	 * Time stores months from 0, hence the +1 before formatting.
	 */
	void prt_log_date_time(String str) {
		Time t = new Time();
		t.setToNow(); // 取得系统时间
		int year;
		int month;
		int date;
		int hour;
		int minute;
		int second;
		year = t.year;
		month = t.month + 1;
		date = t.monthDay;
		hour = t.hour;
		minute = t.minute;
		second = t.second;

		// Each entry starts with CR LF and the milliseconds come from System.currentTimeMillis() %
		// 1000, giving three digits after the seconds.
		String timestr = String.format("\r\n%4d-%02d-%02d %02d:%02d:%02d:%03d ", year, month, date, hour, minute,
				second, System.currentTimeMillis() % 1000);

		logwrite(timestr + str);
	}

	/**
	 * Appends one line, then clears the file once it exceeds 50000000 bytes. Exceptions are only
	 * printed, so a logging failure never interrupts printing.
	 */
	private void logwrite(String text) {
		try {
			FileOutputStream fos;
			fos = new FileOutputStream("/sdcard/Pictures/uan_logfile.txt", true);

			PrintStream ps = new PrintStream(fos);
			// 将字符串输出到 ps 输出流
			ps.println(text);
			ps.close();
			if (getLogFileSize() > 50000000)
				ClearLogFile();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Overwrites the log with a short marker, then adds a stamped line through prt_log_date_time.
	 * The file is small again by then, so that write does not trigger another clear.
	 */
	private void ClearLogFile() {
		File sdCardFile = new File("/sdcard/Pictures/uan_logfile.txt");
		try {
			FileWriter fw = new FileWriter(sdCardFile);
			fw.write("logfile cleared.");
			fw.close();
			prt_log_date_time("prt logfile cleared at: ");
		} catch (IOException e) {
			System.out.println("prt log file clear error:" + e);
		}
	}

	/**
	 * Uses FileInputStream.available() as the file size; a missing file gives 0.
	 */
	public long getLogFileSize() {
		long size = 0;
		File sdCardFile = new File("/sdcard/Pictures/uan_logfile.txt");
		if (sdCardFile.exists()) {
			try {
				FileInputStream fis = null;
				fis = new FileInputStream(sdCardFile);
				size = fis.available();
				fis.close();
			} catch (FileNotFoundException e) {
				System.out.println("FileNotFountException :" + e);
			} catch (IOException e) {
				System.out.println("file read error:" + e);
			}
		}
		return size;
	}

}
