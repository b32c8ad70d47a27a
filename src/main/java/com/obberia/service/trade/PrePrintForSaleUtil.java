/*
 * Fetches a pre-print scheme by scanned number from PosApi and maps its JSON head and body rows
 * into an HsjPrePrintDetailBean. The work runs in a NetTaskWithLoading on the given activity, and
 * the result reaches callBack. A server refusal, missing data and a parse failure each become an
 * error result with its own message.
 */
package com.obberia.service.trade;

import android.app.Activity;

import com.obberia.api.PosApi;
import com.obberia.bean.HsjPrePrintDetailBean;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrePrintForSaleUtil {

    /**
     * Every head and body key is read with getString or getDouble, which throw when a key is
     * missing or cannot be converted. Any such throw lands in the catch, and the caller gets the
     * generic 请求方案异常！ error instead of a partial bean.
     */
    public static void getDscCode(Activity activity, String scanNo, CtrlTask.ICtrlResp<HsjPrePrintDetailBean> callBack) {
        CtrlTask.ICtrlWork ctrlWork = () -> {
            HsjPrePrintDetailBean bean = null;
            try {
                final String result = PosApi.preprintDetail(scanNo);
                LogUtil.I("---------- 零食预打印方案返回："+result);
                JSONObject jsonObjectResult = new JSONObject(result);
                boolean isSuccess = jsonObjectResult.getBoolean("isSuccess");
                if (isSuccess) {
                    if (!jsonObjectResult.isNull("data")){
                        JSONObject dataJson = jsonObjectResult.getJSONObject("data");
                        bean = new HsjPrePrintDetailBean();
                        // The list is attached to the bean before the loop fills it, so rows added
                        // below appear in the returned bean.
                        List<HsjPrePrintDetailBean.Body> listBody = new ArrayList<>();
                        bean.setBody(listBody);
                        HsjPrePrintDetailBean.Head head = new HsjPrePrintDetailBean.Head();
                        JSONObject jsonHead = dataJson.getJSONObject("head");
                        head.setFormno(jsonHead.getString("formno"));//方案单号
                        head.setFormdate(jsonHead.getString("formdate"));//制单日期
                        head.setUsercode(jsonHead.getString("usercode"));//制单人编号
                        head.setUsername(jsonHead.getString("username"));//制单人名称
                        // The line count is taken from the server as a double and is not compared
                        // with the length of the body array.
                        head.setProdlinecount(jsonHead.getDouble("prodlinecount"));//商品行数 double类型
                        bean.setHead(head);

                        JSONArray dataBody = dataJson.getJSONArray("body");
                        for (int i = 0; i < dataBody.length(); i++) {
                            JSONObject jsonObject = dataBody.getJSONObject(i);
                            HsjPrePrintDetailBean.Body body = new HsjPrePrintDetailBean.Body();
                            body.setFormno(jsonObject.getString("formno"));//方案单号
                            body.setPid(jsonObject.getString("pid"));//方案内码
                            body.setProdcode(jsonObject.getString("prodcode"));//商品代码
                            body.setBarcode(jsonObject.getString("barcode"));//商品条码
                            body.setProdname(jsonObject.getString("prodname"));//商品名称
                            body.setAidcode(jsonObject.getString("aidcode"));//辅助代码
                            body.setProdadr(jsonObject.getString("prodadr"));//产地
                            body.setSpec(jsonObject.getString("spec"));//商品规格
                            body.setUnit(jsonObject.getString("unit"));//基本单位
                            body.setPrice(jsonObject.getDouble("price"));//商品单价 double类型
                            body.setCountn(jsonObject.getDouble("countn"));//商品数量
                            body.setTotal(jsonObject.getDouble("total"));//总值
                            listBody.add(body);
                        }

                        return CtrlResult.createSuccessResult(bean);
                    } else {
                        return CtrlResult.createErrorResult("未查询到方案信息");
                    }
                } else {
                    // getString throws when error is absent, which skips the message fallback and
                    // ends in the generic exception error. When error is present but
                    // BaseUtil.isNull accepts it, message is tried next, then a fixed text.
                    String err = jsonObjectResult.getString("error");
                    if (BaseUtil.isNull(err)) {
                        err = jsonObjectResult.getString("message");
                    }
                    return CtrlResult.createErrorResult(BaseUtil.isNull(err) ? "请求方案出错！" : err);
                }
            } catch (Exception e) {
                LogUtil.w("获取方案出错： ---> ", e);
            }
            return CtrlResult.createErrorResult("请求方案异常！");
        };
        // The loading text is shown on activity while the request runs.
        NetTaskWithLoading loadTask = new NetTaskWithLoading(ctrlWork, callBack, "正在方案信息...", activity);
        loadTask.exec();
    }
}
