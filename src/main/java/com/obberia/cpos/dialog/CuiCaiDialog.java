/*
 * Shows a checklist of ordered items supplied through setArr. The item list, a parallel array of
 * check flags and the adapter are all built in onCreate, so setArr must come before the dialog is
 * created. On confirm, the checked items are marked urged. A CtrlTask then stores each flag in
 * HaveChooseItemDB and prints an urge bill built from clones of the shared cashing message held by
 * MyResManager. The dialog then closes and the optional callback fires. consQiCaiData separately
 * filters that same shared message for items with goods status 1.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.OnDialogOkClickCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import java.util.ArrayList;
import java.util.List;

public class CuiCaiDialog extends BaseDialog {
    private TextView cancelBtn, cuiBtn;
    private RecyclerView cuiViewList;
    /**
     * May be null, which yields an empty list and zero check flags.
     */
    private List<HaveChooseItem> arrs;
    private OnDialogOkClickCallback onDialogOkClickCallback;

    public CuiCaiDialog(@NonNull Context context) {
        this(context, R.style.Transparent);
    }

    public CuiCaiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected CuiCaiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cui);
        cancelBtn = (TextView) this.findViewById(R.id.cancel_cui);
        cuiBtn = (TextView) this.findViewById(R.id.ok_cui);
        cuiViewList = (RecyclerView) findViewById(R.id.list_cui);
        // One flag per item, all false at first; the length is fixed here, so arrs must not grow
        // after onCreate or positions past the end have no flag.
        boolean[] isCheckItems = null;
        if (arrs == null) {
            isCheckItems = new boolean[0];
        } else {
            isCheckItems = new boolean[arrs.size()];
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        cuiViewList.setLayoutManager(linearLayoutManager);
        CuiCaiAdapter cuiCaiAdapter = new CuiCaiAdapter(arrs, isCheckItems);
        cuiViewList.setAdapter(cuiCaiAdapter);
        cancelBtn.setOnClickListener(v -> {
            dismiss();
        });
        // If nothing is checked, the tap does nothing and the dialog stays open; otherwise the
        // callback fires only after dismiss().
        cuiBtn.setOnClickListener(v -> {
            // getSelectedItems also sets urged to true on each checked item it returns.
            List<HaveChooseItem> selectedItems = cuiCaiAdapter.getSelectedItems();
            if (selectedItems.isEmpty()) {
                return;
            }
            printAndUpdate(selectedItems);
            dismiss();
            if(onDialogOkClickCallback != null){
                onDialogOkClickCallback.onClickRightBtn();
            }
        });
    }


    public void setArr(List<HaveChooseItem> arr) {
        this.arrs = arr;
    }

    /**
     * Returns early when there is no cashing message or it has no item list. Inside the task, each
     * item's urged flag is saved by id, and a clone with goods status 0 and is_take 0 is
     * collected. The clone's item list is then replaced by those clones and both table flags are
     * cleared before the bill is printed.
     */
    private void printAndUpdate(List<HaveChooseItem> selectedItems) {
        HaveChooseCashingMessage hcc = MyResManager.getInstance().theCashingMessage;
        if (hcc == null || hcc.getHaveChooseItems() == null || selectedItems.isEmpty()) {
            return;
        }

        CtrlTask<Void> ctrlTask = new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    HaveChooseItemDB db = new HaveChooseItemDB(ApplicationUtil.getApp());
                    List<HaveChooseItem> arr = new ArrayList<>();
                    for (HaveChooseItem item : selectedItems) {
                        db.updateIsUrged(item.isUrged(), item.getId());
                        HaveChooseItem obj = item.clone();
                        obj.setGoodsStatus(0);
                        obj.getGoods().setIs_take(0);
                        arr.add(obj);
                    }
                    HaveChooseCashingMessage obj = hcc.clone();
                    obj.getHaveChooseItems().clear();
                    obj.getHaveChooseItems().addAll(arr);
                    obj.getTableInfo().setDengJiao(false);
                    obj.getTableInfo().setQiCai(false);
                    LogUtil.D("催菜打印");
                    PrinterUtil.printUrgedBill(obj);
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        });
        ctrlTask.exec();
    }

    public void setOnDialogOkClickCallback(OnDialogOkClickCallback onDialogOkClickCallback) {
        this.onDialogOkClickCallback = onDialogOkClickCallback;
    }

    /**
     * Returns null when there is no cashing message or item list. Otherwise it returns
     * non-pack-detail items whose goods status is 1. For example, items with statuses 1, 0 and 1,
     * where the last is a pack detail, give a one-item list.
     */
    public List<HaveChooseItem> consQiCaiData() {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (theCashingMessage == null || theCashingMessage.getHaveChooseItems() == null) {
            return null;
        }
        List<HaveChooseItem> itemList = new ArrayList<>();
        for (HaveChooseItem item : theCashingMessage.getHaveChooseItems()) {
            if(item.isPackDetail){
                continue;
            }
            if (item.getGoodsStatus() == 1) {
                itemList.add(item);
            }
        }

        return itemList;
    }

    /**
     * list and checkedList are parallel by position; getItemCount follows list, so checkedList
     * must be at least as long as list.
     */
    public static class CuiCaiAdapter extends RecyclerView.Adapter<CuiViewHolder> {
        private List<HaveChooseItem> list;
        private boolean[] checkedList;

        public CuiCaiAdapter(List<HaveChooseItem> listData, boolean[] isCheckItems) {
            super();
            this.list = listData;
            this.checkedList = isCheckItems;
        }

        @NonNull
        @Override
        public CuiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cui, parent, false);
            return new CuiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CuiViewHolder holder, int position) {
            HaveChooseItem item = list.get(position);
            String standardName = item.getGoods().getStandardName();
            if (BaseUtil.isNull(standardName)) {
                holder.goodsNameView.setText(item.getGoods().getGoods_name());
            } else {
                // For example, goods "Tea" with standard name "Large" shows as "Tea(Large)"; a
                // null or blank standard shows just "Tea".
                holder.goodsNameView.setText(String.format("%s(%s)", item.getGoods().getGoods_name(), standardName));
            }
            holder.numView.setText(String.valueOf(item.getAmount()));
            // The click listener captures this bind's position and checked value; toggling flips
            // the flag and rebinds the row, which installs a fresh listener holding the new value.
            boolean checked = checkedList[position];
            LogUtil.D("checked : " + checked);
            if (checked) {
                holder.checkBox.setImageResource(R.drawable.check_box_wx);
            } else {
                holder.checkBox.setImageResource(R.drawable.check_box_wx_normal);
            }
            holder.checkBox.setOnClickListener(v -> {
                checkedList[position] = !checked;
                this.notifyItemChanged(position);
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }


        /**
         * Loops over checkedList's length, so list needs at least that many entries; checked items
         * are changed in place by setUrged(true) as well as returned.
         */
        public List<HaveChooseItem> getSelectedItems() {
            List<HaveChooseItem> selectedItems = new ArrayList<>();
            for (int length = checkedList.length, i = 0; i < length; i++) {
                HaveChooseItem item = list.get(i);
                if (checkedList[i]) {
                    item.setUrged(true);
                    selectedItems.add(item);
                }
            }
            return selectedItems;
        }
    }

    public static class CuiViewHolder extends RecyclerView.ViewHolder {
        private TextView goodsNameView, numView;
        private ImageView checkBox;

        public CuiViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsNameView = itemView.findViewById(R.id.goods_name_cui);
            numView = itemView.findViewById(R.id.goods_num_cui);
            checkBox = itemView.findViewById(R.id.cb_cui);
        }
    }
}
