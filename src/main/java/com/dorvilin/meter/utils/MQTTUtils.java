/*
 * Converts between integers and hex or binary digit strings, builds status bit strings from lists
 * of characters, and packs sensor lock flags into a 20-digit hex string and back. Packing runs
 * sensorLock(List), then intBinArrToHex, bit2Int and int2Hex2. Unpacking runs sensorLock(String),
 * then hexToIntBinArr, hex2Int and int2Bit. Hex output is lower-case, as Integer.toHexString
 * produces it.
 */
package com.dorvilin.meter.utils;

import com.dorvilin.meter.mqtt.em.SensorLock;
import com.dorvilin.meter.mqtt.entity.SensorLocking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class MQTTUtils {

    private MQTTUtils(){}

    /**
     * Pads with one leading zero to an even digit count: 0xABC gives "abc" and then "0abc", while
     * 0x1F stays "1f".
     */
    public static String int2Hex(int val) {
        String ret = Integer.toHexString(val);
        int len = ret.length() % 2;
        if (len != 0) {
            ret = "0" + ret;
        }
        return ret;
    }
    
    /* 整型转4位十六进制 */
    public static String int2Hex2 (int ver) {
    	// Left-pads to at least four digits, so 26 gives "001a"; longer values are kept whole.
    	String verhex = Integer.toHexString(ver);
    	int last = 4 - verhex.length();
    	for(int i = 0;i < last;i++) {
    		verhex = "0" + verhex;
    	}
    	return verhex;
    }
    
    public static int hex2Int(String hex) {
        return Integer.parseInt(hex, 16);
    }
    
    /* 十六进制字符串转二进制8位 */
    public static String hex2Bit (String hex) {
    	// Pads to at least 8 bits, so "a" gives "00001010"; longer results are not cut.
    	String bit = Integer.toBinaryString(Integer.parseInt(hex, 16));
    	int last = 8 - bit.length();
    	for(int i = 0;i < last;i++) {
    		bit = "0" + bit;
    	}
    	return bit;
    }

    /* 二进制补位转十六进制 */
    public static String bit2Hex(String bitstr) {
    	// Uses the same even-length padding as int2Hex: "101" is 5, which gives "05".
    	String hexstr = Integer.toHexString(Integer.parseInt(bitstr, 2));
        int len = hexstr.length() % 2;
        if (len != 0) {
            hexstr = "0" + hexstr;
        }
        return hexstr;
    }
    
    /* 二进制转整型 */
    public static int bit2Int(String bit) {
    	return Integer.parseInt(bit, 2);
    }
    
    public static String int2Bit (int ver) {
    	// The default width is two binary digits.
    	return int2Bit(ver, 2);
    }

    /* 整型转对应位取二进制 */
	public static String int2Bit(int val, int i) {
		String byte1 = Integer.toBinaryString(val);
		int last1 = i - byte1.length();
		for(int j = 0;j < last1;j++) {
			byte1 = "0" + byte1;
		}
		return byte1;
	}

	/* 状态部分转返回值 */
	public static void bitPart(List<Character> bitPart, List<String> stateKeys, int state) {
		try {
			// Adds '1' when stateKeys holds a non-blank key at index state. It adds '0' when that
			// key is blank, or when the lookup throws, for example on an out-of-range index.
			if (StringUtils.isNotBlank(stateKeys.get(state))) {
				bitPart.add('1');
			} else {
				bitPart.add('0');
			}
		} catch (Exception e) {
			bitPart.add('0');
		}
	}

	/* 拼接状态 */
	public static void collect(List<Character> state, List<Character> bitPart) {
		Character nomal = '1';
		// The combined bit is '1' when any part is '1', otherwise '0'.
		if (bitPart.contains(nomal)) {
			state.add(nomal);
		} else {
			state.add('0');
		}
	}

	public static String floatArr2Hex (List<Character> state) {
		StringBuffer buffer = new StringBuffer();
		if(state != null && !state.isEmpty()){
			// Walking backwards and inserting at the front keeps list order, so ['1','0','1']
			// gives "101". A null or empty list gives an empty string.
			for(int i = state.size(); i > 0; i--){
				buffer.insert(0,state.get(i-1));
			}
		}
		return buffer.toString();
	}

	public static String sensorLock (List<SensorLocking> locks) {
		// There is one 16-slot array per lock kind. A locking's index is its slot, and slot 0
		// becomes the most significant bit of that kind's four hex digits.
		int lock_1[]	= {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		int lock_2[]	= {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		int lock_3[]	= {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		int lock_4[]	= {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		int lock_5[]	= {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		// A null list counts as empty. An index outside 0..15 throws
		// ArrayIndexOutOfBoundsException.
		Optional.ofNullable(locks).orElse(Collections.emptyList()).forEach(locking -> {
			switch (locking.getLock()){
				case LOCK:lock_1[locking.getIndex()] = 1;break;
				case HARDWARE:lock_2[locking.getIndex()] = 1;break;
				case LINK:lock_3[locking.getIndex()] = 1;break;
				case CONFIG:lock_4[locking.getIndex()] = 1;break;
				case OVF:lock_5[locking.getIndex()] = 1;break;
				default:break;
			}
		});
		// For example, LOCK at indexes 0 and 15 gives bits 1000000000000001, so "8001" is followed
		// by four "0000" groups, 20 digits in all. The groups run in the order LOCK, HARDWARE,
		// LINK, CONFIG, OVF.
		return intBinArrToHex(lock_1) + intBinArrToHex(lock_2) + intBinArrToHex(lock_3) + intBinArrToHex(lock_4) + intBinArrToHex(lock_5);
	}

	public static String intBinArrToHex(int[] vals){
		int length = vals.length;
		String tmp = "";
		for(int i = 0;i < length;i++){
			// Joins the 0/1 values into a binary string for bit2Int.
			tmp += vals[i];
		}
		return int2Hex2(bit2Int(tmp));
	}

	public static List<SensorLocking> sensorLock(String lock){
		// The string needs at least 20 hex digits, four per kind in the order sensorLock(List)
		// writes them. The result lists kinds in that order, with indexes ascending within each
		// kind.
		int lock_1[] =  hexToIntBinArr(lock.substring(0,4));
		int lock_2[] = hexToIntBinArr(lock.substring(4,8));
		int lock_3[] = hexToIntBinArr(lock.substring(8,12));
		int lock_4[] = hexToIntBinArr(lock.substring(12,16));
		int lock_5[] = hexToIntBinArr(lock.substring(16,20));
		List<SensorLocking> lockings = new ArrayList<>();
		if(contains(lock_1,1)){
			for (int i = 0; i < lock_1.length; i++){
				if(lock_1[i] == 1){
					lockings.add(new SensorLocking(i,SensorLock.LOCK));
				}
			}
		}
		if(contains(lock_2,1)){
			for (int i = 0; i < lock_2.length; i++){
				if(lock_2[i] == 1){
					lockings.add(new SensorLocking(i,SensorLock.HARDWARE));
				}
			}
		}
		if(contains(lock_3,1)){
			for (int i = 0; i < lock_3.length; i++){
				if(lock_3[i] == 1){
					lockings.add(new SensorLocking(i,SensorLock.LINK));
				}
			}
		}
		if(contains(lock_4,1)){
			for (int i = 0; i < lock_4.length; i++){
				if(lock_4[i] == 1){
					lockings.add(new SensorLocking(i,SensorLock.CONFIG));
				}
			}
		}
		if(contains(lock_5,1)){
			for (int i = 0; i < lock_5.length; i++){
				if(lock_5[i] == 1){
					lockings.add(new SensorLocking(i,SensorLock.OVF));
				}
			}
		}
		return lockings;
	}

	public static int[] hexToIntBinArr(String hexVal){
		// Four hex digits give exactly 16 binary digits, left-padded so that position i matches
		// the slot sensorLock(List) wrote.
		String bin16 = int2Bit(hex2Int(hexVal), 16);
		int[] tmp = new int[bin16.length()];
		for (int i = 0; i < bin16.length(); i++){
			tmp[i] = Integer.parseInt(String.valueOf(bin16.charAt(i)));
		}
		return tmp;
	}

	private static boolean contains(int[] vals,int val){
		if(Objects.isNull(vals) || vals.length == 0){
			return false;
		}else{
			for (int v: vals) {
				if(v == val){
					return true;
				}
			}
			return false;
		}

	}

}
