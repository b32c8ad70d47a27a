/*
 * Declares findGoods and selectGoodsAccout, each taking query strings and delivering results
 * through a ResultListener instead of a return value.
 */
package com.obberia.cpos.appinterface;

import android.content.Context;

/**
 * 优惠账户
 */
public interface GoodsAccountModel {
    void findGoods(Context context,String queryStr, ResultListener resultListener);

    void selectGoodsAccout(String accountType,String billItemGoodsId,String mBarcode, ResultListener resultListener);

}
