/*
 * Holds a member's card records in one data block of rows. Each row carries card identity, dates,
 * status and the values with tm prefixes, most with setters so a row can be filled or edited field
 * by field. Each row also keeps three lists that grow and shrink like stacks: goods, groups of
 * package goods, and added prices, each with an add method that appends and a remove method that
 * drops the last entry. ConsumeBean is a separate read-only record of a goods id, name, price,
 * quantity and amount.
 */
package com.obberia.bean;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.PackageGoods;
import java.util.ArrayList;
import java.util.List;

public class MemberOnceCardBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Read-only consumption line; nothing here writes its five fields, so they come only from
     * reflection.
     */
    public static class ConsumeBean {
        private int goodsId;
        private String goodsName;
        private double cPrice;
        private double quantity;
        private double cAmonut;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public double getcPrice() {
            return cPrice;
        }

        public double getQuantity() {
            return quantity;
        }

        public double getcAmonut() {
            return cAmonut;
        }
    }

    public static class DataBean {
        /**
         * Stays null until setRows or reflection provides it, so check before iterating.
         */
        private List<DataBean.RowsBean> rows;

        public List<DataBean.RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<DataBean.RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            /**
             * Settable, so code can change it locally; nothing in this class ties it to
             * tmTotalTimes or tmConsume.
             */
            private int tmRemainTimes;
            private String barCode;
            private int branchId;
            /**
             * buyTimes, cardCode and sumConsume are typed as Object, so their runtime type depends
             * on what fills them and must be checked before use.
             */
            private Object buyTimes;
            private Object cardCode;
            private int cardId;
            private int cardKind;
            private String createAt;
            private String createBy;
            /**
             * deleted, expire and packageX read as false until set.
             */
            private boolean deleted;
            private String endTime;
            private int id;
            private String phone;
            private String startTime;
            private int status;
            private Object sumConsume;
            private int tenantId;
            private int tmGoodsId;
            /**
             * package is a Java keyword and cannot name a field, so the accessors isPackage and
             * setPackage front this one.
             */
            private boolean packageX;
            private String tmGoodsName;
            private int tmInterval;
            private int tmIntervalType;
            private double tmPrice;
            private int tmTotalTimes;
            private int typeId;
            private String typeName;
            private boolean expire;
            private int tmConsume;
            /**
             * goods, pgList and packageDetailAddPrice start as empty lists and have no setters, so
             * their getters return null only if reflection overwrites them.
             */
            private List<Goods> goods = new ArrayList<>();
            /**
             * Each entry is itself a list of package goods, so one push or pop adds or drops a
             * whole group.
             */
            private List<List<PackageGoods>> pgList = new ArrayList<>();
            private List<Double> packageDetailAddPrice = new ArrayList<>();

            public int getTmRemainTimes() {
                return tmRemainTimes;
            }

            public void setTmRemainTimes(int tmRemainTimes) {
                this.tmRemainTimes = tmRemainTimes;
            }

            public void setBarCode(String barCode) {
                this.barCode = barCode;
            }

            public void setBranchId(int branchId) {
                this.branchId = branchId;
            }

            public void setBuyTimes(Object buyTimes) {
                this.buyTimes = buyTimes;
            }

            public void setCardCode(Object cardCode) {
                this.cardCode = cardCode;
            }

            public void setCardId(int cardId) {
                this.cardId = cardId;
            }

            public void setCardKind(int cardKind) {
                this.cardKind = cardKind;
            }

            public String getCreateAt() {
                return createAt;
            }

            public void setCreateAt(String createAt) {
                this.createAt = createAt;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSumConsume(Object sumConsume) {
                this.sumConsume = sumConsume;
            }

            public void setTenantId(int tenantId) {
                this.tenantId = tenantId;
            }

            public int getTmGoodsId() {
                return tmGoodsId;
            }

            public void setTmGoodsId(int tmGoodsId) {
                this.tmGoodsId = tmGoodsId;
            }

            public boolean isPackage() {
                return packageX;
            }

            public void setPackage(boolean packageX) {
                this.packageX = packageX;
            }

            public String getTmGoodsName() {
                return tmGoodsName;
            }

            public void setTmGoodsName(String tmGoodsName) {
                this.tmGoodsName = tmGoodsName;
            }

            public int getTmInterval() {
                return tmInterval;
            }

            public void setTmInterval(int tmInterval) {
                this.tmInterval = tmInterval;
            }

            public int getTmIntervalType() {
                return tmIntervalType;
            }

            public void setTmIntervalType(int tmIntervalType) {
                this.tmIntervalType = tmIntervalType;
            }

            public double getTmPrice() {
                return tmPrice;
            }

            public void setTmPrice(double tmPrice) {
                this.tmPrice = tmPrice;
            }

            public int getTmTotalTimes() {
                return tmTotalTimes;
            }

            public void setTmTotalTimes(int tmTotalTimes) {
                this.tmTotalTimes = tmTotalTimes;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public boolean isExpire() {
                return expire;
            }

            public void setExpire(boolean expire) {
                this.expire = expire;
            }

            public int getTmConsume() {
                return tmConsume;
            }

            public void setTmConsume(int tmConsume) {
                this.tmConsume = tmConsume;
            }

            /**
             * Returns the live list, so changes a caller makes through it are seen by addGood and
             * removeGood.
             */
            public List<Goods> getGoods() {
                return goods;
            }

            public List<List<PackageGoods>> getPgList() {
                return pgList;
            }

            public List<Double> getPackageDetailAddPrice() {
                return packageDetailAddPrice;
            }

            /**
             * Appends to the end, which is where removeGood takes from; for example addGood(a),
             * addGood(b), removeGood() leaves just a.
             */
            public void addGood(Goods good) {
                goods.add(good);
            }

            /**
             * Does nothing on an empty list, so an extra call cannot throw.
             */
            public void removeGood() {
                if (!goods.isEmpty()) {
                    goods.remove(goods.size() - 1);
                }
            }

            /**
             * Autoboxes the price into a Double and appends it; this list is separate from goods
             * and pgList, and no method here keeps their lengths equal.
             */
            public void addPackageDetailAddPrice(double addPrice) {
                packageDetailAddPrice.add(addPrice);
            }

            /**
             * Drops the last added price, or nothing if none are left; for example after adding
             * 2.0 and 3.5 one call leaves 2.0.
             */
            public void removeAddPrice() {
                if (!packageDetailAddPrice.isEmpty()) {
                    packageDetailAddPrice.remove(packageDetailAddPrice.size() - 1);
                }
            }

            /**
             * Stores the given list itself rather than a copy, so later edits to it show up inside
             * pgList.
             */
            public void addPgList(List<PackageGoods> pg) {
                pgList.add(pg);
            }

            /**
             * Removes the most recently added group, with no effect on an empty list.
             */
            public void removePgList() {
                if (!pgList.isEmpty()) {
                    pgList.remove(pgList.size() - 1);
                }
            }
        }
    }
}
