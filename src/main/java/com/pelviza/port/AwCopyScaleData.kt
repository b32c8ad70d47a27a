/*
 * Specializes CopyScaleData with default credentials, a MasterFactory registered for PROTO_FTP
 * only, and a fixed delete-flag table.
 */
package com.pelviza.port

import com.pelviza.internal.aw5600.MasterFactory
import com.pelviza.internal.common.IScaleContext
import com.pelviza.internal.common.PROTO_FTP

class AwCopyScaleData @JvmOverloads constructor(scaleContext: IScaleContext? = null, userName: String = "sm2100", password: String = "sm2100")
  : CopyScaleData(scaleContext, userName, password)
{
  init
  {
    setMasterFactory(mapOf(PROTO_FTP to MasterFactory()))
  }

  override fun getDeleteFlagTable(): Map<String, Boolean>
  {
    // All six listed names map to true; any name not listed is simply absent from the map.
    return mapOf("Plu" to true, "Spm" to true, "Ing" to true, "Cmt" to true, "Cfp" to true, "Plt" to true)
  }
}
