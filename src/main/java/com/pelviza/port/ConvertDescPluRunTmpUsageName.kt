package com.pelviza.port

/**
 * Default (empty) PLU usage name
 */
private val convertDescPluRunTmpUsageName = { "" }
