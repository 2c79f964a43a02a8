package com.baijiayun.rxbus.taskBean;

/**
 * A message on the bus: its type (3301 unread count, 3302 logged in, 3401 order changed ...), an
 * object and a text that the type gives meaning to.
 */
public class RxMessageBean {
    private final int messageType;
    private final Object obj;
    private final String extras;

    public RxMessageBean(int messageType, Object obj, String extras) {
        this.messageType = messageType;
        this.obj = obj;
        this.extras = extras;
    }

    public int getMessageType() {
        return messageType;
    }

    public Object getObj() {
        return obj;
    }

    public String getExtras() {
        return extras;
    }
}
