/*
 * Declares int tags for text, barcode and QR code content.
 */
package com.obberia.util.print_order_2_bitmap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention means the compiler drops the annotation, and it may mark only parameters.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface DataType {

    int TYPE_TEXT = 0;
    int TYPE_BARCODE = 1;
    int TYPE_QRCODE = 2;
}
