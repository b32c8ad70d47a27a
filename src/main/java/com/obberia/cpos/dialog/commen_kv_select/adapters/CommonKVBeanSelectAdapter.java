/*
 * Shows a list of items in a RecyclerView and tracks which of them are selected. Each item is
 * wrapped in an RcvItemWrapperData that carries a selected flag, and rows come either from the
 * view factory or from a default layout whose text comes from the text factory. The adapter itself
 * is the click listener of every row: a click flips that row's flag, clears the others in
 * single-select mode, redraws the list and then reports the click. getSelectedData and
 * getSelectedDataSingle read the same wrapper list, so they reflect every click and every
 * replaceAllData call.
 */
package com.obberia.cpos.dialog.commen_kv_select.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvViewHolder;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralInterface;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralViewInterface;
import com.obberia.cpos.adapter.general_adapter.interfaces.GeneralRcvItemClickListener;
import com.obberia.cpos.adapter.general_adapter.utils.WrapperDataUtils;
import com.obberia.cpos.dialog.commen_kv_select.beans.CommonDialogConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  KV形式的bean选择
 */
public class CommonKVBeanSelectAdapter<T> extends
        RecyclerView.Adapter<GeneralRcvViewHolder>
        implements View.OnClickListener{
    /**
     * Wrappers in adapter-position order; the field is final, so replaceAllData clears and refills
     * this same list.
     */
    private final List<RcvItemWrapperData<T>> mListWrapper;

    private final Context mContext;
    /**
     * Read only in onClick, so it must be non-null by the time a row is clicked.
     */
    private CommonDialogConfigBean mConfigBean;


    /**
     * Held only while attached; onClick needs it to turn the clicked view into a position, so
     * clicks are ignored after detach.
     */
    private RecyclerView mRecyclerView;
    //适用于自动获取文本的时候
    private final IGeneralInterface<T> mFactory;
    //适用于自定义View的时候
    private final IGeneralViewInterface<T> mViewFactory;
    /**
     * Without a listener, onClick returns early and clicks do not change the selection at all.
     */
    private GeneralRcvItemClickListener<T> mOnGeneralRcvItemClickListener;

    public void setOnControlSheetSelectItemClickListener(GeneralRcvItemClickListener<T> listener) {
        mOnGeneralRcvItemClickListener = listener;
    }

    /**
     * Text-only form: the view factory is left null, so rows use the default layout.
     */
    public CommonKVBeanSelectAdapter(Context mContext, List<T> listData, IGeneralInterface<T> mFactory, CommonDialogConfigBean configBean) {
        this(mContext, listData, mFactory, null, configBean);
    }

    /**
     * Custom-view form: the text factory is left null and the view factory builds and binds each
     * row.
     */
    public CommonKVBeanSelectAdapter(Context mContext, List<T> listData, IGeneralViewInterface<T> mViewFactory, CommonDialogConfigBean configBean) {
        this(mContext, listData, null, mViewFactory, configBean);
    }

    /**
     * When both factories are given, the view factory wins in both onCreateViewHolder and
     * onBindViewHolder.
     */
    public CommonKVBeanSelectAdapter(Context mContext, List<T> listData, IGeneralInterface<T> mFactory, IGeneralViewInterface<T> mViewFactory, CommonDialogConfigBean configBean) {
        this.mContext = mContext;
        this.mFactory = mFactory;
        this.mViewFactory = mViewFactory;
        mConfigBean = configBean;

        WrapperDataUtils<T> wrapperDataUtils = new WrapperDataUtils<>();
        mListWrapper = wrapperDataUtils.getWrapperDataList(listData);
    }

    /**
     * The old wrappers and their selection flags are discarded; a null list leaves the adapter
     * empty.
     */
    public void replaceAllData(List<T> listData) {
        mListWrapper.clear();
        if (listData != null) {
            WrapperDataUtils<T> wrapperDataUtils = new WrapperDataUtils<>();
            mListWrapper.addAll(wrapperDataUtils.getWrapperDataList(listData));
        }
        notifyDataSetChanged();
    }

    @Override
    public GeneralRcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (mViewFactory != null) {
            itemView = mViewFactory.onCreateViewHolder(parent, viewType);
        } else {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_kv_bean_select_default, parent, false);
        }
        // One shared listener for all rows works with recycled views because the position is
        // looked up at click time.
        itemView.setOnClickListener(this);
        return new GeneralRcvViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(GeneralRcvViewHolder processStatusViewHolder, int position) {
        if (mViewFactory != null) {
            mViewFactory.onBindViewHolder(processStatusViewHolder, position, mListWrapper.get(position), mListWrapper, mContext);
        } else {
            // With no view factory, the row text comes from mFactory, so mFactory must be set in
            // this case.
            processStatusViewHolder.getViewHolderHelper().setText(R.id.tv_content, mFactory.doSomething(mListWrapper.get(position)));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public int getItemCount() {
        return mListWrapper.size();
    }


    @Override
    public void onClick(View v) {
        if (mRecyclerView != null && mOnGeneralRcvItemClickListener != null) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view with no
            // current position, hence the check below.
            int position = mRecyclerView.getChildAdapterPosition(v);
            if (position >= 0) {
                //切换当前项的选中状态
                boolean currentSelect = mListWrapper.get(position).isSelected();
                mListWrapper.get(position).setSelected( !currentSelect);
                //单选时取消其他项的选中
                if (!mConfigBean.isMultipleSelect() && !currentSelect) {
                    for (int i = 0; i < mListWrapper.size(); i++) {
                        if(i != position){
                            mListWrapper.get(i).setSelected(false);
                        }
                    }
                }
                // Any row may have changed, so the whole list is redrawn rather than one item.
                notifyDataSetChanged();
                // The listener gets the wrapper after the toggle, so its flag is already the new
                // state.
                mOnGeneralRcvItemClickListener.onGeneralRcvItemClick(position, v, mListWrapper.get(position));
            }
        }
    }

    //*****************************
    //******** 默认设置方法
    //*****************************

    //获取所有选中的记录
    public List<T> getSelectedData(){
        // Items come back in list order; the result is an empty list when nothing is selected.
        List<T> selectedList = new ArrayList<>();
        for(RcvItemWrapperData<T> wrapperData  : mListWrapper){
            if(wrapperData.isSelected()){
                selectedList.add(wrapperData.getT());
            }
        }
        return selectedList;
    }



    /**
     * Returns the first selected item with its index, or (-1, null) when nothing is selected.
     */
    public Pair<Integer,T> getSelectedDataSingle(){
        for(int i = 0; i < mListWrapper.size(); i++){
            RcvItemWrapperData wrapperData  = mListWrapper.get(i);
            if(wrapperData.isSelected()){
                return new Pair<>(i, (T)wrapperData.getT());
            }
        }
        return new Pair<>(-1, null);
    }
}
