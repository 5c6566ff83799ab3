/*
 * Read-only view of an entry addressed by two keys with one value.
 */
package com.dalralix.map.entry;

public interface ITwoKeyEntry<K1, K2, V> {
    
    public K1 getKey1();

    public K2 getKey2();
    
    public V getValue();
    
}
