package com.bellenor.utils;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets the fields marked with InjectView (on the target's class and its superclasses) to the views
 * with those ids under root.
 */
public class ViewInjector {

    public static void injectViews(Object target, View root) {
        if (target == null || root == null) return;
        // Walks up from the target's class and stops at Object or at the first android.* class,
        // whose fields are not scanned.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.")) break;
            for (Field field : c.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null) continue;
                View view = root.findViewById(inject.value());
                // Fields whose id is not found under root keep their current value.
                if (view == null) continue;
                try {
                    // Needed so private fields can be set.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    Logger.logErrorTagged("ViewInjector", e.toString());
                }
            }
        }
    }
}
