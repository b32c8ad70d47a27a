package com.obberia.service.goods;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.service.promotion.BuyGiveProm;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.service.promotion.SingleProm;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.FlavorUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared cart operations. Each returns an ErrReporter where err 0 means success and the bundle's
 * "arr" holds the array from caculate.
 */
public abstract class AbstractGoodsCar implements IGoodsOperatService, GoodsCenterImpl.PullOrderCallback{

	protected GoodsCenterImpl goodsCenter;


	@Override
	public ErrReporter changePrice(HaveChooseCashingMessage mess, ContentValues values) {

		// Every key read here except "shelvesMode" is unboxed directly. Callers must put "pos",
		// "check", "isPop" and "price", or a missing one throws a NullPointerException.
		int pos = values.getAsInteger("pos");
		boolean shelvesMode = false;
		if (values.containsKey("shelvesMode")){
			shelvesMode = values.getAsBoolean("shelvesMode");
		}
		ErrReporter errReporter = new ErrReporter();
		errReporter.setAction("chprice");
		errReporter.setErr(0);
		List<HaveChooseItem> haveChooseItems = mess.getHaveChooseItems();

		//商品列表不能为空
		if(haveChooseItems.isEmpty()){
			errReporter.setErr(1);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
			return errReporter;
		}
		//选中尾数
		if(pos == Integer.MAX_VALUE){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.time_not_opera));
			return errReporter;
		}
		if(pos < 0 ||pos >=  haveChooseItems.size()){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.position_max));
			return errReporter;
		}

		HaveChooseItem pointItem = haveChooseItems.get(pos);
		//口味明细不能改价
		if(pointItem.isPackDetail){
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.package_price));
			return errReporter;
		}

		//买赠商品不能改价
		if(pointItem.isBuyGiveGoods){
			errReporter.setErr(4);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.buy_give_goods_not_change_price));
			return errReporter;
		}
		//预消费商品不能进行改价
		if (pointItem.isPreTG()) {
			errReporter.setErr(8);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.voucher_products_not_allowed_changed));
			return errReporter;
		}

		//该商品已设置为不能改价格
		Goods goods = pointItem.getGoods();
		// Err 8 is shared by several refusals, so callers can tell them apart only by the
		// description.
		if(goods.getIs_allow_change_price() != 1){
			errReporter.setErr(8);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.the_goods_not_change_price));
			return errReporter;
		}
		//退单不能改价
		if(BaseUtil.isTuiOrTurn(pointItem.getGoodsStatus())){
			errReporter.setErr(8);
			int resId = BaseUtil.isTui(pointItem.getGoodsStatus()) ? R.string.goods_return_opera_not_change_price : R.string.goods_turn_opera_not_change_price;
			errReporter.setDescription(ApplicationUtil.getApp1().getString(resId));
			return errReporter;
		}

		if(BaseUtil.isLuo(pointItem.getGoodsStatus())){
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_luo_not_change_price));
			return errReporter;
		}

		//散称商品不能改价格
		if(pointItem.isMoneyCode()){
			errReporter.setErr(8);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.bar_code_goods_not_change_price));
			return errReporter;
		}
		//该商品参与活动
		try {
			if(isInPromotion(goods.getId(), mess.getMs1())){
				errReporter.setErr(9);
				errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.promotion_goods_not_change_price));
				return errReporter;
			}
		} catch (Exception e) {
			LogUtil.w("changePrice error", e);
		}


		boolean isNeedAuth = values.getAsBoolean("check");
		// Permission is checked before the popup request, so the price dialog is only asked for
		// once the user is allowed. Err 5 carries permission value 402 for the caller.
		if(isNeedAuth && actionInterceptor(402)){
			errReporter.setPermissionValue(402);
			errReporter.setErr(5);
			errReporter.setDescription("当前员工没有改价权限");
			return errReporter;
		}

		// Err 6 asks the caller to show the price dialog and call again with isPop false.
		if(values.getAsBoolean("isPop")){
			errReporter.setErr(6);
			errReporter.setDescription("请求弹窗改价");
			return errReporter;
		}

		double manualPrice = values.getAsDouble("price");
		// Prices above 99999 are refused; exactly 99999 passes.
		if(manualPrice > 99999){
			errReporter.setErr(10);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.change_price_max_please_input));
			return errReporter;
		}

		LogUtil.I("改价价格："+manualPrice);
		//manualPrice手工改价 3个为真实价格 ，其他的为状态
		pointItem.setManualPrice(manualPrice);
		pointItem.setRealPrice(manualPrice);
		//重置折扣
		pointItem.setDicount(-1.0);
		//改价，改成不是赠品
		pointItem.setIsGive(0);

		double[] arr = caculate(mess.getMs1(),mess);


		// Logged after caculate, using the already updated item at pos.
		CashierFunc.newInstance().insertDelErrData(8, mess.getHaveChooseItems().get(pos), 1,
				BaseUtil.getSystemConfig().getWeightUnit() == 0 ? 1
						: 2, mess.getBillCode(), mess.getMs(), mess.getTable_id() + "", mess.getRetreatMode());



		// The pending order is always updated; the shelves order only in shelves mode.
		updatePendOrder(mess.getPutNumber(), mess, haveChooseItems);
		if (shelvesMode) updateShelvesOrder(mess, haveChooseItems);

		Bundle bundle = new Bundle();
		bundle.putDoubleArray("arr", arr);
		errReporter.setBundle(bundle);
		return errReporter;
	}

	/**
	 * 判断商品 商品是否在正在生效的活动中，如果是返回true
	 * @throws Exception
	 * */
	protected boolean isInPromotion(int goodsId,Membership ms1) throws Exception{
		List<BasePromotion> runningPrioms = getRunningProms();

		for (BasePromotion basePromotion : runningPrioms) {
			boolean checkProCustomer = PromtionManager.checkProCustomer(basePromotion, ms1);
			if(basePromotion instanceof SingleProm){
				if(((SingleProm)basePromotion).getBuyGoodsId() == goodsId && checkProCustomer){
					return true;
				}
			}else if(basePromotion instanceof SingleFullReduceProm){
				if(((SingleFullReduceProm)basePromotion).getBuyGoodsId() == goodsId && checkProCustomer){
					return true;
				}
			}else if(basePromotion instanceof OddEvenProm){
				if(((OddEvenProm)basePromotion).getBuyGoodsId() == goodsId && checkProCustomer){
					return true;
				}
			}else if(basePromotion instanceof BuyGiveProm){
				if(((BuyGiveProm)basePromotion).getBuyGoodsId() == goodsId && checkProCustomer){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public ErrReporter changeNum(HaveChooseCashingMessage mess,ContentValues values) {

		// Callers must put "pos", "check", "isPop", "num" and "shelv". Each is unboxed or parsed
		// without a default.
		int pos = values.getAsInteger("pos");
		ErrReporter errReporter = new ErrReporter();
		errReporter.setAction("chnum");
		errReporter.setErr(0);
		List<HaveChooseItem> haveChooseItems = mess.getHaveChooseItems();

		if(haveChooseItems.isEmpty()){
			errReporter.setErr(1);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
			return errReporter;
		}

		if(pos == Integer.MAX_VALUE){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.time_not_opera));
			return errReporter;
		}else if(pos < 0||pos >=  haveChooseItems.size()){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.position_max));
			return errReporter;
		}

		HaveChooseItem pointItem = haveChooseItems.get(pos);
		//口味明细无法操作数量
		if(pointItem.isPackDetail){
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.package_detail_not_change_number));
			return errReporter;
		}
		if(pointItem.isBuyGiveGoods){
			errReporter.setErr(4);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.buy_goods_not_change));
			return errReporter;
		}
		if(pointItem.isPluGoods() || pointItem.isMoneyCode()){
			errReporter.setErr(4);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.barcode_goods_not_change));
			return errReporter;
		}
		if(BaseUtil.isTuiOrTurn(pointItem.getGoodsStatus())){
			int resId = BaseUtil.isTui(pointItem.getGoodsStatus()) ? R.string.goods_return_opera_not_change : R.string.goods_turn_opera_not_change;
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(resId));
			return errReporter;
		}
		if(BaseUtil.isLuo(pointItem.getGoodsStatus())){
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_luo_not_change_number));
			return errReporter;
		}

		// Weighed goods with priceType 0 keep their weighed count.
		if(pointItem.getGoods().getTo_weigh() == 1&&pointItem.getGoods().getPriceType()==0){
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_goods_not_change));
			return errReporter;
		}
		if(pointItem.getGoods().getOddEvenProm() != null){
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.odd_goods_not_change));
			return errReporter;
		}
		//消费券商品不能改变数量
		if(pointItem.isTG()) {
			errReporter.setErr(49);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.vouchers_products_cannot_changed));
			return errReporter;
		}

		boolean isNeedAuth = values.getAsBoolean("check");
		if(isNeedAuth && actionInterceptor(124)){
			errReporter.setPermissionValue(124);
			errReporter.setErr(5);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_user_not_change_auth));
			return errReporter;
		}

		if(values.getAsBoolean("isPop")){
			errReporter.setErr(6);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_change));
			return errReporter;
		}

		String numStr = values.getAsString("num");
		double num;
		try {
			num = Double.parseDouble(numStr);
		} catch (NumberFormatException e) {
			errReporter.setErr(15);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.input_number_error));
			return errReporter;
		}

		// Only zero is refused here; negative numbers pass this check.
		if(num==0){    //输入的数量为0
			errReporter.setErr(15);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_change_number_not_zero));
			return errReporter;
		}
		// Goods with a stock limit (guqing not -1) accept only whole numbers, and so do shelf
		// orders below.
		if(pointItem.getGoods().getGuqing() != -1 && !ContextUtil.isInt(numStr)){
			errReporter.setErr(15);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.guqing_no_small_number));
			return errReporter;
		}
		boolean shelv = values.getAsBoolean("shelv");
		if (shelv && !ContextUtil.isInt(numStr)) {
			errReporter.setErr(15);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.huo_mode_not_change_number_please_try));
			return errReporter;
		}

		// numLength 0 applies save1 and 1 applies save2. Any other value leaves num as parsed. The
		// whole-number checks above test the raw string, not this rounded value.
		int sl = BaseUtil.getSaleConfig().getNumLength();
		if (sl == 0) {
			num = Double.parseDouble(MathUtils.save1(num));
		}else if (sl == 1) {
			num = Double.parseDouble(MathUtils.save2(num));
		}
		Goods g = pointItem.getGoods();
		int guqing = g.getGuqing();
		// The allowed maximum is the remaining stock plus what this line already holds. With
		// guqing 2 and amount 3, up to 5 is allowed and 6 is rejected. A guqing of -1 skips the
		// check.
		if(guqing != -1 && num > (guqing + pointItem.amount)){
			errReporter.setErr(7);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_number_insufficient));
			return errReporter;
		}
		//修改数量：根据单位规格价，更新修改后商品的单位规格价
		double unitPrice = pointItem.spec_price;
		if(unitPrice > 0){//是按单位规格区分价格的
			boolean isBC = g.getTo_weigh() == 1 ? true : false;//是否散称商品
			if(pointItem.isMoneyCode || !isBC){//金额码商品或非散称商品：按单位规格价重新计算
				pointItem.spec_price = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationDivi(unitPrice, pointItem.getAmount()),num);
			}
		}
		//口味做法：口味做法时加价时，按数量去计算
		if(pointItem.isPackage == 1){
			//更新口味加价
			double unitAddPrice = MathUtils.refinedCaculationDivi(pointItem.packageDetailAddPrice, pointItem.getAmount());    //原口味加价除以原数量算出单价
			if(unitAddPrice > 0){    //有口味加价时
				pointItem.packageDetailAddPrice = MathUtils.refinedCaculationMulti(unitAddPrice, num);    //修改后的口味加价等于修改后的数量乘以口味做法明细的单价
			}

			List<PackageGoods> packDetailList = pointItem.getPackDetailList();
			//更新口味做法人民币价格
			for(PackageGoods packageGoods : packDetailList){
				double perPirce = MathUtils.refinedCaculationDivi(packageGoods.getSpecPrice(),pointItem.getAmount());
				LogUtil.I("口味明细单价："+perPirce);
				packageGoods.setSpecPrice(MathUtils.refinedCaculationMulti(perPirce,num));
			}


			if(pointItem.isPackExpand()) {
				//更新子商品数量和价格
				List<HaveChooseItem> curPackages = CalculationGoods.findPackDetailByParent(haveChooseItems, pointItem);
				for(HaveChooseItem item:curPackages) {
					// Children keep their ratio to the parent. A child of 4 under a parent of 2 is
					// 2 per unit, so num 3 makes it 6. spec_price and the add price scale the same
					// way.
					double perNum = MathUtils.refinedCaculationDivi(item.getAmount(),pointItem.getAmount());
					double perPirce = MathUtils.refinedCaculationDivi(item.getSpec_price(),pointItem.getAmount());
					double perPirceAdd = MathUtils.refinedCaculationDivi(item.getPackageDetailAddPrice(),pointItem.getAmount());

					item.setAmount(MathUtils.refinedCaculationMulti(perNum,num));
					item.setSpec_price(MathUtils.refinedCaculationMulti(perPirce,num));
					item.setPackageDetailAddPrice(MathUtils.refinedCaculationMulti(perPirceAdd,num));
				}
			}
		}
		boolean isReturn = mess.getRetreatMode() == 1;
		// Runs before setAmount so the delta uses the old amount. Going from 3 to 5 passes -2. The
		// int cast drops fractions, so going from 2.5 to 1 passes 1.
		changeGuqing(g, isReturn, (int)(pointItem.getAmount()-num), true);
		pointItem.setAmount(num);

		// Runs after setAmount so the give amount uses the new count. A manualPrice of -1 means no
		// manual price, and the sale price is used instead.
		if(pointItem.getIsGive()==1){
			//重新计算赠送金额
			double manualPrice = pointItem.getManualPrice();
			if(manualPrice != -1){    //赠品有人工改价
				pointItem.setGive_amount(MathUtils.refinedCaculationMulti(pointItem.getAmount(),manualPrice));
			}else{
				pointItem.setGive_amount(MathUtils.refinedCaculationMulti(pointItem.getAmount(),g.getSale_price()));
			}
		}


		// A missing isPreview counts as false, so the change is logged.
		boolean isPreview = values.containsKey("isPreview") ? values.getAsBoolean("isPreview") : false;
		if(isPreview == false){
			//非预览时记录修改数量
			CashierFunc.newInstance().insertDelErrData(5, pointItem, 2,
					BaseUtil.getSystemConfig().getWeightUnit() == 0 ? 1
							: 2, mess.getBillCode(), mess.getMs(), mess.getTable_id() + "", mess.getRetreatMode());
		}

		double[] arr = caculate(mess.getMs1(), mess);

		updatePendOrder(mess.getPutNumber(), mess, haveChooseItems);
		if (shelv) updateShelvesOrder(mess, haveChooseItems);


		Bundle bundle = new Bundle();
		bundle.putDoubleArray("arr", arr);
		errReporter.setBundle(bundle);
		return errReporter;
	}

	@Override
	public ErrReporter guige(boolean trade, int position,
			Goods cloneGoods, boolean shelves) {
		ErrReporter errReporter = new ErrReporter();
		errReporter.setAction("gg");
		errReporter.setErr(0);
		HaveChooseCashingMessage mess = MyResManager.getInstance().theCashingMessage;
		List<HaveChooseItem> haveChooseItems = mess.getHaveChooseItems();

		if(haveChooseItems.isEmpty()){//所有商品为空
			errReporter.setErr(1);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
			return errReporter;
		}
		//选中尾数
		if(position == Integer.MAX_VALUE){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.time_not_opera));
			return errReporter;
		}
		if(position < 0 || position >= haveChooseItems.size()){
			errReporter.setErr(2);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.position_max));
			return errReporter;
		}
		HaveChooseItem pointItem = haveChooseItems.get(position);
		if(pointItem.isPackDetail || pointItem.isPackage == 1){
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.package_detail_not_standard));
			return errReporter;
		}

		if(BaseUtil.isTuiOrTurn(pointItem.getGoodsStatus())){
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_return_not_modify_standard));
			return errReporter;
		}

		if(BaseUtil.isLuo(pointItem.getGoodsStatus())){
			errReporter.setErr(3);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_luo_not_modify_standard));
			return errReporter;
		}
		int goodsId = pointItem.getGoods().getId();
		int standardId = goodsId;
		// A nonzero parentId points to the standard goods, so any sibling spec loads the same spec
		// list.
		if(pointItem.getGoods().getParentId() != 0){
			standardId = pointItem.getGoods().getParentId();
		}
		List<Goods> itemguiges = goodsCenter.getGuigeInfoById(standardId);
		if(itemguiges == null){
			errReporter.setErr(18);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_not_standard));
			return errReporter;
		}
		//当标准为空的时候，取出待选标准
		if(cloneGoods == null){
			// Stays 0 when the current goods id is not in the list, so the dialog then preselects
			// the first spec.
			int chooseIndex = 0;
			for (int i = 0; i < itemguiges.size(); i++) {
				Goods goods = itemguiges.get(i);
				if(goods.getId() == goodsId){
					chooseIndex = i;
					break;
				}
			}

			// With no cloneGoods, err 6 tells the caller to show the spec dialog and call again
			// with the chosen goods.
			errReporter.setErr(6);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_standard));
			Bundle bundle = new Bundle();
			// The cast requires getGuigeInfoById to return an ArrayList. Any other List type
			// throws ClassCastException here.
			bundle.putSerializable("sons", (ArrayList<Goods>)itemguiges);
			bundle.putInt("chooseIndex", chooseIndex);
			errReporter.setBundle(bundle);
			return errReporter;
		}

		boolean isGuige = cloneGoods.getTo_weigh() == 1&& !BaseUtil.isNull(cloneGoods.getWeigh_plu());
		//如果只是切换规格
		if(trade&&!isGuige){
			errReporter.setErr(19);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_have_plu_yu_print));
			return errReporter;
		}

		//如果所选规格和要切换的规格是同一个，什么都不做直接返回
		if(isGuigeSame(cloneGoods.getId(),goodsId))return errReporter;

		int gg_guqing = cloneGoods.getGuqing();
		// 0 means sold out and -1 means unlimited. Any other value is the remaining stock, which
		// must cover the whole current amount.
		if(gg_guqing == 0){
			errReporter.setErr(19);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_sell_out));
			return errReporter;
		}
		if(gg_guqing != -1){
			if(pointItem.getAmount()>gg_guqing){
				errReporter.setErr(19);
				errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_sell_out_not));
				return errReporter;
			}
		}

		boolean isReturn = mess.getRetreatMode() == 1;
		// Reads the old goods before setGoods replaces it. Stock for the new spec changes only at
		// the end, after recalculation and the order updates. The int cast drops fractional
		// amounts.
		changeGuqing(pointItem.getGoods(), isReturn, (int)(pointItem.getAmount()), true);
		//对单品进行规格化切换，如果重量商品对价格转化
		double salePrice = BaseUtil.getRealPriceForCpos(cloneGoods, mess.getMs1(),-1.0);
		if(FlavorUtil.isHSJ()){
			pointItem.setStandardPrice(cloneGoods.getSale_price());
			pointItem.setOrgPayAmt(MathUtils.refinedCaculationMulti(pointItem.getAmount(), salePrice));
		}
		pointItem.setGoods(cloneGoods);
		pointItem.setRealPrice(salePrice);
		pointItem.setgood_id(cloneGoods.getId());
		pointItem.setOriginalCode(CashierFunc.newInstance().getBarCodeContentValuesByGoodsStr(cloneGoods));

		double [] arr = caculate(mess.getMs1(), mess);

		updatePendOrder(mess.getPutNumber(), mess, haveChooseItems);
		if (shelves) {
			updateShelvesOrder(mess, haveChooseItems);
		}

		changeGuqing(cloneGoods, isReturn, (int)(pointItem.getAmount()), false);
		Bundle bundle = new Bundle();
		bundle.putDoubleArray("arr", arr);
		errReporter.setBundle(bundle);
		return errReporter;
	}

	@Override
	public ErrReporter addTableNo(String newTableNo) {
		ErrReporter errReporter = new ErrReporter();
		errReporter.setAction("table");
		// The empty check comes first, so a missing cashing message is reported only for a
		// non-empty table number.
		if(TextUtils.isEmpty(newTableNo)){
			errReporter.setErr(23);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.table_code_is_null_please_input));
			return errReporter;
		}
		HaveChooseCashingMessage mess = MyResManager.getInstance().theCashingMessage;
		if(mess == null){
			errReporter.setErr(1);
			errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
			return errReporter;
		}
		mess.setInputTableCode(newTableNo);
		errReporter.setErr(0);
		return errReporter;
	}


}
