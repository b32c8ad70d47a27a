/*
 * Defines a Master subtype built from "Usa0", cme_struct and 184, adding nothing else.
 */
package com.pelviza.internal.sm120

internal class UsaMaster : Master(
  "Usa0",
  cme_struct,
  184)
