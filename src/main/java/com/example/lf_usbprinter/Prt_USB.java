/*
 * Drives a USB receipt printer through one worker thread. Public methods ending in _LF check that
 * a supported device is attached, wrap the request in a Message whose what code (1000 to 1018)
 * names the job, and queue it. They return 0 when queued, 1 when no printer is found, and 2 when
 * the queue could not be reached or an argument is rejected. run() polls that queue under myLock
 * and hands each code to a private method. That method builds the bytes and writes them with
 * USBPrint once PrintReady has rescanned devices and secured USB permission. Status text reaches
 * the UI through handler, and printer state comes back through gi_State.
 */
package com.example.lf_usbprinter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jwkj.print.tools.usbdriver.UsbSerialPort;
import com.jwkj.print.tools.usbprint.USBPrint;
import com.swetake.util.Qrcode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * All Android work goes through the Context passed to the constructor (mContext), not through the
 * Activity itself; run() is the body of the worker thread this object starts.
 */
public class Prt_USB extends Activity implements Runnable 
{  
    /**
     * Used both for the broadcast Intent inside the permission PendingIntent and for the
     * receiver's IntentFilter, so the two always match and the answer reaches
     * MyPermissionReceiver.
     */
    public static final String TAG_UsbPermission = "com.android.example.USB_PERMISSION";
    //Usb权限接受者
	private class MyPermissionReceiver extends BroadcastReceiver
	{
		/**
		 * Turns the permission answer into gi_UsbHasPermission: 1 for granted, 2 for denied.
		 * GetUsbPermission spins until the field leaves 0, so this callback is what ends that
		 * wait.
		 */
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (intent.getAction().equals(TAG_UsbPermission)) 
			{
				boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
				if (granted)
				{	//Usb权限被用户允许
					gi_UsbHasPermission = 1;
				}
				else
				{   //Usb权限被用户拒绝
					gi_UsbHasPermission = 2;
				}
			}
		}
	}
	/**
	 * Shared between the calling threads that offer jobs and the worker that polls them; every
	 * access in this class happens while holding myLock. It holds Message objects and, as a
	 * LinkedList, has no size bound.
	 */
	Queue mymessagequeue = new LinkedList();
	/**
	 * Doubles as the worker's run flag: run() loops while this is non-null, and Stop() clears it
	 * so the loop ends after its current pass.
	 */
	Thread myThread = null;
	private boolean bDeBug = false;
	/**
	 * 0 while a permission request is pending, 1 after a grant, 2 after a denial; written by the
	 * receiver and read by GetUsbPermission.
	 */
	private int gi_UsbHasPermission = 0;
	/**
	 * Seconds for every tryLock timeout. GetPrterState_LF also uses it as a count of tenths: 3 ×
	 * 10 = 30 sleeps of 50 ms, about 1.5 s per wait.
	 */
	final int OVER_TIME_S = 3;  //*1S
	private int gi_DebugFlg = 0;
	/**
	 * -1 means no answer yet, -2 means the query failed, and any other value is the state read
	 * from the printer, or 0 for devices that are not queried.
	 */
	private int gi_State = -1;//打印机状态
	private ReentrantLock myLock = null;
  
	/**
	 * The Handler is created with no Looper argument, so it binds to the constructing thread's
	 * Looper; that thread must have one (normally the main thread) for thread_postmessage to
	 * deliver. The worker is started before the constructor returns.
	 */
	public Prt_USB(Context context, int DebugFlg)
	{  
		mContext = context;
		gi_DebugFlg = DebugFlg;	
		gi_State = -1;
		myLock = new ReentrantLock();
		handler = new Handler() 
		{  
			public void handleMessage(Message msg) 
			{  
				postmessage((String)msg.obj);
			}
		};
		start(); 		
    }  
    
	/**
	 * Creates a worker only when none is recorded, so repeated calls never start a second thread;
	 * the result is always true.
	 */
	public boolean start()
	{  
		if(myThread == null)
		{
			 myThread = new Thread(this); 	       	
	         myThread.start(); 
		}
		
		return true;
    }  
	
	/**
	 * Shows a toast only when a context is set and the debug flag passed to the constructor is 1.
	 * It must run on a thread that can show toasts, which is why the worker goes through
	 * thread_postmessage instead.
	 */
	private void postmessage(String s)
	{  
		if (mContext != null && gi_DebugFlg == 1)
		{	
			Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();   
		}  		
	} 
	
	/**
	 * Hands the text to handler as msg.obj, so postmessage runs on the handler's thread rather
	 * than on the worker. The what value 200 is not read by handleMessage.
	 */
	private void thread_postmessage(String s)
	{ 				   
	    Message msg = Message.obtain();
	    msg.obj = s;
	    msg.what = 200;
	    handler.sendMessage(msg);     
	    
	}
	
	/**
	 * Unregisters the permission receiver only if one was registered, so a second call is
	 * harmless. Clearing myThread lets the worker exit at its next loop check; jobs still queued
	 * are left in mymessagequeue.
	 */
	public void Stop()
	{
		if (GUsbReceiver != null)
		{
			mContext.unregisterReceiver(GUsbReceiver);
			GUsbReceiver = null;
		}
		
		if (myThread != null)
		{
			myThread = null;	
		}		
	}
	
	public void run()
	{		
		boolean bThreadnotshow = true;
		// FeedPaper reads only byte 0 of its argument, so this one-byte array supplies the feed
		// amount used after a QR code.
		byte[] LineFeed = {(byte) 0x0a,};	
		
		while(myThread != null)
		{
			// Posts the start notice only on the first pass.
			if(bThreadnotshow == true)
			{
				//提示线程已启动 
				thread_postmessage("myThread runing");
				bThreadnotshow = false;
			}
			
			Message obj = null;			
			try {
				// On a timeout nothing is polled, obj stays null, and the loop falls through to
				// the 50 ms sleep before trying again.
				if (!myLock.tryLock(OVER_TIME_S, TimeUnit.SECONDS))
				{
					Log.e("run", "GetLock Time Out");	
				}
				else
				{					
					// The whole job below, including USB writes and any permission wait in
					// PrintReady, runs while the lock is held. During that time
					// Mymessagequeue_Offer and the queue queries in other threads wait up to
					// OVER_TIME_S seconds and then give up.
					Lf_Logi("run", "Lock");
					try 
					{
						// poll() returns null on an empty queue, which skips the switch and
						// triggers the idle sleep.
						obj = (Message) mymessagequeue.poll();
						if (obj != null)
						{
							// The job has already been removed, so size()+1 counts it back in.
							Lf_Logi("run", "Get Ready to Prt "+ "PrtQueue_Left:" + String.valueOf(mymessagequeue.size()+1));							
							switch (obj.what)
							{							
								case 1000:
									thread_postmessage("read to print");							
									Bundle data = obj.getData();
									// The charset name comes from the Bundle and may be null;
									// PrintTicket_Decode then falls back to the platform default
									// charset.
									PrintTicket_Decode((String)obj.obj,data.getString("decode"));									
									break;
								case 1001:
									OpenCashBox();
									break;
								case 1002:
									CutPaper();
									break;
								case 1003:
									FeedPaper((byte[])(obj.obj));
									break;
								case 1004:
									SetDefFontCmd();
									break;
								case 1005:
									SetDWFontCmd();
									break;
								case 1006:
									SetDHFontCmd();
									break;
								case 1007:
									SetDHWFontCmd();
									break;
								case 1008:
									SetLineSpaceCmd((byte[])(obj.obj));
									break;
								case 1009:
									PrintInitSet();
									break;
								case 1010:
									// arg1 carries the paper width and arg2 the QR mode set by
									// PrintQR_LF.
									PrintQR((String)(obj.obj), obj.arg1, obj.arg2);
									FeedPaper(LineFeed);
									break;
								case 1011:
									SelfTest();
									break;
								case 1012:
									 data = obj.getData();
									PrintBarcode(data.getInt("height"), data.getInt("barcodetype"), data.getString("barcode"));			
									break;
								case 1013:
									SetBarCodeWidth((byte[])obj.obj);							
									break;
								case 1014:
									SetBarCodeHRI((byte[])obj.obj);	
									break;
								case 1015:
									// arg1 carries the paper width used to choose the scaled
									// bitmap width.
									PrtBitMap((Bitmap)(obj.obj),obj.arg1);
									break;
								case 1016:
									Send_Data_Cmd((byte[])obj.obj);
									break;
								case 1017:
									SetAlign((byte[])obj.obj);
									break;
								case 1018:
									GetPrterState();
									break;
								default:
									break;
							}
						}				
					}
					finally
					{
						Lf_Logi("run", "UnLock");
						myLock.unlock();	
					}								
				}				
			} catch (InterruptedException e) {			 
				e.printStackTrace();			
			}
			
			// The worker sleeps only after an idle pass, so a backlog of jobs is drained back to
			// back without pauses.
			if (obj == null)
			{
				try 
				{
					Thread.sleep(50);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}				
			}
		}		
	}
	
	/**
	 * Returns false when the lock cannot be taken within OVER_TIME_S seconds (for example while
	 * the worker is printing), when the offer fails, or when the wait is interrupted. Callers turn
	 * false into return code 2.
	 */
	private boolean Mymessagequeue_Offer(Object obj)
	{
		Lf_Logi("Mymessagequeue_Offer", "Get Ready to Send");	
		boolean b = false;
		try {
			if (!myLock.tryLock(OVER_TIME_S, TimeUnit.SECONDS))
			{
				Log.e("Mymessagequeue_Offer", "GetLock Time Out");
			}
			else
			{
				Lf_Logi("Mymessagequeue_Offer", "Lock");			
				try {
					int Before = mymessagequeue.size();
					b = mymessagequeue.offer(obj);
					if (!b)
					{
						Log.e("Mymessagequeue_Offer", "PrtQueue is Full");	
					}
					int Now = mymessagequeue.size();
					Lf_Logi("Mymessagequeue_Offer", "PrtQueue_Before:" + String.valueOf(Before) + " PrtQueue_Now:" + String.valueOf(Now));
				}
				finally 
				{
					Lf_Logi("Mymessagequeue_Offer", "UnLock");
					myLock.unlock();
				}						
			}			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
		return b;		
	}
	
	  
    
    private Context mContext;		       
    /**
     * Replaced by each SearchUsbPrinter call. Indices from SearchUsbPrinter and PrintReady are
     * 1-based, so callers read element ret-1.
     */
    List<UsbSerialPort> list = new ArrayList<UsbSerialPort>();  
    
    //Usb权限接受者
    MyPermissionReceiver GUsbReceiver = null;   
    
    /**
     * Set in the constructor; forwards worker text to postmessage.
     */
    private Handler handler; 
    
    //命令定义 
    private static final byte[] ba_PRT = new byte[] { (byte) 0x0A,};    
    private static final byte[] ba_CashBox = new byte[] { (byte) 0x1b, (byte) 0x70, (byte) 0x00,(byte) 0x80,(byte) 0x80,};
    private static final byte[] ba_DefaultFont = new byte[] { (byte) 0x1b, (byte) 0x21,(byte) 0x02};
    private static final byte[] ba_DWFont = new byte[] { (byte) 0x1b, (byte) 0x21,(byte) 0x20};
    private static final byte[] ba_DHFont = new byte[] { (byte) 0x1b, (byte) 0x21,(byte) 0x10};
    private static final byte[] ba_DHWFont = new byte[] { (byte) 0x1b, (byte) 0x21,(byte) 0x30};
    /**
     * Holds only the two leading bytes; SetAlign appends the alignment byte taken from the caller.
     */
    private static final byte[] ba_Align = new byte[] { (byte) 0x1b, (byte) 0x61};
    /**
     * Written whole by GetPrterState before the reply is read into a 10-byte buffer.
     */
    private static final byte[] ba_GetState = new byte[] { (byte) 0x10, (byte) 0x04,(byte) 0x01,(byte) 0x10, (byte) 0x04,(byte) 0x02,(byte) 0x10, (byte) 0x04,(byte) 0x03,(byte) 0x10, (byte) 0x04,(byte) 0x04};
    private static final byte[] ba_CutPaper = new byte[] { (byte) 0x1D, (byte) 0x56,(byte) 0x42,(byte) 0x0a,(byte) 0x0d};
    /**
     * Holds only the leading bytes; FeedPaper appends the one-byte amount.
     */
    private static final byte[] ba_FeedPaper = new byte[] { (byte) 0x1B, (byte) 0x4A};
    /**
     * Holds only the leading bytes; SetLineSpaceCmd appends the one-byte spacing.
     */
    private static final byte[] ba_LineSpace = new byte[] { (byte) 0x1B, (byte) 0x33};
    private static final byte[] ba_InitSet = new byte[] { (byte) 0x1B, (byte) 0x40}; 
    private static final byte[] ba_SelfTest_LF = new byte[] { (byte) 0x16, (byte) 0x01};    
    private static final byte[] ba_SelfTest_LF_Ext = new byte[] { (byte) 0x1D, (byte) 0x28, (byte) 0x41, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x02}; 
    private static final byte[] ba_SelfTest_LF_JB = new byte[] { (byte) 0x1F, (byte) 0x1B, (byte) 0x1F, (byte) 0x93, (byte) 0x10, (byte) 0x11, (byte) 0x12, (byte) 0x15, (byte) 0x16, (byte) 0x17, (byte) 0x10, (byte) 0x00}; 
    /**
     * Holds only the leading bytes; SetBarCodeWidth appends the width byte.
     */
    private static final byte[] ba_BarCodeWidth = new byte[] { (byte) 0x1D, (byte) 0x77};
    /**
     * Holds only the leading bytes; SetBarCodeHRI appends the HRI byte.
     */
    private static final byte[] ba_Hri = new byte[] { (byte) 0x1D, (byte) 0x48};
    private static final byte[] ba_Euro = new byte[] { (byte) 0x1C, (byte) 0x2E, (byte) 0x1B, (byte) 0x74, (byte) 0x06, (byte) 0x80,}; 
  
    /**
     * These static getters turn a command table into a String with the platform default charset. A
     * caller that turns the String back into bytes must use that same charset to get the original
     * bytes.
     */
    public  static String GetPrtCmdString_LF()
    {
    	return new String(ba_PRT);
    }
    
    public  static String GetOpenCashBoxCmdString_LF()
    {
    	return new String(ba_CashBox);
    }
    
    public static String GetDefFontCmdString_LF()
    {
    	return new String(ba_DefaultFont);
    }
    
    public static String GetDWFontCmdString_LF()
    {
    	return new String(ba_DWFont);
    }
    
    public static String GetDHFontCmdString_LF()
    {
    	return new String(ba_DHFont);
    }
    
    public static String GetDHWFontCmdString_LF()
    {
    	return new String(ba_DHWFont);
    }
    
    public static String GetCutPaperCmdString_LF()
    {
    	return new String(ba_CutPaper);    	
    }
    
    /**
     * The scan is only a presence check; the real device is looked up again on the worker. The
     * text travels in msg.obj and the charset name in the Bundle under "decode".
     */
    public int PrintTicket_Decode_LF(String printString,String decodeString)
    {
    	int ret = 0;
    	if (SearchUsbPrinter() > 0)
    	{    		
    		Message msg = Message.obtain();
    		msg.obj = printString;
    		msg.what = 1000;
    		Bundle data = new Bundle(); 
    		data.putString("decode", decodeString); 
    		msg.setData(data); 
    		if (!Mymessagequeue_Offer(msg))
    		{		
    			ret = 2;
    		}		
    	}
    	else
    	{
    		postmessage("printer no found");
    		ret = 1;
    	}
    	return ret;  
    } 
	    
	/**
	 * Same as PrintTicket_Decode_LF with the charset fixed to GBK.
	 */
	public int PrintTicket_GBK_LF(String printString)
	{		
		return PrintTicket_Decode_LF(printString, "GBK"); 
	}
	//功能与PrintTicket_GBK_LF()相同
	public int PrintTicket_GBK_LF_Ret(String printString,byte[] retBuffer)
	{		
		return PrintTicket_Decode_LF(printString, "GBK"); 
	}
    
    /**
     * Rescans devices each call, picks the last supported printer, and may block inside
     * GetUsbPermission until the user answers the permission dialog. When called from the worker,
     * that wait happens while myLock is held.
     */
    public int PrintReady()// return 0: no printer or no permission
	{// > 0: permission ok, printer is list item (ret-1)
		int ret = 0;
		int iTmp = SearchUsbPrinter();
		if (iTmp>0)
		{//printer found
			if (GetUsbPermission(mContext,list.get(iTmp-1)) == true)
			{//Get USB permission
				ret = iTmp; 				
			}
		}
		else
		{
			postmessage("printer no found"); 	
		}
    		
		return ret;      
    } 
	
	private void PrintTicket_GBK(String printString)
	{ 
		int iTmp = PrintReady();
		if (iTmp>0)
		{//printer found
			try 
			{ 
				thread_postmessage("get permission");			
				USBPrint usbtest= new USBPrint();
				byte[] by = printString.getBytes("GBK"); 		
				int iRet = usbtest.print(mContext,list.get(iTmp-1), by);
				if (iRet == 0)
				{//print ok, then send line feed
					iRet = usbtest.print(mContext,list.get(iTmp-1), ba_PRT);
					thread_postmessage("print success");	
				}
				else if (iRet == 1)
				{					
					thread_postmessage("print fail"); 	
				}
				else if (iRet == 2)
				{					
					thread_postmessage("print fail exception"); 	
				}
			} 
			catch (UnsupportedEncodingException e) 
			{				
				e.printStackTrace();
			}				
		}
	}

	/**
	 * Encodes the text with the given charset (platform default when null), sends it, and on
	 * result 0 sends ba_PRT. USBPrint.print results 0, 1 and 2 are reported as success, failure
	 * and exception. An unknown charset name throws UnsupportedEncodingException, which is only
	 * logged, so nothing is sent.
	 */
	private void PrintTicket_Decode(String printString,String decode)
	{ 
		int iTmp = PrintReady();
		if (iTmp>0)
		{//printer found
			try 
			{ 
				thread_postmessage("get permission");			
				USBPrint usbtest= new USBPrint();
				byte[] by;
				if(null == decode)
				{
					by = printString.getBytes(); 	
				}
				else
				{
					by = printString.getBytes(decode); 	
				}						
				int iRet = usbtest.print(mContext,list.get(iTmp-1), by);
				if (iRet == 0)
				{//print ok, then send line feed
					iRet = usbtest.print(mContext,list.get(iTmp-1), ba_PRT);				
					thread_postmessage("print success");	
				}
				else if (iRet == 1)
				{					
					thread_postmessage("print fail"); 	
				}
				else if (iRet == 2)
				{					
					thread_postmessage("print fail exception"); 	
				}
			} 
			catch (UnsupportedEncodingException e) 
			{				
				e.printStackTrace();
			}				
		}
	}
    
    /**
     * paperwith and mode ride in arg1 and arg2; they are not checked here and are interpreted by
     * PrintQR on the worker.
     */
    public int PrintQR_LF(String printString,int paperwith,int mode)
    {
    	int ret = 0;
    	if (SearchUsbPrinter() > 0)
    	{    		
    		Message msg = Message.obtain();
    		msg.obj = printString;
    		msg.what = 1010;
    		msg.arg1 = paperwith;
    		msg.arg2 = mode;
    		if (!Mymessagequeue_Offer(msg))
    		{		
    			ret = 2;
    		}		
    	}
    	else
    	{
    		postmessage("printer no found"); 
    		ret = 1;
    	}
    	return ret;
    	 
    }
    
   /**
    * The routine is chosen by the printer's vendor and product IDs. The first group uses the
    * 24-dot strip routines, where mode 1 gives 6-dot modules, 2 gives 8-dot modules, and 0 or any
    * other value gives 4-dot modules. The second group uses the row-by-row PrintTest_QR_LF. Any
    * other device prints nothing. Alignment is always passed as 0.
    */
   private void PrintQR(String strPrint,int paperwith,int mode)
    {
    	int iTmp = PrintReady();
		if (iTmp>0)
		{//printer found; the QR method depends on the USB VID/PID
			UsbDevice dev = list.get(iTmp-1).getDriver().getDevice();
			if (((dev.getVendorId() == 34918) && (dev.getProductId() == 256))
			  ||((dev.getVendorId() == 26728) && (dev.getProductId() == 512))
			  ||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x7540)))
			{
				switch (mode)
				{
					case 0:
						PrintTest_QR_LF_Ext(strPrint,paperwith,0);
						break;
					case 1:
						PrintTest_QR_LF_Ext_6(strPrint,paperwith,0);
						break;
					case 2:
						PrintTest_QR_LF_Ext_8(strPrint,paperwith,0);
						break;
					default:
						PrintTest_QR_LF_Ext(strPrint,paperwith,0);
						break;
				}				
			}
			else if (((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x6741))
			   ||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x5740)))
			{
				PrintTest_QR_LF(strPrint,paperwith,0);
			}			
		}	
    }

	    /**
	     * Prints the symbol one module row at a time, packing two modules per byte (first module
	     * in the high nibble) so each module is 4 dots wide. bit_sum becomes the byte count per
	     * row, rounded up. Example: a 21-module symbol gives 21 × 4 = 84 dots, and 84 / 8 = 10
	     * remainder 4, so 11 bytes.
	     */
	    private void PrintTest_QR_LF(String strPrint,int paperwith,int aglin)
	    {
    	int iTmp = PrintReady();
		int bit_sum = 0;
		if (iTmp>0)
		{//printer found
			USBPrint usbtest= new USBPrint();
			try {
				byte[] by_Print = strPrint.getBytes("GBK"); 
				
				// The limit counts chars, not GBK bytes; a string of 242 or more chars prints
				// nothing and reports nothing.
				if (strPrint.length() < 242)
				{
					Qrcode tc = new Qrcode();
					tc.setQrcodeErrorCorrect('L');//L最低级的 Q较低 M较好 H最好
					tc.setQrcodeEncodeMode('B');//B是字节模式
					boolean[][] result = tc.calQrcode(by_Print);
					int adjust_pix = 4;//每个模块占4个点
					bit_sum = result.length*adjust_pix;		 						
					if ((bit_sum%8) == 0)
					{
						bit_sum = bit_sum/8;
					}
					else
					{
						bit_sum = bit_sum/8+1;
					}		
		       		 
				   int max_sum;
				   // 57 and 58 map to 48 bytes per row, and every other width to 72. The value is
				   // used only to centre the symbol when aglin is non-zero.
				   switch (paperwith)//paperwith 58,80...
				   {
					   case 58:
					   case 57:
						   max_sum = 48;						
						   break;
					   case 80:
					   default:				
						   max_sum = 72;
						   break;
				   }	               
					   
				   int left_space;
				   if (aglin == 0)
				   {//left
					   left_space = 0;
				   }
				   else//middle
				   {
					   // Example: on 58 mm with an 11-byte row, left_space = (48 − 11) / 2 = 18
					   // blank bytes ahead of the data. PrintQR always passes 0, so rows start at
					   // the left edge.
					   left_space = (max_sum-bit_sum)/2;
				   }
				   byte[] pp = new byte[bit_sum+4+left_space];
           
				   for(int i=0;i<result.length;i++)
				   {
					   pp[0] = 0x1B;
					   pp[1] = 0x2A;					
					   // Only the low byte of the data length is written; the next byte is fixed
					   // at 0.
					   pp[2] = (byte)((bit_sum+left_space)&255);
					   pp[3] = 0x00;	
					   for (int n=0;n<left_space;n++)
					   {						    
						   pp[4+n] =  0;		
					   }				   						
				   
					   int offset = 0;
					   // j advances twice per output byte, one module per nibble. With an odd
					   // module count the last module has no partner and the loop breaks, leaving
					   // only the high nibble set. With 21 modules that makes 10 full bytes plus
					   // 1, matching bit_sum = 11.
					   for(int j=0;j<result.length;j++)
					   {
						   int index = left_space+4+offset;
						   pp[index] = 0;							    
						   if (result[i][j] == true)
						   {
							   pp[index] = (byte) 0xF0;
						   }						       						       
                 
						   j++;
						   if (j>=result.length)
						   {
							  break;
						   }								
						   if(result[i][j] == true)
						   {
							   pp[index] |= 0x0F;
						   }
						   offset++;
					   } 
           					
					   // The same row buffer goes out four times in a row; only the result of the
					   // fourth write is checked and reported.
					   usbtest.print(mContext,list.get(iTmp-1), pp);
					   usbtest.print(mContext,list.get(iTmp-1), pp);					
					   usbtest.print(mContext,list.get(iTmp-1), pp);					
					   int iRet = usbtest.print(mContext,list.get(iTmp-1), pp);					
					   if (iRet == 0)
					   {							
						   thread_postmessage("print success");
					   }
					   else if (iRet == 1)
					   {							  
						   thread_postmessage("print fail");
					   } 
					   else if (iRet == 2)
					   {					
						   thread_postmessage("print fail exception"); 	
					   }
				   }	          
				}
			}
			catch (UnsupportedEncodingException e) 
			{			
				e.printStackTrace();			 
			}			
		}
	}
    
	  /**
	   * Prints in 24-dot strips with 3 bytes per dot column. Each byte holds two 4-dot modules
	   * stacked vertically, so a strip covers 6 module rows. Each module column is written once
	   * and then copied into three more dot columns, making it 4 dots wide. Example: 21 modules
	   * give bit_sum = 84 and power_n = (84 + 23) / 24 = 4 strips, covering 24 module rows. Rows
	   * 21 to 23 stay blank through the y < result.length check.
	   */
	  private void PrintTest_QR_LF_Ext(String strPrint,int paperwith,int aglin)
	    {
    	
    	int iTmp = PrintReady();
	    if (iTmp>0)
	    {//printer found
	      USBPrint usbtest= new USBPrint();
	      try {
	    	byte[] by_Print = strPrint.getBytes("GBK"); 
	    	if (strPrint.length() < 242)
	    	{
    		    Qrcode tc = new Qrcode();
				tc.setQrcodeErrorCorrect('L');
				tc.setQrcodeEncodeMode('B');
				boolean[][] result = tc.calQrcode(by_Print);
	          
	           int max_sum;
	           switch (paperwith)//paperwith 58,80...
	           {
	            case 80:
	            	max_sum = 72*8;
	            	break;
	            default:				
				    max_sum = 48*8;
				break;			
	          } 
	           
	           int adjust_pix = 4;//每个模块占4x4个点
	           int bit_sum = result.length*adjust_pix;
	           int power_n = (bit_sum+23)/24;//24点一行
	           // power_n is computed before this clip. A clipped bit_sum (384 dots, or 576 for 80
	           // mm) limits the columns written per strip, but not the number of strips.
	           if (bit_sum > max_sum)
	           {
	        	   bit_sum = max_sum;
	           }
	           
	           // Layout: 5 header bytes, then bit_sum × 3 bytes of columns, then 2 trailing bytes
	           // written once here and never overwritten by the column loop.
	           byte[] pp = new byte[bit_sum*3+5+2];
	           byte[] set_line_height = new byte[]{(byte) 0x1B, (byte) 0x33, (byte) 0x00 };
	           byte[] default_line_height = new byte[]{(byte) 0x1B, (byte) 0x32 };
	           pp[0] = 0x1B;
	           pp[1] = 0x2A;
	           pp[2] = 0x21;
	           // The dot-column count is split into low and high bytes; 84 gives 84 and 0, and 576
	           // gives 64 and 2.
	           pp[3] = (byte) (bit_sum%256);
	           pp[4] = (byte) (bit_sum/256);
	           pp[pp.length-2] = 0x0D;
	           pp[pp.length-1] = 0x0A;
	           // set_line_height goes out before the strips and default_line_height after them at
	           // the end, so the strips print under the first setting.
	           usbtest.print(mContext,list.get(iTmp-1), set_line_height);
	           
	           for(int i=0;i<power_n;i++)
	           {
	        	   int offset = 5;
	        	   int column = 0;
	        	   for (int n=0;n<bit_sum;n+=adjust_pix)
	        	   {
	        		   int row = 0;
	        		   for (int m=0;m<3;m++)
	        		   {
	        			   byte bit_tmp = 0;
	        			   for (int half=0;half<2;half++)
	        			   {//每个字节2个模块
	        				   // i × 6 selects the strip's first module row, and row counts 0 to 5
	        				   // across the three bytes of the column, two modules per byte.
	        				   int y = i*6+row;
	        				   if ((y < result.length) && result[y][column])
	        				   {
	        					   if (half == 0)
	        					   {
	        						   bit_tmp = (byte) 0xF0;
	        					   }
	        					   else
	        					   {
	        						   bit_tmp |= 0x0F;
	        					   }
	        				   }
	        				   row++;
	        			   }
	        			   pp[offset++] = bit_tmp;
	        		   }
	        		   //重复同一列数据，模块宽4点
	        		   for (int m=0;m<9;m++)
	        		   {
	        			   // offset − 3 is the same byte one dot column earlier, so 9 copies
	        			   // repeat the 3-byte column three more times.
	        			   pp[offset] = pp[offset-3];
	        			   offset++;
	        		   }
	        		   column++;
	        	   }
	        	   usbtest.print(mContext,list.get(iTmp-1), pp);
	           }
	           usbtest.print(mContext,list.get(iTmp-1), default_line_height);
	       }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    }
	    }	
	  /**
	   * Same strip layout as PrintTest_QR_LF_Ext, but each of the 3 bytes in a column is one whole
	   * module (0xFF or 0). A strip therefore covers 3 module rows, and each column is repeated to
	   * 8 dots wide. Example: 21 modules give bit_sum_n = 168 and power_n = (168 + 23) / 24 = 7
	   * strips, exactly 21 module rows.
	   */
	  private void PrintTest_QR_LF_Ext_8(String strPrint,int paperwith,int aglin)
		 {
	    	
	    	int iTmp = PrintReady();
		    if (iTmp>0)
		    {//printer found
		      // PrintReady returns a 1-based position, so this converts it to a list index once;
		      // the list.get calls below use iTmp directly.
		      iTmp--;
		      USBPrint usbtest= new USBPrint();
		      try {
		    	byte[] by_Print = strPrint.getBytes("GBK"); 
		    	if (strPrint.length() < 242)
		    	{
	    		    Qrcode tc = new Qrcode();
					tc.setQrcodeErrorCorrect('L');
					tc.setQrcodeEncodeMode('B');
					boolean[][] result = tc.calQrcode(by_Print);
		          
		           int max_sum;
		           switch (paperwith)//paperwith 58,80...
		           {
		            case 80:
		            	max_sum = 72*8;//80MM 宽度最大支持72字节打印
		            	break;
		            default:				
					    max_sum = 48*8;//58MM 宽度最大支持48字节打印
					break;			
		          } 
		           
		           int adjust_pix = 8;//每个模块占8x8个点
		           int bit_sum_n = result.length*adjust_pix;
		           int power_n = (bit_sum_n+23)/24;//24点一行
		           if (bit_sum_n > max_sum)
		           {
		        	   bit_sum_n = max_sum;
		           }
		           
		           byte[] pp = new byte[bit_sum_n*3+5+2];
		           byte[] set_line_height = new byte[]{(byte) 0x1B, (byte) 0x33, (byte) 0x00 };
		           byte[] default_line_height = new byte[]{(byte) 0x1B, (byte) 0x32 };
		           pp[0] = 0x1B;
		           pp[1] = 0x2A;
		           pp[2] = 0x21;
		           pp[3] = (byte) (bit_sum_n%256);
		           pp[4] = (byte) (bit_sum_n/256);
		           pp[pp.length-2] = 0x0D;
		           pp[pp.length-1] = 0x0A;
		           usbtest.print(mContext,list.get(iTmp), set_line_height);
		           
		           for(int i=0;i<power_n;i++)
		           {
		        	   int column = 0;
		        	   int offset = 5;
		        	   for (int n=0;n<bit_sum_n;n+=adjust_pix)
		        	   {
		        		   for (int m=0;m<3;m++)
		        		   {//每个字节1个模块
		        			   // i × 3 + m picks the module row, one per byte of the 3-byte
		        			   // column.
		        			   int y = i*3+m;
		        			   if ((y < result.length) && result[y][column])
		        			   {
		        				   pp[offset] = (byte) 0xFF;//高低字节都置位
		        			   }
		        			   else
		        			   {
		        				   pp[offset] = 0;//高低字节都清除
		        			   }
		        			   offset++;
		        		   }
		        		   //重复同一列数据，模块宽8点
		        		   for (int m=0;m<7;m++)
		        		   {
		        			   for (int k=0;k<3;k++)
		        			   {
		        				   pp[offset] = pp[offset-3];
		        				   offset++;
		        			   }
		        		   }
		        		   column++;
		        	   }
		        	   usbtest.print(mContext,list.get(iTmp), pp);
		           }
		           usbtest.print(mContext,list.get(iTmp), default_line_height);
		       }
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		    }
		}
		 
	  /**
	   * Variant with 6-dot modules: four modules of 6 dots each fill the 24 dots of a column,
	   * packed into 3 bytes with the top dot in bit 7. Example: 21 modules give bit_sum_n = 126
	   * and power_n = (126 + 23) / 24 = 6 strips. That covers 24 module rows, of which the last 3
	   * are blank.
	   */
	  private void PrintTest_QR_LF_Ext_6(String strPrint,int paperwith,int aglin)
		 {
	    	
	    	int iTmp = PrintReady();
		    if (iTmp>0)
		    {//printer found
		      iTmp--;
		      USBPrint usbtest= new USBPrint();
		      try {
		    	byte[] by_Print = strPrint.getBytes("GBK"); 
		    	if (strPrint.length() < 242)
		    	{
	    		    Qrcode tc = new Qrcode();
					tc.setQrcodeErrorCorrect('L');
					tc.setQrcodeEncodeMode('B');
					boolean[][] result = tc.calQrcode(by_Print);
		          
		           int max_sum;
		           switch (paperwith)//paperwith 58,80...
		           {
		            case 80:
		            	max_sum = 72*8;//80MM 宽度最大支持72字节打印
		            	break;
		            default:				
					    max_sum = 48*8;//58MM 宽度最大支持48字节打印
					break;			
		          } 
		           
		           int adjust_pix = 6;//每个模块占6x6个点
		           int bit_sum_n = result.length*adjust_pix;
		           int power_n = (bit_sum_n+23)/24;//24点一行
		           if (bit_sum_n > max_sum)
		           {
		        	   bit_sum_n = max_sum;
		           }
		           
		           byte[] pp = new byte[bit_sum_n*3+5+2];
		           byte[] set_line_height = new byte[]{(byte) 0x1B, (byte) 0x33, (byte) 0x00 };
		           byte[] default_line_height = new byte[]{(byte) 0x1B, (byte) 0x32 };
		           pp[0] = 0x1B;
		           pp[1] = 0x2A;
		           pp[2] = 0x21;
		           pp[3] = (byte) (bit_sum_n%256);
		           pp[4] = (byte) (bit_sum_n/256);
		           pp[pp.length-2] = 0x0D;
		           pp[pp.length-1] = 0x0A;
		           usbtest.print(mContext,list.get(iTmp), set_line_height);
		           
		           for(int i=0;i<power_n;i++)
		           {
		        	   int column = 0;
		        	   int offset = 5;
		        	   for (int n=0;n<bit_sum_n;n+=adjust_pix)
		        	   {
		        		   byte bit_tmp = 0;
		        		   // bit_pos walks across the 24 bits of a column. Module 0 fills bits 7
		        		   // to 2 of byte 0, and module 1 fills bits 1 to 0 of byte 0 and then
		        		   // bits 7 to 4 of byte 1. Each byte is stored as soon as it holds 8
		        		   // bits.
		        		   int bit_pos = 0;
		        		   for (int m=0;m<4;m++)
		        		   {//4个模块共24点，每个模块6点
		        			   // i × 4 + m picks the module row, four per strip.
		        			   int y = i*4+m;
		        			   int dot = ((y < result.length) && result[y][column]) ? 1 : 0;
		        			   for (int k=0;k<6;k++)
		        			   {
		        				   bit_tmp |= dot << (7-bit_pos);
		        				   bit_pos++;
		        				   if (bit_pos == 8)
		        				   {
		        					   pp[offset] = bit_tmp;
		        					   offset++;
		        					   bit_tmp = 0;
		        					   bit_pos = 0;
		        				   }
		        			   }
		        		   }
		        		   //重复同一列数据，模块宽6点
		        		   for (int m=0;m<5;m++)
		        		   {
		        			   for (int k=0;k<3;k++)
		        			   {
		        				   pp[offset] = pp[offset-3];
		        				   offset++;
		        			   }
		        		   }
		        		   column++;
		        	   }
		        	   usbtest.print(mContext,list.get(iTmp), pp);
		           }
		           usbtest.print(mContext,list.get(iTmp), default_line_height);
		       }
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		    }
		}

    /**
     * Only byte 0 of the argument is used; SetAlign_LF has already limited it to 0–2 or '0'–'2'.
     */
    private void SetAlign(byte[] bAlign)
    {    	
    	UsbPrint(new byte[]{ba_Align[0],ba_Align[1],bAlign[0]});
    }  
	  
  
  /**
   * Each public setter queues a bare what code with no payload (SendCmd with null). The matching
   * private method runs later on the worker and sends a fixed command table through UsbPrint.
   */
  public int SetDefFontCmd_LF()
  {
  	return SendCmd(null,1004);	
  }
  
  private void SetDefFontCmd()
  { 
  	UsbPrint(ba_DefaultFont);
			
  }
  
  public int SetDWFontCmd_LF()
  {
  	return SendCmd(null,1005);
  }
  
  private void SetDWFontCmd()
  { 
  	UsbPrint(ba_DWFont);
  }
  
  public int SetDHFontCmd_LF()
  {
  	return SendCmd(null,1006);
  }
  
  private void SetDHFontCmd()
  { 
  	UsbPrint(ba_DHFont);
  }
  
  public int SetDHWFontCmd_LF()
  {
  	return SendCmd(null,1007);
  }
  
    
  private void SetDHWFontCmd()
  {
  	UsbPrint(ba_DHWFont);
  }
  
  public int OpenCashBox_LF()
  {
  	return SendCmd(null,1001); 	
  }
  
    private void OpenCashBox()
    {
    	UsbPrint(ba_CashBox);
    }
    
    public int CutPaper_LF()
    {
        return SendCmd(null,1002);  	
    }
    
    private void CutPaper()
    {
    	UsbPrint(ba_CutPaper);
    }
    
    /**
     * The byte count is wrapped in a one-element array so it can travel as msg.obj to FeedPaper.
     */
    public int FeedPaper_LF(byte number)
    {
    	byte[] FeedPaper_Num = new byte[] { number, };
			
    	return SendCmd(FeedPaper_Num,1003);    		
    }
    
    /**
     * Appends the caller's byte 0 to ba_FeedPaper and sends all three bytes.
     */
    private void FeedPaper(byte[] FeedPaper_Exter)
    {
    	UsbPrint(new byte[]{ba_FeedPaper[0],ba_FeedPaper[1],FeedPaper_Exter[0]});
    }
    
    /**
     * Accepts the numbers 0 to 2 or the characters '0' to '2'; any other value returns 2 without
     * looking for a printer or queuing anything.
     */
    public int SetAlign_LF(byte Align)
	{
		byte[] FrontPanel_Template_Set = new byte[1];
		if (	((Align >= 0    ) && (Align <= 2))
			  ||((Align >= '0') && (Align <= '2')))
		{
			FrontPanel_Template_Set[0] = Align;
			return SendCmd(FrontPanel_Template_Set,1017);
		}
		return 2;
	} 
    
    public int SetSelfTest_LF()
    {
    	return SendCmd(null,1011);
    }
    
    /**
     * Chooses one of three self-test tables by vendor and product ID; a supported printer outside
     * these groups, or no printer, gets nothing.
     */
    private void SelfTest()
    {
    	int iTmp = PrintReady();
		if (iTmp>0)
		{
	    	UsbDevice dev = list.get(iTmp-1).getDriver().getDevice();
			if ((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x7540))
			{
				SelfTest_LF_Ext();
			}
			else if (((dev.getVendorId() == 34918) && (dev.getProductId() == 256))
			     ||((dev.getVendorId() == 26728) && (dev.getProductId() == 512)))
			{
				SelfTest_LF_JB();
			}
			else if (((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x6741)) 
			      ||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x5740)))
			{
				SelfTest_LF();
			}
		}
    }
    
	private void SelfTest_LF()
	{
    	UsbPrint(ba_SelfTest_LF);
	}
	
	private void SelfTest_LF_Ext()
	{
    	UsbPrint(ba_SelfTest_LF_Ext);
	}
	
	private void SelfTest_LF_JB()
	{
    	UsbPrint(ba_SelfTest_LF_JB);
	}
    
    public int SetLineSpaceCmd_LF(byte LineSpace)
    {
    	return SendCmd(new byte[]{LineSpace},1008);
    	
    }
    
    /**
     * Appends the caller's byte 0 to ba_LineSpace.
     */
    private void SetLineSpaceCmd(byte[] LineSpace)
    {
    	UsbPrint(new byte[]{ba_LineSpace[0],ba_LineSpace[1],LineSpace[0]});    	
    }
    
    public int Send_Data_Cmd_LF(byte[] DataCmd)
    {
    	return SendCmd(DataCmd,1016);
    }
    
    /**
     * Sends the caller's bytes unchanged.
     */
    private void Send_Data_Cmd(byte[] DataCmd)
    {
    	UsbPrint(DataCmd);
    }
	/**
	 * Common queue path for commands. The payload (a byte array or null) rides in msg.obj and what
	 * selects the worker case. It returns 0 when queued, 1 when no supported printer is attached,
	 * and 2 when Mymessagequeue_Offer fails.
	 */
	private int SendCmd(Object PrintString,int what)
	{
		int ret = 0;
    	if (SearchUsbPrinter() > 0)
    	{    		
    		Message msg = Message.obtain();
    		msg.obj = PrintString;
    		msg.what = what;
    		if (!Mymessagequeue_Offer(msg))
    		{		
    			ret = 2;
    		}		
    	}
    	else
    	{
    		postmessage("printer no found");
    		ret = 1;
    	}
    	return ret; 
	}
	
	/**
	 * Returns 1 when no printer is ready; otherwise returns the USBPrint.print result and posts a
	 * matching status text.
	 */
	private int UsbPrint(byte[] PrintString)
	{
		int iTmp = PrintReady();
		int iRet = 1;
		if (iTmp > 0)
		{
			USBPrint usbtest= new USBPrint();
			iRet = usbtest.print(mContext,list.get(iTmp-1),PrintString);
			if (iRet == 0)
			{
				thread_postmessage("Send Cmd success");
			}
			else if (iRet == 1)
			{					
				thread_postmessage("Send Cmd fail"); 	
			}
			else if (iRet == 2)
			{					
				thread_postmessage("Send Cmd fail exception"); 	
			}
		} 
		return iRet;		
	}
	
	public int PrintInitSet_LF()
	{
  	return SendCmd(null,1009);	
	}
	
	private void PrintInitSet()
	{
    	UsbPrint(ba_InitSet);
	}
	
	/**
	 * Only the printer's presence is checked here; the barcode type, length and characters are
	 * validated on the worker. If they fail that check, nothing is printed and nothing is reported
	 * to the caller.
	 */
	public int PrintBarcode_LF(int height,int barcodetype,String barcode)
	{    
		int ret = 0;
    	if (SearchUsbPrinter() > 0)
    	{    		
    		Message msg = Message.obtain();
    		msg.what = 1012;
    		Bundle data = new Bundle(); 
    		data.putInt("height", height); 
    		data.putInt("barcodetype", barcodetype); 
    		data.putString("barcode", barcode); 
    		msg.setData(data); 
    		if (!Mymessagequeue_Offer(msg))
    		{		
    			ret = 2;
    		}		
    	}
    	else
    	{
    		postmessage("printer no found");
    		ret = 1;
    	}
    	return ret;    
	}
	
	/**
	 * Type 73 takes the branch in PrintBarcode that rebuilds the header with two extra prefix
	 * bytes ahead of the data.
	 */
	public int PrintBarcode_128_LF(int height,String barcode)
	{
		return PrintBarcode_LF(height,73,barcode);
	}
	
	/**
	 * Builds one of two layouts. Types 0–6 put the data from cmd[3] and end it with a 0 byte.
	 * Types 65–75 put the data length in cmd[3] and the data from cmd[4]. Both add a final 0x0a
	 * and send p_1 + 5 bytes. Example, type 2 with 13 digits: data in cmd[3..15], 0 in cmd[16],
	 * 0x0a in cmd[17], 18 bytes sent. Example, type 67 with 12 digits: length in cmd[3], data in
	 * cmd[4..15], 0x0a in cmd[16], 17 bytes sent.
	 */
	private void PrintBarcode(int height,int barcodetype,String barcode)
	{  		
  		byte[] cmd_height = new byte[]{ 0x1d, 0x68,0x32,};       
  	    // The 24 spare bytes cover the header, the extra prefix of type 73 and the terminators.
  	    byte[] cmd = new byte[barcode.length() + 24];     	  	
     	
		int iTmp = PrintReady();
		if (iTmp>0)
		{		
			//printer found				
			thread_postmessage("get permission");			
			USBPrint usbtest= new USBPrint();      			
      		// The height command is sent before any validation, so a barcode rejected below still
      		// leaves the new height set; heights outside 1–255 leave it unchanged.
      		if ((height > 0)&&(height <= 255))
      		{
      			cmd_height[2] = (byte) height;
      			usbtest.print(mContext,list.get(iTmp-1), cmd_height);      			
      		}      		
      		int barcode_len = barcode.length();
      		// barcode_len counts chars while Barcode_Data uses the platform default charset; the
      		// two agree for ASCII input, which the checks below require for most types.
      		byte[] Barcode_Data = barcode.getBytes(); 
      		if (barcode_len <= 0)
      		{
      			//set barcode string err
      			return;
      		}
			// Only types 0–6 and 65–75 with 1 to 255 chars pass; anything else falls through
			// without sending.
			if (((barcodetype >= 0) && (barcodetype <= 75))
			&&((barcodetype <= 6) || (barcodetype >= 65))
			&&((barcode_len >= 1) && (barcode_len <= 255)))
			{
				cmd[0] = (byte) 0x1d;
				cmd[1] = (byte) 0x6b;
				cmd[2] = (byte) barcodetype;
				if ((barcodetype >= 65) && (barcodetype <= 75))
				{
					cmd[3] = (byte) Barcode_Data.length;
				}
				

				 	 int p_1 = 0;
				 	 int p_2 = 0;
				 	 byte p_char;
					switch (barcodetype)
					{
					case 0:
					case 1:
						// Types 0 and 1 need 11 or 12 chars, all ASCII digits; the first bad char
						// returns with nothing sent.
						if ((barcode_len >= 11)
						&&(barcode_len <= 12))
						{
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char >= 0x30)&&(p_char <= 0x39))
								 {
									 cmd[p_1+3] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;
					case 2:
						// Type 2 needs 12 or 13 digits.
						if ((barcode_len >= 12)
							&&(barcode_len <= 13))
						{
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char >= 0x30)&&(p_char <= 0x39))
								 {
									 cmd[p_1+3] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;
					case 3:
					case 8:
						// Type 3 needs 7 or 8 digits.
						if ((barcode_len >= 7)
								&&(barcode_len <= 8))
						{
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char >= 0x30)&&(p_char <= 0x39))
								 {
									 cmd[p_1+3] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;
					case 4:
						// Type 4 allows space, '$', '%', '-' through '9', 'A' through 'Z' and '+'.
						if ((barcode_len >= 1)
							&&(barcode_len <= 255))
						{						
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char == 0x20)
									 ||(p_char == 0x24)
									 ||(p_char == 0x25)
									 ||((p_char >= 0x2d)&&(p_char <= 0x39))
									 ||((p_char >= 0x41)&&(p_char <= 0x5a))
									 ||(p_char == 0x2b))
								 {
									 cmd[p_1+3] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
						}
						break;
					case 5:
						// Type 5 needs an even number of digits.
						if ((barcode_len >= 1)
						   &&(barcode_len%2 == 0))
						{				
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char >= 0x30)&&(p_char <= 0x39))
								 {
									 cmd[p_1+3] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;					
					case 6:
						// Type 6 allows '$', '-' through ':', 'A' through 'Z' and '+'.
						if ((barcode_len >= 1)
							&&(barcode_len <= 255))
						{						
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char == 0x24)
									 ||((p_char >= 0x2d)&&(p_char <= 0x3a))
									 ||((p_char >= 0x41)&&(p_char <= 0x5a))
									 ||(p_char == 0x2b))
								 {
									 cmd[p_1+3] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;
					case 7:
						if ((barcode_len < 12)
							&&(barcode_len > 13))
						{
							//condition err
							return;
						}
						for (int i = 0;i < barcode_len;)
						{
							p_char = Barcode_Data[p_2];
							if ((p_char >= 0x30)&&(p_char <= 0x39))
							{
								cmd[p_1+3] = p_char;
								p_1++;
								p_2++;
								i++;
							}
							else
							{
								//condition err
								return;
							}
						}
						break;
					default:
						break;
					}

					switch (barcodetype)
					{
					case 65:
					case 66:
						// Types 65 and 66 need 11 or 12 digits, written one byte later than in the
						// first switch to leave room for the length byte.
						if ((barcode_len >= 11)
						&&(barcode_len <= 12))
						{
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char >= 0x30)&&(p_char <= 0x39))
								 {
									 cmd[p_1+4] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;
					case 67:
						if ((barcode_len < 12)
							&&(barcode_len > 13))
						{
							//condition err
							return;
						}
						for (int i = 0;i < barcode_len;)
						{
							p_char = Barcode_Data[p_2];
							if ((p_char >= 0x30)&&(p_char <= 0x39))
							{
								cmd[p_1+4] = p_char;
								p_1++;
								p_2++;
								i++;
							}
							else
							{
								//condition err
								return;
							}
						}
						break;
					case 68:
					case 75:
						// Types 68 and 75 need 7 or 8 digits.
						if ((barcode_len >= 7)
								&&(barcode_len <= 8))
						{
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char >= 0x30)&&(p_char <= 0x39))
								 {
									 cmd[p_1+4] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;
					case 69:
						// Type 69 allows the same characters as type 4.
						if ((barcode_len >= 1)
							&&(barcode_len <= 255))
						{						
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char == 0x20)
									 ||(p_char == 0x24)
									 ||(p_char == 0x25)
									 ||((p_char >= 0x2d)&&(p_char <= 0x39))
									 ||((p_char >= 0x41)&&(p_char <= 0x5a))
									 ||(p_char == 0x2b))
								 {
									 cmd[p_1+4] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
						}
						break;
					case 70:
						// Type 70 needs an even number of digits, at most 255.
						if ((barcode_len >= 1)
						   &&(barcode_len <= 255)
						   &&(barcode_len%2 == 0))
						{				
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char >= 0x30)&&(p_char <= 0x39))
								 {
									 cmd[p_1+4] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;					
					case 71:
						// Type 71 allows the same characters as type 6.
						if ((barcode_len >= 1)
							&&(barcode_len <= 255))
						{						
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char == 0x24)
									 ||((p_char >= 0x2d)&&(p_char <= 0x3a))
									 ||((p_char >= 0x41)&&(p_char <= 0x5a))
									 ||(p_char == 0x2b))
								 {
									 cmd[p_1+4] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;
					case 72://ASCII
						// Type 72 copies every byte as it is.
						if ((barcode_len >= 1)
							&&(barcode_len <= 255))
						{						
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char > 127)&&(p_char < 0))
								 {
									 //condition err
									 return;
								 }
								 cmd[p_1+4] = p_char;
								 p_1++;
								 p_2++;
								 i++;
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;
					case 73://ASCII
						if ((barcode_len >= 1)
							&&(barcode_len <= 255))
						{						
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char > 127)&&(p_char < 0))
								 {
									//condition err
									return;
								 }
								 cmd[p_1+4] = p_char;
								 p_1++;
								 p_2++;
								 i++;
							 }
							 
							 // Type 73 rebuilds the header. The type byte is replaced, the length
							 // grows by the two prefix bytes written to cmd[4] and cmd[5], and the
							 // data is copied again from cmd[6]. Example: "ABC" sets cmd[3] = 5
							 // and puts the data in cmd[6..8]. p_1 becomes 3 + 2 = 5, 0x0a lands
							 // in cmd[9], and 10 bytes are sent.
							 cmd[0] = (byte) 0x1d;
				    		 cmd[1] = (byte) 0x6b;
				    		 cmd[2] = (byte) 0x49;
				    		 cmd[3] = (byte) (Barcode_Data.length + 2);
				    		 cmd[4] = (byte) 0x7b;
				    		 cmd[5] = (byte) 0x42;
				    		 p_1 = 0;
				    		 p_2 = 0;
				    		 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char > 127)&&(p_char < 0))
								 {
									//condition err
									return;
								 }
								 cmd[p_1+6] = p_char;
								 p_1++;
								 p_2++;
								 i++;
							 }
				    		 p_1 = p_1 + 2;
						}						
						else
						{
					  		//condition err
							return;
					  	}
						break;
					case 74:
						// Type 74 needs 12 or 13 digits.
						if ((barcode_len >= 12)
							&&(barcode_len <= 13))
						{
							 for (int i = 0;i < barcode_len;)
							 {
								 p_char = Barcode_Data[p_2];
								 if ((p_char >= 0x30)&&(p_char <= 0x39))
								 {
									 cmd[p_1+4] = p_char;
									 p_1++;
									 p_2++;
									 i++;
								 }
								 else
								 {
									 //condition err
									 return;
								 }
							 }
						}
						else
						{
					  		//condition err
							return;
					  	}
						break;
					default:
						break;
					}					

					// Only types 0–6 reach this point from the low range, and they get the 0
					// terminator right after their data. For types 65–75, the 0x0a below lands
					// right after the data.
					if (((barcodetype >= 0) && (barcodetype <= 8)))
					{
						cmd[p_1+3] = 0;
					}
					cmd[p_1+4] = 0x0a;	
					byte[] cmd_send = new byte[p_1+5];
					for (int i = 0;i < cmd_send.length ;i++)
					{
						cmd_send[i] = cmd[i];
					}
					
				    int iRet = usbtest.print(mContext,list.get(iTmp-1), cmd_send);
					if (iRet == 0)
					{
						thread_postmessage("print success");		
					}
					else if (iRet == 1)
					{			
						thread_postmessage("print fail");	
					}
					else if (iRet == 2)
					{					
						thread_postmessage("print fail exception"); 	
					}  
	    	       	}
		}
	}
	
	/**
	 * Widths 2 to 6 are queued; any other value returns 2 without looking for a printer.
	 */
	public int SetBarCodeWidth_LF(byte barcodewidth_set)
	{
  		byte[] barcodewidth_Set = new byte[1];
  		if ((barcodewidth_set >= 2)&&(barcodewidth_set <= 6))
  		{
  			barcodewidth_Set[0] = barcodewidth_set;
  			return SendCmd(barcodewidth_Set,1013);
  		}
  		else
  		{
  			return 2;
  		}
  		
	}
	
	/**
	 * Concatenates ba_BarCodeWidth with the one-byte width into a single command.
	 */
	private void SetBarCodeWidth(byte[] Barcodewidth_Set)
	{ 	
    	byte[] ba_SetBarCodeWidth = new byte[ba_BarCodeWidth.length+1];
		System.arraycopy(ba_BarCodeWidth, 0, ba_SetBarCodeWidth, 0, ba_BarCodeWidth.length);
		System.arraycopy(Barcodewidth_Set, 0, ba_SetBarCodeWidth, ba_BarCodeWidth.length, Barcodewidth_Set.length);
		UsbPrint(ba_SetBarCodeWidth);
	}
	
	/**
	 * Values above 3 return 2. The rest are masked to their low byte and queued.
	 */
	public int SetBarCodeHRI_LF(int BarCode_HRI)
	{
		byte[] BarCodeHRIP = new byte[1];
        if (BarCode_HRI > 3)
        {
           return 2;
        }
        else
        {
           BarCodeHRIP[0] = ((byte)(BarCode_HRI&255));
           return SendCmd(BarCodeHRIP, 1014);
        }
	}
	
	/**
	 * Concatenates ba_Hri with the one-byte HRI setting into a single command.
	 */
	private void SetBarCodeHRI(byte[] BarCode_HRI)
	{		
		byte[] ba_SetBarCodeHRI = new byte[ba_Hri.length+1];
		System.arraycopy(ba_Hri, 0, ba_SetBarCodeHRI, 0, ba_Hri.length);
		System.arraycopy(BarCode_HRI, 0, ba_SetBarCodeHRI, ba_Hri.length, BarCode_HRI.length);
		UsbPrint(ba_SetBarCodeHRI);		
	}
	
	
  /**
   * The Bitmap object itself rides in msg.obj, so it is read on the worker later; changing or
   * recycling it before the job runs affects what is printed.
   */
  public int Prt_BitMap_LF(Bitmap bitmap,int paperwith)
  {
     int ret = 0;
     if (SearchUsbPrinter() > 0)	   { 
        Message msg = Message.obtain();
        msg.obj = bitmap;
        msg.arg1 = paperwith;
        msg.what = 1015;        
        if (Mymessagequeue_Offer(msg)) {
          ret = 0;
        } else {
           ret = 2;
        } 		
    } else {
	      this.postmessage("printer no found");
	      ret = 1;
	    }
	 return ret;
  }
	  
 /**
  * The bytes sent before and after the image are the same sequences as set_line_height and
  * default_line_height in the QR routines. The bitmap is scaled by compressBitmap_new, turned into
  * 24-dot strips by draw2PxPoint_new, and sent as one write.
  */
 private void PrtBitMap(Bitmap bitmap,int paperwith) {  
   int iTmp = PrintReady();  
   if(iTmp > 0) {  
     --iTmp;    
     USBPrint usbTest = new USBPrint();		
     byte[] bBit_data_def = new byte[]{27,51,0};
     usbTest.print(mContext, list.get(iTmp), bBit_data_def);
     
     Bitmap bCmp = compressBitmap_new(bitmap,paperwith);
     byte[] bTmp = draw2PxPoint_new(bCmp);
     usbTest.print(mContext, list.get(iTmp), bTmp);

     byte[] bBit_data_0 = new byte[]{27,50};
     usbTest.print(mContext, list.get(iTmp), bBit_data_0);
   }  
    
 }
  
	 private byte[] draw2PxPoint(Bitmap bitmap)
	 {   
	    int i;int j;int k;
	    byte value;   
	    byte[] data = new byte[(5+360*3+1)*15];//点阵图数据
	    byte upanddown;int ii; int temp; 
	    temp = 0;
	    for(i=0;i<15;i++)
	    {
	    	data[temp++] = 27;data[temp++] = 42;data[temp++] = 33;
	    	data[temp++] = 104;data[temp++] = 1;
	    	for(ii=0;ii<360;ii++)
	    	{
	    		for(j=0;j<3;j++)
		    	{
		    		upanddown = 0;
		    		for(k=0; k<8; k++)
		    		{
		    		    //每个字节8个点
		    			value=px2Byte(ii, i*24+j*8+k, bitmap);
		    			upanddown+=upanddown+value;
		    			
		    		}
		    		data[temp++] = upanddown;//匹配横向三行为一个集合数据  		        		    		
	    		}	
	    	}
	    	data[temp++] = 10;
	    }
    return data;
  }

	 /**
	  * Each column byte is built top dot first: upanddown = 2 × upanddown + value shifts earlier
	  * dots left. For dots on, off, on, then five offs, the byte is binary 10100000.
	  */
	 private byte[] draw2PxPoint_new(Bitmap bitmap)
	 {
		int iWidth = bitmap.getWidth();
		int iHeight = bitmap.getHeight();
		int iLines = (iHeight+23)/24;//24点一行
		// 552 is also the widest output of compressBitmap_new for 80 mm paper, so scaled images
		// are not cut here; wider unscaled images lose their right side.
		if (iWidth > 552)
		{
			iWidth = 552;
		}
		// Each 24-dot strip takes 5 header bytes, 3 bytes per column and CR LF. Width 360 and
		// height 100 give 5 strips of 1087 bytes, 5435 in all. Columns past 552 are not sent.
		byte[] data = new byte[(iWidth*3+7)*iLines];
		int temp = 0;
		for(int i=0;i<iLines;i++)
		{
			data[temp++] = 27;data[temp++] = 42;data[temp++] = 33;
			// The clipped width is written as low and high bytes; 552 gives 40 and 2.
			data[temp++] = (byte) (iWidth%256);data[temp++] = (byte) (iWidth/256);
			for(int ii=0;ii<iWidth;ii++)
			{
				for(int j=0;j<3;j++)
				{
					byte upanddown = 0;
					for(int k=0;k<8;k++)
					{
						int y = i*24+j*8+k;
						if (y < iHeight)
						{
							byte value = px2Byte(ii, y, bitmap);
							upanddown+=upanddown+value;
						}
					}
					data[temp++] = upanddown;
				}
			}
			data[temp++] = 13;
			data[temp++] = 10;
		}
		return data;
	 }

   private byte[] draw2PxPoint_new_1d_76(Bitmap bitmap)
   {   
	    int iWidth   = bitmap.getWidth();
	    int iHeight  = bitmap.getHeight();
	    int iLines = (iHeight+23)/24;
	    if (iWidth > 360)
	    {
	    	iWidth = 360;
	    }
	    byte[] data = new byte[iWidth/8*iLines+8];//{gs,0x76,0,0,W1,W2,H1,H2,...} 
	    
	    data[0] = 29;data[1] = 118;data[2] = 48;data[3] = 0;
	    data[4] = (byte) (iWidth%256);data[5] = (byte) (iWidth/256);data[6] = (byte) (iLines%256);data[7] = (byte) (iLines/256);
	    int temp = 8;
	    for(int i=0;i<iLines;i++) 
	    {
	    	for(int ii=0;ii<iWidth;ii+=8)
		    {	    		
	    		byte upanddown = 0;
	    		for(int k=0; k<8; k++)
	    		{
	    			if (ii < iHeight)
                    {
	    			    byte value=px2Byte(ii+k, i, bitmap);
	    			    upanddown+=upanddown+value;
                    }
	    		}
	    		data[temp++] = upanddown;
		    }	    	
	    }   
	    
	    return data;
 }
   
   private byte[] draw2PxPoint_new_test(Bitmap bitmap)
   {   
	    bitmap.getWidth();
	    int iLines = (bitmap.getHeight()+23)/24;
	    byte[] data = new byte[3208];
	    data[0] = 29;data[1] = 118;data[2] = 48;data[3] = 0;
	    data[4] = (byte) 20;data[5] = (byte) 0;data[6] = (byte) 160;data[7] = (byte) 0;
	    int temp = 8;
	    for(int i=0;i<160;i++)
	    {
	    	for(int ii=0;ii<20;ii++)
	    	{
	    		data[temp] = 0;
	    		data[temp] = -1;
	    		temp++;
	    	}
	    }
	    return data;
 }

   
	 private byte[] pic2PxPoint(Bitmap bitmap)
	 {
		byte[] data = new byte[1230];
		int i;int j;int k;
		
		int temp =0;
	    for(i=0;i<4;i++)
	    {
	    	data[temp++] = 27;data[temp++] = 42;data[temp++] = 33;
	    	data[temp++] = 96;data[temp++] = 0;
	    	for(int ii=0;ii<96;ii++)
	    	{
	    		for(j=0;j<3;j++)
		    	{
		    		byte[] temps = new byte[8];
		    		for(k=0; k<8; k++)
		    		{
		    			temps[k] = px2Byte(ii, i*24+j*8+(7-k), bitmap);		    			
		    		
		    		}

		    		data[temp++] = (byte) changePointPx1(temps);
		    		
		    	}	
	    	}
	    	data[temp++] = 10;
	    }

		return data;
	}
	/**
	 * Returns 1 (print a dot) when the pixel's grey level is below 128, else 0. Alpha is ignored,
	 * so a fully transparent pixel, whose colour bits are 0, prints as a dot.
	 */
	private byte px2Byte(int x,int y,Bitmap bit){
	    byte b;
	    int pix=bit.getPixel(x, y);
	    int R=((pix)&0xff0000)>>16;
	    int G=((pix)&0xff00)>>8;
	    int B=((pix)&0xff);
	    int gray=RGB2Gray(R ,G ,B);	    
	    if(gray<128){
	        b=1;
	    }else{
	        b=0;
	    }
	    return b;
	}
	/**
	 * Weighted sum truncated to int. Example: (200, 100, 50) gives 59.8 + 58.7 + 5.7 = 124.2, so
	 * 124, which px2Byte prints as a dot.
	 */
	private int RGB2Gray(int r,int g,int b){
	    int gray=(int)(r * 0.299 + g * 0.587 + b * 0.114);//灰度转化公式	    
	    return gray;
	}
	private Bitmap compressPic(Bitmap bitmap){
		int w=bitmap.getWidth();
		int h=bitmap.getHeight();
		Bitmap bmpCompressed=Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bmpCompressed);
		canvas.drawColor(Color.WHITE);
		Rect src=new Rect(0,0,w,h);
		Rect dst=new Rect(0,0,96,96);
		canvas.drawBitmap(bitmap, src, dst, null);
		return bmpCompressed;
	}
	
	 private Bitmap compressBitmap(Bitmap bitmap)
	 {
		 int width = bitmap.getWidth();
		 int height = bitmap.getHeight();
		 int newWidth = 360;
		 int newHeight = 360;
		 float scaleWidth = ((float)newWidth)/width;
		 float scaleHeight = ((float)newHeight)/height;
		 Matrix matrix = new Matrix();
		 matrix.postScale(scaleWidth, scaleHeight);
		 Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height,matrix,true);
		 return newbitmap;
 }
	 /**
	  * Picks a target width and scales both axes by the same factor, so the aspect ratio holds. On
	  * 80 mm paper, widths of 576 or more become 552 and narrower images keep their size. On any
	  * other width, 384 or more become 360. Example: 800×400 on 58 mm scales by 360 / 800 = 0.45
	  * to 360×180. An image 560 wide on 80 mm stays 560 and draw2PxPoint_new then drops its last 8
	  * columns.
	  */
	 private Bitmap compressBitmap_new(Bitmap bitmap,int paperwith)
	     {
			 int width = bitmap.getWidth();
			 int height = bitmap.getHeight();
			 int newWidth = 360;
			 switch (paperwith)
			 {
			 case 80:
				 if (width >= 576)
				 {
					 newWidth = 552;
				 }
				 else
				 {
					 newWidth = width;
				 }				
				 break;
			 default:
				 if (width >= 384)
				 {
					 newWidth = 384-24;				 		 
				 }
				 else
				 {
					 newWidth = width;
				 }
				 break;
			 }
			 //等比例缩放
			 float scaleWidth = ((float)newWidth)/width;
			 Matrix matrix = new Matrix();
			 matrix.postScale(scaleWidth, scaleWidth);
			 Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height,matrix,true);
			 return newbitmap;
	 }
	
	 private int changePointPx1(byte[] bData)
	 {
		 int bt=0;
		 for(int i=0;i<bData.length;i++)
		 {
			 if(bData[i] == 1)
			 {
				 bt |= (1<<i);
			 }
		 }
		 return bt;
	 }
	 
	 private byte changePointPx(byte[] bData)
	 {
		 byte bt = 0;
		 for (int i=0;i<8;i++)
		 {
			 bt += bData[i]+bt;
		 } 
		 
		return bt;
	 }
	 
	 
	 private byte[] getPicPx(Bitmap pic)
	 {
		 int[] pxInt = new int[pic.getWidth() * pic.getHeight()];
		 pic.getPixels(pxInt, 0, pic.getWidth(), 0, 0, pic.getWidth(), pic.getHeight());
		 for(int i = 0;i<pxInt.length;i++)
		 {
			 int r=((pxInt[i])&0xff0000)>>16;
			 int g=((pxInt[i])&0xff00)>>8;
			 int b=((pxInt[i])&0xff);
			 System.out.println("r="+r+",g="+g+",b="+b);
		 }
		 return null;
	 }	
	    
	    
	/**
	 * bDeBug is false and nothing here sets it, so these info logs stay off unless the field is
	 * changed.
	 */
	private void Lf_Logi(String logt,String logc)
	{	
		if (bDeBug == true)
		{
			Log.i(logt, logc);						
		}  
	}
	
	/**
	 * Returns false when the lock cannot be taken in time as well as when jobs are waiting, so
	 * callers cannot tell a busy worker from a non-empty queue.
	 */
	public boolean PrintMessageQueueIsEmpty_LF()
	{
		boolean b = false;
		try {
			if (!myLock.tryLock(OVER_TIME_S, TimeUnit.SECONDS))
			{
				Log.e("PrintMessageQueueIsEmpty_LF", "GetLock Time Out");
			}
			else
			{
				Lf_Logi("PrintMessageQueueIsEmpty_LF", "Lock");			
				try {					
					b = mymessagequeue.isEmpty();					
				}
				finally 
				{
					Lf_Logi("PrintMessageQueueIsEmpty_LF", "UnLock");
					myLock.unlock();
				}						
			}			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
		return b;		
	}
	
	/**
	 * Drops every queued job not yet polled; a job the worker has already taken still runs.
	 * Returns false only when the lock wait fails.
	 */
	public boolean PrintMessageQueueClear_LF()
	{
		boolean b = false;
		try {
			if (!myLock.tryLock(OVER_TIME_S, TimeUnit.SECONDS))
			{
				Log.e("PrintMessageQueueClear_LF", "GetLock Time Out");
			}
			else
			{
				Lf_Logi("PrintMessageQueueClear_LF", "Lock");			
				try {					
					mymessagequeue.clear();
					b = true;
				}
				finally 
				{
					Lf_Logi("PrintMessageQueueClear_LF", "UnLock");
					myLock.unlock();
				}						
			}			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
		return b;
	}
	
	/**
	 * Blocks the caller in two waits of up to 30 × 50 ms each. First it waits for the queue to
	 * drain, returning -1 if it does not. Then it resets gi_State to -1, queues job 1018, and
	 * polls until the worker writes a state. A queuing failure gives -2, and a state written by
	 * the worker is returned as is. If no state arrives within the second wait, ret keeps
	 * SendCmd's 0.
	 */
	public int GetPrterState_LF()
	{		
		int ret;
		int i,j;	
		
		i = 0;
		while (PrintMessageQueueIsEmpty_LF() == false)
		{
			i++;//等待打印队列完成			
			try {
			  Thread.sleep(50);
				// continue keeps waiting below the limit; reaching the limit, or an interrupt,
				// falls through to break.
				if (i < OVER_TIME_S * 10)
				{
					continue;
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		}
		if (PrintMessageQueueIsEmpty_LF() == true)
		{
			gi_State = -1;
			ret = SendCmd(null,1018);
			if (ret == 0)
			{
				j = 0;
				while(gi_State == -1)
				{
					j++;					
					try {
						Thread.sleep(50);
						if (j<OVER_TIME_S*10)
						{
							continue;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						ret = -2;
					}
					break;					
				}
				if (gi_State != -1)
				{
					ret = gi_State;
				}								
			}
			else
			{
				ret = -2;
			}
		}
		else
		{
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * Runs on the worker. For the two queried device groups it writes ba_GetState and reads the
	 * reply into a 10-byte buffer. The state is accepted only when print_Ret returns 4, and any
	 * other result gives -2. The third group is never queried and always reports 0, and an
	 * unlisted device reports -2.
	 */
	private void GetPrterState()
	{		
		byte[] ba_PrterState = new byte[10];
		int iTmp = PrintReady();
  		if (iTmp > 0)
  		{
  			USBPrint usbtest= new USBPrint();
  			int iRet;
  			UsbDevice dev = list.get(iTmp-1).getDriver().getDevice();
  			if (((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x7540)))
			{
  				iRet = usbtest.print(mContext,list.get(iTmp-1),ba_GetState);
  				if (iRet == 0)
  				{
  					iRet = usbtest.print_Ret(mContext,list.get(iTmp-1),ba_PrterState);  					
  				}
  				else
  				{
  					iRet = 1;
  				}
			}
  			else if (((dev.getVendorId() == 34918) && (dev.getProductId() == 256))
  			     ||((dev.getVendorId() == 26728) && (dev.getProductId() == 512)))
			{
  				iRet = usbtest.print(mContext,list.get(iTmp-1),ba_GetState);
  				if (iRet == 0)
  				{
  					iRet = usbtest.print_Ret(mContext,list.get(iTmp-1),ba_PrterState);
  					
  				}
  				else
  				{
  					iRet = 1;
  				}
			}
  			else if (((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x6741)) 
  			      ||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x5740)))
			{
  				gi_State = 0;
  				return;
			}
  			else
  			{
  				iRet = 1;
  			}	  		
  			
  			if (iRet == 4)
  			{
  				// Bytes 0 to 3 are combined with byte 0 lowest; example 0x12, 0, 0, 0 gives 18.
  				// Java bytes are signed, so any byte of 0x80 or more adds a negative amount before
  				// the sum.
  				gi_State = ba_PrterState[0]
	  				      +(ba_PrterState[1]<<8)
	  				      +(ba_PrterState[2]<<16)
	  				      +(ba_PrterState[3]<<24);
  			}
  			else
  			{
  				gi_State = -2;
  			}
  		}
  		else
  		{
  			gi_State = -2;
  			postmessage("printer no found");
  		}
	}
    
    /**
     * Replaces list with a fresh scan and returns the 1-based position of the last device whose
     * vendor and product IDs match a supported printer, or 0 when none does. Example: [other,
     * printer, other] returns 2.
     */
    public int SearchUsbPrinter() 
    {    	
    	int ret = 0;    	
		list = USBPrint.refreshDeviceList(mContext);
		int iCount = 0;
		for (UsbSerialPort p : list)
		{    		
    		iCount++; 
    		UsbDevice dev=p.getDriver().getDevice();    		
			if (((dev.getVendorId() == 34918) && (dev.getProductId() == 256))
			  ||((dev.getVendorId() == 26728) && (dev.getProductId() == 512))
			  ||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x7540))
			  ||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x6741))
			  ||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x5740)))
			{//supported printer
				ret = iCount;
			}
		}
		if (ret<=0)
    	{
			Log.e("SearchUsbPrinter", "Printer Not Found");
    	}
		return ret;
    }
     
    /**
     * When permission is missing, the receiver is registered once and kept for later calls; Stop()
     * unregisters it. The loop below only ends when onReceive sets gi_UsbHasPermission to 1 or 2.
     * The receiver is registered without a Handler, so Android delivers its broadcast on the main
     * thread, and this method must be reached from another thread, such as the worker.
     */
    private boolean GetUsbPermission(Context context,UsbSerialPort p)
    {    	
    	boolean ret = false;
    	
		UsbDevice dev=p.getDriver().getDevice();    		
		if (((dev.getVendorId() == 34918) && (dev.getProductId() == 256))
			||((dev.getVendorId() == 26728) && (dev.getProductId() == 512))
			||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x7540))
			  ||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x6741))
			  ||((dev.getVendorId() == 0x0483) && (dev.getProductId() == 0x5740)))
		{//supported printer
			UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			if (!usbManager.hasPermission(p.getDriver().getDevice())) 
	    	{
	    		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
	    				TAG_UsbPermission), 0);
    	    	if(GUsbReceiver == null)
    	    	{
    	    		GUsbReceiver = new MyPermissionReceiver();
    	    		mContext.registerReceiver(GUsbReceiver, new IntentFilter(TAG_UsbPermission));
    	    	}
              //申请usb权限连接  
	    		gi_UsbHasPermission = 0;
	    		usbManager.requestPermission(p.getDriver().getDevice(), pendingIntent);
	    		while (true)
	    		{
					if (gi_UsbHasPermission == 1)			  
					{
						ret = true;
						break;
					}
					else if (gi_UsbHasPermission == 2)
					{//users no allow
						break;
					}
					else//waiting
					{
						try 
						{
							Thread.sleep(50);
						} catch (InterruptedException e) 
						{
							e.printStackTrace();
						}// 线程延时
					}
	    		}	    					  	    		
	    	}
			else
			{
				ret = true;
			}
		}
    
		return ret;   	
    }
  
}
