/*
 * Lets a caller receive PLU records and sales records one at a time, and both default methods do
 * nothing.
 */
package com.rt.plu;

import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.bean.PluSaleBean;

public interface CallbackListener {

    default void onPluDataOut(PluInfoBean pluInfoBean) {

    }

    default void onSaleDataOut(PluSaleBean saleBean) {

    }
}
