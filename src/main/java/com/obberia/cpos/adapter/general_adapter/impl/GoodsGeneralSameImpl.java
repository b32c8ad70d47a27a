/*
 * Treats two goods as the same only when both are non-null and their ids are equal, so two nulls
 * count as different.
 */
package com.obberia.cpos.adapter.general_adapter.impl;

import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralDataComparator;
import com.obberia.db.entity.Goods;

public class GoodsGeneralSameImpl implements IGeneralDataComparator<Goods> {
    @Override
    public boolean areEqual(Goods goods1, Goods goods2) {
        return goods1 != null && goods2 != null && goods1.getId()==goods2.getId();
    }
}
