/*
 * Wraps shared Gson instances so that JSON parsing and serialization return null, or an empty
 * list, instead of throwing. fromJsonList builds a List<T> type at runtime through ListType, so
 * Gson produces element objects rather than generic maps.
 */
package com.drarelin.lib.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static com.google.gson.Gson gson = new com.google.gson.Gson();
    private static com.google.gson.Gson gsonCustom = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    /**
     * Returns null for invalid JSON, for a type mismatch, and for null or empty input.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T obj = null;
        try {
            obj = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static String toJson(Object obj) {
        String json = null;
        try {
            json = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = null;
        try {
            Type listType = new ListType(clazz);
            list = gson.fromJson(json, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a parse failure, null input or a JSON null all give a new empty
        // ArrayList.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * A minimal ParameterizedType describing List<elementType>, with no owner type because List is
     * a top-level type.
     */
    private static class ListType implements ParameterizedType {
        private Class elementType;

        public ListType(Class elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] { this.elementType };
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
