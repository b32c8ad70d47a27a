/*
 * Drives a weighing AD board over a serial UART and keeps its latest readings in fields. The
 * constructor power-cycles the board through a GPIO path chosen by device property, reads a saved
 * range digit from a text file, opens the port at 9600 baud, requests weight output and starts a
 * reader thread. That thread (run) gathers bytes up to each ETX, then Parse_Resp_Packet splits the
 * STX/ESC-delimited ASCII frame into an id and integer parameters, which the Handle_/Handel_
 * methods copy into fields before a code is posted to the caller's Handler. Public command methods
 * build a frame through lc_str and send it with sendcomdata; read methods then return whatever the
 * fields hold after its 100 ms pause. Weight changes are appended with timestamps to a log file,
 * and firmware upgrade reopens the port at 115200 for an xmodem transfer.
 */
package com.synerel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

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
import java.lang.reflect.Method;

//称重板类：构造时复位AD板并调用start；结束时调用Stop
public class Loadcell_uan extends Activity implements Runnable {
	/**
	 * Written by writeProc for one device type; "2" is written on power on and "3" on power off.
	 */
	private static final String procpath = "/proc/rpdzkj/rp_gpio_ctrl";
	
	private Context mContext ;
	public int actualNumBytes;
	public byte baudRate_byte;
	public byte count;
	public byte dataBit;
	public final byte EOT = 0x04;//4;
	public byte flowControl;
	
	
	/**
	 * Frame delimiters: a response starts with STX, each parameter follows an ESC, and ETX ends
	 * the frame; run and Parse_Resp_Packet scan for these bytes.
	 */
	public final byte STX = 0x02 ;//2 ;
	public final byte ETX = 0x03 ;//3 ;
	public final byte ESC = 0x1B ;//27 ;
	public final byte ENQ = 0x05 ;//5 ;
	private boolean isOpen;
	private Handler mHandler;
	
	/**
	 * Result of the last parsed frame, written by the reader thread and read by the handlers
	 * straight after parsing.
	 */
	int resp_id ;
	int resp_para_count ;
	int[] resp_para ;
	/**
	 * Latest net and tare, possibly scaled by 10 in the weight handlers; get_weights_uan reads
	 * them from the caller thread without locking.
	 */
	int netweight;
	int tareweight ;
	int comstatus ;
	/**
	 * 1 when the board reports stable, forming bit 0 of GetWTStatus.
	 */
	int wtstableflag ;
	int calswitch_status;
	/**
	 * Set to -1 by opencashbox before sending and replaced by the response's first parameter, so
	 * -1 means no reply has been parsed yet.
	 */
	int opencashdrawerstatus;
	public int status;
	public int numBytes;
	public byte[] readBuffer;
	public byte stopBit;
	
	public byte parity;
	/**
	 * Receive buffer allocated in run; comresptotalcount is its write index.
	 */
	byte  [ ]  ComRespBuf;  
	int [ ] accele_para;
	int [ ] accele_calpara;
	final String LOGFILE_NAME = "/sdcard/Pictures/uan_logfile.txt";
	PowerManagement PMTask;
	byte[] cmdstr;

	public final int COMSTATUSOK = 0;
	public final int COMSTATUSBAD = 1;
	public final int MAXCOMBUFCOUNT = 1024;
	/**
	 * Command ids; those compared with resp_id in Parse_Resp_Packet select a handler, while the
	 * frames themselves come from lc_str.
	 */
	public final int SETPRICECMD			 = 1;
	public final int SETPRICETARECMD  = 3;
	public final int SETPRICEDESCCMD = 4;
	public final int SETPRICETAREDESCCMD = 5;
	public final int REQUESTSTATUSCMD = 8;
	public final int REQUESTWEIGHTCMD = 10;
	public final int ZEROCMD				 = 11;
	public final int TARECMD				 = 12;
	public final int REQUESTWEIGHTTARECMD = 13;
	public final int ENTERCALCMD			 = 80;
	public final int SETCALPARACMD    = 81;
	public final int READZEROCMD    = 82;
	public final int READSPANCMD    = 83;
	public final int SAVEPARACMD    = 84;
	public final int ABORTCALCMD    = 85;
	public final int OPENCASHDRAWCMD = 90;
	public final int FIRMWAREOPCMD    = 91;
	public final int RESTARTCMD    = 92;
	public final int CREEPSWCMD    = 93;
	public final int CREEPPARACMD    = 94;
	public final int CALSWITCHCMD    = 95;
	public final int CPUTEMPCMD    = 96;
	public final int TCSWITCHCMD    = 97;
	public final int TCPARAWRCMD    = 98;
	public final int TCPARARD    = 99;
	public final int SEALPARARDCMD    = 0x46;
	public final int SEALPARACLRCMD    = 0x47;
	
	public final int ACCELPARARDCMD    = 0x48;
	public final int ACCELCALRDCMD    = 0x49;
	public final int FWVERRD    = 0x4A;
	public final int WRITESNCMD    = 0x4c;
	public final int READSNCMD    = 0x4d;
	public final int GETCALPARACMD    = 0x4e;
	public final int STOPWEIGHTSENDCMD = 6868;
	

	/**
	 * Response ids: 2 is a plain weight frame, 13 an extended weight frame whose first parameter
	 * packs status digits, 9 a status reply.
	 */
	public final int 	WEIGHTRESPCMD	 = 2;
	public final int EXTWEIGHTRESPCMD	 = 13;
	public final int STATUSRESPCMD	 = 9;
	/**
	 * resp_para size; parsing stops once this many parameters are stored.
	 */
	public final int MAXRESPPARACOUNT = 10;
	public final int MAXTCCRESPPARACOUNT = 9;
	public final int ACCELEDATACOUNT = 3;
	public final int CALCAPACITYCOUNT = 2;
	public byte[] writeBuffer;
	public byte writeIndex = 0;
	public byte readIndex = 0;
	loadcellcmdstr lc_str;
	int[] tcc_para;
	int cal_filter;
	int cal_geo;
	int[] cal_capacity;
	int[] cal_increment;
	/**
	 * Reader thread; Stop sets it to null, which ends run's loop at its next check.
	 */
	Thread myThread = null;
	UARTDriver uartdriver;
	/**
	 * Range digit from uan_range.txt, updated by SaveFilterRange; 5 and above scales incoming
	 * weights by 10 in mode 0, and 6 and above divides a digital tare by 10.
	 */
	int adboardrange;
	/**
	 * Last value given to set_wt_mode_uan, starting at 0; the weight scaling applies only while it
	 * is 0.
	 */
	int adweightmode;
	int adboardtemp;
	int adfwver;
	final int MAXSNLENGTH = 20;
	/**
	 * lastread* hold what get_weights_uan last reported and last* what logweight last logged; all
	 * start at -1, and since GetWTStatus is never negative the first reading is always logged.
	 */
	int lastreadnet;
	int lastreadstatus;
	int lastnet;
	int laststatus;
	/**
	 * Serial number text from the last READSNCMD reply, zero-padded to MAXSNLENGTH bytes.
	 */
	byte[] sn ;
	int seal_status;
	int ADParameterflag;
	int ADPoweronzeroflag;
	int overrange;
	int lessthan20d;
	/**
	 * Second read of net, tare and status, used by get_weights_uan to repeat until two reads
	 * agree.
	 */
	int[] weightbackup;
	xmodem xmodem;
	/**
	 * The board is power-cycled before the port opens, the range is read before any weight can be
	 * scaled, and this.handler is created before start because run posts "running" through it
	 * immediately.
	 */
	public Loadcell_uan(Context context, Handler handler) {
		lastreadnet = -1;
		lastreadstatus = -1;
		lastnet = -1;
		laststatus = -1;
		sn = new byte[MAXSNLENGTH];
		weightbackup = new int[3];
		mContext = context;
		mHandler = handler;
		ResetADBoard();
		lc_str = new loadcellcmdstr();
		adboardrange = GetFilterRange();
		uartdriver = new UARTDriver(mContext);
		PMTask = new PowerManagement(mContext);

		this.handler  =  new  Handler() {
			@Override
			public  void  handleMessage(Message msg) {
				postmessage((String)msg.obj );
			}
		};
		start();
	}
	//稳定标志、小于20d标志和超量程标志组合成状态值
	int GetWTStatus(){
		int c = (lessthan20d << 1) ;
		int d = (overrange << 2);
		return (wtstableflag | c | d);
	}

	//通知内容
	void NotifyMainActivity(int status ){
		Message msg = Message.obtain();
		msg.arg1 = status;
		msg.what = 200 ;
		if(mHandler != null)
		{
			mHandler.sendMessage(msg);
		}
	}

	//启动通讯线程
	public boolean start() {
		//初始化参数
		isOpen = false;
		tcc_para = new int[10];

		accele_para = new int[ACCELEDATACOUNT];
		accele_calpara = new int[ACCELEDATACOUNT];
		cal_capacity = new int[CALCAPACITYCOUNT];
		cal_increment = new int[CALCAPACITYCOUNT];

		//打开串口、启动通讯线程
		opencomport(9600);
		if (isOpen)
		{
			// The first weight request is written before the reader thread exists.
			ReqWeightOutput();
			if(myThread == null)
			{
				myThread = new Thread(this);
				myThread.start();}
		}
		
		return isOpen;
	}
	int comresptotalcount;

	/**
	 * Reads up to 64 bytes at a time into ComRespBuf; each ETX triggers a parse of everything
	 * gathered since the last one and resets the index, so a frame is what lies between two ETX
	 * bytes. The index wraps to 0 at 1024 bytes, discarding that much unterminated data. With
	 * nothing read it sleeps 20 ms; it exits when myThread is cleared or the port is closed.
	 */
	public void run() {
		byte [ ]  readBufTemp = new byte[ 64 ];
		int			readlen;
		ComRespBuf = new byte[ MAXCOMBUFCOUNT ];
		comresptotalcount = 0 ;
		resp_para = new int[MAXRESPPARACOUNT];
		
		thread_postmessage("running" );
		
		while(myThread!= null)
		{

			if(!isOpen)break;
			readlen = uartdriver.ReadData(readBufTemp, readBufTemp.length);
			if(readlen > 0)
			{
				for(int i = 0; i < readlen; i++)
				{
					// ETX is stored at comresptotalcount without counting it, so the parser's
					// outer scan ends before ETX while its inner scan, which runs one index
					// further, can still reach it.
					ComRespBuf[comresptotalcount]     = readBufTemp[i];
					if(readBufTemp[i] == ETX)
					{
						Parse_Resp_Packet();
						comresptotalcount = 0 ;

					}
					else 
					{
						comresptotalcount++;
						if(comresptotalcount == MAXCOMBUFCOUNT)
							comresptotalcount = 0 ;

					}
				}
			}
			else
			{
				try {
					Thread.sleep(20);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Log.d("MPosApplication", "myThread exits");
	}
	//停止通讯线程
	public void Stop() {
		postmessage("stopping" );
		if(myThread!= null)
		{
			myThread = null;
			closecomport();

		}
		
	}

	/**
	 * Goes through this.handler, whose handleMessage passes the text on to postmessage.
	 */
	private void thread_postmessage( String str) {
		Message msg = Message.obtain();
		msg.obj = str;
		msg.what = 100 ;
		//发送消息
		handler.sendMessage(msg);
	}
	private Handler handler ;
	private void delay( int ms ){
		try{
			Thread.currentThread();
			Thread.sleep(ms);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
	}

	//打开串口
	private void opencomport(int baudrate) {
		if(!isOpen)
		{
			if(uartdriver.UartInit(baudrate))
			{
				Log.d("MPosApplication", "opencomport ok");
				isOpen = true;
			}
			else
				Log.d("MPosApplication", "opencomport fail");
		}

	}
	//关闭串口
	private void closecomport() {
		if(isOpen)
		{
			isOpen = false;
			uartdriver.CloseDevice();
		}

	}

	//发送通讯帧
	private boolean sendcomdata(byte[] str) {
		if(uartdriver.WriteData(str, str.length) == str.length)
		{
			try {
				Thread.currentThread();
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	//解析接收数据，提取指令号和参数
	private boolean Parse_Resp_Packet() {
		byte[] data ;
		int lastdataindex;

		resp_para_count = 0;
		//获取有效区间
		lastdataindex = comresptotalcount ;

		for( int i = comresptotalcount- 1; i>= 0; i-- )
		{
			if(ComRespBuf[i] == STX)
			{
				//获取ID字符串
				data = new byte[2];
				System.arraycopy(ComRespBuf, i+1, data, 0, 2);
				String id = new  String(data);

				try{
					resp_id = Integer.parseInt(id);
				}
				//必须捕获异常
				catch(NumberFormatException e)
				{
					System.out.println(e);
					return false;
				}

				int posstart = i;
				for(i=posstart; i< lastdataindex; i++)
				{
					if(ComRespBuf[i] == ESC)
					{
						byte[] paradata;
						int paradatalength = 0;
						int j;
						int start = i+1;
						for(j=start; j< lastdataindex+1; j++)
						{
							if((ComRespBuf[j] == ESC) || (ComRespBuf[j] == ETX))
							{
								paradatalength = j - start;

								paradata = new byte[paradatalength];
								System.arraycopy(ComRespBuf, start, paradata, 0, paradatalength);
								String paraid = new  String(paradata);
								// The serial number reply's second parameter is taken as raw text
								// before any integer parse.
								if( (resp_para_count == 1) && (READSNCMD == resp_id))
									Handel_Read_SN_Response(paraid.getBytes());
								try{
									resp_para[resp_para_count] = Integer.parseInt(paraid);
								}
								//必须捕获异常
								catch(NumberFormatException e)
								{
									System.out.println(e);
									break;
								}

								resp_para_count++;
								break;
							}
						}
						// Sets i to just before the delimiter found, so the loop's i++ lands on it
						// and the next ESC starts the next parameter.
						i = j -1;
					}
					if(resp_para_count == MAXRESPPARACOUNT)
					{
						break;
					}

				}
				// For every id except the status reply, a first parameter of 0 posts code 6 and
				// anything else code 7, before the id's own handler posts its code.
				if(STATUSRESPCMD != resp_id)
				{
					if(resp_para[0] == 0)
						NotifyMainActivity(6);
					else
						NotifyMainActivity(7);
				}
				if(resp_id == WEIGHTRESPCMD)
				{
					Handle_Weight_Resp();
					NotifyMainActivity(1);
				}
				if(resp_id == EXTWEIGHTRESPCMD)
				{
					Handle_ExtWeight_Resp();
					NotifyMainActivity(1);
				}
				if(resp_id == STATUSRESPCMD)
				{
					Handle_QueryStatus_Resp();
					NotifyMainActivity(2);
				}
				if(CALSWITCHCMD == resp_id)
				{
					Handel_CalSwitch_Response();
					NotifyMainActivity(3);
				}
				if(CPUTEMPCMD == resp_id)
				{
					Handel_AD_temp_Response();
					NotifyMainActivity(4);
				}
				if(FWVERRD == resp_id)
				{
					Handel_AD_fwver_Response();
					NotifyMainActivity(9);
				}
				if(TCPARARD == resp_id)
				{
					Handle_read_tcc_Response();
					NotifyMainActivity(5);
				}
				
				if(SEALPARARDCMD == resp_id)
				{
					Handle_read_sealpara_Response();
					NotifyMainActivity(6);
				}
				
				if(ACCELPARARDCMD == resp_id)
				{
					Handle_read_accele_para_Response();
					NotifyMainActivity(7);
				}
				
				if(ACCELCALRDCMD == resp_id)
				{
					Handle_read_accele_calpara_Response();
					NotifyMainActivity(8);
				}

				if(GETCALPARACMD == resp_id)
				{
					Handle_read_calpara_Response();
				}
				
				if(OPENCASHDRAWCMD == resp_id)
				{
					Handel_opencashbox_Response();
				}

				return true;
			}

		}
		return false;
   }   

	/**
	 * Acts only on exactly five parameters: [0] is 0 when stable, [1] net, [2] tare. Logging
	 * happens before scaling, so with range 5 and mode 0 a raw net of 123 is logged as 123 but
	 * stored as 1230.
	 */
	private void Handle_Weight_Resp() {
		if(resp_para_count == 5)
		{
			netweight = resp_para[1];
			tareweight = resp_para[2];
			if(resp_para[0] == 0)
				wtstableflag = 1;
			else
				wtstableflag = 0;
			logweight();
			if(adweightmode == 0)
			{
				if(adboardrange >= 5)
				{
					netweight *= 10;
					tareweight *= 10;
				}
			}
		}
	}
	/**
	 * Writes a line only when net or the packed status differs from the last logged line; a change
	 * of tare alone is not logged.
	 */
	private void logweight(){
		int tmpstatus ;
		tmpstatus = GetWTStatus();
		if((lastnet != netweight) || (laststatus != tmpstatus ))
		{
			String str = String.format("wt:a %6d,%d,%d", netweight, tareweight, GetWTStatus());
			Log.d("MPosApplication", String.format("wt:a %6d,%d,%d", netweight, tareweight, GetWTStatus()));
			lastnet = netweight ;
			laststatus = tmpstatus ;
			wt_log_date_time(str);
			
		}
	}
	private void logreadweight(){
		String str = String.format("rw: %6d,%d,%d", netweight, tareweight, GetWTStatus());
		wt_log_date_time(str);
	}
	/**
	 * Prefixes year, month, day, hour:minute:second and milliseconds; android.text.format.Time
	 * counts months from 0.
	 */
	void wt_log_date_time(String str){

		long s   ;

		Time now ;
		now = new Time();
		now.setToNow();
		int year = now.year;
		int month = now.month;
		int monthDay= now.monthDay;
		int hour= now.hour;
		int minute= now.minute;
		int second= now.second;

		s = System.currentTimeMillis();
		int i = (int)(s%1000);
		String timestr = String.format("%2d,%2d,%2d %2d:%2d:%02d:%3d ", year, month, monthDay, hour, minute, second, i);
		timestr += str;
		logwrite(timestr);
	}

	/**
	 * Appends one line, then checks the size and, past 50,000,000 bytes, has ClearLogFile
	 * overwrite the file; any exception is printed and swallowed.
	 */
	private void	logwrite(String str){
		try{
			FileOutputStream fs = new FileOutputStream(LOGFILE_NAME, true);  
			PrintStream p = new PrintStream(fs);  
			p.println(str);  
			p.close();  
			if(getLogFileSize() > 50000000){
				ClearLogFile();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Overwrites the whole file with a marker, then logs a timestamped line through logwrite; the
	 * file is small by then, so the size check does not clear it again.
	 */
	private void ClearLogFile(){
		File  outputFile = new File(LOGFILE_NAME);
		FileWriter fw;
		try {
			fw = new FileWriter(outputFile);
			fw.write("logfile cleared.");
			fw.close();
			wt_log_date_time("logfile cleared at: ");
		} catch (IOException e) {
			System.out.println("log file clear error:" + e);
		}			
	}

	/**
	 * Takes FileInputStream.available as the size; gives 0 when the file is missing or cannot be
	 * read.
	 */
	public  long  getLogFileSize() {
		File   f =  new  File(LOGFILE_NAME);
		long  size =  0 ;
		if  (f.exists()){
			FileInputStream fis   =   null ;
			try  {
				fis   =   new  FileInputStream(f);
				size   =  fis.available();
				fis.close();
			}  catch  (FileNotFoundException e) {
				System.out.println("FileNotFountException :" + e);
			}
			catch  (IOException e) {
				System.out.println("file read error:" + e);

			}			
		}
		return   size;
	}
	/**
	 * Same five-parameter layout as the plain weight frame, but [0] is read digit by digit:
	 * ten-thousands 0 sets ADParameterflag, thousands 0 sets ADPoweronzeroflag, hundreds 0 means
	 * stable, tens non-zero means overrange, units non-zero means lessthan20d. E.g. 110 gives both
	 * AD flags 1, not stable, overrange 1, lessthan20d 0.
	 */
	private void Handle_ExtWeight_Resp() {
		if(resp_para_count == 5)
		{
			netweight = resp_para[1];
			tareweight = resp_para[2];
			if(adweightmode == 0)
			{
				if(adboardrange >= 5)
				{
					netweight *= 10;
					tareweight *= 10;
				}
			}
			Log.i("Handle_ExtWeight_Resp status = ", String.format(" %d", resp_para[0]));
			{
				int tmpvalue = resp_para[0];
				
				int tmp4 = ((tmpvalue % 100000)/10000);
				int tmp2 = ((tmpvalue % 1000)/100);
				if(tmp4 == 0)
					ADParameterflag = 1;
				else
					ADParameterflag = 0;
				if(((tmpvalue % 10000)/1000) == 0)
					ADPoweronzeroflag = 1;
				else
					ADPoweronzeroflag = 0;
				
				if(tmp2 == 0)
					wtstableflag = 1;
				else
					wtstableflag = 0;
				
				if(((tmpvalue % 100)/10) == 0)
					overrange = 0;
				else
					overrange = 1;
				if((tmpvalue % 10) == 0)
					lessthan20d = 0;
				else
					lessthan20d = 1;
			}
		}
	}
	/**
	 * Compares the whole first parameter: 32 sets overrange, 30 sets lessthan20d, anything else
	 * clears both; wtstableflag is left as it was.
	 */
	private void Handle_QueryStatus_Resp() {
		int tmpvalue = resp_para[0];
		if(tmpvalue == 32)
			overrange = 1;
		else
			overrange = 0;
		if(tmpvalue == 30)
			lessthan20d = 1;
		else
			lessthan20d = 0;
	}

	/**
	 * Only a first parameter of exactly 1 counts as switched on.
	 */
	private void Handel_CalSwitch_Response() {
		calswitch_status = 0;
		if(resp_para[0] == 1)
			calswitch_status = 1;
	}
	/**
	 * The value is taken from the second parameter; the first is not used here.
	 */
	private void Handel_AD_temp_Response() {
		adboardtemp = resp_para[1];
	}
	private void Handel_AD_fwver_Response() {
		adfwver = resp_para[1];
	}
	/**
	 * Copies the nine parameters after the first into tcc_para, which has room for ten.
	 */
	private void Handle_read_tcc_Response() {
		for(int i = 0; i< 9; i++)
			tcc_para[i] = resp_para[i+1];
	}
	private void Handle_read_sealpara_Response() {
		seal_status = resp_para[0];
	}
	private void Handle_read_accele_para_Response() {
		for(int i = 0; i< ACCELEDATACOUNT; i++)
			accele_para[i] = resp_para[i+1];
	}
	private void Handle_read_accele_calpara_Response() {
		for(int i = 0; i< ACCELEDATACOUNT; i++)
			accele_calpara[i] = resp_para[i+1];
	}
	/**
	 * Copies at most 20 bytes and zero-fills the rest, so an 8-byte serial fills sn[0..7] and
	 * clears sn[8..19].
	 */
	private void Handel_Read_SN_Response(byte[] para) {
		int length = Math.min(para.length, MAXSNLENGTH);
		for(int i= 0 ; i< MAXSNLENGTH; i++)
		{
			sn[i] = (i < length) ? para[i] : 0;
		}              

	}
	
	/**
	 * Layout: [1] filter, [2] geo, [3]-[4] capacities, [5]-[6] increments; no notification is
	 * posted for this reply.
	 */
	private void Handle_read_calpara_Response() {
		cal_filter = resp_para[1];
		cal_geo = resp_para[2];
		cal_capacity[0] = resp_para[3];
		cal_capacity[1] = resp_para[4];		
		cal_increment[0] = resp_para[5];
		cal_increment[1] = resp_para[6];										
	}
	
	public boolean zero_uan() {
		cmdstr = lc_str.Get_zero_cmdstr();
		return sendcomdata(cmdstr);
	}
	public boolean tare_uan() {
		cmdstr = lc_str.Get_tare_cmdstr();
		Log.i("tare_uan", new String(cmdstr));
		return sendcomdata(cmdstr);
	}
	/**
	 * For range 6 and above the tare is divided by 10 with integer division before sending, e.g.
	 * 1234 becomes 123.
	 */
	public boolean digital_tare_uan(int tare){
		int uantare = tare;
		if(adboardrange >= 6)
			uantare /= 10;
		cmdstr = lc_str.Get_setpricetare_cmdstr(uantare, 0);
		Log.i("digital_tare_uan", new String(cmdstr));
		return sendcomdata(cmdstr);
	}
	public boolean update_weight_status_uan() {
		cmdstr = lc_str.Get_querystatus_cmdstr();
		return sendcomdata(cmdstr);	

	}
	/**
	 * The reader thread may change the fields at any moment, so the three values are read, read
	 * again into weightbackup, and the loop repeats until both reads match. A read is logged only
	 * when net or status differs from the previous call; the result is always true.
	 */
	public boolean get_weights_uan(int[] net,  
			int[] tare, int[] status) {
		while(true)
		{
			net[0] = netweight;
			tare[0] = tareweight;
			status[0] = GetWTStatus();
			weightbackup[0] = netweight;
			weightbackup[1] = tareweight;
			weightbackup[2] = GetWTStatus();
			if(net[0] != weightbackup[0])continue;
			if(tare[0] != weightbackup[1])continue;
			if(status[0] != weightbackup[2])continue;
			break;
		}


		if( (lastreadnet != net[0])||(lastreadstatus != status[0]))
		{
			logreadweight();
			lastreadnet = net[0];
			lastreadstatus = status[0];
		}
		return true;

	}
	/**
	 * adweightmode is updated even if the send fails, so later weights are scaled for the new
	 * mode.
	 */
	public boolean set_wt_mode_uan(int weightmode) {
		cmdstr = lc_str.Get_expand_cmdstr(weightmode);
		adweightmode = weightmode;
		return sendcomdata(cmdstr);
	}
	public boolean set_creep_mode_uan(int p_para_type) {
		cmdstr = lc_str.Get_creep_cmdstr(p_para_type);
		return sendcomdata(cmdstr);
	}
	public boolean set_creep_para_uan(int type, int para) {
		cmdstr = lc_str.Get_setcreep_para_cmdstr(type, para);

		return sendcomdata(cmdstr);
	}
	/**
	 * Combines the send result with calswitch_status as parsed by the end of the 100 ms pause;
	 * p_calswitch is not written.
	 */
	public boolean get_cal_switch_status_uan(int[] p_calswitch) {
		cmdstr = lc_str.Get_calswitch_cmdstr();
		Log.i("setTouchInterceptor", new String(cmdstr));

		return sendcomdata(cmdstr) && (calswitch_status == 1);
	}
	public boolean Entercal(){
		cmdstr = lc_str.Get_cal_cmdstr(0);
		Log.i("setTouchInterceptor", new String(cmdstr));

		return sendcomdata(cmdstr);
	}
	/**
	 * The lc_str frame is copied through a String, then byte 5 becomes the ASCII digit for index
	 * and bytes 7-8 the two-digit value, e.g. index 2 and value 7 give '2', '0', '7'. The range
	 * file and adboardrange take para even if the send fails.
	 */
	public boolean SetFilter(int index, int para, int value){
		cmdstr = lc_str.Get_cal_cmdstr(para + 1);
		String str = new String(cmdstr);
		cmdstr = str.getBytes();
		cmdstr[5] = (byte)(0x30+index);
		byte[] tmpvalue = String.format("%02d", value).getBytes();
		cmdstr[7] = tmpvalue[0];
		cmdstr[8] = tmpvalue[1];
		SaveFilterRange(para);
		return sendcomdata(cmdstr);
	}
	/**
	 * Same frame change as above without the value bytes.
	 */
	public boolean SetFilter(int index, int para){
		cmdstr = lc_str.Get_cal_cmdstr(para + 1);
		String str = new String(cmdstr);
		cmdstr = str.getBytes();
		cmdstr[5] = (byte)(0x30+index);
		SaveFilterRange(para);
		return sendcomdata(cmdstr);
	}
	/**
	 * Sends the read request and then copies the cached calibration fields, which hold the latest
	 * reply parsed within the send pause.
	 */
	public boolean GetCalPara(int p_filter[], //返回滤波系数
			int p_capacity[],//返回容量和增量
			int p_increment[],                      
			int p_geo[]) {
		cmdstr = lc_str.p_readcalpara_cmdstr();
		if(sendcomdata(cmdstr))
		{
			p_filter[0]= cal_filter;
			p_geo[0] = cal_geo;
			p_capacity[0] = cal_capacity[0];
			p_capacity[1] = cal_capacity[1];
			p_increment[0] = cal_increment[0];
			p_increment[1] = cal_increment[1];								
			return true;
		}
		else
			return false;

	}
	//写入称重范围到可擦写文本文件
	private void SaveFilterRange(int range){
		File  outputFile = new File("/sdcard/Pictures/uan_range.txt");
		try {
			FileWriter fw = new FileWriter(outputFile);
			fw.write(range + 0x30);
			fw.close();
		} catch (IOException e) {
			System.out.println("file write error:" + e);
		}		
		adboardrange = range ;
	}
	//从可擦写文本文件读取称重范围
	private int GetFilterRange(){
		File  inputFile = new File("/sdcard/Pictures/uan_range.txt");
		FileReader fw;
		int data = 0;
		try {
			fw = new FileReader(inputFile);
			data = fw.read();
			if(data == -1)
				data = 0;
			else
				data -= 0x30;
			fw.close();
		}catch  (FileNotFoundException e1) {
			System.out.println("FileNotFountException :" + e1);
		} catch (IOException e) {
			System.out.println("file read error:" + e);
		}
		Log.i("GetFilterRange ", String.format("range is %d", data));
		return data;
	}
	//从文本文件读取的range 号码查到相应的最大称重
	public Boolean read_wtrange_uan(int[] wtrange){
		wtrange[0] = lc_str.Get_weightmaxrange(GetFilterRange());
		return true;
	}
	//从文本文件读取的range 号码查到相应的分度值
	public Boolean read_wtincrement_uan(int[] wtinc){
		lc_str.Get_weightincrement(GetFilterRange(), wtinc);
		return true;
	}
	/**
	 * Calibration steps use Get_cal_cmdstr with 0 to enter, 8 to read zero, 9 to read span, 10 to
	 * save and 11 to abort, while SetFilter uses para + 1.
	 */
	public boolean Readzero(){
		cmdstr = lc_str.Get_cal_cmdstr(8);
		Log.i("setTouchInterceptor", new String(cmdstr));
		return sendcomdata(cmdstr);		
	}
	public boolean Readspan(){
		cmdstr = lc_str.Get_cal_cmdstr(9);
		Log.i("setTouchInterceptor", new String(cmdstr));
		return sendcomdata(cmdstr);
	}
	public boolean SaveCal(){
		cmdstr = lc_str.Get_cal_cmdstr(10);
		Log.i("setTouchInterceptor", new String(cmdstr));
		return sendcomdata(cmdstr);	
	}
	public boolean AbortCal(){
		cmdstr = lc_str.Get_cal_cmdstr(11);
		return sendcomdata(cmdstr);
	}
	public boolean restart_ad_board_uan(){
		cmdstr = lc_str.Get_restart_adboard_cmdstr();
		return sendcomdata(cmdstr);	
	}
	/**
	 * Returns the temperature cached from the last parsed reply once the send has gone out.
	 */
	public boolean get_ad_temp_uan(int[] aadbdcps){
		cmdstr = lc_str.Get_getcputemp_cmdstr();
		if(sendcomdata(cmdstr))
		{
			aadbdcps[0] = adboardtemp;
			return true;
		}
		else
			return false;
	}
	public boolean get_ad_fwver_uan(int[] aadfwver){
		cmdstr = lc_str.Get_getfwver_cmdstr();
		if(sendcomdata(cmdstr))
		{
			aadfwver[0] = adfwver;
			return true;
		}
		else
			return false;
	}
	public Boolean write_sn_uan(byte[] p_sn){
		cmdstr = lc_str.Get_write_sn_cmdstr(p_sn);
		Log.i("write_sn_uan", "1");
		if(sendcomdata(cmdstr))
		{
			Log.i("write_sn_uan", "2 "+new String(p_sn));
			return true;
		}
		else
			return false;

	}
	/**
	 * p_sn must hold at least 20 bytes; it receives the sn bytes as they stand after the send
	 * pause.
	 */
	public Boolean read_sn_uan( byte[] p_sn){
		cmdstr = lc_str.Get_read_sn_cmdstr();
		Log.i("read_sn_uan", "1");
		if(sendcomdata(cmdstr))
		{
			for(int i= 0 ; i< MAXSNLENGTH; i++)
			{
				p_sn[i] = sn[i];
			}             
			Log.i("read_sn_uan", "2 "+new String(p_sn));

			return true;
		}
		else
			return false;		
	}

	public boolean set_tcc_mode_uan(int p_para_type) {
		cmdstr = lc_str.Get_tcc_cmdstr(p_para_type);
		return sendcomdata(cmdstr);
	}
	public boolean write_tcc_para_uan(int[] p_para) {
		cmdstr = lc_str.Get_settcc_para_cmdstr(p_para);
		return sendcomdata(cmdstr);
	}
	/**
	 * count must not exceed 10, the size of tcc_para.
	 */
	public boolean read_tcc_para_uan(int[] p_para, int count) {
		cmdstr = lc_str.Get_gettcc_para_cmdstr();
		if(sendcomdata(cmdstr))
		{
			for(int i = 0; i< count; i++)
				p_para[i] = tcc_para[i];
			return true;
		}
		else
			return false;
	}
	public boolean ReqWeightOutput(){
		cmdstr = lc_str.Get_reqweighttare_cmdstr();
		return sendcomdata(cmdstr);		
	}
	public boolean StopWeightOutput(){
		cmdstr = lc_str.Get_stopweightsend_cmdstr();
		return sendcomdata(cmdstr);
	}

	/**
	 * The reply arrives later on the reader thread; get_opencashboxresult stays -1 until it is
	 * parsed.
	 */
	public boolean opencashbox(){
		cmdstr = lc_str.Get_opencash_cmdstr();
		opencashdrawerstatus = -1;
		return sendcomdata(cmdstr);
	}

	public int get_opencashboxresult(){
		return opencashdrawerstatus;
	}

private void Handel_opencashbox_Response(){
	opencashdrawerstatus = resp_para[0];
	logwrite(String.format("cashbox is %d\r\n", opencashdrawerstatus));

}
	public boolean readsealstatus(int[] status    ){
		cmdstr = lc_str.Get_readsealstatus_cmdstr();
		if(sendcomdata(cmdstr))
		{
			status[0] = seal_status;
			return true;
		}
		else
			return false;
	}
	public boolean clearsealstatus(){
		cmdstr = lc_str.Get_clearsealstatus_cmdstr();
		return sendcomdata(cmdstr);
	}
	public boolean readaccele_data(int[] accele_data){
		cmdstr = lc_str.Get_readaccele_data_cmdstr();
		if(sendcomdata(cmdstr))
		{
			for(int i = 0; i< ACCELEDATACOUNT; i++)
				accele_data[i] = accele_para[i];
			return true;
		}
		else
			return false;
	}

	public boolean readaccele_caldata(int[] accele_data){
		cmdstr = lc_str.Get_readaccele_caldata_cmdstr();
		if(sendcomdata(cmdstr))
		{
			for(int i = 0; i< ACCELEDATACOUNT; i++)
				accele_data[i] = accele_calpara[i];
			return true;
		}
		else
			return false;
	}

	/**
	 * Power off, wait 100 ms, power on, then wait 400 ms before returning; the calling thread
	 * blocks for about half a second.
	 */
	public void ResetADBoard()
	{
		PowerOffADBoard();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		PowerOnADBoard();
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d("MPosApplication", "ResetADBoard 1100");
	}
	/**
	 * Reads a system property by reflection on android.os.SystemProperties with default "unknown";
	 * if reflection fails it returns an empty string, which matches no device name below.
	 */
	public static String getprop(String prop) {  
		String ret = "";  
		try {  
			Class cls = Class.forName("android.os.SystemProperties");  
			Method get = cls.getMethod("get", String.class, String.class);  
			ret = (String)get.invoke(cls, prop, "unknown");  
		} catch (Exception e) {  
			Log.d("MPosApplication", "get property error, " + e.getMessage());  
		}  
		return ret;  
		}  

	
	/**
	 * The device name picks the method: one device writes "2" to procpath, the listed ones write 0
	 * to a sysfs GPIO through a shell, and any other device is left alone. getprop is called again
	 * for each comparison.
	 */
	private void PowerOnADBoard()
	{
		if(getprop("ro.product.device").equals("rk3288_box"))
			writeProc("2".getBytes());
		else if(getprop("ro.product.device").equals("cyberway") ||
				getprop("ro.product.device").equals("rk3288_edp_lvds") ||
				getprop("ro.product.device").equals("UAN_1B3B") ||
				getprop("ro.product.device").equals("UAN_2B3B") ||
				getprop("ro.product.device").equals("UAN328-EE-28") ||
				getprop("ro.product.device").equals("UAN328-LH-28"))
			RootCommand("echo 0 > /sys/class/zeroone/gpio/gpioA") ;
	}

	/**
	 * Mirror of PowerOnADBoard, writing "3" or 1 instead.
	 */
	private void PowerOffADBoard()
	{

		if(getprop("ro.product.device").equals("rk3288_box"))
			writeProc("3".getBytes());
		else if(getprop("ro.product.device").equals("cyberway") ||
				getprop("ro.product.device").equals("UAN_1B3B") ||
				getprop("ro.product.device").equals("UAN_2B3B") ||
				getprop("ro.product.device").equals("UAN328-EE-28") ||
				getprop("ro.product.device").equals("UAN328-LH-28"))
			RootCommand("echo 1 > /sys/class/zeroone/gpio/gpioA");
	}
	/**
	 * Starts a su shell, writes the command and exit to its input, waits for it to finish; returns
	 * false on any exception.
	 */
	private boolean RootCommand_old(String command) {
		Process process = null;
		DataOutputStream os = null;
		try {
			Log.d("MPosApplication", "1");
			process = Runtime.getRuntime().exec("su");
			Log.d("MPosApplication", "2");
			if(process ==  null)
				Log.d("MPosApplication", "RootCommand null");
			os = new DataOutputStream(process.getOutputStream());
			Log.d("MPosApplication", "3");
			os.writeBytes(command + "\n");
			Log.d("MPosApplication", "4");
			os.writeBytes("exit\n");
			Log.d("MPosApplication", "5");
			os.flush();
			Log.d("MPosApplication", "6");
			process.waitFor();
		} catch (Exception e) {
			Log.d("MPosApplication", "falsea");
			e.printStackTrace();
			Log.d("MPosApplication", "falseb");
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
     * Runs the command with sh -c through do_exec and returns true whatever the outcome.
     */
    private boolean RootCommand(String command) {
    	String currentNum = do_exec(command);
    	return true;
    }
    
    /**
     * Returns the command text followed by each line of its standard output; standard error and
     * the exit status are not read.
     */
    private static String do_exec(String cmd) {
    	String s = cmd;
        try {
            // 获取输出流
        	String[] parm = new String[] {"sh", "-c",s};
            Process process = Runtime.getRuntime().exec(parm);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line = "";
            while((line = reader.readLine()) != null){
                s +=line + "\n";
            }
            reader.close();
            Log.d("MPosApplication", s);
        } catch (IOException e) {
        	e.printStackTrace();
        }
        return s;
    }


    private boolean issueFWDownloadcmd() {
    	cmdstr = lc_str.Get_downloadfw_cmdstr();
    	if(sendcomdata(cmdstr))
    	{
    		return true;
    	}
    	else
    		return false;
    }
    
    /**
     * Sends the download command at 9600 baud, then Stop closes the port so it can be reopened at
     * 115200, and xmodem gets the raw UART streams. start is not called, so no new reader thread
     * is created. Returns 0 whatever the transfer result.
     */
    public int FWUpgrade(String path) { 
    	Log.d("MPosApplication", path);
    	issueFWDownloadcmd();
    	delay(100);
    	Stop();
    	delay(100);
        opencomport(115200);
        new xmodem(uartdriver.mInputStream, uartdriver.mOutputStream).send(path, mHandler);
        return 0;
    } 
    /**
     * Restarts the board, waits 400 ms, then requests weight output again.
     */
    public void init_weight_system_uan(){
		restart_ad_board_uan();
		 try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ReqWeightOutput();
	}        

    		
	/**
	 * Writes the bytes to procpath and returns an error text if that fails.
	 */
	private String writeProc(byte[] data)
	{
		Log.d("writeProc",new String(data));
		System.out.println(data);
	    try{
	    	File file = new File(procpath);
			FileOutputStream fos = new FileOutputStream(file);
	        fos.write(data);
	        fos.close();           
	    }catch(Exception e){
	        e.printStackTrace();
	        return "write error!";      
	    }
	    return data.toString();
	}
    private void postmessage(String s) {
    }
}
