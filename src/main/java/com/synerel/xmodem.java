/*
 * Sends a file over a pair of streams as 1024-byte XMODEM sectors with a CRC. A background thread
 * waits for the receiver's 'C' poll, then sends each sector as STX, sector number, its complement,
 * data and CRC, and waits for ACK. After each sector it posts a progress Message to the Handler,
 * and at the end it sends EOT. The fields retry, startflag and mHandler are written by the thread,
 * so sends running at the same time on one object share them.
 */
package com.synerel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class xmodem {
	private final byte STX = 0x02; /* Start of Text */ 
	private final byte EOT = 0x04; /* End of Transmission */
	private final byte ACK = 0x06; /* Acknowledge */
	private final byte NAK = 0x15; /* Not Acknowledge */
	private final byte CAN = 0x18; /* Cancel */
	private final byte POLLCHAR = 67; /* Poll char = 'C' */
	private final int DLY_1S = 1000; /* Delay 1 Second */
	private final int SECTOR_SIZE = 1024; /* Package Size */
	private final int MAX_ERRORS = 3; /* Attempts per sector */

	private InputStream inputStream;
	private OutputStream outputStream;
	int retry;
	int startflag;
	Handler mHandler;

	public xmodem(InputStream input, OutputStream output) {
		inputStream = input;
		outputStream = output;
	}

	/**
	 * Returns at once; all transfer work happens on the new thread.
	 */
	public void send(final String filename, Handler handle) {
		mHandler = handle;
		Thread sendThread = new Thread() {
			@Override
			public void run() {

				startflag = 0;

				// The loop runs 16 times (0..15 inclusive), and each read waits up to about 1000
				// one-millisecond polls, so the wait is roughly 16 seconds.
				for (retry = 0; retry <= 15; retry++) {
					int c = _inbyte(DLY_1S);
					Log.d("MPosApplication",
							String.format("_inbyte = %x", c));
					if (c == POLLCHAR) {
						startflag = 1;
						break;
					}
				}

				Log.d("MPosApplication",
						String.format("startflag = %d", startflag));

				// With no poll received, the thread ends without opening the file or notifying the
				// handler.
				if (startflag == 0) {
					return;
				}

				try {
					byte[] dataBytes = new byte[SECTOR_SIZE];
					DataInputStream dis = new DataInputStream(
							new FileInputStream(filename));
					int sectorNumber = 1;
					int errorCount = 0;

					// Begin to transmit file.
					while (true) {
						int bytes = dis.read(dataBytes);
						// At end of file, read returns -1. EOT is then sent up to twice, stopping
						// at the first ACK.
						if (bytes <= 0) {
							Log.d("MPosApplication", "Data end1");
							for (int j = 0; j < 2; j++) {
								putData(EOT);
								if (getData() == ACK) {
									Log.d("MPosApplication",
											"getData() == ACK");
									break;
								}
							}
							Log.d("MPosApplication", "Data end2");
							break;
						} else if (bytes < SECTOR_SIZE) {
							for (int j = bytes; j < SECTOR_SIZE; j++)
								dataBytes[j] = (byte) 0xFF;
						}

						for (errorCount = 0; errorCount < MAX_ERRORS; errorCount++) {
							putData(STX);
							// putData keeps only the low 8 bits, so sector 1 goes out as 0x01
							// followed by 0xFE.
							putData(sectorNumber);
							putData(~sectorNumber);
							int crc16Value = crc16.calc(dataBytes);
							crc16Value &= 0xffff;
							putChar(dataBytes, (short) crc16Value);
							outputStream.flush();
							if (getData() == ACK) {
								break;
							}

							Log.d("MPosApplication", String.format(
									"errorCount = %d", errorCount));
						}
                    
						// This runs after the retry loop whether or not an ACK came, with arg1 set
						// to 0x1000 plus the sector number.
						NotifyMainActivity(0x1000+sectorNumber);
						
						sectorNumber++;
						// The casts keep the number in byte range: after 127 it becomes -128 and
						// after -1 it becomes 0. The byte on the wire still runs 0x80..0xFF and
						// then 0x00, while arg1 follows the signed value.
						sectorNumber = (byte) ((byte) sectorNumber % 0x100);
						// errorCount reaches MAX_ERRORS (3) only when none of the attempts got an
						// ACK; one EOT is then sent and the transfer stops.
						if (errorCount == 3) {
							Log.d("MPosApplication",
									"give up with too many errors.");

							putData(EOT);

							break;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		sendThread.start();

	}

	/**
	 * On a timeout _inbyte returns -2, which becomes 0xFE and never equals ACK.
	 */
	private byte getData() throws IOException {
		byte rdata = (byte) _inbyte(DLY_1S);

		return rdata;
	}

	/**
	 * The method polls up to delay times with a 1 ms sleep between reads. It returns 0..255 for a
	 * byte or -2 if nothing arrives. Read exceptions are only printed, so polling goes on.
	 */
	private int _inbyte(int delay) {
		byte[] readbyte = new byte[1];
		int rdata = 0;
		do {
			try {
				rdata = inputStream.read(readbyte);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (rdata > 0)
				return (readbyte[0] & 0xFF);

			try {
				Thread.currentThread().sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (--delay != 0);

		return -2;
	}

	private void putData(int data) throws IOException {
		byte buf = (byte) data;
		outputStream.write(buf);
	}

	/**
	 * Data and the CRC, high byte first, are put in one buffer and written with a single write
	 * call. A null stream is only logged.
	 */
	private void putChar(byte[] data, short crc) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(data.length + 2).order(
				ByteOrder.BIG_ENDIAN);
		buf.put(data);
		buf.putShort(crc);
		if (outputStream == null)
			Log.d("MPosApplication", "outputStream is null");
		else
			outputStream.write(buf.array());
	}
	
	/**
	 * Sends what=200 with the given arg1; nothing happens when no handler was given.
	 */
	void NotifyMainActivity(int value)
	{
		Message msg = Message.obtain();
		msg.arg1 = value;
        msg.what = 200;
        if(mHandler != null){
            mHandler.sendMessage(msg);
        }
	}
	
}
