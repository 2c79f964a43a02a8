/*
 * Pulls chat messages out of a playback signal file and hands them to the signal engine as a
 * separate segment. loadChatSignals stores the room data and returns a cold Observable. On
 * subscribe, parseSignalFile streams the JSON array in roomData.signal.all.localFile and keeps
 * only objects whose message_type is message_send. It writes them as one JSON array into outputDir
 * and opens the engine with that file as a single SignalSegment. On a read error, no kept messages
 * or a non-numeric class_id, the engine is opened on the full signal file with no segments.
 */
package com.baijiayun.playback.dataloader;

import android.text.TextUtils;

import com.baijiayun.playback.bean.MessageSendBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.signalanalysisengine.data.SignalSegment;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;

public class ChatMessageLoader {

    /**
     * Set by loadChatSignals and read only when the Observable is subscribed, so a second call
     * before subscription replaces the room the first Observable will parse.
     */
    private PBRoomData roomData;
    /**
     * Parsed from the class_id of the first kept message; it also names the chat output file.
     */
    private long roomId;
    private SAEngine engine;
    private String outputDir;

    public ChatMessageLoader(SAEngine engine, String outputDir) {
        this.engine = engine;
        this.outputDir = outputDir;
    }

    public Observable<PBRoomData> loadChatSignals(PBRoomData roomData) {
        this.roomData = roomData;
        return Observable.create(new ObservableOnSubscribe<PBRoomData>() {
            @Override
            public void subscribe(ObservableEmitter<PBRoomData> emitter) {
                emitRoomData(emitter);
            }
        });
    }

    /**
     * Parsing and file writes block the subscribing thread. onNext is called after parseSignalFile
     * returns, including after each of its fallback paths.
     */
    private void emitRoomData(ObservableEmitter emit) {
        parseSignalFile();
        emit.onNext(roomData);
    }


    private void parseSignalFile() {
        Gson gson = new Gson();
        LinkedList<MessageSendBean> chatMessages = new LinkedList<>();
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(roomData.signal.all.localFile);
            // Reads the array token by token, so only message_send entries are held in memory;
            // every other event object is consumed and dropped.
            JsonReader reader = new JsonReader(fileReader);

            reader.beginArray();
            while (reader.hasNext()) {
                // All per-object values are reset here, so nothing read from one object carries
                // into the next.
                boolean shouldAdd = false;
                reader.beginObject();
                String class_id = "";
                String content = "";
                String message_type = "";
                String channel = "";
                MessageSendBean.User from = null;
                // -1 stays when the object gives no numeric value for the key.
                long offsetTimestamp = -1;
                long timestamp = -1;
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // Each known key is taken only when its value has the expected JSON type. A
                    // mismatch, e.g. class_id given as a number, falls through to skipValue and
                    // leaves the default.
                    if (name.equals("class_id") && reader.peek() == JsonToken.STRING) {
                        class_id = reader.nextString();
                    } else if (name.equals("content") && reader.peek() == JsonToken.STRING) {
                        content = reader.nextString();
                    } else if (name.equals("from") && reader.peek() == JsonToken.BEGIN_OBJECT) {
                        from = parseUser(reader);
                    } else if (name.equals("offset_timestamp") && reader.peek() == JsonToken.NUMBER) {
                        offsetTimestamp = reader.nextLong();
                    } else if (name.equals("timestamp") && reader.peek() == JsonToken.NUMBER) {
                        timestamp = reader.nextLong();
                    } else if (name.equals("channel") && reader.peek() == JsonToken.STRING) {
                        channel = reader.nextString();
                    } else if (name.equals("message_type")) {
                        String type = reader.nextString();
                        if ("message_send".equals(type)) {
                            shouldAdd = true;
                            message_type = "message_send";
                        }
                    } else {
                        reader.skipValue();
                    }
                }
                if (shouldAdd) {
                    MessageSendBean bean = new MessageSendBean();
                    bean.classId = class_id;
                    bean.content = content;
                    bean.from = from;
                    bean.messageType = message_type;
                    bean.offsetTimestamp = offsetTimestamp;
                    bean.timestamp = timestamp;
                    bean.channel = channel;
                    chatMessages.add(bean);
                }
                // Must follow the inner loop so the reader sits at the next array element before
                // hasNext is checked again.
                reader.endObject();
            }
            reader.endArray();
        } catch (Exception e) {
            e.printStackTrace();
            engine.open(roomData.signal.all.localFile, null);
            return;
        } finally {
            // Runs on both the success path and the early return in the catch.
            Util.closeQuietly(fileReader);
        }

        if (chatMessages.size() <= 0) {
            engine.open(roomData.signal.all.localFile, null);
            return;
        }

        try {
            // Only the first kept message decides the room id. For example, class_id "12345" gives
            // roomId 12345 and the chat file name "12345chat0".
            roomId = Long.parseLong(chatMessages.get(0).classId);
        } catch (NumberFormatException e) {
            engine.open(roomData.signal.all.localFile, null);
            return;
        }

        roomData.signal.chat = new PBRoomData.FileUrl[1];
        File chatFile = new File(outputDir, String.valueOf(roomId) + "chat" + 0);
        String chat = gson.toJson(chatMessages);
        if (!TextUtils.isEmpty(chat)) {
            BufferedSink sink = null;
            try {
                sink = Okio.buffer(Okio.sink(chatFile));
                sink.writeUtf8(chat);
                // Closing before the engine opens the file flushes the buffered JSON to disk.
                sink.close();

                // Offsets are narrowed from long to int. The first and last kept entries in file
                // order bound the segment, e.g. offsets 30 and 5400 give a segment from 30 to
                // 5400.
                int offset_begin = (int) chatMessages.get(0).offsetTimestamp;
                int offset_end = (int) chatMessages.get(chatMessages.size() - 1).offsetTimestamp;
                SignalSegment[] segments = new SignalSegment[1];
                segments[0] = new SignalSegment(offset_begin, offset_end, chatFile);
                engine.open(roomData.signal.all.localFile, segments);

            } catch (Exception e) {
                e.printStackTrace();
                Util.closeQuietly(sink);
                engine.open(roomData.signal.all.localFile, null);
            }
        }
    }

    /**
     * Reads one user object from a reader positioned at its BEGIN_OBJECT and leaves it just past
     * END_OBJECT. Missing keys keep "" for strings and -1 for ints, and unknown keys are skipped.
     */
    private MessageSendBean.User parseUser(JsonReader reader) throws IOException {
        String avatarStr = "";
        int endType = -1;
        String id = "";
        String nameStr = "";
        String number = "";
        int status = -1;
        int type = -1;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("avatar".equals(name)) {
                avatarStr = reader.nextString();
            } else if ("end_type".equals(name)) {
                endType = reader.nextInt();
            } else if ("id".equals(name)) {
                id = reader.nextString();
            } else if ("name".equals(name)) {
                nameStr = reader.nextString();
            } else if ("number".equals(name)) {
                number = reader.nextString();
            } else if ("status".equals(name)) {
                status = reader.nextInt();
            } else if ("type".equals(name)) {
                type = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        MessageSendBean.User user = new MessageSendBean.User();
        user.avatar = avatarStr;
        user.endType = endType;
        user.id = id;
        user.name = nameStr;
        user.number = number;
        user.status = status;
        user.type = type;
        return user;
    }
}
