// Stand-in for a missing part of the com.dorvilin scale SDK: a sales receipt log of a device, packed as gzipped JSON.
package com.dorvilin.common.model.device;

import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.model.device.plu.inner.DCategory;
import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.common.utils.Base64Utils;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DLog extends JSONModel {
    // 业务类型（DConstant.POS_KIND 收银）
    private Integer kind;
    // 流水号
    private String hfid;
    // 流水序号
    private Long ifid;
    // 交易时间（毫秒）
    private Long tradeTime;
    // 签到流水
    private String sid;
    // 单据金额
    private BigDecimal tradeVal;
    // 单据类型
    private String type;
    // 单据商品数量
    private Integer count;
    // 现金支付金额
    private BigDecimal cash;
    // 微信支付金额
    private BigDecimal weixinPay;
    private List<LogGood> logGoods;

    public String assembleZip() {
        return Base64Utils.gzipString(toJSON());
    }

    /**
     * Reverses assembleZip; text that does not unzip gives null.
     */
    public static DLog unzipParse(String zip) {
        String json = Base64Utils.ungzipString(zip);
        return StringUtils.isBlank(json) ? null : JSONObject.parseObject(json, DLog.class);
    }

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public String getHfid() {
        return hfid;
    }

    public void setHfid(String hfid) {
        this.hfid = hfid;
    }

    public Long getIfid() {
        return ifid;
    }

    public void setIfid(Long ifid) {
        this.ifid = ifid;
    }

    public Long getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Long tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public BigDecimal getTradeVal() {
        return tradeVal;
    }

    public void setTradeVal(BigDecimal tradeVal) {
        this.tradeVal = tradeVal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public BigDecimal getCash() {
        return cash;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public BigDecimal getWeixinPay() {
        return weixinPay;
    }

    public void setWeixinPay(BigDecimal weixinPay) {
        this.weixinPay = weixinPay;
    }

    public List<LogGood> getLogGoods() {
        return logGoods;
    }

    public void setLogGoods(List<LogGood> logGoods) {
        this.logGoods = logGoods;
    }

    /**
     * One goods line of the receipt.
     */
    public static class LogGood extends JSONModel {
        private Long pluCode;
        private String pluName;
        // UnitEnum code
        private String unit;
        private BigDecimal amount;
        private BigDecimal weight;
        private BigDecimal price;
        private BigDecimal itemTotal;
        private DCategory category;

        public Long getPluCode() {
            return pluCode;
        }

        public void setPluCode(Long pluCode) {
            this.pluCode = pluCode;
        }

        public String getPluName() {
            return pluName;
        }

        public void setPluName(String pluName) {
            this.pluName = pluName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public BigDecimal getWeight() {
            return weight;
        }

        public void setWeight(BigDecimal weight) {
            this.weight = weight;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public BigDecimal getItemTotal() {
            return itemTotal;
        }

        public void setItemTotal(BigDecimal itemTotal) {
            this.itemTotal = itemTotal;
        }

        public DCategory getCategory() {
            return category;
        }

        public void setCategory(DCategory category) {
            this.category = category;
        }
    }
}
