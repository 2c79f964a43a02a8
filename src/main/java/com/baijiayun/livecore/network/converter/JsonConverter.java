/*
 * Converts JSON strings into instances of a given class, and models back into JSON strings.
 */
package com.baijiayun.livecore.network.converter;

public interface JsonConverter {
    <T> T jsonStringToModel(Class<T> classOfT, String jsonString);
    String modelToJsonString(Object model);
}
