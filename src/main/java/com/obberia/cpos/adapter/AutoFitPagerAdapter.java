/*
 * Shows goods kinds as pages of grids inside an AutoFitViewPager, one page per inner list of
 * mList, and tracks a single selected cell as a (page, index) pair. Each page's TitleGridAdapter
 * reads that pair back through onSelectedPosition and reports clicks through onItemClick, which
 * updates the pair and refreshes the attached grids. Every data change runs through
 * notifyDataSetChanged, which rebuilds all pages, reports first/last-page status to the callback
 * and asks the pager for a new layout. The page-change listener is registered only when a pager is
 * passed to the constructor.
 */
package com.obberia.cpos.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obberia.cpos.R;
import com.obberia.cpos.widget.AutoFitViewPager;
import com.obberia.db.entity.GoodsKind;
import com.obberia.library.helper.LogUtil;

import java.util.List;

public class AutoFitPagerAdapter extends PagerAdapter implements TitleGridAdapter.ItemClickListener, TitleGridAdapter.SelectPositionCallBack {

    /**
     * Outer list is the pages and each inner list is the cells of one page; it is mutated in place
     * by the data-set methods.
     */
    private List<List<GoodsKind>> mList;
    private Context mContext;
    private ItemClickListener mOnItemClickListener;
    private AutoFitViewPager mAutoFitViewPager;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * (page, index) of the selected cell; (-1, -1) means nothing is selected. The grid adapters
     * read it through onSelectedPosition.
     */
    private Pair<Integer, Integer> mSelectedPosition = new Pair<>(-1, -1);
    private int mGridNumColumns;

    /**
     * Uses a default of 6 grid columns per page.
     */
    public AutoFitPagerAdapter(Context context, List<List<GoodsKind>> list, AutoFitViewPager autoFitViewPager) {
        this(context, list, autoFitViewPager, 6);
    }

    public AutoFitPagerAdapter(Context context, List<List<GoodsKind>> list, AutoFitViewPager autoFitViewPager, int gridNumColumns) {
        mGridNumColumns = gridNumColumns;
        mContext = context;
        mList = list;
        mAutoFitViewPager = autoFitViewPager;

        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebinds the grids that are still attached, so the selection highlight is redrawn
                // on the newly shown page.
                refreshGridItems();

                if (null != mOnPageStatusCallback) {
                    // Both flags are sent on every selection; a single page at position 0 reports
                    // first and last as true.
                    if (0 == position) {
                        mOnPageStatusCallback.onIsFirstPage(true);

                        if ((getCount() - 1) == position) {
                            mOnPageStatusCallback.onIsLastPage(true);
                        } else {
                            mOnPageStatusCallback.onIsLastPage(false);
                        }
                    } else {
                        mOnPageStatusCallback.onIsFirstPage(false);

                        if ((getCount() - 1) == position) {
                            mOnPageStatusCallback.onIsLastPage(true);
                        } else {
                            mOnPageStatusCallback.onIsLastPage(false);
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        };

        if (null != mAutoFitViewPager) {
            mAutoFitViewPager.addOnPageChangeListener(mOnPageChangeListener);
        }
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnPageStatusCallback(PageStatusCallback onPageStatusCallback) {
        mOnPageStatusCallback = onPageStatusCallback;
    }

    /**
     * Both indexes are checked against the current lists, so a selection left over after the data
     * shrank returns null instead of throwing.
     */
    public GoodsKind getSelectedGoodsKind() {
        if (-1 != mSelectedPosition.first && -1 != mSelectedPosition.second) {
            if (mList.size() > mSelectedPosition.first) {
                List<GoodsKind> goodsKindList = mList.get(mSelectedPosition.first);

                if (goodsKindList.size() > mSelectedPosition.second) {
                    return goodsKindList.get(mSelectedPosition.second);
                }
            }
        }

        return null;
    }

    public void setSelectedPosition(int pageIndex, int positionIndex) {
        // A negative value in either index clears both, so (2, -1) becomes (-1, -1). Indexes are
        // not checked against the list here, and the grids are not refreshed; onItemClick calls
        // refreshGridItems itself.
        if (pageIndex >= 0 && positionIndex >= 0) {
            mSelectedPosition = new Pair<>(pageIndex, positionIndex);
        } else {
            mSelectedPosition = new Pair<>(-1, -1);
        }

        resetAutoFitViewPager();
    }

    /**
     * Scans every page for a kind whose id matches; with no match the selection is cleared to (-1,
     * -1).
     */
    public void setSelectedPosition(GoodsKind goodsKind) {
        int newPageIndex = -1;
        int newPositionIndex = -1;

        if (null != mList) {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.get(i).size(); j++) {
                    if (mList.get(i).get(j).getId() == goodsKind.getId()) {
                        newPageIndex = i;
                        newPositionIndex = j;
                        break;
                    }
                }
            }
        }

        setSelectedPosition(newPageIndex, newPositionIndex);
    }

    /**
     * Same search as the GoodsKind overload, keyed directly on an id value.
     */
    public void setSelectedPosition(int id) {
        int newPageIndex = -1;
        int newPositionIndex = -1;

        if (null != mList) {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.get(i).size(); j++) {
                    if (mList.get(i).get(j).getId() == id) {
                        newPageIndex = i;
                        newPositionIndex = j;
                        break;
                    }
                }
            }
        }

        setSelectedPosition(newPageIndex, newPositionIndex);
    }

    public void smoothMoveToSelectedPosition() {
        // Only the page half of the selection is used; the pager jumps to it without animation
        // after the pages are rebuilt.
        Pair pair = onSelectedPosition();
        Integer pageIndex = (Integer) pair.first;

        if (null != mAutoFitViewPager) {
            this.notifyDataSetChanged();
            mAutoFitViewPager.setCurrentItem(pageIndex, false);
        }
    }

    //region data set manipulation
    public void addAllData(List<List<GoodsKind>> list) {
        // Appended pages reset the selection to the first cell of page 0 through initSelected.
        if (null != mList) {
            mList.addAll(list);
            initSelected();
            this.notifyDataSetChanged();
        }
    }

    public void replaceAllData(List<List<GoodsKind>> list) {
        if (null != mList) {
            // clear() already resets the selection and notifies; the new pages are then selected
            // and notified again.
            clear();
            mList.addAll(list);
            initSelected();
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        if (null != mList) {
            mList.clear();
            initSelected();
            this.notifyDataSetChanged();
            LogUtil.E("clear()");
        }
    }
    //endregion data set manipulation

    public void switchToPrePage() {
        if (null != mAutoFitViewPager) {
            int currentIndex = mAutoFitViewPager.getCurrentItem();

            // Does nothing on page 0.
            if (currentIndex > 0) {
                mAutoFitViewPager.setCurrentItem((currentIndex - 1));
            }
        }
    }


    public void switchToNextPage() {
        if (null != mAutoFitViewPager) {
            int currentIndex = mAutoFitViewPager.getCurrentItem();

            // The bound is the adapter's page count, not the pager's attached child views.
            if ((getCount() - 1) > currentIndex) {
                mAutoFitViewPager.setCurrentItem((currentIndex + 1));
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // With getItemPosition returning POSITION_NONE, this makes the pager drop and re-create
        // every page, so new grids read the current selection.
        super.notifyDataSetChanged();

        if (null != mOnPageStatusCallback) {
            int currentIndex = -1;

            if (null != mAutoFitViewPager) {
                currentIndex = mAutoFitViewPager.getCurrentItem();
            }

            // -1 means no pager is attached, and both flags are reported as false. For example,
            // with 3 pages and current item 2, first is false and last is true, since getCount() -
            // 1 == 2.
            if (-1 == currentIndex) {
                mOnPageStatusCallback.onIsFirstPage(false);
                mOnPageStatusCallback.onIsLastPage(false);
            } else if (0 == currentIndex) {
                mOnPageStatusCallback.onIsFirstPage(true);

                if ((getCount() - 1) == currentIndex) {
                    mOnPageStatusCallback.onIsLastPage(true);
                } else {
                    mOnPageStatusCallback.onIsLastPage(false);
                }
            } else {
                mOnPageStatusCallback.onIsFirstPage(false);

                if ((getCount() - 1) == currentIndex) {
                    mOnPageStatusCallback.onIsLastPage(true);
                } else {
                    mOnPageStatusCallback.onIsLastPage(false);
                }
            }
        }

        //重新绘制AutoFitViewPager，以调整高度。
        resetAutoFitViewPager();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing page as gone after a notify, forcing instantiateItem to run again
        // for each visible position.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_title, container, false);

        // The view is added and tagged only when position indexes mList.
        if (mList.size() > position) {
            GridView gridView = rootView.findViewById(R.id.item_title_grid);
            gridView.setNumColumns(mGridNumColumns);

            TitleGridAdapter adapter = new TitleGridAdapter(mContext, mList.get(position), position);
            adapter.setOnItemClickListener(this);
            adapter.setOnSelectPositionCallBack(this);
            gridView.setAdapter(adapter);

            container.addView(rootView);
            // The grid adapter is stored as the view tag so refreshGridItems can find it from the
            // pager's children.
            rootView.setTag(adapter);
        }

        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A non-empty list selects cell (0, 0) and shows page 0; an empty list clears the selection.
     */
    public void initSelected() {
        if (null != mList && mList.size() > 0) {
            setSelectedPosition(0, 0);

            if (null != mAutoFitViewPager) {
                this.notifyDataSetChanged();
                mAutoFitViewPager.setCurrentItem(0, false);
            }
        } else {
            setSelectedPosition(-1, -1);
        }
    }

    public void resetAutoFitViewPager() {
        if (null != mAutoFitViewPager) {
            // Schedules a new measure and layout pass of the pager.
            mAutoFitViewPager.requestLayout();
        }
    }

    //region TitleGridAdapter.ItemClickListener Implementation
    @Override
    public void onItemClick(int position, GoodsKind data) {
        // The old pair is saved first so the listener can be told whether this click changed the
        // selection.
        int oldPageIndex = mSelectedPosition.first;
        int oldPositionIndex = mSelectedPosition.second;

        if (null != mAutoFitViewPager) {
            // The clicked cell belongs to the page now shown. For example, old (0, 2) plus a click
            // on index 2 of page 1 gives (1, 2), so needUpdate is true.
            setSelectedPosition(mAutoFitViewPager.getCurrentItem(), position);
            refreshGridItems();
        } else {
            // Without a pager the page cannot be known, so the selection is cleared and the
            // listener receives null.
            setSelectedPosition(-1, -1);
        }

        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(
                    getSelectedGoodsKind(),
                    oldPageIndex != mSelectedPosition.first || oldPositionIndex != mSelectedPosition.second);
        }
    }
    //endregion

    private void refreshGridItems() {
        if (null != mAutoFitViewPager) {
            // Only the page views the pager currently holds as children are refreshed; pages not
            // attached pick up the selection when they are re-created.
            for (int i = 0; i < mAutoFitViewPager.getChildCount(); i++) {
                View rootView = mAutoFitViewPager.getChildAt(i);

                if (null != rootView) {
                    TitleGridAdapter adapter = (TitleGridAdapter) rootView.getTag();

                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Optional; while it is null, no first/last status is reported.
     */
    private PageStatusCallback mOnPageStatusCallback;

    //region TitleGridAdapter.SelectPositionCallBack Implementation
    @Override
    public Pair<Integer, Integer> onSelectedPosition() {
        return mSelectedPosition;
    }
    //endregion

    public interface ItemClickListener {
        /**
         * needUpdate is true when the click moved the selection to a different (page, index).
         */
        void onItemClick(GoodsKind goodsKind, boolean needUpdate);
    }

    /**
     * Both methods are called together, on each page selection and on each data-set change.
     */
    public interface PageStatusCallback {
        void onIsFirstPage(boolean isFirstPage);

        void onIsLastPage(boolean isLastPage);
    }
}
