/*
 * Subclasses Master with no added members, passing "Cmr0", cme_struct and 0xBC to its constructor.
 */
package com.pelviza.internal.sm120

internal class CmrMaster : Master("Cmr0", cme_struct, 0xBC) {
}
