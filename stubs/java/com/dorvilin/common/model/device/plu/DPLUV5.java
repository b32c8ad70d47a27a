// Stand-in for a missing part of the com.dorvilin scale SDK: PLU version 5, the flat PLU a trade item is made from.
package com.dorvilin.common.model.device.plu;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorvilin.common.annotation.BigDecimalToDouble;
import com.dorvilin.common.annotation.DoubleToBigDecimal;
import com.dorvilin.common.model.device.plu.module.DPrice;
import com.dorvilin.common.model.device.plu.module.DTime;
import com.dorvilin.common.model.simple.FieldModel;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class DPLUV5 implements DPLU<DPLUV5> {
    @ApiModelProperty(name = "number", value = "货号")
    private Integer number;
    @ApiModelProperty(name = "name", value = "商品名称")
    private String name;
    @ApiModelProperty(name = "price", value = "价格信息")
    private DPrice price;
    /**
     * A UnitEnum code as a number: 1 weighed, 2 counted, 3 kg and so on.
     */
    @ApiModelProperty(name = "unit", value = "单位")
    private Integer unit;
    @ApiModelProperty(name = "unitText", value = "单位文字")
    private String unitText;
    @JSONField(deserializeUsing = DoubleToBigDecimal.class, serializeUsing = BigDecimalToDouble.class)
    @ApiModelProperty(name = "tare", value = "预置皮重")
    private BigDecimal tare;
    @ApiModelProperty(name = "indexBar", value = "商品条码")
    private String indexBar;
    @ApiModelProperty(name = "texts", value = "文本内容")
    private List<String> texts;
    @ApiModelProperty(name = "otherTexts", value = "其余文本内容（店铺文本）")
    private Map<String, List<String>> otherTexts;
    @ApiModelProperty(name = "time", value = "时间信息")
    private DTime time;
    @ApiModelProperty(name = "otherTime", value = "其余时间信息（店铺时间信息）")
    private Map<String, DTime> otherTime;
    @ApiModelProperty(name = "print", value = "打印签号")
    private DPrintSign print;

    /**
     * Text i of the shop (level) the scale belongs to, else of the PLU; "" when there is none.
     */
    public String text(String level, int i) {
        List<String> list = otherTexts != null && level != null && otherTexts.containsKey(level) ? otherTexts.get(level) : texts;
        return list != null && i >= 0 && i < list.size() && list.get(i) != null ? list.get(i) : "";
    }

    /**
     * The time settings of the shop (level), else of the PLU; empty settings when there are none.
     */
    public DTime time(String level) {
        DTime found = otherTime != null && level != null && otherTime.containsKey(level) ? otherTime.get(level) : time;
        return found != null ? found : new DTime();
    }

    /**
     * Print signs; zeros when none are set.
     */
    public DPrintSign getPrint() {
        return print != null ? print : new DPrintSign();
    }

    public DPLUV5 setPrint(DPrintSign print) {
        this.print = print;
        return this;
    }

    public String getIndexBar() {
        return indexBar;
    }

    public DPLUV5 setIndexBar(String indexBar) {
        this.indexBar = indexBar;
        return this;
    }

    public List<String> getTexts() {
        return texts;
    }

    public DPLUV5 setTexts(List<String> texts) {
        this.texts = texts;
        return this;
    }

    public Map<String, List<String>> getOtherTexts() {
        return otherTexts;
    }

    public DPLUV5 setOtherTexts(Map<String, List<String>> otherTexts) {
        this.otherTexts = otherTexts;
        return this;
    }

    public DTime getTime() {
        return time;
    }

    public DPLUV5 setTime(DTime time) {
        this.time = time;
        return this;
    }

    public Map<String, DTime> getOtherTime() {
        return otherTime;
    }

    public DPLUV5 setOtherTime(Map<String, DTime> otherTime) {
        this.otherTime = otherTime;
        return this;
    }

    public Integer getNumber() {
        return number;
    }

    public DPLUV5 setNumber(Integer number) {
        this.number = number;
        return this;
    }

    public String getName() {
        return name;
    }

    public DPLUV5 setName(String name) {
        this.name = name;
        return this;
    }

    public DPrice getPrice() {
        return price;
    }

    public DPLUV5 setPrice(DPrice price) {
        this.price = price;
        return this;
    }

    public Integer getUnit() {
        return unit;
    }

    public DPLUV5 setUnit(Integer unit) {
        this.unit = unit;
        return this;
    }

    public String getUnitText() {
        return unitText;
    }

    public DPLUV5 setUnitText(String unitText) {
        this.unitText = unitText;
        return this;
    }

    public BigDecimal getTare() {
        return tare;
    }

    public DPLUV5 setTare(BigDecimal tare) {
        this.tare = tare;
        return this;
    }

    /**
     * The two sign numbers a label or receipt total is printed with.
     */
    public static class DPrintSign extends FieldModel {
        private Integer sign1 = 0;
        private Integer sign2 = 0;

        public Integer getSign1() {
            return sign1;
        }

        public DPrintSign setSign1(Integer sign1) {
            this.sign1 = sign1;
            return this;
        }

        public Integer getSign2() {
            return sign2;
        }

        public DPrintSign setSign2(Integer sign2) {
            this.sign2 = sign2;
            return this;
        }
    }
}
