/*
 * Attaches and detaches one MvpView-typed view to a presenter.
 */
package com.obberia.cpos.base;

public interface Presenter<V extends MvpView> {
    void attachView(V view);

    void detachView();
}
