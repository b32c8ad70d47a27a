/*
 * Carries an ordered list of SearchConfig entries through a Parcel as a count followed by each
 * entry written inline. The reading side rebuilds the entries in the same order with
 * SearchConfig's own Parcel constructor.
 */
package com.obberia.service.goods.factory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SearchConfigWrapper implements Parcelable
{
    /**
     * Final and shared: the getter hands out this same list, so callers that add to it change the
     * wrapper.
     */
    private final List<SearchConfig> searchConfigList=new ArrayList<>();

    public SearchConfigWrapper(){

    }

    /**
     * Reads the count first, then exactly that many entries.
     */
    protected SearchConfigWrapper(Parcel in) {
        int size=in.readInt();
        for (int i = 0; i < size; i++) {
            searchConfigList.add(SearchConfig.CREATOR.createFromParcel(in));
        }
    }

    public static final Creator<SearchConfigWrapper> CREATOR = new Creator<SearchConfigWrapper>() {
        @Override
        public SearchConfigWrapper createFromParcel(Parcel in) {
            return new SearchConfigWrapper(in);
        }

        @Override
        public SearchConfigWrapper[] newArray(int size) {
            return new SearchConfigWrapper[size];
        }
    };

    public List<SearchConfig> getSearchConfigList() {
        return searchConfigList;
    }

    /**
     * Replaces the contents by copying the given elements; passing null just empties the list.
     */
    public void setSearchConfigList(List<SearchConfig> searchConfigList) {
        this.searchConfigList.clear();
        if(searchConfigList!=null){
            this.searchConfigList.addAll(searchConfigList);
        }
    }

    public void addSearchConfig(SearchConfig searchConfig){
        searchConfigList.add(searchConfig);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(searchConfigList.size());
        for(SearchConfig searchConfig:searchConfigList){
            searchConfig.writeToParcel(dest,flags);
        }
    }
}
