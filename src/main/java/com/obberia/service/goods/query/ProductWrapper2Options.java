/*
 * Mutable options for a paged product query. They group a category filter and a page position and
 * carry a flag for the request. The two nested option objects start as null and must be set before
 * use; categoryIds starts as an empty set.
 */
package com.obberia.service.goods.query;

import java.util.HashSet;
import java.util.Set;

/**
 * 商品分页查询条件
 */
public class ProductWrapper2Options {

    private QueryOptions queryOptions;
    private PaginationOptions paginationOptions;
    /** 为 true 时查询不刷新 ProductWrapper2 缓存的总页数等 */
    private boolean notRefreshOptions;

    public QueryOptions getQueryOptions() {
        return queryOptions;
    }

    public void setQueryOptions(QueryOptions queryOptions) {
        this.queryOptions = queryOptions;
    }

    public PaginationOptions getPaginationOptions() {
        return paginationOptions;
    }

    public void setPaginationOptions(PaginationOptions paginationOptions) {
        this.paginationOptions = paginationOptions;
    }

    public boolean isNotRefreshOptions() {
        return notRefreshOptions;
    }

    public void setNotRefreshOptions(boolean notRefreshOptions) {
        this.notRefreshOptions = notRefreshOptions;
    }

    public static class QueryOptions {
        /**
         * Starts empty rather than null, so ids can be added without calling a setter first.
         */
        private Set<Integer> categoryIds = new HashSet<>();

        public Set<Integer> getCategoryIds() {
            return categoryIds;
        }

        public void setCategoryIds(Set<Integer> categoryIds) {
            this.categoryIds = categoryIds;
        }

        /**
         * 只查这一个品类
         */
        public void setCategoryId(int categoryId) {
            // Replaces the set instead of clearing it, so a set passed in through setCategoryIds
            // or obtained from getCategoryIds keeps its old contents.
            categoryIds = new HashSet<>();
            categoryIds.add(categoryId);
        }
    }

    public static class PaginationOptions {
        /**
         * Both stay 0 until set; nothing here checks the range.
         */
        private int page;
        private int pageSize;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
