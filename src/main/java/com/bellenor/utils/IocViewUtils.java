/*
 * Fills an object's @ViewInject fields with views found under a root view. When the annotation
 * names a click method, clicks on that view call the object's method of that name by reflection.
 * Only fields declared directly on the object's own class are scanned. Fields that already hold a
 * value are left alone, so a second initIocView call does not replace views.
 */
package com.bellenor.utils;

import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class IocViewUtils {

    /**
     * 初始化IOC
     */
    public static void initIocView(Object obj, View rootView) {
        Field[] fields = obj.getClass().getDeclaredFields();
        if (fields == null || fields.length == 0) return;
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                // Primitive fields come back as non-null boxed values here, so they are always
                // skipped.
                if (f.get(obj) != null) {
                    continue;
                }
                ViewInject ui = f.getAnnotation(ViewInject.class);
                if (ui != null) {
                    // An id not found under rootView leaves the field null and attaches no click
                    // listener.
                    View view = rootView.findViewById(ui.id());
                    if (view != null) {
                        f.set(obj, view);
                        if (!TextUtils.isEmpty(ui.click())) {
                            setOnclickListener(f, ui.click(), obj);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void setOnclickListener(Field f, String click, Object obj) {
        try {
            // The view is read back from the field just set, so the listener goes on the injected
            // view itself.
            Object v = f.get(obj);
            if (v instanceof View) {
                ((View) v).setOnClickListener(new EventListener(obj, click));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class EventListener implements View.OnClickListener {

        private Object mContext = null;
        private String mMethod = null;

        public EventListener(Object obj, String method) {
            mContext = obj;
            mMethod = method;
        }

        @Override
        public void onClick(View v) {
            invokeClickMethod(mContext, mMethod, v);
        }

        private void invokeClickMethod(Object obj, String method, View v) {
            if (obj == null || TextUtils.isEmpty(method)) return;
            try {
                // The method is looked up at each click, on the object's own class, with exactly
                // one View parameter. If no such method is found, the exception is printed and the
                // click does nothing.
                Method m = obj.getClass().getDeclaredMethod(method, View.class);
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(obj, v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
