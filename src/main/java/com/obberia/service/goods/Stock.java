/*
 * Checks whether server-side stock covers the items of a cashing message. It sums the quantity
 * needed per goods id, expanding package rows into their chosen detail goods and skipping
 * package-detail and return rows. For a table order it adds the count recorded for that goods and
 * table, then sends the totals to the online stock query. The reply becomes a CommonBean, which is
 * successful only when the reply reports success and its data is null or empty.
 */
package com.obberia.service.goods;

import com.obberia.api.PosApi;
import com.obberia.bean.CommonBean;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.HaveChooseItemDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品库存查询
 */

public class Stock {
    public CommonBean isStockSufficient(HaveChooseCashingMessage hasChooseMsg){
        // A null message or item list fails at once with a parameter error and no server call.
        if(hasChooseMsg==null||hasChooseMsg.getHaveChooseItems()==null){
            CommonBean commonBean = new CommonBean();
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("参数错误");
            return commonBean;
        }

        List<HaveChooseItem> haveChooseItems = hasChooseMsg.getHaveChooseItems();

        Map<Integer,Double> checkMap = new HashMap<>();
        for(HaveChooseItem item: haveChooseItems){
            //跳过套餐明细和退货商品
            if(item.isPackDetail||BaseUtil.isTui(item.getGoodsStatus())){
                continue;
            }

            if(item.getIsPackage()==1){
                //套餐的话  不能直接用item的Amount
                List<PackageGoods> goodsList = item.getPackDetailList();
                // A package with no detail list contributes nothing to the check.
                if(goodsList==null){
                    continue;
                }
                double amount = item.getAmount();
                // 合并套餐里边的商品和数量
                for(PackageGoods pg:goodsList){
                    int goodsId = pg.getGoods_id();
                    double goodsHasChoose = pg.getHad_choose();
                    // Need = package count × chosen count × per-package quantity, e.g. 2 packages
                    // with a detail chosen once at quantity 3 need 6 units.
                    double needStockNums = MathUtils.refinedCaculationMulti(amount, goodsHasChoose, pg
                            .getQuantity());
                    // Same goods across rows or packages accumulate, e.g. a single row of 1 plus
                    // that package's 6 gives 7.
                    if(checkMap.containsKey(goodsId)){
                        double needStocks  = checkMap.get(goodsId);
                        double sumStock = MathUtils.refinedCaculationAdd(needStockNums, needStocks);
                        checkMap.put(goodsId,sumStock);
                    }else{
                        checkMap.put(goodsId,needStockNums);
                    }
                }

            }else{
                // Non-package rows are assumed to carry a goods object; its id is the key.
                int goodsId = item.getGoods().getId();
                double amount = item.getAmount();

                if(checkMap.containsKey(goodsId)){
                    double needStocks =checkMap.get(goodsId);
                    double sumStock = MathUtils.refinedCaculationAdd(amount, needStocks);
                    checkMap.put(goodsId,sumStock);
                }else{
                    checkMap.put(goodsId,amount);
                }
            }
        }
        // 组装库存查询参数
        JSONArray jsonArray = new JSONArray();
        try {
            int table_id = hasChooseMsg.getTable_id();
            // A positive table id selects table mode; the DB helper is created lazily, only once,
            // on first need.
            boolean  isTableModel = table_id>0;
            HaveChooseItemDB haveChooseItemDB = null;
            for(Map.Entry<Integer,Double> entry :checkMap.entrySet()){
                double otherTableNum = 0;
                if(isTableModel){
                    int goodsId = entry.getKey();
                    if(haveChooseItemDB==null){
                        haveChooseItemDB = new HaveChooseItemDB(ApplicationUtil.getApp());
                    }
                    otherTableNum = haveChooseItemDB.findThisGoodsTotalNum(goodsId,table_id);
                    LogUtil.D("otherTableCount ： "+ otherTableNum);
                }

                JSONObject jsonObject = new JSONObject();
                // Both id and quantity are sent as strings.
                jsonObject.put("goodsId",String.valueOf(entry.getKey()));
                if(otherTableNum>0){
                    double totalNum = MathUtils.refinedCaculationAdd(entry.getValue(), otherTableNum);
                    jsonObject.put("quantity",String.valueOf(totalNum));
                }else{
                    jsonObject.put("quantity",String.valueOf(entry.getValue()));
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            LogUtil.w("json exception",e);
        }

        // Nothing to check, e.g. only return rows, yields success false with no error message.
        if(jsonArray.length()<=0){
            // 不需要查询库存
            CommonBean commonBean = new CommonBean();
            commonBean.setSuccess(false);
            return commonBean;
        }
        CommonBean commonBean = new CommonBean();
        try {
            // 查询服务端商品库存
            String json = PosApi.storeOnlineQuery(jsonArray.toString());
            JSONObject responseObj = new JSONObject(json);

            // A missing or false isSuccess is reported as a stock query error.
            if(!responseObj.has("isSuccess")||!responseObj.getBoolean("isSuccess")){
                commonBean.setSuccess(false);
                commonBean.setErrorMsg("查询商品库存异常");
                return commonBean;
            }

            StringBuffer msg = new StringBuffer();
            msg.append("商品库存不足:");
            if(responseObj.isNull("data")){
                commonBean.setSuccess(true);
                return commonBean;
            }

            JSONArray dataArray = responseObj.getJSONArray("data");

            if(dataArray.length()==0){
                commonBean.setSuccess(true);
                return commonBean;
            }

            // Any non-empty data makes the result false. Only entries with quantity <= 0 and a
            // known goods row are named, e.g. "商品库存不足:Tea(剩余：0.0),不允许销售".
            for(int i= 0;i<dataArray.length();i++){
                JSONObject obj = dataArray.getJSONObject(i);
                String  goodsId = obj.getString("goodsId");
                double stock = obj.getDouble("quantity");
                if(stock<=0){
                    // 根据id查询库存不足的商品名字
                    Goods goods = CashierFunc.newInstance().selectGoodsByID(goodsId);
                    if(goods!=null){
                        msg.append(goods.getGoods_name()+"(剩余："+stock+"),");
                    }
                }
            }
            msg.append("不允许销售");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(msg.toString());
        }catch (Exception e){
            LogUtil.w("storeOnlineQuery fail",e);
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("查询商品库存异常,"+e.getMessage());
        }
        return commonBean;
    }
}
