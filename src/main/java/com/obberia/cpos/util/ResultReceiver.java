/*
 * Receives payment result broadcasts and turns them into calls on a BaseTransInterface. The
 * resultCode in the JSON response is first mapped to a status, and that status selects success
 * with an order id, success with an empty id, or failure with resultMsg. itf and transType should
 * be set through the setters before a broadcast arrives, because they choose the listener and the
 * key the order id is read from. Any parse error is reported as a failure carrying the exception
 * message.
 */
package com.obberia.cpos.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obberia.cpos.payutils.BaseTransInterface;
import com.obberia.library.helper.LogUtil;

import org.json.JSONObject;

public class ResultReceiver extends BroadcastReceiver {
    private static final String TAG = "ResultReceiver";
    /**
     * This is the request action string; this receiver acts only on RESPONSE_ACTION.
     */
    public static final String REQUEST_ACTION = "sunmi.payment.action.entry";
    public static final String RESPONSE_ACTION = "sunmi.payment.action.result";

    private BaseTransInterface itf;

    /**
     * Chooses the JSON key read for the order id on success: 00 and 09 use orderId, and every
     * other value, null included, uses the other key.
     */
    private String  transType;

    public void setItf(BaseTransInterface itf) {
        this.itf = itf;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.D(intent.getAction());
        if (ResultReceiver.RESPONSE_ACTION.equals(intent.getAction())) {
            String response = intent.getStringExtra("response");
            LogUtil.D("刷脸付款返回数据："+response);
            // An empty or missing response is dropped without any callback.
            if (TextUtils.isEmpty(response)) {
                return;
            }
            try {
                JSONObject json_response = new JSONObject(response);
                // getString throws if resultCode is absent, which lands in the catch and reports a
                // failure.
                String resultCode = json_response.getString("resultCode");
                int status = -1;
                // T00 maps to 0, Q18 to 1 and Q19 to 2; every other code stays -1 and goes to the
                // default branch.
                switch (resultCode) {
                    case "T00":
                        status = 0;
                        break;
                    case "Q18":
                        status = 1;
                        break;
                    case "Q19":
                        status = 2;
                        break;
                    default:
                        break;
                }
                switch (status) {
                    case 0:
                        //交易成功
                        if(itf!=null){
                            if("00".equals(transType) || "09".equals(transType)){
                                itf.onTransSuccess(json_response.getString("orderId"));
                            }else{
                                itf.onTransSuccess(json_response.getString("oriderId"));
                            }
                        }
                        break;
                    case 1:
                        // 交易已完成
                        if(itf!=null){
                            // This success passes an empty id because no id is read from the
                            // response in this case.
                            itf.onTransSuccess("");
                        }
                        break;
                    case 2:

                            if(itf!=null){
                                itf.onTransFail(json_response.getString("resultMsg"));
                            }

                        //交易查询失败
                        break;
                    default:
                    if(itf!=null){

                        String sis="";
                        // Codes listed in isCheck get the text isCheck prepended to resultMsg; for
                        // example, D01 with message X yields isCheckX, which lets the listener
                        // tell these apart from plain failures.
                        if(isCheck(resultCode)){
                            sis="isCheck";
                        }
                        itf.onTransFail(sis+json_response.getString("resultMsg"));

                    }

                        break;
                }
            } catch (Exception e) {
                if(itf!=null){

                    // A missing orderId or resultMsg also ends here, because getString throws.
                    itf.onTransFail(e.getMessage());
                }
                LogUtil.w("Sunmi刷脸付款",e);

            }
        }

    }


    private boolean isCheck(String resultCode){
        // Matches exactly, case-sensitive, against eleven fixed codes; a null resultCode cannot
        // reach here because the switch on it throws first.
        boolean isCheck=resultCode.equals("D01");
        isCheck= isCheck ||resultCode.equals("D07");
        isCheck= isCheck ||resultCode.equals("F01");
        isCheck= isCheck ||resultCode.equals("F02");
        isCheck= isCheck ||resultCode.equals("Q02");
        isCheck= isCheck ||resultCode.equals("Q04");
        isCheck= isCheck ||resultCode.equals("Q07");
        isCheck= isCheck ||resultCode.equals("Q11");
        isCheck= isCheck ||resultCode.equals("S01");
        isCheck= isCheck ||resultCode.equals("S02");
        isCheck= isCheck ||resultCode.equals("S03");


        return isCheck;


    }
}
