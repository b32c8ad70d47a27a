/*
 * Builds the JSON text for a Sunmi T1 customer-facing big screen from the first branch record and
 * the items in the current cashing session. The title, column header, one row per chosen item and
 * a single receivable total are each converted with Gson and then wrapped as org.json objects. If
 * there is no branch record, or a JSONException occurs, nothing is filled in.
 */
package com.obberia.cpos.device.sunmi;

import android.content.Context;

import com.obberia.cpos.device.sunmi.bean.SunmiKVPList;
import com.obberia.cpos.device.sunmi.bean.SunmiT1BigList;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class T1BigScreenDataFactory {


    /**
     * Reads the shared MyResManager cashing state on each call, so the result reflects whatever
     * items are chosen at that moment; the context argument is not used.
     */
    public static String getNowCustomerDisplayJson(Context context) {
        JSONObject jsonObject = new JSONObject();

        List<Branch> branchInfo = CashierFunc.newInstance().getBranchInfo();
        // With no branch record the object stays empty and the method returns "{}".
        if (branchInfo.size() > 0) {
            try {
                jsonObject.put("alternateTime", 3 * 1000);
                // The title is the branch name with "欢迎您" (welcome) appended.
                jsonObject.put("title", branchInfo.get(0).getBranch_name() + "欢迎您");
                // The head row reuses the list-row bean, with item name, price, quantity and
                // subtotal as column labels.
                jsonObject.put("head", new JSONObject(new Gson().toJson(new SunmiT1BigList("品名", "价格", "数量", "小计"))));
                List<SunmiT1BigList> bigDatas = new ArrayList<>();
                for (int i = 0; i < MyResManager.getInstance().theCashingMessage.getHaveChooseItems().size(); i++) {
                    // The subtotal is sale price times amount; for example, a price of 2.5 with an
                    // amount of 4 gives "10.0".
                    bigDatas.add(new SunmiT1BigList(MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).Goods.getGoods_name(),
                            MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).Goods.getSale_price() + "",
                            MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).amount + "",
                            MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).Goods.getSale_price() * MyResManager.getInstance().theCashingMessage.getHaveChooseItems().get(i).amount + ""));
                }
                jsonObject.put("list", new JSONArray(new Gson().toJson(bigDatas)));
                List<SunmiKVPList> kvpLists = new ArrayList<>();
                // The only key-value entry is the amount receivable, taken from getRealPrice
                // rather than summed from the rows.
                kvpLists.add(new SunmiKVPList("应收", MyResManager.getInstance().theCashingMessage.getRealPrice() + ""));
                jsonObject.put("KVPList", new JSONArray(new Gson().toJson(kvpLists)));
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON failure an empty string is returned, not a partly built object.
                return "";
            }
        }
        return jsonObject.toString();
    }
}
