/*
 * Treats two goods kinds as the same only when both are non-null and their getId() values are
 * equal under ==.
 */
package com.obberia.cpos.widget;

import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralDataComparator;
import com.obberia.db.entity.GoodsKind;

public class PagerRcvSelectedImpl implements IGeneralDataComparator<GoodsKind> {
    @Override
    public boolean areEqual(GoodsKind bean1, GoodsKind bean2) {
        return bean1!=null&&bean2!=null&&bean1.getId()==bean2.getId();
    }

}
