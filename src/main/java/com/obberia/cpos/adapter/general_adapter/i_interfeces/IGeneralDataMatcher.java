/*
 * Tests whether one item passes a filter condition.
 */
package com.obberia.cpos.adapter.general_adapter.i_interfeces;

public interface IGeneralDataMatcher<T> {
    boolean matches(T data);
}
