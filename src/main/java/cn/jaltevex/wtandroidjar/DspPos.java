/*
 * Builds byte command frames for a display device and writes them through the one ComIO serial
 * link each instance creates in its constructor. Text goes out either through a charset the caller
 * names or, when that name is empty, character by character through CharsetMap.cp866Map with a
 * one-byte fallback. Most commands pass through OutPutSerialPort, which turns a write IOException
 * into a false result, while DSP_Dispay writes directly. DSP_UploadChars and the bitmap methods
 * pack file or Bitmap data into larger packets, and the upload calls other methods of this class
 * to show progress. DSP_Close ends the link through comio.readFinish.
 */
package cn.jaltevex.wtandroidjar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class DspPos
{
	/**
	 * Serial link used by every command; it is created once per instance, so each DspPos writes to
	 * a single port.
	 */
	private ComIO comio;
	
	public DspPos(String portName){
		comio = new ComIO(portName);
	}
	
	/**
	 * The rate is set right after the link is created and before any command is written; the
	 * one-argument constructor leaves the rate to ComIO.
	 */
	public DspPos(String portName,ComIO.Baudrate baudRate){
		comio = new ComIO(portName);
		comio.setSerialBaudrate(baudRate);
	}
	
	/**
	 * Writes one frame and reports success as true; an IOException is printed and becomes false,
	 * so callers never see the exception.
	 */
	private boolean OutPutSerialPort(byte[] data) {
		boolean ret=false;
		try {
			comio.write(data);
			ret=true;
		} catch (IOException e1) {
			e1.printStackTrace();
			ret=false;
		}
		return ret;
	}
	
	public void DSP_Close(){
		comio.readFinish();
	}

	public boolean DSP_Dispay(String msg,String CdePage)
	{
		try {
			byte[] data;
			// A null code page throws NullPointerException here, which is not caught; an empty one
			// selects the per-character mapping.
			if(CdePage.equalsIgnoreCase("")){
				data = new byte[msg.length()];
				for(int i=0; i< msg.length(); i++){
					char c = msg.charAt(i);
					if(CharsetMap.cp866Map.containsKey(c+"")){
						data[i] = (Byte) CharsetMap.cp866Map.get(c+"");
					}
					else{
						// Characters missing from the map use the first byte of their
						// platform-default encoding, so a multi-byte character keeps only its lead
						// byte and the array stays one byte per char.
						data[i] = (c+"").getBytes()[0];
					}
				}
			}
			else{
				// An unknown charset name throws UnsupportedEncodingException, which is an
				// IOException, so it ends in the false branch below.
				data = msg.getBytes(CdePage);
			}
			comio.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return  false;
		}
	}

	public boolean DSP_MoveCursorLeft()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_MoveCursorRight()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_MoveCursorUp()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_MoveCursorDown()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_CursorHome()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_MoveCursorEndLeft()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_MoveCursorEndRight()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_MoveCursorEnd()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean DSP_MoveCursor(int x,int y)
	{
		// The hex round trip returns a non-negative value unchanged, e.g. 10 -> "a" -> 10; a
		// negative value gives eight hex digits beyond int range, so parseInt throws
		// NumberFormatException, which is not caught.
		int xx = Integer.parseInt(Integer.toHexString(x), 16);
		int yy = Integer.parseInt(Integer.toHexString(y), 16);
		// Row goes before column: x=5, y=2 sends 1F 24 02 05; values above 255 keep only their low
		// byte.
		byte[] cmd = new byte[] {(byte)0x1F, 0x24,(byte) yy,(byte) xx};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_ClearScreen()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_ClearLine()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_Init()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_SetDspMode(int mode)
	{
		byte[] cmd = null;
		if(mode == 0){
			cmd = new byte[] {};
		}
		else{
			cmd = new byte[] {};
		}
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean DSP_DisplayLine(int line,String msg,String charsetName)
	{
		try {
			byte[] lineMsg;
			// Same text-to-byte rules as DSP_Dispay, except that only UnsupportedEncodingException
			// is caught here.
			if(charsetName.equalsIgnoreCase(""))
			{
				lineMsg = new byte[msg.length()];
				for(int i=0; i< msg.length(); i++){
					char c = msg.charAt(i);
					if(CharsetMap.cp866Map.containsKey(c+"")){
						lineMsg[i] = (Byte) CharsetMap.cp866Map.get(c+"");
					}
					else{
						lineMsg[i] = (c+"").getBytes()[0];
					}
				}
			}
			else{
				lineMsg = msg.getBytes(charsetName);
			}
			
			byte[] data=new byte[4+lineMsg.length];
			data[0]=0x1B;
			data[1]=0x51;
			// Any value other than 1, including 0 or 3, selects the second line.
			if(line == 1)
				data[2]=0x31;
			else
				data[2]=0x32;
			for(int i=0; i< lineMsg.length; i++)
				data[i+3]=lineMsg[i];
			data[3+lineMsg.length]=0x0D;
			
			if(OutPutSerialPort(data)){
				return true;
			}else{
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean DSP_SetASCII(int ip)
	{
		byte[] cmd = new byte[] {0x1B, 0x52, (byte) Integer.parseInt(Integer.toHexString(ip), 16)};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_SetExtendASCII(int ip)
	{
		byte[] cmd = new byte[] {0x1B, 0x74, (byte) Integer.parseInt(Integer.toHexString(ip), 16)};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_DisplayMode(int mode)
	{
		boolean ret=false;
		// Modes outside 1..3 return false without writing anything.
		if(mode>=1 && mode<=3)
		{
			byte[]data=new byte[2];
			data[0]=0x1F;
			switch (mode) {
			case 1:
				data[1]=0x01;				
				break;
			case 2:
				data[1]=0x02;				
				break;
			case 3:
				data[1]=0x03;
				break;
			}
			if(OutPutSerialPort(data)){
				ret=true;
			}
		}
		return ret;	
	}

	public boolean DSP_SetBlink(int i)
	{
		// The cast keeps only the low byte, so 300 (0x12C) is sent as 0x2C.
		byte[] cmd = new byte[] {0x1F, 0x45, (byte) Integer.parseInt(Integer.toHexString(i), 16)};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_SelfTest()
	{
		byte[] cmd = new byte[] {};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Reads the whole file, then sends it in 256-byte blocks: offsetid 0 sends six blocks,
	 * offsetid 1 sends eight; any other offsetid, missing file or short file returns false without
	 * writing.
	 */
	public boolean DSP_UploadChars(String filePath, int offsetid)
	{
		boolean ret=false;
		File file=null;
		
		// A null path throws NullPointerException here, which is caught and returned as false.
		try {
			file=new File(filePath);
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		if(file.exists() && file.isFile() && file.canRead())
		{
			byte[] fileBuf = null;
			try {
				FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int n;
				// An exception before toByteArray leaves fileBuf null, which the size check below
				// turns into a false result.
				while ((n = fis.read(b)) > 0) {
					bos.write(b, 0, n);
				}
				fileBuf = bos.toByteArray();
				fis.close();
				bos.flush();
				bos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int i;
			// Offsetid 0 needs at least 1536 bytes and offsetid 1 at least 2048; bytes beyond that
			// are ignored.
			if((offsetid == 0 || offsetid == 1) && fileBuf != null && fileBuf.length >= (offsetid == 0 ? 6 : 8) * 256)
			{				
				i=0;
				byte[]bytes1=new byte[]{};		
				OutPutSerialPort(bytes1);
				byte[]bytes2=new byte[]{};
				OutPutSerialPort(bytes2);
				//command download
				byte[]bytes3=new byte[260];
				// Packet layout is 1B 53, a set byte (02 for six blocks, 03 for eight), a block
				// number starting at 1 and 256 data bytes, 260 in all; the same array is rewritten
				// for each block.
				bytes3[i]=0x1B;
				bytes3[++i]=0x53;
				
				if(offsetid==0)
				{
					DSP_ClearLine();	
					DSP_Dispay("Downloading", "ASCII");
					
					i++;
					bytes3[i]=0x02;
					for(int j=0;j<6;j++)
					{
						// Block j copies fileBuf[j*256 .. j*256+255], so j=2 carries bytes
						// 512..767 under block number 3.
						int index=i+1;
						bytes3[index]=(byte)(j+1);
						index++;
						for(int k=0;k<256;k++)
						{
							bytes3[index]=(byte)fileBuf[j*256+k];
							index++;
						}
						// Each assignment overwrites the last, so ret ends up reflecting only the
						// final block's write.
						ret=OutPutSerialPort(bytes3);
						for(int k=0;k<400000000;k++);						
					}
					
					// The closing messages, blink and DSP_Init do not affect the returned value.
					DSP_ClearScreen();
					DSP_Dispay("Download Complete!", "ASCII");
					DSP_SetBlink(30);
					for(int k=0;k<300000000;k++);	
					DSP_SetBlink(0);
					DSP_Init();
					
					if(ret==true)
						return true;
					else
						return false;	
				}
				else if(offsetid==1)
				{	
									
					DSP_ClearScreen();	
					DSP_Dispay("Downloading", "ASCII");
					
					i++;
					bytes3[i]=0x03;
					// Same packet scheme with set byte 03 and block numbers 1 to 8.
					for(int j=0;j<8;j++)
					{
						int index=i+1;
						bytes3[index]=(byte)(j+1);
						index++;
						for(int k=0;k<256;k++)
						{
							bytes3[index]=(byte)fileBuf[j*256+k];
							index++;
						}
						ret=OutPutSerialPort(bytes3);
						for(int k=0;k<400000000;k++);						
					}
					
					DSP_ClearScreen();
					DSP_Dispay("Download Complete!", "ASCII");
					DSP_SetBlink(30);
					for(int k=0;k<300000000;k++);	
					DSP_SetBlink(0);
					DSP_Init();
					if(ret==true)
					return true;
					else
					return false;
				}
			}
		}
		return ret;
	}

	/**
	 * Packs the bitmap column by column into a 1D 2A frame: jt, a zero byte, width, bytes per
	 * column, then the pixel bytes.
	 */
	public boolean DSP_DisplayDotBitmap(Bitmap bmp, byte jt)
	{
		try{  
            int w = bmp.getWidth();   
            int h = bmp.getHeight();   
            // Rounds rows up to whole bytes: h=10 gives 2 bytes per column, the last six bits of
            // the second byte staying zero.
            int hpixels = ((h + 7) / 8); 
            byte []data = new byte[6 + hpixels * w]; 
            data[0] = 0x1D; 
            data[1] = 0x2A; 
            data[2] = jt; 
            data[3] = 0x00; //reserve
            // Width and bytes per column travel as single bytes, so values above 255 keep only
            // their low byte.
            data[4] = (byte) w; 
            data[5] = (byte) (hpixels); 
            for (int x = 0; x < w; x++) {   
                  for (int j = 0; j < hpixels; j++) {   
                      for (int i = 0; i < 8; i++) {  
                    	  int y = j * 8 + i;
                          // Only pixels exactly equal to Color.BLACK set a bit; every other
                          // colour, including near-black, stays clear.
                          if (y< h && (bmp.getPixel(x, y) == Color.BLACK)) {   
                              // The top row of each 8-row group is bit 7; pixel (3,9) with hpixels
                              // 2 gives j=1, i=1 and adds 0x40 to data[13]. Each bit is added at
                              // most once, so += acts like OR.
                              data[6+ x * hpixels + j] += (0x80 >> i);   
                          }   
                      }   
                  }   
            }
            // Returns true whatever the write reports; only exceptions, such as a null bitmap,
            // give false.
            OutPutSerialPort(data);
            return true;   
		} catch (Exception e) {
			return false;
		}
	}

	public boolean DSP_DisplayDotBitmap(String filePath, byte jt)
	{
		try {
			File file=new File(filePath);
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds=true;
			BitmapFactory.decodeFile(filePath, options);
			int w=options.outWidth;
			int h=options.outHeight;
			int hInt=(h+6)/8;
			// If the file cannot be decoded, bm is null and the other overload returns false from
			// its own catch.
			Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(file));
			return DSP_DisplayDotBitmap(bm,jt);
        } catch (Exception e) {   
            return false;   
        }
	}

	public boolean DSP_SetContrast(int ct)
	{
		byte[] cmd = new byte[] {0x1F, 0x58, (byte) Integer.parseInt(Integer.toHexString(ct), 16)};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_SetBaudRate(int br)
	{
		// Frame is 02 05 42, the rate byte and 03; only the device is told, and the link keeps the
		// rate set in the constructor.
		byte[] cmd = new byte[] {0x02, 0x05, 0x42,(byte) Integer.parseInt(Integer.toHexString(br), 16), 0x03};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}

	public boolean DSP_SetCodePage(int codePage)
	{
		// Same 1B 74 command as DSP_SetExtendASCII, but the value is cast straight to a byte, so
		// negative values are sent as their low byte instead of throwing.
		byte[] cmd = new byte[] {0x1B,0x74,(byte)codePage};
		if(OutPutSerialPort(cmd)){
			return true;
		}else{
			return false;
		}
	}
}
