/*
 * Empty final class that declares no fields, methods or constructors of its own.
 */
package com.dorvilin.common.em;

public final class DeviceType$$ExternalSyntheticBackport0 {
}
