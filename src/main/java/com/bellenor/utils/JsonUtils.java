package com.bellenor.utils;

import com.bellenor.app.iface.IJsonFormatListener;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson helpers for the data network callbacks deliver (the raw JSON body, or an object tree). A parse
 * failure is reported to the format listener and gives null.
 */
public class JsonUtils {

    private static final Gson sGson = new Gson();
    private static IJsonFormatListener sFormatListener;

    public static void setFormatListener(IJsonFormatListener listener) {
        sFormatListener = listener;
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(Object data, Type type) {
        try {
            // An object tree, such as a map from a callback, is first written back to JSON, then
            // read as the target type.
            String json = data instanceof String ? (String) data : sGson.toJson(data);
            // Unchecked: the caller's T must match type, or a ClassCastException comes at the
            // caller's assignment.
            return (T) sGson.fromJson(json, type);
        } catch (Exception e) {
            // The listener is static and optional; with none set, failures give only null.
            if (sFormatListener != null) {
                sFormatListener.onFormatError(e);
            }
            // Empty JSON text also gives null.
            return null;
        }
    }

    /**
     * The upload results (a map of file path to uploaded file) in the given map type.
     */
    public static <T> T toUpFileMap(Object data, Type type) {
        return fromJson(data, type);
    }
}
