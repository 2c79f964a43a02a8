/*
 * Holds one Gson instance configured to store the download enums FileType, VideoDefinition and
 * TaskStatus as their integer getType() codes instead of their names, with thin fromJson and
 * toJson wrappers around it. init must run before any conversion, since gson stays null until
 * then, and each call replaces the instance. Each adapter serializes by writing the code and
 * deserializes by scanning the enum's values for the first matching code.
 */
package com.baijiayun.download;

import android.util.Log;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.constant.FileType;
import com.baijiayun.download.constant.TaskStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Util of Json data
 */
@SuppressWarnings("unchecked")
class JsonUtils {

    private static final String TAG = "JsonUtils";
    public static final JsonParser parser = new JsonParser();
    /**
     * Null until init runs; the DownloadCache constructor calls init.
     */
    public static Gson gson;

    public static void init() {
        GsonBuilder builder = new GsonBuilder();
        // Registering on the exact enum classes routes every field of those types through the
        // adapters below.
        builder.registerTypeAdapter(FileType.class, new FileTypeAdapter());
        builder.registerTypeAdapter(VideoDefinition.class, new VideoDefinitionAdapter());
        builder.registerTypeAdapter(TaskStatus.class, new TaskStatusAdapter());
        gson = builder.create();
    }

    public static <T> T fromJson(String jsonStr, Type typeOfT) {
        // Null JSON text or a null type returns null without parsing.
        if (jsonStr == null || typeOfT == null) {
            return null;
        }
        try {
            return gson.fromJson(jsonStr, typeOfT);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "catch exception when format json str:" + jsonStr);
            throw e;
        }
    }

    public static String toJson(Object object) {
        // A null object becomes the empty string, which getModelList treats as nothing stored.
        if (object == null) {
            return "";
        }
        return gson.toJson(object);
    }

    public static <T> T fromJsonClass(String jsonStr, Class<T> classOfT) {
        // Unlike fromJson, this has no null checks or logging; Gson's own behaviour applies.
        return gson.fromJson(jsonStr, classOfT);
    }

    /**
     * The three adapters share one pattern: the deserialize and serialize overrides only delegate
     * to the typed methods.
     */
    private static class FileTypeAdapter implements JsonDeserializer, JsonSerializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return deserializeFileType(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
            return serializeFileType((FileType) obj, type, context);
        }

        public FileType deserializeFileType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            FileType result = null;
            for (FileType fileType : FileType.values()) {
                // getAsInt is read for each candidate; a code that matches no constant leaves the
                // result null, so an unknown stored value becomes a null field rather than an
                // error.
                if (json.getAsInt() == fileType.getType()) {
                    result = fileType;
                    break;
                }
            }
            return result;
        }

        public JsonElement serializeFileType(FileType videoDefinition, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(videoDefinition.getType());
        }

    }

    private static class VideoDefinitionAdapter implements JsonDeserializer, JsonSerializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return deserializeDefinition(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
            return serializeDefinition((VideoDefinition) obj, type, context);
        }

        public VideoDefinition deserializeDefinition(JsonElement json, Type type, JsonDeserializationContext context) {
            VideoDefinition result = null;
            for (VideoDefinition definition : VideoDefinition.values()) {
                // Same lookup as for FileType: the first definition whose code equals the number
                // wins, and no match gives null.
                if (json.getAsInt() == definition.getType()) {
                    result = definition;
                    break;
                }
            }
            return result;
        }

        public JsonElement serializeDefinition(VideoDefinition videoDefinition, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(videoDefinition.getType());
        }

    }

    private static class TaskStatusAdapter implements JsonDeserializer, JsonSerializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return deserializeStatus(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
            return serializeStatus((TaskStatus) obj, type, context);
        }

        public TaskStatus deserializeStatus(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            TaskStatus result = null;
            for (TaskStatus status : TaskStatus.values()) {
                // Same lookup for task status; an unmatched code yields a null status.
                if (json.getAsInt() == status.getType()) {
                    result = status;
                    break;
                }
            }
            return result;
        }

        public JsonElement serializeStatus(TaskStatus taskStatus, Type type, JsonSerializationContext context) {
            // Stores the status as its code, so saved data reads back correctly only while each
            // constant keeps its code.
            return new JsonPrimitive(taskStatus.getType());
        }

    }

}
