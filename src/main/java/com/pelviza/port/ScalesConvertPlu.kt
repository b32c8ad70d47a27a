/*
 * Imports PLU master data by handing the caller's scale data and CSV text, together with a fixed
 * filter rule, to the inherited four-argument importMaster of ScalesConverter, which is built with
 * convertDescPlu and the optional scale context. The rule is a JSON array in which each object
 * pairs a source_expr with the target_field it fills. Most expressions reference a numbered source
 * column as $(n), a few wrap such a reference in mul, lfill or add, and some are plain literals.
 * No state is kept here, so each call rebuilds the rule and leaves the actual import and scale
 * type check to the base class.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

/**
 * Class that implements the scale data conversion for the PLU file format.
 */
class ScalesConvertPlu(scaleContext: IScaleContext? = null) :
    ScalesConverter(convertDescPlu, scaleContext)
{
    /**
     * The rule's mapping is not one to one. Column $(1) feeds PLUNo, SpmCode, IngCode and TbtCode,
     * and also appears inside add for MubCode2. Column $(30) is copied into all four Commodity
     * font fields, $(31) into all five SpecialMessage font fields and $(32) into all five
     * Ingredient font fields. Multibarcode1 and MubCode1 take the literals "F (94)CD" and "100",
     * so they get the same value on every import whatever the CSV holds. Changing one shared
     * column therefore changes every field mapped from it.
     */
    fun importMaster(scaleStringList: String, csvFileData: String, bVerifyScaleType:Boolean = true): Boolean
    {

        // .PLU filter rule
        val pluFilterRule = "[" +
                "{ \"source_expr\": \"\$(1)\",                 \"target_field\": \"PLUNo\" }," +
                "{ \"source_expr\": \"\$(1)\",                 \"target_field\": \"SpmCode\" }," +
                "{ \"source_expr\": \"\$(1)\",                 \"target_field\": \"IngCode\" }," +
                "{ \"source_expr\": \"\$(2)\",                 \"target_field\": \"ItemCode\" }," +
                "{ \"source_expr\": \"\$(3)\",                 \"target_field\": \"Commodity1\" }," +
                "{ \"source_expr\": \"\$(4)\",                 \"target_field\": \"Commodity2\" }," +
                "{ \"source_expr\": \"\$(5)\",                 \"target_field\": \"Commodity3\" }," +
                "{ \"source_expr\": \"\$(6)\",                 \"target_field\": \"Commodity4\" }," +
                "{ \"source_expr\": \"mul(\$(7),100)\",        \"target_field\": \"UnitPrice\" }," +
                "{ \"source_expr\": \"\$(8)\",                 \"target_field\": \"WeightingFlag\" }," +
                "{ \"source_expr\": \"lfill(\$(9),2)\",        \"target_field\": \"BarcodeFlag\" }," +
                "{ \"source_expr\": \"\$(10)\",                \"target_field\": \"BarcodeFormat\" }," +
                "{ \"source_expr\": \"\$(11)\",                \"target_field\": \"UsedByDate\" }," +
                "{ \"source_expr\": \"\$(12)\",                \"target_field\": \"SellByDate\" }," +
                "{ \"source_expr\": \"\$(13)\",                \"target_field\": \"PackedByDate\" }," +
                "{ \"source_expr\": \"\$(14)\",                \"target_field\": \"LabelFormat1\" }," +
                "{ \"source_expr\": \"\$(15)\",                \"target_field\": \"BarcodeType\" }," +
                "{ \"source_expr\": \"\$(16)\",                \"target_field\": \"SpecialMessage1\" }," +
                "{ \"source_expr\": \"\$(17)\",                \"target_field\": \"SpecialMessage2\" }," +
                "{ \"source_expr\": \"\$(18)\",                \"target_field\": \"SpecialMessage3\" }," +
                "{ \"source_expr\": \"\$(19)\",                \"target_field\": \"SpecialMessage4\" }," +
                "{ \"source_expr\": \"\$(20)\",                \"target_field\": \"SpecialMessage5\" }," +
                "{ \"source_expr\": \"\$(21)\",                \"target_field\": \"Ingredient1\" }," +
                "{ \"source_expr\": \"\$(22)\",                \"target_field\": \"Ingredient2\" }," +
                "{ \"source_expr\": \"\$(23)\",                \"target_field\": \"Ingredient3\" }," +
                "{ \"source_expr\": \"\$(24)\",                \"target_field\": \"Ingredient4\" }," +
                "{ \"source_expr\": \"\$(25)\",                \"target_field\": \"Ingredient5\" }," +
                "{ \"source_expr\": \"\$(26)\",                \"target_field\": \"Multibarcode2\" }," +
                "{ \"source_expr\": \"\$(27)\",                \"target_field\": \"TraceabilityFlag\" }," +
                "{ \"source_expr\": \"\$(28)\",                \"target_field\": \"TraceabilityNo\" }," +
                "{ \"source_expr\": \"\$(29)\",                \"target_field\": \"PriceOverride\" }," +
                "{ \"source_expr\": \"\$(30)\",                \"target_field\": \"Commodity1Font\" }," +
                "{ \"source_expr\": \"\$(30)\",                \"target_field\": \"Commodity2Font\" }," +
                "{ \"source_expr\": \"\$(30)\",                \"target_field\": \"Commodity3Font\" }," +
                "{ \"source_expr\": \"\$(30)\",                \"target_field\": \"Commodity4Font\" }," +
                "{ \"source_expr\": \"\$(31)\",                \"target_field\": \"SpecialMessage1Font\" }," +
                "{ \"source_expr\": \"\$(31)\",                \"target_field\": \"SpecialMessage2Font\" }," +
                "{ \"source_expr\": \"\$(31)\",                \"target_field\": \"SpecialMessage3Font\" }," +
                "{ \"source_expr\": \"\$(31)\",                \"target_field\": \"SpecialMessage4Font\" }," +
                "{ \"source_expr\": \"\$(31)\",                \"target_field\": \"SpecialMessage5Font\" }," +
                "{ \"source_expr\": \"\$(32)\",                \"target_field\": \"Ingredient1Font\" }," +
                "{ \"source_expr\": \"\$(32)\",                \"target_field\": \"Ingredient2Font\" }," +
                "{ \"source_expr\": \"\$(32)\",                \"target_field\": \"Ingredient3Font\" }," +
                "{ \"source_expr\": \"\$(32)\",                \"target_field\": \"Ingredient4Font\" }," +
                "{ \"source_expr\": \"\$(32)\",                \"target_field\": \"Ingredient5Font\" }," +
                "{ \"source_expr\": \"\$(33)\",                \"target_field\": \"BarcodeX\" }," +
                "{ \"source_expr\": \"\$(34)\",                \"target_field\": \"SellByTime\" }," +
                "{ \"source_expr\": \"\$(35)\",                \"target_field\": \"PackedByTime\" }," +
                "{ \"source_expr\": \"F (94)CD\",             \"target_field\": \"Multibarcode1\" }," +
                "{ \"source_expr\": \"100\",                  \"target_field\": \"MubCode1\" }," +
                "{ \"source_expr\": \"\$(1)\",                 \"target_field\": \"TbtCode\" }," +
                "{ \"source_expr\": \"add(100000,\$(1))\",     \"target_field\": \"MubCode2\" }" +
                "]"
        // The rule is assembled by string concatenation, so each object except the last must end
        // in a comma and the last must be followed directly by "]" for the text to stay a valid
        // JSON array. When adding or reordering entries, move the comma with them. Whatever the
        // base overload returns, true for a successful import and false otherwise, is passed back
        // unchanged, and bVerifyScaleType is forwarded as given, defaulting to true.
        return importMaster(scaleStringList,csvFileData, pluFilterRule, bVerifyScaleType)
    }

}
