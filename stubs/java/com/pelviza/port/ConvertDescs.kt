// Stands in for the scale SDK's per-format converters; their field mappings are not held, so each writes the rule's fields as given into the table of its format.
package com.pelviza.port

import com.pelviza.internal.common.ConverterMap
import com.pelviza.internal.common.IConverter

private fun tableConvertDesc(tableName: String): ConverterMap {
    val converter = object : IConverter {
        override fun run(curLineNo: Int, csvValues: Map<String, String>, cbSetValue: (String, String, String, Int) -> Unit) {
            csvValues.forEach { (fieldName, value) -> cbSetValue(tableName, fieldName, value, 0) }
        }
    }
    return ConverterMap(converter, converter)
}

val convertDescPlu = tableConvertDesc("Plu")
val convertDescPlc = tableConvertDesc("Plc")
val convertDescSpe = tableConvertDesc("Spe")
val convertDescTex = tableConvertDesc("Tex")
val convertDescTrg = tableConvertDesc("Trg")

fun getConvertDescKas(): ConverterMap = tableConvertDesc("Kas")

fun getConvertDescDat(): ConverterMap = tableConvertDesc("Dat")

fun getConvertDescFlb(): ConverterMap = tableConvertDesc("Flb")

fun getConvertDescPas(): ConverterMap = tableConvertDesc("Pas")
