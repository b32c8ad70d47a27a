package com.obberia.interface_hardware;

/**
 * 读写卡操作接口
 */
public interface ICard {
    //开启读卡测试
    void start(OnCardSerListener listener);

    //停止读卡测试
    void stop();

    //写会员卡
    void write(String keyword, int sector, int block, OnCardSerListener listener);

    //读取数据监听
    interface OnCardSerListener {
        //获取到数据回调
        void onSuccess(String cardNo);

        //获取结果失败
        void onFail(String result);
    }
}
