/*
 * Runs the requests for the business-history and order screens and relays their outcome to a
 * ResultListener. It is shared as a single lazily created instance. Each method builds a CtrlTask
 * from two parts: a lambda that calls PosApi and turns the reply or exception into a CtrlResult,
 * and an ICtrlResp whose onSuccess and onFailOrCancel pass data or a message to the listener. The
 * history and audit methods parse the reply inside the lambda. The order-list and detail methods
 * return the raw reply text and parse it in onSuccess, reading it back through getRespMsg().
 */
package com.obberia.cpos.model;

import com.obberia.api.PosApi;
import com.obberia.bean.BusHisProdDetail;
import com.obberia.bean.ResponseBean;
import com.obberia.bean.YHDetailBean;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.ResultListener;
import com.obberia.cpos.appinterface.hsj.BusinesHisInterface;
import com.obberia.db.entity.YHOrderBean;
import com.obberia.db.entity.hsj.PSSH;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class BusinesHisModel implements BusinesHisInterface {
    /**
     * The single shared instance; getInstance creates it on first use and nothing resets it.
     */
    private static BusinesHisModel businesHisModel;
    private BusinesHisModel() {
    }
    /**
     * Double-checked locking: the outer null test avoids taking the class lock once the instance
     * exists, and the inner test stops two threads that both saw null from each creating an
     * instance.
     */
    public static BusinesHisModel getInstance() {
        if (businesHisModel == null) {
            synchronized (BusinesHisModel.class) {
                if (businesHisModel == null) {
                    businesHisModel = new BusinesHisModel();
                }
            }
        }

        return businesHisModel;
    }

    /**
     * Part of the interface; the body is empty, so calling it has no effect.
     */
    @Override
    public void addBusiness() {
    }

    /**
     * Fetches the history business list for an order number, date range and type and parses it as
     * PSSH. Exceptions thrown while building or starting the task are caught by the outer try and
     * reported as "数据异常!".
     */
    @Override
    public void requestHisBusines(String orderNo, String startDate, String endDate, String type, ResultListener resultListener) {
        try {
            new CtrlTask<>(() -> {
                try {
                    String response = PosApi.getHisBuiness(orderNo, startDate, endDate,type);
                    PSSH pssh = new Gson().fromJson(response,PSSH.class);

                    // Success needs a parsed object whose result is exactly "SUCCESS"; any other
                    // value, including null, falls into the error branches.
                    if(pssh != null && "SUCCESS".equals(pssh.getResult())) {
                        return  CtrlResult.createSuccessResult(pssh);
                    }else {
                        // The error is picked in this order: no parsed reply gives "网络异常", a reply
                        // while the device reports no connection gives the localized
                        // connection-error text, and otherwise the server's message is used. For
                        // example, a reply with result FAIL and message x, received while online,
                        // yields x.
                        if(pssh == null){
                            return CtrlResult.createErrorResult("网络异常");
                        }else if (!NetworkUtils.isConnected()) {
                            return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                        }else {
                            String message = pssh.getMessage();
                            return  CtrlResult.createErrorResult(message);
                        }

                    }

                } catch (Exception e) {
                    // Any exception from the request or from Gson, such as a body that is not
                    // valid JSON, becomes the fixed "数据异常" error instead of leaving the lambda.
                    e.printStackTrace();
                    return  CtrlResult.createErrorResult("数据异常");
                }
            }, new CtrlTask.ICtrlResp<PSSH>() {
                @Override
                public void onSuccess(CtrlResult<PSSH> result) {
                    PSSH data = result.getData();
                    // The listener is not called at all when a success result carries no data.
                    if(data != null) {
                        resultListener.onSuccess(data);
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<PSSH> result) {
                    PSSH data = result.getData();
                    // The listener gets the message of the failed result; when there is none it
                    // receives the fixed "网络异常!" text.
                    if(data == null){
                        resultListener.onFail(result.getRespMsg() != null ? result.getRespMsg() : "网络异常!");
                    }else {
                        // If the failed result still carries a PSSH, that object's own message is
                        // sent instead of the result's message.
                        resultListener.onFail(data.getMessage());
                    }

                }
            }).exec();
        } catch (Exception e) {
            e.printStackTrace();
            resultListener.onFail("数据异常!");
        }
    }

    /**
     * Submits an audit for the order pair, type and child branch and parses the reply as
     * ResponseBean. The lambda has no try, so exceptions from the request or from parsing are not
     * turned into an error result here.
     */
    @Override
    public void auditOrder(String orgOrderNo, String orderNo, String type,String childBranchCode,ResultListener resultListener) {
        new CtrlTask<>(() -> {
            String response = PosApi.auditOrder(orgOrderNo, orderNo, type,childBranchCode);
            ResponseBean bean = new Gson().fromJson(response,ResponseBean.class);

            if(bean != null && "SUCCESS".equals(bean.getResult())) {
                return CtrlResult.createSuccessResult(bean);
            }else {
                if(bean == null){
                    return CtrlResult.createErrorResult("网络异常");
                }else if (!NetworkUtils.isConnected()) {
                    // A fixed message is used here, not the localized
                    // net_error_please_check_net_connect string that the other methods use.
                    return CtrlResult.createErrorResult("网络未连接，请连接网络");
                }else {
                    return  CtrlResult.createErrorResult(bean.getMessage());
                }

            }


        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                // The listener receives the whole CtrlResult, not the ResponseBean inside it.
                resultListener.onSuccess(result);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
                // A null result is reported with the localized connection-error text; otherwise
                // the result's message is passed on.
                if(result == null){
                    resultListener.onFail(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                }else {
                    resultListener.onFail(result.getRespMsg());
                }

            }

        }).exec();
    }

    /**
     * Voids an order. The request, parsing and callbacks follow auditOrder, except that the server
     * text comes from getError() rather than getMessage(), and a null failure result is reported
     * as "网络异常!".
     */
    @Override
    public void obsoleteOrder(String orgOrderNo, String orderNo, String type, String childBranchCode, ResultListener resultListener) {

        new CtrlTask<>(() -> {
            String response = PosApi.obsoleteOrder(orgOrderNo, orderNo, type,childBranchCode);
            ResponseBean bean = new Gson().fromJson(response,ResponseBean.class);
            if(bean != null && "SUCCESS".equals(bean.getResult())) {
                return CtrlResult.createSuccessResult(bean);
            }else {

                if(bean == null){
                    return CtrlResult.createErrorResult("网络异常");
                }else if (!NetworkUtils.isConnected()) {
                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                }else {
                    return  CtrlResult.createErrorResult(bean.getError());
                }
            }

        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> result) {
                resultListener.onSuccess(result);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> result) {
                if(result == null){
                    resultListener.onFail("网络异常!");
                }else {
                    resultListener.onFail(result.getRespMsg());
                }
            }
        }).exec();

    }

    /**
     * Fetches product-level detail for a history query and parses it as BusHisProdDetail. It
     * follows requestHisBusines, except that it makes no connectivity check and a server-reported
     * failure carries the code -3.
     */
    @Override
    public void requestHisBusItem(String orderNo, String startDate, String endDate, String type, ResultListener resultListener) {
        try {
            new CtrlTask<>(() -> {
                try {
                    String response = PosApi.getHisBusItme(orderNo, startDate, endDate,type);
                    BusHisProdDetail detail = new Gson().fromJson(response,BusHisProdDetail.class);

                    if(detail != null && "SUCCESS".equals(detail.getResult())) {
                        return  CtrlResult.createSuccessResult(detail);
                    }else {
                        if(detail == null){
                            return CtrlResult.createErrorResult("网络异常!");
                        }else {
                            String message = detail.getMessage();
                            // Only server-reported failures get the -3 code; the other error
                            // results in this method are created without a code argument.
                            return CtrlResult.createErrorResult(-3,message);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return  CtrlResult.createErrorResult("数据异常");
                }
            }, new CtrlTask.ICtrlResp<BusHisProdDetail>() {
                @Override
                public void onSuccess(CtrlResult<BusHisProdDetail> result) {
                    BusHisProdDetail data = result.getData();
                    if(data !=null) {
                        resultListener.onSuccess(data);
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<BusHisProdDetail> result) {
                    BusHisProdDetail data = result.getData();
                    if(data == null){
                        resultListener.onFail(result.getRespMsg() != null ? result.getRespMsg() : "网络异常!");
                    }else {
                        resultListener.onFail(data.getMessage());
                    }
                }
            }).exec();
        } catch (Exception e) {
            e.printStackTrace();
            resultListener.onFail("数据异常!");
        }
    }

    /**
     * Loads one page of the order list, filtered by date range and a code fragment. The page is
     * sent as its decimal string, so page 2 becomes "2". The raw reply text is returned as the
     * success result and parsed in onSuccess.
     */
    @Override
    public void requestYHOrder(String startDate,String endDate,int page,String codeLike,ResultListener resultListener) {
        new CtrlTask<>(() -> {
            try {
                String detail = PosApi.getYHOrderList(startDate, endDate,String.valueOf(page),codeLike);
                LogUtil.D("惠管家要货单 : "+ detail);
                return  CtrlResult.createSuccessResult(detail);
            } catch (Exception e) {
                // Connectivity is checked only after the request has thrown: when offline, the
                // localized text replaces the exception message.
                if(!NetworkUtils.isConnected()) {
                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                }
                return  CtrlResult.createErrorResult(e.getMessage());
            }

        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // The raw reply returned by the task is read back here through getRespMsg().
                String respMsg = result.getRespMsg();
                YHOrderBean bean = new Gson().fromJson(respMsg, YHOrderBean.class);
                // This expects a body with a "result" field. An empty reply makes Gson return
                // null and a missing field makes getResult() null; both are reported as failures.
                if(bean != null && "SUCCESS".equals(bean.getResult())){
                    resultListener.onSuccess(bean);
                }else{
                    // A null parse result is reported with the localized request_order_error text;
                    // otherwise the listener gets whatever the bean's getMessage() returns.
                    resultListener.onFail(bean != null ? bean.getMessage() : ApplicationUtil.getApp1().getString(R.string.request_order_error));
                }
            }
            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                resultListener.onFail(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Fetches the detail of one order by its code, adding the tenant and branch ids held by
     * AppBaseData. The reply text is parsed as YHDetailBean in onSuccess.
     */
    @Override
    public void requestYHDetail(String orderCode,ResultListener resultListener) {
        new CtrlTask<>(() -> {
            try {
                String detail = PosApi.getYHOrderDetail(orderCode, AppBaseData.getInstance().getTenantId(), AppBaseData.getInstance().getBranchId());
                LogUtil.D("要货单详情 : " + detail);
                return CtrlResult.createSuccessResult(detail);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed call is reported as an error carrying the exception text.
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                String respMsg = result.getRespMsg();
                YHDetailBean bean = new Gson().fromJson(respMsg, YHDetailBean.class);
                // Only a result of exactly "SUCCESS" hands the bean to the listener; any other
                // result sends the bean's message to onFail.
                if(bean.getResult().equals("SUCCESS")){
                    resultListener.onSuccess(bean);
                }else{
                    resultListener.onFail(bean.getMessage());
                }
            }
            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                String respMsg = result.getRespMsg();
                resultListener.onFail(respMsg);
            }
        }).exec();
    }

    /**
     * Audits an order, choosing the API by type: "1" calls auditYHOrder with auditType, "4" or "7"
     * call auditRkOrder, which takes no auditType, and any other value calls auditOrder with
     * auditType. For example, type "7" with auditType 2 never uses the 2.
     */
    @Override
    public void auditYhOrder(String type, int auditType,String orderCode, String version, ResultListener resultListener) {

        new CtrlTask<>(() -> {
            try {
                String detail = "";
                if("1".equals(type)) {
                   detail = PosApi.auditYHOrder(auditType,orderCode,version);
                }else if("4".equals(type) || "7".equals(type)){
                    detail = PosApi.auditRkOrder(orderCode,version);
                }else {
                    detail = PosApi.auditOrder(auditType,orderCode,version);
                }
                // The reply is read with org.json. getString throws if "result", or on failure
                // "message", is missing, and the catch below reports that exception with the
                // review_failed prefix.
                JSONObject jsonObject = new JSONObject(detail);
                String result = jsonObject.getString("result");
                if("SUCCESS".equals(result)){
                   // No data is attached; onSuccess reports only the localized review_succeed
                   // text.
                   return CtrlResult.createSuccessResult();
                }else {
                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.review_failed)+":" + jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure text here starts with the localized review_failed string and a
                // colon, followed by the server message or the exception text.
                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.review_failed)+":" + e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                resultListener.onSuccess(ApplicationUtil.getApp1().getString(R.string.review_succeed));
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                resultListener.onFail(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Deletes an order, routing by type: "1" goes to deleteYhOrder, "2", "3", "5" or "6" go to
     * deleteKcOrder together with orderType, and any other value, such as "4", goes to
     * deleteRkOrder. Here version is an int, while auditYhOrder takes it as a string.
     */
    @Override
    public void deleteYhOrder(String type, String orderCode, int version, int orderType,ResultListener resultListener) {
        new CtrlTask<>(() -> {
            try {
                String detail = "";
                // type.equals runs inside the try, so a null type raises an exception that becomes
                // a delete_fail error instead of leaving the lambda.
                if(type.equals("1")) {
                    detail = PosApi.deleteYhOrder(orderCode,version);
                }else if(type.equals("2") || type.equals("3") || type.equals("5") || type.equals("6")){
                    detail = PosApi.deleteKcOrder(orderCode,version,orderType);
                }else {
                    detail = PosApi.deleteRkOrder(orderCode,version);
                }
                JSONObject jsonObject = new JSONObject(detail);
                String result = jsonObject.getString("result");
                if(result.equals("SUCCESS")){
                    return CtrlResult.createSuccessResult();
                }else {
                    // Failure texts are the localized delete_fail string and a colon, followed by
                    // the server message or, in the catch, the exception text.
                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.delete_fail)+":"+ jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.delete_fail)+":"+ e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                resultListener.onSuccess(ApplicationUtil.getApp1().getString(R.string.deletion_success));
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                resultListener.onFail(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Loads one page of stock orders of the given kcOrderType. It works like requestYHOrder, but
     * in onSuccess it guards the Gson parse.
     */
    @Override
    public void requestOrder(String startDate, String endDate, int page, String codeLike,String kcOrderType, ResultListener resultListener) {
        new CtrlTask<>(() -> {
            try {
                String detail = PosApi.getOrderList(startDate, endDate,String.valueOf(page),codeLike,kcOrderType);
                LogUtil.D(kcOrderType +" 库存单: "+ detail);
                return  CtrlResult.createSuccessResult(detail);
            } catch (Exception e) {
                if(!NetworkUtils.isConnected()) {
                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                }
                return  CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {

            @Override
            public void onSuccess(CtrlResult<Void> result) {
                String respMsg = result.getRespMsg();
                YHOrderBean bean =  null;
                // A Gson parse error is logged and leaves bean null, so the listener gets the
                // request_order_error text and the exception is not thrown out of the callback.
                try{
                    bean = new Gson().fromJson(respMsg, YHOrderBean.class);
                }catch (Exception e){
                    LogUtil.w("获取单据解析出错： ---> ",e);
                }

                if(bean != null) {
                    if(bean.getResult().equals("SUCCESS")){
                        resultListener.onSuccess(bean);
                    }else{
                        resultListener.onFail(bean.getMessage());
                    }
                }else {
                    resultListener.onFail(ApplicationUtil.getApp1().getString(R.string.request_order_error));
                }


            }
            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                resultListener.onFail(result.getRespMsg());
            }
        }).exec();

    }


    /**
     * Fetches one stock order's detail by type, numeric id and code. It is handled like
     * requestOrder, but parsed as YHDetailBean, and request_order_detail_error is used when
     * parsing yields nothing.
     */
    @Override
    public void requestDetail(String type, int orderId,  String orderCode, ResultListener resultListener) {
        new CtrlTask<>(() -> {
            try {
                String detail = PosApi.getOrderDetail(type, orderId, orderCode);
                LogUtil.D("库存单详情 : " + detail);
                return CtrlResult.createSuccessResult(detail);
            } catch (Exception e) {
                if(!NetworkUtils.isConnected()) {
                    return CtrlResult.createErrorResult( ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                }
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                String respMsg = result.getRespMsg();
                YHDetailBean bean = null;
                try{
                    bean = new Gson().fromJson(respMsg, YHDetailBean.class);
                }catch (Exception e){
                    // As in requestOrder, a parse error only leaves bean null, which the branch
                    // below reports.
                    LogUtil.w("获取单据详情解析出错：---> ",e);
                }
                if(bean != null) {
                    if(bean.getResult().equals("SUCCESS")){
                        resultListener.onSuccess(bean);
                    }else{
                        resultListener.onFail(bean.getMessage());
                    }
                }else {
                    resultListener.onFail(ApplicationUtil.getApp1().getString(R.string.request_order_detail_error));
                }

            }
            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                String respMsg = result.getRespMsg();
                resultListener.onFail(respMsg);
            }
        }).exec();
    }
}
