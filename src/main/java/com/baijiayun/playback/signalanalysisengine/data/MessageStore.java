/*
 * Holds the chat messages of all segment files in memory and answers time-range queries with a
 * linear scan. The files are loaded lazily on the first query and kept in segment order. A
 * parallel list records, for each message, whether its sender type is teacher or assistant, so the
 * filter flag can change at any time without a reload. close drops the loaded lists, and the next
 * query reads the files again.
 */
package com.baijiayun.playback.signalanalysisengine.data;

import com.baijiayun.playback.signalanalysisengine.signal.SignalMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 回放的聊天消息：读入聊天分段文件（message_send 的数组），按时间点（offset_timestamp，秒）取出。
 * 只保留老师、助教消息时（setClearMessageOnly(true)）学生的消息不再给出。
 */
public class MessageStore {
    /**
     * Sender type codes, read from from.type, that count as teacher or assistant messages.
     */
    private static final int TEACHER = 1;
    private static final int ASSISTANT = 2;

    private final SignalSegment[] segments;
    /**
     * Null until load runs, and null again after close; index i here matches index i of
     * fromTeacherOrAssistant.
     */
    private List<SignalMessage> messages;
    private List<Boolean> fromTeacherOrAssistant;
    /**
     * Volatile, so a flag set on another thread is seen by the next query without taking the lock.
     */
    private volatile boolean clearMessageOnly;

    public MessageStore(SignalSegment[] segments) {
        this.segments = segments;
    }

    private synchronized void load() {
        // Loads at most once; later calls return at once until close clears the list.
        if (messages != null) return;
        messages = new ArrayList<>();
        fromTeacherOrAssistant = new ArrayList<>();
        // A null segment array leaves both lists empty, so every query returns an empty result.
        if (segments == null) return;
        for (SignalSegment segment : segments) {
            if (segment == null || segment.file == null) continue;
            // A file that fails to read or parse is printed and skipped. Messages already added
            // from it stay, and the remaining segments still load.
            try (Reader reader = new FileReader(segment.file)) {
                for (JsonElement element : new JsonParser().parse(reader).getAsJsonArray()) {
                    JsonObject message = element.getAsJsonObject();
                    // A missing offset_timestamp counts as 0 seconds.
                    int offset = message.has("offset_timestamp") ? message.get("offset_timestamp").getAsInt() : 0;
                    // -1 marks a sender without a type. Such a message counts as neither teacher
                    // nor assistant, so it is hidden while clearMessageOnly is set.
                    int type = -1;
                    if (message.has("from") && message.get("from").isJsonObject()
                            && message.getAsJsonObject("from").has("type")) {
                        type = message.getAsJsonObject("from").get("type").getAsInt();
                    }
                    messages.add(new SignalMessage(message.toString(), offset, "message_send"));
                    fromTeacherOrAssistant.add(type == TEACHER || type == ASSISTANT);
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 时间点在 [start, end) 内的消息；start 为负时从头开始
     */
    public synchronized List<SignalMessage> getMessages(int start, int end) {
        load();
        List<SignalMessage> result = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            SignalMessage message = messages.get(i);
            // Example: start 10 and end 20 keep offsets 10 to 19; with clearMessageOnly set, a
            // message whose from.type is neither 1 nor 2 is left out.
            if (message.getOffset() >= start && message.getOffset() < end
                    && (!clearMessageOnly || fromTeacherOrAssistant.get(i))) {
                result.add(message);
            }
        }
        return result;
    }

    public List<SignalMessage> getMessagesUntil(int end) {
        // Integer.MIN_VALUE as the start admits every earlier offset, so this returns all messages
        // before end.
        return getMessages(Integer.MIN_VALUE, end);
    }

    public void setClearMessageOnly(boolean clearMessageOnly) {
        this.clearMessageOnly = clearMessageOnly;
    }

    public synchronized void close() {
        // The next getMessages call reloads from the files.
        messages = null;
        fromTeacherOrAssistant = null;
    }
}
