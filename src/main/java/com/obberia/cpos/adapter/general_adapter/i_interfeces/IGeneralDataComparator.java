/*
 * Decides whether two items count as the same list entry.
 */
package com.obberia.cpos.adapter.general_adapter.i_interfeces;

public interface IGeneralDataComparator<T> {
    boolean areEqual(T t1, T t2);
}
