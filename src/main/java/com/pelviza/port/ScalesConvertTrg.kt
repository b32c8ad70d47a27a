/*
 * Imports CSV master data as traceability records through a ScalesConverter built on
 * convertDescTrg; the two-argument overload turns scale-type verification on.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertTrg (scaleContext: IScaleContext? = null) : ScalesConverter(convertDescTrg, scaleContext) {
    fun importMaster(scaleStringList:String, csvFileData:String): Boolean {
        return importMaster(scaleStringList, csvFileData, true)
    }

    fun importMaster(scaleStringList:String,
                     csvFileData:String,
                     bVerifyScaleType:Boolean ): Boolean {
        // Source expression $(1) fills TraceabilityNo and $(2) fills TraceReferenceCode, given as
        // a JSON mapping array.
        return importMaster(scaleStringList, csvFileData,
            """[{ "source_expr": "$(1)", "target_field": "TraceabilityNo"},""" +
                """{ "source_expr": "$(2)", "target_field": "TraceReferenceCode"}]""",
            bVerifyScaleType)
    }
}
