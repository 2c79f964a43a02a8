/*
 * Builds the Gson instance once, in the static initializer when the class is first used, and sends
 * all model parsing and serialising through it, so signal models get the custom date and enum
 * mappings. toJsonObject instead uses the plain JsonParser, which yields a tree without any of
 * these mappings.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.context.PBConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;
import java.util.function.ToIntFunction;

/**
 * One shared Gson for the room's signals, as livecore's LPJsonUtils: dates are whole seconds, and
 * the user, end, state, link and media enums go by their numeric codes (an unknown code reads as
 * null), the video definitions by their string keys.
 */
public class LPJsonUtils {

    /**
     * Used only by toJsonObject; parsing yields a JsonElement tree, not model objects.
     */
    public final static JsonParser jsonParser = new JsonParser();

    public static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Example: 1500 reads as a Date of 1,500,000 ms; writing divides by 1000, so a Date at
        // 1,500,999 ms writes 1500 and the milliseconds are lost.
        builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, t, c) -> new Date(json.getAsLong() * 1000));
        builder.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (src, t, c) -> new JsonPrimitive(src.getTime() / 1000));
        // Each enum gets its reader and its writer as two separate registrations, and Gson passes
        // the side a registration lacks on to the other one.
        code(builder, PBConstants.LPUserType.class, PBConstants.LPUserType.values(), PBConstants.LPUserType::getType);
        code(builder, PBConstants.LPUserState.class, PBConstants.LPUserState.values(), PBConstants.LPUserState::getType);
        code(builder, PBConstants.LPSpeakState.class, PBConstants.LPSpeakState.values(), PBConstants.LPSpeakState::getType);
        code(builder, PBConstants.LPLinkType.class, PBConstants.LPLinkType.values(), PBConstants.LPLinkType::getType);
        code(builder, PBConstants.LPMediaType.class, PBConstants.LPMediaType.values(), PBConstants.LPMediaType::getType);
        // Reading LPEndType is left to its own from method instead of the shared code lookup.
        builder.registerTypeAdapter(PBConstants.LPEndType.class, (JsonDeserializer<PBConstants.LPEndType>) (json, t, c) -> PBConstants.LPEndType.from(json.getAsInt()));
        builder.registerTypeAdapter(PBConstants.LPEndType.class, (JsonSerializer<PBConstants.LPEndType>) (src, t, c) -> new JsonPrimitive(src.getType()));
        // Compares the JSON string with each definition's getType using equals; when nothing
        // matches, the result is null.
        builder.registerTypeAdapter(PBConstants.VideoDefinition.class, (JsonDeserializer<PBConstants.VideoDefinition>) (json, t, c) -> {
            for (PBConstants.VideoDefinition item : PBConstants.VideoDefinition.values()) {
                if (item.getType().equals(json.getAsString())) return item;
            }
            return null;
        });
        builder.registerTypeAdapter(PBConstants.VideoDefinition.class, (JsonSerializer<PBConstants.VideoDefinition>) (src, t, c) -> new JsonPrimitive(src.getType()));
        gson = builder.create();
    }

    /** Reads and writes an enum by its int code (getType). */
    private static <E extends Enum<E>> void code(GsonBuilder builder, Class<E> type, E[] values, ToIntFunction<E> codeOf) {
        builder.registerTypeAdapter(type, (JsonDeserializer<E>) (json, t, c) -> {
            // A non-numeric value makes getAsInt throw, while an unknown number gives null after
            // the scan below.
            int code = json.getAsInt();
            for (E item : values) {
                if (codeOf.applyAsInt(item) == code) return item;
            }
            return null;
        });
        // Writes the int from getType, the reverse of the reader above, so a round trip returns
        // the same constant as long as codes are unique.
        builder.registerTypeAdapter(type, (JsonSerializer<E>) (src, t, c) -> new JsonPrimitive(codeOf.applyAsInt(src)));
    }

    public static <T> T parseJsonObject(JsonObject json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T parseString(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Null gives an empty string rather than the JSON text null.
     */
    public static String toString(Object o) {
        return o == null ? "" : gson.toJson(o);
    }

    public static JsonObject toJsonObject(String jsonString) {
        // Throws if the text is valid JSON but not an object, such as an array.
        return jsonParser.parse(jsonString).getAsJsonObject();
    }
}
