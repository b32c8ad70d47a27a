package com.pelviza.port

/**
 * Default (empty) common message text
 */
private val convertDescPluRun36TmpCommonMessageText = { "" }
