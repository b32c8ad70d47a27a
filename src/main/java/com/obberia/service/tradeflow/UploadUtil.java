/*
 * Sends completed sales and related records (shift reports, discount-code details, weight and
 * delete errors, abnormal operations, unknown trades, cashier reconciliation) to remote endpoints
 * through PosApi and keeps local upload state in step. A live upload builds its payload from a
 * sale's main row, detail rows and payment rows. On success it sets the rows' upload flags through
 * CashierFunc; on failure it inserts a LocalBillCode row tagged with a platform code. The reupload
 * and reUpload methods later read those rows, rebuild the same three-table data, resend it and
 * delete the record once it goes through. All static synchronized methods share the UploadUtil
 * class lock, so those retry passes never run at the same time.
 */
package com.obberia.service.tradeflow;

import android.util.Pair;

import com.obberia.api.PollyUrl;
import com.obberia.api.PosApi;
import com.obberia.bean.BLIntegralResponse;
import com.obberia.bean.BLProduct;
import com.obberia.bean.BLRefundIntegralReqBean;
import com.obberia.bean.BLTradeIntegralReqBean;
import com.obberia.bean.BalanceReportData;
import com.obberia.bean.JFRequestBean;
import com.obberia.bean.ShiftChangeWData;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.JFRequestDb;
import com.obberia.db.dao.UnknownTradeDB;
import com.obberia.db.entity.AbnormalOpera;
import com.obberia.db.entity.BillUpData;
import com.obberia.db.entity.DeleteErrorData;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.LocalBillCode;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.ShiftChangeWrapperItemData;
import com.obberia.db.entity.TraceStallInfo;
import com.obberia.db.entity.UnknowTradeInfo;
import com.obberia.db.entity.UserLog;
import com.obberia.db.entity.WeightErrorData;
import com.obberia.db.entity.hsj.Cashdztbl;
import com.obberia.db.entity.hsj.Cashdztbloth;
import com.obberia.db.entity.hsj.Cashercheck;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.backgroundtask.JWebSocketUploadWorkThread;
import com.obberia.service.reports.ReportUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.BillAndDelUpDataUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.GsonDataUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.ShiftChangeDataUtils;
import com.obberia.util.TrainingModeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static upload helpers. The platform code stored on LocalBillCode tells the
 * retry paths which queue a record belongs to: "1" for main sale uploads, "2" for BL stream
 * uploads, "3" for ZZ trace uploads, "4" for shift records keyed by UserLog id, and "5" for
 * discount-code detail uploads.
 */
public class UploadUtil {

	/**
	 * Appends one child detail row for each item of every package detail (is_package == 1), so the
	 * caller's list itself grows, with the package parent rows left in place. Per package it
	 * spreads the paid amount across the children by catalog price, adds each child's own spec and
	 * add-on price back, and then clamps the results so the children's received amounts sum
	 * exactly to the parent's. A JSONException only abandons the package being processed. Child
	 * rows already built for earlier packages are still appended.
	 */
	private static void postPackDetail(List<SalesDetailTable> details) {
		List<SalesDetailTable> newDetails = new ArrayList<>();
		for (SalesDetailTable d : details
		) {
			if (d.getIs_package() == 1) {
				//套餐
				try {
					String packDetailStr = d.getPackDetail();
					// A package with no stored item JSON yields no child rows; the parent row is
					// still uploaded as is.
					if (BaseUtil.isNull(packDetailStr)) {
						continue;
					}

					String sale_table_id = d.getID();
					JSONArray packDetail = new JSONArray(packDetailStr);

					// 1. 计算加价合计
					double sumPrice = 0;
					for (int i = 0; i < packDetail.length(); i++) {
						JSONObject goods = packDetail.getJSONObject(i);
						if (goods.has("add_price")) {
							sumPrice = MathUtils.refinedCaculationAdd(sumPrice, goods.getDouble("add_price"));
						}
					}
					// The amount left to share excludes every add-on price and the parent's spec
					// price, because those are added back per child later. Example: parent
					// received 30, parent spec_price 2, child add_prices 1 and 0 gives 30 - (1 +
					// 2) = 27.
					double received_amount = MathUtils.refinedCaculationSubt(d.getReceived_amount(), MathUtils.refinedCaculationAdd(sumPrice, d.getSpec_price()));
					// 2. 计算套餐内商品份额
					sumPrice = 0;
					for (int i = 0; i < packDetail.length(); i++) {
						JSONObject goods = packDetail.getJSONObject(i);
						String goodId = goods.getString("goodsid");
						// goodsid must parse as an integer. A NumberFormatException from parseInt
						// is not a JSONException, so it leaves this method instead of being caught
						// below.
						Goods g = CashierFunc.newInstance().getGoodsByGoodsId(Integer.parseInt(goodId));
						if (g != null) {
							sumPrice = MathUtils.refinedCaculationAdd(sumPrice, g.getSale_price());
							// Only items found in the goods table get a salePrice key. The share
							// loop below reads it with getDouble, and a missing key throws
							// JSONException, which drops this whole package.
							goods.put("salePrice", g.getSale_price());
						}
					}
					LogUtil.I("total :" + sumPrice);

					// 3. 按照份额进行分摊
					double total = 0;
					for (int i = 0; i < packDetail.length(); i++) {
						JSONObject goods = packDetail.getJSONObject(i);
						// Each child's share is proportional to its catalog price and rounded to 2
						// places. Example: 27 to share, catalog prices 10 and 20 (sum 30) gives 27
						// * 10 / 30 = 9 and 27 * 20 / 30 = 18.
						double shareDisc = MathUtils.numberFormat(received_amount * (goods.getDouble("salePrice") / sumPrice), 2);
						total = MathUtils.refinedCaculationAdd(total, shareDisc);
						goods.put("realPrice", shareDisc);
					}
					// Rounding can leave a small gap, and all of it is put on the first child.
					// Example: 10 shared over three items of equal price gives 3.33 each, total
					// 9.99, so the first child becomes 3.34.
					if (received_amount != total) {
						LogUtil.E("分摊出错了！！ receive:" + received_amount + "| fa:" + total);
						double delta = MathUtils.refinedCaculationSubt(received_amount, total);
						JSONObject goods = packDetail.getJSONObject(0);
						goods.put("realPrice", MathUtils.refinedCaculationAdd(goods.getDouble("realPrice"), delta));
					}

					// 重新加上加价和规格
					for (int i = 0; i < packDetail.length(); i++) {
						JSONObject goods = packDetail.getJSONObject(i);
						if (goods.has("spec_amt")) {
							double spec_price = goods.getDouble("spec_amt");
							goods.put("realPrice", MathUtils.refinedCaculationAdd(goods.getDouble("realPrice"), spec_price));
						}
						if (goods.has("add_price")) {
							double add_price = goods.getDouble("add_price");
							goods.put("realPrice", MathUtils.refinedCaculationAdd(goods.getDouble("realPrice"), add_price));
						}
					}

					// 拆分出套餐子项明细
					double sr = 0, sc = 0;
					for (int i = 0; i < packDetail.length(); i++) {
						SalesDetailTable salesDetailTable = new SalesDetailTable();

						JSONObject goods = packDetail.getJSONObject(i);
						salesDetailTable.setPackageNo(d.getPackageNo());//套餐编号
						salesDetailTable.setSale_TableId(d.getSale_TableId());
						salesDetailTable.setSale_id(d.getSale_id());
						salesDetailTable.setPay_at(d.getPay_at());
						salesDetailTable.setCashier(AppBaseData.getInstance().getEmpId());
						salesDetailTable.setGoods_id(goods.getInt("goodsid"));//子id
						salesDetailTable.setIs_package(1);//是否是套餐，1-是  0-否
						salesDetailTable.setPackage_id(String.valueOf(d.getPackage_id()));
						salesDetailTable.setParent_package_id(String.valueOf(d.getPackage_id()));
						// Each package item must carry quntity, spec_amt, pack_add, amount,
						// spec_str and goods_specs as strings. A missing key throws JSONException
						// after the earlier items have already been added to newDetails, so that
						// package yields only part of its children.
						double quntity = Double.parseDouble(goods.getString("quntity"));//销售数量
						salesDetailTable.setQuantity(quntity);
						// The amount field is filled with the quantity, not with a money value.
						salesDetailTable.setAmount(salesDetailTable.getQuantity());
						salesDetailTable.setSpec_price(Double.parseDouble(goods.getString("spec_amt")));//口味价
						salesDetailTable.setAddPrice(Double.parseDouble(goods.getString("pack_add")));//加价
						double amount = Double.parseDouble(goods.getString("amount"));//原价
						salesDetailTable.setRemark(goods.getString("spec_str"));
						//规格
						String specs_str = goods.getString("goods_specs");
						Gson gson = new Gson();
						List<GoodsSpec> specList = gson.fromJson(specs_str, new TypeToken<List<GoodsSpec>>() {
						}.getType());

						salesDetailTable.setSpecs(BaseUtil.getSpecStr("", specList));
						//实际金额
						double actualAmount = MathUtils.numberFormat(goods.getDouble("realPrice"), 2);
						// Stops the running total from going past the parent's received amount.
						// Example: parent received 30, with children at 20 and 15. The first child
						// keeps 20 (sr = 20), and the second is cut to 30 - 20 = 10.
						if (actualAmount + sr > d.getReceived_amount()) {
							actualAmount = MathUtils.refinedCaculationSubt(d.getReceived_amount(), sr);
						}
						sr = MathUtils.refinedCaculationAdd(sr, actualAmount);
						// The last child takes any amount still left over. Example: parent
						// received 30, with children at 10 and 15. After the second child sr is
						// 25, so its actualAmount becomes 15 + 5 = 20. sr itself is not updated
						// after this step.
						if (i == packDetail.length() - 1 && sr < d.getReceived_amount()) {
							actualAmount = MathUtils.refinedCaculationAdd(
									actualAmount, MathUtils.refinedCaculationSubt(d.getReceived_amount(), sr));
						}

						//优惠
						double discount = MathUtils.numberFormat(0, 2);
						// Every child starts with a discount of 0, so sc stays 0 and this cap can
						// only apply when the parent discount is negative. As a result, the
						// last-child step below gives the whole parent cashier_discount to the
						// last child.
						if (discount + sc > d.getCashier_discount()) {
							discount = MathUtils.refinedCaculationSubt(d.getCashier_discount(), sc);
						}
						sc = MathUtils.refinedCaculationAdd(sc, discount);
						if (i == packDetail.length() - 1 && sc < d.getCashier_discount()) {
							discount = MathUtils.refinedCaculationAdd(
									discount, MathUtils.refinedCaculationSubt(d.getCashier_discount(), sc));
						}


						//实际总价 = 实收+优惠
						double actualTotalAmount = MathUtils.refinedCaculationAdd(actualAmount, discount); //实际金额+优惠

						//定格价 = （实际总价-原价）：单个商品的价格
						double subAmount = MathUtils.refinedCaculationSubt(actualTotalAmount,amount);
						//实际金额-原价
						double subAmount1 = MathUtils.refinedCaculationSubt(actualAmount,amount);

						double dingge = MathUtils.refinedCaculationDivi(subAmount,quntity);
						//实际单价
						double shijishoujia = MathUtils.refinedCaculationDivi(subAmount1,quntity);
						LogUtil.I("个数："+quntity);
						LogUtil.I("明细优惠："+discount);
						LogUtil.I("明细实际收款："+actualAmount);
						LogUtil.I("明细实际总价："+actualTotalAmount);
						LogUtil.I("明细售价："+dingge);
						LogUtil.I("明细实际售价："+shijishoujia);
						LogUtil.I("加价:"+salesDetailTable.getAddPrice());
						LogUtil.I("口味价:"+salesDetailTable.getSpec_price());
						salesDetailTable.setSale_price(dingge);//单价
						salesDetailTable.setSale_price_actual(shijishoujia);//实际售价
						salesDetailTable.setTotal_amount(actualTotalAmount);//实际总价
						salesDetailTable.setReceived_amount(actualAmount);//实收金额
						salesDetailTable.setCashier_discount(discount);//优惠金额
						salesDetailTable.setIs_refund(d.getIs_refund());//是否退货
						salesDetailTable.setVipid(d.getVipid());
						salesDetailTable.setGuideId(d.getGuideId());
						salesDetailTable.setIf_free_of_change(d.getIf_free_of_change());

						// Child IDs are the parent ID plus "-" and the item index, so each child
						// is unique under its parent. The children keep the parent's sale id, so
						// code that flags upload by sale id also covers them.
						String detail_table_id = sale_table_id + "-" + i;//商品子表id
						LogUtil.I("detail index: " + detail_table_id);
						salesDetailTable.setID(detail_table_id + "");
						newDetails.add(salesDetailTable);
					}
				} catch (JSONException e) {
					LogUtil.w("json excp", e);
				}

			}
		}
		// The children are added after the loop ends, because adding them during the for-each over
		// the same list would throw ConcurrentModificationException.
		details.addAll(newDetails);
	}

	/**
	 * 保利上传失败的进行重传
	 */
	public static void reuploadBLiBill(CashierFunc cashFuncTest, List<LocalBillCode> failBillCodes) {
		// Processes each record on its own. An incomplete sale (no main row, or no detail or
		// payment rows) is only logged, so its platform "2" record stays for the next pass. A
		// failed upload also keeps its record, and only a successful one is deleted.
		for (LocalBillCode tempBillCode : failBillCodes) {
			String tempBill = tempBillCode.getBillCode();
			LogUtil.I("保利上传失败的单号：" + tempBill);
			SalesTable salesTable = cashFuncTest.getSaleByCode(tempBill);
			List<SalesDetailTable> salesDetailTables = cashFuncTest.getSaleDetails(tempBill);
			List<SalesAndPayment> salesAndPayments = cashFuncTest.getSaleAndPaymentWithSaleCode(tempBill);
			if ((salesTable == null || salesDetailTables.size() <= 0 || salesAndPayments.size() <= 0)) {
				LogUtil.w(tempBill + "交易保利平台，查询三表不一致");
			} else {
				boolean uploadResult = UploadUtil.syncUploadBLiBill(salesTable, salesDetailTables, salesAndPayments);
				if (uploadResult) {
					cashFuncTest.deleteByLocalBill(tempBill, "2");
				}
			}
		}
	}


	/**
	 * Returns the parsed BL integral response, or null when building the request, calling the API
	 * or parsing the reply throws. Callers have to check for null.
	 */
	public static BLIntegralResponse tradeIntegral(String goodStoreCode, String phone, SalesTable saleTable,
																								 List<SalesDetailTable> listSaleDetailTable) {

		try {
			// 积分交易
			BLTradeIntegralReqBean reqData = new BLTradeIntegralReqBean();
			reqData.setPhone(phone);
			reqData.setMallid(String.valueOf(PollyUrl.getBLMallId()));
			reqData.setTotal_amt(saleTable.getReceived_amount());
			reqData.setStoreid(goodStoreCode);
			reqData.setProof_type("0");
			reqData.setInvoiceid(saleTable.getSale_code());
			reqData.setPosid(goodStoreCode);
			reqData.setOperid(AppBaseData.getInstance().getEmpId());
			reqData.setOpername(AppBaseData.getInstance().getEmpName());
			List<BLProduct> productList = new ArrayList<>();
			for (SalesDetailTable detailTable : listSaleDetailTable) {
				BLProduct blProduct = new BLProduct();
				// A package line is identified by its package id and any other line by its goods
				// id. The count is the amount cast to int, which truncates, so 1.5 becomes 1.
				blProduct.setProduct_id(detailTable.is_package() == 1 ? detailTable.getPackage_id()
						: String.valueOf(detailTable.getGoods_id()));
				blProduct.setNum((int) detailTable.getAmount());
				blProduct.setPrice(detailTable.getSale_price());
				blProduct.setFee(detailTable.getReceived_amount());
				blProduct.setBrand("");
				blProduct.setCat("");
				productList.add(blProduct);
			}

			reqData.setProduct(productList);
			String tradeResult = PosApi.amIntegralTrade(reqData);
			Gson gson = new Gson();
			return gson.fromJson(tradeResult, BLIntegralResponse.class);
		} catch (Exception e) {
			LogUtil.w("bl tradeIntegral fail", e);
			return null;
		}
	}


	/**
	 * Sends the same line data as tradeIntegral, plus the invoice being refunded. Only the API
	 * call and the parsing are inside the try, so an exception while building the request (for
	 * example a null saleTable) reaches the caller. A failed call or unreadable reply returns
	 * null.
	 */
	public static BLIntegralResponse refundIntegral(String goodStoreCode, String mobile, String oldSaleCode,
																									SalesTable saleTable, List<SalesDetailTable> listSaleDetailTable) {
		BLRefundIntegralReqBean reqData = new BLRefundIntegralReqBean();
		// 退货积分交易
		reqData.setPhone(mobile);
		reqData.setMallid(String.valueOf(PollyUrl.getBLMallId()));
		reqData.setTotal_amt(saleTable.getReceived_amount());
		reqData.setStoreid(goodStoreCode);
		reqData.setProof_type("0");
		reqData.setInvoiceid(saleTable.getSale_code());
		reqData.setOldinvoiceid(oldSaleCode);
		reqData.setPosid(goodStoreCode);
		reqData.setOperid(AppBaseData.getInstance().getEmpId());
		reqData.setOpername(AppBaseData.getInstance().getEmpName());
		List<BLProduct> productList = new ArrayList<>();
		for (SalesDetailTable detailTable : listSaleDetailTable) {
			BLProduct blProduct = new BLProduct();
			blProduct.setProduct_id(detailTable.is_package() == 1 ? detailTable.getPackage_id()
					: String.valueOf(detailTable.getGoods_id()));
			blProduct.setNum((int) detailTable.getAmount());
			blProduct.setPrice(detailTable.getSale_price());
			blProduct.setFee(detailTable.getReceived_amount());
			blProduct.setBrand("");
			blProduct.setCat("");
			productList.add(blProduct);
		}

		reqData.setProduct(productList);
		try {
			String refundRet = PosApi.amIntegralRefund(reqData);
			Gson gson = new Gson();
			return gson.fromJson(refundRet, BLIntegralResponse.class);
		} catch (Exception e) {
			LogUtil.w("bl refundIntegral fail", e);
			return null;
		}
	}

	/**
	 * 保利上传
	 */
	public static void upDataBaoli(SalesTable salesTable, List<SalesDetailTable> salesDetailTables, List<SalesAndPayment> salesAndPayments) {

		// The serial number joins "BL", the tenant id, the branch id and the sale code with no
		// separators. A platform "2" failure record is written only when an exception is thrown. A
		// reply whose statusCode is not "0" is logged and not queued for retry.
		String serialNum = "BL" + AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getBranchId() + salesTable.getSale_code();
		LogUtil.I("保利流水号：" + serialNum);
		//发送请求
		try {
			String dataStr = JsonUtil.uploadHaiDingData(serialNum, salesTable, salesDetailTables, salesAndPayments);
			LogUtil.I("保利流水数据：" + dataStr);
			String result = PosApi.updataBaoLiStream("utf-8", dataStr);
			JSONObject resultJson = new JSONObject(result);
			//解析
			String statusCode = resultJson.getString("statusCode");
			if ("0".equals(statusCode)) {
				LogUtil.I("保利流水上传成功");
			} else {
				//判断statusCode，不是0，不管
				LogUtil.I(serialNum + "保利流水上传失败," + resultJson.getString("message"));
			}

		} catch (Exception e) {
			LogUtil.w(serialNum + "保利流水上传异常", e);
			LocalBillCode failBillCode = new LocalBillCode();
			failBillCode.setBillCode(salesTable.getSale_code());
			failBillCode.setPlatform("2");
			failBillCode.setLastUpdateTime(String.valueOf(System.currentTimeMillis()));
			// The record's time is System.currentTimeMillis() as a string, while the main upload
			// paths stamp records with the SNTP formatted time.
			if (CashierFunc.newInstance().insertAFailBillCode(failBillCode)) {
				LogUtil.D("BL插入local_billcode数据成功");
			} else {
				LogUtil.D("BL插入local_billcode数据失败");
			}
		}

	}

	/**
	 * 惠商家积分上传
	 */
	public static void uploadHsjIntegral(List<JFRequestBean> jFbean) {
		// Acts only in the HSJ flavor. All beans are sent in one try block, so the first exception
		// (network, a non-JSON reply, a missing "result" key) stops the rest of the list. A bean
		// is marked uploaded by sale code only when the result is "SUCCESS".
		if (FlavorUtil.isHSJ()) {
			try {
				JFRequestDb jfReqDb = new JFRequestDb(ApplicationUtil.getApp());
				for (int i = 0; i < jFbean.size(); i++) {
					JFRequestBean millIntegral = jFbean.get(i);
					String saleCode = millIntegral.getSaleCode();

					Pair jfresult = PosApi.uploadVipJF(millIntegral, "");
					JSONObject resultObject;
					// The Pair is raw, so its second element is cast to String here and the cast
					// is not checked at compile time.
					resultObject = new JSONObject((String) jfresult.second);
					String integralResult = resultObject.getString("result");

					if ("SUCCESS".equals(integralResult)) {
						LogUtil.I("离线模式积分重传成功");
						jfReqDb.setUpload(saleCode);
					}
				}

			} catch (Exception e) {
				LogUtil.w("hsj integral upload fail", e);
			}
		}
	}

	/**
	 * 重新上传质尊流水
	 */
	public synchronized static boolean reuploadObberiaZSBill(CashierFunc cashFuncTest, List<LocalBillCode> failBillCodes) {


		// Collects the full three-table data of every listed bill into one batch and sends it as a
		// single ZZ trace upload. Bills with missing rows are only logged. On success, every
		// listed record with platform "3" is deleted, including the ones left out of the batch.
		List<SalesTable> uploadMainDatas = new ArrayList<SalesTable>();
		List<SalesDetailTable> uploadSaleTableDetailList = new ArrayList<SalesDetailTable>();
		List<SalesAndPayment> uploadSalePaymentList = new ArrayList<SalesAndPayment>();
		// 读取TraceStallInfo表信息
		TraceStallInfo traceStallInfo = cashFuncTest.getTraceStallInfo();

		for (LocalBillCode tempBillCode : failBillCodes) {
			String tempBill = tempBillCode.getBillCode();
			LogUtil.I("质尊上传失败的单号：" + tempBill);
			SalesTable salesTable = cashFuncTest.getSaleByCode(tempBill);
			List<SalesDetailTable> saleDetails = cashFuncTest.getSaleDetails(tempBill);
			List<SalesAndPayment> salePayments = cashFuncTest.getSaleAndPaymentWithSaleCode(tempBill);
			if ((salesTable == null || saleDetails.size() <= 0 || salePayments.size() <= 0)) {
				LogUtil.w(tempBill + "交易惠管家平台，三表流水不匹配，write可能出错");
			} else {
				uploadMainDatas.add(salesTable);
				uploadSaleTableDetailList.addAll(saleDetails);
				uploadSalePaymentList.addAll(salePayments);
			}
		}
		//传递追溯流水号
		if ((traceStallInfo != null) && (MyResManager.getInstance().isCpos())) {
			if ((traceStallInfo != null) && (!BaseUtil.isNull(traceStallInfo.getPlatCode())) && ("zz".equalsIgnoreCase(traceStallInfo.getPlatCode()))) {
				//质尊上传追溯
				String jsonToZHZZ = JsonUtil.UploadDateToJson_ZZ(uploadMainDatas, uploadSaleTableDetailList, uploadSalePaymentList, cashFuncTest);
				if (jsonToZHZZ != null) {
					//上传
					boolean ret = uploadZZData(jsonToZHZZ);
					LogUtil.I("追溯上传结果" + ret);
					if (ret) {
						LogUtil.I("追溯上传成功,更新本地uploadZS字段上传标记");
						//追溯成功修改本地流水为已上传
						for (int i = 0; i < uploadMainDatas.size(); i++) {
							// Sets only the trace flag (uploadZS). The main upload flag of these
							// sales is left as it is.
							cashFuncTest.updateSaleTableIsUploadZS(1, uploadMainDatas.get(i).getSale_code());
						}
						//同时删除重传失败表里面的追溯记录
						for (LocalBillCode tempBillCode : failBillCodes) {
							cashFuncTest.deleteByLocalBill(tempBillCode.getBillCode(), "3");
						}
					} else {
						LogUtil.I("追溯重传失败");
					}
				}
			}
		}

		return false;
	}

	/**
	 * 重传服务效率
	 */
	public synchronized static boolean reuploadObberiaBill(CashierFunc cashFuncTest, List<LocalBillCode> failBillCodes) {
		// Both branches run under the class lock taken by this synchronized method, so two retry
		// passes over the same failure list cannot overlap.
		if (FlavorUtil.isHSJ()) { // 惠商家
			return reuploadHSJBill(cashFuncTest, failBillCodes);
		} else { // 惠管家
			return reuploadHGJBill(cashFuncTest, failBillCodes);
		}
	}

	/**
	 * 惠商家端流水重传
	 */
	private static boolean reuploadHSJBill(CashierFunc cashFuncTest, List<LocalBillCode> failBillCodes) {

		// Sends the HSJ batch in one request. Per bill it first collects any stored integral
		// requests, then either drops the bill when its rows do not match or adds it to the batch
		// when it is not yet uploaded. After the integrals are resent, the batch goes out over the
		// WebSocket worker when isHsjDB7Above is set, and as JSON over uploadCashData otherwise.
		// Success marks every batched row as uploaded and deletes every listed record.
		List<SalesTable> uploadMainData = new ArrayList<SalesTable>();
		List<JFRequestBean> uploadJFRequestBean = new ArrayList<JFRequestBean>();
		List<SalesDetailTable> uploadSaleTableDetailList = new ArrayList<SalesDetailTable>();
		List<SalesAndPayment> uploadSalePaymentList = new ArrayList<SalesAndPayment>();

		// 读取TraceStallInfo表信息
		TraceStallInfo traceStallInfo = cashFuncTest.getTraceStallInfo();

		for (LocalBillCode localBillCode : failBillCodes) {
			String tempBill = localBillCode.getBillCode();
			LogUtil.I("惠管家上传失败的单号：" + tempBill);
			SalesTable salesTable = cashFuncTest.getSaleByCode(tempBill);
			List<SalesDetailTable> saleDetails = cashFuncTest.getSaleDetails(tempBill);
			List<SalesAndPayment> salePayments = cashFuncTest.getSaleAndPaymentWithSaleCode(tempBill);
			// Integral requests are collected before the rows are checked, so they are resent even
			// for bills that get purged below.
			uploadJFRequestBean.addAll(cashFuncTest.selectJfInfo(tempBill));
			LogUtil.I("离线模式积分size：", uploadJFRequestBean.size());
			if ((salesTable == null || saleDetails.size() <= 0 || salePayments.size() <= 0)) {
				LogUtil.w(tempBill + "交易惠管家平台，三表流水不匹配，write可能出错");
				// 过滤掉该重传流水
				cashFuncTest.deleteByLocalBill(tempBill, "1");
				cashFuncTest.delSTByCode(tempBill);
				cashFuncTest.delSPByCode(tempBill);
				cashFuncTest.delSDTByCode(tempBill);
			} else {
				// A sale already flagged as uploaded is left out of the batch. Its failure record
				// is still deleted if the batch succeeds, because the deletion loops below go over
				// all of failBillCodes.
				if(salesTable.getIs_upload()==0){
					uploadMainData.add(salesTable);
					uploadSaleTableDetailList.addAll(saleDetails);
					uploadSalePaymentList.addAll(salePayments);
				} else {
					LogUtil.I(tempBill + "已经被上传，不再重传");
				}
			}
		}

		//惠商家上传离线期间积分数据
		uploadHsjIntegral(uploadJFRequestBean);

		boolean result = false;
		boolean hsjDB7Above = AppBaseData.getInstance().isHsjDB7Above();
		LogUtil.I("hsjDB7Above: " + hsjDB7Above);
		if (hsjDB7Above) {
			List<BillUpData> billUpData = BillAndDelUpDataUtils.getBillUpDataList(uploadMainData, uploadSaleTableDetailList, uploadSalePaymentList, traceStallInfo);
			Pair ret = JWebSocketUploadWorkThread.getInstance().sendBillUpload(billUpData);
			LogUtil.I("sendBillUpload first: " + ret.first);
			LogUtil.I("sendBillUpload second: " + ret.second);
			// The WebSocket worker reports success as an Integer 1 in the Pair's first element,
			// and any other value counts as failure.
			result = ((Integer) ret.first == 1);
			if (result) {
				//惠商家流水上传成功,更新本地upload字段上传标记
				LogUtil.I("惠商+流水重传成功,更新本地upload字段上传标记并删除失败记录");
				for (int i = 0; i < uploadMainData.size(); i++) {
					cashFuncTest.updateSaleTableIsUpload(1, uploadMainData.get(i).getSale_code());
				}
				for (int i = 0; i < uploadSaleTableDetailList.size(); i++) {
					// Detail rows are flagged by sale_id and payment rows by sale_code. A row that
					// shares a key with another in the batch is simply flagged twice.
					cashFuncTest.updateSaleTableDetialIsUpload(1, uploadSaleTableDetailList.get(i).getSale_id());
				}
				for (int j = 0; j < uploadSalePaymentList.size(); j++) {
					cashFuncTest.updateSalePayIsUpload(1, uploadSalePaymentList.get(j).getSale_code());
				}
				// 上传成功之后本地删除上传失败的记录
				for(LocalBillCode localBillCode : failBillCodes){
					cashFuncTest.deleteByLocalBill(localBillCode.getBillCode(), "1");
				}
			} else {
				LogUtil.I("惠商家流水重传失败");
			}
		} else {
			//惠商家流水数据封装
			String uploadJson = JsonUtil.UploadDateToJson_2(uploadMainData, uploadSaleTableDetailList, uploadSalePaymentList, traceStallInfo, cashFuncTest);
			if (uploadJson != null) {
				//上传流水
				boolean uploadResult = uploadCashData(uploadJson);
				if (uploadResult) {
					//流水上传成功,更新本地upload字段上传标记
					LogUtil.I("惠商+流水重传成功,更新本地upload字段上传标记并删除失败记录");
					for (int i = 0; i < uploadMainData.size(); i++) {
						cashFuncTest.updateSaleTableIsUpload(1, uploadMainData.get(i).getSale_code());
					}
					for (int i = 0; i < uploadSaleTableDetailList.size(); i++) {
						cashFuncTest.updateSaleTableDetialIsUpload(1, uploadSaleTableDetailList.get(i).getSale_id());
					}
					for (int j = 0; j < uploadSalePaymentList.size(); j++) {
						cashFuncTest.updateSalePayIsUpload(1, uploadSalePaymentList.get(j).getSale_code());
					}
					// 上传成功之后本地删除上传失败的记录
					for(LocalBillCode localBillCode : failBillCodes){
						cashFuncTest.deleteByLocalBill(localBillCode.getBillCode(), "1");
					}
				} else {
					LogUtil.I("惠管家流水重传失败");
				}
				result = uploadResult;
			} else {
				LogUtil.I("upload json is null");
			}
		}
		return result;
	}

	/**
	 * 惠管家端流水重传
	 */
	private static boolean reuploadHGJBill(CashierFunc cashFuncTest, List<LocalBillCode> failBillCodes) {
		// 读取TraceStallInfo表信息
		TraceStallInfo traceStallInfo = cashFuncTest.getTraceStallInfo();

		// Uploads each bill on its own and counts the bills that end up uploaded, including bills
		// that were already flagged. The method returns true when at least one bill counts as a
		// success, and also when the list is empty (0 == 0). Example: 1 of 3 gives true, and 0 of
		// 3 gives false.
		int successCount = 0;
		for (LocalBillCode localBillCode : failBillCodes) {
			String tempBill = localBillCode.getBillCode();
			LogUtil.I("惠管家上传失败的单号：" + tempBill);
			List<SalesDetailTable> saleDetails;
			List<SalesAndPayment> salePayments;
			SalesTable salesTable = cashFuncTest.getSaleByCode(tempBill);
			saleDetails = cashFuncTest.getSaleDetails(tempBill);
			salePayments = cashFuncTest.getSaleAndPaymentWithSaleCode(tempBill);

			if (null == salesTable || saleDetails.size() <= 0 || salePayments.size() <= 0) {
				LogUtil.w(tempBill + "交易惠管家平台，三表流水不匹配，write可能出错");
				// 过滤掉该重传流水
				cashFuncTest.deleteByLocalBill(tempBill, "1");
				cashFuncTest.delSTByCode(tempBill);
				cashFuncTest.delSPByCode(tempBill);
				cashFuncTest.delSDTByCode(tempBill);
			} else {
				if(salesTable.getIs_upload()==0){
					//惠管家流水数据封装
					postPackDetail(saleDetails);
					String uploadJson = JsonUtil.consBillJson(salesTable, saleDetails, salePayments, traceStallInfo, cashFuncTest);
					if (uploadJson != null) {
						//上传到惠管家平台
						boolean uploadResult = uploadCashData(uploadJson);
						if (uploadResult) {
							//流水上传成功,更新本地upload字段上传标记
							successCount++;
							LogUtil.I("惠管家流水重传成功,更新本地upload字段上传标记并删除失败记录");
							cashFuncTest.updateSaleTableIsUpload(1, salesTable.getSale_code());
							for (int i = 0; i < saleDetails.size(); i++) {
								cashFuncTest.updateSaleTableDetialIsUpload(1, saleDetails.get(i).getSale_id());
							}
							for (int j = 0; j < salePayments.size(); j++) {
								cashFuncTest.updateSalePayIsUpload(1, salePayments.get(j).getSale_code());
							}
							// 上传成功之后本地删除上传失败的记录
							cashFuncTest.deleteByLocalBill(localBillCode.getBillCode(), "1");
						} else {
							LogUtil.I(tempBill + "惠管家流水重传失败");
						}
					} else {
						LogUtil.I("upload json is null");
					}
				} else {
					// Counts as a success without resending. Its platform "1" failure record is
					// not deleted on this path.
					successCount++;
					LogUtil.I(tempBill + "已经被上传，不再重传");
				}
			}
		}
		boolean result = false;
		if (successCount == failBillCodes.size()) {
			result = true;
		} else if (successCount != 0) {
			result = true;
		}
		return result;
	}


	/**
	 * 追溯流水上传
	 */
	public static void uploadObberiaZS(SalesTable salesTables, List<SalesDetailTable> salesDetailTables, List<SalesAndPayment> salesAndPayments) {
		// Wraps the single sale in a list so it can use the batch ZZ trace builder, under the same
		// three-part trace condition as the retry path. A null JSON is taken to mean nothing is
		// pending. A failed send queues the sale under platform "3".
		List<SalesTable> uploadMainDatas = new ArrayList<SalesTable>();
		uploadMainDatas.add(salesTables);
		CashierFunc cashierFunc = CashierFunc.newInstance();

		// 读取TraceStallInfo表信息
		TraceStallInfo traceStallInfo = cashierFunc.getTraceStallInfo();
		//传递追溯流水号
		if ((traceStallInfo != null) && (MyResManager.getInstance().isCpos())) {
			if ((traceStallInfo != null) && (!BaseUtil.isNull(traceStallInfo.getPlatCode())) && ("zz".equalsIgnoreCase(traceStallInfo.getPlatCode()))) {
				//质尊上传追溯
				String jsonToZHZZ = JsonUtil.UploadDateToJson_ZZ(uploadMainDatas, salesDetailTables, salesAndPayments, cashierFunc);
				if (jsonToZHZZ == null) {
					LogUtil.I("没有未上传追溯");
					return;
				}
				//上传
				boolean ret = uploadZZData(jsonToZHZZ);
				LogUtil.I("追溯上传结果" + ret);
				if (ret) {
					LogUtil.I("追溯上传成功,更新本地uploadZS字段上传标记");
					//追溯成功修改本地流水为已上传
					for (int i = 0; i < uploadMainDatas.size(); i++) {
						cashierFunc.updateSaleTableIsUploadZS(1, uploadMainDatas.get(i).getSale_code());
					}
				} else {
					LogUtil.I(salesTables.getSale_code() + "追溯上传失败");
					LocalBillCode failBillCode = new LocalBillCode();
					failBillCode.setBillCode(salesTables.getSale_code());
					failBillCode.setPlatform("3");
					failBillCode.setLastUpdateTime(String.valueOf(System.currentTimeMillis()));
					if (cashierFunc.insertAFailBillCode(failBillCode)) {
						LogUtil.D("插入local_billcode数据成功");
					} else {
						LogUtil.D("插入local_billcode数据失败");
					}
				}
			}
		}
	}

	/**
	 * 服务效率上传
	 *
	 * @param salesTables          交易主数据
	 * @param salesDetailTables    交易子数据（销售明细）
	 * @param salesPaymentDatas    交易子数据（销售结算信息）
	 */
	public static void uploadObberiaBill(SalesTable salesTables, List<SalesDetailTable> salesDetailTables, List<SalesAndPayment> salesPaymentDatas) {
		// Training mode never uploads. The isHsjDB7Above check runs before the flavor check, so
		// when that flag is set the WebSocket path is used whatever the flavor.
		if (TrainingModeUtils.getInstance().isTrainingMode()) {
			return;
		}
		boolean hsjDB7Above = AppBaseData.getInstance().isHsjDB7Above();
		LogUtil.I("hsjDB7Above: " + hsjDB7Above);
		if (hsjDB7Above) {
			uploadHSJWSBill(salesTables, salesDetailTables, salesPaymentDatas);
		} else if (FlavorUtil.isHSJ()) { // 惠商家
			uploadHSJBill(salesTables, salesDetailTables, salesPaymentDatas);
		} else { // 惠管家
			uploadHGJBill(salesTables, salesDetailTables, salesPaymentDatas);
		}
	}

	/**
	 * 上传折扣码处理明细。
	 *
	 * @param salesTables          交易主数据
	 * @param salesDetailTables    交易子数据（销售明细）
	 * @param salesPaymentDatas    交易子数据（销售结算信息）
	 */
	public static void upHsjZkmDetail(SalesTable salesTables, List<SalesDetailTable> salesDetailTables, List<SalesAndPayment> salesPaymentDatas) {
		// Training mode never uploads. An empty discount-code JSON means no detail row has
		// anything to report, so nothing is sent or queued. On success each detail is flagged by
		// sale_id. On failure the sale is queued under platform "5" for reUploadZkm.
		if (TrainingModeUtils.getInstance().isTrainingMode()) {
			return;
		}
		CashierFunc cashierFunc = CashierFunc.newInstance();
		String data = JsonUtil.getHsjZkmUpJson(salesDetailTables);
		if (BaseUtil.isNull(data)) {
			LogUtil.E("没有需要上传的折扣码信息");
			return;
		}
		LogUtil.D("HsjZkmUpJson: " + data);
		//上传
		boolean ret = uploadHsjZkmData(salesTables.getSale_code(), data);
		if (ret) {
			for (int i = 0; i < salesDetailTables.size(); i++) {
				cashierFunc.updateSaleTableDetialIsZkmUpload(1, salesDetailTables.get(i).getSale_id());
			}
		} else {
			LogUtil.I(salesTables.getSale_code() + "流水上传折扣码处理信息失败");
			LocalBillCode failBillCode = new LocalBillCode();
			failBillCode.setBillCode(salesTables.getSale_code());
			failBillCode.setPlatform("5");
			failBillCode.setLastUpdateTime(SntpTimeManager.getInstance().getFormatSystemTime());
			if (cashierFunc.insertAFailBillCode(failBillCode)) {
				LogUtil.D("插入local_billcode数据成功");
			} else {
				LogUtil.D("插入local_billcode数据失败");
			}
		}
	}

	/**
	 * 惠商家交易上传
	 *
	 * @param salesTable          交易主数据
	 * @param saleDetailTable    交易子数据（销售明细）
	 * @param salePaymentDatas    交易子数据（销售结算信息）
	 */
	private static void uploadHSJBill(SalesTable salesTable, List<SalesDetailTable> saleDetailTable, List<SalesAndPayment> salePaymentDatas) {
		//惠商家流水数据封装
		if (TrainingModeUtils.getInstance().isTrainingMode()) {
			return;
		}
		// The single sale is wrapped in a list because UploadDateToJson_2 takes a batch. A null
		// JSON and a failed upload both queue the sale under platform "1". In the null case the
		// result of the insert is not checked.
		List<SalesTable> salesTables = new ArrayList<SalesTable>();
		salesTables.add(salesTable);
		CashierFunc cashierFunc = CashierFunc.newInstance();
		// 读取TraceStallInfo表信息
		TraceStallInfo traceStallInfo = cashierFunc.getTraceStallInfo();
		String uploadJson = JsonUtil.UploadDateToJson_2(salesTables, saleDetailTable, salePaymentDatas, traceStallInfo, cashierFunc);
		if (uploadJson == null) {
			LogUtil.E("uploadjson is null ！ " + salesTable.getSale_code() + "流水上传失败");
			LocalBillCode failBillCode = new LocalBillCode();
			failBillCode.setBillCode(salesTable.getSale_code());
			failBillCode.setPlatform("1");
			failBillCode.setLastUpdateTime(SntpTimeManager.getInstance().getFormatSystemTime());
			cashierFunc.insertAFailBillCode(failBillCode);
			return;
		}
		boolean result = uploadCashData(uploadJson);
		if (result) {
			//流水上传成功,更新本地upload字段上传标记
			LogUtil.I("流水上传成功,更新本地upload字段上传标记");
			for (int i = 0; i < salesTables.size(); i++) {
				cashierFunc.updateSaleTableIsUpload(1, salesTables.get(i).getSale_code());
			}
			for (int i = 0; i < saleDetailTable.size(); i++) {
				cashierFunc.updateSaleTableDetialIsUpload(1, saleDetailTable.get(i).getSale_id());
			}
			for (int j = 0; j < salePaymentDatas.size(); j++) {
				cashierFunc.updateSalePayIsUpload(1, salePaymentDatas.get(j).getSale_code());
			}
		} else {
			LogUtil.I(salesTable.getSale_code() + "流水上传失败");
			LocalBillCode failBillCode = new LocalBillCode();
			failBillCode.setBillCode(salesTable.getSale_code());
			failBillCode.setPlatform("1");
			failBillCode.setLastUpdateTime(SntpTimeManager.getInstance().getFormatSystemTime());
			if (cashierFunc.insertAFailBillCode(failBillCode)) {
				LogUtil.D("插入local_billcode数据成功");
			} else {
				LogUtil.D("插入local_billcode数据失败");
			}
		}
	}

	/**
	 * 惠商家端且数据库版本7以上支持通过长连接进行上传。
	 * @param salesTable          交易主数据
	 * @param saleDetailTable    交易子数据（销售明细）
	 * @param salePaymentDatas    交易子数据（销售结算信息）
	 */
	private static void uploadHSJWSBill(SalesTable salesTable, List<SalesDetailTable> saleDetailTable, List<SalesAndPayment> salePaymentDatas) {
		//惠商家流水数据封装
		CashierFunc cashierFunc = CashierFunc.newInstance();
		// 读取TraceStallInfo表信息
		TraceStallInfo traceStallInfo = cashierFunc.getTraceStallInfo();
		// Uses the single-bill sendBillUpload, which returns a boolean, unlike the list form used
		// in reuploadHSJBill, which returns a Pair. Success flags the main, detail and payment
		// rows. A null payload or a failed send queues the sale under platform "1".
		BillUpData billUpData = BillAndDelUpDataUtils.getBillUpData(salesTable, saleDetailTable, salePaymentDatas, traceStallInfo);
		if (billUpData == null) {
			LogUtil.E("billUpData is null ！ " + salesTable.getSale_code() + "流水上传失败");
			LocalBillCode failBillCode = new LocalBillCode();
			failBillCode.setBillCode(salesTable.getSale_code());
			failBillCode.setPlatform("1");
			failBillCode.setLastUpdateTime(SntpTimeManager.getInstance().getFormatSystemTime());
			cashierFunc.insertAFailBillCode(failBillCode);
			return;
		}
		boolean result = JWebSocketUploadWorkThread.getInstance().sendBillUpload(billUpData);
		if (result) {
			//流水上传成功,更新本地upload字段上传标记
			LogUtil.I("流水上传成功,更新本地upload字段上传标记");
			cashierFunc.updateSaleTableIsUpload(1, salesTable.getSale_code());
			for (int i = 0; i < saleDetailTable.size(); i++) {
				cashierFunc.updateSaleTableDetialIsUpload(1, saleDetailTable.get(i).getSale_id());
			}
			for (int j = 0; j < salePaymentDatas.size(); j++) {
				cashierFunc.updateSalePayIsUpload(1, salePaymentDatas.get(j).getSale_code());
			}
		} else {
			LogUtil.I(salesTable.getSale_code() + "流水上传失败");
			LocalBillCode failBillCode = new LocalBillCode();
			failBillCode.setBillCode(salesTable.getSale_code());
			failBillCode.setPlatform("1");
			failBillCode.setLastUpdateTime(SntpTimeManager.getInstance().getFormatSystemTime());
			if (cashierFunc.insertAFailBillCode(failBillCode)) {
				LogUtil.D("插入local_billcode数据成功");
			} else {
				LogUtil.D("插入local_billcode数据失败");
			}
		}
	}

	/**
	 * 惠管家端流水上传
	 *
	 * @param salesTable          交易主数据
	 * @param saleDetailTable    交易子数据（销售明细）
	 * @param salePaymentDatas    交易子数据（销售结算信息）
	 */
	private static void uploadHGJBill(SalesTable salesTable, List<SalesDetailTable> saleDetailTable, List<SalesAndPayment> salePaymentDatas) {
		// Mutates the caller's detail list by adding package child rows before the JSON is built.
		// The success loop below then also flags those children, which share their parent's
		// sale_id.
		postPackDetail(saleDetailTable);
		CashierFunc cashierFunc = CashierFunc.newInstance();
		// 读取TraceStallInfo表信息
		TraceStallInfo traceStallInfo = cashierFunc.getTraceStallInfo();
		String uploadJson = JsonUtil.consBillJson(salesTable, saleDetailTable, salePaymentDatas, traceStallInfo, cashierFunc);
		if (uploadJson == null) {
			LogUtil.E("uploadjson is null ！ " + salesTable.getSale_code() + "流水上传失败");
			LocalBillCode failBillCode = new LocalBillCode();
			failBillCode.setBillCode(salesTable.getSale_code());
			failBillCode.setPlatform("1");
			failBillCode.setLastUpdateTime(SntpTimeManager.getInstance().getFormatSystemTime());
			cashierFunc.insertAFailBillCode(failBillCode);
			return;
		}
		LogUtil.E("流水上传json: " + uploadJson);
		boolean result = uploadCashData(uploadJson);
		if (result) {
			//流水上传成功,更新本地upload字段上传标记
			LogUtil.I("流水上传成功,更新本地upload字段上传标记");
			cashierFunc.updateSaleTableIsUpload(1, salesTable.getSale_code());
			for (int i = 0; i < saleDetailTable.size(); i++) {
				cashierFunc.updateSaleTableDetialIsUpload(1, saleDetailTable.get(i).getSale_id());
			}
			for (int j = 0; j < salePaymentDatas.size(); j++) {
				cashierFunc.updateSalePayIsUpload(1, salePaymentDatas.get(j).getSale_code());
			}
		} else {
			LogUtil.I(salesTable.getSale_code() + "流水上传失败");
			LocalBillCode failBillCode = new LocalBillCode();
			failBillCode.setBillCode(salesTable.getSale_code());
			failBillCode.setPlatform("1");
			failBillCode.setLastUpdateTime(SntpTimeManager.getInstance().getFormatSystemTime());
			if (cashierFunc.insertAFailBillCode(failBillCode)) {
				LogUtil.D("插入local_billcode数据成功");
			} else {
				LogUtil.D("插入local_billcode数据失败");
			}
		}
	}

	/**
	 * Logs content in pieces of at most 1024 characters, because a single long log line can be cut
	 * off. Example: 2500 characters are logged as 1024, 1024 and 452. The tag only decides whether
	 * anything is logged and is not passed to LogUtil.
	 */
	public static void e(String tag, String content) {
		if (tag == null || tag.length() == 0
				|| content == null || content.length() == 0)
			return;

		long MAX_LENGTH = 1024;// 每一段日志的长度
		if (content.length() <= MAX_LENGTH) {
			LogUtil.I(content);
		} else {
			while (content.length() > MAX_LENGTH) {
				String bigPart = content.substring(0, (int) MAX_LENGTH);
				content = content.substring((int) MAX_LENGTH);
				LogUtil.I(bigPart);
			}
			LogUtil.I(content);
		}
	}

	/**
	 * 根据交易表，附加表，支付明细表上传流水
	 */
	public static boolean uploadCashData(String uploadJson) {
		// The endpoint and the success test both depend on the flavor. HSJ requires the string
		// "Result" to equal "SUCCESS", and the other flavor reads the boolean "isSuccess". Any
		// exception, such as a network error, a non-JSON reply or a missing key, gives false,
		// which the callers treat as a failed upload and queue.
		boolean ret = true;
		try {
			String isSuccess;

			String result = "";
			if (FlavorUtil.isHSJ()) {
				result = PosApi.saveJournalAccountHsj(uploadJson);
			} else {
				result = PosApi.saveJournalAccount(uploadJson);
			}

			JSONObject resultObject = new JSONObject(result);
			if (FlavorUtil.isHSJ()) {
				isSuccess = resultObject.getString("Result");
				ret = ("SUCCESS".equals(isSuccess)) ? true : false;
			} else {
				ret = resultObject.getBoolean("isSuccess");
			}
		} catch (Exception e) {
			ret = false;
			LogUtil.w("upload exception", e);
		}
		return ret;
	}

	/**
	 * Success means the boolean "isSuccess" in the reply. Any exception, including a reply without
	 * that key, gives false.
	 */
	public static boolean uploadHsjZkmData(String saleCode, String data) {
		boolean ret = true;
		try {
			String result = PosApi.verifyDscCode(saleCode, data);
			JSONObject resultObject = new JSONObject(result);
			ret = resultObject.getBoolean("isSuccess");
		} catch (Exception e) {
			ret = false;
			LogUtil.w("upload exception", e);
		}
		return ret;
	}

	/**
	 * 惠商家重传折扣码处理信息
	 */
	public synchronized static boolean reUploadZkm(CashierFunc cashFuncTest, List<LocalBillCode> failBillCodes) {
		// Retries each platform "5" record in order, continuing past failed uploads and keeping
		// their records. A bill with no discount-code data has its record deleted so it is not
		// retried forever, and the method then returns false at once, leaving the remaining
		// records for the next pass.
		boolean upResult = true;
		for (LocalBillCode tempBillCode : failBillCodes) {
			String saleCode = tempBillCode.getBillCode();
			LogUtil.I("折扣码上传失败的id：" + saleCode);
			List<SalesDetailTable> saleDetails = cashFuncTest.getSaleDetails(saleCode);

			String data = JsonUtil.getHsjZkmUpJson(saleDetails);
			if (BaseUtil.isNull(data)) {
				LogUtil.E("没有需要上传的折扣码信息");
				// 有异常要删，不然一直重传
				cashFuncTest.deleteByLocalBill(tempBillCode.getBillCode(), "5");
				return false;
			}
			LogUtil.D("HsjZkmUpJson: " + data);

			boolean uploadResult = UploadUtil.uploadHsjZkmData(saleCode, data);
			if (uploadResult) {
				for (int i = 0; i < saleDetails.size(); i++) {
					cashFuncTest.updateSaleTableDetialIsZkmUpload(1, saleDetails.get(i).getSale_id());
				}
				// 上传成功后删除失败记录
				cashFuncTest.deleteByLocalBill(tempBillCode.getBillCode(), "5");
			}

			if (!uploadResult) {
				upResult = false;
			}
		}

		return upResult;
	}

	/**
	 * 删除错误 和 称重异常 通道上传
	 */
	public static boolean uploadData(String data) {
		// Shared channel for the weight-error, delete-error and HSJ cash reconciliation payloads.
		// Success means the string "Result" equals "SUCCESS", and any exception gives false.
		boolean ret = true;
		try {

			String result = PosApi.saveUploadData(data);

			JSONObject resultObject = new JSONObject(result);
			String isSuccess = resultObject.getString("Result");
			ret = ("SUCCESS".equals(isSuccess)) ? true : false;
		} catch (Exception e) {
			LogUtil.w("upload exception", e);
			ret = false;
		}
		return ret;
	}

	/**
	 * Unlike uploadData, success here means the boolean "isSuccess" in the reply.
	 */
	private static boolean uploadAbnormal(String data) {
		boolean ret = true;
		try {

			String result = PosApi.saveAbnormal(data);

			JSONObject resultObject = new JSONObject(result);

			ret = resultObject.getBoolean("isSuccess");
		} catch (Exception e) {
			LogUtil.w("upload exception", e);
			ret = false;
		}
		return ret;
	}
	/**
	 * 重传惠管家班次流水
	 */
	public synchronized static boolean reuploadBanci(CashierFunc cashFuncTest, List<LocalBillCode> failBillCodes) {

		// Each record's bill code holds a UserLog id. parseInt throws NumberFormatException for a
		// non-numeric code, and the exception leaves the loop. The remaining records are still
		// tried after a failed upload, and the result is false if any of them failed.
		boolean upResult = true;

		boolean temp;
		for (LocalBillCode tempBillCode : failBillCodes) {
			String cid = tempBillCode.getBillCode();
			LogUtil.I("惠管家班次上传失败的id：" + cid);
			temp = upByUserLog(cashFuncTest, cashFuncTest.getUserLogById(Integer.parseInt(cid)));
			if (!temp) {
				upResult = false;
			}
		}

		return upResult;
	}

	/**
	 * Rebuilds the balance report and shift data from the UserLog before uploading, so a retry
	 * sends data regenerated from current local records.
	 */
	public synchronized static boolean upByUserLog(CashierFunc cashFuncTest, UserLog userLog) {

		Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>> pair = ShiftChangeDataUtils.generateShiftChangeData(userLog);
		return upByUserLogAndPairData(cashFuncTest, userLog, pair);

	}

	/**
	 * The platform "4" record is deleted only when the upload succeeded or the log was already
	 * uploaded. Otherwise upABanciLP has left or added a record for the next pass.
	 */
	public synchronized static boolean upByUserLogAndPairData(CashierFunc cashFuncTest, UserLog userLog, Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>> pair) {

		boolean ret = upABanciLP(cashFuncTest, userLog, pair);
		if (ret) {
			// 成功才删
			cashFuncTest.deleteByLocalBill(String.valueOf(userLog.getId()), "4");
		}
		return ret;
	}

	/**
	 * 包括惠商家
	 */
	private static synchronized boolean upABanciLP(CashierFunc cashFuncTest, UserLog userLog,
												   Pair<List<BalanceReportData>, List<ShiftChangeWrapperItemData>> pair) {
		// An empty or null report list also returns false here, but no failure record is written,
		// so such a shift is not queued by this call.
		if (cashFuncTest == null || userLog == null || pair == null || pair.first == null || pair.first.isEmpty() || pair.second == null || pair.second.isEmpty()) {
			LogUtil.E("重要参数不能为null。");
			return false;
		}

		boolean ret = false;
		// A log already flagged as uploaded returns true without sending, which lets the caller
		// delete a leftover failure record.
		if (userLog.getIs_upload() == 1) {
			LogUtil.E("已上传的，不再继续传。");
			ret = true;
		} else {
			boolean p = saveBalanceReport(pair.first);
			if (p) {
				// The result comes from the local flag update. If the server accepted the report
				// but the update fails, false is returned and no failure record is added.
				ret = cashFuncTest.updateUserLogIsUpload(1, userLog);
				// 对于成功的，外面删除，此处不删除。
			} else {
				insertAFailCode(cashFuncTest, userLog);
			}
		}
		return ret;
	}

	/**
	 * 插入一个失败丢失code,传入的必须不能为null。
	 */
	private static void insertAFailCode(CashierFunc cashFuncTest, UserLog userLog) {
		// Writes at most one platform "4" record per UserLog id. The existence check runs before
		// the timestamp is set, so a repeated failure keeps the first record and its time.
		String cid = userLog.getId() + "";

		LocalBillCode failBillCode = new LocalBillCode();
		failBillCode.setBillCode(cid);
		failBillCode.setPlatform("4");

		// 如果已经存在，就不再插入
		boolean isFailBillCodeExists = cashFuncTest.isFailBillCodeExists(failBillCode);
		if (isFailBillCodeExists) {
			LogUtil.D("班次local_billcode数据已存在，不再插入新一条数据");
		} else {
			failBillCode.setLastUpdateTime(String.valueOf(System.currentTimeMillis()));
			if (cashFuncTest.insertAFailBillCode(failBillCode)) {
				LogUtil.D("班次插入local_billcode数据成功");
			} else {
				LogUtil.D("班次插入local_billcode数据失败");
			}
		}
	}

	/**
	 * 保存交班上传
	 */
	public synchronized static boolean saveBalanceReport(List<BalanceReportData> dataList) {

		// The report is sent together with the shift statistics. When the statistics are null, or
		// the API call throws, result stays the empty string and the method returns false without
		// parsing.
		boolean ret = true;

		String result = "";

		try {
			ShiftChangeWData shiftChangeWData = ReportUtil.statisticShiftChangeData();
			if (shiftChangeWData != null) {
				try {
					result = PosApi.saveBalanceReport(dataList, shiftChangeWData.getShouLuDataList());
				} catch (Exception e) {
					LogUtil.w("saveBalanceReport fail", e);
				}
			}

			LogUtil.I(result);
			if (BaseUtil.isNull(result)) {
				ret = false;
			} else {
				// The common JSON wrapper decides success. A reply that the wrapper cannot parse
				// throws, and the outer catch turns that into false.
				ret = GsonDataUtil.getCommonJsonData(result).isSuccess();
			}
		} catch (Exception e) {
			LogUtil.w("upload exception", e);
			ret = false;
		}
		return ret;
	}

	/**
	 * 至尊上传交易数据
	 */
	public static boolean uploadZZData(String jsonstr) {
		// Success means the boolean "isSuccess" in the reply. The whole JSON payload is logged
		// before it is sent.
		boolean ret = true;
		try {
			LogUtil.I("至尊流水数据json:" + jsonstr);
			String result = PosApi.uploadZZData(jsonstr);
			JSONObject resultObject = new JSONObject(result);

			ret = resultObject.getBoolean("isSuccess");
		} catch (Exception e) {
			LogUtil.w("upload exception", e);
			ret = false;
		}
		return ret;
	}

	/**
	 * 保利上传
	 */
	public static boolean syncUploadBLiBill(SalesTable salesTable, List<SalesDetailTable> salesDetailTables, List<SalesAndPayment> salesAndPayments) {

		// Uses the same serial number format as upDataBaoli. It returns the result instead of
		// queuing a record, so the caller (reuploadBLiBill) decides whether to delete one.
		String serialNum = "BL" + AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getBranchId() + salesTable.getSale_code();
		LogUtil.I("保利流水号：" + serialNum);
		CashierFunc cashFunc = CashierFunc.newInstance();
		// Writes each payment's uuid into the passed objects from the payment row found by
		// pos_payment_id. This loop is outside the try, so an exception here (for example a
		// payment that cannot be found) reaches the caller before anything is sent.
		for (SalesAndPayment salesAndPayment : salesAndPayments) {
			salesAndPayment.setUuId(cashFunc.getPaymentById(salesAndPayment.getPos_payment_id()).getUuid());
		}
		boolean result = false;
		//发送请求
		try {
			String dataStr = JsonUtil.uploadHaiDingData(serialNum, salesTable, salesDetailTables, salesAndPayments);
			LogUtil.I("保利流水数据：" + dataStr);
			String resultStr = PosApi.updataBaoLiStream("utf-8", dataStr);
			JSONObject resultJson = new JSONObject(resultStr);
			//解析
			String statusCode = resultJson.getString("statusCode");
			// Only a statusCode of "0" counts as success. Any other code is logged with the server
			// message.
			if ("0".equals(statusCode)) {
				result = true;
				LogUtil.I("保利流水上传成功");
			} else {
				result = false;
				//判断statusCode，不是0，不管
				LogUtil.I("保利流水上传失败," + resultJson.getString("message"));
			}

		} catch (Exception e) {
			result = false;
			LogUtil.w("保利流水上传异常", e);
		}
		return result;
	}

	/**
	 * 上传称重异常
	 */
	public static boolean uploadWeightErrData(List<WeightErrorData> weightErrorDatas) throws JSONException {
		// A null or empty list returns false without any network call. Otherwise all rows go in
		// one PosScaledata array, and the result of uploadData is returned.
		if (weightErrorDatas != null && !weightErrorDatas.isEmpty()) {
			LogUtil.I("开始上传称重异常数据");
			JSONArray PosScaledata = new JSONArray();
			for (WeightErrorData item : weightErrorDatas) {
				JSONObject PosFuli = new JSONObject();
				PosFuli.put("datetime", item.getDateTime());
				PosFuli.put("goodsid", item.getGoodsId());
				// The scale reading is sent as a string, while the other fields keep their getter
				// types.
				PosFuli.put("scaledata", String.valueOf(item.getScaledata()));
				PosFuli.put("updatedBy", item.getUpdateBy());
				PosFuli.put("saleid", item.getSaleId());
				LogUtil.D("upload saleId:" + item.getSaleId());
				PosFuli.put("weightType", item.getWeightType());
				LogUtil.D("post scale data:" + item.getScaledata());
				PosScaledata.put(PosFuli);
			}
			JSONObject data = new JSONObject();
			data.put("PosScaledata", PosScaledata);
			return uploadData(data.toString());
		}
		return false;
	}

	/**
	 * 上传行清异常
	 */
	public static boolean uploadDelErrData(List<DeleteErrorData> delErrorData) throws JSONException {

		// A null or empty list returns false. Every row in one call shares the single code from
		// hsjDelData. After a successful upload, creatNewHSJDelLsNo is called so the next batch
		// gets a fresh code. When isHsjDB7Above is set, the rows go over the WebSocket worker
		// instead of the JSON channel.
		if (delErrorData != null && !delErrorData.isEmpty()) {
			LogUtil.I("开始上传行清数据");
			String hsjSaleCode  = BaseUtil.hsjDelData();
			boolean hsjDB7Above = AppBaseData.getInstance().isHsjDB7Above();
			if (hsjDB7Above) {
				BillUpData billUpData = BillAndDelUpDataUtils.getDeleteErrorData(hsjSaleCode, delErrorData);
				boolean ret = JWebSocketUploadWorkThread.getInstance().sendBillUpload(billUpData);
				if (ret) {
					BaseUtil.creatNewHSJDelLsNo();
				}
				return ret;
			}
			// These three values are overwritten on every loop pass, so after the loop they hold
			// the last row's values, which fill the single payment row below.
			long lastUpdateAt = 0;
			long lastvipid = 0;
			String payat = "";
			JSONArray salesDetailAbnormal = new JSONArray();
			for (int i = 0; i < delErrorData.size(); i++) {
				DeleteErrorData deleteErrorData = delErrorData.get(i);
				JSONObject detailAbn = new JSONObject();
				detailAbn.put("localId", deleteErrorData.getId());
				// In the HSJ flavor every row carries the batch code. In any other flavor each row
				// keeps its own sale code.
				if (FlavorUtil.isHSJ()) {
					detailAbn.put("saleCode", hsjSaleCode);
				} else {
					detailAbn.put("saleCode", deleteErrorData.getSaleCode());
				}
				lastvipid = deleteErrorData.getVipid();
				detailAbn.put("goodsId", deleteErrorData.getGoodsId());
				detailAbn.put("packageId", deleteErrorData.getPackageId());
				detailAbn.put("isPackage", deleteErrorData.getIsPackage());
				detailAbn.put("promotionId", "");
				detailAbn.put("quantity", String.valueOf(deleteErrorData.getQuantity()));
				detailAbn.put("salePrice", String.valueOf(deleteErrorData.getSale_price()));
				detailAbn.put("salePriceActual", String.valueOf(deleteErrorData.getSale_price_actual()));
				detailAbn.put("totalAmount", String.valueOf(deleteErrorData.getTotal_amount()));
				detailAbn.put("isFreeOfCharge", deleteErrorData.getIf_free_of_change());
				detailAbn.put("receivedAmount", String.valueOf(deleteErrorData.getReceived_amount()));
				detailAbn.put("isRefund", deleteErrorData.getIs_refund());
				detailAbn.put("isPrinted", deleteErrorData.getIs_printed());
				detailAbn.put("isProduced", deleteErrorData.getIs_produced());
				detailAbn.put("isServed", deleteErrorData.getIs_served());
				detailAbn.put("lastSyncAt", deleteErrorData.getLast_sync_at());
				detailAbn.put("parentPackageId", deleteErrorData.getParent_package_id());
				detailAbn.put("changedPrice", String.valueOf(deleteErrorData.getChanged_price()));
				detailAbn.put("remark", deleteErrorData.getRemark());
				lastUpdateAt = deleteErrorData.getLast_update_at();
				detailAbn.put("lastUpdateAt", lastUpdateAt);
				payat = deleteErrorData.getPay_at();
				detailAbn.put("payAt", payat);
				detailAbn.put("discountAmount", String.valueOf(deleteErrorData.getCashier_discount()));
				detailAbn.put("specAmount", String.valueOf(deleteErrorData.getSpec_price()));
				detailAbn.put("vipId", deleteErrorData.getVipid());
				detailAbn.put("guideId", deleteErrorData.getGuideId());
				detailAbn.put("cashier", deleteErrorData.getCashier());
				detailAbn.put("memo", deleteErrorData.getMemo());
				// OrderNo is the row's position counting from 1, sent as a string: the first row
				// is "1".
				int index = i + 1;
				detailAbn.put("OrderNo", index + "");
				detailAbn.put("deleteType", deleteErrorData.getDelType());
				detailAbn.put("weightType", deleteErrorData.getWeightType());
				salesDetailAbnormal.put(detailAbn);
			}
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("SaleDetailAbnormal", salesDetailAbnormal);

			JSONArray salesPayAbnormal = new JSONArray();
			// One payment row with zero amounts stands for the whole batch. It carries the batch
			// code, the last row's vip id, update time and pay time, and the current employee as
			// cashier.
			JSONObject detailAbn1 = new JSONObject();
			detailAbn1.put("localId", 0);
			detailAbn1.put("salePaymentCode", 1);
			detailAbn1.put("saleCode", hsjSaleCode);
			detailAbn1.put("paymentId", 1);
			detailAbn1.put("paymentCode", "00");
			detailAbn1.put("payTotal", "0");
			detailAbn1.put("amount", "0");
			detailAbn1.put("memo", "");
			detailAbn1.put("isDeleted", 0);
			detailAbn1.put("lastUpdateAt", lastUpdateAt);
			detailAbn1.put("cashier", AppBaseData.getInstance().getEmpId());
			detailAbn1.put("createAt", payat);
			detailAbn1.put("isRefund", 0);
			detailAbn1.put("vipId", String.valueOf(lastvipid));
			detailAbn1.put("is_score", 0);
			detailAbn1.put("guideId", "");
			detailAbn1.put("ino", 1);
			detailAbn1.put("DscTotal", 0);
			detailAbn1.put("changeAmount", 0);
			detailAbn1.put("Total", 0);
			detailAbn1.put("TotalPay", 0);
			detailAbn1.put("isLongAmount", 0);
			detailAbn1.put("deleteType", "2");
			salesPayAbnormal.put(detailAbn1);

			// The payment array is attached only in the HSJ flavor. The rows are built in every
			// flavor but sent only there.
			if (FlavorUtil.isHSJ()) { // 惠商家
				jsonObject1.put("SalePaymentAbnormal", salesPayAbnormal);
			}

			boolean ret = uploadData(jsonObject1.toString());
			if (ret) {
				// 上传成功，重置一下期号。
				BaseUtil.creatNewHSJDelLsNo();
			}
			return ret;
		}
		return false;
	}

	/**
	 * 上传异常操作数据
	 */
	public static boolean uploadAbnormalData(List<AbnormalOpera> abnormalOpera) throws JSONException {
		// Each AbnormalOpera is sent as its own request, and it is deleted locally only when that
		// upload succeeds. A JSONException, for example from invalid package JSON, is thrown out
		// and stops the remaining items, while the items already uploaded stay deleted.
		if (abnormalOpera != null && !abnormalOpera.isEmpty()) {
			LogUtil.I("开始上传异常操作数据");
			for (int i = 0; i < abnormalOpera.size(); i++) {
				AbnormalOpera item = abnormalOpera.get(i);

				JSONObject Abnormal = new JSONObject();

				Abnormal.put("username", item.getUsername());
				Abnormal.put("tenantId", item.getTenantId());
				Abnormal.put("branchId", item.getBranchId());
				Abnormal.put("posId", item.getPosId());
				Abnormal.put("saleCode", item.getSaleCode());
				Abnormal.put("tableId", item.getTableId());
				Abnormal.put("requestBatchId", item.getRequestBatchId());
				Abnormal.put("cashier", item.getCashier());
				Abnormal.put("createdMillis", item.getCreatedMillis());
				Abnormal.put("isRefund", item.getIsRefund());
				Abnormal.put("abnormalType", item.getAbnormalType());
				Abnormal.put("vipId", item.getVipId());
				Abnormal.put("transTerminal", item.getTransTerminal());
				Abnormal.put("payType", item.getPayType());


				// The delete-error rows linked to this operation (parent id = the operation id)
				// become its detail lines.
				List<DeleteErrorData> dedErrorData = CashierFunc.newInstance().selectDelErrDataByParentId(item.getId() + "");
				JSONArray details = new JSONArray();
				if (!dedErrorData.isEmpty()) {
					for (DeleteErrorData dedItem : dedErrorData) {
						JSONObject deletearrayObj = new JSONObject();
						deletearrayObj.put("packageId", dedItem.getPackageId());
						deletearrayObj.put("goodsId", dedItem.getGoodsId());
						deletearrayObj.put("packageNo", dedItem.getParent_package_id());
						deletearrayObj.put("salePrice", dedItem.getSale_price());
						deletearrayObj.put("salePriceActual", dedItem.getSale_price_actual());
						deletearrayObj.put("quantity", dedItem.getQuantity());
						deletearrayObj.put("specAmount", dedItem.getSpec_price());
						deletearrayObj.put("totalAmount", dedItem.getTotal_amount());
						deletearrayObj.put("receivedAmount", dedItem.getReceived_amount());
						deletearrayObj.put("discountAmount", dedItem.getCashier_discount());
						deletearrayObj.put("saleTaxRate", dedItem.getSaleTaxRate());
						deletearrayObj.put("saleTaxAmount", dedItem.getSaleTaxAmount());
						deletearrayObj.put("isFreeOfCharge", dedItem.getIf_free_of_change());
						deletearrayObj.put("guideId", dedItem.getGuideId());
						deletearrayObj.put("localId", dedItem.getId());
						deletearrayObj.put("isRefund", dedItem.getIs_refund());
						deletearrayObj.put("weightType", dedItem.getWeightType());
						deletearrayObj.put("deleteType", dedItem.getDelType());
						deletearrayObj.put("income", 0);
						deletearrayObj.put("memo", dedItem.getMemo());
						deletearrayObj.put("isPrinted", true);
						deletearrayObj.put("batchId", "");
						deletearrayObj.put("batchGoodsCode", "");
						details.put(deletearrayObj);


						String packageStr = dedItem.getPackDetail(); // 取得套餐字符串
						if (!BaseUtil.isNull(packageStr)) {
							// Each package item becomes an extra detail line with zero price and
							// amount fields and the item's spec amount. Every item gets the
							// parent's local id plus 1, so all items of one package share that
							// localId.
							JSONArray ja = new JSONArray(packageStr);
							for (int j = 0; j < ja.length(); j++) {
								JSONObject jo = ja.getJSONObject(j);

								// 取得套餐信息
								JSONObject packageDetailObj = new JSONObject();
								packageDetailObj.put("packageId", jo.getString("package_id"));
								packageDetailObj.put("goodsId", jo.getString("goodsid"));
								packageDetailObj.put("packageNo", dedItem.getParent_package_id());
								packageDetailObj.put("salePrice", 0);
								packageDetailObj.put("salePriceActual", jo.getString("spec_amt"));
								packageDetailObj.put("quantity", jo.getString("quntity"));
								packageDetailObj.put("specAmount", jo.getString("spec_amt"));
								packageDetailObj.put("totalAmount", 0);
								packageDetailObj.put("receivedAmount", 0);
								packageDetailObj.put("discountAmount", 0);
								packageDetailObj.put("saleTaxRate", dedItem.getSaleTaxRate());
								packageDetailObj.put("saleTaxAmount", dedItem.getSaleTaxAmount());
								packageDetailObj.put("isFreeOfCharge", dedItem.getIf_free_of_change());
								packageDetailObj.put("guideId", dedItem.getGuideId());
								packageDetailObj.put("localId", dedItem.getId() + 1);
								packageDetailObj.put("isRefund", dedItem.getIs_refund());
								packageDetailObj.put("weightType", dedItem.getWeightType());
								packageDetailObj.put("deleteType", dedItem.getDelType());
								packageDetailObj.put("income", 0);
								packageDetailObj.put("memo", dedItem.getMemo());
								packageDetailObj.put("isPrinted", true);
								packageDetailObj.put("batchId", "");
								packageDetailObj.put("batchGoodsCode", "");
								details.put(packageDetailObj);// 把明细加入物品数组中
							}

						}

					}
				}else {
					// An operation with no linked rows still sends one placeholder detail with
					// empty or zero values, so the details array is never empty.
					JSONObject deletearrayObj = new JSONObject();
					deletearrayObj.put("packageId",0);
					deletearrayObj.put("goodsId",0);
					deletearrayObj.put("packageNo",0);
					deletearrayObj.put("salePrice","");
					deletearrayObj.put("salePriceActual","");
					deletearrayObj.put("quantity","");
					deletearrayObj.put("specAmount","");
					deletearrayObj.put("totalAmount","");
					deletearrayObj.put("receivedAmount","");
					deletearrayObj.put("discountAmount","");
					deletearrayObj.put("saleTaxRate","");
					deletearrayObj.put("saleTaxAmount","");
					deletearrayObj.put("isFreeOfCharge","");
					deletearrayObj.put("guideId",0);
					deletearrayObj.put("localId","");
					deletearrayObj.put("isRefund", false);
					deletearrayObj.put("weightType", 1);
					deletearrayObj.put("deleteType", 1);
					deletearrayObj.put("income", 0);
					deletearrayObj.put("memo", "");
					deletearrayObj.put("isPrinted", true);
					deletearrayObj.put("batchId", "");
					deletearrayObj.put("batchGoodsCode", "");
					details.put(deletearrayObj);
				}
				Abnormal.put("details", details);
				boolean ret = uploadAbnormal(Abnormal.toString());

				if (ret) {
					CashierFunc.newInstance().delAbnormal(item);
				}

			}
		}
		return false;
	}

	/**
	 * 上传未知交易信息
	 */

	public static void uploadUnKnownTrade(UnknowTradeInfo tradeInfo) {
		// Builds a one-element SalePayAbnormal array. The amount is the stored cent string divided
		// by 100, so "1250" becomes 12.5. A non-numeric cent value throws NumberFormatException,
		// which the catch logs so the record stays unsent. Only a "SUCCESS" Result marks the local
		// record by id.
		try {
			JSONArray Sale_Pay_Abnormal = new JSONArray();
			JSONObject detailAbn = new JSONObject();
			detailAbn.put("cashier", tradeInfo.getBz1());
			detailAbn.put("orderCode", tradeInfo.getOrgOrderNo());
			detailAbn.put("saleCode", tradeInfo.getBz3());
			detailAbn.put("recordTime", tradeInfo.getRecordTime());
			detailAbn.put("amount", Integer.parseInt(tradeInfo.getCent()) / 100.0);
			detailAbn.put("type", tradeInfo.getPurchaseType());
			detailAbn.put("localId", tradeInfo.getId());
			detailAbn.put("payWay", tradeInfo.getPayWay());
			detailAbn.put("goodsJson", tradeInfo.getGoodsInfo());
			Sale_Pay_Abnormal.put(detailAbn);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("SalePayAbnormal", Sale_Pay_Abnormal);
			String result = PosApi.uploadUnknowTrade(jsonObj.toString());
			JSONObject info = new JSONObject(result);
			String code = info.getString("Result");
			if ("SUCCESS".equals(code)) {
				UnknownTradeDB unknownTradeDB = new UnknownTradeDB(ApplicationUtil.getApp());
				unknownTradeDB.update(String.valueOf(tradeInfo.getId()));
			}
		} catch (Exception e) {
			LogUtil.w("uploadUnKnownTrade fail", e);
		}
	}

	/**
	 * 上传惠商家收银对账数据
	 */
	public static boolean uploadHsjCashbill(Cashdztbl cashier, List<Cashdztbloth> otherCashierList, List<Cashercheck> submitCashierList) throws JSONException {
		// A null cashier summary counts as done and returns true without sending. otherCashierList
		// and submitCashierList must not be null, because isEmpty is called on them. An empty list
		// leaves its key out of the payload.
		if (cashier == null) {
			LogUtil.E("没有交易信息");
			return true;
		}
		JSONObject jsonObj = new JSONObject();
		JSONArray cashierbill = new JSONArray();
		JSONObject cashierbillObj = new JSONObject();
		cashierbillObj.put("cashier", cashier.getCshid());
		cashierbillObj.put("cashierCode", cashier.getCshcode());
		cashierbillObj.put("cashierName", cashier.getCshname());
		cashierbillObj.put("startDate", cashier.getBegindate());
		cashierbillObj.put("endDate", cashier.getEnddate());
		cashierbillObj.put("totalCount", cashier.getSalecount());
		cashierbillObj.put("totalAmount", cashier.getSaletotal());
		cashierbillObj.put("refundCount", cashier.getReturncount());
		cashierbillObj.put("refundAmount", cashier.getReturntotal());
		cashierbillObj.put("cancelCount", cashier.getClearcount());
		cashierbillObj.put("cancelAmount", cashier.getCleartotal());
		cashierbillObj.put("discountCount", cashier.getDsccount());
		cashierbillObj.put("discountAmount", cashier.getDsctotal());
		cashierbillObj.put("lineCount", cashier.getLinecount());
		cashierbillObj.put("lineAmount", cashier.getLinetotal());
		cashierbillObj.put("noDealAmount", cashier.getA01());
		cashierbillObj.put("vipStore", cashier.getA02());
		cashierbillObj.put("otherIncome", cashier.getOtherin());
		cashierbillObj.put("noDealExpenses", cashier.getB01());
		cashierbillObj.put("depositExpenses", cashier.getB02());
		cashierbillObj.put("otherExpenses", cashier.getOtherout());
		cashierbillObj.put("cashAmount", cashier.getCashamt());
		cashierbillObj.put("cashCount", cashier.getCnt());
		cashierbillObj.put("icAmount", cashier.getIcamt());
		cashierbillObj.put("icCount", cashier.getIccnt());
		cashierbillObj.put("storeAmount", cashier.getCzkamt());
		cashierbillObj.put("storeCount", cashier.getCzkcnt());
		cashierbillObj.put("longAmount", cashier.getOveramt());
		cashierbillObj.put("longCount", cashier.getOvercnt());
		cashierbillObj.put("scoreAmount", cashier.getScoreamt());
		cashierbillObj.put("scoreOriginAmount", cashier.getOldscoreamt());
		cashierbillObj.put("scoreCount", cashier.getScorecnt());
		cashierbillObj.put("couponAmount", cashier.getGwqamt());
		cashierbillObj.put("couponCount", cashier.getGwqcnt());
		cashierbillObj.put("couponOriginAmount", cashier.getOldgwqamt());
		cashierbillObj.put("otherAmount", cashier.getOtheramt());
		cashierbillObj.put("otherOriginAmount", cashier.getOldotheramt());
		cashierbillObj.put("otherCount", cashier.getOthercnt());
		cashierbillObj.put("creditAmount", cashier.getGzamt());
		cashierbillObj.put("creditCount", cashier.getGzcnt());
		cashierbillObj.put("shift", cashier.getShift());
		cashierbillObj.put("reserveFund", cashier.getReverseFund());
		cashierbillObj.put("submitDate", cashier.getYWDate());
		cashierbill.put(cashierbillObj);
		jsonObj.put("CashierBill", cashierbill);

		if (!otherCashierList.isEmpty()) {
			JSONArray cashierPayment = new JSONArray();
			JSONObject cashierpaymentObj;
			for (Cashdztbloth cashdztbloth : otherCashierList) {
				cashierpaymentObj = new JSONObject();
				cashierpaymentObj.put("cashier", cashdztbloth.getCshid());
				cashierpaymentObj.put("cashierCode", cashdztbloth.getCshcode());
				cashierpaymentObj.put("cashierName", cashdztbloth.getCshname());
				cashierpaymentObj.put("startDate", cashdztbloth.getBegindate());
				cashierpaymentObj.put("endDate", cashdztbloth.getEnddate());
				cashierpaymentObj.put("submitDate", cashdztbloth.getYwdate());
				cashierpaymentObj.put("paymentId", cashdztbloth.getPayid());
				cashierpaymentObj.put("paymentCode", cashdztbloth.getPaycode());
				cashierpaymentObj.put("payCount", cashdztbloth.getPaycn());
				cashierpaymentObj.put("amount", cashdztbloth.getAmount());
				cashierpaymentObj.put("originAmount", cashdztbloth.getOldamount());
				cashierPayment.put(cashierpaymentObj);
			}
			jsonObj.put("CashierPaymentBill", cashierPayment);
		}
		if (!submitCashierList.isEmpty()) {
			JSONArray cashierSubmit = new JSONArray();
			JSONObject cashiersubmitObj;
			for (Cashercheck cashercheck : submitCashierList) {
				cashiersubmitObj = new JSONObject();
				cashiersubmitObj.put("cashier", cashercheck.getCshid());
				cashiersubmitObj.put("cashierCode", cashercheck.getCshcode());
				cashiersubmitObj.put("cashierName", cashercheck.getCshname());
				cashiersubmitObj.put("startDate", cashercheck.getBegindate());
				cashiersubmitObj.put("endDate", cashercheck.getEnddate());
				cashiersubmitObj.put("submitDate", cashercheck.getYwdate());
				cashiersubmitObj.put("paymentId", cashercheck.getPayid());
				cashiersubmitObj.put("paymentCode", cashercheck.getPaycode());
				cashiersubmitObj.put("amount", cashercheck.getAmount());
				cashierSubmit.put(cashiersubmitObj);
			}
			jsonObj.put("CashierSubmitBill", cashierSubmit);
		}

		return uploadData(jsonObj.toString());
	}

	/**
	 * 上传异常交易信息
	 *
	 * @param unknowTradeInfo     交易信息
	 * @param unKnownTradeTableId 交易记录id、如果是第一次则为空
	 */
	public static void uploadAbnormalTradeInfo(String unknowTradeInfo, String unKnownTradeTableId) {
		// The HSJ flavor never sends these. An empty or null payload is ignored.
		if (FlavorUtil.isHSJ()) { // 惠商家不传异常交易
			return;
		}
		if ((unknowTradeInfo == null) || (unknowTradeInfo.isEmpty())) {
			return;
		}
		boolean result = false;
		boolean hasReload = false;
		try {
			String saveResult = PosApi.uploadUnknowTradeV2(unknowTradeInfo);
			JSONObject resultObj = new JSONObject(saveResult);
			String message = resultObj.getString("message");
			// result is set before the data object is read. A SUCCESS reply without a data object
			// still counts as success, with hasReload left false.
			result = "SUCCESS".equals(message);
			JSONObject dataObj = resultObj.getJSONObject("data");
			hasReload = dataObj.getBoolean("reloaded");
		} catch (Exception e) {
			LogUtil.w("upload AbnormalTradeInfo fail", e);
		}
		// A null table id marks the first attempt. That attempt always stores a local record, with
		// bz2 set to "1" when the upload succeeded and to "0" when it did not, whatever the
		// outcome.
		boolean first = ((unKnownTradeTableId == null));
		if (first) { // 第一次插入本地数据库
			UnknowTradeInfo info = new UnknowTradeInfo();
			info.setGoodsInfo(unknowTradeInfo);
			info.setRecordTime(SntpTimeManager.getInstance().getFormatSystemTime());
			info.setBz2(result ? "1" : "0");
			UnknownTradeDB unknownTradeDB = new UnknownTradeDB(ApplicationUtil.getApp());
			unknownTradeDB.insert(info);
		}
		// On a retry (non-null id), the local record is updated when the upload succeeded, or when
		// it failed but the server reported the data as already reloaded. A failed retry without
		// reloaded leaves the record unchanged.
		if ((result && !first) || (!result && !first && hasReload)) {
			// 非首次上传：上传成功，或上传失败但服务端判断已上传，更新本地记录
			UnknownTradeDB unknownTradeDB = new UnknownTradeDB(ApplicationUtil.getApp());
			unknownTradeDB.update(unKnownTradeTableId);
		}
	}

	/**
	 * 异步上传异常交易信息
	 *
	 * @param addOne 是否自增
	 */
	public static void asyncUploadAbnormalTradeInfo(String data, boolean addOne) {
		// Runs the upload on a CtrlTask so the caller is not blocked by network I/O. It always
		// uses the first-attempt path (null id), so each call stores a new local record. The bill
		// code is incremented only when addOne is set and the system config's table-show flag is
		// 1.
		CtrlTask.ICtrlWork<Void> task = new CtrlTask.ICtrlWork<Void>() {
			@Override
			public CtrlResult<Void> doWork() {
				if (addOne && BaseUtil.getSystemConfig().getIsTableShow() == 1) {
					BaseUtil.incrementBillCode();
				}
				uploadAbnormalTradeInfo(data, null);
				return null;
			}
		};
		new CtrlTask<Void>(task).exec();
	}
}
