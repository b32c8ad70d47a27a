/*
 * Holds one search request (a keyword, its keyword-type and result-type codes from SearchType, and
 * optional extra values) and moves it through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and a one-byte presence flag comes before
 * the extra values.
 */
package com.obberia.service.goods.factory;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class SearchConfig implements Parcelable {

    /**
     * 搜索关键词的类型
     *
     * @see com.obberia.service.goods.factory.SearchType.SearchKeywordType
     */
    private int searchKeywordType;


    /**
     * 搜索结果的类型
     *
     * @see com.obberia.service.goods.factory.SearchType.SearchResultType
     */
    private int searchResultType;

    /**
     * 搜索关键词
     */
    private String searchKeyWord;

    /**
     * 附加信息
     */
    private ContentValues cv;


    /**
     * Both type codes start at 1, which equals TYPE_KEYWORD_UNDEFINED and TYPE_RESULT_GOODS_ALL;
     * the keyword and extra values stay null until set.
     */
    public SearchConfig() {
        setSearchKeywordType(1);
        setSearchResultType(1);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; a change in one method needs
     * the same change in the other, or later fields are read from the wrong bytes.
     */
    protected SearchConfig(Parcel in) {
        searchKeywordType = in.readInt();
        searchResultType = in.readInt();
        searchKeyWord = in.readString();
        // A flag of 1 means a ContentValues block follows; any other value leaves cv null and
        // reads nothing more.
        byte tmpCvIsNull = in.readByte();
        if (tmpCvIsNull == 1) {
            cv = ContentValues.CREATOR.createFromParcel(in);
        } else {
            cv = null;
        }
    }


    public static final Creator<SearchConfig> CREATOR = new Creator<SearchConfig>() {
        @Override
        public SearchConfig createFromParcel(Parcel in) {
            return new SearchConfig(in);
        }

        @Override
        public SearchConfig[] newArray(int size) {
            return new SearchConfig[size];
        }
    };

    public int getSearchKeywordType() {
        return searchKeywordType;
    }

    public void setSearchKeywordType(int searchKeywordType) {
        this.searchKeywordType = searchKeywordType;
    }

    public int getSearchResultType() {
        return searchResultType;
    }

    public void setSearchResultType(int searchResultType) {
        this.searchResultType = searchResultType;
    }

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    public ContentValues getContentValues() {
        return cv;
    }

    public void setContentValues(ContentValues cv) {
        this.cv = cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(searchKeywordType);
        dest.writeInt(searchResultType);
        dest.writeString(searchKeyWord);
        // The presence byte lets a null cv make the round trip: 0 writes nothing further, and 1 is
        // followed by the ContentValues data.
        if (cv != null) {
            dest.writeByte((byte) 1);
            cv.writeToParcel(dest,flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
