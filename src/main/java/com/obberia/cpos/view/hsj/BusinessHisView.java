/*
 * Screen callbacks for business history: loading dialog on or off, list and detail refresh, and
 * review and obsolete actions.
 */
package com.obberia.cpos.view.hsj;

import com.obberia.cpos.base.MvpView;

public interface BusinessHisView extends MvpView{
    void dismissLoadDialog();
    void upDateListUI(Object obj);
    void upDateDetailUI(Object obj);
    void showLoadDialog();
    void reviewBusiness();
    void obsoleteBusiness();

}
