/*
 * Shows the goods of one package by group, lets the user pick items in each group, and then checks
 * the picks and totals their price. setPackId must be called before the dialog starts, because
 * onStart loads the groups for packId, drops goods that have no product record and hands the
 * groups and goods to PackSelectAdaper. The adapter reports group changes through getNumber, which
 * keeps groupHashMap and the selected-group line in tvMSg in step. maxGroup is shared by
 * setMaxGroup, onStart and getSelectedPackGoods, and each of them parses it as an integer, so it
 * needs a numeric value. The caller reads the result with getSelectedPackGoods, which returns null
 * until loading has succeeded or when any check fails.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PackGoodsAdapter;
import com.obberia.cpos.adapter.PackSelectAdaper;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackSelectDialog extends BaseDialog {
    protected TextView tvMSg;
    protected TextView titleView;
    protected TextView cancelView;
    private Button confirmView;
    private ListView listView;
    private int packId;
    /**
     * Goods of each group, keyed by group id and built in onStart. It stays null until loading
     * succeeds, and getSelectedPackGoods returns null while it is null.
     */
    private Map<Integer, List<PackageGoods>> map;
    /**
     * Groups in the order the database returned them. The non-main ones are counted to fill in a
     * no-limit maxGroup.
     */
    private List<PackageGroup> groupList;
    //当前选中的分组
    private Map<Integer, PackageGroup> groupHashMap = new HashMap<>();

    /**
     * Maximum number of optional groups, held as a numeric string. The value -9900, or any
     * negative value, is treated in onSuccess as the no-limit case and replaced by the count of
     * non-main groups. A value of 0 makes getNumber skip updating the counter.
     */
    private String maxGroup;

    public void setMaxGroup(String maxGroup) {
        this.maxGroup = maxGroup;
        // Writes to tvMSg, so call this only after the dialog has been created. For the no-limit
        // value the text is left for onSuccess to write.
        if (-9900 != Integer.parseInt(maxGroup)) {
            String groupNum = "可选组最大可选" + maxGroup + "组,已选 0 组";
            SpannableString spannableStringStrike = new SpannableString(groupNum);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // Colours only the count. For "可选组最大可选3组,已选 0 组" the span runs from just after "已选" up
            // to the last "组", which covers " 0 ".
            spannableStringStrike.setSpan(new ForegroundColorSpan(Color.parseColor("#F59A23")), groupNum.indexOf("已选") + 2, groupNum.lastIndexOf("组"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMSg.setText(spannableStringStrike);
        }
    }

    public PackSelectDialog(Context context) {
        this(context, R.style.AppCompatFullScreenStyle);
    }

    public PackSelectDialog(Context context, int style) {
        super(context, style);
    }

    protected PackSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Set this before the dialog starts, because onStart queries the groups with this id.
     */
    public void setPackId(int packageId) {
        this.packId = packageId;
        LogUtil.D("package id:" + packageId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        fillContentView();
        setDisableEscKeyDismiss(true);
        // The dialog ends onCreate non-cancelable. Back and escape reach the cancel view through
        // dispatchKeyEvent instead.
        setCancelable(false);
    }

    protected void fillContentView() {
        setContentView(R.layout.dialog_package_select);
        tvMSg = findViewById(R.id.tv_msg_select);
        titleView = findViewById(R.id.name_package_ps);
        cancelView = findViewById(R.id.cancel_ps);
        confirmView = findViewById(R.id.ok_ps);
        listView = findViewById(R.id.list_goods_ps);
        // Default cancel action; setOnCancelClick replaces it.
        cancelView.setOnClickListener(v -> {
            close();
        });
        setOkView(confirmView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new adapter is made on every start, so reopening the dialog reloads the groups and
        // goods from the database.
        PackSelectAdaper adaper = new PackSelectAdaper();
        listView.setAdapter(adaper);
        new CtrlTask<Pair<List<PackageGroup>, Map<Integer, List<PackageGoods>>>>(() -> {
            List<PackageGroup> groups = new PackageGroupDB(ApplicationUtil.getApp()).selectGroupByPackageCode(packId);
            Map<Integer, List<PackageGoods>> map = new HashMap<>();
            PackageGoodsDB goodsDB = new PackageGoodsDB(ApplicationUtil.getApp());
            GoodsDB goodsdb = new GoodsDB(ApplicationUtil.getApp());
            boolean ismain = false;

            for (PackageGroup g : groups) {
                int groupCode = g.getId();

                // The flag is recomputed for each group, so only goods of main groups are
                // pre-chosen below.
                ismain = g.getIs_main() == 1;

                List<PackageGoods> goodsList = goodsDB.selectGoodsByPCode(groupCode);
                //goodsList里面的商品，要根据商品档案信息里面做筛选
                //去掉商品档案中查不到的商品
                Goods goodsobj = null;
                Iterator<PackageGoods> iterator = goodsList.iterator();
                while (iterator.hasNext()) {
                    PackageGoods goods = iterator.next();
                    //这里如果是主商品，则要让本身已选1
                    if (ismain) {
                        // Goods in a main group count as chosen once, so getSelectedPackGoods
                        // includes them in the total and in the returned list.
                        goods.setHad_choose(1);
                    }
                    goodsobj = goodsdb.selectDetailsByGoodsCode(goods.getGoods_id());
                    if (goodsobj != null) {
                        String standardName = goodsobj.getStandardName();
                        // The display name is the product name, with the spec name added in
                        // parentheses when there is one, e.g. "Cola(500ml)".
                        if (BaseUtil.isNull(standardName)) {//规格名称为空
                            goods.setGoodsName(goodsobj.getGoods_name());
                        } else {
                            goods.setGoodsName(goodsobj.getGoods_name() + "(" + standardName + ")");
                        }
                        goods.setGoodsStatus(goodsobj.getGoods_status());//状态
                    } else {
                        // Goods with no product record are removed through the iterator, the only
                        // way to remove items during this loop without a
                        // ConcurrentModificationException.
                        iterator.remove();
                    }
                }
                map.put(groupCode, goodsList);
            }
            return CtrlResult.createSuccessResult(new Pair<>(groups, map));
        }, new CtrlTask.ICtrlResp<Pair<List<PackageGroup>, Map<Integer, List<PackageGoods>>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<PackageGroup>, Map<Integer, List<PackageGoods>>>> ctrlResult) {
                Pair<List<PackageGroup>, Map<Integer, List<PackageGoods>>> pair = ctrlResult.getData();
                // The adapter gets the goods per group, the groups, and the callback that keeps
                // the selected-group counter current.
                adaper.setData(pair.second, pair.first, new PackGoodsAdapter.operaLister() {
                    @Override
                    public void getNumber(PackageGroup packageGroup) {
                        // 更新 tv_msg_select 中已选的可选组数，上限为 0 时不处理
                        if (Integer.parseInt(maxGroup) == 0) {
                            return;
                        }
                        // A group counts as selected while its quantity_had is above zero. Keying
                        // by id means repeated callbacks for the same group never count it twice.
                        // Example: groups 5 and 7 picked gives a size of 2, and setting group 5
                        // back to 0 gives 1.
                        if (packageGroup.getQuantity_had() > 0) {
                            groupHashMap.put(packageGroup.getId(), packageGroup);
                        } else {
                            groupHashMap.remove(packageGroup.getId());
                        }
                        String groupNum = String.format("可选组最大可选" + maxGroup + "组,已选 %s 组", groupHashMap.size());
                        SpannableString spannableStringStrike = new SpannableString(groupNum);
                        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                        spannableStringStrike.setSpan(new ForegroundColorSpan(Color.parseColor("#F59A23")), groupNum.indexOf("已选") + 2, groupNum.lastIndexOf("组"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvMSg.setText(spannableStringStrike);
                    }
                });
                groupList = pair.first;
                map = pair.second;

                // Main groups are left out, so only optional groups decide whether the counter is
                // shown.
                int nShowGroupSetNum = 0;
                for (PackageGroup group : groupList) {
                    if (group.getIs_main() != 1) {
                        nShowGroupSetNum++;
                    }
                }
                // 不限制
                if (String.valueOf(-9900).equals(maxGroup) || Integer.parseInt(maxGroup) < 0) {
                    maxGroup = String.valueOf("0");
                    // The no-limit case becomes the number of optional groups, e.g. 3 non-main
                    // groups gives a cap of 3.
                    maxGroup = String.valueOf(nShowGroupSetNum);
                }
                if (nShowGroupSetNum > 0) {
                    String groupNum = String.format("可选组最大可选" + maxGroup + "组,已选 %s 组", groupHashMap.size());
                    SpannableString spannableStringStrike = new SpannableString(groupNum);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableStringStrike.setSpan(new ForegroundColorSpan(Color.parseColor("#F59A23")), groupNum.indexOf("已选") + 2, groupNum.lastIndexOf("组"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvMSg.setText(spannableStringStrike);
                } else {
                    // With no optional groups the counter is hidden, and maxGroup 0 makes
                    // getNumber return early.
                    maxGroup = String.valueOf(0);
                    tvMSg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<PackageGroup>, Map<Integer, List<PackageGoods>>>> ctrlResult) {
                // The failure message depends on appMode: 0 uses the package text, and any other
                // mode uses the combination text.
                if (MyResManager.getInstance().appMode == 0) {
                    AppHandler.showUIToast(getContext().getString(R.string.select_package_info_fail));
                } else {
                    AppHandler.showUIToast(getContext().getString(R.string.select_package_info_fail_combination));
                }
            }
        }).exec();
    }

    /**
     * Returns the total price of the chosen goods together with the goods, or null when nothing is
     * loaded yet or a rule fails. A failed rule is reported by toast.
     */
    public Pair<Double, List<PackageGoods>> getSelectedPackGoods() {
        if (this.map != null) {
            // A maxGroup of Integer.MAX_VALUE skips the group-count cap. Otherwise, more selected
            // groups than the cap rejects the whole selection.
            if (Integer.MAX_VALUE != Integer.parseInt(maxGroup) && groupHashMap.size() > Integer.parseInt(maxGroup)) {
                AppHandler.showUIToast("可选组已选数量超过最大可选数值");
                return null;
            }
            List<PackageGoods> selectedGoods = new ArrayList<>();//返回
            //总价
            double totalPrice = 0;
            for (Map.Entry<Integer, List<PackageGoods>> entry : this.map.entrySet()) {
                int selectNum = 0;
                //先统计所有已选
                for (PackageGoods goods : entry.getValue()) {
                    selectNum += goods.getHad_choose();
                    //涉及到价格计算
                    if (goods.getHad_choose() > 0) {
                        selectedGoods.add(goods);
                        // Adds sale_price_in_package times had_choose through MathUtils, e.g. a
                        // price of 2.5 chosen twice adds 5.0.
                        totalPrice = MathUtils.refinedCaculationAdd(totalPrice, MathUtils.refinedCaculationMulti(goods.getSale_price_in_package(), goods.getHad_choose()));
                    }
                }
                //看看每个套餐分组可选数量对不对，必选数量满没满
                PackageGroupDB groupDB = new PackageGroupDB(ApplicationUtil.getApp());
                PackageGroup srcGroup = new PackageGroup();
                srcGroup.setId(entry.getKey());
                //获取这个group定义
                PackageGroup groupObj = (PackageGroup) groupDB.selectAData(srcGroup);
                int neededNum = 0;
                int minNum = -1;
                if (groupObj != null) {
                    // quantity_required必选数量 min_total最小可选数量字符串
                    neededNum = groupObj.getQuantity_required();
                    if (!BaseUtil.isNull(groupObj.getMin_total())) {
                        minNum = Integer.parseInt(groupObj.getMin_total());
                    }
                }
                // Main groups are never checked against the counts, but their goods were already
                // added to the total above.
                if (groupObj.getIs_main() == 1 && groupObj.getQuantity_required() == 0) {
                    continue;
                }

                if (groupObj.getIs_main() == 1) {
                    continue;
                }

                // When no optional group is selected at all, or this group has nothing chosen, the
                // per-group counts are not enforced.
                if (groupHashMap.size() <= 0) {
                    continue;
                }

                if (selectNum <= 0) {
                    continue;
                }

                // When min_total is set, it is a lower bound: a minimum of 3 with 1 chosen asks
                // for 2 more. Otherwise the chosen count must equal quantity_required exactly.
                if (minNum != -1) {
                    if (selectNum < minNum) {
                        AppHandler.showUIToast(groupObj.getGroup_name() + String.format(getContext().getString(R.string.help_select_ge), String.valueOf(minNum - selectNum)));
                        return null;
                    }
                } else {
                    if (selectNum != neededNum) {
                        AppHandler.showUIToast(getContext().getString(R.string.you) + groupObj.getGroup_name() + getContext().getString(R.string.select_number_not_enough_sure_try));
                        return null;
                    }
                }

                //可以继续查下一组
            }
            //总价
            LogUtil.D("总加价金额：" + totalPrice);
            //选择的套餐商品明细
            LogUtil.D("选择的套餐明细：" + selectedGoods.toString());
            // Reached only when every group has passed. The list holds goods from all groups, main
            // groups included.
            return new Pair<>(totalPrice, selectedGoods);
        }
        return null;
    }


    /**
     * Takes effect only once the views exist; before onCreate the null check makes it do nothing.
     */
    public void setTitle(String title) {
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCancelText(String text) {
        if (text != null && cancelView != null) {
            cancelView.setText(text);
        }
    }

    public void setConfirmText(String text) {
        if (text != null && confirmView != null) {
            confirmView.setText(text);
        }
    }

    /**
     * Replaces the confirm button's listener. confirmView is looked up in onCreate, so call this
     * after the dialog is created.
     */
    public void setOnComfirmClick(View.OnClickListener onComfirmClick) {
        confirmView.setOnClickListener(onComfirmClick);
    }

    /**
     * Replaces the default close action set in fillContentView.
     */
    public void setOnCancelClick(View.OnClickListener onCancelClick) {
        cancelView.setOnClickListener(onCancelClick);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key-down and key-up are consumed, but only key-down clicks cancel, so one press
        // runs the cancel action once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                cancelView.performClick();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
