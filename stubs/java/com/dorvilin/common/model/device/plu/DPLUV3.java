// Stand-in for a missing part of the com.dorvilin scale SDK: PLU version 3, a PLU with its specifications.
package com.dorvilin.common.model.device.plu;

import com.dorvilin.common.model.device.plu.inner.DCategory;
import com.dorvilin.common.model.device.plu.inner.DPricture;
import com.dorvilin.common.model.device.plu.inner.DUnit;
import com.dorvilin.common.model.device.plu.module.DPrice;
import com.dorvilin.common.model.device.plu.module.DSpecificationV2;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPLUV3 implements DPLU<DPLUV3> {
    @ApiModelProperty(name = "code", value = "商品编码")
    private Long code;
    @ApiModelProperty(name = "no", value = "商品编号")
    private Integer no;
    @ApiModelProperty(name = "name", value = "商品名称")
    private String name;
    @ApiModelProperty(name = "simple", value = "简写")
    private String simple;
    @ApiModelProperty(name = "state", value = "商品状态", example = "1-下架 2-正常，3-停售，4-缺货 ")
    private String state;
    @ApiModelProperty(name = "type", value = "商品类型", example = "0-普通商品 1-AI商品 2-AI待训练商品")
    private String type;
    @ApiModelProperty(name = "centerCode", value = "中央商品库编码")
    private String centerCode;
    @ApiModelProperty(name = "centerName", value = "中央商品库名称")
    private String centerName;
    @ApiModelProperty(name = "sort", value = "排序")
    private Integer sort;
    @ApiModelProperty(name = "number", value = "货号")
    private Integer number;
    @ApiModelProperty(name = "indexBar", value = "商品条码")
    private String indexBar;
    @ApiModelProperty(name = "indexBars", value = "其余商品条码")
    private List<String> indexBars;
    @ApiModelProperty(name = "unit", value = "单位信息")
    private DUnit unit;
    @ApiModelProperty(name = "pictures", value = "图片")
    private List<DPricture> pictures;
    @ApiModelProperty(name = "specifications", value = "规格")
    private List<DSpecificationV2> specifications;
    @ApiModelProperty(name = "price", value = "价格信息")
    private DPrice price;
    @ApiModelProperty(name = "otherPrices", value = "其余价格信息（店铺价格）")
    private Map<String, DPrice> otherPrices;
    @ApiModelProperty(name = "otherTexts", value = "其余文本内容（店铺文本）")
    private Map<String, List<String>> otherTexts;
    @ApiModelProperty(name = "category", value = "类别")
    private DCategory category;
    @ApiModelProperty(name = "shortCategories", value = "快捷类别")
    private List<DCategory> shortCategories;
    @ApiModelProperty(name = "others", value = "其余信息")
    private Map<String, Object> others;

    public Long getCode() {
        return code;
    }

    public DPLUV3 setCode(Long code) {
        this.code = code;
        return this;
    }

    public Integer getNo() {
        return no;
    }

    public DPLUV3 setNo(Integer no) {
        this.no = no;
        return this;
    }

    public String getName() {
        return name;
    }

    public DPLUV3 setName(String name) {
        this.name = name;
        return this;
    }

    public String getSimple() {
        return simple;
    }

    public DPLUV3 setSimple(String simple) {
        this.simple = simple;
        return this;
    }

    public String getState() {
        return state;
    }

    public DPLUV3 setState(String state) {
        this.state = state;
        return this;
    }

    public String getType() {
        return type;
    }

    public DPLUV3 setType(String type) {
        this.type = type;
        return this;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public DPLUV3 setCenterCode(String centerCode) {
        this.centerCode = centerCode;
        return this;
    }

    public String getCenterName() {
        return centerName;
    }

    public DPLUV3 setCenterName(String centerName) {
        this.centerName = centerName;
        return this;
    }

    public Integer getSort() {
        return sort;
    }

    public DPLUV3 setSort(Integer sort) {
        this.sort = sort;
        return this;
    }

    public Integer getNumber() {
        return number;
    }

    public DPLUV3 setNumber(Integer number) {
        this.number = number;
        return this;
    }

    public String getIndexBar() {
        return indexBar;
    }

    public DPLUV3 setIndexBar(String indexBar) {
        this.indexBar = indexBar;
        return this;
    }

    public List<String> getIndexBars() {
        return indexBars;
    }

    public DPLUV3 setIndexBars(List<String> indexBars) {
        this.indexBars = indexBars;
        return this;
    }

    public DUnit getUnit() {
        return unit;
    }

    public DPLUV3 setUnit(DUnit unit) {
        this.unit = unit;
        return this;
    }

    public List<DPricture> getPictures() {
        return pictures;
    }

    public DPLUV3 setPictures(List<DPricture> pictures) {
        this.pictures = pictures;
        return this;
    }

    public List<DSpecificationV2> getSpecifications() {
        return specifications;
    }

    public DPLUV3 setSpecifications(List<DSpecificationV2> specifications) {
        this.specifications = specifications;
        return this;
    }

    public DPrice getPrice() {
        return price;
    }

    public DPLUV3 setPrice(DPrice price) {
        this.price = price;
        return this;
    }

    public Map<String, DPrice> getOtherPrices() {
        return otherPrices;
    }

    public DPLUV3 setOtherPrices(Map<String, DPrice> otherPrices) {
        this.otherPrices = otherPrices;
        return this;
    }

    public Map<String, List<String>> getOtherTexts() {
        return otherTexts;
    }

    public DPLUV3 setOtherTexts(Map<String, List<String>> otherTexts) {
        this.otherTexts = otherTexts;
        return this;
    }

    public DCategory getCategory() {
        return category;
    }

    public DPLUV3 setCategory(DCategory category) {
        this.category = category;
        return this;
    }

    public List<DCategory> getShortCategories() {
        return shortCategories;
    }

    public DPLUV3 setShortCategories(List<DCategory> shortCategories) {
        this.shortCategories = shortCategories;
        return this;
    }

    public Map<String, Object> getOthers() {
        return others;
    }

    public DPLUV3 setOthers(Map<String, Object> others) {
        this.others = others;
        return this;
    }

    public DPLUV3 addPicture(DPricture... prictures) {
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        if (prictures != null && prictures.length != 0) {
            pictures.addAll(Arrays.asList(prictures));
        }
        return this;
    }

    public DPLUV3 addSpecification(DSpecificationV2... specs) {
        if (specifications == null) {
            specifications = new ArrayList<>();
        }
        if (specs != null && specs.length != 0) {
            specifications.addAll(Arrays.asList(specs));
        }
        return this;
    }

    public DPLUV3 addIndexBars(String... bars) {
        if (indexBars == null) {
            indexBars = new ArrayList<>();
        }
        if (bars != null && bars.length != 0) {
            indexBars.addAll(Arrays.asList(bars));
        }
        return this;
    }

    public DPLUV3 addShortCategories(DCategory... categories) {
        if (shortCategories == null) {
            shortCategories = new ArrayList<>();
        }
        if (categories != null && categories.length != 0) {
            shortCategories.addAll(Arrays.asList(categories));
        }
        return this;
    }

    public DPLUV3 putOtherPrice(String id, DPrice price) {
        if (otherPrices == null) {
            otherPrices = new HashMap<>();
        }
        otherPrices.put(id, price);
        return this;
    }

    public DPLUV3 putText(String id, String... text) {
        if (otherTexts == null) {
            otherTexts = new HashMap<>();
        }
        if (text != null) {
            List<String> tas = otherTexts.get(id);
            if (tas == null) {
                tas = new ArrayList<>();
                otherTexts.put(id, tas);
            }
            tas.addAll(Arrays.asList(text));
        }
        return this;
    }

    public DPLUV3 putOther(String id, Object obj) {
        if (others == null) {
            others = new HashMap<>();
        }
        others.put(id, obj);
        return this;
    }
}
