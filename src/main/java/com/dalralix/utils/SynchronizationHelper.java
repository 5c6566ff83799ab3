/*
 * Spreads locking over a fixed array of plain monitor objects, created once in the constructor.
 * Each key maps by hash code to one slot, so equal keys always get the same lock, while unrelated
 * keys may also share one. A concurrency level of zero or less is rejected.
 */
package com.dalralix.utils;

/**
 * Helps to make a concurrent lock objects by your keys
 */
public class SynchronizationHelper {

    private final Object[] syncObjects;
    private final int concurrencyLevel;

    public SynchronizationHelper(int concurrencyLevel) {
        if (concurrencyLevel <= 0) {
            throw new IllegalArgumentException("concurrencyLevel <= 0");
        }
        this.concurrencyLevel = concurrencyLevel;
        syncObjects = new Object[concurrencyLevel];
        for (int i = 0; i < syncObjects.length; i++) {
            syncObjects[i] = new Object();
        }
    }

    public int getConcurrencyLevel() {
        return concurrencyLevel;
    }

    public Object getSyncObject(String key) {
        return getSyncObject(key.hashCode());
    }

    public Object getSyncObject(int hashCode) {
        // The remainder can be negative, and abs brings it into range. For example, hash -7 with 4
        // slots gives -3, which becomes slot 3.
        return syncObjects[Math.abs(hashCode % syncObjects.length)];
    }

    public Object getSyncObject(Long key) {
        return getSyncObject(key.hashCode());
    }

}
