/*
 * Immutable entry made of two keys and one value, exposed through ITwoKeyEntry. equals and
 * hashCode cover both keys and the value and accept null in each, so entries built from the same
 * three values match in hash sets. TwoKeyMapTest relies on this for an entry whose value is null.
 */
package com.dalralix.map.entry;

/**
 * Immutable entry of a two-key map: both keys and the value they hold.
 */
public class TwoKeyEntry<K1, K2, V> implements ITwoKeyEntry<K1, K2, V> {

    private final K1 key1;

    private final K2 key2;

    private final V value;

    /**
     * There are no null checks, so null keys and a null value are stored and take part in
     * comparison.
     */
    public TwoKeyEntry(K1 key1, K2 key2, V value) {
        this.key1 = key1;
        this.key2 = key2;
        this.value = value;
    }

    @Override
    public K1 getKey1() {
        return key1;
    }

    @Override
    public K2 getKey2() {
        return key2;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Worked example for ("a", 1, "x"): 31+97 = 128, then 128*31+1 = 3969, then 3969*31+120 =
        // 123159.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key1 == null) ? 0 : key1.hashCode());
        result = prime * result + ((key2 == null) ? 0 : key2.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Only an entry of exactly this class can be equal.
        if (getClass() != obj.getClass())
            return false;
        TwoKeyEntry other = (TwoKeyEntry) obj;
        if (key1 == null) {
            if (other.key1 != null)
                return false;
        } else if (!key1.equals(other.key1))
            return false;
        if (key2 == null) {
            if (other.key2 != null)
                return false;
        } else if (!key2.equals(other.key2))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }

}
