/*
 * Adds no methods to MvpView and only marks a view type.
 */
package com.obberia.cpos.view;

import com.obberia.cpos.base.MvpView;

public interface PosMainView extends MvpView {

}
