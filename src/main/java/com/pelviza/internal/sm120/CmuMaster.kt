/*
 * Subclasses Master with no added members, passing "Cmu0", cme_struct and 0xBD to its constructor.
 */
package com.pelviza.internal.sm120

internal class CmuMaster : Master("Cmu0", cme_struct, 0xBD) {
}
