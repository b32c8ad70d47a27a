/*
 * Acts as one shared front for the cashier's goods data, cart and running promotions. Most public
 * methods pass straight to the goods data object impl or to the cart; the async variants run the
 * same call inside a CtrlTask and hand the result to the caller's response. Loading starts in
 * checkPromtionAndLoadGoods, which records the member flag and clears impl. Outside the HSJ flavor
 * it then starts the promotion check; its start and end events copy pm's running promotions into
 * both impl and the cart and refresh the views, and when the check returns the head page is
 * loaded. Barcode search runs on one background thread that polls the shared flags isClose and
 * isSearch and posts its results through EventBus.
 */
package com.obberia.service.goods;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Pair;

import com.obberia.bean.CommonBean;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.NewScreenBean;
import com.obberia.bean.VoucherItemData;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.factory.IMultiSearch;
import com.obberia.service.goods.factory.SearchConfig;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.promotion.SingleProm;
import com.obberia.service.table.KitTableControl;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>对应：新方案动态数据、购物车管理
 */
public class GoodsAndCashCenter {
    /**
     * Created eagerly when the class loads and returned by i(). The constructor is public, so
     * other instances with their own impl and cart can exist; checkGoodsInventory recalculates
     * through i(), not through the object it was called on.
     */
    private static final GoodsAndCashCenter instance = new GoodsAndCashCenter();
    /**
     * Holds the running promotions. Its list is copied into impl and the cart before every
     * head-page load and on every promotion start or end event.
     */
    private PromtionManager pm = new PromtionManager();
    /**
     * QuickSearchThread keeps looping while this is true. It is set when the thread is first
     * created.
     */
    private boolean isClose;
    /**
     * Set by each barcode search request. The search thread clears it once it has searched the
     * same content twice in a row.
     */
    private boolean isSearch;
    /**
     * Becomes true when a head-page load finishes, whether the load succeeds or fails. Nothing in
     * this class sets it back to false.
     */
    private boolean isLoad;
    private GoodsCenterImpl impl;
    /**
     * Chosen in the constructor by build flavor. Mode flags and running promotions are passed to
     * it separately from impl.
     */
    private AbstractGoodsCar goodsCar;
    //调用者实现更新UI
    private IGoodsUIViewCallback goodsUIViewCallback;

    public static GoodsAndCashCenter i() {
        return instance;
    }

    /**
     * The flavor is checked only here. The same impl is passed to the cart, so the cart works on
     * the goods data this class loads and filters.
     */
    public GoodsAndCashCenter() {
        impl = new GoodsCenterImpl();
        if (FlavorUtil.isHSJ()) {
            goodsCar = new HsjGoodsCarImpl(impl);
        } else {
            goodsCar = new HgjGoodsCarImpl(impl);
        }
    }

    /**
     * 货架模式
     */
    public void setShelvesMode(boolean enable) {
        // The flag goes to both impl and the cart so that goods lookup and cart handling run in
        // the same mode.
        impl.setShelvesMode(enable);
        goodsCar.setShelvesMode(enable);
    }

    /**
     * 预包装模式
     */
    public void setPrePackMode(boolean enable) {
        // Like shelves mode, the flag is passed to both objects so that they agree.
        impl.setPrePack(enable);
        goodsCar.setPrePack(enable);
    }

    /**
     * 商品服务类型
     */
    public void setType(String type) {
        // Every known type turns on spec filtering. Types "0" and "1" also allow package sale, and
        // only "0" shows the usual goods when there is no search. Any other string leaves the
        // settings as they are. A null type throws NullPointerException, because a switch on a
        // String dereferences it.
        switch (type) {
            case "0":
                setGuigeAndPackShow(true, true, true);
                break;
            case "1":
                setGuigeAndPackShow(true, true, false);
                break;
            case "2":
                setGuigeAndPackShow(true, false, false);
                break;
        }
    }

    /**
     * This also turns the PLU-only filter off, which undoes what switchPrepack sets.
     */
    private void setGuigeAndPackShow(boolean existGuige, boolean existPack, boolean onlyShowUsuallyWhenNoSearch) {
        impl.setFilterGuige(existGuige);
        impl.setPackSale(existPack);
        impl.setOnlyPluGoods(false);
        impl.setShowUsually(onlyShowUsuallyWhenNoSearch);
    }

    public void setGoodsUIViewCallback(IGoodsUIViewCallback goodsUIViewCallback) {
        this.goodsUIViewCallback = goodsUIViewCallback;
    }

    /**
     * 查询促销数据促销活动
     *
     * @param existMember 是否已有会员
     */
    public void checkPromtionAndLoadGoods(boolean existMember) {
        checkPromtionAndLoadGoods(existMember, false);
    }

    /**
     * 启动促销并获取商品首页数据，后面查询分类信息、更新价格信息时将应用促销
     * @param existMember 是否已有会员
     * @param noResetSelectKind 是否禁止重置选择的分类信息
     */
    public void checkPromtionAndLoadGoods(boolean existMember, boolean noResetSelectKind) {
        // The member flag is recorded before impl is cleared and reloaded, so the load that
        // follows sees the new flag.
        impl.setExistMember(existMember);
        impl.clear();
        // The HSJ flavor skips the promotion check and loads with whatever pm already holds. This
        // path calls the no-argument load, so onFinish receives false even when noResetSelectKind
        // was true.
        if (FlavorUtil.isHSJ()) {
            loadHeadPageGoods();
        } else {
            startPromotion(noResetSelectKind);
        }
    }

    public void switchPrepack() {
        // Prepack view shows only PLU goods, with spec filtering on and package sale off. The
        // reload passes false as the member flag, so switching also records that there is no
        // member.
        impl.setOnlyPluGoods(true);
        impl.setFilterGuige(true);
        impl.setPackSale(false);
        doAfterDataUpdate(false);
    }

    /**
     * 区分销售和退货
     *
     * @param isSale 是否销售状态
     */
    public void setSaleMode(boolean isSale) {
        goodsCar.setSaleMode(isSale);
    }

    public PromtionManager getPm() {
        return pm;
    }

    public boolean isUseMenu() {
        return impl.isUseMenu();
    }

    /**
     * @return 菜单ID
     */
    public int getMenuId() {
        return impl.getMenuID();
    }

    public DishMenu getDishMenu() {
        return impl.getDishMenu();
    }

    /**
     * Overload used by the HSJ path. It passes false for noResetSelectKind.
     */
    private void loadHeadPageGoods() {
        loadHeadPageGoods(false);
    }

    /**
     * The promotions are copied into impl and the cart before the self-mode check, so they are
     * updated even in self mode. In self mode it returns early: no goods are loaded, onFinish is
     * not called and isLoad keeps its old value.
     */
    private void loadHeadPageGoods(final boolean noResetSelectKind) {
        //给实体携带促销活动数据
        impl.setRunPtoms(pm.getRunningPromotions());
        goodsCar.setRunningProms(pm.getRunningPromotions());
        if (MyResManager.getInstance().isSelf()) {
            return;
        }
        // goodsAreaInit runs as the CtrlTask work and returns a null result. The success and
        // failure callbacks do the same thing, so the UI gets onFinish and isLoad becomes true
        // whichever path CtrlTask takes.
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                //初始化商品数据
                impl.goodsAreaInit();
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> r) {
                if (goodsUIViewCallback != null) {
                    goodsUIViewCallback.onFinish(noResetSelectKind);
                }
                isLoad = true;
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> r) {
                if (goodsUIViewCallback != null) {
                    goodsUIViewCallback.onFinish(noResetSelectKind);
                }
                isLoad = true;
            }
        }).exec();
    }


    /**
     * Overload that passes false for noResetSelectKind.
     */
    private void startPromotion() {
        startPromotion(false);
    }

    /**
     * The promotion cache and pending messages are cleared, then the event callback is installed,
     * and only then does the check start.
     */
    private void startPromotion(final boolean noResetSelectKind) {
        //清空促销缓存
        pm.clearCacehProm();
        pm.removeMsg();
        pm.setOnPromEventCallback(new PromtionManager.OnPromEventCallback() {
            @Override
            public void onPromotionStart(List<BasePromotion> list) {
                // The new promotions are added to pm before the list is copied out. The list is
                // set on impl before cacheRefresh, so the rebuilt cache uses it. Both the cash
                // desk view and the goods view are then refreshed.
                pm.addAll(list);

                impl.setRunPtoms(pm.getRunningPromotions());
                goodsCar.setRunningProms(pm.getRunningPromotions());
                impl.cacheRefresh();
                if (goodsUIViewCallback != null) {
                    goodsUIViewCallback.onRefreshCashDeskView();
                    goodsUIViewCallback.onRefreshGoodsView();
                }
            }

            @Override
            public void onPromotionEnd(List<BasePromotion> list) {
                // Mirrors onPromotionStart: pm is updated first, then impl, the cart and the
                // cache, and then both views are refreshed.
                pm.remove(list);

                impl.setRunPtoms(pm.getRunningPromotions());
                goodsCar.setRunningProms(pm.getRunningPromotions());
                impl.cacheRefresh();
                if (goodsUIViewCallback != null) {
                    goodsUIViewCallback.onRefreshCashDeskView();
                    goodsUIViewCallback.onRefreshGoodsView();
                }
            }
        });

        // Whatever the result of the check, the head page is loaded with the caller's
        // noResetSelectKind, so the selected kind is kept as the caller asked.
        pm.startCheckProm(new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> r) {
                LogUtil.E("startCheckProm noResetSelectKind: " + noResetSelectKind);
                loadHeadPageGoods(noResetSelectKind);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> r) {
                // On failure the goods are still loaded, so the UI gets onFinish and isLoad is set.
                LogUtil.E("促销活动检查失败");
                loadHeadPageGoods(noResetSelectKind);
            }
        });
    }

    /**
     * Lets callers tell whether the first head-page load has finished.
     */
    public boolean isLoad() {
        return isLoad;
    }

    /**
     * 更改沽清商品数量
     *
     * @param gd       商品信息
     * @param isAdd    是否添加（true：添加，false：减一）
     * @param guigeId  规格ID
     * @param fromCash 是否来自收银台
     */
    public void changeGuqing(Goods gd, boolean isAdd, int guigeId, boolean fromCash) {
        // Changing the sold-out count goes through the cart, which may also affect cart lines.
        // Deleting and adding sold-out records below go directly to impl.
        goodsCar.changeGuqing(gd, isAdd, guigeId, fromCash);
    }

    public void delGuqing(Goods gd) {
        impl.delGuqing(gd);
    }

    public void addGuqing(Goods gd, int count) {
        impl.addOrUpdateGuqing(gd, count);
    }

    /**
     * 在后台线程中按条码查询商品，结果通过EventBus发送
     */
    public void searChByBarCodeOnly200(final String content) {
        // The first call creates and starts the single search thread. Later calls only replace its
        // content and raise isSearch, so a fast run of scans is searched with the most recent
        // content. For example, "69" followed quickly by "690" can lead to only "690" being
        // searched.
        if (quickSearchThread == null) {
            isClose = true;
            isSearch = true;
            quickSearchThread = new QuickSearchThread();
            LogUtil.I("barCode:" + content);
            quickSearchThread.setContent(content);
            quickSearchThread.start();
        } else {
            LogUtil.I("barCode:" + content);
            quickSearchThread.setContent(content);
            isSearch = true;
        }
    }

    /**
     * 只在现有数据中搜索，不在线搜索
     */
    public List<Goods> searchGoodOnly(final String content, boolean haveNo, int type) {
        // Searches only the goods already held in impl. The online search is done by the thread
        // behind searChByBarCodeOnly200.
        return impl.searchGoodOnly(content, haveNo, type);
    }

    public Goods searchByPlu(String plu) {
        return impl.searchByPlu(plu);
    }


    /**
     * The second-screen lists are built inside the CtrlTask work. The nested lists come from
     * impl.allGoodsOnSecScreen and are passed to resp.
     */
    public void selectSecScreenGoods(CtrlTask.ICtrlResp<List<List<NewScreenBean>>> resp) {
        new CtrlTask<List<List<NewScreenBean>>>(new CtrlTask.ICtrlWork<List<List<NewScreenBean>>>() {
            @Override
            public CtrlResult<List<List<NewScreenBean>>> doWork() {
                return CtrlResult.createSuccessResult(impl.allGoodsOnSecScreen());
            }
        }, resp).exec();
    }

    public boolean loadMore(GoodsKind fir) {
        return impl.loadMore(fir);
    }

    public List<Goods> getCategoryGoods(GoodsKind firstLing, GoodsKind secLing) {
        // Reads from impl's cache for the first-level and second-level kind pair. It does not load
        // anything.
        return impl.getCacheGoodsFromMap(firstLing, secLing);
    }

    public List<Goods> getSonGoods(Goods gd) {
        return impl.getSonGoods(gd);
    }

    /**
     * Looks the specs up by goods id, while the overload above takes a Goods object.
     */
    public List<Goods> getSonGoods(int id) {
        return impl.getGuigeInfoById(id);
    }

    /**
     * Returns at once when the flag has not changed, which avoids a cache rebuild. When it has
     * changed, only the goods view is refreshed, not the cash desk.
     */
    public void setMember(boolean isExistMember) {
        if (impl.isExistMember() == isExistMember) {
            LogUtil.I("login == isExistMember");
            return;
        }
        impl.setExistMember(isExistMember);
        impl.cacheRefresh();
        if (goodsUIViewCallback != null) {
            goodsUIViewCallback.onRefreshGoodsView();
        }
    }

    public void doAfterDataUpdate(boolean isExistMember) {
        doAfterDataUpdate(isExistMember, false);
    }

    /**
     * Clears impl and then calls checkPromtionAndLoadGoods, which clears impl again before
     * reloading.
     */
    public void doAfterDataUpdate(boolean isExistMember, boolean noResetSelectKind) {
        impl.clear();
        checkPromtionAndLoadGoods(isExistMember, noResetSelectKind);
    }

    /**
     * 保存时价商品单价信息
     */
    public void timeGoodsSave(Goods gd, double tempPrice) {
        impl.updateTimeGoodsPrice(gd, tempPrice);
    }

    /*
     * 保存无码商品单价信息
     */
    public void noCodeGoodsSave(Goods gd, double tempPrice) {
        impl.updateNoCodeGoodsPrice(gd, tempPrice);
    }

    public List<GoodsKind> getBigKinds() {
        // Returns the first-level kinds, copied from the key set of impl's two-level map into a
        // new list in that map's iteration order. Returns null if the map has not been built.
        if (impl.getMap() == null) return null;
        Set<GoodsKind> sets = impl.getMap().keySet();
        return new ArrayList<>(sets);
    }

    /**
     * Returns null either when the map has not been built or when the given kind is not a key in
     * it. Callers must check for null rather than expect an empty list.
     */
    public List<GoodsKind> getSecKinds(GoodsKind giveGk) {
        if (impl.getMap() == null) return null;
        if (impl.getMap().get(giveGk) == null) {
            LogUtil.E("impl.getMap().get(gk) == null");
            return null;
        }
        Set<GoodsKind> sets = impl.getMap().get(giveGk).keySet();
        return new ArrayList<>(sets);
    }

    /**
     * Returns impl's cached Goods that matches gd.
     */
    public Goods getSameCacheGoods(Goods gd) {
        return impl.getGoodsInMap(gd);
    }

    /**
     * 检查商品库存
     *
     * @param cgm  购物车商品数据实体
     * @param resp 回调接口
     */
    public void checkGoodsInventory(final HaveChooseCashingMessage cgm, CtrlTask.ICtrlResp<Void> resp) {
        // The promotion limit check runs first. If any promotion is over its limit, the bill is
        // marked for main recalculation and recalculated with its own member before stock is
        // checked. That recalculation still happens when negative stock is allowed; only the stock
        // check itself is skipped.
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                Stock stock = new Stock();
                Map<SingleProm, List<HaveChooseItem>> itemMap = checkLimitQuantity(cgm);
                if (itemMap != null && !itemMap.isEmpty()) {
                    //数量超过限量，需重新计算
                    cgm.setCalculateMain(true);
                    i().reCaculate(cgm, cgm.getMs(), false);
                }
                //允许负库存销售
                if (AppBaseData.getInstance().isAllowNegativeStockSell()) {
                    return CtrlResult.createSuccessResult();
                }

                CommonBean bean = stock.isStockSufficient(cgm);
                return bean.isSuccess() ? CtrlResult.<Void>createSuccessResult()
                        : CtrlResult.<Void>createErrorResult(bean.getErrorMsg());
            }
        }, resp).exec();

    }

    /**
     * 含有预结商品时，判断是否需要立即完成结账
     *
     * @param cgm 购物车商品数据实体
     * @param resp 回调接口
     */
    public void checkPreJhtgPayAndNeedFinishCash(final HaveChooseCashingMessage cgm, CtrlTask.ICtrlResp<Boolean> resp) {
        // Decides only for bills that hold pre-checkout items; any other bill gives false. The
        // unpaid amount is real price minus (received + jhtg discount + jhtg pay). For example,
        // 100 − (30 + 20 + 50) = 0 gives true, while received 40 gives −10 and false, so an
        // overpaid bill also gives false.
        new CtrlTask<Boolean>(new CtrlTask.ICtrlWork<Boolean>() {
            @Override
            public CtrlResult<Boolean> doWork() {
                boolean result = false;
                if (hasPreCheckoutItems(cgm)) {
                    LogUtil.I("curCash.getRealPrice(): " + cgm.getRealPrice());
                    LogUtil.I("curCash.getHaveReceiveAmount(): " + cgm.getHaveReceiveAmount());
                    LogUtil.I("curCash.getJhtgDiscountAmount(): " + cgm.getJhtgDiscountAmount());
                    LogUtil.I("curCash.getJhtgPayAmount(): " + cgm.getJhtgPayAmount());
                    double added = MathUtils.refinedCaculationAdd(cgm.getHaveReceiveAmount(),
                            cgm.getJhtgDiscountAmount(), cgm.getJhtgPayAmount());
                    LogUtil.I("added: " + added);
                    double unPaid = MathUtils.refinedCaculationSubt(cgm.getRealPrice(), added);
                    LogUtil.I("unPayAmt: " + unPaid);
                    //未付金额为0时可以完成结账
                    result = (unPaid == 0.00D);
                }


                return CtrlResult.createSuccessResult(result);
            }
        }, resp).exec();
    }

    /**
     * @return 当前单据是否含有预结商品
     */
    public boolean hasPreCheckoutItems(HaveChooseCashingMessage cgm) {
        // Returns true at the first pre-checkout item. A null bill, null items or an empty item
        // list gives false.
        boolean result = false;
        if (cgm == null || cgm.getHaveChooseItems() == null || cgm.getHaveChooseItems().isEmpty()) return false;
        List<HaveChooseItem> items = cgm.getHaveChooseItems();
        if (items == null || items.isEmpty()) return false;
        for (HaveChooseItem item : items) {
            if (item.isPreTG()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 单据是否只含有无加价的预结商品。
     * null 和空集合都返回false
     */
    public boolean cashOnlyHasPreCheckoutItems(HaveChooseCashingMessage cgm) {
        if (cgm == null || cgm.getHaveChooseItems() == null || cgm.getHaveChooseItems().isEmpty()) return false;
        List<HaveChooseItem> items = cgm.getHaveChooseItems();
        return cashOnlyHasPreCheckoutItems(items);
    }

    /**
     * 记录是否只含有无加价的预结商品（套餐子商品不计入，但不能有加价）。
     * null 和空集合都返回false
     */
    public boolean cashOnlyHasPreCheckoutItems(List<HaveChooseItem> items) {
        // Package detail lines are allowed only when their extra price is 0. Every other line must
        // be a pre-checkout item with a spec price of 0. For example, one pre-checkout item with
        // spec price 0 plus one detail line with extra price 0 gives true. A list of detail lines
        // only gives false, because hasPreItem is never set.
        if (items == null || items.isEmpty()) return false;
        boolean hasPreItem = false;
        for (HaveChooseItem item : items) {
            if (item.isPackDetail) {
                //套餐子商品：有加价则不满足
                if (item.getPackageDetailAddPrice() != 0.00) return false;
                continue;
            }
            if (!item.isPreTG()) return false;
            //规格加价不为0也不满足
            if (item.getSpec_price() != 0.00D) return false;
            hasPreItem = true;
        }
        return hasPreItem;
    }

    /**
     * 选择了的记录是否有预结商品
     * */
    public boolean cashHasPreCheckoutItems(HaveChooseCashingMessage cgm) {
        if (cgm == null || cgm.getHaveChooseItems() == null || cgm.getHaveChooseItems().isEmpty()) return false;
        List<HaveChooseItem> items = cgm.getHaveChooseItems();
        return cashHasPreCheckoutItems(items);
    }

    /**
     * 选择了的记录是否有预结商品
     * */
    public boolean cashHasPreCheckoutItems(List<HaveChooseItem> items) {
        // Same test as hasPreCheckoutItems, but on a plain list, so it can be applied to any set
        // of items.
        if (items == null || items.isEmpty()) return false;
        for (HaveChooseItem item : items) {
            if (item.isPreTG()) return true;
        }
        return false;
    }

    /**
     * KMS模式下，当前选择单据是否含有未落单的预结商品
     *
     * @param cgm 当前选择单据
     * @return true - 含有
     */
    public boolean kitModeHasUnluoJhtgItems(HaveChooseCashingMessage cgm) {
        if (cgm == null || cgm.getHaveChooseItems() == null || cgm.getHaveChooseItems().isEmpty()) return false;
        List<HaveChooseItem> items = cgm.getHaveChooseItems();
        return cashHasPreCheckoutItemsWhenKitMode(items);
    }

    /**
     * KMS模式下，当前选择记录是否含有未落单的预结商品
     *
     * @return true - 含有
     */
    public boolean cashHasPreCheckoutItemsWhenKitMode(List<HaveChooseItem> items) {
        // An item counts only if it is a pre-checkout item and BaseUtil.isLuo returns false for
        // its status. A placed pre-checkout item alone gives false.
        if (items == null || items.isEmpty()) return false;
        for (HaveChooseItem item : items) {
            if (item.isPreTG() && !BaseUtil.isLuo(item.getGoodsStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查促销限量
     *
     * @return 促销活动与其下购物车商品的Map，NULL 或 EMPTY 表示不超过限量
     */
    public Map<SingleProm, List<HaveChooseItem>> checkLimitQuantity(HaveChooseCashingMessage cgm) {
        // Synchronous; it runs on the caller's thread. checkGoodsInventory and
        // asyncCheckLimitQuantity both use it.
        return goodsCar.checkLimitQuantity(cgm);
    }

    /**
     * 在异步线程中检查促销限量
     *
     * @param cgm  {@link HaveChooseCashingMessage}
     * @param resp 返回数据：key 为被检查过的促销活动 {@link SingleProm}，value 为该活动下的购物车商品
     */
    public void asyncCheckLimitQuantity(final HaveChooseCashingMessage cgm,
                                        CtrlTask.ICtrlResp<Map<SingleProm, List<HaveChooseItem>>> resp) {
        // The same check as checkLimitQuantity, moved into the CtrlTask work. The map, which may
        // be null or empty, is wrapped as a success for resp.
        new CtrlTask<Map<SingleProm, List<HaveChooseItem>>>(new CtrlTask.ICtrlWork<Map<SingleProm, List<HaveChooseItem>>>() {
            @Override
            public CtrlResult<Map<SingleProm, List<HaveChooseItem>>> doWork() {
                return CtrlResult.createSuccessResult(checkLimitQuantity(cgm));
            }
        }, resp).exec();
    }

    /**
     * The cart edits here and below that return ErrReporter directly run on the caller's thread.
     * Their async counterparts wrap the same cart call in a CtrlTask.
     */
    public ErrReporter del(ContentValues cv) {
        return goodsCar.del(cv);
    }

    public ErrReporter clear(ContentValues cv) {
        return goodsCar.clear(cv);
    }

    /**
     * 赠送或取消赠送商品
     */
    public ErrReporter giveOrUnGive(ContentValues cv) {
        // The same cart call both gives and ungives. What the cart does is decided by the values
        // in cv.
        return goodsCar.give(cv);
    }

    public void asyncGiveOrUnGive(final ContentValues cv, CtrlTask.ICtrlResp<ErrReporter> resp) {
        new CtrlTask<ErrReporter>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                return CtrlResult.createSuccessResult(goodsCar.give(cv));
            }
        }, resp).exec();
    }

    /**
     * Synchronous counterpart to dpZkmDsc, but it calls the cart's dsc rather than its dpZkmDsc.
     */
    public ErrReporter dsc(HaveChooseCashingMessage cgm, ContentValues cv) {
        return goodsCar.dsc(cgm, cv);
    }

    public void dpZkmDsc(final HaveChooseCashingMessage cgm, final ContentValues cv, CtrlTask.ICtrlResp<ErrReporter> resp) {
        new CtrlTask<ErrReporter>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                return CtrlResult.createSuccessResult(goodsCar.dpZkmDsc(cgm, cv));
            }
        }, resp).exec();
    }

    public ErrReporter priceChange(ContentValues cv) {
        // Overload with no bill argument. It works on MyResManager's current bill,
        // theCashingMessage.
        return goodsCar.changePrice(MyResManager.getInstance().theCashingMessage, cv);
    }

    public ErrReporter priceChange(HaveChooseCashingMessage cgm, ContentValues cv) {
        return goodsCar.changePrice(cgm, cv);
    }


    /**
     * Changes the quantity of a line using the values in cv. It runs on the caller's thread.
     */
    public ErrReporter changeNum(HaveChooseCashingMessage cgm, ContentValues cv) {
        return goodsCar.changeNum(cgm, cv);
    }

    /**
     * 商品备注
     *
     * @param hcg          购物车主数据
     * @param hci          当前修改的商品
     * @param remark       备注
     * @param total_amount 最终金额
     * @param specList     规格集合
     */
    public ErrReporter remark(HaveChooseCashingMessage hcg, HaveChooseItem hci, String remark, double total_amount, List<GoodsSpec> specList) {
        // The cart's reMark gets the final amount and spec list as given, so the caller works them
        // out.
        return goodsCar.reMark(hcg, hci, remark, total_amount, specList);
    }

    //是否应用餐盒价
    public void useBoxPrice(final HaveChooseCashingMessage hcg, final boolean isUse, CtrlTask.ICtrlResp<ErrReporter> resp) {
        // Turns the box price on or off for the whole bill inside the CtrlTask work. The cart's
        // ErrReporter is wrapped as a success.
        new CtrlTask<ErrReporter>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                return CtrlResult.createSuccessResult(goodsCar.useBoxPrice(hcg, isUse));
            }
        }, resp).exec();
    }

    /**
     * 用于收银界面单品插入
     * */
    public ErrReporter addOneGoods(boolean isWeight, boolean preSale, Goods goods, double shownCount, ConfigBean cb, ContentValues cv) {
        // Single-item insert for the cashier screen. It goes to the cart's addGoods, while
        // addGoods below goes to onClickAdd.
        return goodsCar.addGoods(isWeight, preSale, goods, shownCount, cb, cv);
    }

    /**
     * 增加单品进入待收银的购物车
     *
     * @param gd         商品信息
     * @param count      商品数量
     * @param cb         ConfigBean
     */
    public ErrReporter addGoods(Goods gd, double count, ConfigBean cb, boolean isWeight, boolean isPrePack, ContentValues cv) {
        // The arguments are passed in a different order: isPrePack comes first for onClickAdd, and
        // isWeight comes after cb.
        return goodsCar.onClickAdd(isPrePack, gd, count, cb, isWeight, cv);
    }

    /**
     * 批量添加商品
     */
    public List<Pair<SearchConfig, ErrReporter>> addGoods(List<Pair<SearchConfig, ErrReporter>> searchConfigs,
                                                          ConfigBean cb, boolean isStockLimit, boolean isWeight) {
        // Adds each search result in one call. The cart returns each SearchConfig paired with its
        // own ErrReporter, so a caller can see which entries failed.
        return goodsCar.onClickAdd(searchConfigs, cb, isStockLimit, isWeight);
    }

    public void asyncAddMultiGoods(final List<Pair<SearchConfig, ErrReporter>> searchConfigs,
                                   final ConfigBean cb, final boolean isStockLimit, final boolean isWeight,
                                   Activity context, CtrlTask.ICtrlResp<List<Pair<SearchConfig, ErrReporter>>> resp) {
        // NetTaskWithLoading shows the "商品添加中..." text on the given Activity while the work runs.
        // An exception is logged and turned into an error result carrying its message, while the
        // synchronous batch addGoods lets it propagate.
        new NetTaskWithLoading(new CtrlTask.ICtrlWork<List<Pair<SearchConfig, ErrReporter>>>() {
            @Override
            public CtrlResult<List<Pair<SearchConfig, ErrReporter>>> doWork() {
                try {
                    return CtrlResult.createSuccessResult(goodsCar.onClickAdd(searchConfigs, cb, isStockLimit, isWeight));
                } catch (Exception e) {
                    LogUtil.w("商品添加出错：", e);
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, resp, "商品添加中...", context).exec();
    }

    /**
     * 增加时价商品到购物车
     *
     * @param typeCodeInCar 此单品在购物车中的码
     */
    public ErrReporter putTimeGoods(Goods gd, String typeCodeInCar, double itemNum, ContentValues cv) {
        // typeCodeInCar is passed on so the cart can pick out this item's line.
        return goodsCar.addTpGoods(gd, typeCodeInCar, itemNum, cv);
    }

    /**
     * 增加套餐商品到购物车
     *
     * @param packageData   套餐商品的主要信息
     * @param subGoods      子品信息
     * @param shownCount    商品显示数量
     * @param cb ConfigBean
     */
    public ErrReporter addPackage(Goods packageData, double itemNum, double shownCount,
                                  List<PackageGoods> subGoods, ConfigBean cb, ContentValues cv) {
        // Overload without a voucher. The one below also passes VoucherItemData to the cart.
        return goodsCar.addPackage(packageData, itemNum, shownCount, subGoods, cb, cv);
    }

    public ErrReporter addPackage(Goods packageData, double itemNum, double shownCount,
                                  List<PackageGoods> subGoods, ConfigBean cb, ContentValues cv, VoucherItemData vid) {
        return goodsCar.addPackage(packageData, itemNum, shownCount, subGoods, cb, cv, vid);
    }

    public ErrReporter putWeightGoods2Car(Goods gd, double rightWeight, double rightPrice,
                                          boolean isWeight, boolean isPrePack, ContentValues cv) {
        // rightWeight and rightPrice are passed on as given. The isWeight and isPrePack flags let
        // the cart handle weighed and prepacked items differently.
        return goodsCar.addMWeightGoods(gd, rightWeight, rightPrice, isWeight, isPrePack, cv);
    }

    public ErrReporter addNoCodeGoods(ContentValues cv, ConfigBean cb) {
        // Adds a no-code item from the values in cv and the ConfigBean.
        return goodsCar.addNoCodeGoods(cv, cb);
    }

    /**
     * 增加组合商品到购物车
     */
    public ErrReporter putZJGoods2Car(Goods gd, String setNo, String posId, double schemeAmount, double ratio, List<PackageGoods> list, double counts,
                                      ConfigBean cb, ContentValues cv) {
        // setNo, posId, schemeAmount and ratio go to the cart unchanged, together with the
        // component list and count.
        return goodsCar.putZJGoods2Car(gd, setNo, posId, schemeAmount, ratio, list, counts, cb, cv);
    }

    public void saveNocodeGoods2Server(final double shownCount, final boolean isStockLimit, final boolean isPrePack,
                                       final ConfigBean cb, CtrlTask.ICtrlResp<ErrReporter> resp) {
        // The cart's save of the no-code item runs as the CtrlTask work. Its ErrReporter is always
        // returned as a success result, so resp has to read the reporter to learn whether the save
        // failed.
        new CtrlTask<ErrReporter>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                return CtrlResult.createSuccessResult(goodsCar.saveNocodeGoods2Server(shownCount, isStockLimit, isPrePack, cb));
            }
        }, resp).exec();
    }

    public void asyncAddGuider(final ContentValues cv, CtrlTask.ICtrlResp<ErrReporter> resp) {
        // Adds the guide from the values in cv inside the CtrlTask work. The cart's ErrReporter is
        // returned as a success result.
        new CtrlTask<ErrReporter>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                return CtrlResult.createSuccessResult(goodsCar.addGuider(cv));
            }
        }, resp).exec();
    }

    /**
     * 更改商品规格
     */
    public ErrReporter changeGuige(boolean retail, int guigeId, Goods gd, boolean fromCash) {
        // retail, the spec id and fromCash are passed to the cart's guige unchanged.
        return goodsCar.guige(retail, guigeId, gd, fromCash);
    }

    /**
     * 手动输入订单折扣或优惠
     * */
    public ErrReporter manualDscOrFavor(final ContentValues cv, HaveChooseCashingMessage hcg) {
        return goodsCar.manualDscOrFavor(cv, hcg);
    }

    /**
     * 计算购物车金额
     */
    public double[] caculate(Membership member, HaveChooseCashingMessage hcg) {
        // Returns the cart's amount array. memberLoginOrOut passes the same array to its response.
        return goodsCar.caculate(member, hcg);
    }

    public double[] caculate(Membership member, HaveChooseCashingMessage hcg, boolean existMember) {
        return goodsCar.caculate(member, hcg, existMember);
    }

    /**
     * 重置购物车商品数据（会员、促销等）后重新计算金额
     */
    public void reCaculate(HaveChooseCashingMessage cgmm, Membership member) {
        // Passes false for resetCarGoodsOnly, so the cart does a full reset and not only the cart
        // goods.
        goodsCar.reCaculate(cgmm, member, false);
    }

    /**
     * @param resetCarGoodsOnly 只需考虑购物车商品时设置为true
     * */
    public void reCaculate(HaveChooseCashingMessage cgmm, Membership member, boolean resetCarGoodsOnly) {
        goodsCar.reCaculate(cgmm, member, resetCarGoodsOnly);
    }

    /**
     * 扫码操作
     */
    public ErrReporter scanGoods(HaveChooseCashingMessage cgm, ContentValues addGoodsCounts, Goods goods) {
        // The cart method takes the bill last, unlike this method's signature.
        return goodsCar.scanGoods(addGoodsCounts, goods, cgm);
    }

    public void asyncScanGoods(final HaveChooseCashingMessage cgm, final ContentValues addGoodsCounts,
                               final Goods goods, CtrlTask.ICtrlResp<ErrReporter> resp) {
        // Unlike asyncScanMultiGoods, a failure gives a null CtrlResult rather than an error
        // result with a message, so resp gets no error text.
        new CtrlTask<ErrReporter>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                try {
                    return CtrlResult.createSuccessResult(goodsCar.scanGoods(addGoodsCounts, goods, cgm));
                } catch (Exception e) {
                    LogUtil.w("scan goods", e);
                    //扫码失败时返回null
                    return null;
                }
            }
        }, resp).exec();
    }

    public void asyncScanMultiGoods(final IMultiSearch api, final HaveChooseCashingMessage cgm,
                                    Activity context, CtrlTask.ICtrlResp<List<Pair<SearchConfig, ErrReporter>>> resp) {
        // Shows "查询中..." on the Activity while the cart runs the multi-search through api. An
        // exception becomes an error result carrying its message.
        new NetTaskWithLoading(new CtrlTask.ICtrlWork<List<Pair<SearchConfig, ErrReporter>>>() {
            @Override
            public CtrlResult<List<Pair<SearchConfig, ErrReporter>>> doWork() {
                try {
                    return CtrlResult.createSuccessResult(goodsCar.scanGoods(api, cgm));
                } catch (Exception e) {
                    LogUtil.w("查询商品出错：", e);
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, resp, "查询中...", context).exec();

    }

    /**
     * 会员登录退出后刷新购物车商品价格
     */
    public void resetGoodsPriceMemChange(HaveChooseCashingMessage cgm, Membership member) {
        // Errors are logged and not rethrown, so memberLoginOrOut goes on to calculate the amounts
        // even if the price reset failed.
        try {
            goodsCar.setCarGoodsWhenMemChange(cgm, member);
        } catch (Exception e) {
            LogUtil.w("resetGoodsPriceMemChange error", e);
        }
    }

    /**
     * 挂单
     *
     * @param isPrePack    true - 预包装模式下
     * @param cgm          挂单信息
     */
    public void asyncPendOrder(final boolean isPrePack, final boolean isWeight,
                               final HaveChooseCashingMessage cgm, CtrlTask.ICtrlResp<Void> resp) {
        // An exception from pendOrder is logged and rethrown wrapped in RuntimeException. A
        // CommonBean that reports failure becomes an error result carrying its message.
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                CommonBean cb;
                try {
                    cb = impl.pendOrder(isPrePack, isWeight, cgm);
                } catch (Exception e) {
                    LogUtil.w("挂单异常", e);
                    throw new RuntimeException(e);
                }
                return cb.isSuccess() ? CtrlResult.<Void>createSuccessResult() : CtrlResult.<Void>createErrorResult(cb.getErrorMsg());
            }
        }, resp).exec();
    }

    /**
     * 取单
     *
     * @param opType    操作类型
     * @param nets      要取的订单
     * @param isPrePack true - 预包装模式下
     */
    public void asyncPullOrder(final int opType, final List<HaveChooseCashingMessage> nets,
                               final boolean isPrePack, CtrlTask.ICtrlResp<Void> resp) {
        // pullOrder returns nothing, so the result is a success unless the call throws. An
        // exception is logged and rethrown wrapped in RuntimeException.
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    impl.pullOrder(opType, nets, isPrePack);
                } catch (Exception e) {
                    LogUtil.w("取单异常", e);
                    throw new RuntimeException(e);
                }
                return CtrlResult.createSuccessResult();
            }
        }, resp).exec();

    }

    /**
     * 货架取单
     */
    public void asyncShelvesOrder(CtrlTask.ICtrlResp<Void> resp) {
        // No catch here, so any exception from pullShelvesOrder leaves doWork as it is.
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                impl.pullShelvesOrder();
                return CtrlResult.createSuccessResult();
            }
        }, resp).exec();

    }

    /**
     * 设置商品的促销信息
     */
    public void setGoodsProm(Goods gd) throws Exception {
        // Uses the promotions impl already holds and may throw a checked exception. The overload
        // below takes an explicit list and declares none.
        impl.setGoodsProm(gd);
    }

    public void setGoodsProm(Goods gd, List<BasePromotion> proms) {
        impl.setGoodsProm(gd, proms);
    }

    /**
     * Returns what was last passed to impl.setRunPtoms, from a head-page load or a promotion
     * event.
     */
    public List<BasePromotion> getTempRunPromotions() {
        return impl.getRunPtoms();
    }

    /**
     * Promotion info for on-screen goods is set on the objects passed in.
     */
    public void setScreenGoodsPromInfo(List<Goods> goods) {
        impl.setScreenGoodsPromInfo(goods);
    }

    public void resetPromGoodsInfo(List<Goods> goods) {
        impl.resetPromGoodsInfo(goods);
    }

    /**
     * 过滤购物车不可打折商品
     *
     * @param cgm 购物车对象
     */
    public double filterNotAllowDscGoods(HaveChooseCashingMessage cgm) {
        // Returns the figure the cart works out for the bill after filtering out goods that cannot
        // be discounted.
        return goodsCar.filterNotAllowDscGoods(cgm);
    }

    /**
     * 会员登录或退出后，调整购物车商品价格并计算购物车金额
     *
     * @param isExistMember  当前是否有会员
     * @param isCashDeskShow 是否处于收银台模式
     * @param isShelvesMode  是否处于货架模式
     * @param mbs            会员
     */
    public void memberLoginOrOut(boolean isExistMember, boolean isCashDeskShow,
                                 boolean isShelvesMode, Membership mbs, HaveChooseCashingMessage hcg,
                                 CtrlTask.ICtrlResp<double[]> resp) {
        // The flag is saved before the price reset and calculation, which run on the calling
        // thread, and restored at the end of the task. The amounts passed to resp are the ones
        // calculated here, before any table, pending-order or shelves update.
        boolean isCalcuMain = hcg.isCalculateMain();
        resetGoodsPriceMemChange(hcg, mbs);
        double[] carAmt = caculate(mbs, hcg, isExistMember);

        new CtrlTask<double[]>(new CtrlTask.ICtrlWork<double[]>() {
            @Override
            public CtrlResult<double[]> doWork() {
                if (isCashDeskShow) {
                    //更新桌台订单价格信息
                    if (BaseUtil.getSystemConfig().getIsTableShow() == 0 && hcg.getTableInfo().getOrderId() > 0) {
                        KitTableControl.updatePriceWhenChangeMember(hcg);
                    }
                    //更新挂单缓存
                    if (!BaseUtil.isNull(hcg.getPutNumber())) {
                        CashierFunc.newInstance().updateHaveChooseCashingMessage(hcg.getPutNumber(), hcg);
                    }
                    // In shelves mode the shelves copy is updated as well, on top of any table or
                    // pending-order update above.
                    if (isShelvesMode) {    //货架
                        CashierFunc.newInstance().updateHaveChooseCashingMessageShelves(hcg);
                    }
                }
                hcg.setCalculateMain(isCalcuMain);
                return CtrlResult.createSuccessResult(carAmt);
            }
        }, resp).exec();
    }

    public void putPackage2CarOnly(Goods gd, double counts, double shownCount,
                                   List<PackageGoods> subGoods, VoucherItemData vid) {
        // Like insertGoods2CarOnly, this goes straight to the cart with no ErrReporter returned.
        goodsCar.putPackage2CarOnly(gd, counts, shownCount, subGoods, vid);
    }

    /**
     * 只处理商品插入购物车，不管其他
     *
     * @param cur            当前操作的订单信息
     * @param subGoods       商品信息
     * @param hcis           购物车商品
     */
    public void insertGoods2CarOnly(final HaveChooseCashingMessage cur, Goods subGoods,
                                    List<HaveChooseItem> hcis) {
        // Inserts the given goods and cart items into the bill. Nothing is returned and there is
        // no UI callback.
        goodsCar.insertGoods2CarOnly(cur, subGoods, hcis);
    }

    /**
     * 更新货架订单信息
     *
     * @param cur               当前操作的订单信息
     * @param addedSubItems     购物车商品
     */
    public void updateShelvesOrder(HaveChooseCashingMessage cur, List<HaveChooseItem> addedSubItems) {
        // Passes the newly added sub-items so the cart can update the shelves order for cur.
        goodsCar.updateShelvesOrder(cur, addedSubItems);
    }

    /**
     * @param cur 购物车信息
     */
    public void jhtgSkuPay(final HaveChooseCashingMessage cur, final JhtgEventBean bean,
                           CtrlTask.ICtrlResp<ErrReporter> resp) {
        // jhtgSkuPay, jhtgSkuPayPre and cancelCurCashVoucher run the matching cart call in a
        // CtrlTask. The cart's ErrReporter is always returned as a success result.
        new CtrlTask<ErrReporter>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                return CtrlResult.createSuccessResult(goodsCar.jhtgSkuPay(cur, bean));
            }
        }, resp).exec();
    }

    public void jhtgSkuPayPre(final HaveChooseCashingMessage cur, final JhtgEventBean bean,
                              CtrlTask.ICtrlResp<ErrReporter> resp) {
        new CtrlTask<ErrReporter>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                return CtrlResult.createSuccessResult(goodsCar.jhtgSkuPayPre(cur, bean));
            }
        }, resp).exec();
    }

    /**
     * 撤销预结
     */
    public void cancelCurCashVoucher(final HaveChooseCashingMessage cur, final JhtgEventBean bean, CtrlTask.ICtrlResp<ErrReporter> resp) {
        new CtrlTask<ErrReporter>(new CtrlTask.ICtrlWork<ErrReporter>() {
            @Override
            public CtrlResult<ErrReporter> doWork() {
                return CtrlResult.createSuccessResult(goodsCar.cancelCurCashVoucher(cur, bean));
            }
        }, resp).exec();
    }

    public void recoverOriginalPrice(HaveChooseCashingMessage cur) {
        // Synchronous; it runs on the caller's thread.
        goodsCar.recoverOriginalPrice(cur);
    }

    /**
     * Created on the first barcode search. This instance starts at most one such thread.
     */
    private QuickSearchThread quickSearchThread;

    /**
     * A polling worker that shares isClose, isSearch and impl with the outer instance. It is
     * handed new content through setContent.
     */
    private class QuickSearchThread extends Thread {

        /**
         * Replaced from the caller's thread by searChByBarCodeOnly200. The loop reads it on each
         * pass.
         */
        private String content = "";

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The last content searched. When it matches the current content, the thread stops
         * searching until the next request.
         */
        private String last = "";

        @Override
        public void run() {
            super.run();
            // While isSearch is set, each pass searches and posts. For content "123", the first
            // pass finds last "" ≠ "123", so it sets last and searches again. The second pass
            // finds them equal and clears isSearch. A repeat of the previous code matches last on
            // its first pass, so it is searched once.
            while (isClose) {
                if (isSearch) {
                    List<Goods> mgoods = null;
                    try {
                        // If the search throws, mgoods stays null and that null is still posted,
                        // so subscribers can receive an mh_search event with no list.
                        mgoods = impl.searchGood(content);
                    } catch (Exception e) {
                        LogUtil.w("模糊检索异常", e);
                    }
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.mh_search, mgoods));
                    if (last.equals(content)) {
                        isSearch = false;
                    } else {
                        last = content;
                    }
                } else {
                    try {
                        // Idle waits are 100 ms between checks for a new request. An interrupt is
                        // printed and the loop keeps running.
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
