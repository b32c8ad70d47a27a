package com.obberia.util;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TraceGoodsInDetail;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.security.MD5Utils;
import com.obberia.service.payment.PosPayment;
import com.obberia.sntp.SntpTimeManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the upload JSON for one trade from its header, details, payments and promotion data. The
 * HSJ flavor changes codes, amounts and trade-level fields.
 */
public class JsonUtil {

    /**
     * 构造返回交易小票
     *
     * @param salesTable sales_table 主表
     * @param salesDtl   salesDetail 消费明细表
     * @param payList    payment 支付方式
     * @param traceInfo  流通码追溯信息
     * @return 交易小票JSON，失败时返回null
     */
	public static String consTradeBillJson(SalesTable salesTable,
			List<SalesDetailTable> salesDtl, List<SalesAndPayment> payList,
			TraceStallInfo traceInfo, CashierFunc func,
			String tradeGiftPromotionId, String tradeGiftId) {
		// Any missing or empty input yields null instead of a partial receipt.
		if (salesTable == null) {
			return null;
		}
		if (salesDtl == null || salesDtl.size() == 0) {
			return null;
		}
		if (payList == null || payList.size() == 0) {
			return null;
		}
		JSONObject object = new JSONObject();
		try {
			String oldSaleCode = salesTable.getOldSale_code();
			String tradeSaleCode = salesTable.getSale_code();
			String longAmount = salesTable.getLongAmount();
			String storeType = salesTable.getStoreType();
			if (BaseUtil.isNull(longAmount)) {
				longAmount = "0";
			}
			object.put("localId", salesTable.getId());// 本地雪花id
			// HSJ版本下交易单号超过12位时不生成小票
			if (FlavorUtil.isHSJ() && tradeSaleCode.length() > 12) {
				return null;
			}
			LogUtil.I("salecode" + tradeSaleCode);
			object.put("saleCode", tradeSaleCode);// 客户交易单号
			object.put("saleMode", salesTable.getSale_mode());// 收银模式
			object.put("tableId",
					BaseUtil.isNull(salesTable.getTable_id()) ? 0 : salesTable
							.getTable_id());// 桌号
			String posCode = salesTable.getPos_code();
			// A missing counter code, or "0", falls back to the device's configured code.
			object.put("posCode",
					BaseUtil.isNull(posCode) || "0".equals(posCode) ? AppBaseData
							.getInstance().getPosCode() : posCode);// 档口码
			object.put("memo", salesTable.getMark());// 备注
			object.put("tenantId", AppBaseData.getInstance().getTenantId());// 租户id
			object.put("branchId", AppBaseData.getInstance().getBranchId());// 门店id
			object.put("posId", AppBaseData.getInstance().getPosId());// 机号id
			object.put("businessDay", DateUtil.getTime(SntpTimeManager
					.getInstance().getYearMTime() + " 00:00:00"));// 营业日
			object.put("saleTaxAmount", "0");// 税额
			object.put("boxPrice", "0");// 打包费

			String transterminal = salesTable.getTransterminal();
			// 交易终端
			object.put("transTerminal", BaseUtil.isNull(transterminal) ? "1"
					: transterminal);
			object.put("payType", "1");// 支付类型
			object.put("username", AppBaseData.getInstance().getEmpName());// 柜台员工名称
			object.put("totalAmount", String.valueOf(salesTable
					.getTotal_amount()));// 交易总额
			object.put("discountAmount", String.valueOf(salesTable
					.getDiscount_amount()));// 优惠总额
			object.put("giveAmount",
					String.valueOf(salesTable.getGive_amount()));// 赠送金额
			object.put("truncAmount",
					String.valueOf(salesTable.getTrunc_amount()));// 抹零金额

			object.put("isFreeOfCharge", salesTable.getIs_free_of_charge() == 1);// 是否全单免单
			object.put("changeAmount", String.valueOf(salesTable.getChange_amount()));// 找零
            object.put("serviceFee", String.valueOf(salesTable.getService_fee()));// 服务费
            object.put("receivedAmount", String.valueOf(salesTable.getReceived_amount()));// 客户实付金额
            object.put("orderAmount", String.valueOf(salesTable.getOrder_amount()));// 订单金额
            object.put("orderAttendant", salesTable.getOrder_attendant());// 点单用户id
            object.put("serviceAttendant", 0);// 服务员用户id
            object.put("tableOpenAt", salesTable.getTable_open_at());// 开台时间

            object.put("openAttendant", salesTable.getOpen_attendant());// 开记录用户id

            object.put("cashier", salesTable.getCashier());// 收银员id

            object.put("checkoutAt", DateUtil.getTime(salesTable.getPay_at()));// 结账时间

            object.put("isRefund", salesTable.getIs_refund() == 1);// 是否退款

            object.put("lastSyncAt", salesTable.getLast_sync_at());// 上次同步时间
			object.put("posSalecol", salesTable.getPos_salecol());// 机台订单号，小数

			object.put("orderStatus", salesTable.getOrder_status());// 订单状态
			object.put("deliveryStatus", salesTable.getDelivery_status());// 配送状态
			// The original receipt code takes precedence over the stored sale order code.
			if (!BaseUtil.isNull(oldSaleCode)) {
				object.put("saleOrderCode", oldSaleCode);// 原小票单号
			} else {
				object.put("saleOrderCode", salesTable.getSale_order_code());// 原小票单号
			}
			object.put("lastUpdateAt", salesTable.getLast_update_at());

			object.put("vipId", salesTable.getVipId());
			object.put("guideId", salesTable.getGuideId());
			object.put("longAmount", longAmount);
			if (!BaseUtil.isNull(storeType)) {
				object.put("storeType", storeType);
			}
			JSONArray detailList = new JSONArray();
			SalesDetailTable tmpDetail;
			int size = salesDtl.size();
			for (int i = 0; i < size; i++) {
				tmpDetail = salesDtl.get(i);
				// Returned or changed items on a table order are left out of the detail list.
				if (tmpDetail.getSale_TableId() > 0
						&& BaseUtil.isTuiOrTurn(tmpDetail.getGoodsStatus())) {
					continue;
				}
				String saleCode = tmpDetail.getSale_id();
				// HSJ版本下跳过单号超过12位的明细
				if (FlavorUtil.isHSJ() && saleCode.length() > 12) {
					continue;
				}
				int goodsId = tmpDetail.getGoods_id();
				// Quantity and amounts are made absolute so that return lines do not carry a
				// negative sign into the totals. curr3 and the cashier discount keep their sign.
				double num = Math.abs(tmpDetail.getQuantity());
				double totalAmount = Math.abs(tmpDetail.getTotal_amount());// 此处加绝对值，避免退货明细算出的数值负负得正
				double discountAmt = tmpDetail.getCurr3();
				double weight = tmpDetail.getCurr2();
				String WeightFlag = tmpDetail.getStr2();
				double receivedAmt = Math.abs(tmpDetail.getReceived_amount());
				double favorAmt = tmpDetail.getCashier_discount();
				// The HSJ flavor recomputes the amounts. For example, received 10.00, curr3 0.50,
				// cashier discount 1.00 and total 12.00 give receivedAmt 9.50, favorAmt 1.50 and
				// totalAmount 10.50. Here receivedAmt starts from the signed received amount, not
				// the absolute value.
				if (FlavorUtil.isHSJ()) {
					receivedAmt = MathUtils.refinedCaculationSubt(tmpDetail.getReceived_amount(), discountAmt);
					favorAmt = MathUtils.refinedCaculationAdd(discountAmt, favorAmt);
					totalAmount = MathUtils.refinedCaculationSubt(totalAmount, favorAmt);
					// Rounds the quantity to three decimals through a formatted string, e.g.
					// 0.3333333 becomes 0.333.
					num = DoubleUtils.string2Double(String.format("%.3f", num));
				}
				if (tmpDetail.getSale_TableId() > 0) {
					// Flips is_refund on the caller's entity, not on a copy. The promotion loop
					// below applies the same toggle, so a detail that reaches both loops has its
					// flag flipped twice by the end of the call.
					if (BaseUtil.isTui(tmpDetail.getGoodsStatus())) {
						if (tmpDetail.getIs_refund() == 0) {
							tmpDetail.setIs_refund(1);
						} else if (tmpDetail.getIs_refund() == 1) {
							tmpDetail.setIs_refund(0);
						}
					}
				}

				JSONObject tmpDetailJson = new JSONObject();
				tmpDetailJson.put("localId", tmpDetail.getID());// 本地雪花id
				String storeType3 = tmpDetail.getStoreType();
				if (!BaseUtil.isNull(storeType3)) {
					tmpDetailJson.put("storeType", storeType3);// 商户类型
				}
				String promotionCode = tmpDetail.getPromotionCode();
				if (!BaseUtil.isNull(promotionCode)) {
					tmpDetailJson.put("promotionCode", promotionCode);// 促销编码
				}
				tmpDetailJson.put("saleCode", saleCode);// 客户交易单号
				tmpDetailJson.put("packageId", tmpDetail.getPackage_id());// 套餐id，如果如果是单品，值为0
				tmpDetailJson.put("goodsId", goodsId);// 商品id
				tmpDetailJson.put("packageNo", tmpDetail.getPackageNo());// 套餐内容id，如果是单品，值为0
				tmpDetailJson.put("quantity", String.valueOf(num));// 商品销售数量
				tmpDetailJson.put("salePrice", String.valueOf(tmpDetail.getSale_price()));// 商品销售单价
				tmpDetailJson.put("salePriceActual", String.valueOf(tmpDetail.getSale_price_actual()));// 商品实际销售价
				tmpDetailJson.put("totalAmount", String.valueOf(totalAmount));// 交易总额
				tmpDetailJson.put("isFreeOfCharge", tmpDetail.getIf_free_of_change() == 1);// 是否免单
				tmpDetailJson.put("receivedAmount", String.valueOf(receivedAmt));// 客户实际支付金额
				tmpDetailJson.put("isRefund", tmpDetail.getIs_refund() == 1);// 是否退款
				tmpDetailJson.put("isPrinted", tmpDetail.getIs_printed() == 1);// 是否已打印
				tmpDetailJson.put("isProduced", tmpDetail.getIs_produced());// 是否已制作
				tmpDetailJson.put("isServed", tmpDetail.getIs_served());// 是否已服务
				tmpDetailJson.put("lastSyncAt", tmpDetail.getLast_sync_at());// 上次同步时间
				tmpDetailJson.put("parentPackageId",
						tmpDetail.getParent_package_id());// 父套餐id
				tmpDetailJson.put("changedPrice",
						String.valueOf(tmpDetail.getChanged_price()));// 商品动态价格
				tmpDetailJson.put("lastUpdateAt", tmpDetail.getLast_update_at());// 本地最后更新时间
				tmpDetailJson.put("payAt", DateUtil.getTime(tmpDetail.getPay_at()));// 结账时间
				tmpDetailJson.put("discountAmount",
						MathUtils.getFormatNumber2Dec(favorAmt));// 优惠金额
				tmpDetailJson.put("curr3", discountAmt);// 金额补齐的优惠金额
				if ("1".equals(WeightFlag)) {    //称重状态下必须上传
					tmpDetailJson.put("curr2", weight);// 提交重量
					tmpDetailJson.put("str2", WeightFlag);//WeightFlag
				}
				tmpDetailJson.put("specAmount",
						String.valueOf(tmpDetail.getSpec_price()));// 特惠多少
				tmpDetailJson.put("boxPrice",
						String.valueOf(tmpDetail.getBoxPrice()));// 包装费金额
				tmpDetailJson.put("vipId", tmpDetail.getVipid());
				tmpDetailJson.put("guideId", tmpDetail.getGuideId());
				tmpDetailJson.put("OrderNo", tmpDetail.getOrderNo());
				tmpDetailJson.put("AutoDscTotal", tmpDetail.getAutoDscTotal());
				tmpDetailJson.put("cashier", tmpDetail.getCashier());
				// Weighed or price-embedded (PLU) items report the PLU code as their barcode.
				if (tmpDetail.getIsPlu() == 1) {// 加条码
					tmpDetailJson.put("barCode", tmpDetail.getPluCode());
				} else {
					tmpDetailJson.put("barCode", tmpDetail.getBarCode());
				}
				tmpDetailJson.put("goodsName", tmpDetail.getGoodsName());
				// func is used for every kept detail, so it must be non-null whenever at least one
				// detail passes the filters above.
				TraceGoodsInDetail traceGoodsInDetail = func
						.findBatchGoodsInfo(goodsId);

				if (traceGoodsInDetail != null) {
					tmpDetailJson.put("batchId",
							traceGoodsInDetail.getBatchcode());
					tmpDetailJson.put("batchGoodsCode",
							traceGoodsInDetail.getTracecode());
				}

				String memo = BaseUtil.isNull(tmpDetail.getMemo()) ? ""
						: tmpDetail.getMemo();
				String remark = BaseUtil.isNull(tmpDetail.getRemark()) ? ""
						: tmpDetail.getRemark();
				tmpDetailJson.put("memo", memo + remark);

				final double saleTaxRate = tmpDetail.getSaleTaxRate();// 增值税率

				tmpDetailJson.put("saleTaxRate", saleTaxRate);// 增值率
				// Sends receivedAmt divided by (1 + rate/100). For example, 113 at a rate of 13
				// gives 113 / 1.13 = 100.00.
				tmpDetailJson.put("saleTaxAmount", MathUtils.refinedCaculationDivi(
						receivedAmt,
						MathUtils.refinedCaculationAdd(
								1.0,
								MathUtils.refinedCaculationDivi(saleTaxRate, 100.00, 5, 4)),
						2, 4));

				detailList.put(tmpDetailJson);
			}
			// The guard at the top rules out an empty detail list, so detailList is always sent,
			// though it is empty when every detail was skipped.
			if (size != 0) {
				object.put("detailList", detailList);
			}
			JSONArray payMentList = new JSONArray();
			PayInfo payinfo;
			int payInfoId;
			String payCode;
			double amount;
			int isDeleted;
			long lastUpdateAt, cashier, id;
			SalesAndPayment payInfoT;
			int isRefund;
			int isLongAmount;
			int i1 = 0;
			int size1 = payList.size();
			for (; i1 < size1; i1++) {
				payInfoT = payList.get(i1);

				// 跳过状态为9的支付记录
				if (payInfoT.getTransStatus() == 9) {
					continue;
				}

				//是长款
				if (payInfoT.getIs_long_amount() == 1) {
					isLongAmount = 1;
				} else {
					isLongAmount = 0;
				}

				id = payInfoT.getId();
				payInfoId = payInfoT.getPos_payment_id();
				//支付编码
				payCode = payInfoT.getPayment_code();
				amount = payInfoT.getAmount();
				isDeleted = payInfoT.getIs_deleted();
				lastUpdateAt = payInfoT.getLast_update_at();
				cashier = payInfoT.getCashier();
				isRefund = payInfoT.getIs_refund();
				LogUtil.D("导购员ID：" + payInfoT.getGuideId());
				String storeType2 = payInfoT.getStoreType();
				if (FlavorUtil.isHSJ()) {
					//人脸返首字母
					if ("FACE".equals(payCode)) {
						payCode = "FF";
					}
					// 捷汇团购按平台映射支付编码
					if (PosPayment.isJHTG(payCode) && !BaseUtil.isNull(payInfoT.getExtraInfo())) {

						try {
							JSONObject json = new JSONObject(payInfoT.getExtraInfo());
							String platCode;
							// org.json isNull is true both for a missing key and for an explicit
							// null, so either case leaves platCode empty and skips the switch.
							if (json.isNull("platCode")) {
								platCode = "";
							}else {
								platCode = json.getString("platCode");
							}
							if (!BaseUtil.isNull(platCode)) {
								// An unknown platform code leaves payCode unchanged. meiTuan and
								// daoZong both map to the same code.
								switch (platCode) {
									case "meiTuan":
										payCode = "0Z";
										break;
									case "daoZong":
										payCode = "0Z";
										break;
									case "douYin":
										payCode = "0R";
										break;
									case "kuaiShou":
										payCode = "0V";
										break;
								}
							}
						} catch (JSONException e) {
							LogUtil.w("extra info is null", e);
						}
					}
					// This lookup uses the possibly remapped code. WeChat and Alipay are then
					// collapsed into 0X and looked up again.
					payinfo = CashierFunc.newInstance().selectPayInfo(payCode);// 根据支付名称获取支付信息
					if ("WECHAT".equals(payCode) || "ALIPAY".equals(payCode)) {
						payCode = "0X";
						payinfo = CashierFunc.newInstance().selectPayInfo(payCode);
					}
					if (isLongAmount == 1) {
						payCode = "AA";
					}
					// The long-amount code AA is assigned only after selectPayInfo has run, so
					// paymentId still comes from the method that was actually used (FF, a platform
					// code, 0X or the stored code), while paymentCode is sent as AA.
					payInfoId = payinfo.getId();
				}

				JSONObject tmpDetailJson = new JSONObject();
				tmpDetailJson.put("localId", id);// 本地雪花id
				// HSJ版本下交易单号超过12位时截掉前八位并跳过该支付记录
				if (FlavorUtil.isHSJ() && tradeSaleCode.length() > 12) {
					tradeSaleCode = tradeSaleCode.substring(8, tradeSaleCode.length());
					continue;
				}
				if (!BaseUtil.isNull(storeType2))
					tmpDetailJson.put("storeType", storeType2);// 商户类型
				tmpDetailJson.put("saleCode", tradeSaleCode);// 交易单号
				tmpDetailJson.put("paymentId",
						payInfoId);// 支付方式Id
				tmpDetailJson.put("paymentCode", payCode);// 支付方式编码
				tmpDetailJson.put("payTotal", "" + amount);// 支付金额

				// 如果为现金支付，则取出找零值 如果不是现金支付，找零值为0
				if (PosPayment.isCash(payCode)) {
					tmpDetailJson.put("changeAmount", salesTable.getChange_amount());
				} else {
					tmpDetailJson.put("changeAmount", 0);
				}

				tmpDetailJson.put("isDeleted", isDeleted);// 是否删除
				tmpDetailJson.put("lastUpdateAt", lastUpdateAt);// 本地最后更新时间
				tmpDetailJson.put("cashier", cashier);// 收银员id
				tmpDetailJson.put("paymentAt", DateUtil.getTime(payInfoT.getCreate_at()));// 支付时间
				tmpDetailJson.put("isRefund", isRefund == 1);// 是否退款

				tmpDetailJson.put("payVipId", payInfoT.getPayVipId());// 积分编号
				tmpDetailJson.put("vipId", payInfoT.getVipId());
				tmpDetailJson.put("is_score", payInfoT.getIs_score());// 积分管理
				tmpDetailJson.put("guideId", payInfoT.getGuideId());// 导购员ID
				tmpDetailJson.put("memo", "");// 备注，已丢失不必上传
				tmpDetailJson.put("isLongAmount", isLongAmount == 1);// isLongAmount
				tmpDetailJson.put("salePaymentCode", "");
				//添加支付描述
				if (FlavorUtil.isHSJ()) {
					object.put("ino", payInfoT.getIno());// 去尾金额
					object.put("DscTotal", payInfoT.getDscTotal());// 折扣金额
					object.put("changeAmount", payInfoT.getChangeAmount());// 找零
					object.put("Total", payInfoT.getTotal());// 总金额
					object.put("TotalPay", payInfoT.getTotalPay());// 实付
					if ("1".equals(payInfoT.getIno()))
						object.put("noSaleTotal", payInfoT.getNoSaleTotal());// 非正价折扣
					object.put("noSale", payInfoT.getNoSale());// 非正价商品金额
					if (!BaseUtil.isNull(payInfoT.getCardCode())) {
						object.put("cardCode", payInfoT.getCardCode());// 军官证/会员号
					} else {
						object.put("cardCode", "");
					}
					if (!BaseUtil.isNull(payInfoT.getCustType())) {
						object.put("CustType", payInfoT.getCustType());// 军队标志/会员标志
					} else {
						object.put("CustType", "0");
					}

					String tenPayCode = payInfoT.getTenPayCode();// 支付授权码
					if (!BaseUtil.isNull(tenPayCode)) {
						// An authorization code longer than 30 characters is sent as an empty
						// string. The member-pay and group-buy branches below may overwrite it
						// with a value cut to 30 characters.
						if (tenPayCode.length() > 30) {
							object.put("tenPayCode", "");
						} else {
							object.put("tenPayCode", payInfoT.getTenPayCode());// 支付授权码
						}
					}

					if (!BaseUtil.isNull(payInfoT.getOldAmount())) {
						object.put("oldAmount", payInfoT.getOldAmount());// 原支付金额
					} else if(FlavorUtil.isHSJ()) {
						// The group-buy check uses the stored payment code, because payCode may
						// already have been rewritten above to FF, a platform code, 0X or AA.
						if (PosPayment.isJHTG(payInfoT.getPayment_code())) {
							if (isLongAmount == 1) {// 长短款未核销时上传原金额为0
								object.put("oldAmount", "0");
							} else {
								// A null or unparseable extraInfo lands in the catch, which falls
								// back to the paid amount. A parsed object without oldAmount also
								// falls back to it.
								try {
									JSONObject json = new JSONObject(payInfoT.getExtraInfo());
									object.put("oldAmount", json.isNull("oldAmount") ? String.valueOf(amount) : json.getString("oldAmount"));
								} catch (JSONException e) {
									object.put("oldAmount", String.valueOf(amount));
									LogUtil.w("extra info is null", e);
								}
							}
						}
					}

				}

				// 支付失败原因
				String failMsg = "";
				if (!BaseUtil.isNull(payInfoT.getExtraInfo())) {
					try {
						JSONObject json = new JSONObject(payInfoT.getExtraInfo());
						tmpDetailJson.put("saleType", json.isNull("smartposChannel")?"":json.getString("smartposChannel"));
						if (PosPayment.isJHTG(payCode)) {
							tmpDetailJson.put("otherCode", json.isNull("otherCode1") ? "" : json.getString("otherCode1"));// 账号
							tmpDetailJson.put("otherCode1", json.isNull("platCode") ? "" : json.getString("platCode"));
							tmpDetailJson.put("channelCode", json.isNull("platCode") ? "" : json.getString("platCode"));
						} else {
							tmpDetailJson.put("otherCode", json.isNull("extra")?"":json.getString("extra"));// 账号
							tmpDetailJson.put("otherCode1", json.isNull("otherCode1")?"":json.getString("otherCode1"));
							tmpDetailJson.put("channelCode", json.isNull("smartposChannelCode")?"":json.getString("smartposChannelCode"));
						}
						if (PosPayment.isWX(payCode) || PosPayment.isZFB(payCode) || PosPayment.isHZF(payCode) || PosPayment.isFace(payCode) || PosPayment.isMYQ(payCode)) {// 这些支付方式上传salePaymentCode
							tmpDetailJson.put("salePaymentCode", payCode);
						}
						// 是否为手工标记上传,用来区分银商失败或手工标记
						if (json.isNull("isManualMark")) {
							tmpDetailJson.put("isManualMark", 0);
						} else {
							// Boolean.valueOf gives true only for "true", in any letter case.
							// Every other text counts as not manually marked.
							if (Boolean.valueOf(json.getString("isManualMark"))) {
								tmpDetailJson.put("isManualMark", 1);
							} else {
								tmpDetailJson.put("isManualMark", 0);
							}
						}
						//会员支付时特殊处理
						if (PosPayment.isHYZF(payCode)) {
							String cardCodeJson = json.isNull("cardCode") ? "" : json.getString("cardCode");
							if (FlavorUtil.isHSJ() && cardCodeJson.length() > 30) {
								LogUtil.E("tendpaycode的长度不能超过30，目前是: " + cardCodeJson);
								cardCodeJson = cardCodeJson.substring(0, 30);
							}
							object.put("tenPayCode", cardCodeJson);
						}
						//捷汇团购特殊处理
						if (PosPayment.isJHTG(payInfoT.getPayment_code())) {
							String otherCode1 = "";
							if (json.isNull("voucher")) {
								if (!json.isNull("otherCode1")) {
									otherCode1 = json.getString("otherCode1");
								}
							} else {
								String voucher = json.getString("voucher");
								JSONObject voucherjson = new JSONObject(voucher);
								if (!voucherjson.isNull("originCode")) {
									otherCode1 = voucherjson.getString("originCode");
									LogUtil.I("tendpaycodeFinally: " + otherCode1);
								} else if (!json.isNull("otherCode1")) {// originCode为空,使用otherCode1
									otherCode1 = json.getString("otherCode1");
								}
							}
							if (FlavorUtil.isHSJ() && otherCode1.length() > 30) {
								LogUtil.E("tendpaycode的长度不能超过30，目前是: " + otherCode1);
								otherCode1 = otherCode1.substring(0, 30);
							}
							object.put("tenPayCode", otherCode1);
						}
						// relCode and posOrderNo are also trade-level, so the last payment with
						// extraInfo decides them. A payment without extraInfo leaves earlier
						// values in place.
						object.put("relCode", json.isNull("relCode") ? "" : json.getString("relCode"));// 二维码
						object.put("posOrderNo", json.isNull("posOrderNo") ? "" : json.getString("posOrderNo"));// bankcode
						if (json.has("failMsg")) {
							failMsg = json.getString("failMsg");
						}
					} catch (JSONException e) {
						LogUtil.w("extra info is null", e);
					}
				}

				if (!object.has("tenPayCode")) {
					tmpDetailJson.put("tenPayCode", "");
				}
				//如果交易不成功，或者没有接上银商,把交易金额传0，并把交易金额放到remark字段
				if (payInfoT.getTransStatus() == 0 && !FlavorUtil.isHSJ()) {
					if (isRefund == 1) {
						LogUtil.I("退货失败，加传字段remark,amt = " + amount);
						tmpDetailJson.put("amount", "0");
						tmpDetailJson.put("remark", "交易失败，原金额" + amount + failMsg);
					} else {
						LogUtil.I("销售失败，加传字段remark,amt = " + amount);
						tmpDetailJson.put("amount", "0");
						//手工标记
						boolean isManualMark = tmpDetailJson.has("isManualMark") ? (tmpDetailJson.getInt("isManualMark") == 1) : false;
						if (isManualMark) {
							tmpDetailJson.put("remark", "交易失败，原金额" + amount + ";手工标记成功 " + failMsg);
						} else {
							tmpDetailJson.put("remark", "交易失败，原金额" + amount + failMsg);
						}
					}
				} else {
					if (FlavorUtil.isHSJ()) {
						// A long-amount group-buy record in the HSJ flavor is sent with a sign set
						// by direction. For example, amount 30 is sent as "-30.0" on a sale and as
						// "30.0" on a refund, whatever sign it was stored with.
						if (PosPayment.isJHTG(payInfoT.getPayment_code()) && isLongAmount == 1) {
							if (isRefund == 1) {//退款
								tmpDetailJson.put("amount", "" + Math.abs(amount));
							} else {//销售
								tmpDetailJson.put("amount", String.valueOf(Math.abs(amount) * -1.0));
							}
						} else {
							tmpDetailJson.put("amount", "" + amount);// 实收金额
						}
					} else {
						tmpDetailJson.put("amount", "" + amount);// 实收金额
					}

				}
				payMentList.put(tmpDetailJson);
			}
			// Same as for details: payList is always sent, and it is empty when every payment has
			// status 9.
			if (size1 != 0) {
				object.put("payList", payMentList);
			}

			JSONArray promDetailList = new JSONArray();// 优惠促销
			int size2 = salesDtl.size();
			int i2 = 0;
			// A JSON error in this block is held and turned into a null return, the same outcome
			// as the outer catch.
			JSONException e = null;
			try {
				for (; i2 < size2; i2++) {
					tmpDetail = salesDtl.get(i2);
					// Package children (with a parent package id) and returned or changed table
					// items never contribute promotion rows.
					if ((tmpDetail.getIs_package() == 1 && tmpDetail
							.getParent_package_id() != null)
							|| (tmpDetail.getSale_TableId() > 0 && BaseUtil
							.isTuiOrTurn(tmpDetail.getGoodsStatus()))) {
						continue;
					}
					String saleCode = tmpDetail.getSale_id();
					// HSJ版本下跳过单号超过12位的明细
					if (FlavorUtil.isHSJ() && saleCode.length() > 12) {
						continue;
					}
					String favorDetailJson = tmpDetail.getFavorDetailJson();

					if (favorDetailJson == null || favorDetailJson.isEmpty()) {
						continue;
					}
					if (tmpDetail.getSale_TableId() > 0) {
						if (BaseUtil.isTui(tmpDetail.getGoodsStatus())) {
							if (tmpDetail.getIs_refund() == 0) {
								tmpDetail.setIs_refund(1);
							} else if (tmpDetail.getIs_refund() == 1) {
								tmpDetail.setIs_refund(0);
							}
						}
					}

					try {
						List<FavorDetailEntity> arrayList = new Gson().fromJson(
								favorDetailJson,
								new TypeToken<List<FavorDetailEntity>>() {
								}.getType());
						for (FavorDetailEntity favorDetailEntity : arrayList) {
							JSONObject tmpJson = new JSONObject();
							String localId = "";
							try {
								// The id hashes the current time, the detail id and the entity
								// text, so building the same trade twice yields different
								// promotion ids. If MD5 is unavailable, localId stays an empty
								// string.
								localId = MD5Utils.stringMD5("" + SntpTimeManager
										.getInstance().getSystemTime()
										+ tmpDetail.getID()
										+ favorDetailEntity.toString());
							} catch (NoSuchAlgorithmException e1) {
								LogUtil.w("FavorDetailEntity md5 fail", e1);
							}
							tmpJson.put("localId", localId);// 本地生成的id
							tmpJson.put("guideId", tmpDetail.getGuideId());// 导购员ID
							tmpJson.put("isRefund", tmpDetail.getIs_refund());// 是否退款
							tmpJson.put("memo", favorDetailEntity.getMemo());// 备注
							tmpJson.put("detailLocalId", tmpDetail.getID());// 消费明细id
							tmpJson.put("packageId", tmpDetail.getPackage_id());// 套餐id，如果如果是单品，值为0
							// A package line reports its package id as goodsId.
							tmpJson.put("goodsId", tmpDetail.getIs_package() == 1 ? tmpDetail
									.getPackage_id() : Integer.valueOf(tmpDetail
									.getGoods_id()));
							tmpJson.put("quantity", String.valueOf(favorDetailEntity
									.getfQuantityEachItem()));// 商品优惠数量
							tmpJson.put("promotionId", favorDetailEntity
									.getPromIdEachItem());// 营销方案id
							tmpJson.put("type", favorDetailEntity.getFavorType());// 优惠方式
							tmpJson.put("discountAmount", favorDetailEntity
									.getFavorAmtEachItem());// 优惠金额
							promDetailList.put(tmpJson);
						}
					} catch (Exception e1) {
						LogUtil.E("favorDetailJson->" + favorDetailJson);
					}
				}
				if (promDetailList.length() != 0) {
					object.put("promotionList", promDetailList);
				}
				object.put("clientCode", "POS");
				if (!BaseUtil.isNull(tradeGiftId)) {
					object.put("tradeGiftId", tradeGiftId);
				}
				if (!BaseUtil.isNull(tradeGiftPromotionId)) {
					object.put("tradeGiftPromotionId", tradeGiftPromotionId);
				}

			} catch (JSONException e2) {
				e = e2;
			}
			if (e != null) {
				LogUtil.w("json exception", e);
				return null;
			}
			return object.toString();
		} catch (JSONException e1) {
			LogUtil.w("json exception", e1);
			return null;
		}
	}

}
