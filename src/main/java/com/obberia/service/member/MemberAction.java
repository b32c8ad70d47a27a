/*
 * Runs member operations against the back end through PosApi and reduces each JSON reply to a
 * CtrlResult. Write operations wrap their body with work, which turns any exception into a generic
 * network error, and report through an ICtrlResp. Lookups share one path: call the API, check the
 * reply with isOk, take the member object through memberData or rows, load every grade, and copy
 * the matching grade's score-payment settings onto the member in toMember. Asynchronous lookups
 * are stored in one static field so the latest can be cancelled; synchronous variants return null
 * on any failure.
 */
package com.obberia.service.member;

import android.util.Pair;

import com.google.gson.Gson;
import com.obberia.api.PosApi;
import com.obberia.bean.HSJAddMemberInfoBean;
import com.obberia.bean.MemberLabelBean;
import com.obberia.bean.StoreBean;
import com.obberia.business.R;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.security.AESUtils;
import com.obberia.service.authority.AuthHelper;
import com.obberia.service.trade.MemberCard;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.SecretKey;

/**
 * 会员查询、新增、修改、储值、积分等操作（调用后台接口）
 */
public class MemberAction {

    /** 没有储值权限 */
    public static final int CODE_NO_STORE_AUTH = -10;

    /**
     * Holds only the most recently started lookup, fuzzy or single. A new lookup overwrites it
     * without cancelling the previous one, so cancelQueryMemTask reaches only the latest.
     */
    private static CtrlTask<?> queryMemTask;

    public interface onGetMemberSuccessListener {
        void onSuccess(Membership membership);

        void onFail(CtrlResult<Membership> result);
    }

    /**
     * 按手机号、会员号或卡号查询会员
     *
     * @param token 会员的 access_token，非空时写入查到的会员
     */
    public static void getMemberShipWrapper(String code, String token, onGetMemberSuccessListener listener) {
        // The lambda defers the request until the task runs it; nothing is sent at this point.
        queryMember(() -> PosApi.qryVip(code), token, listener);
    }

    /**
     * 按会员 id 查询会员
     */
    public static void getMemberShipById(String id, String token, onGetMemberSuccessListener listener) {
        queryMember(() -> PosApi.qryVipById(id), token, listener);
    }

    public static void queryVipById(String id, String token, CtrlTask.ICtrlResp<Membership> resp) {
        asyncMember(() -> PosApi.qryVipById(id), token, resp);
    }

    public static void asyncAccessMemberInfo(String code, String token, CtrlTask.ICtrlResp<Membership> resp) {
        asyncMember(() -> PosApi.qryVip(code), token, resp);
    }

    public static void qryVipByAuthCode(String authCode, CtrlTask.ICtrlResp<Membership> resp) {
        // No token is given, so the parsed member's access token is not overwritten.
        asyncMember(() -> PosApi.qryVipByAuthCode(authCode), null, resp);
    }

    public static void cancelQueryMemTask() {
        if (queryMemTask != null) {
            queryMemTask.cancel(true);
            // Cleared after cancelling, so a second call does nothing.
            queryMemTask = null;
        }
    }

    /**
     * 模糊查询会员（第 page 页，每页 rows 条）
     */
    public static void fuzzyQueryVip(String code, int page, int rows, CtrlTask.ICtrlResp<List<Membership>> resp) {
        CtrlTask<List<Membership>> task = new CtrlTask<>(() -> {
            try {
                JSONObject obj = new JSONObject(PosApi.queryMembers(code, page, rows));
                if (!isOk(obj)) {
                    return CtrlResult.createErrorResult(message(obj, "查询会员失败"));
                }
                List<Membership> list = new ArrayList<>();
                // rows accepts either a bare array or data.rows, so both reply shapes work here.
                JSONArray array = rows(obj);
                // Grades are fetched once per page and shared by every row, not fetched again for
                // each member.
                List<MemGrade> grades = getMemGrades();
                for (int i = 0; i < array.length(); i++) {
                    list.add(toMember(array.getJSONObject(i), null, grades));
                }
                // An empty page is reported as a failure with the not-found text, so a success
                // result never carries an empty list.
                if (list.isEmpty()) {
                    return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.no_search_card_number));
                }
                return CtrlResult.createSuccessResult(list);
            } catch (Exception e) {
                LogUtil.w("fuzzyQueryVip fail", e);
                return CtrlResult.createErrorResult("查询会员失败");
            }
        }, resp);
        queryMemTask = task;
        task.exec();
    }

    /**
     * 同步按会员 id 查询，查不到或出错时返回 null
     */
    public static Membership queryVip(String id) {
        // Runs the request and grade lookup on the calling thread and blocks until both return.
        return querySync(() -> PosApi.qryVipById(id));
    }

    public static Membership queryByMemCode(String memCode) {
        return querySync(() -> PosApi.qryVip(memCode));
    }

    /**
     * 惠商家按卡号查询会员积分，查不到或出错时返回 null
     */
    public static Membership queryMemberIntegralhsj(String cardCode) {
        // Sends the same request as queryByMemCode.
        return querySync(() -> PosApi.qryVip(cardCode));
    }

    public static String queryMemberIntegral(String paramsJson) throws Exception {
        return PosApi.queryMemberIntegral(paramsJson);
    }

    /**
     * 后台的全部会员等级（含积分抵现设置）
     */
    public static List<MemGrade> getMemGrades() throws Exception {
        JSONObject obj = new JSONObject(PosApi.searchAllVipGrade());
        // A failed reply throws instead of returning an empty list, so any lookup that needs
        // grades fails as well.
        if (!isOk(obj)) {
            throw new Exception(message(obj, "查询会员等级失败"));
        }
        List<MemGrade> grades = new ArrayList<>();
        JSONArray array = rows(obj);
        for (int i = 0; i < array.length(); i++) {
            grades.add(MemGrade.json2Obj(array.getJSONObject(i)));
        }
        return grades;
    }

    public static MemberLabelBean queryMemberLabel(String tenantId, String branchId) throws Exception {
        return new Gson().fromJson(PosApi.qryLabelAndGroup(tenantId, branchId), MemberLabelBean.class);
    }

    /**
     * 新增标签，成功时 respMsg 为 "标签编码,提示"
     */
    public static void addLabel(String groupId, String labelName, CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(work(() -> {
            // The current time in milliseconds becomes the new label's code, and it is returned to
            // the caller ahead of the comma.
            String labelCode = String.valueOf(System.currentTimeMillis());
            JSONObject obj = new JSONObject(PosApi.addLabelFromPos(AppBaseData.getInstance().getTenantId(),
                    AppBaseData.getInstance().getBranchId(), groupId, labelName, labelCode,
                    AppBaseData.getInstance().getEmpName()));
            if (!isOk(obj)) {
                return CtrlResult.createErrorResult(message(obj, "添加标签失败"));
            }
            return CtrlResult.createSuccessResult(labelCode + "," + message(obj, "添加标签成功"), null);
        }), resp).exec();
    }

    public static StoreBean queryStoreRulesCpos(String vipTypeId, String vipId) throws Exception {
        return new Gson().fromJson(PosApi.qryStoreRule3(vipTypeId, vipId), StoreBean.class);
    }

    /**
     * 按储值规则找出充值金额可享受的方案：固定金额储值时须金额相等，否则取不超过充值金额的最高档
     */
    public static StoreBean.DataBean.RowsBean caluteGiftData(double storeMoney, StoreBean storeBean, Membership membership) {
        // Null means no plan applies: the rows are missing, or the rule is switched off or
        // deleted.
        if (storeBean == null || storeBean.getData() == null || storeBean.getData().getRows() == null) {
            return null;
        }
        StoreBean.DataBean.VipStoreRuleBean rule = storeBean.getData().getVipStoreRule();
        if (rule != null && (rule.isOff() || rule.isDeleted())) {
            return null;
        }
        // Without a rule, tiered matching is used.
        boolean fixed = rule != null && rule.isFixedStore();
        StoreBean.DataBean.RowsBean best = null;
        for (StoreBean.DataBean.RowsBean row : storeBean.getData().getRows()) {
            // Example: with tiers at 100 and 500 and an amount of 300, tiered mode picks 100, the
            // highest limit not above 300; fixed mode picks nothing, because neither limit equals
            // 300.
            boolean hit = fixed ? MathUtils.refinedCaculationSubt(storeMoney, row.getPayLimit()) == 0
                    : storeMoney >= row.getPayLimit();
            // The strict comparison keeps the earlier row when two tiers share the same limit.
            if (hit && (best == null || row.getPayLimit() > best.getPayLimit())) {
                best = row;
            }
        }
        return best;
    }

    /**
     * 会员储值，成功时数据为 Pair(本次入账金额, 储值后余额)；没有储值权限时 respCode 为 -10
     *
     * @param checkAuth 是否检查员工的储值权限
     */
    public static void cPosMemberStore(boolean checkAuth, HSJAddMemberInfoBean hsjAddMemberInfoBean, Payment payment,
                                       Membership membership, double giveMoney, double storeMoney, String orderNumber,
                                       CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(work(() -> {
            // Permission is checked inside the task, so the -10 code comes back as an ordinary
            // error result.
            if (checkAuth && !AuthHelper.isHaveAuthForMemberStore()) {
                return CtrlResult.createErrorResult(CODE_NO_STORE_AUTH, "没有储值权限");
            }
            String json;
            // The HSJ flavor sends only the card number and the bean; storeMoney, giveMoney and
            // payment are not part of that request.
            if (FlavorUtil.isHSJ()) {
                json = PosApi.hsjVipStore(membership.getCardNo(), hsjAddMemberInfoBean);
            } else {
                // A blank order number is replaced with a newly generated order code.
                String orderNo = BaseUtil.isNull(orderNumber) ? BaseUtil.getOrderCode() : orderNumber;
                json = PosApi.vipStore2(String.valueOf(membership.getId()), String.valueOf(storeMoney),
                        AppBaseData.getInstance().getEmpName(), payment.getPayment_code(), null,
                        String.valueOf(giveMoney), String.valueOf(payment.getId()), orderNo,
                        AppBaseData.getInstance().getPosCode(), payment);
            }
            JSONObject obj = new JSONObject(json);
            if (!isOk(obj)) {
                return CtrlResult.createErrorResult(message(obj, "储值失败"));
            }
            // The credited amount is money paid plus the gift, e.g. 100 paid plus 20 given makes
            // 120; with a prior balance of 50 the local estimate is 170.
            double amount = MathUtils.refinedCaculationAdd(storeMoney, giveMoney);
            double balance = MathUtils.refinedCaculationAdd(membership.getWallet_balance(), amount);
            JSONObject data = obj.optJSONObject("data");
            // A vipStore value in the reply replaces the local estimate, so the printed and
            // returned balance follow the server whenever it sends one.
            if (data != null && data.has("vipStore") && !data.isNull("vipStore")) {
                balance = data.getDouble("vipStore");
            }
            // Printing runs inside the task after the server has accepted the store, so an
            // exception while printing is caught by work and reported as the generic error.
            PrinterUtil.printMemberStore(false, payment, membership, String.valueOf(storeMoney), String.valueOf(balance),
                    String.valueOf(giveMoney), SntpTimeManager.getInstance().getFormatSystemTime(), null);
            return CtrlResult.createSuccessResult(new Pair<>(amount, balance));
        }), resp).exec();
    }

    public static void addCposMember(Membership membership, HSJAddMemberInfoBean hsjAddMemberInfoBean, CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(work(() -> {
            // Uses the grade object's id when present, otherwise mem_grade_id; the value is
            // narrowed to int for saveVip2.
            long typeId = membership.getMg() != null ? membership.getMg().getId() : membership.getMem_grade_id();
            JSONObject obj = new JSONObject(PosApi.saveVip2(null, membership.getCardNo(), (int) typeId,
                    membership.getMem_name(), membership.getSex(), membership.getBirthday(), membership.getPhone(),
                    membership.getEmail(), membership.getMem_status(), AppBaseData.getInstance().getEmpName(),
                    membership.getPassword_for_trading(), membership.getCardFaceNum(), membership.getMemo(),
                    membership.getLableId(), membership.getUserId(), hsjAddMemberInfoBean));
            if (!isOk(obj)) {
                return CtrlResult.createErrorResult(message(obj, "新增会员失败"));
            }
            return CtrlResult.createSuccessResult(message(obj, "新增会员成功"), null);
        }), resp).exec();
    }

    public static void updateMember(Membership membership, CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(work(() -> {
            // The HSJ flavor sends updates to a different endpoint.
            String json = FlavorUtil.isHSJ() ? PosApi.upDateVipInfo(membership) : PosApi.updateVip(membership);
            JSONObject obj = new JSONObject(json);
            if (!isOk(obj)) {
                return CtrlResult.createErrorResult(message(obj, "修改会员失败"));
            }
            return CtrlResult.createSuccessResult(message(obj, "修改会员成功"), null);
        }), resp).exec();
    }

    /**
     * 给会员绑定实体卡（须先刷授权卡）
     */
    public static void updateMemberCard(Membership membership, String cardNo, CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(work(() -> {
            SecretKey key = aesKey();
            // With no stored AES key, the call stops before any network request is made.
            if (key == null) {
                return CtrlResult.createErrorResult("请先刷授权卡");
            }
            // The stored authorisation card value is sent together with the new card number and
            // the member's server id.
            String authCard = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), Constants.KEY_AUTHCARD);
            JSONObject obj = new JSONObject(PosApi.initUserCard(cardNo, authCard, String.valueOf(membership.getServer_id()), key));
            if (!isOk(obj)) {
                return CtrlResult.createErrorResult(message(obj, "绑卡失败"));
            }
            return CtrlResult.createSuccessResult(message(obj, "绑卡成功"), null);
        }), resp).exec();
    }

    /**
     * 修改会员卡面号（须先刷授权卡）
     */
    public static void updateMemberCardFace(Membership membership, CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(work(() -> {
            SecretKey key = aesKey();
            if (key == null) {
                return CtrlResult.createErrorResult("请先刷授权卡");
            }
            JSONObject obj = new JSONObject(PosApi.updateCardFaceNum(membership, key));
            if (!isOk(obj)) {
                return CtrlResult.createErrorResult(message(obj, "修改卡面号失败"));
            }
            return CtrlResult.createSuccessResult(message(obj, "修改卡面号成功"), null);
        }), resp).exec();
    }

    /**
     * 退卡，退还 amt 元
     */
    public static void memberCloseCard(double amt, Membership membership, CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(work(() -> {
            JSONObject obj = new JSONObject(PosApi.refundCard(AppBaseData.getInstance().getTenantId(),
                    AppBaseData.getInstance().getBranchId(), membership, AppBaseData.getInstance().getEmpName(), "",
                    String.valueOf(amt)));
            if (!isOk(obj)) {
                return CtrlResult.createErrorResult(message(obj, "退卡失败"));
            }
            return CtrlResult.createSuccessResult(message(obj, "退卡成功"), null);
        }), resp).exec();
    }

    /**
     * 调整积分
     *
     * @param type 3 增加，2 扣减
     */
    public static void modifyJiFen(int type, double value, Membership membership, String memo, CtrlTask.ICtrlResp resp) {
        new CtrlTask<>(work(() -> {
            // Success depends only on the boolean from cancelJF; no failure detail reaches the
            // caller.
            if (MemberCard.cancelJF(type, value, membership, memo, membership.getAccess_token())) {
                return CtrlResult.createSuccessResult("积分调整成功", null);
            }
            return CtrlResult.createErrorResult("积分调整失败");
        }), resp).exec();
    }

    /**
     * 任务中的异常转为失败结果
     */
    private static <T> CtrlTask.ICtrlWork<T> work(Callable<CtrlResult<T>> callable) {
        // Any exception from the callable, including a JSON parse error on a non-JSON reply,
        // becomes the same network-error message; the details go only to the log.
        return () -> {
            try {
                return callable.call();
            } catch (Exception e) {
                LogUtil.w("member request fail", e);
                return CtrlResult.createErrorResult("网络异常，请稍后重试");
            }
        };
    }

    private interface Request {
        String call() throws Exception;
    }

    private static void queryMember(Request request, String token, onGetMemberSuccessListener listener) {
        // Maps the task callbacks onto the listener, so a cancellation is reported through onFail
        // just like an error.
        asyncMember(request, token, new CtrlTask.ICtrlResp<Membership>() {
            @Override
            public void onSuccess(CtrlResult<Membership> result) {
                listener.onSuccess(result.getData());
            }

            @Override
            public void onFailOrCancel(CtrlResult<Membership> result) {
                listener.onFail(result);
            }
        });
    }

    private static void asyncMember(Request request, String token, CtrlTask.ICtrlResp<Membership> resp) {
        CtrlTask<Membership> task = new CtrlTask<>(() -> {
            try {
                JSONObject obj = new JSONObject(request.call());
                // A failed reply and a successful reply that has no member both become "not
                // found", using the server's message when one is given.
                JSONObject data = isOk(obj) ? memberData(obj) : null;
                if (data == null) {
                    return CtrlResult.createErrorResult(message(obj, "未查询到会员"));
                }
                // Grades are fetched with a second request on every lookup.
                return CtrlResult.createSuccessResult(toMember(data, token, getMemGrades()));
            } catch (Exception e) {
                LogUtil.w("query member fail", e);
                return CtrlResult.createErrorResult("查询会员失败");
            }
        }, resp);
        queryMemTask = task;
        task.exec();
    }

    private static Membership querySync(Request request) {
        try {
            JSONObject obj = new JSONObject(request.call());
            JSONObject data = isOk(obj) ? memberData(obj) : null;
            // Every exception is swallowed, so null means either "not found" or "error".
            return data == null ? null : toMember(data, null, getMemGrades());
        } catch (Exception e) {
            LogUtil.w("query member fail", e);
            return null;
        }
    }

    /**
     * 会员数据：data 为对象时即会员，为数组或含 rows 时取第一条
     */
    private static JSONObject memberData(JSONObject obj) throws Exception {
        // isNull is also true when the key is absent, so a reply with no data yields null.
        if (obj.isNull("data")) {
            return null;
        }
        Object data = obj.get("data");
        // An object without rows is the member itself. An array, or an object that has rows, is a
        // list, and its first entry is taken. Any other shape yields null through an empty rows
        // result.
        if (data instanceof JSONObject && !((JSONObject) data).has("rows")) {
            return (JSONObject) data;
        }
        JSONArray array = rows(obj);
        return array.length() == 0 ? null : array.getJSONObject(0);
    }

    private static JSONArray rows(JSONObject obj) throws Exception {
        // Any other shape gives an empty array rather than null, so callers can loop without a
        // null check.
        Object data = obj.opt("data");
        if (data instanceof JSONArray) {
            return (JSONArray) data;
        }
        if (data instanceof JSONObject && ((JSONObject) data).optJSONArray("rows") != null) {
            return ((JSONObject) data).getJSONArray("rows");
        }
        return new JSONArray();
    }

    /**
     * 转为会员，并从后台会员等级补上积分抵现设置
     */
    private static Membership toMember(JSONObject data, String token, List<MemGrade> grades) throws Exception {
        Membership membership = Membership.jsonToEntity(data);
        // A null token keeps whatever token the parsed JSON gave.
        if (token != null) {
            membership.setAccess_token(token);
        }
        if (membership.getMg() != null) {
            for (MemGrade grade : grades) {
                // Only the score-payment settings are copied from the grade with the same id; the
                // member's other grade fields stay as parsed, and if several grades share an id,
                // the last one wins.
                if (membership.getMg().getId() == grade.getId()) {
                    membership.getMg().setScorePayState(grade.getScorePayState());
                    membership.getMg().setScorePayMax(grade.getScorePayMax());
                    membership.getMg().setScorePayMin(grade.getScorePayMin());
                    membership.getMg().setScorePayLimit(grade.getScorePayLimit());
                    membership.getMg().setScoreUsage(grade.getScoreUsage());
                    membership.getMg().setScorePayMaxPercent(grade.getScorePayMaxPercent());
                    membership.getMg().setScorePayMinPercent(grade.getScorePayMinPercent());
                }
            }
        }
        return membership;
    }

    private static boolean isOk(JSONObject obj) {
        // Three reply styles count as success: a true isSuccess, or Result or result equal to
        // SUCCESS in any letter case.
        return obj.optBoolean("isSuccess", false) || "SUCCESS".equalsIgnoreCase(obj.optString("Result"))
                || "SUCCESS".equalsIgnoreCase(obj.optString("result"));
    }

    private static String message(JSONObject obj, String defMsg) {
        // The first non-empty value among these keys is used. The literal text "null" is skipped
        // because optString renders a JSON null as "null".
        for (String key : new String[]{"message", "msg", "Message", "error"}) {
            String msg = obj.optString(key, null);
            if (!BaseUtil.isNull(msg) && !"null".equals(msg)) {
                return msg;
            }
        }
        return defMsg;
    }

    private static SecretKey aesKey() throws Exception {
        String aes = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), Constants.KEY_AES);
        // Null means no key has been stored; the card-binding calls then ask for the authorisation
        // card to be swiped.
        return BaseUtil.isNull(aes) ? null : AESUtils.getKey(aes);
    }
}
