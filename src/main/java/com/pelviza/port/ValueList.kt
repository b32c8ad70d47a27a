package com.pelviza.port

/**
 * Values for TWS and FTP scales collected while importing a line.
 */
data class ValueList (val twsValue: Map<String, Map<Int, Map<Any, Array<Any>>>>,
                      val ftpValue: Map<String, Map<Int, Map<Any, Array<Any>>>>
)
