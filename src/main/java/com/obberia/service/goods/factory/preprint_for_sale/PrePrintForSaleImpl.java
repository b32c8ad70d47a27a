/*
 * Turns the body lines of a pre-print detail bean into search configs, one per line, keyed by that
 * line's barcode. Each config is searched as a weighed code across all goods. Each also carries a
 * copy of the caller's extra values with noCalculate set to true, the same shape MultiCodeImpl
 * produces.
 */
package com.obberia.service.goods.factory.preprint_for_sale;

import android.content.ContentValues;

import com.obberia.bean.HsjPrePrintDetailBean;
import com.obberia.service.goods.factory.IMultiSearch;
import com.obberia.service.goods.factory.SearchConfig;
import com.obberia.service.goods.factory.SearchConfigWrapper;
import com.obberia.service.goods.factory.SearchType;

import java.util.List;

/**
 * 预打印促销单（称重码）
 *
 */
public class PrePrintForSaleImpl implements IMultiSearch
{
    private final HsjPrePrintDetailBean mHsjPrePrintDetailBean;
    private final ContentValues mCvIn;

    public PrePrintForSaleImpl(HsjPrePrintDetailBean preSaleDetailBean, ContentValues cvIn){
        this.mHsjPrePrintDetailBean=preSaleDetailBean;
        mCvIn=cvIn;
    }

    @Override
    public SearchConfigWrapper generateSearchConfigList() {
        SearchConfigWrapper searchConfigWrapper=new SearchConfigWrapper();
        // A null bean or a null body list yields an empty wrapper.
        if(mHsjPrePrintDetailBean!=null){
            List<HsjPrePrintDetailBean.Body> bodyList=mHsjPrePrintDetailBean.getBody();
            if(bodyList!=null){
                for(HsjPrePrintDetailBean.Body body:bodyList){
                    SearchConfig searchConfig=new SearchConfig();
                    // Lines keep their order, so config n matches body line n.
                    searchConfig.setSearchKeyWord(body.getBarcode());
                    searchConfig.setSearchKeywordType(SearchType.TYPE_KEYWORD_WEIGHED_CODE);
                    searchConfig.setSearchResultType(SearchType.TYPE_RESULT_GOODS_ALL);
                    // A fresh copy per line means setting noCalculate never alters mCvIn or
                    // another config's values.
                    ContentValues cv = new ContentValues(mCvIn);
                    cv.put("noCalculate", true);
                    searchConfig.setContentValues(cv);
                    searchConfigWrapper.addSearchConfig(searchConfig);
                }
            }
        }
        return searchConfigWrapper;
    }
}
