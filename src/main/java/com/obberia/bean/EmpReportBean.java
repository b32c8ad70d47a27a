/*
 * Pairs a map from a string key to PaymentConditions with one UserLog entity. Both are stored and
 * returned by reference, so later edits to the map show up through getMap.
 */
package com.obberia.bean;

import com.obberia.db.entity.UserLog;

import java.util.Map;

public class EmpReportBean {
    private Map<String, PaymentConditions> map; //支付map
    private UserLog userLog;  //缴款单

    public UserLog getUserLog() {
        return userLog;
    }

    public void setUserLog(UserLog userLog) {
        this.userLog = userLog;
    }

    public Map<String, PaymentConditions> getMap() {
        return map;
    }

    public void setMap(Map<String, PaymentConditions> map) {
        this.map = map;
    }


}
