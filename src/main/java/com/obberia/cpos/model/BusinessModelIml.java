/*
 * Loads a template's detail for a template id and type and passes it to a ResultListener through a
 * CtrlTask. The reply is parsed inside the task, and an empty id or the placeholder text "选择模版"
 * skips the request.
 */
package com.obberia.cpos.model;

import android.text.TextUtils;

import com.obberia.api.PosApi;
import com.obberia.bean.MbDetail;
import com.obberia.cpos.appinterface.BusinessModel;
import com.obberia.cpos.appinterface.ResultListener;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.google.gson.Gson;

public class BusinessModelIml implements BusinessModel {
    /**
     * An empty or placeholder id yields a success result with no MbDetail, so the listener's
     * onSuccess is still called. A null reply or parse result gives "网络异常!", and any exception
     * gives "数据异常".
     */
    @Override
    public void inintMB(String mbId,String type, ResultListener resultListener) {
        new CtrlTask<>(() -> {
            try {
                if (!TextUtils.isEmpty(mbId) && !"选择模版".equals(mbId)){
                    String detail = PosApi.getHsjMbDetail(type,mbId);
                    MbDetail mbDetail = new Gson().fromJson(detail, MbDetail.class);
                    if(mbDetail != null && detail != null){
                        return CtrlResult.createSuccessResult(mbDetail);
                    }else {
                        return CtrlResult.createErrorResult("网络异常!");
                    }
                }else {
                    return  CtrlResult.createSuccessResult();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return  CtrlResult.createErrorResult("数据异常");
            }
        }, new CtrlTask.ICtrlResp<MbDetail>() {
            @Override
            public void onSuccess(CtrlResult<MbDetail> ctrlResult) {
                MbDetail mbDetail = ctrlResult.getData();
                resultListener.onSuccess(mbDetail);
            }

            @Override
            public void onFailOrCancel(CtrlResult<MbDetail> ctrlResult) {
                // A null failure result is dropped without calling the listener.
                if(ctrlResult != null){
                    String respMsg = ctrlResult.getRespMsg();
                    resultListener.onFail(respMsg);
                }


            }
        }).exec();
    }
}
