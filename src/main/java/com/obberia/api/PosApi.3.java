package com.obberia.api;
import com.obberia.db.entity.GoodsCreateAndEditWrapper;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.security.AESUtils;
import com.obberia.util.JsonUtil;
import com.google.gson.Gson;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;
import org.json.JSONObject;

/**
 * Static wrappers over the backend. Each call blocks on one HTTP request and returns the raw
 * response body unparsed. Most requests name the handler with appName, controllerName and
 * actionName and carry their arguments as a JSON string in paramsJson. The employee card calls use
 * acn and data instead.
 */
public class PosApi {

	/*
	<--------------------------------美团--------------------------->
	 */

	public static String dispatchShipOrder(String tenantId, String branchId, String id) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		// JSONObject.put with a null value removes the key instead of writing null, so a null id
		// sends no orderId at all.
		json.put("orderId", id);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "meiTuan");
		params.put("actionName", "dispatchShip");
		// Here paramsJson goes into the URL built by urlFactory and doGet gets an empty map, so
		// every argument travels in the URL. The one-argument URLEncoder.encode uses the platform
		// default charset, which decides how non-ASCII text such as a refund reason is encoded.
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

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

	public static String dispatchOrderZBPrepare(String tenantId, String branchId, String id, String zbFee) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", id);
		// zbFee is passed through as a string under shippingFee. The prepare and confirm calls
		// send identical payloads and differ only in actionName.
		json.put("shippingFee", zbFee);
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "meiTuan");
		params.put("actionName", "prepareZbDispatch");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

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

	public static String agreeRefundOrder(String tenantId, String branchId,String id) throws Exception {
		JSONObject json = new JSONObject();
		json.put("tenantId", tenantId);
		json.put("branchId", branchId);
		json.put("orderId", id);
		// Agreeing always sends this fixed reason text. Only the reject path takes a reason from
		// the caller.
		json.put("reason", "同意");
		Map<String, String> params = new HashMap();
		params.put("appName", "o2o");
		params.put("controllerName", "meiTuan");
		params.put("actionName", "agreeRefund");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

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

		Map map = new HashMap();
		map.put("orderCode", orderCode);
		map.put("goodsInf", "商品");
		// amount is sent as its decimal string, so 1250 becomes "1250". goodsInf and useDesc are
		// fixed texts.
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
		// The request carries info only through the URL, appended unchanged after deviceCode=.
		// doGet receives an empty map.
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

		Map map = new HashMap();

		// Both ids are sent only when neither is null. If either is null, the payload is the empty
		// object {} and neither id goes out.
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

	public static String checkElemeBound(String tenantId, String branchId) throws Exception {

		Map map = new HashMap();

		// Same rule as the authorization link: if either id is null, {} is sent.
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
		// A refusal goes to the eleme cancelOrder action, with type and remark passed through
		// unchanged.
		params.put("actionName", "cancelOrder");
		params.put("paramsJson", URLEncoder.encode(json.toString()));
		String url = NameUtils.urlFactory(PosUrl.UNIVERSALLY_URL, params);
		return PosWebUtils.doGet(url, new HashMap<String, String>());
	}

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
		HashMap map = new HashMap();
		// The empty map yields paramsJson "{}", encoded as %7B%7D, so the request carries no
		// fields.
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

		// The flag is sent as the string "1", not a number, and so is limitDate below.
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


	/**
	 * Static synchronized methods share the PosApi class lock. queryGoodsLibrary, saveGoodsNew and
	 * getBarCode therefore run one at a time across threads, each holding the lock for its whole
	 * network call. The other methods take no lock.
	 */
	public synchronized static String queryGoodsLibrary(String bc)throws Exception{
		Map<String, String> params = new HashMap();
		params.put("appName", "goods");
		params.put("controllerName", "libGoodsQuery");
		params.put("actionName", "getGoodsByBarcode");
		// From here on, paramsJson goes into the map given to doGet or doPost rather than into the
		// URL, and this class does not URL-encode it.
		params.put("paramsJson", JsonUtil.barCodeToJson(bc));
		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
	}


	public synchronized static String saveGoodsNew(GoodsCreateAndEditWrapper mBodyInfo) throws Exception {

		Map<String, String> params = new HashMap();
		params.put("appName", "retail");
		params.put("controllerName", "goods");
		params.put("actionName", "addGoodsAndMenu");
		params.put("paramsJson", JsonUtil.addGoodsToJsonNew(mBodyInfo));
		return PosWebUtils.doGet(PosUrl.UNIVERSALLY_URL, params);
	}

	public synchronized static String getBarCode() throws Exception {

		Map paramInfo = new HashMap();
		// The tenant comes from the AppBaseData singleton at call time, not from a parameter.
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
		// The JSONObject is built while the map holds only the json entry, so routing keys added
		// afterwards are not part of it. info is wrapped as a quoted string: info {"a":1} becomes
		// paramsJson {"json":"{\"a\":1}"}.
		JSONObject json = new JSONObject(params);

		// the request map keeps the "json" entry alongside the routing parameters
		params.put("appName", "rest");
		params.put("controllerName", "shiAnXian");
		params.put("actionName", "uploadSaleData");
		params.put("paramsJson", json.toString());

		return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
	}

	/*
	<--------------------------------员工卡--------------------------->
	 */
	public static String getAuthCardCode(String account, SecretKey secretKey) throws Exception {

		Map map = new HashMap();
		map.put("holderId", account);
		// Gson leaves out null map values by default, so a null account serializes to {}. The
		// plain JSON is AES-encrypted with the caller's key and sent as data.
		String data = new Gson().toJson(map);
		Map<String, String> params = new HashMap();
		params.put("acn", "findCardByEmpId");
		params.put("data", AESUtils.encrypt(data,secretKey));
		return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
	}

	public static String getMasterCardCode() throws Exception {

		Map<String, String> params = new HashMap();
		// Only the action name is sent, with no payload and no key.
		params.put("acn", "findMasterCard");
		return PosWebUtils.doGet(PosUrl.POS_IC_URL, params);
	}

	public static String initMasterCardNoAuth(String code, String tenantCode, String posCode, SecretKey secretKey) throws Exception {

		Map map = new HashMap();
		map.put("cardId", code);
		map.put("tenantCode", tenantCode);
		map.put("posCode", posCode);
		// Same encryption as getAuthCardCode, but the request is sent with doPost.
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

		Map map = new HashMap();

		map.put("cardCode", code);
		// The username argument is sent under the tenantId key.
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

		Map map = new HashMap();

		map.put("cardCode", code);
		map.put("tenantId", tenantId);
		// type and payType go out as decimal strings under isRefund and paymentId, so 1 becomes
		// "1". A null ticketId is sent as an empty saleCode rather than left out.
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

		Map map = new HashMap();
		map.put("tenantId", tenantId);
		map.put("branchId", branchCode);
		map.put("cardCode", code);
		map.put("opId", opId);//操作员ID
		map.put("paymentId", String.valueOf(paymentId));
		map.put("createBy", posCode);//pos机
		map.put("saleCode", saleCode == null ? "" : saleCode);
		// content is sent as orderCode. The payload is identical for pay and refund; only
		// actionName differs.
		map.put("orderCode", content);
		map.put("amount", goodsMoney);


		JSONObject json = new JSONObject(map);

		Map<String, String> params = new HashMap();
		params.put("appName", "rest");
		params.put("controllerName", "prepaidCard");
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

		// Verification sends the same payload as getSelfOrder but uses doPost instead of doGet.
		return PosWebUtils.doPost(PosUrl.UNIVERSALLY_URL, params);
	}


}
