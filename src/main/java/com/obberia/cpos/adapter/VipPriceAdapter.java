/*
 * Edits a goods item's extra member prices in a RecyclerView, one editable row for each
 * GoodsVipPrice. Rows alternate between two layouts by position parity. Binding copies the stored
 * value into the EditText. A TextWatcher then writes each edit back into the list entry, so
 * getDatas returns what the user typed. Binding also names each entry and labels its row from its
 * position. getDatasRemovedEmpty returns only the entries that have a value.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.db.entity.GoodsVipPrice;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//会员价的适配器
public class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.BarCodeViewHolder> {

    private Context mContext;
    private List<GoodsVipPrice> mList;
    /**
     * Starts true. setEditable only stores the flag, so a row takes the new state when it is next
     * bound.
     */
    private boolean mEditable;


    public VipPriceAdapter(Context context, List<GoodsVipPrice> list) {
        this.mContext = context;
        this.mList = list;
        this.mEditable = true;
    }

    @NonNull
    @Override
    public BarCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
        // viewType is a layout resource id taken straight from getItemViewType, so it can be
        // inflated directly.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new BarCodeViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 2 use item_vip_price, while positions 1 and 3 use item_vip_price_type_2.
        return position % 2 == 0 ? R.layout.item_vip_price : R.layout.item_vip_price_type_2;
    }

    @Override
    public void onBindViewHolder(@NonNull BarCodeViewHolder holder, int position) {
        final GoodsVipPrice goodsBarcode = mList.get(holder.getAdapterPosition());
        holder.mEditTextBarCodeValue.setText(goodsBarcode.getVipPriceValue());
        holder.mEditTextBarCodeValue.setEnabled(mEditable);
        holder.mEditTextBarCodeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The full text is stored into the entry at the holder's current position, so an
                // edit lands on whatever entry that row now shows.
                mList.get(holder.getAdapterPosition()).setVipPriceValue(s.toString());
            }
        });
        // The name and the label use different offsets. Position 0 is named "vipPrice3" but
        // labelled with the member_price string followed by "4：".
        mList.get(holder.getAdapterPosition()).setVipPriceName("vipPrice"+(holder.getAdapterPosition()+3));
        // The label ends with a full-width colon, and Locale.CHINA fixes how %d renders the
        // number.
        String mName=String.format(Locale.CHINA,"%s%d：",holder.itemView.getContext().getString(R.string.member_price),holder.getAdapterPosition()+4);
        holder.mTextViewRemove.setText(mName);
    }

    @Override
    public int getItemCount() {
        // Unlike add and addAll, this has no null check, so the list must be non-null.
        return mList.size();
    }

    public void add(GoodsVipPrice goodsBarcode) {
        if (mList != null) {
            mList.add(goodsBarcode);
            // notifyDataSetChanged rebinds every row, which also renames each entry from its
            // position.
            notifyDataSetChanged();
        }
    }

    public void addAll(List<GoodsVipPrice> goodsBarcodeList) {
        if (mList != null) {
            mList.addAll(goodsBarcodeList);
            notifyDataSetChanged();
        }
    }



    public List<GoodsVipPrice> getDatas(){
        return mList;
    }

    /**
     * Builds a new list and leaves mList unchanged. It skips null entries and entries whose value
     * BaseUtil.isNull flags, and keeps the same objects rather than copies.
     */
    public List<GoodsVipPrice> getDatasRemovedEmpty(){
        List<GoodsVipPrice> list = new ArrayList<>();
        for (GoodsVipPrice item : mList) {
            if (item != null && !BaseUtil.isNull(item.getVipPriceValue())) {
                list.add(item);
            }
        }
        return list;
    }

    public void setEditable(boolean editable) {
        this.mEditable = editable;
    }


    public static class BarCodeViewHolder extends RecyclerView.ViewHolder {
        private EditText mEditTextBarCodeValue;

        private TextView mTextViewRemove;

        public BarCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            mEditTextBarCodeValue = itemView.findViewById(R.id.value_vip_item);

            mTextViewRemove = itemView.findViewById(R.id.key_vip_item);
        }
    }
}
