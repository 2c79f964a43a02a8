/*
 * Builds one shared Gson whose registered adapters read integers and booleans leniently, carry
 * dates as whole seconds and map enums to their numeric or string codes, then offers thin parse
 * and serialize helpers over it. Every helper, and the LPShortResultTypeAdapter converter, goes
 * through the same gson field, so an adapter registered in the static block affects all of them.
 * Enum codes that match no constant read back as null rather than failing. The nested adapters
 * keep no state; they only read or build JsonElements.
 */
package com.baijiayun.livecore.utils;

import android.util.Log;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPShortResult;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.network.converter.JsonConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class LPJsonUtils {

    private static final String TAG = LPJsonUtils.class.getSimpleName();
    public final static JsonParser jsonParser = new JsonParser();

    /**
     * Assigned once by the static initializer below; every parse and toString helper and
     * LPShortResultTypeAdapter read it.
     */
    public static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Registering under both Boolean.TYPE and Boolean.class sends primitive and boxed fields
        // through the same lenient adapter; the Integer pair below does the same for int and
        // Integer.
        builder.registerTypeAdapter(Boolean.TYPE, new BooleanAdapter());
        builder.registerTypeAdapter(Boolean.class, new BooleanAdapter());
        builder.registerTypeAdapter(Integer.TYPE, new IntegerAdapter());
        builder.registerTypeAdapter(Integer.class, new IntegerAdapter());
        // Each enum adapter replaces Gson's default name-based enum handling with the constant's
        // code, in both directions.
        builder.registerTypeAdapter(LPConstants.LPEndType.class, new LPEndTypeAdapter());
        builder.registerTypeAdapter(LPConstants.LPSpeakState.class, new LPSpeakStateAdapter());
        builder.registerTypeAdapter(LPConstants.LPUserState.class, new LPUserStateAdapter());
        builder.registerTypeAdapter(LPConstants.LPUserType.class, new LPUserTypeAdapter());
        builder.registerTypeAdapter(LPConstants.LPRoomType.class, new LPRoomTypeAdapter());
        builder.registerTypeAdapter(LPConstants.LPMediaType.class, new LPMediaTypeAdapter());
        builder.registerTypeAdapter(LPConstants.LPLinkType.class, new LPLinkTypeAdapter());
        // Only a deserializer is registered for LPShortResult, so writing one out still uses
        // Gson's reflective serialization; LPPacketLossRate below is handled the same way.
        builder.registerTypeAdapter(LPShortResult.class, new LPShortResultDeserializer());
        builder.registerTypeAdapter(Date.class, new DateAdapter());
        builder.registerTypeAdapter(LPConstants.LPGiftType.class, new LPGiftTypeAdapter());
        builder.registerTypeAdapter(LPConstants.VideoDefinition.class, new LPVideoDefinitionTypeAdapter());
        builder.registerTypeAdapter(LPConstants.MediaSource.class, new LPMediaSourceTypeAdapter());
        builder.registerTypeAdapter(LPEnterRoomNative.LPPacketLossRate.class, new LPPartnerConfigTypeAdapter());
        // create() takes the registrations made above and the builder is not kept, so any new
        // adapter has to be added before this call.
        gson = builder.create();
    }

    /**
     * Unlike parseString(String, Type), the two Class-based overloads have no null guard and do
     * not log syntax errors; exceptions from gson propagate unchanged.
     */
    public static <T> T parseJsonObject(JsonObject json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T parseString(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T parseString(String json, Type typeOfT) {
        // A null string or type yields null instead of an exception.
        if (json == null || typeOfT == null) {
            return null;
        }

        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "catch exception when format json str:" + json);
            throw e;
        }
    }

    public static String toString(Object o) {
        // null becomes the empty string, not the JSON literal null.
        return o == null ? "" : gson.toJson(o);
    }

    public static JsonObject toJsonObject(Object object) {
        // Goes through a JSON string so the registered adapters shape the tree; getAsJsonObject
        // throws IllegalStateException when the result is not an object, for example when the
        // argument is a String or a number.
        return jsonParser.parse(toString(object)).getAsJsonObject();
    }

    public static JsonObject toJsonObject(String jsonString) {
        // The text must describe a JSON object; an array or a primitive makes getAsJsonObject
        // throw.
        return jsonParser.parse(jsonString).getAsJsonObject();
    }

    /**
     * Reads the packet loss level list from a JSON array of integers, e.g. [1, 3, 5] becomes a
     * list holding 1, 3 and 5; any other JSON shape yields the default list of five zeros.
     */
    public static class LPPartnerConfigTypeAdapter implements JsonDeserializer<LPEnterRoomNative.LPPacketLossRate> {

        @Override
        public LPEnterRoomNative.LPPacketLossRate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            if (json.isJsonArray()) {
                LPEnterRoomNative.LPPacketLossRate config = new LPEnterRoomNative.LPPacketLossRate();
                ArrayList<Integer> tmp = new ArrayList<>();
                JsonArray array = json.getAsJsonArray();
                for (JsonElement element : array
                ) {
                    // getAsInt throws on an element that is neither a number nor a numeric string,
                    // and that exception fails the whole parse.
                    tmp.add(element.getAsInt());
                }
                config.packetLossRateLevel = tmp;
                return config;
            } else {
                LPEnterRoomNative.LPPacketLossRate config = new LPEnterRoomNative.LPPacketLossRate();
                // Wrapping Arrays.asList in a new ArrayList gives a list that can still grow or
                // shrink, matching the array branch.
                config.packetLossRateLevel = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0));
                return config;
            }
        }
    }

    /**
     * Implements JsonConverter by delegating both directions to the shared gson, so code that uses
     * the converter gets the same custom adapters as the static helpers.
     */
    public static class LPShortResultTypeAdapter implements JsonConverter {

        @Override
        public <T> T jsonStringToModel(Class<T> classOfT, String jsonString) {
            return gson.fromJson(jsonString, classOfT);
        }

        @Override
        public String modelToJsonString(Object model) {
            // Unlike LPJsonUtils.toString, a null model is handed to gson and comes back as the
            // text null rather than an empty string.
            return gson.toJson(model);
        }

    }

    /**
     * Lenient int reader: a number or numeric string is read directly, a boolean becomes 1 or 0,
     * and input that fails both paths is printed via printStackTrace and read as 0 instead of
     * aborting the parse.
     */
    private static class IntegerAdapter implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return parseInt(json, typeOfT, context);
        }

        Integer parseInt(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            int ret = 0;
            try {
                // Examples: 7 and "7" both give 7; true makes getAsInt throw, so the fallback
                // below turns it into 1.
                ret = json.getAsInt();
            } catch (Exception e) {
                try {
                    // A JSON object or array fails here too, leaving ret at its initial 0.
                    ret = json.getAsBoolean() ? 1 : 0;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return ret;
        }

    }

    /**
     * Lenient boolean reader that treats numbers as truth values, e.g. 2 or "1" give true and 0
     * gives false; a non-primitive or a non-numeric string gives false.
     */
    private static class BooleanAdapter implements JsonDeserializer<Boolean> {
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return parseBoolean(json, typeOfT, context);
        }

        Boolean parseBoolean(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            boolean ret = false;
            try {

                // getAsJsonPrimitive throws for objects and arrays, and the catch below turns that
                // into false.
                JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
                if (jsonPrimitive.isBoolean()) {
                    ret = jsonPrimitive.getAsBoolean();
                } else {
                    ret = jsonPrimitive.getAsInt() != 0;
                }
            } catch (Exception e) {
                ret = false;
            }

            return ret;
        }

    }

    /**
     * Builds an LPShortResult envelope from the code, msg and data members, keeping data as an
     * unparsed JsonElement so the caller can convert it to a concrete type afterwards.
     */
    private static class LPShortResultDeserializer implements JsonDeserializer<LPShortResult<JsonElement>> {

        @Override
        public LPShortResult<JsonElement> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return parseShortResult(json, typeOfT, context);
        }

        LPShortResult<JsonElement> parseShortResult(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();

            LPShortResult<JsonElement> result = new LPShortResult<>();
            // code and msg must both be present: a missing member makes get return null and the
            // chained getAs call throw.
            result.errNo = object.get("code").getAsInt();
            result.message = object.get("msg").getAsString();
            // data may be absent, leaving the field null, and may hold any JSON shape, including
            // an array or a primitive.
            result.data = object.get("data");

            return result;
        }
    }

    /**
     * Maps LPGiftType to and from its integer getType code; writing emits the code as a JSON
     * number, and reading returns the first constant in declaration order whose code matches, or
     * null when none does.
     */
    private static class LPGiftTypeAdapter implements JsonSerializer<LPConstants.LPGiftType>, JsonDeserializer<LPConstants.LPGiftType> {

        @Override
        public LPConstants.LPGiftType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readGiftType(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(LPConstants.LPGiftType LPGiftType, Type typeOfT, JsonSerializationContext context) {
            return writeGiftType(LPGiftType, typeOfT, context);
        }

        LPConstants.LPGiftType readGiftType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            LPConstants.LPGiftType giftType = null;
            // The code must be a number or a numeric string; otherwise getAsInt throws and the
            // exception escapes the parse.
            int type = json.getAsInt();
            for (LPConstants.LPGiftType item :
                    LPConstants.LPGiftType.values()) {
                if (type == item.getType()) {
                    giftType = item;
                    break;
                }
            }
            return giftType;
        }

        JsonElement writeGiftType(LPConstants.LPGiftType giftType, Type typeOfT, JsonSerializationContext context) {
            int type = giftType.getType();
            return new JsonPrimitive(type);
        }
    }

    /**
     * Same integer code mapping for LPEndType, but the lookup is handed to LPEndType.from, so that
     * method decides what an unknown code becomes.
     */
    private static class LPEndTypeAdapter implements JsonSerializer<LPConstants.LPEndType>, JsonDeserializer<LPConstants.LPEndType> {

        @Override
        public LPConstants.LPEndType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readEndType(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(LPConstants.LPEndType LPEndType, Type typeOfT, JsonSerializationContext context) {
            return writeEndType(LPEndType, typeOfT, context);
        }

        LPConstants.LPEndType readEndType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            int type = json.getAsInt();
            return LPConstants.LPEndType.from(type);
        }

        JsonElement writeEndType(LPConstants.LPEndType endType, Type typeOfT, JsonSerializationContext context) {
            int type = endType.getType();
            return new JsonPrimitive(type);
        }
    }

    /**
     * Integer code mapping for LPSpeakState by a linear scan of values(); an unmatched code yields
     * null, which is then stored in the target field.
     */
    private static class LPSpeakStateAdapter implements JsonSerializer<LPConstants.LPSpeakState>, JsonDeserializer<LPConstants.LPSpeakState> {

        @Override
        public LPConstants.LPSpeakState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readSpeakState(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(LPConstants.LPSpeakState LPSpeakState, Type typeOfT, JsonSerializationContext context) {
            return writeSpeakState(LPSpeakState, typeOfT, context);
        }

        LPConstants.LPSpeakState readSpeakState(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            LPConstants.LPSpeakState speakState = null;
            int type = json.getAsInt();
            for (LPConstants.LPSpeakState item :
                    LPConstants.LPSpeakState.values()) {
                if (type == item.getType()) {
                    speakState = item;
                    break;
                }
            }
            return speakState;
        }

        JsonElement writeSpeakState(LPConstants.LPSpeakState speakState, Type typeOfT, JsonSerializationContext context) {
            int type = speakState.getType();
            return new JsonPrimitive(type);
        }
    }

    /**
     * Integer code mapping for LPUserState with the same scheme: read the code, take the first
     * constant whose getType matches or else null, and write the code back as a JSON number.
     */
    private static class LPUserStateAdapter implements JsonSerializer<LPConstants.LPUserState>, JsonDeserializer<LPConstants.LPUserState> {

        @Override
        public LPConstants.LPUserState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readUserState(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(LPConstants.LPUserState LPUserState, Type typeOfT, JsonSerializationContext context) {
            return writeUserState(LPUserState, typeOfT, context);
        }

        LPConstants.LPUserState readUserState(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            LPConstants.LPUserState userState = null;
            int type = json.getAsInt();
            for (LPConstants.LPUserState item :
                    LPConstants.LPUserState.values()) {
                if (type == item.getType()) {
                    userState = item;
                    break;
                }
            }
            return userState;
        }

        JsonElement writeUserState(LPConstants.LPUserState userState, Type typeOfT, JsonSerializationContext context) {
            int type = userState.getType();
            return new JsonPrimitive(type);
        }
    }

    /**
     * Integer code mapping for LPUserType; the scan visits values() in declaration order and stops
     * at the first match.
     */
    private static class LPUserTypeAdapter implements JsonSerializer<LPConstants.LPUserType>, JsonDeserializer<LPConstants.LPUserType> {

        @Override
        public LPConstants.LPUserType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readUserType(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(LPConstants.LPUserType LPUserType, Type typeOfT, JsonSerializationContext context) {
            return writeUserType(LPUserType, typeOfT, context);
        }

        LPConstants.LPUserType readUserType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            LPConstants.LPUserType userType = null;
            int type = json.getAsInt();
            for (LPConstants.LPUserType item :
                    LPConstants.LPUserType.values()) {
                if (type == item.getType()) {
                    userType = item;
                    break;
                }
            }
            return userType;
        }

        JsonElement writeUserType(LPConstants.LPUserType userType, Type typeOfT, JsonSerializationContext context) {
            int type = userType.getType();
            return new JsonPrimitive(type);
        }
    }

    /**
     * Integer code mapping for LPRoomType; a JSON string such as "2" is accepted as well, because
     * getAsInt parses numeric strings.
     */
    private static class LPRoomTypeAdapter implements JsonSerializer<LPConstants.LPRoomType>, JsonDeserializer<LPConstants.LPRoomType> {

        @Override
        public LPConstants.LPRoomType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readRoomType(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(LPConstants.LPRoomType LPRoomType, Type typeOfT, JsonSerializationContext context) {
            return writeRoomType(LPRoomType, typeOfT, context);
        }

        LPConstants.LPRoomType readRoomType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            LPConstants.LPRoomType roomType = null;
            int type = json.getAsInt();
            for (LPConstants.LPRoomType item :
                    LPConstants.LPRoomType.values()) {
                if (type == item.getType()) {
                    roomType = item;
                    break;
                }
            }
            return roomType;
        }

        JsonElement writeRoomType(LPConstants.LPRoomType roomType, Type typeOfT, JsonSerializationContext context) {
            int type = roomType.getType();
            return new JsonPrimitive(type);
        }
    }

    /**
     * Integer code mapping for LPMediaType; serialize always writes a number, even when the input
     * carried the code as a string.
     */
    private static class LPMediaTypeAdapter implements JsonSerializer<LPConstants.LPMediaType>, JsonDeserializer<LPConstants.LPMediaType> {

        @Override
        public LPConstants.LPMediaType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readMediaType(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(LPConstants.LPMediaType LPMediaType, Type typeOfT, JsonSerializationContext context) {
            return writeMediaType(LPMediaType, typeOfT, context);
        }

        LPConstants.LPMediaType readMediaType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            LPConstants.LPMediaType mediaType = null;
            int type = json.getAsInt();
            for (LPConstants.LPMediaType item :
                    LPConstants.LPMediaType.values()) {
                if (type == item.getType()) {
                    mediaType = item;
                    break;
                }
            }
            return mediaType;
        }

        JsonElement writeMediaType(LPConstants.LPMediaType mediaType, Type typeOfT, JsonSerializationContext context) {
            int type = mediaType.getType();
            return new JsonPrimitive(type);
        }
    }

    /**
     * Integer code mapping for LPLinkType, following the same read and write scheme as the
     * adapters above.
     */
    private static class LPLinkTypeAdapter implements JsonSerializer<LPConstants.LPLinkType>, JsonDeserializer<LPConstants.LPLinkType> {

        @Override
        public LPConstants.LPLinkType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readLinkType(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(LPConstants.LPLinkType LPLinkType, Type typeOfT, JsonSerializationContext context) {
            return writeLinkType(LPLinkType, typeOfT, context);
        }

        LPConstants.LPLinkType readLinkType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            LPConstants.LPLinkType linkType = null;
            int type = json.getAsInt();
            for (LPConstants.LPLinkType item :
                    LPConstants.LPLinkType.values()) {
                if (type == item.getType()) {
                    linkType = item;
                    break;
                }
            }
            return linkType;
        }

        JsonElement writeLinkType(LPConstants.LPLinkType linkType, Type typeOfT, JsonSerializationContext context) {
            int type = linkType.getType();
            return new JsonPrimitive(type);
        }
    }

    /**
     * 直播时间戳以秒为单位
     */
    private static class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readDate(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return writeDate(src, typeOfSrc, context);
        }

        /**
         * Seconds are scaled to the milliseconds Date expects, e.g. 1500 becomes 1500000 ms;
         * getAsLong first drops any fractional part.
         */
        Date readDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return new Date(json.getAsLong() * 1000);
        }

        JsonElement writeDate(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Integer division drops the sub-second part, e.g. 1500999 ms is written as 1500, so a
            // Date written and read back loses its milliseconds.
            long value = src.getTime() / 1000;
            return new JsonPrimitive(value);
        }
    }

    /**
     * Maps VideoDefinition by its string getType code using equals, so matching is case-sensitive;
     * an unmatched string reads as null.
     */
    public static class LPVideoDefinitionTypeAdapter implements JsonSerializer<LPConstants.VideoDefinition>, JsonDeserializer<LPConstants.VideoDefinition> {

        @Override
        public LPConstants.VideoDefinition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.VideoDefinition definition = null;
            String type = json.getAsString();
            for (LPConstants.VideoDefinition item :
                    LPConstants.VideoDefinition.values()) {
                if (item.getType().equals(type)) {
                    definition = item;
                    break;
                }
            }
            return definition;
        }

        @Override
        public JsonElement serialize(LPConstants.VideoDefinition definition, Type typeOfT, JsonSerializationContext context) {
            String type = definition.getType();
            return new JsonPrimitive(type);
        }
    }

    /**
     * Maps MediaSource by getSourceType, not getType; reading takes the first constant whose
     * source type equals the integer, or null when none does.
     */
    public static class LPMediaSourceTypeAdapter implements JsonSerializer<LPConstants.MediaSource>, JsonDeserializer<LPConstants.MediaSource> {

        @Override
        public LPConstants.MediaSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            LPConstants.MediaSource source = null;
            int type = json.getAsInt();
            for (LPConstants.MediaSource item :
                    LPConstants.MediaSource.values()) {
                if (item.getSourceType() == type) {
                    source = item;
                    break;
                }
            }
            return source;
        }

        @Override
        public JsonElement serialize(LPConstants.MediaSource source, Type typeOfT, JsonSerializationContext context) {
            int type = source.getSourceType();
            return new JsonPrimitive(type);
        }
    }

}
