/*
 * Marker annotation kept at runtime for methods or fields, readable by reflection, with only an
 * optional description that defaults to empty.
 */
package com.dorvilin.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreField {

    public String description() default "";
}
