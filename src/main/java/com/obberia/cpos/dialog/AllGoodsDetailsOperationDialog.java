/*
 * Edits one row of the cashier's cart, picked by position, on a clone of the shared cashing
 * message: spec, count, discount rate, discounted price, subtotal, reduction, tastes, remark and
 * give state. onStart clones and prepares the data inside a CtrlTask, and its success callback
 * binds views, reads permissions, fills the fields and only then attaches listeners. Each edit
 * flows from a text watcher or click into refreshCalculate, which has GoodsAndCashCenter apply the
 * change to the clone. It then goes to refreshUI, which recomputes the cached subtotal, price and
 * rate in caFourUnit and writes them back with the watchers detached. initLimitCheck re-applies
 * permission and per-row rules after every refresh, and the owner reads the edited data through
 * getmCurCashTemp and getmChooseItem.
 */
package com.obberia.cpos.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.AllGoodsDetailsOperationStandardAdapter;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.adapter.TasteGroupNewAdapter;
import com.obberia.cpos.adapter.TasteNewAdapter;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.fragment.kucun.BusinessQueryFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BranchTableDB;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.FavorDetailEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.GoodsSpecWrapper;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.SpecGroup;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.authority.AuthHelper;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.service.promotion.BuyGiveProm;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.service.promotion.SingleProm;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DoubleUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.HaveChooseItemUtil;
import com.obberia.util.MolingUtil;
import com.obberia.util.TypeInUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品操作选项弹窗
 */
public class AllGoodsDetailsOperationDialog extends BaseDialog {
    /**
     * Operation codes. The constructor's type picks which field gets focus first and which
     * superAdmin override applies. The same codes go to refreshCalculate, refreshUI and caFourUnit
     * to choose the recalculation that runs. TYPE_DEFAUL is used only inside the class, for the
     * first computation in initData and the first taste load in initViewData.
     */
    public final static int TYPE_DEFAUL = -1;
    public final static int TYPE_ALL = 0;
    public final static int TYPE_GUI_GE = 1;
    public final static int TYPE_GIVE = 2;
    public final static int TYPE_ZHE_KOU = 3;
    public final static int TYPE_TASTE = 4;
    public final static int TYPE_GAI_SHU = 5;
    public final static int TYPE_GAI_JIA = 6;
    public final static int TYPE_GAI_XIAOJI = 7;

    /**
     * When set, allGuiGe refuses to switch to a spec goods unless it is weighed and has a weigh
     * PLU.
     */
    private boolean prepackMode;

    private BtnClickListener mOnBtnClickListener;
    //选择的位置
    private int mSelectPos;

    /**
     * Goods sharing the selected goods' parent id, or its own id when it has no parent. They are
     * shown in mStandardAdapter, and index points into this list.
     */
    private List<Goods> searchGoodsList;

    //小计总金额
    private double mFinalSumAmount;
    //折后价
    private double mFinalRealPrice;
    //折扣率
    private double mFinalDicount;
    // 选取的商品
    private HaveChooseItem mChooseItem;
    /**
     * Working copy cloned from getHaveChooseCashingMessage in initData. Every calculation in this
     * dialog reads and changes this copy, and the owner reads it back through getmCurCashTemp.
     */
    private HaveChooseCashingMessage mCurCashTemp;

    /**
     * True only when the stored int preference "mr" is 1. caDmlAmt returns 0 unless this is set.
     */
    private boolean isStartRowML;
    /**
     * Despite the name, true means the employee may change the count; initLimitCheck disables the
     * count input and the plus and minus buttons when it is false. The zheKou, delete and give
     * flags follow the same sense.
     */
    private boolean permissionGaiShuIsDisable;
    private boolean permissionGaiJia;
    private boolean permissionZheKouIsDisable;
    private boolean permissionDeleteIsDisable;
    private boolean permissionGiveIsDisable;
    private boolean permissionGaiSJ;
    /**
     * Set in initViewData for weighed goods, or for a package detail row when the copy has a table
     * id above 0. While set, priced tastes are left out of the group and taste lists, and priced
     * selections are cleared on every count change.
     */
    private boolean isHideAddSpec;

    /**
     * Keypad buttons. Each digit button sends a simulated key event to whichever input has focus,
     * and okView is the confirm button that receives the owner's listener.
     */
    private Button mBtnDot, mBtn0, mBtn00, mBtn1, mBtn2, mBtn3, mBtn4, mBtn5, mBtn6, mBtn7, mBtn8, mBtn9, okView;
    private ImageView cancelView;
    private ImageView deleteView;
    /**
     * Position of the row's goods inside searchGoodsList. It stays 0 when the goods is not found
     * there or the list is null.
     */
    private int mGuiGeChoose;
    /**
     * Position chosen in the spec list. The spec click handler writes it and allGuiGe reads it to
     * pick the target goods. It is reused and reset when onStart runs again.
     */
    private AtomicInteger index;
    /**
     * Holds an OK listener passed to setOkOnClick before initView has created okView; initListener
     * attaches it later.
     */
    private View.OnClickListener mOnClickListener;
    private int type;
    /**
     * Tastes already on the row. They are preselected in the taste adapter, and getSelectSpecList
     * uses them while that adapter does not exist yet.
     */
    private List<GoodsSpec> defaultSelectSpec;
    /**
     * The same list object is passed to TasteGroupNewAdapter, so resetKouWei refills it in place
     * rather than replacing it. Its first entry is a synthetic group with id -1 that refreshTaste
     * treats as all tastes.
     */
    private List<SpecGroup> specGroupList = new ArrayList<>();
    /**
     * Row remark copied in initData; initViewData writes it into inputView when it is not empty.
     */
    private String remarksStr;

    private TextView ltGoods;//填写楼台按钮
    private TextView mTextViewDml;//行抹零及主排面优惠
    private TextView mTextViewTitle;//菜品名称
    private TextView mTextViewYuanJia;//原价
    private EditText mEditTextZheKouMoney;//折扣价
    private EditText mEditTextCount;//份数
    private TextView mTextViewAdd;//份数加
    private TextView mTextViewSubtract;//份数减
    /**
     * Label of the price field. initLimitCheck switches it to unit price when the sale-price
     * checkbox is offered, and to discounted price otherwise.
     */
    private TextView mKeyZkView;
    private TextView mZheKouLvStatusInfo;
    private TextView mSubtractStatusInfo;
    private TextView mGuiGeStatusInfo;
    private TextView mKouWeiStatusInfo;
    private TextView mZKouJiaStatusInfo;
    private TextView mXiaoJiStatusInfo;
    private TextView mDanJianStatusInfo;
    /**
     * Shown only when price edits are allowed and the sale-price permission holds.
     * isAllowChangeSalePrice reports whether it is checked, so the owner can decide whether to
     * call asyncChangeSalePrice.
     */
    private CheckBox cbUpdataSalePrice;
    private EditText mEditTextZheKouLv; //折扣率
    private EditText mEditTextLiJian;   //立减
    private EditText mEditTextSum;      //小计金额
    private RecyclerView mRecyclerViewModel;     //商品规格
    private RecyclerView mRecyclerViewTasteGroup; //口味分组
    private RecyclerView mRecyclerViewTaste;      //商品口味
    private AllGoodsDetailsOperationStandardAdapter mStandardAdapter;
    private EditText inputView;
    private TextView tvDelete;
    private TextView tvGive;
    private TextView tvAddPrice;
    private TextView tvSpec_give;
    /**
     * All tastes of the current good_id, loaded in resetKouWei. refreshTaste copies it for the
     * all-tastes group.
     */
    private List<GoodsSpec> mAllSpecListByDB;
    private TasteNewAdapter mTasteNewAdapter;
    private TasteGroupNewAdapter mTasteGroupNewAdapter;
    // 上次记录的份数
    private double preCountAmount;
    /**
     * When set, dismiss calls setCanShowAllDetailsDialog(true) on it.
     */
    private SelectGoodsAdapter selectGoodsAdapter;
    /**
     * Allotment content returned by LtGoodsDialog, stored on the row when that dialog closes.
     */
    private String mGoodsAllot;

    /**
     * Branch tables sharing the copy's join code, loaded each time showLtGoods runs.
     */
    private List<BranchTable> ltBranch;
    private boolean superAdmin;
    /**
     * Passed as "shelv" or "shelvesMode" to count, discount and price edits. While set, taste and
     * remark views are hidden unless the flavor is HSJ.
     */
    private boolean shelvesMode = false;

    public void setShelvesMode(boolean b) {
        this.shelvesMode = b;
    }

    public void setPrepackMode(boolean b) {
        prepackMode = b;
    }

    /**
     * Optional owner adapter; dismiss re-enables its detail dialog when one is set.
     */
    public void setSelectGoodsAdapter(SelectGoodsAdapter selectGoodsAdapter) {
        this.selectGoodsAdapter = selectGoodsAdapter;
    }

    public void setOnBtnClickListener(BtnClickListener btnClickListener) {
        mOnBtnClickListener = btnClickListener;
    }

    /**
     * position selects the cart row and type selects the first focused input and the superAdmin
     * overrides. Nothing is loaded until onStart.
     */
    public AllGoodsDetailsOperationDialog(Context context, int position, @TYPE int type) {
        super(context, R.style.Transparent);
        mSelectPos = position;

        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here. Views are bound later in initView, once initData has
        // produced mCurCashTemp and mChooseItem, because initView reads both.
        setContentView(R.layout.dialog_all_goods_details_opration);
    }

    // 权限验证
    private void initPermission() {
        // For a superAdmin, three flags are forced true, each only when type equals the constant
        // paired with it here. Otherwise, and for the other three flags, AuthHelper.checkLoginEmp
        // answers for a fixed code. initLimitCheck runs last, so views must already be bound.
        if (superAdmin && type == TYPE_ALL) {
            permissionGaiShuIsDisable = true;
        } else {
            permissionGaiShuIsDisable = AuthHelper.checkLoginEmp(124);
        }
        if (superAdmin && type == TYPE_GUI_GE) {
            permissionGaiJia = true;
        } else {
            permissionGaiJia = AuthHelper.checkLoginEmp(402);
        }
        if (superAdmin && type == TYPE_GIVE) {
            permissionZheKouIsDisable = true;
        } else {
            permissionZheKouIsDisable = AuthHelper.checkLoginEmp(401);
        }
        permissionDeleteIsDisable = AuthHelper.checkLoginEmp(122);
        permissionGiveIsDisable = AuthHelper.checkLoginEmp(403);
        permissionGaiSJ = AuthHelper.checkLoginEmp(149);
        initLimitCheck();
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }

    /**
     * Runs on every start, so the row is re-cloned and the views rebuilt each time. The success
     * callback keeps a fixed order: bind views, read permissions and apply limits, fill values,
     * then add listeners. Filling values before the watchers exist keeps the initial setText calls
     * from triggering recalculation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 1.初始化数据
        new CtrlTask<>(() -> {
            initData();
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Runs after initData has finished inside the task, so mCurCashTemp and
                // mChooseItem are ready for the view code.
                initView();
                //2.初始化权限数据
                initPermission();

                // 3.设置数据
                initViewData();
                // 4.完成监听
                initListener();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                AppHandler.showUIToast(getContext().getString(R.string.init_error));
            }
        }).exec();

    }

    /**
     * Prepares the copy and the selected row, then computes the first subtotal, price and rate
     * without touching any view, which is why it can run as the CtrlTask work.
     */
    private void initData() {
        int mr = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "mr");
        isStartRowML = mr == 1;
        try {
            /**
             * 将内存数据clone
             * 在这里操作
             * 数据临时存储
             */
            mCurCashTemp = getHaveChooseCashingMessage().clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every package detail row from the copy. curPos counts positions in the list as
        // the caller saw it, so it matches mSelectPos. If the selected row is a detail, its price,
        // remark and tastes are saved so they can be put back after the package rows are expanded
        // again.
        List<HaveChooseItem> shoppingCar = mCurCashTemp.getHaveChooseItems();
        Iterator<HaveChooseItem> iterator = shoppingCar.iterator();
        int curPos = -1;
        double curRealPrice = 0.0;
        String remarksStr = "";
        List<GoodsSpec> goodsSpecList = null;
        // Removal goes through the iterator so the list can shrink while being walked. curPos
        // still advances for removed rows.
        while (iterator.hasNext()) {
            HaveChooseItem haveChooseItem = iterator.next();
            curPos++;
            if (haveChooseItem.isPackDetail) {
                if (curPos == mSelectPos) {
                    curRealPrice = haveChooseItem.getSpec_price();
                    remarksStr = haveChooseItem.getRemarksStr();
                    goodsSpecList = haveChooseItem.getGoodsSpecList();
                }
                iterator.remove();
            }
        }
        // 把组合商品菜品添加上;
        for (int i = 0; i < shoppingCar.size(); i++) {
            // Each package head is passed with its index to HaveChooseItemUtil.addPackageDetail.
            // size() is read on every pass, so rows inserted during the loop are visited too.
            HaveChooseItem haveChooseItem = shoppingCar.get(i);
            if (haveChooseItem.getIsPackage() == 1) {
                HaveChooseItemUtil.addPackageDetail(shoppingCar, haveChooseItem, i);
            }
        }

        // mSelectPos indexes the rebuilt list. The value must be within the list's size, or get
        // throws IndexOutOfBoundsException.
        mChooseItem = shoppingCar.get(mSelectPos);
        if (mChooseItem.isPackDetail) {
            mChooseItem.setSpec_price(curRealPrice);
            mChooseItem.setRemarksStr(remarksStr);
            mChooseItem.setGoodsSpecList(goodsSpecList);
        }
        preCountAmount = mChooseItem.getAmount();
        // A package head takes its good_id from its goods, so spec and taste lookups use the
        // package goods' id.
        if (mChooseItem.getIsPackage() == 1) {
            mChooseItem.good_id = mChooseItem.getGoods().getId();
        }
        defaultSelectSpec = mChooseItem.getGoodsSpecList();
        this.remarksStr = mChooseItem.remarksStr;
        int good_id = mChooseItem.good_id;
        // Siblings are listed under the parent id when it is non-zero, otherwise under the row's
        // own id. For example, parentId 0 with good_id 57 asks GoodsAndCashCenter for the son
        // goods of 57.
        int goodParId = mChooseItem.Goods.getParentId() != 0 ? mChooseItem.Goods.getParentId() : good_id;
        searchGoodsList = GoodsAndCashCenter.i().getSonGoods(goodParId);
        mGuiGeChoose = 0;
        // First sibling whose id equals good_id becomes the chosen spec; the default stays 0 when
        // none matches.
        if (searchGoodsList != null) {
            for (int i = 0; i < searchGoodsList.size(); i++) {
                if (searchGoodsList.get(i).getId() == mChooseItem.good_id) {
                    mGuiGeChoose = i;
                    break;
                }
            }
        }
        // index is created once and reset on later starts, so the same AtomicInteger is shared
        // with getIndex callers.
        if (index == null) {
            index = new AtomicInteger(mGuiGeChoose);
        } else {
            index.set(mGuiGeChoose);
        }
        // Any type not handled by caFourUnit's special branches recomputes all three figures from
        // the row, giving the values initViewData shows.
        caFourUnit(TYPE_DEFAUL);
    }

    /**
     * Convenience form for the dialog's own row, returning only the flag.
     */
    public boolean gaiShuIsDisableWithoutKouWei() {
        return gaiShuIsDisableWithoutKouWei(mChooseItem).first;
    }

    /**
     * Count rules used when the new count is at most 1. The first matching rule wins and returns
     * true with its message; none matching gives (false, ""). Unlike gaiShuIsDisable, it checks
     * the odd-even promotion second and has no voucher or weighed-goods rule. A discount of -1 is
     * the value the dialog stores to clear a discount.
     */
    public Pair<Boolean, String> gaiShuIsDisableWithoutKouWei(HaveChooseItem haveChooseItem) {
        if (FlavorUtil.isHSJ() && !(haveChooseItem.getDicount() == -1)) {
            return new Pair<>(true, getContext().getString(R.string.discount_not_change_number));
        } else if (haveChooseItem.getGoods().getOddEvenProm() != null) {
            return new Pair<>(true, getContext().getString(R.string.jiou_goods_not_change_number));
        } else if (haveChooseItem.isPluGoods()) {
            return new Pair<>(true, getContext().getString(R.string.barcode_goods_not_change_number));
        } else if (haveChooseItem.isPackDetail) {
            return new Pair<>(true, getContext().getString(R.string.package_detail_not_change_number));
        } else if (haveChooseItem.isBuyGiveGoods) {
            return new Pair<>(true, getContext().getString(R.string.buy_give_not_change_number));
        } else if (BaseUtil.isTui(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_refund_not_change_number));
        } else if (BaseUtil.isLuo(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_is_luo_not_change_number));
        }
        return new Pair<>(false, "");
    }

    //判断商品是否可以删除
    private Pair<Boolean, String> deleteIsDisable() {
        // Package detail, buy-give and luo rows cannot be deleted. The message becomes the reason,
        // and initLimitCheck uses the flag.
        if (mChooseItem.isPackDetail) {
            return new Pair<>(true, getContext().getString(R.string.package_detail_not_delete));
        } else if (mChooseItem.isBuyGiveGoods) {
            return new Pair<>(true, getContext().getString(R.string.buy_give_not_delete));
        } else if (BaseUtil.isLuo(mChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_is_luo_not_delete));
        }
        return new Pair<>(false, "");
    }

    /**
     * The shared message from MyResManager; initData clones it, and this dialog works only on the
     * clone.
     */
    public HaveChooseCashingMessage getHaveChooseCashingMessage() {
        return MyResManager.getInstance().theCashingMessage;
    }

    /**
     * Edited copy for the owner to apply after confirmation.
     */
    public HaveChooseCashingMessage getmCurCashTemp() {
        return mCurCashTemp;
    }

    public boolean gaiShuIsDisable() {
        return gaiShuIsDisable(mCurCashTemp, mChooseItem).first;
    }


    /**
     * 判断该商品是否禁止修改份数
     *
     * @return 是否禁止及禁止原因
     */
    public Pair<Boolean, String> gaiShuIsDisable(HaveChooseCashingMessage curCash, HaveChooseItem haveChooseItem) {
        // Count rules used when the new count is above 1. Weighed goods are blocked only when
        // their price type is 0. Rules are checked in the written order and the first hit supplies
        // the message.
        if (FlavorUtil.isHSJ() && !(haveChooseItem.getDicount() == -1)) {
            return new Pair<>(true, getContext().getString(R.string.discount_not_change_number));
        } else if (haveChooseItem.isPluGoods()) {
            return new Pair<>(true, getContext().getString(R.string.barcode_goods_not_change_number));
        } else if (haveChooseItem.isPackDetail) {
            return new Pair<>(true, getContext().getString(R.string.package_detail_not_change_number));
        } else if (haveChooseItem.isBuyGiveGoods) {
            return new Pair<>(true, getContext().getString(R.string.buy_give_not_change_number));
        } else if (BaseUtil.isTui(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_refund_not_change_number));
        } else if (BaseUtil.isLuo(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_is_luo_not_change_number));
        } else if (haveChooseItem.isPreTG()) {
            return new Pair<>(true, ApplicationUtil.getApp1().getString(R.string.vouchers_products_cannot_changed));
        } else if (haveChooseItem.getGoods().getTo_weigh() == 1 && haveChooseItem.getGoods().getPriceType() == 0) {
            return new Pair<>(true, getContext().getString(R.string.weight_is_not_change_number));
        } else if (haveChooseItem.getGoods().getOddEvenProm() != null) {
            return new Pair<>(true, getContext().getString(R.string.odd_goods_not_change));
        }
        return new Pair<>(false, "");
    }

    /**
     * Blocks price, subtotal and reduction edits. Besides the row-type rules, it also blocks goods
     * whose change-price flag is not 1 and goods in a running single-goods promotion.
     */
    public Pair<Boolean, String> gaiJiaIsDisable(@NonNull HaveChooseItem haveChooseItem) {
        if (haveChooseItem.isPackDetail) {
            return new Pair<>(true, getContext().getString(R.string.package_price));
        } else if (haveChooseItem.isBuyGiveGoods) {
            return new Pair<>(true, getContext().getString(R.string.buy_give_goods_not_change_price));
        } else if (haveChooseItem.isPluGoods()) {
            return new Pair<>(true, getContext().getString(R.string.bar_code_goods_not_change_price));
        } else if (BaseUtil.isTui(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_return_opera_not_change_price));
        } else if (BaseUtil.isLuo(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_luo_not_change_price));
        } else if (haveChooseItem.isPreTG()) {
            return new Pair<>(true, ApplicationUtil.getApp1().getString(R.string.voucher_products_not_allowed_changed));
        } else if (haveChooseItem.Goods.getIs_allow_change_price() != 1) {
            return new Pair<>(true, getContext().getString(R.string.the_goods_not_change_price));
        } else if (isInPromotion(haveChooseItem.getGoods().getId())) {
            return new Pair<>(true, getContext().getString(R.string.promotion_goods_not_change_price));
        }
        return new Pair<>(false, "");
    }

    /**
     * Blocks discount-rate edits. Its last checks are the goods' discount flag (must be 1), the
     * give state, running promotions and isPartiQP on the goods.
     */
    public Pair<Boolean, String> zheKouIsDisable(@NonNull HaveChooseItem haveChooseItem) {
        if (haveChooseItem.isPackDetail) {
            return new Pair<>(true, getContext().getString(R.string.package_detail_not_discount));
        } else if (haveChooseItem.isBuyGiveGoods) {
            return new Pair<>(true, getContext().getString(R.string.goods_is_buy_give));
        } else if (haveChooseItem.isPluGoods()) {
            return new Pair<>(true, getContext().getString(R.string.barcode_goods_not_discount));
        } else if (BaseUtil.isTui(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_refund_not_discount));
        } else if (BaseUtil.isLuo(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_is_luo_not_discount));
        } else if (haveChooseItem.isPreTG()) {
            return new Pair<>(true, ApplicationUtil.getApp1().getString(R.string.group_purchase_vouchers_goods_not_allowed_discount));
        } else if (haveChooseItem.Goods.getIsDiscount() != 1) {
            return new Pair<>(true, getContext().getString(R.string.goods_not_discount));
        } else if (isGiving()) {
            return new Pair<>(true, getContext().getString(R.string.the_changed));
        } else {
            Goods goods = haveChooseItem.getGoods();
            if (isInPromotion(goods.getId())) {
                return new Pair<>(true, getContext().getString(R.string.goods_is_promotion_not_discount));
            } else if (goods.isPartiQP()) {
                return new Pair<>(true, getContext().getString(R.string.goods_number_not_discount));
            }
        }
        return new Pair<>(false, "");
    }

    public boolean zheKouIsDisable() {
        return zheKouIsDisable(mChooseItem).first;
    }

    /**
     * Blocks switching spec for tui, luo, buy-give and package detail rows. initLimitCheck shows
     * the message as the spec hint.
     */
    public Pair<Boolean, String> guiGeIsDisable(@NonNull HaveChooseItem haveChooseItem) {
        if (BaseUtil.isTui(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_refund_not_modify_guige));
        } else if (BaseUtil.isLuo(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_luo_not_modify_guige));
        } else if (haveChooseItem.isBuyGiveGoods) {
            return new Pair<>(true, getContext().getString(R.string.buy_goods_not_modify_guige));
        } else if (mChooseItem.isPackDetail) {
            return new Pair<>(true, getContext().getString(R.string.package_detail_modify_guige));
        }
        return new Pair<>(false, "");
    }

    public boolean memoIsDisable() {
        return memoIsDisable(mChooseItem).first;
    }

    /**
     * Blocks remarks and taste taps: package heads unless the flavor is HSJ, and tui or luo rows.
     */
    public Pair<Boolean, String> memoIsDisable(@NonNull HaveChooseItem haveChooseItem) {
        if (haveChooseItem.isPackage == 1 && !FlavorUtil.isHSJ()) {
            return new Pair<>(true, getContext().getString(R.string.package_head_not_remark));
        } else if (BaseUtil.isTui(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_refund_not_remark));
        } else if (BaseUtil.isLuo(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_luo_not_remark));
        }
        return new Pair<>(false, "");
    }

    /**
     * 该商品是否参与当前进行中的促销
     *
     * @param goodsId 商品id
     * @return true：是 false：否
     */
    private boolean isInPromotion(int goodsId) {
        // Only single, single-full-reduce, odd-even and buy-give promotions can match. Each must
        // have the same buy goods id and pass PromtionManager.checkProCustomer for the copy's
        // getMs member. Other promotion types never make this true.
        List<BasePromotion> promotionList = GoodsAndCashCenter.i().getPm().getRunningPromotions();
        for (BasePromotion basePromotion : promotionList) {
            boolean checkProCustomer = PromtionManager.checkProCustomer(basePromotion, mCurCashTemp.getMs());
            if (basePromotion instanceof SingleProm) {
                if (((SingleProm) basePromotion).getBuyGoodsId() == goodsId && checkProCustomer) {
                    return true;
                }
            } else if (basePromotion instanceof SingleFullReduceProm) {
                if (((SingleFullReduceProm) basePromotion).getBuyGoodsId() == goodsId && checkProCustomer) {
                    return true;
                }
            } else if (basePromotion instanceof OddEvenProm) {
                if (((OddEvenProm) basePromotion).getBuyGoodsId() == goodsId && checkProCustomer) {
                    return true;
                }
            } else if (basePromotion instanceof BuyGiveProm) {
                if (((BuyGiveProm) basePromotion).getBuyGoodsId() == goodsId && checkProCustomer) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports whether the count crossed 1 since the last call, in either direction, and always
     * records the current count. For example 1 to 2 gives true, 2 to 3 false and 3 to 1 true.
     */
    private boolean needResetKouWei() {
        if (mChooseItem.getAmount() > 1 && preCountAmount <= 1) {
            preCountAmount = mChooseItem.getAmount();
            return true;
        } else if (preCountAmount > 1 && mChooseItem.getAmount() <= 1) {
            preCountAmount = mChooseItem.getAmount();
            return true;
        }
        preCountAmount = mChooseItem.getAmount();
        return false;
    }

    /**
     * 重设口味信息，口味可能受份数影响
     */
    private void resetKouWei() {
        // Reloads tastes and their groups for the current good_id through CashierFunc inside a
        // CtrlTask. On success, group 0 is selected and its tastes are listed.
        new CtrlTask<>(() -> {
            CashierFunc cashierFunc = CashierFunc.newInstance();
            // The old list is cleared before being replaced, so any list still holding the old
            // reference is emptied as well.
            if (mAllSpecListByDB != null) {
                mAllSpecListByDB.clear();
            }
            mAllSpecListByDB = cashierFunc.getSpecByGoodsId(String.valueOf(mChooseItem.good_id));
            Map<Integer, SpecGroup> specGroupMap = new HashMap<>();
            for (int i = 0; i < mAllSpecListByDB.size(); i++) {
                GoodsSpec goodsSpec = mAllSpecListByDB.get(i);
                //隐藏标价口味时，跳过价格大于0的口味
                if (goodsSpec.getSpec_price() > 0 && isHideAddSpec) {
                    continue;
                }
                // Each group id is looked up only once. A group CashierFunc cannot find is left
                // out, and its tastes then only appear under all tastes.
                if (specGroupMap.containsKey(goodsSpec.getGroup_id())) {
                    continue;
                } else {
                    SpecGroup specGroup = cashierFunc.getSpecGroupByGoodsSpec(goodsSpec.getGroup_id());
                    if (specGroup != null) {
                        specGroupMap.put(specGroup.getId(), specGroup);
                    }
                }
            }
            // Refilled in place because mTasteGroupNewAdapter holds this same list.
            specGroupList.clear();
            // Synthetic group with id -1 that refreshTaste treats as all tastes. It is not a real
            // group row.
            SpecGroup all = new SpecGroup();
            all.setName("全部口味");
            all.setId(-1);
            specGroupList.add(all);
            for (Integer id : specGroupMap.keySet()) {
                SpecGroup curGroup = specGroupMap.get(id);
                specGroupList.add(curGroup);
            }
            // Ascending by id, so the synthetic group, with id -1, sorts ahead of any group with a
            // non-negative id. That is the position 0 the success callback selects.
            Collections.sort(specGroupList, (o1, o2) -> {
                if (o1.getId() > o2.getId()) {
                    return 1;
                }
                return -1;
            });
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Selecting position 0 and refreshing it assumes the synthetic group sorted first.
                mTasteGroupNewAdapter.setSelectedPosition(0);
                mTasteGroupNewAdapter.notifyDataSetChanged();
                refreshTaste(0);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
            }
        }).exec();
    }

    /**
     * Safe to call any time after construction: before initView the listener is held for
     * initListener, afterwards it goes straight onto okView.
     */
    public void setOkOnClick(View.OnClickListener onClickListener) {
        if (okView == null) {
            mOnClickListener = onClickListener;
        } else {
            okView.setOnClickListener(onClickListener);
        }

    }

    //检查折扣率以及小计与口味金额
    public boolean checkXJAndSpec() {
        // Returns true and shows an error when confirmation must stop. That happens when a set
        // discount (not -1) exceeds 100, or when a manually entered subtotal is below the taste
        // amount. For example, tastes of 3.00 with 2.50 in the subtotal field fail.
        double curDisCount = mChooseItem.getDicount();
        if (curDisCount != -1 && curDisCount > 100) {
            DialogShowManager.show(getContext().getResources().getString(R.string.dsc_max_err), getContext());
            return true;
        }
        double curSpec = mChooseItem.getSpec_price();
        double xiaoJiInput = mChooseItem.getXiaoJiInput();

        // The subtotal comes from the field text, not from the row, so it reflects what the user
        // sees.
        double viewPrice = getViewPrice(mEditTextSum);
        if (xiaoJiInput != -1 && viewPrice < curSpec) {
            DialogShowManager.show(getContext().getResources().getString(R.string.err_di_kouwei), getContext());
            return true;
        }
        return false;
    }

    /**
     * Attaches every listener and creates the four numeric watchers as fields. refreshUI later
     * removes and re-adds these same instances.
     */
    private void initListener() {
        // Each numeric field selects all its text 200 ms after gaining focus, so the next keypad
        // digit replaces the value. The delayed post runs after the focus change has been handled.
        mEditTextLiJian.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mEditTextLiJian.postDelayed(() ->
                        mEditTextLiJian.setSelection(0, mEditTextLiJian.getText().length()), 200);
            }
        });
        mEditTextSum.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mEditTextSum.postDelayed(() ->
                        mEditTextSum.setSelection(0, mEditTextSum.getText().length()), 200);
            }
        });
        mEditTextCount.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mEditTextCount.postDelayed(() ->
                        mEditTextCount.setSelection(0, mEditTextCount.getText().length()), 200);
            }
        });

        mEditTextZheKouLv.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mEditTextZheKouLv.postDelayed(() ->
                        mEditTextZheKouLv.setSelection(0, mEditTextZheKouLv.getText().length()), 200);
            }
        });

        mEditTextZheKouMoney.setOnFocusChangeListener((view, hasFocus) -> {
            LogUtil.D("mEditTextZheKouMoney onFocusChange " + hasFocus + " " + mEditTextZheKouMoney.getText().length());
            if (hasFocus) {
                mEditTextZheKouMoney.postDelayed(() ->
                        mEditTextZheKouMoney.setSelection(0, mEditTextZheKouMoney.getText().length()), 200);
            }
        });
        // The allotment button is shown only for tables with a join code; see initView.
        ltGoods.setOnClickListener((v) -> showLtGoods());
        mTextViewAdd.setOnClickListener((v) -> countChange(true));
        mTextViewSubtract.setOnClickListener(v -> countChange(false));

        // Keypad keys become simulated KEYCODE events through typeIn, going to the focused input
        // from getFocusEditTextView.
        mBtnDot.setOnClickListener((v) -> typeIn(KeyEvent.KEYCODE_NUMPAD_DOT));
        // "00" is sent as two separate zero key presses, so each passes through the watcher on its
        // own.
        mBtn00.setOnClickListener(v -> {
            typeIn(KeyEvent.KEYCODE_NUMPAD_0);
            typeIn(KeyEvent.KEYCODE_NUMPAD_0);
        });
        mBtn0.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_0));
        mBtn1.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_1));
        mBtn2.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_2));
        mBtn3.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_3));
        mBtn4.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_4));
        mBtn5.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_5));
        mBtn6.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_6));
        mBtn7.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_7));
        mBtn8.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_8));
        mBtn9.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_NUMPAD_9));
        deleteView.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_DEL));


        // A spec change clears the discount, manual price, manual subtotal, give and free-taste
        // flags, since these belong to the old goods.
        mStandardAdapter.setOnItemClickListener((pos) -> {
            index.set(pos);
            mChooseItem.setDicount(-1.0);
            mChooseItem.setDscType("0");
            mChooseItem.setManualPrice(-1f);
            mChooseItem.setXiaoJiInput(-1.0);
            mChooseItem.setIsGive(0);
            mChooseItem.setTasteFree(false);
            // Chosen tastes are dropped because resetKouWei reloads the taste list for the new
            // good_id.
            mTasteNewAdapter.clearSelectedSpecList();
            // Spec first, then tastes, so the taste step runs on the row after its goods has
            // changed.
            refreshCalculate(TYPE_GUI_GE, TYPE_TASTE);
            refreshUI(TYPE_GUI_GE);
            mTextViewYuanJia.setText(String.valueOf(caGoodsYuanJia()));
            tvSpec_give.setText(getContext().getString(R.string.give_spec_goods));
        });
        // The dialog does not remove the row itself; the owner's BtnClickListener decides.
        tvDelete.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onDelete(v);
            }
        });
        //条码底部赠送按钮点击
        tvGive.setOnClickListener(v -> allGive());
        //口味分组
        mTasteGroupNewAdapter.setOnAdapterItemClickCallback(this::refreshTaste);
        //选中口味
        mTasteNewAdapter.setOnAdapterItemClickCallback((pos, view) -> {
            // Taste taps do nothing while memoIsDisable blocks the row.
            if (memoIsDisable(mChooseItem).first) {
                return;
            }
            // Minus removes one selection. If a subtotal was entered by hand, it is lowered by
            // taste price times count, so the goods part stays the same. For example, price 2 with
            // count 3 takes 6 off the subtotal.
            if (view.getId() == R.id.tv_subtract) {
                GoodsSpecWrapper goodsSpec = mTasteNewAdapter.getAllTasteList().get(pos);
                //减号
                mTasteNewAdapter.changeSelectedSpecList(goodsSpec, false);
                if (mChooseItem.getXiaoJiInput() != -1) {
                    double subPrice = MathUtils.refinedCaculationMulti(goodsSpec.getPrice(), mChooseItem.getAmount());
                    //修改小计
                    double finalRealPrice2 = MathUtils.refinedCaculationSubt(mChooseItem.getXiaoJiInput(), subPrice);
                    mChooseItem.setXiaoJiInput(finalRealPrice2);
                }
            } else {
                // Plus is refused when the taste's group is single-choice and a taste from that
                // group is already selected.
                GoodsSpecWrapper goodsSpec = mTasteNewAdapter.getAllTasteList().get(pos);
                //加号
                if (checkGroupSingle(goodsSpec.getGoodsSpec(), mTasteNewAdapter.getSelectedSpecList())) {
                    AppHandler.showUIToast(getContext().getString(R.string.taste_selected));
                    return;
                }
                mTasteNewAdapter.changeSelectedSpecList(goodsSpec, true);
                if (mChooseItem.getXiaoJiInput() != -1) {
                    double addPrice = MathUtils.refinedCaculationMulti(goodsSpec.getPrice(), mChooseItem.getAmount());
                    //修改小计
                    double finalRealPrice2 = MathUtils.refinedCaculationAdd(mChooseItem.getXiaoJiInput(), addPrice);
                    mChooseItem.setXiaoJiInput(finalRealPrice2);
                }
            }
            // After a taste change only the taste step and its UI refresh run.
            refreshCalculate(TYPE_TASTE);
            refreshUI(TYPE_TASTE);
        });
        // Cancel only dismisses. The copy is left as it is, and reading it is up to the owner.
        cancelView.setOnClickListener(v -> dismiss());
        // before captures the text ahead of each change, so checkInputStr can tell whether the
        // value really changed.
        this.mWatcherZheKouMoney = new SimpleTextWatcher() {

            private String before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null means the field was rewritten (the rewrite enters this watcher again) or
                // the value did not change.
                String editText = checkInputStr(before, s, mEditTextZheKouMoney);
                if (editText == null) {
                    return;
                }
                double finalRealPrice;
                try {
                    finalRealPrice = Double.parseDouble(editText);
                    // Price is capped at 99999; setText re-enters the watcher with the capped
                    // value, which then gets applied.
                    if (finalRealPrice > 99999.0) {
                        mEditTextZheKouMoney.setText(String.valueOf(99999.0));
                        mEditTextZheKouMoney.setSelection(mEditTextZheKouMoney.getText().toString().length());
                        return;
                    }
                    LogUtil.D(">>>>>>>修改折扣价" + s);
                    // A typed price clears the discount and manual subtotal so the price rules the
                    // row. refreshCalculate(TYPE_GAI_JIA) reads the price again from the field
                    // text.
                    mFinalRealPrice = finalRealPrice;
                    mChooseItem.setDicount(-1.0);
                    mChooseItem.setXiaoJiInput(-1.0);
                    refreshCalculate(TYPE_GAI_JIA);
                    refreshUI(TYPE_GAI_JIA);
                } catch (NumberFormatException e) {
                    LogUtil.w("format fail", e);
                }
            }
        };
        // Reduction watcher, which turns the amount off the original price into a new unit price.
        this.mWatcherLiJian = new SimpleTextWatcher() {

            private String before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editText = checkInputStr(before, s, mEditTextLiJian);
                if (editText == null) {
                    return;
                }
                double finalRealPrice;
                try {
                    double liJianAmt = Double.parseDouble(editText);
                    LogUtil.D(">>>>>>>修改立减" + s + "," + liJianAmt);
                    // Price is the original price minus the reduction, for example 12.5 minus 2
                    // gives 10.5.
                    finalRealPrice = caGoodsYuanJia();
                    finalRealPrice = MathUtils.refinedCaculationSubt(finalRealPrice, liJianAmt);
                    // A reduction larger than the original price is replaced by the original price
                    // itself, which means a price of 0.
                    if (finalRealPrice < 0) {
                        mEditTextLiJian.setText(doubleNoZero(caGoodsYuanJia()));
                        mEditTextLiJian.setSelection(mEditTextLiJian.getText().length());
                        return;
                    }
                    mFinalRealPrice = finalRealPrice;
                    mChooseItem.setDicount(-1.0);
                    mChooseItem.setXiaoJiInput(-1.0);
                    // The computed price goes straight to allPrice rather than through
                    // refreshCalculate, because the price field still holds the old value.
                    allPrice(mCurCashTemp, finalRealPrice);
                    refreshUI(TYPE_GAI_JIA);
                } catch (NumberFormatException e) {
                    LogUtil.w("format fail", e);
                }
            }
        };
        // Subtotal watcher; a valid value is stored on the row as xiaoJiInput.
        this.mWatcherSum = new SimpleTextWatcher() {

            private String before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                LogUtil.D("beforeTextChanged : " + s);
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editText = checkInputStr(before, s, mEditTextSum);
                if (editText == null) {
                    return;
                }
                try {
                    double finalSumAmount = Double.parseDouble(editText);
                    // When row rounding would take a non-zero amount off this subtotal, the edit
                    // is rejected. The previous text is restored with the watcher removed, so the
                    // restore does not run the watcher again.
                    if (caDmlAmt(finalSumAmount) != 0) {
                        mEditTextSum.removeTextChangedListener(mWatcherSum);
                        mEditTextSum.setText(before);
                        mEditTextSum.setSelection(mEditTextSum.getText().length());
                        mEditTextSum.addTextChangedListener(mWatcherSum);
                    } else {
                        LogUtil.D(">>>>>>>修改小计" + s);
                        // Subtotals above 1E07 are replaced by 10000000, which re-enters the
                        // watcher.
                        if (finalSumAmount > 1E07) {
                            if (finalSumAmount == 100000) {
                                return;
                            }
                            mEditTextSum.setText(doubleNoZero(1E07));
                            mEditTextSum.setSelection(mEditTextSum.getText().toString().length());
                            return;
                        }
                        // A manual subtotal clears the discount, manual price and give state so it
                        // is the only override. TYPE_GAI_XIAOJI then runs a full caculate, and
                        // caFourUnit derives price and rate from it.
                        mFinalSumAmount = finalSumAmount;
                        mChooseItem.setDicount(-1.0);
                        mChooseItem.setManualPrice(-1f);
                        mChooseItem.setIsGive(0);
                        mChooseItem.setXiaoJiInput(finalSumAmount);
                        // 小计标价计算逻辑点
                        refreshCalculate(TYPE_GAI_XIAOJI);
                        refreshUI(TYPE_GAI_XIAOJI);
                        LogUtil.D("mChooseItem : " + mChooseItem.toString());
                    }
                } catch (NumberFormatException e) {
                    LogUtil.w("format fail", e);
                }
            }
        };
        // Discount rate watcher; the typed rate is kept in mFinalDicount and later read from the
        // field by allZheKou.
        this.mWatcherZheKouLv = new SimpleTextWatcher() {

            private String before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editText = checkInputStr(before, s, mEditTextZheKouLv);
                if (editText == null) {
                    return;
                }
                double finalDicount;
                try {
                    finalDicount = Double.parseDouble(editText);
                    LogUtil.D(">>>>>>>修改折扣率" + s);
                    // A rate clears the manual subtotal and manual price so the discount rules the
                    // row.
                    mFinalDicount = finalDicount;
                    mChooseItem.setXiaoJiInput(-1.0);
                    mChooseItem.setManualPrice(-1f);
                    refreshCalculate(TYPE_ZHE_KOU);
                    refreshUI(TYPE_ZHE_KOU);
                } catch (NumberFormatException e) {
                    LogUtil.w("format fail", e);
                }
            }
        };
        mEditTextLiJian.addTextChangedListener(mWatcherLiJian);
        mEditTextSum.addTextChangedListener(mWatcherSum);
        mEditTextZheKouMoney.addTextChangedListener(mWatcherZheKouMoney);
        mEditTextZheKouLv.addTextChangedListener(mWatcherZheKouLv);
        // Count watcher. It has no before text, so it checks the raw string itself. Many branches
        // rewrite the field, enter this watcher again and then return.
        mEditTextCount.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String orgStr = s.toString();
                // Empty text becomes "0", and the allotment is dropped because the count changed.
                if (orgStr.isEmpty()) {
                    mEditTextCount.setText("0");
                    mEditTextCount.setSelection(mEditTextCount.getText().length());
                    mChooseItem.setGoodsAllot("");
                    return;
                }
                // A leading dot becomes "0.". Rewrites like this one and the ones below also clear
                // the branch-table allotment.
                if (orgStr.startsWith(".")) {
                    mEditTextCount.setText("0.");
                    mEditTextCount.setSelection(mEditTextCount.getText().length());
                    mChooseItem.setGoodsAllot("");
                    return;
                }
                if (orgStr.equals("00")) {
                    mEditTextCount.setText("0");
                    mEditTextCount.setSelection(mEditTextCount.getText().toString().length());
                    mChooseItem.setGoodsAllot("");
                    return;
                }
                // A leading zero before one digit is removed, for example "05" becomes "5".
                // Removing every "0" is correct for these two-character strings only.
                if (orgStr.equals("01") || orgStr.equals("02") || orgStr.equals("03") || orgStr.equals("04") ||
                        orgStr.equals("05") || orgStr.equals("06") || orgStr.equals("07") || orgStr.equals("08") || orgStr.equals("09")) {
                    mEditTextCount.setText(mEditTextCount.getText().toString().replace("0", ""));
                    mEditTextCount.setSelection(mEditTextCount.getText().toString().length());
                    mChooseItem.setGoodsAllot("");
                    return;
                }
                // More than three decimals is cut to three, for example "1.2345" becomes "1.234".
                // Processing then continues with the cut text.
                if (orgStr.contains(".") && orgStr.length() - 1 - orgStr.indexOf(".") > 3) {
                    orgStr = orgStr.substring(0, orgStr.indexOf(".") + 4);
                    mEditTextCount.setText(orgStr);
                    mEditTextCount.setSelection(orgStr.length());
                    mChooseItem.setGoodsAllot("");
                }
                // A second dot, as produced by the keypad, is removed and the rewritten text
                // handles the rest.
                if (orgStr.indexOf(".") != orgStr.lastIndexOf(".")) {
                    StringBuilder stringBuilder = new StringBuilder(orgStr);
                    stringBuilder.deleteCharAt(orgStr.lastIndexOf("."));
                    mEditTextCount.setText(stringBuilder.toString());
                    mEditTextCount.setSelection(mEditTextCount.getText().toString().length());
                    return;
                }
                // Parsing can still fail, for example for ".", and then only a toast is shown.
                double c;
                try {
                    c = Double.parseDouble(orgStr);
                } catch (Exception e) {
                    AppHandler.showUIToast(getContext().getString(R.string.please_input_normal_number));
                    return;
                }

                // When the goods' guqing is not -1, fractional counts are floored and written
                // back, for example 2.5 becomes 2.0.
                if (mChooseItem.getGoods().getGuqing() != -1 && !ContextUtil.isInt(orgStr)) {
                    AppHandler.showUIToast(getContext().getString(R.string.guqing_no_small_number));
                    mEditTextCount.setText(String.format("%s", Math.floor(c)));
                    mEditTextCount.setSelection(mEditTextCount.getText().length());
                    mChooseItem.setGoodsAllot("");
                    return;
                }
                // Counts above 9999 are replaced by 9999.
                if (c > 9999.0) {
                    mEditTextCount.setText(doubleNoZero(9999.0));
                    mEditTextCount.setSelection(mEditTextCount.getText().toString().length());
                    return;
                }
                // While priced tastes are hidden, their selections are cleared on every count
                // change and the hint explains why.
                if (isHideAddSpec) {
                    mTasteNewAdapter.clearSelectedPriceSpecList();
                    mKouWeiStatusInfo.setVisibility(View.VISIBLE);
                    int tastHitId = BaseUtil.isWeighGoods(mChooseItem.getGoods()) ?
                            R.string.weight_no_add_price_tast : R.string.pack_detail_no_add_price_tast;
                    mKouWeiStatusInfo.setText(getContext().getString(tastHitId));
                } else {
                    mKouWeiStatusInfo.setVisibility(View.GONE);
                    mKouWeiStatusInfo.setText(getContext().getString(R.string.tast_more));
                }
                // A manual subtotal does not survive a count change. It is cleared, and the last
                // computed discount rate is put back on the row so the new count is priced from
                // that rate.
                if (mChooseItem.getXiaoJiInput() != -1) {
                    //小计
                    mChooseItem.setXiaoJiInput(-1);
                    LogUtil.D("设置的折扣率：" + mFinalDicount);
                    mChooseItem.setDicount(mFinalDicount);
                }
                // refreshUI(TYPE_GAI_SHU) reloads tastes only when needResetKouWei sees the count
                // cross 1.
                refreshCalculate(TYPE_GAI_SHU);
                refreshUI(TYPE_GAI_SHU);
                // If the field was rewritten while this pass ran, the branch-table allotment no
                // longer matches and is cleared.
                if (!orgStr.equals(mEditTextCount.getText().toString())) {
                    mChooseItem.setGoodsAllot("");
                }
                LogUtil.D("mChooseItem : " + mChooseItem.toString());

            }
        });


        // setOkView comes from BaseDialog; a listener held by setOkOnClick is attached after it.
        setOkView(okView);

        if (mOnClickListener != null) {
            okView.setOnClickListener(mOnClickListener);
        }
        // Free-taste state is read from the button label and flipped. Amounts are recalculated
        // only when tastes are selected. The current group is then reloaded so each wrapper
        // carries the new flag.
        tvSpec_give.setOnClickListener(v -> {
            String text = tvSpec_give.getText().toString();
            if (getContext().getString(R.string.ungive_spec_goods).equals(text)) {
                mChooseItem.setTasteFree(false);
                tvSpec_give.setText(getContext().getString(R.string.give_spec_goods));
            } else {
                mChooseItem.setTasteFree(true);
                tvSpec_give.setText(getContext().getString(R.string.ungive_spec_goods));
            }
            if (mTasteNewAdapter != null) {
                List<GoodsSpec> selectedPriceSpecList = mTasteNewAdapter.getSelectedSpecList();
                if (!selectedPriceSpecList.isEmpty()) {
                    refreshCalculate(TYPE_TASTE);
                    refreshUI(TYPE_TASTE);
                }
            }
            refreshTaste(mTasteGroupNewAdapter.getmSelectedPosition());
        });
        // Every remark edit is copied onto the row twice, as remarksStr and as good_spec.
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String remarkStr = s.toString();
                mChooseItem.setRemarksStr(remarkStr);
                mChooseItem.setGood_spec(remarkStr);
            }
        });


    }

    /**
     * Shows the stored rate when a discount is set. A member discount on a discount member, or no
     * discount at all, shows the rate derived from the price instead. For example, price 8 over
     * original 10 gives 80.
     */
    private double caVisibleZkRate() {
        if (mChooseItem.getDicount() != -1) {
            //有会员折扣优惠时按折后价计算折扣率
            if (mChooseItem.getVipDscAmt() > 0 && BaseUtil.isDscMember(mCurCashTemp.getMs1())) {
                return caFinalDicount(mFinalRealPrice);
            } else {
                return mChooseItem.getDicount();
            }
        } else {
            return caFinalDicount(mFinalRealPrice);
        }
    }

    /**
     * Chooses the price shown on screen. A package detail shows 0. A manual price or real price is
     * used when it matches the row's only favor entry, and money or weight code rows use real
     * price. Any other row gets its price worked out from the subtotal.
     */
    private double caVisibleZKPrice() {
        if (mChooseItem.isPackDetail) {
            return 0.0;
        }

        // Manual price, member discount and dp price are shown directly only when exactly one
        // favor entry exists.
        if (mChooseItem.getManualPrice() != -1 && mChooseItem.getFavorDetailEntities().size() == 1) {
            return mChooseItem.getManualPrice();
        }
        if (mChooseItem.isMoneyCode() || mChooseItem.isWeightCode()) {
            return mChooseItem.getRealPrice();
        }
        if (mChooseItem.getVipDscAmt() > 0 && mChooseItem.getFavorDetailEntities().size() == 1) {
            LogUtil.D("mChooseItem.getVipDscAmt() > 0");
            return mChooseItem.getRealPrice();
        }
        if (mChooseItem.getDpPrice() > 0 && mChooseItem.getFavorDetailEntities().size() == 1) {
            return mChooseItem.getRealPrice();
        }
        // Package heads pass 0 for tastes because caFinalSumAmount already took their taste amount
        // off the subtotal.
        double specAmt = mChooseItem.getIsPackage() == 1 ? 0 : mChooseItem.getSpec_price();
        double finalRealPrice = caFinalRealPrice(mFinalSumAmount, specAmt, mChooseItem.getAmount(), caRowMlAndMain());
        LogUtil.D("mFinalSumAmount : " + mFinalSumAmount + " specPrice: " + specAmt + " caRowMlAndMain : " + caRowMlAndMain());
        LogUtil.D("zkh : " + finalRealPrice);
        //折后价与商品原价之差不超过0.02且无优惠时，直接用原价
        double origPrice = caGoodsYuanJia();
        // Prices within 0.02 of the original, on a row without favor entries, show the original.
        // For example, original 10.00 and derived 9.99 show 10.00.
        if (Math.abs(MathUtils.refinedCaculationSubt(origPrice, finalRealPrice)) <= 0.02 && mChooseItem.getFavorDetailEntities().isEmpty()) {
            finalRealPrice = origPrice;
        }
        return finalRealPrice;
    }

    /**
     * Returns the rounding amount MolingUtil gives for curAmt, or 0 when row rounding is off.
     * Weight-code rows use argument 1 and only when the bar-code config's enableTrunc is 1; other
     * rows use argument 0.
     */
    private double caDmlAmt(double curAmt) {
        double dmAmt = 0.0;

        if (isStartRowML) {
            LogUtil.D("抹零值：" + curAmt);
            if (mChooseItem.isWeightCode()) {
                if (BaseUtil.getBarCodeConfig().getEnableTrunc() == 1) {
                    dmAmt = MolingUtil.getMolingAmount(curAmt, 1);
                }
            } else {
                dmAmt = MolingUtil.getMolingAmount(curAmt, 0);
            }
        }
        return dmAmt;
    }

    /**
     * Original unit price: 0 for a package detail and the sale price for other rows. A package
     * head adds its detail surcharge spread over the count. For example, sale 30, surcharge 6 and
     * count 2 give 33.
     */
    private double caGoodsYuanJia() {
        if(mChooseItem.isPackDetail){
            return 0;
        }
        if (mChooseItem.getIsPackage() == 1) {
            double packageDetailAddPrice = MathUtils.refinedCaculationDivi(mChooseItem.getPackageDetailAddPrice(), mChooseItem.getAmount());
            return MathUtils.refinedCaculationAdd(mChooseItem.getGoods().getSale_price(), packageDetailAddPrice);
        } else {
            return mChooseItem.getGoods().getSale_price();
        }
    }

    /**
     * Adds the per-item favor amounts of DML, MAIN, SL and SMZ entries only. caFinalRealPrice adds
     * this back onto the subtotal, and the dml label shows it.
     */
    private double caRowMlAndMain() {
        List<FavorDetailEntity> favorDetailEntityList = mChooseItem.getFavorDetailEntities();
        LogUtil.D("favorDetailEntities : " + favorDetailEntityList.toString());
        double amt = 0f;
        for (FavorDetailEntity entity : favorDetailEntityList) {
            if (entity.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.DML || entity.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.MAIN || entity.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.SL || entity.getLocalFavorItem() == FavorDetailEntity.LocalFavorItem.SMZ) {
                amt = MathUtils.refinedCaculationAdd(amt, entity.getFavorAmtEachItem());
            }
        }
        return amt;
    }

    /**
     * (subtotal + favors - tastes) / count at scale 2. For example, subtotal 25, favors 1, tastes
     * 2 and count 3 give 8.
     */
    private double caFinalRealPrice(double finalSumAmount, double specAmt, double amount, double rowMLAndMain) {
        return MathUtils.refinedCaculationDivi(MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(finalSumAmount, rowMLAndMain), specAmt), amount, 2);
    }

    /**
     * Plain double division. An original price of 0 gives NaN or Infinity, which doubleNoZero
     * shows as "0". For example, 7.5 over 10 gives 75.
     */
    private double caFinalDicount(double finalRealPrice) {
        double goodsOrgPrice = caGoodsYuanJia();
        return finalRealPrice / goodsOrgPrice * 100;
    }

    /**
     * Original minus price, for example 10 minus 8.5 gives 1.5. It goes negative when the price is
     * above the original.
     */
    private double caLiJianAmt(double finalRealPrice) {
        double goodsOrgPrice = caGoodsYuanJia();
        return MathUtils.refinedCaculationSubt(goodsOrgPrice, finalRealPrice);
    }

    /**
     * Subtotal from the row's orgPayAmt. A package head subtracts its taste amount, a package
     * detail uses its taste amount alone, and 0 is returned before a row is loaded.
     */
    private double caFinalSumAmount() {
        if (mChooseItem == null) {
            return 0;
        }
        if (mChooseItem.getIsPackage() == 1) {
            return MathUtils.refinedCaculationSubt(mChooseItem.getOrgPayAmt(), mChooseItem.getSpec_price());
        } else if (mChooseItem.isPackDetail) {
            return mChooseItem.spec_price;
        }
        return mChooseItem.getOrgPayAmt();
    }

    /**
     * Whether priced tastes are hidden is decided first because the hint and later taste loads
     * depend on it. Initial texts are then set while no watchers are attached.
     */
    private void initViewData() {
        // 是否隐藏标价口味
        isHideAddSpec = BaseUtil.isWeighGoods(mChooseItem.getGoods()) || (mChooseItem.isPackDetail && mCurCashTemp.getTable_id() > 0);
        mTextViewTitle.setText(mChooseItem.getGoods().getGoods_name());
        //规格
        mStandardAdapter.setChoose(mGuiGeChoose);

        if (!BaseUtil.isNull(remarksStr)) {
            inputView.setText(remarksStr);
        }
        if (isHideAddSpec) {
            mKouWeiStatusInfo.setVisibility(View.VISIBLE);
            int tastHitId = BaseUtil.isWeighGoods(mChooseItem.getGoods()) ?
                    R.string.weight_no_add_price_tast : R.string.pack_detail_no_add_price_tast;
            mKouWeiStatusInfo.setText(getContext().getString(tastHitId));
        }
        //回显默认选择
        mTasteNewAdapter.addAllSelected(defaultSelectSpec);
        //份数
        mEditTextCount.setText(String.valueOf(mChooseItem.getAmount()));
        // Initial focus follows the constructor type: TYPE_ALL and TYPE_ZHE_KOU focus the count,
        // TYPE_GIVE the rate and TYPE_GUI_GE the price, each with its text selected.
        if (type == TYPE_ALL || type == TYPE_ZHE_KOU) {
            mEditTextCount.requestFocus();
            mEditTextCount.setSelection(0, mEditTextCount.getText().toString().length());
        }
        //原价，原价显示无折无优惠情况下的价格
        mTextViewYuanJia.setText(String.valueOf(caGoodsYuanJia()));
        //折扣率
        mEditTextZheKouLv.setText(doubleNoZero(mFinalDicount));
        if (type == TYPE_GIVE) {
            mEditTextZheKouLv.requestFocus();
            mEditTextZheKouLv.setSelection(0, mEditTextZheKouLv.getText().toString().length());
        }
        //折扣价
        mEditTextZheKouMoney.setText(doubleNoZero(mFinalRealPrice));
        if (type == TYPE_GUI_GE) {
            mEditTextZheKouMoney.requestFocus();
            mEditTextZheKouMoney.setSelection(0, mEditTextZheKouMoney.getText().length());
        }

        //小计
        mEditTextSum.setText(doubleNoZero(mFinalSumAmount));
        //立减
        mEditTextLiJian.setText(doubleNoZero(caLiJianAmt(mFinalRealPrice)));

        // The free-taste button label reflects the row's current free-taste flag; its click
        // handler reads this label back.
        if (mChooseItem.isTasteFree()) {
            tvSpec_give.setText(getContext().getString(R.string.ungive_spec_goods));
        } else {
            tvSpec_give.setText(getContext().getString(R.string.give_spec_goods));
        }
        mTextViewDml.setText(String.format("%s%s", caRowMlAndMain(), getContext().getString(R.string.first_first)));
        // TYPE_DEFAUL only triggers the first taste and group load; the figures were computed in
        // initData.
        refreshUI(TYPE_DEFAUL);
    }

    //保留两位小数(向下取整)，去掉多余的0
    private String doubleNoZero(double number) {
        // NaN and infinities show as "0". Other values keep at most two decimals, cut toward zero,
        // for example 12.349 gives "12.34" and 5.0 gives "5".
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            return "0";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            return decimalFormat.format(number);
        }
    }

    /**
     * Recomputes the cached figures around the field just edited and leaves that field's own value
     * alone. A rate edit updates subtotal and price, a price edit updates subtotal and rate, and a
     * subtotal edit updates price and rate. A count or taste edit updates the subtotal only. Any
     * other type recomputes all three from the row.
     */
    private void caFourUnit(int type) {
        if (type == TYPE_ZHE_KOU) {
            //小计总金额
            mFinalSumAmount = caFinalSumAmount();
            // Same package-head rule as caVisibleZKPrice: tastes are already out of the head's
            // subtotal.
            double specAmt = mChooseItem.getIsPackage() == 1 ? 0 : mChooseItem.getSpec_price();
            //折后价 = (小计 + 行抹零及主排面金额 - 口味金额)/份数
            mFinalRealPrice = caFinalRealPrice(mFinalSumAmount, specAmt, mChooseItem.getAmount(), caRowMlAndMain());
            return;
        } else if (type == TYPE_GAI_JIA) {


            mFinalSumAmount = caFinalSumAmount();
            //折扣率
            mFinalDicount = caFinalDicount(mFinalRealPrice);
            return;

        } else if (type == TYPE_GAI_XIAOJI) {
            double specAmt = mChooseItem.getIsPackage() == 1 ? 0 : mChooseItem.getSpec_price();
            mFinalRealPrice = caFinalRealPrice(mFinalSumAmount, specAmt, mChooseItem.getAmount(), caRowMlAndMain());
            mFinalDicount = caFinalDicount(mFinalRealPrice);
            return;
        } else if (type == TYPE_GAI_SHU || type == TYPE_TASTE) {

            mFinalSumAmount = caFinalSumAmount();
            return;
        }
        //小计总金额
        mFinalSumAmount = caFinalSumAmount();

        //折后价
        mFinalRealPrice = caVisibleZKPrice();
        //折扣率
        mFinalDicount = caVisibleZkRate();
    }

    /**
     * Applies each requested step, in the order given, to the row at mSelectPos in the copy, after
     * zeroing its row rounding favor. It returns quietly without a copy or when the position is
     * out of range. TYPE_ALL runs spec, give, discount, taste, count and price in turn.
     */
    private void refreshCalculate(int... type) {
        if (mCurCashTemp == null) {
            return;
        }
        List<HaveChooseItem> list = mCurCashTemp.getHaveChooseItems();
        if (list == null || list.size() <= mSelectPos) {
            return;
        }
        // Looked up again from the copy's list rather than using mChooseItem, so the steps act on
        // whatever row the list holds at that position.
        HaveChooseItem curChooseItem = list.get(mSelectPos);
        curChooseItem.setRowMlFavor(0.0);
        for (int i = 0; i < type.length; i++) {
            LogUtil.D(">>>>>>>refreshCalculate " + type[i]);
            int j = type[i];
            if (j == TYPE_GUI_GE) {
                allGuiGe(mCurCashTemp, curChooseItem);
            } else if (j == TYPE_GIVE) {
                allGive(mCurCashTemp, curChooseItem);
            } else if (j == TYPE_ZHE_KOU) {
                allZheKou(mCurCashTemp, curChooseItem);
            } else if (j == TYPE_GAI_JIA) {
                // Price is taken from the field text, so the caller must have the field up to date
                // first.
                double priceNew = getViewPrice(mEditTextZheKouMoney);
                allPrice(mCurCashTemp, priceNew);
            } else if (j == TYPE_TASTE) {
                allKouWei(mCurCashTemp, curChooseItem);
            } else if (j == TYPE_GAI_SHU) {
                allGaiShu(mCurCashTemp, list, curChooseItem);
            } else if (j == TYPE_GAI_XIAOJI) {
                // A subtotal edit has no dedicated call. The watcher has already stored
                // xiaoJiInput on the row, and a full caculate runs with the copy's getMs1 member.
                GoodsAndCashCenter.i().caculate(mCurCashTemp.getMs1(), mCurCashTemp);
            } else if (j == TYPE_ALL) {
                allGuiGe(mCurCashTemp, curChooseItem);
                allGive(mCurCashTemp, curChooseItem);
                allZheKou(mCurCashTemp, curChooseItem);
                allKouWei(mCurCashTemp, curChooseItem);
                allGaiShu(mCurCashTemp, list, curChooseItem);
                double priceNew = getViewPrice(mEditTextZheKouMoney);
                allPrice(mCurCashTemp, priceNew);
            }
        }
    }

    /**
     * TYPE_DEFAUL only reloads tastes. Other types first refresh the cached figures, then reload
     * tastes after a spec change, for TYPE_ALL, or when the count crosses 1. The give label, four
     * fields, limits and dml label are then rewritten.
     */
    private void refreshUI(int type) {
        if (type == TYPE_DEFAUL) {
            resetKouWei();
            return;
        }
        caFourUnit(type);

        // For TYPE_GAI_SHU, needResetKouWei is called only here so its stored count moves once per
        // count edit.
        if (type == TYPE_ALL || type == TYPE_GUI_GE || type == TYPE_GAI_SHU) {
            if (type != TYPE_GAI_SHU || needResetKouWei()) {
                resetKouWei();
            }
        }

        // Give label follows the row's give flag; initLimitCheck may override it right after.
        boolean giving = mChooseItem.getIsGive() == 1;
        if (giving) {
            tvGive.setText(getContext().getString(R.string.cancel_give));
        } else {
            tvGive.setText(getContext().getString(R.string.give_present));
        }
        //1.折扣率
        mEditTextZheKouLv.removeTextChangedListener(mWatcherZheKouLv);
        // Each field is written with its own watcher removed, so the update does not start another
        // recalculation and loop.
        mEditTextZheKouLv.setText(doubleNoZero(mFinalDicount));
        mEditTextZheKouLv.setSelection(mEditTextZheKouLv.getText().length());
        mEditTextZheKouLv.addTextChangedListener(mWatcherZheKouLv);
        //2.折扣价
        mEditTextZheKouMoney.removeTextChangedListener(mWatcherZheKouMoney);
        mEditTextZheKouMoney.setText(doubleNoZero(mFinalRealPrice));
        mEditTextZheKouMoney.setSelection(mEditTextZheKouMoney.getText().length());
        mEditTextZheKouMoney.addTextChangedListener(mWatcherZheKouMoney);
        //3.小计
        mEditTextSum.removeTextChangedListener(mWatcherSum);
        mEditTextSum.setText(doubleNoZero(mFinalSumAmount));
        mEditTextSum.setSelection(mEditTextSum.getText().length());
        mEditTextSum.addTextChangedListener(mWatcherSum);
        //立减
        mEditTextLiJian.removeTextChangedListener(mWatcherLiJian);
        mEditTextLiJian.setText(doubleNoZero(caLiJianAmt(mFinalRealPrice)));
        mEditTextLiJian.setSelection(mEditTextLiJian.getText().length());
        mEditTextLiJian.addTextChangedListener(mWatcherLiJian);
        // Limits are checked again because the edit may have changed the give state, goods or
        // promotion membership.
        initLimitCheck();
        mTextViewDml.setText(String.format("%s%s", caRowMlAndMain(), getContext().getString(R.string.first_first)));
    }

    /**
     * True when the dialog's row has give flag 1; allGive and allGive(cache, item) branch on it.
     */
    public boolean isGiving() {
        return mChooseItem.getIsGive() == 1;
    }

    /**
     * Kept as fields so refreshUI and the subtotal watcher can remove and re-add the same
     * instances.
     */
    private TextWatcher mWatcherZheKouMoney;
    private TextWatcher mWatcherLiJian;
    private TextWatcher mWatcherSum;
    private TextWatcher mWatcherZheKouLv;

    /**
     * Shows the hint for group pos, then builds its taste wrappers in a CtrlTask. Each wrapper
     * carries the free-taste flag and the number of times the taste is selected. pos must be a
     * valid index into specGroupList.
     */
    private void refreshTaste(int pos) {
        SpecGroup specGroup = specGroupList.get(pos);
        if (specGroup.getId() == -1) {
            // 全部口味
            tvAddPrice.setVisibility(View.INVISIBLE);
        } else {
            if (specGroup.isSingleChoice()) {
                // 仅可选择1项
                tvAddPrice.setVisibility(View.VISIBLE);
                tvAddPrice.setText(getContext().getString(R.string.the_food) + "（" + getContext().getString(R.string.single_selection) + "）");
            } else {
                // 可多选
                tvAddPrice.setVisibility(View.VISIBLE);
                tvAddPrice.setText(getContext().getString(R.string.tast_more));
            }
        }
        // The list is built inside the task and handed to the adapter only in onSuccess.
        new CtrlTask<>(() -> {
            List<GoodsSpec> allGoodSpecList;
            if (specGroup.getId() == -1) {
                // 全部口味
                LogUtil.D("分组口味：全部口味");
                // Copied so that a later clear of mAllSpecListByDB in resetKouWei does not empty
                // the list being wrapped.
                allGoodSpecList = new ArrayList<>(mAllSpecListByDB);
            } else {
                // 分组口味
                LogUtil.D("分组口味：" + specGroup.getId());
                allGoodSpecList = CashierFunc.newInstance().getGoodsSpecByGroupId(specGroup.getId());
            }
            List<GoodsSpecWrapper> allGoodSpecWrapperList = new ArrayList<>();
            for (int i = 0; i < allGoodSpecList.size(); i++) {
                GoodsSpecWrapper goodsSpecWrapper = new GoodsSpecWrapper();
                GoodsSpec goodsSpec = allGoodSpecList.get(i);
                LogUtil.D("分组口味：" + goodsSpec.toString());
                //隐藏标价口味时，不显示价格大于0的口味
                if (goodsSpec.getSpec_price() > 0) {
                    // Priced tastes are dropped when isHideAddSpec is set; unpriced ones are
                    // always listed.
                    if (!isHideAddSpec) {
                        goodsSpecWrapper.setGoodsSpec(goodsSpec);
                        goodsSpecWrapper.setSpecGived(mChooseItem.isTasteFree());
                        goodsSpecWrapper.setSelectedCount(getCurrentTasteCount(goodsSpec));
                        allGoodSpecWrapperList.add(goodsSpecWrapper);
                    }
                } else {
                    goodsSpecWrapper.setGoodsSpec(goodsSpec);
                    goodsSpecWrapper.setSpecGived(mChooseItem.isTasteFree());
                    goodsSpecWrapper.setSelectedCount(getCurrentTasteCount(goodsSpec));
                    allGoodSpecWrapperList.add(goodsSpecWrapper);
                }
            }
            return CtrlResult.createSuccessResult(allGoodSpecWrapperList);
        }, new CtrlTask.ICtrlResp<List<GoodsSpecWrapper>>() {
            @Override
            public void onSuccess(CtrlResult<List<GoodsSpecWrapper>> result) {
                // Adapter content is replaced only when data came back; a null result leaves the
                // old list.
                if (result != null && result.getData() != null) {
                    mTasteNewAdapter.clearAll();
                    mTasteNewAdapter.addAll(result.getData());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<GoodsSpecWrapper>> result) {
                AppHandler.showUIToast(getContext().getString(R.string.init_error));
            }
        }).exec();
    }

    /**
     * Counts by id because the same taste can be selected more than once, for example selections
     * A, A and B give 2 for A.
     */
    public int getCurrentTasteCount(GoodsSpec data) {
        List<GoodsSpec> selectList = mTasteNewAdapter.getSelectedSpecList();
        int selectCount = 0;
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getId() == data.getId()) {
                selectCount++;
            }
        }
        return selectCount;
    }


    /**
     * Re-applies enablement and hint text for every editable part from the permission flags and
     * the per-row rules. It runs from initPermission and after each refreshUI, so the UI follows
     * state changes.
     */
    private void initLimitCheck() {
        //1.小票的备注权限
        inputView.setEnabled(!memoIsDisable(mChooseItem).first);

        //2.组合商品或上架模式不能修改口味以及备注
        if ((mChooseItem.isPackage == 1 || shelvesMode) && !FlavorUtil.isHSJ()) {
            // Package heads and shelves mode hide tastes and remarks unless the flavor is HSJ.
            // Nothing here makes them visible again.
            findViewById(R.id.input_give_reason).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_price).setVisibility(View.INVISIBLE);
            findViewById(R.id.recycler_taste).setVisibility(View.INVISIBLE);
            findViewById(R.id.list_price).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_kou_wei_status_info).setVisibility(View.INVISIBLE);
            inputView.setVisibility(View.INVISIBLE);
        }

        // Spec choices are handed to the adapter on each call; package heads get none.
        if (searchGoodsList != null && mChooseItem.isPackage != 1) {
            mStandardAdapter.addAllData(searchGoodsList);
        }

        //4.判断规格的权限
        Pair<Boolean, String> guiGeIsDisable = guiGeIsDisable(mChooseItem);
        // Spec switching is allowed only when guiGeIsDisable finds no rule; otherwise the rule's
        // message is shown.
        boolean canChangeGuiGe = !guiGeIsDisable.first;
        mStandardAdapter.setCanEditGuiGe(canChangeGuiGe);
        if (canChangeGuiGe) {
            mGuiGeStatusInfo.setVisibility(View.GONE);
            mGuiGeStatusInfo.setText("");
        } else {
            mGuiGeStatusInfo.setVisibility(View.VISIBLE);
            mGuiGeStatusInfo.setText(guiGeIsDisable.second);
        }

        // Without price permission, price, subtotal and reduction are disabled together, with the
        // same no-permission hint on each.
        if (!permissionGaiJia) {
            //5.修改折扣价
            mEditTextZheKouMoney.setEnabled(false);
            mZKouJiaStatusInfo.setVisibility(View.VISIBLE);
            mZKouJiaStatusInfo.setText(getContext().getString(R.string.no_change_price_auth));

            cbUpdataSalePrice.setVisibility(View.GONE);

            //6.修改小计
            mEditTextSum.setEnabled(false);
            mXiaoJiStatusInfo.setVisibility(View.VISIBLE);
            mXiaoJiStatusInfo.setText(getContext().getString(R.string.no_change_price_auth));

            mEditTextLiJian.setEnabled(false);
            mDanJianStatusInfo.setVisibility(View.VISIBLE);
            mDanJianStatusInfo.setText(getContext().getString(R.string.no_change_price_auth));
        } else {
            // With permission, the row rules of gaiJiaIsDisable can still lock the same three
            // fields, each showing the rule's message.
            Pair<Boolean, String> gaiJiaIsDisable = gaiJiaIsDisable(mChooseItem);
            if (gaiJiaIsDisable.first) {
                //5.修改折扣价
                mEditTextZheKouMoney.setEnabled(false);
                mZKouJiaStatusInfo.setVisibility(View.VISIBLE);
                mZKouJiaStatusInfo.setText(gaiJiaIsDisable.second);

                cbUpdataSalePrice.setVisibility(View.GONE);

                //6.修改小计
                mEditTextSum.setEnabled(false);
                mXiaoJiStatusInfo.setVisibility(View.VISIBLE);
                mXiaoJiStatusInfo.setText(gaiJiaIsDisable.second);
                mEditTextLiJian.setEnabled(false);
                mDanJianStatusInfo.setVisibility(View.VISIBLE);
                mDanJianStatusInfo.setText(gaiJiaIsDisable.second);
            } else {
                // The sale-price checkbox needs the sale-price permission and is hidden while
                // GoodsAndCashCenter uses a menu; the price label changes to match.
                mEditTextZheKouMoney.setEnabled(true);
                mZKouJiaStatusInfo.setVisibility(View.GONE);
                mZKouJiaStatusInfo.setText("");
                //判断是否修改商品零售价
                if (permissionGaiSJ
                        && !GoodsAndCashCenter.i().isUseMenu()) {
                    cbUpdataSalePrice.setVisibility(View.VISIBLE);
                    mKeyZkView.setText(getContext().getString(R.string.unit_price));
                } else {
                    cbUpdataSalePrice.setVisibility(View.GONE);
                    mKeyZkView.setText(getContext().getString(R.string.discount_price));
                }

                mEditTextSum.setEnabled(true);
                mXiaoJiStatusInfo.setVisibility(View.GONE);
                mXiaoJiStatusInfo.setText("");

                mEditTextLiJian.setEnabled(true);
                mDanJianStatusInfo.setVisibility(View.GONE);
                mDanJianStatusInfo.setText("");
            }
        }

        // Discount rate needs both the permission and no matching zheKouIsDisable rule.
        if (!permissionZheKouIsDisable) {
            //7.修改折扣率
            mEditTextZheKouLv.setEnabled(false);
            mZheKouLvStatusInfo.setVisibility(View.VISIBLE);
            mZheKouLvStatusInfo.setText(getContext().getString(R.string.no_discount_auth));
        } else {
            Pair<Boolean, String> zheKouIsDisable = zheKouIsDisable(mChooseItem);
            if (zheKouIsDisable.first) {
                mEditTextZheKouLv.setEnabled(false);
                mZheKouLvStatusInfo.setVisibility(View.VISIBLE);
                mZheKouLvStatusInfo.setText(zheKouIsDisable.second);
            } else {
                mEditTextZheKouLv.setEnabled(true);
                mZheKouLvStatusInfo.setVisibility(View.GONE);
                mZheKouLvStatusInfo.setText("");
            }
        }
        // Count, plus and minus are enabled together only with permission and no matching
        // gaiShuIsDisable rule. Here the above-1 rules are used whatever the count.
        if (!permissionGaiShuIsDisable) {
            //8.修改份数
            mEditTextCount.setEnabled(false);
            mTextViewAdd.setEnabled(false);
            mTextViewSubtract.setEnabled(false);
            mSubtractStatusInfo.setVisibility(View.VISIBLE);
            mSubtractStatusInfo.setText(getContext().getString(R.string.no_change_number_auth));
        } else {
            Pair<Boolean, String> gaiShuIsDisable = gaiShuIsDisable(mCurCashTemp, mChooseItem);
            if (gaiShuIsDisable.first) {
                mEditTextCount.setEnabled(false);
                mTextViewAdd.setEnabled(false);
                mTextViewSubtract.setEnabled(false);
                mSubtractStatusInfo.setVisibility(View.VISIBLE);
                mSubtractStatusInfo.setText(gaiShuIsDisable.second);
            } else {
                mEditTextCount.setEnabled(true);
                mTextViewAdd.setEnabled(true);
                mTextViewSubtract.setEnabled(true);
                mSubtractStatusInfo.setVisibility(View.GONE);
                mSubtractStatusInfo.setText("");
            }
        }
        // When the row is already given outside HSJ, the label offers cancelling and the give
        // rules are not checked.
        if (!permissionGiveIsDisable) {
            //9.底部工具栏赠送
            tvGive.setEnabled(false);//禁止;
            tvGive.setText(getContext().getString(R.string.not_give));
        } else {
            if (isGiving() && !FlavorUtil.isHSJ()) {
                tvGive.setText(getContext().getString(R.string.cancel_give));
            } else if (giveIsDisable(mChooseItem).first) {
                tvGive.setEnabled(false);//禁止;
                tvGive.setText(getContext().getString(R.string.not_give));
            } else {
                tvGive.setEnabled(true);
                tvGive.setText(getContext().getString(R.string.give_present));
            }
        }
        // Delete needs the permission and no matching deleteIsDisable rule.
        if (!permissionDeleteIsDisable) {
            //10.底部工具栏删除;
            tvDelete.setEnabled(false);
            tvDelete.setText(getContext().getString(R.string.not_delete));
        } else {
            if (deleteIsDisable().first) {
                tvDelete.setEnabled(false);
                tvDelete.setText(getContext().getString(R.string.not_delete));
            } else {
                tvDelete.setEnabled(true);
                tvDelete.setText(getContext().getString(R.string.delete_delete));
            }
        }
    }


    /**
     * Give is blocked for goods in a buy-give promotion, odd-even priced rows, package details,
     * buy-give rows, goods status 2, tui rows and voucher rows. The first match supplies the
     * message.
     */
    private Pair<Boolean, String> giveIsDisable(HaveChooseItem haveChooseItem) {
        if (haveChooseItem.getGoods().getBuyGiveProm() != null && haveChooseItem.getGoods().getBuyGiveProm() != null) {
            return new Pair<>(true, getContext().getString(R.string.buy_give_no_auth_give));
        } else if (haveChooseItem.getOddEvenPrice() > 0) {
            return new Pair<>(true, getContext().getString(R.string.jiou_not_give));
        } else if (haveChooseItem.isPackDetail) {
            return new Pair<>(true, getContext().getString(R.string.package_no_delete));
        } else if (haveChooseItem.isBuyGiveGoods) {
            return new Pair<>(true, getContext().getString(R.string.buy_give_not_give));
        } else if (haveChooseItem.getGoodsStatus() == 2) {
            return new Pair<>(true, getContext().getString(R.string.goods_is_pay));
        } else if (BaseUtil.isTui(haveChooseItem.getGoodsStatus())) {
            return new Pair<>(true, getContext().getString(R.string.goods_is_refund));
        } else if (haveChooseItem.isPreTG()) {
            return new Pair<>(true, ApplicationUtil.getApp1().getString(R.string.group_purchase_vouchers_goods_not_allowed_give));
        } else {
            return new Pair<>(false, "");
        }
    }

    //点击加减号，份数按分台数量加减
    private void countChange(boolean addOrsub) {
        // The step is the number of comma-separated parts of the table code when the table has a
        // join code, otherwise 1. For example, three codes and count 2 give 5 on plus.
        try {

            boolean noJoin = BaseUtil.isNull(mCurCashTemp.getTableInfo().getJoinCode());
            int branchTableSize = 1;
            if (!noJoin) {
                String branchTableCode = mCurCashTemp.getTableInfo().getTableCode();
                String[] split = branchTableCode.split(",");
                branchTableSize = split.length;
            }

            // Parsing failures, for example on "0.", are caught below and the tap is ignored.
            double c = Double.valueOf(mEditTextCount.getText().toString());
            if (addOrsub) {
                double afterAmount = MathUtils.add(c, branchTableSize, 3);
                mEditTextCount.setText(afterAmount + "");
                mEditTextCount.setSelection(mEditTextCount.getText().toString().length());
                mChooseItem.setGoodsAllot("");
            } else {
                double afterAmount = MathUtils.subtract(c, branchTableSize, 3);
                // Minus never takes the count to 0 or below. A valid result goes through the count
                // watcher like typed text.
                if (afterAmount > 0) {
                    mEditTextCount.setText(afterAmount + "");
                    mEditTextCount.setSelection(mEditTextCount.getText().toString().length());
                    mChooseItem.setGoodsAllot("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测输入框
     *
     * @param before          编辑前
     * @param s               编辑后
     * @param zheKouMoneyTv   编辑框
     */
    private String checkInputStr(String before, Editable s, EditText zheKouMoneyTv) {
        // Normalizes a numeric field after a change and returns the text to apply, or null when
        // nothing should be recalculated. Null covers a rewrite, which re-enters the watcher, and
        // a value equal to before.
        String editText = s.toString();
        // Any character other than a digit or dot resets the field to "0".
        if (!isDigit(editText)) {
            zheKouMoneyTv.setText("0");
            zheKouMoneyTv.setSelection(zheKouMoneyTv.getText().length());
            return null;
        } else if (editText.isEmpty()) { //若删除编辑框最后一位则设置为0
            zheKouMoneyTv.setText("0");
            zheKouMoneyTv.setSelection(zheKouMoneyTv.getText().length());
            return null;
        } else if (editText.startsWith(".")) {
            zheKouMoneyTv.setText("0.");
            zheKouMoneyTv.setSelection(zheKouMoneyTv.getText().length());
            return null;
        } else if (editText.equals("00")) {
            zheKouMoneyTv.setText("0");
            zheKouMoneyTv.setSelection(zheKouMoneyTv.getText().toString().length());
            return null;
        } else if (editText.equals("01") || editText.equals("02") || editText.equals("03") || editText.equals("04") ||
                editText.equals("05") || editText.equals("06") || editText.equals("07") || editText.equals("08") || editText.equals("09")) {
            // A leading zero is stripped, for example "05" becomes "5". Unlike the other rewrites,
            // the new text is returned and applied at once.
            zheKouMoneyTv.setText(zheKouMoneyTv.getText().toString().replace("0", ""));
            zheKouMoneyTv.setSelection(zheKouMoneyTv.getText().toString().length());
            return zheKouMoneyTv.getText().toString();
        } else if (editText.indexOf(".") != editText.lastIndexOf(".")) {
            // A second dot from the keypad is removed; the rewrite re-enters the watcher.
            StringBuilder stringBuilder = new StringBuilder(editText);
            stringBuilder.deleteCharAt(editText.lastIndexOf("."));
            zheKouMoneyTv.setText(stringBuilder.toString());
            zheKouMoneyTv.setSelection(zheKouMoneyTv.getText().toString().length());
            return null;
        } else {
            // More than two decimals loses its last character. For example, "3.456" gives "3.45",
            // since index 1 and length 5 differ by more than 3.
            int i = editText.indexOf(".");
            int j = editText.length();
            if (editText.contains(".") && j - i > 3) {
                editText = editText.substring(0, --j);
                zheKouMoneyTv.setText(editText);
                zheKouMoneyTv.setSelection(zheKouMoneyTv.getText().toString().length());
                return null;
            } else {
                // An unchanged value returns null, except when before was a leading-zero form like
                // "05". That text was just rewritten to "5", so the value still has to be applied.
                double beforeEditNum;
                double afterEditNum;
                try {
                    beforeEditNum = Double.parseDouble(before);
                    afterEditNum = Double.parseDouble(editText);
                    if ((before.equals("01") || before.equals("02") || before.equals("03") || before.equals("04") ||
                            before.equals("05") || before.equals("06") || before.equals("07") || before.equals("08") || before.equals("09"))) {
                        LogUtil.D("从0开始不处理");
                    } else if (beforeEditNum == afterEditNum) {
                        return null;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return editText;
    }

    /**
     * Only checks that each character is a digit or a dot. Null and empty pass, which leaves the
     * empty case to checkInputStr.
     */
    private boolean isDigit(String data) {
        if (data != null) {
            char[] chars = data.toCharArray();
            //用来判断这到底是不是一个小数
            for (char ch : chars) {
                if (ch != '.' && !Character.isDigit(ch)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置或取消商品的赠送状态、赠送金额及赠送原因
     */
    private void allGive(HaveChooseCashingMessage cache, HaveChooseItem chooseItem) {
        // Outside HSJ, a row that is already given has its give amount, reason and flag cleared
        // and the copy recalculated with its getMs member.
        if (isGiving() && !FlavorUtil.isHSJ()) {
            //取消赠送
            chooseItem.setGive_amount(0);
            chooseItem.giveReason = null;
            chooseItem.setIsGive(0);

            GoodsAndCashCenter.i().caculate(cache.getMs(), cache);
        } else {
            //给商品赠送的时候
            String mGivingReason = getGivingReason();
            LogUtil.D("赠送原因：" + mGivingReason);
            // Give amount is count times unit price (the manual price when set) plus the package
            // detail surcharge, kept to two places. For example, 3 times 4.5 plus 1 gives 14.5.
            double sale_price = chooseItem.Goods.getSale_price();
            if (chooseItem.getManualPrice() != -1) {
                sale_price = chooseItem.getManualPrice();
            }
            double amt = chooseItem.amount;
            double totalAmt = MathUtils.refinedCaculationMulti(amt, sale_price);
            double packPrice = MathUtils.refinedCaculationAdd(chooseItem.packageDetailAddPrice, totalAmt);
            double give_amount = MathUtils.numberFormat(packPrice, 2);
            LogUtil.D("赠送金额：" + give_amount);
            chooseItem.setGive_amount(give_amount);
            chooseItem.giveReason = mGivingReason;
            chooseItem.setIsGive(1);
            GoodsAndCashCenter.i().caculate(cache.getMs(), cache);
        }
    }

    /**
     * Returns the reason chosen in popGiveReasonDialog; it is null until one is chosen.
     */
    public String getGivingReason() {
        return mGivingReason;
    }

    private String mGivingReason;

    /**
     * The key goes to the first focused input in getFocusEditTextView's order.
     */
    private void typeIn(final int KeyCode) {
        //模拟按键输入到当前获得焦点的输入框
        mTypeInUtils.actionKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyCode), getFocusEditTextView());
    }

    /**
     * Returns null when none of the six inputs has focus.
     */
    private EditText getFocusEditTextView() {
        if (inputView.hasFocus()) {
            return inputView;
        }
        if (mEditTextZheKouMoney.hasFocus()) {
            return mEditTextZheKouMoney;
        }
        if (mEditTextZheKouLv.hasFocus()) {
            return mEditTextZheKouLv;
        }
        if (mEditTextCount.hasFocus()) {
            return mEditTextCount;
        }
        if (mEditTextLiJian.hasFocus()) {
            return mEditTextLiJian;
        }
        if (mEditTextSum.hasFocus()) {
            return mEditTextSum;
        }
        return null;
    }

    /**
     * Re-enables the owner adapter's detail dialog after this one closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (selectGoodsAdapter != null) {
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
        }
    }

    /**
     * Limits constructor types to these five constants at compile time; TYPE_DEFAUL and the GAI
     * codes are for internal use only.
     */
    @IntDef({TYPE_ALL, TYPE_GUI_GE, TYPE_GIVE, TYPE_ZHE_KOU, TYPE_TASTE})
    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * Buy-give rows set taste price and orgPayAmt to taste total times count, recalculate the
     * copy, then append a buy-give favor entry with the row's favor amount. Other rows hand the
     * remark text, taste total and list to GoodsAndCashCenter.remark.
     */
    private void allKouWei(HaveChooseCashingMessage curCash, HaveChooseItem curChooseItem) {
        String specStr = getSpecWrite();
        Pair<Double, List<GoodsSpec>> pair = getSelectSpecList();
        if (curChooseItem.isBuyGiveGoods) {
            double specAmt = MathUtils.refinedCaculationMulti(pair.first, curChooseItem.getAmount());
            curChooseItem.setSpec_price(MathUtils.numberFormat(specAmt, 2));
            curChooseItem.setOrgPayAmt(MathUtils.numberFormat(specAmt, 2));
            curChooseItem.setGoodsSpecList(pair.second);
            curChooseItem.setRemarksStr(specStr);
            curChooseItem.setGood_spec(BaseUtil.getSpecStr(specStr, pair.second));

            // The favor entry is added after reCaculate, so it uses the favor amount that
            // recalculation left on the row.
            GoodsAndCashCenter.i().reCaculate(curCash, curCash.getMs1(), true);

            //生成优惠
            FavorDetailEntity buyGiveProm = new FavorDetailEntity();
            buyGiveProm.setPromIdEachItem(curChooseItem.getBuyGiveGoodsPromId());
            buyGiveProm.setMemo("买赠赠送优惠");
            buyGiveProm.setfQuantityEachItem(curChooseItem.getAmount());
            //买赠优惠方式为赠送
            buyGiveProm.setFavorType(1);
            buyGiveProm.setFavorAmtEachItem(curChooseItem.getFavorAmt());
            buyGiveProm.setLocalFavorItem(FavorDetailEntity.LocalFavorItem.MZ);
            curChooseItem.getFavorDetailEntities().add(buyGiveProm);
        } else {
            // The result bundle is only logged; errors reported here are not shown.
            ErrReporter errReporter = GoodsAndCashCenter.i().remark(curCash, curChooseItem, specStr, pair.first, pair.second);
            Bundle bundle = errReporter.getBundle();
            LogUtil.D(Arrays.toString(bundle.getDoubleArray("arr"))+" 手写备注："+curChooseItem.getGood_spec());
        }
    }

    /**
     * Moves the row to the spec at getIndex. Each check below stops with no change to the row.
     */
    private void allGuiGe(HaveChooseCashingMessage curCash, HaveChooseItem curChooseItem) {
        if (guiGeIsDisable(curChooseItem).first) {
            return;
        }
        List<Goods> curList = getSearchGoodsList();
        if (curList == null) {
            return;
        }
        // index must point inside the sibling list chosen in the spec adapter.
        Goods gd = curList.get(getIndex().get());
        boolean weight = gd.getTo_weigh() == 1 && !BaseUtil.isNull(gd.getWeigh_plu());
        // Prepack mode only accepts weighed goods that have a weigh PLU.
        if (prepackMode && !weight) {
            AppHandler.showUIToast(getContext().getString(R.string.weight_plu_not_yu_print));
            return;
        }
        // Choosing the same goods again does nothing, except in HSJ where the price is refreshed.
        if (gd.getId() == curChooseItem.good_id && !FlavorUtil.isHSJ()) {
            return;
        }
        // kc of 0 stops with sold out and -1 means no limit. Any other value must be at least the
        // row's count.
        int kc = gd.getGuqing();
        if (kc == 0) {
            AppHandler.showUIToast(getContext().getString(R.string.goods_sell_out));
            return;
        }
        if (kc != -1 && curChooseItem.getAmount() > kc) {
            AppHandler.showUIToast(getContext().getString(R.string.goods_sell_out_not));
            return;
        }
        // The adapter highlights the new spec only once all checks have passed. Price comes from
        // BaseUtil.getRealPriceForCpos for the copy's getMs member.
        mStandardAdapter.setChoose(getIndex().get());
        //价格的修改
        double goodsSalePrice = BaseUtil.getRealPriceForCpos(gd, curCash.getMs(), -1.0);
        LogUtil.I("商品实际售价：" + goodsSalePrice);


        // HSJ also sets the standard price and orgPayAmt as count times the new price before the
        // goods changes.
        if (FlavorUtil.isHSJ()) {
            curChooseItem.setStandardPrice(gd.getSale_price());
            curChooseItem.setOrgPayAmt(MathUtils.refinedCaculationMulti(curChooseItem.getAmount(), goodsSalePrice));
        }

        // Goods, price and good_id change together before the copy is recalculated.
        curChooseItem.setGoods(gd);
        //价格的修改
        curChooseItem.setRealPrice(goodsSalePrice);

        //商品的id会变化;
        curChooseItem.setgood_id(gd.getId());

        GoodsAndCashCenter.i().caculate(curCash.getMs(), curCash);
    }

    /**
     * 修改份数之前先判断份数要修改为多少，输入数字大于1时按gaiShuIsDisable判断，不大于1时按gaiShuIsDisableWithoutKouWei判断，允许则执行doGaiShu
     *
     * @param curCash       本次结算对象，用于底层改数操作
     * @param list          商品列表
     * @param curChooseItem 当前list中选择执行改数对象
     */
    private void allGaiShu(HaveChooseCashingMessage curCash, List<HaveChooseItem> list, HaveChooseItem curChooseItem) {
        double countDouble = getCountAmountDouble();
        if (countDouble <= 1) {
            if (!gaiShuIsDisableWithoutKouWei()) {
                doGaiShu(curCash, list, curChooseItem);
            }
        } else {
            if (!gaiShuIsDisable()) {
                doGaiShu(curCash, list, curChooseItem);
            }
        }
    }

    /**
     * The count is read from the field text; weighed goods pass through BaseUtil.getNumLengthCpos.
     */
    public double getCountAmountDouble() {
        double value = DoubleUtils.string2Double(mEditTextCount.getText().toString());
        if (mChooseItem.getGoods().getTo_weigh() == 1) {
            value = BaseUtil.getNumLengthCpos(value);
        }
        return value;
    }

    /**
     * Applies the field's count to the row through GoodsAndCashCenter.changeNum. Any exception is
     * only logged.
     */
    private void doGaiShu(HaveChooseCashingMessage curCash, List<HaveChooseItem> list, HaveChooseItem curChooseItem) {
        try {
            double amount = getCountAmountDouble();
            // Sale config numLength 0 uses MathUtils.save1 and 1 uses save2; other values keep the
            // count as read.
            int numLength = BaseUtil.getSaleConfig().getNumLength();
            if (numLength == 0) {
                amount = Double.parseDouble(MathUtils.save1(amount));
            } else if (numLength == 1) {
                amount = Double.parseDouble(MathUtils.save2(amount));
            }

            //底层修改份数
            ContentValues contentValues = new ContentValues();
            // The same preview keys as the discount and price edits, plus "num" and "shelv" for
            // this call.
            contentValues.put("isPreview", true);
            contentValues.put("pos", mSelectPos);
            contentValues.put("check", false);
            contentValues.put("shelv", shelvesMode);
            contentValues.put("isPop", false);
            contentValues.put("num", amount);

            // Only a successful result is logged; a failure leaves the row unchanged without a
            // message.
            ErrReporter errReporter = GoodsAndCashCenter.i().changeNum(curCash, contentValues);

            Bundle bundle = errReporter.getBundle();
            if (errReporter.isSuccess(errReporter.getErr()) && bundle != null) {
                LogUtil.D(Arrays.toString(bundle.getDoubleArray("arr")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.D(e.getMessage());
        }

    }

    /**
     * Does nothing when zheKouIsDisable blocks the row; otherwise the rate is read from the field
     * and sent as "dsc".
     */
    private void allZheKou(HaveChooseCashingMessage curCash, HaveChooseItem curChooseItem) {
        if (zheKouIsDisable()) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("isPreview", true);
        contentValues.put("pos", mSelectPos);
        contentValues.put("check", false);
        contentValues.put("isPop", false);

        //折扣
        double dsc = getViewPrice(mEditTextZheKouLv);
        // dsc comes straight from the field text and is not range-checked here; checkXJAndSpec
        // rejects values above 100 on confirm.
        contentValues.put("dsc", dsc);
        //商品原价的折扣
        contentValues.put("dscMethod", true);
        contentValues.put("shelvesMode", shelvesMode);
        ErrReporter errReporter = GoodsAndCashCenter.i().dsc(curCash, contentValues);
        Bundle bundle = errReporter.getBundle();
        if (errReporter.isSuccess(errReporter.getErr()) && bundle != null) {
            LogUtil.D(Arrays.toString(bundle.getDoubleArray("arr")));
        }
    }

    /**
     * Parses the field text through DoubleUtils.string2Double.
     */
    public double getViewPrice(EditText editText) {
        return DoubleUtils.string2Double(editText.getText().toString());
    }

    /**
     * Sends the new unit price for mSelectPos to GoodsAndCashCenter.priceChange. The result is
     * only logged.
     */
    private void allPrice(HaveChooseCashingMessage curCash, double priceNew) {
        //底层修改单价
        ContentValues contentValues = new ContentValues();
        contentValues.put("isPreview", true);
        contentValues.put("pos", mSelectPos);
        contentValues.put("check", false);
        contentValues.put("isPop", false);
        contentValues.put("price", priceNew);
        contentValues.put("shelvesMode", shelvesMode);
        ErrReporter errReporter = GoodsAndCashCenter.i().priceChange(curCash, contentValues);

        Bundle bundle = errReporter.getBundle();
        if (errReporter.isSuccess(errReporter.getErr()) && bundle != null) {
            LogUtil.D(Arrays.toString(bundle.getDoubleArray("arr")));
        }
    }

    /**
     * 点击赠送按钮：已赠送则提示取消赠送，否则选择赠送原因
     */
    private void allGive() {
        // Outside HSJ a given row asks to cancel; otherwise, or always in HSJ, a reason is chosen
        // to give.
        boolean giving = isGiving();
        if (giving && !FlavorUtil.isHSJ()) {
            popTipDialog();
        } else {
            popGiveReasonDialog();
        }
    }

    /**
     * Confirming runs the give step, which cancels the give because the row is still marked as
     * given.
     */
    private void popTipDialog() {
        final TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setContent(getContext().getString(R.string.is_cancel_give_goods));
        dialog.setOnClickOk((v) -> {
            dialog.dismiss();
            refreshCalculate(TYPE_GIVE);
            refreshUI(TYPE_GIVE);
        });
    }

    /**
     * 赠送原因对话框显示
     */
    private void popGiveReasonDialog() {
        // byte 1 is passed to GiveDialog as is.
        final GiveDialog giveDialog = new GiveDialog(getContext(), (byte) 1);
        giveDialog.show();
        giveDialog.setOkOnClick((v) -> {
            // The reason is stored before refreshCalculate, since allGive(cache, item) reads it
            // through getGivingReason.
            mGivingReason = giveDialog.getReason();
            LogUtil.D("赠送原因：" + mGivingReason);
            giveDialog.dismiss();
            refreshCalculate(TYPE_GIVE);
            refreshUI(TYPE_GIVE);
        });
    }

    /**
     * Turns keypad taps into key events for the focused input.
     */
    final TypeInUtils mTypeInUtils = new TypeInUtils();

    private void hideInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Requires initView to have bound the checkbox.
     */
    public boolean isAllowChangeSalePrice() {
        return cbUpdataSalePrice.isChecked();
    }

    /**
     * Sends mFinalRealPrice as the new sale price for the row's goods id through
     * PosApi.updateGoodsPrice. Errors come back as error results to the caller's callback.
     */
    public void asyncChangeSalePrice(CtrlTask.ICtrlResp<Void> iCtrlResp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                Goods good = mChooseItem.getGoods();
                final String goodsId = String.valueOf(good.getId());
                final String price = String.valueOf(mFinalRealPrice);
                try {
                    String result = PosApi.updateGoodsPrice(price, goodsId);
                    JSONObject jObj = new JSONObject(result);
                    // Only an isSuccess response updates the cached goods and the local database.
                    // Package heads use updatePackSalePrice, other goods updateGoodsPrice.
                    if (jObj.getBoolean("isSuccess")) {
                        Goods sameCacheGoods = GoodsAndCashCenter.i().getSameCacheGoods(good);
                        if (sameCacheGoods != null) {
                            sameCacheGoods.setSale_price(mFinalRealPrice);
                        }
                        if (mChooseItem.getIsPackage() == 1) {
                            CashierFunc.newInstance().updatePackSalePrice(good.getId(), mFinalRealPrice);
                        } else {
                            good.setSale_price(mFinalRealPrice);
                            CashierFunc.newInstance().updateGoodsPrice(good);
                        }
                    } else {
                        return CtrlResult.createErrorResult(
                                BaseUtil.handleErrorMsg(jObj, ""));

                    }
                } catch (Exception e) {
                    LogUtil.w("修改商品零售价异常", e);
                    return CtrlResult.createErrorResult("修改商品零售价异常");
                }
                return CtrlResult.createSuccessResult();
            }
        }, iCtrlResp).exec();
    }

    //获取已选择的口味和口味总价;
    public Pair<Double, List<GoodsSpec>> getSelectSpecList() {
        // Falls back to defaultSelectSpec before initView has created the taste adapter.
        List<GoodsSpec> lastList = mTasteNewAdapter != null ? mTasteNewAdapter.getSelectedSpecList() : defaultSelectSpec;
        double spPrice = 0;
        // Free tastes keep their list but count 0 toward the price.
        if (!mChooseItem.isTasteFree()) {
            for (GoodsSpec lastGoodsSpec : lastList) {
                spPrice = MathUtils.refinedCaculationAdd(spPrice, lastGoodsSpec.getSpec_price());
            }
        }
        return new Pair<>(spPrice, lastList);
    }

    //获取手写备注;
    public String getSpecWrite() {
        // Leading and trailing spaces are trimmed before the remark is used for tastes.
        return inputView.getText().toString().trim();
    }

    /**
     * Collects the branch tables sharing the copy's join code and opens LtGoodsDialog with them.
     * On close, the new allotment and count are put on the row.
     */
    private void showLtGoods() {
        ltBranch = new BranchTableDB(ApplicationUtil.getApp()).selectDataByJoinCode(mCurCashTemp.getTableInfo().getJoinCode());
        final boolean isIntegerForDouble = DoubleUtils.isIntegerForDouble(mChooseItem.getAmount());
        final boolean isWeigh = mChooseItem.getGoods().getTo_weigh() == 1;
        final String goodsAllotEntities = mChooseItem.getGoodsAllot();
        int amt = ltBranch.size();

        // An existing allotment is a JSON array of tableId and goodsSize pairs. Each pair sets the
        // size on the matching table, and parse errors are only logged.
        if (!BaseUtil.isNull(goodsAllotEntities)) {
            try {
                JSONArray jsonArray = new JSONArray(goodsAllotEntities);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int tableId = jsonObject.getInt("tableId");
                    double goodsSize = jsonObject.getDouble("goodsSize");

                    for (BranchTable branchTable : ltBranch) {
                        if (branchTable.getId() == tableId) {
                            branchTable.setGoodsSize(goodsSize);
                        }
                    }

                }
            } catch (Exception e) {
                LogUtil.w("组装分配菜品出错", e);
            }
        } else {
            // Without a stored allotment, the count is spread over the tables by
            // HaveChooseItemUtil.
            try {
                HaveChooseItemUtil.dpatchNumByBranchTable(mChooseItem, ltBranch);

            } catch (Exception e) {
                LogUtil.w("分配菜品出错", e);
            }

        }
        final LtGoodsDialog ltGoodsDialog = new LtGoodsDialog(getContext());
        ltGoodsDialog.setAmt(mChooseItem.amount);
        ltGoodsDialog.setHaveChooseItem(mChooseItem);
        ltGoodsDialog.setBranchTableList(ltBranch);
        ltGoodsDialog.show();
        ltGoodsDialog.closeOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mGoodsAllot = ltGoodsDialog.getContent();
                } catch (Exception e) {
                    LogUtil.w("json error", e);
                }
                // The count is written before the allotment, because the count watcher can clear
                // the allotment. Setting it afterwards keeps the new one.
                mEditTextCount.setText(ltGoodsDialog.getAmt() + "");
                mChooseItem.setGoodsAllot(mGoodsAllot);
                ltGoodsDialog.dismiss();
            }
        });

    }

    /**
     * The edited row in the copy, for the owner to read.
     */
    public HaveChooseItem getmChooseItem() {
        return mChooseItem;
    }

    /**
     * Recalculates tastes only; no view is refreshed.
     */
    public void refreshTaste() {
        refreshCalculate(TYPE_TASTE);
    }

    /**
     * 单选分组中是否已选过同组的口味
     *
     * @param goodsSpec         待选口味
     * @param hadChooseSpecList 已选口味
     * @return true：已选过
     */
    private boolean checkGroupSingle(GoodsSpec goodsSpec, List<GoodsSpec> hadChooseSpecList) {
        // Returns false for a null taste, and for a taste whose group is not in specGroupList.
        if (goodsSpec == null) {
            return false;
        }
        boolean selected = false;
        int groupId = goodsSpec.getGroup_id();
        SpecGroup curSpecGroup = null;
        // The group is looked up in the currently loaded groups.
        for (SpecGroup specGroup : specGroupList) {
            if (specGroup.getId() == groupId) {
                curSpecGroup = specGroup;
                break;
            }
        }
        // Only single-choice groups limit selection; any selected taste from the same group
        // counts.
        if (curSpecGroup != null && curSpecGroup.isSingleChoice()) {
            if (hadChooseSpecList != null) {
                for (GoodsSpec curSpec : hadChooseSpecList) {
                    if (curSpec.getGroup_id() == groupId) {
                        selected = true;
                        break;
                    }
                }
            }
        }
        return selected;
    }

    //按钮点击监听
    public interface BtnClickListener {
        /**
         * Called when the delete button is tapped.
         */
        void onDelete(View v);
    }

    /**
     * Shared with callers; allGuiGe reads it for the target spec.
     */
    public AtomicInteger getIndex() {
        return index;
    }

    public List<Goods> getSearchGoodsList() {
        return searchGoodsList;
    }

    /**
     * Binds views, sets up the spec, taste-group and taste lists, and applies join-code and flavor
     * visibility. It needs mCurCashTemp and mChooseItem from initData.
     */
    private void initView() {
        // The allotment button appears only when the copy's table has a join code.
        boolean isJoinCode = !BaseUtil.isNull(mCurCashTemp.getTableInfo().getJoinCode());
        ltGoods = findViewById(R.id.tv_lt);
        if (isJoinCode) {
            ltGoods.setVisibility(View.VISIBLE);
        }
        mTextViewDml = findViewById(R.id.tv_unit_dmfavor);

        mKeyZkView = findViewById(R.id.tv_title_zhe_kou_jia);
        mEditTextCount = findViewById(R.id.ed_count);
        // TYPE_NULL keeps the soft keyboard away from count, price and rate, so their input comes
        // from the on-screen keypad.
        mEditTextCount.setInputType(InputType.TYPE_NULL);
        mTextViewAdd = findViewById(R.id.tv_add);
        mTextViewSubtract = findViewById(R.id.tv_subtract);
        mEditTextZheKouMoney = findViewById(R.id.tv_zhe_kou_money);
        mEditTextZheKouMoney.setInputType(InputType.TYPE_NULL);
        mEditTextZheKouLv = findViewById(R.id.tv_zhe_kou_lv);
        mEditTextZheKouLv.setInputType(InputType.TYPE_NULL);
        mEditTextLiJian = findViewById(R.id.edit_li_jian);
        mTextViewYuanJia = findViewById(R.id.tv_real_price);
        mTextViewTitle = findViewById(R.id.title_give_reason);
        mEditTextSum = findViewById(R.id.tv_sum);

        mZheKouLvStatusInfo = findViewById(R.id.tv_zhe_kou_status_info);
        mSubtractStatusInfo = findViewById(R.id.tv_count_status_info);
        mGuiGeStatusInfo = findViewById(R.id.tv_gui_ge_status_info);
        mKouWeiStatusInfo = findViewById(R.id.tv_kou_wei_status_info);
        mZKouJiaStatusInfo = findViewById(R.id.tv_dscjia_status_info);
        mXiaoJiStatusInfo = findViewById(R.id.tv_status_info_total);
        mDanJianStatusInfo = findViewById(R.id.tv_dan_jian_status_info);
        cbUpdataSalePrice = findViewById(R.id.checkBox_update_sale_price);

        mBtnDot = findViewById(R.id.btn_guqing_dot);
        mBtn00 = findViewById(R.id.btn_guqing_zero_zero);
        mBtn0 = findViewById(R.id.btn_guqing_zero);
        mBtn1 = findViewById(R.id.btn_guqing_one);
        mBtn2 = findViewById(R.id.btn_guqing_two);
        mBtn3 = findViewById(R.id.btn_guqing_three);
        mBtn4 = findViewById(R.id.btn_guqing_four);
        mBtn5 = findViewById(R.id.btn_guqing_five);
        mBtn6 = findViewById(R.id.btn_guqing_six);
        mBtn7 = findViewById(R.id.btn_guqing_senven);
        mBtn8 = findViewById(R.id.btn_guqing_eight);
        mBtn9 = findViewById(R.id.btn_guqing_nine);
        okView = findViewById(R.id.btn_guqing_br);
        cancelView = findViewById(R.id.img_cancel_ps);
        deleteView = findViewById(R.id.img_delete);

        // Delete icon style follows the system config's popStyle.
        if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
            deleteView.setImageResource(R.drawable.ic_back_blue);
        } else {
            deleteView.setImageResource(R.drawable.ic_back);
        }

        //规格
        mRecyclerViewModel = findViewById(R.id.rcv_model);
        BusinessQueryFragment.NoBugLinearLayoutManager linearLayoutManager = new BusinessQueryFragment.NoBugLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerViewModel.setLayoutManager(linearLayoutManager);
        mStandardAdapter = new AllGoodsDetailsOperationStandardAdapter(getContext());
        mRecyclerViewModel.setAdapter(mStandardAdapter);
        //口味列表 & 口味分组
        mRecyclerViewTaste = findViewById(R.id.list_price);
        mRecyclerViewTasteGroup = findViewById(R.id.recycler_taste);
        inputView = findViewById(R.id.input_give_reason);
        tvDelete = findViewById(R.id.ok_ps);
        tvGive = findViewById(R.id.cancel_ps);
        tvAddPrice = findViewById(R.id.text_price);
        tvSpec_give = findViewById(R.id.give_spec_goods);

        // HSJ hides the price hint and taste list.
        if (FlavorUtil.isHSJ()) {
            tvAddPrice.setVisibility(View.GONE);
            mRecyclerViewTaste.setVisibility(View.GONE);
        }
        BusinessQueryFragment.NoBugLinearLayoutManager gridLayoutManager = new BusinessQueryFragment.NoBugLinearLayoutManager(getContext());
        mRecyclerViewTasteGroup.setLayoutManager(gridLayoutManager);
        // The group adapter shares specGroupList, which resetKouWei refills in place.
        mTasteGroupNewAdapter = new TasteGroupNewAdapter(specGroupList);
        mRecyclerViewTasteGroup.setAdapter(mTasteGroupNewAdapter);
        mRecyclerViewTaste.setLayoutManager(new MyGridLayoutManager(getContext(), 2));
        // The taste adapter starts with the row's free-taste flag.
        mTasteNewAdapter = new TasteNewAdapter(mChooseItem.isTasteFree());
        mRecyclerViewTaste.setAdapter(mTasteNewAdapter);

    }

    /**
     * Grid layout for the taste list, laid out two columns wide.
     */
    public static class MyGridLayoutManager extends GridLayoutManager {

        public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        /**
         * Logs and swallows IndexOutOfBoundsException from layout. The taste data is replaced by
         * clearAll and addAll from task callbacks.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                LogUtil.E("catch block message, java.lang.IndexOutOfBoundsException: Inconsistency detected.");
            }
        }
    }
}
