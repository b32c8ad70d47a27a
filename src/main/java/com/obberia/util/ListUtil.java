/*
 * Computes one-way differences between record lists, matching records on a single key through a
 * HashMap and returning results in the order of the list being filtered.
 */
package com.obberia.util;

import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.TemporarySalesTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListUtil {

    /**
     * 差集
     *
     * @param list1 A集合
     * @param list2 B集合
     * @return Collection A与B的差集
     */
    public static List<BranchTable> subList1(List<BranchTable> list1, List<BranchTable> list2) {
        // Returns the entries of list1 whose getId value is absent among list2's ids, compared
        // through HashMap key equality.
        Map<Object, BranchTable> map = new HashMap<>();
        for (BranchTable bt : list2) {
            map.put(bt.getId(), bt);
        }
        List<BranchTable> list = new LinkedList<>();
        for (BranchTable bt : list1) {
            if(!map.containsKey(bt.getId())){
                list.add(bt);
            }
        }
        return list;
    }

    /**
     * 找到挂单流水表里面的dietId ,转为list
     * @param localList 本地挂单list
     * @param jsonArray 返回的云端挂单jsonArray
     * @return
     */
    public static List<Integer> subList2(List<TemporarySalesTable> localList, JSONArray jsonArray) {
        // Returns the dietIds of local orders whose sale_code is not among the cloud orderCode
        // keys; only the map's keys are consulted.
        Map<String, String> map = new HashMap<>();
        //将jsonArray数据存储到map中
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject;
            try {
                // An element lacking orderCode or orderId throws JSONException and is skipped, so
                // a local order that only that element would match is still returned.
                jsonObject = jsonArray.getJSONObject(i);
                map.put(jsonObject.getString("orderCode"), jsonObject.getString("orderId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //将本地挂单数据中云端没有的数据保存到List中，并返回
        List<Integer> list = new LinkedList<>();
        for (TemporarySalesTable temporarySalesTable : localList) {
            if(!map.containsKey(temporarySalesTable.getSale_code())){
                list.add(temporarySalesTable.getDietId());
            }
        }
        return list;
    }

    /**
     * 找到挂单流水表里面的dietId ,转为list
     * @param localList 本地挂单list
     * @param jsonArray 返回的云端挂单jsonArray
     * @return
     */
    public static List<Integer> subList3(List<TemporarySalesTable> localList, JSONArray jsonArray) {
        // 保存本地挂单数据
        Map<String, String> localMap = new HashMap<>();
        //将本地挂单数据存储到map中
        for (TemporarySalesTable temporarySalesTable : localList) {
            // On a repeated sale_code the later local entry replaces the earlier one, which does
            // not change the key check below.
            localMap.put(temporarySalesTable.getSale_code(), String.valueOf(temporarySalesTable.getDietId()));
        }
        // 返回的挂单中，相对于本地没有的数据
        List<Integer> listRequest = new LinkedList<>();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject jsonObject;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                // Works in the reverse direction: it collects the orderIds, parsed from text, of
                // cloud orders whose orderCode has no matching local sale_code.
                if (!localMap.containsKey(jsonObject.getString("orderCode"))) {
                    listRequest.add(Integer.parseInt(jsonObject.getString("orderId")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listRequest;
    }
}
