/*
 * Holds one buy-and-give rule: the quantity and code of the goods to buy, the quantity and code of
 * the goods given free, the validity window of the bought goods as strings, a use marker and a
 * boolean state. Two instances count as the same rule when their id and code match. hashCode uses
 * id alone, which keeps it consistent with that equality, so instances can be kept in hash sets or
 * used as map keys.
 */
package com.obberia.db.entity;

public class BuyAndGivingTable {
        private int id;//规则单号
        private String code;//规则编码
        private double bNum;//购买货品消费数量
        private String BGoodsCode;//购买货品编码
        private double gNum;//赠送货品数量
        private String gGoodsCode;//赠送货品编码
        private String bGeffDate;//购买货品有效期开始时间
        private String bGuneffDate;//购买货品有效期结束时间
        private int isUse;//是否使用
        private boolean state;

        /**
         * Arguments are assigned in the field order above. Swapping bNum and gNum, or the two date
         * strings, still compiles because each pair has the same type.
         */
        public BuyAndGivingTable(int id, String code, double bNum, String BGoodsCode, double gNum, String gGoodsCode, String bGeffDate, String bGuneffDate, int isUse, boolean state) {
                this.id = id;
                this.code = code;
                this.bNum = bNum;
                this.BGoodsCode = BGoodsCode;
                this.gNum = gNum;
                this.gGoodsCode = gGoodsCode;
                this.bGeffDate = bGeffDate;
                this.bGuneffDate = bGuneffDate;
                this.isUse = isUse;
                this.state = state;
        }

        /**
         * Leaves the numbers at 0, the strings null and state false until the setters run.
         */
        public BuyAndGivingTable() {
        }

        public int getId() {
                return id;
        }

        public void setId(int id) {
                this.id = id;
        }

        public String getCode() {
                return code;
        }

        public void setCode(String code) {
                this.code = code;
        }

        public double getbNum() {
                return bNum;
        }

        public void setbNum(double bNum) {
                this.bNum = bNum;
        }

        public String getBGoodsCode() {
                return BGoodsCode;
        }

        public void setBGoodsCode(String BGoodsCode) {
                this.BGoodsCode = BGoodsCode;
        }

        public double getgNum() {
                return gNum;
        }

        public void setgNum(double gNum) {
                this.gNum = gNum;
        }

        public String getgGoodsCode() {
                return gGoodsCode;
        }

        public void setgGoodsCode(String gGoodsCode) {
                this.gGoodsCode = gGoodsCode;
        }

        public String getbGeffDate() {
                return bGeffDate;
        }

        public void setbGeffDate(String bGeffDate) {
                this.bGeffDate = bGeffDate;
        }

        public String getbGuneffDate() {
                return bGuneffDate;
        }

        public void setbGuneffDate(String bGuneffDate) {
                this.bGuneffDate = bGuneffDate;
        }

        public int getIsUse() {
                return isUse;
        }

        public void setIsUse(int isUse) {
                this.isUse = isUse;
        }

        public boolean isState() {
                return state;
        }

        public void setState(boolean state) {
                this.state = state;
        }


        /**
         * Only id and code take part, so rules that differ in quantities, goods, dates, isUse or
         * state still compare equal.
         */
        @Override
        public boolean equals(Object obj) {
                // instanceof also admits subclasses and yields false for null.
                if (obj instanceof BuyAndGivingTable) {
                        BuyAndGivingTable other = (BuyAndGivingTable) obj;
                        // 编号和编码都相同则认为是同一条规则
                        return other.getId() == this.getId() && (other.getCode() == null ? this.getCode() == null : other.getCode().equals(this.getCode()));
                } else {
                        return false;
                }
        }

        @Override
        public int hashCode() {
                // Equal rules always share an id, so they hash alike. Rules with the same id but
                // different codes collide yet stay unequal. Changing id while the object sits in a
                // hash set leaves it in the wrong bucket.
                return getId();
        }

        @Override
        public String toString() {
                // Values appear in field order, separated by ", ". Doubles print in Java form, so
                // 2 becomes 2.0, and null strings print as null.
                return String.format("%s, %s, %s, %s, %s, %s, %s, %s, %s, %s", id, code, bNum, BGoodsCode, gNum, gGoodsCode, bGeffDate, bGuneffDate, isUse, state);
        }

}
