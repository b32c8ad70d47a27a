/*
 * An empty login helper: every method does nothing, and getLoginFragment always returns null, so
 * callers get no fragment from it.
 */
package com.obberia.cpos.login;

import androidx.fragment.app.Fragment;

import com.obberia.cpos.presenter.LoginPresenter;

public class LoginUtils {

    public void dataUpdate(boolean isStart) {
    }
    public void reStartQrServer() {
    }
    public Fragment getLoginFragment(boolean isregister, LoginPresenter loginPresenter) {
        return null;
    }

    public void updateView() {
    }

    public void clsPwd() {
    }
}
