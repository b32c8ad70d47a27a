/*
 * Annotation kept at runtime, readable by reflection on methods and fields, that carries a name, a
 * jsl key, group and sort numbers and a title flag, defaulting to empty, zero or false.
 */
package com.dorvilin.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {

    public String name() default "";

    public String jsl() default "";

    public int group() default 0;

    public int sort() default 0;

    public boolean title() default false;

}
