/*
 * Shows goods kinds as pages in a view pager, where each page is a grid whose items come from one
 * inner list and are drawn by a TitleGridBarcodeWeighterAddAdapter. The adapter keeps one single
 * selection as a (page, index) pair and a separate list of multi-choice (page, index) pairs. Each
 * grid adapter reports clicks and selects back here, and reads both kinds of state back through
 * the callbacks it implements. After any state change, refreshGridItems tells every live page grid
 * to redraw. First-page and last-page flags go to a status callback whenever the page changes or
 * the data is notified.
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

import java.util.ArrayList;
import java.util.List;


/**
 * Implements the grid adapter's four callback interfaces so that every page grid sends its item
 * events here and queries the shared selection and choice state from this one place.
 */
public class AutoFitBarcodeWeighterAddPagerAdapter extends PagerAdapter implements TitleGridBarcodeWeighterAddAdapter.ItemClickListener,
        TitleGridBarcodeWeighterAddAdapter.SelectPositionCallBack ,TitleGridBarcodeWeighterAddAdapter.ItemSelectListener,TitleGridBarcodeWeighterAddAdapter.ChoosedCallBack{

    public interface ItemClickListener {
        /**
         * goodsKind is whatever getSelectedGoodsKind returns after the click, so it can be null;
         * isDataChanged is false when the click hit the already selected page and index.
         */
        void onItemClick(GoodsKind goodsKind, boolean isDataChanged);
    }

    /**
     * Both methods are called together, once each, on every page change and on every
     * notifyDataSetChanged.
     */
    public interface PageStatusCallback {
        void onIsLastPage(boolean isLastPage);

        void onIsFirstPage(boolean isFirstPage);
    }
    public interface ItemChooseListener{
        /**
         * choosed is true when the pair was added to the chosen list and false when it was
         * removed.
         */
        void onItemChoosed(int position,GoodsKind goodsKind,boolean choosed);
    }

    /**
     * Passed to each page's GridView; the three-argument constructor uses 6.
     */
    private int mGridNumColumns;
    private Context mContext;
    /**
     * Outer list holds the pages and each inner list holds the goods kinds on one page; it is the
     * caller's list, so addAllData and clear change it in place.
     */
    private List<List<GoodsKind>> mList;
    private AutoFitViewPager mAutoFitViewPager;
    private ItemClickListener mOnItemClickListener;
    private PageStatusCallback mOnPageStatusCallback;


    /**
     * Page index and index within that page; (-1, -1) means nothing is selected.
     */
    private Pair<Integer, Integer> mSelectedPosition = new Pair(-1, -1);

    public void setOnItemChooseListener(ItemChooseListener onItemChooseListener) {
        mOnItemChooseListener = onItemChooseListener;
    }

    private ItemChooseListener mOnItemChooseListener;
    /**
     * Multi-choice entries as (page, index within page); getPairListChoosed and onChoosedItems
     * hand out this same list instead of a copy.
     */
    private List<Pair<Integer,Integer>> mPairListChoosed = new ArrayList<Pair<Integer, Integer>>();

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public GoodsKind getSelectedGoodsKind() {
        // Checks bounds against the current data, so a selection left over after the data shrank
        // gives null rather than an exception.
        if (mSelectedPosition.first != -1 && mSelectedPosition.second != -1 && mList.size() > mSelectedPosition.first) {
            List<GoodsKind> kindList = mList.get(mSelectedPosition.first);
            if (kindList.size() > mSelectedPosition.second) {
                return kindList.get(mSelectedPosition.second);
            }
        }
        return null;
    }

    public void setSelectedPosition(int first, int sencond) {
        // If either coordinate is negative, both are reset to -1. This only stores the pair and
        // asks for a layout; grids are not redrawn here.
        if (first >= 0 && sencond >= 0) {
            this.mSelectedPosition = new Pair(first, sencond);
        } else {
            this.mSelectedPosition = new Pair(-1, -1);
        }
        resetAutoFitViewPager();
    }

    public void setSelectedPosition(GoodsKind goodsKind) {
        int gotData = -1;
        int page = -1;
        if (mList != null) { // 判空
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.get(i).size(); j++) {
                    // Matches on id. If nothing matches, page and gotData stay -1 and the
                    // selection is cleared. goodsKind must not be null.
                    if (mList.get(i).get(j).getId() == goodsKind.getId()) {
                        page = i;
                        gotData = j;
                        break;
                    }
                }
            }
        }
        setSelectedPosition(page, gotData);
    }

    public void setSelectedPosition(int productId) {
        int gotData = -1; // 所在位置
        int page = -1; // 所在页码
        if (mList != null) { // 判空
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.get(i).size(); j++) {
                    if (mList.get(i).get(j).getId() == productId) { // 判断商品id是否相同
                        page = i;
                        gotData = j;
                        break;
                    }
                }
            }
        }
        setSelectedPosition(page, gotData);
    }

    public void smoothMoveToSelectedPosition() {
        // With no selection the page index is -1.
        Pair<Integer, Integer> position = onSelectedPosition();
        Integer pageIndex = position.first;
        if (mAutoFitViewPager != null) {
            // Notifies first so that every page is rebuilt (see getItemPosition), then jumps to
            // the selected page without animation because smoothScroll is false.
            notifyDataSetChanged();
            mAutoFitViewPager.setCurrentItem(pageIndex, false);
        }
    }

    public void setOnPageStatusCallback(PageStatusCallback onPageStatusCallback) {
        this.mOnPageStatusCallback = onPageStatusCallback;
    }

    public AutoFitBarcodeWeighterAddPagerAdapter(Context context, List<List<GoodsKind>> list, AutoFitViewPager autoFitViewPager) {
        // Uses six grid columns per page.
        this(context, list, autoFitViewPager, 6);
    }

    public AutoFitBarcodeWeighterAddPagerAdapter(Context context, List<List<GoodsKind>> list, AutoFitViewPager autoFitViewPager, int gridNumColumns) {
        this.mGridNumColumns = gridNumColumns;
        this.mContext = context;
        this.mList = list;
        this.mAutoFitViewPager = autoFitViewPager;
        // The listener is kept in a field and registered on the pager right away, so page changes
        // get reported without any further setup.
        this.mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the grids so the newly shown page reflects the current selection and
                // choices.
                refreshGridItems();
                if (mOnPageStatusCallback != null) {
                    // Example: with 1 page at position 0, both flags are true; with 3 pages at
                    // position 2, first is false and last is true.
                    if (position == 0) {
                        mOnPageStatusCallback.onIsFirstPage(true);
                        if (getCount() - 1 == position) {
                            mOnPageStatusCallback.onIsLastPage(true);
                        } else {
                            mOnPageStatusCallback.onIsLastPage(false);
                        }
                    } else {
                        mOnPageStatusCallback.onIsFirstPage(false);
                        if (getCount() - 1 == position) {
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
        if (this.mAutoFitViewPager != null) {
            this.mAutoFitViewPager.addOnPageChangeListener(mOnPageChangeListener);
        }
    }


    /**
     * Appends pages, moves the selection to the first item of page 0 and jumps there. The
     * multi-choice list is left as it is, so its pairs may now point at different items.
     */
    public void addAllData(List<List<GoodsKind>> list) {
        if (this.mList != null) {
            this.mList.addAll(list);
            initSelected();
            notifyDataSetChanged();
        }
    }

    public void replaceAllData(List<List<GoodsKind>> list) {
        if (this.mList != null) {
            // clear resets the selection and notifies once; initSelected then runs again after the
            // new pages are added.
            clear();
            this.mList.addAll(list);
            initSelected();
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (this.mList != null) {
            this.mList.clear();
            initSelected();
            notifyDataSetChanged();
        }
    }

    public void switchToPrePage() {
        if (mAutoFitViewPager != null) {
            int current = mAutoFitViewPager.getCurrentItem();
            // Does nothing on the first page; the default setCurrentItem animates the move.
            if (current > 0) {
                mAutoFitViewPager.setCurrentItem(current - 1);
            }
        }
    }

    public void switchToNextPage() {
        if (mAutoFitViewPager != null) {
            int current = mAutoFitViewPager.getCurrentItem();
            // Does nothing on the last page or when there are no pages.
            if (getCount() - 1 > current) {
                mAutoFitViewPager.setCurrentItem(current + 1);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The base call comes first so the pager knows the new count before the page flags are
        // computed from getCount.
        super.notifyDataSetChanged();
        if (mOnPageStatusCallback != null) {
            int current = -1;
            if (mAutoFitViewPager != null) {
                current = mAutoFitViewPager.getCurrentItem();
            }
            // current stays -1 only when there is no pager, and then both flags are false. With no
            // pages, current 0 gives first true and last false, because getCount() - 1 is -1.
            if (current == -1) {
                mOnPageStatusCallback.onIsFirstPage(false);
                mOnPageStatusCallback.onIsLastPage(false);
            } else if (current == 0) {
                mOnPageStatusCallback.onIsFirstPage(true);
                if (getCount() - 1 == current) {
                    mOnPageStatusCallback.onIsLastPage(true);
                } else {
                    mOnPageStatusCallback.onIsLastPage(false);
                }
            } else {
                mOnPageStatusCallback.onIsFirstPage(false);
                if (getCount() - 1 == current) {
                    mOnPageStatusCallback.onIsLastPage(true);
                } else {
                    mOnPageStatusCallback.onIsLastPage(false);
                }
            }
        }
        // Asks the pager to measure again, since the number of pages and rows may have changed.
        resetAutoFitViewPager();
    }

    public List<List<GoodsKind>> getData(){
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false, so the view joins the container only in the branch
        // below; for a position outside the data, an unattached view is returned.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title, container, false);
        if (mList.size() > position) {
            GridView gridView = view.findViewById(R.id.item_title_grid);
            gridView.setNumColumns(mGridNumColumns);
            // The page index is passed so the grid adapter can compare its items against the
            // (page, index) pairs it reads through the callbacks.
            TitleGridBarcodeWeighterAddAdapter titleGridAdapter = new TitleGridBarcodeWeighterAddAdapter(mContext, this.mList.get(position), position);
            titleGridAdapter.setOnItemClickListener(this);
            titleGridAdapter.setOnSelectPositionCallBack(this);
            titleGridAdapter.setOnItemSelectListener(this);
            titleGridAdapter.setOnChoosedCallBack(this);
            gridView.setAdapter(titleGridAdapter);
            container.addView(view);
            // The tag is how refreshGridItems finds this page's grid adapter later.
            view.setTag(titleGridAdapter);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //这里不在调用 super.destroyItem, 自定义移除item视图
        container.removeView((View) object);
    }

    public void initSelected() {
        // With data, selects (0, 0), notifies and jumps to page 0 without animation; with no data,
        // clears the selection.
        if (this.mList != null && this.mList.size() > 0) {
            setSelectedPosition(0, 0);
            if (mAutoFitViewPager != null) {
                notifyDataSetChanged();
                mAutoFitViewPager.setCurrentItem(0, false);
            }
        } else {
            setSelectedPosition(-1, -1);
        }
    }

    public void resetAutoFitViewPager() {
        if (mAutoFitViewPager != null) {
            mAutoFitViewPager.requestLayout();
        }
    }

    @Override
    public void onItemClick(int position, GoodsKind goodsKind) {
        int former = this.mSelectedPosition.first;
        int latter = this.mSelectedPosition.second;
        if (mAutoFitViewPager != null) {
            // The new selection is stored before the grids redraw, so they draw it.
            setSelectedPosition(mAutoFitViewPager.getCurrentItem(), position);
            refreshGridItems();
        } else {
            setSelectedPosition(-1, -1);
        }
        if (mOnItemClickListener != null) {
            boolean isDataChanged = !(former == this.mSelectedPosition.first && latter == this.mSelectedPosition.second);
            mOnItemClickListener.onItemClick(getSelectedGoodsKind(), isDataChanged);
        }
    }

    public void refreshGridItems() {
        // The pager's children are the page views it currently holds, which are the shown page and
        // its kept neighbours, so pages that are not built are left alone.
        if (mAutoFitViewPager != null) {
            for (int i = 0; i < mAutoFitViewPager.getChildCount(); i++) {
                View currentPageView = mAutoFitViewPager.getChildAt(i);
                if (currentPageView != null && currentPageView.getTag() instanceof TitleGridBarcodeWeighterAddAdapter) {
                    TitleGridBarcodeWeighterAddAdapter adapter = (TitleGridBarcodeWeighterAddAdapter) currentPageView.getTag();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public Pair<Integer, Integer> onSelectedPosition() {
        // Returns the live pair; setSelectedPosition always replaces it with a new Pair rather
        // than changing it.
        return mSelectedPosition;
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    @Override
    public void onItemSelect(int position,GoodsKind goodsKind) {
        // Toggles (current page, position) in the chosen list: an existing pair is removed,
        // otherwise a new one is added.
        boolean bCancelChoose = false;
        if(mAutoFitViewPager != null) {
            for(int i=mPairListChoosed.size() - 1;i>=0;i--){
                Pair<Integer,Integer> pair = mPairListChoosed.get(i);
                if(pair.first == mAutoFitViewPager.getCurrentItem() && pair.second == position){
                    mPairListChoosed.remove(i);
                    bCancelChoose = true;
                    // Stops after the first match, so only one matching entry is removed.
                    break;
                }
            }
            if(!bCancelChoose){
                mPairListChoosed.add(new Pair<Integer, Integer>(mAutoFitViewPager.getCurrentItem(),position));
            }
            refreshGridItems();
        }
        if (mOnItemChooseListener != null) {
            // Called whether or not a pager is attached.
            mOnItemChooseListener.onItemChoosed(position, goodsKind, !bCancelChoose);
        }
    }

    /**
     * 多选改变状态
     */
    public void refreshChoosed(List<Pair<Integer,Integer>> currentChoosedList){
        // Replaces the contents but keeps the same list object, so lists already handed out by the
        // getters see the new entries.
        mPairListChoosed.clear();
        mPairListChoosed.addAll(currentChoosedList);
        if(mAutoFitViewPager != null) {
            refreshGridItems();
        }
    }

    public List<Pair<Integer,Integer>> getPairListChoosed(){
        return mPairListChoosed;
    }

    public  boolean hasCurrentChoosed(){
        boolean reuslt = false;
        for(int i=mPairListChoosed.size()-1;i>=0;i--) {
            Pair<Integer, Integer> pair = mPairListChoosed.get(i);
            // The pair parts are Integer objects, so equals compares their values; == would
            // compare references for values outside the small-integer cache.
            if (pair.first.equals(mSelectedPosition.first)
                    && pair.second.equals(mSelectedPosition.second)) {
                reuslt =  true;
                break;
            }
        }
        return reuslt;
    }

    /**
     * 判定当前产品是否属于所属分页,众多分页之一
     */
    public boolean hasCurrent(GoodsKind goodsKind) {
        // Linear scan of every page, matching on id only.
        for (List<GoodsKind> kindList : mList) {
            for (GoodsKind myGooKind : kindList) {
                if (myGooKind.getId() == goodsKind.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判定当前产品记录是否已经被选择
     */
    public boolean hasCurrentChoosed(GoodsKind goodsKind){
        boolean reuslt = false;
        // An unknown goodsKind maps to (-1, -1), which is then compared against the chosen pairs
        // like any other position.
        Pair<Integer,Integer> pair = getPositionByKind(goodsKind);
        for(int i=mPairListChoosed.size()-1;i>=0;i--) {
            Pair<Integer, Integer> pairChoose = mPairListChoosed.get(i);
            if (pairChoose.first.equals(pair.first)
                    && pairChoose.second.equals(pair.second)) {
                reuslt =  true;
                break;
            }
        }
        return reuslt;
    }

    /**
     * 映射位置对应关系
     */
    public Pair<Integer,Integer> getPositionByKind(GoodsKind goodsKind){
        // Uses the same id search as setSelectedPosition(GoodsKind) but only returns the position,
        // leaving the selection untouched; it gives (-1, -1) when the id is absent.
        int gotData = -1;
        int page = -1;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.get(i).size(); j++) {
                    if (mList.get(i).get(j).getId() == goodsKind.getId()) {
                        page = i;
                        gotData = j;
                        break;
                    }
                }
            }
        }
        return new Pair<>(page,gotData);
    }

    @Override
    public List<Pair<Integer, Integer>> onChoosedItems() {
        // Grid adapters read the chosen pairs through this to mark items on their own page.
        return mPairListChoosed;
    }

    @Override
    public int getItemPosition(Object object) {
        // New grid adapters are therefore created on each notify and read the current state
        // through the callbacks above.
        return POSITION_NONE; // 刷新时重建所有页面视图
    }
}
