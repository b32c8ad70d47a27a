/*
 * Sends the POS client's calls to its back-office, payment, membership, stock, table-service and
 * takeout endpoints, with one static method per remote action. Tenant, branch, POS and employee
 * values come from the AppBaseData singleton at the moment of each call, so a request reflects
 * whatever that singleton holds then. FlavorUtil.isHSJ() and MyResManager.isSelf() switch extra
 * fields or codes into several bodies, and a few methods read the local database through
 * CashierFunc before sending. The card methods encrypt their payload with an RSAPublicKey or
 * SecretKey the caller hands in, and no method keeps a key between calls. The methods posting to
 * HSJ_HIS_BUSSINES, apart from checkList and getGoodsAccount, catch every exception and return an
 * empty string, as do getMemberGive and getHSJAddMemberInfo.
 */
package com.obberia.api;
import com.obberia.bean.TakeawayOrderlistParam;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.util.BaseUtil;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import com.obberia.bean.HSJAddMemberInfoBean;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.security.AESUtils;
import com.obberia.security.RSAUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import java.io.File;
import java.security.interfaces.RSAPublicKey;
import javax.crypto.SecretKey;
import com.obberia.db.entity.GoodsCreateAndEditWrapper;
import com.obberia.util.JsonUtil;
import android.util.Pair;
import com.obberia.bean.ZQGoodsInfo;
import com.obberia.security.MD5Utils;
import com.obberia.service.payment.PosPayment;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import com.obberia.bean.BLRefundIntegralReqBean;
import com.obberia.bean.BLTradeIntegralReqBean;
import com.obberia.service.trade.QrScanned;
import com.obberia.bean.JFRequestBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Branch;
import com.obberia.bean.BalanceReportData;

/**
 * Static wrappers for the POS server calls. Each method fills a fresh parameter map, hands it to
 * PosWebUtils with a URL from PosUrl, and returns the raw response text without parsing it.
 * Network and server failures reach the caller as the declared Exception.
 *
 * Static wrappers over the backend. Each call blocks on one HTTP request and returns the raw
 * response body unparsed. Most requests name the handler with appName, controllerName and
 * actionName and carry their arguments as a JSON string in paramsJson. The employee card calls use
 * acn and data instead.
 *
 * Static request builders. Each method assembles a payload, sends it and returns the raw response
 * text, and any exception propagates to the caller. Calls to UNIVERSALLY_URL and HSJ_VIP_REQUEST
 * use the appName/controllerName/actionName/paramsJson envelope. Calls to HSJ_ZQ use acn plus
 * json.
 *
 * Static wrappers for the POS server calls. Most of them build a field map, serialize it as
 * paramsJson, and route it with appName, controllerName and actionName. Each returns the raw
 * response string and passes every exception up to the caller.
 *
 * Static request builders for the POS back end. Each call packs its fields into a map, serializes
 * it to JSON under "json" or "paramsJson", and returns the raw response text. Most methods return
 * "" on any exception. Those that declare Exception pass failures on instead.
 *
 * 请求关联POS服务的方法集
 *
 * Static wrappers for the back-office order, stock and member requests. Each builds a paramsJson
 * body scoped to the current tenant and branch from AppBaseData, then sends it with routing keys
 * through PosWebUtils. The raw response string is returned to the caller without parsing.
 *
 * Static builders for POS server calls. Each method fills a HashMap of request parameters, often
 * with a JSON string under paramsJson, hands it to PosWebUtils, and returns the raw response text.
 * Any exception from PosWebUtils propagates to the caller. Because the maps are HashMaps,
 * parameter order is unspecified.
 *
 * POS接口
 */
public class PosApi {

	/**
	 * 门店融合 上传
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static String saveUploadData(String json) throws Exception {
		// The caller's JSON goes out untouched under "json" with acn "upload" to POS_API_DATA_URL.
		// uploadUnknowTrade and saveJournalAccountHsj build exactly the same two-field request, so
		// the server cannot tell these three apart by their parameters.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "upload");
		param.put("json", json);
		return PosWebUtils.doPost(PosUrl.POS_API_DATA_URL, param);
	}

	/**
	 * @param json
	 *            {"branchCode": "TEST", "appVersion": 56,"posCode":"401"}
	 * @param appVersion
	 * @return
	 * @throws Exception
	 */
	public static String simuDataUpdate(String json, int page, int rows, String tenantId, String tenantCode, String branchId, String branchCode,
			String appVersion) throws Exception {
		// Paging values become decimal strings, so page 2 and rows 500 are sent as "2" and "500".
		// The request uses GET, and every value travels as a query parameter.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "pagableWithZipDownLoad");
		param.put("json", json);
		param.put("page", String.valueOf(page));
		param.put("rows", String.valueOf(rows));
		// The four scope ids are each optional: a null one is left out of the map entirely rather
		// than sent as an empty value.
		if (tenantId != null)
			param.put("tenantId", tenantId);
		if (tenantCode != null)
			param.put("tenantCode", tenantCode);
		if (branchId != null)
			param.put("branchId", branchId);
		if (branchCode != null)
			param.put("branchCode", branchCode);
		// appVersion is put without a null check, unlike the four scope ids above it.
		param.put("appVersion", appVersion);
		return PosWebUtils.doGet(PosUrl.POS_API_DATA_URL, param);
	}

	/**
	 * Uses the same acn and endpoint as simuDataUpdate but adds no tenant or branch fields of its
	 * own, so any scoping has to be carried inside json.
	 */
	public static String simuDownload2(String json, int page, int rows, String appVersion) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "pagableWithZipDownLoad");
		param.put("json", json);
		param.put("page", String.valueOf(page));
		param.put("rows", String.valueOf(rows));
		param.put("appVersion", appVersion);
		return PosWebUtils.doGet(PosUrl.POS_API_DATA_URL, param);
	}

	/**
	 * 上传接口
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */

	@Deprecated
	public static String saveOrder(String json) throws Exception {
		// Same acn and field names as saveUploadData; only the target URL differs,
		// POS_API_ORDER_URL instead of POS_API_DATA_URL.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "upload");
		param.put("json", json);
		return PosWebUtils.doPost(PosUrl.POS_API_ORDER_URL, param);
	}

	/**
	 * 注册
	 * 
	 * @param posCode
	 * @param posPassword
	 * @param tenantCode
	 * @param branchCode
	 * @param deviceCode
	 * @return
	 * @throws Exception
	 */
	public static String register(String posCode, String posPassword, String tenantCode, String branchCode, String deviceCode) throws Exception {
		// The field names here are snake_case (pos_code, branch_code and so on), unlike the
		// camelCase names getPosInfo2Login sends to its own endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("pos_code", posCode);
		param.put("pos_password", posPassword);
		param.put("branch_code", branchCode);
		param.put("tenant_code", tenantCode);
		param.put("device_code", deviceCode);
		return PosWebUtils.doPost(PosUrl.POS_REGISTER_URL, param);

	}

	/**
	 * 惠商家pos代注册
	 * 
	 * @param branchCode
	 * @param tenantCode
	 * @param posCode
	 * @param deviceCode
	 * @return
	 * @throws Exception
	 */
	public static String hsjRegister(String branchCode, String tenantCode, String posCode, String deviceCode) throws Exception {
		// Builds the same five fields as register, but pos_password is always the empty string and
		// a type field is added.
		Map<String, String> param = new HashMap<String, String>();
		param.put("pos_code", posCode);
		param.put("pos_password", "");
		param.put("branch_code", branchCode);
		param.put("tenant_code", tenantCode);
		param.put("device_code", deviceCode);
		// type is "4" when MyResManager reports a self-run install and "2" otherwise; these are
		// the only two values this method can send.
		if(MyResManager.getInstance().isSelf()){
			param.put("type", "4");
		}else{
			param.put("type", "2");
		}
		return PosWebUtils.doPost(PosUrl.POS_REGISTER_URL, param);
	}

	/**
	 * 获取连锁参数
	 * 
	 * @param username
	 *            惠商家用
	 * @param tenantCode
	 * @param empCode
	 * @param password
	 * @param deviceCode
	 * @return
	 * @throws Exception
	 */
	public static String getPosInfo2Login(String username, String tenantCode, String empCode, String password, String deviceCode) throws Exception {
		// Two identity modes share one endpoint: a username login or a tenant-plus-employee login.
		// password and deviceCode are sent in both modes.
		Map<String, String> param = new HashMap<String, String>();
		// A username that BaseUtil.isNull treats as present wins, and tenantCode and empCode are
		// then ignored entirely.
		if (!BaseUtil.isNull(username)) {
			param.put("username", username);
		} else {
			param.put("tenantCode", tenantCode);
			// An empty empCode is replaced by "0000". empCode must not be null in this branch,
			// because equals is called on it and would throw NullPointerException before any
			// request is made.
			param.put("empCode", empCode.equals("") ? "0000" : empCode);
		}
		param.put("password", password);
		param.put("deviceCode", deviceCode);
		return PosWebUtils.doPost(PosUrl.POS_REGISTER_V2, param);
	}

	/**
	 * 扫呗登录获取连锁参数
	 * 
	 * @param userId
	 *            扫呗用户ID
	 * @param deviceCode
	 * @return
	 * @throws Exception
	 */
	public static String getPosInfo2LoginSQB(String userId, String deviceCode) throws Exception {
		// Carries only userId and deviceCode, to SQB_POS_REGISTER_V2 rather than the
		// POS_REGISTER_V2 endpoint used by getPosInfo2Login.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("deviceCode", deviceCode);
		return PosWebUtils.doPost(PosUrl.SQB_POS_REGISTER_V2, param);
	}

	/**
	 * 扫呗激活
	 * 
	 * @param clientId
	 * @return
	 * @throws Exception
	 */
	public static String generateQRCode(String clientId) throws Exception {
		// clientId is spliced between quotes by string concatenation, so for "abc" the body is {
		// "clientId": "abc"}; a clientId must hold no quote or backslash for the body to stay
		// valid JSON. _doPost gets no parameter map, a "utf-8" charset and this raw body.
		String content = "{ \"clientId\": \"" + clientId + "\"}";
		return PosWebUtils._doPost(PosUrl.SQB_GENERATEQRCODE, null, "utf-8", content);
	}

	/**
	 * Same raw-body pattern as generateQRCode with qrId instead; qrId "Q1" yields { "qrId": "Q1"}
	 * posted to SQB_QUERYQRCODE.
	 */
	public static String queryQRCode(String qrId) throws Exception {
		String content = "{ \"qrId\": \"" + qrId + "\"}";
		return PosWebUtils._doPost(PosUrl.SQB_QUERYQRCODE, null, "utf-8", content);
	}

	/**
	 * Identical body to queryQRCode; only the target URL differs, so the action is chosen by
	 * SQB_ACTIVATE alone.
	 */
	public static String sqbActivate(String qrId) throws Exception {
		String content = "{ \"qrId\": \"" + qrId + "\"}";
		return PosWebUtils._doPost(PosUrl.SQB_ACTIVATE, null, "utf-8", content);
	}

	/**
	 * Identical body to queryQRCode and sqbActivate; the URL SQB_CANCELACTIVATE alone selects the
	 * action.
	 */
	public static String sqbCancelActivate(String qrId) throws Exception {
		String content = "{ \"qrId\": \"" + qrId + "\"}";
		return PosWebUtils._doPost(PosUrl.SQB_CANCELACTIVATE, null, "utf-8", content);
	}

	/**
	 * 接口注册
	 * 
	 * @param properties
	 * @return
	 * @throws Exception
	 */
	public static String register(String[] properties, String inviteCode) throws Exception {
		// properties is read by position and must hold at least eight elements, or an
		// ArrayIndexOutOfBoundsException is thrown before sending. Index 0 is number, 1 password,
		// 2 confirmPassword, 3 name, 4 business, 5 industry, 6 linkman and 7 authCode; later
		// elements are ignored.
		Map<String, String> param = new HashMap<String, String>();
		param.put("number", properties[0]);
		param.put("password", properties[1]);
		param.put("confirmPassword", properties[2]);
		param.put("name", properties[3]);
		param.put("business", properties[4]);
		param.put("industry", properties[5]);
		param.put("linkman", properties[6]);
		param.put("authCode", properties[7]);
		// inviteCode is optional; when BaseUtil.isNull treats it as absent, the key is not sent at
		// all.
		if (!BaseUtil.isNull(inviteCode)) {
			param.put("inviteCode", inviteCode);// 邀请码 选填
		}
		return PosWebUtils.doPost(PosUrl.POS_REGISTER, param);

	}

	/**
	 * 获取品牌信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getBusiness() throws Exception {
		// Sends a GET with an empty parameter map, so the endpoint URL alone selects the data.
		Map<String, String> param = new HashMap<String, String>();
		return PosWebUtils.doGet(PosUrl.POS_BUSINESS, param);
	}

	/**
	 * 发送手机验证码
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getVerification(String number) throws Exception {
		// The phone number is the only parameter, sent by GET to POS_VERIFICATION.
		Map<String, String> param = new HashMap<String, String>();
		param.put("number", number);
		return PosWebUtils.doGet(PosUrl.POS_VERIFICATION, param);
	}

	/**
	 * 获取登陆信息
	 * 
	 * @param username
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static String getLoginInfo(String username, String password) throws Exception {
		// POSTs username and password as plain form fields to POS_LOGIN.
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", username);
		param.put("password", password);
		return PosWebUtils.doPost(PosUrl.POS_LOGIN, param);
	}

	/**
	 * 获取扫呗登陆信息
	 * 
	 * @param userId
	 * @param deviceCode
	 * @return
	 * @throws Exception
	 */
	public static String getSQBLoginInfo(String userId, String deviceCode) throws Exception {
		// Same two fields as getPosInfo2LoginSQB, but sent to SQB_POS_LOGIN instead.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("deviceCode", deviceCode);
		return PosWebUtils.doPost(PosUrl.SQB_POS_LOGIN, param);
	}

	/**
	 * The only method here returning a boolean; the value is whatever PosWebUtils.accessToken
	 * reports.
	 */
	public static boolean refreshToken() throws Exception {
		return PosWebUtils.accessToken();
	}

	/**
	 * The only method here that neither throws nor returns; it just forwards to
	 * PosWebUtils.clearToken.
	 */
	public static void clearToken() {
		PosWebUtils.clearToken();
	}

	/**
	 * acn "status" is the only parameter, sent by GET to POS_API_MESSAGE_URL.
	 */
	public static String status() throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "status");
		return PosWebUtils.doGet(PosUrl.POS_API_MESSAGE_URL, param);

	}

	

	public static String resetPullLog() throws Exception {
		// The routing keys are concatenated onto UNIVERSALLY_URL as literal query text instead of
		// going through a parameter map or NameUtils.urlFactory, and no paramsJson is sent.
		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL + "appName=rest&controllerName=pos&actionName=disableAutoPull", new HashMap<String, String>());
	}

	/**
	 * Same endpoint and acn as returnMessage, but without a message parameter.
	 */
	public static String message() throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "posMessage");
		return PosWebUtils.doGet(PosUrl.POS_API_MESSAGE_URL, param);

	}

	/**
	 * Differs from message() only by the extra message parameter carrying code.
	 */
	public static String returnMessage(String code) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "posMessage");
		param.put("message", code);
		return PosWebUtils.doGet(PosUrl.POS_API_MESSAGE_URL, param);
	}

	/**
	 * 优化接口
	 * 
	 * @param params
	 *            Map 请求参数 新增onlineVersion参数；如果onlineVersion为1启用新的版本
	 * @return
	 * @throws Exception
	 */
	public static String changeOrderStatusByTelPOS(Map<String, String> params) throws Exception {
		// The caller's own map is modified: onlineVersion "1" is added to it in place, so the
		// caller sees that entry afterwards. A null map skips the put and is passed on as null.
		if (params != null)
			params.put("onlineVersion", "1");

		return PosWebUtils.doGet(PosUrl.CHANGE_ORDER_STATUS_BY_TEL_POS_URL, params);
	}

	/**
	 * 扫码支付成功通知线上
	 * 
	 * @param params
	 *            payStatus(int)-支付状态，payAmount(long)-支付金额，orderno(long)流水号
	 * @return
	 * @throws Exception
	 */
	public static String changePayStatusByTelPOS(Map<String, String> params) throws Exception {
		// Forwards the caller's map unchanged by GET; this method adds or checks nothing.
		return PosWebUtils.doGet(PosUrl.CHANGE_PAY_STATUS_BY_TEL_POS_URL, params);
	}

	/**
	 * 惠商家 用
	 * 
	 * @param params
	 *            status(String)-长度50的整数-单据状态，Type(String)长度20的整数-订单类型值010/020/030，orderNo(String)-长度20的整数-单据号，ValueCard(String)-长度20的字符- 会员卡号，CardName(String)-长度20的字符-会员姓名，packUpGoods(String)-传值之后根据取货码查询
	 * @return
	 * @throws Exception
	 */
	public static String listOrderInfoByTelPOS(Map<String, String> params) throws Exception {
		// Forwards the caller's map unchanged by GET; findZitiOrderByCode reuses this same URL
		// with its own map.
		return PosWebUtils.doGet(PosUrl.LIST_ORDER_INFO_BY_TEL_POS_URL, params);
	}

	/**
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	public static String getTakeawayOrderList(String orderId) throws Exception {
		// Only the order id is set; every other field keeps whatever a freshly constructed
		// TakeawayOrderlistParam holds, and the overload below turns it into form fields.
		TakeawayOrderlistParam param = new TakeawayOrderlistParam();
		param.setOrderid(orderId);
		return getTakeawayOrderList(param);
	}

	public static String getTakeawayOrderList(TakeawayOrderlistParam param) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();

		// shopcode, poscode, pagesize and pageindex are always sent; the numeric page fields are
		// turned into decimal strings.
		pairs.put("shopcode", param.getShopcode());
		pairs.put("poscode", param.getPoscode());
		pairs.put("pagesize", String.valueOf(param.getPagesize()));
		pairs.put("pageindex", String.valueOf(param.getPageindex()));
		// The three filters orderid, status and needprint are added only when BaseUtil.isNull
		// treats them as present.
		if (!BaseUtil.isNull(param.getOrderid()))
			pairs.put("orderid", param.getOrderid());
		if (!BaseUtil.isNull(param.getStatus()))
			pairs.put("status", param.getStatus());
		if (!BaseUtil.isNull(param.getNeedprint()))
			pairs.put("needprint", param.getNeedprint());
		return PosWebUtils.doPost(PosUrl.GET_TAKEAWAY_ORDER_LIST_URL, pairs);

	}

	public static String getTakeawayParam() throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// Shop and POS codes are read from AppBaseData at call time, so the request follows the
		// session's current branch.
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("poscode", AppBaseData.getInstance().getPosCode());
		return PosWebUtils.doPost(PosUrl.GET_TAKEAWAY_PARAM_URL, pairs);
	}

	public static String getTakeawayTodo() throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// Same two session-derived fields as getTakeawayParam; only the target URL differs.
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("poscode", AppBaseData.getInstance().getPosCode());
		return PosWebUtils.doPost(PosUrl.GET_TAKEAWAY_TODO_URL, pairs);
	}

	/**
	 * @param uniqueCode
	 * @param formNo
	 * @return
	 * @throws Exception
	 */
	public static String customConfirmDispatch(String uniqueCode, String formNo) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// The confirming employee's code and name are taken from AppBaseData, not from the caller.
		pairs.put("uniquecode", uniqueCode);
		pairs.put("usercode", AppBaseData.getInstance().getEmpCode());
		pairs.put("username", AppBaseData.getInstance().getEmpName());
		pairs.put("formno", formNo);
		return PosWebUtils.doPost(PosUrl.HSJ_CUSTOM_CONFIRM_DISPATCH, pairs);
	}

	/**
	 * 获取语音播报设置内容
	 * 
	 * @param fltStatus
	 *            1-菜品单据要播报 2-商品单据要播报
	 * @return
	 * @throws Exception
	 */
	public static String getRemarkList(String fltStatus) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// fltStatus is sent under the key "type".
		pairs.put("type", fltStatus);
		return PosWebUtils.doPost(PosUrl.HSJ_GET_REMARK_LIST, pairs);
	}

	/**
	 * 外卖订单详情
	 * 
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	public static String getTakeawayOrderDetail(String orderId) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// orderId is the only field, sent by POST.
		pairs.put("orderid", orderId);
		return PosWebUtils.doPost(PosUrl.GET_TAKEAWAY_ORDERDETAIL_URL, pairs);
	}

	/**
	 * 设置外卖打印状态
	 * 
	 * @param orderId
	 * @param k
	 * @return
	 * @throws Exception
	 */
	public static String setTakeawayPrintOrder(String orderId, String k) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// Sends orderid and k only; unlike setTakeawayOrderStatus it adds no shop or POS code.
		pairs.put("orderid", orderId);
		pairs.put("k", k);
		return PosWebUtils.doPost(PosUrl.SET_TAKEAWAY_PRINTORDER_URL, pairs);
	}

	/**
	 * 设置外卖订单状态
	 * 
	 * @param orderId
	 *            平台订单号
	 * @param k
	 *            平台编号
	 * @param newStatus
	 *            0-制作完成 1-确认取货
	 * @return
	 * @throws Exception
	 */
	public static String setTakeawayOrderStatus(String orderId, String k, String newStatus) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("orderid", orderId);
		pairs.put("k", k);
		pairs.put("newstatus", newStatus);
		// The shop and POS codes come from AppBaseData, while the order and platform values come
		// from the caller.
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("poscode", AppBaseData.getInstance().getPosCode());
		return PosWebUtils.doPost(PosUrl.SET_TAKEAWAY_ORDERSTATUS_URL, pairs);
	}

	/**
	 * 获取电子券
	 * 
	 * @param dscCode
	 *            电子券码
	 * @param lsNo
	 *            伪流水号
	 * @param ino
	 *            电子券明细流水号
	 * @return
	 */
	public static String getDscCode(String dscCode, String lsNo, String ino) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// getDscCode, verifyDscCode and revokeDscCode all send the same five header fields: shop,
		// POS, employee code, employee name and atype "1".
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("poscode", AppBaseData.getInstance().getPosCode());
		pairs.put("usercode", AppBaseData.getInstance().getEmpCode());
		pairs.put("username", AppBaseData.getInstance().getEmpName());
		pairs.put("atype", "1");
		pairs.put("lsno", lsNo);// TODO 伪流水 ，先不处理
		pairs.put("dsccode", dscCode);
		pairs.put("ino", ino);
		return PosWebUtils.doPost(PosUrl.DSCCODE_GETCODE, pairs);
	}

	/**
	 * 核销电子券
	 * 
	 * @param lsNo
	 *            伪流水号
	 * @param detail
	 *            电子券明细 （xml）
	 * @return
	 */
	public static String verifyDscCode(String lsNo, String detail) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// Shares the five header fields with getDscCode; detail is passed through as given.
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("poscode", AppBaseData.getInstance().getPosCode());
		pairs.put("usercode", AppBaseData.getInstance().getEmpCode());
		pairs.put("username", AppBaseData.getInstance().getEmpName());
		pairs.put("atype", "1");
		pairs.put("lsno", lsNo);// TODO 伪流水 ，先不处理
		pairs.put("detail", detail);
		return PosWebUtils.doPost(PosUrl.DSCCODE_VERIFYCODE, pairs);
	}

	/**
	 * 回滚电子券
	 * 
	 * @param inType
	 *            交易类型 2 退货 3销售
	 * @param dscCode
	 *            电子券码
	 * @param lsNo
	 *            伪流水号
	 * @param ino
	 *            电子券明细流水号
	 * @return
	 */
	public static String revokeDscCode(String inType, String dscCode, String lsNo, String ino) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// Adds intype to the shared header fields and sends the same dsccode, lsno and ino as
		// getDscCode.
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("poscode", AppBaseData.getInstance().getPosCode());
		pairs.put("usercode", AppBaseData.getInstance().getEmpCode());
		pairs.put("username", AppBaseData.getInstance().getEmpName());
		pairs.put("atype", "1");
		pairs.put("intype", inType);
		pairs.put("dsccode", dscCode);
		pairs.put("lsno", lsNo);
		pairs.put("ino", ino);
		return PosWebUtils.doPost(PosUrl.DSCCODE_REVOKECODE, pairs);
	}

	/**
	 * 检查上次更新时间和本次更新时间
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String customCheckYhTime() throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// The session's branch code is the only parameter.
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		return PosWebUtils.doPost(PosUrl.CUSTOM_CHECK_YHTIME, pairs);
	}

	/**
	 * 根据产品ID拉取供货商,根据供货商拉取默认档案和菜品档案
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String createAutoYh() throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// Sends the session's branch and employee codes only.
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("usercode", AppBaseData.getInstance().getEmpCode());
		return PosWebUtils.doPost(PosUrl.CREATE_AUTO_YH, pairs);
	}

	/**
	 * 优惠卷核销
	 * 
	 * @param amount
	 *            核销金额
	 * @param couponCode
	 *            卷码
	 * @param uniacid
	 *            商家appId
	 * @param openid
	 *            用户Id
	 * @return
	 */
	public static String couponRevoke(String amount, String couponCode, String uniacid, String openid) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// The shop and POS codes come from AppBaseData; every coupon field comes from the caller
		// unchanged.
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("poscode", AppBaseData.getInstance().getPosCode());
		pairs.put("amount", amount);
		pairs.put("couponcode", couponCode);
		pairs.put("uniacid", uniacid);
		pairs.put("openid", openid);
		return PosWebUtils.doPost(PosUrl.COUPON_REVOKE, pairs);
	}

	/**
	 * 获取预结单明细
	 * 
	 * @param lsNo
	 * @return
	 */
	public static String preprintDetail(String lsNo) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// lsNo is sent under the key "formno".
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("formno", lsNo);
		return PosWebUtils.doPost(PosUrl.PREPRINT_DETAIL, pairs);
	}

	/**
	 * 根据取货码查询单据
	 * 
	 * @param packUpGoods
	 *            取货码
	 * @return
	 */
	public static String findZitiOrderByCode(String packUpGoods) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
		// startDate and endDate are sent as empty strings, and the request goes to the same URL as
		// listOrderInfoByTelPOS, with packUpGoods as the filter.
		pairs.put("startDate", "");
		pairs.put("endDate", "");
		pairs.put("packUpGoods", packUpGoods);
		return PosWebUtils.doGet(PosUrl.LIST_ORDER_INFO_BY_TEL_POS_URL, pairs);
	}

	/**
	 * 显示订单明细
	 * 
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static String showOrderDetailByTelPOS(Map<String, String> params) throws Exception {
		// Forwards the caller's map unchanged by GET.
		return PosWebUtils.doGet(PosUrl.SHOW_ORDER_DETAIL_BY_TEL_POS_URL, params);
	}

	/**
	 * 获取 轮询的 订单
	 * 
	 * @param gmtModified
	 */
	public static String orderPolling(String gmtModified) throws Exception {
		// acn "allTake" is always sent; timestamp is added only when gmtModified is non-null.
		Map<String, String> param = new HashMap<String, String>();
		// acn:allTake,timestamp:时间戳
		param.put("acn", "allTake");
		if (gmtModified != null) {
			param.put("timestamp", gmtModified);
		}
		return PosWebUtils.doGet(PosUrl.ORDER_POLLING_POS, param);

	}

	/**
	 * 全量轮询
	 * @param orderModes
	 * @param orderStatuss
	 * @return
	 * @throws Exception
	 */
	public static String selectOrderByStatus(String orderModes, String orderStatuss)
			throws Exception {
		// acn "all" is always sent; orderModes and orderStatuss are each added only when non-null.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "all");
		if (orderModes != null) {
			param.put("orderModes", orderModes);
		}
		if (orderStatuss != null) {
			param.put("orderStatuss", orderStatuss);
		}
		return PosWebUtils.doGet(PosUrl.ORDER_POLLING_POS, param);

	}

	/**
	 * 惠轮询配送完成
	 * 
	 * @param orderNos
	 *            开始日期
	 * @param shopCode
	 *            结束日期
	 * @return
	 * @throws Exception
	 */
	public static String autoFinish(String orderNos, String shopCode) throws Exception {
		// acn "batchFinished"; orderNos is placed under startDate and shopCode under endDate.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "batchFinished");
		param.put("startDate", orderNos);
		param.put("endDate", shopCode);
		return PosWebUtils.doGet(PosUrl.ORDER_POLLING_POS, param);
	}

	/**
	 * 01 统计 发送给POS
	 * 
	 * @param start
	 *            开始日期
	 * @param type
	 *            结束日期
	 */
	public static String statisticOutSale(String start, String type) throws Exception {
		// acn "allByTypeAmount" with currentPos fixed at "1"; the type argument travels as
		// endDate.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "allByTypeAmount");
		param.put("startDate", start);
		param.put("endDate", type);
		param.put("currentPos", "1");
		return PosWebUtils.doGet(PosUrl.ORDER_POLLING_POS, param);
	}

	/** 03 获取菜品分布 发送给POS */
	public static String statisticOutSaleDetail(String start, String type) throws Exception {
		// Same endpoint as statisticOutSale with acn "onlineGoodsList" and no currentPos field.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "onlineGoodsList");
		param.put("startDate", start);
		param.put("endDate", type);
		return PosWebUtils.doGet(PosUrl.ORDER_POLLING_POS, param);
	}

	/**
	 * 支付宝 01条码支付
	 * 
	 * @param out_trade_no
	 *            订单号 必须
	 * @param subject
	 *            商品名 必须
	 * @param total_fee
	 *            支付金额（0.01元）
	 * @param dynamic_id
	 *            二维码id
	 * @param acn
	 *            barcodePay（条码支付）
	 * @return
	 * @throws Exception
	 */
	public static String alipayBar(String out_trade_no, String subject, String total_fee, String dynamic_id, String acn, String terminal_params)
			throws Exception {
		// Unlike the other calls to POS_PAY_URL, acn comes from the caller here rather than being
		// fixed, and the request is a POST.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", acn);
		param.put("out_trade_no", out_trade_no);
		param.put("subject", subject);
		param.put("total_fee", total_fee);
		param.put("dynamic_id", dynamic_id);
		param.put("terminal_params", terminal_params);
		return PosWebUtils.doPost(PosUrl.POS_PAY_URL, param);
	}

	/** 支付宝 03查询支付宝支付状态 */
	public static String alipayQuery(String outTradeNo) throws Exception {
		// alipayQuery, alipayQueryRetry, alipayCancel and alipayRefund all GET POS_PAY_URL keyed
		// by out_trade_no, differing in acn.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "query");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 03查询支付宝支付状态 */
	public static String alipayQueryRetry(String outTradeNo) throws Exception {
		// Identical to alipayQuery except acn is "retry".
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "retry");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 支付宝 04 取消支付 */
	public static String alipayCancel(String outTradeNo) throws Exception {
		// Identical to alipayQuery except acn is "cancel".
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "cancel");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 支付宝 05申请退款 */
	public static String alipayRefund(String outTradeNo, String outRequestNo, String refundAmount) throws Exception {
		// Adds out_request_no and refund_amount to the out_trade_no key; both are passed through
		// as given.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "refund");
		param.put("out_trade_no", outTradeNo);
		param.put("out_request_no", outRequestNo);
		param.put("refund_amount", refundAmount);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 检查更新 */
	public static String checkVersion(String branchCode) throws Exception {
		// The branch code is sent as the value of acn itself, not under a branchCode key.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", branchCode);
		return PosWebUtils.doGet(PosUrl.POS_APP_URL, param);
	}

	/** 微信支付 条码支付 */
	public static String wxpayScan(String outTradeNo, String body, int totalFee, String authCode, String ip) throws Exception {
		// totalFee is converted with String.valueOf, so 1250 is sent as "1250".
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "wxpayScan");
		param.put("auth_code", authCode);
		param.put("body", body);
		param.put("out_trade_no", outTradeNo);
		param.put("total_fee", String.valueOf(totalFee));
		param.put("ip", ip);
		return PosWebUtils.doPost(PosUrl.POS_PAY_URL, param);
	}

	/** 微信支付 扫描支付 查询 */

	public static String wxpayScanQuery(String outTradeNo) throws Exception {
		// wxpayScanQuery, wxpayScanReverse and wxpayCloseorder share POS_PAY_URL and out_trade_no,
		// differing only in acn.
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "wxpayScanQuery");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 微信支付 扫描支付 撤销 */
	public static String wxpayScanReverse(String outTradeNo) throws Exception {
		// Identical to wxpayScanQuery except acn is "wxpayScanReverse".
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "wxpayScanReverse");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 微信支付 扫描支付 关闭订单 */
	public static String wxpayCloseorder(String outTradeNo) throws Exception {
		// Identical to wxpayScanQuery except acn is "wxpayCloseorder".
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "wxpayCloseorder");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/**
	 * 微信支付 申请退款
	 * 
	 * @param outTradeNo
	 *            订单号 必须
	 * @param outRefundNo
	 *            退款码 可以传空
	 * @param totalFee
	 *            total_fee int 总金额 必须 乘以 100
	 * @param refundFee
	 *            退款金额 必须
	 * @param opUserId
	 *            操作人id 必须 员工号
	 * @return
	 * @throws Exception
	 */
	public static String wxpayRefund(String outTradeNo, String outRefundNo, int totalFee, int refundFee, String opUserId) throws Exception {
		// Unlike the other wxpay calls this one goes through UNIVERSALLY_URL with routing keys;
		// the five fields are gathered into a map first and then wrapped as JSON.
		Map<String, String> param = new HashMap<String, String>();
		param.put("out_trade_no", outTradeNo);
		param.put("out_refund_no", outRefundNo);
		// Both amounts are ints turned into decimal strings, so 1000 and 250 become "1000" and
		// "250".
		param.put("total_fee", String.valueOf(totalFee));
		param.put("refund_fee", String.valueOf(refundFee));
		param.put("op_user_id", opUserId);

		JSONObject paramJosn = new JSONObject(param);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appName", "out");
		params.put("controllerName", "pay");
		params.put("actionName", "wxpayRefund");
		// URLEncoder.encode percent-encodes the JSON, so characters such as { and " can sit inside
		// the URL that NameUtils.urlFactory builds.
		params.put("paramsJson", URLEncoder.encode(paramJosn.toString()));
		// The routing keys and paramsJson go into the URL built by NameUtils.urlFactory, and the
		// request itself carries an empty map.
		return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params), new HashMap<String, String>());
	}

    /**
     * id and newName are wrapped as JSON, URL-encoded, and routed to rest/employee/changeEmpInfo
     * through NameUtils.urlFactory.
     */
    public static String resetEmpName(String id, String newName) throws Exception {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("id", id);
        dataMap.put("newName", newName);
        String paramsJson = new JSONObject(dataMap).toString();
        Map<String, String> param = new HashMap<>();
        param.put("appName", "rest");
        param.put("controllerName", "employee");
        param.put("actionName", "changeEmpInfo");
        param.put("paramsJson", URLEncoder.encode(paramsJson));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    // 密码修改
    public static String resetPassword(String oldPass, String newPass, String userId) throws Exception {
        // POSTs acn "resetPassword" with both passwords and the user id as plain form fields to
        // POS_SET_URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put("acn", "resetPassword");
        params.put("oldPass", oldPass);
        params.put("newPass", newPass);
        params.put("userId", userId);
        return PosWebUtils.doPost(PosUrl.POS_SET_URL, params);
    }

    /**
     * Builds the member body field by field, with optional fields added only when present, then
     * routes it to o2o/vipInterface/saveVipForPos through NameUtils.urlFactory.
     */
    public static String saveVip2(String cardAuthId, String authCardCode, Integer vipTypeId, String vipName, int sex,
                                  String birthday, String mobileNum, String email, int status, String createBy,
                                  String password, String cardFaceNum, String memo, String labelId, String alipayuserId, HSJAddMemberInfoBean hsjAddMemberInfoBean) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        // Each guarded field is skipped only when null; an empty string still gets through and is
        // sent.
        if (cardAuthId != null) {
            params.put("authCardId", cardAuthId);
        }
        if (authCardCode != null) {
            params.put("cardCode", authCardCode);
        }
        if (cardFaceNum != null) {
            params.put("cardFaceNum", cardFaceNum);
        }
        if (password != null) {
            params.put("passwordForTrading", password);
        }
        if (mobileNum != null) {
            params.put("phone", mobileNum);
        }
        if (birthday != null) {
            params.put("birthday", birthday);
        }
        if (memo != null) {
            params.put("memo", memo);
        }
        if (labelId != null) {
            params.put("labelId", labelId);
        }

        if (alipayuserId != null) {
            params.put("aliUserId", alipayuserId);
        }

        // A vipTypeId of 0 is sent as "" and any other value as its decimal form, so 5 becomes
        // "5". A null vipTypeId throws NullPointerException here when it is unboxed for the
        // comparison.
        params.put("typeId", vipTypeId == 0 ? "" : String.valueOf(vipTypeId));
        params.put("vipName", vipName);
        params.put("sex", String.valueOf(sex));
        // email and createBy are put without null checks, unlike the optional fields above.
        params.put("email", email);
        params.put("status", String.valueOf(status));
        params.put("createBy", createBy);

        // In the HSJ flavor hsjAddMemberInfoBean must be non-null, and its values are added under
        // the capitalised keys the server expects.
        if (FlavorUtil.isHSJ()) {
            params.put("typeCode", hsjAddMemberInfoBean.getTypeCode());
            params.put("address", hsjAddMemberInfoBean.getAddress());
            params.put("CertNo", hsjAddMemberInfoBean.getCertNo());
            params.put("isJF", hsjAddMemberInfoBean.getIsJF());
            params.put("PresentJf", hsjAddMemberInfoBean.getPresentJf());
            params.put("CardCost", hsjAddMemberInfoBean.getCardCost());
            params.put("YjMoney", hsjAddMemberInfoBean.getYjMoney());
            params.put("PayName", hsjAddMemberInfoBean.getPayName());
            params.put("ValidDate", hsjAddMemberInfoBean.getValidDate());
            params.put("EndDate", hsjAddMemberInfoBean.getValidDate());
        }
        // The whole map becomes one JSON string, which is then URL-encoded before going into
        // paramsJson.
        String paramsJson = new JSONObject(params).toString();
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "vipInterface");
        param.put("actionName", "saveVipForPos");
        param.put("paramsJson", URLEncoder.encode(paramsJson));

        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //获取POS端Websocket参数
    public static String getWsInfo() throws Exception {
        // acn "WebsocketSign" is the only parameter, sent by GET to POS_SET_URL.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "WebsocketSign");
        return PosWebUtils.doGet(PosUrl.POS_SET_URL, params);
    }

    //修改服务器vip信息
    public static String updateVip(Membership membership) throws Exception {
        // A form POST with acn "save", not the paramsJson envelope; the record's server id is sent
        // as id.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "save");
        // A member with no group sends typeId as ""; otherwise the group's id is sent as a decimal
        // string.
        if (membership.getMg() == null) {
            params.put("typeId", "");
        } else {
            params.put("typeId", String.valueOf(membership.getMg().getId()));
        }
        // aliUserId is added only when the stored user id is present.
        if (!com.obberia.util.BaseUtil.isNull(membership.getUserId())) {
            params.put("aliUserId", membership.getUserId());
        }
        params.put("vipCardCode", membership.getCardNo());
        params.put("cardFaceNum", membership.getCardFaceNum());
        params.put("labelId", membership.getLableId());
        params.put("vipName", membership.getMem_name());
        params.put("sex", String.valueOf(membership.getSex()));
        params.put("birthday", membership.getBirthday());
        params.put("passwordForTrading", membership.getPassword_for_trading());
        params.put("phone", membership.getPhone());
        params.put("email", membership.getEmail());
        params.put("status", String.valueOf(membership.getMem_status()));
        params.put("id", String.valueOf(membership.getServer_id()));
        params.put("lastUpdateBy", membership.getLast_update_by());
        params.put("memo", membership.getMemo());
        return PosWebUtils.doPost(PosUrl.POS_VIP_URL, params);
    }

    //重置会员密码
    public static String resetMemberPassWord(String id) throws Exception {
        // The JSON is placed raw in the map, without URL encoding, and the map is passed to doGet
        // directly rather than through NameUtils.urlFactory.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("vipId", id);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "restVipPwd");
        params.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * Builds the top-up body, URL-encodes it, and routes it to rest/vipInterface/vipStoreV2.
     */
    public static String vipStore2(String vipId, String storePresent, String createBy, String payType, String password,
                                   String useBalance, String payId, String storeIntegration, String posNum, Payment payment) throws Exception {
        // The log line prints storeIntegration, which is the value sent below as orderNumber.
        LogUtil.D("会员储值：" + storeIntegration);
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        params.put("amount", storePresent);
        params.put("createBy", createBy);
        params.put("payType", payType);
        params.put("paymentId", payId);
        // A null or empty useBalance is sent as inputPresent "0".
        if (useBalance != null && !useBalance.isEmpty()) {
            params.put("inputPresent", useBalance);
        } else {
            params.put("inputPresent", "0");
        }
        // The password argument is sent under the key "token".
        params.put("token", password);
        params.put("orderNumber", storeIntegration);
        params.put("storeOperId", posNum);
        // In the HSJ flavor payment must be non-null. storeCode is the current time in
        // milliseconds concatenated with posNum, so 123456 and "401" give "123456401".
        if (FlavorUtil.isHSJ()) {
            params.put("cardCode", payment.getCardCode());
            params.put("payAmount", payment.getPayAmount());
            params.put("memo", "");
            params.put("payName", payment.getPayment_name());
            params.put("storeCode", System.currentTimeMillis() + posNum);
        }
        String paramsJson = new JSONObject(params).toString();
        Map<String, String> param = new HashMap<>();
        param.put("appName", "rest");
        param.put("controllerName", "vipInterface");
        param.put("actionName", "vipStoreV2");
        param.put("paramsJson", URLEncoder.encode(paramsJson));
        // This call passes a third argument, true, to doGet, unlike most other universal-URL
        // calls.
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>(), true);
    }

    //会员查询 (内部ID)
    public static String qryVipById(String id) throws Exception {
        // id is the only parameter, sent by GET to QRY_VIP_BY_ID_URL.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return PosWebUtils.doGet(PosUrl.QRY_VIP_BY_ID_URL, params);
    }

    //会员查询 (授权码)
    public static String qryVipByAuthCode(String authCode) throws Exception {

        // The JSON string goes into paramsJson without URL encoding and is passed to doGet as a
        // parameter map entry.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authCode", authCode);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "getVipByAuthCode");
        params.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    //会员查询
    public static String qryVip(String codeNumber) throws Exception {
        // codeNumber is sent as "code" inside an unencoded paramsJson.
        Map<String, String> param = new HashMap<>();
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("code", codeNumber);
        param.put("appName", "o2o");
        param.put("controllerName", "vipInterface");
        param.put("actionName", "findVipForPos");
        param.put("paramsJson", paramsJson.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, param);
    }

    //会员列表查询（分页）
    public static String queryMembers(String codeNumber, int page, int rows) throws Exception {
        // status is fixed at 0, and page and rows go in as JSON numbers; searchVipList sends the
        // same fields as strings.
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("code", codeNumber);
        paramsJson.put("status", 0);
        paramsJson.put("page", page);
        paramsJson.put("rows", rows);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "vipInterface");
        param.put("actionName", "findVipListForPos");
        param.put("paramsJson", paramsJson.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, param);
    }

    //获取sign（实体会员信息）
    public static synchronized String syVipSign(String accessToken) throws Exception {
        // Every synchronized static method in PosApi locks the same PosApi.class monitor, so while
        // one of these requests runs, the others wait, including queryGoodsLibrary and
        // saveGoodsNew.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        return PosWebUtils.sendPost("http://member-api.example/api/interface/sign", params);
    }

    //获取sign（实体会员信息）
    public static synchronized String syVipSign(Map params) throws Exception {
        // The caller's raw Map is posted as is, so its key and value types are whatever the caller
        // put in.
        return PosWebUtils.sendPost("http://member-api.example/api/interface/sign", params);
    }

    //查询sign认证后的会员信息（实体会员信息）
    public static synchronized String syQryVip(String access_token, String sign) throws Exception {
        // Posts access_token and sign as form fields; it holds the class lock for the whole
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("sign", sign);
        return PosWebUtils.sendPost("http://member-api.example/api/member/info", params);
    }

    //查询会员列表（实体会员信息）
    public static synchronized String syVipList(String access_token, String sign) throws Exception {
        // Unlike its neighbours, this uses sendGet, so the token and sign go as query parameters.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("sign", sign);
        return PosWebUtils.sendGet("http://member-api.example/api/member/list", params);
    }

    //查询会员优惠券列表（实体会员信息）
    public static synchronized String syVipCoupon(String access_token, String sign) throws Exception {
        // Same two fields as syQryVip, posted to a different fixed path.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("sign", sign);
        return PosWebUtils.sendPost("http://member-api.example/api/member/member-coupon-list", params);
    }

    //查询会员优惠券详情（实体会员信息）
    public static synchronized String syVipCouponInfo(String access_token, String sign, int couponUserId) throws Exception {
        // A raw Map keeps couponUserId as a boxed Integer rather than a string.
        Map params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("id", couponUserId);
        params.put("sign", sign);
        return PosWebUtils.sendPost("http://member-api.example/api/member/member-coupon-info", params);
    }

    //获取充值规则
    public static String qryStoreRule2(String tenantCode) throws Exception {

        // tenantCode is the only field; it is wrapped, URL-encoded, and routed to qryStoreRuleWeb.
        Map<String, String> params = new HashMap<>();
        params.put("tenantCode", tenantCode);

        String param = new JSONObject(params).toString();

        Map<String, String> param2 = new HashMap<>();
        param2.put("appName", "o2o");
        param2.put("controllerName", "vipInterface");
        param2.put("actionName", "qryStoreRuleWeb");
        param2.put("paramsJson", URLEncoder.encode(param));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param2), new HashMap<String, String>());
    }

    public static String qryStoreRule3(String vipTypeId, String vipId) throws Exception {

        Map<String, String> params = new HashMap<>();
        // Both ids are optional, so when both are absent paramsJson is just "{}".
        if (!BaseUtil.isNull(vipTypeId)) {
            params.put("vipTypeId", vipTypeId);
        }
        if (!BaseUtil.isNull(vipId)) {
            params.put("vipId", vipId);
        }
        String param = new JSONObject(params).toString();

        Map<String, String> param2 = new HashMap<>();
        param2.put("appName", "o2o");
        param2.put("controllerName", "vipInterface");
        param2.put("actionName", "storeRule");
        param2.put("paramsJson", URLEncoder.encode(param));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param2), new HashMap<String, String>());
    }

    //添加会员
    public synchronized static String uploadVipGlide(String params, String token) throws Exception {
        // Sends the caller's JSON under jsonData plus the token, by GET to
        // UPLOAD_VIP_GLIDE_URL_V2, while holding the class lock.
        Map<String, String> param = new HashMap<>();
        param.put("jsonData", params);
        param.put("token", token);
        return PosWebUtils.doGet(PosUrl.UPLOAD_VIP_GLIDE_URL_V2, param);
    }

    //实体会员支付
    public static synchronized String syVipPay(Map params) throws Exception {
        // Posts the caller's raw Map unchanged while holding the PosApi class lock.
        return PosWebUtils.sendPost("http://member-api.example/api/orders/submit-orders", params);
    }

    //实体会员退款
    public static synchronized String syVipRetPay(Map params) throws Exception {
        // Same as syVipPay but to the refund path.
        return PosWebUtils.sendPost("http://member-api.example/api/orders/refund-orders", params);
    }

    /***************************************会员模块*****************************************/

    //检查更新
    public static String version(String name, String version) throws Exception {
        // acn "version" with the local name and version, posted to POS_SET_URL.
        Map<String, String> map = new HashMap<>();
        map.put("acn", "version");
        map.put("name", name);  //本地名称
        map.put("version", version); //本地版本号
        return PosWebUtils.doPost(PosUrl.POS_SET_URL, map);
    }

    //IC卡 RSA加密接口
    public static String rsa() throws Exception {
        // acn "RSA" is the only parameter; the raw response is returned for the caller to parse.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "RSA");
        return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
    }

    //IC卡交易 AES加密接口
    public static String aes(String tenantCode, String posCode, java.security.interfaces.RSAPublicKey publicKey) throws Exception {
        // Tenant code, POS code and the current time are serialized with Gson and then
        // RSA-encrypted with the caller's public key; only the ciphertext travels, under data.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("tenantCode", tenantCode);
        dataMap.put("posCode", posCode);
        // The timestamp comes from SntpTimeManager's formatted time, not from the local clock
        // directly.
        String now = SntpTimeManager.getInstance().getFormatSystemTime();
        dataMap.put("now", now);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = RSAUtils.encrypt(dataJson, publicKey);

        Map<String, String> params = new HashMap<>();
        params.put("acn", "AES");
        params.put("data", data);
        return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
    }

    //IC 卡接口授权接口
    public static String initAuthCard(String authCardId, String dayId, String cardNum, String tenantCode, String posCode, javax.crypto.SecretKey aesKey) throws Exception {
        // dayId is sent as masterCardId and cardNum as employeeCode; the five fields are
        // AES-encrypted with the caller's key before being POSTed.
        Map<String, String> params = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cardId", authCardId);
        dataMap.put("masterCardId", dayId);
        dataMap.put("employeeCode", cardNum);
        dataMap.put("tenantCode", tenantCode);
        dataMap.put("posCode", posCode);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = AESUtils.encrypt(dataJson, aesKey);

        params.put("acn", "initAuthCard");
        params.put("data", data);
        return PosWebUtils.doPost(PosUrl.POS_IC_URL, params);
    }

    /*IC 卡接口*/

    //验证接口授权接口
    public static String verifyAuthCard(String authCardId, javax.crypto.SecretKey aesKey) throws Exception {
        // Only cardId is encrypted and sent, and unlike initAuthCard this uses GET.
        Map<String, String> params = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cardId", authCardId);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = AESUtils.encrypt(dataJson, aesKey);

        params.put("acn", "verifyAuthCard");
        params.put("data", data);
        return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
    }

    //IC卡交易
    public static String initUserCard(String userCardNo, String authCardNo, String vipId, javax.crypto.SecretKey aesKey) throws Exception {
        // userCardNo goes to cardId and authCardNo to authCardId; all three fields are
        // AES-encrypted and POSTed.
        Map<String, String> params = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cardId", userCardNo);
        dataMap.put("authCardId", authCardNo);
        dataMap.put("vipId", vipId);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = AESUtils.encrypt(dataJson, aesKey);

        params.put("acn", "initUserCard");
        params.put("data", data);
        return PosWebUtils.doPost(PosUrl.POS_IC_URL, params);
    }

    //删除IC卡
    public static String deleCard(String userCardNo, String authCardNo, javax.crypto.SecretKey aesKey) throws Exception {
        // Same two card ids as initUserCard without vipId, encrypted and posted with acn
        // "deleCard".
        Map<String, String> params = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("cardId", userCardNo);
        dataMap.put("authCardId", authCardNo);

        Gson mGson = new Gson();
        String dataJson = mGson.toJson(dataMap);
        String data = AESUtils.encrypt(dataJson, aesKey);

        params.put("acn", "deleCard");
        params.put("data", data);
        return PosWebUtils.doPost(PosUrl.POS_IC_URL, params);
    }

    //上传控制台log
    public static String consoleLog(File logFile, String tenantId, String storeId, String posCode) throws Exception {
        // The three ids go alongside acn "console" while PosWebUtils.postFile carries logFile.
        HashMap<String, String> params = new HashMap<>();
        params.put("acn", "console");
        params.put("tenantId", tenantId);//租户id
        params.put("branchId", storeId);    //门店id
        params.put("posCode", posCode); //收银机编号
        return PosWebUtils.postFile(PosUrl.POS_CONSOLE_LOG_URL, params, logFile);
    }

    //检测补丁
    public static String checkPatch(String appKey, String baseVersion) throws Exception {
        // appKey and baseVersion are the only parameters, sent by GET to POS_API_UPGRADE.
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("baseVersion", baseVersion);
        return PosWebUtils.doGet(PosUrl.POS_API_UPGRADE, params);
    }

    /***************************************汇付天下*****************************************/
    /*******************商户终端号*******开始*******/
    public static String huiVendorSwipe(String orderNum, String totalPrice, String authCode) throws Exception {
        // The four hui methods all POST to POS_PAY_URL keyed by vendorOrderId; only this one also
        // sends the amount and the code.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "huiVendorSwipe");
        params.put("vendorOrderId", orderNum);//订单号
        params.put("amount", totalPrice);//总价
        params.put("dpCodeString", authCode);//授权码
        return PosWebUtils.doPost(PosUrl.POS_PAY_URL, params);
    }

    /**
     * Identical to huiOrderVerify and huiOrderRefund except for acn.
     */
    public static String huiQueryOrder(String orderNum) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "huiQueryOrder");
        params.put("vendorOrderId", orderNum);//订单号
        return PosWebUtils.doPost(PosUrl.POS_PAY_URL, params);
    }

    /**
     * Identical to huiQueryOrder except acn is "huiOrderVerify".
     */
    public static String huiOrderVerify(String orderNum) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "huiOrderVerify");
        params.put("vendorOrderId", orderNum);//订单号
        return PosWebUtils.doPost(PosUrl.POS_PAY_URL, params);
    }

    /**
     * Identical to huiQueryOrder except acn is "huiOrderRefund"; no amount is sent.
     */
    public static String huiOrderRefund(String orderNum) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "huiOrderRefund");
        params.put("vendorOrderId", orderNum);//订单号
        return PosWebUtils.doPost(PosUrl.POS_PAY_URL, params);
    }

    /**
     * Synchronized on the PosApi class, so it waits for any other synchronized call in progress.
     */
    public static synchronized String qryVipScoreRule(String vipTypeId, String tenantId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("vipTypeId", vipTypeId);
        params.put("tenantId", tenantId);
        String param = new JSONObject(params).toString();
        Map<String, String> param2 = new HashMap<>();
        param2.put("appName", "o2o");
        param2.put("controllerName", "vipInterface");
        param2.put("actionName", "qryVipScoreRule");
        param2.put("paramsJson", URLEncoder.encode(param));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param2), new HashMap<String, String>());
    }

    //云众包商户接单
    public static String confirmOrder(String tenantId, String storeId, String token) throws Exception {
        // storeId is sent as branchId and token as orderId; the five methods that follow use the
        // same mapping with other actions.
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "confirmOrder");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //云众包商户确认出餐完成
    public static String confirmMealComplete(String tenantId, String storeId, String token) throws Exception {
        // Same three-field body as confirmOrder(tenantId, storeId, token), with actionName
        // "confirmMealComplete".
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "confirmMealComplete");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //云众包商户拒单
    public static String cancelOrder(String tenantId, String storeId, String token, String reasonCode, String reason) throws Exception {
        // Adds reasonCode and reason to the three-field body.
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        paramsJson.put("reasonCode", reasonCode);
        paramsJson.put("reason", reason);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "cancelOrder");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //云众包商户发起配送
    public static String deliveringOrder(String tenantId, String storeId, String token, String name, String phone) throws Exception {
        // Adds courierName and courierPhone to the three-field body.
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        paramsJson.put("courierName", name);
        paramsJson.put("courierPhone", phone);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "delivering");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

    //云众包商户确认已送达
    public static String deliveredOrder(String tenantId, String storeId, String token) throws Exception {
        // Same three-field body as confirmOrder(tenantId, storeId, token), with actionName
        // "delivered".
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("tenantId", tenantId);
        paramsJson.put("branchId", storeId);
        paramsJson.put("orderId", token);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "o2o");
        param.put("controllerName", "meiTuan");
        param.put("actionName", "delivered");
        param.put("paramsJson", URLEncoder.encode(paramsJson.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, param), new HashMap<String, String>());
    }

	/*
	<--------------------------------美团--------------------------->
	 */

	public static String dispatchShipOrder(String tenantId, String branchId, String id) throws Exception {
		// The five dispatch and refund calls that follow share the tenantId, branchId and orderId
		// body and the same controller, differing in action and extra fields.
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", id);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "meiTuan");
		params.put("actionName", "dispatchShip");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/**
	 * Same body as dispatchShipOrder, with action "queryZbShippingFee".
	 */
	public static String dispatchOrderQryZBFee(String tenantId, String branchId, String id) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", id);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "meiTuan");
		params.put("actionName", "queryZbShippingFee");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/**
	 * Adds zbFee as shippingFee to the shared body.
	 */
	public static String dispatchOrderZBPrepare(String tenantId, String branchId, String id, String zbFee) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", id);
		json.put("shippingFee", zbFee);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "meiTuan");
		params.put("actionName", "prepareZbDispatch");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/**
	 * Same body as dispatchOrderZBPrepare, with action "confirmZbDispatch".
	 */
	public static String dispatchOrderZBSure(String tenantId, String branchId, String id, String zbFee) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", id);
		json.put("shippingFee", zbFee);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "meiTuan");
		params.put("actionName", "confirmZbDispatch");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/**
	 * reason is fixed to a literal string here, while rejectRefundOrder takes it from the caller.
	 */
	public static String agreeRefundOrder(String tenantId, String branchId,String id) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", id);
		json.put("reason", "同意");
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "meiTuan");
		params.put("actionName", "agreeRefund");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/**
	 * Same body as agreeRefundOrder but with a caller-supplied reason.
	 */
	public static String rejectRefundOrder(String tenantId, String branchId,String id,String reason) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", id);
		json.put("reason", reason);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "meiTuan");
		params.put("actionName", "rejectRefund");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/*
	<--------------------------------联动优势--------------------------->
	 */

	@Deprecated
	public static String ldPassiveScancodePay(String orderCode, int amount,
			String scancodeType, String authCode) throws Exception {

		// amount becomes a string through "" + amount, so 300 becomes "300"; goodsInf and useDesc
		// are fixed literals.
		Map map = new HashMap();
		map.put("orderCode", orderCode);
		map.put("goodsInf", "商品");
		map.put("amount", "" + amount);
		map.put("scancodeType", scancodeType);
		map.put("authCode", authCode);
		map.put("useDesc", "商品");

		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "out");
		params.put("controllerName", "pay");
		params.put("actionName", "passiveScancodePay");
		params.put("paramsJson", URLEncoder.encode(json.toString()));

		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/**
	 * 联动优势订单查询
	 * @param orderCode
	 * @throws Exception
	 */
	@Deprecated
	public static String ldUmpayQueryy(String orderCode) throws Exception {

		// orderCode is the only field sent.
		Map map = new HashMap();
		map.put("orderCode", orderCode);

		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "out");
		params.put("controllerName", "pay");
		params.put("actionName", "umpayQuery");
		params.put("paramsJson", URLEncoder.encode(json.toString()));

		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	@Deprecated
	public static String ldCancalOrder(String orderCode) throws Exception {

		// Same single-field body as ldUmpayQueryy, with action "cancalOrder".
		Map map = new HashMap();
		map.put("orderCode", orderCode);

		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "out");
		params.put("controllerName", "pay");
		params.put("actionName", "cancalOrder");
		params.put("paramsJson", URLEncoder.encode(json.toString()));

		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/*
	<--------------------------------设备二维码登记--------------------------->
	 */

	public static String qrRegister(String info) throws Exception {

		Map<String, String> params = new HashMap();
		params.put("paramsJson", info);
		// info is appended raw after "deviceCode=" without URL encoding, and the request carries
		// an empty parameter map.
		String qrregister_url = PosUrl.UNIVERSALLY_URL_QRREGISTER + "deviceCode=" + info;
		return PosWebUtils.doGet(qrregister_url, new HashMap<String, String>());
	}

	/*
	<--------------------------------饿了么--------------------------->
	 */

	/**
	 * 获取饿了么经营账户的授权链接
	 */
	public static String getElemeBoundURL(String tenantId, String branchId) throws Exception {

		// tenantId and branchId are sent only together: if either is null, neither is sent and
		// paramsJson is "{}".
		Map map = new HashMap();

		if(tenantId!=null && branchId!=null){
			map.put("tenantId", tenantId);
			map.put("branchId", branchId);
		}
		JSONObject json = new JSONObject(map);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "eleme");
		params.put("actionName", "tenantAuthorize");
		params.put("paramsJson", URLEncoder.encode(json.toString()));

		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		String response = PosWebUtils.doGet(url, new HashMap<String, String>());
		return response;
	}

	/**
	 * Same all-or-nothing id rule as getElemeBoundURL, with action "checkIsBind".
	 */
	public static String checkElemeBound(String tenantId, String branchId) throws Exception {

		Map map = new HashMap();

		if(tenantId!=null && branchId!=null){
			map.put("tenantId", tenantId);
			map.put("branchId", branchId);
		}
		JSONObject json = new JSONObject(map);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "eleme");
		params.put("actionName", "checkIsBind");
		params.put("paramsJson", URLEncoder.encode(json.toString()));

		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		String response = PosWebUtils.doGet(url, new HashMap<String, String>());
		return response;
	}

	/**
	 * The four calls that follow share the tenantId, branchId and orderId body under the eleme
	 * controller.
	 */
	public static String confirmEleOrder(String tenantId, String branchId, String id) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", id);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "eleme");
		params.put("actionName", "confirmOrder");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/**
	 * Adds the caller's type and remark to the shared body and calls action "cancelOrder".
	 */
	public static String refuseEleOrder(String tenantId, String branchId,String orderId,String type,String remark ) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", orderId);
		json.put("type", type);
		json.put("remark", remark);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "eleme");
		params.put("actionName", "cancelOrder");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/**
	 * Same body as confirmEleOrder, with action "agreeRefund".
	 */
	public static String agreeEleCancelOrder(String tenantId, String branchId, String orderId) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", orderId);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "eleme");
		params.put("actionName", "agreeRefund");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/**
	 * Adds reason to the shared body and calls action "disagreeRefund".
	 */
	public static String disagreeEleCancelOrder(String tenantId, String branchId,String orderId ,String reason) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", orderId);
		json.put("reason", reason);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "eleme");
		params.put("actionName", "disagreeRefund");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

	/*
	<--------------------------------内部--------------------------->
	 */

	/**
	 * 清空交易流水
	 * @return
	 * @throws Exception
	 */
	public static String clearDataLiuShui() throws Exception {
		// An empty map serializes to "{}", which URL-encodes to "%7B%7D"; the action needs no
		// arguments.
		HashMap map = new HashMap();
		JSONObject json = new JSONObject(map);
		Map<String, String> params = new HashMap();
		params.put("appName", "rest");
		params.put("controllerName", "posWebService");
		params.put("actionName", "clearSaleData");
		params.put("paramsJson", URLEncoder.encode(json.toString()));

		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		String response = PosWebUtils.doGet(url, new HashMap<String, String>());
		return response;
	}

	public static String getMaxSaleCode() throws Exception {
		LogUtil.D("----获取最大流水编号----");
		Map map = new HashMap();

		// business is fixed at "1"; it is the only field in the body.
		map.put("business", "1");
		JSONObject json = new JSONObject(map);
		Map<String, String> params = new HashMap();
		params.put("appName", "rest");
		params.put("controllerName", "posWebService");
		params.put("actionName", "getMaxSaleCode");
		params.put("paramsJson", URLEncoder.encode(json.toString()));

		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		String response = PosWebUtils.doGet(url, new HashMap<String, String>());
		return response;

	}

	public static String getLimitDate() throws Exception {

		Map map = new HashMap();
		// limitDate is fixed at "1" and sent to the bs/tenant/branch action.
		map.put("limitDate", "1");

		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "bs");
		params.put("controllerName", "tenant");
		params.put("actionName", "branch");
		params.put("paramsJson", URLEncoder.encode(json.toString()));

		return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,
				params), new HashMap<String, String>());
	}

	public static String doRenew(String active_key) throws Exception {

		// active_key is sent as activationCode to portal/order/activateProduct.
		Map map = new HashMap();
		map.put("activationCode", active_key);

		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "portal");
		params.put("controllerName", "order");
		params.put("actionName", "activateProduct");
		params.put("paramsJson", URLEncoder.encode(json.toString()));

		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		String response = PosWebUtils.doGet(url, new HashMap<String, String>());

		return response;
	}

	public synchronized static String queryGoodsLibrary(String bc)throws Exception{
		// JsonUtil.barCodeToJson builds paramsJson from the barcode, and the call holds the PosApi
		// class lock.
		Map<String, String> params = new HashMap();
		params.put("appName", "goods");
		params.put("controllerName", "libGoodsQuery");
		params.put("actionName", "getGoodsByBarcode");
		params.put("paramsJson", JsonUtil.barCodeToJson(bc));
		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
	}

	public synchronized static String saveGoodsNew(GoodsCreateAndEditWrapper mBodyInfo) throws Exception {

		Map<String, String> params = new HashMap();
		params.put("appName", "retail");
		params.put("controllerName", "goods");
		params.put("actionName", "addGoodsAndMenu");
		// JsonUtil.addGoodsToJsonNew builds paramsJson from the wrapper, and the request is a GET.
		params.put("paramsJson", JsonUtil.addGoodsToJsonNew(mBodyInfo));
		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
	}

	public synchronized static String getBarCode() throws Exception {

		Map paramInfo = new HashMap();
		// The tenant id is read from AppBaseData; the JSON is sent unencoded in the map.
		paramInfo.put("tenantId", AppBaseData.getInstance().getTenantId());
		JSONObject json = new JSONObject(paramInfo);
		Map<String, String> params = new HashMap();
		params.put("appName", "retail");
		params.put("controllerName", "goods");
		params.put("actionName", "getBarCode");
		params.put("paramsJson", json.toString());
		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
	}

	public static String uploadZZData(String info) throws Exception {

		Map<String, String> params = new HashMap();
		params.put("json", info);
		// JSONObject copies the map as it stands here, so the routing keys added below are not
		// inside paramsJson.
		JSONObject json = new JSONObject(params);

		// the request map keeps the "json" entry alongside the routing parameters
		params.put("appName", "rest");
		params.put("controllerName", "shiAnXian");
		params.put("actionName", "uploadSaleData");
		params.put("paramsJson", json.toString());

		// The request is a POST to UNIVERSALLY_URL carrying both the json field and the routing
		// keys.
		return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
	}

	/*
	<--------------------------------员工卡--------------------------->
	 */
	public static String getAuthCardCode(String account, SecretKey secretKey) throws Exception {

		// account is sent as holderId; the Gson JSON is AES-encrypted with the caller's key before
		// being sent by GET.
		Map map = new HashMap();
		map.put("holderId", account);
		String data = new Gson().toJson(map);
		Map<String, String> params = new HashMap();
		params.put("acn", "findCardByEmpId");
		params.put("data", AESUtils.encrypt(data,secretKey));
		return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
	}

	public static String getMasterCardCode() throws Exception {

		// acn "findMasterCard" is the only parameter, with no encrypted data.
		Map<String, String> params = new HashMap();
		params.put("acn", "findMasterCard");
		return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
	}

	public static String initMasterCardNoAuth(String code, String tenantCode, String posCode, SecretKey secretKey) throws Exception {

		// cardId, tenantCode and posCode are encrypted together and POSTed with acn
		// "initMasterCardNoAuthCode".
		Map map = new HashMap();
		map.put("cardId", code);
		map.put("tenantCode", tenantCode);
		map.put("posCode", posCode);
		String data = new Gson().toJson(map);
		Map<String, String> params = new HashMap();
		params.put("acn", "initMasterCardNoAuthCode");
		params.put("data", AESUtils.encrypt(data,secretKey));
		return PosWebUtils.doPost(PosUrl.POS_IC_URL, params);
	}

	/*
	<--------------------------------电子券--------------------------->
	 */
	/**
	 * 验证电子券
	 * @param cardCode 电子券号码
	 * @param money 货款支付金额
	 * @param orderCode 订单号
	 * @return
	 */
	public static String validateDJQ(String cardCode, String money, String orderCode) throws Exception {

		// money is sent under "amount"; the JSON goes into paramsJson without URL encoding.
		Map map2 = new HashMap();
		map2.put("cardCode", cardCode);
		map2.put("amount", money);
		map2.put("orderCode", orderCode);
		JSONObject json = new JSONObject(map2);

		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "dietPromotionInterface");
		params.put("actionName", "useCardForCt");
		params.put("paramsJson", json.toString());
		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
	}

	/**
	 * 查询电子优惠券信息
	 *
	 * @param cardCode
	 * @throws Exception
	 */
	public static String queryYHQState(String cardCode) throws Exception {
		// cardCode is the only field, sent to cardCoupons/getVipCardByCode.
		Map map = new HashMap();

		map.put("cardCode", cardCode);

		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "cardCoupons");
		params.put("actionName", "getVipCardByCode");
		params.put("paramsJson", json.toString());

		String response = PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);

		return response;
	}

    /**
     * 用于优惠券的退券
     */
	public static String backYHQ(String cardCode ,String tenantId) throws Exception {

		// cardCode and tenantId are sent to dietPromotionInterface/backupCard.
		Map map = new HashMap();
		map.put("cardCode", cardCode);
		map.put("tenantId", tenantId);
		JSONObject json = new JSONObject(map);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "dietPromotionInterface");
		params.put("actionName", "backupCard");
		params.put("paramsJson", json.toString());

		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
	}

	/*
	<--------------------------------预付款--------------------------->
	 */
	public static String queryMZKInfo(String code ,String username) throws Exception {

		// The username argument is sent under the key "tenantId".
		Map map = new HashMap();

		map.put("cardCode", code);
		map.put("tenantId", username);
		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "rest");
		params.put("controllerName", "prepaidCard");
		params.put("actionName", "getPreCardInfoByCode");
		params.put("paramsJson", json.toString());

		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
	}

	public static String saleOrRefundMZK(String code, int type, int payType, String ticketId, String money, String opId,
			String posCode, String branchCode, String tenantId) throws Exception {

		// type and payType become decimal strings under isRefund and paymentId, and a null
		// ticketId is sent as an empty saleCode.
		Map map = new HashMap();

		map.put("cardCode", code);
		map.put("tenantId", tenantId);
		map.put("isRefund", String.valueOf(type));
		map.put("paymentId", String.valueOf(payType));
		map.put("saleCode", ticketId == null ? "" : ticketId);
		map.put("amount", money);
		map.put("opId", opId);//操作员ID
		map.put("createBy", posCode);//pos机
		map.put("branchId", branchCode);

		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "rest");
		params.put("controllerName", "prepaidCard");
		params.put("actionName", "saleOrRefund");
		params.put("paramsJson", json.toString());

		return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
	}

	/**
	 * isRefund 为 true 时退款，否则支付
	 *
	 * @throws Exception
	 */
	public static String payOrRefundMZK(String code, int paymentId, String saleCode, String content, String goodsMoney,
			String opId, String posCode, String branchCode, String tenantId, boolean isRefund)
			throws Exception {

		// Both branches send the same body; only actionName changes with isRefund. A null saleCode
		// becomes "".
		Map map = new HashMap();
		map.put("tenantId", tenantId);
		map.put("branchId", branchCode);
		map.put("cardCode", code);
		map.put("opId", opId);//操作员ID
		map.put("paymentId", String.valueOf(paymentId));
		map.put("createBy", posCode);//pos机
		map.put("saleCode", saleCode == null ? "" : saleCode);
		map.put("orderCode", content);
		map.put("amount", goodsMoney);


		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "rest");
		params.put("controllerName", "prepaidCard");
		// true selects actionName "refund" and false selects "pay".
		if (isRefund) {
			params.put("actionName", "refund");
		} else {
			params.put("actionName", "pay");
		}
		params.put("paramsJson", json.toString());

		return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
	}

	/*
	<--------------------------------自助点餐接口--------------------------->
	 */

	/**
	 * 获取自助点餐订单
	 * @appName   	o2o
	 * @controllerName  onlineDietOrder
	 * @actionName  obtainSelfHelpShoppingOrder
	 * @param tenantId	租户ID
	 * @param branchId	实体店ID
	 * @param orderCode	自助点餐订单号
	 */
	public static String getSelfOrder(String tenantId, String branchId, String orderCode) throws Exception {

		// The three ids go to o2o/onlineDietOrder/obtainSelfHelpShoppingOrder by GET.
		Map map = new HashMap();
		map.put("branchId", branchId);
		map.put("tenantId", tenantId);
		map.put("orderCode", orderCode);
		JSONObject json = new JSONObject(map);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "onlineDietOrder");
		params.put("actionName", "obtainSelfHelpShoppingOrder");
		params.put("paramsJson", json.toString());
		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
	}

	/**
	 * 核销自助点餐订单
	 * @appName   	o2o
	 * @controllerName  onlineDietOrder
	 * @actionName  verifySelfHelpShoppingOrder
	 * @param tenantId	租户ID
	 * @param branchId	实体店ID
	 * @param orderCode	自助点餐订单号
	 */
	public static String verificateSelfOrder(String tenantId,String branchId, String orderCode) throws Exception {

		// Same body as getSelfOrder, but the verify action is sent by POST.
		Map map = new HashMap();
		map.put("branchId", branchId);
		map.put("tenantId", tenantId);
		map.put("orderCode", orderCode);

		JSONObject json = new JSONObject(map);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "onlineDietOrder");
		params.put("actionName", "verifySelfHelpShoppingOrder");
		params.put("paramsJson", json.toString());

		return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
	}

    /**
     *  会员==电子会员卡撤销、退货
     * @param shopCode 商家编码
     * @param orderCode 原单号
     * @param cardJson 会员卡信息（json）
     * @return
     * @throws Exception
     */
    public static String backMemberCard(String vipId, String mainVipId, String applyOrderCode, String orderCode, String totalAmount, String checkNo, String operator, String shopCode, String storeCode, String branchName, String cardJson) throws Exception {
        // checkNo is sent as requestTime and applyOrderCode as refundOrderCode; the body goes to
        // vipStoreCorrectForPos by POST.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("vipId", vipId);
        paramsMap.put("refundOrderCode", applyOrderCode);
        paramsMap.put("amount", totalAmount);
        paramsMap.put("requestTime", checkNo);
        paramsMap.put("createBy", operator);
        paramsMap.put("tenantId", shopCode);
        paramsMap.put("branchId", storeCode);
        paramsMap.put("branchName", branchName);
        // In the HSJ flavor six values, including orderCode, come from cardJson and the orderCode
        // argument is not used; getString throws JSONException if any of those keys is missing.
        if (FlavorUtil.isHSJ()) {
            JSONObject jsonObject = new JSONObject(cardJson);
            paramsMap.put("cardCode", jsonObject.getString("cardCode"));
            paramsMap.put("password", jsonObject.getString("password"));
            paramsMap.put("oldSaleDate", jsonObject.getString("oldSaleDate"));
            paramsMap.put("retSerinalNo", jsonObject.getString("retSerinalNo"));
            paramsMap.put("orderCode", jsonObject.getString("orderCode"));
            paramsMap.put("totalAmount", jsonObject.getString("totalAmount"));
        } else {
            // Outside that flavor the orderCode argument is used, and token is added only when
            // cardJson has an "extra" key.
            paramsMap.put("orderCode", orderCode);
            JSONObject jsonObject = new JSONObject(cardJson);
            if (jsonObject.has("extra")) {
                String extra = jsonObject.getString("extra");
                paramsMap.put("token", extra);
            }
        }
        // mainVipId is added after either branch, so it is always present.
        paramsMap.put("mainVipId", mainVipId);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipStoreCorrectForPos");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 储值退货
     * @param payKey 退货单号
     * @param totalAmount 退货金额
     * @param cardJson 会员卡信息（json）
     * @return
     * @throws Exception
     */
    public static String hsjVipRet(String tradeShopcode, String payKey, String storeCode,String totalAmount, String oldSaleCode, String checkNo, String operator,String cardCode ,String payType,String cardJson) throws Exception {
        // Only payKey and totalAmount come from the arguments; the other six fields are read from
        // cardJson, and a missing key throws JSONException before sending.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("refundOrderCode", payKey);
        paramsMap.put("amount", totalAmount);
        JSONObject jsonObject = new JSONObject(cardJson);
        paramsMap.put("cardCode", jsonObject.getString("cardCode"));
        paramsMap.put("password", jsonObject.getString("password"));
        paramsMap.put("orderCode", jsonObject.getString("orderCode"));
        paramsMap.put("oldSaleDate", jsonObject.getString("oldSaleDate"));
        paramsMap.put("retSerinalNo", jsonObject.getString("retSerinalNo"));
        paramsMap.put("totalAmount", jsonObject.getString("totalAmount"));
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipStoreRefund");
        commonMap.put("paramsJson",jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     *   取消储值
     * @param cardCode 电子会员卡id
     * @param orderCode 原单号
     * @return
     * @throws Exception
     */
    public static String cancelVipPay(String cardCode, String orderCode) throws Exception {
        // Calls the same vipStoreCorrectForPos action as backMemberCard, but with only cardCode
        // and orderCode.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("cardCode", cardCode);
        paramsMap.put("orderCode", orderCode);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipStoreCorrectForPos");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     *  退货过程：执行退款前--积分处理
     *
     * @param orderCode 退货单号
     * @param cardJson 会员卡信息（json）
     * @return
     * @throws Exception
     */
    public static String jfReturn(String orderCode, String checkNo, String operator,String cardJson) throws Exception {
        // The orderCode argument is sent as saleCode, while the orderCode field comes from
        // cardJson; any missing cardJson key throws JSONException.
        Map<String, Object> paramsMap = new HashMap();
        JSONObject jsonObject = new JSONObject(cardJson);
        paramsMap.put("cardCode", jsonObject.getString("cardCode"));
        paramsMap.put("password", jsonObject.getString("password"));
        paramsMap.put("orderCode", jsonObject.getString("orderCode"));
        paramsMap.put("saleCode", orderCode);
        paramsMap.put("scoreAmount", jsonObject.getString("scoreAmount"));
        paramsMap.put("oldSaleDate", jsonObject.getString("oldSaleDate"));
        paramsMap.put("retSerinalNo", jsonObject.getString("retSerinalNo"));
        paramsMap.put("totalAmount", jsonObject.getString("totalAmount"));
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipScoreCorrectForPos");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     *  积分冲正
     *
     * @param cardJson 会员卡信息（json），取其中的cardCode和orderCode
     * @return
     * @throws Exception
     */
    public static String jfCancel(String cardJson) throws Exception {
        // Same action as jfReturn with only cardCode and orderCode taken from cardJson.
        Map<String, Object> paramsMap = new HashMap();
        JSONObject jsonObject = new JSONObject(cardJson);
        paramsMap.put("cardCode", jsonObject.getString("cardCode"));
        paramsMap.put("orderCode", jsonObject.getString("orderCode"));
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipScoreCorrectForPos");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    public static String hsjTest() throws Exception {
        Map<String, String> commonMap = new HashMap<>();
        // "/AdvertiseFile" is appended as a path to UNIVERSALLY_URL, and the request is a GET with
        // no parameters.
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL + "/AdvertiseFile", commonMap);
    }

    /**
     * 储值
     * @param cardCode 电子会员卡id
     * @return
     * @throws Exception
     */
    public static String hsjVipStore(String cardCode, HSJAddMemberInfoBean hsjAddMemberInfoBean) throws Exception {
        // storeCode is a fresh BaseUtil.getOrderCode() on every call. Gson serializes the map, and
        // the request goes to HSJ_VIP_REQUEST rather than UNIVERSALLY_URL.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("cardCode", cardCode);
        paramsMap.put("storeCode", BaseUtil.getOrderCode());
        paramsMap.put("endDate", hsjAddMemberInfoBean.getEndDate());
        paramsMap.put("rechargeInfo", hsjAddMemberInfoBean.getVipRechargeInfo());
        paramsMap.put("payInfo", hsjAddMemberInfoBean.getVipPayInfo());
        String jsParamsObject = new Gson().toJson(paramsMap);
        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "vipStoreV2");
        commonMap.put("paramsJson", jsParamsObject);

        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, commonMap);
    }

    public static String upDateVipInfo(Membership membership) throws Exception{
        // The URL is built with NameUtils.urlFactory and POSTed with an empty body map; every
        // value, including certNo, travels inside the encoded paramsJson.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("cardCode", membership.getCardNo());
        paramsMap.put("phone", membership.getPhone());
        paramsMap.put("birthday", membership.getBirthday());
        paramsMap.put("memo", membership.getMemo());
        paramsMap.put("vipName", membership.getMem_name());
        paramsMap.put("sex", "" + membership.getSex());
        paramsMap.put("email", membership.getEmail());
        paramsMap.put("certNo", membership.getCredentials_code());
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "updateVipForPos");
        commonMap.put("paramsJson", URLEncoder.encode(jsParamsObject.toString()));

        return PosWebUtils.doPost(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, commonMap), new HashMap());
    }

    /**
     * 保存会员信息 含参数paramsJson
     * @param cardCode   电子会员卡背号 非必传
     * @param typeId   会员类型编码	 必传
     * @param vipName	会员名称	 必传
     * @param sex	    性别	      必传
     * @param birthday	出生日期(yyyy-mm-dd)
     * @param phone	   手机号码
     * @param email	    邮箱地址	  必传
     * @param status	状态	      必传
     * @param createBy	创建人	     必传
     * @param paymentPassword	交易密码	     非必传
     * @param faceNumCard	    会员卡面号	    非必传
     * @param  memo				备注	         非必传
     * @param  setVipType 				会员标签	非必传
     */
    public static String hsjSaveVip(String cardCode,Integer typeId, String vipName,
                        int sex, String birthday,
                        String phone,String email,
                        int status ,String createBy,
                        String paymentPassword,String faceNumCard, String memo,
                        String setVipType,HSJAddMemberInfoBean hsjAddMemberInfoBean) throws Exception{
        // A raw Map serialized with Gson; the optional fields above the fixed block are added only
        // when non-null.
        Map paramsMap = new HashMap();
        if(cardCode!=null) {
            paramsMap.put("cardCode", cardCode);
        }
        if(faceNumCard!=null) {
            paramsMap.put("cardFaceNum", faceNumCard);
        }
        if(paymentPassword!=null) {
            // The trading password is hashed with MD5Utils before being sent, so the server
            // receives the digest and never the plain text.
            paramsMap.put("passwordForTrading", MD5Utils.stringMD5(paymentPassword));
        }
        if(phone!=null) {
            paramsMap.put("phone", phone);
        }
        if(birthday!=null) {
            paramsMap.put("birthday", birthday);
        }
        if(memo!=null) {
            paramsMap.put("memo", memo);
        }
        if(setVipType!=null) {
            paramsMap.put("labelId", setVipType);
        }
        paramsMap.put("vipName", vipName);
        paramsMap.put("isVip","1");//会员标志
        paramsMap.put("typeCode",hsjAddMemberInfoBean.getTypeCode());
        paramsMap.put("sex", String.valueOf(sex));
        paramsMap.put("address",hsjAddMemberInfoBean.getAddress());
        paramsMap.put("CertNo",hsjAddMemberInfoBean.getCertNo());
        paramsMap.put("isJF",hsjAddMemberInfoBean.getIsJF());
        paramsMap.put("PresentJf",hsjAddMemberInfoBean.getPresentJf());//发卡赠送积分
        paramsMap.put("CardCost",hsjAddMemberInfoBean.getCardCost());//工本费
        paramsMap.put("YjMoney",hsjAddMemberInfoBean.getYjMoney());
        paramsMap.put("PayName",hsjAddMemberInfoBean.getPayName());
        paramsMap.put("ValidDate",hsjAddMemberInfoBean.getValidDate());//有效期
        paramsMap.put("EndDate",hsjAddMemberInfoBean.getValidDate());//到期日
        // String.valueOf on a boxed Integer yields the text "null" for a null typeId, so the key
        // is always present.
        paramsMap.put("typeId",  String.valueOf(typeId));
        paramsMap.put("email", email);
        paramsMap.put("status", String.valueOf(status));//状态
        paramsMap.put("createBy", createBy);//创建人
        // A new order code is generated on each call, so retrying creates a different orderCode.
        paramsMap.put("orderCode", BaseUtil.getOrderCode());//订单编码
        paramsMap.put("issueInfo", hsjAddMemberInfoBean.getVipIssueInfo());
        paramsMap.put("rechargeInfo", hsjAddMemberInfoBean.getVipRechargeInfo());
        paramsMap.put("recommInfo", hsjAddMemberInfoBean.getVipRecommInfo());
        paramsMap.put("payInfo", hsjAddMemberInfoBean.getVipPayInfo());//支付方式
        String jsParamsObject = new Gson().toJson(paramsMap);

        HashMap<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "saveVipForPos");
        commonMap.put("paramsJson",jsParamsObject);


        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST,commonMap);
    }

    /**
     *  会员交易撤销
     * @throws Exception
     */
    public static String HYQBCancel(String sessionToken, String orderCode, String cashier, String shopCode, String branchCode) throws Exception {
        // The arguments map by position: sessionToken to vipId, orderCode to saleCode, cashier to
        // tenantId, shopCode to branchId and branchCode to token.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("vipId", sessionToken);
        paramsMap.put("saleCode", orderCode);
        paramsMap.put("tenantId", cashier);
        paramsMap.put("branchId", shopCode);
        paramsMap.put("token", branchCode);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipInterface");
        commonMap.put("actionName", "cancelVipTrade");
        commonMap.put("paramsJson", URLEncoder.encode(jsParamsObject.toString()));

        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, commonMap), new HashMap());
    }

    /**
     * 获取门店支付账户配置
     * @throws Exception
     */
    public static String getPosPayConfig(String tenantId, String branchNo) throws Exception {
        // branchNo is sent as branchId to bs/tenant/findPayAccount.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("tenantId", tenantId);
        paramsMap.put("branchId", branchNo);

        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "bs");
        commonMap.put("controllerName", "tenant");
        commonMap.put("actionName", "findPayAccount");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 用于会员搜索--全搜索
     * @throws Exception
     */
    public static String searchVipList(String queryStringall, int pageNum, int pageSize) throws Exception {
        // page and rows are sent as strings and status is fixed at "0"; queryMembers sends numbers
        // instead.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("queryStr", queryStringall);
        paramsMap.put("status", "0");
        paramsMap.put("page", pageNum+"");
        paramsMap.put("rows", pageSize+"");
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "qryVipList");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 券核销 --单张券
     * @return
     * @throws Exception
     */
    public static String hsjZQHX(String goodsCode,String madeCode,String saleQty) throws Exception{
        // Wraps the single coupon into a one-element list and delegates to the list overload, so
        // both forms send identical requests.
        List<Pair<String,String>> couponCodeList = new ArrayList<>();
        couponCodeList.add(new Pair<>(madeCode, saleQty));
        return hsjZQHX(goodsCode,couponCodeList);
    }

    /**
     * 券核销 --多张券
     * @return
     * @throws Exception
     */
    public static String hsjZQHX(String goodsCode,List<Pair<String,String>> couponCodeList) throws Exception{
        //核销 -- 推送json@acn=coupon_write_off&json={"couponInfo":[{"coupon_code":"优惠券Id","real_use_total":"数量"}],"orderCode":"单号","cashier":"收银员工号"}
        Map<String, String> commonMap = new HashMap();
        // Each pair becomes one object, so (C1, "2") gives
        // {"coupon_code":"C1","real_use_total":"2"} in the array.
        JSONArray couponJsonArray = new JSONArray();
        for (Pair<String,String> couponCode : couponCodeList){
            Map<String, String> couponItemInfo = new HashMap();
            couponItemInfo.put("coupon_code",couponCode.first);
            couponItemInfo.put("real_use_total",couponCode.second);
            couponJsonArray.put(new JSONObject(couponItemInfo));
        }

        Map<String, String> paramsMap = new HashMap();
        // couponInfo is stored as a string, so inside json it appears as a quoted JSON text rather
        // than a nested array.
        paramsMap.put("couponInfo",couponJsonArray.toString());
        paramsMap.put("orderCode",goodsCode);
        paramsMap.put("cashier", AppBaseData.getInstance().getEmpCode());
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        // acn and json are the only request parameters.
        commonMap.put("acn","coupon_write_off");
        commonMap.put("json",jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     * 券反核销 --单张券
     * @return
     * @throws Exception
     */
    public static String hsjZQHXBack(String goodsCode,String madeCode,String saleQty) throws Exception{
        // Same delegation as hsjZQHX(goodsCode, madeCode, saleQty), but to the write-back
        // overload.
        List<Pair<String,String>> couponCodeList = new ArrayList<>();
        couponCodeList.add(new Pair<>(madeCode, saleQty));
        return hsjZQHXBack(goodsCode,couponCodeList);
    }

    /**
     * 券反核销 --多张券
     * @return
     * @throws Exception
     */
    public static String hsjZQHXBack(String goodsCode,List<Pair<String,String>> couponCodeList) throws Exception{
        //反核销 -- 推送json@acn=coupon_write_back&json={"couponInfo":[{"coupon_code":"优惠券Id","real_use_total":"数量"}],"orderCode":"单号","cashier":"收银员工号"}
        Map<String, String> commonMap = new HashMap();
        // Builds the same array shape as hsjZQHX; only acn differs below.
        JSONArray couponJsonArray = new JSONArray();
        for (Pair<String,String> couponCode : couponCodeList){
            Map<String, String> couponItemInfo = new HashMap();
            couponItemInfo.put("coupon_code",couponCode.first);
            couponItemInfo.put("real_use_total",couponCode.second);
            couponJsonArray.put(new JSONObject(couponItemInfo));
        }
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("couponInfo", couponJsonArray.toString());
        paramsMap.put("orderCode", goodsCode);
        paramsMap.put("cashier", AppBaseData.getInstance().getEmpCode());
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        // acn "coupon_write_back" is all that separates this request from a write-off.
        commonMap.put("acn", "coupon_write_back");
        commonMap.put("json", jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     * 券反核销
     * @return
     * @throws Exception
     */
    public static String backWrite(String goodsCode,String useToken,String writeOffQty) throws Exception{
        /**
         * 反核销 -- 推送json@acn=coupon_write_back&json={"couponInfo":[{"coupon_code":"优惠券Id","real_use_total":"数量"}],"orderCode":"单号","cashier":"收银员工号"}
         * --反核销与核销使用同样的json结构
         */
        Map<String, String> commonMap = new HashMap();
        // Produces the same request as hsjZQHXBack with a single coupon, building the one-element
        // array inline.
        Map<String, String> couponItemInfo = new HashMap();
        couponItemInfo.put("real_use_total",writeOffQty);
        couponItemInfo.put("coupon_code",useToken);

        JSONArray couponJsonArray = new JSONArray();
        couponJsonArray.put(new JSONObject(couponItemInfo));

        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("couponInfo",couponJsonArray.toString());
        paramsMap.put("orderCode",goodsCode);
        paramsMap.put("cashier", AppBaseData.getInstance().getEmpCode());
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        commonMap.put("acn","coupon_write_back");
        commonMap.put("json",jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     * 联动核销
     * @param saleCode  单号
     * @param couponCode 券码
     * @param offCouponCode 核销券码
     * @param cardCode 电子会员卡号
     * @param openId 用户openId
     * @return
     * @throws Exception
     */
    public static String hsjLineZQHX(String saleCode ,String couponCode ,String offCouponCode,String cardCode,String openId) throws Exception{
        // Five caller values form the json body under acn "coupon_verify", posted to HSJ_ZQ.
        Map<String, String> commonMap = new HashMap();

        BaseUtil.genarateTradeBillCode();
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("couponCode",couponCode);
        paramsMap.put("offCouponCode",offCouponCode);
        paramsMap.put("cardCode",cardCode);
        paramsMap.put("openId",openId);
        paramsMap.put("saleCode",saleCode);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        commonMap.put("acn","coupon_verify");
        commonMap.put("json",jsParamsObject.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     * 会员券判断：查询是否有足够的券
     * @return
     * @throws Exception
     */
    public static String hsjZQ(ZQGoodsInfo zqGoodsInfo) throws Exception{
        Map<String, String> commonMap = new HashMap();

        Map<String, String> paramsMap = new HashMap();
        // Each part is serialized with Gson to a string first, so all three appear as quoted JSON
        // texts inside json.
        paramsMap.put("couponUsedInfo",new Gson().toJson(zqGoodsInfo.getCouponUsedInfo()));
        paramsMap.put("couponToUseInfo",new Gson().toJson(zqGoodsInfo.getCouponToUseInfo()));
        paramsMap.put("goodsDetails",new Gson().toJson(zqGoodsInfo.getGoodsDetails()));
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        commonMap.put("acn","coupon_vip_judge");
        commonMap.put("json",jsParamsObject.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     *  查询会员券信息
     * @return
     * @throws Exception
     */
    public static String getVipZQ(ZQGoodsInfo zqGoodsInfo) throws Exception{
        Map<String, String> commonMap = new HashMap();
        Map<String, String> vipdetailsMap = new HashMap();
        // cardCode is the only field in the json body.
        vipdetailsMap.put("cardCode",zqGoodsInfo.getCardCode());
        JSONObject jsParamsObject = new JSONObject(vipdetailsMap);

        commonMap.put("acn","coupon_vip_info");
        commonMap.put("json",jsParamsObject.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     *  查询会员券信息（带商品明细）
     *  参数cardCode、goodsDetails同时作为请求参数和json内容提交
     */
    public static String getVipZQNew(ZQGoodsInfo zqGoodsInfo) throws Exception{
        Map<String, String> commonMap = new HashMap();
        commonMap.put("cardCode",zqGoodsInfo.getCardCode());
        commonMap.put("goodsDetails",new Gson().toJson(zqGoodsInfo.getGoodsDetails()));
        // The JSONObject is built before acn and json are added, so json holds only cardCode and
        // goodsDetails.
        JSONObject jsParamsObject = new JSONObject(commonMap);


        commonMap.put("acn","coupon_vip_info");
        commonMap.put("json",jsParamsObject.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_ZQ, commonMap);
    }

    /**
     * 查询所有会员等级
     */
    public static String searchAllVipGrade() throws Exception {
        // Sends only the routing keys with no paramsJson, so the action takes no arguments from
        // here.
        Map<String, Object> paramsMap = new HashMap();
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "o2o");
        commonMap.put("controllerName", "vipSettingWS");
        commonMap.put("actionName", "queryVipTypeList");
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 查询会员储值记录
     */
    public static String searchVipStory(String queryStr ,String cardCodeList,String tenantId,String  branchId) throws Exception {
        Map<String, Object> paramsMap = new HashMap();
        // tenantId and branchId are optional; queryStr is sent as vipId and cardCodeList as
        // ruleDetailId.
        if (tenantId!=null) {
            paramsMap.put("tenantId",tenantId);
        }
        if (branchId!=null) {
            paramsMap.put("branchId",branchId);
        }
        paramsMap.put("vipId",queryStr);
        paramsMap.put("ruleDetailId",cardCodeList);

        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "listVipStore");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 储值历史记录查询
     */
    public static String searchAllVipHistory(String StartrecordtimeSearch ,String EndrecordtimeSearch,String paytypeSelected ,String tenantId,String branchId) throws Exception {
        // Uses the same listVipStore action as searchVipStory, with dates; paytypeSelected travels
        // as queryStr.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("tenantId",tenantId);
        paramsMap.put("branchId",branchId);
        paramsMap.put("startDate",StartrecordtimeSearch);
        paramsMap.put("endDate",EndrecordtimeSearch);
        paramsMap.put("queryStr",paytypeSelected);

        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "listVipStore");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 储值记录冲正
     *
     */
    public static String correctStoreHistory(String tenantId ,String branchId,String branchName ,String vipId,String currAmount,String storeHistoryId,String paytypeSelected ,String createBy) throws Exception {
        // remark is fixed at "1" and storeFrom at "0"; paytypeSelected is sent as payType.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("tenantId",tenantId);
        paramsMap.put("branchId",branchId);
        paramsMap.put("branchName",branchName);
        paramsMap.put("vipId",vipId);
        paramsMap.put("currAmount",currAmount);
        paramsMap.put("storeHistoryId",storeHistoryId);
        paramsMap.put("payType",paytypeSelected);
        paramsMap.put("createBy",createBy);
        paramsMap.put("remark","1");
        paramsMap.put("storeFrom","0");

        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "correctStoreHistory");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     *  储值记录冲正--线上支付
     */
    public static String doChongzhengOnlinePay(String tenantId ,String branchId,String branchName ,String vipId,String currAmount,String storeHistoryId,String paytypeSelected ,String createBy,String type,String posCode,String empCode) throws Exception {
        // Same body as correctStoreHistory plus type, sent to correctStoreHistoryOnlinePay.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("tenantId",tenantId);
        paramsMap.put("branchId",branchId);
        paramsMap.put("branchName",branchName);
        paramsMap.put("vipId",vipId);
        paramsMap.put("currAmount",currAmount);
        paramsMap.put("storeHistoryId",storeHistoryId);
        paramsMap.put("payType",paytypeSelected);
        paramsMap.put("type",type);
        paramsMap.put("createBy",createBy);
        paramsMap.put("remark","1");
        paramsMap.put("storeFrom","0");
        // posCode and empCode are added only when PosPayment.isHZF(type) accepts the type.
        if(PosPayment.isHZF(type)){
            paramsMap.put("posCode",posCode);
            paramsMap.put("empCode",empCode);
        }
        JSONObject jsParamsObject = new JSONObject(paramsMap);
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "correctStoreHistoryOnlinePay");
        commonMap.put("paramsJson", jsParamsObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     *
     * 增加积分 含参数paramsJson
     */
    public static String addIntegral(String sessionToken ,String cashier ,String shopCode,String userId,int bookType,String vipId, String voucherCode,
                                     String branchCode  , double incomeTotal, String payCode) throws Exception {
        // Arguments map by position into differently named fields, for example voucherCode to
        // createBy, userId to cashier and branchCode to memo.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("token", sessionToken);
        paramsMap.put("tenantId",cashier);
        paramsMap.put("branchId",shopCode);
        paramsMap.put("bookType",""+bookType);
        paramsMap.put("vipId",vipId);
        paramsMap.put("createBy",voucherCode);
        paramsMap.put("cashier",userId);
        // incomeTotal goes through string concatenation, so 12.5 becomes "12.5" and 10 becomes
        // "10.0".
        paramsMap.put("amount",""+incomeTotal);
        paramsMap.put("memo",branchCode);
        paramsMap.put("paymentCode",payCode);
        JSONObject jsParamsObject = new JSONObject(paramsMap);

        Map<String, String> commonMap = new HashMap();
        commonMap.put("appName", "rest");
        commonMap.put("controllerName", "vip");
        commonMap.put("actionName", "addVipScore");
        commonMap.put("paramsJson", jsParamsObject.toString());

        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, commonMap);
    }

    /**
     * 充值卡退卡
     * */
    public static String refundCard(String tenantId, String branchId,
        Membership membership, String createBy, String remark, String rechargeAmt) throws Exception {
        // vipId is the member's local id via "" + getId(), and empId comes from AppBaseData.
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        paramlsit.put("cardCode",membership.getCardNo());
        paramlsit.put("createBy",createBy);
        paramlsit.put("vipId",""+membership.getId());
        paramlsit.put("remark",remark);
        paramlsit.put("inputAmount",rechargeAmt);
        paramlsit.put("empId",AppBaseData.getInstance().getEmpId());
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","rest");
        parameters.put("controllerName","vip");
        parameters.put("actionName","refundCard");
        parameters.put("paramsJson",jsonObject.toString());

        String rtnStr = PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL,parameters);
        return rtnStr;
    }

    @Deprecated
    public static String searchclinkworld(String ver,String json,String signval) throws Exception{
        // ver is placed in the service parameter of a fixed external URL, and signval is passed
        // where the other _doPost callers give a charset.
        Map<String, String > map= new HashMap<String, String>();
        String url = "http://api.clinkworld.com/?_input_charset=utf-8&appkey=YOUR_APP_KEY&cw_ca_request=2&merchant_id=YOUR_MERCHANT_ID&" +
                "service="+ver+"&sign_type=MD5&sign="+ MD5Utils.stringMD5("_input_charset=utf-8&appkey=YOUR_APP_KEY&cw_ca_request=2&" +
                "merchant_id=YOUR_MERCHANT_ID&service=service&"+json+"YOUR_SIGN_KEY");
        String resultjson = PosWebUtils._doPost(url, map, signval, json);
        return resultjson;
    }

    public static String updataBaoLiStream(String signval,String json) throws Exception{
        // A null json returns null without sending anything; otherwise json is posted raw with
        // signval in the charset position.
        if(json!=null) {
            String url = "http://203.0.113.10:8888/pos-esc-server/rest/1/buy/save";
            String resultjson = PosWebUtils._doPost(url, null, signval, json);
            return resultjson;
        }else {
            return null;
        }
    }

    public static String getBaoLiData(String storecode) throws Exception {
        // storecode is appended raw to a fixed URL and fetched through
        // PosWebUtils.downLoadFromUrl.
        String url = "http://203.0.113.10:8888/pos-esc-server/rest/1/verification/pos?posId=";
        return PosWebUtils.downLoadFromUrl(url+storecode);
    }

    /**
     查询会员积分信息
     * @param billNo   会员手机号
     * @param openId   商场编号
     * @return 积分信息
     * @throws Exception 请求异常
     */
    public static String amIntegralInfo(String billNo, int openId) throws Exception {

        // billNo is sent as phone and openId as a numeric mallId. The same JSON string is given to
        // PollyUrl to build the URL and is also posted as the body.
        JSONObject json = new JSONObject();
        json.put("phone", billNo);
        json.put("mallId", openId);

        String resultJson = PosWebUtils._doPost(PollyUrl.getInegralInfoUrl(json.toString()), null, "utf-8", json.toString());
        return resultJson;
    }

    /**
     消费积分传送
     * @param amTradeReqBean  积分消费
     * @return 积分信息
     * @throws Exception 请求异常
     */
    public static String amIntegralTrade(BLTradeIntegralReqBean amTradeReqBean) throws Exception {
        // The bean is serialized once with Gson, and that one string both shapes the PollyUrl URL
        // and forms the body.
        Gson gsonTool = new Gson();
        String jsonRequest = gsonTool.toJson(amTradeReqBean);

        String resultJson = PosWebUtils._doPost(PollyUrl.getTradeInegralUrl(jsonRequest), null, "utf-8", jsonRequest);
        return resultJson;
    }

    /**
     积分取消消费
     * @param amIntegralRefundReqBean  取消消费
     * @return 积分信息
     * @throws Exception 请求异常
     */
    public static String amIntegralRefund(BLRefundIntegralReqBean amIntegralRefundReqBean) throws Exception {
        // Same pattern as amIntegralTrade, using the refund URL builder.
        Gson gsonTool = new Gson();
        String jsonRequest = gsonTool.toJson(amIntegralRefundReqBean);

        String resultJson = PosWebUtils._doPost(PollyUrl.getRefundInegralUrl(jsonRequest), null, "utf-8", jsonRequest);
        return resultJson;
    }

    /**
     * 在线支付
     * @param userid 用户平台号
     * @param saleCode 局部流水号
     * @param orderCode 订单号
     * @param orderSum 金额
     * @param authCode 支付宝，微信授权码
     * @param goodsInfo 商品JSON字串
     * @param posCode 机台号
     * @param empCode 员工号
     * @param paymentCode 支付编码
     */

    public static String benefitPay(String userid,String saleCode,String orderCode,
                                                int orderSum, String authCode, String goodsInfo,
                                                String posCode,String empCode, String paymentCode,
                                                String payType,String qrCodeValue, String userip, boolean enableTapToPay) throws Exception {
        // goodsInf is a fixed literal, amount is orderSum as a decimal string, and title is the
        // branch name from AppBaseData.
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("userIp",userip);  //userip
        paramlsit.put("posCode", posCode);  //机台号
        paramlsit.put("empCode", empCode);  //员工号
        paramlsit.put("orderCode", orderCode);  //订单号
        paramlsit.put("saleCode",saleCode);  //局部流水号
        paramlsit.put("goodsInf","销售商品");  //商品描述
        paramlsit.put("amount",String.valueOf(orderSum));  //金额
        paramlsit.put("authCode",authCode);  //授权码
        paramlsit.put("title", AppBaseData.getInstance().getBranchName());  //title
        // paymentCode is sent only in the HSJ flavor.
        if (FlavorUtil.isHSJ()) {
            paramlsit.put("paymentCode",paymentCode);  //支付编码
        }
        // payType, faceType from qrCodeValue, and payUserId from userid are each omitted when
        // empty.
        if (!BaseUtil.isNull(payType)) {
            paramlsit.put("payType",payType);  //支付类型：微信wx;支付宝 zfb
        }

        if (!BaseUtil.isNull(qrCodeValue)) {
            paramlsit.put("faceType",qrCodeValue);
        }
        if (!BaseUtil.isNull(userid)) {
            paramlsit.put("payUserId",userid);  //userid
        }
        // Tap-to-pay adds a fixed payChannelScene and the device's SN code from AppBaseData.
        if (enableTapToPay) {
            paramlsit.put("payChannelScene", "aliPayTapToPay");
            paramlsit.put("aliPayNfcCode", AppBaseData.getInstance().getSnCode());
        }
        paramlsit.put("goodsJson",goodsInfo);  //商品JSON
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","out");
        parameters.put("controllerName","pay");
        parameters.put("actionName","HZFScanPay");
        parameters.put("paramsJson", URLEncoder.encode(jsonObject.toString()));

        // POSTs to UNIVERSALLY_URL directly, with the extra true flag, instead of building the URL
        // through NameUtils.urlFactory.
        String rtnStr = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,parameters,true);
        return rtnStr;
    }

    /**
     * 在线支付查询
     * @param saleCode 局部流水号
     * @param orderCode 订单号
     * @param posCode 机台号
     * @param empCode 员工号
     */
    public static String benefitQuery(String saleCode,String orderCode, String posCode,String empCode, String paymentCode,String qrCodeValue) throws Exception {
        // qrCodeValue is sent as queryDate; paymentCode is added only in the HSJ flavor.
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("posCode", posCode);  //机台号
        paramlsit.put("empCode", empCode);  //员工号
        paramlsit.put("orderCode", orderCode);  //订单号
        paramlsit.put("saleCode",saleCode);  //局部流水号
        if (FlavorUtil.isHSJ()) {
            paramlsit.put("paymentCode",paymentCode);  //支付编码
        }

        paramlsit.put("queryDate",qrCodeValue);  //查询日期
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","out");
        parameters.put("controllerName","pay");
        parameters.put("actionName","HZFPayQuery");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        String rtnStr = PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
        return rtnStr;
    }

    /**
     * 在线支付撤销
     * @param saleCode 局部流水号
     * @param orderCode 订单号
     * @param orderSum 金额
     * @param posCode 机台号
     * @param empCode 员工号
     */
    public static String benefitCancel(String saleCode,String orderCode,int orderSum, String posCode,String empCode, String paymentCode,String qrCodeValue) throws Exception {
        // orderSum becomes refundAmount through "" + orderSum, so 500 is sent as "500".
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("posCode", posCode);  //机台号
        paramlsit.put("empCode", empCode);  //员工号
        paramlsit.put("orderCode", orderCode);  //订单号
        paramlsit.put("saleCode",saleCode);  //局部流水号
        paramlsit.put("refundAmount",""+orderSum);  //退款金额

        if (FlavorUtil.isHSJ()) {
            paramlsit.put("paymentCode",paymentCode);  //支付编码
        }

        paramlsit.put("queryDate",qrCodeValue);  //查询日期
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","out");
        parameters.put("controllerName","pay");
        parameters.put("actionName","HZFCancel");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        String rtnStr = PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
        return rtnStr;
    }

    /**
     * 在线支付退款
     * @param saleCode 局部流水号
     * @param ordercode 订单号
     * @param orderSum 金额
     * @param refundno 退款订单号
     * @param posCode 机台号
     * @param empCode 员工号
     */
    public static String benefitRefund(String userip,boolean isqr,String saleCode,String ordercode,int orderSum,
                                       String refundno, String posCode,String empCode, String paymentCode,
                                       String qrCodeValue) throws Exception {
        // tradeType "QR" is added only when isqr is true; paymentCode appears only in the HSJ
        // flavor.
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("userIp", userip);  //用户IP
        paramlsit.put("posCode", posCode);  //机台号
        paramlsit.put("empCode", empCode);  //员工号
        paramlsit.put("orderCode", ordercode);  //订单号
        paramlsit.put("refundAmount",""+orderSum);  //退款金额
        paramlsit.put("refundNo",refundno);  //退款单号
        paramlsit.put("saleCode",saleCode);  //局部流水号

        if(isqr){
            paramlsit.put("tradeType","QR");  //二维码交易
        }
        if (FlavorUtil.isHSJ()) {
            paramlsit.put("paymentCode",paymentCode);  //支付编码
        }
        paramlsit.put("queryDate",qrCodeValue);  //查询日期
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","out");
        parameters.put("controllerName","pay");
        parameters.put("actionName","HZFRefund");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        String rtnStr = PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
        return rtnStr;
    }

    /**
     * 扫码退款
     */
    public static String hzfRet(boolean isPartRerfund,String saleCode,String ordercode,int orderSum,String refundno,
                                         String posCode,String empCode, String paymentCode) throws Exception {
        // The body carries only paymentCode, orderNo, refundAmount, empCode and refundNo.
        Map<String,String> springParams=new HashMap<String,String>();
        springParams.put("paymentCode", paymentCode);
        springParams.put("orderNo", ordercode);
        springParams.put("refundAmount",""+orderSum);
        springParams.put("empCode",empCode);
        springParams.put("refundNo",refundno);

        JSONObject springJson = new JSONObject(springParams);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("appName", "out");
        parameters.put("controllerName", "pay");
        parameters.put("actionName", "HZFScanRefund");
        parameters.put("paramsJson", URLEncoder.encode(springJson.toString()));
        String rtnStr = PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, parameters), new HashMap<String, String>());
        return rtnStr;
    }

    /**
     *  二维码收款下单
     */
    public static String hzfReceiptQr(QrScanned.ReceiptQRParam receiptQRParam) throws Exception{
        // JSONObject.put with a null value removes that key, so any null getter leaves its field
        // out of the body.
        JSONObject params = new JSONObject();
        params.put("accountCode",receiptQRParam.getAccountCode());
        params.put("posCode",receiptQRParam.getPosCode());
        params.put("empCode",receiptQRParam.getEmpCode());
        params.put("orderCode",receiptQRParam.getOrderCode());
        params.put("saleCode",receiptQRParam.getSaleCode());
        params.put("amount",receiptQRParam.getAmount());
        params.put("title",receiptQRParam.getTitle());
        params.put("goodsInfo",receiptQRParam.getGoodsInfo());
        params.put( "userIp",receiptQRParam.getUserIp());
        params.put( "goodsJson",receiptQRParam.getGoodsJson());

        // The encoded JSON is POSTed in the map to UNIVERSALLY_URL, not folded into a URL by
        // NameUtils.urlFactory.
        String urlEncode = URLEncoder.encode(params.toString());
        Map<String , String > map= new HashMap<String, String>();
        map.put("appName","out");
        map.put("controllerName","pay");
        map.put("actionName","HZFOrderPay");
        map.put("paramsJson",urlEncode);

        String result = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,map);
        return result;
    }

    /**
     * Uses the same HZFPayQuery action as benefitQuery, but by POST and with tradeType fixed to
     * "QR".
     */
    public static String hzfQrQuery(QrScanned.ReceiptQRParam receiptQRParam) throws Exception{
        JSONObject params = new JSONObject();
        params.put("posCode",receiptQRParam.getPosCode());
        params.put("empCode",receiptQRParam.getEmpCode());
        params.put("orderCode",receiptQRParam.getOrderCode());
        params.put("saleCode",receiptQRParam.getSaleCode());
        params.put("tradeType","QR");
        String url = URLEncoder.encode(params.toString());
        Map<String, String > map = new HashMap<String, String>();
        map.put("appName","out");
        map.put("controllerName","pay");
        map.put("actionName","HZFPayQuery");
        map.put("paramsJson",url);
        String result = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,map);
        return result;
    }

    /**
     * Sends the same identifiers as hzfReceiptQr without amount or goods, to HZFCloseOrder;
     * snPayClose calls the same action.
     */
    public static String closeHzfQrOrder(QrScanned.ReceiptQRParam receiptQRParam) throws Exception {
        JSONObject params = new JSONObject();
        params.put("accountCode",receiptQRParam.getAccountCode());
        params.put("posCode",receiptQRParam.getPosCode());
        params.put("empCode",receiptQRParam.getEmpCode());
        params.put("orderCode",receiptQRParam.getOrderCode());
        params.put("saleCode",receiptQRParam.getSaleCode());
        String urlEncode = URLEncoder.encode(params.toString());

        Map<String,String> map = new HashMap<String, String>();
        map.put( "appName","out" );
        map.put( "controllerName","pay" );
        map.put( "actionName","HZFCloseOrder" );
        map.put( "paramsJson",urlEncode );

        String result = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,map);
        return result;
    }

    /**
     *  一次性卡列表
     */
    public static String getOnceCardList(String tenantId, String branchId) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // cardKind is fixed at "3"; buyPreCard sends the same value.
        paramlsit.put("cardKind","3");
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","card");
        parameters.put("actionName","listCardTypes");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     *  一次性卡充值
     */
    public static String onceCardPay(String tenantId, String branchId, String data, String business, String createBy) throws Exception {
        // data and business are passed through unchanged to card/updateCardAccount.
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        paramlsit.put("data",data);
        paramlsit.put("business", business);
        paramlsit.put("createBy",createBy);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","card");
        parameters.put("actionName","updateCardAccount");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     *  一次性卡售卡
     */
    public static String buyPreCard(String tenantId, String branchId, String vipId, String paymentId, String typeId, String createBy) throws Exception {
        // cardKind "3" is fixed, and the remaining ids are passed through to createTimesCard.
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        paramlsit.put("cardKind","3");
        paramlsit.put("vipId", vipId);
        paramlsit.put("paymentId",paymentId);
        paramlsit.put("typeId",typeId);
        paramlsit.put("createBy",createBy);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","card");
        parameters.put("actionName","createTimesCard");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * The three ids go to card/listCardAccounts.
     */
    public static String getMemberPreCard(String tenantId, String branchId, String vipId) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        paramlsit.put("vipId", vipId);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","card");
        parameters.put("actionName","listCardAccounts");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * 获取标签分组
     */
    public static String qryLabelAndGroup(String  tenantId, String branchId) throws Exception {
        // The two ids are wrapped, encoded and routed to qryLabelAndGroup.
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","vipInterface");
        parameters.put("actionName","qryLabelAndGroup");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * 获取标签
     */
    public static String qryLabelCode(String tenantId, String branchId, String groupId) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // "" + groupId turns a null groupId into the text "null" rather than omitting the key.
        paramlsit.put("groupId",""+groupId);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","vipInterface");
        parameters.put("actionName","qryLabelCode");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * 添加标签
     */
    public static String addLabelFromPos(String tenantId, String branchId, String groupId,
                                                     String labelName, String labelCode, String userName) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // Each "" + turns a null argument into the text "null", so all four keys are always
        // present.
        paramlsit.put("groupId",""+groupId);
        paramlsit.put("labelName",""+labelName);
        paramlsit.put("labelCode",""+labelCode);
        paramlsit.put("userName",""+userName);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","vipInterface");
        parameters.put("actionName","addLabelFromPos");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());

    }

    /**
     * 保存会员标签
     */
    public static String updateVipLabel(String tenantId, String branchId, String vipId, String labelId) throws Exception {
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",tenantId);
        paramlsit.put("branchId",branchId);
        // vipId is sent under the key "id".
        paramlsit.put("id",""+vipId);
        paramlsit.put("labelId",""+labelId);
        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","o2o");
        parameters.put("controllerName","vipInterface");
        parameters.put("actionName","updateVipLabel");
        parameters.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
    }

    /**
     * 更具导购员的姓名或工号查询
     * @param guideName
     */
    public static String queryGuideByCodeOrName(String guideName) throws Exception {
        // isExactQuery is fixed at "1"; queryGuide calls the same action with tenant and branch
        // instead.
        Map<String,String> springParams=new HashMap<String,String>();
        springParams.put("isExactQuery", "1");
        springParams.put("guideName", ""+guideName);

        JSONObject springJson = new JSONObject(springParams);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("appName", "rest");
        parameters.put("controllerName", "employee");
        parameters.put("actionName", "queryGuide");
        parameters.put("paramsJson", springJson.toString());
        String rtnStr = PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, parameters);
        return rtnStr;
    }

    /**
     * 获取所有导购员
     */
    public static String queryGuide() throws Exception {
        // Same queryGuide action as queryGuideByCodeOrName, but scoped by the session's tenant and
        // branch.
        Map<String,String> springParams=new HashMap<String,String>();
        springParams.put("tenantId", AppBaseData.getInstance().getTenantId());
        springParams.put("branchId", AppBaseData.getInstance().getBranchId());

        JSONObject springJson = new JSONObject(springParams);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("appName", "rest");
        parameters.put("controllerName", "employee");
        parameters.put("actionName", "queryGuide");
        parameters.put("paramsJson", springJson.toString());
        String rtnStr = PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, parameters);
        return rtnStr;
    }

    public static String loadAdContent(String tenantId, String branchId, String bannerName) throws Exception {
        Map<String, String> springParams = new HashMap<>();
        springParams.put("tenantId", tenantId);
        springParams.put("branchId", branchId);
        springParams.put("bannerName", bannerName);
        // The JSON snapshot is taken before the routing keys are added, so paramsJson holds only
        // the three scope fields while the POST also carries them top-level.
        JSONObject springJson = new JSONObject(springParams);

        springParams.put("appName", "rest");
        springParams.put("controllerName", "advertisement");
        springParams.put("actionName", "loadAdContent");
        springParams.put("paramsJson", URLEncoder.encode(springJson.toString()));
        String rtnStr = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, springParams);
        return rtnStr;
    }

    public static String initBranchComment(String tenantId, String branchId) throws Exception {
        Map<String, String> springParams = new HashMap<>();
        springParams.put("tenantId", tenantId);
        springParams.put("branchId", branchId);
        // Same snapshot order as loadAdContent; paramsJson is not URL-encoded here, and the target
        // URL is INITBRANCHCOMMENT.
        JSONObject springJson = new JSONObject(springParams);

        springParams.put("appName", "rest");
        springParams.put("controllerName", "branchComment");
        springParams.put("actionName", "initBranchComment");
        springParams.put("paramsJson", springJson.toString());

        String rtnStr = PosWebUtils.doPost(PosUrl.INITBRANCHCOMMENT,springParams);
        return rtnStr;
    }

    public static String uploadPosSysConfig(String tenantId,String branchId,String data,String empId) throws Exception{
        // The request has only paramsJson, with no routing keys, and type is fixed to "apos"; "" +
        // turns a null id into "null".
        Map<String,String> paramlsit=new HashMap<String,String>();
        paramlsit.put("tenantId",""+tenantId);
        paramlsit.put("branchId",""+branchId);
        paramlsit.put("employeeId",empId);
        paramlsit.put("data",data);
        paramlsit.put("type","apos");

        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("paramsJson",jsonObject.toString());
        String rtnStr=PosWebUtils.doPost(PosUrl.POS_UPLOAD_POSSYSCONFIG, parameters);
        return rtnStr;
    }

    public static String downloadPosSysConfig(String recover_code) throws Exception{
        // recover_code is sent as recoverCode with type "apos", routed through
        // NameUtils.urlFactory.
        Map<String,String> paramlsit = new HashMap<>();
        paramlsit.put("recoverCode",recover_code);
        paramlsit.put("type","apos");

        JSONObject jsonObject=new JSONObject(paramlsit);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("appName","rest");
        parameters.put("controllerName","posWebService");
        parameters.put("actionName","recoverPosSysConfig");
        parameters.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String rtnStr=PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL,parameters), new HashMap<String, String>());
        return rtnStr;
    }

    //设置云配置缓存
    public static String setCache(String key,String value) throws Exception{
        // Only key and value go into paramsJson; the four scope values go as separate parameters.
        Map<String, String> springParams = new HashMap<>();
        springParams.put("key", key);
        springParams.put("value", value);

        JSONObject springJson = new JSONObject(springParams);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("paramsJson", URLEncoder.encode(springJson.toString()));

        parameters.put("appName", "pos");
        parameters.put("controllerName", "api/cache");
        parameters.put("actionName", "set");

        parameters.put("tenantId",AppBaseData.getInstance().getTenantId());
        // getBranchCode() is trimmed, so a null branch code throws NullPointerException before the
        // request.
        parameters.put("branchCode",AppBaseData.getInstance().getBranchCode().trim());
        parameters.put("branchId",AppBaseData.getInstance().getBranchId());
        parameters.put("tenantCode",AppBaseData.getInstance().getTenantCode());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, parameters);
    }

    //查询云配置缓存
    public static String getCache(String key) throws Exception{
        // Same layout as setCache with only key in the JSON and actionName "get".
        Map<String,String> springParams=new HashMap<String,String>();
        springParams.put( "key", key );

        JSONObject springJson = new JSONObject(springParams);
        Map<String,String> parameters=new HashMap<String,String>();
        parameters.put("paramsJson", URLEncoder.encode(springJson.toString()));

        parameters.put( "appName","pos" );
        parameters.put( "controllerName", "api/cache" );
        parameters.put( "actionName", "get" );

        parameters.put( "tenantId", AppBaseData.getInstance().getTenantId() );
        parameters.put( "branchCode",AppBaseData.getInstance().getBranchCode().trim() );
        parameters.put( "branchId",AppBaseData.getInstance().getBranchId() );
        parameters.put( "tenantCode",AppBaseData.getInstance().getTenantCode() );

        return PosWebUtils.doPost( PosUrl.UNIVERSALLY_URL,parameters );
    }

    /**
     * 更新会员卡面号（数据经 AES 加密后上传）
     */
    public static String updateCardFaceNum(Membership membership, SecretKey key) throws Exception {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("vipId", membership.getServer_id() + "");
        hashMap.put("cardFaceNum", membership.getCardFaceNum());
        // json is serialized before acn and data are added, so only vipId and cardFaceNum are
        // encrypted; those two are also sent as ordinary parameters next to data.
        String json = new Gson().toJson(hashMap);
        hashMap.put("acn", "updateCardFaceNum");
        hashMap.put("data", AESUtils.encrypt(json, key));
        return PosWebUtils.doPost(PosUrl.POS_IC_URL, hashMap);
    }

    /**
     * Any exception, including a NullPointerException from trimming a null branch code, is
     * swallowed and returned as "", so a failed call looks like an empty response.
     */
    public static String getHisBuiness(String orderNo, String startTime, String endTime, String type) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("goodsCode", "");
            bussnes.put("orderNo", orderNo); //单据单号
            bussnes.put("startDate", startTime);
            bussnes.put("endDate", endTime);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "storeOrder");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The body is the same as getHisBuiness; only acn "orderDetail" differs.
     */
    public static String getHisBusItme(String orderNo, String startTime, String endTime, String type) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("goodsCode", "");
            bussnes.put("orderNo", orderNo); //单据单号
            bussnes.put("startDate", startTime);
            bussnes.put("endDate", endTime);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "orderDetail");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * acn "template" with branch code and type; the employee code is sent under tenantCode.
     */
    public static String getHsjMb(String type) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "template");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * supplierCode is sent as childBranchCode, while the supplierCode field itself is sent as "".
     */
    public static String getHsjMbDetail(String type, String supplierCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("childBranchCode", supplierCode);
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("orgOrderNo", "");
            bussnes.put("supplierCode", "");
            bussnes.put("goodsCode", "");
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "templateDetail");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Looks up the supplier's code in the local database through CashierFunc; a null or empty
     * result is sent as "".
     */
    public static String getGoodsInfo(String type, String supplierCode, Goods goods, String orderNo, String storeCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("childBranchCode", supplierCode);
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            String supplierById = goods.getSupplierId();
            String code = CashierFunc.newInstance().selectSuppByid(supplierById); //按供应商id查编号
            bussnes.put("supplierCode", BaseUtil.isNull(code) ? "" : code);
            bussnes.put("goodsCode", goods.getGoods_code());
            bussnes.put("orgOrderNo", orderNo); //原单号
            bussnes.put("storeCode", storeCode);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "storeGoods");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * belongSuppCode is sent as supplierCode with acn "originalOrder".
     */
    public static String getOriginalOrder(String type, String belongSuppCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("supplierCode", belongSuppCode);
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "originalOrder");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * supplierCode is sent as childBranchCode and depCode as "".
     */
    public static String getOriginalOrderDetail(String supplierCode, String orderNo, String type) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("childBranchCode", supplierCode);
            bussnes.put("orgOrderNo", orderNo);
            bussnes.put("depCode", ""); //部门
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "originalOrderDetail");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends only the branch code and the employee code under tenantCode.
     */
    public static String getStoreInfo() {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "shopStore");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same two fields as getStoreInfo, with acn "storeInBranch".
     */
    public static String storeInBranch() {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            Map<String, String> map = new HashMap<>();
            map.put("acn", "storeInBranch");
            map.put("json", new Gson().toJson(bussnes));
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds orgOrderNo and type to the branch and employee fields.
     */
    public static String getShelves(String type, String orderNo) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("orgOrderNo", orderNo);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "shelves");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds the employee name and code, and supplierCode as childBranchCode.
     */
    public static String getShelvesGoods(String type, String orderNo, String supplierCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("tenantCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("orgOrderNo", orderNo);
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("childBranchCode", supplierCode);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "shelvesGoods");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * This String-argument overload goes to HSJ_HIS_BUSSINES by GET; the int overload further down
     * calls storeOrder/auditOrder instead.
     */
    public static String auditOrder(String orgOrderNo, String orderNo, String type, String childBranchCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("childBranchCode", childBranchCode);
            bussnes.put("orgOrderNo", orgOrderNo);
            bussnes.put("orderNo", orderNo);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "auditOrder");
            map.put("json", json);
            return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same body as auditOrder(String, ...) but POSTed with acn "invalidOrder".
     */
    public static String obsoleteOrder(String orgOrderNo, String orderNo, String type, String childBranchCode) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode().trim());
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("childBranchCode", childBranchCode);
            bussnes.put("orgOrderNo", orgOrderNo);
            bussnes.put("orderNo", orderNo);
            bussnes.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "invalidOrder");
            map.put("json", json);
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 盘点列表
     */
    public static String checkList(String flag) throws Exception {
        // Unlike its neighbours this declares Exception and has no catch, so failures reach the
        // caller.
        HashMap<String, Object> bussnes = new HashMap<>();
        bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
        bussnes.put("userName", AppBaseData.getInstance().getEmpName());
        bussnes.put("pdaGuid", AppBaseData.getInstance().getPosCode());
        bussnes.put("flag", flag);
        Gson gson = new Gson();
        String json = gson.toJson(bussnes);
        Map<String, String> map = new HashMap<>();
        map.put("acn", "checkList");
        map.put("json", json);
        return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
    }

    /**
     * Adds orderNo to the user and device fields and swallows failures as "".
     */
    public static String checkGoodsDetails(String flag, String orderNo) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("pdaGuid", AppBaseData.getInstance().getPosCode());
            bussnes.put("orderNo", orderNo);
            bussnes.put("flag", flag);
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "checkGoodsDetails");
            map.put("json", json);
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 开启盘点
     */
    public static String beginCheck(String orderNo) {
        // checkCode and checkName repeat the current employee's code and name.
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("pdaGuid", AppBaseData.getInstance().getPosCode());
            bussnes.put("orderNo", orderNo);
            bussnes.put("checkCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("checkName", AppBaseData.getInstance().getEmpName());
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "beginCheck");
            map.put("json", json);
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same body as beginCheck with acn "endCheck".
     */
    public static String endCheck(String orderNo) {
        try {
            HashMap<String, Object> bussnes = new HashMap<>();
            bussnes.put("userCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("userName", AppBaseData.getInstance().getEmpName());
            bussnes.put("pdaGuid", AppBaseData.getInstance().getPosCode());
            bussnes.put("orderNo", orderNo);
            bussnes.put("checkCode", AppBaseData.getInstance().getEmpCode());
            bussnes.put("checkName", AppBaseData.getInstance().getEmpName());
            Gson gson = new Gson();
            String json = gson.toJson(bussnes);
            Map<String, String> map = new HashMap<>();
            map.put("acn", "endCheck");
            map.put("json", json);
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 单据上传：type 与嵌套的 json（单据头与明细）一起提交
     */
    public static String uploadOrder(String type, String orderNo, Map<String, String> parent,
                                     List<? extends Map<String, String>> detail) {
        // Gson nests the maps, giving json like
        // {"json":{"userName":..,"order":{..},"detail":[..]},"type":".."}, so the inner json is an
        // object, not a string.
        try {
            Map<String, String> map = new HashMap<>();
            Map<String, Object> perent = new HashMap<>();
            Map<String, Object> child = new HashMap<>();
            perent.put("userName", AppBaseData.getInstance().getEmpName());
            perent.put("userCode", AppBaseData.getInstance().getEmpCode());
            perent.put("orderNo", orderNo); //单据号
            perent.put("order", parent); //单据
            perent.put("detail", detail); //单据明细
            child.put("json", perent);
            child.put("type", type);
            Gson gson = new Gson();
            String json = gson.toJson(child);
            map.put("acn", "saveOrder");
            map.put("json", json);
            return PosWebUtils.doPost(PosUrl.HSJ_HIS_BUSSINES, map);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The branch code is not trimmed here, and exceptions propagate instead of becoming "".
     */
    public static String getGoodsAccount(String goodsCode, String startTime, String endTime) throws Exception {
        HashMap<String, Object> bussnes = new HashMap<>();
        bussnes.put("branchCode", AppBaseData.getInstance().getBranchCode());
        bussnes.put("userName", AppBaseData.getInstance().getEmpName()); //用户名称
        bussnes.put("userCode", AppBaseData.getInstance().getEmpCode()); //用户编号
        bussnes.put("goodsCode", goodsCode);
        bussnes.put("startDate", startTime);
        bussnes.put("endDate", endTime);
        Gson gson = new Gson();
        String json = gson.toJson(bussnes);
        Map<String, String> map = new HashMap<>();
        map.put("acn", "goodsBook");
        map.put("json", json);
        return PosWebUtils.doGet(PosUrl.HSJ_HIS_BUSSINES, map);
    }

    /**
     * 积分上传
     */
    public static Pair<String, String> uploadVipJF(JFRequestBean jfRequestBean, String saleid) throws Exception {
        // Returns the generated order code together with the response, because the caller needs
        // that code and cannot read it from the request.
        Map<String, Object> mub = new HashMap<>();
        // An empty saleid falls back to the bean's own sale code.
        saleid = BaseUtil.isNull(saleid) ? jfRequestBean.getSaleCode() : saleid;
        mub.put("cardCode", jfRequestBean.getCardCode()); //卡号
        mub.put("password", jfRequestBean.getPassword());
        mub.put("mobile", jfRequestBean.getMobile());
        String orderCode = BaseUtil.getOrderCode();
        mub.put("orderCode", orderCode);
        mub.put("saleCode", saleid);
        // getReqCode() fills both scoreType and reqCode.
        mub.put("scoreType", jfRequestBean.getReqCode());
        mub.put("reqCode", jfRequestBean.getReqCode());
        mub.put("scoreAmount", jfRequestBean.getScoreAmount());
        mub.put("totalAmount", jfRequestBean.getTotalAmount());
        mub.put("scoreValue", jfRequestBean.getScoreValue());
        JSONObject requestBody = new JSONObject(mub);
        Map<String, String> map = new HashMap<>();
        map.put("appName", "o2o");
        map.put("controllerName", "vipInterface");
        map.put("actionName", "dealVipScore");
        map.put("paramsJson", requestBody.toString());
        String post = PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, map);
        Pair<String, String> budans = new Pair<>(orderCode, post);
        return budans;
    }

    /**
     * 会员卡营销方案
     */
    public static String getMemberGive(String cardCode, String typeCode, String planType, String storeAmount) {
        // Failures print a stack trace and return "".
        try {
            Map<String, Object> mub = new HashMap<>();
            mub.put("cardCode", cardCode); //卡号
            mub.put("typeCode", typeCode);
            mub.put("planType", planType);
            mub.put("storeAmount", storeAmount);
            JSONObject requestBody = new JSONObject(mub);
            Map<String, String> map = new HashMap<>();
            map.put("appName",  "o2o");
            map.put("controllerName", "vipInterface");
            map.put("actionName", "vipOperatePlan");
            map.put("paramsJson", requestBody.toString());
            return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 计算赠送券
     */
    public static String getTradGiftQuery(String saleCode, String checkoutAt, String cardCode,
                                          JSONArray goodsDetails, JSONArray payDetails) throws Exception {
        // goodsDetails and payDetails are turned to strings, so they appear quoted inside
        // paramsJson; a null array throws NullPointerException before sending.
        Map<String, Object> mub = new HashMap<>();
        mub.put("branchCode", AppBaseData.getInstance().getBranchCode());
        mub.put("posCode", AppBaseData.getInstance().getPosCode()); //pos
        mub.put("saleCode", saleCode);
        mub.put("checkoutAt", checkoutAt); //交易时间
        mub.put("cardCode", cardCode); //卡号
        mub.put("goodsDetails", goodsDetails.toString());
        mub.put("payDetails", payDetails.toString());
        JSONObject requestBody = new JSONObject(mub);
        Map<String, String> map = new HashMap<>();
        map.put("appName", "o2o");
        map.put("controllerName", "vipInterface");
        map.put("actionName", "vipTradeGiftQuery");
        map.put("paramsJson", requestBody.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, map);
    }

    /**
     * 发放赠送券
     */
    public static String sendTradGift(String saleCode, String checkoutAt, String cardCode, JSONArray couponDetails) throws Exception {
        // couponDetails is stringified the same way; the cashier's code and name come from
        // AppBaseData.
        Map<String, Object> mub = new HashMap<>();
        mub.put("branchCode", AppBaseData.getInstance().getBranchCode());
        mub.put("posCode", AppBaseData.getInstance().getPosCode()); //pos
        mub.put("saleCode", saleCode);
        mub.put("checkoutAt", checkoutAt); //交易时间
        mub.put("cardCode", cardCode); //卡号
        mub.put("cashierCode", AppBaseData.getInstance().getEmpCode()); //收银员
        mub.put("cashierName", AppBaseData.getInstance().getEmpName());
        mub.put("couponDetails", couponDetails.toString());
        JSONObject requestBody = new JSONObject(mub);
        Map<String, String> map = new HashMap<>();
        map.put("appName", "o2o");
        map.put("controllerName", "vipInterface");
        map.put("actionName", "vipTradeGiftSend");
        map.put("paramsJson", requestBody.toString());
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, map);
    }

    /**
     * 未发卡查询
     */
    public static String getHSJAddMemberInfo(String cardCode) {
        // cardCode is the only field; failures print a stack trace and return "".
        try {
            Map<String, Object> mub = new HashMap<>();
            mub.put("cardCode", cardCode);
            JSONObject requestBody = new JSONObject(mub);
            Map<String, String> map = new HashMap<>();
            map.put("appName", "o2o");
            map.put("controllerName", "vipInterface");
            map.put("actionName", "noSendCard");
            map.put("paramsJson", requestBody.toString());

            return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取支付宝账号（按版本附带 payCode）
     */
    public static String getCenterZFBInfo() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "aliAccount");
        // "0X" is sent only for the HSJ flavor when the install is not self-run; both other cases
        // send PosPayment.getPayHzf().
        if (MyResManager.getInstance().isSelf() && FlavorUtil.isHSJ()) {
            params.put("payCode", PosPayment.getPayHzf());
        } else if (FlavorUtil.isHSJ()) {
            params.put("payCode", "0X");
        } else {
            params.put("payCode", PosPayment.getPayHzf());
        }
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }

    /**
     * 获取支付宝账号
     */
    public static String getZFBInfo() throws Exception {
        // acn "aliAccount" with no payCode, unlike getCenterZFBInfo.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "aliAccount");
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }

    /**
     * acn "wxAccount" with no other parameters.
     */
    public static String getWXInfo() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("acn", "wxAccount");
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }

    public static String getWXInfo(String orderCode, String rawData, String deviceId, String attach) throws Exception {
        Map<String, String> params = new HashMap<>();
        // Uses the same three-way payCode rule as getCenterZFBInfo.
        if (MyResManager.getInstance().isSelf() && FlavorUtil.isHSJ()) {
            params.put("payCode", PosPayment.getPayHzf());
        } else if (FlavorUtil.isHSJ()) {
            params.put("payCode", "0X");
        } else {
            params.put("payCode", PosPayment.getPayHzf());
        }

        params.put("orderCode", orderCode);
        // rawData is URL-encoded before being put; a null rawData throws NullPointerException.
        params.put("rawData", URLEncoder.encode(rawData));
        params.put("deviceId", deviceId);
        params.put("attach", attach);
        params.put("acn", "wxAccount");
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }

    /**
     * 获取 hzf 账号
     */
    public static String getHZFInfo() throws Exception {
        // acn "hzfAccount" with no other parameters.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "hzfAccount");
        return PosWebUtils.doGet(PosUrl.POS_PAY_URL, params);
    }

    /*---------------------------------------------------------    极速注销   --------------------------------------------*/
    /**
     * 极速注销
     *
     * @param saleCodes 小票号
     * @return 注销结果
     */
    public static String extremeSpeedCancellation(String saleCodes) throws Exception {
        // saleCodes is sent as orderIds with acn "printRefundBillCallBack".
        Map<String, String> map = new HashMap<>();
        map.put("acn", "printRefundBillCallBack");
        map.put("orderIds", saleCodes);
        return PosWebUtils.doGet(PosUrl.ORDER_POLLING_POS, map);
    }

    public static String getAdvertisingTime(String tenantId, String stallId) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("tenantId", tenantId);
        map.put("stallId", stallId);
        // The snapshot is taken before the routing keys are added, so paramsJson holds only
        // tenantId and stallId, and everything is sent by GET to LOAD_TIME.
        JSONObject jsonObject = new JSONObject(map);
        map.put("appName", "rest");
        map.put("controllerName", "advertisement");
        map.put("actionName", "branchSet");
        map.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.LOAD_TIME, map);
    }

    public static String queryMemberIntegral(String paramsJson) throws Exception {
        // The caller supplies paramsJson, which is posted as is.
        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "vipScore");
        params.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /*----------------------------------------------------------------   未知流水上报  ----------------------------------------------------------*/
    public static String uploadUnknowTrade(String json) throws Exception {
        // Builds the same request as saveUploadData.
        Map<String, String> params = new HashMap<>();
        params.put("acn", "upload");
        params.put("json", json);
        return PosWebUtils.doPost(PosUrl.POS_API_DATA_URL, params);
    }

    /*---------------------------------------------------------    米雅券  --------------------------------------------*/
    /**
     * 米雅券下单支付
     *
     * @param authCode  付款码
     * @param orderCode 订单号
     * @param saleCode  小票号
     * @param amount    交易金额
     * @param goodsJson 交易商品json串
     * @return String
     */
    public static String chargeMYQ(String authCode, String orderCode, String saleCode, String amount, String goodsJson) throws Exception {
        // The POS and employee codes come from AppBaseData; the URL is built with
        // NameUtils.urlFactory and POSTed with an empty map.
        Map map = new HashMap();
        map.put("authCode", authCode);
        map.put("posCode", AppBaseData.getInstance().getPosCode());
        map.put("empCode", AppBaseData.getInstance().getEmpCode());
        map.put("orderCode", orderCode);
        map.put("saleCode", saleCode);
        map.put("amount", amount);
        map.put("goodsJson", goodsJson);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "miyaCoupon");
        params.put("actionName", "calculate");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());

    }

    /**
     * 退款
     *
     * @param orderCode 订单号
     * @param saleCode  小票号
     * @return String
     */
    public static String refundMYQ(String orderCode, String saleCode) throws Exception {
        // Only orderCode and saleCode are sent.
        Map map = new HashMap();
        map.put("orderCode", orderCode);
        map.put("saleCode", saleCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "miyaCoupon");
        params.put("actionName", "refund");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 查询
     *
     * @param orderCode 订单号
     * @param saleCode  小票号
     * @return String
     */
    public static String queryMYQ(String orderCode, String saleCode) throws Exception {
        // Same body as refundMYQ with actionName "query".
        Map map = new HashMap();
        map.put("orderCode", orderCode);
        map.put("saleCode", saleCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "miyaCoupon");
        params.put("actionName", "query");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 抖音团购券准备
     *
     * @param encryptedData 扫描的时候解密的数据
     * @param code          扫描得到的code
     * @return String
     */
    public static String prepareDYQ(String encryptedData, String code) throws Exception {
        // tenantId and branchId are always sent; when both optional values are empty, they are the
        // only fields.
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        //encryptedData 与 code 只传非空的
        if (!BaseUtil.isNull(encryptedData)) {
            map.put("encryptedData", encryptedData);
        }
        if (!BaseUtil.isNull(code)) {
            map.put("code", code);
        }

        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "douYin");
        params.put("actionName", "prepareCoupon");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doGet(url, new HashMap());
    }

    /**
     * 抖音团购 核销
     *
     * @param encryptedCode 券码加密串
     * @param orderId       订单号
     * @return String
     */
    public static String checkDYQ(String encryptedCode, String orderId) throws Exception {
        // Adds the POS and employee codes from AppBaseData; no tenant or branch is sent.
        Map map = new HashMap();
        map.put("encryptedCode", encryptedCode);
        map.put("orderId", orderId);
        map.put("posCode", AppBaseData.getInstance().getPosCode());
        map.put("empCode", AppBaseData.getInstance().getEmpCode());
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "douYin");
        params.put("actionName", "checkCoupon");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 退款 抖音团购券
     *
     * @param verifyId      核销id
     * @param certificateId 券id
     * @return String
     */
    public static String refundDYQ(String verifyId, String certificateId) throws Exception {
        // Scoped by the session's tenant and branch; actionName is "cancleCoupon".
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("verifyId", verifyId);
        map.put("certificateId", certificateId);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "douYin");
        params.put("actionName", "cancleCoupon");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 查询抖音团购券
     *
     * @param encryptedCode 券码加密串
     * @return String
     */
    public static String queryDYQ(String encryptedCode) throws Exception {
        // Sends tenant, branch and encryptedCode to getCouponStatus.
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("encryptedCode", encryptedCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "douYin");
        params.put("actionName", "getCouponStatus");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 美团券准备
     *
     * @param couponCode 二维码或条形码
     * @return String
     */
    public static String prepareCouponMeiTuan(String couponCode) throws Exception {
        // POSTs the encoded paramsJson to UNIVERSALLY_URL directly with the true flag, not through
        // NameUtils.urlFactory.
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("couponCode", couponCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "meiTuan");
        params.put("actionName", "prepareCoupon");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params, true);
    }

    /**
     * 美团券核销
     *
     * @param couponCode 二维码或条形码
     * @param eOrderId   订单号
     * @return String
     */
    public static String checkCouponMeiTuan(String couponCode, String eOrderId) throws Exception {
        // Adds eOrderId to the prepare body and keeps the same transport.
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("couponCode", couponCode);
        map.put("eOrderId", eOrderId);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "out");
        params.put("controllerName", "meiTuan");
        params.put("actionName", "checkCoupon");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params, true);
    }

    /**
     * 团购券支付
     *
     * @param saleCode  销售单号
     * @param platCode  平台编号
     * @param code      团购编号，核销码或扫描券
     * @param authCode  收银员扫码支付的动态码
     * @param verifyNum 核销数量
     * @param reserved  未使用
     * @return String
     */
    public static String checkJHTG(String saleCode, String platCode, String code, String authCode, String verifyNum, String reserved) throws Exception {
        // userId comes from AppBaseData.getEmpId(), and the POS and employee codes from the
        // session too.
        Map map = new HashMap();
        map.put("userId", AppBaseData.getInstance().getEmpId());
        map.put("platCode", platCode);
        map.put("saleCode", saleCode);
        map.put("code", code);
        map.put("authCode", authCode);
        map.put("verifyNum", verifyNum);
        map.put("posCode", AppBaseData.getInstance().getPosCode());
        map.put("empCode", AppBaseData.getInstance().getEmpCode());
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/pay");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 团购查询
     *
     * @param platCode      平台编号
     * @param encryptedCode 加密串
     * @param couponCode    券号
     * @param orderId       平台订单号
     * @return String
     */
    public static String queryJHTG(String platCode, String encryptedCode, String couponCode, String orderId) throws Exception {
        // All four caller values are sent, even when null.
        Map map = new HashMap();
        map.put("platCode", platCode);
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("userId", AppBaseData.getInstance().getEmpId());
        map.put("encryptedCode", encryptedCode);
        map.put("couponCode", couponCode);
        map.put("orderId", orderId);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/query");

        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 券准备
     *
     * @param platCode 平台编号
     * @param code     团购编号，核销码或扫描券
     * @param saleCode 销售单号
     * @param authCode 收银员扫码支付的动态码
     * @return String
     */
    public static String prepareJHTG(String platCode, String code, String saleCode, String authCode) throws Exception {
        // Session tenant, branch and employee id plus the caller's code, saleCode and authCode.
        Map map = new HashMap();
        map.put("platCode", platCode);
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("userId", AppBaseData.getInstance().getEmpId());
        map.put("code", code);
        map.put("saleCode", saleCode);
        map.put("authCode", authCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/prepare");

        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 团购券撤销
     *
     * @param platCode   平台编号
     * @param couponCode 券号
     * @param saleCode   销售单号
     * @return String
     */
    public static String refundJHTG(String platCode, String couponCode, String saleCode) throws Exception {
        // Unlike the other groupPurchase calls this one uses GET.
        Map map = new HashMap();
        map.put("platCode", platCode);
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("userId", AppBaseData.getInstance().getEmpId());
        map.put("couponCode", couponCode);
        map.put("saleCode", saleCode);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/cancel");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doGet(url, new HashMap());
    }

    /**
     * 获取平台核销列表
     *
     * @return String
     */
    public static String listJHTG() throws Exception {
        // An empty map gives paramsJson "{}", which encodes to "%7B%7D".
        HashMap map = new HashMap();
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "api/erp/takeout");
        params.put("actionName", "groupPurchase/queryGrouponTypeList");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doGet(url, new HashMap());
    }

    /**
     * 积分机上传积分
     *
     * @param map 积分上报参数
     */
    public static String reportIntegral(Map<String, String> map) throws Exception {
        // The caller's map becomes the JSON body as it stands.
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "report");
        params.put("actionName", "pointsReport");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doPost(url, new HashMap());
    }

    /**
     * 推送电子小票
     *
     * @param map 电子小票参数
     */
    public static String pushElectronicReck(Map<String, String> map) throws Exception {
        // The JSON is not URL-encoded and goes to HSJ_VIP_REQUEST by POST.
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "vipSendReceipt");

        String tranData = jsonObject.toString();
        params.put("paramsJson", tranData);
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 修改称重商品
     *
     * @param id      商品id
     * @param isWeigh 是否称重
     * @param weighPlu 自定义plu
     */
    public static String modifyWeightGoods(String id, String isWeigh, String weighPlu) throws Exception {
        // Scoped by the session's tenant and branch; isWeigh and weighPlu are passed through
        // unchanged.
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("id", id);
        map.put("isWeigh", isWeigh);
        map.put("weighPlu", weighPlu);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "goods");
        params.put("actionName", "updateGoodsIsweigh");
        String tranData = URLEncoder.encode(jsonObject.toString());
        params.put("paramsJson", tranData);
        String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
        return PosWebUtils.doGet(url, new HashMap());
    }

    /**
     * 获取流水号
     */
    public static String getLsNo(String branchCode, String saleCode, String checkOutAt) throws Exception {
        // acn "querySale" with three caller values, by GET to HSJ_LSNO.
        Map<String, String> maps = new HashMap<>();
        maps.put("branchCode",branchCode);
        maps.put("saleCode",saleCode);
        maps.put("checkOutAt",checkOutAt);
        maps.put("acn","querySale");
        return  PosWebUtils.doGet(PosUrl.HSJ_LSNO,maps);
    }

    //==========================YHOrder Api start===================================

    /**
     * 获取门店订货订单-列表
     *
     * @return String
     */
    public static String getYHOrderList(String startDate, String endDate, String page,String codeLike) throws Exception {
        // rows is fixed at "20" and isPayDispatching at "2"; codeLike is added only when present.
        Map map = new HashMap();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("yhBranchId", AppBaseData.getInstance().getBranchId());
        map.put("page",page);
        map.put("rows","20");
        if(!BaseUtil.isNull(codeLike)){
            map.put("codeLike",codeLike);
        }
        map.put("isPayDispatching","2");
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","queryYhOrderPager");
        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 获取门店订货订单-详情
     *
     * @return String
     */
    public static String getYHOrderDetail(String code,String tenantId,String yhBranchId) throws Exception {
        // Scoped by the caller's tenant and yhBranchId rather than by the session.
        Map map = new HashMap();
        map.put("tenantId", tenantId);
        map.put("yhBranchId", yhBranchId);
        map.put("code",code);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","queryYhOrderInfo");
        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 获取门店订货订单-单选门店
     *
     * @return String
     */
    public static String getYHBranch(String codeName) throws Exception {
        // isSingleBranch and isUserAreas are always sent as empty strings; codeName is optional.
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("userId", AppBaseData.getInstance().getEmpId());
        map.put("isSingleBranch","");
        map.put("isUserAreas","");
        if(!BaseUtil.isNull(codeName)){
            map.put("codeName",codeName);
        }
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","organization");
        params.put("actionName","listBranches");
        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 获取门店订货单号
     *
     * @return String
     */
    public static String getYHOrderCode(String type) throws Exception {
        // type selects which kind of next code the server generates.
        Map map = new HashMap();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("type", type);
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","storeOrder");
        params.put("actionName","getNextCode");

        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 获取门店订货商品
     *
     * @return String
     */
    public static String getYHGoods(String yhBranchId, String psBranchId) throws Exception {
        // Asks for page 1 with rows 10000000, so all goods come back in one page.
        return getYHGoods(yhBranchId, psBranchId, 1, 10000000);
    }

    /**
     * 获取门店订货商品
     *
     * @return String
     */
    public static String getYHGoods(String yhBranchId, String psBranchId, int page, int rows) throws Exception {
        Map map = new HashMap();
        map.put("yhBranchId",yhBranchId);
        map.put("psBranchId",psBranchId);
        map.put("tenantId",AppBaseData.getInstance().getTenantId());
        // Reads the branch from the local database; a null result throws NullPointerException
        // before sending.
        Branch branch = CashierFunc.newInstance().getOneBranch();
        // onlySetting is "true" for any non-zero isControlRange, so 2 gives "true" and 0 gives
        // "false".
        map.put("onlySetting",(branch.getIsControlRange() != 0) + "");
        map.put("isOrder","1");
        map.put("page", String.valueOf(page));
        map.put("rows", String.valueOf(rows));
        // onlySelf is the raw integer as text, so 1 gives "1".
        map.put("onlySelf", branch.getIsUseHqGoods() + "");
        map.put("showPackingGoods","1");
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","queryYhGoodsPager");
        params.put("paramsJson",jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 提交订货单
     *
     * @return String
     */
    public static String submitYHOrder(int psBranchId, String code, JSONArray details) throws Exception {
        Map map = new HashMap();
        map.put("tenantId",AppBaseData.getInstance().getTenantId());
        map.put("empId",AppBaseData.getInstance().getEmpId());
        map.put("tenantCode",AppBaseData.getInstance().getTenantCode());
        map.put("yhBranchId",AppBaseData.getInstance().getBranchId());
        map.put("psBranchId",psBranchId+"");
        map.put("code",code);
        JSONObject jsonObject = new JSONObject(map);
        // details is added after the map copy, so it appears as a nested array, not a quoted
        // string.
        jsonObject.put("details",details);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","saveYhOrder");
        params.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        // mediaType "2" accompanies the requests whose body holds nested arrays.
        params.put("mediaType","2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 审核/驳回订货单
     *
     * @param type    类型
     * @param code    单号
     * @param version 版本号
     */
    public static String auditYHOrder(int type, String code, String version) throws Exception {
        // version and type are both sent as strings.
        Map map = new HashMap();
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("empId", AppBaseData.getInstance().getEmpId());
        map.put("code", code);
        map.put("version", version);
        map.put("type", type + "");
        JSONObject jsonObject = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","auditYhOrder");
        params.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }

    /**
     * 修改订货单
     *
     * @param code code
     * @param version version
     * @param details details
     */
    public static String updateYhOrder(String code,int version, JSONArray details) throws Exception {
        Map map = new HashMap();
        map.put("tenantId",AppBaseData.getInstance().getTenantId());
        map.put("empId",AppBaseData.getInstance().getEmpId());
        map.put("tenantCode",AppBaseData.getInstance().getTenantCode());
        map.put("yhBranchId",AppBaseData.getInstance().getBranchId());
        map.put("code",code);
        map.put("version",version+"");
        JSONObject jsonObject = new JSONObject(map);
        // details is added as a nested array, as in submitYHOrder.
        jsonObject.put("details",details);
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","yhOrder");
        params.put("actionName","updateYhOrder");
        params.put("paramsJson",URLEncoder.encode(jsonObject.toString()));
        params.put("mediaType","2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }

    //==========================YHOrder Api end===================================

    /**
     *
     * @description : 删除要货订单
     * @return :
     */
    public static String deleteYhOrder(String code, int version) throws Exception
    {
        // version is turned into a string through version + "".
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("code", code);
        param.put("version", version + "");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "delYhOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @param code 单号
     */

    public static String getOrderList(String begDate,String endDate,String page,String code,String type) throws  Exception
    {
        // rows is fixed at "20"; codeLike is optional.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("startDate",begDate);
        paramsMap.put("endDate",endDate);
        paramsMap.put("tenantId", AppBaseData.getInstance().getTenantId());
        paramsMap.put("branchId",AppBaseData.getInstance().getBranchId());
        paramsMap.put("type", type);
        paramsMap.put("page", page);
        paramsMap.put("rows", "20");
        if(!BaseUtil.isNull(code)){
            paramsMap.put("codeLike", code);
        }
        JSONObject jsonObject = new JSONObject(paramsMap);
        Map<String , String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","storeOrder");
        params.put("actionName","queryOrderPager");
        params.put("paramsJson",jsonObject.toString());
        String result = PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST,params);
        return result;
    }

    public static String getOrderDetail(String type,int id,String code) throws Exception{
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("code",code);
        // Type "7" leaves orderId out; every other type sends it as a string.
        if(!type.equals("7")){
            param.put("orderId",""+id);
        }

        // Types "2" and "3" add isApos "true".
        if(type.equals("2")||type.equals("3")){
            param.put("isApos","true");
        }
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName","rest");
        // Types "4" and "7" go to yhOrder/queryPsOrderInfo. Otherwise storeOrder is used with "5"
        // to queryPdOrderInfo, "6" to querySyOrderInfo and anything else to queryCgOrderInfo. A
        // null type throws NullPointerException at the first equals.
        if(type.equals("4")||type.equals("7")){
            p.put("controllerName","yhOrder");
            p.put("actionName","queryPsOrderInfo");
        }else {
            p.put("controllerName","storeOrder");
            if(type.equals("5")){
                p.put("actionName","queryPdOrderInfo");
            }else if(type.equals("6")){
                p.put("actionName","querySyOrderInfo");
            }else {
                p.put("actionName","queryCgOrderInfo");
            }
        }
        p.put("paramsJson", jsonObject.toString());
        String result = PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST,p);
        return result;
    }

    /**
     * @description : 获取供应商
     * @return :
     */
    public static String getSupplier() throws Exception
    {
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        // onlySelf reads the local branch's isUseHqGoods, and page 1 with 10000000 rows fetches
        // every supplier at once.
        param.put("onlySelf", CashierFunc.newInstance().getOneBranch().getIsUseHqGoods()+"");//是否只查询自己创建的供应商
        param.put("page", "1");
        param.put("rows", "10000000");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "supplier");
        p.put("actionName", "querySupplierList");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description :  审核采购单
     * @return :
     */
    public static String auditOrder(int type, String code, String version) throws Exception
    {
        // This int overload goes to storeOrder/auditOrder by POST and throws on failure, unlike
        // the String overload.
        Map param = new HashMap();
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("code", code);
        param.put("version", version);
        param.put("type", type + "");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        p.put("actionName", "auditOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 删除指定code 的 采购单
     * @param : code  order code
     * @param : version  主表中的 version
     * @return :
     */
    public static String deleteKcOrder(String code, int version, int type) throws Exception
    {
        // type and version are sent as strings to storeOrder/delOrder.
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("code", code);
        param.put("version", version + "");
        param.put("type", type + "");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        p.put("actionName", "delOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 提单
     * @param : type(0:采购 1:退货 2:其他出库 3:其他入库)
     * @param : code
     * @return :
     */
    public static String submitKcOrder(String supplierId, String code, int type, String supplierName, JSONArray detail) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("makeBy", AppBaseData.getInstance().getEmpId());
        // memo is always "" and isUpdatePrice "0"; makeBy is the session's employee id.
        param.put("memo", "");
        param.put("type", type + "");
        param.put("supplierId", supplierId);
        param.put("supplierName", supplierName);
        param.put("code", code);
        param.put("isUpdatePrice", "0");
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        p.put("actionName", "saveCgOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 修改采购单
     * @param : type(0:采购 1:退货 2:其他出库 3:其他入库)
     * @param : code
     * @return :
     */
    public static String updateKcOrder(String supplierId, String code, int type, String supplierName, int version, JSONArray detail) throws Exception
    {
        // Same body as submitKcOrder plus version, sent to updateCgOrder.
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("makeBy", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("type", type + "");
        param.put("supplierId", supplierId);
        param.put("supplierName", supplierName);
        param.put("code", code);
        param.put("isUpdatePrice", "0");
        param.put("version", version + "");
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        p.put("actionName", "updateCgOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 提交盘点或者报损
     * @param : type(5:盘点 其他:报损)
     * @param : code
     * @return :
     */
    public static String submitPdSyOrder(String type, String code, JSONArray detail) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("code", code);
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        // Logs the full JSON before it is encoded and sent.
        LogUtil.D("拼接信息:"+jsonObject.toString());
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        // type "5" selects savePdOrder; any other value selects saveSyOrder. A null type throws
        // NullPointerException.
        if (type.equals("5"))
        {
            p.put("actionName", "savePdOrder");
        }
        else
        {
            p.put("actionName", "saveSyOrder");
        }
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 修改盘点或者报损
     * @param : type(5:盘点 其他:报损)
     * @param : code
     * @param : version
     * @return :
     */
    public static String updatePdSyOrder(String type, String code, int version, JSONArray detail) throws Exception
    {
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("code", code);
        param.put("version", version + "");
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "storeOrder");
        // Same "5" rule as submitPdSyOrder, choosing between updatePdOrder and updateSyOrder.
        if (type.equals("5"))
        {
            p.put("actionName", "updatePdOrder");
        }
        else
        {
            p.put("actionName", "updateSyOrder");
        }
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 删除入库单
     * @return :
     */
    public static String deleteRkOrder(String code, int version) throws Exception
    {
        // Goes to yhOrder/delPsOrder, with version as a string.
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("code", code);
        param.put("version", version + "");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "delPsOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 审核入库单
     * @return :
     */
    public static String auditRkOrder(String code, String version) throws Exception
    {
        Map param = new HashMap();
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("code", code);
        // version is passed through as the caller's string.
        param.put("version", version);
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "auditPsOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 提交入库单
     * @param : code
     * @return :
     */
    public static String submitRkOrder(int type, String code, int targetBranchId,String requireGoodsCode,JSONArray detail) throws Exception
    {
        // targetBranchId is sent as a string; memo is "" and isUpdatePrice "0".
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("type", type + "");
        param.put("targetBranchId", targetBranchId+"");
        param.put("requireGoodsCode", requireGoodsCode);
        param.put("code", code);
        param.put("isUpdatePrice", "0");
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "savePsOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 修改入库单
     * @param : code
     * @return :
     */
    public static String updateInputOrder(int type,int version,String code,int targetBranchId,String requireGoodsCode,JSONArray detail) throws Exception
    {
        // Same body as submitRkOrder plus version, sent to updatePsOrder.
        Map<String, String> param = new HashMap<>();
        param.put("version", version+"");
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("memo", "");
        param.put("type", type + "");
        param.put("targetBranchId", targetBranchId+"");
        param.put("requireGoodsCode", requireGoodsCode);
        param.put("code", code);
        param.put("isUpdatePrice", "0");
        JSONObject jsonObject = new JSONObject(param);
        jsonObject.put("details", detail);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "updatePsOrder");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 获取orderInfo
     * @return :
     */
    public static String getInputOrder(int page,int targetBranchId,String startDate,String endDate) throws Exception
    {
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        // The argument is sent as branchId and the session's own branch as targetBranchId; pscNum
        // "0", status "1", type "2" and rows "10" are fixed.
        param.put("branchId", targetBranchId+"");
        param.put("targetBranchId", "" + AppBaseData.getInstance().getBranchId());
        param.put("pscNum", "0");
        param.put("status", "1");
        param.put("type", "2");
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("page", page+"");
        param.put("rows", "10");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "queryPsOrderPager");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 获取orderInfo
     * @return :
     */
    public static String getInputOrderDetail(int orderId,String code,String tenantId,String branchId) throws Exception
    {
        // All four values come from the caller; orderId is sent as a string.
        Map param = new HashMap();
        param.put("tenantId", tenantId);
        param.put("branchId", branchId);
        param.put("code", code);
        param.put("orderId", "" + orderId);
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "yhOrder");
        p.put("actionName", "queryPsOrderInfo");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, p);
    }

    //常用要货
    public static String requestOrder(int page, int isUse, String value) throws Exception
    {
        // isUse is sent as onlySelf and rows is fixed at "20".
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonMap.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonMap.put("goodsNameOrCodeLike", value);
        jsonMap.put("onlySelf", isUse + "");
        jsonMap.put("page", page + "");
        jsonMap.put("rows", "20");
        JSONObject param = new JSONObject(jsonMap);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "store");
        p.put("actionName", "queryStorePager");
        p.put("paramsJson", param.toString());
        return PosWebUtils.doGet(PosUrl.HSJ_VIP_REQUEST, p);
    }

    /**
     * @description : 设置商品线上库存
     * @param :
     * @return :
     */
    public static String setOrderInfoForPos(String goodsId, String onlineStockDeductWay, String onlineGoodsStock) throws Exception
    {
        // A one-element array is built and sent as a string under goodsStockList, as a plain query
        // parameter.
        JSONArray jsonArray = new JSONArray();//库存参数信息
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("goodsId", goodsId);//商品id
        jsonObject.put("onlineStockDeductWay", onlineStockDeductWay);//是否启动库存 1是/0否
        jsonObject.put("onlineGoodsStock", onlineGoodsStock);//库存数量
        jsonArray.put(jsonObject);
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("acn", "goodsStockSetup");
        param.put("goodsStockList", jsonArray.toString());
        return PosWebUtils.doGet(PosUrl.LIST_ORDER_INFO_FOR_POS, param);
    }

    /**
     * @description : 查询商品是否有线上库存
     * @param :
     * @return :
     */
    public static String getOrderInfoForPos(String goodsIds) throws Exception
    {
        // goodsIds is passed through as given together with acn "qryGoodsStock".
        Map<String, String> param = new HashMap<>();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("acn", "qryGoodsStock");
        param.put("goodsIds", goodsIds);
        return PosWebUtils.doGet(PosUrl.LIST_ORDER_INFO_FOR_POS, param);
    }

    /**
     * @Description: 查看商品关联门店库存
     * @return :
     */
    public static String queryAreaBranchStore(String goodsId) throws Exception
    {
        // Encoded and POSTed with mediaType "2" to storeReport/queryAreaBranchStore.
        Map param = new HashMap();
        param.put("tenantId", AppBaseData.getInstance().getTenantId());
        param.put("branchId", AppBaseData.getInstance().getBranchId());
        param.put("empId", AppBaseData.getInstance().getEmpId());
        param.put("goodsId", goodsId);
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "api/erp/stock");
        p.put("actionName", "storeReport/queryAreaBranchStore");
        p.put("paramsJson", URLEncoder.encode(jsonObject.toString()));
        p.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, p);
    }

    /**
     * 查询要货商品状态
     *
     * @param goodsList 商品编码数组
     * @return
     */
    public static String storeOnlineQuery(String goodsList) throws Exception
    {
        // goodsList is a string value inside the JSON, not a nested array.
        JSONObject object = new JSONObject();
        object.put("goodsList", goodsList);
        Map<String, String> param = new HashMap<>();
        param.put("appName", "rest");
        param.put("controllerName", "storeWS");
        param.put("actionName", "queryIsAllowSell");
        param.put("paramsJson", object.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, param);
    }

    /**
     *
     * @description :库存预警
     * @param :
     * @return :
     */
    public static String inventoryWarning() throws Exception
    {
        // Page 1 with up to 100 rows under the key "row", and storeStatus "0".
        Map params = new HashMap();
        params.put("storeStatus", "0");
        params.put("tenantId", AppBaseData.getInstance().getTenantId()+"");
        params.put("branchId", AppBaseData.getInstance().getBranchId()+"");
        params.put("page", "1");
        params.put("row", "100");

        JSONObject jsonObject = new JSONObject(params);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "rest");
        p.put("controllerName", "reportWebService");
        p.put("actionName", "storeWarningReport");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, p);
    }

    /**
     * @description : 插入无码商品
     * @param :
     * @return :
     */
    public static String saveNoCodeGoods() throws Exception
    {
        // Sends only the routing keys, so the action takes no arguments from here.
        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "goods");
        params.put("actionName", "insertDefaultSaleGoods");
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * @param vipId 卡号
     * @description : 查询抵用券/次卡
     */
    public static String ticketQuerry(String vipId) throws Exception
    {
        // cardType "0" and queryType "pay" are fixed.
        Map param = new HashMap();
        param.put("vipId", vipId);
        param.put("cardType", "0");
        param.put("queryType", "pay");
        JSONObject jsonObject = new JSONObject(param);
        Map<String, String> p = new HashMap<>();
        p.put("appName", "o2o");
        p.put("controllerName", "dietPromotionInterface");
        p.put("actionName", "listCardsOfVip");
        p.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, p);
    }

    // 从历史支付退款
    public static String memberReturnMoney(String cardId, boolean fromPaying, double xu) throws Exception
    {
        // fromPaying becomes "true" or "false", and xu is rendered by String.valueOf, so 8.5
        // becomes "8.5".
        Map params = new HashMap();
        // 设置参数
        params.put("vipId", cardId);
        params.put("tenantId", AppBaseData.getInstance().getTenantId());
        params.put("refundByHistory", String.valueOf(fromPaying));
        params.put("createBy", AppBaseData.getInstance().getEmpName());
        params.put("empCode", AppBaseData.getInstance().getEmpCode());
        params.put("posCode", AppBaseData.getInstance().getPosCode());
        params.put("inputAmount", String.valueOf(xu));
        params.put("empId", AppBaseData.getInstance().getEmpId());
        JSONObject json = new JSONObject(params);
        // 提交请求
        Map<String, String> mapJson = new HashMap<>();
        mapJson.put("appName", "rest");
        mapJson.put("controllerName", "vip");
        mapJson.put("actionName", "refundVipStore");
        mapJson.put("paramsJson", json.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, mapJson);
    }

    /**
     * 网络订单查询（查询方式)
     */
    public static String searchWxOrderList(int page, int pageCount, String queryStr,
                                           int dateType, String pointBranchCode,
                                           String orderType, String orderStatus, String shippingType,
                                           String payStatus, String beginDate, String endDate,
                                           String address
    ) throws Exception
    {
        // Each filter is a plain query parameter, not paramsJson; the ints become decimal strings.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");

        params.put("rows", pageCount + "");
        params.put("queryStr", queryStr);
        params.put("dateType", dateType + "");
        params.put("pointBranchCode", pointBranchCode);//自提点
        params.put("orderType", orderType);//订单类型
        params.put("orderStatus", orderStatus);//订单状态
        params.put("shippingType", shippingType);//配送方式
        params.put("payStatus", payStatus);//支付状态
        params.put("beginDate", beginDate);//开始时间
        params.put("endDate", endDate);//结束时间
        params.put("address", address);//地址
        return PosWebUtils.doGet(PosUrl.ORDER_LIST, params);
    }

    /**
     * orderType is added only when present.
     */
    public static String searchWxOrderDetailByCode(String orderCode,String orderType)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        return PosWebUtils.doGet(PosUrl.ORDER_DETAIL_LIST,params);
    }

    /**
     * verifyCode is the only parameter.
     */
    public static String searchWxOrderByVerification(String verifyCode)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("verifyCode",verifyCode);
        return PosWebUtils.doGet(PosUrl.ORDER_BY_VERIFYCODE,params);
    }

    /**
     * Adds the session's employee code to verifyCode.
     */
    public static String hsjOrderVerify(String verifyCode)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("verifyCode",verifyCode);
        params.put("empCode", AppBaseData.getInstance().getEmpCode());
        return PosWebUtils.doPost(PosUrl.HSJORDERVERIFY,params);
    }

    /**
     * orderCode is the only field.
     */
    public static String hsjOrderRefund(String orderCode)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        return PosWebUtils.doPost(PosUrl.HSJORDERREFUND,params);
    }

    /**
     * orderType is optional, as in searchWxOrderDetailByCode.
     */
    public static String hsjOrderConfirmFetch(String orderCode,String orderType)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        return PosWebUtils.doPost(PosUrl.HSJORDERCONFIRMFETCH,params);
    }

    /**
     * logisticCode and logisticNum are always sent; orderType is optional.
     */
    public static String hsjOrderSend(String orderCode,String logisticCode,String logisticNum,String orderType)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        params.put("logisticCode",logisticCode);
        params.put("logisticNum",logisticNum);
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        return PosWebUtils.doPost(PosUrl.HSJORDERSEND,params);
    }

    /**
     * orderType is optional.
     */
    public static String hsjOrderExpress(String orderCode,String orderType)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        return PosWebUtils.doPost(PosUrl.HSJORDEREXPRESS,params);
    }

    /**
     * state is always sent, along with the session's employee and branch codes.
     */
    public static String hsjOrderChangeTodo(String orderCode,String orderType,String state)throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("orderCode",orderCode);
        if(!BaseUtil.isNull(orderType)){
            params.put("orderType",orderType);
        }
        params.put("state",state);
        params.put("empCode",AppBaseData.getInstance().getEmpCode());
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        return PosWebUtils.doPost(PosUrl.HSJORDERCHANGETODO,params);
    }

    /**
     * Adds the session's branch code to the three caller values.
     */
    public static String storeRestForGoods(String cardCode,String beginDate,String endDate) throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("cardCode",cardCode);
        params.put("beginDate",beginDate);
        params.put("endDate",endDate);
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        return PosWebUtils.doPost(PosUrl.STORERESTFORGOODS,params);
    }

    public static String storeQueryForGoods(String cardCode,String saleCode,String goodsList) throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("cardCode",cardCode);
        params.put("saleCode",saleCode);
        // ino is the first ten characters of saleCode, so "ABCDEFGHIJ12" gives "ABCDEFGHIJ"; a
        // saleCode shorter than ten throws StringIndexOutOfBoundsException before sending.
        params.put("ino",saleCode.substring(0,10));
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        params.put("posCode",AppBaseData.getInstance().getPosCode());
        params.put("type","0");
        params.put("goodsList",goodsList);
        return PosWebUtils.doPost(PosUrl.STOREQUERYFORGOODS,params);
    }

    public static String dealForGoods(String cardCode,String saleCode,String goodsList) throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("cardCode",cardCode);
        params.put("saleCode",saleCode);
        // Same ten-character ino rule as storeQueryForGoods.
        params.put("ino",saleCode.substring(0,10));
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        params.put("posCode",AppBaseData.getInstance().getPosCode());
        params.put("type","0");
        params.put("goodsList",goodsList);
        return PosWebUtils.doPost(PosUrl.DEALFORGOODS,params);
    }

    public static String backForGoods(String cardCode,String saleCode,String goodsList) throws Exception{
        Map<String,String> params=new HashMap<>();
        params.put("cardCode",cardCode);
        params.put("saleCode",saleCode);
        // Same ten-character ino rule as storeQueryForGoods.
        params.put("ino",saleCode.substring(0,10));
        params.put("branchCode",AppBaseData.getInstance().getBranchCode());
        params.put("posCode",AppBaseData.getInstance().getPosCode());
        params.put("type","0");
        params.put("goodsList",goodsList);
        return PosWebUtils.doPost(PosUrl.BACKFORGOODS,params);
    }

    public static String createCategory(int parentId, String catName) throws Exception {
        // parentId is sent as a string inside unencoded paramsJson.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("parentId",String.valueOf(parentId));
        jsonParams.put("catName",catName);
        Map<String,String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","baseWebService");
        params.put("actionName","saveCat");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL,params);
    }

    public static String getUserProtocol(String userId)throws Exception{
        // userId is the only parameter.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return PosWebUtils.doGet(PosUrl.USERPROTOCOL, params);
    }

    public static String agreeProtocol(String userId,String version) throws Exception{
        // userId and version are posted to AGREEPROTOCOL.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("version", version);
        return PosWebUtils.doPost(PosUrl.AGREEPROTOCOL,params);
    }

    public static String getNextPlu() throws Exception{
        // Sends only the routing keys.
        Map<String, String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","goods");
        params.put("actionName","getNextPlu");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String getFOrder(int page,int rows,String acn,String timestamp)throws Exception {
        /*
        * 获取订单列表
        * */
        Map<String, String> map=new HashMap<>();
        map.put("page", page + "");
        map.put("rows", rows + "");
        // acn and timestamp are each omitted when null.
        if(acn!=null){
            map.put("acn", acn);
        }
        if(timestamp!=null){
            map.put("timestamp",timestamp+"");
        }
        JSONObject jsonParams1 = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "farmOrder");
        params.put("actionName", "orderListForPos");
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String printedBillCallBack(String orderIds)throws Exception {
        /*
         * 打印回调 通知服务器
         * */
        Map<String, String> map=new HashMap<>();
        // orderIds is the only field.
        map.put("orderIds",orderIds);
        JSONObject jsonParams1 = new JSONObject(map);
        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "farmOrder");
        params.put("actionName", "printedBillCallBack");
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String queryYhOrderPager(String startDate,String endDate, String yhBranchId) throws Exception{
        // branchId and psBranchId both take the session's branch; psNum "0" and statusList "1,2"
        // are fixed.
        Map<String, String> map=new HashMap<>();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("yhBranchId", yhBranchId);
        map.put("psBranchId", AppBaseData.getInstance().getBranchId());
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("psNum", "0");
        map.put("statusList", "1,2");
        JSONObject jsonParams = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "rest");
        params.put("controllerName", "yhOrder");
        params.put("actionName", "queryYhOrderPager");
        params.put("paramsJson", jsonParams.toString());

        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }

    public static String revocationJiFen(String orderCode, String cardCode) throws Exception{
        // orderCode and cardCode go to dealVipScoreCancel, encoded, to HSJ_VIP_REQUEST.
        Map<String, String> map=new HashMap<>();
        map.put("orderCode", orderCode);
        map.put("cardCode", cardCode);
        JSONObject jsonParams = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "o2o");
        params.put("controllerName", "vipInterface");
        params.put("actionName", "dealVipScoreCancel");
        params.put("paramsJson", URLEncoder.encode(jsonParams.toString()));

        return PosWebUtils.doPost(PosUrl.HSJ_VIP_REQUEST, params);
    }

    public static String saveBalanceReport(List<BalanceReportData> couponList, List<BalanceReportData> payList) throws Exception{
        // JsonUtil.getBalanceReportDataStr builds paramsJson from both lists.
        Map<String, String> params=new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","report");
        params.put("actionName","saveBalanceReport");
        params.put("paramsJson",JsonUtil.getBalanceReportDataStr(couponList,payList));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL,params);
    }

    public static String getPosSale(String saleCode) throws Exception {
        Map<String, String> map=new HashMap<>();
        map.put("saleCode", saleCode);
        JSONObject jsonParams1 = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        // tenantId is sent as its own parameter, outside paramsJson.
        params.put("tenantId", AppBaseData.getInstance().getTenantId());
        params.put("appName", "pos");
        params.put("controllerName", "pos");
        params.put("actionName", "getPosSale");
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String getAuthCode(String resCode, String resName) throws Exception {
        // Session tenant, branch and employee id plus the resource code and name.
        Map<String, Object> map=new HashMap<>();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("branchId", AppBaseData.getInstance().getBranchId());
        map.put("empId", AppBaseData.getInstance().getEmpId());
        map.put("resCode", resCode);
        map.put("resName", resName);
        JSONObject jsonParams1 = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "pos");
        params.put("controllerName", "api/pos");
        params.put("actionName", "scanAuth/getAuthCode");
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String queryAuthCode(String authCode) throws Exception {
        // Session tenant plus authCode go to scanAuth/queryAuthCode.
        Map<String, String> map=new HashMap<>();
        map.put("tenantId", AppBaseData.getInstance().getTenantId());
        map.put("authCode", authCode);
        JSONObject jsonParams1 = new JSONObject(map);

        Map<String, String> params = new HashMap<>();
        params.put("appName", "pos");
        params.put("controllerName", "api/pos");
        params.put("actionName", "scanAuth/queryAuthCode");
        params.put("paramsJson", URLEncoder.encode(jsonParams1.toString()));
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    public static String checkActivationCode(String activationCode) throws Exception {
        // activationCode is the only parameter, sent by GET to POS_AI.
        Map<String, String> params = new HashMap<>();
        params.put("activationCode", activationCode);
        return PosWebUtils.doGet(PosUrl.POS_AI, params);
    }

    public static String saveActivateInfo(String platDeviceCode, String activationCode, String platCode, String platPartnerCode,boolean unbind) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("tenantId", AppBaseData.getInstance().getTenantId());
        params.put("branchId", AppBaseData.getInstance().getBranchId());
        params.put("posCode", AppBaseData.getInstance().getPosCode());
        params.put("platPartnerCode", platPartnerCode);
        params.put("platDeviceCode", platDeviceCode);
        params.put("activationCode", activationCode);
        params.put("platCode", platCode);
        // unbind becomes "true" or "false".
        params.put("unbind", String.valueOf(unbind));
        return PosWebUtils.doPost(PosUrl.POS_AI_SAVE, params);
    }

    public static String uploadUnknowTradeV2(String paramsJson) throws Exception {
        // The caller's paramsJson is posted with mediaType "2" to sale/saleAbnormal.
        Map<String,String> params = new HashMap<>();
        params.put("appName","rest");
        params.put("controllerName","sale");
        params.put("actionName","saleAbnormal");
        params.put("mediaType","2");
        params.put("paramsJson",paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 开台
     * @param tableId 桌台code
     */
    public static String openTable(String tableId) throws Exception {
        // The table-service calls below share the pos app and api/erp/pos controller and send
        // clientType "POS" with the POS code.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableId",tableId);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/status/open");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 开单
     * @param tableId 桌台code
     */
    public static String createOrder(String tableId, String eatPeople, int orderNumber) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableCode",tableId);
        jsonParams.put("clientType","POS");
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        // unique is always true, and orderNumber goes in as a JSON number.
        jsonParams.put("unique",true);//默认参数为true
        jsonParams.put("eatPeople",eatPeople);//就餐人数
        jsonParams.put("orderNumber",orderNumber);//订单序号——同一桌下多个订单
        Map<String,String> params = new HashMap<>();
        params.put("mediaType","2");
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/create");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 闭台
     * @param tableId 桌台code
     */
    public static String closeTable(String tableId) throws Exception {
        // tableId is the only field.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableId",tableId);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/status/close");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 清台结账
     * @param tableId 桌台code
     */
    public static String finish(String tableId) throws Exception {
        // tableId is the only field.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableId",tableId);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/status/finish");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 根据桌台编码获取桌台及正在使用的订单编号
     * @param tableCode 桌台code
     */
    public static String findTableInfo(String tableCode) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("tableCode",tableCode);
        // multiLimit is always false.
        jsonParams.put("multiLimit",false);//默认false
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/findByCode");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 换桌
     * @param orderId 订单iD
     * @param fromTableId 原桌台
     * @param toTableId 目标桌台
     */
    public static String changeTable(String orderId, String fromTableId, String toTableId) throws Exception {
        // from and to carry the table ids alongside the order.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("from",fromTableId);
        jsonParams.put("to",toTableId);
        jsonParams.put("clientType","POS");
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/changeTable");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 关闭订单
     * @param orderId 订单ID
     */
    public static String closeOrder(String orderId) throws Exception {
        // Sends orderId and the client fields.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientType","POS");
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/close");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 作废订单
     * @param orderId 订单ID
     */
    public static String cancelOrder(String orderId) throws Exception {
        // Three cancelOrder overloads exist: five arguments reach the meiTuan controller, one
        // argument this table action, and three arguments the takeout action.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientType","POS");
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/cancel");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 锁台
     * @param orderId 订单ID
     */
    public static String lockPay(String orderId) throws Exception {
        // Sends orderId and the client fields.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        jsonParams.put("clientType","POS");
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/lockPay");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 解锁
     * @param orderId 订单ID
     */
    public static String unlockPay(String orderId) throws Exception {
        // Same body as lockPay, with action "unlockPay".
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        jsonParams.put("clientType","POS");
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/unlockPay");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 获取订单详情及订单商品
     * @param orderId 订单ID
     */
    public static String findOrderDetail(String orderId) throws Exception {
        // orderId is the only field, sent by GET.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/detail");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 添加或更新商品数量
     * @param paramsJson JSON 参数：orderId 订单ID，clientCode POS号，clientType POS，isSubmit，
     *  details 对象数组（goodsId 商品ID，goodsName 商品名称，qty 商品数）
     */
    public static String addOrSubGoods(String paramsJson) throws Exception {
        // The caller's JSON is posted with mediaType "2" and the true flag.
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/update");
        params.put("mediaType","2");
        params.put("paramsJson",paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params, true);
    }

    /**
     * 获取所有桌台及正在使用的订单编号
     */
    public static String findTablesInfo() throws Exception {
        // An empty object gives paramsJson "{}".
        JSONObject jsonParams = new JSONObject();
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 修改商品的落单和起菜状态
     * @param goodsStatus int   商品状态
     * @param orderId int       订单ID
     * @param detailIds String  订单中商品行ID
     */
    public static String updateGoodsStatus(int goodsStatus, int orderId, String detailIds) throws Exception {
        // goodsStatus and orderId go in as JSON numbers, and detailIds as the caller's string.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientType","POS");
        jsonParams.put("goodsStatus",goodsStatus);
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        jsonParams.put("tenantId",AppBaseData.getInstance().getTenantId());
        jsonParams.put("detailIds",detailIds);
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/updateDetail");
        params.put("mediaType","2");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 修改商品的起菜状态
     * @param orderId int       订单ID
     */
    public static String jiaoQI(int orderId) throws Exception {
        // Sends the order plus session client, tenant and branch.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId",orderId);
        jsonParams.put("clientType","POS");
        jsonParams.put("clientCode",AppBaseData.getInstance().getPosCode());
        jsonParams.put("tenantId",AppBaseData.getInstance().getTenantId());
        jsonParams.put("branchId",AppBaseData.getInstance().getBranchId());
        Map<String,String> params = new HashMap<>();
        params.put("appName","pos");
        params.put("controllerName","api/erp/pos");
        params.put("actionName","table/order/upAllGoods");
        params.put("mediaType","2");
        params.put("paramsJson",jsonParams.toString());
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
    }

    /**
     * 修改消费人数
     * @param orderId
     * @param eatPeople
     * @return
     * @throws Exception
     */
    public static String updatePeople(int orderId, int eatPeople) throws Exception {
        // eatPeople goes in as a JSON number.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("eatPeople", eatPeople);
        jsonObject.put("clientType", "POS");
        jsonObject.put("clientCode", AppBaseData.getInstance().getPosCode());
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "table/order/updateEatPeople");
        map.put("mediaType", "2");
        map.put("paramsJson", jsonObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 修改会员
     * @param orderId
     * @param vipId
     * @return
     * @throws Exception
     */
    public static String updateVipId(int orderId, long vipId) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        // Only a positive vipId is sent; 0 or a negative id leaves the key out.
        if (vipId > 0) {
            jsonObject.put("vipId", vipId);
        }
        jsonObject.put("clientType", "POS");
        jsonObject.put("clientCode", AppBaseData.getInstance().getPosCode());
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "table/order/updateVip");
        map.put("mediaType", "2");
        map.put("paramsJson", jsonObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 服务员赠送确认
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String updateGoodsGiveStatus(int orderId, String detailIds, String cancelDetailIds) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        // detailIds and cancelDetailIds are each added only when present.
        if (!BaseUtil.isNull(detailIds)) {
            jsonObject.put("detailIds", detailIds);
        }
        if (!BaseUtil.isNull(cancelDetailIds)) {
            jsonObject.put("cancelDetailIds", cancelDetailIds);
        }
        jsonObject.put("clientType", "POS");
        jsonObject.put("clientCode", AppBaseData.getInstance().getPosCode());
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "table/order/updateDetailFreeGive");
        map.put("mediaType", "2");
        map.put("paramsJson", jsonObject.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    //获取MQTT需要的信息
    public static String getMqttInfo() throws Exception {
        // clientType "pos" is the only parameter.
        Map<String, String> map = new HashMap<>();
        map.put("clientType", "pos");
        return PosWebUtils.doGet(PosUrl.MQTT_URL, map);
    }

    /**
     * POS结账
     */
    public static String posPay(int orderId, long vipId, double posTotalActualPrice) throws Exception {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);
        jsonParam.put("clientType", "POS");
        jsonParam.put("clientCode", AppBaseData.getInstance().getPosCode());
        // vipId is omitted only when exactly 0, so a negative id is still sent, unlike
        // updateVipId.
        if (vipId != 0) {
            jsonParam.put("vipId", vipId);
        }
        // -1.0 means leave the price out; 0.0 or any other value is sent.
        if (posTotalActualPrice != -1.0) {
            jsonParam.put("posTotalActualPrice", posTotalActualPrice);
        }

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "table/order/posPay");
        map.put("mediaType", "2");
        map.put("paramsJson", jsonParam.toString());

        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 接受订单
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String confirmOrder(String orderId) throws Exception {

        // branchId comes from the session; orderId from the caller.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/confirmOrder");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 完成打包
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String compeleteOrder(String orderId) throws Exception {

        // orderId is the only field.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/confirmOrderComplete");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 完成配送
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String delivered(String orderId) throws Exception {

        // orderId is the only field.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/delivered");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 平台配送/商家配送
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String callDelivery(String orderId, String deliveryType, String fee) throws Exception {

        // deliveryType and fee are passed through unchanged.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);
        jsonParam.put("deliveryType", deliveryType);
        jsonParam.put("fee", fee);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/callDelivery");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 骑手配送
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String selfDispatch(String orderId, String courierName, String courierPhone) throws Exception {

        // The courier's name and phone go with orderId.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);
        jsonParam.put("courierName", courierName);
        jsonParam.put("courierPhone", courierPhone);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/deliveryBySelf");
        map.put("paramsJson", jsonParam.toString());
        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 取消配送
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String cancelDispatch(String orderId) throws Exception {

        // orderId is the only field.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/cancelDelivery");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 取消订单
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String cancelOrder(String orderId, String reasonCode, String reason) throws Exception {

        // reasonCode and reason are always sent.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);
        jsonParam.put("reasonCode", reasonCode);
        jsonParam.put("reason", reason);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/cancelOrder");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 同意退单
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String agreeRefund(String orderId) throws Exception {

        // orderId is the only field.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/agreeRefund");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 驳回退单
     * @param orderId
     * @return
     * @throws Exception
     */
    public static String rejectRefund(String orderId, String reasonCode, String reason) throws Exception {

        JSONObject jsonParam = new JSONObject();
        jsonParam.put("orderId", orderId);
        // reasonCode is added only when present, but reason is always put.
        if (!BaseUtil.isNull(reasonCode)) {
            jsonParam.put("reasonCode", reasonCode);
        }
        jsonParam.put("reason", reason);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/takeout");
        map.put("actionName", "order/rejectRefund");
        map.put("paramsJson", jsonParam.toString());

        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 添加修改称信息
     * @return
     * @throws Exception
     */
    public static String saveUpdateScaleInfo(String paramsJson) throws Exception {
        // The caller's paramsJson is posted as is.
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/saveOrUpdateScaleInfo");
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 查询称信息
     * @return
     * @throws Exception
     */
    public static String findScaleInfos() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        // A single branch id is sent under "branchIds"; rows is Integer.MAX_VALUE, 2147483647, so
        // one page holds everything.
        jsonObject.put("branchIds", AppBaseData.getInstance().getBranchId());
        jsonObject.put("empId", AppBaseData.getInstance().getEmpId());
        jsonObject.put("page", 1);
        jsonObject.put("rows", Integer.MAX_VALUE);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/scaleInfoWrapper");
        map.put("paramsJson", jsonObject.toString());
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     *  查询称型号
     * @return
     * @throws Exception
     */
    public static String findScaleModel(String modelName) throws Exception {

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/scaleModelWrapper");
        // paramsJson is sent only when modelName is present; otherwise only the routing keys are
        // sent.
        if (!BaseUtil.isNull(modelName)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("modelName", modelName);
            map.put("paramsJson", jsonObject.toString());
        }
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 添加热键信息
     * @param paramsJson
     * @return
     */
    public static String saveScaleHotKeys(String paramsJson) throws Exception {
        // The caller's paramsJson is posted as is.
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/saveScaleHotkeys");
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 查询热键信息
     * @param scaleId
     * @return
     */
    public static String findScaleHotKeys(long scaleId) throws Exception {
        // scaleId goes in as a JSON number.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("scaleId", scaleId);
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/queryScaleHotkeysDetail");
        map.put("paramsJson", jsonObject.toString());
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 添加商品范围
     * @param paramsJson
     * @return
     */
    public static String saveScaleRangeGoods(String paramsJson) throws Exception {
        // The caller's paramsJson is posted as is.
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/setScaleRangeGoods");
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 添加商品分类范围
     * @param paramsJson
     * @return
     */
    public static String saveScaleRangeCategory(String paramsJson) throws Exception {
        // The caller's paramsJson is posted as is.
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/setScaleRangeCategory");
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 添加商品供应商范围
     * @param paramsJson
     * @return
     */
    public static String saveScaleRangeSupplier(String paramsJson) throws Exception {
        // The caller's paramsJson is posted as is.
        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/setScaleRangeSupplier");
        map.put("paramsJson", paramsJson);
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 删除称信息
     * @param ids
     * @return
     */
    public static String delScaleById(List<Long> ids) throws Exception {

        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            sb.append(id);
            sb.append(",");
        }
        // Drops the trailing comma, so [3, 7, 9] becomes "3,7,9"; an empty list makes the length
        // -1 and throws before sending.
        sb.setLength(sb.length() - 1);

        JSONObject object = new JSONObject();
        object.put("ids", sb.toString());
        object.put("empId", AppBaseData.getInstance().getEmpId());

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/delScaleInfo");
        map.put("paramsJson", object.toString());
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 回调下发结果
     * @param id
     * @param status
     * @param result
     * @return
     */
    public static String callbackPluResult(String id, int status, String result) throws Exception {
        // status goes in as a JSON number.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonObject.put("id", id);
        jsonObject.put("status", status);
        jsonObject.put("result", result);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "rest");
        map.put("controllerName", "api/erp/device");
        map.put("actionName", "scale/distributeStatus");
        map.put("paramsJson", jsonObject.toString());
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 查询会员商品限时限量信息
     * @param vipId
     * @param jsonArray
     * @return
     */
    public static String queryMemberLimit(long vipId, JSONArray jsonArray) throws Exception {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());
        // Only a positive vipId is sent; goodsList is a nested array.
        if (vipId > 0) {
            jsonObject.put("vipId", vipId);
        }
        jsonObject.put("goodsList", jsonArray);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/pos");
        map.put("actionName", "saleOrder/memberGoodsPromotionLimit");
        map.put("paramsJson", jsonObject.toString());
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 上传营业流水
     * @return
     * @throws Exception
     */
    public static String saveJournalAccount(String paramsJson) throws Exception {
        // The caller's paramsJson is posted with mediaType "2".
        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/pos");
        map.put("actionName", "data/upload");
        map.put("paramsJson", paramsJson);
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 上传营业流水(数据接口)
     * @return
     * @throws Exception
     */
    public static String saveJournalAccountHsj(String paramsJson) throws Exception {
        // Same two-field request as saveUploadData.
        Map<String, String> map = new HashMap<>();
        map.put("acn", "upload");
        map.put("json", paramsJson);

        return PosWebUtils.doPost(PosUrl.POS_API_DATA_URL, map);
    }

    /**
     * 智能收款机_激活码
     * @return
     */
    public static String getaiActivationCode() throws Exception {
        // An empty object encodes to "%7B%7D".
        JSONObject jsonParam = new JSONObject();
        Map<String, String> map = new HashMap<>();
        map.put("paramsJson", URLEncoder.encode(jsonParam.toString()));
        map.put("appName", "pos");
        map.put("controllerName", "public/pos");
        map.put("actionName", "find");
        String strJson = PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, map);
        return strJson;
    }

    /**
     * 保存异常
     * @return
     * @throws Exception
     */
    public static String saveAbnormal(String paramsJson) throws Exception {
        // The caller's paramsJson is posted with mediaType "2".
        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/pos");
        map.put("actionName", "data/upload/abnormal");
        map.put("paramsJson", paramsJson);
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 支付撤单
     * @return
     * @throws Exception
     */
    public static String snPayClose(String orderCode) throws Exception {
        // Sends the session's POS and employee codes with orderCode to HZFCloseOrder.
        Map param = new HashMap<>();
        param.put("posCode", AppBaseData.getInstance().getPosCode());
        param.put("empCode", AppBaseData.getInstance().getEmpCode());
        param.put("orderCode", orderCode);
        JSONObject paramJsonObject = new JSONObject(param);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "out");
        map.put("controllerName", "pay");
        map.put("actionName", "HZFCloseOrder");
        map.put("paramsJson", URLEncoder.encode(paramJsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 设备初始化回调
     * @param deviceCode
     * @return
     * @throws Exception
     */
    public static String AutoInitCallBack(String deviceCode) throws Exception {
        // deviceCode is the only field, encoded and posted to bs/pos/autoInitCallBack.
        Map param = new HashMap<>();
        param.put("deviceCode", deviceCode);
        JSONObject paramJsonObject = new JSONObject(param);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "bs");
        map.put("controllerName", "pos");
        map.put("actionName", "autoInitCallBack");
        map.put("paramsJson", URLEncoder.encode(paramJsonObject.toString()));
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 更新商品售价
     * @return
     * @throws Exception
     */
    public static String updateGoodsPrice(String salePrice, String id) throws Exception {

        // Puts one {id, salePrice} object into infos with the session's scope and employee id.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonParam.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonParam.put("userId", AppBaseData.getInstance().getEmpId());

        JSONArray jsonArr = new JSONArray();
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("salePrice", salePrice);
        jsonArr.put(object);

        jsonParam.put("infos", jsonArr);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "admin/erp/pos");
        map.put("actionName", "goods/updatePrice");
        map.put("paramsJson", jsonParam.toString());
        String strJson = PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);

        return strJson;
    }

    /**
     * 校验卡
     * @param cardNo
     * @return
     */
    public static String checkCard(long cardNo, SecretKey secretKey) throws Exception {
        Map param = new HashMap<>();
        // The card number becomes a string holderId, so 12345 becomes "12345", which is then
        // AES-encrypted.
        param.put("holderId", "" + cardNo);
        String json = new Gson().toJson(param);

        Map<String, String> map = new HashMap<>();
        map.put("acn", "findCardByHolderId");
        map.put("data", AESUtils.encrypt(json, secretKey));
        return PosWebUtils.doGet(PosUrl.POS_IC_URL, map);
    }

    /**
     * 获取登录二维码
     * @return
     */
    public static String getLoginQrCode() throws Exception {
        // Sends an empty parameter map to LOGIN_QRCODE.
        HashMap<String, String> map = new HashMap<>();
        return PosWebUtils.doGet(PosUrl.LOGIN_QRCODE, map);
    }

    /**
     * 检查二维码
     * @return
     * @throws Exception
     */
    public static String checkLoginQrCode(String deviceId) throws Exception {
        // deviceId is the only parameter.
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        return PosWebUtils.doGet(PosUrl.CHECK_QRCODE, map);
    }

    /**
     * 获取广告图
     * @param isActive
     * @param isLight
     * @return
     * @throws Exception
     */
    public static String accessAdsPhotoUrl(boolean isActive, boolean isLight) throws Exception {
        // isActive picks the URL, and together with isLight one of four place codes: (true, true)
        // posActivation, (true, false) posActivationDark, (false, true) posLogin, (false, false)
        // posLoginDark.
        String url = isActive ? PosUrl.ACTIVE_PHOTO_URL : PosUrl.LOGIN_PHOTO_URL;
        String placeCode;
        if (isActive) {
            if (isLight) {
                placeCode ="posActivation";
            } else {
                placeCode ="posActivationDark";
            }
        } else {
            if (isLight) {
                placeCode ="posLogin";
            } else {
                placeCode ="posLoginDark";
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("placeCode", placeCode);
        return PosWebUtils.doGet(url, map);
    }

    /**
     * 查询赠送
     * @param jsonStr
     * @return
     * @throws Exception
     */
    public static String queryTradeGift(String jsonStr) throws Exception {
        // The caller's JSON is posted with mediaType "2".
        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "tradeGift/query");
        map.put("paramsJson", jsonStr);
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 服务员确认赠品
     * @param jsonStr
     * @return
     * @throws Exception
     */
    public static String dealTradeGift(String jsonStr) throws Exception {
        // Same layout as queryTradeGift, with action "tradeGift/deal".
        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "tradeGift/deal");
        map.put("paramsJson", jsonStr);
        map.put("mediaType", "2");
        return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, map);
    }

    /**
     * 查询赠品结果(结算后)
     * @param vipId
     * @param tradeGiftPromotionId
     * @param saleCode
     * @return
     * @throws Exception
     */
    public static String resultTradeGift(String vipId, String tradeGiftPromotionId, String saleCode) throws Exception {

        // Session scope plus the three caller values, sent by GET with mediaType "2".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tenantId", AppBaseData.getInstance().getTenantId());
        jsonObject.put("branchId", AppBaseData.getInstance().getBranchId());
        jsonObject.put("vipId", vipId);
        jsonObject.put("tradeGiftPromotionId", tradeGiftPromotionId);
        jsonObject.put("saleCode", saleCode);

        Map<String, String> map = new HashMap<>();
        map.put("appName", "pos");
        map.put("controllerName", "api/erp/pos");
        map.put("actionName", "tradeGift/result");
        map.put("paramsJson", jsonObject.toString());
        map.put("mediaType", "2");
        return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, map);
    }
}
