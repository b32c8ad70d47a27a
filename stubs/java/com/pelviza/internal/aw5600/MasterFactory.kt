// Stands in for the scale SDK's AW-5600 master factory; the AW-5600 layouts are not held, so it makes no master.
package com.pelviza.internal.aw5600

import com.pelviza.internal.common.IMaster
import com.pelviza.internal.common.IMasterFactory

class MasterFactory : IMasterFactory {
    override fun createMaster(name: String): IMaster? = null
}
