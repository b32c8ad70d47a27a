/*
 * Holds the state of one goods and category download: sentinel ids (maxGoodsId, maxPackageId and
 * menuId start at -1), a flag, two JSON strings, a parent-to-children category map and a list of
 * Goods. The JSON strings are stored as text and only turned into objects on demand.
 * getCatAndGoods parses catAndGoodsJson into the nested CatAndGoods type, which groups
 * CategoryInfo and GoodsAndPackageInfo sets. getGoodsListForShowing parses goodsListJsonForShowing
 * into a list of GoodsAndPackageInfo. Each parse builds a new object from the stored text, so
 * edits to a returned object are lost unless the caller serializes it again and calls the matching
 * setter.
 */
package com.obberia.db.entity;

import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于下载商品时保存相关的信息
 */
public class GoodsAndCategoryLoadingInfo {

    private int id;

    /**
     * Starts at -1 instead of the int default 0, so a fresh instance reports -1 until
     * setMaxGoodsId is called.
     */
    private int maxGoodsId = -1;

    /**
     * Starts at -1 like maxGoodsId, and changes only through setMaxPackageId.
     */
    private int maxPackageId = -1;

    //是否包含新类别
    private int isInclude;

    /**
     * JSON text of a CatAndGoods; the only way back to objects is getCatAndGoods, which reparses
     * it on every call.
     */
    private String catAndGoodsJson;

    /**
     * JSON array whose elements must match GoodsAndPackageInfo field names; read back through
     * getGoodsListForShowing.
     */
    private String goodsListJsonForShowing;

    /**
     * Starts at -1 until setMenuId is called.
     */
    private int menuId = -1;

    /**
     * Not derived from either JSON string; it holds only what is passed to the setter.
     */
    private Map<String, Set<String>> goodsListForAllSelectCat;//String→parentId,Set→parentId的子category

    /**
     * Kept as live objects rather than JSON, so nothing here parses or copies it.
     */
    private List<Goods> allGoodsList;


    public GoodsAndCategoryLoadingInfo() {
    }

    /**
     * Returns null both when BaseUtil.isNull reports the string and when parsing fails, so callers
     * cannot tell "nothing stored" from "bad JSON" except through the warning log.
     */
    public CatAndGoods getCatAndGoods() {
        if (BaseUtil.isNull(catAndGoodsJson)) {
            return null;
        } else {
            try {
                // Gson matches JSON keys to CatAndGoods field names by default, so renaming a
                // field there breaks reading previously stored strings.
                return new Gson().fromJson(catAndGoodsJson, CatAndGoods.class);
            } catch (Exception ex) {
                LogUtil.w("转换CatAndGoods信息出错：", ex);
                return null;
            }
        }
    }

    /**
     * Uses the same null-on-empty, null-on-failure rule as getCatAndGoods; a stored "[]" yields an
     * empty list, not null.
     */
    public List<GoodsAndPackageInfo> getGoodsListForShowing() {
        if (BaseUtil.isNull(goodsListJsonForShowing)) {
            return null;
        }
        else {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the element type; with plain List.class
                // Gson would fill the list with generic maps instead of GoodsAndPackageInfo
                // objects.
                Type type = new TypeToken<List<GoodsAndPackageInfo>>() {
                }.getType();
                return gson.fromJson(goodsListJsonForShowing, type);
            } catch (Exception ex) {
                LogUtil.w("转换GoodsListForShowing信息出错：", ex);
                return null;
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaxGoodsId() {
        return maxGoodsId;
    }

    public void setMaxGoodsId(int maxGoodsId) {
        this.maxGoodsId = maxGoodsId;
    }

    public int getMaxPackageId() {
        return maxPackageId;
    }

    public void setMaxPackageId(int maxPackageId) {
        this.maxPackageId = maxPackageId;
    }

    public int getIsInclude() {
        return isInclude;
    }

    public void setIsInclude(int isInclude) {
        this.isInclude = isInclude;
    }

    public String getCatAndGoodsJson() {
        return catAndGoodsJson;
    }

    public void setCatAndGoodsJson(String catAndGoodsJson) {
        this.catAndGoodsJson = catAndGoodsJson;
    }

    public String getGoodsListJsonForShowing() {
        return goodsListJsonForShowing;
    }

    public void setGoodsListJsonForShowing(String goodsListJsonForShowing) {
        this.goodsListJsonForShowing = goodsListJsonForShowing;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public Map<String, Set<String>> getGoodsListForAllSelectCat() {
        return goodsListForAllSelectCat;
    }

    public void setGoodsListForAllSelectCat(Map<String, Set<String>> goodsListForAllSelectCat) {
        this.goodsListForAllSelectCat = goodsListForAllSelectCat;
    }

    public List<Goods> getAllGoodsList() {
        return allGoodsList;
    }

    public void setAllGoodsList(List<Goods> allGoodsList) {
        this.allGoodsList = allGoodsList;
    }

    /**
     * Target type for catAndGoodsJson, filled by Gson through the implicit no-argument
     * constructor. Neither CategoryInfo nor GoodsAndPackageInfo overrides equals or hashCode, so
     * the sets keep two entries with the same id as separate elements.
     */
    public static class CatAndGoods {
        private Set<CategoryInfo> selectedCategoryIds;
        private Set<CategoryInfo> selectedCategoryIdsButHasExceptGoods;
        private Set<GoodsAndPackageInfo> selectedGoodsIds;
        /**
         * Declared as HashMap rather than Map, so Gson creates a HashMap here; keys and set
         * members are plain strings.
         */
        private HashMap<String, Set<String>> exceptCatGoodsIdsMap;

        public Set<CategoryInfo> getSelectedCategoryIds() {
            return selectedCategoryIds;
        }

        public void setSelectedCategoryIds(Set<CategoryInfo> selectedCategoryIds) {
            this.selectedCategoryIds = selectedCategoryIds;
        }

        public Set<CategoryInfo> getSelectedCategoryIdsButHasExceptGoods() {
            return selectedCategoryIdsButHasExceptGoods;
        }

        public void setSelectedCategoryIdsButHasExceptGoods(Set<CategoryInfo> selectedCategoryIdsButHasExceptGoods) {
            this.selectedCategoryIdsButHasExceptGoods = selectedCategoryIdsButHasExceptGoods;
        }

        public Set<GoodsAndPackageInfo> getSelectedGoodsIds() {
            return selectedGoodsIds;
        }

        public void setSelectedGoodsIds(Set<GoodsAndPackageInfo> selectedGoodsIds) {
            this.selectedGoodsIds = selectedGoodsIds;
        }

        public HashMap<String, Set<String>> getExceptCatGoodsIdsMap() {
            return exceptCatGoodsIdsMap;
        }

        public void setExceptCatGoodsIdsMap(HashMap<String, Set<String>> exceptCatGoodsIdsMap) {
            this.exceptCatGoodsIdsMap = exceptCatGoodsIdsMap;
        }
    }

    /**
     * All three fields are strings, so ids are compared and stored as text wherever this type is
     * used.
     */
    public static class GoodsAndPackageInfo {
        private String goodsId;
        private String goodsName;
        private String categoryId;

        public GoodsAndPackageInfo() {
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }

    /**
     * When Gson fills this type, a missing count stays 0 and a missing isHeadGk stays false.
     */
    public static class CategoryInfo {
        private String categoryId;
        private String categoryName;
        private int realSelectGoodsCount;//category下，实际选择的商品数量
        /**
         * Gson maps by field name, so the JSON key must be "isHeadGk", even though the accessors
         * are isHeadGk and setHeadGk.
         */
        private boolean isHeadGk;//是否是GK首页的分类
        private int secondCategoryCount;//其子Category总数

        public CategoryInfo() {
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getRealSelectGoodsCount() {
            return realSelectGoodsCount;
        }

        public void setRealSelectGoodsCount(int realSelectGoodsCount) {
            this.realSelectGoodsCount = realSelectGoodsCount;
        }

        public boolean isHeadGk() {
            return isHeadGk;
        }

        public void setHeadGk(boolean isHeadGk) {
            this.isHeadGk = isHeadGk;
        }

        public int getSecondCategoryCount() {
            return secondCategoryCount;
        }

        public void setSecondCategoryCount(int secondCategoryCount) {
            this.secondCategoryCount = secondCategoryCount;
        }
    }
}
