/*
 * A ScalesConverter built with getConvertDescDat(). Its importMaster forwards to the base with a
 * fixed mapping list.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertDat(scaleContext: IScaleContext? = null): ScalesConverter(getConvertDescDat(), scaleContext) {
     /**
      * DAT - CSV変換
      */
     @JvmOverloads
     fun importMaster(scaleStringList: String,
                      csvFileData: String,
                      bVerifyScaleType: Boolean = true) : Boolean {
         // Each JSON entry pairs a target_field with a source_expr for the base to evaluate.
         // DateTimeCode gets 255, and Year through Minute get $(1) to $(5).
         return super.importMaster(scaleStringList,
             csvFileData,
             "[{ \"source_expr\": \"255\", \"target_field\": \"DateTimeCode\"},{ \"source_expr\": \"$(1)\", \"target_field\": \"Year\"},{ \"source_expr\": \"$(2)\", \"target_field\": \"Month\"},{ \"source_expr\": \"$(3)\", \"target_field\": \"Day\"},{ \"source_expr\": \"$(4)\", \"target_field\": \"Hour\"},{ \"source_expr\": \"$(5)\", \"target_field\": \"Minute\"}]",
             bVerifyScaleType)
     }
}
