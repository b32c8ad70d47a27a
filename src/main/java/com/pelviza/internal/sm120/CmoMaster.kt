/*
 * Subclasses Master with no added members, passing "Cmo0", cme_struct and 0xBB to its constructor.
 */
package com.pelviza.internal.sm120

internal class CmoMaster : Master("Cmo0", cme_struct, 0xBB) {
}
