/*
 * Wraps a row view and creates one GeneralRcvViewHolderHelper for it. GeneralRcvAdapter's default
 * binding and the view factories use that helper to set child views by id.
 */
package com.obberia.cpos.adapter.general_adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：通用的RecyclerView ViewHolder
 */
public class GeneralRcvViewHolder extends RecyclerView.ViewHolder {

    /**
     * RecyclerView ViewHolder Helper缓存器
     */
    private final GeneralRcvViewHolderHelper mViewHolderHelper;

    /**
     * 构造函数
     * @param itemView ViewHolder关联的View
     */
    public GeneralRcvViewHolder(final View itemView) {
        super(itemView);
        // Created once per holder, so the helper lives as long as the recycled view does.
        this.mViewHolderHelper = new GeneralRcvViewHolderHelper(itemView);
    }

    public GeneralRcvViewHolderHelper getViewHolderHelper(){
        return mViewHolderHelper;
    }
}
