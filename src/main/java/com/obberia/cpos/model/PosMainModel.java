/*
 * Checks whether an employee holds a permission code and reports through a
 * SelectPermissionInterface as success, an error message or a request for authorization.
 * selectPermission tests the employee id held in AppBaseData. selectAuth first verifies a user
 * code and password against the local user record and then tests that user. Both wrap the check in
 * a CtrlTask whose work step returns a CtrlResult and whose response handler maps it onto the
 * interface. getInstance hands out one shared instance.
 */
package com.obberia.cpos.model;

import android.util.Pair;

import com.obberia.cpos.appinterface.PosMainInterface;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.security.MD5Utils;
import com.obberia.service.authority.AuthHelper;
import com.obberia.util.FlavorUtil;

import java.security.NoSuchAlgorithmException;

public class PosMainModel implements PosMainInterface {
    /**
     * Lazily created by getInstance; the constructor is private, so this is the only instance.
     */
    private static PosMainModel posMainModel;
    private PosMainModel() {
    }
    public static PosMainModel getInstance() {
        // The outer null check skips locking once the instance exists; the inner one stops two
        // threads that both saw null from each creating one.
        if (posMainModel == null) {
            synchronized (PosMainModel.class) {
                if (posMainModel == null)
                    posMainModel = new PosMainModel();
            }
        }
        return posMainModel;
    }

    @Override
    public void selectPermission(String code, SelectPermissionInterface selectPermissionInterface) {
        // Result encoding: success carries a Boolean for the granted flag; an error whose message
        // is "onAuth" asks for authorization, and any other error message is shown as is.
        new CtrlTask<>(()->{
            try {
                boolean selectPermission = AuthHelper.selectPermission(code, AppBaseData.getInstance().getEmpId());
                if (selectPermission) {
                    LogUtil.D("检查权限成功");
                    return CtrlResult.createSuccessResult(selectPermission);
                } else if (FlavorUtil.isHSJ()) {
                    boolean hsjPermission = AuthHelper.selectPermission("1000012", AppBaseData
                            .getInstance().getEmpId());
                    if (hsjPermission) {
                        return CtrlResult.createErrorResult("onAuth");
                    } else
                        return CtrlResult.createSuccessResult(hsjPermission);
                } else {
                    return CtrlResult.createErrorResult("onAuth");
                }
            }catch (Exception e){
                e.printStackTrace();
                return CtrlResult.createErrorResult("权限异常");
            }
        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                if ((Boolean) result.getData())
                    selectPermissionInterface.onSuccess(null);
                else
                    selectPermissionInterface.onError("没有权限!");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
                String respMsg=result.getRespMsg();
                // "onAuth" is a marker set by the work step, not a message to show.
                if ("onAuth".equals(respMsg))
                    selectPermissionInterface.onAuth();
                else
                    selectPermissionInterface.onError(respMsg);
            }
        }).exec();
    }

    public void selectAuth(String code,String userCode,String pwd, SelectPermissionInterface selectPermissionInterface){
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                try{
                    // The user code is looked up locally; an unknown code fails before any
                    // password check.
                    User userInfo=CashierFunc.newInstance().getUserInfo(userCode);
                    if(userInfo==null)
                        return CtrlResult.createErrorResult("员工号或者权限异常!");
                    String encode=null;
                    try {
                        // MD5 加密
                        encode=MD5Utils.stringMD5(pwd);
                    } catch (NoSuchAlgorithmException e) {
                        LogUtil.w("login exception",e);
                    }
                    // The password is compared as an MD5 digest with the stored local value, so a
                    // wrong password stops here before permissions are read.
                    if(!encode.equals(userInfo.getPassword_for_local())){
                        return CtrlResult.createErrorResult("员工号或密码错误!");
                    }
                    String empId="";
                    // The id passed as empId depends on the flavor: user_id under HSJ, id
                    // otherwise.
                    if(FlavorUtil.isHSJ())
                        empId=userInfo.getUser_id()+"";
                    else
                        empId=userInfo.getId()+"";
                    boolean selectPermission = AuthHelper.selectPermission(code, empId);
                    // The pair keeps the user so onSuccess can hand over who authorized, not just
                    // whether they may.
                    return CtrlResult.createSuccessResult(new Pair<>(selectPermission,userInfo));
                }catch (Exception e){
                    e.printStackTrace();
                    return CtrlResult.createErrorResult("权限异常");
                }
            }
        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                Pair<Boolean,User> data = (Pair<Boolean,User>) result.getData();
                if (data.first)
                    selectPermissionInterface.onSuccess(data.second);
                else
                    selectPermissionInterface.onError("没有权限!");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
                String respMsg = result.getRespMsg();
                // Unlike selectPermission, no failure here leads to onAuth; every failure message
                // goes to onError.
                selectPermissionInterface.onError(respMsg);
            }
        }).exec();
    }
}
