/*
 * Wraps the dsccode calls of PosApi: revoking one or several dsccodes, with or without a
 * NetTaskWithLoading dialog, and looking up one dsccode as an HsjDscCodeDataItemBean. A revoke
 * counts as done only when the response has isSuccess true and data.ftype equal to "0", and every
 * other answer or exception gives false. The batch forms revoke items one after another and report
 * each dsccode with its outcome, without stopping at the first failure. Two helpers read a
 * HaveChooseCashingMessage: one checks whether any item has isUseHsjZkm set, the other picks the
 * next ino.
 */
package com.obberia.service.trade;

import android.app.Activity;
import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.HsjDscCodeDataItemBean;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZkmOperationUtil {
    /**
     * 撤销折扣码
     */
    public static boolean revokeDscCode(String dsccode, String cids, int ino) {
        String result = null;
        try {
            // Passes a fixed "1" as the first argument and sends ino as a decimal string.
            result = PosApi.revokeDscCode("1", dsccode, cids, String.valueOf(ino));
            LogUtil.D("撤销券的结果: " + result);
            LogUtil.D("dsccode: " + dsccode);
            LogUtil.D("billCode: " + cids);
            LogUtil.D("zkmIno: " + ino);
            JSONObject jo = new JSONObject(result);
            if (jo.getBoolean("isSuccess")) {
                // A data field that is absent or JSON null gives false, as does a missing or
                // different ftype. For example isSuccess true with data.ftype "0" returns true,
                // and ftype "1" returns false.
                JSONObject data = jo.isNull("data") ? null : jo.getJSONObject("data");
                if (data != null && !data.isNull("ftype") && "0".equals(data.getString("ftype")))
                    return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 带loading提示撤销折扣码
     */
    public static void revokeDscCode(Activity act, String dsccode, String cids, int ino, CtrlTask.ICtrlResp<Boolean> iCtrlResp) {
        // The network revoke runs inside a loading task tied to act. A false result becomes an
        // error with a fixed message, so iCtrlResp gets no server reason.
        NetTaskWithLoading task = new NetTaskWithLoading(
                () -> {
                    if (revokeDscCode(dsccode, cids, ino))
                        return CtrlResult.createSuccessResult(true);
                    else
                        return CtrlResult.createErrorResult("请求出错");
                },
                iCtrlResp, "折扣码撤销中...",
                act
        );
        task.exec();
    }

    /**
     * 带loading提示批量撤销折扣码
     */
    public static void revokeDscCodeList(Activity act, String cids, List<Pair<String, Integer>> list, CtrlTask.ICtrlResp<List<Pair<Boolean, String>>> iCtrlResp) {
        NetTaskWithLoading task = new NetTaskWithLoading(
                () -> {
                    // Each input pair is a dsccode and its ino. The output pairs each outcome with
                    // its dsccode in input order, and a null or empty list gives an empty list.
                    List<Pair<Boolean, String>> resultList = new ArrayList<>();
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            Pair<String, Integer> pair = list.get(i);
                            boolean result = revokeDscCode(pair.first, cids, pair.second);
                            resultList.add(new Pair<>(result, pair.first));
                        }
                    }
                    // Always a success result; callers check each pair's first value to find
                    // revokes that failed.
                    return CtrlResult.createSuccessResult(resultList);
                },
                iCtrlResp, "折扣码撤销中...",
                act
        );
        task.exec();
    }

    /**
     * Same loop without the loading task, making one network call per item on the calling thread.
     */
    public static List<Pair<Boolean, String>> revokeDscCodeList(String cids, List<Pair<String, Integer>> list) {
        List<Pair<Boolean, String>> resultList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Pair<String, Integer> pair = list.get(i);
                boolean result = revokeDscCode(pair.first, cids, pair.second);
                resultList.add(new Pair<>(result, pair.first));
            }
        }
        return resultList;
    }

    /**
     * 带loading提示查询折扣码信息
     */
    public static void getDscCode(Activity act, String dsccode, String cids, int ino, boolean isFuGai, CtrlTask.ICtrlResp<HsjDscCodeDataItemBean> iCtrlResp) {
        NetTaskWithLoading task = new NetTaskWithLoading(
                () -> {
                    // Only the first element of data is read. An ftype of "0" yields an item.
                    // Otherwise the message comes from that element's fmsg, or from error and then
                    // message when isSuccess is false, and finally from a fixed text.
                    String msg = null;
                    try {
                        String result = PosApi.getDscCode(cids, dsccode, String.valueOf(ino));
                        JSONObject jo = new JSONObject(result);
                        if (jo.getBoolean("isSuccess")) {
                            JSONArray ja = jo.getJSONArray("data");
                            if (ja.length() > 0) {
                                JSONObject jSubUnitData = ja.getJSONObject(0);
                                if ("0".equals(jSubUnitData.getString("ftype"))) {
                                    HsjDscCodeDataItemBean dataItem = new HsjDscCodeDataItemBean();
                                    dataItem.setFtype(jSubUnitData.getString("ftype"));
                                    dataItem.setProdcode(jSubUnitData.getString("prodcode"));
                                    // barcode is optional. Every other field is required, and a
                                    // missing one throws into the catch, which returns the generic
                                    // exception text.
                                    if (!jSubUnitData.isNull("barcode")) {
                                        dataItem.setBarcode(jSubUnitData.getString("barcode"));
                                    }
                                    dataItem.setDsccode(jSubUnitData.getString("dsccode"));
                                    dataItem.setDsctype(jSubUnitData.getString("dsctype"));

                                    dataItem.setDsctotal(jSubUnitData.getString("dsctotal"));
                                    dataItem.setFmsg(jSubUnitData.getString("fmsg"));
                                    // 是否为覆盖（减免）类型
                                    dataItem.setTypeIsFuGai(isFuGai);
                                    return CtrlResult.createSuccessResult(dataItem);
                                } else {
                                    msg = jSubUnitData.getString("fmsg");
                                }
                            } else {
                                msg = "未查询到折扣码信息！";
                            }
                        } else {
                            msg = jo.getString("error");
                            // message is used only when BaseUtil.isNull rejects error; if it
                            // rejects both, the fixed text below is used.
                            if (BaseUtil.isNull(msg))
                                msg = jo.getString("message");
                        }
                        if (BaseUtil.isNull(msg)) {
                            msg = "请求折扣码信息出错！";
                        }
                        return CtrlResult.createErrorResult(msg);
                    } catch (Exception e) {
                        LogUtil.w("获取折扣码出错： ---> ", e);
                        return CtrlResult.createErrorResult("请求折扣码信息异常！");
                    }
                },
                iCtrlResp, "正在查询折扣码信息...",
                act
        );
        task.exec();
    }

    /**
     * 判断是否已经使用了门店折扣
     */
    public static boolean hasZkm(HaveChooseCashingMessage chooseMessage) {
        // A null message, a null or empty item list, or no item with isUseHsjZkm true all give
        // false; the first matching item ends the scan.
        if (chooseMessage != null) {
            List<HaveChooseItem> haveChooseItemList = chooseMessage.getHaveChooseItems();
            if (haveChooseItemList != null && !haveChooseItemList.isEmpty()) {
                for (HaveChooseItem item : haveChooseItemList) {
                    if (item.isUseHsjZkm()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns one more than the highest zkmIno, and never less than 1, since the maximum starts at
     * 0: an empty list gives 1 and inos 1, 3, 2 give 4. It assumes chooseMessage and its item list
     * are non-null.
     */
    public static int getNextIno(HaveChooseCashingMessage chooseMessage) {
        int maxIno = 0;
        List<HaveChooseItem> haveChooseItemList = chooseMessage.getHaveChooseItems();
        for (HaveChooseItem item : haveChooseItemList) {
            maxIno = Math.max(maxIno, item.getZkmIno());
        }
        return ++maxIno;
    }
}
