/*
 * Keeps one process-wide, in-memory map from an int key to a SpecBean, reached through
 * getInstance. put replaces any entry under the same key, while clear and clearAll remove entries.
 * Each lookup returns null, or 0.0 for getSpecPrice, when the key is absent. Returned sets are the
 * stored bean's own, so changing them changes the entry.
 */
package com.obberia.bean;

import android.util.SparseArray;

import com.obberia.db.entity.GoodsSpec;
import com.obberia.library.helper.LogUtil;

import java.util.Set;

/**
 * describe :内存对象
 */

public class SpecList {
    private final static SpecList instance = new SpecList();

    public static SpecList getInstance() {
        return instance;
    }

    private SparseArray<SpecBean> sparseArray = new SparseArray<>();

    public void put(int goodId, SpecBean bean) {
        sparseArray.remove(goodId);
        sparseArray.put(goodId, bean);
    }

    public void clearAll() {
        sparseArray.clear();
    }

    public void clear(int goodId) {
        sparseArray.remove(goodId);
    }


    /**
     * The parameter is named position, but it is used as the same key that put stores under.
     */
    public Set<GoodsSpec> getFixedSpecs(int position) {
        SpecBean bean = sparseArray.get(position);
        return bean != null ? bean.getChooses() : null;
    }



    public Set<Integer> getDefaultChoosePos(int goodId) {
        SpecBean bean = sparseArray.get(goodId);
        return bean != null ? bean.getPositions() : null;
    }

    /**
     * Returns the same positions set that getDefaultChoosePos returns for the same key.
     */
    public Set<Integer> getDefaultChooseGoodId(int goodId) {
        SpecBean bean = sparseArray.get(goodId);
        return bean != null ? bean.getPositions() : null;
    }


    public String getFixedMark(int goodId) {
        SpecBean bean = sparseArray.get(goodId);
        return bean != null ? bean.getMarkdown() : null;
    }

    public String getFixedSpecStr(int goodId) {
        SpecBean bean = sparseArray.get(goodId);
        return bean != null ? bean.getSpecStr() : null;
    }

    public double getSpecPrice(int goodId) {
        SpecBean bean = sparseArray.get(goodId);
        return bean != null ? bean.getSpecPrice() : 0d;
    }

    /**
     * indexOfKey gives a negative number for a missing key, so index >= 0 means the key is
     * present. The index is also logged on every call.
     */
    public boolean constainFixedKey(int goodId) {
        int index = sparseArray.indexOfKey(goodId);
        LogUtil.D("index:" + index);
        return index >= 0;
    }


}
