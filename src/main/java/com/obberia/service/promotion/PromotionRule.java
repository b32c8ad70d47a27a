/*
 * Integer codes that tell ordinary promotion rules (0) from weighed-goods rules (1).
 */
package com.obberia.service.promotion;

public interface PromotionRule {
    int PROMOTION_RULE_SMALL_SALE = 0; // 普通促销
    int PROMOTION_RULE_WEIGHT = 1; // 称重促销
}
