/*
 * Screen-side callbacks for the login flow, covering registration, update and download dialogs,
 * page navigation, login results and data updates, each rendered by the implementing view.
 */
package com.obberia.cpos.view;

import com.obberia.bean.VersionUpdateBean;

public interface LoginView {
    void quickLogin(String[] cashierInfo);

    void showRegisterDialog(boolean isExpired);

    void pulishProgress(int rate);

    void jump2LoginPage();

    void downloadFail();

    void loginSuccess();

    void switchPage(int positon);

    void refreshQrLoginImg();

    void showAppUpdateMenu(VersionUpdateBean versionUpdateBean, boolean forceUpdate);

    void closeDialog();

    void closeUpdateDialog();

    void closeRegisterDialog();

    void showDownloadDialog();

    void dataUpdate(boolean isShowHint);
}
