/*
 * Splits a flat data list into pages of rows × columns items and shows them in a horizontal
 * RecyclerView that moves one page at a time. Each page is itself a grid RecyclerView that does
 * not scroll. replaceAllData wraps and pages the data, onBindViewHolder builds a per-page adapter
 * that routes clicks back here, and onAttachedToRecyclerView installs the horizontal layout, page
 * snapping and a scroll listener. The shared wrappers carry two marks: a single selection
 * (mTSelected) and a multi-choice list (mChooseList), both matched through the optional
 * comparator. Row height is measured from a laid-out page and is then used to shrink the pager
 * when the last page has fewer rows, and to restore the full height elsewhere.
 */
package com.obberia.cpos.widget.pager_rcv;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralDataComparator;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralDataMatcher;
import com.obberia.cpos.adapter.general_adapter.utils.WrapperDataUtils;
import com.obberia.library.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter position is one page, and its item view is a RecyclerView holding that page's
 * cells.
 */
public class PagerRcvAdapter<T> extends RecyclerView.Adapter<PagerRcvAdapter.PagerRcvViewHolder> {

    /**
     * Page shape: a full page holds mRows * mColumns items, which is 16 by default.
     */
    private int mRows = 2;
    private int mColumns = 8;
    /**
     * Pages in order. Each inner list holds at most mRows * mColumns wrappers, and only the last
     * one can be shorter.
     */
    private final List<List<RcvItemWrapperData<T>>> mList = new ArrayList<>();

    /**
     * Items currently chosen in multi-choice mode. The list survives replaceAllData and is passed
     * in when new wrappers are built.
     */
    private final List<T> mChooseList = new ArrayList<>();
    private PagerRcvItemClickListener<T> mOnPagerRcvItemClickListener;
    private PagerRcvItemChildClickListener<T> mOnPagerRcvItemChildClickListener;
    private final IPagerRcvInterface<T> mIPagerRcvInterface;
    private RecyclerView mRecyclerView;

    private PageStatusCallback mOnPageStatusCallback;
    private IGeneralDataComparator<T> mIGeneralDataComparatorImpl;
    /**
     * Single selected item, kept separate from the choose list.
     */
    private T mTSelected;
    /**
     * Measured height of one grid row in pixels. It stays -1 until a page has been laid out and
     * measured.
     */
    private int mRealHeightPx = -1;
    /**
     * Row count of the last page, rounded up. It stays -1 until data with at least one page has
     * been loaded.
     */
    private int mLastPositionRealRows = -1;
    /**
     * Index of the last page, or -1 when there are no pages.
     */
    private int mLastPosition = -1;

    public PagerRcvAdapter(IPagerRcvInterface<T> iPagerRcvInterface) {
        this.mIPagerRcvInterface = iPagerRcvInterface;
    }

    public void setIGeneralDataComparatorImpl(IGeneralDataComparator<T> iGeneralDataComparatorImpl) {
        this.mIGeneralDataComparatorImpl = iGeneralDataComparatorImpl;
    }

    public void setOnPagerRcvItemClickListener(PagerRcvItemClickListener<T> onPagerRcvItemClickListener) {
        this.mOnPagerRcvItemClickListener = onPagerRcvItemClickListener;
    }

    public void setOnPagerRcvItemChildClickListener(PagerRcvItemChildClickListener<T> onPagerRcvItemChildClickListener) {
        this.mOnPagerRcvItemChildClickListener = onPagerRcvItemChildClickListener;
    }

    /**
     * Replaces the choose list, re-marks every wrapper against it and redraws. Passing null
     * empties the list.
     */
    public void reSetChooseList(List<T> chooseList) {
        LogUtil.E("reSetChooseList: " + (chooseList == null ? "null" : chooseList.size()));
        mChooseList.clear();
        if (chooseList != null) {
            mChooseList.addAll(chooseList);
        }
        refreshChooseStatus();
        notifyDataSetChanged();
    }

    /**
     * Sets each wrapper's choose flag from the choose list. Without a comparator every flag
     * becomes false, because isInChooseList never matches.
     */
    private void refreshChooseStatus() {
        for (List<RcvItemWrapperData<T>> list : mList) {
            for (RcvItemWrapperData<T> rcvItemWrapperData : list) {
                rcvItemWrapperData.setChoose(isInChooseList(rcvItemWrapperData.getT()));
            }
        }
    }

    /**
     * A null list leaves the current pages untouched. An empty list ends up with no pages.
     */
    public void replaceAllData(List<T> dataList) {
        if (dataList == null) {
            return;
        }
        mList.clear();
        final WrapperDataUtils<T> rcvDataUtils = new WrapperDataUtils<>();
        List<RcvItemWrapperData<T>> list = rcvDataUtils.getWrapperDataList(dataList, mIGeneralDataComparatorImpl, null, mChooseList);

        // Pages are cut until an empty slice comes back. With 20 items and 2×8 pages, page 0 holds
        // items 0–15 and page 1 holds items 16–19. Page 2 would start at 32, past the end, so the
        // loop stops.
        for (int i = 0; !getSubList(list, i).isEmpty(); i++) {
            mList.add(getSubList(list, i));
        }
        // getItemCount is the page count, so this value is the index of the last page.
        mLastPosition = getItemCount() - 1;
        if (mLastPosition < 0) {
            notifyDataSetChanged();
            return;
        }
        List<RcvItemWrapperData<T>> wrapperData = mList.get(mLastPosition);
        if (!wrapperData.isEmpty()) {
            int size = wrapperData.size();
            // Row count rounded up: 4 items at 8 columns gives 0 + 1 = 1 row, while 16 items gives
            // exactly 2.
            mLastPositionRealRows = size / mColumns;
            if (size % mColumns != 0) {
                mLastPositionRealRows++;
            }
        }
        notifyDataSetChanged();
        if (mRecyclerView == null || mList.isEmpty()) {
            return;
        }
        // Posted so that the jump to the first page and the page status report run after the
        // layout that the data change triggers.
        mRecyclerView.post(() -> {
            mRecyclerView.scrollToPosition(0);
            if (mOnPageStatusCallback != null) {
                mOnPageStatusCallback.onIsFirstPage(true);
                mOnPageStatusCallback.onIsLastPage(mLastPosition == 0);
            }
        });
    }


    @Override
    public PagerRcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each page is a nested RecyclerView. Its height starts as WRAP_CONTENT, a negative value,
        // which the height fixing in onBindViewHolder leaves alone for every page except the last.
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        recyclerView.setItemAnimator(null);
        return new PagerRcvViewHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(PagerRcvViewHolder holder, int position) {
        final int adapterPosition = position;
        RecyclerView rv = (RecyclerView) holder.itemView;
        int oldPosition = rv.getTag() != null ? (int) rv.getTag() : -1;
        // Heights are only adjusted once a row height is known. A last page with fewer rows gets
        // its rows times the row height: for example, 1 row at 120 px gives 120 px instead of 240.
        if (mRealHeightPx != -1) {
            if (adapterPosition == mLastPosition) {
                if (mLastPositionRealRows != -1 && (mLastPositionRealRows != mRows)) {
                    rv.getLayoutParams().height = mRealHeightPx * mLastPositionRealRows;
                }
            } else if (rv.getLayoutParams().height >= 0) {//复用自最后一页的视图恢复为满行高度
                if (rv.getLayoutParams().height != mRealHeightPx * mRows) {
                    rv.getLayoutParams().height = mRealHeightPx * mRows;
                }
            }
        }

        // The tag records which page this view showed most recently.
        rv.setTag(adapterPosition);
        List<RcvItemWrapperData<T>> rcvItemWrapperData = mList.get(adapterPosition);
        // A fresh cell adapter is built on every bind from this page's wrappers. Its clicks route
        // back to this adapter, so selection and choice state live in the shared wrappers.
        PagerRcvDataAdapter<T> pagerRcvDataAdapter = new PagerRcvDataAdapter<>(rcvItemWrapperData, mIPagerRcvInterface, this);
        // A cell click becomes the single selection across all pages, and is then passed on to the
        // outside listener.
        pagerRcvDataAdapter.setOnPagerRcvItemClickListener(data -> {
            setSelectedPosition(data.getT());
            if (mOnPagerRcvItemClickListener != null) {
                mOnPagerRcvItemClickListener.onPagerRcvItemClick(data);
            }
        });
        // A child click toggles the item in the choose list and stores the new state on the
        // clicked wrapper before the outside listener is told.
        pagerRcvDataAdapter.setOnPagerRcvItemChildClickListener((data, view) -> {
            data.setChoose(setChoosePosition(data.getT()));
            if (mOnPagerRcvItemChildClickListener != null) {
                mOnPagerRcvItemChildClickListener.onPagerRcvItemChildClick(data, view);
            }
        });

        pagerRcvDataAdapter.setOnSameData(mIGeneralDataComparatorImpl);
        rv.setAdapter(pagerRcvDataAdapter);
        // Cells are laid out in mColumns columns. Scrolling is switched off in both directions, so
        // the inner grid never scrolls and swipes go to the horizontal pager.
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), mColumns) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Asks the pager to lay out again so that a changed page height takes effect.
        mRecyclerView.requestLayout();
    }

    /**
     * Returns a copy of the page's slice, clamped to the end of the list. A start past the end
     * returns an empty list, which ends the paging loop.
     */
    private List<RcvItemWrapperData<T>> getSubList(List<RcvItemWrapperData<T>> data, int page) {
        int start = page * mRows * mColumns;
        int end = start + mRows * mColumns;
        if (end > data.size()) {
            end = data.size();
        }
        if (start > end) {
            return new ArrayList<>();
        }
        return new ArrayList<>(data.subList(start, end));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for scrolling, posting and height changes, and cleared again on detach.
        mRecyclerView = recyclerView;
        recyclerView.setItemAnimator(null);
        final SnapHelper snapHelper = new PagerSnapHelper();
        // attachToRecyclerView throws if an OnFlingListener is already set, so any previous
        // listener is removed first.
        mRecyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(mRecyclerView);

        // Pages run horizontally, and with PagerSnapHelper a fling settles on exactly one page.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        //布局完成后计算单行高度，只计算一次
        mRecyclerView.post(() -> {
            // Detach can happen before this posted task runs, which leaves mRecyclerView null.
            if (mRecyclerView == null) {
                return;
            }
            int i = layoutManager.findFirstVisibleItemPosition();
            if (i == -1) {
                return;
            }
            List<RcvItemWrapperData<T>> wrapperData = mList.get(i);
            if (wrapperData.isEmpty()) {
                return;
            }
            // The snapped view's height is divided by the rounded-up row count of the first
            // visible page. A 2-row page 240 px tall gives 120 px per row.
            int size = wrapperData.size();
            int a = size / mColumns;
            if (size % mColumns != 0) {
                a++;
            }
            if (mRealHeightPx == -1) {
                View view = snapHelper.findSnapView(layoutManager);
                if (view != null) {
                    mRealHeightPx = view.getHeight() / a;
                }
            }

        });
        // When scrolling settles, reports whether this is the first or last page, measures the row
        // height if it is still unknown, and resizes the pager around the last page.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View pagerSnapHelperSnapView = snapHelper.findSnapView(layoutManager);
                if (pagerSnapHelperSnapView == null) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (lm == null) {
                    return;
                }
                int firstVisiblePosition = lm.findFirstVisibleItemPosition();
                // No visible page means there is no data, which is reported as both the first and
                // the last page.
                if (firstVisiblePosition == -1) {
                    if (mOnPageStatusCallback != null) {
                        mOnPageStatusCallback.onIsFirstPage(true);
                        mOnPageStatusCallback.onIsLastPage(true);
                    }
                    return;
                }
                if (mOnPageStatusCallback != null) {
                    mOnPageStatusCallback.onIsFirstPage(firstVisiblePosition == 0);
                    mOnPageStatusCallback.onIsLastPage(firstVisiblePosition == mLastPosition);
                }
                // Fallback measurement for when the task posted on attach found no page.
                if (mRealHeightPx == -1) {
                    int pageSize = mList.get(firstVisiblePosition).size();
                    int pageRows = pageSize / mColumns + (pageSize % mColumns != 0 ? 1 : 0);
                    if (pageRows > 0) {
                        mRealHeightPx = pagerSnapHelperSnapView.getHeight() / pageRows;
                    }
                }
                // On the last page the pager shrinks to that page's real row count. For example, 1
                // real row at 120 px gives 120 px instead of 240.
                if (firstVisiblePosition == mLastPosition) {
                    //显示为最后一个item时，要矫正高度
                    if (snapHelper.findSnapView(lm) != null && mLastPositionRealRows != mRows) {
                        mRecyclerView.getLayoutParams().height = mRealHeightPx * mLastPositionRealRows;
                        mRecyclerView.requestLayout();
                    }
                } else if (firstVisiblePosition == mLastPosition - 1) {
                    //在滑动后当前页是最后一页的前一页，那么，需要强制恢复满行高度
                    pagerSnapHelperSnapView = snapHelper.findSnapView(lm);
                    // Both the pager and the snapped page view are set back to mRows rows, since
                    // either one may still carry the last page's shorter height.
                    if (pagerSnapHelperSnapView != null && mLastPositionRealRows != mRows) {
                        mRecyclerView.getLayoutParams().height = mRealHeightPx * mRows;
                        mRecyclerView.requestLayout();
                        pagerSnapHelperSnapView.getLayoutParams().height = mRealHeightPx * mRows;
                        pagerSnapHelperSnapView.requestLayout();
                    }
                }
            }
        });

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Methods that need the pager check this field for null before they use it.
        mRecyclerView = null;
    }

    /**
     * One adapter item per page.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    private int calculateItemCount() {
        int size = mList.size();
        int i = size / (mRows * mColumns);
        if (size % (mRows * mColumns) != 0) {
            i++;
        }
        return i;
    }

    /**
     * Empties the pages but leaves the choose list, the selection, the last page index and the row
     * measurements as they were.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setOnPageStatusCallback(PageStatusCallback onPageStatusCallback) {
        this.mOnPageStatusCallback = onPageStatusCallback;
    }

    /**
     * The single selected item, set by cell clicks or by setSelectedPosition, or null if there is
     * none.
     */
    public T getSelectedGoodsKind() {
        return mTSelected;
    }

    /**
     * 返回上次被选中的 二维数组下标 {x,y}
     */
    public Pair<Integer, Integer> getSelectedPosition() {
        // Scans pages, then cells, for the first wrapper flagged as selected, giving {page, index
        // in page}. Without a comparator each page's scan stops at its first cell, so the result
        // is {-1, -1}.
        if (getSelectedGoodsKind() != null) {
            for (int i = 0; i < mList.size(); i++) {
                List<RcvItemWrapperData<T>> wrapperData = mList.get(i);
                for (int j = 0; j < wrapperData.size(); j++) {
                    RcvItemWrapperData<T> rcvItemWrapperData = wrapperData.get(j);
                    if (mIGeneralDataComparatorImpl == null) {
                        break;
                    }
                    if (rcvItemWrapperData.isSelected()) {
                        return new Pair<>(i, j);
                    }
                }
            }
        }
        return new Pair<>(-1, -1);
    }

    /**
     * Selects the item at page x, cell y. Indexes beyond the data are ignored.
     */
    public void setSelectedPosition(int x, int y) {
        if (x < mList.size()) {
            List<RcvItemWrapperData<T>> wrapperDataList = mList.get(x);
            if (y < wrapperDataList.size()) {
                RcvItemWrapperData<T> rcvItemWrapperData = wrapperDataList.get(y);
                setSelectedPosition(rcvItemWrapperData.getT());
            }
        }
    }

    /**
     * A null matcher clears the selection and redraws. Otherwise the first matching item in page
     * order becomes the selection. If nothing matches, nothing changes and no redraw happens.
     */
    public void setSelectedPosition(IGeneralDataMatcher<T> iGeneralDataMatcher) {
        for (int i = 0; i < mList.size(); i++) {
            List<RcvItemWrapperData<T>> wrapperData = mList.get(i);
            for (int j = 0; j < wrapperData.size(); j++) {
                RcvItemWrapperData<T> rcvItemWrapperData = wrapperData.get(j);
                if (iGeneralDataMatcher == null) {
                    mTSelected = null;
                    rcvItemWrapperData.setSelected(false);
                } else if (iGeneralDataMatcher.matches(rcvItemWrapperData.getT())) {
                    setSelectedPosition(rcvItemWrapperData.getT());
                    return;
                }
            }
        }
        if (iGeneralDataMatcher == null) {
            mTSelected = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Marks every wrapper that equals t under the comparator, so duplicates on several pages are
     * all flagged. Without a comparator all flags are cleared, but t is still stored.
     */
    public void setSelectedPosition(T t) {
        mTSelected = t;
        for (int i = 0; i < mList.size(); i++) {
            List<RcvItemWrapperData<T>> wrapperData = mList.get(i);
            for (int j = 0; j < wrapperData.size(); j++) {
                RcvItemWrapperData<T> rcvItemWrapperData = wrapperData.get(j);
                if (mIGeneralDataComparatorImpl != null) {
                    rcvItemWrapperData.setSelected(mIGeneralDataComparatorImpl.areEqual(rcvItemWrapperData.getT(), t));
                } else {
                    rcvItemWrapperData.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Toggles t in the choose list and returns its new state. If t is not yet chosen, the call
     * returns true, appends t and sets choose on the matching wrappers. A second call removes the
     * first equal entry and returns false. Without a comparator the list is left unchanged and
     * every wrapper's flag is cleared, yet the call still returns true.
     */
    private boolean setChoosePosition(T t) {
        boolean isInChooseList = isInChooseList(t);
        boolean choose = !isInChooseList;
        //更新ChooseList
        if (mIGeneralDataComparatorImpl != null) {
            if (isInChooseList) {
                for (int i = 0; i < mChooseList.size(); i++) {
                    T t1 = mChooseList.get(i);
                    if (mIGeneralDataComparatorImpl.areEqual(t1, t)) {
                        mChooseList.remove(i);
                        break;
                    }
                }
            } else {
                mChooseList.add(t);
            }
        }
        //更新视图
        for (int i = 0; i < mList.size(); i++) {
            List<RcvItemWrapperData<T>> wrapperData = mList.get(i);
            for (int j = 0; j < wrapperData.size(); j++) {
                RcvItemWrapperData<T> rcvItemWrapperData = wrapperData.get(j);
                if (mIGeneralDataComparatorImpl != null) {
                    if (mIGeneralDataComparatorImpl.areEqual(rcvItemWrapperData.getT(), t)) {
                        rcvItemWrapperData.setChoose(choose);
                        // The break only ends the current page's scan, so at most one wrapper per
                        // page is updated.
                        break;
                    }
                } else {
                    rcvItemWrapperData.setChoose(false);
                }
            }
        }
        notifyDataSetChanged();
        return choose;
    }


    /**
     * A linear scan by comparator. With no comparator nothing ever matches.
     */
    private boolean isInChooseList(T t) {
        for (int i = 0; i < mChooseList.size(); i++) {
            T t1 = mChooseList.get(i);
            if (mIGeneralDataComparatorImpl != null && mIGeneralDataComparatorImpl.areEqual(t1, t)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Smoothly scrolls to the selected item's page. The scroll listener then reports the page
     * status once scrolling stops.
     */
    public void smoothMoveToSelectedPosition() {
        int rcvItemWrapperData = getSelectedPosition().first;
        if (mRecyclerView != null && rcvItemWrapperData != -1) {
            mRecyclerView.smoothScrollToPosition(rcvItemWrapperData);
        }
    }

    /**
     * Jumps without animation once pending layout is done, then reports the page status itself
     * instead of relying on the scroll listener.
     */
    public void moveToSelectedPosition() {
        int firstVisiblePosition = getSelectedPosition().first;
        if (mRecyclerView != null && firstVisiblePosition != -1) {
            mRecyclerView.post(() -> {
                mRecyclerView.scrollToPosition(firstVisiblePosition);

                if (mOnPageStatusCallback != null) {
                    mOnPageStatusCallback.onIsFirstPage(firstVisiblePosition == 0);
                    mOnPageStatusCallback.onIsLastPage(firstVisiblePosition == mLastPosition);
                }
            });
        }
    }

    public int getRows() {
        return mRows;
    }

    /**
     * Changes the page shape only for later paging. Existing pages keep their grouping until
     * replaceAllData runs again.
     */
    public void setRows(int rows) {
        this.mRows = rows;
        notifyDataSetChanged();
    }

    public int getColumns() {
        return mColumns;
    }

    public void setColumns(int columns) {
        this.mColumns = columns;
        notifyDataSetChanged();
    }

    /**
     * Moves one page on from the first visible page.
     */
    public void scrollToNextPage() {
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                int visiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (visiblePosition != -1) {
                    mRecyclerView.smoothScrollToPosition(visiblePosition + 1);
                }
            }
        }
    }

    /**
     * Only moves back when there is a page before the current one.
     */
    public void scrollToPreviousPage() {
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                int visiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (visiblePosition > 0) {
                    mRecyclerView.smoothScrollToPosition(visiblePosition - 1);
                }
            }
        }
    }

    /**
     * Holds one page view, which is the nested RecyclerView made in onCreateViewHolder.
     */
    public static class PagerRcvViewHolder extends RecyclerView.ViewHolder {

        public PagerRcvViewHolder(View itemView) {
            super(itemView);
        }

    }
}
