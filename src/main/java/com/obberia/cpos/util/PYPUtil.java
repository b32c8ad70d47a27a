/*
 * Pushes the current cart amount and goods to an NFC cashier screen through the BPaaS service and
 * relays any scanned payment code back to the app. nfcTransfer sends a show or update request, or
 * falls back to a pop request via nfcTransferStop when the cart is empty or a table is chosen.
 * lastMoney records the amount last sent so checkShow can pick the operation. Responses to show
 * and update requests go to bPaaSCallback, which validates the barCode and hands it to whichever
 * PYPCallback was set last. Requests are sent only when AppBaseData reports an NFC device.
 */
package com.obberia.cpos.util;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.obberia.cpos.interfaces.PYPCallback;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PYPUtil {
    //懒汉模式
    private static PYPUtil uniqueInstance;

    /**
     * Holds the amount string from the last nfcTransfer for checkShow to compare against;
     * nfcTransferStop resets it on NFC devices.
     */
    public static String lastMoney="";

    /**
     * Creates the single instance lazily, taking the lock only while it is still null and checking
     * again inside the lock.
     */
    public static PYPUtil getInstance() {
        if(uniqueInstance == null) {
            synchronized (PYPUtil.class) {
                if(uniqueInstance == null) {
                    uniqueInstance = new PYPUtil();
                }
            }
        }
        return uniqueInstance;
    }


    public void nfcTransfer(double amt){
        // The single-argument form always sends update, so checkShow is consulted only when
        // callers pass false.
        nfcTransfer(amt,true);
    }
    public void nfcTransfer(double amt,boolean isUpdate){
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;

        // With no cashing message or no chosen items, the NFC screen is closed instead of showing
        // an empty cart.
        if(theCashingMessage==null ||theCashingMessage.getHaveChooseItems().isEmpty()){
            nfcTransferStop();
            return;

        }
        if(theCashingMessage.getTable_id()>0){/*选择桌台后停止调用*/
            nfcTransferStop();
            return;
        }


        if(AppBaseData.getInstance().isZFBNfcDevice()){
        Bundle bundle = new Bundle();
        bundle.putString("bpaasExecutor", "nfc");     //支付宝NFC功能支持
        bundle.putLong("__bpaas_ipc_timeout__", -1);
        bundle.putString("page", "cashier");

        // When isUpdate is false, checkShow compares the string form of this amount against
        // lastMoney.
        bundle.putString("operateType", isUpdate?"update":checkShow(String.valueOf(amt)));


        JSONObject object=new JSONObject();
        try {
            object.put("amount",amt);
            object.put("cashierType","customer");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonstr= BaseUtil.generateHzfGoodsJsonNfc(theCashingMessage);

        try {
            // Goods are embedded as a JSON string value rather than a nested object, since
            // generateHzfGoodsJsonNfc returns a String.
            object.put("goods",jsonstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bundle.putString("params", object.toString());
        BPaaSApi.getInstance().startBPaaSService("2021003161643031", "BPaaSCashier", bundle, bPaaSCallback);
        }


        // This runs even on non-NFC devices, so the next checkShow compares against this amount.
        lastMoney=String.valueOf(amt);
    }

    public PYPCallback pypCallback;


    public void setPypCallback(PYPCallback pypCallback_) {
        pypCallback=pypCallback_;

    }

    BPaaSCallback bPaaSCallback = new BPaaSCallback() {
        @Override
        public void onResponse(final BPaaSResponse response) {
            LogUtil.I("BPaaSResponse:"+response.toString());

            // Both the outer response code and the inner result code must be 1000 before extInfo
            // is read; a missing result bundle counts as code 0 and is ignored.
            if (response.getCode() == 1000) {
                Bundle resultBundle = response.getResult().getBundle("result");
                int resultCode = resultBundle == null ? 0 : resultBundle.getInt("code");
                if (resultCode == 1000) {
                    String extInfo = resultBundle.getString("extInfo");
                    try {
                        JSONObject jsonObject = new JSONObject(extInfo);
                        if (jsonObject.has("barCode")) {
                            String code = jsonObject.getString("barCode");
                            LogUtil.E("code: " + code);
                            // A code passes when ContextUtil.checkAuthCode accepts it, or when it
                            // has at least 19 characters and starts with wx; for example, wx
                            // followed by 17 digits passes, while a 10-character wx code is
                            // dropped without a callback.
                            boolean isWechat = code.length() >= 19 && code.substring(0, 2).equals("wx");
                            if (!ContextUtil.checkAuthCode(code) && !isWechat) {
                                return;
                            }

                            if(pypCallback!=null) {
                                // The code goes to the callback set last through setPypCallback;
                                // with none set, it is only logged.
                                pypCallback.onFinish(code);
                            }
                            else{
                                LogUtil.I("条码："+code+"丢掉 可能不存在callback");
                            }


                        }
                    } catch (Exception e) {
                        // JSON errors and a missing extInfo end here and are logged, with no
                        // callback made.
                        LogUtil.w("json error",e);
                    }

                }
            }
        }

        @Override
        public void onEvent(String event, String message, Bundle bundle) {

        }
    };








    public void nfcTransferStop(){

        if(AppBaseData.getInstance().isZFBNfcDevice()){
            Bundle bundle = new Bundle();
            bundle.putString("bpaasExecutor", "nfc");     //支付宝NFC功能支持
            bundle.putLong("__bpaas_ipc_timeout__", -1);
            bundle.putString("page", "cashier");

            // pop closes the NFC cashier page, and the amount is sent as 0.
            bundle.putString("operateType", "pop");




            JSONObject object=new JSONObject();
            try {
                object.put("amount",0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putString("params", object.toString());
            // The stop request uses its own callback, so its response never reaches pypCallback.
            BPaaSApi.getInstance().startBPaaSService("2021003161643031", "BPaaSCashier", bundle, new BPaaSCallback() {
                @Override
                public void onResponse(BPaaSResponse bPaaSResponse) {
                    if (bPaaSResponse.getCode() == 1000) {
                        Bundle resultBundle = bPaaSResponse.getResult().getBundle("result");
                        int resultCode = resultBundle == null ? 0 : resultBundle.getInt("code");
                        if (resultCode == 1000) {
                            String extInfo = resultBundle.getString("extInfo");
                        }
                    }

                }

                @Override
                public void onEvent(String s, String s1, Bundle bundle) {

                }
            });

            // Reset only inside the NFC-device branch; on other devices lastMoney keeps the last
            // amount.
            lastMoney="";
        }

    }



    private String checkShow(String amt){
        // Returns show when BaseUtil.isNull reports either value or when the two match, and update
        // otherwise; for example, lastMoney 12.5 with amt 12.5 gives show, while amt 13.0 gives
        // update.
        if(BaseUtil.isNull(lastMoney) || BaseUtil.isNull(amt) || lastMoney.equals(amt)){
            return "show";
        }
        else{
            return "update";
        }

    }


}
