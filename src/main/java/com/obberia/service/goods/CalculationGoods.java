/*
 * Static helpers for a shopping cart made of HaveChooseItem rows. They find a row that a newly
 * added goods can merge into, collect the package detail rows under a parent, and collapse equal
 * rows into one by summing their amounts. They also reduce a cashing message's price by the amount
 * MolingUtil returns, and decode scale barcodes into a SearchGoodsBean. The class keeps no state
 * of its own: the cart list and its items are passed in, except for the no-argument
 * caculateMoLing, which reads the shared cashing message from MyResManager. mergeGoods and
 * mergeGoodsAllowQuantity0 both go through compareGoods, which decides row equality with
 * judgeCondition, isSameSpec, isListEquals and isSameRemark.
 */
package com.obberia.service.goods;

import android.text.TextUtils;
import android.util.Pair;

import com.obberia.bean.SearchGoodsBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PosOpt;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeCodePrePrint;
import com.obberia.util.DeCodePrePrint18;
import com.obberia.util.MolingUtil;
import com.obberia.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CalculationGoods {

	/**
	 *
	 * @param goodList		购物车商品列表
	 * @param goods_id		需要判断的商品ID
	 * @return
	 */
	public static HaveChooseItem findSameBuyGiveGoodsFromCar(List <HaveChooseItem> goodList, int goods_id){
		// Returns the first row that is a buy-give row for goods_id, is not a package detail and
		// does not have goods status 1. Returns null when no row qualifies, including for an empty
		// list.
		Iterator<HaveChooseItem> iterator = goodList.iterator();
		while(iterator.hasNext()){
			HaveChooseItem haveChooseItem = iterator.next();
			if(haveChooseItem.getgood_id() == goods_id && !haveChooseItem.isPackDetail
					&& haveChooseItem.isBuyGiveGoods
					&& haveChooseItem.getGoodsStatus() != 1){
				return haveChooseItem;
			}
		}
		return null;
	}

	/**
	 * 抹零计算，重新计算抹零后的金额
	 * @param msg
	 */
	public static void caculateMoLing(HaveChooseCashingMessage msg){
		// Changes msg in place and starts from its current real price, so a second call works on
		// the already reduced price. Example: if MolingUtil gave 0.37 for 10.37, realPrice becomes
		// 10.00, trunc becomes 0.37 and discountPrice grows by 0.37.
		double oriAmt = msg.getRealPrice();
		double molingAmount = MolingUtil.getMolingAmount(oriAmt, 0);
		LogUtil.I("---抹零优惠：" + molingAmount);

		// Only trunc stores the amount rounded to two decimals by MathUtils; the subtraction and
		// addition below use the unrounded amount.
		msg.setTrunc(Double.valueOf(MathUtils.getFormatNumber2Dec(molingAmount)));
		msg.setRealPrice(MathUtils.refinedCaculationSubt(oriAmt, molingAmount));
		msg.setDiscountPrice(MathUtils.refinedCaculationAdd(molingAmount, msg.getDiscountPrice()));
	}

	public static String caculateMoLing() {
		// Reads the shared cashing message from MyResManager but, unlike the overload above,
		// leaves it unchanged and only returns the reduced price as a string.
		HaveChooseCashingMessage msg = MyResManager.getInstance().theCashingMessage;
		double oriAmt = msg.getRealPrice();
		double molingAmount = MolingUtil.getMolingAmount(oriAmt, 0);
		LogUtil.I("---抹零优惠：" + molingAmount);
		return String.valueOf(MathUtils.refinedCaculationSubt(oriAmt, molingAmount));
	}

	/**
	 * 根据父商品找打它的子商品列表
	 * @param goodsList
	 * @param pitem
	 * @return
	 */
	public static List <HaveChooseItem> findPackDetailByParent(List <HaveChooseItem> goodsList, HaveChooseItem pitem){
		// The parent is matched by reference (==), so a detail row belongs only to the exact
		// parent object passed in, not to an equal copy. Rows are returned in list order, and the
		// result is empty when none match.
		List <HaveChooseItem> result = new ArrayList<>();
		Iterator<HaveChooseItem> iterator = goodsList.iterator();
		while(iterator.hasNext()){
			HaveChooseItem haveChooseItem = iterator.next();
            if (haveChooseItem.isPackDetail && haveChooseItem.getPackDetailParent() == pitem) {
                result.add(haveChooseItem);
            }
        }
		return result;
	}

	/**
	 * 购物车中合并时可以合并的商品数量
	 * @param goodList
	 * @return
	 */
	public static int findSameGoodsFromCarOnHgjValid(List<HaveChooseItem> goodList) {
		// Counts rows that are not give, buy-give or package detail rows; an expanded package
		// (isPackage 1) also adds the size of its detail list. Example: a plain row, a give row
		// and an expanded package with 2 details give 1 + 0 + 3 = 4.
		int result = 0;
		for (int i = 0; i < goodList.size(); i++) {
            HaveChooseItem haveChooseItem = goodList.get(i);
            boolean isGive = haveChooseItem.getIsGive() == 1;
            boolean isBuyGive = haveChooseItem.isBuyGiveGoods;
            boolean isPackDetail = haveChooseItem.isPackDetail;
			if(!isBuyGive&& !isGive&& !isPackDetail){
				result += 1;
				if (haveChooseItem.isPackage == 1 && haveChooseItem.isPackExpand()) {
					result += haveChooseItem.getPackDetailList().size();
				}
			}
		}
		return result;
	}

	/**
	 * 购物车中需要合并的商品
	 * @param goods_id
	 * @return
	 */
	public static Pair<HaveChooseItem, Integer> findSameGoodsFromCarOnHgj(List <HaveChooseItem> goodList, int goods_id){
		// Gathers the distinct non-empty make times seen so far; they are used only to shift the
		// returned position when the table-show setting is 0.
		List<String> makeTimeList = new ArrayList<>();
		for (int i = 0; i < goodList.size(); i++) {
            HaveChooseItem hci = goodList.get(i);
			// The system setting is read again for every row.
			boolean bShowMakeTime = (BaseUtil.getSystemConfig().getIsTableShow() == 0);

            if (bShowMakeTime && !makeTimeList.contains(hci.getMakeTime())
                    && !BaseUtil.isNull(hci.getMakeTime())) {
				makeTimeList.add(hci.getMakeTime());
			}

			boolean isJJGoods = hci.isMoneyCode;
			boolean isPluGoods = hci.isPluGoods;
			boolean isGive = hci.getIsGive() == 1;
			boolean isBuyGive = hci.isBuyGiveGoods;
			// A row counts as added when it has a manual price or a XiaoJi input other than -1.0.
			boolean isAdd = hci.manualPrice > 0 || hci.getXiaoJiInput() != -1.0;
			boolean isPackDetail = hci.isPackDetail;
			// Statuses 1, 2 and 4 are all treated as paid here.
			boolean isPayed = hci.getGoodsStatus() == 1
                    || hci.getGoodsStatus() == 2
                    || hci.getGoodsStatus() == 4;
			boolean isTuiOrTurn = BaseUtil.isTuiOrTurn(hci.getGoodsStatus());
            boolean isHaveDescount = (hci.dicount != -1.0);
            boolean isSpec = hci.spec_price > 0 || (!TextUtils.isEmpty(hci.getGood_spec()));
            boolean isMakeFood = hci.getGoods().getOddEvenProm() != null || hci.oddEvenPrice > 0;
            // Only a plain row can take the new goods: it needs the same goods_id and none of the
            // excluded states (isTG, isTuiOrTurn, spec, discount, paid, give, buy-give, added
            // price, package detail, odd-even price, money code, PLU).
            if (!hci.isTG() && hci.getgood_id() == goods_id && !isTuiOrTurn &&
                    !isSpec && !isHaveDescount &&!isPayed && !isGive && !isBuyGive && !isAdd && !isPackDetail && !isMakeFood && !isJJGoods
                    && !isPluGoods) {
				// The position is offset by the number of distinct make times counted up to and
				// including this row. Example: rows with make times A, A, B and a match at index 2
				// give a makeTimeList size of 2, so the position is 4.
				if(bShowMakeTime)
					return new Pair<>(hci, i+makeTimeList.size());
				else
					return new Pair<>(hci, i);
			}
		}
		return null;
	}

    /**
     * 购物车中需要合并的商品
     *
     * @param goods_id
     * @return
     */
    public static Pair<HaveChooseItem, Integer> findSameGoodsFromCar(List <HaveChooseItem> goodList, int goods_id, String barcode, String goodsCode) {
        // goodsCode and barcode must be non-null, because equals is called on them. A row matches
        // only with an equal goods code and bar code, no spec, remark or standard name, a dscType
        // other than "1" or "2", and no HsjZkm use. Returns the first match with its list index,
        // or null.
        for (int i = 0; i < goodList.size(); i++) {
            HaveChooseItem hci = goodList.get(i);
            boolean isGive = hci.getIsGive() == 1;
            boolean isBuyGive = hci.isBuyGiveGoods;
            boolean isAdd = hci.manualPrice > 0;
            boolean isPackDetail = hci.isPackDetail;
            boolean isHsjZkm = hci.isUseHsjZkm();

            if (!hci.isPluGoods() && hci.getgood_id() == goods_id && goodsCode.equals(hci.getGoods().getGoods_code())
                    && barcode.equals(hci.getGoods().getBar_code()) && !isBuyGive && !isGive && !isAdd && !isPackDetail
                    && TextUtils.isEmpty(hci.good_spec) && TextUtils.isEmpty(hci.remarksStr)
                    && TextUtils.isEmpty(hci.getGoods().getStandardName())
                    && !"1".equals(hci.getDscType())
                    && !"2".equals(hci.getDscType())
                    && !isHsjZkm) {
                return new Pair<>(hci, i);
            }
        }

        return null;
    }

	/**
	 * 查询 HSJ条码,条码标准（称了重量的）
	 * @param barCode
	 * @return
	 */
	public static SearchGoodsBean searchWeightGoodByHsj(String barCode){
		// codeStyle is always set; every other field of the bean keeps its default unless the
		// decode flag is 1.
		DeCodePrePrint deCodePrint = new DeCodePrePrint(barCode);
		int deCodeFlag = deCodePrint.deCodePreFlag();
		SearchGoodsBean searchGoodsBean=new SearchGoodsBean();
		searchGoodsBean.setCodeStyle(deCodeFlag);
		if (deCodeFlag == 1) {   // 1：HSJ条码,2：自有条码,3：非匹配条码
			String deCodeProdCode = deCodePrint.deCodeProdCode();
			String total= deCodePrint.deCodeTotal();
			// Standard goods for the decoded product code come first, followed by any packages
			// with that bar code converted into Goods.
			List<Goods> list_goods=CashierFunc.newInstance().getGoodsStandard(deCodeProdCode, MyResManager.getInstance().isSelf());

			List<com.obberia.db.entity.Package> packageList = CashierFunc.newInstance().selectPackageByBarCode(deCodeProdCode);
			if(packageList != null && packageList.size() > 0){
				for(com.obberia.db.entity.Package pack : packageList){
					list_goods.add(BaseUtil.package2Goods(pack));
				}
			}

			// Each of the three hsj settings falls back to an empty string when its PosOpt row is
			// absent.
			PosOpt scaleTotalPosOpt = CashierFunc.newInstance().selectPosOpt("SCALETOTAL", "hsj");
			PosOpt DownDscScalePosOpt = CashierFunc.newInstance().selectPosOpt("DownDscScale", "hsj");
			PosOpt ProdPriceFlagPosOpt = CashierFunc.newInstance().selectPosOpt("ProdPriceFlag", "hsj");

			String flag = scaleTotalPosOpt != null ? scaleTotalPosOpt.getValue() : "";
			String downDscScale = DownDscScalePosOpt != null ? DownDscScalePosOpt.getValue() : "";
			String prodPriceFlag = ProdPriceFlagPosOpt != null ? ProdPriceFlagPosOpt.getValue() : "";
			searchGoodsBean.setSearchGoodsList(list_goods != null ? list_goods : new ArrayList<Goods>());
			searchGoodsBean.setFlag(flag);
			searchGoodsBean.setDownDscScale(downDscScale);
			// The decoded total string is parsed and formatted to three decimals before it is
			// stored.
			searchGoodsBean.setTotal(MathUtils.numberFormat(StringUtils.string2Double(total),3));
			searchGoodsBean.setProdPriceFlag(prodPriceFlag);
		}
		return searchGoodsBean;
	}

	/**
	 * 18位称重码字符串截取
	 * @param barcode
	 * @return
	 */
	public static SearchGoodsBean searchhsjGoods18(String barcode){
		// Follows the same flag-1 pattern as searchWeightGoodByHsj, but also decodes and stores
		// weights from the barcode.
		DeCodePrePrint18 deCodePrinter = new DeCodePrePrint18(barcode);
		int preFlag = deCodePrinter.deCodePreFlag();
		SearchGoodsBean searchGoodsBean=new SearchGoodsBean();
		searchGoodsBean.setCodeStyle(preFlag);
		if (preFlag == 1) {   // 1：HSJ条码,2：自有条码,3：非匹配条码
			PosOpt scaleTotalPosOpt = CashierFunc.newInstance().selectPosOpt("SCALETOTAL", "hsj");
			PosOpt DownDscScalePosOpt = CashierFunc.newInstance().selectPosOpt("DownDscScale", "hsj");
			PosOpt ProdPriceFlagPosOpt = CashierFunc.newInstance().selectPosOpt("ProdPriceFlag", "hsj");
			String flag = scaleTotalPosOpt != null ? scaleTotalPosOpt.getValue() : "";
			String downDscScale = DownDscScalePosOpt != null ? DownDscScalePosOpt.getValue() : "";
			String prodPriceFlag = ProdPriceFlagPosOpt != null ? ProdPriceFlagPosOpt.getValue() : "";

			String deCodeProdCode = deCodePrinter.deCodeProdCode();
			List<Goods> list_goods=CashierFunc.newInstance().getGoodsStandard(deCodeProdCode, MyResManager.getInstance().isSelf());

			List<com.obberia.db.entity.Package> packageList = CashierFunc.newInstance().selectPackageByBarCode(deCodeProdCode);
			if(packageList != null && packageList.size() > 0){
				for(com.obberia.db.entity.Package pack : packageList){
					list_goods.add(BaseUtil.package2Goods(pack));
				}
			}

			// searchGoodsList stays an empty list only when list_goods is null.
			List<Goods> searchGoodsList =new ArrayList<>();
			if(list_goods!=null){
				searchGoodsList= list_goods;
			}

			// Both the weight and the PIECEQTY weight are decoded, together with their string
			// forms, and all four are stored in the bean.
			double weight = deCodePrinter.deCodeWeight();
			double weightByPieceqty = deCodePrinter.deCodeWeightByPIECEQTY();
			LogUtil.E("weight: " + weight);
			LogUtil.E("weightByPIECEQTY: " + weightByPieceqty);

			String strWeightQTR = deCodePrinter.getStrWeightQTR();
			String strWeightQTRByPieceqty = deCodePrinter.getStrWeightQTRByPIECEQTY();
			LogUtil.E("strWeightQTR: " + strWeightQTR);
			LogUtil.E("strWeightQTRByPIECEQTY: " + strWeightQTRByPieceqty);
			searchGoodsBean.setWeightDegree(strWeightQTR);
			searchGoodsBean.setWeightDegreeByPIECEQTY(strWeightQTRByPieceqty);

			String deCodeTotal = deCodePrinter.deCodeTotal();

			searchGoodsBean.setWeight(weight);
			searchGoodsBean.setWeightByPIECEQTY(weightByPieceqty);
			searchGoodsBean.setFlag(flag);
			searchGoodsBean.setDownDscScale(downDscScale);
			// Unlike searchWeightGoodByHsj, the total here is parsed but not formatted to three
			// decimals.
			searchGoodsBean.setTotal(StringUtils.string2Double(deCodeTotal));
			searchGoodsBean.setSearchGoodsList(searchGoodsList);
			searchGoodsBean.setProdPriceFlag(prodPriceFlag);
		}
		return searchGoodsBean;
	}

	/**
	 * 检测购物车中是否存在已付款商品
	 * @param hciList
	 * @return
	 */
	public static boolean isExistPayedGoods(List<HaveChooseItem> hciList) {
		// Only goods status 2 counts here, unlike the 1, 2 or 4 test in findSameGoodsFromCarOnHgj.
		// A null or empty list gives false.
		if(hciList == null)
			return false;

		for (HaveChooseItem hci : hciList) {
			if(hci.getGoodsStatus() == 2)
				return true;
		}

		return false;
	}

	/**
	 * 合并商品列表，商品必须同状态
	 *
	 * @param hciList
	 * @return
	 */
	public static List<HaveChooseItem> mergeGoods(List<HaveChooseItem> hciList) {
		// Merges rows of equal status and then drops rows whose amount is 0.
		return compareGoods(hciList, true, true);
	}

	/**
	 * 合并商品列表，商品必须同状态，保留数量为0的商品
	 *
	 * @param hciList
	 * @return
	 */
	public static List<HaveChooseItem> mergeGoodsAllowQuantity0(List<HaveChooseItem> hciList) {
		// Same merge as mergeGoods, but rows whose amount is 0 are kept.
		return compareGoods(hciList, true, false);
	}

	public static boolean judgeCondition(HaveChooseItem src, HaveChooseItem temp) {
		// Doubles are compared with ==, so prices, discount and package add price must match
		// exactly. Only src is tested for money code and weight code, so such a source row never
		// merges.
		return src.getGoods().getId() == temp.getGoods().getId()
                && src.getRealPrice() == temp.getRealPrice()
                && isSameSpec(src, temp)
                && src.getIsGive() == temp.getIsGive()
                && src.isBuyGiveGoods() == temp.isBuyGiveGoods()
                && src.getManualPrice() == temp.getManualPrice()
                && src.getDicount() == temp.getDicount()
                && src.getPackageDetailAddPrice() == temp.getPackageDetailAddPrice()
                && !src.isMoneyCode()
                && !src.isWeightCode()
				&& isSameRemark(src.getRemarksStr(), temp.getRemarksStr());
	}

	private static boolean isSameRemark(String src, String temp) {
		// 同为空
		if(BaseUtil.isNull(src) && BaseUtil.isNull(temp))
			return true;

		// 不空不等于空 || 空不等于不空
		if( ( BaseUtil.isNull(src) &&  !BaseUtil.isNull(temp) ) || ( !BaseUtil.isNull(src) &&  BaseUtil.isNull(temp) ))
			return  false;

		// Both strings are non-empty by this point, so equals is called on src.
		return src.equals(temp);
	}


	/**
	 * 比较商品列表
	 * @param hciList
	 * @param checkState 是否检查状态
	 * @param checkCount 是否删除数量为0的商品
	 * @return
	 */
	private static List<HaveChooseItem> compareGoods(List<HaveChooseItem> hciList, boolean checkState, boolean checkCount) {
		// A null list gives null, and a one-row list is returned as the same instance without the
		// status and zero-amount filtering below.
		if(hciList == null)
			return null;

		if(hciList.size() == 1)
			return hciList;

		// listAdded holds the kept rows; each later row is folded into the first kept row it
		// matches.
		List<HaveChooseItem> listAdded = new ArrayList<>();
		for (int i = 0; i < hciList.size(); i++) {
            HaveChooseItem hciSrc = hciList.get(i);

            // isTuiOrTurn and package detail rows are skipped, so they appear neither in the
            // result nor as merge targets, although they stay in hciList.
            if (BaseUtil.isTuiOrTurn(hciSrc.getGoodsStatus()) || hciSrc.isPackDetail) {
                continue;
            }
            int srcGoodsStatus = hciSrc.getGoodsStatus();

            boolean bMerge = false;
            HaveChooseItem hciTemp;
            Iterator<HaveChooseItem> iterator = listAdded.iterator();
            while (iterator.hasNext()) {
                hciTemp = iterator.next();

                if (BaseUtil.isTuiOrTurn(hciTemp.getGoodsStatus()) || hciTemp.isPackDetail) {
                    continue;
                }

                // A kept row whose goods code is "00000000" never receives a merge.
                if (hciTemp.getGoods().getGoods_code().equals("00000000"))
                    continue;

                // With checkState false, rows of any status may merge; both callers shown pass
                // true.
                boolean compareState = !checkState || hciTemp.getGoodsStatus() == srcGoodsStatus;

                if (judgeCondition(hciSrc, hciTemp) && compareState) {
                    // The source row's amount and its three money totals are added onto the kept
                    // row, which is changed in place.
                    hciTemp.setAmount(MathUtils.refinedCaculationAdd(hciTemp.getAmount(), hciSrc.getAmount()));
                    hciTemp.setOrgTotalAmt(MathUtils.refinedCaculationAdd(hciTemp.getOrgTotalAmt(), hciSrc.getOrgTotalAmt()));
                    hciTemp.setOrgPayAmt(MathUtils.refinedCaculationAdd(hciTemp.getOrgPayAmt(), hciSrc.getOrgPayAmt()));
                    hciTemp.setFavorAmt(MathUtils.refinedCaculationAdd(hciTemp.getFavorAmt(), hciSrc.getFavorAmt()));

                    bMerge = true;
                    break;
                }
            }

            if (!bMerge) {
                listAdded.add(hciSrc);
            } else {
                // Merged rows are removed from the caller's hciList itself, and i steps back so
                // the row that shifts into slot i is not skipped. Example: for [A, B, A'] where A'
                // matches A, A' is added into A and removed, leaving hciList as [A, B].
                hciList.remove(hciSrc);
                i--;
            }
        }

		// 删除数量为0的商品
		if (checkCount) {
			// Zero-amount rows are removed only from the returned list, not from hciList.
			Iterator<HaveChooseItem> iterator = listAdded.iterator();
			while (iterator.hasNext()) {
				HaveChooseItem entity = iterator.next();
				if (entity.getAmount() == 0) {
					iterator.remove();
				}
			}
		}

		return listAdded;
	}

	/**
	 * 判断两个商品的规格是否相同
	 *
	 * @param temp
	 * @param src
	 * @return
	 */
	private static boolean isSameSpec(HaveChooseItem temp, HaveChooseItem src) {
		// A null item never counts as having the same spec.
		if(temp == null || src == null)
			return false;

		boolean isSameSpecPrice = false;
		boolean isSameSpecList = false;

		// 判断规格价格是否相同（当然，如果同为0也表示相同）
		if (temp.getSpec_price() == src.getSpec_price()) {
			isSameSpecPrice = true;
		} else {
			isSameSpecPrice = false;
		}

		// 判断规格菜单是否是一样的
		if (isListEquals(temp.getGoodsSpecList(), src.getGoodsSpecList())) {
			isSameSpecList = true;
		} else {
			isSameSpecList = false;
		}
		// The spec price must match by exact == and the spec list by isListEquals.
		return isSameSpecPrice && isSameSpecList;
	}

	/**
	 * 检测两个list是否相同，完全相同才算相同
	 *
	 * @param list1
	 * @param list2
	 * @return
	 */
	private static <T> boolean isListEquals(List<T> list1, List<T> list2) {
		// Two null lists are equal, and one null list differs from any list. With equal sizes,
		// mutual containsAll ignores how often an element repeats, so [a, a, b] and [a, b, b]
		// compare equal; elements are compared with equals.
		if (list1 == null && list2 == null)
			return true;

		if (list1 == null || list2 == null)
			return false;

		// 两个List长度不同，直接返回false
		if (list1.size() != list2.size())
			return false;

		// 两个List包含的元素个数相同，并且相互包含可以判定为元素完全相同
		if (list1.containsAll(list2) && list2.containsAll(list1))
			return true;
		else
			return false;
	}
}
