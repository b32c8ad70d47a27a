/*
 * Gson factory that supplies a StringNullAdapter for String and returns null for every other type,
 * so Gson uses its other adapters for those types.
 */
package com.obberia.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class NullStringToEmptyAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if (rawType != String.class) {
            return null;    // this class only serializes 'String'
        }
        return (TypeAdapter<T>) new StringNullAdapter();
    }

}
