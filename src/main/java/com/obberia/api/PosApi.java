package com.obberia.api;
import com.obberia.bean.TakeawayOrderlistParam;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.util.BaseUtil;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Static wrappers for the POS server calls. Each method fills a fresh parameter map, hands it to
 * PosWebUtils with a URL from PosUrl, and returns the raw response text without parsing it.
 * Network and server failures reach the caller as the declared Exception.
 */
public class PosApi {

	/**
	 * 门店融合 上传
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static String saveUploadData(String json) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		// The same "upload" action as saveOrder, but posted to the data URL instead of the order
		// URL.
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
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "pagableWithZipDownLoad");
		param.put("json", json);
		param.put("page", String.valueOf(page));
		param.put("rows", String.valueOf(rows));
		// Each of the four tenant and branch fields is left out when null rather than sent.
		// appVersion, by contrast, is put unconditionally, even when it is null.
		if (tenantId != null)
			param.put("tenantId", tenantId);
		if (tenantCode != null)
			param.put("tenantCode", tenantCode);
		if (branchId != null)
			param.put("branchId", branchId);
		if (branchCode != null)
			param.put("branchCode", branchCode);
		param.put("appVersion", appVersion);
		return PosWebUtils.doGet(PosUrl.POS_API_DATA_URL, param);
	}

	/**
	 * This uses the same pagableWithZipDownLoad action and URL as simuDataUpdate but never sends
	 * tenant or branch identifiers.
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
		Map<String, String> param = new HashMap<String, String>();
		param.put("pos_code", posCode);
		// Proxy registration always sends an empty pos_password. Only the type value tells it
		// apart from the normal register call.
		param.put("pos_password", "");
		param.put("branch_code", branchCode);
		param.put("tenant_code", tenantCode);
		param.put("device_code", deviceCode);
		// type is "4" when MyResManager reports isSelf, and "2" otherwise. The value is decided on
		// every call, not cached.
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
		Map<String, String> param = new HashMap<String, String>();
		// A non-empty username replaces tenantCode and empCode entirely, so only one of the two
		// identity forms is ever in the request. password and deviceCode are sent in both cases.
		if (!BaseUtil.isNull(username)) {
			param.put("username", username);
		} else {
			param.put("tenantCode", tenantCode);
			// When username is empty, empCode must not be null, because equals is called on it
			// directly. An empty empCode is sent as "0000", while any other value is sent
			// unchanged.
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
		// The body is built by string concatenation and clientId is inserted as is. A value
		// containing a double quote or a backslash would change the JSON, so the caller must pass
		// plain identifiers. The same applies to qrId in the three methods below.
		String content = "{ \"clientId\": \"" + clientId + "\"}";
		// No form parameters are passed (null). The JSON text is the whole request body, sent as
		// UTF-8.
		return PosWebUtils._doPost(PosUrl.SQB_GENERATEQRCODE, null, "utf-8", content);
	}

	public static String queryQRCode(String qrId) throws Exception {
		String content = "{ \"qrId\": \"" + qrId + "\"}";
		return PosWebUtils._doPost(PosUrl.SQB_QUERYQRCODE, null, "utf-8", content);
	}

	public static String sqbActivate(String qrId) throws Exception {
		String content = "{ \"qrId\": \"" + qrId + "\"}";
		return PosWebUtils._doPost(PosUrl.SQB_ACTIVATE, null, "utf-8", content);
	}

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
		Map<String, String> param = new HashMap<String, String>();
		// properties is read by position, so it must hold at least eight entries in exactly this
		// order: number, password, confirmPassword, name, business, industry, linkman, authCode. A
		// shorter array throws ArrayIndexOutOfBoundsException before any request is made.
		param.put("number", properties[0]);
		param.put("password", properties[1]);
		param.put("confirmPassword", properties[2]);
		param.put("name", properties[3]);
		param.put("business", properties[4]);
		param.put("industry", properties[5]);
		param.put("linkman", properties[6]);
		param.put("authCode", properties[7]);
		// inviteCode is optional and is left out of the request, rather than sent empty, when
		// BaseUtil.isNull reports it as absent.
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
		Map<String, String> param = new HashMap<String, String>();
		// Sent with an empty parameter map, so the request carries no fields of its own.
		return PosWebUtils.doGet(PosUrl.POS_BUSINESS, param);
	}

	/**
	 * 发送手机验证码
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getVerification(String number) throws Exception {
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
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("deviceCode", deviceCode);
		return PosWebUtils.doPost(PosUrl.SQB_POS_LOGIN, param);
	}

	public static boolean refreshToken() throws Exception {
		// Returns the boolean result of PosWebUtils.accessToken unchanged. This class keeps no
		// token state of its own.
		return PosWebUtils.accessToken();
	}

	public static void clearToken() {
		PosWebUtils.clearToken();
	}

	public static String status() throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "status");
		return PosWebUtils.doGet(PosUrl.POS_API_MESSAGE_URL, param);

	}

	

	public static String resetPullLog() throws Exception {
		// The action is fixed inside the query string appended to UNIVERSALLY_URL, so an empty
		// parameter map is passed.
		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL + "appName=rest&controllerName=pos&actionName=disableAutoPull", new HashMap<String, String>());
	}

	public static String message() throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "posMessage");
		return PosWebUtils.doGet(PosUrl.POS_API_MESSAGE_URL, param);

	}

	public static String returnMessage(String code) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "posMessage");
		// Same action as message(). The only difference is that the given code is sent back in the
		// message field.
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
		// The caller's map is changed in place, so after this call it also holds onlineVersion=1.
		// A null map gets no flag and is passed to doGet as null.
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
		return PosWebUtils.doGet(PosUrl.LIST_ORDER_INFO_BY_TEL_POS_URL, params);
	}

	/**
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	public static String getTakeawayOrderList(String orderId) throws Exception {
		// Only orderid is set, so every other field keeps whatever default TakeawayOrderlistParam
		// gives it.
		TakeawayOrderlistParam param = new TakeawayOrderlistParam();
		param.setOrderid(orderId);
		return getTakeawayOrderList(param);
	}

	public static String getTakeawayOrderList(TakeawayOrderlistParam param) throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();

		// shopcode and poscode are always put, even when null. orderid, status and needprint are
		// added only when BaseUtil.isNull reports them as present, so an empty filter is left out
		// instead of being sent blank.
		pairs.put("shopcode", param.getShopcode());
		pairs.put("poscode", param.getPoscode());
		// The page values go through String.valueOf, so they always appear in the request, even at
		// their default values.
		pairs.put("pagesize", String.valueOf(param.getPagesize()));
		pairs.put("pageindex", String.valueOf(param.getPageindex()));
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
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("poscode", AppBaseData.getInstance().getPosCode());
		return PosWebUtils.doPost(PosUrl.GET_TAKEAWAY_PARAM_URL, pairs);
	}

	public static String getTakeawayTodo() throws Exception {
		Map<String, String> pairs = new HashMap<String, String>();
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
		// Shop and POS codes are read from the AppBaseData singleton at call time, so it must
		// already be filled in (after login or registration) before any takeaway or coupon call.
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
		pairs.put("shopcode", AppBaseData.getInstance().getBranchCode());
		pairs.put("poscode", AppBaseData.getInstance().getPosCode());
		// The operator code and name also come from AppBaseData at call time, so they reflect the
		// employee logged in at that moment.
		pairs.put("usercode", AppBaseData.getInstance().getEmpCode());
		pairs.put("username", AppBaseData.getInstance().getEmpName());
		// atype is fixed at "1" in getDscCode, verifyDscCode and revokeDscCode alike.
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
		// Both dates are sent explicitly as empty strings, so the lookup on this shared order-list
		// endpoint is driven by packUpGoods alone.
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
		return PosWebUtils.doGet(PosUrl.SHOW_ORDER_DETAIL_BY_TEL_POS_URL, params);
	}

	/**
	 * 获取 轮询的 订单
	 * 
	 * @param gmtModified
	 */
	public static String orderPolling(String gmtModified) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		// acn:allTake,timestamp:时间戳
		param.put("acn", "allTake");
		// A null gmtModified leaves timestamp out entirely rather than sending an empty value.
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
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "all");
		// Both filters are optional. A null value is left out, and an empty string is still sent.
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
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "batchFinished");
		// The first argument is sent as startDate and the second as endDate, whatever their names
		// suggest. Callers must pass the values in that order.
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
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "allByTypeAmount");
		// start goes to startDate and type goes to endDate. currentPos is always "1" for this
		// statistic.
		param.put("startDate", start);
		param.put("endDate", type);
		param.put("currentPos", "1");
		return PosWebUtils.doGet(PosUrl.ORDER_POLLING_POS, param);
	}

	/** 03 获取菜品分布 发送给POS */
	public static String statisticOutSaleDetail(String start, String type) throws Exception {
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
		Map<String, String> param = new HashMap<String, String>();
		// Unlike the other payment calls, acn comes from the caller, so the same method serves
		// whatever action the caller names. terminal_params is put even when null.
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
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "query");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 03查询支付宝支付状态 */
	public static String alipayQueryRetry(String outTradeNo) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		// Same parameters as alipayQuery. Only the acn value "retry" differs.
		param.put("acn", "retry");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 支付宝 04 取消支付 */
	public static String alipayCancel(String outTradeNo) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "cancel");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 支付宝 05申请退款 */
	public static String alipayRefund(String outTradeNo, String outRequestNo, String refundAmount) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "refund");
		param.put("out_trade_no", outTradeNo);
		param.put("out_request_no", outRequestNo);
		param.put("refund_amount", refundAmount);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 检查更新 */
	public static String checkVersion(String branchCode) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		// The branch code is sent as the acn value itself, not as a separate field. This call
		// therefore has no fixed action name.
		param.put("acn", branchCode);
		return PosWebUtils.doGet(PosUrl.POS_APP_URL, param);
	}

	/** 微信支付 条码支付 */
	public static String wxpayScan(String outTradeNo, String body, int totalFee, String authCode, String ip) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "wxpayScan");
		param.put("auth_code", authCode);
		param.put("body", body);
		param.put("out_trade_no", outTradeNo);
		// totalFee is an int sent as its decimal string. For example, 990 becomes "990", with no
		// scaling applied here.
		param.put("total_fee", String.valueOf(totalFee));
		param.put("ip", ip);
		return PosWebUtils.doPost(PosUrl.POS_PAY_URL, param);
	}

	/** 微信支付 扫描支付 查询 */

	public static String wxpayScanQuery(String outTradeNo) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "wxpayScanQuery");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 微信支付 扫描支付 撤销 */
	public static String wxpayScanReverse(String outTradeNo) throws Exception {
		Map<String, String> param = new HashMap<String, String>();
		param.put("acn", "wxpayScanReverse");
		param.put("out_trade_no", outTradeNo);
		return PosWebUtils.doGet(PosUrl.POS_PAY_URL, param);
	}

	/** 微信支付 扫描支付 关闭订单 */
	public static String wxpayCloseorder(String outTradeNo) throws Exception {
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
		Map<String, String> param = new HashMap<String, String>();
		param.put("out_trade_no", outTradeNo);
		param.put("out_refund_no", outRefundNo);
		// Amounts are whole integers turned into decimal strings with no scaling here. For
		// example, a totalFee of 1250 is sent as "1250", so the caller must already have
		// multiplied the amount by 100 as the Javadoc states.
		param.put("total_fee", String.valueOf(totalFee));
		param.put("refund_fee", String.valueOf(refundFee));
		param.put("op_user_id", opUserId);

		// The refund fields are not sent as request parameters. They are serialized into one JSON
		// object, URL-encoded with the one-argument URLEncoder.encode (platform default charset),
		// and carried in paramsJson inside the URL built by urlFactory. The request map passed to
		// doGet stays empty.
		JSONObject paramJosn = new JSONObject(param);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appName", "out");
		params.put("controllerName", "pay");
		params.put("actionName", "wxpayRefund");
		params.put("paramsJson", URLEncoder.encode(paramJosn.toString()));
		// UNIVERSALLY_URL is combined with appName, controllerName, actionName and paramsJson
		// through urlFactory here, whereas resetPullLog appends its query text by hand.
		return PosWebUtils.doGet(NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params), new HashMap<String, String>());
	}

}
