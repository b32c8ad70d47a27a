/*
 * Turns a list of wrapped items into RecyclerView rows, and hands row view creation and binding to
 * an IPagerRcvInterface. When a row is created, its item view and each child id that the interface
 * registers on the holder's helper get this adapter as their click listener. onClick maps the
 * clicked view back to its holder through the attached RecyclerView, then reports an item click or
 * a child click with the wrapper at that position. A comparator set with setOnSameData drives
 * setSelectedData, which rewrites the wrappers' selected flags. The RecyclerView reference exists
 * only between attach and detach, so clicks that arrive while detached are dropped.
 */
package com.obberia.cpos.widget.pager_rcv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralDataComparator;
import com.obberia.library.helper.LogUtil;

import java.util.List;

/**
 * Adapter for the wrapped items of one page.
 */
class PagerRcvDataAdapter<T> extends RecyclerView.Adapter<PagerRcvDataViewHolder<T>>
        implements View.OnClickListener {

    /**
     * Creates row views and binds them; it also receives each new holder's helper so it can
     * register clickable child ids.
     */
    private final IPagerRcvInterface<T> mIPagerRcvInterface;
    /**
     * Stored by reference rather than copied, so changes the caller makes to this list show up
     * here on the next bind.
     */
    private final List<RcvItemWrapperData<T>> mListWrapper;

    public PagerRcvDataAdapter(List<RcvItemWrapperData<T>> listWrapper,
                               IPagerRcvInterface<T> IPagerRcvInterface, PagerRcvAdapter<T> pagerRcvAdapter) {
        this.mListWrapper = listWrapper;
        mIPagerRcvInterface = IPagerRcvInterface;
    }

    @Override
    public PagerRcvDataViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mIPagerRcvInterface.onCreateViewHolder(parent, viewType);
        itemView.setOnClickListener(this);
        PagerRcvDataViewHolder<T> pagerRcvDataViewHolder = new PagerRcvDataViewHolder<>(itemView);
        PagerRcvDataViewHolderHelper<T> pagerRcvADViewHolderHelper = pagerRcvDataViewHolder.getHelper();
        // This must run before the loop below reads the id list; ids registered after this point
        // get no listener for this holder.
        mIPagerRcvInterface.initItemClickListener(pagerRcvADViewHolderHelper);
        List<Integer> childClickViewIds = pagerRcvADViewHolderHelper.getChildViewClickHolder().getChildClickViewIds();
        for (Integer childClickViewId : childClickViewIds) {
            View childView = itemView.findViewById(childClickViewId);
            // Registration already skips ids missing from this item view, and this check guards
            // the lookup again.
            if (childView != null) {
                childView.setOnClickListener(this);
            }
        }
        return pagerRcvDataViewHolder;
    }

    @Override
    public void onBindViewHolder(PagerRcvDataViewHolder<T> pagerRcvDataViewHolder,
                                 int position) {
        // The bind position indexes mListWrapper; the holder's adapter position can lag behind
        // it, or be NO_POSITION, while updates are pending.
        mIPagerRcvInterface.onBindViewHolder(pagerRcvDataViewHolder, position,
                mListWrapper.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mListWrapper == null ? 0 : mListWrapper.size();
    }

    private T mSelectedData;
    private IGeneralDataComparator<T> mOnSameData;
    /**
     * onClick needs this to find the holder that contains a clicked view.
     */
    private RecyclerView mRecyclerView;

    /**
     * Each row's selected flag is set to the comparator result; only rows whose flag changes get a
     * change notification. With no comparator set, nothing is changed or notified.
     */
    public void setSelectedData(T selectedData) {
        mSelectedData = selectedData;

        // Example: rows A, B, C with B selected and a comparator that matches C; B flips to false
        // and C to true, so only positions 1 and 2 are notified.
        for (int i = 0; i < mListWrapper.size(); i++) {
            RcvItemWrapperData<T> TRcvItemWrapperData = mListWrapper.get(i);
            T t = TRcvItemWrapperData.getT();
            boolean isSelected = TRcvItemWrapperData.isSelected();
            if (mOnSameData != null) {
                boolean areEqual = mOnSameData.areEqual(t, selectedData);
                TRcvItemWrapperData.setSelected(areEqual);
                if (isSelected && !areEqual) {
                    notifyItemChanged(i);
                } else if (!isSelected && areEqual) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    public void setOnSameData(IGeneralDataComparator<T> onSameData) {
        mOnSameData = onSameData;
    }

    public interface SetSelectedDataListener<T> {
        void onSetSelectedData(T selectedData);
    }

    /**
     * While null, item-view clicks are ignored.
     */
    private PagerRcvItemClickListener<T> mOnPagerRcvItemClickListener;

    public void setOnPagerRcvItemClickListener(PagerRcvItemClickListener<T> onPagerRcvItemClickListener) {
        this.mOnPagerRcvItemClickListener = onPagerRcvItemClickListener;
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

    // Dispatches clicks on the item view or on one of its registered child views
    @Override
    public void onClick(View v) {
        if (mRecyclerView != null) {
            // This resolves both the item view and any nested child view to the holder of the row
            // that contains it.
            RecyclerView.ViewHolder pagerRcvDataViewHolder = mRecyclerView.findContainingViewHolder(v);
            if (pagerRcvDataViewHolder != null) {
                // This is NO_POSITION while the row is removed or updates are pending, and such
                // clicks are dropped.
                int adapterPosition = pagerRcvDataViewHolder.getAdapterPosition();
                LogUtil.E("adapterPosition=" + adapterPosition);
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    View itemView = pagerRcvDataViewHolder.itemView;
                    // An identity check: a click on the row itself counts as an item click, and
                    // any other registered view counts as a child click.
                    if (itemView == v) {
                        if (mOnPagerRcvItemClickListener != null) {
                            mOnPagerRcvItemClickListener.onPagerRcvItemClick(
                                    mListWrapper.get(adapterPosition));
                        }
                    } else {
                        if (mOnPagerRcvItemChildClickListener != null) {
                            mOnPagerRcvItemChildClickListener.onPagerRcvItemChildClick(
                                    mListWrapper.get(adapterPosition), v);
                        }
                    }
                }
            }
        }
    }

    /**
     * While null, child-view clicks are ignored.
     */
    private PagerRcvItemChildClickListener<T> mOnPagerRcvItemChildClickListener;

    public void setOnPagerRcvItemChildClickListener(PagerRcvItemChildClickListener<T> onPagerRcvItemChildClickListener) {
        this.mOnPagerRcvItemChildClickListener = onPagerRcvItemChildClickListener;
    }
}
