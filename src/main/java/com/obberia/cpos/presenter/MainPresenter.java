/*
 * Main-screen presenter: it attaches the given PosMainView and passes permission lookups by code
 * straight to the PosMainModel instance. That instance returns the answer through the supplied
 * callback.
 */
package com.obberia.cpos.presenter;

import com.obberia.cpos.appinterface.PosMainInterface;
import com.obberia.cpos.base.BasePresenter;
import com.obberia.cpos.model.PosMainModel;
import com.obberia.cpos.view.PosMainView;

/**
 * main界面的Presenter
 */

public class MainPresenter extends BasePresenter<PosMainView>{

    private PosMainInterface posMainInterface;

    public MainPresenter(PosMainView posMainView){
        attach(posMainView);
        posMainInterface  = PosMainModel.getInstance();
    }

    public void selectPermission(String code, PosMainInterface.SelectPermissionInterface selectPermissionInterface){
        posMainInterface.selectPermission(code,selectPermissionInterface);
    }

}
