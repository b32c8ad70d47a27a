/*
 * A RelativeLayout that holds the goods cart for stock documents, whose kind is a type code string
 * from "1" to "7". It lists the cart in a RecyclerView through BussSelectGoodsAdapter and shows
 * the total. All cart state lives in one HaveChooseCashingMessage, currentCash, which init creates
 * after inflation. Methods that add, edit, delete or load lines change its item list in place,
 * then call caculate to recompute line and total amounts, setUpView to show the total, notify the
 * adapter and call constantlyUpdated, which mirrors the list to the database while the cart
 * carries a put number. momentSave writes the cart as a local document on a background CtrlTask.
 * FlavorUtil.isHSJ switches between two sets of behavior, and setType must run before any method
 * that calls type.equals.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.bean.ConfigBean;
import com.obberia.bean.MbDetail;
import com.obberia.bean.OriginalOrderDetail;
import com.obberia.bean.YHDetailBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.KucunAddActivity;
import com.obberia.cpos.adapter.BussSelectGoodsAdapter;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.GiveDialog;
import com.obberia.cpos.dialog.GoodsBussWeightDialog;
import com.obberia.cpos.dialog.YhGoodsDialog;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.YhOrderDB;
import com.obberia.db.dao.YhOrderGoodsDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;
import com.welrarex.middleware.Middleware;
import com.minevo.wmpos.WmAceKG;

import java.util.ArrayList;
import java.util.List;

//商品显示
public class BussCashView extends RelativeLayout {

    //手动改价默认值-1
    private static final int MANUAL_PRICE_DEFAULT = -1;
    private ConfigBean configBean = BaseUtil.getSaleConfig();
    @BindView(R.id.last_page_cashdesk)
    ImageView lastView;
    @BindView(R.id.next_page_cashdesk)
    ImageView nextView;
    @BindView(R.id.total_amt_cashdesk)
    TextView totalAmtView;
    @BindView(R.id.list_selectgoods_cashdesk)
    RecyclerView recyclerViewSelectGoods;
    @BindView(R.id.relative_info)
    RelativeLayout relativeInfo;
    @BindView(R.id.yh_orderCode)
    TextView yhOrderCodeView;
    @BindView(R.id.ps_branch)
    TextView psBranchNameView;
    @BindView(R.id.buss_amount_name)
    TextView amountName;
    @BindView(R.id.buss_price_name)
    TextView priceName;
    @BindView(R.id.yuan_top_cashdesk)
    TextView tipTwoView;
    @BindView(R.id.tip_top_cashdesk)
    TextView tipOneView;
    @BindView(R.id.time)
    TextView timeView;
    /**
     * Document type code set by setType. Branches use "1" through "7", and several methods call
     * type.equals on it, so it must be non-null before they run.
     */
    private String type;
    /**
     * Document number. momentSave uses it to choose between insert and update of the header, and
     * as the key when it replaces the detail rows.
     */
    private String yhOrderCode;
    @BindView(R.id.frame_weight)
    FrameLayout mFrameLayoutWeight;
    @BindView(R.id.title_number)
    TextView titleNumberView;
    @BindView(R.id.title_unit)
    TextView titleUnitView;
    private BussWeightView bussWeightView;
    private BussBottomView bussBottomView;
    private ScannerViewGroup.guadanCompleteCallback completeCallback;
    /**
     * The one cart shown by this view. Its item list is the same list the adapter holds, so
     * in-place changes appear after notifyDataSetChanged. clearShopCar can replace it through
     * init.
     */
    private HaveChooseCashingMessage currentCash;
    private BussSelectGoodsAdapter selectGoodsAdapter;
    private BussGoodsView goodsViewGroup;
    private onGoodsUICallback goodsUICallback;
    private String psBranchName;
    private int psBranchId;
    /**
     * Document loaded by setYhOrderGoods, or null for a new document. momentSave reads its branch
     * id, code and order id.
     */
    private YHDetailBean bean;
    /**
     * A value of 1 marks a historical document: setPsBranchName shows its saved time, and
     * momentSave refuses to save it once it has an order id.
     */
    private int tag;
    private String supplierId;
    /**
     * Host activity, assigned only outside the HSJ flavor. momentSave's success path sets its
     * result and finishes it.
     */
    private KucunAddActivity kucunAddActivity;

    //是否只能改数量，不能改单价
    private boolean mOnlyCanChangeAmount = false;

    /**
     * Takes effect only for dialogs opened afterwards by cashClickPosition and by the HSJ path of
     * changeNum.
     */
    public void setOnlyCanChangeAmount(boolean onlyCanChangeAmount) {
        this.mOnlyCanChangeAmount = onlyCanChangeAmount;
    }

    public BussCashView(Context context) {
        this(context, null);
    }

    public BussCashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates layout_add_bus into this view and binds the fields. Outside HSJ the context is cast
     * to KucunAddActivity, so that flavor must host the view in that activity or the cast throws
     * ClassCastException. init runs from onFinishInflate, which Android calls only when this view
     * is itself inflated from XML.
     */
    public BussCashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_add_bus, this, true);
        ButterKnife.bind(this, view);
        if (!FlavorUtil.isHSJ()) {
            kucunAddActivity = (KucunAddActivity) context;
        }
    }

    /**
     * Only adds and shows the view in the frame. The bussWeightView field and the adapter are set
     * separately through setBussWeightView.
     */
    public void addWeightView(BussWeightView bussWeightView) {
        mFrameLayoutWeight.addView(bussWeightView);
        mFrameLayoutWeight.setVisibility(View.VISIBLE);
    }

    public void setBussBottomView(BussBottomView bussBottomView) {
        this.bussBottomView = bussBottomView;
    }

    /**
     * Stores the code and forwards it to the adapter, so init must already have created
     * selectGoodsAdapter. Outside HSJ, types 1 and 7 get the distribution price column title. In
     * HSJ the info row is hidden and types 2 to 4 get the bid price title.
     */
    public void setType(String type) {
        this.type = type;
        selectGoodsAdapter.setType(type);
        if (!FlavorUtil.isHSJ()) {
            if ("1".equals(type) || "7".equals(type)) {
                priceName.setText(getContext().getString(R.string.distribution_price));
            }
        } else {
            relativeInfo.setVisibility(GONE);
            if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
                priceName.setText(getContext().getString(R.string.bid_bid));

            }
        }

        if (!FlavorUtil.isHSJ()) {
            // Switching on a String calls its hashCode, so a null type throws here. Types 5 and 6
            // hide every price and amount title and the total, which suits quantity-only
            // documents. Type 4 relabels price, amount and number and shows the unit title.
            switch (type) {
                case "2":
                case "3":
                    priceName.setText(getContext().getString(R.string.bid_bid));
                    break;
                case "5":
                case "6":
                    priceName.setVisibility(GONE);
                    amountName.setVisibility(GONE);
                    totalAmtView.setVisibility(GONE);
                    tipOneView.setVisibility(GONE);
                    tipTwoView.setVisibility(GONE);
                    break;
                case "4":
                    priceName.setText(getContext().getString(R.string.distribution_price));
                    amountName.setText(getContext().getString(R.string.amount_money));
                    titleNumberView.setText(getContext().getString(R.string.get_ku_number));
                    titleUnitView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void setYhOrderCode(String yhOrderCode) {
        this.yhOrderCode = yhOrderCode;
        // Shown as "label: code" using the document number string resource.
        yhOrderCodeView.setText(String.format("%s: %s", getContext().getString(R.string.document_number), yhOrderCode));
    }

    public void setPsBranchId(int id) {
        this.psBranchId = id;
    }

    //供应商Id
    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Chooses the header line by type. Types 1 and 4 show the passed name as the distribution
     * branch, and 2 and 3 show it as the supplier. Type 5 shows the app's own branch and type 6
     * the current employee, both ignoring the passed name. Other types leave the text unchanged.
     */
    public void setPsBranchName(String psBranchName, int tag, String makeAt) {
        this.psBranchName = psBranchName;
        this.tag = tag;
        if (type.equals("1") || type.equals("4")) {
            psBranchNameView.setText(String.format("%s: %s", getContext().getString(R.string.peisong_jigou), psBranchName));
        } else if (type.equals("2") || type.equals("3")) {
            psBranchNameView.setText(String.format("%s: %s", getContext().getString(R.string.supplier_supplier), psBranchName));
            //盘点
        } else if (type.equals("5")) {
            psBranchNameView.setText(String.format("%s: %s", getContext().getString(R.string.pandian_jigou), AppBaseData.getInstance().getBranchName()));
        } else if (type.equals("6")) {
            psBranchNameView.setText(String.format("%s: %s", getContext().getString(R.string.prepared_by), AppBaseData.getInstance().getEmpName()));
        }

        //历史单据的情况，取单据的时间
        if (tag == 1) {
            makeAt = makeAt.substring(0, 16);
            timeView.setText(makeAt);
        } else {
            timeView.setText(SntpTimeManager.getInstance().getSystemTime2());
        }
    }

    /**
     * The parameter shadows the field of the same name, and it is the parameter that goes into the
     * saved header. A loaded document with orderId > 0 and tag 1 is rejected with a toast, before
     * any dialog is shown.
     */
    public void momentSave(final int psBranchId) {

        if (bean != null) {
            if (bean.getData().getOrderId() > 0 && tag == 1) {
                AppHandler.showUIToast(getContext().getString(R.string.bill_is_upload_not_zan));
                return;
            }
        }
        final LoadingDialog loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.now_save_bill_loading));
        loadingDialog.show();
        // The work lambda runs through CtrlTask and returns a CtrlResult. The two ICtrlResp
        // callbacks below receive that result, and both dismiss the loading dialog.
        new CtrlTask<Void>(() -> {

            HaveChooseCashingMessage haveChooseCashingMessage = currentCash;
            YHDetailBean.DataBean data = new YHDetailBean.DataBean();
            // For type 1 the requesting branch comes from the loaded document, or from the app's
            // branch id parsed as int when the document is new. parseInt throws
            // NumberFormatException on a non-numeric id.
            if (type.equals("1")) {
                if (bean != null) {
                    data.setYhBranchId(bean.getData().getYhBranchId());
                } else {
                    data.setYhBranchId(Integer.parseInt(AppBaseData.getInstance().getBranchId()));
                }
                data.setPsBranchId(psBranchId);
                data.setPsBranchName(psBranchName);
            } else if (type.equals("2") ||
                    type.equals("3")) {
                // supplierId must have been set to a numeric string through setSupplierId. A null
                // or non-numeric value makes parseInt throw NumberFormatException.
                data.setSupplierId(Integer.parseInt(supplierId));
                data.setSupplierName(psBranchName);
            } else {
                // Types 4 and 7 store the branch. When a document is loaded they also store its
                // code as the requirement code. Types 5 and 6 store neither branch nor supplier.
                if (type.equals("4") || type.equals("7")) {
                    data.setPsBranchId(psBranchId);
                    data.setPsBranchName(psBranchName);

                    if (bean != null) {
                        data.setRequireGoodsCode(bean.getData().getCode());
                    }
                }
            }
            data.setOrderCode(yhOrderCode);
            // The saved make time is whatever setPsBranchName put on screen: the cut historical
            // time or the SNTP time.
            data.setMakeAt(timeView.getText().toString());
            data.setMakeEmpName(AppBaseData.getInstance().getEmpName());
            // Audit fields are blanked, status is 0 and isLocal is 1, which marks the header as a
            // locally saved document of this type.
            data.setAuditAt("");
            data.setAuditEmpName("");
            // The total is whatever caculate or setYhOrderGoods last stored on the cart. It is not
            // recomputed here.
            data.setTotalAmount(haveChooseCashingMessage.getTotalPrice());
            data.setStatus(0);
            data.setIsLocal(1);
            data.setKcOrderType(type);
            // A single footer row carries the sum of line quantities. For example, lines with
            // amounts 2 and 3.5 give a footer amount of 5.5.
            List<YHDetailBean.DataBean.FooterBean> footer = new ArrayList<>();
            YHDetailBean.DataBean.FooterBean footerBean = new YHDetailBean.DataBean.FooterBean();
            double amount = 0d;
            List<YHDetailBean.DataBean.DetailsBean> details = new ArrayList<>();
            // Each cart line becomes one detail row. Its price is realPrice, and its subtotal is
            // orgTotalAmt as last computed by caculate.
            for (int i = 0; i < haveChooseCashingMessage.getHaveChooseItems().size(); i++) {
                HaveChooseItem item = haveChooseCashingMessage.getHaveChooseItems().get(i);
                YHDetailBean.DataBean.DetailsBean itemBean = new YHDetailBean.DataBean.DetailsBean();
                itemBean.setOrderCode(yhOrderCode);
                itemBean.setGoodsId(item.getGoods().getId());
                itemBean.setGoodsName(item.getGoods().getGoods_name());
                itemBean.setPrice(item.realPrice);
                itemBean.setAmount(item.amount);

                itemBean.setGoodsUnitName(item.getGoods().getGoodsUnitName());
                itemBean.setPackingUnitName(item.getGoods().getPackingUnitName());

                itemBean.setUnitType(item.getGoods().getUnitType());
                itemBean.setUnitRelation(item.getGoods().getUnitRelation());

                itemBean.setSubtotal(item.orgTotalAmt);
                details.add(itemBean);
                amount += item.amount;
            }
            footerBean.setAmount(amount);
            footer.add(footerBean);
            data.setFooter(footer);
            long result;
            YhOrderDB dao = new YhOrderDB(ApplicationUtil.getApp());
            // The header is inserted when no row with this order code exists and updated
            // otherwise. A positive result decides success further below.
            boolean isInsert = dao.selectADataByOrderCode(yhOrderCode) == null;
            if (isInsert) {
                result = dao.insertAData(data);
            } else {
                result = dao.updateDataByOrder(data);
            }
            YhOrderGoodsDB goodsDao = new YhOrderGoodsDB(ApplicationUtil.getApp());
            // Old detail rows for the code are deleted before the new list is inserted in one
            // transaction. Saving the same document twice therefore replaces its lines rather than
            // duplicating them.
            goodsDao.deleteByOrderCode(yhOrderCode);
            // An exception from the pause or the detail insert is printed and the save is reported
            // as failed, so the cart stays on screen.
            try {
                Thread.sleep(1000);
                goodsDao.insertWithTransaction(details);
            } catch (Exception e) {

                e.printStackTrace();
                return CtrlResult.createErrorResult(getContext().getString(R.string.zancun_fail));
            }
            // Otherwise success depends on the header insert or update returning a positive row result.
            if (result > 0) {
                return CtrlResult.createSuccessResult();
            }
            return CtrlResult.createErrorResult(getContext().getString(R.string.zancun_fail));
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                loadingDialog.dismiss();
                AppHandler.showUIToast(getContext().getString(R.string.zancun_succeed));
                bussBottomView.clearGoods();
                kucunAddActivity.setResult(1);
                kucunAddActivity.finish();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                loadingDialog.dismiss();
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Clears the cart list in place, so the adapter's reference stays valid. Each detail line is
     * then rebuilt as a cart item. Goods come from the local database by id, or a minimal Goods is
     * built from the detail's name, id and codes when none is found. The unit relation, unit type
     * and packing unit always come from the detail.
     */
    public void setYhOrderGoods(YHDetailBean bean) {
        this.bean = bean;
        List<YHDetailBean.DataBean.DetailsBean> list = bean.getData().getDetails();
        HaveChooseCashingMessage ch = currentCash;
        List<HaveChooseItem> caileb = ch.getHaveChooseItems();
        caileb.clear();
        for (int i = 0; i < list.size(); i++) {
            YHDetailBean.DataBean.DetailsBean deb = list.get(i);
            Goods goodss = CashierFunc.newInstance().getGoodsByGoodsId(deb.getGoodsId());
            if (goodss == null) {
                goodss = new Goods();
                goodss.setGoods_name(deb.getGoodsName());
                goodss.setId(deb.getGoodsId());
                goodss.setGoods_code(deb.getGoodsCode());
                goodss.setBar_code(deb.getBarCode());
            }

            //设置转换参数 以及单位名称
            goodss.setUnitRelation(deb.getUnitRelation());
            goodss.setUnitType(deb.getUnitType());

            goodss.setPackingUnitName(deb.getPackingUnitName());


            HaveChooseItem bb = new HaveChooseItem();
            // Maps detail fields by type. Type 1 uses price, amount and subtotal. Types 2 and 3
            // use the purchase amount as both sale and purchasing price, with purchase quantity
            // and total amount. Type 5 reads only the real quantity and type 6 only the quantity,
            // so their Goods keep whatever sale price they already had. Type 4 uses the
            // distribution price, the quantity and the money amount.
            if (type.equals("1")) {
                goodss.setGoodsUnitName(deb.getGoodsUnitName());
                goodss.setSale_price(deb.getPrice());
                bb.setAmount(deb.getAmount());
                bb.setOrgPayAmt(deb.getSubtotal());
                bb.setOrgTotalAmt(deb.getSubtotal());
            } else if (type.equals("2") ||
                    type.equals("3")) {
                goodss.setGoodsUnitName(deb.getUnitName());

                goodss.setSale_price(deb.getPurchaseAmount());//进价
                goodss.setPurchasingPrice(deb.getPurchaseAmount());

                bb.setAmount(deb.getPurchaseQuantity());
                bb.setOrgPayAmt(deb.getTotalAmount());
                bb.setOrgTotalAmt(deb.getTotalAmount());
            } else if (type.equals("5")) {
                bb.setAmount(deb.getReallyQuantity());
            } else if (type.equals("6")) {
                bb.setAmount(deb.getQuantity());
            } else if (type.equals("4")) {
                goodss.setGoodsUnitName(deb.getGoodsUnitName());
                goodss.setSale_price(deb.getDistributionPrice());
                bb.setAmount(deb.getQuantity());
                bb.setOrgPayAmt(deb.getAmount());
                bb.setOrgTotalAmt(deb.getAmount());
            } else if (type.equals("7")) {
                goodss.setGoodsUnitName(deb.getGoodsUnitName());
                goodss.setSale_price(deb.getDistributionPrice());
                goodss.setShippingPrice1(deb.getDistributionPrice());
                goodss.setShippingPrice2(deb.getDistributionPrice());
                bb.setAmount(deb.getQuantity());
                bb.setOrgPayAmt(deb.getSubtotal());
                bb.setOrgTotalAmt(deb.getSubtotal());
            }
            bb.setIsPackage(0);
            bb.setGoods(goodss);
            // The line's real price is set after the type mapping, so it equals the sale price
            // just written, or the Goods' existing price for types 5 and 6.
            bb.setRealPrice(goodss.getSale_price());
            bb.setgood_id(goodss.getId());
            caileb.add(bb);
        }
        selectGoodsAdapter.notifyDataSetChanged();
        // Selects and scrolls to the last line once the list is rebuilt.
        lastOne();
        YHDetailBean.DataBean footer = bean.getData();
        // The total comes from the header as saved. It is not summed from the lines, except that
        // the type 7 branch below recomputes it.
        ch.setTotalPrice(footer.getTotalAmount());
        // Without price privilege, both of the first two branches show "***" whatever the flavor
        // or type. With privilege, type 7 recomputes through caculate, which overwrites totalPrice
        // with the sum of shippingPrice1 × amount. Other types show the header total to three
        // decimals.
        if (!FlavorUtil.isHSJ()
                && (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4") || type.equals("7"))
                && !BaseUtil.isPricePrivilege()) {
            totalAmtView.setText("***");
        } else if (!BaseUtil.isPricePrivilege()) {
            totalAmtView.setText("***");
        } else if ("7".equals(type)) {
            setUpView(caculate());
        } else {
            totalAmtView.setText(MathUtils.getFormatNumber3Dec(footer.getTotalAmount()));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Creates the cart and adapter once the inflated children exist. Every bound view that
        // init touches must be present at this point.
        init();
    }

    /**
     * Matches on goods id across the whole cart. It returns false for null goods, for a null cart
     * or for a null item list.
     */
    public boolean checkGoodsExists(Goods goods) {
        if (null != goods && null != currentCash) {
            if (null != currentCash.getHaveChooseItems()) {
                for (HaveChooseItem h : currentCash.getHaveChooseItems()) {
                    if (h.getGoods().getId() == goods.getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //通过商品来找
    public void cashClickGoods(Goods goods) {
        if (null != goods && null != currentCash) {
            if (null != currentCash.getHaveChooseItems()) {
                int i, len;
                for (i = 0, len = currentCash.getHaveChooseItems().size(); i < len; i++) {
                    HaveChooseItem h = currentCash.getHaveChooseItems().get(i);
                    if (h.getGoods().getId() == goods.getId()) {
                        cashClickPosition(i);
                        break;
                    }
                }
            }
        }
    }

    //通过位置来找
    private void cashClickPosition(int position) {
        // The dialog edits the item at this index, and its OK handler goes through addGoodSale
        // with typeOverly "1". The entered number therefore replaces the line amount rather than
        // being added to it. The line price is reset to the goods' sale price.
        final HaveChooseItem item = currentCash.getHaveChooseItems().get(position);
        final GoodsBussWeightDialog dialog = new GoodsBussWeightDialog(getContext(), type, item);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setOnlyCanChangeAmount(mOnlyCanChangeAmount);
        dialog.setOnClickOk((view, number, price, bussArr) -> {

            addGoodSale(item.getGoods(), 0, number, price, bussArr, "1");
            view.dismiss();
        });
    }

    public void setCompleteCallback(ScannerViewGroup.guadanCompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }



    public void setGoodsUICallback(onGoodsUICallback goodsUICallback) {
        this.goodsUICallback = goodsUICallback;

    }

    /**
     * Zeroes the shown total, then makes a new cart and an adapter over that cart's item list.
     * bussWeightView may still be null here, and setBussWeightView forwards it later. Turning off
     * change animations stops RecyclerView from cross-fading rows on every notifyDataSetChanged.
     */
    private void init() {
        clearUpView();
        currentCash = new HaveChooseCashingMessage();
        LinearLayoutManager selectLinearManager = new LinearLayoutManager(getContext());
        recyclerViewSelectGoods.setLayoutManager(selectLinearManager);
        selectGoodsAdapter = new BussSelectGoodsAdapter(currentCash.getHaveChooseItems());
        selectGoodsAdapter.setBussWeightView(bussWeightView);
        selectGoodsAdapter.setData(currentCash.getHaveChooseItems());
        selectGoodsAdapter.setRefundMode(false);
        recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);
        ((SimpleItemAnimator) recyclerViewSelectGoods.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearManager = new LinearLayoutManager(getContext());
        linearManager.setOrientation(RecyclerView.HORIZONTAL);
        // Outside HSJ a tap only moves the selection, and editing goes through changeNum. In HSJ a
        // tap opens the edit dialog directly.
        selectGoodsAdapter.setOnItemClickListener(position -> {
            if (!FlavorUtil.isHSJ()) {
                selectGoodsAdapter.setSelectPos(position);
            } else {
                cashClickPosition(position);
            }
        });

    }

    /**
     * Returns the cart object in use now. When clearShopCar clears a held order, init replaces it,
     * so a reference taken earlier then points to the old, reset cart.
     */
    public HaveChooseCashingMessage getCurrentCash() {
        return currentCash;
    }

    @OnClick(R.id.last_page_cashdesk)
    public void clickLast() {
        // Moves the adapter's selection back one row and scrolls so the selected row is visible.
        selectGoodsAdapter.last();
        recyclerViewSelectGoods.scrollToPosition(selectGoodsAdapter.getSelectPos());
    }

    @OnClick(R.id.next_page_cashdesk)
    public void clickNext() {
        // Moves the adapter's selection forward one row and scrolls to it.
        selectGoodsAdapter.next();
        recyclerViewSelectGoods.scrollToPosition(selectGoodsAdapter.getSelectPos());
    }

    //清空购物车（参数表示是否重置账单编号）
    public List<HaveChooseItem> clearShopCar(boolean clearBillCode) {
        HaveChooseCashingMessage cashingMessage = currentCash;
        if (cashingMessage.getPutNumber() != null && !cashingMessage.getPutNumber().equals("")) {
            deleteGuaDan(cashingMessage.getPutNumber());
            init();
        }
        List<HaveChooseItem> items = new ArrayList<>(cashingMessage.getHaveChooseItems());
        cashingMessage.reset(clearBillCode);
        selectGoodsAdapter.clear();
        selectGoodsAdapter.setRefundMode(false);
        clearUpView();
        goodsUICallback.updateScanViewGroup();
        return items;
    }

    public int getSelectPos() {
        return selectGoodsAdapter.getSelectPos();
    }

    /**
     * Setting the position alone does not redraw the list, so the adapter is also notified.
     */
    public void setSelectPos(int position) {
        selectGoodsAdapter.setSelectPos(position);
        selectGoodsAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the selected line and returns it. It returns null when the cart is empty, when the
     * selection is past the end, or when the line is a package detail or a buy-and-give line; the
     * last two also show a toast.
     */
    public HaveChooseItem del() {
        List<HaveChooseItem> items = currentCash.getHaveChooseItems();
        LogUtil.D("goods car size:" + items.size());
        if (items.isEmpty()) {
            return null;
        }
        int pos = selectGoodsAdapter.getSelectPos();
        LogUtil.D("select pos:" + pos);

        if (pos > items.size() - 1) {
            return null;
        }
        HaveChooseItem delItem = items.get(pos);
        if (delItem.isPackDetail) {
            AppHandler.showUIToast(getContext().getString(R.string.package_detail_not_delete));
            return null;
        }
        if (delItem.isBuyGiveGoods) {
            AppHandler.showUIToast(getContext().getString(R.string.buy_give_goods_not_delete));
            return null;
        }
        goodsUICallback.updateScanViewGroup();
        // An expanded package is removed together with the rows below it. The loop runs count + 1
        // times and removes at pos each time. With three details, four rows go: the package and
        // the three rows that follow it.
        if (delItem.isPackage == 1 && delItem.isPackExpand()) {
            int count = delItem.packDetailList.size();//包括自己
            LogUtil.D("明细数量：" + count);
            for (int i = 0; i <= count; i++) {
                items.remove(pos);
            }
        } else {
            items.remove(pos);
        }
        double[] arr = caculate();
        setUpView(arr);
        // When the removed row was at or past the new last index, the selection moves to the last
        // row, or to 0 when the cart is empty. For example, removing index 4 of five lines leaves
        // four lines and selects index 3.
        if (pos >= items.size() - 1) {
            int newPos = items.size() - 1 >= 0 ? items.size() - 1 : 0;
            selectGoodsAdapter.setSelectPos(newPos);
        }
        selectGoodsAdapter.notifyDataSetChanged();
        refreshPresentation(currentCash.getHaveChooseItems(), arr);
        constantlyUpdated(currentCash, items);
        List<HaveChooseItem> dels = new ArrayList<>();
        dels.add(delItem);
        try {
            // Records the deleted line through insertDelErrData, with weigh unit 1 for kg and 2
            // otherwise. A failure is only logged, so the deletion still stands.
            CashierFunc.newInstance().insertDelErrData(dels, 1, WeighterManager.getManager().isKG() ? 1 : 2, currentCash.getBillCode(), currentCash.getMs(), currentCash.getTable_id() + "", currentCash.getRetreatMode());
        } catch (Exception e) {
            LogUtil.w("insert del err excp", e);
        }
        return delItem;
    }

    /**
     * The adapter may not exist yet when this is called early, so the view is forwarded only if it
     * does. init forwards the stored value later.
     */
    public void setBussWeightView(BussWeightView bussWeightView) {
        this.bussWeightView = bussWeightView;
        if (selectGoodsAdapter != null) {
            selectGoodsAdapter.setBussWeightView(bussWeightView);
        }
    }

    /**
     * Edits the selected line. It does nothing on an empty cart or when the selection is past the
     * end. The HSJ path uses the weight dialog, whose OK handler replaces the amount through
     * addGoodSale. The lambda reads the line at pos when OK is pressed.
     */
    public void changeNum() {
        List<HaveChooseItem> items = currentCash.getHaveChooseItems();
        if (items.isEmpty()) {
            return;
        }
        int pos = selectGoodsAdapter.getSelectPos();
        if (pos > items.size() - 1) {
            return;
        }
        if (FlavorUtil.isHSJ()) {
            GoodsBussWeightDialog dialog = new GoodsBussWeightDialog(getContext(), type);
            dialog.setOnlyCanChangeAmount(mOnlyCanChangeAmount);
            dialog.setGoods(currentCash.getHaveChooseItems().get(pos).getGoods());
            dialog.setGoodsId(currentCash.getHaveChooseItems().get(pos).getGoods().getId());
            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.setOnClickOk((view, number, price, bussArr) -> {
                addGoodSale(currentCash.getHaveChooseItems().get(pos).getGoods(), 0, number, price, bussArr, "1");
                view.dismiss();
            });

        } else {
            HaveChooseItem item = currentCash.getHaveChooseItems().get(pos);
            Goods goods = item.getGoods();
            YhGoodsDialog dialog1 = new YhGoodsDialog(getContext());
            dialog1.setGoods(goods);
            dialog1.setType(type);
            dialog1.show();
            // For goods weighed on the scale (to_weigh 1), the dialog is prefilled with the
            // current scale weight, but only when it is above zero.
            if (bussWeightView != null) {
                if (goods.getTo_weigh() == 1) {
                    double weight = bussWeightView.getGoodsWeight();
                    if (weight > 0) {
                        dialog1.setAmount(weight);
                    }
                }
            }

            dialog1.setOkClick(view1 -> {
                String goodsAmount = dialog1.getAmount();
                try {
                    // The parse only rejects non-numeric input. Types 5 and 6 accept zero or
                    // negative amounts, while other types need more than 0. For example, "0" is
                    // refused for type 1 and accepted for type 5.
                    Double.parseDouble(goodsAmount);
                } catch (NumberFormatException e) {
                    AppHandler.showUIToast(getContext().getString(R.string.input_number_error) + "!");
                    return;
                }
                boolean isAmountNull = BaseUtil.isNull(goodsAmount)
                        || (!type.equals("5")
                        && !type.equals("6") && Double.parseDouble(goodsAmount) <= 0);
                if (isAmountNull) {
                    AppHandler.showUIToast(getContext().getString(R.string.please_input_number));
                } else {
                    double price = goods.getSale_price();
                    // For types 2 and 3 the price typed in the dialog, or the purchasing price
                    // when blank, becomes the goods' sale price. Type 4 keeps the current sale
                    // price when blank. Other types leave the price unchanged. This changes the
                    // Goods object held by the line.
                    if (type.equals("2") || type.equals("3")) {
                        String price1 = dialog1.getPrice();
                        price1 = BaseUtil.isNull(price1) ? (goods.getPurchasingPrice() + "") : price1;
                        goods.setSale_price(Double.parseDouble(price1));
                    } else if (type.equals("4")) {
                        String price1 = dialog1.getPrice();
                        price1 = BaseUtil.isNull(price1) ? (goods.getSale_price() + "") : price1;
                        goods.setSale_price(Double.parseDouble(price1));
                    }
                    // changeGoodsNum copies that sale price into the line's realPrice before the
                    // totals are recomputed.
                    changeGoodsNum(item, goods, goodsAmount);
                    dialog1.dismiss();
                }
            });
        }
    }

    //修改数量
    public void changeWeight(String amount, Goods newGoods, HaveChooseItem item) {
        try {
            Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            AppHandler.showUIToast(getContext().getString(R.string.input_number_error) + "!");
            return;
        }
        boolean isAmountNull = BaseUtil.isNull(amount)
                || (!type.equals("5")
                && !type.equals("6") && Double.parseDouble(amount) <= 0);
        if (isAmountNull) {
            AppHandler.showUIToast(getContext().getString(R.string.please_input_number));
        } else {
            double price = newGoods.getSale_price();
            changeGoodsNum(item, newGoods, amount);
        }
    }


    //修改数量
    private void changeGoodsNum(HaveChooseItem item, Goods newGoods, String amount) {
        if (item == null) {
            return;
        }
        List<HaveChooseItem> items = currentCash.getHaveChooseItems();
        item.setRealPrice(newGoods.getSale_price());
        item.setAmount(StringUtils.string2Double(amount));
        double[] arr = caculate();
        setUpView(arr);
        selectGoodsAdapter.notifyDataSetChanged();
        refreshPresentation(items, arr);
        constantlyUpdated(currentCash, items);
        goodsUICallback.updateScanViewGroup();

    }

    /**
     * The dialog closes before its input is checked, so bad input just closes it with a toast.
     * Prices of 99999 or more are refused. The price goes into both manualPrice and realPrice.
     * caculate uses manualPrice only when it is above 0, so entering 0 leaves the line priced by
     * realPrice, now 0, or by shippingPrice1 for type 7.
     */
    public void changeGoodsPrice() {
        List<HaveChooseItem> items = currentCash.getHaveChooseItems();
        if (items.isEmpty()) {
            return;
        }
        int pos = selectGoodsAdapter.getSelectPos();
        if (pos > items.size() - 1) {
            return;
        }
        HaveChooseItem item = items.get(pos);
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setChangePrice(true);
        dialog.setDotText();
        dialog.setTitle(getContext().getString(R.string.alter_price));

        dialog.setOkOnClick(v -> {
            dialog.dismiss();
            double price;
            try {
                price = dialog.getNumber();
            } catch (NumberFormatException e) {
                AppHandler.showUIToast(getContext().getString(R.string.input_sale_price_error));
                return;
            }
            if (price >= 99999) {
                AppHandler.showUIToast(getContext().getString(R.string.input_price_max_please_input));
                return;
            }
            LogUtil.I("改价价格：" + price);
            item.setManualPrice(price);
            item.setRealPrice(price);
            setUpView(caculate());
            selectGoodsAdapter.notifyDataSetChanged();
            goodsUICallback.updateScanViewGroup();
            constantlyUpdated(currentCash, items);
        });
    }

    public void lastOne() {
        // Selects the last row and scrolls to it, as used after loading and after appending new
        // lines.
        selectGoodsAdapter.lastOne();
        recyclerViewSelectGoods.scrollToPosition(selectGoodsAdapter.getSelectPos());
    }

    /**
     * Adds or merges a line by goods id. A new line takes the parsed amount and the goods' sale
     * price. An existing line always has its realPrice reset to the sale price. typeOverly "1"
     * replaces the amount, and any other value combines it with the old amount as below. The price
     * argument is not read; only the Goods' sale price counts.
     */
    public void addGoodSale(Goods newGoods, double stockAmount, String amount, final String price, final String[] bussArr, String typeOverly) {
        if (newGoods == null) {
            return;
        }

        HaveChooseCashingMessage ch = currentCash;

        int toWeight = newGoods.getTo_weigh();
        double b;
        b = newGoods.getSale_price();
        LogUtil.I("商品实际售价：" + b);
        final List<HaveChooseItem> items = ch.getHaveChooseItems();
        HaveChooseItem item = findSameGoodsFromCar(items, newGoods.getId());
        if (item == null) {
            LogUtil.D("same goods is null");
            final HaveChooseItem newItem = new HaveChooseItem();
            LogUtil.D("库存数量:" + StringUtils.string2Double(amount));
            newItem.setAmount(StringUtils.string2Double(amount));
            newItem.setIsPackage(0);
            newItem.setGoods(newGoods);
            newItem.setRealPrice(b);
            newItem.setgood_id(newGoods.getId());
            setBussGoodsInfo(bussArr, newItem);
            items.add(newItem);
        } else {
            double itemAmount = item.getAmount();
            item.setRealPrice(b);
            if ("1".equals(typeOverly)) {
                item.setAmount(StringUtils.string2Double(amount));
            } else {
                if (FlavorUtil.isHSJ()) {
                    // HSJ combines amounts by sign. A negative input adds to a line at or below
                    // zero (-2 and -3 give -5) but replaces a positive one (5 and -3 give -3). A
                    // non-negative input replaces a line at or below zero (-2 and 4 give 4) and
                    // adds to a positive one (2 and 4 give 6).
                    if (StringUtils.string2Double(amount) < 0) {
                        if (itemAmount <= 0) {
                            item.setAmount(itemAmount + StringUtils.string2Double(amount));
                        } else {
                            item.setAmount(StringUtils.string2Double(amount));
                        }
                    } else {
                        if (itemAmount <= 0) {
                            item.setAmount(StringUtils.string2Double(amount));
                        } else {
                            item.setAmount(itemAmount + StringUtils.string2Double(amount));
                        }
                    }
                } else {
                    // Outside HSJ the amounts are added with refinedCaculationAdd. A sum above
                    // 9999999.999 shows a dialog and returns before anything changes. For example,
                    // 9999999 + 1 leaves the line, totals and list untouched.
                    double newAmt = MathUtils.refinedCaculationAdd(itemAmount, StringUtils.string2Double(amount));

                    if (newAmt > 9999999.999) {
                        DialogShowManager.show(getContext().getString(R.string.input_price_max_please_input), getContext());
                        return;
                    }

                    item.setAmount(newAmt);
                }

            }

            // bussArr overwrites the line's pack, detail and counting quantities, unit relation
            // and extra unit fields. A null array leaves them as they were.
            setBussGoodsInfo(bussArr, item);
        }
        double[] aar = caculate();
        setUpView(aar);
        selectGoodsAdapter.notifyDataSetChanged();
        // Only typeOverly "0", adding from outside an edit dialog, jumps the selection to the last
        // row. Edits keep the current selection.
        if ("0".equals(typeOverly)) {
            lastOne();
        }
        refreshPresentation(items, aar);
        constantlyUpdated(currentCash, items);
        //刷新左边的界面
        goodsUICallback.updateScanViewGroup();
        //检查是否开启ai设置
        if (AppBaseData.getInstance().getAi_setting() == 0) {

            if (AppBaseData.getInstance().isAi_status() && goodsViewGroup.getSearchMode()) {
                String plu = newGoods.getWeigh_plu();
                String prod_code = BaseUtil.isNull(plu) ? newGoods.getGoods_code() : plu;
                WmAceKG.setFeedBack(goodsViewGroup.getTaskId(), prod_code, newGoods.getGoods_name(), goodsViewGroup.getHit(newGoods));

            }
        } else if (AppBaseData.getInstance().getAi_setting() == 1) {
            if (AppBaseData.getInstance().isAi_status() && goodsViewGroup.getSearchMode()) {
                String plu = newGoods.getWeigh_plu();
                String prod_code = BaseUtil.isNull(plu) ? newGoods.getGoods_code() : plu;

                // For ai_setting 1 the product code is passed to Middleware.update instead of the
                // WmAceKG feedback call.
                Middleware.getInstance().update(prod_code);

            }
        }
    }

    /**
     * Loads lines from an original order on a background CtrlTask. Goods are looked up by id
     * regardless of goods status, and ids with no local goods are skipped. Lines are appended
     * without findSameGoodsFromCar, so goods already in the cart get a second row. A null or empty
     * list does nothing.
     */
    public void addOriginalOrderGoods(final List<OriginalOrderDetail.DataBean> list) {
        if (list != null && list.size() > 0) {

            new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                @Override
                public CtrlResult<Object> doWork() {
                    LogUtil.I("list.size(): " + list.size());

                    for (int i = 0; i < list.size(); i++) {
                        OriginalOrderDetail.DataBean dataBean = list.get(i);
                        Goods goods = CashierFunc.newInstance().selectGoodsByIdWitoutGoodsStatus(dataBean.getGoodsId() + "");
                        if (goods != null) {
                            String packNum = dataBean.getPackQuantity() + "";
                            String drawNum = dataBean.getDetailQuantity() + "";
                            String conversion = dataBean.getUnitRelation();
                            final HaveChooseItem newGoods = new HaveChooseItem();
                            newGoods.setAmount(dataBean.getQuantity());
                            newGoods.setIsPackage(0);
                            newGoods.setGoods(goods);
                            newGoods.setRealPrice(dataBean.getSalePrice());
                            newGoods.setgood_id(dataBean.getGoodsId());
                            newGoods.setHsjKuCunOrderId(dataBean.getOrderId());
                            // The business array keeps setBussGoodsInfo's order: pack quantity,
                            // detail quantity, counting quantity 0, unit relation from the order,
                            // extra quantity 0 and an empty extra unit.
                            setBussGoodsInfo(new String[]{packNum, drawNum, "0", conversion, "0", ""}, newGoods);
                            currentCash.getHaveChooseItems().add(newGoods);
                        }
                    }

                    return CtrlResult.createSuccessResult();
                }
            }, new CtrlTask.ICtrlResp<Object>() {
                @Override
                public void onSuccess(CtrlResult<Object> result) {
                    // Nothing is redrawn when no goods were found and the cart is still empty.
                    // Failure or cancel is ignored.
                    if (currentCash.getHaveChooseItems().size() <= 0) {
                        return;
                    }
                    double[] aar = caculate();
                    setUpView(aar);
                    selectGoodsAdapter.notifyDataSetChanged();
                    lastOne();
                    constantlyUpdated(currentCash, currentCash.getHaveChooseItems());
                    goodsUICallback.updateScanViewGroup();

                }

                @Override
                public void onFailOrCancel(CtrlResult<Object> result) {

                }
            }).exec();

        }
    }


    /**
     * Loads a template's goods as lines with amount 0, the template's sale price and unit relation
     * "1". Goods missing locally are skipped. A null or empty template shows a toast instead.
     */
    public void addMBGoods(final List<MbDetail.DataBean> list) {
        if (list != null && list.size() > 0) {

            new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                @Override
                public CtrlResult<Object> doWork() {
                    for (int i = 0; i < list.size(); i++) {
                        MbDetail.DataBean dataBean = list.get(i);
                        Goods goods = CashierFunc.newInstance().selectGoodsByID(dataBean.getGoodsId() + "");
                        if (goods != null) {
                            final HaveChooseItem newGoods = new HaveChooseItem();
                            newGoods.setAmount(0);
                            newGoods.setIsPackage(0);
                            newGoods.setGoods(goods);
                            newGoods.setRealPrice(dataBean.getSalePrice());
                            newGoods.setgood_id(dataBean.getGoodsId());
                            setBussGoodsInfo(new String[]{"0", "0", "0", "1", "0", ""}, newGoods);
                            currentCash.getHaveChooseItems().add(newGoods);
                        }
                    }

                    return CtrlResult.createSuccessResult();
                }
            }, new CtrlTask.ICtrlResp<Object>() {
                @Override
                public void onSuccess(CtrlResult<Object> result) {
                    // As in addOriginalOrderGoods, the UI refresh and the held-order write happen
                    // only on the main-thread callback, and only when the cart is non-empty.
                    if (currentCash.getHaveChooseItems().size() <= 0) {
                        return;
                    }
                    double[] aar = caculate();
                    setUpView(aar);
                    selectGoodsAdapter.notifyDataSetChanged();
                    lastOne();
                    constantlyUpdated(currentCash, currentCash.getHaveChooseItems());
                    goodsUICallback.updateScanViewGroup();

                }

                @Override
                public void onFailOrCancel(CtrlResult<Object> result) {

                }
            }).exec();

        } else {
            AppHandler.showUIToast(getContext().getString(R.string.mode_content_is_null) + "!");
        }
    }

    //写入包装数量、明细数量、盘点数量、单位换算、额外数量、额外单位
    private void setBussGoodsInfo(String[] arr, HaveChooseItem newItem) {
        if (arr != null) {
            newItem.setPackQuantity(arr[0]);
            newItem.setDetailQuantity(arr[1]);
            newItem.setPdQuantity(arr[2]);
            newItem.setUnitRelation(arr[3]);
            newItem.setExtraQuantity(arr[4]);
            newItem.setExtraUnit(arr[5]);
        }
    }


    private void refreshGiveGuqing(Goods newGoods) {

    }

    /**
     * Only a held order, one with a non-empty put number, is mirrored. Its stored items are
     * deleted and then rewritten from the current list, so the database copy matches the cart
     * after each change.
     */
    private void constantlyUpdated(HaveChooseCashingMessage ch, List<HaveChooseItem> items) {
        if (ch.getPutNumber() != null && !ch.getPutNumber().equals("")) {
            CashierFunc.newInstance().deleteHaveChooseItemByPutNo(ch.getPutNumber());
            CashierFunc.newInstance().updateHaveChooseItem(ch.getPutNumber(), items);
        }
    }

    /**
     * Asks for the price of a time-priced goods before adding it. Prices of 99999 or more are
     * refused, and negative prices are silently ignored. A new line gets a clone of the Goods
     * carrying the entered price, so the shared Goods keeps its own price. An existing line gets
     * the amount replaced or added by typeOverly and its realPrice set. Exceptions, such as from
     * clone, are printed.
     */
    private void popTimeDialog(final HaveChooseItem item, final Goods newGoods,
                               final boolean isWeight, final List<HaveChooseItem> items, final String amount, final String[] bussStr,
                               final String typeOverly) {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setDotText();
        dialog.setChangePrice(true);
        dialog.setTitle(getContext().getString(R.string.sale_price_sure));
        dialog.setOkOnClick(v -> {
            dialog.dismiss();
            double price;
            try {
                price = dialog.getNumber();
            } catch (NumberFormatException e) {
                AppHandler.showUIToast(getContext().getString(R.string.input_sale_price_error));
                return;
            }
            if (price >= 99999) {
                AppHandler.showUIToast(getContext().getString(R.string.input_price_max_please_input));
                return;
            }
            LogUtil.D("时价商品价格：" + price);
            if (price >= 0) {
                try {
                    if (item == null) {
                        Goods clone = newGoods.clone();
                        clone.setSale_price(price);
                        final HaveChooseItem newItem = new HaveChooseItem();
                        newItem.setAmount(StringUtils.string2Double(amount));
                        newItem.setIsPackage(0);
                        newItem.setGoods(clone);
                        newItem.setRealPrice(price);
                        newItem.setgood_id(newGoods.getId());
                        setBussGoodsInfo(bussStr, newItem);
                        items.add(newItem);
                    } else {
                        double itemAmount = item.getAmount();
                        if ("1".equals(typeOverly)) {
                            item.setAmount(StringUtils.string2Double(amount));
                        } else {
                            item.setAmount(MathUtils.refinedCaculationAdd(itemAmount, StringUtils.string2Double(amount)));
                        }
                        item.setRealPrice(price);
                        setBussGoodsInfo(bussStr, item);
                    }
                    double[] aar = caculate();
                    setUpView(aar);
                    selectGoodsAdapter.notifyDataSetChanged();
                    lastOne();
                    refreshPresentation(items, aar);
                    refreshGiveGuqing(newGoods);
                    constantlyUpdated(currentCash, items);
                    goodsUICallback.updateScanViewGroup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //input total
    private void setUpView(double[] arr) {
        if (FlavorUtil.isHSJ()) {
            if (!BaseUtil.isPricePrivilege()) {
                totalAmtView.setText("***");
            } else {
                totalAmtView.setText(MathUtils.getFormatNumber3Dec(arr[0]));
            }
        } else {
            if (type.equals("2") || type.equals("3")) {
                if (!BaseUtil.isPricePrivilege()) {
                    totalAmtView.setText("***");
                } else {
                    totalAmtView.setText(MathUtils.getFormatNumber3Dec(arr[0]));
                }
            } else {
                if (!BaseUtil.isPricePrivilege()) {
                    totalAmtView.setText("***");
                } else {
                    totalAmtView.setText(MathUtils.getFormatNumber3Dec(arr[0]));
                }
            }
        }
        if (goodsUICallback != null) {
            goodsUICallback.showNeedPayAmtView(MathUtils.getFormatNumber3Dec(arr[2]));
        }
    }

    /**
     * Called by init before goodsUICallback can have been set, hence the null check.
     */
    private void clearUpView() {
        totalAmtView.setText(String.valueOf(0));
        if (goodsUICallback != null) {
            goodsUICallback.showNeedPayAmtView(String.valueOf(0));
        }
    }

    /**
     * Matches the item's good_id field, which the adders here set to the goods id. It returns the
     * first match, or null for a null list or no match.
     */
    private HaveChooseItem findSameGoodsFromCar(List<HaveChooseItem> items,
                                                int id) {
        if (items == null) {
            return null;
        }
        for (final HaveChooseItem i : items) {
            if (i.getgood_id() == id) {
                return i;
            }
        }
        return null;

    }

    //  ***** 商品操作相关方法 ******

    public void addRemarkForGoods() {
        List<HaveChooseItem> items = currentCash.getHaveChooseItems();
        if (items.isEmpty()) {
            return;
        }
        int pos = selectGoodsAdapter.getSelectPos();
        if (pos > items.size() - 1) {
            return;
        }
        final HaveChooseItem item = items.get(pos);
        if (item.isPackage == 1 && !FlavorUtil.isHSJ()) {
            AppHandler.showUIToast(getContext().getString(R.string.package_not_add_remark));
            return;
        }
        final GiveDialog dialog = new GiveDialog(getContext(), (byte) 3);
        dialog.setGoodsId(item.good_id);
        dialog.setDefaultSelectSpec(item.getGoodsSpecList());
        dialog.show();
        dialog.setTitleText(getContext().getString(R.string.single_remarks));
        dialog.setHint(getContext().getString(R.string.hand_remark));
        dialog.setOkOnClick(v -> {
            dialog.dismiss();
            String handWrite = dialog.getSpecWrite();
            LogUtil.D("手写备注：" + handWrite);
            Pair specPair = dialog.getSelectSpecList();
            // For a package detail, the extra price is multiplied by the package amount and, for
            // the matching detail, by its chosen count. For example, 0.5 × 2 packages × 3 chosen
            // gives 3.0. The package's spec_price becomes the sum of all its details' spec prices.
            if (item.isPackDetail) {//是明细
                HaveChooseItem package0 = findPackageByDetail(items, item.getPackageId());

                String strSpec = BaseUtil.getSpecStr(handWrite, (List) specPair.second);//备注
                double allSpecPrice = MathUtils.refinedCaculationMulti(((Double) specPair.first).doubleValue(), package0.getAmount());
                long changeId = item.getId();
                List<PackageGoods> details = package0.packDetailList;
                double price = 0;
                for (PackageGoods p : details) {
                    if (p.getId() == changeId) {
                        allSpecPrice = MathUtils.refinedCaculationMulti(allSpecPrice, p.getHad_choose());
                        p.setSpecPrice(allSpecPrice);
                        p.setSpecStr(strSpec);
                    }
                    price = MathUtils.refinedCaculationAdd(price, p.getSpecPrice());
                }
                LogUtil.D("套餐数量：" + package0.getAmount() + "spec all:" + allSpecPrice);
                item.spec_price = allSpecPrice;
                item.goodsSpecList = (List) specPair.second;
                item.remarksStr = strSpec;
                LogUtil.I("套餐明细口味总加价：" + price);
                package0.spec_price = price;
            } else {
                item.spec_price = MathUtils.refinedCaculationMulti(((Double) specPair.first).doubleValue(), item.getAmount());
                item.goodsSpecList = (List) specPair.second;
                item.remarksStr = handWrite;
                item.good_spec = BaseUtil.getSpecStr("", (List) specPair.second);
            }


            // caculate does not read spec_price, so the total shown here does not include the
            // extra spec prices.
            double[] arr = caculate();
            setUpView(arr);
            selectGoodsAdapter.notifyDataSetChanged();
            goodsUICallback.updateScanViewGroup();
            refreshPresentation(currentCash.getHaveChooseItems(), arr);
        });


    }

    //找出对应的套餐
    private HaveChooseItem findPackageByDetail(List<HaveChooseItem> items, int packageId) {
        // Returns the first package row with the given package id, or null when none exists.
        for (HaveChooseItem item : items) {
            if (item.isPackage == 1 && item.getPackageId() == packageId) {
                return item;
            }
        }
        return null;
    }

    //找出套餐的明细
    private List<HaveChooseItem> findPackDetailByParent(List<HaveChooseItem> items, int packageId) {
        // Collects every detail row of the given package in list order, and returns an empty list
        // when there are none.
        List<HaveChooseItem> result = new ArrayList<>();
        for (HaveChooseItem item : items) {
            if (item.isPackDetail && item.getPackageId() == packageId) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Stores a whole-document remark from a mode-4 GiveDialog on the cart. It does nothing when
     * the cart is empty.
     */
    public void addMainMark() {
        HaveChooseCashingMessage ch = currentCash;
        List<HaveChooseItem> items = ch.getHaveChooseItems();
        if (items.isEmpty()) {
            return;
        }
        final GiveDialog dialog = new GiveDialog(getContext(), (byte) 4);
        dialog.show();
        dialog.setOkOnClick(v -> {
            dialog.dismiss();
            ch.setMainMark(dialog.getSpecWrite());
        });

    }


    //返回 0金额 1、2固定为0
    public double[] caculate() {
        LogUtil.D("caculate");
        HaveChooseCashingMessage ch = currentCash;
        final List<HaveChooseItem> items = ch.getHaveChooseItems();

        double total = 0d;
        double temp;//中间过程金额
        for (int i = 0; i < items.size(); i++) {
            final HaveChooseItem item = items.get(i);
            // Money-code lines are priced as amount × realPrice rounded to three decimals. Both
            // org amounts get that value and the discount is cleared.
            if (item.isMoneyCode) {
                LogUtil.I("金额码扫描的商品");
                temp = MathUtils.refinedCaculationMulti(item.getAmount(), item.getRealPrice());
                temp = MathUtils.numberFormat(temp, 3);
                item.setOrgPayAmt(temp);
                item.setOrgTotalAmt(temp);
                item.setFavorAmt(0);
                total = MathUtils.refinedCaculationAdd(total, temp);
            } else {
                double prize;
                // Type 7 prices lines by the goods' shippingPrice1, while other types use
                // realPrice. orgPayAmt keeps the unrounded amount × price. orgTotalAmt uses
                // manualPrice when it is above 0 and is rounded to three decimals.
                if ("7".equals(type)) {
                    prize = item.getGoods().getShippingPrice1();//配送价格
                } else {
                    prize = item.getRealPrice();//单价
                }
                item.setOrgPayAmt(MathUtils.refinedCaculationMulti(item.getAmount(), prize));
                if (item.manualPrice > 0) {
                    temp = MathUtils.refinedCaculationMulti(item.manualPrice, item.amount);//手动调价
                } else {
                    temp = MathUtils.refinedCaculationMulti(prize, item.amount);
                }
                temp = MathUtils.numberFormat(temp, 3);
                item.setOrgTotalAmt(temp);
                // The total is the sum of the rounded orgTotalAmt values. For example, amount 2 at
                // realPrice 3.5 with manualPrice 4 gives orgPayAmt 7 and adds 8 to the total.
                total = MathUtils.refinedCaculationAdd(total, temp);
            }
        }
        // Both the cart's total and real price get the same sum, and the returned array carries it
        // at index 0.
        ch.setTotalPrice(total);//总价
        ch.setRealPrice(total);
        return new double[]{total, 0, 0};

    }

    //商品栏刷新时调用的回调
    public void refreshPresentation(List<HaveChooseItem> carItems, double[] arr) {

    }

    /**
     * Removes both the held order's header and its items, keyed by put number.
     */
    public void deleteGuaDan(String putNumber) {
        CashierFunc.newInstance().deleteHaveChooseCashingMessageByPutNumber(
                putNumber);
        CashierFunc.newInstance().deleteHaveChooseItemByPutNo(putNumber);
    }

    //传进来二维表，返回通过id找到的商品
    public Goods getGoods(List<List<Goods>> goodsDepartments, int goodsId) {

        for (int i = 0; i < goodsDepartments.size(); i++) {
            List<Goods> temp = goodsDepartments.get(i);
            for (int j = 0; j < temp.size(); j++) {
                if (temp.get(j).getId() == goodsId) {
                    return temp.get(j);
                }
            }
        }
        return null;
    }

    /**
     * Needed by addGoodSale's AI feedback path, which reads its search mode, task id and hit
     * value.
     */
    public void setGoodsViewGroup(BussGoodsView goodsViewGroup) {
        this.goodsViewGroup = goodsViewGroup;
    }


    /**
     * updateScanViewGroup runs after each cart change. showNeedPayAmtView receives the formatted
     * amount from setUpView, or "0" from clearUpView.
     */
    public interface onGoodsUICallback {
        void expand2ScanMode();

        void updateScanViewGroup();

        void showNeedPayAmtView(final String value);
    }

    /**
     * Returns the adapter current at call time. init replaces it when clearShopCar clears a held
     * order.
     */
    public BussSelectGoodsAdapter getSelectGoodsAdapter() {
        return selectGoodsAdapter;
    }

}
