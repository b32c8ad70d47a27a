/*
 * Edits a list of goods barcodes as RecyclerView rows, each with an EditText, a remove button and
 * a create button. Typing writes the text straight into the row's GoodsBarcode in mList, so
 * getDatas and getDatasRemovedEmpty return the edited values. When a field loses focus, a
 * non-empty value that fails the EAN check opens a two-button dialog that can clear the field and
 * reopen the keyboard. Button clicks go to the listener with the row's current position and item;
 * remove also deletes the row from mList.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.util.BaseUtil;
import com.obberia.util.EANCodeCheckUtils;

import java.util.ArrayList;
import java.util.List;

public class BarCodeAdapter extends RecyclerView.Adapter<BarCodeAdapter.BarCodeViewHolder> implements View.OnClickListener {
    private final Context mContext;
    /**
     * Held only between attach and detach; the focus-loss check posts through it.
     */
    private RecyclerView mRecyclerView;
    private BarCodeItemClickListener mOnBarCodeItemClickListener;
    private final List<GoodsBarcode> mList;

    public void setOnBarCodeItemClickListener(BarCodeItemClickListener onBarCodeItemClickListener) {
        this.mOnBarCodeItemClickListener = onBarCodeItemClickListener;
    }

    public BarCodeAdapter(Context context, List<GoodsBarcode> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.mRecyclerView = null;
        // Detaching also drops the click listener, so it must be set again if the adapter is
        // reattached.
        this.mOnBarCodeItemClickListener = null;
    }

    @Override
    public BarCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_bar_code, parent, false);
        return new BarCodeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BarCodeViewHolder holder, int position) {
        // The holder's adapter position is used instead of the bound position, and each callback
        // below reads it again, because removals shift rows after binding.
        final GoodsBarcode goodsBarcode = mList.get(holder.getAdapterPosition());

        holder.mEditTextBarCodeValue.setText(goodsBarcode.getBarCode());

        holder.mTextViewCreateBarCode.setTag(holder);
        holder.mTextViewRemove.setTag(holder);

        holder.mEditTextBarCodeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int adapterPosition = holder.getAdapterPosition();

                // The position is checked because the watcher can fire after the row is removed or
                // the list has shrunk.
                if (RecyclerView.NO_POSITION != adapterPosition && adapterPosition < mList.size()) {
                    mList.get(adapterPosition).setBarCode(s.toString());
                }
            }
        });

        holder.mEditTextBarCodeValue.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                // The check runs on a later pass of the UI thread, after the focus change is
                // dispatched, and reads the saved value from mList rather than from the field.
                mRecyclerView.post(() -> {
                    int adapterPosition = holder.getAdapterPosition();

                    if (RecyclerView.NO_POSITION != adapterPosition && adapterPosition < mList.size()) {
                        String tempBarCode = mList.get(adapterPosition).getBarCode();

                        // Values that BaseUtil.isNull accepts are skipped, so an empty row never
                        // opens the dialog.
                        if (!BaseUtil.isNull(tempBarCode) && !EANCodeCheckUtils.isEANCodeValid(tempBarCode)) {
                            showCheckENA13Dialog(holder.mEditTextBarCodeValue);
                        }
                    }
                });
            }
        });

        holder.mTextViewRemove.setOnClickListener(view -> {
            int adapterPosition = holder.getAdapterPosition();

            if (RecyclerView.NO_POSITION != adapterPosition && adapterPosition < mList.size()) {
                // Focus is cleared while the row still exists, and the listener is called before
                // removal so it receives the item still in the list.
                holder.mEditTextBarCodeValue.clearFocus();

                if (null != mOnBarCodeItemClickListener) {
                    mOnBarCodeItemClickListener.onBarCodeItemClick(view, adapterPosition, mList.get(adapterPosition));
                }

                mList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);

                // Later rows are rebound so their positions match the list. For example, removing
                // index 1 of 4 rows leaves 3 and rebinds the range (1, 2).
                if (adapterPosition < mList.size()) {
                    notifyItemRangeChanged(adapterPosition, (mList.size() - adapterPosition));
                }
            }
        });

        holder.mTextViewCreateBarCode.setOnClickListener(view -> {
            int adapterPosition = holder.getAdapterPosition();

            if (RecyclerView.NO_POSITION != adapterPosition && null != mOnBarCodeItemClickListener) {
                mOnBarCodeItemClickListener.onBarCodeItemClick(view, adapterPosition, mList.get(adapterPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //region View.OnClickListener Implementation
    @Override
    public void onClick(View v) {
        if (null != mOnBarCodeItemClickListener) {
            int position = ((BarCodeViewHolder) v.getTag()).getAdapterPosition();

            if (RecyclerView.NO_POSITION != position) {
                mOnBarCodeItemClickListener.onBarCodeItemClick(v, position, mList.get(position));
            }
        }
    }
    //endregion

    public void add(GoodsBarcode goodsBarcode) {
        if (null != mList) {
            mList.add(goodsBarcode);
            // The new row is at the last index; for example, a list that reaches 3 items inserts
            // at index 2.
            notifyItemInserted(mList.size() - 1);
        }
    }

    public void addAll(List<GoodsBarcode> goodsBarcodeList) {
        if (null != mList) {
            mList.addAll(goodsBarcodeList);
            notifyDataSetChanged();
        }
    }

    public List<GoodsBarcode> getDatas() {
        return mList;
    }

    /**
     * Builds a new list without null items or items whose barcode BaseUtil.isNull accepts; mList
     * itself is left unchanged.
     */
    public List<GoodsBarcode> getDatasRemovedEmpty() {
        List<GoodsBarcode> datas = new ArrayList<>();

        for (GoodsBarcode item : mList) {
            if (null != item && !BaseUtil.isNull(item.getBarCode())) {
                datas.add(item);
            }
        }

        return datas;
    }

    /**
     * The dialog currently shown, or null; it prevents a second dialog from stacking while one is
     * open.
     */
    TipDialog tipDialogEAN13;

    private void showCheckENA13Dialog(final EditText currentEditText) {
        if (tipDialogEAN13 != null && tipDialogEAN13.isShowing()) return;

        tipDialogEAN13 = new TipDialog(mContext);
        tipDialogEAN13.show();
        tipDialogEAN13.setContent("\u6b64\u5546\u54c1\u6761\u7801\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u4f60\u8981\u91cd\u65b0\u5f55\u5165\u5417\uff1f");
        tipDialogEAN13.set2BtnStyle();

        tipDialogEAN13.setOnClickCancel(view -> {
            // The field is reset to null on either button so the next failed check can open a new
            // dialog.
            tipDialogEAN13.dismiss();
            tipDialogEAN13 = null;
        });

        tipDialogEAN13.setOnClickOk(view -> {
            tipDialogEAN13.dismiss();
            tipDialogEAN13 = null;
            if (null == currentEditText) return;

            // Clearing the text also fires the row's TextWatcher, which writes the empty value
            // back into its GoodsBarcode.
            currentEditText.setText("");
            currentEditText.requestFocus();
            // The keyboard is requested only for a field still attached to a window, for example
            // not for a row that was recycled away.
            if (!currentEditText.isAttachedToWindow()) return;

            //弹出软键盘
            InputMethodManager methodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (methodManager == null) return;
            methodManager.showSoftInput(currentEditText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * Caches the row's three views, which onBindViewHolder wires on every bind.
     */
    public static class BarCodeViewHolder extends RecyclerView.ViewHolder {
        private final EditText mEditTextBarCodeValue;
        private final TextView mTextViewRemove, mTextViewCreateBarCode;

        public BarCodeViewHolder(View itemView) {
            super(itemView);
            mEditTextBarCodeValue = itemView.findViewById(R.id.value_barcode_item);
            mTextViewRemove = itemView.findViewById(R.id.tv_btn_remove_bar_code_item);
            mTextViewCreateBarCode = itemView.findViewById(R.id.tv_btn_create_bar_code);
        }
    }

    public interface BarCodeItemClickListener {
        void onBarCodeItemClick(View v, int position, GoodsBarcode goodsBarcode);
    }
}
