/*
 * Builds printer command byte sequences and sends them over USB through static UsbIO calls, with
 * each int in an array standing for one byte. Most public methods fill a new int array with a
 * fixed prefix plus the caller's values and pass it to OutPutSerialPort, which turns the send
 * count into a boolean. The status and serial-number methods instead call UsbIO.readDataPrn and
 * take the reply from the same array that carried the request. The bitmap methods first send
 * alignment and line-spacing commands, then pack pixels into bits: the banded and block methods
 * mark only pixels equal to opaque black 0xff000000, while parseBmpToByte uses the px2Byte grey
 * threshold. They send closing commands in finally blocks, so those bytes go out even after an
 * exception.
 */
package cn.jaltevex.wtandroidjar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;

public class UsbPrinter {
	/**
	 * The vendor and product ids go to a static UsbIO method and are not kept in this object;
	 * every later send and read here also goes through static UsbIO calls rather than per-instance
	 * state.
	 */
	public UsbPrinter(int DeviceVid, int DevicePid)
	{
		UsbIO.setVidAndPidPrn(DeviceVid, DevicePid);
	}

	/**
	 * Sends the whole array in one UsbIO.sendDataPrn call. Any count of zero or more counts as
	 * success, so only a negative count gives false. Several callers store values that a byte cast
	 * has made negative.
	 */
	private boolean OutPutSerialPort(int[] send_buffer) 
	{
		int count = 0;
		
		count = UsbIO.sendDataPrn(send_buffer,send_buffer.length);
		if(count < 0 )
			return false;	
		return true;

	}

	/**
	 * Sends the same two bytes, 0x1b 0x40, that PRN_PrintDotBitmap1 and PRN_PrintDotBitmap2 send
	 * after a successful image.
	 */
	public boolean PRN_Init() 
	{
		int[] send_buffer = new int[2];
		send_buffer[0] = 27;
		send_buffer[1] = 64;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * dats is copied as given after the two-byte prefix; nothing is appended and no length is
	 * sent, so any terminator the device expects must already be in dats. A null dats throws
	 * NullPointerException before anything is sent.
	 */
	public boolean PRN_SetHT(int[] dats) {

	
		int[] send_buffer = new int[2+dats.length];
		
		send_buffer[0] = 27;
		send_buffer[1] = 68;
		for(int i=0;i<dats.length;i++)
		{
			send_buffer[i + 2] = dats[i];
		}
		if (OutPutSerialPort(send_buffer)) {
			return true;
			
		} else {

			return false;
		}
	}

	public boolean PRN_HT() {
		int[] send_buffer = new int[1];

		send_buffer[0] = 9;

		if (OutPutSerialPort(send_buffer)) {
			
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Sends one 0x0a byte, the same byte that PRN_PrintAndFeedLine2 sends once per line.
	 */
	public boolean PRN_PrintBuffer()

	{
		int[] send_buffer = new int[1];

		send_buffer[0] = 10;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	
	/**
	 * Returns -1 when UsbIO.readDataPrn reports fewer than one value; otherwise it returns
	 * send_buffer[0], read back from the array that carried the request.
	 */
	public int PRN_GetStatus(int type) {

		int[] send_buffer = new int[3];
		send_buffer[0]=16;
		send_buffer[1]=4;		
		// Integer.toHexString followed by parseInt with radix 16 gives back any non-negative value
		// unchanged, and the byte cast keeps the low eight bits, so 300 is sent as 44. A negative
		// value becomes eight hex digits such as ffffffff, which exceed the int range, so parseInt
		// throws NumberFormatException. Every method below that uses this round trip behaves the
		// same way.
		byte temp=(byte) Integer.parseInt(Integer.toHexString(type),16);
		send_buffer[2]=temp;

		int ret = (int) UsbIO.readDataPrn(send_buffer,send_buffer.length);
		if (ret<1)
		{
			 return -1;
		}
		return send_buffer[0];
		
	}

	/**
	 * dots is sent as one byte: 200 is stored as -56, whose low eight bits are 200, and 256 is
	 * sent as 0.
	 */
	public boolean PRN_PrintAndFeedDot(int dots) {
		int[] send_buffer = new int[3];

		send_buffer[0] = 27;
		send_buffer[1] = 74;

		byte temp=(byte) Integer.parseInt(Integer.toHexString(dots),16);
		send_buffer[2]=temp;
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	/**
	 * Has the same layout as PRN_PrintAndFeedDot but with second byte 0x64. (byte)0x64 is 100, so
	 * the cast changes nothing.
	 */
	public boolean PRN_PrintAndFeedLine(int dots) {
		int[] send_buffer = new int[3];

		send_buffer[0] = 27;
		send_buffer[1] = (byte)0x64;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(dots),16);
		send_buffer[2]=temp;
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Makes a separate one-byte write for each line and ignores every result, so it returns true
	 * even if all writes fail. A line count of zero or less sends nothing.
	 */
	public boolean PRN_PrintAndFeedLine2(int line) {
		int[] send_buffer = new int[1];
		send_buffer[0] = 0x0a;
		for(int i=0;i<line;i++) {
			OutPutSerialPort(send_buffer);
		}
		return true;
	}

	public boolean PRN_SetCharRightSpace(int space)  
	{
		int[] send_buffer = new int[3];

		send_buffer[0] = 27;
		send_buffer[1] = 32;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(space),16);
		send_buffer[2]=temp;
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	
	/**
	 * mode is sent whole as the byte after 27 33. The double-height, double-width and underline
	 * methods use the same prefix, and each of them also sends a complete value rather than a
	 * single bit.
	 */
	public boolean PRN_SelectPrintMode(int mode) {
		int[] send_buffer = new int[3];

		send_buffer[0] = 27;
		send_buffer[1] = 33;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(mode),16);
		send_buffer[2]=temp;
		if (OutPutSerialPort(send_buffer)) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Reads the file twice: a bounds-only decode gives the width and height, then a full decode
	 * from a FileInputStream gives the pixels. The alignment and spacing commands are sent before
	 * the try, so they go out even when the file can't be read. The finally block then sends 0x1b
	 * 0x32, the same bytes as PRN_SetDefaultSpace. Any exception, including a null bitmap from a
	 * failed decode that throws at getPixel, returns false.
	 */
	public boolean PRN_PrintDotBitmap(String bitmappath, int alignment) 
	{
		FileInputStream inputStream = null;
		int width = 0, height = 0;
		int[] buf;
		Bitmap start_Bitmap = null;
		int i = 0, l = 0, p = 0, q = 0, bmpmunber = 0;
		File bmp_file = null;
		BitmapFactory.Options bmp_options;
		int[] send_buffer = null;

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x61;
		buf[2] = (byte) alignment;
		OutPutSerialPort(buf);

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x33;
		buf[2] = 0x00;
		OutPutSerialPort(buf);
		try {
			bmp_file = new File(bitmappath);
			bmp_options = new BitmapFactory.Options();
			bmp_options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(bitmappath, bmp_options);

			width = bmp_options.outWidth;
			height = bmp_options.outHeight;
			inputStream = new FileInputStream(bmp_file);
			start_Bitmap = BitmapFactory.decodeStream(inputStream);

			// One 24-dot band per pass
			bmpmunber = height / 24 + 1;
			// A height of 50 gives 50 / 24 + 1 = 3 bands covering rows 0–71. Rows at or past the
			// height are skipped and their bits stay zero, so a height of 48 also gives 3 bands,
			// the third with no image rows.
			for (q = 0; q < bmpmunber; q++) 
			{
				// Each band has five header bytes, three bytes (24 bits) per column and three
				// trailing bytes. A width of 400 gives 1208 values, with width bytes 144 and 1
				// because 400 = 144 + 1 × 256.
				send_buffer = new int[width * 3 + 5 + 3];
				send_buffer[0] = 0x1b;
				send_buffer[1] = 0x2a;
				send_buffer[2] = 0x21;
				send_buffer[3] = (byte) (width % 256);
				send_buffer[4] = (byte) (width / 256);

				for (p = 0; p < width; p++) 
				{
					for (l = 0; l < 24; l++)
					{
						i = q * 24 + l;
						if (i >= height)
						{
							continue;
						}
						// Only a pixel exactly equal to opaque black 0xff000000 sets a dot;
						// near-black or semi-transparent pixels leave the bit clear.
						if (start_Bitmap.getPixel(p, i) == 0xff000000) 
						{
							// Row l of the band goes into byte l / 8 of column p, with the highest
							// bit first, so l = 10 sets 0x20 in the column's second byte.
							// (byte)0x80 is -128, so the int can become negative. Each bit is
							// added at most once, so its low eight bits still equal the OR of the
							// dots.
							send_buffer[p * 3 + 5 + l / 8] += (byte)(0x80 >> (l % 8));
							 
						}
					}
				}

				send_buffer[send_buffer.length - 3] = 0x0a;
				send_buffer[send_buffer.length - 2] = 0x0d;
				send_buffer[send_buffer.length - 1] = 0x0a;
				OutPutSerialPort(send_buffer);

			}

			// This is reached only when no exception occurred. recycle frees the pixel memory of
			// the bitmap this method decoded for itself.
			inputStream.close();
			start_Bitmap.recycle();
		} catch (Exception e) {
			return false;
		} finally {
			// Restore the default line spacing
			buf = new int[2];
			buf[0] = 0x1b;
			buf[1] = 0x32;
			OutPutSerialPort(buf);
		}
		return true;
	}

	/**
	 * Uses the same band layout and commands as the path version, but takes the size from the
	 * caller's bitmap and doesn't recycle it, so the caller keeps ownership. A null bitmap throws
	 * inside the try and returns false, and the finally block still sends 0x1b 0x32.
	 */
	public boolean PRN_PrintDotBitmap(Bitmap bitmap, int alignment) 
	{
		int width = 0, height = 0;
		int[] buf;
		Bitmap start_Bitmap = null;
		int i = 0, l = 0, p = 0, q = 0, bmpmunber = 0;
		int[] send_buffer = null;

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x61;
		buf[2] = (byte) alignment;
		OutPutSerialPort(buf);

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x33;
		buf[2] = 0x00;
		OutPutSerialPort(buf);
		try {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			start_Bitmap = bitmap;

			// One 24-dot band per pass
			bmpmunber = height / 24 + 1;
			for (q = 0; q < bmpmunber; q++) 
			{
				send_buffer = new int[width * 3 + 5 + 3];
				send_buffer[0] = 0x1b;
				send_buffer[1] = 0x2a;
				send_buffer[2] = 0x21;
				send_buffer[3] = (byte) (width % 256);
				send_buffer[4] = (byte) (width / 256);

				for (p = 0; p < width; p++) 
				{
					for (l = 0; l < 24; l++)
					{
						i = q * 24 + l;
						if (i >= height)
						{
							continue;
						}
						if (start_Bitmap.getPixel(p, i) == 0xff000000) 
						{
							send_buffer[p * 3 + 5 + l / 8] += (byte)(0x80 >> (l % 8));
							 
						}
					}
				}

				send_buffer[send_buffer.length - 3] = 0x0a;
				send_buffer[send_buffer.length - 2] = 0x0d;
				send_buffer[send_buffer.length - 1] = 0x0a;
				OutPutSerialPort(send_buffer);

			}
		} catch (Exception e) {
			return false;
		} finally {
			// Restore the default line spacing
			buf = new int[2];
			buf[0] = 0x1b;
			buf[1] = 0x32;
			OutPutSerialPort(buf);
		}
		return true;
	}

	/**
	 * Sends the whole image as the single raster command built by parseBmpToByte, with nuDeity as
	 * its fourth byte. The finally block sends 0x0a 0x0d even after a failure. The 0x1b 0x40 that
	 * follows goes out only when no exception occurred, because the catch returns first.
	 */
	public boolean PRN_PrintDotBitmap2(String bitmappath, int alignment, int nuDeity) 
	{
		int[] buf;
		
		FileInputStream inputStream = null;

		Bitmap start_Bitmap = null;

		File bmp_file = null;
		BitmapFactory.Options bmp_options;

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x61;
		buf[2] = alignment;
		OutPutSerialPort(buf);

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x33;
		buf[2] = 0x00;
		OutPutSerialPort(buf);

		try {
			bmp_file = new File(bitmappath);
			bmp_options = new BitmapFactory.Options();
			bmp_options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(bitmappath, bmp_options);
			
			inputStream = new FileInputStream(bmp_file);
			start_Bitmap = BitmapFactory.decodeStream(inputStream);

			OutPutSerialPort(parseBmpToByte(start_Bitmap, nuDeity));

		} catch (Exception e) {
			return false;
		} finally {
			buf = new int[2];
			buf[0] = 0x0a;
			buf[1] = 0x0d;
			OutPutSerialPort(buf);
		}
		buf = new int[2];
		buf[0] = 0x1b;
		buf[1] = 0x40;
		OutPutSerialPort(buf);

		return true;
	}

	/**
	 * Sends the same sequence as the path version for a bitmap the caller already holds; a null
	 * bitmap fails inside parseBmpToByte and returns false.
	 */
	public boolean PRN_PrintDotBitmap2(Bitmap start_Bitmap, int alignment, int nuDeity) 
	{
		int[] buf;

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x61;
		buf[2] = (byte) alignment;
		OutPutSerialPort(buf);

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x33;
		buf[2] = 0x00;
		OutPutSerialPort(buf);

		try {
			OutPutSerialPort(parseBmpToByte(start_Bitmap, nuDeity));

		} catch (Exception e) {
			return false;
		} finally {
			buf = new int[2];
			buf[0] = 0x0a;
			buf[1] = 0x0d;
			OutPutSerialPort(buf);
		}
		buf = new int[2];
		buf[0] = 0x1b;
		buf[1] = 0x40;
		OutPutSerialPort(buf);

		return true;
	}
	

	/**
	 * Sends the image as raster commands of at most 2303 rows each, with nuDeity as each command's
	 * fourth byte. Each row takes width / 8 + 1 bytes, which is one more than needed when the
	 * width is a multiple of 8: a width of 384 gives 49 bytes per row, the last one all zero. The
	 * closing bytes follow the same pattern as PRN_PrintDotBitmap2.
	 */
	public boolean PRN_PrintDotBitmap1(String bitmappath, int alignment, int nuDeity) 
	{
		
		FileInputStream inputStream = null;
		int width = 0, height = 0;
		int[] buf;
		Bitmap start_Bitmap = null;
		int i = 0, j = 0, p = 0, q = 0, x = 0;
		File bmp_file = null;
		BitmapFactory.Options bmp_options;

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x61;
		buf[2] = alignment;
		OutPutSerialPort(buf);

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x33;
		buf[2] = 0x00;
		OutPutSerialPort(buf);

		try {
			bmp_file = new File(bitmappath);
			bmp_options = new BitmapFactory.Options();
			bmp_options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(bitmappath, bmp_options);

			width = bmp_options.outWidth;

			height = bmp_options.outHeight;
			inputStream = new FileInputStream(bmp_file);
			start_Bitmap = BitmapFactory.decodeStream(inputStream);

			// Raster image sent in blocks of 2303 rows
			int n = 2303;
			// A height of 5000 gives m = 2 full blocks of 2303 rows plus a last block of 5000 %
			// 2303 = 394 rows. A height under 2303 sends only the last block.
			int m = height / 2303;
			int[] send_buf = new int[(width / 8 + 1) * n + 8];

			for (j = 0; j < m; j++) {
				send_buf = new int[(width / 8 + 1) * n + 8];

				send_buf[0] = 0x1d;
				send_buf[1] = 0x76;
				send_buf[2] = (byte) 0x30;
				send_buf[3] = (byte) nuDeity;
				send_buf[4] = (byte) ((width / 8 + 1) % 256);
				send_buf[5] = (byte) ((width / 8 + 1) / 256);
				// 0xff and 0x08 are the row count 2303 split into low and high bytes, since 255 +
				// 8 × 256 = 2303. (byte)0xff stores -1, whose low eight bits are 0xff.
				send_buf[6] = (byte) (0xff);
				send_buf[7] = (byte) (0x08);
				for (q = 0; q < n; q++) {
					for (i = 0; i < (width / 8 + 1); i++) {
						for (p = 0; p < 8; p++) {
							x = i * 8 + p;
							if (x >= width) {
								continue;
							}
							if (start_Bitmap.getPixel(x, j * n + q) == 0xff000000) {
								// Pixel x of row q sets bit 0x80 >> p in byte i of that row, at
								// offset 8 + i + q × bytes per row. Pixels past the width are
								// skipped, so the extra byte stays zero.
								send_buf[8 + i + q * (width / 8 + 1)] += (byte) (0x80 >> p);
								
							}
						}
					}
				}
				OutPutSerialPort(send_buf);
				
			}
			// After the loop, j equals m, so the rows read below start at m × 2303, right after
			// the last full block. A height that is an exact multiple of 2303 still sends this
			// block, with zero rows and only its eight header bytes.
			send_buf = new int[(width / 8 + 1) * (height % n) + 8];

			send_buf[0] = 0x1d;
			send_buf[1] = 0x76;
			send_buf[2] = (byte) 0x30;
			send_buf[3] = (byte) nuDeity;
			send_buf[4] = (byte) ((width / 8 + 1) % 256);
			send_buf[5] = (byte) ((width / 8 + 1) / 256);
			// A height of 5000 leaves 394 rows, sent as 138 and 1 because 138 + 256 = 394.
			send_buf[6] = (byte) (height % n % 256);
			send_buf[7] = (byte) (height % n / 256);

			for (q = 0; q < (height % n); q++) {
				for (i = 0; i < (width / 8 + 1); i++) {
					for (p = 0; p < 8; p++) {
						x = i * 8 + p;
						if (x >= width) {
							continue;
						}
						if (start_Bitmap.getPixel(x, j * n + q) == 0xff000000) {
							send_buf[8 + i + q * (width / 8 + 1)] += (byte) (0x80 >> p);
							
						}
					}
				}
			}
			OutPutSerialPort(send_buf);
			
		} catch (Exception e) {
			return false;
		} finally {
			buf = new int[2];
			buf[0] = 0x0a;
			buf[1] = 0x0d;

			OutPutSerialPort(buf);
		}
		buf = new int[2];
		buf[0] = 0x1b;
		buf[1] = 0x40;
		OutPutSerialPort(buf);

		return true;
	}

	/**
	 * Uses the same block layout as the path version, for a bitmap the caller owns and that is
	 * never recycled here.
	 */
	public boolean PRN_PrintDotBitmap1(Bitmap bitmap, int alignment, int nuDeity) 
	{

		int width = 0, height = 0;
		int[] buf;
		Bitmap start_Bitmap = null;
		int i = 0, j = 0, p = 0, q = 0, x = 0;

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x61;
		buf[2] = (byte) alignment;
		OutPutSerialPort(buf);

		buf = new int[3];
		buf[0] = 0x1b;
		buf[1] = 0x33;
		buf[2] = 0x00;
		OutPutSerialPort(buf);

		try {

			width = bitmap.getWidth();

			height = bitmap.getHeight();

			start_Bitmap = bitmap;

			// Raster image sent in blocks of 2303 rows
			int n = 2303;
			int m = height / 2303;
			int[] send_buf = new int[(width / 8 + 1) * n + 8];

			for (j = 0; j < m; j++) {
				send_buf = new int[(width / 8 + 1) * n + 8];

				send_buf[0] = 0x1d;
				send_buf[1] = 0x76;
				send_buf[2] = (byte) 0x30;
				send_buf[3] = (byte) nuDeity;
				send_buf[4] = (byte) ((width / 8 + 1) % 256);
				send_buf[5] = (byte) ((width / 8 + 1) / 256);
				send_buf[6] = (byte) (0xff);
				send_buf[7] = (byte) (0x08);
				for (q = 0; q < n; q++) {
					for (i = 0; i < (width / 8 + 1); i++) {
						for (p = 0; p < 8; p++) {
							x = i * 8 + p;
							if (x >= width) {
								continue;
							}
							if (start_Bitmap.getPixel(x, j * n + q) == 0xff000000) {
								send_buf[8 + i + q * (width / 8 + 1)] += (byte) (0x80 >> p);
								
							}
						}
					}
				}
				OutPutSerialPort(send_buf);
				
			}
			send_buf = new int[(width / 8 + 1) * (height % n) + 8];

			send_buf[0] = 0x1d;
			send_buf[1] = 0x76;
			send_buf[2] = (byte) 0x30;
			send_buf[3] = (byte) nuDeity;
			send_buf[4] = (byte) ((width / 8 + 1) % 256);
			send_buf[5] = (byte) ((width / 8 + 1) / 256);
			send_buf[6] = (byte) (height % n % 256);
			send_buf[7] = (byte) (height % n / 256);

			for (q = 0; q < (height % n); q++) {
				for (i = 0; i < (width / 8 + 1); i++) {
					for (p = 0; p < 8; p++) {
						x = i * 8 + p;
						if (x >= width) {
							continue;
						}
						if (start_Bitmap.getPixel(x, j * n + q) == 0xff000000) {
							send_buf[8 + i + q * (width / 8 + 1)] += (byte) (0x80 >> p);
							
						}
					}
				}
			}
			OutPutSerialPort(send_buf);
			

		} catch (Exception e) {
			return false;
		} finally {
			buf = new int[2];
			buf[0] = 0x0a;
			buf[1] = 0x0d;

			OutPutSerialPort(buf);
		}
		buf = new int[2];
		buf[0] = 0x1b;
		buf[1] = 0x40;
		OutPutSerialPort(buf);

		return true;
	}

	/**
	 * Sends one three-byte command carrying the count m, then one write per image made of a
	 * four-byte size header and column data. m must be positive; otherwise the method returns
	 * false with nothing sent. bitmappath needs at least m entries; a shorter array throws inside
	 * the try and returns false. Any failing image returns false at once, after the count and the
	 * earlier images have already been sent.
	 */
	public boolean PRN_DefineNVBmp(String[] bitmappath, int m) 
	{
		File bmp_file = null;
		int times = 0, k = 0, index = 0;
		byte times_buffer = 0;
		int i = 0, p = 0, q = 0;
		int width = 0, height = 0;
		BitmapFactory.Options bmp_options;
		FileInputStream inputStream = null;
		Bitmap start_Bitmap = null;

		int[] send_buffer = null;

		send_buffer = new int[3];
		send_buffer[0] = 0x1c;
		send_buffer[1] = 0x71;

		if (m <= 0) {
			return false;
		}

		send_buffer[2] = m;
		OutPutSerialPort(send_buffer);

		for (k = 0; k < m; k++) {
			try {
				bmp_file = new File(bitmappath[k]);
				bmp_options = new BitmapFactory.Options();
				bmp_options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(bitmappath[k], bmp_options);
				width = bmp_options.outWidth;
				height = bmp_options.outHeight;
				inputStream = new FileInputStream(bmp_file);
				start_Bitmap = BitmapFactory.decodeStream(inputStream);

				// The header holds the column count in units of eight, then the bytes per column,
				// each as a low byte followed by a high byte. The width is rounded up to a
				// multiple of 8 and the height to whole bytes: width 100 and height 20 give 104
				// columns of 3 bytes, header 13, 0, 3, 0, and 316 values. A width of 8 or less
				// uses eight columns with header byte 1.
				if (width > 8) {
					if (width % 8 == 0) {
						if (height % 8 == 0) {
							send_buffer = new int[(height / 8) * width + 4];
							for (i = 0; i < (height / 8) * width; i++) {
								send_buffer[i + 4] = 0;
							}
							send_buffer[2] = (height / 8) % 256;
							send_buffer[3] = (height / 8) / 256;
						} else {
							send_buffer = new int[(height / 8 + 1) * width + 4];
							for (i = 0; i < (height / 8 + 1) * width; i++) {
								send_buffer[i + 4] = 0;
							}
							send_buffer[2] = (height / 8 + 1) % 256;
							send_buffer[3] = (height / 8 + 1) / 256;

						}
						send_buffer[0] = width / 8 % 256;
						send_buffer[1] = width / 8 / 256;

					} else {
						if (height % 8 == 0) {
							send_buffer = new int[(8 - width % 8 + width)
									* (height / 8) + 4];
							for (i = 0; i < (8 - width % 8 + width)
									* (height / 8); i++) {
								send_buffer[i + 4] = 0;
							}
							send_buffer[2] = (height / 8) % 256;
							send_buffer[3] = (height / 8) / 256;

						} else {
							send_buffer = new int[(8 - width % 8 + width)
									* (height / 8 + 1) + 4];
							for (i = 0; i < (8 - width % 8 + width)
									* (height / 8 + 1); i++) {
								send_buffer[i + 4] = 0;
							}
							send_buffer[2] = (height / 8 + 1) % 256;
							send_buffer[3] = (height / 8 + 1) / 256;
						}
						send_buffer[0] = (8 - width % 8 + width) / 8 % 256;
						send_buffer[1] = (8 - width % 8 + width) / 8 / 256;

					}
				} else {
					if (height % 8 == 0) {
						send_buffer = new int[(height / 8) * 8 + 4];
						for (i = 0; i < (height / 8) * 8; i++) {
							send_buffer[i + 4] = 0;
						}
						send_buffer[2] = (height / 8) % 256;
						send_buffer[3] = (height / 8) / 256;
					} else {
						send_buffer = new int[(height / 8 + 1) * 8 + 4];
						for (i = 0; i < (height / 8 + 1) * 8; i++) {
							send_buffer[i + 4] = 0;
						}
						send_buffer[2] = (height / 8 + 1) % 256;
						send_buffer[3] = (height / 8 + 1) / 256;
					}
					send_buffer[0] = 1;
					send_buffer[1] = 0;

				}

				index = 0;
				times = 0;
				times_buffer = 0;
				// index keeps counting across columns with no padding, so column p starts at byte
				// p × ceil(height / 8), and columns past the real width stay zero. With a height
				// of 20, each column is flushed after rows 7, 15 and 19, and the last byte holds
				// four bits in its high half.
				for (p = 0; p < width; p++) {
					for (q = 0; q < height; q++) {

						// Bits are packed down each column, first pixel in bit 0x80. The byte is
						// stored once the current pixel is added, when eight bits are gathered
						// or q is the last row.
						if (start_Bitmap.getPixel(p, q) == 0xff000000) {
							// times_buffer is a byte, so adding (byte)0x80 makes it negative.
							// Distinct bits never carry, so its bit pattern still equals the OR of
							// the dots.
							times_buffer += (byte) (0x80 >> times);
						}
						times++;

						if (times == 8 || q == (height - 1)) {
							send_buffer[index + 4] = times_buffer;
							times_buffer = 0;
							index++;
							times = 0;
						}
					}
				}

				OutPutSerialPort(send_buffer);

			} catch (Exception e) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Defines one image in a single write: 0x1c 0x71 with count 1, then a size header and column
	 * data built from a caller-owned bitmap. The whole buffer is built before the send, so any
	 * exception, such as a null bitmap, returns false with nothing sent.
	 */
	public boolean PRN_DefineNVBmp(Bitmap bitmap) 
	{

		int i = 0, j = 0, p = 0, q = 0;
		int width = 0, height = 0;
		Bitmap start_Bitmap = null;

		int[] send_buffer = null;

		try {

			start_Bitmap = bitmap;

			width = bitmap.getWidth();
			height = bitmap.getHeight();

			// A single image: 7 header bytes, then ceil(height / 8) bytes per column, column by
			// column, for the width rounded up to a multiple of 8. Height 100 gives 13 bytes per
			// column; width 100 gives 104 columns, the last four blank.
			send_buffer = new int[((width + 7) / 8 * 8 * (height % 8 == 0 ? height / 8
					: (height / 8 + 1)))
					+ 2 + 5];
			send_buffer[0] = 0x1c;
			send_buffer[1] = 0x71;
			send_buffer[2] = 0x01;
			send_buffer[3] = (byte) (((width + 7) / 8) % 256);
			send_buffer[4] = (byte) (((width + 7) / 8) / 256);
			send_buffer[5] = (byte) (((height + 7) / 8) % 256);
			send_buffer[6] = (byte) (((height + 7) / 8) / 256);

			for (i = 0; i < width; i++) {
				for (j = 0; j < (height % 8 == 0 ? height / 8
						: (height / 8 + 1)); j++) {
					for (p = 0; p < 8; p++) {
						q = j * 8 + p;
						if (q >= height) {
							continue;
						}
						// Pixel (i, q) sets bit 0x80 >> p of value 7 + i × bytesPerColumn + j.
						// With a height of 100 (13 bytes per column), pixel (2, 17) has j = 2 and
						// p = 1, so it lands in value 35 as bit 0x40.
						if (start_Bitmap.getPixel(i, q) == 0xff000000) {
							send_buffer[i * (height % 8 == 0 ? height / 8
									: (height / 8 + 1)) + 7 + j] += (byte) (0x80 >> p);
						}
					}
				}
			}
			OutPutSerialPort(send_buffer);

		} catch (Exception e) {
			return false;
		}

		return true;

	}

	/**
	 * n and m are each cut to their low eight bits, so 257 is sent as 1.
	 */
	public boolean PRN_PrintNVBitmap(int n, int m) {
		int[] send_buffer = new int[4];
		send_buffer[0] = 0x1c;
		send_buffer[1] = 0x70;

		byte temp=(byte) n;
		byte temp_m=(byte) m;
		send_buffer[2]=temp;
		send_buffer[3]=temp_m;
		
		if (OutPutSerialPort(send_buffer)) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Sends 0x1b 0x32, the same bytes that PRN_PrintDotBitmap sends in its finally block.
	 */
	public boolean PRN_SetDefaultSpace() 
	{
		int[] send_buffer = new int[2];

		send_buffer[0] = 27;
		send_buffer[1] = (byte) 50;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Uses the 0x1b 0x33 prefix that the bitmap methods send with 0 before printing.
	 * PRN_PrintDotBitmap then ends with the PRN_SetDefaultSpace bytes, so after that call the last
	 * spacing command sent is that one, not this value.
	 */
	public boolean PRN_SetLineSpace(int space) {
		int[] send_buffer = new int[3];

		send_buffer[0] = 27;
		send_buffer[1] = 51;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(space),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}

	/*
	 * Enable or disable bold font
	 */
	public boolean PRN_EnableBoldFont(int options) {
		// A negative options throws NumberFormatException from the hex round trip instead of
		// returning false; 256 is sent as 0.
		int[] send_buffer = new int[3];

		send_buffer[0] = 27;
		send_buffer[1] = 69;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(options),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}

	/*
	 * Set the character to overlap print;
	 */
	public boolean PRN_EnableOverlap(int options)
	{
		int[] send_buffer = new int[3];

		send_buffer[0] = 0x1b;
		send_buffer[1] = 0x47;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(options),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}

	/*
	 * Select the Unicode symbol set
	 */
	public boolean PRN_SelectUnicode(int options) {

		int[] send_buffer = new int[3];

		send_buffer[0] = 27;
		send_buffer[1] = 82;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(options),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}

	/*
	 * Enable to press the feed button
	 */
	public boolean PRN_EnableFeedKey() {
		int[] send_buffer = new int[4];

		send_buffer[0] = 27;
		send_buffer[1] = 99;
		send_buffer[2] = 53;
		// The enable and disable methods differ only in this last byte: 0 here and 1 in
		// PRN_DisableFeedKey.
		send_buffer[3] = 0;
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}

	/*
	 * Prohibit to press the feed button
	 */
	public boolean PRN_DisableFeedKey() {
		int[] send_buffer = new int[4];

		send_buffer[0] = 27;
		send_buffer[1] = 99;
		send_buffer[2] = 53;
		send_buffer[3] = 1;
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}

	/*
	 * Set the location of the HRI readable bar code text
	 */
	public boolean PRN_SetBarCodeHRI(int options) {
		int[] send_buffer = new int[3];

		send_buffer[0] = 29;
		send_buffer[1] = 72;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(options),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	
	 public boolean PRN_SetBarCodeHeight(int hight){
		 int[] send_buffer = new int[3];

			send_buffer[0] = 29;
			send_buffer[1] = 104;
			// hight goes through the same round trip, so 256 is sent as 0 and a negative height
			// throws NumberFormatException.
			byte temp=(byte) Integer.parseInt(Integer.toHexString(hight),16);
			send_buffer[2]=temp;

			if (OutPutSerialPort(send_buffer)) {
				return true;
			} else {

				return false;
			}

	 }

	public boolean PRN_SetBarCodeWidth(int Width) {
		int[] send_buffer = new int[3];

		send_buffer[0] = 29;
		send_buffer[1] = 119;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(Width),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}

	}
	/*
	 * Print a bar code of the given type
	 */
	public boolean PRN_PrintBarCode(int type, String content)
	{
		// content is encoded with the platform default charset, so a multi-byte character counts
		// as several bytes in every length check below.
		byte[] temps=content.getBytes();
		int length=temps.length;
		int[] temp_byte=new int[length];
		for(int x=0;x<temps.length;x++)
		{
			temp_byte[x]=temps[x];
		}
		
		
		int[] send_buffer;
		// Types 0–6 send the content followed by a 0 terminator. Types 65–73 send a length byte
		// before the content and no terminator. Any other type returns false before the length
		// checks, with nothing sent.
		if((type>=0)&&(type<=6))
		{
				send_buffer = new int[length+4];
				send_buffer[0]=29;
				send_buffer[1]=107;
				byte temp=(byte) Integer.parseInt(Integer.toHexString(type),16);
				send_buffer[2]=temp;	

				for(int m=0;m<length;m++){
					send_buffer[m+3]=temp_byte[m];					
				}
				send_buffer[length+3]=0;
			
			
		}
		else if((type>=65)&&(type<=73))
		{
				send_buffer = new int[length+4];
				send_buffer[0]=29;
				send_buffer[1]=107;
				byte temp=(byte) Integer.parseInt(Integer.toHexString(type),16);
				send_buffer[2]=temp;
				
				// The byte cast keeps the low eight bits. The checks below cap types 69–73 at 255
				// bytes and types 65–68 at 13 bytes, so the length sent always matches the
				// content.
				send_buffer[3]=(byte) length;
				for(int m=0;m<length;m++){
					send_buffer[m+4]=temp_byte[m];					
				}	
							
		}	
		else
		{
			return false;
		}
		// Content length rules per bar code type
		switch(type)
		{
		// The buffer is built first and checked here, so a rejected length returns false with
		// nothing sent. Types 0, 1, 65 and 66 take 11 or 12 bytes; 2 and 67 take 12 or 13; 3 and
		// 68 take 7 or 8; 4 and 6 need at least one byte; 5 and 70 need an even count; and 69–73
		// allow 1 to 255 bytes. Type 0 with 10 digits returns false.
		case 0:
		case 1:
		case 65:
		case 66:
			if((length<11)||(length>12))
			{
				return false;
			}
			break;
		case 2:
		case 7:
				if((length<12)||(length>13))
				{
					return false;
				}
			break;
		case 3:
		case 8:
			if((length<7)||(length>8))
			{
				return false;
			}
			break;
		case 4:
		case 6:
			if(length<1)
			{
				return false;
			}
			break;
		case 69:
		case 71:
		case 72:
		case 73:
			if((length<1)||(length>255))
			{
				return false;
			}
			break;
		case 70:
			if((length<1)||(length>255))
			{
				return false;
			}
			if(length%2!=0)
			{
				return false;
			}
			break;
		case 67:
		case 74:
			if((length<12)||(length>13))
			{
				return false;
			}
			break;
		case 68:
		case 75:
			if((length<7)||(length>8))
			{
				return false;
			}
			break;
		
		case 5:
			if(length<1)
			{
				return false;
			}		
			if(length%2!=0)
			{
				return false;
			}
			break;
		}
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	
	public boolean PRN_SetBarCodeAera(byte dat1,byte dat2) 
	{
		return false;
	}
	
	/*
	 * Double the Height of the Font
	 */
	public boolean PRN_EnableFontDoubleHeight() {
		// Sends two commands in one write, 27 33 16 and 29 33 1. PRN_DisableFontDoubleHeight sends
		// the same pair with both values zero.
		int[] send_buffer = new int[6];

		send_buffer[0] = 27;
		send_buffer[1] = 33;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(16),16);
		send_buffer[2]=temp;

		send_buffer[3] = 29;
		send_buffer[4] = 33;
		temp=(byte) Integer.parseInt(Integer.toHexString(1),16);
		send_buffer[5]=temp;

		
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}

	}
	/*
	 * Cancel the double height font
	 */
	public boolean PRN_DisableFontDoubleHeight() {
		int[] send_buffer = new int[6];
		send_buffer[0] = 27;
		send_buffer[1] = 33;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(0),16);
		send_buffer[2]=temp;		
		send_buffer[3] = 29;
		send_buffer[4] = 33;
		temp=(byte) Integer.parseInt(Integer.toHexString(0),16);
		send_buffer[5]=temp;
		
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	
	/*
	 * Widen the Width of the Font
	 */
	public boolean PRN_EnableFontDoubleWidth()
	{
		// 27 33 carries one whole value, so calling this after PRN_EnableFontDoubleHeight sends 32
		// alone, without the 16.
		int[] send_buffer = new int[3];
		send_buffer[0] = 27;
		send_buffer[1] = 33;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(32),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}

	}
	/*
	 * Cancel the double width font
	 */
	public boolean PRN_DisableFontDoubleWidth() {
		int[] send_buffer = new int[3];

		send_buffer[0] = 27;
		send_buffer[1] = 33;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(0),16);
		send_buffer[2]=temp;	
		
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	/*
	 * Double the Height and Width of the Font
	 */
	public boolean PRN_EnableDoubleWidthandHeight()
	{
		int[] send_buffer = new int[3];

		send_buffer[0] = 0x1D;
		send_buffer[1] = 0x21;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(0x11),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}


	}
	/*
	 * Cancel double height and width of font
	 */
	public boolean PRN_DisableDoubleWidthandHeight()
	{		
					
	
		int[] send_buffer = new int[3];
		send_buffer[0] = 0x1D;
		send_buffer[1] = 0x21;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(0),16);
		send_buffer[2]=temp;
		
		
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {
			return false;
		}
	}
	/*
	 * Set Font Underline
	 */
	public boolean PRN_EnableFontUnderline()
	{
		// Sends 0x80 on the same 27 33 prefix. The round trip leaves it unchanged, and the byte
		// cast stores it as -128.
		int[] send_buffer = new int[3];

		send_buffer[0] = 0x1B;
		send_buffer[1] = 0x21;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(0x80),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	/*
	 * Cancel Font Underline
	 */
	public boolean PRN_DisableFontUnderline()
	{
		int[] send_buffer = new int[3];
		send_buffer[0] = 0x1B;
		send_buffer[1] = 0x21;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(0),16);
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	/*
	 * Set character mode enabled
	 */
	public boolean PRN_EnableChinese() {
		int[] send_buffer = new int[2];

		send_buffer[0] = 0x1C;
		send_buffer[1] = 0x26;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}

	}

	/**
	 * 设置字符模式 Disable Chinese character mode
	 * **/
	public boolean PRN_DisableChinese() {
		int[] send_buffer = new int[2];

		send_buffer[0] = 0x1C;
		send_buffer[1] = 0x2E;

		if (OutPutSerialPort(send_buffer)) {

			return true;
		} else {

			return false;
		}

	}
	/*
	 * Set the Text Mode Left And Right Space in Chinese
	 */
	public boolean PRN_SetChineseSpace(int leftspace,int rightspace) {
		// Each space goes through the hex round trip separately, so both must be non-negative, and
		// each is cut to its low eight bits.
		int[] send_buffer = new int[4];

		send_buffer[0] = 0x1C;
		send_buffer[1] = 0x53;
		byte temp=(byte) Integer.parseInt(Integer.toHexString(leftspace),16);
		send_buffer[2]=temp;
		temp=(byte) Integer.parseInt(Integer.toHexString(rightspace),16);
		send_buffer[3]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}

	}

	/*
	 * Full cut paper
	 */
	public boolean PRN_CutPaper() {
		// Differs from PRN_HalfCutPaper only in the second byte: 105 here and 109 there.
		int[] send_buffer = new int[2];

		send_buffer[0] = 27;
		send_buffer[1] = 105;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}

	}
	/*
	 * Half cut paper
	 */
	public boolean PRN_HalfCutPaper() {
		int[] send_buffer = new int[2];

		send_buffer[0] = 27;
		send_buffer[1] = 109;

		if (OutPutSerialPort(send_buffer)) {			
			return true;
		} else {

			return false;
		}

	}

	/*
	 * Get the current printing paper status
	 */
	public boolean PRN_GetPaperStatus() 
	{
		// Returns true only when the read succeeds and the first reply value is 0x12. A failed
		// read and any other reply both give false, so callers can't tell them apart.
		int ret = 0;
		int[] send_buffer = new int[3];
		
		send_buffer[0]=16;
		send_buffer[1]=4;
		send_buffer[2]=2;
		ret=(int) UsbIO.readDataPrn(send_buffer,3);
		Log.e("13", send_buffer[0]+"");
		if(ret< 1)
		{
			
			return false;
		}
		else
		{
			if(send_buffer[0]==0x12)
			{
				return true;
			}
			else
			{
				return false;
			}
		}		
	}
	/*
	 * Set the Text Alignment
	 */
	public boolean PRN_Alignment(int left) {
		// Uses the 0x1b 0x61 prefix that the bitmap methods send for their alignment argument;
		// left is cut to its low eight bits.
		int[] send_buffer = new int[3];
		send_buffer[0] = 27;
		send_buffer[1] = 97;
		byte temp=(byte) left;
		send_buffer[2]=temp;

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}	

	/*
	 * Print string content
	 */
	public boolean PRN_Print(String content, String charsetName)
	{
		return PRN_Print(content, charsetName, true);
	}
	
	/**
	 * charsetName picks one of three paths. "vietnam" and "vietnam-2", in any case, map characters
	 * through CharsetMap and insert code-page commands. Any other name is passed to
	 * String.getBytes. With linefeed set, the default path appends \r\n, while the Vietnamese
	 * paths append only 0x0a.
	 */
	public boolean PRN_Print(String content, String charsetName, boolean linefeed)
	{
		byte[] contentbyte;
		if(charsetName.equalsIgnoreCase("vietnam"))
		{
			// Each character adds at most four bytes (a three-byte page switch plus one code), and
			// the optional line feed adds one more, so length × 4 + 1 is enough.
			byte[] buffer = new byte[content.length() * 4 + 1];
			int read_point = 0;
			// cur_code_page starts at 0, so the first mapped character always emits a switch.
			// After that, a switch is emitted only when the needed page changes, so two characters
			// that are both in vietnam_1 send one switch, not two.
			int cur_code_page = 0;
			for(int i = 0; i < content.length(); i++)
			{
				char ch = content.charAt(i);
				
				if(CharsetMap.vietnam_1.containsKey(ch + ""))
				{
					if(cur_code_page != 0x5d)
					{
						buffer[read_point++] = 0x1b;
						buffer[read_point++] = 0x74;
						buffer[read_point++] = 0x5d;
						cur_code_page = 0x5d;
					}
					buffer[read_point++] = CharsetMap.vietnam_1.get(ch + "");
				}
				else if(CharsetMap.vietnam_2.containsKey(ch + ""))
				{
					if(cur_code_page != 0x5e)
					{
						buffer[read_point++] = 0x1b;
						buffer[read_point++] = 0x74;
						buffer[read_point++] = 0x5e;
						cur_code_page = 0x5e;
					}
					buffer[read_point++] = CharsetMap.vietnam_2.get(ch + "");
				}

				else
				{
					// An unmapped character keeps only the first byte of its default-charset
					// encoding, so the rest of a multi-byte encoding is dropped.
					buffer[read_point++] = (ch + "").getBytes()[0];
				}
			}
			
			if(linefeed == true)
			{
				buffer[read_point++] = 0x0a;
			}
			
			byte[] temp = new byte[read_point];
			System.arraycopy(buffer, 0, temp, 0, read_point);
			contentbyte = temp;
		}
		else if(charsetName.equalsIgnoreCase("vietnam-2"))
		{
			// Works like the "vietnam" path but switches with page values 0x1a and 0x1b instead of
			// 0x5d and 0x5e.
			byte[] buffer = new byte[content.length() * 4 + 1];
			int read_point = 0;
			int cur_code_page = 0;
			for(int i = 0; i < content.length(); i++)
			{
				char ch = content.charAt(i);
				if(CharsetMap.vietnam_1.containsKey(ch + ""))
				{
					if(cur_code_page != 0x1a)
					{
						buffer[read_point++] = 0x1b;
						buffer[read_point++] = 0x74;
						buffer[read_point++] = 0x1a;
						cur_code_page = 0x1a;
					}
					buffer[read_point++] = CharsetMap.vietnam_1.get(ch + "");
				}
				else if(CharsetMap.vietnam_2.containsKey(ch + ""))
				{
					if(cur_code_page != 0x1b)
					{
						buffer[read_point++] = 0x1b;
						buffer[read_point++] = 0x74;
						buffer[read_point++] = 0x1b;
						cur_code_page = 0x1b;
					}
					buffer[read_point++] = CharsetMap.vietnam_2.get(ch + "");
				}

				else
				{
					buffer[read_point++] = (ch + "").getBytes()[0];
				}
			}
			
			if(linefeed == true)
			{
				buffer[read_point++] = 0x0a;
			}
			
			byte[] temp = new byte[read_point];
			System.arraycopy(buffer, 0, temp, 0, read_point);
			contentbyte = temp;
			
		}
		
		else
		{
			try {
				if (linefeed) {
					contentbyte = (content + "\r\n").getBytes(charsetName);
				} else {
					contentbyte = content.getBytes(charsetName);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				contentbyte = null;
			}
		}
		
		int[] send_buffer=new int[contentbyte.length];
		for(int i=0;i<contentbyte.length;i++){
			send_buffer[i]=contentbyte[i];
		}
		

		if (OutPutSerialPort(send_buffer)) {
			
			return true;
		} else {

			return false;
		}
		
	}

	/*
	 * Set font size; the decimal digits of n are sent as a hex value
	 */
	public boolean PRN_FontMultiple(int n) {
		int[] send_buffer = new int[3];

		send_buffer[0] = 0x1D;;
		send_buffer[1] = 0x21;
		// n = 11 becomes 0x11 = 17, the same byte that PRN_EnableDoubleWidthandHeight sends. n =
		// 19 sends 0x19 = 25, and n = 100 sends 0x100, which the cast cuts to 0.
		byte temp=(byte) Integer.parseInt(Integer.toString(n),16);
		send_buffer[2]=temp;
		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}


	}
	
	/*
	 * Set the print code page
	 */
	public boolean PRN_SetCodePage(int code_page)
	{
		int[] send_buffer = new int[3];

		send_buffer[0] = 0x1B;
		send_buffer[1] = 0x74;
		// Uses the same 0x1b 0x74 prefix that PRN_Print inserts on its Vietnamese paths; code_page
		// is cut to its low eight bits.
		byte temp=(byte) code_page;
		send_buffer[2]=temp;			

		if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
	}
	
	public boolean PRN_SetPageWidth(int left, int right)
	{
		int[] send_buffer = new int[6];
		
		send_buffer[0] = 0x1b;
		send_buffer[1] = 0x4e;
		send_buffer[2] = (byte) left;
		send_buffer[3] = (byte) right;
		send_buffer[4] = 0x0d;
		send_buffer[5] = 0x0a;
		
		if(OutPutSerialPort(send_buffer))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/*
     * Print QR code
     */
    public boolean PRN_PrintQRCode(String content, int level)
    {
    	// Builds five commands and sends them in order as separate writes, stopping at the first
    	// failure; true needs all five to succeed. level overwrites the last byte of the second
    	// command, whose default is 3, while the third command keeps 0x30. content is encoded with
    	// the platform default charset.
    	int[] buffer_model = new int[9];
    	int[] buffer_size = new int[8];
    	int[] buffer_eclevel = new int[8];
    	int[] buffer_data = null;
    	int[] buffer_print = new int[8];
    	
        buffer_model[0] = 0x1d;
    	buffer_model[1] = 0x28;
    	buffer_model[2] = 0x6b;
    	buffer_model[3] = 0x04;
    	buffer_model[4] = 0x00;
    	buffer_model[5] = 0x31;
    	buffer_model[6] = 0x41;
    	buffer_model[7] = 0x31;
    	buffer_model[8] = 0x00;
    	
    	buffer_size[0] = 0x1d;
    	buffer_size[1] = 0x28;
    	buffer_size[2] = 0x6b;
    	buffer_size[3] = 0x03;
    	buffer_size[4] = 0x00;
    	buffer_size[5] = 0x31;
    	buffer_size[6] = 0x43;
    	buffer_size[7] = 0x03;
    	
    	buffer_eclevel[0] = 0x1d;
    	buffer_eclevel[1] = 0x28;
    	buffer_eclevel[2] = 0x6b;
    	buffer_eclevel[3] = 0x03;
    	buffer_eclevel[4] = 0x00;
    	buffer_eclevel[5] = 0x31;
    	buffer_eclevel[6] = 0x45;
    	buffer_eclevel[7] = 0x30;
    	
    	buffer_print[0] = 0x1d;
    	buffer_print[1] = 0x28;
    	buffer_print[2] = 0x6b;
    	buffer_print[3] = 0x03;
    	buffer_print[4] = 0x00;
    	buffer_print[5] = 0x31;
    	buffer_print[6] = 0x51;
    	buffer_print[7] = 0x30;
    	byte[] bytesDate = content.getBytes();
    	buffer_size[7] = (byte) level;
    	
    	buffer_data = new int[8 + bytesDate.length];
    	
    	buffer_data[0] = 0x1d;
    	buffer_data[1] = 0x28;
    	buffer_data[2] = 0x6b;
    	// pL and pH give 3 + the encoded byte count, covering the 0x31 0x50 0x30 bytes.
    	buffer_data[3] = (byte) ((3 + bytesDate.length) % 256);
    	// "ABC" gives 6 and 0; 300 bytes give 303, sent as 47 and 1.
    	buffer_data[4] = (byte) ((3 + bytesDate.length) / 256);
    	buffer_data[5] = 0x31;
    	buffer_data[6] = 0x50;
    	buffer_data[7] = 0x30;
    	
    	for(int i=0;i<bytesDate.length;i++){
    		buffer_data[i+8] = bytesDate[i];
    	}
    	
    	if(OutPutSerialPort(buffer_model)==true)
    	{
    		if(OutPutSerialPort(buffer_size)==true)
    		{
    			if(OutPutSerialPort(buffer_eclevel)==true)
    			{
    				if(OutPutSerialPort(buffer_data)==true)
    				{
    					if(OutPutSerialPort(buffer_print)==true)
    					{
    						return true;
    					}
    				}
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Rejects strings longer than 14 characters before sending anything. Otherwise it sends the
     * prefix, the data and a 0x00 0x0a tail as three writes, stopping at the first failure, so
     * part of the command can reach the device.
     */
    public boolean PRN_SetSN(String selsn)
    {
    	int n = selsn.length();
		if(n>14)
			return false;

		int[] head = new int[2];
		head[0] = 0x1c;
		head[1] = 0x72;
		
		int[] dat = new int[n];
		byte[] tdat = selsn.getBytes();
		for(int i=0;i<tdat.length;i++)
		{
			dat[i] = tdat[i];
		}

		int[] tail = new int[2];
		tail[0] = (byte)0x00;
		tail[1] = (byte)0x0a;

		if(OutPutSerialPort(head) == true)
		{
			if(OutPutSerialPort(dat) == true)
			{
				if(OutPutSerialPort(tail) == true)
				{
					return true;
				}
			}
		}

		return false;
    }

    /**
     * The read runs before the counter test, so a device that never answers gets 31 reads with 30
     * sleeps of 100 ms between them, about three seconds. An interrupt during a sleep is printed
     * and the loop continues. The 14 values are then cut to bytes, logged, and decoded with the
     * platform default charset.
     */
    public String PRN_GetSN()
    {
		int[] dat = new int[14];
		dat[0] = 0x1c;
		dat[1] = 0x73;
		dat[2] = 0x0d;
		int sumt = 0;
		// Retry the read up to 30 times, 100 ms apart
		while (UsbIO.readDataPrn(dat, 3) < 1 && sumt < 30)
		{   
			sumt++;
			try   
	        {   
	          Thread.sleep(100); 
	        }   
	        catch(InterruptedException e)   
	        {   
	          e.printStackTrace();   
	        }   	
		}
		byte[] rdat = new byte[14];
		for(int i=0;i<14;i++)
		{
			rdat[i] = (byte)dat[i];
			Log.e("13", dat[i]+"  test1");
		}
		
		return	new String(rdat);

    }
    
    public boolean PRN_Selftest()
    {
    	
    	int[] send_buffer = new int[2];
    	
    	send_buffer[0] = 0x12;
    	send_buffer[1] = 0x54;
    	
    	if (OutPutSerialPort(send_buffer)) {
			return true;
		} else {

			return false;
		}
    }
    
    public boolean PRN_OpenDrw(){

    	int[] buf = new int[5];

		buf[0] = 0x1b;
		buf[1] = 0x70;
		buf[2] = (byte) 0x00;
		buf[3] = (byte) 0x20;
		buf[4] = (byte) 0x00;
		
    	
    	if (OutPutSerialPort(buf)) {
			return true;
		} else {

			return false;
		}

    }
    
    /**
     * Returns false only when the read fails. A reply of 18 sets status[0] to 1 and a reply of 22
     * sets it to 0. Any other reply leaves status[0] unchanged and still returns true, so callers
     * should preset it. status needs at least one element.
     */
    public boolean PRN_GetStatusDrw(byte[] status)
    {
		int[] send_buffer = new int[3];
		send_buffer[0]=16;
		send_buffer[1]=4;		
		send_buffer[2]=1;

		int ret = (int) UsbIO.readDataPrn(send_buffer,send_buffer.length);
		if (ret<1)
		{
			return false;
		}
		if (send_buffer[0]==18)//open:0x12;close:0x16
		{
			status[0]=1;
		}
		else if(send_buffer[0]==22)
		{
			status[0]=00;
		}
		return true;
    }
    

    /**
     * Uses the same five-byte header as a band in PRN_PrintDotBitmap, with width bytes 0x10 and
     * 0x00, so 16 columns of three bytes follow: 5 + 48 = 53 values. Entries that aren't assigned
     * stay zero, and no line-feed bytes are added.
     */
    public boolean PRN_PrintYuan()
    {
    	int[] senb = new int[39+14];
    	
    	senb[0] = 0x1b;
    	senb[1] = 0x2a;
    	senb[2] = 0x21;
    	senb[3] = 0x10;
    	senb[4] = 0x00;

    	senb[11] = 0x18;
    	senb[12] = 0x66;
    	senb[13] = 0x00;
    	senb[14] = 0x0c;
    	senb[15] = 0x66;
    	senb[16] = 0x00;
    	senb[17] = 0x06;
    	senb[18] = 0x66;
    	senb[19] = 0x00;
    	senb[20] = 0x03;
    	senb[21] = 0x66;
    	senb[22] = 0x00;
    	senb[23] = 0x01;
    	senb[24] = 0xff;
    	senb[25] = 0xf8;
    	senb[26] = 0x01;
    	senb[27] = 0xff;
    	senb[28] = 0xf8;
    	senb[29] = 0x03;
    	senb[30] = 0x66;
    	senb[31] = 0x00;
    	senb[32] = 0x06;
    	senb[33] = 0x66;
    	senb[34] = 0x00;
    	senb[35] = 0x0c;
    	senb[36] = 0x66;
    	senb[37] = 0x00;
    	senb[38] = 0x18;
    	senb[39] = 0x66;
    	if (OutPutSerialPort(senb)) {

			return true;
		} else {

			return false;
		}
    }
    
    
    /**
     * Returns a new bitmap and leaves bmp unchanged.
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp,int Threshold) {
		int width = bmp.getWidth(); // 获取位图的宽
		int height = bmp.getHeight(); // 获取位图的高

		int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int grey = pixels[width * i + j];

				int red = ((grey & 0x00FF0000) >> 16);
				int green = ((grey & 0x0000FF00) >> 8);
				int blue = (grey & 0x000000FF);

				grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
				// The grey is blended over white by the pixel's alpha, so transparent pixels count
				// as white.
				grey = (grey * (pixels[width * i + j] >>> 24) + 255 * (255 - (pixels[width * i + j] >>> 24))) / 255;
				// Pixels no brighter than Threshold become black and the rest become white. Pure
				// red (255,0,0) has grey 76, so it turns black when Threshold is 100.
				if (grey<=Threshold) {
					// Black at alpha 128 blends to (0 × 128 + 255 × 127) / 255 = 127, so with a
					// Threshold of 100 it becomes white. The weights 0.3, 0.59 and 0.11 sum to 1,
					// so grey stays within 0–255.
					pixels[width * i + j] =0x00000000;
				}
				else
				{
					pixels[width * i + j] =0x00FFFFFF;
				}
			}
		}
		// RGB_565 has no alpha channel, so the alpha byte of these values is not kept.
		Bitmap newBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		
		newBmp.setPixels(pixels, 0, width, 0, 0, width, height);

		return newBmp;
	}
    
    /**
	 * 对图片进行二值化处理
	 */
	public static byte px2Byte(int pixel) {
		byte rgb = 0;
	   int R = (0x00ff0000 & pixel) >> 16;
	   int G = (0x0000ff00 & pixel) >> 8;
	   int B = 0x000000ff & pixel;
	   int gray = (int) (R * 0.3 + G * 0.59 + B * 0.11);
	   // The gray is blended over white by the alpha, so a fully transparent 0x00000000 pixel has
	   // gray 255 and prints no dot. White (255,255,255) gives gray 255 and maps to 0.
	   gray = (gray * (pixel >>> 24) + 255 * (255 - (pixel >>> 24))) / 255;
	   // The cut is strict: grey 126 gives 1 and grey 127 gives 0. Black at alpha 128, which
	   // blends to 127, therefore prints no dot.
	   if (gray < 127) {
	    rgb = 1;
	   } else {
	    rgb = 0;
	   }
	  return rgb;
	}
	
	
      /**
	 * 解析bitmap 转成byte 数据
	 */
    public static int[] parseBmpToByte(Bitmap bmp, int nuDeity) {
		int[] gData;

		int wHeight = bmp.getHeight();
		// Width rounded up to a whole number of bytes, in dots
		int wBits = (bmp.getWidth() + 7) / 8 * 8;
		int width = bmp.getWidth();
		int[] pixels = new int[width * wHeight];

		// The result is eight header bytes, then wBits / 8 bytes per row, row after row. Width 100
		// and height 50 give wBits 104, 13 bytes per row and 658 values.
		gData = new int[wBits * wHeight / 8 + 8];

		gData[0] = 0x1d;
		gData[1] = 0x76;
		gData[2] = 0x30;
		gData[3] = (byte) nuDeity;
		int wWidth = wBits / 8;
		gData[4] = (byte) (wWidth % 256);
		gData[5] = (byte) (wWidth / 256);
		gData[6] = (byte) (wHeight % 256);
		gData[7] = (byte) (wHeight / 256);

		bmp.getPixels(pixels, 0, width, 0, 0, width, wHeight);
		
		int k = 8;
		
		for(int i=0;i<wHeight;i++)
		{
			int j = 0;
			while(j < wBits)
			{
				int valuet = 0;
				for(int m=0;m<8;m++)
				{
					// Pixel j + m goes into bit 7 - m, leftmost pixel first. Positions past the
					// real width are padding that stays 0, and temp is used only for pixels inside
					// the row.
					int temp = i*width + j + m;
					
					if(j + m >= width)
					{
						valuet |= 0;
					}
					else
					{
						valuet |= px2Byte(pixels[temp]) << 7 - m;
					}
				}
				// k starts just after the header and advances by one per byte, so the data fills
				// gData exactly to its end.
				gData[k] = (byte) valuet;
				j += 8;
				k++;
			}
		}

		return gData;
	}



}
