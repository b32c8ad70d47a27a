/*
 * Holds one page of a paged query result: the page number and page size, totals across all pages,
 * and the page payload of type T. The fields are independent, and nothing keeps them consistent
 * with each other.
 */
package com.obberia.service.goods.query;

/**
 * 分页查询结果：页码从 1 开始
 */
public class PagerWrapper<T> {

    private int page;
    private int pageSize;
    private int totalPages;
    private int totalCount;
    private T data;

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

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
