/*
 * Fixed integer codes for promotion kinds: buy-and-give, full-amount reduction, combination,
 * buy-more-cheaper, tiered and single-item.
 */
package com.obberia.service.promotion;

public interface PromotionType {
    int PROMOTION_TYPE_BUY_GIVE = 4; // 买赠
    int PROMOTION_TYPE_FULL_SUB = 7; // 满减
    int PROMOTION_TYPE_MAIN_PRO = 9; // 组合
    int PROMOTION_TYPE_MAIN_QUANTITY = 16; // 多买便宜
    int PROMOTION_TYPE_ODD_EVEN  = 6; // 阶梯
    int PROMOTION_TYPE_SINGLE_PRO = 11; // 单品促销
}
