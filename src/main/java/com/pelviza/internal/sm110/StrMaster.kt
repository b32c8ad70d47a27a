/*
 * Defines the Str master by passing "Str", 162 and str_struct to Master.
 */
package com.pelviza.internal.sm110

class StrMaster : Master("Str", 162, str_struct)
{
}
