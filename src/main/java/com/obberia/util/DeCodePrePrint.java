/*
 * Splits a scale barcode made of prefix, product code, amount and check digit into its parts, with
 * lengths and units read from cashier options through CashierFunc. deCodePreFlag decides whether
 * the code is such a barcode and, when the ScalePreFlag option exists, sets the prefix length to
 * that option's length. deCodeProdCode reads BARPLULEN into strLength. deCodeTotal relies on both
 * results, so the three are called in that order.
 */
package com.obberia.util;

import android.text.TextUtils;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.PosOpt;
import com.obberia.global.MyResManager;
import com.obberia.library.util.MathUtils;

/**
 * 条码组成：可预加前辍码+商品码+金额+校验码
 */
public class DeCodePrePrint {

	/**
	 * Fields are cut out by fixed indexes up to 12, so the code must be at least 12 characters
	 * long or substring throws.
	 */
	private String deCode; // 整个条码
	// 条码默认包含2位前辍码，可根据参数配置进行变更
	private int falgLength = 2;

	// 商品长度
	private String strLength;

	/**
	 * 构造器
	 * 
	 */
	public DeCodePrePrint(String deCode) {
		this.deCode = deCode;

	}

	/**
	 * 非可预加条码：返回 0 可预加条码：返回 1 条码不正确：返回-1
	 */
	public int deCodePreFlag() {

		// Without ScalePreFlag the prefix stays 2 characters and only "27" or "13" count. In
		// either branch, when isSelf() is false and EAN13CodeCheck is "YES", a wrong check digit
		// gives -1.
		String tempCode = deCode.substring(0, 2);
		KgtOpt preCodeCarrySum = CashierFunc.newInstance().selectKgtOpt("ScalePreFlag", "hsj");
		PosOpt eANCode13 = CashierFunc.newInstance().selectPosOpt("EAN13CodeCheck", "hsj");

        if (preCodeCarrySum != null) {

            String mPreFlag = preCodeCarrySum.getValue();
            falgLength = mPreFlag.length();
            String preStrGetCode = deCode.substring(0, mPreFlag.length());

            if (mPreFlag.equals(preStrGetCode)) {
                if (MyResManager.getInstance().isSelf()) {
                    return 1;
                } else if (eANCode13 != null && "YES".equals(eANCode13.getValue())) {
                    return EANCodeCheckUtils.isEANCodeValid(deCode) ? 1 : -1;
                }
                return 1;
            } else {
                return 0;
            }
        } else {
            if ("27".equals(tempCode)) {
                if (MyResManager.getInstance().isSelf()) {
                    return 1;
                } else if (eANCode13 != null && "YES".equals(eANCode13.getValue())) {
                    return EANCodeCheckUtils.isEANCodeValid(deCode) ? 1 : -1;
                }
                return 1;// 表示可预加包含前辍码
            }
            //设置13开头前辍判断
            if ("13".equals(tempCode)) {
                if (MyResManager.getInstance().isSelf()) {
                    return 1;
                } else if (eANCode13 != null && "YES".equals(eANCode13.getValue())) {
                    return EANCodeCheckUtils.isEANCodeValid(deCode) ? 1 : -1;
                }
                return 1;// 表示可预加包含前辍码
            }
            return 0;// 表示非可预加不包含前辍码
        }
	}

	/**
	 * 取得商品码
	 * 
	 * */
	public String deCodeProdCode() {
		PosOpt prodCount = CashierFunc.newInstance().selectPosOpt(
				"BARPLULEN", "hsj");
		// An empty or missing BARPLULEN falls back to 5, so with a 2-character prefix the product
		// code is characters 2 to 6.
		if (prodCount != null) {
			strLength = prodCount.getValue();
			if (TextUtils.isEmpty(strLength)) {
				strLength = "5"; // 默认设置为5
			}
		} else {
			strLength = "5"; // 默认设置为5
		}
		// 条码组成：前辍条码长度+商品码长度+金额码+校验码
		return deCode.substring(falgLength, falgLength
				+ Integer.valueOf(strLength));

	}

	/**
	 * 取得条码总金额
	 * 
	 * */
	public String deCodeTotal() {
		// 用户自己定制的金额位数情况来算金额
		PosOpt barDegree = CashierFunc.newInstance().selectPosOpt(
				"BARDEGREE", "hsj");
		// 条码每位金额的单位
		String strUnit = "0.01";
		// 条码中的金额串
		String temp;
		// The amount runs from after the product code up to index 12, leaving the final check
		// digit out. 分, 角 and 元 give units of 0.01, 0.1 and 1, and any other value is itself the
		// unit. For "2712345001503" the digits "00150" times 0.01 give 1.5.
		if (barDegree != null) {
			String strDegree = barDegree.getValue();
			System.out.println("strDegree=" + strDegree);
			// 去掉前缀和商品码，截取到第12位
			temp = deCode.substring(falgLength
					+ Integer.valueOf(strLength), 12);
			if (TextUtils.isEmpty(strDegree) || "分".equals(strDegree)) {
				strUnit = "0.01";
			} else if ("角".equals(strDegree)) {
				strUnit = "0.1";
			} else if ("元".equals(strDegree)) {
				strUnit = "1";
			} else {
				strUnit = strDegree;
			}
		} else {
			// 去掉前缀和商品码，截取到第12位
			temp = deCode.substring(falgLength
					+ Integer.valueOf(strLength), 12);
		}
		// 单位乘以金额串得到总金额
		return String.valueOf(MathUtils.multiply(StringUtils.string2Double(strUnit),
				StringUtils.string2Double(temp), 3));
	}
}
