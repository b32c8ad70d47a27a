/*
 * Edits the shortcut-key configuration held in KeyMapParams, whose six lists (all, sale, cash,
 * bill, order, member) hold KeyMapBean entries identified by key_name. The helpers remove
 * duplicate names, remove or add named entries, merge newly supplied entries into existing lists,
 * sort entries by their modify value, and store each list as JSON in PosConfigDB under its own
 * key. Every list edit happens in place on the lists passed in, so callers see the changes through
 * the references they already hold.
 */
package com.obberia.util;

import com.obberia.bean.KeyMapBean;
import com.obberia.bean.KeyMapParams;
import com.obberia.db.dao.PosConfigDB;
import com.obberia.db.entity.PosConfig;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 组合快捷键相关
 */
public class KeyMapParamsUtil {


    /**
     * 移除快捷键相关参数的集合重复元素
     * @param keyMapParams
     */
    public static void removeDuplicateKeyMapParams(KeyMapParams keyMapParams) {
        // Each of the six lists is deduplicated on its own; an entry can still share a name with
        // one in another list.
        removeDuplicateKeyMapParams(keyMapParams.getAllList());
        removeDuplicateKeyMapParams(keyMapParams.getSaleList());
        removeDuplicateKeyMapParams(keyMapParams.getCashList());
        removeDuplicateKeyMapParams(keyMapParams.getBillList());
        removeDuplicateKeyMapParams(keyMapParams.getOrderList());
        removeDuplicateKeyMapParams(keyMapParams.getMemberList());
    }

    /**
     * 移除重复元素
     *
     * @param keyMapBeanList
     */
    public static void removeDuplicateKeyMapParams(List<KeyMapBean> keyMapBeanList) {
        // A null list is left alone; otherwise the list is cleared and refilled in place, so
        // references held elsewhere see the result.
        if (keyMapBeanList == null) {
            return;
        }
        List<KeyMapBean> newTemp = new ArrayList<>();
        // Keeps the first entry for each key_name in the original order; for example, names A, B,
        // A, C become A, B, C.
        addKeMapBeanToTemp(keyMapBeanList, newTemp, 0);
        keyMapBeanList.clear();
        keyMapBeanList.addAll(newTemp);
    }

    /**
     * 从index开始，把key不重复的元素依次加入temp
     *
     * @param keyMapBeanList
     * @param temp
     * @param index
     */
    private static void addKeMapBeanToTemp(List<KeyMapBean> keyMapBeanList, List<KeyMapBean> temp, int index) {
        // The recursion advances one index per call, so the call depth equals the list size.
        if (keyMapBeanList == null || keyMapBeanList.isEmpty()) {
            return;
        }
        if (index >= keyMapBeanList.size()) {
            return;
        }
        KeyMapBean keyMapBean = keyMapBeanList.get(index);
        // checkKeyInKeyMapList returns false when BaseUtil.isNull accepts the name, so entries
        // with such names are each kept rather than collapsed into one.
        if (!checkKeyInKeyMapList(temp, keyMapBean.getKey_name())) {
            temp.add(keyMapBean);
        }
        addKeMapBeanToTemp(keyMapBeanList, temp, index + 1);
    }

    /**
     * 组合挂单和取单
     *
     * @param keyMapParams
     */
    public static void mergeGuaDanAndQuDan(KeyMapParams keyMapParams) {
        mergeGuaDanAndQuDan(keyMapParams.getSaleList());
    }

    /**
     * 组合挂单和取单
     *
     * @param keyMapBeanList
     */
    public static void mergeGuaDanAndQuDan(List<KeyMapBean> keyMapBeanList) {
        // Only the first 挂单 entry and the first 取单 entry are removed; the combined 挂单/取单 entry
        // with value Q and type 2 is appended only when no entry of that name exists yet.
        removeKeyOfKeyMapList(keyMapBeanList, "挂单");
        removeKeyOfKeyMapList(keyMapBeanList, "取单");
        if (!checkKeyInKeyMapList(keyMapBeanList, "挂单/取单")) {
            addKeyToKeyMapList(keyMapBeanList, "挂单/取单", "Q", 2);
        }
    }


    /**
     * 添加新key到list
     *
     * @param list
     * @param s
     * @param value
     * @param type
     */
    public static void addKeyToKeyMapList(List<KeyMapBean> list, String s, String value, int type) {
        KeyMapBean keyMapBean = new KeyMapBean();
        keyMapBean.setKey_name(s);
        keyMapBean.setKey_value(value);
        // New entries get modify 1, which sortKeyMap uses to rank them ahead of entries with a
        // lower modify value.
        keyMapBean.setModify(1);
        keyMapBean.setType(type);
        list.add(keyMapBean);
    }

    /**
     * 去除某个key
     *
     * @param keyMapBeanList
     * @param removeKey
     */
    public static void removeKeyOfKeyMapList(List<KeyMapBean> keyMapBeanList, String removeKey) {
        if (BaseUtil.isNull(removeKey)) {
            LogUtil.E("removeKey is null");
            return;
        }
        if (keyMapBeanList == null) {
            LogUtil.E("keyMapBeanList is null");
            return;
        }
        // Stops at the first match, so later duplicates stay; the break also keeps the index loop
        // from going on after remove shifts the later elements.
        for (int i = 0; i < keyMapBeanList.size(); i++) {
            if (removeKey.equals(keyMapBeanList.get(i).getKey_name())) {
                keyMapBeanList.remove(i);
                break;
            }
        }
    }

    /**
     * 检测key在不在这个List中
     *
     * @param keyMapBeanList
     * @param checkKey
     * @return
     */
    public static boolean checkKeyInKeyMapList(List<KeyMapBean> keyMapBeanList, String checkKey) {
        if (BaseUtil.isNull(checkKey)) {
            LogUtil.E("checkKey is null");
            return false;
        }
        if (keyMapBeanList == null) {
            LogUtil.E("keyMapBeanList is null");
            return false;
        }
        // Linear scan comparing names with equals; an entry whose key_name is null never matches.
        boolean check = false;
        for (KeyMapBean keyMapBean : keyMapBeanList) {
            if (checkKey.equals(keyMapBean.getKey_name())) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * 移除直接结账快捷键
     * @param keyMapParams
     */
    public static void removeZhiJieJieZhangKeyParams(KeyMapParams keyMapParams) {
        removeZhiJieJieZhangKeyParams(keyMapParams.getSaleList());
    }

    /**
     * 移除直接结账快捷键
     *
     * @param keyMapBeanList
     */
    public static void removeZhiJieJieZhangKeyParams(List<KeyMapBean> keyMapBeanList) {
        // Removes only the first 直接结账 entry; other lists are not touched.
        for (int i = 0; i < keyMapBeanList.size(); i++) {
            if ("直接结账".equals(keyMapBeanList.get(i).getKey_name())) {
                keyMapBeanList.remove(i);
                break;
            }
        }
    }

    /**
     * 对比两个实体类，将新的快捷键集合相关参数添加到老的里面
     * @param oldKeyParams
     * @param newKeyParams
     */
    public static void addNewKeyParams(KeyMapParams oldKeyParams, KeyMapParams newKeyParams) {

        // 旧的
        List<KeyMapBean> oldAllKeyMapList = oldKeyParams.getAllList();
        List<KeyMapBean> oldSaleKeyMapList = oldKeyParams.getSaleList();
        List<KeyMapBean> oldCashKeyMapList = oldKeyParams.getCashList();
        List<KeyMapBean> oldBillKeyMapList = oldKeyParams.getBillList();
        List<KeyMapBean> oldOrderKeyMapList = oldKeyParams.getOrderList();
        List<KeyMapBean> oldMemberKeyMapList = oldKeyParams.getMemberList();

        // 新的
        List<KeyMapBean> newAllKeyMapList = newKeyParams.getAllList(); // 全部
        List<KeyMapBean> newSaleKeyMapList = newKeyParams.getSaleList(); // 营业
        List<KeyMapBean> newCashKeyMapList = newKeyParams.getCashList();
        List<KeyMapBean> newBillKeyMapList = newKeyParams.getBillList(); // 单据
        List<KeyMapBean> newOrderKeyMapList = newKeyParams.getOrderList(); // 订单
        List<KeyMapBean> newMemberKeyMapList = newKeyParams.getMemberList(); // 会员

        // 每个快捷键规则都经过新的情况和老的相同情况的对比，循环添加
        addNewKeyMapParams(newAllKeyMapList, oldAllKeyMapList);
        // Lists are paired by category and each pair is merged separately; the old lists gain
        // entries and the new lists are only read.
        addNewKeyMapParams(newSaleKeyMapList, oldSaleKeyMapList);
        addNewKeyMapParams(newCashKeyMapList, oldCashKeyMapList);
        addNewKeyMapParams(newBillKeyMapList, oldBillKeyMapList);
        addNewKeyMapParams(newOrderKeyMapList, oldOrderKeyMapList);
        addNewKeyMapParams(newMemberKeyMapList, oldMemberKeyMapList);
    }

    /**
     * 将新的快捷键集合相关参数添加到老的里面
     * @param newKeyMapList
     * @param oldKeyMapList
     */
    private static void addNewKeyMapParams(List<KeyMapBean> newKeyMapList, List<KeyMapBean> oldKeyMapList) {
        // If either list is null, that category is not merged.
        if (newKeyMapList == null || oldKeyMapList == null) {
            return;
        }
        // Appends each new entry whose key_name is missing from the old list, adding the same
        // object rather than a copy, while old entries keep their values. Appended entries join
        // the list being searched, so a name repeated in the new list is added once. Example: old
        // A, B merged with new B, C gives A, B, C.
        for (KeyMapBean keyMapBean: newKeyMapList) {
            String keyName = keyMapBean.getKey_name();
            boolean flag = false;
            for (KeyMapBean keyMapBeanOld: oldKeyMapList) {
                String keyNameOld = keyMapBeanOld.getKey_name();
                if (keyName.equals(keyNameOld)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                oldKeyMapList.add(keyMapBean);
            }
        }
    }

    /**
     * 根据条件对快捷键规则进行排序
     */
    public static void sortKeyMap(List<KeyMapBean> requestKeyMapBeanList) {
        // Sorts by modify in descending order; Collections.sort is stable, so entries with equal
        // modify keep their relative order.
        Collections.sort(requestKeyMapBeanList, (o1, o2) -> {
            if (o1.getModify() > o2.getModify()) {
                return -1;
            }else if (o1.getModify() < o2.getModify()) {
                return 1;
            }
            return 0;
        });
    }

    /**
     * 保存快捷键配置，当前收银员/代理商 操作的话，保存到db
     *
     * @param keyMapParams
     */
    public static void saveKeyMapParams(KeyMapParams keyMapParams) {
        // When AppBaseData reports no employee name, the literal 代理商 is stored as the user code.
        String userName = AppBaseData.getInstance().getEmpName();
        String userCode;
        if (userName == null) {
            userCode = "代理商";
        } else {
            userCode = userName;
        }
        saveKeyMapParams(keyMapParams, userCode);
    }

    public static void saveKeyMapParams(KeyMapParams keyMapParams, String userCode) {
        String jsonAll = JsonUtil.keyEventToJson(keyMapParams.getAllList());
        String jsonSaleList = JsonUtil.keyEventToJson(keyMapParams.getSaleList());
        String jsonCashList = JsonUtil.keyEventToJson(keyMapParams.getCashList());
        String jsonBillList = JsonUtil.keyEventToJson(keyMapParams.getBillList());
        String jsonOrderList = JsonUtil.keyEventToJson(keyMapParams.getOrderList());
        String jsonMemberList = JsonUtil.keyEventToJson(keyMapParams.getMemberList());
        // Each list is serialized with JsonUtil.keyEventToJson and stored under its own keyEvent_*
        // key; all six rows share one time string and one timestamp.
        PosConfigDB posConfigDB = new PosConfigDB(ApplicationUtil.getApp());
        String currentTime = NetTimeUtil.getLocalTime();
        long updateTime = NetTimeUtil.getTimeStamp();

        // A row whose config is null is inserted with version 1.0 and the user code in both user
        // fields; otherwise its JSON, user code and timestamp are updated.
        if (posConfigDB.selectAllData("keyEvent_all").getConfig() == null){
            posConfigDB.insertAData(new PosConfig("keyEvent_all", "1.0", jsonAll,1,userCode,currentTime,userCode,updateTime));
        }else {
            posConfigDB.updatePosConfigData("keyEvent_all",jsonAll,userCode,updateTime);
        }
        if (posConfigDB.selectAllData("keyEvent_sale").getConfig() == null){
            posConfigDB.insertAData(new PosConfig("keyEvent_sale", "1.0", jsonSaleList,1,userCode,currentTime,userCode,updateTime));
        }else {
            posConfigDB.updatePosConfigData("keyEvent_sale",jsonSaleList,userCode,updateTime);
        }
        if (posConfigDB.selectAllData("keyEvent_cash").getConfig() == null){
            posConfigDB.insertAData(new PosConfig("keyEvent_cash", "1.0", jsonCashList,1,userCode,currentTime,userCode,updateTime));
        }else {
            posConfigDB.updatePosConfigData("keyEvent_cash",jsonCashList,userCode,updateTime);
        }
        if (posConfigDB.selectAllData("keyEvent_bill").getConfig() == null){
            posConfigDB.insertAData(new PosConfig("keyEvent_bill", "1.0", jsonBillList,1,userCode,currentTime,userCode,updateTime));
        }else {
            posConfigDB.updatePosConfigData("keyEvent_bill",jsonBillList,userCode,updateTime);
        }
        if (posConfigDB.selectAllData("keyEvent_order").getConfig() == null){
            posConfigDB.insertAData(new PosConfig("keyEvent_order", "1.0", jsonOrderList,1,userCode,currentTime,userCode,updateTime));
        }else {
            posConfigDB.updatePosConfigData("keyEvent_order",jsonOrderList,userCode,updateTime);
        }
        if (posConfigDB.selectAllData("keyEvent_member").getConfig() == null){
            posConfigDB.insertAData(new PosConfig("keyEvent_member", "1.0", jsonMemberList,1,userCode,currentTime,userCode,updateTime));
        }else {
            posConfigDB.updatePosConfigData("keyEvent_member",jsonMemberList,userCode,updateTime);
        }
    }
}
