// Stands in for the scale SDK's callback interface to the host app (logs, progress, scales that took the data).
package com.pelviza.internal.common

interface IScaleContext {
    fun log(level: Int, message: String)

    fun getSuccessScales(scalesOK: String)

    fun parseProgress(lineNo: Int)

    fun transferProgress(scale: String, fileName: String, progress: Int)

    companion object {
        const val LEVEL_INFO = 4
        const val LEVEL_ERROR = 6
    }
}
