package com.pelviza.port

/**
 * Supplies the fixed value "21" for the PLU conversion description.
 */
private val convertDescPluRun36Inner = { "21" }
