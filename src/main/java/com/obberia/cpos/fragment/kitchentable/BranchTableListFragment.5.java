package com.obberia.cpos.fragment.kitchentable;

import android.util.Pair;
import android.view.View;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.BtOptionalGoodsDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.kitPzSelectDialog;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.TemporarySalesTable;
import com.obberia.db.entity.TurnDishInfos;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.table.KitTableControl;
import com.obberia.service.table.KitTableTimeCallback;
import com.obberia.util.BaseUtil;
import com.obberia.util.HaveChooseItemUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Fragment for the branch table list; it also receives kitchen table time callbacks through
 * KitTableTimeCallback.
 */
public class BranchTableListFragment extends BaseFragment implements KitTableTimeCallback {
    private KitTableControl kitTableControl;//控制层控制类
    private List<HaveChooseItem> optionalGoodsList;//可选商品列表
    private TurnDishInfos paramTurnInfos;//转菜请求的所需数据的缓存

    /**
     * The jump-to-cash flag is set before the left view is hidden and CashFragment is loaded. With
     * no activity, both the flag and the hide step are skipped.
     */
    private void jump() {
        PosMainActivity activity = (PosMainActivity) getActivity();
        if(null != activity) {
            activity.setJumpToCashInProgress(true);
        }

        if (activity != null) {
            LogUtil.I("LeftView GONE");
            activity.getLeftView().setVisibility(View.GONE);
        }
        CashFragment cashOrderFragment = new CashFragment();

        if (getActivity() instanceof PosMainActivity) {
            PosMainActivity posMainActivity = (PosMainActivity) getActivity();
            posMainActivity.loadFragment(true, cashOrderFragment, ApplicationUtil.getApp1().getString(R.string.order_order));
            //添加到缓存界面集合
            posMainActivity.addFragmentList(5, cashOrderFragment, ApplicationUtil.getApp1().getString(R.string.order_order));
        }
    }

    /*简单的开台进入点单*/
    private void add(BranchTable bt) {
        // Loads bills with status 2 for this table. With zero results nothing happens: no dialog
        // and no jump. One bill opens directly, and several open a picker.
        kitTableControl.getTempSaleByIdOrStatus(bt.getJoinCode(), bt.getId(), 2, new CtrlTask.ICtrlResp<List<TemporarySalesTable>>() {
            @Override
            public void onSuccess(CtrlResult<List<TemporarySalesTable>> ctrlResult) {
                List<TemporarySalesTable> data = ctrlResult.getData();
                int size = data.size();
                if (size == 1) {
                    TemporarySalesTable t = data.get(0);
                    // The bill is refused with a network error message when isStartScanMoreHou is
                    // on, isStartScanMore is off and the bill has a dietId above 0.
                    if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && t.getDietId() > 0) {
                        DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                        return;
                    }
                    // The shared cashing message is created on first use and stored back, so later
                    // screens read the same instance. It is set to mode 1 and its member is
                    // cleared before goods load into it.
                    HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
                    if(null == theCashingMessage) {
                        theCashingMessage = new HaveChooseCashingMessage();
                        MyResManager.getInstance().theCashingMessage = theCashingMessage;
                    }
                    theCashingMessage.setMode(1);
                    theCashingMessage.clearMember();
                    // requireNonNull throws if the fragment is no longer attached when the
                    // response arrives.
                    final ProgressBarDialog progressBarDialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
                    progressBarDialog.show();
                    kitTableControl.findTableGoodsWithAllStatus(false, t, theCashingMessage, new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                        @Override
                        public void onSuccess(CtrlResult<HaveChooseCashingMessage> ctrlResult) {
                            progressBarDialog.dismiss();
                            // The people count is copied to the table only after its goods have
                            // loaded.
                            bt.setNum(t.getPeople());//设置人数
                            jump();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> ctrlResult) {
                            progressBarDialog.dismiss();
                            DialogShowManager.show(ctrlResult.getRespMsg(), getContext());
                        }
                    });
                } else if (size > 1) {
                    jump2Kitable(0, bt, data, new kitPzSelectDialog.click() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onClick(TemporarySalesTable t) {
                            if (AppBaseData.getInstance().isStartScanMoreHou() && !AppBaseData.getInstance().isStartScanMore() && t.getDietId() > 0) {
                                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.net_connect_error_try_check), getContext());
                                return;
                            }
                            HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
                            if(null == theCashingMessage) {
                                theCashingMessage = new HaveChooseCashingMessage();
                                MyResManager.getInstance().theCashingMessage = theCashingMessage;
                            }
                            theCashingMessage.setMode(1);
                            theCashingMessage.clearMember();
                            final ProgressBarDialog dialog = new ProgressBarDialog(Objects.requireNonNull(getContext()));
                            dialog.show();
                            kitTableControl.findTableGoodsWithAllStatus(false, t, theCashingMessage, new CtrlTask.ICtrlResp<HaveChooseCashingMessage>() {
                                @Override
                                public void onSuccess(CtrlResult<HaveChooseCashingMessage> ctrlResult) {
                                    dialog.dismiss();
                                    bt.setNum(t.getPeople());
                                    jump();
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<HaveChooseCashingMessage> ctrlResult) {
                                    dialog.dismiss();
                                    DialogShowManager.show(ctrlResult.getRespMsg(), getContext());
                                }
                            });
                        }
                    }).setDaiJieDanCallBack((table, o) -> popJieDanAskDialog(table, o));
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<TemporarySalesTable>> ctrlResult) {
                // A failed query is only logged, and the user sees nothing.
                LogUtil.E("查询桌台账单失败");
            }
        });
    }

    /**
     * Returns true when the optional goods dialog is shown; the next step then runs from the
     * dialog buttons. Returns false when the list is empty or there is no context, and the caller
     * continues by itself.
     */
    private boolean chooseBtOptionalGoods(int type, BranchTable bt, String beizhu, Pair<String, String> data) {
        // Reset so a selection from an earlier table is not reused.
        optionalGoodsList = null;
        List<HaveChooseItem> list = kitTableControl.selectOptionalGoods();
        if (!list.isEmpty() && getContext() != null) {
            BtOptionalGoodsDialog dialog = new BtOptionalGoodsDialog(getContext(), list);
            dialog.show();
            dialog.setOnClickClose(view -> {
                // Closing continues with no optional goods, so optionalGoodsList stays null.
                dialog.dismiss();
                chooseJumpOrTurnDish(data, type, bt, beizhu);
            });
            dialog.setOnClickAddBtn(view -> {
                // Keeps only non-package items with an amount above 0; packages come from
                // getChoosedPackGoods instead. For example, [A amount 2, B amount 0, package P]
                // becomes [A].
                Iterator<HaveChooseItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    HaveChooseItem item = iterator.next();
                    if (item.getAmount() <= 0 && item.getIsPackage() == 0) {
                        iterator.remove();
                    } else if (item.getIsPackage() == 1) {
                        iterator.remove();
                    }
                }
                // If nothing is left, optionalGoodsList stays null.
                if (!list.isEmpty()) {
                    optionalGoodsList = list;
                }
                List<HaveChooseItem> l = dialog.getChoosedPackGoods();
                if (!l.isEmpty()) {
                    List<HaveChooseItem> servedPackTempGoods = new ArrayList<>();
                    for (HaveChooseItem i : l) {
                        servedPackTempGoods.add(i);
                        // Passes the index of the package just appended, so its details are tied
                        // to that entry.
                        HaveChooseItemUtil.addPackageDetail(servedPackTempGoods, i, servedPackTempGoods.size() - 1);
                    }
                    // Packages are appended after the plain items.
                    if (null == optionalGoodsList) {
                        optionalGoodsList = servedPackTempGoods;
                    } else {
                        optionalGoodsList.addAll(servedPackTempGoods);
                    }
                }
                dialog.dismiss();
                chooseJumpOrTurnDish(data, type, bt, beizhu);
            });
            return true;
        }
        return false;
    }

    private void chooseJumpOrTurnDish(Pair<String, String> par, int type, BranchTable bt, String mark) {
        // Type 3 turns dishes. paramTurnInfos must be set before this path, and it receives the
        // new sale code from the pair's second value.
        if (type == 3) {
            paramTurnInfos.setNewSaleCode(par.second);
            startTurnDish(paramTurnInfos);
        } else {
            // An empty mark selects the jumpGoods overload without a mark.
            if (BaseUtil.isNull(mark)) {
                jumpGoods(bt, par);
            } else {
                jumpGoods(bt, mark, par);
            }
        }
    }

    private void actionAfterOpenTableSuc(int type, BranchTable bt, CtrlResult<Pair<String, String>> ctrlResult, String mark) {
        if (!chooseBtOptionalGoods(type, bt, mark, ctrlResult.getData())) {
            chooseJumpOrTurnDish(ctrlResult.getData(), type, bt, mark);
        }
    }
}
