package com.pelviza.port

/**
 * Default (empty) PLU usage code
 */
private val convertDescPluRunTmpUsageCode = { "" }
