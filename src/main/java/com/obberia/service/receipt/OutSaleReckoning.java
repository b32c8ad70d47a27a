/*
 * Builds the list of PrintData entries for a checkout slip of one diet order. Each entry is either
 * a printer command string (setCommand(true)) or a plain text line (false). Callers set the order
 * header, its detail rows, the MenuStateData print settings and the cancel and reprint flags.
 * generatePrintData then appends the title, order details, item rows, fees, totals, remarks,
 * member block and footer in print order. printGoods and printPackageFee append item and fee rows
 * and share the index counter, and findPackDetail supplies a package's member rows to printGoods;
 * any exception while building yields null instead of a partial list.
 */
package com.obberia.service.receipt;

import android.text.TextUtils;

import com.obberia.bean.PrintData;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.MenuStateData;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class OutSaleReckoning extends BaseBill {
	/**
	 * When set, generatePrintData overwrites the inherited shopName with the cancel label, and
	 * that value stays on the object for any later call.
	 */
	private boolean cancel;// 是否是外卖取消的订单
	private boolean isReprint;// 是否是重打单
	private boolean isRefund;// 是否是退单
	/**
	 * Print settings: each is_* flag read from it enables its section when it equals 0, and it
	 * also supplies the three footer lines and the count of trailing blank lines.
	 */
	private MenuStateData msd;
	/**
	 * Running row number shared by printGoods and printPackageFee, so goods and fees form one
	 * numbered sequence per slip.
	 */
	int index;// 商品序号

	public void setReprint(boolean isReprint) {
		this.isReprint = isReprint;
	}

	private DietOrderInfo dietOrderInfo;
	private List<DietOrderDetail> dietOrderDetails;

	public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
		this.dietOrderInfo = dietOrderInfo;
	}

	public void setDietOrderDetails(List<DietOrderDetail> dietOrderDetails) {
		this.dietOrderDetails = dietOrderDetails;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public void setMsd(MenuStateData msd) {
		this.msd = msd;
	}

	@Override
	List<PrintData> generatePrintData() {
		index = 1;// 结账单 商品序列从1开始计数
		try {
			// Missing order data only logs and returns null. A missing msd throws, but the throw
			// lands in the catch at the end, so that path also ends in null.
			if (dietOrderInfo == null || dietOrderDetails == null) {
				LogUtil.E("当前外卖订单为空，请注意");
				return null;
			}
			if (null == msd) {
				LogUtil.E("结账单设置为空");
				throw new IllegalArgumentException();
			}
			// These are the stops passed to mergeString. pageType 0 uses the inherited 58 mm width
			// with stops at 17 and 25 and names up to 5 characters on the item row; any other
			// pageType uses 48, 33, 41 and 11.
			int pageWidth = pageType == 0 ? PAGEWIDTH_58 : 48;
			int columnQuantityWidth = pageType == 0 ? 17 : 33;
			int columnPriceWidth = pageType == 0 ? 25 : 41;
			int columnNameMax = pageType == 0 ? 5 : 11;
			List<PrintData> contentList = new ArrayList();
			if (cancel) {
				shopName = "外卖取消";
			}
			// The order mode picks the bill title suffix. Modes not listed fall back to the
			// order's own takeout name, or to the bare title when that name is empty.
			if (dietOrderInfo.getOrderMode() == 4) {// 外卖
				billName = "结账单-外卖";
			} else if (dietOrderInfo.getOrderMode() == 2) {// 自提
				billName = "结账单-自提";
			} else if (dietOrderInfo.getOrderMode() == 11) {// 秒杀
				billName = "结账单-秒杀";
			} else if (dietOrderInfo.getOrderMode() == 12) {// 拼团
				billName = "结账单-拼团";
			} else if (dietOrderInfo.getOrderMode() == 1) {// 堂食
				billName = "结账单-堂食";
			} else if (dietOrderInfo.getOrderMode() == 6) {// 美团
				billName = "结账单-美团";
			} else if (dietOrderInfo.getOrderMode() == 7) {// 饿了么
				billName = "结账单-饿了么";
			} else {// 自定义外卖类型
				String takeOutName = dietOrderInfo.getTakeoutName();
				if (BaseUtil.isNull(takeOutName)) {
					billName = "结账单";
				} else {
					billName = "结账单-" + takeOutName;
				}

			}
			// An order with status 10 and pay status 2 counts as a refund. isRefund is cleared for
			// every order first, and printGoods reads it to add the "(退)" prefix.
			isRefund = false;
			if (dietOrderInfo.getOrderStatus() == 10 && dietOrderInfo.getPayStatus() == 2) {
				isRefund = true;
				billName = billName + "(退单)";
			}
			// All msd switches follow the same rule: a value of 0 means the section is printed.
			boolean is_menu_title = msd.getIs_menu_title() == 0;// 是否可以打印标题
			if (is_menu_title) {
				// Command entries bracket the title: larger size, bold and centring are switched
				// on before the shop name. The size is reset after it, bold is turned off before
				// the bill name, and alignment returns to left at the end.
				PrintData printData = new PrintData();
				printData.setPrintData("GS ! 17");
				printData.setCommand(true);
				contentList.add(printData);
				printData = new PrintData();
				printData.setPrintData("ESC E 1");
				printData.setCommand(true);
				contentList.add(printData);
				printData = new PrintData();
				printData.setPrintData("ESC a 1");
				printData.setCommand(true);
				contentList.add(printData);
				printData = new PrintData();
				String shopNameLine = shopName + "\n";
				LogUtil.D("shop name:" + shopName);
				printData.setPrintData(shopNameLine);
				printData.setCommand(false);
				contentList.add(printData);
				printData = new PrintData();
				printData.setPrintData("GS ! 0");
				printData.setCommand(true);
				contentList.add(printData);
				// This reprint marker appears only inside the title block; the reprint time line
				// further down prints even when the title is turned off.
				if (isReprint) {
					printData = new PrintData();
					printData.setPrintData("(重打单)\n");
					printData.setCommand(false);
					contentList.add(printData);
				}
				printData = new PrintData();
				printData.setPrintData("ESC E 0");
				printData.setCommand(true);
				contentList.add(printData);
				printData = new PrintData();
				printData.setPrintData("(" + billName + ")\n");
				printData.setCommand(false);
				contentList.add(printData);
				printData = new PrintData();
				printData.setPrintData("ESC a 0");
				printData.setCommand(true);
				contentList.add(printData);
			}
			// A blank line always separates the title area from the order details, even when the
			// title block is skipped.
			PrintData printData1 = new PrintData();
			printData1.setPrintData("\n");
			printData1.setCommand(false);
			contentList.add(printData1);
			boolean is_printer_rank = msd.getIs_printer_rank() == 0;// 是否可以打印桌台号
			if (is_printer_rank) {
				PrintData printData2 = new PrintData();
				printData2.setPrintData("GS ! 17");
				printData2.setCommand(true);
				contentList.add(printData2);
				String tableName = dietOrderInfo.getTableName();
				// The table name takes priority; without one, the enlarged line shows the
				// inherited serialName followed by a serial number.
				if (!BaseUtil.isNull(tableName)) {
					printData2 = new PrintData();
					printData2.setPrintData("桌台号：" + tableName + "\n");
					printData2.setCommand(false);
					contentList.add(printData2);
				} else {
					boolean isHgjMode = BaseUtil.isHgjMode(dietOrderInfo.getOrderMode());
					if (!isHgjMode) {
						serialNumber = dietOrderInfo.getMtEleSeq();
					} else {
						// Takes the last four characters of the order code, e.g. "AB123456" gives
						// "3456", before passing them through subSerialNumber. An order code
						// shorter than four characters makes substring throw, and the outer catch
						// then returns null for the whole slip.
						serialNumber = dietOrderInfo.getOrderCode().substring(dietOrderInfo.getOrderCode().length() - 4);
						serialNumber = subSerialNumber(serialNumber);
					}
					printData2 = new PrintData();
					printData2.setPrintData(serialName + serialNumber + "\n");
					printData2.setCommand(false);
					contentList.add(printData2);
				}
				printData2 = new PrintData();
				printData2.setPrintData("GS ! 0");
				printData2.setCommand(true);
				contentList.add(printData2);
			}
			PrintData printData2 = new PrintData();
			printData2.setPrintData("下单时间:" + dietOrderInfo.getCreateAt() + "\n");
			printData2.setCommand(false);
			contentList.add(printData2);
			// The label for the allocation date depends on the mode. Mode 2 is pickup; modes 11
			// and 12 are delivery only when flashOrderType is 4 and pickup otherwise; mode 1 is
			// dining time; every other mode is delivery.
			if (!BaseUtil.isNull(dietOrderInfo.getAllocationDate())) {
				printData2 = new PrintData();
				if (dietOrderInfo.getOrderMode() == 2) {
					printData2.setPrintData("自提时间:" + dietOrderInfo.getAllocationDate() + "\n");
				} else if (dietOrderInfo.getOrderMode() == 11 || dietOrderInfo.getOrderMode() == 12) {
					if (dietOrderInfo.getFlashOrderType() == 4) {
						printData2.setPrintData("配送时间:" + dietOrderInfo.getAllocationDate() + "\n");
					} else {// 自提
						printData2.setPrintData("自提时间:" + dietOrderInfo.getAllocationDate() + "\n");
					}
				} else if (dietOrderInfo.getOrderMode() == 1) {
					printData2.setPrintData("就餐时间:" + dietOrderInfo.getAllocationDate() + "\n");
				} else {
					printData2.setPrintData("配送时间:" + dietOrderInfo.getAllocationDate() + "\n");
				}
				printData2.setCommand(false);
				contentList.add(printData2);
			}
			if (isReprint) {
				printData2 = new PrintData();
				// Uses the inherited createTime as the moment of reprinting.
				printData2.setPrintData("重打时间:" + createTime + "\n");
				printData2.setCommand(false);
				contentList.add(printData2);
			}
			boolean is_bill = msd.getIs__bill() == 0;// 是否可以打印订单号
			if (is_bill) {
				printData2 = new PrintData();
				printData2.setPrintData("订单号：" + dietOrderInfo.getOrderCode() + "\n");
				printData2.setCommand(false);
				contentList.add(printData2);
			}
			String title = "品名";
			String columnQuantity = "数量";
			String columnPrice = "单价";
			String columnTotal = "金额";
			// The header row is built the same way as the item rows, chaining mergeString with the
			// quantity, price and page-width stops so the titles line up with the values below
			// them.
			String title1 = ContextUtil.mergeString(title, columnQuantity, columnQuantityWidth);
			title1 = ContextUtil.mergeString(title1, columnPrice, columnPriceWidth);
			title1 = ContextUtil.mergeString(title1, columnTotal, pageWidth);
			title1 += "\n";
			printData2 = new PrintData();
			printData2.setPrintData(title1);
			printData2.setCommand(false);
			contentList.add(printData2);
			printDecorationLine(contentList, pageWidth);
			// 打印商品
			boolean is_printer_kouwei = msd.getIs_printer_kouwei() == 0;// 是否可以打印备注
			// Each row is printed at most once: package member rows are skipped here and reach the
			// slip only through their package head.
			for (DietOrderDetail orderDetail : dietOrderDetails) {
				// 排除套餐里的商品
				boolean pack = orderDetail.isPackage() && orderDetail.getGoodsId() > 0;
				if (pack) {
					LogUtil.E("套餐明细跳过，先处理商品、套餐头");
					continue;
				}
				// 处理套餐头明细
				if (orderDetail.isPackage()) {
					// The AppBaseData setting decides what prints: 0 prints only the member rows,
					// 1 only the head with its price, and any other value prints the head followed
					// by its members. Member rows pass printIndex false, so they carry no number
					// and do not advance index.
					int printPackage = AppBaseData.getInstance().getReckPrintPackage();
					if (printPackage == 0) {//不打印套餐头
						List<DietOrderDetail> packDetails = findPackDetail(orderDetail.getPackageId(), orderDetail.getPackageCode());
						for (DietOrderDetail detail : packDetails) {
							String qty = decimalFormat.format(detail.getQuantity());
							printGoods(false, pageWidth, columnQuantityWidth, columnPriceWidth, columnNameMax, contentList, is_printer_kouwei, detail, qty);
						}
					} else if (printPackage == 1) {//打印套餐头
						String qty = decimalFormat.format(orderDetail.getQuantity());
						printGoods(true, pageWidth, columnQuantityWidth, columnPriceWidth, columnNameMax, contentList, is_printer_kouwei, orderDetail, qty);
					} else {//两者都打印
						String qty = decimalFormat.format(orderDetail.getQuantity());
						printGoods(true, pageWidth, columnQuantityWidth, columnPriceWidth, columnNameMax, contentList, is_printer_kouwei, orderDetail, qty);
						List<DietOrderDetail> packDetails = findPackDetail(orderDetail.getPackageId(), orderDetail.getPackageCode());
						for (DietOrderDetail detail : packDetails) {
							qty = decimalFormat.format(detail.getQuantity());
							printGoods(false, pageWidth, columnQuantityWidth, columnPriceWidth, columnNameMax, contentList, is_printer_kouwei, detail, qty);
						}
					}
				} else {
					// qty is formatted before the filter, but rows with a goodsId of 0 or less are
					// dropped without printing.
					String qty = decimalFormat.format(orderDetail.getQuantity());
					//过滤无效商品
					if (orderDetail.getGoodsId() <= 0) {
						continue;
					}
					printGoods(true, pageWidth, columnQuantityWidth, columnPriceWidth, columnNameMax, contentList, is_printer_kouwei, orderDetail, qty);
				}
			}
			// Fees print after all goods and continue their numbering; each one prints only when
			// its amount is positive.
			printPackageFee("打包费", dietOrderInfo.getPackageFee(), pageWidth, columnQuantityWidth, columnPriceWidth, columnNameMax, contentList);
			printPackageFee("配送費", dietOrderInfo.getDeliverFee(), pageWidth, columnQuantityWidth, columnPriceWidth, columnNameMax, contentList);
			printDecorationLine(contentList, pageWidth);
			printData2 = new PrintData();
			// The totals print the stored header amounts directly, without recomputing them from
			// the rows above.
			printData2.setPrintData("应付:" + dietOrderInfo.getTotalAmount() + "\n");
			printData2.setCommand(false);
			contentList.add(printData2);
			printData2 = new PrintData();
			printData2.setPrintData("优惠:" + dietOrderInfo.getDiscountAmt() + "\n");
			printData2.setCommand(false);
			contentList.add(printData2);
			printData2 = new PrintData();
			printData2.setPrintData("实付:" + dietOrderInfo.getReceivedAmount() + "\n");
			printData2.setCommand(false);
			contentList.add(printData2);
			boolean is_printer_remark = msd.getIs_printer_remark() == 0;// 是否打印整单备注
			String orderRemark = dietOrderInfo.getRemark();
			LogUtil.D("整单备注：" + orderRemark);
			// The order remark goes through extraSpec with the page width rather than being added
			// as a plain entry, and only when the switch is on and the remark is not empty.
			if (is_printer_remark && !isNull(orderRemark)) {
				printDecorationLine(contentList, pageWidth);
				String speClientString = "整单备注:" + orderRemark;
				extraSpec(speClientString + "\n", pageWidth, contentList);
			}
			// 会员打印部分
			boolean is_printer_member = msd.getIs_printer_member() == 0;
			Membership member = dietOrderInfo.getMembership();// 会员信息
			// The member block needs the switch on, a member object, and an id other than -1.
			if (is_printer_member && null != member && member.getId() != -1) {
				printDecorationLine(contentList, pageWidth);
				String cardNo = member.getCardNo();
				if (BaseUtil.isNull(cardNo)) {
					cardNo = "";
				}
				printData2 = new PrintData();
				printData2.setPrintData("会员卡号：" + cardNo + "\n");
				printData2.setCommand(false);
				contentList.add(printData2);
				printData2 = new PrintData();
				// mem_name is trimmed without a null check. A member with no name therefore throws
				// here, and the slip comes back null.
				printData2.setPrintData("会员名称：" + member.getMem_name().trim() + "\n");
				printData2.setCommand(false);
				contentList.add(printData2);

				String mobile = member.getPhone();
				// Only an 11-character phone number is printed, masked to its first three and last
				// four characters. For example, 12345678901 becomes 123****8901; any other length
				// prints no phone line.
				if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
					mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);//手机号码中间4位隐藏
					printData2 = new PrintData();
					printData2.setPrintData("会员电话：" + mobile + "\n");
					printData2.setCommand(false);
					contentList.add(printData2);
				}

				double balance = member.getWallet_balance();
				LogUtil.D("会员余额：" + balance);
				// A negative balance suppresses the balance line, while zero still prints.
				if (balance >= 0) {
					printData2 = new PrintData();
					printData2.setPrintData("会员余额：" + balance + "\n");
					printData2.setCommand(false);
					contentList.add(printData2);
				}
			}
			// 补充信息部分
			printDecorationLine(contentList, pageWidth);
			// The centring command is sent only when at least one of the three custom lines is
			// set, and each empty line is skipped on its own.
			boolean isAddInfo = !isNull(msd.getEnd_one()) || !isNull(msd.getEnd_two()) || !isNull(msd.getEnd_three());
			if (isAddInfo) {
				printData2 = new PrintData();
				printData2.setPrintData("ESC a 1");
				printData2.setCommand(true);
				contentList.add(printData2);
				if (!isNull(msd.getEnd_one())) {
					printData2 = new PrintData();
					printData2.setPrintData(msd.getEnd_one() + "\n");
					printData2.setCommand(false);
					contentList.add(printData2);
				}
				if (!isNull(msd.getEnd_two())) {
					printData2 = new PrintData();
					printData2.setPrintData(msd.getEnd_two() + "\n");
					printData2.setCommand(false);
					contentList.add(printData2);
				}
				if (!isNull(msd.getEnd_three())) {
					printData2 = new PrintData();
					printData2.setPrintData(msd.getEnd_three() + "\n");
					printData2.setCommand(false);
					contentList.add(printData2);
				}
			}
			// end_height adds that many blank lines after the footer, e.g. 3 gives three newline
			// entries; zero or a negative value adds none.
			for (int i = 0; i < msd.getEnd_height(); i++) {
				PrintData endLine = new PrintData();
				endLine.setPrintData("\n");
				endLine.setCommand(false);
				contentList.add(endLine);
			}
			return contentList;
		} catch (Exception e) {
			LogUtil.w("", e);
		}
		return null;
	}

	/**
	 * @desc: 打印商品
	 */
	private void printGoods(boolean printIndex, int pageWidth, int columnQuantityWidth, int columnPriceWidth, int columnNameMax, List<PrintData> contentList,
							boolean is_printer_kouwei, DietOrderDetail orderDetail, String qty) {
		// Prefixes are added from the inside out: the refund and package markers first, then the
		// free marker, then the row number. A free, refunded item numbered 3 and named X therefore
		// reads "3.(赠)(退)X".
		String price;
		String name = orderDetail.getGoodsName();
		String total;
		// Package member rows print zero price and amount, leaving the money on the head row.
		// Goods and heads get a unit price computed by MathUtils from the line total and quantity,
		// and their amount is the line total as stored.
		if (orderDetail.isPackage() && orderDetail.getGoodsId() > 0) {//套餐明细，不打印金额
			name = isRefund ? "(退)(套)" + name : "(套)" + name;
			price = "0.00";
			total = "0.00";
		} else {//商品或套餐头，打印金额
			name = isRefund ? "(退)" + name : name;
			price = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationDivi(orderDetail.getTotalAmount(), orderDetail.getQuantity()));
			total = String.valueOf(orderDetail.getTotalAmount());
		}
		if (orderDetail.isFreeOfCharge()) {
			name = "(赠)" + name;
		}
		// Only numbered rows consume index, so unnumbered package members leave the sequence
		// unchanged.
		if (printIndex) {
			name = index + "." + name;
			index++;
		}
		PrintData printData2 = null;
		// On a cpos device the newline setting decides the layout; on other devices the name
		// length decides it.
		if (MyResManager.getInstance().isCpos()) {
			if (msd.getIs_printer_newline() == 0) {// 菜品名称单独打印一行
				name += "\n";
				printData2 = new PrintData();
				printData2.setPrintData(name);
				printData2.setCommand(false);
				contentList.add(printData2);
				String text = "";
				text = ContextUtil.mergeString(text, qty, columnQuantityWidth);
				text = ContextUtil.mergeString(text, price, columnPriceWidth);
				text = ContextUtil.mergeString(text, total, pageWidth);
				text += "\n";
				printData2 = new PrintData();
				printData2.setPrintData(text);
				printData2.setCommand(false);
				contentList.add(printData2);
			} else {
				// 名称过长时截断
				if (name.length() > columnNameMax) {
					// Truncation keeps columnNameMax - 1 characters including the row number. For
					// example, with columnNameMax 5 the name "12.Rice" becomes "12.R".
					name = name.substring(0, columnNameMax - 1);
				}
				String text = name;
				printData2 = new PrintData();
				text = ContextUtil.mergeString(text, qty, columnQuantityWidth);
				text = ContextUtil.mergeString(text, price, columnPriceWidth);
				text = ContextUtil.mergeString(text, total, pageWidth);
				text += "\n";
				printData2.setPrintData(text);
				printData2.setCommand(false);
				contentList.add(printData2);
			}
		} else {
			// Names that fit go on the same row as the numbers. Longer names get a line of their
			// own, and the numbers follow on the next line with an empty name column.
			if (name.length() <= columnNameMax) {
				String text = name;
				text = ContextUtil.mergeString(text, qty, columnQuantityWidth);
				text = ContextUtil.mergeString(text, price, columnPriceWidth);
				text = ContextUtil.mergeString(text, total, pageWidth);
				text += "\n";
				printData2 = new PrintData();
				printData2.setPrintData(text);
				printData2.setCommand(false);
				contentList.add(printData2);
			} else {
				name += "\n";
				printData2 = new PrintData();
				printData2.setPrintData(name);
				printData2.setCommand(false);
				contentList.add(printData2);
				String text = "";
				text = ContextUtil.mergeString(text, qty, columnQuantityWidth);
				text = ContextUtil.mergeString(text, price, columnPriceWidth);
				text = ContextUtil.mergeString(text, total, pageWidth);
				text += "\n";
				printData2 = new PrintData();
				printData2.setPrintData(text);
				printData2.setCommand(false);
				contentList.add(printData2);
			}
		}
		// The taste name is preferred; the detail remark is used only when the taste name is
		// empty, and nothing prints when both are empty.
		if (is_printer_kouwei) {// 打印备注
			String taste;
			if (BaseUtil.isNull(orderDetail.getTasteName())) {
				taste = orderDetail.getRemark();
			} else {
				taste = orderDetail.getTasteName();
			}
			if (!TextUtils.isEmpty(taste)) {
				String remark = "备注：" + taste;
				extraSpec(remark + "\n", pageWidth, contentList);
			}
		}
	}

	/**
	 * 打印费用行（名称、数量、单价、金额），金额不大于0时不打印
	 */
	private void printPackageFee(String name, double price, int pageWidth, int columnQuantityWidth, int columnPriceWidth, int columnNameMax, List<PrintData> contentList) {
		// A zero or negative fee prints nothing and leaves index unchanged; a printed fee takes
		// the next number in the sequence shared with the goods.
		if (price > 0) {
			String packageFeeName = index + "." + name;
			index++;
			String packageFeePrice = String.valueOf(price);
			// The quantity is fixed at 1.00, so the fee value fills both the unit price and the
			// amount columns.
			String packageFeeQty = "1.00";
			PrintData printData2;
			String text;
			// The layout rules match printGoods: cpos devices follow the newline setting, other
			// devices wrap by name length, and truncation keeps columnNameMax - 1 characters of
			// the numbered name.
			if (MyResManager.getInstance().isCpos()) {
				if (msd.getIs_printer_newline() == 0) {// 名称单独打印一行
					packageFeeName += "\n";
					printData2 = new PrintData();
					printData2.setPrintData(packageFeeName);
					printData2.setCommand(false);
					contentList.add(printData2);

					text = "";
					text = ContextUtil.mergeString(text, packageFeeQty, columnQuantityWidth);
					text = ContextUtil.mergeString(text, packageFeePrice, columnPriceWidth);
					text = ContextUtil.mergeString(text, packageFeePrice, pageWidth);
					text += "\n";
					printData2 = new PrintData();
					printData2.setPrintData(text);
					printData2.setCommand(false);
					contentList.add(printData2);
				} else {
					// 名称过长时截断
					if (packageFeeName.length() > columnNameMax) {
						packageFeeName = packageFeeName.substring(0, columnNameMax - 1);
					}
					printData2 = new PrintData();
					text = packageFeeName;
					text = ContextUtil.mergeString(text, packageFeeQty, columnQuantityWidth);
					text = ContextUtil.mergeString(text, packageFeePrice, columnPriceWidth);
					text = ContextUtil.mergeString(text, packageFeePrice, pageWidth);
					text += "\n";
					printData2.setPrintData(text);
					printData2.setCommand(false);
					contentList.add(printData2);
				}
			} else {
				if (packageFeeName.length() <= columnNameMax) {
					text = packageFeeName;
					text = ContextUtil.mergeString(text, packageFeeQty, columnQuantityWidth);
					text = ContextUtil.mergeString(text, packageFeePrice, columnPriceWidth);
					text = ContextUtil.mergeString(text, packageFeePrice, pageWidth);
					text += "\n";
					printData2 = new PrintData();
					printData2.setPrintData(text);
					printData2.setCommand(false);
					contentList.add(printData2);
				} else {
					packageFeeName += "\n";
					printData2 = new PrintData();
					printData2.setPrintData(packageFeeName);
					printData2.setCommand(false);
					contentList.add(printData2);
					text = "";
					text = ContextUtil.mergeString(text, packageFeeQty, columnQuantityWidth);
					text = ContextUtil.mergeString(text, packageFeePrice, columnPriceWidth);
					text = ContextUtil.mergeString(text, packageFeePrice, pageWidth);
					text += "\n";
					printData2 = new PrintData();
					printData2.setPrintData(text);
					printData2.setCommand(false);
					contentList.add(printData2);
				}
			}
		}
	}

	//查找套餐头下的套餐明细
	private List<DietOrderDetail> findPackDetail(int packageId, String packageCode) {
		// Scans the whole detail list for member rows (isPackage with a positive goodsId) whose
		// packageId and packageCode both match the head, keeping list order; it returns an empty
		// list when none match. A row whose packageId matches but whose packageCode is null throws
		// from equals, and generatePrintData's catch turns that into null.
		List<DietOrderDetail> packDetails = new ArrayList<>();
		for (DietOrderDetail detail : dietOrderDetails) {
			if (detail.isPackage() && detail.getGoodsId() > 0 && detail.getPackageId() == packageId && detail.getPackageCode().equals(packageCode)) {
				packDetails.add(detail);
			}
		}
		return packDetails;
	}
}
