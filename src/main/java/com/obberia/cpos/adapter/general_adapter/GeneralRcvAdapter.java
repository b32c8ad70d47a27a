/*
 * Generic RecyclerView adapter that wraps each item in RcvItemWrapperData to carry a selected
 * flag. It keeps two side lists: mSelectedList holds the items counted as selected, which can
 * include items not currently loaded, and mExcludedList holds the items the user has unticked by
 * tapping. Rows are drawn by a view factory, or by a default layout whose text comes from the data
 * factory when no view factory is given. A tap goes through onClick, which toggles the selection
 * according to the config's select type, then calls the item click listener and, for multiple
 * selection, the all-selected listener. Item identity is decided by the comparator everywhere;
 * without one, lookups in the selected list never find a match.
 */
package com.obberia.cpos.adapter.general_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralDataComparator;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralDataMatcher;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralInterface;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralViewInterface;
import com.obberia.cpos.adapter.general_adapter.interfaces.GeneralRcvItemClickListener;
import com.obberia.cpos.adapter.general_adapter.utils.WrapperDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：General RecyclerView Adapter
 */
public class GeneralRcvAdapter<T> extends RecyclerView.Adapter<GeneralRcvViewHolder> implements View.OnClickListener {
    /**
     * 上下文
     */
    private final Context mContext;
    /**
     * 数据填充工厂
     */
    private final IGeneralInterface<T> mFactory;
    /**
     * View填充工厂
     */
    private final IGeneralViewInterface<T> mViewFactory;
    /**
     * 配置项
     */
    private final GeneralRcvConfigBean mConfigBean;
    /**
     * 这个是对象比对接口
     */
    private final IGeneralDataComparator<T> mSameDataComparator;
    /**
     * 被包装后的数据列表
     */
    private final List<RcvItemWrapperData<T>> mListWrapper;
    /**
     * 已选中的数据集合
     */
    private final List<T> mSelectedList = new ArrayList<>();

    /**
     * 取消选中的数据集合
     */
    private final List<T> mExcludedList = new ArrayList<>();

    /**
     * RecyclerView
     */
    private RecyclerView mRecyclerView;
    /**
     * 点击子项的回调
     */
    private GeneralRcvItemClickListener<T> mOnGeneralRcvItemClickListener;

    /**
     * 所有数据被选中的回调
     */
    private AllDataSelectedStatusListener mOnAllDataSelectedStatusListener;

    /**
     * 所有数据被选中的回调
     */
    public void setOnAllDataSelectedStatusListener(
            AllDataSelectedStatusListener allDataSelectedStatusListener) {
        mOnAllDataSelectedStatusListener = allDataSelectedStatusListener;
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param list 数据列表
     * @param factory 数据填充工厂
     * @param viewFactory View填充工厂
     * @param sameDataComparator 对象比对接口
     * @param configBean 配置项
     */
    public GeneralRcvAdapter(Context context, List<T> list, IGeneralInterface<T> factory,
                              IGeneralViewInterface<T> viewFactory,
                              IGeneralDataComparator<T> sameDataComparator,
                              GeneralRcvConfigBean configBean) {
        this.mContext = context;
        this.mFactory = factory;
        this.mViewFactory = viewFactory;
        this.mConfigBean = configBean;
        this.mSameDataComparator = sameDataComparator;
        WrapperDataUtils<T> wrapperDataUtils = new WrapperDataUtils<>();
        // mSelectedList is still empty here, because field initializers run before the constructor
        // body. The returned list is later cleared and appended to in place, so it must be
        // mutable.
        this.mListWrapper = wrapperDataUtils.getWrapperDataListWithDefaultSelect(list, sameDataComparator, mSelectedList);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param list 数据列表
     * @param factory 数据填充工厂
     * @param sameDataComparator 对象比对接口
     * @param configBean 配置项
     */
    public GeneralRcvAdapter(Context context, List<T> list, IGeneralInterface<T> factory,
                             IGeneralDataComparator<T> sameDataComparator,
                             GeneralRcvConfigBean configBean){
        // Passes no view factory, so rows use item_kv_bean_select_default and take their text from
        // factory.doSomething.
        this(context, list, factory, null, sameDataComparator, configBean);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param list 数据列表
     * @param viewFactory View填充工厂
     * @param sameDataComparator 对象比对接口
     * @param configBean 配置项
     */
    public GeneralRcvAdapter(Context context, List<T> list, IGeneralViewInterface<T> viewFactory,
                             IGeneralDataComparator<T> sameDataComparator,
                             GeneralRcvConfigBean configBean){
        // Passes no data factory, so viewFactory must create and bind every row.
        this(context, list, null, viewFactory, sameDataComparator, configBean);
    }
    /**
     * 获取选择类型
     */
    public int getSelectType(){
        return mConfigBean.getSelectType();
    }
    /**
     * Returns the live list, not a copy, so changes made by the caller affect the adapter.
     */
    public List<T> getExcludedList() {return mExcludedList;}
    public void clearExcludedList() {mExcludedList.clear();}
    /**
     * Iterator.remove deletes matches during the walk without a ConcurrentModificationException. A
     * null matcher removes nothing.
     */
    public void removeFromExcludedList(IGeneralDataMatcher<T> dataMatcher) {
        if (dataMatcher != null) {
            Iterator<T> iterator = mExcludedList.iterator();
            while (iterator.hasNext()) {
                if (dataMatcher.matches(iterator.next())) {
                    iterator.remove();
                }
            }
        }
    }
    public void removeFromExcludedList(List<T> list) {
        if (list != null && !list.isEmpty()) {
            // removeAll compares with equals, not with mSameDataComparator, so entries that are
            // equal only by the comparator stay in the list.
            mExcludedList.removeAll(list);
        }
    }

    /**
     * 设置点击子项的回调
     * @param onGeneralRcvItemClickListener 点击子项的回调
     */
    public void setOnGeneralRcvItemClickListener(GeneralRcvItemClickListener<T> onGeneralRcvItemClickListener){
        this.mOnGeneralRcvItemClickListener = onGeneralRcvItemClickListener;
    }

    /**
     *
     * 加载第一页数据(刷新)
     * @param datas 数据列表(List)
     */
    public void replaceAllData(List<T> datas) {
        // The size is captured before clearing so the removal notice covers every old row; the new
        // rows are then reported as one inserted range. Both selection lists are kept, and the
        // current mSelectedList is passed to the wrapping helper.
        int size = mListWrapper.size();
        mListWrapper.clear();
        if (size > 0) {
            notifyItemRangeRemoved(0, size);
        }
        if (datas != null && !datas.isEmpty()) {
            WrapperDataUtils<T> wrapperDataUtils = new WrapperDataUtils<>();

            mListWrapper.addAll(wrapperDataUtils.getWrapperDataListWithDefaultSelect(datas, mSameDataComparator, mSelectedList));
            notifyItemRangeInserted(0, mListWrapper.size());
        }
    }

    /**
     * 添加数据列表(翻页)
     *
     * @param datas 数据列表
     */
    public void addData(List<T> datas) {
        if (datas != null && !datas.isEmpty()) {
            // New rows go after the existing ones. For example, 20 loaded rows plus 10 new ones
            // notify positions 20 to 29.
            int positionStart = mListWrapper.size();
            WrapperDataUtils<T> wrapperDataUtils = new WrapperDataUtils<>();
            mListWrapper.addAll(wrapperDataUtils.getWrapperDataListWithDefaultSelect(datas, mSameDataComparator, mSelectedList));
            notifyItemRangeInserted(positionStart, datas.size());
        }
    }


    /**
     * 获取数据列表
     *
     * @return 数据列表
     */
    public List<T> getData(){
        // Builds a fresh list of the unwrapped items, so adding to it or removing from it does not
        // change the adapter's rows.
        List<T> dataList = new ArrayList<>();
        for (RcvItemWrapperData<T> wrapperData : mListWrapper) {
            dataList.add(wrapperData.getT());
        }
        return dataList;
    }

    /**
     * 清空已选择的数据列表
     */
    public void clearSelectedList() {
        mSelectedList.clear();
        // 遍历数据列表并更新选择状态
        for (int i = 0; i < mListWrapper.size(); i++) {
            RcvItemWrapperData<T> rcvItemWrapperData = mListWrapper.get(i);
            if (rcvItemWrapperData.isSelected()) {
                rcvItemWrapperData.setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 获取已选中的数据列表
     *
     * @return 已选中的数据列表
     */
    public List<T> getSelectedList() {
        // Live list shared with the adapter. Changing it directly skips the row updates that the
        // add and remove methods perform.
        return mSelectedList;
    }

    /**
     * 将指定数据添加到已选择的数据列表中
     *
     * @param data 要添加的数据
     */
    public void addToSelectedList(T data) {
        // The duplicate check relies on the comparator. With no comparator, getIndexInSelectedList
        // always returns -1, so the item is appended on every call and no row is ticked. An item
        // that is not among the loaded rows is still recorded as selected.
        if (data != null && getIndexInSelectedList(data) == -1) {
            mSelectedList.add(data);
            // 更新 mListWrapper 中对应项的状态
            for (int i = 0; i < mListWrapper.size(); i++) {
                RcvItemWrapperData<T> rcvItemWrapperData = mListWrapper.get(i);
                if (mSameDataComparator != null && mSameDataComparator.areEqual(rcvItemWrapperData.getT(), data)) {
                    if (!rcvItemWrapperData.isSelected()) {
                        rcvItemWrapperData.setSelected(true);
                        notifyItemChanged(i);
                    }
                    // Stops at the first matching row, so a later row that compares equal keeps
                    // its state.
                    break;
                }
            }
        }
    }

    /**
     * 从已选择的数据列表中移除指定数据
     *
     * @param data 要移除的数据
     */
    public void removeFromSelectedList(T data) {
        if (data != null) {
            // Nothing changes unless the comparator finds the item, so without a comparator this
            // call has no effect.
            int index = getIndexInSelectedList(data);
            if (index != -1) {
                mSelectedList.remove(index);
                // 更新 mListWrapper 中对应项的状态
                for (int i = 0; i < mListWrapper.size(); i++) {
                    RcvItemWrapperData<T> rcvItemWrapperData = mListWrapper.get(i);
                    if (mSameDataComparator != null && mSameDataComparator.areEqual(rcvItemWrapperData.getT(), data)) {
                        if (rcvItemWrapperData.isSelected()) {
                            rcvItemWrapperData.setSelected(false);
                            notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 将指定数据添加到已选择的数据列表中
     *
     * @param dataList 要添加的数据
     */
    public void addAllToSelectedList(List<T> dataList) {
        // Repeats the addToSelectedList steps for each item, so every item costs one scan of the
        // selection and one scan of the rows.
        if (dataList != null && !dataList.isEmpty()) {
            for (T data : dataList) {
                if (data != null && getIndexInSelectedList(data) == -1) {
                    mSelectedList.add(data);
                    // 更新 mListWrapper 中对应项的状态
                    for (int i = 0; i < mListWrapper.size(); i++) {
                        RcvItemWrapperData<T> rcvItemWrapperData = mListWrapper.get(i);
                        if (mSameDataComparator != null && mSameDataComparator.areEqual(rcvItemWrapperData.getT(), data)) {
                            if (!rcvItemWrapperData.isSelected()) {
                                rcvItemWrapperData.setSelected(true);
                                notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Ticks every loaded row and adds each missing item to the selection. It leaves
        // mExcludedList unchanged and does not call the all-selected listener. With no comparator,
        // every item is appended again on each call.
        for (RcvItemWrapperData<T> item : mListWrapper) {
            if (!item.isSelected()) {
                item.setSelected(true);
            }
            if (getIndexInSelectedList(item.getT()) == -1) {
                mSelectedList.add(item.getT());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 将指定数据从已选择的数据列表中移除
     *
     * @param dataList 要移除的数据
     */
    public void removeAllFromSelectedList(List<T> dataList) {
        // Runs the removeFromSelectedList steps for each item; null entries and items that are not
        // found are skipped.
        if (dataList != null && !dataList.isEmpty()) {
            for (T data : dataList) {
                if (data != null) {
                    int index = getIndexInSelectedList(data);
                    if (index != -1) {
                        mSelectedList.remove(index);
                        // 更新 mListWrapper 中对应项的状态
                        for (int i = 0; i < mListWrapper.size(); i++) {
                            RcvItemWrapperData<T> rcvItemWrapperData = mListWrapper.get(i);
                            if (mSameDataComparator != null && mSameDataComparator.areEqual(rcvItemWrapperData.getT(), data)) {
                                if (rcvItemWrapperData.isSelected()) {
                                    rcvItemWrapperData.setSelected(false);
                                    notifyItemChanged(i);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 点击子项时的监听回调
     * @param v View
     */
    @Override
    public void onClick(View v) {
        if (mRecyclerView != null) {
            // This works because onCreateViewHolder sets this listener on each row's root view,
            // which is a direct child of the RecyclerView.
            int viewPosition = mRecyclerView.getChildAdapterPosition(v);
            if (viewPosition >= 0) { // 確保 viewPosition 有效
                // With SELECT_TYPE_NON no state changes and isChecked stays false, but the item
                // click listener still runs.
                int selectType = mConfigBean.getSelectType();
                boolean isChecked = false;
                // 单选或多选时，将当前项的选择状态取反
                if (selectType == GeneralRcvConfigBean.SELECT_TYPE_SINGLE
                        || selectType == GeneralRcvConfigBean.SELECT_TYPE_MULTIPLE) {
                    isChecked = mListWrapper.get(viewPosition).isSelected();
                    mListWrapper.get(viewPosition).setSelected(!isChecked);
                    isChecked = !isChecked;
                    if (isChecked) { // 如果当前项被选中，则将其从排除项列表中移除
                        // The loop stops right after removing one entry, so the for-each iterator
                        // is never used after the list has changed.
                        for (T data : mExcludedList) {
                            if (mSameDataComparator != null && mSameDataComparator.areEqual(data, mListWrapper.get(viewPosition).getT())) {
                                mExcludedList.remove(data);
                                break;
                            }
                        }
                    } else { // 否则将其添加到排除项列表中
                        mExcludedList.add(mListWrapper.get(viewPosition).getT());
                    }
                    int selectedIndex = getIndexInSelectedList(mListWrapper.get(viewPosition).getT());
                    if (isChecked) {
                        if (selectedIndex == -1) {
                            mSelectedList.add(mListWrapper.get(viewPosition).getT());
                        }
                    } else {
                        if (selectedIndex != -1) {
                            mSelectedList.remove(selectedIndex);
                        }
                    }
                    if (selectType == GeneralRcvConfigBean.SELECT_TYPE_SINGLE) {
                        //通知需要更新单选状态的View
                        int updateIndex = -1;
                        // Single selection assumes at most one other row is ticked, so the loop
                        // clears the first one it finds and stops. For example, with row 2 ticked,
                        // tapping row 5 unticks row 2 and redraws rows 2 and 5. Unticking the
                        // current row in single mode leaves nothing selected.
                        if (isChecked) { // 如果是单选类型且当前选中，则将其他选中项的状态设置为未选中
                            for(int i=0; i<mListWrapper.size(); i++) {
                                if(i != viewPosition && mListWrapper.get(i).isSelected()) {
                                    mListWrapper.get(i).setSelected(false);
                                    updateIndex = i;
                                    int otherSelectedIndex = getIndexInSelectedList(mListWrapper.get(i).getT());
                                    if (otherSelectedIndex != -1) {
                                        mSelectedList.remove(otherSelectedIndex);
                                    }
                                    break;
                                }
                            }
                        }
                        if (updateIndex != -1) {
                            notifyItemChanged(updateIndex);
                        }
                        notifyItemChanged(viewPosition);
                    } else {
                        notifyItemChanged(viewPosition);
                    }
                }

                if(mOnGeneralRcvItemClickListener != null) {
                    mOnGeneralRcvItemClickListener.onGeneralRcvItemClick(viewPosition, v, mListWrapper.get(viewPosition));
                }
                //判断所有数据都被选中(单选和不可选时不判断)
                boolean isMultipleOrSelectAllSelected = selectType != GeneralRcvConfigBean.SELECT_TYPE_SINGLE &&
                        selectType != GeneralRcvConfigBean.SELECT_TYPE_NON;
                // Any select type other than 0 and 1 passes this check, so among the defined types
                // only multiple mode reaches the listener.
                if(mOnAllDataSelectedStatusListener != null && isMultipleOrSelectAllSelected) {
                    if(isChecked) {//如果当前选中，则遍历整个数据列表，判断是否所有数据都被选中，如果是则回调
                        for(RcvItemWrapperData<T> data : mListWrapper) {
                            if(!data.isSelected()) {
                                return;
                            }
                        }
                    }else{//如果当前未选中，则遍历整个数据列表，判断除了当前项外是否所有数据都被选中，如果是则回调
                        // After unchecking, fires false only if every other row is still selected,
                        // meaning the list has just left the all-selected state. With three rows
                        // all selected, unchecking one fires false; with two of three selected, it
                        // does not. Without mSameDataComparator, the clicked row is matched by its
                        // wrapper. An early return only ends onClick, since nothing follows.
                        for(RcvItemWrapperData<T> data : mListWrapper) {
                            boolean isClickedRow = mSameDataComparator == null
                                    ? data == mListWrapper.get(viewPosition)
                                    : mSameDataComparator.areEqual(data.getT(), mListWrapper.get(viewPosition).getT());
                            if (!data.isSelected() && !isClickedRow) {
                                return;
                            }
                        }
                    }
                    // Reached only if neither loop returned early. The argument tells the listener
                    // whether the list has just entered (true) or left (false) the all-selected
                    // state.
                    mOnAllDataSelectedStatusListener.onAllDataSelectedStatusChanged(isChecked);
                }
            }
        }
    }

    /**
     * 获取数据在已选中列表中的位置
     * @param data 数据
     * @return 在列表中的下标，不存在返回-1
     */
    private int getIndexInSelectedList(T data) {
        // Linear scan using the comparator. Without a comparator nothing is ever found, which
        // turns off the duplicate checks in the callers.
        if (mSameDataComparator == null) {
            return -1;
        }
        for (int j = 0; j < mSelectedList.size(); j++) {
            if (mSameDataComparator.areEqual(mSelectedList.get(j), data)) {
                return j;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public GeneralRcvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(mViewFactory != null) {
            view = mViewFactory.onCreateViewHolder(parent, viewType);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_kv_bean_select_default, parent, false);
        }
        // Every row root uses this adapter as its click listener, which routes each tap into
        // onClick.
        view.setOnClickListener(this);
        return new GeneralRcvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GeneralRcvViewHolder holder, int position) {
        // The view factory also receives the whole wrapper list, for example to read other rows'
        // selection. The default path only sets tv_content from mFactory.doSomething, so mFactory
        // must be set whenever mViewFactory is null.
        if(mViewFactory != null) {
            mViewFactory.onBindViewHolder(holder, position,
                    mListWrapper.get(position), mListWrapper, mContext);
        } else {
            holder.getViewHolderHelper().setText(R.id.tv_content, mFactory.doSomething(mListWrapper.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        return mListWrapper.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onClick needs this reference to map a tapped view to its position. After detach it is
        // null, and taps are ignored.
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.mRecyclerView = null;
    }

    /**
     * 所有数据被选中的回调接口
     */
    public interface AllDataSelectedStatusListener {
        /**
         * 所有数据都被选中的回调
         * @param allSelected true: 所有数据都被选中，false 取消所有数据已选中的状态
         */
        void onAllDataSelectedStatusChanged(boolean allSelected);
    }

}
