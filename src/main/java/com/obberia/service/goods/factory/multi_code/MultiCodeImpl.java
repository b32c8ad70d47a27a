/*
 * Builds one search config per given code, each searched as a weighed code across all goods. Every
 * config gets its own copy of the caller's extra values with noCalculate set to true, so the
 * shared input is not changed.
 */
package com.obberia.service.goods.factory.multi_code;

import android.content.ContentValues;

import com.obberia.service.goods.factory.IMultiSearch;
import com.obberia.service.goods.factory.SearchConfig;
import com.obberia.service.goods.factory.SearchConfigWrapper;
import com.obberia.service.goods.factory.SearchType;

/**
 * 多码匹配
 *
 */
public class MultiCodeImpl implements IMultiSearch {

    private final String[] mMultiCode;
    private final ContentValues mCvIn;

    /**
     * @param multiCode : 多码
     * @param cv ：附加信息
     */
    public MultiCodeImpl(String[] multiCode, ContentValues cv) {
        this.mMultiCode = multiCode;
        this.mCvIn = cv;
    }

    @Override
    public SearchConfigWrapper generateSearchConfigList() {
        SearchConfigWrapper searchConfigWrapper = new SearchConfigWrapper();
        // A null code array produces an empty wrapper rather than failing.
        if (null != mMultiCode) {
            for (String barcode : mMultiCode) {
                SearchConfig searchConfig = new SearchConfig();
                searchConfig.setSearchKeyWord(barcode);
                searchConfig.setSearchKeywordType(SearchType.TYPE_KEYWORD_WEIGHED_CODE);
                searchConfig.setSearchResultType(SearchType.TYPE_RESULT_GOODS_ALL);
                // Copying per entry keeps the put below out of mCvIn and gives each config a
                // separate map.
                ContentValues cv = new ContentValues(mCvIn);
                cv.put("noCalculate", true);
                searchConfig.setContentValues(cv);
                searchConfigWrapper.addSearchConfig(searchConfig);
            }
        }
        return searchConfigWrapper;
    }
}
