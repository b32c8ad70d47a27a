package com.obberia.service.goods;

/**
 * Services call back through this to refresh the goods or cash desk views, signal completion, or
 * pass an ErrReporter.
 */
public interface IGoodsUIViewCallback {
    /**
     * 刷新商品界面
     */
    void onRefreshGoodsView();

    /**
     * 请求处理完成后的回调
     * @param success boolean
     */
    void onFinish(boolean success);

    /**
     * 刷新收银台界面
     */
    void onRefreshCashDeskView();

    /**
     * err返回方法
     * @param errReporter err
     */
    void reportErr(ErrReporter errReporter);
}
