/*
 * Annotation kept at runtime that can be placed on methods and fields. It carries an integer
 * order, which defaults to 0, and an optional description.
 */
package com.dorvilin.meter.mqtt.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface COrder {
    String description() default "";

    int order() default 0;

}
