package com.baijiayun.livecore.utils;

import java.util.LinkedList;

/** A queue that keeps at most its limit of newest entries: adding past the limit drops the oldest. */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }
}
