// Stands in for the scale SDK's SM-120 master base and the shared Cm*0 layout (layout not held: no fields).
package com.pelviza.internal.sm120

import com.pelviza.internal.sm110.Field

internal val cme_struct: Array<Field> = arrayOf()

open class Master(argName: String, argFieldData: Array<Field>, argFileNo: Int) :
    com.pelviza.internal.sm110.Master(argName, argFileNo, argFieldData)
