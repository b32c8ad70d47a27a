/*
 * Works out the amount still unpaid from the totals in a HaveChooseCashingMessage, then logs it
 * and returns it.
 */
package com.obberia.util.calculate;

import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;

public class CalculateUtils {
	/**
	 * 计算未付金额
	 * 
	 * @param haveChooseCashingMessage 已选收银信息
	 * @return 未付金额
	 */
	public static double calculateUnpayAmount(
			HaveChooseCashingMessage haveChooseCashingMessage) {
		

		// The jhtg paid amount counts only when the SAP list is empty; e.g. realPrice 100, jhtg
		// paid 20, received 30 and jhtg discount 10 give 40 with an empty list and 60 otherwise. A
		// null list throws NullPointerException.
		double jhtgPayAmount = 0d;
		if (haveChooseCashingMessage.getSapList().isEmpty()) {
			jhtgPayAmount = haveChooseCashingMessage.getJhtgPayAmount();
		}

		// 未付金额 = 实收金额 -（jhtg已付金额 + 已收金额 + jhtg抵扣金额）
		double unPayAmount = MathUtils.refinedCaculationSubt(
				haveChooseCashingMessage.getRealPrice(),
				MathUtils.refinedCaculationAdd(jhtgPayAmount,
						haveChooseCashingMessage.getHaveReceiveAmount(),
						haveChooseCashingMessage.getJhtgDiscountAmount()));

		LogUtil.D("unPayAmt=" + unPayAmount);

		return unPayAmount;

	}
}
