/*
 * Common base for the rotation builders; it adds nothing to ImageBuilder.
 */
package com.dorvilin.meter.protocol.print.image;

public abstract class RotateBuilder<T extends RotateBuilder> extends ImageBuilder<T> {
}
