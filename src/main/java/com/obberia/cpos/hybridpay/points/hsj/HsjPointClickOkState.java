/*
 * OK handler used under the HSJ flavor; its handle performs no action.
 */
package com.obberia.cpos.hybridpay.points.hsj;

import com.obberia.cpos.hybridpay.cash.CashState;

public class HsjPointClickOkState extends CashState {
    @Override
    public void handle() {
    }
}
