/*
 * Finds the number of digits after a BigDecimal's decimal point and the matching power of ten:
 * 12.50 gives 2, and then 100.
 */
package com.dorvilin.meter.utils;

import java.math.BigDecimal;

public class MeterUtils {

	private MeterUtils () {}
	
	public static int checkIsDoublePointTwo (BigDecimal bigDecimal) {
		if(bigDecimal == null){
			return 0;
		}
		String[] result = bigDecimal.toString().split("\\.");
		return result.length > 1 ? result[1].length() : 0;
	}
	
	public static int floatVal (int checkIsDoublePointTwo) {
		int val = 1;
		for (int i = 0; i < checkIsDoublePointTwo; i++) {
			val = val * 10;
		}
		return val;
	}
	
}
