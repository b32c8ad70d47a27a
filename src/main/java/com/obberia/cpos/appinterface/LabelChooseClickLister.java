/*
 * Listener with paired add and remove calls, each given the PrepackLable concerned.
 */
package com.obberia.cpos.appinterface;

import com.obberia.bean.PrepackLable;

public interface LabelChooseClickLister {
        void add(PrepackLable lable);
        void remove(PrepackLable lable);
}
