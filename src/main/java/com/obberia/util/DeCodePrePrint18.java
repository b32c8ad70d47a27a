/*
 * Splits a scale barcode whose fields end before index 17 into prefix, product code, weight and
 * amount, reading lengths, precisions and layout from cashier options. The fields falgLength,
 * mBarPluLength and strWeightLen are filled as side effects: deCodePreFlag may change the prefix
 * length, deCodeProdCode reads the product length, and deCodeWeight or deCodeWeightByPIECEQTY read
 * the weight length. The weight methods need the product length, and deCodeTotal needs all three.
 * The usual order is therefore deCodePreFlag, deCodeProdCode, a weight method, then deCodeTotal.
 * The SCALEBARMODE option, read by braMode, decides whether the weight or the amount follows the
 * product code.
 */
package com.obberia.util;

import android.text.TextUtils;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.KgtOpt;
import com.obberia.db.entity.PosOpt;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;

/**
 * 条码组成：可预加前辍码+商品码+重量+金额
 */
public class DeCodePrePrint18  {

	/**
	 * Indexed up to 17, so it must hold at least 17 characters.
	 */
	private String deCode; // 整个条码
	// 条码默认包含2位前辍码，可根据参数配置进行变更，只用于重量条码
	private int falgLength = 2;

	// 商品长度
	private String mBarPluLength;
	// 重量的精度
	String strWeightQTR;
	// 重量所占的长度
	private String strWeightLen;
	//计件重量条码精度
	String strWeightQTRByPIECEQTY;

	/**
	 * 构造器
	 * 
	 */
	public DeCodePrePrint18(String deCode) {
		this.deCode = deCode;

	}

	/**
	 * 非可预加条码：返回 0 可预加条码：返回 1 条码不正确：返回-1
	 */
	public int deCodePreFlag() {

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
            // In the unconfigured "27" and "13" cases isSelf() is not consulted, so EAN13CodeCheck
            // alone decides whether the check digit is validated.
            if ("27".equals(tempCode)) {
                if (eANCode13 != null && "YES".equals(eANCode13.getValue())) {
                    return EANCodeCheckUtils.isEANCodeValid(deCode) ? 1 : -1;
                }
                return 1;
            }
            //设置13开头前辍判断
            if ("13".equals(tempCode)) {
                if (eANCode13 != null && "YES".equals(eANCode13.getValue())) {
                    return EANCodeCheckUtils.isEANCodeValid(deCode) ? 1 : -1;
                }
                return 1;
            }
            return 0;
        }
	}

	/*
	 * 取得商品码
	 */
	public String deCodeProdCode() {

        // 默认为5位
        PosOpt prodCount = CashierFunc.newInstance().selectPosOpt("BARPLULEN", "hsj");
        // An empty or missing BARPLULEN falls back to 5 digits; the value is kept in mBarPluLength
        // for the weight and amount methods.
        if (prodCount != null) {
            mBarPluLength = prodCount.getValue();
            if (TextUtils.isEmpty(mBarPluLength)) {
                mBarPluLength = "5"; // 默认设置为5
            }
        } else {
            mBarPluLength = "5"; // 默认设置为5
        }
		return deCode.substring(falgLength, falgLength
				+ Integer.parseInt(mBarPluLength));

	}

	/*
	 * 取得条码总金额
	 */
	public String deCodeTotal() {
		// 用户自己定制的金额位数情况来算金额
		PosOpt barDegree = CashierFunc.newInstance().selectPosOpt(
				"BARDEGREE", "hsj");
		// 条码每位金额的单位
		String strUnit = "0.01";
		// 条码中的金额串
		String temp;
		
		
		// 分, 角 and 元 give 0.01, 0.1 and 1, empty gives 0.01, and any other value is used as the
		// unit; with no BARDEGREE option the unit stays 0.01.
		if (barDegree != null) {
			String strDegree = barDegree.getValue();
			if (TextUtils.isEmpty(strDegree) || "分".equals(strDegree)) {
				strUnit = "0.01";
			} else if ("角".equals(strDegree)) {
				strUnit = "0.1";
			} else if ("元".equals(strDegree)) {
				strUnit = "1";
			} else {
				strUnit = strDegree;
			}
		}

		// 条码模式0：金额在重量之后；否则金额在重量之前
		if ("0".equals(braMode())) {
			// With prefix 2, product 5 and weight 5, mode "0" reads the amount from indexes 12 to
			// 16, and any other mode reads it from 7 to 11.
			temp = deCode.substring(falgLength + Integer.parseInt(mBarPluLength) + Integer.parseInt(strWeightLen),
					17);
		} else {
			temp = deCode.substring(falgLength + Integer.parseInt(mBarPluLength), 17 - Integer.parseInt(strWeightLen));
		}

		return String.valueOf(MathUtils.multiply(StringUtils.string2Double(temp),
				StringUtils.string2Double(strUnit), 2));
	}

	/*
	 * 返回条码中的重量
	 */
	public double deCodeWeight() {

		double weightQTR_double = 0.00;

		// Starting at 5 means that a failing option lookup still leaves a usable weight length.
		strWeightLen = "5"; // 默认设置为5

		PosOpt PrZL = null;
		try {
			PosOpt strLPZL2 = CashierFunc.newInstance().selectPosOpt(
					"WEIGHTLEN", "hsj");
			if (strLPZL2 != null) {
				strWeightLen = strLPZL2.getValue();
			} else {
				strWeightLen = "5"; // 默认设置为5
			}
			PrZL = CashierFunc.newInstance().selectPosOpt(
					"WEIGHTQTY", "hsj");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// WEIGHTQTY is a count of decimal places: "0" to "4" map to 1, 0.1, 0.01, 0.001 and
		// 0.0001, and empty means 0.001. Any other value is used directly as the multiplier. A
		// missing option or a failed lookup gives 0.01.
		if (PrZL != null) {
			strWeightQTR = PrZL.getValue();
			if ("".equals(strWeightQTR)) {
				strWeightQTR = "0.001";
			} else if ("1".equals(strWeightQTR)) {
				strWeightQTR = "0.1";
			} else if ("2".equals(strWeightQTR)) {
				strWeightQTR = "0.01";
			} else if ("3".equals(strWeightQTR)) {
				strWeightQTR = "0.001";
			} else if ("4".equals(strWeightQTR)) {
				strWeightQTR = "0.0001";
			} else if ("0".equals(strWeightQTR)) {
				strWeightQTR = "1";
			}
		} else {
			strWeightQTR = "0.01";
		}

		// 条码模式0：重量紧跟商品码；否则重量在条码末尾
		String temp;
		if ("0".equals(braMode())) {
			
			// In the other mode the start expression reduces to 17 - strWeightLen, so the weight
			// is the last strWeightLen characters before index 17. Weight digits "01250" with
			// WEIGHTQTY "3" give 1250 × 0.001 = 1.25.
			temp = deCode.substring(falgLength + Integer.parseInt(mBarPluLength), falgLength + Integer.parseInt(mBarPluLength) +Integer.parseInt(strWeightLen));
		} else {
			temp = deCode.substring(falgLength + Integer.parseInt(mBarPluLength) + (17 - falgLength - Integer.parseInt(mBarPluLength) - Integer.parseInt(strWeightLen)), 17);
		}

		double d = StringUtils.string2Double(temp);
		weightQTR_double = MathUtils.multiply(d, StringUtils.string2Double(strWeightQTR), 3);
		return weightQTR_double;
	}

	/**
	 * Uses the same layout and precision mapping as deCodeWeight, but takes the precision from the
	 * PieceQTY option and stores it in strWeightQTRByPIECEQTY, leaving strWeightQTR untouched.
	 */
	public double deCodeWeightByPIECEQTY() {

		double weightQTR_double = 0.00;

		strWeightLen = "5"; // 默认设置为5

		PosOpt PrZL = null;
		try {
			PosOpt strLPZL2 = CashierFunc.newInstance().selectPosOpt(
					"WEIGHTLEN", "hsj");
			if (strLPZL2 != null) {
				strWeightLen = strLPZL2.getValue();
			} else {
				strWeightLen = "5"; // 默认设置为5
			}
			PrZL = CashierFunc.newInstance().selectPosOpt(
					"PieceQTY", "hsj");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (PrZL != null) {
			strWeightQTRByPIECEQTY = PrZL.getValue();
			LogUtil.E("strWeightQTRByPIECEQTY: " + strWeightQTRByPIECEQTY);
			if ("".equals(strWeightQTRByPIECEQTY)) {
				strWeightQTRByPIECEQTY = "0.001";
			} else if ("1".equals(strWeightQTRByPIECEQTY)) {
				strWeightQTRByPIECEQTY = "0.1";
			} else if ("2".equals(strWeightQTRByPIECEQTY)) {
				strWeightQTRByPIECEQTY = "0.01";
			} else if ("3".equals(strWeightQTRByPIECEQTY)) {
				strWeightQTRByPIECEQTY = "0.001";
			} else if ("4".equals(strWeightQTRByPIECEQTY)) {
				strWeightQTRByPIECEQTY = "0.0001";
			} else if ("0".equals(strWeightQTRByPIECEQTY)) {
				strWeightQTRByPIECEQTY = "1";
			}
		} else {
			strWeightQTRByPIECEQTY = "0.01";
		}

		// 条码模式0：重量紧跟商品码；否则重量在条码末尾
		String temp;
		if ("0".equals(braMode())) {

			temp = deCode.substring(falgLength + Integer.parseInt(mBarPluLength), falgLength + Integer.parseInt(mBarPluLength) + Integer.parseInt(strWeightLen));
		} else {
			temp = deCode.substring(falgLength + Integer.parseInt(mBarPluLength) + (17 - falgLength - Integer.parseInt(mBarPluLength) - Integer.parseInt(strWeightLen)), 17);
		}

		weightQTR_double = MathUtils.multiply(StringUtils.string2Double(temp), StringUtils.string2Double(strWeightQTRByPIECEQTY), 3);
		return weightQTR_double;
	}

	/**
	 * 取电子秤条码模式，未配置时为"0"
	 */
	private String braMode() {
		String fixedBarMode = "0";
		// Any value other than "0", including an empty one, selects the layout with the amount
		// before the weight.
		PosOpt BARMode = CashierFunc.newInstance().selectPosOpt("SCALEBARMODE", "hsj");// 参数值
		if (BARMode != null) {
			fixedBarMode = BARMode.getValue();
		}
		return fixedBarMode;
	}

	/**
	 * Null until deCodeWeight has run; after that it holds the multiplier that method used.
	 */
	public String getStrWeightQTR() {
		return strWeightQTR;
	}

	/**
	 * Null until deCodeWeightByPIECEQTY has run.
	 */
	public String getStrWeightQTRByPIECEQTY() {
		LogUtil.E("strWeightQTRByPIECEQTY: " + strWeightQTRByPIECEQTY);
		return strWeightQTRByPIECEQTY;
	}
}
