/*
 * Wraps one list item of any type together with two independent flags, selected and chosen, so row
 * state is kept beside the data rather than inside it.
 */
package com.obberia.cpos.adapter.general_adapter;

public class RcvItemWrapperData<T> {
    private T mT;
    private boolean isSelected;
    private boolean isChoose;

    public T getT() {
        return mT;
    }

    public void setT(T t) {
        this.mT = t;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean chose) {
        isChoose = chose;
    }
}
