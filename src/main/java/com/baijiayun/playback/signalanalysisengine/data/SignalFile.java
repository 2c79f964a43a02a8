/*
 * Reads the whole signal file into memory on open and sorts each entry into per-kind lists by
 * message_type, keeping file order within each list. Queries then filter those lists by time range
 * and, for shapes, also by document and page. getDocAt and getAnnouncements share the position
 * field: getDocAt records the time it was asked for, and getAnnouncements picks the notice in
 * force at that time. open must run before any query, since until then every list is empty.
 */
package com.baijiayun.playback.signalanalysisengine.data;

import com.baijiayun.playback.signalanalysisengine.signal.DocSignal;
import com.baijiayun.playback.signalanalysisengine.signal.SignalMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 回放的信令文件（all.json）：房间信令的数组，每条带 message_type 与 offset_timestamp（秒）。
 * 打开时按类分开：课件（doc_*）、翻页（page_change）、画笔（shape_*，带 offset_timestamp_ms 时画笔以毫秒计）、
 * 用户（user_*）、公告（notice_change）与其余信令；聊天（message_send）由 MessageStore 给出。
 * 时间范围都是 [start, end)。
 */
public class SignalFile {
    private final File file;
    private List<SignalMessage> docs = new ArrayList<>();
    /**
     * Page changes in file order. getDocAt stops at the first one later than the requested time,
     * so it relies on offsets rising through the file.
     */
    private List<DocSignal> pages = new ArrayList<>();
    /**
     * shapes, shapeDocIds and shapePages are parallel lists: index i of each describes the same
     * shape signal.
     */
    private List<SignalMessage> shapes = new ArrayList<>();
    private List<String> shapeDocIds = new ArrayList<>();
    private List<Integer> shapePages = new ArrayList<>();
    private List<SignalMessage> users = new ArrayList<>();
    private List<SignalMessage> notices = new ArrayList<>();
    private List<SignalMessage> signals = new ArrayList<>();
    /**
     * Set by open when any entry has offset_timestamp_ms; every shape offset is then in
     * milliseconds, while other kinds stay in seconds.
     */
    private boolean shapeInMillis;
    /**
     * The last time passed to getDocAt, and 0 before any call; volatile, so a call on another
     * thread is seen by getAnnouncements.
     */
    private volatile int position;

    public SignalFile(File file) {
        this.file = file;
    }

    public void open() throws IOException {
        JsonArray array;
        try (Reader reader = new FileReader(file)) {
            // The whole array is parsed before anything is sorted, so a parse failure leaves every
            // list empty.
            array = new JsonParser().parse(reader).getAsJsonArray();
        } catch (RuntimeException e) {
            // Gson parse errors are unchecked; wrapping them as IOException lets callers treat a
            // bad file and a read failure alike.
            throw new IOException("bad signal file " + file, e);
        }
        // This pass must finish before any add call, because add converts shape offsets by the
        // final flag, even for shapes that come before the first millisecond entry.
        for (JsonElement element : array) {
            if (element.getAsJsonObject().has("offset_timestamp_ms")) {
                shapeInMillis = true;
            }
        }
        for (JsonElement element : array) {
            add(element.getAsJsonObject());
        }
    }

    private void add(JsonObject signal) {
        // A missing message_type becomes an empty string, which matches no branch and lands in
        // signals.
        String type = signal.has("message_type") ? signal.get("message_type").getAsString() : "";
        int offset = signal.has("offset_timestamp") ? signal.get("offset_timestamp").getAsInt() : 0;
        String json = signal.toString();
        // Chat messages are dropped here; MessageStore reads them from the chat segment files.
        if (type.equals("message_send")) {
            return;
        }
        if (type.equals("page_change")) {
            // page_change entries must carry doc_id and page, which the DocSignal keeps for
            // getDocAt.
            pages.add(new DocSignal(json, offset, signal.get("doc_id").getAsString(), signal.get("page").getAsInt()));
        } else if (type.startsWith("doc_")) {
            docs.add(new SignalMessage(json, offset, type));
        } else if (type.startsWith("shape_")) {
            if (shapeInMillis) {
                // Example: in millisecond mode, a shape with offset_timestamp 12 and no ms field
                // gets offset 12000, and one with offset_timestamp_ms 12345 keeps 12345.
                offset = signal.has("offset_timestamp_ms") ? signal.get("offset_timestamp_ms").getAsInt() : offset * 1000;
            }
            shapes.add(new SignalMessage(json, offset, type));
            // A shape without doc_id or page is filed under an empty doc id and page 0, so only a
            // query for those values returns it.
            shapeDocIds.add(signal.has("doc_id") ? signal.get("doc_id").getAsString() : "");
            shapePages.add(signal.has("page") ? signal.get("page").getAsInt() : 0);
        } else if (type.startsWith("user_")) {
            users.add(new SignalMessage(json, offset, type));
        } else if (type.equals("notice_change")) {
            notices.add(new SignalMessage(json, offset, type));
        } else {
            signals.add(new SignalMessage(json, offset, type));
        }
    }

    public void close() {
        // Empties the per-kind lists; shapeInMillis and position keep their values.
        docs.clear();
        pages.clear();
        shapes.clear();
        users.clear();
        notices.clear();
        signals.clear();
    }

    public boolean isShapeInMillis() {
        return shapeInMillis;
    }

    /**
     * 整节课的课件信令
     */
    public List<SignalMessage> getDocList() {
        // Returns a copy, so callers may change it without touching the file's list.
        return new ArrayList<>(docs);
    }

    /**
     * offset 秒时显示的课件页：之前最后一次翻页；还没翻过页时是白板（doc_id 0）第 0 页
     */
    public SignalMessage getDocAt(int offset) {
        position = offset;
        // Example: with page changes at 5 and 30 seconds, asking for 20 returns the one at 5 and
        // asking for 3 returns this whiteboard default. A change at exactly the requested second
        // counts.
        DocSignal current = new DocSignal("{\"message_type\":\"page_change\",\"doc_id\":\"0\",\"page\":0}", 0, "0", 0);
        for (DocSignal page : pages) {
            if (page.getOffset() > offset) break;
            current = page;
        }
        return current;
    }

    /**
     * start and end are in milliseconds when isShapeInMillis is true, otherwise in seconds. The
     * doc id must match exactly, by equals.
     */
    public List<SignalMessage> getPageShapes(String docId, int page, int start, int end) {
        List<SignalMessage> result = new ArrayList<>();
        for (int i = 0; i < shapes.size(); i++) {
            SignalMessage shape = shapes.get(i);
            if (shapeDocIds.get(i).equals(docId) && shapePages.get(i) == page
                    && shape.getOffset() >= start && shape.getOffset() < end) {
                result.add(shape);
            }
        }
        return result;
    }

    public List<SignalMessage> getShapeSlice(String docId, int page, int start, int end) {
        // Applies the same filter as getPageShapes and returns a new list.
        return getPageShapes(docId, page, start, end);
    }

    public List<SignalMessage> getUsers(int start, int end) {
        return between(users, start, end);
    }

    public List<SignalMessage> getAllUsers(int end) {
        // Every user signal before end, from the start of the lesson.
        return between(users, Integer.MIN_VALUE, end);
    }

    public List<SignalMessage> getSignals(int start, int end) {
        return between(signals, start, end);
    }

    /**
     * 当前时间点（最近一次取课件页的时刻）生效的公告
     */
    public List<SignalMessage> getAnnouncements() {
        // At most one notice comes back: the last one whose offset is not after position. Before
        // the first notice, the list is empty.
        List<SignalMessage> result = new ArrayList<>(1);
        SignalMessage current = null;
        for (SignalMessage notice : notices) {
            // Relies on notices rising in offset through the file, as pages do.
            if (notice.getOffset() > position) break;
            current = notice;
        }
        if (current != null) result.add(current);
        return result;
    }

    /**
     * The range filter shared by users and other signals: start is inclusive, end exclusive, and
     * the result keeps list order.
     */
    private static List<SignalMessage> between(List<SignalMessage> list, int start, int end) {
        List<SignalMessage> result = new ArrayList<>();
        for (SignalMessage signal : list) {
            if (signal.getOffset() >= start && signal.getOffset() < end) result.add(signal);
        }
        return result;
    }
}
