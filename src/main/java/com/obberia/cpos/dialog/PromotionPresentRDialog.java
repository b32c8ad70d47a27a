/*
 * Shows the promotion's free-gift groups, lets the cashier tick groups, and returns the chosen
 * gift items with their money split. onCreate keeps one list row per group number and fills the
 * detail list with the first group's items. Tapping a row only refreshes the detail list. Ticking
 * or unticking a row runs a task that rebuilds that group's items from the full present list and
 * prices them through disCount, then adds them to sendDetail or removes them from it. OK reports
 * sendDetail and two totals through SelectOnClickListener, or asks for confirmation when nothing
 * is ticked.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PromotionPresentItemAdapter;
import com.obberia.cpos.adapter.PromotionPresentItemDetailAdapter;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.hsj.PromotionPresentR;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PromotionPresentRDialog extends Dialog {

    /**
     * onClick calls this without a null check, so it must be set through setSelectOnClickListener
     * before OK is pressed or Enter is typed.
     */
    public SelectOnClickListener onClickListener;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.layout_member_info)
    LinearLayout layoutMemberInfo;
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.dialog_giveinfo_ls)
    ListView dialogGiveinfoLs;
    @BindView(R.id.dialog_item_detail)
    ListView dialogItemDetail;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.dialog_select_info)
    TextView dialogSelectInfo;
    /**
     * Read from the first present's condition value and used as the same amount for every group.
     * disCount spreads it over a ticked group's items, and OK multiplies it by num. It stays 0.0
     * when the list is empty.
     */
    double price = 0.0;
    private List<PromotionPresentR> promotionPresentRS;
    /**
     * One entry per group number, in first-seen order, backing the group list. It holds the same
     * PromotionPresentR objects as promotionPresentRS, not copies.
     */
    private List<PromotionPresentR> showPresents;
    /**
     * Recounted on every checkbox change as the number of entries in the full list whose check
     * flag is set. It counts entries, not distinct groups.
     */
    private int num;
    private PromotionPresentItemAdapter promotionPresentItemAdapter;
    private PromotionPresentItemDetailAdapter promotionPresentItemDetailAdapter;

    private ArrayList<HaveChooseItem> goodsDetail;
    /**
     * Items of all ticked groups, in the order they were ticked. It is null until onCreate runs.
     */
    private ArrayList<HaveChooseItem> sendDetail;
    /**
     * Maps a group number to the exact list object added for it, so unticking can remove those
     * same instances again.
     */
    private Map<String, ArrayList<HaveChooseItem>> groupSendDetail = new HashMap<>();

    /**
     * Returns the dialog's own list, so callers see later tick and untick changes.
     */
    public ArrayList<HaveChooseItem> getSendDetail() {
        return sendDetail;
    }

    /**
     * The list is kept by reference and must not be null, since onCreate calls size() on it.
     */
    public PromotionPresentRDialog(Context context, List<PromotionPresentR> promotionPresentRS) {
        super(context, R.style.clear_dialog);
        this.promotionPresentRS = promotionPresentRS;
    }

    public PromotionPresentRDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mz_info);
        ButterKnife.bind(this);
        showPresents = new ArrayList<>();
        sendDetail = new ArrayList<>();
        // An empty list leaves price at 0.0 and both lists empty, so no detail items load.
        if (promotionPresentRS.size() != 0) {
            showPresents.addAll(promotionPresentRS);
            price = promotionPresentRS.get(0).getConditionDisType();
        }
        btnClose.setVisibility(View.GONE);
        // keep only one entry per group
        for (int i = 0; i < showPresents.size() - 1; i++) {
            // j walks down from the end, so remove(j) never shifts an index still to be visited.
            // The first entry of each group survives: [A,B,A,C,B] becomes [A,B,C].
            String target = showPresents.get(i).getGroupNo();
            for (int j = showPresents.size() - 1; j > i; j--) {
                String compare = showPresents.get(j).getGroupNo();
                if (i != j) {
                    if (target.equals(compare)) {
                        showPresents.remove(j);
                    }
                }
            }
        }
        // The detail list shows the first group's items before anything is tapped.
        if (showPresents.size() != 0) {
            selectGoods(showPresents.get(0).getGroupNo());
        }

        dialogTitle.setText("满赠促销" + "(每组加" + price + "元)");
        promotionPresentItemAdapter = new PromotionPresentItemAdapter(getContext(), showPresents);
        dialogGiveinfoLs.setAdapter(promotionPresentItemAdapter);
        goodsDetail = new ArrayList<>();

        // This only swaps the detail list and never changes sendDetail.
        dialogGiveinfoLs.setOnItemClickListener((parent, view, position, id) -> {
            String groupNo = showPresents.get(position).getGroupNo();
            selectGoods(groupNo);
        });

        // isChecked and position are captured by the lambda. The task body builds the group's
        // priced items, and onSuccess then applies them to sendDetail and groupSendDetail.
        promotionPresentItemAdapter.setCheckBoxListener((position, isChecked) -> new CtrlTask<>(() -> {
            String groupNo = showPresents.get(position).getGroupNo();
            // Reset before the loop because every entry of the full list is checked for its flag,
            // including entries of other groups.
            num = 0;
            ArrayList<HaveChooseItem> restultList = new ArrayList<>();
            double allPrice = 0.0;
            double realPrice = 0.0;
            for (int i = 0; i < promotionPresentRS.size(); i++) {
                PromotionPresentR bean = promotionPresentRS.get(i);
                if (bean.isCheck())
                    num++;
                String postGrounpCode = bean.getGroupNo();
                if (groupNo.equals(postGrounpCode)) {
                    HaveChooseItem haveChooseItem = new HaveChooseItem();
                    String goodsId = bean.getGoodsId();
                    double number = StringUtils.string2Double(bean.getQuantity());
                    // An ID with no goods row is looked up again as a package by goods code. For a
                    // package, Integer.parseInt throws NumberFormatException if the goods ID is
                    // not a plain integer.
                    Goods goods = CashierFunc.newInstance().selectGoodsByID(goodsId);
                    String goodsCode = bean.getGoodsCode();
                    int isPackage = 0;
                    if (goods == null) {
                        com.obberia.db.entity.Package pack = new PackageDB(ApplicationUtil.getApp()).selectPackageByPackageCode(goodsCode);
                        if (pack != null) {
                            goods = BaseUtil.package2Goods(pack);
                            haveChooseItem.setPackageCode(pack.getPackage_code());
                            haveChooseItem.setPackageId(Integer.parseInt(goodsId));
                            haveChooseItem.setPackageName(pack.getPackage_name());
                            isPackage = 1;
                        }
                    }
                    // An entry found neither as goods nor as a package is skipped, so it adds
                    // nothing to allPrice and gets no share.
                    if (goods != null) {
                        goods.setIsScore(bean.getIsScore());
                        haveChooseItem.setBuyGiveGoods(true);
                        haveChooseItem.setAmount(number);
                        haveChooseItem.setIsPackage(isPackage);
                        goods.setMZ(true);
                        haveChooseItem.setGoods(goods);
                        // needPrice is sale price times quantity. allPrice sums these values and
                        // becomes the base for each item's share in disCount.
                        double needPrice = MathUtils.refinedCaculationMulti(goods.getSale_price(), number);
                        allPrice = MathUtils.hsjRefinedCaculationAdd(allPrice, needPrice);
                        realPrice = MathUtils.hsjRefinedCaculationAdd(realPrice, needPrice);
                        haveChooseItem.setRealPrice(needPrice);
                        haveChooseItem.setgood_id(StringUtils.string2Int(goodsId));
                        restultList.add(haveChooseItem);
                    }
                }
            }
            // disCount overwrites each item's pay, total and favor amounts and sets realPrice back
            // to 0.0.
            disCount(restultList, allPrice, price);
            return CtrlResult.createSuccessResult(restultList);
        }, new CtrlTask.ICtrlResp<ArrayList<HaveChooseItem>>() {
            @Override
            public void onSuccess(CtrlResult<ArrayList<HaveChooseItem>> ctrlResult) {
                ArrayList<HaveChooseItem> haveChooseItems = ctrlResult.getData();
                if (haveChooseItems != null) {
                    if (isChecked) {
                        sendDetail.addAll(haveChooseItems);
                        groupSendDetail.put(showPresents.get(position).getGroupNo(), haveChooseItems);
                    } else {
                        // If the group was never recorded, remove returns null and the loop does
                        // nothing. The break stops after the first match because each instance was
                        // added once.
                        ArrayList<HaveChooseItem> added = groupSendDetail.remove(showPresents.get(position).getGroupNo());
                        for (int i = 0; added != null && i < added.size(); i++) {
                            HaveChooseItem delete = added.get(i);
                            for (Iterator<HaveChooseItem> iterator = sendDetail.iterator(); iterator.hasNext(); ) {
                                HaveChooseItem item = iterator.next();
                                // Removal matches the exact items this group added, so items
                                // added by other groups stay.
                                if (delete == item) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<ArrayList<HaveChooseItem>> ctrlResult) {

            }
        }).exec());

    }

    /**
     * Builds display-only items for one group, using the same goods and package lookup as the
     * checkbox task. It also sets the give reason and uses full sale price times quantity as
     * realPrice, with no disCount. Each call replaces the detail adapter and leaves sendDetail
     * untouched.
     */
    private void selectGoods(String groupNo) {
        new CtrlTask<>(() -> {
            ArrayList<HaveChooseItem> haveChooseItems = new ArrayList<>();
            for (int i = 0; i < promotionPresentRS.size(); i++) {
                PromotionPresentR bean = promotionPresentRS.get(i);
                String postGrounpCode = bean.getGroupNo();
                if (groupNo.equals(postGrounpCode)) {
                    HaveChooseItem haveChooseItem = new HaveChooseItem();
                    String goodsId = bean.getGoodsId();
                    double number = StringUtils.string2Double(bean.getQuantity());
                    Goods goods = CashierFunc.newInstance().selectGoodsByID(goodsId);
                    String goodsCode = bean.getGoodsCode();
                    int isPackage = 0;
                    if (goods == null) {
                        com.obberia.db.entity.Package pack = new PackageDB(ApplicationUtil.getApp()).selectPackageByPackageCode(goodsCode);
                        if (pack != null) {
                            goods = BaseUtil.package2Goods(pack);
                            haveChooseItem.setPackageCode(pack.getPackage_code());
                            haveChooseItem.setPackageId(Integer.parseInt(goodsId));
                            haveChooseItem.setPackageName(pack.getPackage_name());
                            isPackage = 1;
                        }
                    }
                    if (goods != null) {
                        haveChooseItem.setBuyGiveGoods(true);
                        haveChooseItem.setAmount(number);
                        haveChooseItem.setIsPackage(isPackage);
                        haveChooseItem.setGiveReason("满赠促销");
                        goods.setMZ(true);
                        haveChooseItem.setGoods(goods);
                        haveChooseItem.setRealPrice(MathUtils.refinedCaculationMulti(goods.getSale_price(), number));
                        haveChooseItem.setgood_id(StringUtils.string2Int(goodsId));
                        haveChooseItems.add(haveChooseItem);
                    }
                }
            }
            return CtrlResult.createSuccessResult(haveChooseItems);
        }, new CtrlTask.ICtrlResp<ArrayList<HaveChooseItem>>() {
            @Override
            public void onSuccess(CtrlResult<ArrayList<HaveChooseItem>> ctrlResult) {
                ArrayList<HaveChooseItem> haveChooseItems = ctrlResult.getData();
                if (haveChooseItems != null) {
                    promotionPresentItemDetailAdapter = new PromotionPresentItemDetailAdapter(getContext(), haveChooseItems);
                    dialogItemDetail.setAdapter(promotionPresentItemDetailAdapter);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<ArrayList<HaveChooseItem>> ctrlResult) {

            }
        }).exec();

    }

    public void setSelectOnClickListener(SelectOnClickListener selectOnClickListener) {
        onClickListener = selectOnClickListener;
    }

    @OnClick({R.id.btn_close, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_ok:
                double remark = 0;
                // When nothing is ticked, a tip dialog asks first. Confirming calls onClickFail
                // and closes both dialogs, while cancelling closes only the tip and leaves this
                // dialog open.
                if (sendDetail.size() == 0) {
                    TipDialog tipDialog = new TipDialog(getContext());
                    if (!tipDialog.isShowing()) {
                        tipDialog.show();
                    }
                    tipDialog.setContent("是否放弃优惠！");
                    tipDialog.setOnClickOk(v -> {
                        onClickListener.onClickFail();
                        tipDialog.dismiss();
                        dismiss();
                    });
                    tipDialog.setOnClickCancel(v -> {
                        tipDialog.dismiss();
                    });
                } else {
                    // remark adds up sale price times amount for every sent item, which gives the
                    // full undiscounted value of the gifts.
                    for (int i = 0; i < sendDetail.size(); i++) {
                        HaveChooseItem item = sendDetail.get(i);
                        Goods goods = item.getGoods();
                        double amount = item.getAmount();
                        double allPrice = MathUtils.refinedCaculationMulti(goods.getSale_price(), amount, 2, 4);
                        remark = MathUtils.hsjRefinedCaculationAdd(remark, allPrice);

                    }
                    // For example, two checked entries at a price of 5.0 give a sum of 10.0.
                    double sum = MathUtils.refinedCaculationMulti(num, price);
                    onClickListener.onClick(sendDetail, sum, remark);
                    dismiss();
                }
                break;
        }
    }

    // spreads the group price over the items by their price share; the rounding remainder goes to the last item
    private synchronized void disCount(List<HaveChooseItem> details, double totalPrice, double totalDisCount) {
        double disCountAfter = 0;
        for (int i = 0; i < details.size(); i++) {
            HaveChooseItem haveChooseItem = details.get(i);
            Goods goods = haveChooseItem.getGoods();
            double subtotalMinusCount = MathUtils.multiply(goods.getSale_price(), haveChooseItem.getAmount(), 3);
            // Each share is the item subtotal divided by totalPrice, then multiplied by the group
            // amount. disCountAfter keeps a rounded running sum of these shares.
            double itemDiscount = MathUtils.multiply(MathUtils.divide(subtotalMinusCount, totalPrice, 8), totalDisCount, 8);
            disCountAfter = MathUtils.add(disCountAfter, itemDiscount, 2);
            double subtotalAfterCount = MathUtils.subtract(subtotalMinusCount, itemDiscount, 2);
            // Only the last item absorbs the gap between the rounded running sum and
            // totalDisCount. A sum that falls short lowers that item's favor amount, which raises
            // its pay amount. A sum that is too high does the reverse.
            if (i == details.size() - 1) {
                if (disCountAfter > totalDisCount) {
                    subtotalAfterCount = MathUtils.add(subtotalAfterCount, MathUtils.subtract(disCountAfter, totalDisCount, 2), 2);
                } else if (disCountAfter < totalDisCount) {
                    subtotalAfterCount = MathUtils.subtract(subtotalAfterCount, MathUtils.subtract(totalDisCount, disCountAfter, 2), 2);
                }
            }
            double allMoney = MathUtils.refinedCaculationMulti(goods.getSale_price(), haveChooseItem.getAmount(), 2, 4);
            // The pay amount is the item total minus its favor amount, which equals the item's
            // share of the group amount after the gap adjustment.
            haveChooseItem.setOrgPayAmt(MathUtils.hsjRefinedCaculationSub(allMoney, subtotalAfterCount));
            haveChooseItem.setOrgTotalAmt(allMoney);
            haveChooseItem.setFavorAmt(subtotalAfterCount);
            haveChooseItem.setRealPrice(0.0);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("BaseDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Escape and Enter are consumed on both key down and key up, but act only on ACTION_DOWN,
        // so one press triggers once. All other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE:
                if (action == KeyEvent.ACTION_DOWN) {
                    dismiss();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (action == KeyEvent.ACTION_DOWN) {
                    // performClick sends Enter down the same path as the OK button, including the
                    // confirmation when nothing is ticked.
                    if (btnOk != null)
                        btnOk.performClick();
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * onClick receives sendDetail, num times price, and the undiscounted gift total, in that
     * order. onClickFail runs only when the cashier confirms the empty selection.
     */
    public interface SelectOnClickListener {
        void onClick(ArrayList<HaveChooseItem> choose, double haveGivePrice, double disPrice);

        void onClickFail();
    }
}
