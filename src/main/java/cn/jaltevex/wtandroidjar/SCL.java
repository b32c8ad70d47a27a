/*
 * Talks to a device over a ComIO serial link: the command methods write CRLF-terminated ASCII
 * lines, and read_standard pulls one newline-terminated reply through ReadData and unpacks it into
 * the caller's array. ReadData turns a timeout or overlong reply into a frame starting with 'E',
 * which read_standard reports as 2.
 */
package cn.jaltevex.wtandroidjar;

import java.io.IOException;
import java.text.DecimalFormat;

public class SCL {
	private ComIO comio;

	public SCL(String portName){
		comio = new ComIO(portName);
		comio.setSerialBaudrate(9600);
		comio.read(null, 0, 0);
	}
	
	public SCL(String portName,ComIO.Baudrate baudRate){
		comio = new ComIO(portName);
		comio.setSerialBaudrate(baudRate);
	}
	
	/**
	 * UnsupportedEncodingException from getBytes is an IOException, so it is also turned into
	 * false.
	 */
	private boolean OutPutSerialPort(String strData) {
		boolean ret=false;
		byte[] data;
		try {
			data = strData.getBytes("ASCII");
			comio.write(data);
			ret=true;
		} catch (IOException e) {
			e.printStackTrace();
			ret=false;
		}
		return ret;
	}

	/**
	 * Copies each byte straight into a char without hex conversion; bytes 0x80 and above
	 * sign-extend, and nLen above buf.length throws.
	 */
	public String ASCII2HexString(byte[] buf, int nLen) {
		char[] tmtBuf = new char[nLen];
		for (int i = 0; i < nLen; i++) {
			tmtBuf[i] = (char) buf[i];
		}
		return new String(tmtBuf);
	}
	
	public byte[] ReadData() {
		byte[] data = new byte[22];
		byte[] rbuf = new byte[2];
		int RBLen = 0;
		do {
			// One byte is read per call; a zero return ends the wait and is treated as no reply.
			if (comio.read(rbuf, 0, 1, 100L) != 0)
			{
				data[RBLen] = rbuf[0];
				RBLen++;
				// After 22 bytes with no newline, the reply is cut off and its first byte is
				// overwritten with 'E'.
				if (RBLen >= 22) {
					comio.read(null, 0, 0);
					data[0] = 0x45;
					return data;
				}
				// The newline stays in the buffer and ends the reply; the remaining bytes stay
				// zero.
				if (rbuf[0] == 0x0A)
					return data;
			} else {
				data[0] = 0x45;
				for (int k = 1; k < 22; k++)
					data[k] = 0;
				return data;
			}
		} while (true);
	}
	
	/**
	 * pLength needs at least 14 bytes for a 'W' reply and 12 otherwise.
	 */
	public int read_standard(byte[] pLength)
	{
		comio.read(null, 0, 0);
		byte[] data = ReadData();
		// A 'W' reply yields the unit byte, six bytes from data[5..10], a 'P' at index 7, then six
		// bytes from data[12..17] at indices 8..13, and result 0.
		if (data[0] == 0x57) {
			byte[] NetZero = new byte[7];
			byte[] GrossZero = new byte[7];
			byte unit = data[4];
			System.arraycopy(data, 5, NetZero, 0, 6);
			System.arraycopy(data, 12, GrossZero, 0, 6);
			pLength[0] = unit;
			for (int k = 0; k < 6; k++)
				pLength[k + 1] = NetZero[k];
			pLength[7] = 0x50;
			for (int k = 0; k < 6; k++)
				pLength[k + 8] = GrossZero[k];
			return 0;
		} else if (data[0] == 0x52) {
			System.arraycopy(data, 0, pLength, 0, 12);
			return 1;
		} else if (data[0] == 0x45) {
			System.arraycopy(data, 0, pLength, 0, 12);
			return 2;
		}
		// Replies starting with anything other than W, R or E also return 2 but leave pLength
		// unchanged.
		return 2;
	}
	
	public void send_zero(){
		OutPutSerialPort("ZERO\r\n");
	}
	
	public void calibration_zero(){
		OutPutSerialPort("CALZ\r\n");
	}
	
	/**
	 * The pattern gives at least one integer digit and three decimals: 12.5 becomes "CALL 12.500".
	 */
	public void calibration_range(double bvlue){
		DecimalFormat df = new DecimalFormat("######0.000");
		OutPutSerialPort("CALL "+df.format(bvlue)+"\r\n");
	}
	
	public void calibration_gravity(double bvlue){
		OutPutSerialPort("GSET "+bvlue+"\r\n");
	}
	
	public void send_tare(){
		OutPutSerialPort("TARE\r\n");
	}
	
	public void send_ytare(double bvlue){
		DecimalFormat df = new DecimalFormat("######0.000");
		OutPutSerialPort("YTARE "+df.format(bvlue)+"\r\n");
	}
	
	/**
	 * Values are joined without separators: 1,2,3,4,5 gives "PSET12345", so multi-digit values run
	 * together.
	 */
	public void send_other(int int12,int int34,int int56,int int78,int int90){
		OutPutSerialPort("PSET"+int12+int34+int56+int78+int90+"\r\n");
	}
	
	public void send_parameter(int int1,int int2,int int3,int int4,int int5,int int6){
		OutPutSerialPort("SETALL "+int1+" "+int2+" "+int3+" "+int4+" "+int5+" "+int6+" \r\n");
	}
	
	public void calibration(){
		OutPutSerialPort("KSGET\r\n");
	}
	
	public void get_version(){
		OutPutSerialPort("version\r\n");
	}
	
	public void SCL_close()
	{
		comio.readFinish();
	}
}
