// Stands in for the scale SDK's AW-5600 converter base, which converts like the other scales.
package com.pelviza.port

import com.pelviza.internal.common.ConverterMap
import com.pelviza.internal.common.IScaleContext

open class AwConverter(convertDesc: ConverterMap, scaleContext: IScaleContext?) : ScalesConverter(convertDesc, scaleContext)
