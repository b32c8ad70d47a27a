// Stands in for the scale SDK's PLU import in its second schema; only the columns SMScaleBarWeighter's record names are mapped (as in the PLU rule).
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertPluSch2(scaleContext: IScaleContext? = null) : ScalesConverter(convertDescPlu, scaleContext) {
    @JvmOverloads
    fun importMaster(scaleStringList: String, csvFileData: String, bVerifyScaleType: Boolean = true): Boolean {
        val pluFilterRule = "[" +
                "{ \"source_expr\": \"\$(1)\",          \"target_field\": \"PLUNo\" }," +
                "{ \"source_expr\": \"\$(2)\",          \"target_field\": \"ItemCode\" }," +
                "{ \"source_expr\": \"\$(3)\",          \"target_field\": \"Commodity1\" }," +
                "{ \"source_expr\": \"\$(4)\",          \"target_field\": \"Commodity2\" }," +
                "{ \"source_expr\": \"\$(5)\",          \"target_field\": \"Commodity3\" }," +
                "{ \"source_expr\": \"\$(6)\",          \"target_field\": \"Commodity4\" }," +
                "{ \"source_expr\": \"mul(\$(7),100)\", \"target_field\": \"UnitPrice\" }," +
                "{ \"source_expr\": \"\$(8)\",          \"target_field\": \"WeightingFlag\" }," +
                "{ \"source_expr\": \"\$(9)\",          \"target_field\": \"BarcodeFlag\" }," +
                "{ \"source_expr\": \"\$(10)\",         \"target_field\": \"BarcodeFormat\" }," +
                "{ \"source_expr\": \"\$(11)\",         \"target_field\": \"UsedByDate\" }," +
                "{ \"source_expr\": \"\$(12)\",         \"target_field\": \"SellByDate\" }," +
                "{ \"source_expr\": \"\$(13)\",         \"target_field\": \"PackedByDate\" }," +
                "{ \"source_expr\": \"\$(14)\",         \"target_field\": \"LabelFormat1\" }," +
                "{ \"source_expr\": \"\$(15)\",         \"target_field\": \"BarcodeType\" }" +
                "]"
        return importMaster(scaleStringList, csvFileData, pluFilterRule, bVerifyScaleType)
    }
}
