/*
 * Shows the renewal dialog and, when OK is tapped, checks the entered activation code, sends it
 * through PosApi.doRenew inside a CtrlTask and reports the outcome as a toast. In offline mode
 * only a notice dialog is shown. Both the success and failure paths close the dialog, so another
 * attempt needs reNew to be called again.
 */
package com.obberia.cpos.util;

import android.content.Context;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ReNewDialog;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;

import org.json.JSONObject;

/**
 * @description 展示续费页面并处理续费请求解析
 **/
public class ReNewUtil {


    /**
     * 显示弹框
     */


    public static  void reNew(Context context) {


        // Renewal goes through the server call, so offline mode stops here with a notice.
        if(BaseUtil.isOffline()){
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode),context);
            return ;
        }

        ReNewDialog reNewDialog=new ReNewDialog(context);



        // The OK handler is attached after show() and runs on every tap, starting a new task each
        // time.
        reNewDialog.show();
        reNewDialog.setOkClick(v -> {
            new CtrlTask<>(() -> {

                String activation_code= reNewDialog.getContent();
                LogUtil.I("输入激活码:"+activation_code);

                String activateResult="";


                // Only codes of exactly 24 characters are sent; anything else fails with the
                // input-error message and no request is made.
                if (activation_code.length()==24){
                    try {
                        activateResult= PosApi.doRenew(activation_code);
                        LogUtil.I("激活结果："+activateResult);

                        JSONObject obj=new JSONObject(activateResult);


                        // A response carrying a success key turns its msg field into the result
                        // message, and any other JSON gives the generic input-error message.
                        if(obj.has("success")){
                            return CtrlResult.createErrorResult(obj.getString("msg"));
                        }

                        else {
                            return CtrlResult.createErrorResult("激活码输入有误");
                        }
                    }
                    catch (Exception e){
                        LogUtil.w("激活异常",e);
                        // Network or JSON errors reach the toast as their exception message.
                        return CtrlResult.createErrorResult(e.getMessage());
                    }

                }

                else {
                    return CtrlResult.createErrorResult("激活码输入有误");
                }

            },new CtrlTask.ICtrlResp<Void>(){

                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    AppHandler.showUIToast("续费激活成功!");
                    reNewDialog.dismiss();
                }


                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    AppHandler.showUIToast(result.getRespMsg());
                    reNewDialog.dismiss();
                }
            }).exec();






        });


    }


}
