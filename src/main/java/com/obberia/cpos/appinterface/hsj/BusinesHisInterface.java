/*
 * Declares requests on historical business orders and on the YH order family: lists, details,
 * audit, obsolete and delete. Every method returns void, and all but addBusiness report their
 * outcome only through the ResultListener passed in.
 */
package com.obberia.cpos.appinterface.hsj;

import com.obberia.cpos.appinterface.ResultListener;

public interface BusinesHisInterface {
    void addBusiness();
    void requestDetail(String orderNo, int orderType, String posId, ResultListener resultListener);
    void requestHisBusines(String keyword, String orderType, String dataTime, String dataEndTime, ResultListener resultListener);
    void requestHisBusItem(String keyword, String orderType, String dataTime, String dataEndTime, ResultListener resultListener);
    void auditOrder(String posid, String userId, String OrderNo, String EventObject, ResultListener resultListener);
    void obsoleteOrder(String posid, String userId, String OrderNo, String EventObject, ResultListener resultListener);
    /**
     * 一卡通挂单列表
     * @param keyword
     * @param dataTime
     * @param orderType
     * @param dataEndTime
     * @param resultListener
     */
    void requestYHOrder(String keyword, String dataTime, int orderType, String dataEndTime, ResultListener resultListener);

    void auditYhOrder(String posid, int orderType, String userId, String Remarks, ResultListener resultListener);

    /**
     * posId is an int here but a String in requestDetail, and orderType is an int in the YH
     * methods but a String in requestHisBusines, requestHisBusItem and requestOrder, so callers
     * must convert to the declared type.
     */
    void deleteYhOrder(String orderNo, String userId, int orderType, int posId, ResultListener resultListener);
    void requestYHDetail(String orderNo, ResultListener resultListener);
    /**
     * Of the list queries, only this one takes a page number.
     */
    void requestOrder(String keyword, String orderType, int page, String dataTime, String dataEndTime, ResultListener resultListener);
}
