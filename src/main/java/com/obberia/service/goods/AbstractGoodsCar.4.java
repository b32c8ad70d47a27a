package com.obberia.service.goods;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.VoucherItemData;
import com.obberia.business.R;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.factory.SearchConfig;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.GsonDataUtil;
import com.obberia.util.HaveChooseCashingMessageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Cart operations on the current order held by MyResManager. Each call returns an ErrReporter
 * whose code tells the caller to proceed, show a popup or show an error.
 */
public abstract class AbstractGoodsCar implements IGoodsOperatService, GoodsCenterImpl.PullOrderCallback {

    //商品中心
    protected GoodsCenterImpl goodsCenter;

	@Override
	public ErrReporter addMainMark(String mark) {
		ErrReporter report = new ErrReporter();
		report.setAction("mark");
		
		HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
		// A null order means nothing has been ordered yet. The remark is refused with err 1 before
		// the remark text is checked.
		if (theCashingMessage == null) {
            report.setErr(1);
            report.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
            return report;
        }
		
		// An empty or null remark is rejected with err 24. The existing remark stays unchanged.
		if (TextUtils.isEmpty(mark)) {
            report.setErr(24);
            report.setDescription(ApplicationUtil.getApp1().getString(R.string.zhengdan_remark_is_null_please_input));
            return report;
        }
		
		theCashingMessage.setMainMark(mark);
		
		report.setErr(0);
		return report;
	}
	
	//单品备注
    public ErrReporter reMark(HaveChooseCashingMessage cashing, HaveChooseItem choose, String remarksStr, double price, List<GoodsSpec> specList) {
        ErrReporter report = new ErrReporter();
        report.setAction("rem");
        report.setErr(0);

        List<HaveChooseItem> haveChooseItems = cashing.getHaveChooseItems();
        //如果选中的是套餐明细
        if(choose.isPackDetail) {
            HaveChooseItem packageHaveChoose = null;//套餐
            HaveChooseItem packDetailParent = choose.getPackDetailParent();//套餐明细的
            packageHaveChoose = findPackageByDetail(haveChooseItems, packDetailParent);
            long detailGoodsId = choose.getId();//明细的id
            // If no package row matches, the detail is left untouched, but the order is still
            // recalculated below.
            if(packageHaveChoose != null) {
                double spec_all = 0;
                double specPrice = 0;
                List<PackageGoods> packDetailList = packageHaveChoose.getPackDetailList();
                for(PackageGoods goods:packDetailList) {
                    LogUtil.D("明细：" + goods.toString());
                    if(goods.getId() == detailGoodsId) {
                        LogUtil.D("quantity: " + goods.getQuantity() + " had choose : "+goods.getHad_choose() );
                        // Each detail's taste price is unit price × detail quantity × times chosen
                        // × package count, rounded to 2 decimals. For example, 1.5 × 2 × 1 × 3
                        // gives 9.00.
                        specPrice = MathUtils.refinedCaculationMulti(MathUtils.refinedCaculationMulti(price, goods.getQuantity(), goods.getHad_choose()), packageHaveChoose.getAmount());
                        //保留两位小数
                        specPrice = MathUtils.numberFormat(specPrice, 2);
                        goods.setSpecPrice(specPrice);
                        goods.setSpecStr(remarksStr);//备注
                        goods.setGoodsSpecList(specList);

                    }
                    // This sums every detail's spec price, including details not changed by this
                    // call, so the package total keeps earlier remarks on other details.
                    spec_all =  MathUtils.refinedCaculationAdd(spec_all, goods.getSpecPrice());
                }
                LogUtil.D("套餐数量：" + packageHaveChoose.getAmount()+"spec all:"+specPrice);
                choose.spec_price = specPrice;
                choose.goodsSpecList = specList;
                choose.remarksStr = remarksStr;
                if (choose.isTasteFree()) {
                    //免费口味，商品规格不保存口味价格，口味价格为0
                    choose.setGood_spec(BaseUtil.getSpecStrWithoutPrice(remarksStr, specList));
                } else {
                    //非免费口味，商品规格保存口味/备注加价金额
                    choose.setGood_spec(BaseUtil.getSpecWithPriceStr(remarksStr, specList));
                }


                LogUtil.I("套餐明细口味总加价：" + spec_all);
                packageHaveChoose.spec_price = spec_all;
            }
        } else {
            //保留两位小数
            double total = MathUtils.refinedCaculationMulti(price, choose.getAmount());
            total = MathUtils.numberFormat(total, 2);
            choose.spec_price = total;
            choose.goodsSpecList = specList;
            choose.remarksStr = remarksStr;
            if (choose.isTasteFree()) {
                //免费口味，商品规格不保存口味价格，口味价格为0
                choose.setGood_spec(BaseUtil.getSpecStrWithoutPrice(remarksStr, specList));
            } else {
                //非免费口味，商品规格保存口味/备注加价金额
                choose.setGood_spec(BaseUtil.getSpecWithPriceStr(remarksStr, specList));
            }
        }

        double[] calculate = caculate(cashing.getMs1(), cashing);
        Bundle b = new Bundle();
        b.putDoubleArray("arr", calculate);
        report.setBundle(b);
        return report;
    }

    /**查找套餐明细的套餐数据
     */
    private HaveChooseItem findPackageByDetail(List<HaveChooseItem> haveChooseItems, HaveChooseItem packDetailParent) {
	    for(HaveChooseItem item : haveChooseItems) {
	        if(item.isPackage == 1) {
	            // This compares by reference, not equals(), so only the exact parent object held
	            // in the cart matches a detail.
	            if(item == packDetailParent) {
	                return item;
                }
            }
        }
        return null;
    }

    /**
     * 添加无码商品
     */
    public ErrReporter addNoCodeGoods(ContentValues c, ConfigBean bean) {
        // Absent keys fall back to weight 0 and both flags false.
        double nocodeWeight = c.containsKey("w") ? c.getAsDouble("w") : 0;
        boolean isPrePacket = c.containsKey("prepack") ? c.getAsBoolean("prepack") : false;
        boolean isShelvesMode = c.containsKey("she") ? c.getAsBoolean("she") : false;
        GoodsDB db = new GoodsDB(ApplicationUtil.getApp());
        List<Goods> goods1 = db.selectGoodsByGoodsCode("00000000");
        // Only the first goods row with this code is used. An empty or null result gives err 6
        // with no description.
        if(goods1 != null && goods1.size() > 0) {
            Goods goods = goods1.get(0);
            return dealNocodeGoods(nocodeWeight, goods, isPrePacket, isShelvesMode, bean);
        } else {
            ErrReporter errReporter = new ErrReporter();
            errReporter.setErr(6);
            return errReporter;
        }

    }

    /**
     * 1. 将服务端创建的无码商品保存到本地
     * 2. 加入该无码商品
     */
    public ErrReporter saveNocodeGoods2Server(double weight, boolean isPrePacket, boolean isShelvesMode, ConfigBean bean) {
        ErrReporter errReporter = new ErrReporter();
        errReporter.setErr(0);
        try {
            String resultJsonStr = PosApi.saveNoCodeGoods();
            GsonDataUtil.CommonJsonData commonJsonData = GsonDataUtil.getCommonJsonData(resultJsonStr);
            // The local copy is inserted or updated by id before adding, so the cart row refers to
            // a stored goods record.
            if(commonJsonData.isSuccess()) {
                Goods goods = Goods.json2Obj(new JSONObject(GsonDataUtil.getDataStr(resultJsonStr)));
                GoodsDB db = new GoodsDB(ApplicationUtil.getApp());
                Goods goods1 = db.selectNoCodeGoodsById(String.valueOf(goods.getId()));
                if(goods1 != null) {
                    db.updateAData(goods);
                } else {
                    db.insertGoods(goods);
                }
                dealNocodeGoods(weight, goods, isPrePacket, isShelvesMode, bean);

            } else {
                errReporter.setErr(22);
                errReporter.setDescription(commonJsonData.getMessage());
            }

        } catch (Exception e) {
            errReporter.setErr(22);
            errReporter.setDescription(e.getMessage());
        }
        return errReporter;

    }


    private ErrReporter dealNocodeGoods(double weight, Goods goods, boolean isPrePacket, boolean isShelvesMode, ConfigBean bean) {
        //如果按重预打标
        if(isPrePacket) {
            boolean isWeightPlu = goods.getTo_weigh() == 1;//电子称商品
            boolean pluIsEmpty = !BaseUtil.isNull(goods.getWeigh_plu());
            if(!(isWeightPlu && pluIsEmpty)) {
                ErrReporter errReporter = new ErrReporter();
                errReporter.setErr(22);
                errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_have_plu_yu_print));
                return errReporter;
            }
        }
        //isOpenPrice=1时，是时价商品
        boolean isTimeGoods = goods.getIs_open_price() == 1;
        if(!isTimeGoods) {
            ErrReporter errReporter = new ErrReporter();
            errReporter.setErr(22);
            errReporter.setDescription(ApplicationUtil.getApp1().getString(R.string.no_code_goods_is_open_goods));
            return errReporter;
        }
        //判断此商品添加至订单中，是否会超出限制的商品数量（商品行数）
        HaveChooseCashingMessage currentHaveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (!HaveChooseCashingMessageUtils.checkCashCountBelow(currentHaveChooseCashingMessage, goods, isShelvesMode)) {
            ErrReporter errReporter = new ErrReporter();
            errReporter.setErr(22);
            errReporter.setDescription("每笔订单商品数不能超过99种，请重开一笔新订单");
            return errReporter;
        }
        // Code 62 hands the goods back under "g" so the caller can ask for the price. Otherwise
        // the goods are added with no ContentValues.
        if (bean.getIsTimeGoods() == 0) {
            //不支持时价商品输入单价
            ErrReporter errReporter = new ErrReporter();
            errReporter.setErr(62);
            Bundle bundle = new Bundle();
            bundle.putSerializable("g", goods);
            errReporter.setBundle(bundle);
            return errReporter;
        } else {
            //支持时价商品输入单价
            return addGoods(isPrePacket,isShelvesMode, goods, weight, bean, null);//没有ContentValues c
        }
    }

    //批量添加商品
    public List<Pair<SearchConfig, ErrReporter>> onClickAdd(List<Pair<SearchConfig, ErrReporter>> params, ConfigBean bean, boolean isShelvesMode, boolean isPrePacket){
        List<Pair<SearchConfig, ErrReporter>> results = new ArrayList<>();
        // There is one result per input, in input order. A missing bundle or a missing "goods"
        // entry gives err 22 for that item only.
        for (Pair<SearchConfig, ErrReporter> p: params) {
            SearchConfig config = p.first;
            ContentValues c = config.getContentValues();

            ErrReporter report = p.second;
            Bundle b = report.getBundle();
            if (b != null) {
                Goods goods = (Goods) b.getSerializable("goods");
                if (goods != null) {
                    // Batch adds pass weight 0.
                    ErrReporter result = onClickAdd(isPrePacket, goods, 0, bean, isShelvesMode, c);
                    results.add(new Pair<>(p.first, result));
                } else {
                    ErrReporter e = new ErrReporter();
                    e.setAction("add");
                    e.setErr(22);
                    e.setDescription("查询出的商品为空");
                    results.add(new Pair<>(p.first, e));
                }
            } else {
                ErrReporter e = new ErrReporter();
                e.setAction("add");
                e.setErr(22);
                e.setDescription("查询出的商品为空");
                results.add(new Pair<>(p.first, e));
            }
        }
        return results;
    }

    /**
     * 点击商品加入购物车，包含了对套餐的判断处理，对商品多规格的判断处理
     * @param isPrePacket 打印标签
     * @param goods 被点击加入的商品
     * @param weight 重量
     * @param bestModel 配置
     * @param isShelvesMode 上架模式
     */
    public ErrReporter onClickAdd(boolean isPrePacket,Goods goods, double weight, ConfigBean bestModel, boolean isShelvesMode, ContentValues c){
        LogUtil.I(" === onClickAdd === ");
        ErrReporter report = new ErrReporter();
        report.setAction("add");
        report.setErr(0);
        //判断此商品添加至订单中，是否会超出限制的商品数量（商品行数）
        HaveChooseCashingMessage currentHaveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        // The row limit is checked first, before package or spec handling.
        if (!HaveChooseCashingMessageUtils.checkCashCountBelow(currentHaveChooseCashingMessage, goods, isShelvesMode)) {
            report.setErr(22);
            report.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_car_max99));
            return report;
        }

        //若此商品为套餐商品
        if ("1".equals(goods.getIsPackage())) {

            // Packages cannot be pre-pack labelled.
            if (isPrePacket) {
                report.setErr(22);
                report.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_have_plu_yu_print));
                return report;
            }

            //判断是否是上架模式
            if (isShelvesMode) {
                //上架模式下先检测套餐
                return checkPackage(goods, weight, bestModel, report, c, true);
            }
            // Selection strategy 0 returns code 33 so the caller shows the package popup, carrying
            // c under "cv" when present.
            if (bestModel.getIsPackageSelect() == 0) {
                //不是上架模式，套餐选购策略为0时弹窗选择
                Bundle b = new Bundle();
                if (c != null) {
                    b.putParcelable("cv", c);
                }
                report.setBundle(b);

                report.setErr(33);
                report.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_package_select));
                return report;
            }

            // 点击套餐时先进行套餐检测
            return checkPackage(goods, weight, bestModel, report, c);


        } else {
            //若不是套餐商品
            boolean isAddedByGoodsName = false;
            if (c != null) {
                if (c.containsKey("isAdd")) {
                    isAddedByGoodsName = c.getAsBoolean("isAdd");
                }
            }
            List<Goods> sons = goodsCenter.getSonGoods(goods);
            // The isAdd flag skips the spec popup even when child goods exist.
            if (sons != null && !sons.isEmpty() && !isAddedByGoodsName) {
                //子商品全部售完时提示已售完
                boolean isSellOut = true;
                for(Goods son : sons) {
                    // A single child with non-zero guqing is enough to offer the spec popup.
                    // Otherwise err 19 is returned.
                    if(son.getGuqing() != 0) {//有子商品可售
                        isSellOut = false;
                        break;
                    }
                }
                if (isSellOut) {
                    report.setErr(19);
                    report.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_sell_out));
                    return report;
                }
                LogUtil.D(goods.getGoods_name() + "有规格商品");

                // Code 6 returns the child list under "sons" for the spec popup; nothing is added
                // yet.
                report.setErr(6);
                report.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_standard_select));
                Bundle b = new Bundle();
                b.putSerializable("sons", (Serializable) sons);
                report.setBundle(b);

                return report;
            } else {
                //若不是套餐商品，也不是多商品规格的商品
                return addGoods(isPrePacket, isShelvesMode, goods, weight, bestModel, c);
            }
        }
    }

    /**
     * 购物车最终添加商品 addGoods
     */
    public ErrReporter addGoods(boolean isPrePacket, boolean isShelvesMode, Goods goods, double weight, ConfigBean bestModel, ContentValues contentValues) {
        // This is the no-voucher form of addGoods.
        return addGoods(isPrePacket, isShelvesMode, goods, weight, bestModel, contentValues, null);
    }

    /**
     *
     * @param c 明细数据
     * @param voucherItemData 券Data
     */
    public ErrReporter addGoods(boolean isPrePacket, boolean isShelvesMode, Goods goods, double weight, ConfigBean bestModel, ContentValues c, VoucherItemData voucherItemData) {
        boolean isZkm = false;
        if (c != null) {
            if (c.containsKey("isZkm")) {
                isZkm = c.getAsBoolean("isZkm");
            }
        }

        if(c != null) {
            // This writes into the caller's ContentValues, so the shelves flag travels with c to
            // later popups and inserts.
            c.put("shelvesMode", isShelvesMode);
        }//上架模式

        ErrReporter reporter = new ErrReporter();
        reporter.setAction("add");
        //保存订单结果,默认为正常0
        reporter.setErr(0);

        // Null goods give err 26 before any cart state is read.
        if(goods == null) {
            reporter.setErr(26);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.click_goods_is_null));
            return reporter;
        }

        // A non-null result aborts the add and is returned as is.
        ErrReporter errReporter = checkHsjGoodsCanNotRefundOrSale(reporter, goods);
        if(errReporter != null) {
            return errReporter;
        }


        //若当前购物车为空，即没有点单成功
        HaveChooseCashingMessage currentCashing = MyResManager.getInstance().theCashingMessage;
        // With no open order (err 1), nothing can be added. A null item list also reports err 1.
        if (currentCashing == null) {
            reporter.setErr(1);
            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
            return reporter;
        } else {
            //若已点单成功
            //初始化选购商品的下标
            int selectedIndex = -1;
            boolean isGoodsBack = false;//当前商品是否为退货商品
            if (currentCashing.getHaveChooseItems() != null) {
                boolean isPreWeighPrint = false;//是否是有码商品
                if(goods.getTo_weigh() == 1 && !BaseUtil.isNull(goods.getWeigh_plu())){
                    //判断商品是否已关联 plu，如果商品是电子称商品，并且已经关联过plu
                    isPreWeighPrint = true;
                }
                // Pre-pack labelling needs goods that are weighed and have a PLU; anything else
                // gets err 22.
                if(isPrePacket && !isPreWeighPrint) {
                    ErrReporter errReporter2 = new ErrReporter();
                    errReporter2.setErr(22);
                    errReporter2.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_have_plu_yu_print));
                    return errReporter2;
                }
                isGoodsBack = currentCashing.getRetreatMode() == 1;//此笔订单为退货
                // In retreat mode a zero guqing does not block the add.
                if (!isGoodsBack && goods.getGuqing() == 0) {//退货模式下不判断是否超卖：guqing:剩余库存
                    reporter.setErr(19);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_sell_out));

                    return reporter;
                }

                //获取当前的购物车
                List<HaveChooseItem> haveChooseItems = currentCashing.getHaveChooseItems();
                //判断购物车中是否存在此商品，若存在此商品，则数量+1，不存在则添加购物车
                boolean existSameGoods = false;

                boolean openPriceGoods = false;//时价商品
                boolean weightGoods = false;//称重商品
                // The open-price and weighed tests depend on the build flavor. The HSJ build
                // excludes by goods type 4 and sale type 2; others use the special-goods flag and
                // price type.
                if(FlavorUtil.isHSJ()) {
                    openPriceGoods = goods.getIs_open_price() == 1 && !"4".equals(goods.getGoodsType());//isOpenPrice = 1时为时价商品
                    weightGoods = goods.getTo_weigh() == 1 && !"2".equals(goods.getSaleType());//to_weigh = 1时为称重商品
                } else {
                    openPriceGoods = goods.getIs_open_price() == 1 && goods.getIsSpecialGood() == 0;//isOpenPrice = 1时为时价商品
                    weightGoods = goods.getTo_weigh() == 1 && goods.getPriceType() == 0;//to_weigh = 1时为称重商品
                }
                //是否需要重量
                //如果不是上架模式并且需要称重 并且 （自动称重 或者 手动称重）
                int manualWeight = AppBaseData.getInstance().getManualWeight(); //按称重键开关
                // The weighing popup is shown only when the region setting is 3 or the manual
                // weigh key is on. Shelves mode and voucher adds always skip it.
                if (!isShelvesMode && weightGoods && (bestModel.getWeightRegion() == 3 || manualWeight == 1) && voucherItemData == null) {
                    //需要称重,判断是否是弹窗添加
                    Bundle b = new Bundle();
                    if(c != null) {
                        b.putParcelable("cv", c);
                    }
                    boolean isOpenInputPrice = bestModel.getIsTimeGoods() == 0;//商品是否不支持输入单价

                    if(openPriceGoods && isOpenInputPrice){
                        // Code 31 asks for both price and weight. Code 30 asks only for weight and
                        // passes the original price under "p".
                        reporter.setErr(31);
                        reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_time_weight));//输入弹窗：时价+称重

                        reporter.setBundle(b);
                        return reporter;
                    }else {
                        reporter.setErr(30);
                        reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.pop_window_weight));
                        double oldPrice = BaseUtil.getRealPriceForCpos(goods, currentCashing.getMs1(), -1);//称重商品原价
                        b.putDouble("p", oldPrice);
                        reporter.setBundle(b);
                        return reporter;
                    }

                } else if( !isShelvesMode && weightGoods && voucherItemData == null
                        && weight == -2) { //连接电子秤失败

                    reporter.setErr(27);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.weight_connect_error));
                    return reporter;
                } else if( !isShelvesMode && weightGoods
                        && voucherItemData == null && weight == -4) { // 重量未稳定

                    reporter.setErr(27);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_weight_stabilization));
                    return reporter;
                } else if( !isShelvesMode && weightGoods
                        && voucherItemData == null && weight == 0) { //重量为零
                    reporter.setErr(27);
                    reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.please_place_goods_weight));
                    return reporter;
                } else if( !isShelvesMode && weightGoods
                        && voucherItemData == null && weight < 0) { //重量为负数
                    reporter.setErr(27);
                    reporter.setDescription("重量为负数请检查");
                    return reporter;
                }

                //自动称重：称重时，自动扣除皮重
                if(!isShelvesMode && weightGoods
                        && voucherItemData == null){
                    if(BaseUtil.getSaleConfig().getDelTare() == 1) {
                        // Weight equal to the tare passes and leaves zero, because only a tare
                        // strictly greater than the weight is rejected.
                        if(goods.getTare() > weight) {
                            reporter.setErr(27);
                            reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.current_weight_small_pi));
                            return reporter;
                        } else {
                            LogUtil.I("自动扣减皮重：" + goods.getTare());
                            weight = MathUtils.refinedCaculationSubt(weight, goods.getTare());

                        }
                    }

                    weight =  BaseUtil.getNumLengthCpos(weight);
                    //称重的单位是“斤”或“g”时，把重量乘以2或1000换算为该单位

                    if (goods.getGoodsUnitName().equals("斤")) {
                        weight = MathUtils.refinedCaculationMulti(2, weight);
                    } else if (goods.getGoodsUnitName().equals("g")) {
                        weight = MathUtils.refinedCaculationMulti(1000, weight);
                    }
                }

                double goodsPriceFormat = BaseUtil.getRealPriceForCpos(goods, currentCashing.getMs1(), -1);

                if (openPriceGoods) {
                    //时价商品
                    //不支持输入单价
                    if (bestModel.getIsTimeGoods() == 0 && voucherItemData == null) {
                        reporter.setErr(28);
                        reporter.setDescription("弹窗录入时价商品价格");

                        Bundle bundle = new Bundle();
                        if( c != null) {
                            c.put("weight", weight);
                            bundle.putParcelable("cv", c);
                        }
                        reporter.setBundle(bundle);

                        return reporter;
                    }else {
                        if(FlavorUtil.isHSJ()) {
                            goods.setSale_price(goodsPriceFormat);
                        }
                        // Weighed goods take the converted weight as quantity. All other goods
                        // take the per-click quantity.
                        double re = weightGoods ? weight : getEachNum(currentCashing);
                        insertGoods2Car(currentCashing, re, goods, goodsPriceFormat, haveChooseItems, c, voucherItemData);
                    }

                } else {
                    //非时价商品（包括称重商品，非时价商品）
                    if (weightGoods) {
                        double re = weight;
                        //称重商品不合并，直接添加
                        insertGoods2Car(currentCashing, re, goods, goodsPriceFormat, haveChooseItems, c, voucherItemData);
                    } else {
                        //真正的非称重商品的处理
                        if (isAllowOverly(bestModel, isShelvesMode, goods) && voucherItemData == null && (!isZkm)) {
                            //合并商品，查找是否有已添加的同类商品
                            Pair<HaveChooseItem, Integer> same1 = findSameGoods(haveChooseItems, goods);
                            //不为空，则数量加一
                            if (same1 != null) {
                                double amount = same1.first.getAmount();
                                same1.first.setAmount(amount + getEachNum(currentCashing));
                                //原条码为空时记录传入的条码
                                if(BaseUtil.isNull(same1.first.getOriginalCode())) {
                                    if(c != null && c.containsKey("barcode")) {
                                        String barcode = c.getAsString("barcode");
                                        if(!BaseUtil.isNull(barcode)) {
                                            same1.first.setOriginalCode(barcode);
                                        }
                                    }
                                }
                                existSameGoods = true;
                                // selectedIndex stays -1 for newly inserted rows. The row lookup
                                // below relies on that.
                                selectedIndex = same1.second;
                            } else {
                                //不存在则直接添加
                                LogUtil.D("same goods is null");
                                double re = getEachNum(currentCashing);
                                insertGoods2Car(currentCashing, re, goods, goodsPriceFormat, haveChooseItems, c);
                            }
                        } else {
                            //不合并商品，直接添加一种新商品
                            double re = getEachNum(currentCashing);
                            insertGoods2Car(currentCashing, re, goods, goodsPriceFormat, haveChooseItems, c, voucherItemData);
                        }
                    }
                }

                //更改库存
                changeGuqing(goods, isGoodsBack, (int) getEachNum(currentCashing), false);
                //记录购物车中最后一个添加的商品
                HaveChooseItem now = null;
                if (haveChooseItems.size() > 0) {
                    if (selectedIndex == -1) {
                        // A new row sits at the top or the bottom depending on
                        // isAdditionGoodsToTop. A merged row is taken by index, falling back to
                        // the last row when the index is out of range.
                        now = currentCashing.isAdditionGoodsToTop() ? haveChooseItems.get(0) : haveChooseItems.get(haveChooseItems.size() - 1);
                    } else if (selectedIndex <= (haveChooseItems.size() - 1)) {
                        now = haveChooseItems.get(selectedIndex);
                    }
                    else {
                        now = haveChooseItems.get(haveChooseItems.size() - 1);
                    }
                }
                //是否需要重新计算
                boolean isNoCalculate = c != null && c.containsKey("noCalculate") && c.getAsBoolean("noCalculate");
                // When noCalculate is set, no totals are computed and no bundle is attached. The
                // pending and shelves orders are still updated below.
                if(c == null || !isNoCalculate){
                    //计算订单金额
                    double[] calculate = caculate(currentCashing.getMs1(), currentCashing);
                    // 最近一条添加的商品对应的赠品明细在赠送列表的位置
                    int mzPosition = now != null && now.getBuyGiveGoodsItem() != null
                            ? now.getBuyGiveGoodsItem().getMzPosition() : selectedIndex;
                    Bundle b = new Bundle();
                    b.putDoubleArray("arr", calculate);
                    b.putSerializable("g", goods);
                    b.putInt("index", mzPosition);
                    b.putBoolean("isSame", existSameGoods);
                    reporter.setBundle(b);
                    LogUtil.E("selectedIndex: " + mzPosition);
                }

                updatePendOrder(currentCashing.getPutNumber(),currentCashing,haveChooseItems);
                if (isShelvesMode) {
                    updateShelvesOrder(currentCashing,haveChooseItems);
                }

            } else {
                reporter.setErr(1);
                reporter.setDescription(ApplicationUtil.getApp1().getString(R.string.goods_is_empty));
            }
        }

        return reporter;

    }



}
