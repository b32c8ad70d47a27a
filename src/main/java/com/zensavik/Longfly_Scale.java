/*
 * Drives a weighing module on serial port /dev/ttymxc3 at 115200 baud and keeps its latest net
 * weight, tare, stable flag, range and status for callers. A reader thread started by start()
 * assembles 19-byte frames that begin with 0xAA and checks them. Weight and status frames go
 * through Handle_Weight_Resp, which updates the shared fields under myLock and posts message 100
 * to the caller's Handler. Command methods write an eight-byte frame, set g_iCalibration_Order_Flg
 * to name the reply they await, and poll every 100 ms for up to 3 s until the reader thread clears
 * it. Tare is held on this side (net = scale reading minus g_iTareweight), and a Timer reports a
 * no-data state for each second in which no bytes arrived.
 */
package com.zensavik;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.serialport.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The object is created with new and a Context, and as a Runnable it is itself the body of the
 * reader thread that start() creates.
 */
public class Longfly_Scale extends Activity implements Runnable {

	private Thread myThread = null;
	/**
	 * Serial device and baud rate used by OpenCOMPort each time the port is opened.
	 */
	final String TTY_DEV = "/dev/ttymxc3";
	final int bps = 115200;
	private SerialPort mSerialPort = null;
	private OutputStream mOutputStream;
	private InputStream mInputStream;
	private boolean bDeBug = false;
	/**
	 * Time of the most recent stable reading, in System.currentTimeMillis() units; the parser lets
	 * small changes within STABLE_TIMES of it leave a stable weight as it is.
	 */
	long g_lTimeStable = 0;
	/**
	 * Sequence number sent as arg1 with every update message; it is incremented after each send.
	 */
	private int g_iIdCount = 0;
	/**
	 * Last error state that was logged, so an error's message is written only when the state
	 * changes to it.
	 */
	private int g_iStateFlg_bak = 0;

	/**
	 * Guards the weight, tare, stable and state fields between the reader thread, the timer thread
	 * and callers; every taker waits at most lTimeOut seconds.
	 */
	ReentrantLock myLock = null;
	final long lTimeOut = 2;

	/**
	 * Largest change in gross weight that is ignored while the reading is stable and fewer than
	 * STABLE_TIMES ms have passed since it was last stable.
	 */
	final int DD_WEIGHT = 20;
	final boolean SPEED_FLG = false;
	boolean g_bSpeedFlg_bak = true;

	/**
	 * Number of consecutive equal readings needed to go from unstable to stable.
	 */
	final int STABLE_NUM = 2;
	final int STABLE_TIMES = 800;
	/**
	 * Status codes returned by the getters and stored in g_iStateFlg; Handle_Weight_Resp zeroes
	 * weight and tare for -3 through -8 but not for -2.
	 */
	final int STATE_OVER = -2;
	final int STATE_LESS = -1;
	final int STATE_OK = 0;
	final int STATE_NOZERO = -3;
	final int STATE_NOANY = -4;
	final int STATE_NEEDZERO = -5;
	final int STATE_COM_NODATA = -6;
	final int STATE_CRC_WRONG = -7;
	final int STATE_DATA_WRONG = -8;
	final int STATE_OTHER_ERR = -10;

	final int STABLE_ABLE = 1;
	final int UN_STABLE_ABLE = 0;

	/**
	 * The command wait loops sleep twice this (100 ms) per turn; the parser also fails a pending
	 * command after more than this many non-reply frames.
	 */
	final int ORDER_DELAY_TIME = 50;
	/**
	 * 3 s at 100 ms per turn gives 30 polls before a command is treated as timed out.
	 */
	final int ORDER_OVER_TIME_S = 3;// 命令超时秒数

	/**
	 * Values published to callers; g_iNetweight already has g_iTareweight subtracted, and
	 * g_iMaxweight is the range taken from weight frames.
	 */
	private int g_iWeight_Stable_Flg;
	private int g_iNetweight;
	private int g_iTareweight;
	private int g_iMaxweight;
	private int g_iStateFlg;
	private boolean isComOpen = false;
	/**
	 * Counter with two uses: while a command is pending it counts non-reply frames, otherwise it
	 * counts consecutive equal readings toward STABLE_NUM; each command method resets it before
	 * sending.
	 */
	long g_lTime = 0;
	/**
	 * Buffer for one InputStream.read; its 1024-byte size also ends the start-up drain loop in
	 * run().
	 */
	byte[] g_buf_Tmp = new byte[1024];
	/**
	 * Frame being assembled, of which 19 bytes are used; g_buf_Date_Back holds the last frame
	 * passed to Handle_Weight_Resp for the debug getters.
	 */
	byte[] g_buf_Date = new byte[20];
	byte[] g_buf_Date_Back = new byte[20];
	/**
	 * Filled with 12 bytes of a version reply by the parser and copied out by Order_ReadVer.
	 */
	byte[] g_buf_Ver = new byte[20];
	/**
	 * Two values parsed from a parameter reply (bytes 6-9 and 10-13, little-endian) and returned
	 * by Order_Read_Weight.
	 */
	int g_ibd_add_weight = 0;
	int g_iuse_add_weight = 0;

	/**
	 * Running count of received bytes; Time_Check_Data compares it with the copy from its previous
	 * tick to detect a silent port.
	 */
	long g_lReadComDataTotal = 0;
	long g_lReadComDataTotal_bak = 0;

	/**
	 * Write position in g_buf_Date, kept across reads so a frame split between two reads is
	 * joined; g_iBuf_Tmp_Idx_NOBegin counts bytes skipped while waiting for a 0xAA start byte.
	 */
	int g_iBuf_Tmp_Idx = 0;
	int g_iBuf_Tmp_Idx_NOBegin = 0;

	/**
	 * g_iCalibration_Order_Flg is 0 when no command is pending, otherwise 1 to 10 names the
	 * command whose reply the parser should accept; command methods set and poll it without
	 * myLock, while the reader thread clears it and writes the result.
	 */
	private int g_iCalibration_Order_Result;
	private int g_iCalibration_Order_Flg;

	/**
	 * Lock-timeout counters for the reader thread and the non-debug getters; a line goes to
	 * Lf_log.BD on the first timeout and on every tenth.
	 */
	long g_LockTimeOut_Num_Com = 0;
	long g_LockTimeOut_Num_GetWeight = 0;

	/**
	 * Number of the last code path that took myLock (1 to 8), included in timeout messages.
	 */
	long g_LockFlg = 0;

	/**
	 * 开启一个称重信息服务,读取数据.
	 *
	 * @param context 上下文.
	 */
	public Longfly_Scale(Context context, Handler handle) {
		// Init_Var must run before the Timer is scheduled because Time_Check_Data locks myLock,
		// which Init_Var creates.
		mContext = context;
		mHandler = handle;
		Lf_log.LogInit(false, false);
		Init_Var();
		// A Handler built without arguments binds to the Looper of the constructing thread, so
		// thread_postmessage can pass toast text from worker threads to that thread.
		handler = new Handler() {// 创建
			@Override
			public void handleMessage(Message msg) {
				postmessage((String) msg.obj);
			}
		};
		// Runs on the Timer thread every second after a 2 s delay; once myThread is null, after
		// stop() or a failed open in start(), the task cancels itself.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (myThread != null) {
					Time_Check_Data();
				} else {
					this.cancel();
				}
			}
		};
		Timer timer = new Timer();
		long delay = 2000;
		long period = 1 * 1000;
		timer.schedule(timerTask, delay, period);

		// Opens the port and starts the reader thread; on failure only a toast is shown and no
		// readings arrive.
		start();
	}

	/**
	 * Returns every reading, parser and command field to its idle value and creates a fresh
	 * myLock.
	 */
	void Init_Var() {
		isComOpen = false;
		g_bSpeedFlg_bak = true;
		g_lTime = 0;
		g_lTimeStable = 0;
		g_iNetweight = 0;
		g_iTareweight = 0;
		g_iMaxweight = 0;
		g_iWeight_Stable_Flg = 0;
		g_iStateFlg_bak = 0;
		g_iStateFlg = 0;
		g_iCalibration_Order_Flg = 0;
		g_iCalibration_Order_Result = 0;
		g_iBuf_Tmp_Idx_NOBegin = 0;
		g_iBuf_Tmp_Idx = 0;
		g_iIdCount = 0;
		g_lReadComDataTotal = 0;
		g_lReadComDataTotal_bak = 0;
		g_LockTimeOut_Num_GetWeight = 0;
		g_LockTimeOut_Num_Com = 0;
		myLock = new ReentrantLock();
	}
	// -------------------------------------------------------------------------------

	/**
	 * 获取称重信息.需要加同步锁.
	 *
	 * @param netWeight       获取到的净重.单位:g.
	 * @param tareWeight      皮重值.单位:g.
	 * @param stableFlg       稳定标志.1:为稳定,其它:不稳定.
	 */
	public int get_weights_longfly(int[] netWeight, int[] tareWeight, int[] stableFlg) {
		// Copies the published values into element 0 of each array under myLock; returns
		// STATE_OTHER_ERR if the lock is not free within 2 s, and if interrupted returns
		// g_iStateFlg without filling the arrays.
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS) == true) {
				try {
					g_LockFlg = 1;
					Lf_Logi("get_weights_longfly", "Lock");
					netWeight[0] = g_iNetweight;
					tareWeight[0] = g_iTareweight;
					stableFlg[0] = g_iWeight_Stable_Flg;
				} finally {
					Lf_Logi("get_weights_longfly", "UnLock");
					myLock.unlock();
				}
			} else {
				// Timeouts are counted so the log gets the 1st, 10th, 20th and so on rather than
				// each one.
				g_LockTimeOut_Num_GetWeight++;
				if ((g_LockTimeOut_Num_GetWeight == 1)
						|| ((g_LockTimeOut_Num_GetWeight % 10) == 0)) {
					Lf_log.BD("get_weights_longfly",
							"GetLock Time Out:" + String.valueOf(g_LockTimeOut_Num_GetWeight)
									+ " LockFlg: " + String.valueOf(g_LockFlg), 'i');
				}
				Lf_Loge("get_weights_longfly", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// Returns the status of the latest frame, such as STATE_OVER with the weight still set, or
		// a negative error with all three values zero.
		return g_iStateFlg;
	}

	/**
	 * 获取称重信息.需要加同步锁.
	 *
	 * @param netWeight       获取到的净重.单位:g.
	 * @param tareWeight      皮重值.单位:g.
	 * @param stableFlg       稳定标志.1:为稳定,其它:不稳定.
	 * @param maxWeight       称重最大量程.单位:kg
	 */
	public int get_weights_longfly(int[] netWeight, int[] tareWeight, int[] stableFlg,
			int[] maxWeight) {
		try {
			// Same as the three-array form plus the range; Handle_Weight_Resp keeps a positive
			// g_iMaxweight when later calls pass 0.
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS) == true) {
				try {
					g_LockFlg = 1;
					Lf_Logi("get_weights_longfly", "Lock");
					netWeight[0] = g_iNetweight;
					tareWeight[0] = g_iTareweight;
					stableFlg[0] = g_iWeight_Stable_Flg;
					maxWeight[0] = g_iMaxweight;
				} finally {
					Lf_Logi("get_weights_longfly", "UnLock");
					myLock.unlock();
				}
			} else {
				g_LockTimeOut_Num_GetWeight++;
				if ((g_LockTimeOut_Num_GetWeight == 1)
						|| ((g_LockTimeOut_Num_GetWeight % 10) == 0)) {
					Lf_log.BD("get_weights_longfly",
							"GetLock Time Out:" + String.valueOf(g_LockTimeOut_Num_GetWeight)
									+ " LockFlg: " + String.valueOf(g_LockFlg), 'i');
				}
				Lf_Loge("get_weights_longfly", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		return g_iStateFlg;
	}

	/**
	 * 获取称重信息.需要加同步锁.
	 *
	 * @param netWeight       获取到的净重.单位:g.
	 * @param tareWeight      皮重值.单位:g.
	 * @param stableFlg       稳定标志.1:为稳定,其它:不稳定.
	 * @param dataBack        获取到的返回数据(19字节).
	 */
	public int get_weights_longfly_debug(int[] netWeight, int[] tareWeight, int[] stableFlg,
			byte[] dataBack) {
		try {
			// Tags the lock with 2 and also copies the first 19 bytes of the last frame, so
			// dataBack needs at least 19 elements; the debug variants do not count lock timeouts.
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS) == true) {
				try {
					g_LockFlg = 2;
					Lf_Logi("get_weights_longfly_debug", "Lock");
					netWeight[0] = g_iNetweight;
					tareWeight[0] = g_iTareweight;
					stableFlg[0] = g_iWeight_Stable_Flg;
					for (int yy = 0; yy < 19; yy++) {
						dataBack[yy] = g_buf_Date_Back[yy];
					}
				} finally {
					Lf_Logi("get_weights_longfly_debug", "UnLock");
					myLock.unlock();
				}
			} else {
				Lf_Loge("get_weights_longfly_debug", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		return g_iStateFlg;
	}

	/**
	 * 获取称重信息.需要加同步锁.
	 *
	 * @param netWeight       获取到的净重.单位:g.
	 * @param tareWeight      皮重值.单位:g.
	 * @param stableFlg       稳定标志.1:为稳定,其它:不稳定.
	 * @param dataBack        获取到的返回数据(19字节).
	 * @param maxWeight       称重最大量程.单位:kg
	 */
	public int get_weights_longfly_debug(int[] netWeight, int[] tareWeight, int[] stableFlg,
			byte[] dataBack, int[] maxWeight) {
		try {
			// Like the four-array debug form plus the range; dataBack needs 19 elements and
			// maxWeight one.
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS) == true) {
				try {
					g_LockFlg = 2;
					Lf_Logi("get_weights_longfly_debug", "Lock");
					netWeight[0] = g_iNetweight;
					tareWeight[0] = g_iTareweight;
					stableFlg[0] = g_iWeight_Stable_Flg;
					maxWeight[0] = g_iMaxweight;
					for (int yy = 0; yy < 19; yy++) {
						dataBack[yy] = g_buf_Date_Back[yy];
					}
				} finally {
					Lf_Logi("get_weights_longfly_debug", "UnLock");
					myLock.unlock();
				}
			} else {
				Lf_Loge("get_weights_longfly_debug", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		return g_iStateFlg;
	}

	/**
	 * Zeroing is refused with -2 while a tare is set; otherwise the frame is sent as order 1, the
	 * parser ends the wait on a reply whose second byte is 0x33, 'i' or 'h', and only 'h' counts
	 * as success and zeroes the tare.
	 */
	public int Order_Clear_Zero() {
		if (g_iTareweight > 0) {
			return -2;
		}else{
			Lf_log.BD("Order_Clear_Zero","Current Weight:" + String.valueOf(g_iNetweight)+":"+String.valueOf(g_iTareweight)+":"+String.valueOf(g_iWeight_Stable_Flg), 'i');
		}
		int i;

		byte[] buf = new byte[8];
		buf[0] = (byte) 0xAA;
		buf[1] = (byte) 0x01;
		buf[2] = (byte) 0x04;
		buf[3] = (byte) 0X00;
		buf[4] = (byte) 0X00;
		buf[5] = (byte) 0X00;
		buf[6] = (byte) 0X00;
		buf[7] = (byte) 0XB0;

		// Clearing g_lTime restarts the count of non-reply frames the parser allows before failing
		// the command.
		g_lTime = 0;
		g_iCalibration_Order_Flg = 1;
		print_String(buf);
		i = 0;
		int CountTmp = ORDER_OVER_TIME_S * 1000;
		// Waits on the caller's thread for up to 30 turns of 100 ms; this must not run on the
		// reader thread, since Parse_Resp_Packet is the only code that clears the flag early.
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(ORDER_DELAY_TIME * 2);
			i++;
			if ((i * (ORDER_DELAY_TIME * 2)) >= CountTmp) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		// The result is -1 after a timeout, too many non-reply frames or a rejected reply, and 0
		// only after an accepted one.
		if (g_iCalibration_Order_Result < 0) {
			return -1;
		}
		return 0;
	}

	/**
	 * Moves the net into the tare only when stable, untared and positive: net 500, tare 0 becomes
	 * net 0, tare 500. Any other case, and an interrupted wait, returns -1.
	 */
	public int Order_Tare() {
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS) == true) {
				try {
					g_LockFlg = 3;
					Lf_Logi("Order_Tare", "Lock");
					if ((g_iWeight_Stable_Flg == STABLE_ABLE) && (g_iTareweight == 0) && (g_iNetweight > 0)) {
						g_iTareweight = g_iNetweight;
						g_iNetweight = 0;
						return 0;
					}
				} finally {
					Lf_Logi("Order_Tare", "UnLock");
					myLock.unlock();
				}
			} else {
				Lf_Loge("Order_Tare", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		return -1;
	}

	/**
	 * Replaces the tare with the given value and keeps gross (net + tare) unchanged: net 800, tare
	 * 200 with 300 gives tare 300 and net 800 + 200 - 300 = 700. A value of 0 or less returns -1.
	 */
	public int Order_DigitalTare(int ly_addweight) {
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS) == true) {
				try {
					g_LockFlg = 4;
					Lf_Logi("Order_DigitalTare", "Lock");
					int tmpa = 0;
					if ((ly_addweight > 0)) {
						tmpa = g_iTareweight;
						g_iTareweight = ly_addweight;
						g_iNetweight = g_iNetweight + tmpa - g_iTareweight;
						return 0;
					}
				} finally {
					Lf_Logi("Order_DigitalTare", "UnLock");
					myLock.unlock();
				}
			} else {
				Lf_Loge("Order_DigitalTare", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		return -1;
	}

	/**
	 * Adds the tare back into the net and clears it, so net 0, tare 500 becomes net 500, tare 0;
	 * with no tare it returns -1.
	 */
	public int Order_Cancel_Tare() {
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS) == true) {
				try {
					g_LockFlg = 5;
					Lf_Logi("Order_Cancel_Tare", "Lock");
					if (g_iTareweight > 0) {
						g_iNetweight += g_iTareweight;
						g_iTareweight = 0;
						return 0;
					}

				} finally {
					Lf_Logi("Order_Cancel_Tare", "UnLock");
					myLock.unlock();
				}
			} else {
				Lf_Loge("Order_Cancel_Tare", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		return -1;
	}

	public int Order_Calibration_Zero() {
		return Order_Calibration(0);
	}
	public int Order_Calibration_15kg() {
		return Order_Calibration(15);
	}
	/**
	 * Only Weight 0, 2, 5, 10 or 15 sends a frame; 0 waits as order 2, the others as order 3, and
	 * NameNum picks the matching text for the log lines.
	 */
	public int Order_Calibration(int Weight) {
		int i;
		int ErrorFlg = 0;
		int NameNum = 0;
		byte[] buf_00 = new byte[8];
		byte[] buf_02 = new byte[8];
		byte[] buf_05 = new byte[8];
		byte[] buf_10 = new byte[8];
		byte[] buf_15 = new byte[8];

		String[] Announce_Name_Text = { "Calibration 0kg", "Calibration 2kg", "Calibration 5kg",
				"Calibration 10kg", "Calibration 15kg" };
		buf_00[0] = (byte) 0xAA;
		buf_00[1] = (byte) 0x01;
		buf_00[2] = (byte) 0x02;
		buf_00[3] = (byte) 0X00;
		buf_00[4] = (byte) 0X00;
		buf_00[5] = (byte) 0X00;
		buf_00[6] = (byte) 0X00;
		buf_00[7] = (byte) 0XAE;

		buf_02[0] = (byte) 0xAA;
		buf_02[1] = (byte) 0x01;
		buf_02[2] = (byte) 0x03;
		buf_02[3] = (byte) 0x02;
		buf_02[4] = (byte) 0x00;
		buf_02[5] = (byte) 0x05;
		buf_02[6] = (byte) 0x00;
		buf_02[7] = (byte) 0xB6;

		buf_05[0] = (byte) 0xAA;
		buf_05[1] = (byte) 0x01;
		buf_05[2] = (byte) 0x03;
		buf_05[3] = (byte) 0x05;
		buf_05[4] = (byte) 0x00;
		buf_05[5] = (byte) 0x05;
		buf_05[6] = (byte) 0x00;
		buf_05[7] = (byte) 0xB9;

		buf_10[0] = (byte) 0xAA;
		buf_10[1] = (byte) 0x01;
		buf_10[2] = (byte) 0x03;
		buf_10[3] = (byte) 0x0A;
		buf_10[4] = (byte) 0x00;
		buf_10[5] = (byte) 0x05;
		buf_10[6] = (byte) 0x00;
		buf_10[7] = (byte) 0xBE;

		buf_15[0] = (byte) 0xAA;
		buf_15[1] = (byte) 0x01;
		buf_15[2] = (byte) 0x03;
		buf_15[3] = (byte) 0x0F;
		buf_15[4] = (byte) 0x00;
		buf_15[5] = (byte) 0x05;
		buf_15[6] = (byte) 0x00;
		buf_15[7] = (byte) 0xC3;

		g_lTime = 0;

		// On success the parser zeroes the tare: order 2 ends on a second byte of 'f' or '"' and
		// succeeds only on 'f', and order 3 ends on 0x88 or 0x33 and succeeds only on 0x88.
		if (Weight == 0) {
			g_iCalibration_Order_Flg = 2;
			print_String(buf_00);
			NameNum = 0;
		} else if (Weight == 2) {
			g_iCalibration_Order_Flg = 3;
			print_String(buf_02);
			NameNum = 1;
		} else if (Weight == 5) {
			g_iCalibration_Order_Flg = 3;
			print_String(buf_05);
			NameNum = 2;
		} else if (Weight == 10) {
			g_iCalibration_Order_Flg = 3;
			print_String(buf_10);
			NameNum = 3;
		} else if (Weight == 15) {
			g_iCalibration_Order_Flg = 3;
			print_String(buf_15);
			NameNum = 4;
		}

		Lf_log.BD("Order_Calibration", Announce_Name_Text[NameNum], 'i');

		i = 0;
		int CountTmp = ORDER_OVER_TIME_S * 1000;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(ORDER_DELAY_TIME * 2);
			i++;
			if ((i * (ORDER_DELAY_TIME * 2)) >= CountTmp) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
				// ErrorFlg marks a local timeout, so a negative result is logged as TimeOut rather
				// than fail.
				ErrorFlg = 1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			if (ErrorFlg == 0) {
				Lf_log.BD("Order_Calibration", Announce_Name_Text[NameNum] + " fail", 'e');
			} else {
				Lf_log.BD("Order_Calibration", Announce_Name_Text[NameNum] + " TimeOut", 'e');
			}
			return -1;
		} else {
			Lf_log.BD("Order_Calibration", Announce_Name_Text[NameNum] + " success", 'i');
		}

		return 0;
	}

	/**
	 * Sends kg little-endian in bytes 3 to 6 and a check byte equal to the byte sum of bytes 0 to
	 * 6 plus one; it waits as order 10, whose reply must have second byte 0x00.
	 */
	public int Order_SetMaxKg(int kg) {
		int i;
		byte[] buf = new byte[8];

		buf[0] = (byte) 0xAA;
		buf[1] = (byte) 0x01;
		buf[2] = (byte) 0xF5;
		buf[3] = (byte) 0X00;
		buf[4] = (byte) 0X00;
		buf[5] = (byte) 0X00;
		buf[6] = (byte) 0X00;
		buf[7] = (byte) 0X00;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 10;
		buf[3] = (byte) ((kg >> 0) & 0xff);
		buf[4] = (byte) ((kg >> 8) & 0xff);
		buf[5] = (byte) ((kg >> 16) & 0xff);
		buf[6] = (byte) ((kg >> 24) & 0xff);
		// Byte addition wraps modulo 256: for kg 30 the sum 0xAA + 0x01 + 0xF5 + 0x1E is 446,
		// which wraps to 190, and adding one gives 0xBF.
		byte jyh = 0x00;
		for (int yyk = 0; yyk < 7; yyk++) {
			jyh += buf[yyk];
		}
		jyh = (byte) (jyh + 1);
		buf[7] = (byte) (jyh & 0xFF);

		print_String(buf);
		i = 0;
		int CountTmp = ORDER_OVER_TIME_S * 1000;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(ORDER_DELAY_TIME * 2);
			i++;
			if ((i * (ORDER_DELAY_TIME * 2)) >= CountTmp) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			return -1;
		}
		return 0;
	}

	/**
	 * Waits as order 7; on success copies the 12 bytes that the parser took from reply bytes 2 to
	 * 13, so ver needs 12 elements, and it is left untouched on failure.
	 */
	public int Order_ReadVer(byte[] ver) {
		int i;
		byte[] buf = new byte[8];

		buf[0] = (byte) 0xAA;
		buf[1] = (byte) 0x01;
		buf[2] = (byte) 0xF2;
		buf[3] = (byte) 0X00;
		buf[4] = (byte) 0X00;
		buf[5] = (byte) 0X00;
		buf[6] = (byte) 0X00;
		buf[7] = (byte) 0X9E;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 7;
		print_String(buf);
		i = 0;
		int CountTmp = ORDER_OVER_TIME_S * 1000;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(ORDER_DELAY_TIME * 2);
			i++;
			if ((i * (ORDER_DELAY_TIME * 2)) >= CountTmp) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			return -1;
		}

		for (int yyk = 0; yyk < 12; yyk++) {
			ver[yyk] = g_buf_Ver[yyk];
		}
		return 0;
	}
	/**
	 * 读取模块状态.
	 *
	 * @return 1/2: 模块返回的状态值, -1: 失败.
	 */
	public int Order_ReadState() {
		// The parser turns a reply second byte of 0x9A into 1 and 0x9B into 2; a timeout or any
		// other outcome gives -1.
		int i;
		byte[] buf = new byte[8];
		buf[0] = (byte) 0xAA;
		buf[1] = (byte) 0x01;
		buf[2] = (byte) 0xA3;
		buf[3] = (byte) 0X00;
		buf[4] = (byte) 0X00;
		buf[5] = (byte) 0X00;
		buf[6] = (byte) 0X00;
		buf[7] = (byte) 0X4F;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 6;
		print_String(buf);
		i = 0;
		int CountTmp = ORDER_OVER_TIME_S * 1000;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(ORDER_DELAY_TIME * 2);
			i++;
			if ((i * (ORDER_DELAY_TIME * 2)) >= CountTmp) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result >= 0) {
			return g_iCalibration_Order_Result;
		} else {
			return -1;
		}
	}

	/**
	 * Waits as order 4; the parser accepts only a reply whose second byte is 0x99.
	 */
	public int Order_Close_state() {
		int i;
		byte[] buf = new byte[8];
		buf[0] = (byte) 0xAA;
		buf[1] = (byte) 0x01;
		buf[2] = (byte) 0xA0;
		buf[3] = (byte) 0X00;
		buf[4] = (byte) 0X00;
		buf[5] = (byte) 0X00;
		buf[6] = (byte) 0X00;
		buf[7] = (byte) 0X4C;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 4;
		print_String(buf);
		i = 0;
		int CountTmp = ORDER_OVER_TIME_S * 1000;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(ORDER_DELAY_TIME * 2);
			i++;
			if ((i * (ORDER_DELAY_TIME * 2)) >= CountTmp) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			return -1;
		}
		return 0;
	}

	/**
	 * Waits as order 5; as with Order_Close_state, only a reply second byte of 0x99 succeeds.
	 */
	public int Order_Open_state() {
		int i;
		byte[] buf = new byte[8];
		buf[0] = (byte) 0xAA;
		buf[1] = (byte) 0x01;
		buf[2] = (byte) 0xA1;
		buf[3] = (byte) 0X00;
		buf[4] = (byte) 0X00;
		buf[5] = (byte) 0X00;
		buf[6] = (byte) 0X00;
		buf[7] = (byte) 0X4D;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 5;
		print_String(buf);
		i = 0;
		int CountTmp = ORDER_OVER_TIME_S * 1000;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(ORDER_DELAY_TIME * 2);
			i++;
			if ((i * (ORDER_DELAY_TIME * 2)) >= CountTmp) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			return -1;
		}
		return 0;
	}

	/**
	 * Frames Wight in the same way as Order_SetMaxKg, passes the hex frame to the log, and waits
	 * as order 8, whose reply must have second byte 0x00.
	 */
	public int Order_Set_Use_Add_Weight(int Wight) {
		int i;
		byte[] buf = new byte[8];
		buf[0] = (byte) 0xAA;
		buf[1] = (byte) 0x01;
		buf[2] = (byte) 0xF3;
		buf[3] = (byte) 0X00;
		buf[4] = (byte) 0X00;
		buf[5] = (byte) 0X00;
		buf[6] = (byte) 0X00;
		buf[7] = (byte) 0X9F;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 8;
		buf[3] = (byte) ((Wight >> 0) & 0xff);
		buf[4] = (byte) ((Wight >> 8) & 0xff);
		buf[5] = (byte) ((Wight >> 16) & 0xff);
		buf[6] = (byte) ((Wight >> 24) & 0xff);
		byte jyh = 0x00;
		for (int yyk = 0; yyk < 7; yyk++) {
			jyh += buf[yyk];
		}
		jyh = (byte) (jyh + 1);
		buf[7] = (byte) (jyh & 0xFF);

		print_String(buf);
		Lf_log.BD("Order_Set_Use_Add_Weight", bytesToHexString(buf, 0), 'i');
		i = 0;
		int CountTmp = ORDER_OVER_TIME_S * 1000;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(ORDER_DELAY_TIME * 2);
			i++;
			if ((i * (ORDER_DELAY_TIME * 2)) >= CountTmp) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			Lf_log.BD("Order_Set_Use_Add_Weight", "fail", 'i');
			return -1;
		} else {
			Lf_log.BD("Order_Set_Use_Add_Weight", "success", 'i');
		}
		return 0;
	}

	/**
	 * Wight needs two elements; they are filled only when the parameter read succeeds.
	 */
	public int Order_Read_Weight(int[] Wight) {
		if (Order_Read_Para() == 0) {
			Wight[0] = g_ibd_add_weight;
			Wight[1] = g_iuse_add_weight;
			return 0;
		}
		return -1;
	}

	/**
	 * Waits as order 9; the parser stores the two values only when the reply's second byte is 0xF6
	 * and otherwise fails the command.
	 */
	public int Order_Read_Para() {
		int i;
		byte[] buf = new byte[8];
		buf[0] = (byte) 0xAA;
		buf[1] = (byte) 0x01;
		buf[2] = (byte) 0xF6;
		buf[3] = (byte) 0X00;
		buf[4] = (byte) 0X00;
		buf[5] = (byte) 0X00;
		buf[6] = (byte) 0X00;
		buf[7] = (byte) 0XA2;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 9;
		print_String(buf);
		i = 0;
		int CountTmp = ORDER_OVER_TIME_S * 1000;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(ORDER_DELAY_TIME * 2);
			i++;
			if ((i * (ORDER_DELAY_TIME * 2)) >= CountTmp) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			return -1;
		}
		return 0;
	}

	/**
	 * Called with myLock held, from the parser on the reader thread and from Time_Check_Data on
	 * the timer thread, and it is the only caller of NotifyMainActivity.
	 */
	private void Handle_Weight_Resp(int iWeight, int iStable_Flg, int State_Flg, int iMaxweight) {
		// Before the fields are overwritten, an OK reading whose net differs from the stored net
		// is written out with the raw frame.
		if ((State_Flg == STATE_OK) && ((iWeight - g_iTareweight) != g_iNetweight)) {
			Lf_Write("Handle_Weight_Resp",
					"iWeight:" + String.valueOf(iWeight) + " iTareweight:"
							+ String.valueOf(g_iTareweight) + " Stable_Flg:"
							+ String.valueOf(iStable_Flg) + " Log: "
							+ bytesToHexString(g_buf_Date, 19));
		}

		// A 0 range, as error calls pass, keeps a known range; when none is stored the passed
		// value is taken even if it is 0.
		if ((iMaxweight > 0) || (g_iMaxweight == 0)) {
			g_iMaxweight = iMaxweight;
		}

		g_iWeight_Stable_Flg = g_iStateFlg = State_Flg;
		g_iWeight_Stable_Flg = iStable_Flg;
		// Net is derived from the scale reading: 1500 with tare 500 gives net 1000; the tare
		// itself is not changed here.
		g_iNetweight = iWeight - g_iTareweight;
		for (int yy = 0; yy < 19; yy++) {
			g_buf_Date_Back[yy] = g_buf_Date[yy];
		}

		// Error states wipe net, tare and stability, so a communication or calibration error also
		// drops any tare; the matching message is logged only when the error differs from the last
		// one logged.
		if ((g_iStateFlg == STATE_NOZERO) || (g_iStateFlg == STATE_NOANY)
				|| (g_iStateFlg == STATE_NEEDZERO) || (g_iStateFlg == STATE_COM_NODATA)
				|| (g_iStateFlg == STATE_CRC_WRONG) || (g_iStateFlg == STATE_DATA_WRONG)) {
			g_iNetweight = g_iTareweight = g_iWeight_Stable_Flg = 0;
			if (g_iStateFlg != g_iStateFlg_bak) {
				g_iStateFlg_bak = g_iStateFlg;
				if (g_iStateFlg == STATE_CRC_WRONG) {
					Lf_Loge("Handle_Weight_Resp", "CRC Bug: " + bytesToHexString(g_buf_Date, 19));
				}
				if (g_iStateFlg == STATE_DATA_WRONG) {
					Lf_Loge("Handle_Weight_Resp", "Date Wrong");
				}
				if (g_iStateFlg == STATE_COM_NODATA) {
					Lf_Loge("Handle_Weight_Resp",
							"COM No Data! DataTotal:" + String.valueOf(g_lReadComDataTotal));
				}
				if (g_iStateFlg == STATE_NOZERO) {
					Lf_Loge("Handle_Weight_Resp", "Need Calibrate Zero");
				}
				if (g_iStateFlg == STATE_NOANY) {
					Lf_Loge("Handle_Weight_Resp", "Need Calibrate kg");
				}
				if (g_iStateFlg == STATE_NEEDZERO) {
					Lf_Loge("Handle_Weight_Resp", "Need Clear Zero");
				}
			}
		}
		// Refreshing the stable time on each stable reading is what lets the parser hold a stable
		// weight through small wobbles for up to 800 ms.
		if (g_iWeight_Stable_Flg == STABLE_ABLE) {
			g_lTimeStable = System.currentTimeMillis();
		}
		// Each call, including repeated error calls, sends one message with a new sequence number.
		NotifyMainActivity(g_iIdCount++);
	}

	// -------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------
	private Context mContext;

	/**
	 * Timer tick: if no byte has arrived since the last tick, or none ever, it publishes
	 * STATE_COM_NODATA, which also zeroes weight and tare; if myLock stays busy for 2 s the tick
	 * is skipped.
	 */
	private void Time_Check_Data() {
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS) == true) {
				try {
					g_LockFlg = 7;
					if ((g_lReadComDataTotal == 0)
							|| (g_lReadComDataTotal_bak == g_lReadComDataTotal)) {
						Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_COM_NODATA, 0);
					}
					g_lReadComDataTotal_bak = g_lReadComDataTotal;
				} finally {
					myLock.unlock();
				}
			} else {
				Lf_Loge("Time_Check_Data", "GetLock Time Out");
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sends what = 100 with arg1 as the sequence number; receivers fetch the readings through
	 * get_weights_longfly.
	 */
	void NotifyMainActivity(int a) {
		Message msg = Message.obtain();
		msg.arg1 = a;
		msg.what = 100;
		if (null != mHandler) {
			mHandler.sendMessage(msg);
		}
	}

	private Handler mHandler;
	private Handler handler;

	/**
	 * Shows a long toast when a Context is present; start() and OpenCOMPort call it directly, and
	 * handler calls it for text queued by thread_postmessage.
	 */
	private void postmessage(String info) {
		if (null != mContext) {
			Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Queues the text as what = 200 on handler so postmessage runs on the constructing thread.
	 */
	private void thread_postmessage(String info) {
		// 构建一个Message
		Message m = Message.obtain();
		// 为Message中的字段what赋值为200
		// 这里的what可以理解为Message的标识符
		m.what = 200;
		// Message还有另外一个字段obj，这个字段可以传递任何信息，是对消息本身的内容的一个补充
		m.obj = info;

		// 当调用handler的sendMessage方法时，该handler就会将这个m发送到消息队列中，之后由handler取出并处理
		handler.sendMessage(m);
	}

	/**
	 * 打开COM.
	 *
	 * @return true 成功.
	 */
	public boolean start() {
		// isComOpen is forced false so OpenCOMPort takes its open branch; while myThread is set a
		// second start() creates no second reader thread.
		isComOpen = false;
		OpenCOMPort();

		if (isComOpen == true) {
			if (myThread == null) {
				myThread = new Thread(this);
				myThread.start();
			}
		} else {
			postmessage("com open fail");
		}
		return isComOpen;
	}

	/**
	 * 关闭COM.
	 *
	 */
	public void stop() {
		// Clearing myThread ends the loops in run(), which check it only between reads, and makes
		// the timer task cancel itself.
		if (myThread != null) {
			myThread = null;
		}
		if (isComOpen == true) {
			// With isComOpen true, OpenCOMPort takes its close branch and closes both streams and
			// the port.
			OpenCOMPort();
			isComOpen = false;
		}
		return;
	}

	@Override
	public void run() {
		// Start-up drain: reads and discards until a read returns less than the full 1024-byte
		// buffer, so data queued before start is not parsed.
		int cout = 0;
		// 先读空串口缓冲区中的旧数据
		while ((myThread != null)) {
			if (isComOpen == false) {
				Thread_Sleep(1000);
				continue;
			}
			try {
				cout = mInputStream.read(g_buf_Tmp);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			if (cout < 1024) {
				break;
			}
		}
		// A read exception ends the thread while myThread stays set, so Time_Check_Data then
		// reports no data each second.
		while ((myThread != null)) {
			if (isComOpen == false) {
				Thread_Sleep(1000);
				continue;
			}
			try {
				cout = mInputStream.read(g_buf_Tmp);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Each chunk is counted and parsed under myLock so callers never see weight and tare
			// half updated; if the lock is not had within 2 s the chunk is neither counted nor
			// parsed.
			if (cout > 0) {
				try {
					if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS) == true) {
						try {
							g_LockFlg = 8;
							Lf_Logi("run() ", "Lock");
							g_lReadComDataTotal = g_lReadComDataTotal + cout;
							Parse_Resp_Packet(cout);
						} finally {
							Lf_Logi("run() ", "UnLock");
							myLock.unlock();
						}
					} else {
						g_LockTimeOut_Num_Com++;
						if ((g_LockTimeOut_Num_Com == 1) || ((g_LockTimeOut_Num_Com % 10) == 0)) {
							Lf_log.BD("run() ", "GetLock Time Out:"
									+ String.valueOf(g_LockTimeOut_Num_Com) + " LockFlg: "
									+ String.valueOf(g_LockFlg), 'i');
						}
						Lf_Loge("run() ", "GetLock Time Out");
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 等待.
	 *
	 * @param millisecond 毫秒数.
	 */
	public void Thread_Sleep(int millisecond) {
		// Interruption is swallowed, so a wait loop using this keeps going until its count runs
		// out.
		try {
			Thread.sleep(millisecond);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the port: opens it when isComOpen is false and closes streams and port when true; an
	 * open failure shows a toast and leaves isComOpen false.
	 */
	private void OpenCOMPort() {
		boolean err_b = true;
		if (isComOpen == false) {
			try {
				mSerialPort = new SerialPort(new File(TTY_DEV), bps);
				mOutputStream = mSerialPort.getOutputStream();
				mInputStream = mSerialPort.getInputStream();
				err_b = false;
			} catch (SecurityException e) {
				e.printStackTrace();
				postmessage("Open COM fail!");
			} catch (IOException e) {
				e.printStackTrace();
				postmessage("Open COM fail!");
			}
			if (err_b == false) {
				isComOpen = true;
			}
		} else {
			try {
				mOutputStream.close();
				mInputStream.close();
				mSerialPort.close();
			} catch (IOException e) {
			}
			// The port is marked closed even if a close call threw.
			isComOpen = false;
		}
	}

	/**
	 * Writes a command frame only while the port is open; a write error is ignored, so the
	 * command's wait loop then ends by timeout.
	 */
	private void print_String(byte[] buf) {
		try {
			if (isComOpen) {
				mOutputStream.write(buf);
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Byte-by-byte state machine over the first lenght bytes of g_buf_Tmp; the position persists
	 * in g_iBuf_Tmp_Idx, so a frame may span reads.
	 */
	private void Parse_Resp_Packet(int lenght) {
		int i = 0;
		int jyh;
		for (int y = 0; y < lenght; y++) {
			boolean bDeal = false;
			// When idle only 0xAA starts a frame; after more than 19 skipped bytes,
			// STATE_DATA_WRONG is published for each further non-start byte until 0xAA arrives.
			if (g_iBuf_Tmp_Idx == 0) {
				if ((g_buf_Tmp[y] & 0xFF) == 0xAA) {
					bDeal = true;
					g_buf_Date[g_iBuf_Tmp_Idx] = (byte) (g_buf_Tmp[y] & 0xFF);
					g_iBuf_Tmp_Idx++;
					g_iBuf_Tmp_Idx_NOBegin = 0;
				} else {
					g_iBuf_Tmp_Idx_NOBegin++;
					if (g_iBuf_Tmp_Idx_NOBegin > 19) {
						Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_DATA_WRONG, 0);
					}
				}
			} else {
				bDeal = true;
				g_buf_Date[g_iBuf_Tmp_Idx] = (byte) (g_buf_Tmp[y] & 0xFF);
				g_iBuf_Tmp_Idx++;
			}
			if (bDeal == true) {
				// With 19 bytes in, the low byte of (sum of bytes 0 to 17 plus one) must equal
				// byte 18; a sum of 0x2FE gives 0xFE + 1 = 0xFF. Summing signed bytes yields the
				// same low byte.
				if (g_iBuf_Tmp_Idx == 19) {
					jyh = 0;
					for (int yy = 0; yy < 18; yy++) {
						jyh += g_buf_Date[yy];
					}
					jyh = (byte) (jyh + 1);
					if ((byte) jyh == g_buf_Date[18]) {
						// While a command is pending, valid frames are read only as replies, and
						// weight and status frames are not published.
						if (g_iCalibration_Order_Flg > 0) {
							Lf_log.BD("Parse_Resp_Packet",
									"order:" + String.valueOf(g_iCalibration_Order_Flg) + " "
											+ bytesToHexString(g_buf_Date, 19),
									'i');
							Lf_Loge("Parse_Resp_Packet", "order:"
									+ String.valueOf(g_iCalibration_Order_Flg) + " "
									+ bytesToHexString(g_buf_Date, 19));
							// The second byte decides which frames end the wait for each order
							// number; the blocks below then set success or -1.
							if (((g_iCalibration_Order_Flg == 1) && (((g_buf_Date[1] & 0xFF) == 0x33)
									|| ((g_buf_Date[1] & 0xFF) == 'i')
									|| ((g_buf_Date[1] & 0xFF) == 'h'))) || // Clear
									((g_iCalibration_Order_Flg == 2) && ((g_buf_Date[1] & 0xFF) == 'f' || (g_buf_Date[1] & 0xFF) == '\"')) // 0kg
									|| ((g_iCalibration_Order_Flg == 3) && ((g_buf_Date[1] & 0xFF) == 0x88 || (g_buf_Date[1] & 0xFF) == 0x33)) // 2/5/10/15kg
									|| ((g_iCalibration_Order_Flg == 4) && ((g_buf_Date[1] & 0xFF) == 0x99)) // Close
									|| ((g_iCalibration_Order_Flg == 5) && ((g_buf_Date[1] & 0xFF) == 0x99)) // Open
									|| ((g_iCalibration_Order_Flg == 6)
											&& ((g_buf_Date[1] & 0xFF) == 0x9A || (g_buf_Date[1] & 0xFF) == 0x9B)) // ReadState
									|| ((g_iCalibration_Order_Flg == 7) && ((g_buf_Date[1] & 0xFF) == 0xF2)) // readVer
									|| ((g_iCalibration_Order_Flg == 8) && ((g_buf_Date[1] & 0xFF) == 0x00)) // SetWeight
									|| ((g_iCalibration_Order_Flg == 9) && ((g_buf_Date[1] & 0xFF) == 0xF6)) // ReadPara
									|| ((g_iCalibration_Order_Flg == 10) && ((g_buf_Date[1] & 0xFF) == 0x00)) // set kg
							) {
								// The result starts at 0 and each order's block may lower it to -1
								// or, for order 6, set 1 or 2.
								g_iCalibration_Order_Result = 0;
								if (g_iCalibration_Order_Flg == 1) {
									if (((g_buf_Date[1] & 0xFF) == 'h')) {
										g_iTareweight = 0;
									} else {
										g_iCalibration_Order_Result = -1;
									}
								}
								if (g_iCalibration_Order_Flg == 2) {
									if (((g_buf_Date[1] & 0xFF) == 'f')) {
										g_iTareweight = 0;
									} else {
										g_iCalibration_Order_Result = -1;
									}
								}
								if (g_iCalibration_Order_Flg == 3) {
									if (((g_buf_Date[1] & 0xFF) == 0x88)) {
										g_iTareweight = 0;
									} else {
										g_iCalibration_Order_Result = -1;
									}
								}
								if ((g_iCalibration_Order_Flg == 4)
										&& ((g_buf_Date[1] & 0xFF) != 0x99)) {
									g_iCalibration_Order_Result = -1;
								}
								if ((g_iCalibration_Order_Flg == 5)
										&& ((g_buf_Date[1] & 0xFF) != 0x99)) {
									g_iCalibration_Order_Result = -1;
								}
								if ((g_iCalibration_Order_Flg == 6)) {
									if ((g_buf_Date[1] & 0xFF) == 0x9A) {
										g_iCalibration_Order_Result = 1;
									} else if ((g_buf_Date[1] & 0xFF) == 0x9B) {
										g_iCalibration_Order_Result = 2;
									} else {
										g_iCalibration_Order_Result = -1;
									}
								}
								if ((g_iCalibration_Order_Flg == 7)) {
									for (int yyk = 0; yyk < 12; yyk++) {
										g_buf_Ver[yyk] = g_buf_Date[2 + yyk];
									}
								}
								if ((g_iCalibration_Order_Flg == 8)
										&& ((g_buf_Date[1] & 0xFF) == 0x11)) {
									g_iCalibration_Order_Result = -1;
								}
								if ((g_iCalibration_Order_Flg == 9)) {
									if ((g_buf_Date[1] & 0xFF) == 0xF6) {
										g_ibd_add_weight = ((g_buf_Date[9] & 0xFF) << 24)
												| ((g_buf_Date[8] & 0xFF) << 16)
												| ((g_buf_Date[7] & 0xFF) << 8)
												| ((g_buf_Date[6] & 0xFF) << 0);
										g_iuse_add_weight = ((g_buf_Date[13] & 0xFF) << 24)
												| ((g_buf_Date[12] & 0xFF) << 16)
												| ((g_buf_Date[11] & 0xFF) << 8)
												| ((g_buf_Date[10] & 0xFF) << 0);
									} else {
										g_iCalibration_Order_Result = -1;
									}
								}
								// Clearing the flag is what releases the waiting Order_ method.
								g_iCalibration_Order_Flg = 0;
								g_lTime = 0;
							} else {
								// 非应答数据包超过ORDER_DELAY_TIME个仍未收到应答,判定命令失败
								g_lTime += 1;
								if (g_lTime > ORDER_DELAY_TIME) {
									g_iCalibration_Order_Result = -1;
									g_iCalibration_Order_Flg = 0;
									g_lTime = 0;
								}
							}
						} else {
							i = 0;
							// Weight frame (second byte 0x55): bytes 2-5 are passed as pCal, 6-9
							// as the raw reading, 10-11 as the multiplier and 16-17 as the range,
							// all little-endian; a range of 5 or less becomes 15.
							if ((g_buf_Date[1] & 0xFF) == 0x55) {
								i = ((g_buf_Date[11] & 0xFF) << 8) + ((g_buf_Date[10] & 0xFF) << 0);
								int iMaxweight = ((g_buf_Date[17] & 0xFF) << 8)
										+ ((g_buf_Date[16] & 0xFF) << 0);
								if (iMaxweight <= 5) {
									iMaxweight = 15;
								}
								int iCal = 0;
								int iWeight = ((g_buf_Date[9] & 0xFF) << 24)
										| ((g_buf_Date[8] & 0xFF) << 16)
										| ((g_buf_Date[7] & 0xFF) << 8)
										| ((g_buf_Date[6] & 0xFF) << 0);
								iCal = ((g_buf_Date[5] & 0xFF) << 24)
										| ((g_buf_Date[4] & 0xFF) << 16)
										| ((g_buf_Date[3] & 0xFF) << 8)
										| ((g_buf_Date[2] & 0xFF) << 0);
								long lTimeTmp = System.currentTimeMillis();

								iWeight = e_scale_Algorithm(iWeight, iCal, i, 2);
								// Overload is anything above range × 1000 + 15, so with range 15 a
								// value over 15015 is published as STATE_OVER, unstable.
								if (iWeight > ((iMaxweight * 1000) + 15)) // 过载
								{
									g_lTime = 0;
									Handle_Weight_Resp(iWeight, UN_STABLE_ABLE, STATE_OVER, iMaxweight);
								} else if (iWeight == g_iNetweight + g_iTareweight) {
									if (g_iWeight_Stable_Flg == UN_STABLE_ABLE) {
										g_lTime += 1;
										if (g_lTime == STABLE_NUM) {
											g_lTime = 0;
											Handle_Weight_Resp(iWeight, STABLE_ABLE, STATE_OK,
													iMaxweight);
										}
									} else {
										Handle_Weight_Resp(iWeight, STABLE_ABLE, STATE_OK, iMaxweight);
									}
								} else {
									// A different reading is dropped while stable if it is within
									// 20 of the last gross and no more than 800 ms after the last
									// stable frame: with gross 1000, a reading of 1010 after 500
									// ms is dropped, while 1030, or any change after 900 ms, is
									// published as unstable. bDeal is reused here as the publish
									// flag.
									if ((g_iWeight_Stable_Flg == STABLE_ABLE)
											&& (Math.abs(iWeight
													- (g_iNetweight + g_iTareweight)) <= DD_WEIGHT)
											&& ((lTimeTmp - g_lTimeStable) <= STABLE_TIMES)) {
										bDeal = false;
									}
									if (bDeal == true) {
										g_lTime = 0;
										Handle_Weight_Resp(iWeight, UN_STABLE_ABLE, STATE_OK, iMaxweight);
									}
								}
							} else if ((g_buf_Date[1] & 0xFF) == 0x22) {
								g_lTime = 0;
								Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NOZERO, 0);
							} else if ((g_buf_Date[1] & 0xFF) == 0x33) {
								g_lTime = 0;
								Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NOANY, 0);
							} else if ((g_buf_Date[1] & 0xFF) == 0x77) {
								g_lTime = 0;
								Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NEEDZERO, 0);
							}
						}
					} else {
						Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_CRC_WRONG, 0);
					}
					// Reset after every 19th byte, valid or not, so the next byte must again be
					// 0xAA.
					g_iBuf_Tmp_Idx = 0;
				}
			}
		}
	}

	// ----------------------------------------------------------------------------
	private int e_scale_Algorithm(int gravity, int pCal, int caldecimalpoint, int minScale) {
		// Computes d = gravity × caldecimalpoint / pCal, rounds |d| × 1000 half-up to a step of i
		// / 10 and restores the sign.
		double d = 0.0f;
		int i = 0;
		boolean below0_flg = false;

		d = ((double) (((float) gravity) * caldecimalpoint)) / pCal;
		if (d < 0) {
			d = Math.abs(d);
			below0_flg = true;
		}
		// Step: with a stored range of 30 or more, 10 for d ≥ 15 and 5 below; otherwise with
		// minScale 2, as the parser passes, 5 for d ≥ 6 and 2 below.
		if (g_iMaxweight >= 30) {
			i = (d >= 15) ? 100 : 50;
		} else {
			if (minScale == 0) {
				i = 50;
			} else if (minScale == 1) {
				i = 20;
			} else if (minScale == 2) {
				i = (d >= 6) ? 50 : 20;
			} else {
				i = 50;
			}
		}
		// d 1.2357 gives 12357 and, with i 20, remainder 17 ≥ 10, so 12340 / 10 + 2 = 1236; d
		// 1.2347 gives remainder 7 and 1234.
		int ret1 = (int) (d * 10000) % i;
		int ret = (int) ((((int) (d * 10000) / i) * i / 10) + ((ret1 >= (i / 2)) ? (i / 10) : 0));
		// Rounding is done on the magnitude, so d -1.2357 gives -1236.
		ret = (ret != 0) ? (ret * (below0_flg ? (-1) : 1)) : ret;
		return ret;
	}

	/**
	 * Two lowercase hex digits per byte for the first length bytes; length 0 or beyond the array
	 * means all of it, and a null or empty array gives null. {0x0A, 0xFF} gives "0aff".
	 */
	private String bytesToHexString(byte[] src, int length) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		if (length == 0 || length > src.length) {
			length = src.length;
		}
		for (int i = 0; i < length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * These three forward tag and message unchanged to Lf_log; Lf_Logi runs on each lock and
	 * unlock, so several times per received chunk.
	 */
	private void Lf_Logi(String tag, String msg) {
		Lf_log.i(tag, msg);
	}
	private void Lf_Loge(String tag, String msg) {
		Lf_log.e(tag, msg);
	}
	private void Lf_Write(String tag, String msg) {
		Lf_log.write(tag, msg);
	}
}
