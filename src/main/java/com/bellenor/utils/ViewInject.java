package com.bellenor.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be set to the view with this id, and optionally the name of its click method
 * (see IocViewUtils).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /**
     * Resource id of the view put into the field.
     */
    int id();

    /**
     * Empty by default, when no click method is named.
     */
    String click() default "";
}
