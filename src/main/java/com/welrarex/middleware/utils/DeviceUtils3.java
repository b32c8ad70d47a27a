/*
 * Collects hardware identifiers (an eth0 MAC address, a CPU serial from /proc/cpuinfo and a hex
 * form of Build.SERIAL) and folds them into one decimal device ID, alongside hex, MD5, float-list
 * and external-storage helpers. getDeviceId drives the main path: each reader returns a fixed
 * placeholder on failure, and only when all three placeholders appear together does it switch to
 * the DRM unique ID plus ANDROID_ID plus a caller-supplied serial. The chosen string is
 * MD5-hashed, cut to 16 hex digits and expanded by hexToPaddedDecimal into 24 decimal digits.
 */
package com.welrarex.middleware.utils;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.welrarex.middleware.core.LogcatManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

public class DeviceUtils3 {

	public static String getCpuSerial(){
		ShellExecutor.CommandResult2 commandResult = ShellExecutor.run("cat /proc/cpuinfo | grep Serial", true);
		// A missing result, or one without the Serial label, yields the sixteen-zero placeholder
		// that getDeviceId checks for.
		if (commandResult.output == null || !commandResult.output.contains("Serial")){
			return "0000000000000000";
		}
		int endPos = commandResult.output.indexOf(":");

		// Keeps the text after the first colon, so a line "Serial : 00ab12" gives "00ab12".
		String result =  commandResult.output.substring(endPos+1).trim();

		return  result;
	}
	public static float[] parseFloatArray(String str){
		// Null or empty input gives null rather than an empty array; a token that is not a number
		// throws NumberFormatException to the caller.
		if(TextUtils.isEmpty(str)){
			return null;
		}
		// Example: "1.5,2" splits into two tokens and gives {1.5f, 2.0f}.
		String[] listStr=str.split(",");
		float[] listResult = new float[listStr.length];
		for (int i = 0; i < listStr.length; i++) {
			listResult[i]=Float.parseFloat(listStr[i]);
		}
		return listResult;
	}
	/**
	 * 通过读系统文件的方式读取MAC地址
	 */
	public static String getMacAddress() {

		File f = new File("/sys/class/net/eth0/address");
		List<String> lines = FileUtils2.readLines(f);
		// An unreadable or empty file yields the eight-zero placeholder that getDeviceId tests
		// for.
		if(lines == null || lines.size() == 0){
			return "00000000";
		}
		String mac = lines.get(0);
		if (!TextUtils.isEmpty(mac)){
			// Strips the separators, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
			mac = mac.replaceAll(":","");
			return  mac;
		}
		return  "00000000";
	}

	public static String md5Hex(String msg){
		if (TextUtils.isEmpty(msg)){
			return  "";
		}
		try {

			MessageDigest instance = MessageDigest.getInstance("MD5");
			byte[] bytes = instance.digest(msg.getBytes());

			StringBuilder sb = new StringBuilder();

			for (byte d:bytes){
				// Masking with 0xFF turns a negative byte into 0..255 before formatting, and a
				// single digit is left-padded, so every byte gives exactly two lowercase hex
				// characters and the result is 32 characters long.
				String hexValue = Integer.toHexString(d & 0xFF);
				if (hexValue.length() == 1){
					hexValue = "0"+hexValue;
				}

				sb.append(hexValue);
			}

			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return  "";
	}

	public static String hexToPaddedDecimal(String hexString) {
		StringBuilder decimalString = new StringBuilder();
		try {
			// Reads the input as pairs of hex digits and writes each byte as three decimal digits;
			// only uppercase A-F is recognised, which is why getDeviceId upper-cases first.
			// Example: "0A1F" gives 10 and 31, written "010031".
			for(int i = 0; i < hexString.length(); i += 2) {
				byte high = (byte) (hexString.charAt(i)>='A' && hexString.charAt(i)<='F' ? hexString.charAt(i)-'A'+10 : hexString.charAt(i)-'0');
				char lowChar = hexString.charAt(i+1);
				int low = lowChar>='A' && lowChar<='F' ? lowChar-'A'+10 : lowChar-'0';
				int value = (byte) ((high << 4) | low) & 0xFF;
				if(value < 10)
				{
					decimalString.append("00");
				}else if(value < 100)
					decimalString.append("0");
				decimalString.append(value);
			}
			return decimalString.toString();
		}
		catch (Exception e)
		{
			// An odd length (the last pair has no low digit) or a null input throws inside the
			// loop and collapses the whole result to "00".
			return "00";
		}
	}

	public static String getDeviceId(Context context, String fallbackSerial) {
		String macAddress = getMacAddress();

		String cpuSerial = getCpuSerial();

		String buildSerialHash = getBuildSerialHash();

		LogcatManager.printLogcat("[%s,%s,%s]", macAddress, buildSerialHash, cpuSerial);

		String compare;

		// 部分平台获取不到硬件序列号时，需要用另外一种方式
		if (TextUtils.equals(macAddress,"00000000") &&
				TextUtils.equals("756e6b6e6f776e", buildSerialHash) &&
				TextUtils.equals("0000000000000000", cpuSerial)){
			// All three readers returned their failure placeholders, so the hardware values cannot
			// tell devices apart; the hash input is built instead from the DRM device ID,
			// ANDROID_ID and the caller's fallback serial.
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String drmId = getDrmId();
			compare = md5Hex(drmId + androidId + fallbackSerial);
		} else {
			compare = md5Hex(macAddress + buildSerialHash + cpuSerial);
		}

		// Keeps hex characters 8 to 23 of the 32-character MD5, the middle 8 bytes; upper-casing
		// is required because hexToPaddedDecimal decodes only uppercase letters. Those 16
		// characters become 24 decimal digits.
		String sub = compare.substring(8, 24);
		compare = hexToPaddedDecimal(sub.toUpperCase());

		return compare;
	}

	public static String getDrmId() {
		// A scheme UUID built from two fixed longs; MediaDrm is created for that scheme and asked
		// for its device-unique-ID property.
		final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
		MediaDrm wvDrm = null;
		try {
			wvDrm = new MediaDrm(WIDEVINE_UUID);
			return  bytesToHex(wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), -1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (wvDrm != null) {
				// Released in finally so the DRM object is freed on both the success and the
				// failure path.
				wvDrm.release();
			}
		}

		return "";
	}

	public static String getBuildSerialHash(){
		// Hex of the serial's bytes, which getDeviceId compares with a fixed hex placeholder.
		return bytesToHex(Build.SERIAL.getBytes(), -1);
	}

	public static String bytesToHex(byte[] bytes, int num) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成md5字符串
		if (bytes != null) {
			int digital;
			for (int i = 0; i < bytes.length; i++) { // 控制输出个数
				// A num of -1 emits every byte; any other value emits only the first num bytes, so
				// 0 gives an empty string.
				if (num == -1 || i < num) {
					digital = bytes[i];

					// Adds 256 to negative bytes, so -1 becomes 255 and prints "ff"; values below
					// 16 get a leading zero, such as "05".
					if (digital < 0) {
						digital += 256;
					}
					if (digital < 16) {
						md5str.append("0").append(
								Integer.toHexString(digital));
					} else {
						md5str.append(Integer.toHexString(digital));
					}
				}

			}
		}
		return md5str.toString().toLowerCase();
	}

	public static File getExternalStorageDir() {
		String state = Environment.getExternalStorageState();
		// Returns null unless the storage state is mounted, so callers must null-check.
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			return null;
		}
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * 计算文件的Md5，如果出错返回空字符串
	 * @param file 需要计算的文件
	 * @return 如果计算出错返回空字符串，否则返回正确的md5的值
	 */
	public static String getFileMd5Hex(File file) {
		// A null digest makes bytesToHex return "", so a failure gives an empty string rather than
		// null.
		return bytesToHex(computeFileDigest(file), -1).toUpperCase();
	}

	/**
	 * 计算File对应的摘要值，默认使用MD5算法
	 * @param file 需要计算的文件
	 * @return 返回文件的摘要值，出错返回null
	 */
	public static byte[] computeFileDigest(File file) {
		MessageDigest digest;
		DigestInputStream dis = null;
		// A null, missing or unreadable file skips straight to the null return.
		if (file != null && file.exists() && file.canRead()) {
			try {
				digest = MessageDigest.getInstance("MD5");
				dis = new DigestInputStream(new FileInputStream(file), digest);
				byte[] buffer = new byte[256 * 1024];
				// The loop body is empty on purpose: DigestInputStream feeds every byte read into
				// the MD5 digest, so draining the stream in 256 KiB chunks is all that is needed.
				while (dis.read(buffer) > 0) {
				}
				return dis.getMessageDigest().digest();
			} catch (NoSuchAlgorithmException | IOException e) {
				e.printStackTrace();
			} finally {
				// Closing also closes the wrapped FileInputStream, and it runs on both success and
				// failure.
				if (dis != null) {
					try {
						dis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
}
