/*
 * Builds sample product records in two model generations, turns them into text and checks that the
 * text survives a parse. main runs only UDPLU, which reads records from a fixed encoded string and
 * pulls an auto discount out of the first specification's price. DPLUV3_1 and DPLUV3 build the
 * same DPLUV3 tree and compare the assembled text before and after a parse, the first through the
 * static DPLUUtils methods and the second through the record's own assemble and parse. DPLU does
 * the same for the older device DPLU model through its zipped form. No state is shared between the
 * methods; each builds and checks its own objects.
 */
package com.dorvilin.test;

import com.dorvilin.common.exception.ProfessionalException;
import com.dorvilin.common.model.device.plu.DPLU;
import com.dorvilin.common.model.device.plu.DPLUV3;
import com.dorvilin.common.model.device.plu.inner.DAutoDiscount;
import com.dorvilin.common.model.device.plu.inner.DCategory;
import com.dorvilin.common.model.device.plu.inner.DManualDiscount;
import com.dorvilin.common.model.device.plu.inner.DPricture;
import com.dorvilin.common.model.device.plu.inner.DUnit;
import com.dorvilin.common.model.device.plu.module.DPrice;
import com.dorvilin.common.model.device.plu.module.DSpecificationV2;
import com.dorvilin.common.model.device.plu.param.CategoryType;
import com.dorvilin.common.model.device.plu.param.DManualDiscountConstant;
import com.dorvilin.common.model.device.plu.param.PLUState;
import com.dorvilin.common.model.device.plu.param.PLUType;
import com.dorvilin.common.utils.DPLUUtils;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.common.ysscale.UnitEnum;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class TestDPLU {

    /**
     * Holds the same encoded text that UDPLU passes inline to DPLUUtils.analyze; the two copies
     * are separate, so editing one leaves the other as it was.
     */
    public static final String xxx = "H4sIAAAAAAAAAMVTy0rEMBT9lSGzddImaZO2W2cjuHCj4LK0daZj2xTbCkPp7+QDXAjCgDstmrXMQvBPxPShlk7BpSWEm5PDzbn33Ho8hpt15rlRAD0exzyBMfeDCPrBbegFMI0KuDw7Pb8gYi/2zNJNvfsQMwgV8uXj7lVILKQu6pmo1a44rKMQxrBJRE1gc2pvrO6GEWpYSNTlAfRcifr98f5B1Iggu805WuWseUyu8zx1NK3XvlByIc+yhZcssrWbrNZuCN0o3BaJlzWFaSvO/ewkD2INUdNmlJm2pVPbYBRu0lX7rjFHmM11pbbf5kKOMTSB4QmMKEwJZX3pwwIul22fSqYj1DeKYoxVTQfdkCXIt2kAHLB72n2CI1AkYd6cvuNj5RVwmIXsPpNpWdiuhGx7KBHRrVZHCRBwSuAWOV+GmceLJFcAGKumkM5V5iENT9DMMYlMkIwxyZggEUgaWnqjZk3VUSnlZdUpHoR/6/5X1a3HndQi8YOrMAl87SdqceV585PMflczcHhivqWy+m0PhLxeNQMxNJboXyuof1GuAwAA";

    /**
     * Only UDPLU is called, so another sample method runs only if its call is placed here; the
     * throws clause is needed because UDPLU declares ProfessionalException.
     */
    public static void main(String[] args) throws ProfessionalException {
        UDPLU();
    }

    /**
     * Round trip through the static utilities: build a DPLUV3, assemble it, analyze the text back
     * into records, re-assemble the first record and print whether the two texts match. It differs
     * from DPLUV3 only in the record number, 2 here instead of 1, and in using DPLUUtils instead
     * of the record's own methods.
     */
    private static void DPLUV3_1() throws ProfessionalException {
        // Every setter and add or put call returns the record, so the whole tree below is built in
        // one chained expression with no intermediate variables.
        DPLUV3 dplu1 = new DPLUV3();
        // The tree has three specifications, each with a main price and a member price stored
        // under the key 2001000000000001, e.g. 32.5 and 31.5 for the first. Only the first
        // specification adds an upper and a lower manual discount to its prices (0.95 and 0.90
        // main, 0.93 and 0.85 member). The record-level main and member prices carry discounts but
        // no base amount, while every specification sets one. In each discount pair built here the
        // upper value is above the lower one, and all pairs use DISCOUNT2.
        dplu1.setCode(450001234L)
                .setNo(2)
                .setName("苹果")
                .addPicture(new DPricture()
                        .setUrl("http://xxxxx.png")
                        .setType("0")
                )
                .setSimple("PG")
                .setState(PLUState.正常.getState())
                .setType(PLUType.普通商品.getType())
                .setCenterCode("PLU000000001")
                .setCenterName("精品苹果")
                .setSort(1)
                .setUnit(new DUnit(
                        UnitEnum.计重,
                        123456L,
                        UnitEnum.kg.getVal()
                ))
                .addSpecification(
                        // 规格1
                        new DSpecificationV2()
                                .setCode(8000000L)
                                .setNo(1)
                                .setName("大苹果")
                                .setState(PLUState.正常.getState())
                                .setNumber(1000)
                                .setIndexBar("1000000000001")
                                .setTrae(new BigDecimal("0.5"))
                                .setMasterUnit(new DUnit(
                                        UnitEnum.计重,
                                        123456L,
                                        UnitEnum.g500.getVal()
                                ))
                                .setRatio("1000/500")
                                .setTaxRate(new BigDecimal("0.15"))
                                .setPrice(
                                        // 主价格
                                        new DPrice()
                                                .setPrice(new BigDecimal("32.5"))
                                                // 主价格的手工折扣
                                                .addManualDiscount(
                                                        // 上限手动折
                                                        new DManualDiscount.DUpperManualDiscount()
                                                                .setDiscount(
                                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.95")
                                                                ),
                                                        new DManualDiscount.DLowerManualDiscount()
                                                                .setDiscount(
                                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.90")
                                                                )
                                                )
                                )
                                .putOtherPrice("2001000000000001",
                                        // 会员2001000000000001 的价格
                                        new DPrice()
                                                .setPrice(new BigDecimal("31.5"))
                                                // 会员价格的手工折扣
                                                .addManualDiscount(
                                                        // 上限手动折
                                                        new DManualDiscount.DUpperManualDiscount()
                                                                .setDiscount(
                                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.93")
                                                                ),
                                                        new DManualDiscount.DLowerManualDiscount()
                                                                .setDiscount(
                                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.85")
                                                                )
                                                )
                                ),
                        // 规格2
                        new DSpecificationV2()
                                .setCode(8000001L)
                                .setNo(1)
                                .setName("中苹果")
                                .setState(PLUState.正常.getState())
                                .setNumber(1001)
                                .setIndexBar("1000000000002")
                                .setTrae(new BigDecimal("0.5"))
                                .setMasterUnit(new DUnit(
                                        UnitEnum.计重,
                                        123456L,
                                        UnitEnum.g500.getVal()
                                ))
                                .setRatio("1000/500")
                                .setTaxRate(new BigDecimal("0.15"))
                                .setPrice(
                                        // 主价格
                                        new DPrice().setPrice(new BigDecimal("22.5"))
                                )
                                .putOtherPrice("2001000000000001",
                                        // 会员2001000000000001 的价格
                                        new DPrice().setPrice(new BigDecimal("21.5"))
                                ),
                        // 规格3
                        new DSpecificationV2()
                                .setCode(8000002L)
                                .setNo(1)
                                .setName("小苹果")
                                .setState(PLUState.正常.getState())
                                .setNumber(1002)
                                .setIndexBar("1000000000002")
                                .setTrae(new BigDecimal("0.5"))
                                .setMasterUnit(new DUnit(
                                        UnitEnum.计重,
                                        123456L,
                                        UnitEnum.g500.getVal()
                                ))
                                .setRatio("1000/500")
                                .setTaxRate(new BigDecimal("0.15"))
                                .setPrice(
                                        // 主价格
                                        new DPrice().setPrice(new BigDecimal("12.5"))
                                )
                                .putOtherPrice("2001000000000001",
                                        // 会员2001000000000001 的价格
                                        new DPrice().setPrice(new BigDecimal("11.5"))
                                )
                )
                .setPrice(
                        // 主价格
                        new DPrice()
                                // 主价格的手工折扣
                                .addManualDiscount(
                                        // 上限手动折
                                        new DManualDiscount.DUpperManualDiscount()
                                                .setDiscount(
                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.98")
                                                ),
                                        new DManualDiscount.DLowerManualDiscount()
                                                .setDiscount(
                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.95")
                                                )
                                )
                )
                .putOtherPrice("2001000000000001",
                        // 会员2001000000000001 的价格
                        new DPrice()
                                // 会员价格的手工折扣
                                .addManualDiscount(
                                        // 上限手动折
                                        new DManualDiscount.DUpperManualDiscount()
                                                .setDiscount(
                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.97")
                                                ),
                                        new DManualDiscount.DLowerManualDiscount()
                                                .setDiscount(
                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.92")
                                                )
                                )
                )
                .putText("2001000000000001",
                        // 会员2001000000000001 的描述
                        "111111", "222222", "333333")
                .setNumber(1000)
                .setIndexBar("1100000000000")
                .addIndexBars("1100000000001", "1100000000002", "1100000000003")
                .setCategory(new DCategory()
                        .setType(CategoryType.普通分类.getType())
                        .setId(2200000000000L)
                        .setNum(1)
                        .setName("水果")
                )
                .addShortCategories(new DCategory()
                                .setType(CategoryType.快捷分类.getType())
                                .setId(2200000000001L)
                                .setNum(0)
                                .setName("精品水果"),
                        new DCategory()
                                .setType(CategoryType.快捷分类.getType())
                                .setId(2200000000002L)
                                .setNum(1)
                                .setName("当季水果")
                )
                .putOther("Key1", "Val1");

        // The JSON form is kept so that its size can be printed next to the assembled form's size
        // further down.
        String json = dplu1.toJSON();
        System.out.println(dplu1.toJSON());
        // getBytes uses the platform default charset, so this count depends on it; under UTF-8
        // each Chinese character counts 3 bytes, e.g. the two-character product name adds 6.
        System.out.println(json.getBytes().length);
        // assemble takes an array of records, so the single record is wrapped in a one-element
        // array; the returned text is what analyze has to read back.
        String dplu3 = DPLUUtils.assemble(new DPLU[]{dplu1});

        System.out.println(dplu3);
        // Printing this byte count beside the JSON byte count above shows how much smaller or
        // larger the assembled text is than JSON for the same record.
        System.out.println(dplu3.getBytes().length);
        // One record went into the text, so the record under test is expected at index 0 of the
        // returned list.
        List<DPLU> analyze = DPLUUtils.analyze(dplu3);

        // get(0) throws IndexOutOfBoundsException if analyze returned an empty list, so a text
        // that parses to nothing fails here rather than at the comparison.
        DPLU dplu = analyze.get(0);
        // Printed so the parsed record's JSON can be compared by eye with the JSON printed before
        // assembling.
        System.out.println(dplu.toJSON());
        // The parsed record is wrapped and assembled exactly as the original was, so any
        // difference in the two texts comes from the parse step.
        String dplu4 = DPLUUtils.assemble(new DPLU[]{dplu});
        // Prints true only when analyze kept every field that assemble writes and assemble gives
        // the same text for equal data; a field dropped or reordered on parse makes this false.
        System.out.println(dplu4.equals(dplu3));

    }

    /**
     * Same round trip as DPLUV3_1, but through the record's own assemble and parse; the method
     * declares no checked exception, so those instance calls throw none.
     */
    private static void DPLUV3() {
        DPLUV3 dplu1 = new DPLUV3();
        // Same tree as in DPLUV3_1 except setNo(1); a change to one sample needs copying to the
        // other if the two round trips are to stay comparable.
        dplu1.setCode(450001234L)
                .setNo(1)
                .setName("苹果")
                .addPicture(new DPricture()
                        .setUrl("http://xxxxx.png")
                        .setType("0")
                )
                .setSimple("PG")
                .setState(PLUState.正常.getState())
                .setType(PLUType.普通商品.getType())
                .setCenterCode("PLU000000001")
                .setCenterName("精品苹果")
                .setSort(1)
                .setUnit(new DUnit(
                        UnitEnum.计重,
                        123456L,
                        UnitEnum.kg.getVal()
                ))
                .addSpecification(
                        // 规格1
                        new DSpecificationV2()
                                .setCode(8000000L)
                                .setNo(1)
                                .setName("大苹果")
                                .setState(PLUState.正常.getState())
                                .setNumber(1000)
                                .setIndexBar("1000000000001")
                                .setTrae(new BigDecimal("0.5"))
                                .setMasterUnit(new DUnit(
                                        UnitEnum.计重,
                                        123456L,
                                        UnitEnum.g500.getVal()
                                ))
                                .setRatio("1000/500")
                                .setTaxRate(new BigDecimal("0.15"))
                                .setPrice(
                                        // 主价格
                                        new DPrice()
                                                .setPrice(new BigDecimal("32.5"))
                                                // 主价格的手工折扣
                                                .addManualDiscount(
                                                        // 上限手动折
                                                        new DManualDiscount.DUpperManualDiscount()
                                                                .setDiscount(
                                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.95")
                                                                ),
                                                        new DManualDiscount.DLowerManualDiscount()
                                                                .setDiscount(
                                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.90")
                                                                )
                                                )
                                )
                                .putOtherPrice("2001000000000001",
                                        // 会员2001000000000001 的价格
                                        new DPrice()
                                                .setPrice(new BigDecimal("31.5"))
                                                // 会员价格的手工折扣
                                                .addManualDiscount(
                                                        // 上限手动折
                                                        new DManualDiscount.DUpperManualDiscount()
                                                                .setDiscount(
                                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.93")
                                                                ),
                                                        new DManualDiscount.DLowerManualDiscount()
                                                                .setDiscount(
                                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.85")
                                                                )
                                                )
                                ),
                        // 规格2
                        new DSpecificationV2()
                                .setCode(8000001L)
                                .setNo(1)
                                .setName("中苹果")
                                .setState(PLUState.正常.getState())
                                .setNumber(1001)
                                .setIndexBar("1000000000002")
                                .setTrae(new BigDecimal("0.5"))
                                .setMasterUnit(new DUnit(
                                        UnitEnum.计重,
                                        123456L,
                                        UnitEnum.g500.getVal()
                                ))
                                .setRatio("1000/500")
                                .setTaxRate(new BigDecimal("0.15"))
                                .setPrice(
                                        // 主价格
                                        new DPrice().setPrice(new BigDecimal("22.5"))
                                )
                                .putOtherPrice("2001000000000001",
                                        // 会员2001000000000001 的价格
                                        new DPrice().setPrice(new BigDecimal("21.5"))
                                ),
                        // 规格3
                        new DSpecificationV2()
                                .setCode(8000002L)
                                .setNo(1)
                                .setName("小苹果")
                                .setState(PLUState.正常.getState())
                                .setNumber(1002)
                                .setIndexBar("1000000000002")
                                .setTrae(new BigDecimal("0.5"))
                                .setMasterUnit(new DUnit(
                                        UnitEnum.计重,
                                        123456L,
                                        UnitEnum.g500.getVal()
                                ))
                                .setRatio("1000/500")
                                .setTaxRate(new BigDecimal("0.15"))
                                .setPrice(
                                        // 主价格
                                        new DPrice().setPrice(new BigDecimal("12.5"))
                                )
                                .putOtherPrice("2001000000000001",
                                        // 会员2001000000000001 的价格
                                        new DPrice().setPrice(new BigDecimal("11.5"))
                                )
                )
                .setPrice(
                        // 主价格
                        new DPrice()
                                // 主价格的手工折扣
                                .addManualDiscount(
                                        // 上限手动折
                                        new DManualDiscount.DUpperManualDiscount()
                                                .setDiscount(
                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.98")
                                                ),
                                        new DManualDiscount.DLowerManualDiscount()
                                                .setDiscount(
                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.95")
                                                )
                                )
                )
                .putOtherPrice("2001000000000001",
                        // 会员2001000000000001 的价格
                        new DPrice()
                                // 会员价格的手工折扣
                                .addManualDiscount(
                                        // 上限手动折
                                        new DManualDiscount.DUpperManualDiscount()
                                                .setDiscount(
                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.97")
                                                ),
                                        new DManualDiscount.DLowerManualDiscount()
                                                .setDiscount(
                                                        DManualDiscountConstant.DISCOUNT2, new BigDecimal("0.92")
                                                )
                                )
                )
                .putText("2001000000000001",
                        // 会员2001000000000001 的描述
                        "111111", "222222", "333333")
                .setNumber(1000)
                .setIndexBar("1100000000000")
                .addIndexBars("1100000000001", "1100000000002", "1100000000003")
                .setCategory(new DCategory()
                        .setType(CategoryType.普通分类.getType())
                        .setId(2200000000000L)
                        .setNum(1)
                        .setName("水果")
                )
                .addShortCategories(new DCategory()
                                .setType(CategoryType.快捷分类.getType())
                                .setId(2200000000001L)
                                .setNum(0)
                                .setName("精品水果"),
                        new DCategory()
                                .setType(CategoryType.快捷分类.getType())
                                .setId(2200000000002L)
                                .setNum(1)
                                .setName("当季水果")
                )
                .putOther("Key1", "Val1");

        // The JSON form is kept for the byte-size comparison against the assembled text below.
        String json = dplu1.toJSON();
        System.out.println(dplu1.toJSON());
        // Byte count uses the default charset, as in DPLUV3_1, so Chinese names weigh 3 bytes each
        // under UTF-8.
        System.out.println(json.getBytes().length);
        // The record assembles itself, so no array wrapping is needed for a single record.
        String assemble = dplu1.assemble();

        System.out.println(assemble);
        // Printed so the size of the record's own assembled text can be set against the JSON size
        // above.
        System.out.println(assemble.getBytes().length);
        // parse is called on a new DPLUV3 and its return value is what gets used, so the object
        // that parse returns is the one re-assembled and compared.
        DPLUV3 parse = new DPLUV3().parse(assemble);
        // Printed so the parsed record's JSON can be checked by eye against the JSON of the record
        // that was built.
        System.out.println(parse.toJSON());
        // Assembling the parsed record again gives the text for the equality check on the next
        // line.
        String assemble2 = parse.assemble();
        // Prints true only if parse restores every field that assemble writes and assemble is
        // repeatable for equal data.
        System.out.println(assemble2.equals(assemble));

    }

    /**
     * Builds a record of the older device DPLU model, whose data is held as flat values and
     * delimited strings rather than nested price and specification objects, then checks that its
     * zipped text survives unzipParse and re-zipping unchanged.
     */
    public static void DPLU() {
        // The full package name is needed because the simple name DPLU is already imported for the
        // plu model used by the other methods.
        com.dorvilin.common.model.device.DPLU dplu = new com.dorvilin.common.model.device.DPLU();
        dplu.setPluNo(1L);
        dplu.setPluCode(450001234L);
        dplu.setPluName("测试PLU");
        dplu.setSortOrder(4);
        // The nested specification carries its own id, name and the ratio text 1/5, which is
        // stored as given.
        dplu.setSpecification(new com.dorvilin.common.model.device.DPLU.DSpecification()
                .setSpecificationId(45100000123L)
                .setName("测试PLU 规格1")
                .setRatio("1/5"));
        // Pictures are one semicolon-separated string here, unlike the list of DPricture objects
        // in the V3 model.
        dplu.setPictures("fdafdafsdf;fafdrewrew;fdafdsvfd;");
        dplu.setPrice(new BigDecimal("2.3"));
        dplu.setNumber(4);
        dplu.setIndexBar("FFFADAF54ER1REGSFD");
        // The use date is an object wrapping the single value 45 rather than a plain number.
        dplu.setUsedate(new com.dorvilin.common.model.device.DPLU.DUsedate().setVal(45));
        dplu.setCostTrade(new BigDecimal("1.4"));
        dplu.setTrae(new BigDecimal("0.02"));
        // The main category is an object with id, name and num, set separately from the secondary
        // categories below.
        dplu.setCategory(new com.dorvilin.common.model.device.DPLU.DCategory()
                .setId(55555555L)
                .setName("主要类别")
                .setNum(4));
        // The comma-separated ids 45, 46 and 47 equal the num values of the three secondary
        // categories set on the next line.
        dplu.setSecondCategoryIds("45,46,47");
        // Arrays.asList gives a fixed-size list backed by the array, so adding or removing
        // categories later through this list would throw UnsupportedOperationException.
        dplu.setSencondCategorys(Arrays.asList(new com.dorvilin.common.model.device.DPLU.DCategory[]{
                new com.dorvilin.common.model.device.DPLU.DCategory()
                        .setId(55555560L)
                        .setName("次要类别1")
                        .setNum(45),
                new com.dorvilin.common.model.device.DPLU.DCategory()
                        .setId(55555561L)
                        .setName("次要类别2")
                        .setNum(46),
                new com.dorvilin.common.model.device.DPLU.DCategory()
                        .setId(55555562L)
                        .setName("次要类别3")
                        .setNum(47)
        }));
        // The print info is built from a print type, a print barcode and the number 12, all passed
        // to one constructor.
        dplu.setPrintInfo1(new com.dorvilin.common.model.device.DPLU.DPrintInfo(
                new com.dorvilin.common.model.device.DPLU.DPrintType()
                        .setId(445685L)
                        .setName("打印格式1")
                        .setNum(21),
                new com.dorvilin.common.model.device.DPLU.DPrintBarcode()
                        .setId(445686L)
                        .setName("打印条码1")
                        .setNum(24),
                12
        ));
        // The four text lines are set as a fixed-size list backed by the array, as with the
        // secondary categories.
        dplu.setTexts(Arrays.asList(
                new String[]{
                        "TEXT1", "TEXT2", "TEXT3", "TEXT4"
                }
        ));
        // The tax rate is kept as a BigDecimal so the value 0.004 stays exact.
        dplu.setTaxrate(new BigDecimal("0.004"));
        // The bitmap carries its content inline as a string alongside its id, name and num.
        dplu.setBitmap(new com.dorvilin.common.model.device.DPLU.DBitmap()
                .setId(777777777L)
                .setName("位图1")
                .setNum(4)
                .setContent("fafdafdgsgds"));

        // Discount settings are passed as ready-made strings in the model's own text format, and
        // the same auto discount text fills all four slots.
        dplu.setManualDiscount("0#1|3#2|3#2");
        dplu.setAutoDiscount1("8#127#5#2#20#");
        dplu.setAutoDiscount2("8#127#5#2#20#");
        dplu.setAutoDiscount3("8#127#5#2#20#");
        dplu.setAutoDiscount4("8#127#5#2#20#");
        // assembleZip produces the compressed text that unzipParse reads back below.
        String s = dplu.assembleZip();
        System.out.println(s);
        // The three lengths compare the JSON, zipped and plain assembled forms; String.length
        // counts UTF-16 chars, not bytes as in the V3 methods, so each Chinese character counts 1.
        System.out.println(dplu.toJSON().length());
        System.out.println(s.length());
        System.out.println(dplu.assemble().length());

        // unzipParse is static and builds a new record from the zipped text, leaving the original
        // record untouched.
        com.dorvilin.common.model.device.DPLU dplu2 = com.dorvilin.common.model.device.DPLU.unzipParse(s);
        // Re-zipping the parsed record gives the text for the equality check below.
        String s2 = dplu2.assembleZip();

        // Prints true only if unzipping and re-zipping yields the identical string, which needs
        // every field to survive the trip and the compression to give the same output for the same
        // input.
        System.out.println(s2.equals(s));
    }


    /**
     * Reads records from a fixed encoded string and inspects one price's auto discount, then
     * checks how a price JSON holding four auto discount strings maps onto DPrice.
     */
    public static void UDPLU() throws ProfessionalException {
        // With true as a second argument, analyze's result is typed as a list of DPLUV3, unlike
        // the one-argument call in DPLUV3_1 that yields DPLU records; the literal equals the field
        // xxx.
        List<DPLUV3> dpluv3s = DPLUUtils.analyze("H4sIAAAAAAAAAMVTy0rEMBT9lSGzddImaZO2W2cjuHCj4LK0daZj2xTbCkPp7+QDXAjCgDstmrXMQvBPxPShlk7BpSWEm5PDzbn33Ho8hpt15rlRAD0exzyBMfeDCPrBbegFMI0KuDw7Pb8gYi/2zNJNvfsQMwgV8uXj7lVILKQu6pmo1a44rKMQxrBJRE1gc2pvrO6GEWpYSNTlAfRcifr98f5B1Iggu805WuWseUyu8zx1NK3XvlByIc+yhZcssrWbrNZuCN0o3BaJlzWFaSvO/ewkD2INUdNmlJm2pVPbYBRu0lX7rjFHmM11pbbf5kKOMTSB4QmMKEwJZX3pwwIul22fSqYj1DeKYoxVTQfdkCXIt2kAHLB72n2CI1AkYd6cvuNj5RVwmIXsPpNpWdiuhGx7KBHRrVZHCRBwSuAWOV+GmceLJFcAGKumkM5V5iENT9DMMYlMkIwxyZggEUgaWnqjZk3VUSnlZdUpHoR/6/5X1a3HndQi8YOrMAl87SdqceV585PMflczcHhivqWy+m0PhLxeNQMxNJboXyuof1GuAwAA", true);
        // The whole list is printed through JSONUtils in one call, rather than through each
        // record's own toJSON.
        System.out.println(JSONUtils.objectToJSON(dpluv3s));
        // Walks from the first record to its first specification and that specification's price,
        // then turns the price's first auto discount into a DAutoDiscount; each get(0) throws
        // IndexOutOfBoundsException on an empty list.
        DAutoDiscount discount = dpluv3s.get(0)
                .getSpecifications()
                .get(0)
                .getPrice()
                .obtainAutoDiscount1();

        // Prints the discount object's JSON so its parsed fields can be checked by eye.
        System.out.println(discount.toJSON());
        // The escaped JSON sets four auto discount strings that differ only in their fifth field
        // (6, 5, 4 and 3.3) plus a price of 7.0000, and is read into a DPrice through
        // jsonToObject.
        DPrice parse = JSONUtils.jsonToObject("{\"autoDiscount1\":\"4#127#0.00#0.00#6#\",\"autoDiscount2\":\"4#127#0.00#0.00#5#\",\"autoDiscount3\":\"4#127#0.00#0.00#4#\",\"autoDiscount4\":\"4#127#0.00#0.00#3.3#\",\"price\":7.0000}", DPrice.class);
        // Printing the parsed price back as JSON shows which of the input fields DPrice kept and
        // how it writes them.
        System.out.println(parse.toJSON());
    }
}
