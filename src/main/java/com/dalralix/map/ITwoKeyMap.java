/*
 * Contract for a map addressed by a pair of keys, where the first key selects a group of
 * second-key entries. Callers can read, replace or remove one entry, a whole group, or a value
 * wherever it occurs.
 */
package com.dalralix.map;

import com.dalralix.map.entry.ITwoKeyEntry;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** *
 * Class provides 2-key Map implementation API
 * <p>
 * @param <K1>
 * @param <K2>
 * @param <V>
 */
public interface ITwoKeyMap<K1, K2, V> {
	V get(K1 key1, K2 key2);

	void put(K1 key1, K2 key2, V value);

	Map<K2, V> getSubMap(K1 key);

	Map<K2, V> remove(K1 key1);

	V remove(K1 key1, K2 key2);

	Set<K1> keySet();

	Set<K2> keySet(K1 key1);

	Set<ITwoKeyEntry<K1, K2, V>> entrySet();

	Set<ITwoKeyEntry<K1, K2, V>> entrySet(K1 key1);

	boolean contains(K1 key1, K2 key2);

	int size();

	void clear();

	boolean isEmpty();

	void removeValue(V value);

	List<V> values();
}
