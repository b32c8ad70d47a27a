/*
 * Reuses SelectGoodsAdapter for the kitchen-display cart. It swaps in its own row layouts and
 * rewrites the quantity text so it starts with a status word and ends with the amount.
 */
package com.obberia.cpos.adapter;

import com.obberia.cpos.R;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DoubleUtils;

import java.util.List;

/**
 * 厨显购物车适配器，继承自SelectGoodsAdapter
 */
public class KitModeGoodsCarAdapter extends SelectGoodsAdapter
{
    public KitModeGoodsCarAdapter(List<HaveChooseItem> haveChooseItemList)
    {
        super(haveChooseItemList);
    }

    @Override
    protected int getNormalLayoutId()
    {
        return R.layout.item_kitmode_goods_car;
    }

    @Override
    protected int getPackDetailLayoutId()
    {
        return R.layout.item_package_detail_after;
    }

    /**
     * 重写条目文本以显示状态和数量
     * @param item 所属条目实体
     */
    @Override
    protected String consQuantity(HaveChooseItem item)
    {
        // Statuses 0 to 5 each map to a string resource, and any other value falls back to the
        // same text as status 0. For status 3 with amount 2.5, the text is the refunded string, a
        // slash, and 2.5 passed through removeUselessZeroAfterDot.
        int status = item.goodsStatus;
        double amount = item.amount;
        if (item.isPluGoods())
        {
            // For PLU goods the amount is rounded to three decimals through a formatted string,
            // e.g. 1.23456 becomes 1.235 before display.
            amount = DoubleUtils.string2Double(String.format("%.3f", item.getAmount()));
        }
        if(status == 5){
            return ApplicationUtil.getApp1().getString(R.string.yizhuan)+"/" + BaseUtil.removeUselessZeroAfterDot(String.format("%s", amount));
        }else if(status == 3){
            return ApplicationUtil.getApp1().getString(R.string.refunded)+"/" + BaseUtil.removeUselessZeroAfterDot(String.format("%s", amount));
        }else if(status == 0){
            return ApplicationUtil.getApp1().getString(R.string.dai_luo)+"/" + BaseUtil.removeUselessZeroAfterDot(String.format("%s", amount));
        }else if(status == 1){
            return ApplicationUtil.getApp1().getString(R.string.qicai)+"/" + BaseUtil.removeUselessZeroAfterDot(String.format("%s", amount));
        }else if(status == 2){
            return ApplicationUtil.getApp1().getString(R.string.yizhifu)+"/" + BaseUtil.removeUselessZeroAfterDot(String.format("%s", amount));
        }else if(status == 4){
            return ApplicationUtil.getApp1().getString(R.string.dengjiao)+"/" + BaseUtil.removeUselessZeroAfterDot(String.format("%s", amount));
        }
        return ApplicationUtil.getApp1().getString(R.string.dai_luo)+"/" + BaseUtil.removeUselessZeroAfterDot(String.format("%s", amount));
    }

}
