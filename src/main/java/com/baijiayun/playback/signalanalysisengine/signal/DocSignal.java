/*
 * Extends SignalMessage with the document id and page taken out of the signal, so lookups need not
 * reparse the JSON. The constructor always passes page_change as the type.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

/**
 * 翻页信令（page_change）：某一时刻显示的课件与页码
 */
public class DocSignal extends SignalMessage {
    private final String docId;
    private final int page;

    public DocSignal(String json, int offset, String docId, int page) {
        super(json, offset, "page_change");
        this.docId = docId;
        this.page = page;
    }

    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }
}
