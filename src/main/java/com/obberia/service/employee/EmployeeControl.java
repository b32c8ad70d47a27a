/*
 * Handles account actions for the employee in the current AppBaseData session. It renames the
 * employee and changes the password through PosApi, then mirrors accepted changes into the local
 * database and the in-memory session. It also validates password-change input with toasts and
 * checks before a shift change whether data is still unfinished. Each remote call runs before any
 * local write, so local state changes only when the server reply's isSuccess is true.
 */
package com.obberia.service.employee;

import android.text.TextUtils;

import com.obberia.api.PosApi;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.UserDB;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.security.MD5Utils;
import com.obberia.service.orderout.OrderOutFactory;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONObject;

/**
 * 员工控制层
 */
public class EmployeeControl {
    /**
     * 通过接口更改员工姓名
     *
     * @param newEmpName 员工姓名
     * @return true:成功  false:失败
     */
    public boolean updateEmpName(String newEmpName) throws Exception {
        boolean isSuccess;
        JSONObject jsonObject;
        String empUid = AppBaseData.getInstance().getEmpId();
        LogUtil.D("uid:" + empUid);
        // The reply must be JSON with a boolean isSuccess; invalid JSON or a missing key throws
        // JSONException to the caller.
        String resp = PosApi.resetEmpName(empUid, newEmpName);
        jsonObject = new JSONObject(resp);
        isSuccess = jsonObject.getBoolean("isSuccess");
        if (isSuccess) {
            // The database and the session are updated only after the server accepts the new name.
            UserDB userDB = new UserDB(ApplicationUtil.getApp());
            userDB.updateEmpName(empUid, newEmpName);
            AppBaseData.getInstance().setEmpName(newEmpName);
            return true;
        }
        return false;
    }

    /**
     * 更改员工密码
     *
     * @param oldSecret 原密码
     * @param newSecret 新密码
     * @return true:成功    false:失败
     */
    public boolean updateEmpSecret(String oldSecret, String newSecret)  throws Exception {
        JSONObject jsonObject;
        boolean isSuccess;

        String empUid = AppBaseData.getInstance().getEmpUid();
        String empCode = AppBaseData.getInstance().getEmpCode();

        LogUtil.D("uid:" + empUid);

        // The plain old and new secrets go to the API; only the locally stored copy is hashed.
        String resp = PosApi.resetPassword(oldSecret, newSecret, empUid);
        jsonObject = new JSONObject(resp);
        isSuccess = jsonObject.getBoolean("isSuccess");
        if(isSuccess){
            //MD5加密
            newSecret = MD5Utils.stringMD5(newSecret);
            CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
            boolean update = cashierFunc.updateEmpPw(newSecret, empCode);
            LogUtil.D("数据库更新密码成功？" + update);

            // The session secret is set even when the database update fails; in that case the
            // method returns false although the server accepted the change.
            AppBaseData.getInstance().setEmpSecret(newSecret);

            if(update){
                return  true;
            }
        }
        return false;
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false: empty fields,
     * wrong old password, then a mismatched confirmation.
     */
    public boolean checkParamValid(String oldSecret, String newSecret, String confirmSecret){
        if (TextUtils.isEmpty(oldSecret)) {
            AppHandler.showUIToast("原密码为空,请输入");
            return false;
        }
        if (TextUtils.isEmpty(newSecret)) {
            AppHandler.showUIToast("新密码为空,请输入");
            return false;
        }
        if (TextUtils.isEmpty(confirmSecret)) {
            AppHandler.showUIToast("确认新密码为空,请输入");
            return false;
        }
        //再次校验原密码
        String md5pw = null;
        // If MD5 is unavailable, md5pw stays null, so the comparison fails against any non-null
        // stored secret.
        try {
            md5pw = MD5Utils.stringMD5(oldSecret);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (!TextUtils.equals(md5pw,
                AppBaseData.getInstance().getEmpSecret())) {
            AppHandler.showUIToast("原密码错误");
            return false;
        }

        //判断新密码是否输入一致
        if (!TextUtils.equals(newSecret, confirmSecret)) {
            AppHandler.showUIToast("新密码输入不一致");
            return false;
        }
        return  true;
    }

    /**
     * The checks run through CtrlTask and the result goes to cb; error code 4 means unuploaded
     * sales and 8 means unhandled orders, checked in that order.
     */
    public void shiftCheck(CtrlTask.ICtrlResp<List<String>> cb) {

        new CtrlTask<List<String>>(
                new CtrlTask.ICtrlWork<List<String>>() {
                    @Override
                    public CtrlResult<List<String>> doWork() {
                        CashierFunc cashierFunc = CashierFunc.newInstance();
                        // Both checks use the window from the last login record's timestamp to the
                        // current SNTP-based time.
                        long dbLastLoginTime = cashierFunc.getLastUserLog().getTime_stamp();
                        long curTime = SntpTimeManager.getInstance().getSystemTime();


                        if (cashierFunc.isExistUnuploadSale(dbLastLoginTime, curTime)) {
                            LogUtil.I("存在未上传流水");
                            return CtrlResult.createErrorResult(4, "");
                        }
                        if (BaseUtil.getOrderConfig().getReceiveTakeOut() == 0) {
                            OrderOutFactory orderOutFactory = new OrderOutFactory();
                            // If the order check throws, it is only logged and treated as no
                            // pending orders, so the method can still return success.
                            try {
                                if (orderOutFactory.existUnShiftOrderWithParam(dbLastLoginTime, curTime)) {
                                    LogUtil.I("存在未处理的订单");
                                    return CtrlResult.createErrorResult(8, "");
                                }
                            }
                            catch (Exception e) {
                                LogUtil.w("check order fail", e);
                            }
                        }

                        return CtrlResult.createSuccessResult();
                    }
                }, cb).exec();
    }
}
