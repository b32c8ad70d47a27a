package com.obberia.service.goods;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Pair;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.PackageInfo;
import com.obberia.bean.VoucherItemData;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.factory.IMultiSearch;
import com.obberia.service.goods.factory.SearchConfig;
import com.obberia.service.promotion.SingleProm;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.util.BaseUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractGoodsCar implements IGoodsOperatService, GoodsCenterImpl.PullOrderCallback{
	/**
	 * Rescales a cart line from its current amount to changeNum. Every per-line total is divided
	 * by the old amount and then multiplied by changeNum, e.g. spec_price 30 at amount 3 becomes
	 * 30 / 3 * 2 = 20 for changeNum 2. Returns null on success, or the reporter with err 81 if
	 * cloning a package detail fails.
	 */
	private static ErrReporter changeNumberForJHTG(int scale, double changeNum, final HaveChooseItem item,
			List<HaveChooseItem> oldPackAppend, List<HaveChooseItem> newPackAppend,
			List<HaveChooseItem> remain,
			ErrReporter reporter) {
		// Rounds the target amount by the configured number scale before it is used in any
		// division or multiplication.
		if (scale == 0){
			changeNum = Double.parseDouble(MathUtils.save1(changeNum));
		}else if (scale == 1){
			changeNum = Double.parseDouble(MathUtils.save2(changeNum));
		}
		Goods goods = item.getGoods();
		double specPrice = item.getSpec_price();
		if (specPrice>0){
			boolean depercate = false;
			boolean isDepercate = (goods.getTo_weigh() == 1);
			// A weighed line that was not entered as a money code keeps its spec_price unchanged.
			// Only its amount changes below.
			if (isDepercate && !item.isMoneyCode){
				depercate = true;
			}
			if (depercate == false){
				specPrice = MathUtils.refinedCaculationDivi(specPrice, item.getAmount());
				
				specPrice = MathUtils.refinedCaculationMulti(specPrice, changeNum);
				item.setSpec_price(specPrice);
			}
		}
		if (item.isPackage == 1){
			double spec_price_packAdd = MathUtils.refinedCaculationDivi(item.getPackageDetailAddPrice(), item.getAmount());
			if (spec_price_packAdd > 0){
				spec_price_packAdd = MathUtils.refinedCaculationMulti(spec_price_packAdd, changeNum);
				item.setPackageDetailAddPrice(spec_price_packAdd);
			}
			List<PackageGoods> detail = item.getPackDetailList();
			for (PackageGoods packageGoods : detail) {
				double temp = packageGoods.getSpecPrice();
				temp = MathUtils.refinedCaculationDivi(temp, item.getAmount());
				LogUtil.I("口味明细单价：" + temp);
				temp = MathUtils.refinedCaculationMulti(temp, changeNum);
				packageGoods.setSpecPrice(temp);
			}
			
			// Package details are scaled against the parent's old amount. If newPackAppend is
			// given, a clone of each scaled detail goes there. Otherwise the detail itself is
			// re-parented to item and collected in remain, so one of the two lists must be
			// non-null.
			boolean hasOldPackAppend = item.isPackExpand();
			if (hasOldPackAppend){
				for (HaveChooseItem aoit : oldPackAppend) {
					double newAmount = MathUtils.refinedCaculationDivi(aoit.getAmount(), item.getAmount());
					double spec_price = MathUtils.refinedCaculationDivi(aoit.getSpec_price(), item.getAmount());
					double packageDetailAddPrice = MathUtils.refinedCaculationDivi(aoit.getPackageDetailAddPrice(), item.getAmount());
					aoit.setAmount(MathUtils.refinedCaculationMulti(newAmount, changeNum));
					aoit.setSpec_price(MathUtils.refinedCaculationMulti(spec_price, changeNum));
					aoit.setPackageDetailAddPrice(MathUtils.refinedCaculationMulti(packageDetailAddPrice, changeNum));
					if (newPackAppend != null){
						try {
							HaveChooseItem haveChooseItemNew = aoit.clone();
							newPackAppend.add(haveChooseItemNew);
						} catch (Exception e) {
							LogUtil.w("聚合团购商品券核销后：添加商品或者计算之类的出错了，回滚，撤销券 ---> \n" , e);
							reporter.setErr(81);
							reporter.setDescription("聚合团购商品券核销后：添加商品或者计算之类的出错了，回滚，撤销券");
							return reporter;
						}
					}else{
						aoit.setPackDetailParent(item);
						remain.add(aoit);
					}
					
				}
			}
		}
		LogUtil.I("团购券拆分改数： "+changeNum);
		if (item.getXiaoJiInput() != -1){
			double xiaoji = item.getXiaoJiInput();
			// The manually entered subtotal is divided with two decimals. -1 means no subtotal was
			// entered, so nothing is rescaled.
			xiaoji = MathUtils.refinedCaculationDivi(xiaoji, item.getAmount(), 2);
			xiaoji = MathUtils.refinedCaculationMulti(xiaoji, changeNum);
			item.setXiaoJiInput(xiaoji);
		}
		
		// Must stay last, because every division above uses the old amount.
		item.setAmount(changeNum);
		return null;

	}

	/**
	 * Applies each successful group-buy voucher to a matching cart line. Returns err 0 with the
	 * recalculated totals in "arr", err 33 when a package needs its optional groups chosen, or err
	 * 81 when splitting fails.
	 */
	private ErrReporter dealJhtgSkuPay(final HaveChooseCashingMessage curCash,
									   final JhtgEventBean jhtgEventBean, boolean isPreExit){
        ErrReporter reporter = new ErrReporter();
        reporter.setErr(0);
        JHTGPrepareSkuInfo skuInfo = jhtgEventBean.getSkuInfo();
        String thirdSkuId = skuInfo.getThirdSkuId();

        List<VoucherItemData> successVoucherList = jhtgEventBean.getSuccessVoucherList();
        int skuNum = jhtgEventBean.getSkuNum();//购买数量



        // One cart line is created per voucher. All but the last voucher are inserted directly,
        // and only the last goes through addPackage/addGoods, whose reporter is returned.
        if (isPreExit){
            //如果是从预买单出来
            Goods goods = jhtgEventBean.getSkuGoods();
            ContentValues cv = new ContentValues();
            ConfigBean configBean = BaseUtil.getSaleConfig();
            double addPriceAmt;
            if ("1".equals(goods.getIsPackage())){
                PackageInfo packageInfo = PackageFinder.getPackInfoById(goods.getId());
                ErrReporter addPackage;
                // Nothing is added here. The empty cv travels back in the bundle so the caller can
                // pick the package groups.
                if (packageInfo.isExistMuilteGroup()){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("cv", cv);
                    reporter.setBundle(bundle);
                    reporter.setErr(33);
                    reporter.setDescription("选择套餐可选组");
                    return reporter;
                }else{
                    //如果非多选组套餐
                    addPriceAmt = packageInfo.getAddPriceAmt();
                    for (int j = 0; j < successVoucherList.size() - 1; j++) {
                        putPackage2CarOnly(goods, skuNum, addPriceAmt, packageInfo.getAllPGoods(),
                                successVoucherList.get(j));
                    }
                    addPackage = addPackage(reporter, goods,
                            skuNum, addPriceAmt, packageInfo.getAllPGoods(), configBean, cv,
                            successVoucherList.get(successVoucherList.size() - 1));
                    return addPackage;
                }
            }else{
                double realPriceForCpos = BaseUtil.getRealPriceForCpos(goods, curCash.getMs1(), -1);
                for (int j = 0; j < successVoucherList.size() - 1; j++) {
                    insertGoods2CarOnly(curCash, goods, curCash.getHaveChooseItems(),
                            skuNum, 0, realPriceForCpos, MathUtils.refinedCaculationMulti(realPriceForCpos, skuNum),
                            successVoucherList.get(j));
                }
                ErrReporter addGoods = addGoods(false, false, goods, skuNum, configBean, cv,
                        successVoucherList.get(successVoucherList.size() - 1));
                return addGoods;
            }
        }

        List<HaveChooseItem> newAddItems = new ArrayList<>();
        for (VoucherItemData voucherItemData : successVoucherList) {
            List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
            for (int i = 0; i < haveChooseItems.size(); i++) {
                HaveChooseItem item = haveChooseItems.get(i);

                final boolean haveChooseItemMatchedSkuInfo = JHTGPayUtils.isHaveChooseItemMatchedSkuInfo(item, skuInfo, true);
                if (haveChooseItemMatchedSkuInfo){
                    //相同的商品

                    if (item.getAmount() == skuNum){
                        //用券
                        item.setTG(true);
                        item.setPreTG(false);
                        item.setVoucherItemData(voucherItemData);
                        resetGoodsProm(item.Goods);
                        break;
                    }else{
                        if (item.getAmount() < skuNum){
                            break;
                        }else{
                            //item元素分为两个，一个用券的，一个原价的
                            ArrayList<HaveChooseItem> list = new ArrayList<>();
                            ArrayList<HaveChooseItem> padDetail = new ArrayList<>();
                            //添加套餐明细
                            if (item.isPackage == 1) {
                                List<HaveChooseItem> packDetailList = CalculationGoods.findPackDetailByParent(haveChooseItems, item);
                                padDetail.addAll(packDetailList);
                            }
                            // Splits the line. With amount 5 and skuNum 2, the original is first
                            // rescaled to 3 at the normal price. Its clone, which starts at 3, is
                            // then rescaled to 2 and carries the voucher. The clone's package
                            // details from list end up in newAddItems.
                            double remainOld = MathUtils.refinedCaculationSubt(item.getAmount(), skuNum);
                            int numLength = BaseUtil.getSaleConfig().getNumLength();
                            final ErrReporter errReporter1 = changeNumberForJHTG(numLength, remainOld, item, padDetail, list,
                                    null, reporter);
                            if (errReporter1 != null){
                                //异常
                                return errReporter1;
                            }
                            try {
                                //第二个元素
                                HaveChooseItem haveChooseItemNew = item.clone();
                                haveChooseItemNew.setTG(true);
                                haveChooseItemNew.setPreTG(false);
                                haveChooseItemNew.setVoucherItemData(voucherItemData);
                                resetGoodsProm(com.obberia.db.entity.Goods);
                                // Split lines are appended only after all vouchers are processed,
                                // so later vouchers can only match the remaining normal-price
                                // line.
                                newAddItems.add(haveChooseItemNew);
                                final ErrReporter errReporter = changeNumberForJHTG(numLength, skuNum, haveChooseItemNew, list, null,
                                        newAddItems, reporter);
                                if (errReporter != null){
                                    //异常
                                    return errReporter;
                                }
                                break;
                            } catch (Exception e) {
                                LogUtil.w("聚合团购商品券核销后：添加商品或者计算之类的出错了，回滚，撤销券 ---> \n" , e);
                                reporter.setErr(81);
                                reporter.setDescription("聚合团购商品券核销后：添加商品或者计算之类的出错了，回滚，撤销券");
                                return reporter;
                            }
                        }
                    }
                }
            }
        }

        curCash.getHaveChooseItems().addAll(newAddItems);
        curCash.setCalculateMain(true);
        // Quantity limits are checked before the totals are recalculated.
        GoodsAndCashCenter.i().checkLimitQuantity(curCash);
        double[] result = caculate(curCash.getMs1(), curCash, curCash.getTable_id() > 0);
        LogUtil.I(Arrays.toString(result));
        LogUtil.E("curCash.getHaveChooseItems(): " + curCash.getHaveChooseItems().size());
        Bundle bundle = new Bundle();
        bundle.putDoubleArray("arr", result);
        bundle.putInt("index", -1);
        reporter.setBundle(bundle);

        return reporter;
	}

	@Override
	public ErrReporter addGuider(ContentValues cv) {
		return null;
	}

	public List<Pair<SearchConfig, ErrReporter>> scanGoods(IMultiSearch iMultiSearch,
														   HaveChooseCashingMessage curCash) {
		return null;
	}

	public ErrReporter scanGoods(ContentValues cv, Goods goods, HaveChooseCashingMessage curCash) {
		return null;
	}

	/**
	 * 校验最大销售数量
	 */
	public Map<SingleProm, List<HaveChooseItem>> checkLimitQuantity(HaveChooseCashingMessage curCash) {
		return null;
	}

	public abstract double[] caculate(Membership ms1, final HaveChooseCashingMessage cashMsg,
			boolean isReCaculate);

	public abstract double[] caculate(Membership ms1, final HaveChooseCashingMessage cashMsg);

	protected boolean isGuigeSame(int baseSpecPrice, int curSpecId){
		return baseSpecPrice == curSpecId;
	}

	public void reCaculate(HaveChooseCashingMessage curCash, Membership membership, boolean calcPromAgain) {

	}

	public void recoverOriginalPrice(HaveChooseCashingMessage curCash) {

	}

	/**
	 * Each voucher is compared with exactly one cart line, taken in list order. A line that was
	 * only pre-marked (preTG) is removed. Any other matching line goes back to the normal price,
	 * as does a voucher line that has no voucher data.
	 */
	public ErrReporter cancelCurCashVoucher(HaveChooseCashingMessage curCash, JhtgEventBean jhtgEventBean) {
		ErrReporter reporter = new ErrReporter();
		reporter.setErr(0);
		List<HaveChooseItem> chooseItems = curCash.getHaveChooseItems();
		Iterator<HaveChooseItem> iterator = chooseItems.iterator();
		if (jhtgEventBean != null) {
			List<VoucherItemData> successVoucherList1 = jhtgEventBean.getSuccessVoucherList();
			if (successVoucherList1 != null) {
				for (VoucherItemData voucherItemData1 : successVoucherList1) {
				    if (iterator.hasNext()) {
                        HaveChooseItem next = iterator.next();
                        if (next.isTG()) {
                            VoucherItemData voucherItemData2 = next.getVoucherItemData();
                            if (voucherItemData2 != null) {
                                String data1Code = voucherItemData1.getCode();
                                String data2Code = voucherItemData2.getCode();
                                // A null code on either side never counts as a match.
                                if (!BaseUtil.isNull(data1Code)
                                        && !BaseUtil.isNull(data2Code)
                                        && data1Code.equals(data2Code)) {
                                    boolean preTG = next.isPreTG();
                                    if (preTG) {
                                        iterator.remove();
                                    } else {
                                        next.setTG(false);
                                        next.setPreTG(false);
                                    }
                                }
                            } else {
                                //属于团购商品
                                next.setTG(false);
                                next.setPreTG(false);
                            }
                        }
                    }
				}
				// Totals and the pending order are refreshed only when a voucher list was
				// supplied. Otherwise err 0 is returned with no bundle.
				double[] caculate1 = caculate(curCash.getMs1(), curCash);
				updatePendOrder(curCash.getPutNumber(), curCash, curCash.getHaveChooseItems());
				Bundle bundle = new Bundle();
				bundle.putDoubleArray("arr", caculate1);
				bundle.putInt("index", -1);
                reporter.setErr(0);
				reporter.setBundle(bundle);
				return reporter;
			}
		}
        reporter.setErr(0);
		return reporter;
	}
	/**
	 * When bool is true, box price is charged once for a weighed line and per unit for other
	 * lines, e.g. 0.5 at amount 4 gives 2.0. Package details and lines for which isTuiOrTurn holds
	 * keep their current box price. When bool is false, every line is cleared, details included.
	 */
	public ErrReporter useBoxPrice(HaveChooseCashingMessage curCash, boolean bool) {
		List<HaveChooseItem> chooseItems = curCash.getHaveChooseItems();
		if(bool) {
			for (HaveChooseItem haveChooseItem : chooseItems) {
				if(!haveChooseItem.isPackDetail) {
					if (!BaseUtil.isTuiOrTurn(haveChooseItem.getGoodsStatus())) {
						boolean dePercate = false;
						boolean isDePercate = (haveChooseItem.getGoods().getTo_weigh() == 1);
						if (isDePercate) {
							dePercate = true;
						}
						double tempBoxPrice = MathUtils.refinedCaculationMulti(haveChooseItem.getGoods().getBoxPrice(), dePercate ? 1 : haveChooseItem.getAmount());
						LogUtil.D(haveChooseItem.getGoods().getGoods_name() + "包装费加价价格：" + tempBoxPrice);
						haveChooseItem.setBox_price(tempBoxPrice);
					}
				}
			}
		}else{
			for (HaveChooseItem haveChooseItem : chooseItems) {
				haveChooseItem.setBox_price(0);
			}
		}
		double[] caculate = caculate(curCash.getMs1(), curCash);
		updatePendOrder(curCash.getPutNumber(), curCash, curCash.getHaveChooseItems());
		Bundle bdl = new Bundle();
		bdl.putDoubleArray("arr", caculate);
		bdl.putInt("index", -1);
		ErrReporter reporter = new ErrReporter();
		reporter.setErr(0);
		reporter.setBundle(bdl);
		return reporter;
	}

}
