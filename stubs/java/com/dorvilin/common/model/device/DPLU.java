// Stand-in for a missing part of the com.dorvilin scale SDK: the older flat PLU, packed as JSON and gzipped for transfer.
package com.dorvilin.common.model.device;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.dorvilin.common.model.simple.FieldModel;
import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.common.utils.Base64Utils;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class DPLU extends JSONModel {
    private Long pluNo;
    private Long pluCode;
    private String pluName;
    private Integer sortOrder;
    private DSpecification specification;
    // ';'-separated picture addresses
    private String pictures;
    private BigDecimal price;
    private Integer number;
    private String indexBar;
    private DUsedate usedate;
    private BigDecimal costTrade;
    private BigDecimal trae;
    private DCategory category;
    private String secondCategoryIds;
    private List<DCategory> sencondCategorys;
    private DPrintInfo printInfo1;
    private List<String> texts;
    private BigDecimal taxrate;
    private DBitmap bitmap;
    private String manualDiscount;
    private String autoDiscount1;
    private String autoDiscount2;
    private String autoDiscount3;
    private String autoDiscount4;

    public DPLU() {
    }

    /**
     * Fills this PLU from its JSON form; when zipped is true the text is the gzipped form
     * assembleZip gives.
     */
    public DPLU(String data, boolean zipped) {
        String json = zipped ? Base64Utils.ungzipString(data) : data;
        if (StringUtils.isNotBlank(json)) {
            DefaultJSONParser parser = new DefaultJSONParser(json);
            parser.parseObject(this);
            parser.close();
        }
    }

    public static DPLU unzipParse(String jsonZip) {
        return new DPLU(jsonZip, true);
    }

    public String assemble() {
        return toJSON();
    }

    public String assembleZip() {
        return Base64Utils.gzipString(assemble());
    }

    public Long getPluNo() {
        return pluNo;
    }

    public void setPluNo(Long pluNo) {
        this.pluNo = pluNo;
    }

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

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public DSpecification getSpecification() {
        return specification;
    }

    public void setSpecification(DSpecification specification) {
        this.specification = specification;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getIndexBar() {
        return indexBar;
    }

    public void setIndexBar(String indexBar) {
        this.indexBar = indexBar;
    }

    public DUsedate getUsedate() {
        return usedate;
    }

    public void setUsedate(DUsedate usedate) {
        this.usedate = usedate;
    }

    public BigDecimal getCostTrade() {
        return costTrade;
    }

    public void setCostTrade(BigDecimal costTrade) {
        this.costTrade = costTrade;
    }

    public BigDecimal getTrae() {
        return trae;
    }

    public void setTrae(BigDecimal trae) {
        this.trae = trae;
    }

    public DCategory getCategory() {
        return category;
    }

    public void setCategory(DCategory category) {
        this.category = category;
    }

    public String getSecondCategoryIds() {
        return secondCategoryIds;
    }

    public void setSecondCategoryIds(String secondCategoryIds) {
        this.secondCategoryIds = secondCategoryIds;
    }

    public List<DCategory> getSencondCategorys() {
        return sencondCategorys;
    }

    public void setSencondCategorys(List<DCategory> sencondCategorys) {
        this.sencondCategorys = sencondCategorys;
    }

    public DPrintInfo getPrintInfo1() {
        return printInfo1;
    }

    public void setPrintInfo1(DPrintInfo printInfo1) {
        this.printInfo1 = printInfo1;
    }

    public List<String> getTexts() {
        return texts;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }

    public BigDecimal getTaxrate() {
        return taxrate;
    }

    public void setTaxrate(BigDecimal taxrate) {
        this.taxrate = taxrate;
    }

    public DBitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(DBitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getManualDiscount() {
        return manualDiscount;
    }

    public void setManualDiscount(String manualDiscount) {
        this.manualDiscount = manualDiscount;
    }

    public String getAutoDiscount1() {
        return autoDiscount1;
    }

    public void setAutoDiscount1(String autoDiscount1) {
        this.autoDiscount1 = autoDiscount1;
    }

    public String getAutoDiscount2() {
        return autoDiscount2;
    }

    public void setAutoDiscount2(String autoDiscount2) {
        this.autoDiscount2 = autoDiscount2;
    }

    public String getAutoDiscount3() {
        return autoDiscount3;
    }

    public void setAutoDiscount3(String autoDiscount3) {
        this.autoDiscount3 = autoDiscount3;
    }

    public String getAutoDiscount4() {
        return autoDiscount4;
    }

    public void setAutoDiscount4(String autoDiscount4) {
        this.autoDiscount4 = autoDiscount4;
    }

    /**
     * Id, name and number shared by the settings below.
     */
    public static class DParam<T extends DParam> extends FieldModel {
        private Long id;
        private String name;
        private Integer num;

        public Long getId() {
            return id;
        }

        public T setId(Long id) {
            this.id = id;
            return (T) this;
        }

        public String getName() {
            return name;
        }

        public T setName(String name) {
            this.name = name;
            return (T) this;
        }

        public Integer getNum() {
            return num;
        }

        public T setNum(Integer num) {
            this.num = num;
            return (T) this;
        }
    }

    public static class DCategory extends DParam<DCategory> {
    }

    public static class DPrintType extends DParam<DPrintType> {
    }

    public static class DPrintBarcode extends DParam<DPrintBarcode> {
    }

    public static class DBitmap extends DParam<DBitmap> {
        private String content;

        public String getContent() {
            return content;
        }

        public DBitmap setContent(String content) {
            this.content = content;
            return this;
        }
    }

    public static class DSpecification extends FieldModel {
        private Long specificationId;
        private String name;
        private String ratio;

        public Long getSpecificationId() {
            return specificationId;
        }

        public DSpecification setSpecificationId(Long specificationId) {
            this.specificationId = specificationId;
            return this;
        }

        public String getName() {
            return name;
        }

        public DSpecification setName(String name) {
            this.name = name;
            return this;
        }

        public String getRatio() {
            return ratio;
        }

        public DSpecification setRatio(String ratio) {
            this.ratio = ratio;
            return this;
        }
    }

    public static class DUsedate extends FieldModel {
        // 使用期（天）
        private Integer val;

        public Integer getVal() {
            return val;
        }

        public DUsedate setVal(Integer val) {
            this.val = val;
            return this;
        }
    }

    public static class DPrintInfo extends FieldModel {
        private DPrintType printType;
        private DPrintBarcode printBarcode;
        private Integer count;

        public DPrintInfo() {
        }

        public DPrintInfo(DPrintType printType, DPrintBarcode printBarcode, Integer count) {
            this.printType = printType;
            this.printBarcode = printBarcode;
            this.count = count;
        }

        public DPrintType getPrintType() {
            return printType;
        }

        public void setPrintType(DPrintType printType) {
            this.printType = printType;
        }

        public DPrintBarcode getPrintBarcode() {
            return printBarcode;
        }

        public void setPrintBarcode(DPrintBarcode printBarcode) {
            this.printBarcode = printBarcode;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }
}
