/*
 * Describes one specification of a scale item in a fuller form than DSpecification: identity and
 * barcode fields, tax rate and trae, units, pictures and texts, plus print, time and price blocks.
 * Each block has a default value and a map of alternatives keyed by id (otherPrints, otherTime,
 * otherPrices, otherTexts), alongside a free-form others map. Setters replace a field and return
 * this. The add and put methods instead create the list or map on first use and then append or
 * insert into it, so they work on a newly built instance without setup.
 */
package com.dorvilin.common.model.device.plu.module;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorvilin.common.annotation.BigDecimalToDouble;
import com.dorvilin.common.annotation.DoubleToBigDecimal;
import com.dorvilin.common.model.device.plu.inner.DPricture;
import com.dorvilin.common.model.device.plu.inner.DUnit;
import com.dorvilin.common.model.simple.FieldModel;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DSpecificationV2 extends FieldModel {

    @ApiModelProperty(name = "code",value = "规格编号")
    private Long code;

    @ApiModelProperty(name = "no",value = "商品编号（商户商品规格下不重复）")
    private Integer no;
    @ApiModelProperty(name = "name",value = "规格名称")
    private String name;
    @ApiModelProperty(name = "state",value = "规格上架状态",example = "1-下架 2-正常，3-停售，4-缺货 ")
    private String state;
    @ApiModelProperty(name = "number",value = "货号")
    private Integer number;

    @ApiModelProperty(name = "indexBar",value = "规格条码")
    private String indexBar;

    /**
     * taxRate and trae both pass through the DoubleToBigDecimal and BigDecimalToDouble codecs in
     * fastjson, like the price in DPrice.
     */
    @ApiModelProperty(name = "taxRate",value = "税率")
    @JSONField(deserializeUsing = DoubleToBigDecimal.class,serializeUsing = BigDecimalToDouble.class)
    private BigDecimal taxRate;

    @ApiModelProperty(name = "trae",value = "皮重")
    @JSONField(deserializeUsing = DoubleToBigDecimal.class,serializeUsing = BigDecimalToDouble.class)
    private BigDecimal  trae;

    /**
     * Kept as a string; the annotation describes it as stock item over specification item, but no
     * parsing happens here.
     */
    @ApiModelProperty(name = "ratio",value = "库存比例(库存商品/规格商品)")
    private String ratio;
    @ApiModelProperty(name = "masterUnit",value = "主单位信息")
    private DUnit masterUnit;
    @ApiModelProperty(name = "secondUnit",value = "副单位信息")
    private DUnit secondUnit;

    @ApiModelProperty(name = "simple",value = "简写")
    private String simple;

    @ApiModelProperty(name = "pictures",value = "图片")
    private List<DPricture> pictures;

    @ApiModelProperty(name = "texts",value = "文本内容 条码秤最大长度8 收银秤另说")
    private List<String> texts;
    /**
     * Keyed by the caller's id. putText appends to the list under an id rather than replacing it,
     * unlike the other put methods.
     */
    @ApiModelProperty(name = "otherTexts",value = "其余文本内容（店铺文本）")
    private Map<String,List<String>> otherTexts;

    @ApiModelProperty(name = "print",value = "打印信息")
    private DPrint print;
    @ApiModelProperty(name = "otherPrints",value = "其余打印信息（店铺打印信息）")
    private Map<String,DPrint> otherPrints;

    @ApiModelProperty(name = "time",value = "时间信息")
    private DTime time;
    @ApiModelProperty(name = "otherTime",value = "其余时间信息（店铺时间信息）")
    private Map<String,DTime> otherTime;

    @ApiModelProperty(name = "price",value = "价格信息")
    private DPrice price;
    @ApiModelProperty(name = "otherPrices",value = "其余价格信息（店铺价格）")
    private Map<String,DPrice> otherPrices;
    @ApiModelProperty(name = "others",value = "其余信息")
    private Map<String,Object> others;

    public Long getCode() {
        return code;
    }

    public DSpecificationV2 setCode(Long code) {
        this.code = code;
        return this;
    }

    public Integer getNo() {
        return no;
    }

    public DSpecificationV2 setNo(Integer no) {
        this.no = no;
        return this;
    }

    public String getName() {
        return name;
    }

    public DSpecificationV2 setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Getters return the stored list or map itself, not a copy, so changes made through them show
     * up in this object.
     */
    public List<DPricture> getPictures() {
        return pictures;
    }

    /**
     * The given list becomes the field, so later addPricture calls append to it; it must accept
     * additions, or addAll throws.
     */
    public DSpecificationV2 setPictures(List<DPricture> pictures) {
        this.pictures = pictures;
        return this;
    }

    public String getSimple() {
        return simple;
    }

    public DSpecificationV2 setSimple(String simple) {
        this.simple = simple;
        return this;
    }

    public String getState() {
        return state;
    }

    public DSpecificationV2 setState(String state) {
        this.state = state;
        return this;
    }

    public Integer getNumber() {
        return number;
    }

    public DSpecificationV2 setNumber(Integer number) {
        this.number = number;
        return this;
    }

    public String getIndexBar() {
        return indexBar;
    }

    public DSpecificationV2 setIndexBar(String indexBar) {
        this.indexBar = indexBar;
        return this;
    }

    public BigDecimal getTrae() {
        return trae;
    }

    public DSpecificationV2 setTrae(BigDecimal trae) {
        this.trae = trae;
        return this;
    }

    public DUnit getMasterUnit() {
        return masterUnit;
    }

    public DSpecificationV2 setMasterUnit(DUnit masterUnit) {
        this.masterUnit = masterUnit;
        return this;
    }

    public DUnit getSecondUnit() {
        return secondUnit;
    }

    public DSpecificationV2 setSecondUnit(DUnit secondUnit) {
        this.secondUnit = secondUnit;
        return this;
    }

    public String getRatio() {
        return ratio;
    }

    public DSpecificationV2 setRatio(String ratio) {
        this.ratio = ratio;
        return this;
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public DSpecificationV2 setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
        return this;
    }

    public DPrint getPrint() {
        return print;
    }

    public DSpecificationV2 setPrint(DPrint print) {
        this.print = print;
        return this;
    }

    public DTime getTime() {
        return time;
    }

    public DSpecificationV2 setTime(DTime time) {
        this.time = time;
        return this;
    }

    public DPrice getPrice() {
        return price;
    }

    public DSpecificationV2 setPrice(DPrice price) {
        this.price = price;
        return this;
    }

    public Map<String, DPrice> getOtherPrices() {
        return otherPrices;
    }

    public DSpecificationV2 setOtherPrices(Map<String, DPrice> otherPrices) {
        this.otherPrices = otherPrices;
        return this;
    }

    public List<String> getTexts() {
        return texts;
    }

    public DSpecificationV2 setTexts(List<String> texts) {
        this.texts = texts;
        return this;
    }

    public Map<String, DPrint> getOtherPrints() {
        return otherPrints;
    }

    public DSpecificationV2 setOtherPrints(Map<String, DPrint> otherPrints) {
        this.otherPrints = otherPrints;
        return this;
    }

    public Map<String, DTime> getOtherTime() {
        return otherTime;
    }

    public DSpecificationV2 setOtherTime(Map<String, DTime> otherTime) {
        this.otherTime = otherTime;
        return this;
    }

    public Map<String, List<String>> getOtherTexts() {
        return otherTexts;
    }

    public DSpecificationV2 setOtherTexts(Map<String, List<String>> otherTexts) {
        this.otherTexts = otherTexts;
        return this;
    }

    public Map<String, Object> getOthers() {
        return others;
    }

    public DSpecificationV2 setOthers(Map<String, Object> others) {
        this.others = others;
        return this;
    }

    /**
     * Creates the list even when called with no pictures, so getPictures is non-null afterwards. A
     * null element inside the varargs is added as is.
     */
    public DSpecificationV2 addPricture(DPricture... prictures){
        if (pictures == null){
            pictures = new ArrayList<>();
        }
        if (prictures != null && prictures.length != 0){
            pictures.addAll(Arrays.asList(prictures));
        }
        return this;
    }

    /**
     * Creates the HashMap on first use, then replaces any print already stored for id;
     * putOtherTime, putOtherPrice and putOther follow the same pattern.
     */
    public DSpecificationV2 putOtherPrint(String id, DPrint print){
        if (otherPrints == null){
            otherPrints = new HashMap<>();
        }
        otherPrints.put(id,print);
        return this;
    }

    public DSpecificationV2 putOtherTime(String id, DTime time){
        if (otherTime == null){
            otherTime = new HashMap<>();
        }
        otherTime.put(id,time);
        return this;
    }

    public DSpecificationV2 putOtherPrice(String id,DPrice price){
        if (otherPrices == null){
            otherPrices = new HashMap<>();
        }
        otherPrices.put(id,price);
        return this;
    }

    /**
     * Works like addPricture: the list is created on the first call, and a call with no arguments
     * does only that.
     */
    public DSpecificationV2 addTexts(String... text){
        if (texts == null){
            texts =new ArrayList<>();
        }
        if (text != null && text.length != 0){
            texts.addAll(Arrays.asList(text));
        }
        return this;
    }

    /**
     * The map is created even if text is null. A call with no varargs gets an empty array, not
     * null, so putText("a") creates an empty list under "a", and a later putText("a", "x") appends
     * to that same list.
     */
    public DSpecificationV2 putText(String id,String... text){
        if (otherTexts == null){
            otherTexts = new HashMap<>();
        }
        if (text != null){
            List<String> tas = otherTexts.get(id);
            if (tas == null){
                tas =new ArrayList<>();
                // Storing the new list before filling it works because the map holds the
                // reference, so the addAll below is visible through the map.
                otherTexts.put(id,tas);
            }
            tas.addAll(Arrays.asList(text));
        }
        return this;
    }

    /**
     * others takes any value, so readers must cast. A null obj is stored as a mapping to null
     * rather than removing id.
     */
    public DSpecificationV2 putOther(String id,Object obj){
        if (others == null){
            others = new HashMap<>();
        }
        others.put(id,obj);
        return this;
    }
}
