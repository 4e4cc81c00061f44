package com.bellenor.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be set to the view with this id (see ViewInjector).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    /**
     * The view's resource id; RUNTIME retention lets the injector read it by reflection.
     */
    int value();
}
