package com.obberia.cpos.widget.pager_rcv;

public interface PageStatusCallback {

    /**
     * 是否是第一页
     *
     * @param is 是否是第一页
     */
    void onIsFirstPage(boolean is);

    /**
     * 是否是最后一页
     *
     * @param is 是否是最后一页
     */
    void onIsLastPage(boolean is);

}
