/*
 * Imports CSV master data as text records through a ScalesConverter built on convertDescTex; the
 * two-argument overload turns scale-type verification on.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertTex (scaleContext: IScaleContext? = null) : ScalesConverter(convertDescTex, scaleContext) {
    fun importMaster(scaleStringList:String, csvFileData:String): Boolean {
        return importMaster(scaleStringList, csvFileData, true)
    }

    fun importMaster(scaleStringList:String,
                     csvFileData:String,
                     bVerifyScaleType:Boolean ): Boolean {
        // Source expressions $(1), $(2) and $(3) fill TextCode, TextFont and Text in that order,
        // given as a JSON mapping array.
        return importMaster(scaleStringList, csvFileData,
            """[{ "source_expr": "$(1)", "target_field": "TextCode"},""" +
                """{ "source_expr": "$(2)", "target_field": "TextFont"},""" +
                """{ "source_expr": "$(3)", "target_field": "Text"}]""",
            bVerifyScaleType)
    }
}
