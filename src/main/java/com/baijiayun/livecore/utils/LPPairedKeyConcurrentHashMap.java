/*
 * Stores values under a pair of keys by wrapping both in an android.util.Pair inside one
 * ConcurrentHashMap, so every lookup builds a fresh Pair that matches on the equality of both
 * parts. The first-key queries scan every key, so their cost grows with the map size.
 */
package com.baijiayun.livecore.utils;

import android.util.Pair;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LPPairedKeyConcurrentHashMap<K1, K2, V> {

    private ConcurrentHashMap<Pair<K1, K2>, V> hashMap;

    public LPPairedKeyConcurrentHashMap() {
        hashMap = new ConcurrentHashMap<>();
    }

    public V get(K1 K1, K2 K2) {
        return hashMap.get(Pair.create(K1, K2));
    }

    public void put(K1 K1, K2 K2, V V) {
        // ConcurrentHashMap rejects null values, so V must be non-null; a second put for the same
        // pair replaces the earlier value.
        hashMap.put(Pair.create(K1, K2), V);
    }

    public boolean containsKey(K1 K1, K2 K2){
        return hashMap.containsKey(Pair.create(K1, K2));
    }

    public void remove(K1 K1, K2 K2) {
        hashMap.remove(Pair.create(K1, K2));
    }

    public Set<Pair<K1, K2>> keySet() {
        // The AbstractMap cast makes the call resolve to the keySet that returns Set; the returned
        // view is live and reflects later puts and removes.
        return ((AbstractMap<Pair<K1, K2>, V>) hashMap).keySet();
    }

    public boolean containsKey1(K1 K1) {
        Set<Pair<K1, K2>> pairs = ((AbstractMap<Pair<K1, K2>, V>) hashMap).keySet();
        for (Pair<K1, K2> pair : pairs) {
            // K1 must be non-null because equals is called on it.
            if (K1.equals(pair.first)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<K2> getSubKeyByKey1(K1 K1) {
        ArrayList<K2> key2 = new ArrayList<>();
        Set<Pair<K1, K2>> pairs = ((AbstractMap<Pair<K1, K2>, V>) hashMap).keySet();
        for (Pair<K1, K2> pair : pairs) {
            if (K1.equals(pair.first)) {
                key2.add(pair.second);
            }
        }
        return key2;
    }

    public int size() {
        return hashMap.size();
    }

    public void clear() {
        hashMap.clear();
    }

}
