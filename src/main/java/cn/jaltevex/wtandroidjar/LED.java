/*
 * Switches three lamps by writing text lines over a ComIO link fixed at 9600 baud; LED_Set always
 * sends all three states.
 */
package cn.jaltevex.wtandroidjar;

import java.io.IOException;

public class LED {
	private ComIO comio;
	
	public LED(String portName)
	{
		comio = new ComIO(portName);
		comio.setSerialBaudrate(ComIO.Baudrate.BAUD_9600);
	}
	
	private boolean OutPutSerialPort(String strData) {
		boolean ret = false;
		try {
			comio.write(strData);
			ret = true;
		} catch (IOException e1) {
			e1.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public void LED_Close(){
		comio.readFinish();
	}
	
	/**
	 * Sends red, yellow, then green, one CRLF line each; failed writes are ignored.
	 */
	public void LED_Set(boolean Red,boolean Yellow,boolean Green)
	{
		if(Red==true)OutPutSerialPort("REDON\r\n");
		else OutPutSerialPort("REDOFF\r\n");
			
		if(Yellow==true)OutPutSerialPort("YELLOWON\r\n");
		else OutPutSerialPort("YELLOWOFF\r\n");
		
		if(Green==true)OutPutSerialPort("GREENON\r\n");
		else OutPutSerialPort("GREENOFF\r\n");
	}
}
