/*
 * Subclasses Master with no added members, passing "Cme0", cme_struct and 0xBA to its constructor.
 */
package com.pelviza.internal.sm120

internal class CmeMaster : Master("Cme0", cme_struct, 0xBA) {
}
