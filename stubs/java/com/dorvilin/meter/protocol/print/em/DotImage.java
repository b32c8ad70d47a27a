// Stand-in for a missing part of the com.dorvilin scale SDK: how an image is turned into printer dots.
package com.dorvilin.meter.protocol.print.em;

public enum DotImage {
    // 按颜色临界比例取点
    Color,
    // 按抖动算法取点
    Dither
}
