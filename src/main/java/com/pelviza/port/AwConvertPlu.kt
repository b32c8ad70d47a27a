/*
 * Imports PLU data from a CSV text for one scale type. The class fixes its converter description
 * to awConvertDescPlu, and its one method adds a fixed field-mapping table before delegating to
 * the inherited importMaster. The caller supplies only the scale list, the CSV text and whether to
 * verify the scale type. All parsing, mapping and any writing happen in the superclass, so the
 * result is whatever that call returns.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

/**
 * The scale context defaults to null, so Kotlin callers can construct it with no arguments; the
 * descriptor passed up is always awConvertDescPlu.
 */
class AwConvertPlu(scaleContext: IScaleContext? = null)
  : AwConverter(awConvertDescPlu, scaleContext)
{
  @JvmOverloads
  fun importMaster(scaleStringList: String, csvFileData: String, bVerifyScaleType: Boolean = true): Boolean
  {
    // The mapping is a JSON array built by string concatenation, and ${'$'} writes a literal
    // dollar sign inside the raw strings. Each entry pairs a source_expr with a target_field.
    // Every entry but the last ends with a comma, so any entry added or moved must keep that
    // pattern or the array stops being valid JSON. One source can feed several fields: $(1) feeds
    // four codes, $(30) four font fields, and $(31) and $(32) five each. MubCode1 and MubCode2
    // take the constants 1000 and 1001. UnitPrice and LabelFormat1 wrap their source in mul and
    // add. References 1 through 36 each appear, but $(34) is listed after $(35) and $(36).
    return super.importMaster(scaleStringList, csvFileData, "[" +
      """{ "source_expr": "${'$'}(1)",           "target_field": "PLUNo" },""" +
      """{ "source_expr": "${'$'}(1)",           "target_field": "SpmCode" },""" +
      """{ "source_expr": "${'$'}(1)",           "target_field": "IngCode" },""" +
      """{ "source_expr": "${'$'}(1)",           "target_field": "TbtCode" },""" +
      """{ "source_expr": "1000",            "target_field": "MubCode1" },""" +
      """{ "source_expr": "1001",            "target_field": "MubCode2" },""" +
      """{ "source_expr": "${'$'}(2)",           "target_field": "ItemCode" },""" +
      """{ "source_expr": "${'$'}(3)",           "target_field": "Commodity1" },""" +
      """{ "source_expr": "${'$'}(4)",           "target_field": "Commodity2" },""" +
      """{ "source_expr": "${'$'}(5)",           "target_field": "Commodity3" },""" +
      """{ "source_expr": "${'$'}(6)",           "target_field": "Commodity4" },""" +
      """{ "source_expr": "mul(${'$'}(7),100)",  "target_field": "UnitPrice" },""" +
      """{ "source_expr": "${'$'}(8)",           "target_field": "WeightingFlag" },""" +
      """{ "source_expr": "${'$'}(9)",           "target_field": "BarcodeFlag" },""" +
      """{ "source_expr": "${'$'}(10)",          "target_field": "BarcodeFormat" },""" +
      """{ "source_expr": "${'$'}(11)",          "target_field": "UsedByDate" },""" +
      """{ "source_expr": "${'$'}(12)",          "target_field": "SellByDate" },""" +
      """{ "source_expr": "${'$'}(13)",          "target_field": "PackedByDate" },""" +
      """{ "source_expr": "add(${'$'}(14),30)",  "target_field": "LabelFormat1" },""" +
      """{ "source_expr": "${'$'}(15)",          "target_field": "BarcodeType" },""" +
      """{ "source_expr": "${'$'}(16)",          "target_field": "SpecialMessage1" },""" +
      """{ "source_expr": "${'$'}(17)",          "target_field": "SpecialMessage2" },""" +
      """{ "source_expr": "${'$'}(18)",          "target_field": "SpecialMessage3" },""" +
      """{ "source_expr": "${'$'}(19)",          "target_field": "SpecialMessage4" },""" +
      """{ "source_expr": "${'$'}(20)",          "target_field": "SpecialMessage5" },""" +
      """{ "source_expr": "${'$'}(21)",          "target_field": "Ingredient1" },""" +
      """{ "source_expr": "${'$'}(22)",          "target_field": "Ingredient2" },""" +
      """{ "source_expr": "${'$'}(23)",          "target_field": "Ingredient3" },""" +
      """{ "source_expr": "${'$'}(24)",          "target_field": "Ingredient4" },""" +
      """{ "source_expr": "${'$'}(25)",          "target_field": "Ingredient5" },""" +
      """{ "source_expr": "${'$'}(26)",          "target_field": "Multibarcode2" },""" +
      """{ "source_expr": "${'$'}(27)",          "target_field": "TraceabilityFlag" },""" +
      """{ "source_expr": "${'$'}(28)",          "target_field": "TraceabilityNo" },""" +
      """{ "source_expr": "${'$'}(29)",          "target_field": "PriceOverride" },""" +
      """{ "source_expr": "${'$'}(30)",          "target_field": "Commodity1Font" },""" +
      """{ "source_expr": "${'$'}(30)",          "target_field": "Commodity2Font" },""" +
      """{ "source_expr": "${'$'}(30)",          "target_field": "Commodity3Font" },""" +
      """{ "source_expr": "${'$'}(30)",          "target_field": "Commodity4Font" },""" +
      """{ "source_expr": "${'$'}(31)",          "target_field": "SpecialMessage1Font" },""" +
      """{ "source_expr": "${'$'}(31)",          "target_field": "SpecialMessage2Font" },""" +
      """{ "source_expr": "${'$'}(31)",          "target_field": "SpecialMessage3Font" },""" +
      """{ "source_expr": "${'$'}(31)",          "target_field": "SpecialMessage4Font" },""" +
      """{ "source_expr": "${'$'}(31)",          "target_field": "SpecialMessage5Font" },""" +
      """{ "source_expr": "${'$'}(32)",          "target_field": "Ingredient1Font" },""" +
      """{ "source_expr": "${'$'}(32)",          "target_field": "Ingredient2Font" },""" +
      """{ "source_expr": "${'$'}(32)",          "target_field": "Ingredient3Font" },""" +
      """{ "source_expr": "${'$'}(32)",          "target_field": "Ingredient4Font" },""" +
      """{ "source_expr": "${'$'}(32)",          "target_field": "Ingredient5Font" },""" +
      """{ "source_expr": "${'$'}(33)",          "target_field": "BarcodeX" },""" +
      """{ "source_expr": "${'$'}(35)",          "target_field": "SellByTime" },""" +
      """{ "source_expr": "${'$'}(36)",          "target_field": "PackedByTime" },""" +
      """{ "source_expr": "${'$'}(34)",          "target_field": "Multibarcode1Len" }""" +
      "]", bVerifyScaleType)
  }
}
