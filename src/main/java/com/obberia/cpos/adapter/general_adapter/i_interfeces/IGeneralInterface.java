/*
 * Derives a string from one wrapped list item and its flags.
 */
package com.obberia.cpos.adapter.general_adapter.i_interfeces;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;

public interface IGeneralInterface<T> {
    String doSomething(RcvItemWrapperData<T> rcvItemWrapperData);
}
