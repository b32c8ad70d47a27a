/*
 * Keeps an in-memory map from employee ID to permission keys and answers permission checks for the
 * logged-in employee against it. initEmpAuth rebuilds the map from the database, and must run
 * before any map-based check can return true. The fixed-ID helpers all go through checkLoginEmp,
 * which reads the current employee ID from AppBaseData and looks the key up. doAuthCard takes a
 * separate server-backed path: it checks function 115 through CashierFunc, gets a session key
 * through an RSA exchange in initAES, then verifies, registers or bootstraps the employee's
 * authorization card. On success it stores the session key and the card code in shared
 * preferences.
 */
package com.obberia.service.authority;

import android.text.TextUtils;

import com.obberia.api.PosApi;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.AuthAndUserRDB;
import com.obberia.db.entity.AuthAndUserR;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.security.AESUtils;
import com.obberia.security.RSAUtils;
import com.google.gson.Gson;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

import org.json.JSONObject;

public class AuthHelper{

    /**权限拦截集合*/
    private static final Map<Integer,List<String>> AUTH_MAP = new HashMap<>();

    /**权限拦截*/
    private static boolean actionInterceptor(int loginEmpId,String funcId){
        //判断本次登录人员
        if(AUTH_MAP.containsKey(loginEmpId)){
            // Returns false when the employee has no entry, has a null list, or lacks the key. For
            // example, employee 7 with ["118","110"] asked for "109" gets false.
            List<String> empAuthList = AUTH_MAP.get(loginEmpId);
            if(empAuthList == null){
                return false;
            }
            return empAuthList.contains(funcId);
        }
        return false;
    }

    /**初始化所有员工的授权信息*/
    public static void initEmpAuth(){
        // Clearing first means rows removed from the database also drop out of the map on the next
        // init, instead of lingering.
        clearAuthMap();
        // Each row is one (employee, key) pair, grouped by employee ID below. Duplicate rows give
        // duplicate list entries, which contains tolerates.
        List<AuthAndUserR> list = new AuthAndUserRDB(ApplicationUtil.getApp()).selectAll();
        for(AuthAndUserR authAndUserR:list){

            int emp_id = authAndUserR.getEmployeeId();
            // A later row for an employee already seen appends to that employee's list. The first
            // row for an employee creates the list in the else branch.
            if(AUTH_MAP.containsKey(emp_id)){
                //嵌套的map中查找
                List<String> empAuth = AUTH_MAP.get(emp_id);
                if (empAuth == null) {
                    empAuth = new ArrayList<>();
                }
                empAuth.add(authAndUserR.getPosAuthorityKey());
            }else{
                List<String> temp = new ArrayList<>();
                temp.add(authAndUserR.getPosAuthorityKey());
                AUTH_MAP.put(emp_id,temp);
            }
        }
    }

    /**清空授权集合*/
    private static void clearAuthMap(){
        AUTH_MAP.clear();
    }
    //===========================================================================================
    /**检查将要执行该操作的人员，是否拥有该操作的权限*/
    public static boolean checkLoginEmp(int funcId){
        // Converts the int to its decimal string so it matches the stored string keys, e.g. 118
        // becomes "118".
        return checkLoginEmp(String.valueOf(funcId));
    }
    /**检查当前登录人员 是否有权限操作该功能*///根据这个方法是否有权限来操作不同的操作
    public static boolean checkLoginEmp(String funcId){
        // Stays 0 when the stored ID is null or not numeric; parseInt throws NumberFormatException
        // in both cases. The lookup then uses employee 0, so the result depends on whatever entry
        // ID 0 has.
        int empId = 0;
        try {
            empId = Integer.parseInt(AppBaseData.getInstance().getEmpId());
        } catch (NumberFormatException e) {
            LogUtil.w("format fail " + AppBaseData.getInstance().getEmpId(), e);
        }
        return actionInterceptor(empId, funcId);
    }
    /**功能ID 118*/
    public static boolean isHaveAuthForAddMember(){//拥有增加会员权限
        return checkLoginEmp(118);
    }
    /**功能ID 110*/
    public static boolean isHaveAuthForMemberStore(){//拥有会员寄存权限
        return checkLoginEmp(110);
    }
    /**功能ID 109*/
    public static boolean isHaveRefundAuth(){//拥有退款权限
        return checkLoginEmp(109);
    }
    /**员工扫描电子工卡*/
    public static boolean doAuthCard(int empId,String scannerEmpCardNo){//电子工卡
        /*获取cashierFunc,判断员工是否有授权卡操作权限(功能ID 115)*/
        CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
        // Checks the passed empId through CashierFunc rather than AUTH_MAP, so it does not depend
        // on initEmpAuth or on who is logged in.
        boolean isFuncValid = cashierFunc.getUserBehaveIsVaild(String.valueOf(115), String.valueOf(empId));
        if(!isFuncValid){
            LogUtil.E(empId + "\u5458\u5de5\u6ca1\u6709\u6743\u9650\u6267\u884c\u4f1a\u5458\u5361\u6388\u6743\u64cd\u4f5c");
            return false;
        }
        /*授权卡验证*/
        String roleInfoAes;
        try {
            // A null result means one of the two exchange steps did not return SUCCESS. Network
            // and crypto exceptions are also turned into false here.
            roleInfoAes = initAES(cashierFunc);
            if (roleInfoAes == null) {
                LogUtil.E("aes is null");
                return false;
            }
        } catch (Exception e) {
            LogUtil.w("get aes exception", e);
            return false;
        }
        //验证卡号
        String authCardCode = authCardVerfity(roleInfoAes, empId, scannerEmpCardNo);//员工提交卡号
        // Null comes back from every failure path in authCardVerfity, including caught exceptions.
        if (TextUtils.isEmpty(authCardCode)) {
            LogUtil.E("----\u6388\u6743\u5361\u6388\u6743\u5931\u8d25----");
            return false;
        }
        LogUtil.I("aes and authcard verified");//授权成功

        // 增加收银员权限存储
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "aes", roleInfoAes);
        // 增加授权卡存储
        SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "acode", authCardCode);
        return true;
    }
    /**验证授权卡*/
    private static String authCardVerfity(String initSessionKey ,int empId,String authCode){
        try {
            // The key built from the session string is passed to every PosApi call below.
            SecretKey key = AESUtils.getKey(initSessionKey);

            //根据工号获取用户授权卡
            String authCardCodeJson = PosApi.getAuthCardCode(String.valueOf(empId), key);
            JSONObject jsonObject = new JSONObject(authCardCodeJson);
            // Step 1 of three: if the employee already has a card, only the code the server
            // returns is verified, and the scanned authCode is not used.
            if ("SUCCESS".equals(jsonObject.getString("Result"))) {
                String card = jsonObject.getString("Card");
                JSONObject cardJson = new JSONObject(card);
                String authCardCode = cardJson.getString("code");
                LogUtil.D("authCardCode:"+authCardCode);
                return verifyAuthCard(authCardCode, key);
            }
            //获取默认授权卡号
            String defaultAuthCardCode = AppBaseData.getInstance().getTenantCode() + AppBaseData.getInstance().getBranchCode() + empId;
            LogUtil.D("\u9ed8\u8ba4\u6388\u6743\u5361\u53f7\uff1a" + defaultAuthCardCode);
            //获取母卡
            String masterCardCodeJson = PosApi.getMasterCardCode();
            JSONObject jsonObject2 = new JSONObject(masterCardCodeJson);
            if ("SUCCESS".equals(jsonObject2.getString("Result"))) {
                String card = jsonObject2.getString("Card");
                LogUtil.D(card);
                JSONObject cardJson = new JSONObject(card);
                String masterCardCode = cardJson.getString("code");
                LogUtil.D("\u6bcd\u5361\u53f7:" + masterCardCode);
                return registerAuthCard(defaultAuthCardCode, authCode, masterCardCode, key);
            }

            //激活默认母卡
            String defaultMasterCardCode = AppBaseData.getInstance().getTenantCode() + AppBaseData.getInstance().getTenantId();
            LogUtil.D("\u9ed8\u8ba4\u6bcd\u5361\u5361\u53f7\uff1a" + defaultMasterCardCode);
            String jsonresult = PosApi.initMasterCardNoAuth(defaultMasterCardCode, AppBaseData.getInstance().getTenantCode(),
                    AppBaseData.getInstance().getPosCode(), key);
            JSONObject jsonObject1 = new JSONObject(jsonresult);
            if ("SUCCESS".equals(jsonObject1.getString("Result"))) {
                return registerAuthCard(defaultAuthCardCode, authCode, defaultMasterCardCode, key);
            }
        } catch (Exception e) {
            // A missing JSON key or a failed call at any step lands here and yields null.
            LogUtil.w("auth card fail", e);
        }
        return null;
    }
    /**注册授权卡*/
    private static String registerAuthCard(String authCardCode, String authCode,
                                    String masterCardCode, SecretKey key) throws Exception {

        // Registers the card under the master card with the scanned code. It returns the card code
        // only if both registration and the follow-up verification report SUCCESS.
        String jsonresult1 = PosApi.initAuthCard(authCardCode, masterCardCode, authCode, AppBaseData.getInstance().getTenantCode(),
                AppBaseData.getInstance().getPosCode(), key);
        JSONObject jsonObject3 = new JSONObject(jsonresult1);
        if ("SUCCESS".equals(jsonObject3.getString("Result"))) {
            return verifyAuthCard(authCardCode, key);
        } else {
            LogUtil.D("\u6ce8\u518c\u6388\u6743\u5361\u5931\u8d25");
        }
        return null;
    }
    /**验证授权卡*/
    private static String verifyAuthCard(String cardNo, SecretKey key) throws Exception {
        // Returns cardNo unchanged on SUCCESS, otherwise null. A missing "Result" key throws
        // JSONException to the caller.
        String jsonresult2 = PosApi.verifyAuthCard(cardNo, key);
        JSONObject jsonObject4 = new JSONObject(jsonresult2);
        if ("SUCCESS".equals(jsonObject4.getString("Result"))) {
            LogUtil.D("------\u6388\u6743\u5361\u6388\u6743\u6210\u529f-----");
            return cardNo;
        }
        return null;
    }
    /**授权前的一些前置操作*/
    private static String initAES(CashierFunc cashierFunc) throws Exception {

        // Makes two round trips. First it fetches the RSA modulus and exponent and builds a public
        // key. Then it requests the session data with tenant and POS code and decrypts "Data" with
        // that same public key.
        String rsaResult = PosApi.rsa();
        Map<String, String> rsaMap = new Gson().fromJson(rsaResult, HashMap.class);
        // A non-SUCCESS answer in either step returns null, which doAuthCard treats as failure.
        if (!"SUCCESS".equals(rsaMap.get("Result"))) {
            return null;
        } else {
            String exponent = rsaMap.get("exponent");
            String modulus = rsaMap.get("modulus");
            RSAPublicKey publicKey = RSAUtils.getPublicKey(modulus, exponent);
            String responseAES = PosApi.aes(cashierFunc.getTenant(), cashierFunc.getPosCode(), publicKey);
            Map<String, String> aesMap = new Gson().fromJson(responseAES, HashMap.class);
            if (!"SUCCESS".equals(aesMap.get("Result"))) {
                return null;
            } else {
                String Data = aesMap.get("Data");
                return RSAUtils.decrypt(Data, publicKey);
            }
        }
    }

    /**
     * Does the same CashierFunc check that doAuthCard uses for function 115, for any menu and
     * employee pair, without using AUTH_MAP.
     */
    public static boolean selectPermission(String menuId, String empId) throws Exception {
        CashierFunc cashierFunc=new CashierFunc(ApplicationUtil.getApp());
        return cashierFunc.getUserBehaveIsVaild(menuId, empId);

    }

}
