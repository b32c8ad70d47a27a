/*
 * Shows the order's item rows from the relationship data so each can be linked to a local goods
 * item, then returns the converted choose items. A row's choose button opens
 * KitHsjGoodsChooseDialog; the picked goods is stored on the row wrapper and its code is copied
 * onto the matching detail or refund record. OK converts those records and hands the items to the
 * listener only when the conversion reports no unmatched entry.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.KitHsjGoodsRelationshipAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.DietOrderHsjRelationshipData;
import com.obberia.db.entity.DietOrderItemDetailHsjDetails;
import com.obberia.db.entity.DietOrderItemDetailHsjRefunds;
import com.obberia.db.entity.DietOrderItemDetailHsjWrapper;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.handler.AppHandler;
import com.obberia.util.DataConverterUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class KitHsjGoodsRelationshipDialog extends BaseDialog implements KitHsjGoodsRelationshipAdapter.ItemChooseBtnClickListener {
    private Button mBtnOk;
    private Button btn_cancel;
    private RecyclerView mRecyclerView;

    private KitHsjGoodsRelationshipAdapter mAdapter;
    /**
     * Only the second element is read in this dialog: its wrapper rows feed the adapter, and its
     * detail and refund records are what OK converts.
     */
    private final Pair<List<HaveChooseItem>, DietOrderHsjRelationshipData> mData;
    private List<DietOrderItemDetailHsjWrapper> mWrapperData;
    private KitHsjGoodsRelationshipFinishListener mOnKitHsjGoodsRelationshipFinishListener;

    public interface KitHsjGoodsRelationshipFinishListener {
        public void onKitHsjGoodsRelationshipFinish(List<HaveChooseItem> chooseItems);
    }

    public KitHsjGoodsRelationshipDialog(Context context, Pair<List<HaveChooseItem>, DietOrderHsjRelationshipData> orderDetailHsj) {
        this(context, R.style.AppCompatFullScreenStyle, orderDetailHsj);
    }

    public KitHsjGoodsRelationshipDialog(Context context, int themeResId, Pair<List<HaveChooseItem>,
            DietOrderHsjRelationshipData> orderDetailHsj) {
        super(context, themeResId);
        mData = orderDetailHsj;
    }

    public void setOnKitHsjGoodsRelationshipFinishListener(KitHsjGoodsRelationshipFinishListener onKitHsjGoodsRelationshipFinishListener) {
        mOnKitHsjGoodsRelationshipFinishListener = onKitHsjGoodsRelationshipFinishListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_kit_hsj_relationship);
        mRecyclerView = findViewById(R.id.recyclerView_relationship);
        mBtnOk = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);
        setOkView(mBtnOk);
        mWrapperData = mData.second.getDietOrderItemDetailHsj().getWrapperData();

        mAdapter = new KitHsjGoodsRelationshipAdapter(getContext(), mWrapperData);
        mAdapter.setOnItemChooseBtnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mBtnOk.setOnClickListener(v -> {
            // Without a listener the OK button does nothing, not even dismiss.
            if (null != mOnKitHsjGoodsRelationshipFinishListener) {
                // The conversion reads the relationship codes written in onItemChooseBtnClick; a
                // non-null second element means some entry is still unmatched, so the dialog stays
                // open with a toast.
                Pair result = DataConverterUtils.orderDetailHsj2ChooseItem(mData.second.getBillCode(), mData.second.getDietOrderItemDetailHsj());
                if (result.second == null) {
                    // Copies the converted collection into a new list before passing it on.
                    List<HaveChooseItem> items = new ArrayList<>((Collection) result.first);
                    mOnKitHsjGoodsRelationshipFinishListener.onKitHsjGoodsRelationshipFinish(items);
                    dismiss();
                } else {
                    AppHandler.showUIToast("存在未匹配的商品，请先处理！");
                }
            }
        });
        btn_cancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void onItemChooseBtnClick(View v, int position, DietOrderItemDetailHsjWrapper data) {
        // A new chooser is built per tap; the listener is attached after show(), which still works
        // because the chooser reads it only when its save button is pressed.
        KitHsjGoodsChooseDialog goodsChooseDialog = new KitHsjGoodsChooseDialog(getContext());
        goodsChooseDialog.show();
        goodsChooseDialog.setOnGoodsChoosedListener(goods -> {
            data.setRelationshipGoods(goods);
            // DETAILS rows update the details list and any other type updates refunds; matching is
            // by original_id, so every record sharing the row's id gets the chosen goods code.
            if (data.getType() == DietOrderItemDetailHsjWrapper.WrapperType.DETAILS) {
                for (DietOrderItemDetailHsjDetails d : mData.second.getDietOrderItemDetailHsj().getDetails()) {
                    if (d.getOriginal_id().equals(data.getDetails().getOriginal_id())) {
                        d.setRelationshipCode(data.getRelationshipGoods().getGoods_code());
                    }
                }
            } else {
                for (DietOrderItemDetailHsjRefunds d : mData.second.getDietOrderItemDetailHsj().getRefunds()) {
                    if (d.getOriginal_id().equals(data.getRefunds().getOriginal_id())) {
                        d.setRelationshipCode(data.getRelationshipGoods().getGoods_code());
                    }
                }
            }
            // Redraws only the tapped row so it shows the newly linked goods.
            mAdapter.notifyItemChanged(position);
        });
    }
}
