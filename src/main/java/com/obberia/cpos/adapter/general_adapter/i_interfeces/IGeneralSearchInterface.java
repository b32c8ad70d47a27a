/*
 * Produces a list of items from a list and a search string.
 */
package com.obberia.cpos.adapter.general_adapter.i_interfeces;

import java.util.List;

public interface IGeneralSearchInterface<T> {
    List<T> doSearch(List<T> list, String searchStr);
}
