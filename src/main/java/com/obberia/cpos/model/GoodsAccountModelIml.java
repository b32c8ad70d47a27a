/*
 * Supports the stock-account screens. findGoods searches the local CashierFunc database for goods
 * and falls back to packages. selectGoodsAccout fetches one goods code's stock ledger for a date
 * range from PosApi. Both do their work in a CtrlTask and report to a ResultListener, and
 * findGoods treats an empty match as a failure.
 */
package com.obberia.cpos.model;

import android.content.Context;

import com.obberia.api.PosApi;
import com.obberia.bean.GoodsAccountInfo;
import com.obberia.cpos.appinterface.GoodsAccountModel;
import com.obberia.cpos.appinterface.ResultListener;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Package;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.BaseUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * 商品库存账模型层
 */

public class GoodsAccountModelIml implements GoodsAccountModel {
    //查询商品
    @Override
    public void findGoods(Context context, String code, ResultListener resultListener) {
        // Goods matching the code are searched first. Packages are searched only when no goods
        // match, and each package is converted to a Goods, so the listener gets a single list
        // type.
        new CtrlTask<>(() -> {
            CashierFunc cashierFunc = CashierFunc.newInstance();
            List<Goods> list = cashierFunc.selectBussGoods(code);
            if(list.size() == 0){
                List<Package> packages = cashierFunc.selectPackage(code);
                for (Package aPackage : packages) {
                    Goods goods = BaseUtil.package2Goods(aPackage);
                    // Adding here requires the list returned by selectBussGoods to accept
                    // additions.
                    list.add(goods);
                }
            }
            return CtrlResult.createSuccessResult(list);
        }, new CtrlTask.ICtrlResp<List<Goods>>()  {
            @Override
            public void onSuccess(CtrlResult<List<Goods>> ctrlResult) {
                if(ctrlResult != null) {
                    List<Goods> data = ctrlResult.getData();
                    // An empty list is passed to onFail as the data itself, not as a message text.
                    if (data.size() == 0) {
                        resultListener.onFail(data);
                    } else {
                        resultListener.onSuccess(data);
                    }
                }
            }

            // Failure or cancellation is ignored, so the listener is not called in that case.
            @Override
            public void onFailOrCancel(CtrlResult<List<Goods>> ctrlResult) {

            }
        }).exec();

    }
    //查询库存
    @Override
    public void selectGoodsAccout(String goodsCode, String startDate, String endDate, ResultListener resultListener) {
        // Queries the stock ledger of one goods code between the two dates and parses it as
        // GoodsAccountInfo inside the task.
        new CtrlTask<>(() -> {
            try {
                String accountRes = PosApi.getGoodsAccount(goodsCode, startDate, endDate);
                GoodsAccountInfo info = new Gson().fromJson(accountRes, GoodsAccountInfo.class);
                // If the parse result is null, this call throws, and the catch reports it as
                // "数据异常".
                Object error = info.getError();
                if ("SUCCESS".equals(info.getResult())) {
                    List<GoodsAccountInfo.DataBean> data = info.getData();
                    if(data != null){
                        return CtrlResult.createSuccessResult(data);
                    }else {
                        // A SUCCESS reply with no data list is treated as a failure with the text
                        // "记录为空".
                        return  CtrlResult.createErrorResult("记录为空");
                    }

                }else {
                    // The error field becomes text by string concatenation, so a missing error
                    // yields the four letters "null".
                    return  CtrlResult.createErrorResult(error+"");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return  CtrlResult.createErrorResult("数据异常");
            }
        }, new CtrlTask.ICtrlResp<Object>() {
            @Override
            public void onSuccess(CtrlResult<Object> ctrlResult) {
                Object data = ctrlResult.getData();
                resultListener.onSuccess(data);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Object> ctrlResult) {
                resultListener.onFail(ctrlResult.getRespMsg());
            }
        }).exec();

    }
}
