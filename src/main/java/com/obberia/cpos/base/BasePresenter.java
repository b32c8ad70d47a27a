package com.obberia.cpos.base;

/**
 * Holds the view a presenter works on between attach and detach.
 */
public class BasePresenter<V> {
    protected V mView;

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }
}
