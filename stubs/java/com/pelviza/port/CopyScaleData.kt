// Stands in for the scale SDK's scale-to-scale copy base: it keeps the login and master factories and has no scale link.
package com.pelviza.port

import com.pelviza.internal.common.IMasterFactory
import com.pelviza.internal.common.IScaleContext

open class CopyScaleData(protected val scaleContext: IScaleContext?, protected val userName: String, protected val password: String) {
    protected var masterFactories: Map<String, IMasterFactory> = mapOf()

    fun setMasterFactory(factories: Map<String, IMasterFactory>) {
        masterFactories = factories
    }

    open fun getDeleteFlagTable(): Map<String, Boolean> = mapOf()
}
