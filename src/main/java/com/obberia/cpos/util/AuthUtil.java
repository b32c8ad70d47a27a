/*
 * Gates cashier actions behind a permission check, and when the logged-in user lacks it, lets
 * another user authorize through AuthDialog. The static checks run the callback directly or after
 * a successful dialog authorization. The instance methods authorize a membership-card sale by
 * verifying an account and password and recording the card authorization, then report the outcome
 * in a TipDialog.
 */
package com.obberia.cpos.util;

import android.content.Context;
import android.text.TextUtils;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnPermissionSucCallback;
import com.obberia.cpos.dialog.AuthDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.User;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;
import com.obberia.service.authority.AuthHelper;

import java.security.NoSuchAlgorithmException;

/**
 * 读卡授权
 *
 */
public class AuthUtil {

    /**
     * 校验收银员是否有权限
     *
     * @param sourceId
     * @param callback
     */
    public static void checkLoginEmpPermission(int sourceId, Context context, OnPermissionSucCallback callback) {
        // The numeric id is checked as its decimal string, e.g. 105 becomes "105", so both
        // overloads share one permission path.
        String sourceCode = String.valueOf(sourceId);
        checkLoginEmpPermission(sourceCode, context, callback);
    }

    /**
     * 校验收银员是否有权限
     *
     * @param sourceCode
     * @param context
     * @param callback
     */
    public static void checkLoginEmpPermission(String sourceCode, Context context, OnPermissionSucCallback callback) {
        // A null callback is allowed: permission is still checked and the dialog still shown, but
        // nothing runs afterwards.
        boolean hasPermission = AuthHelper.checkLoginEmp(sourceCode);

        if (hasPermission) {
            if (callback != null) {
                callback.doSomething();
            }
        } else {

            AuthDialog authDialog = new AuthDialog(context);
            authDialog.show();
            authDialog.setAuthListener(sourceCode, new AuthDialog.AuthListener() {
                @Override
                public void onAuthSuc(User user) {
                    authDialog.dismiss();

                    if (callback != null) {
                        callback.doSomething();
                    }
                }

                @Override
                public void onAuthFail(String errInfo) {

                    // On failure only a toast is shown and the dialog stays open.
                    AppHandler.showUIToast(errInfo);
                }
            });
        }
    }

    /**
     * 显示授权销售会员卡输入密码 dialog
     */
    public void authMemberCard(Context context) {
        // Must be called on an AuthUtil instance, unlike the static checks; the dialog's OK
        // button, not an auth listener, drives this flow.
        AuthDialog authDialog = new AuthDialog(context);
        authDialog.show();

        authDialog.setOkOnClick(view -> {
            String account = authDialog.getAccount();
            String password = authDialog.getPassword();

            // Account is validated before password, so with both empty only the account prompt
            // appears and nothing is queried.
            if (TextUtils.isEmpty(account)) {
                AppHandler.showUIToast(context.getString(R.string.please_enter_user_code));
            } else if (TextUtils.isEmpty(password)) {
                AppHandler.showUIToast(context.getString(R.string.please_enter_user_password));
            } else {

                LogUtil.I("帐号：" + account);

                // The task looks up the user by account and the MD5 hash of the password, then
                // asks AuthHelper to authorize the card for that user's id and code. An unknown
                // user or a refused authorization yields an error result, each with its own
                // message.
                new CtrlTask<>(() -> {
                    String md5Password = null;
                    try {
                        md5Password = MD5Utils.stringMD5(password);
                    } catch (NoSuchAlgorithmException e) {
                        LogUtil.w("login exception", e);
                    }

                    CtrlResult<Void> errResult;

                    User user = CashierFunc.newInstance().checkUser(account, md5Password);
                    if (user == null) {
                        errResult = CtrlResult.createErrorResult(context.getString(R.string.user_code_or_pwd_error) + "!");

                    } else {
                        if (!AuthHelper.doAuthCard(user.getId(), user.getUser_code())) {
                            errResult = CtrlResult.createErrorResult(context.getString(R.string.auth_error_call_system));
                        } else {
                            errResult = CtrlResult.createSuccessResult();
                        }
                    }

                    return errResult;
                }, new CtrlTask.ICtrlResp<Void>() {
                    // The dialog is dismissed in both outcomes, and either the success text or the
                    // result message is then shown in a TipDialog.
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        authDialog.dismiss();

                        showTipDialog(ApplicationUtil.getApp1().getString(R.string.pos_auth_succeed), context);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        authDialog.dismiss();

                        showTipDialog(result.getRespMsg(), context);
                    }
                }).exec();

            }

        });
    }

    /**
     * 显示提示框
     *
     * @param data
     */
    public void showTipDialog(String data, Context context) {
        TipDialog tipDialog = new TipDialog(context);
        tipDialog.show();

        // Style, content and click handling are set after show(), on the already visible dialog.
        tipDialog.setConfirmStyle();
        tipDialog.setContent(data);
        tipDialog.setOnClickOk(view -> tipDialog.dismiss());
    }




}
