package com.pelviza.port

import com.pelviza.internal.common.IScaleContext

/**
 * Class that implements the scale data conversion for the PLC file format.
 *
 * @param scaleContext Scale personality.
 */
class ScalesConvertPlc(scaleContext: IScaleContext? = null) :
    ScalesConverter(
        convertDescPlc,
        scaleContext
    ) {
    /**
     * Imports PLC data using the PLC filter rule.
     *
     * @param scaleStringList Scale data to import.
     * @param csvFileData CSV file data.
     * @param bVerifyScaleType Optional. Verifies if the table has the correct Scale Type.
     *
     * @return true if scale data successfully imported, false otherwise.
     */
    fun importMaster(scaleStringList: String, csvFileData: String, bVerifyScaleType:Boolean = true):
            Boolean {



        // .PLC filter rule
        val plcFilterRule =
            "[" +
                    "{ \"source_expr\": \"\$(1)\", \"target_field\": \"MGCode\"}," +
                    "{ \"source_expr\": \"\$(2)\", \"target_field\": \"PluNo\"}," +
                    "{ \"source_expr\": \"\$(3)\", \"target_field\": \"ContainerCode\"}," +
                    "{ \"source_expr\": \"\$(4)\", \"target_field\": \"PluShortName\"}"+
                    "]"
        // Delegates to the base importMaster with the PLC rule. CSV columns 1 to 4 map one-to-one
        // onto MGCode, PluNo, ContainerCode and PluShortName. bVerifyScaleType is passed through
        // unchanged.
        return importMaster(scaleStringList, csvFileData, plcFilterRule, bVerifyScaleType)
    }
}
