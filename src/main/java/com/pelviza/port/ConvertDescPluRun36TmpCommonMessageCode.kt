package com.pelviza.port

/**
 * Default (empty) common message code
 */
private val convertDescPluRun36TmpCommonMessageCode = { "" }
