/*
 * A ScalesConverter built with getConvertDescPas(). Its importMaster adds five password field
 * mappings.
 */
package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

class ScalesConvertPas(scaleContext: IScaleContext? = null): ScalesConverter(getConvertDescPas(), scaleContext) {
     /**
      * PAS - CSV変換
      */
     @JvmOverloads
     fun importMaster(scaleStringList: String,
                      csvFileData: String,
                      bVerifyScaleType: Boolean = true) : Boolean {
         // PasswordCode takes $(1). XModePwd, SModePwd, ZModePwd and PModePwd all use the same
         // source_expr $(2).
         return super.importMaster(scaleStringList,
             csvFileData,
             "[{ \"source_expr\": \"$(1)\", \"target_field\": \"PasswordCode\"},{ \"source_expr\": \"$(2)\", \"target_field\": \"XModePwd\"},{ \"source_expr\": \"$(2)\", \"target_field\": \"SModePwd\"},{ \"source_expr\": \"$(2)\", \"target_field\": \"ZModePwd\"},{ \"source_expr\": \"$(2)\", \"target_field\": \"PModePwd\"}]",
             bVerifyScaleType)
     }
}
