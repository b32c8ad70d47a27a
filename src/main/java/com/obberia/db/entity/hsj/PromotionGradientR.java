/*
 * Mutable threshold row for a promotion: a satisfy amount and a reduce amount, both text, with the
 * promotion type, code, id, a type and a memo. Rows order themselves by the numeric value of
 * satisfy, so a sorted list runs from the lowest threshold up.
 */
package com.obberia.db.entity.hsj;

public class PromotionGradientR implements Comparable<PromotionGradientR> {
    /**
     * Parsed as a number in compareTo, so it must hold numeric text in every row that is sorted.
     */
    private String satisfy;
    private String reduce;
    private String promotionType;
    private String promotionCode;
    private String type;
    private String promotionId;
    private String memo;

    public String getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(String satisfy) {
        this.satisfy = satisfy;
    }

    public String getReduce() {
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Compares numerically, not as text: parsing turns "100" and "50" into 100.0 and 50.0, so 50
     * sorts first, whereas string order would put "100" first.
     */
    @Override
    public int compareTo(PromotionGradientR o) {
        // Double.parseDouble throws NumberFormatException for empty or non-numeric satisfy and
        // NullPointerException for null, which aborts the whole sort.
        return Double.compare(Double.parseDouble(satisfy), Double.parseDouble(o.satisfy));
    }
}
