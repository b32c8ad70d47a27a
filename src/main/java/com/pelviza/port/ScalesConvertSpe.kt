/*
 * Imports CSV master data as spec records through a ScalesConverter built on convertDescSpe; the
 * two-argument overload turns scale-type verification on.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertSpe (scaleContext: IScaleContext? = null) : ScalesConverter(convertDescSpe, scaleContext) {
    fun importMaster(scaleStringList:String, csvFileData:String): Boolean {
        return importMaster(scaleStringList, csvFileData, true)
    }

    fun importMaster(scaleStringList:String,
                     csvFileData:String,
                     bVerifyScaleType:Boolean ): Boolean {
        // Source expression $(1) fills SpecNo and $(2) fills SpecValue, given as a JSON mapping
        // array.
        return importMaster(scaleStringList, csvFileData,
            """[{ "source_expr": "$(1)", "target_field": "SpecNo"},""" +
                """{ "source_expr": "$(2)", "target_field": "SpecValue"}]""",
            bVerifyScaleType)
    }
}
