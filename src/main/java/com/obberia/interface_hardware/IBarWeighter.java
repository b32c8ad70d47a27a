package com.obberia.interface_hardware;

import com.obberia.db.entity.Goods;
import com.obberia.library.task.CtrlTask;

import java.util.List;

/**
 * The outcome of startDownload is reported through the listener passed to setResp.
 */
public interface IBarWeighter {
    /**
     * 设置数据下发线程的执行结果回调监听
     */
    void setResp(CtrlTask.ICtrlResp resp);

    /**
     * 在线下载
     * @param deviceCode 设备编码
     * @param goodsList 商品列表
     */
    void startDownload(final String deviceCode, final List<Goods> goodsList);

    /**
     * 关闭连接释放资源
     */
    void close();
}
