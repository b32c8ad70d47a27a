/*
 * Wraps plain items into RcvItemWrapperData for list adapters and unwraps them again. Each builder
 * copies the item into a new wrapper and presets its selected flag, its choose flag or both. It
 * does so by asking isInList whether the caller's comparator finds an equal item in a given list.
 * A null comparator or list leaves the flag false. getDatasByWrapperDatas reverses the wrapping
 * and keeps the order.
 */
package com.obberia.cpos.adapter.general_adapter.utils;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralDataComparator;

import java.util.ArrayList;
import java.util.List;

public class WrapperDataUtils<T> {

    public RcvItemWrapperData<T> getWrapperData(T t) {
        // A null comparator and list make selected false.
        return getWrapperData(t, null,null);
    }

    /**
     * 初始化数据
     * @param sameDataComparator 如果选中列表中有和data相同的数据的话就会被认为selected 传null就行不会初始化
     * @param selectList 相同的数据会被初始化为selected 传null不会初始化
     */
    public RcvItemWrapperData<T> getWrapperData(T t, IGeneralDataComparator<T> sameDataComparator, List<T> selectList) {
        RcvItemWrapperData<T> rcvItemWrapperData = new RcvItemWrapperData<>();
        rcvItemWrapperData.setT(t);
        rcvItemWrapperData.setSelected(isInList(t, sameDataComparator, selectList));
        return rcvItemWrapperData;
    }


    public List<RcvItemWrapperData<T>> getWrapperDataList(List<T> tList) {
        // Passes nulls for the comparator and both lists, so every wrapper gets selected and
        // choose set to false.
        return getWrapperDataList(tList,null,null,null);
    }


    /**
     * 初始化数据
     * @param sameDataComparator 如果选中列表或选择列表中有和data相同的数据的话就会被认为selected或choose 传null就行不会初始化
     * @param selectList 相同的数据会被初始化为selected 传null不会初始化
     * @param chooseList 相同的数据会被初始化为choose 传null不会初始化
     */
    public List<RcvItemWrapperData<T>> getWrapperDataList(List<T> tList, IGeneralDataComparator<T> sameDataComparator, List<T> selectList, List<T> chooseList) {
        List<RcvItemWrapperData<T>> r = new ArrayList<>();
        if (tList != null) {
            // Output keeps tList's order and length, and a null tList gives an empty list, not
            // null. Example: tList [a,b,c] with selectList [b], chooseList [c] and an id
            // comparator gives b selected and c chosen.
            for(T t : tList) {
                RcvItemWrapperData<T> wrapperData = new RcvItemWrapperData<>();
                wrapperData.setT(t);
                wrapperData.setSelected(isInList(t,sameDataComparator,selectList));
                wrapperData.setChoose(isInList(t,sameDataComparator,chooseList));
                r.add(wrapperData);
            }
        }
        return r;
    }

    /**
     * Like getWrapperDataList but sets only selected; choose keeps whatever value a new
     * RcvItemWrapperData starts with.
     */
    public List<RcvItemWrapperData<T>> getWrapperDataListWithDefaultSelect(List<T> tList, IGeneralDataComparator<T> sameDataComparator, List<T> selectList) {
        List<RcvItemWrapperData<T>> r = new ArrayList<>();
        if (tList != null) {
            for(T t : tList) {
                RcvItemWrapperData<T> wrapperData = new RcvItemWrapperData<>();
                wrapperData.setT(t);
                wrapperData.setSelected(isInList(t,sameDataComparator,selectList));
                r.add(wrapperData);
            }
        }
        return r;
    }


    /**
     * Mirror of the select variant: sets only choose and leaves selected at the wrapper's starting
     * value.
     */
    public List<RcvItemWrapperData<T>> getWrapperDataListWithDefaultChoose(List<T> tList,IGeneralDataComparator<T> sameDataComparator, List<T> chooseList) {
        List<RcvItemWrapperData<T>> r = new ArrayList<>();
        if (tList != null) {
            for(T t : tList) {
                RcvItemWrapperData<T> wrapperData = new RcvItemWrapperData<>();
                wrapperData.setT(t);
                wrapperData.setChoose(isInList(t,sameDataComparator,chooseList));
                r.add(wrapperData);
            }
        }
        return r;
    }


    /**
     * Linear scan that stops at the first match, so duplicates in the list change nothing. It
     * costs one comparator call per list element for each item wrapped.
     */
    private boolean isInList(T t, IGeneralDataComparator<T> sameDataComparator,List<T> list) {
        if(list!=null && sameDataComparator!=null) {
            for(T t1 : list) {
                if(sameDataComparator.areEqual(t,t1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the builders, this does not accept a null argument, because the for-each throws
     * NullPointerException. Items come back in wrapper order, nulls included.
     */
    public List<T> getDatasByWrapperDatas( List<RcvItemWrapperData<T>> rcvItemWrapperDataList) {

        List<T> tList = new ArrayList<>();
        for(RcvItemWrapperData<T> rcvItemWrapperData : rcvItemWrapperDataList) {
            tList.add(rcvItemWrapperData.getT());
        }
        return tList;
    }
}
