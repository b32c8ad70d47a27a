/*
 * Matches goods whose category id is among the ids of a given list of goods kinds. The constructor
 * builds a set of the kind ids as strings and skips null entries. A null or empty list gives an
 * empty set, so nothing matches. matches also rejects a null goods.
 */
package com.obberia.cpos.adapter.general_adapter.impl;

import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralDataMatcher;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodsKindMatcherImpl implements IGeneralDataMatcher<Goods> {
    private final Set<String> categoryIds;

    public GoodsKindMatcherImpl(List<GoodsKind> goodsKindList) {
        if (goodsKindList == null || goodsKindList.isEmpty()) {
            this.categoryIds = Collections.emptySet();
            return;
        }
        this.categoryIds = new HashSet<>(goodsKindList.size());
        for (GoodsKind goodsKind : goodsKindList) {
            if (goodsKind != null) {
                this.categoryIds.add(String.valueOf(goodsKind.getId()));
            }
        }
    }

    @Override
    public boolean matches(Goods goods) {
        return goods != null && this.categoryIds.contains(goods.getCat_id());
    }
}
