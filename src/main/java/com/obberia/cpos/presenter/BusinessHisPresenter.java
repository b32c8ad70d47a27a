/*
 * Connects the business history screen to BusinesHisModel. Most request methods show the loading
 * dialog, call the model with an anonymous ResultListener, and in the callback cast the payload to
 * the expected bean or String message, pass it to the view and dismiss the dialog. The audit and
 * local-database methods also report to a caller-supplied CtrlTask.ICtrlResp. queryYhOrder and
 * deleteLocal skip the model: they run local DAO work inside a CtrlTask and hand a CtrlResult to
 * that callback without touching the view.
 */
package com.obberia.cpos.presenter;

import com.obberia.bean.BusHisProdDetail;
import com.obberia.bean.TimeGround;
import com.obberia.bean.YHDetailBean;
import com.obberia.cpos.appinterface.ResultListener;
import com.obberia.cpos.appinterface.hsj.BusinesHisInterface;
import com.obberia.cpos.base.BasePresenter;
import com.obberia.cpos.model.BusinesHisModel;
import com.obberia.cpos.view.hsj.BusinessHisView;
import com.obberia.db.dao.YhOrderDB;
import com.obberia.db.dao.YhOrderGoodsDB;
import com.obberia.db.entity.YHOrderBean;
import com.obberia.db.entity.hsj.PSSH;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.reports.ReportUtil;

import java.util.List;

public class BusinessHisPresenter extends BasePresenter<BusinessHisView> {

    private final BusinesHisInterface businesHisInterface;

    /**
     * Binds the view before any request can run, because every callback below calls methods on
     * mView.
     */
    public BusinessHisPresenter(BusinessHisView hisView) {
        attach(hisView);
        this.businesHisInterface = BusinesHisModel.getInstance();
    }

    /**
     * 查询网络获取数据
     */
    public void requestHisBus(String orderNo, String startDate, String endDate, String type) {
        mView.showLoadDialog();
        // onSuccess expects a PSSH, and a null payload skips the list update but still closes the
        // dialog. onFail shows the message only when it is non-null. The dialog is dismissed in
        // both callbacks.
        businesHisInterface.requestHisBusines(orderNo, startDate, endDate, type, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                    PSSH obj = (PSSH)data;
                    if(obj!=null){
                        mView.upDateListUI(obj);
                    }
                    mView.dismissLoadDialog();
            }

            @Override
            public void onFail(Object msg) {
                String str = (String)msg;
                if(str !=null){
                    mView.showMsg(str);
                }

                mView.dismissLoadDialog();
            }
        });
    }

    /**
     * 查询网络获取数据
     */
    public void requestHisBusItem(String orderNo, String startDate, String endDate, String type) {
        mView.showLoadDialog();
        // Follows the same pattern as requestHisBus, but the payload is a BusHisProdDetail and it
        // goes to the detail UI rather than the list.
        businesHisInterface.requestHisBusItem(orderNo, startDate, endDate, type, new ResultListener() {

            @Override
            public void onSuccess(Object data) {
                BusHisProdDetail bd = (BusHisProdDetail)data;
                if(bd !=null){
                    mView.upDateDetailUI(bd);
                }
                mView.dismissLoadDialog();
            }

            @Override
            public void onFail(Object msg) {

                String str = (String)msg;
                if(str !=null){
                    mView.showMsg(str);
                }
                mView.dismissLoadDialog();
            }
        });
    }


    /***
     * 审核单据
     *
     * @param orgOrderNo
     * @param orderNo         单据号
     * @param type
     * @param childBranchCode
     *
     */
    public void auditOrder(String orgOrderNo, String orderNo, String type, String childBranchCode) {
        mView.showLoadDialog();
        // The server payload is ignored on success: the view is refreshed through reviewBusiness,
        // then the fixed success text is shown.
        businesHisInterface.auditOrder(orgOrderNo, orderNo, type, childBranchCode, new ResultListener() {

            @Override
            public void onSuccess(Object data) {
                mView.reviewBusiness();
                mView.showMsg("审核成功!");
                mView.dismissLoadDialog();
            }

            @Override
            public void onFail(Object msg) {
                String str = (String)msg;
                if(str !=null){
                    mView.showMsg(str);
                }
                mView.dismissLoadDialog();
            }
        });
    }


    /***
     * 作废
     *
     * @param orgOrderNo
     * @param orderNo         单据号
     * @param type
     * @param childBranchCode
     *
     */
    public void obsoleteOrder(String orgOrderNo, String orderNo, String type, String childBranchCode) {
        mView.showLoadDialog();
        // Mirrors auditOrder, except that success calls obsoleteBusiness and shows the
        // void-success text.
        businesHisInterface.obsoleteOrder(orgOrderNo, orderNo, type, childBranchCode, new ResultListener() {

            @Override
            public void onSuccess(Object data) {
                mView.obsoleteBusiness();
                mView.showMsg("作废成功!");
                mView.dismissLoadDialog();
            }

            @Override
            public void onFail(Object msg) {
                String str = (String)msg;
                if(str !=null){
                    mView.showMsg(str);
                }
                mView.dismissLoadDialog();
            }
        });
    }



    //请求要货单//////////////////////////////////////////////////////////////
    //请求要货单//////////////////////////////////////////////////////////////
    //请求要货单//////////////////////////////////////////////////////////////

    public void queryYhOrder(int page, String orderCode, String kcType, CtrlTask.ICtrlResp resp) {
        // Reads one page of locally stored orders, filtered by orderCode and kcType, inside the
        // CtrlTask. The raw List is wrapped in a success result for resp, and the view's loading
        // dialog is not used.
        new CtrlTask<>(() -> {
            List dataBeans = (List) new YhOrderDB(ApplicationUtil.getApp()).selectDateByPageCode(page, orderCode, kcType);
            return CtrlResult.createSuccessResult(dataBeans);
        }, resp).exec();
    }

    public void requestYHOrder(int page, String codeLike) {
        mView.showLoadDialog();
        // The date range comes from ReportUtil.getThridMonthGround(), so callers supply only the
        // page and a code filter.
        TimeGround timeGround = ReportUtil.getThridMonthGround();
        businesHisInterface.requestYHOrder(timeGround.getStartTime(), timeGround.getEndTime(), page, codeLike, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                // The dialog is dismissed before the list is updated. The payload is cast to
                // YHOrderBean, the same type queryOrder passes to upDateListUI.
                mView.dismissLoadDialog();
                YHOrderBean yhOrderBean = (YHOrderBean) data;
                mView.upDateListUI(yhOrderBean);
            }

            @Override
            public void onFail(Object msg) {
                String mes = (String) msg;
                mView.showMsg(mes);
                mView.dismissLoadDialog();
            }
        });
    }

    /**
     * 查询详情
     *
     * @param orderCode
     */
    public void requestYHdetail(String orderCode) {
        // Both callbacks call dismissLoadDialog, although this method never calls showLoadDialog.
        // The success payload is cast to YHDetailBean for the detail UI.
        businesHisInterface.requestYHDetail(orderCode, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                mView.dismissLoadDialog();
                YHDetailBean yhDetailBean = (YHDetailBean) data;
                mView.upDateDetailUI(yhDetailBean);
            }

            @Override
            public void onFail(Object msg) {
                mView.dismissLoadDialog();
                String mes = (String) msg;
                mView.showMsg(mes);
            }
        });
    }

    /**
     * 审核
     *
     * @param version 版本号
     */
    public void auditYhOrder(String type, int auditType, String orderCode, String version, CtrlTask.ICtrlResp resp) {
        mView.showLoadDialog();
        // Both the view and the caller's resp are notified. The server's String reply is shown as
        // the message, then resp receives a plain success result, or an error result with an empty
        // message because the failure text has already been shown.
        businesHisInterface.auditYhOrder(type, auditType, orderCode, version, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                String msg = (String) data;
                mView.showMsg(msg);
                mView.dismissLoadDialog();
                //success
                resp.onSuccess(CtrlResult.createSuccessResult());
            }

            @Override
            public void onFail(Object msg) {
                String msg1 = (String) msg;
                mView.showMsg(msg1);
                mView.dismissLoadDialog();
                //fail
                resp.onFailOrCancel(CtrlResult.createErrorResult(""));

            }
        });
    }

    /**
     * @param orderCode 单号
     * @param version   版本号
     */
    public void deleteYhOrder(String type, String orderCode, int version, int orderType) {

        mView.showLoadDialog();
        // On success the server message is shown and reviewBusiness is called, the same view hook
        // auditOrder uses. Unlike auditYhOrder, no caller callback is notified.
        businesHisInterface.deleteYhOrder(type, orderCode, version, orderType, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                String msg = (String) data;
                mView.showMsg(msg);
                mView.reviewBusiness();
                mView.dismissLoadDialog();
            }

            @Override
            public void onFail(Object msg) {
                String msg1 = (String) msg;
                mView.showMsg(msg1);
                mView.dismissLoadDialog();
            }
        });
    }
    /**
     * 删除本地要货单及其商品明细
     */
    public void deleteLocal(String orderCode, CtrlTask.ICtrlResp resp) {
        // Both deletes for orderCode run inside the CtrlTask, the order rows first and then its
        // goods rows. The second delete runs even when the first removes nothing.
        new CtrlTask<>(() -> {
            YhOrderDB yhOrderDB = new YhOrderDB(ApplicationUtil.getApp());
            YhOrderGoodsDB yhOrderGoodsDB = new YhOrderGoodsDB(ApplicationUtil.getApp());

            int affectRow1 = yhOrderDB.deleteByOrderCode(orderCode);
            int affectRow2 = yhOrderGoodsDB.deleteByOrderCode(orderCode);

            // Success needs both counts to be positive. For example, 1 order row and 3 goods rows
            // gives success, and a deleted order with a negative goods count gives the
            // goods-detail error. Every other combination, including zero order rows, reports that
            // the order deletion failed.
            if (affectRow1 > 0 && affectRow2 > 0) {
                return CtrlResult.createSuccessResult();
            } else if (affectRow1 > 0 && affectRow2 < 0) {
                return CtrlResult.createErrorResult("订单商品明细删除失败");
            } else {
                return CtrlResult.createErrorResult("要货订单删除失败");
            }
        }, resp).exec();
    }
    //请求要货单 end /////////////////////////////////////////////////////////

    public void queryOrder(int page, String codeLike, String kcOrderType) {

        mView.showLoadDialog();
        // Takes its range from ReportUtil.getDateGroup() instead of the range requestYHOrder uses,
        // and also passes kcOrderType to the model.
        TimeGround timeGround = ReportUtil.getDateGroup();
        businesHisInterface.requestOrder(timeGround.getStartTime(), timeGround.getEndTime(), page, codeLike, kcOrderType, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                mView.dismissLoadDialog();
                YHOrderBean yhOrderBean = (YHOrderBean) data;
                mView.upDateListUI(yhOrderBean);
            }

            @Override
            public void onFail(Object msg) {
                String mes = (String) msg;
                mView.showMsg(mes);
                mView.dismissLoadDialog();
            }
        });
    }
    /**
     * 查询详情
     *
     * @param type
     * @param orderId
     * @param orderCode
     */
    public void requestdetail(String type, int orderId, String orderCode) {
        // Like requestYHdetail, this method dismisses a dialog it does not open.
        businesHisInterface.requestDetail(type, orderId, orderCode, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                mView.dismissLoadDialog();
                YHDetailBean yhDetailBean = (YHDetailBean) data;
                // Copies amount into totalAmount, so both fields hold the same value when
                // upDateDetailUI receives the bean.
                yhDetailBean.getData().setTotalAmount(yhDetailBean.getData().getAmount());
                mView.upDateDetailUI(yhDetailBean);
            }

            @Override
            public void onFail(Object msg) {
                mView.dismissLoadDialog();
                String mes = (String) msg;
                mView.showMsg(mes);
            }
        });
    }

}
