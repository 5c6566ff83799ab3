/*
 * Implements the two-key map as an outer HashMap from the first key to an inner HashMap from the
 * second key to the value. Inner maps are created on the first put for their key. When
 * removeEmptyMaps is set, removing single entries or values also drops inner maps left empty;
 * otherwise they stay. Entry sets and value lists are fresh collections, while key sets are views.
 */
package com.dalralix.map;

import com.dalralix.map.entry.ITwoKeyEntry;
import com.dalralix.map.entry.TwoKeyEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** *
 * 2-key Map class implemented via 2 HashMaps
 * <p>
 * @param <K1>
 * @param <K2>
 * @param <V>
 */
public class TwoKeyMap<K1, K2, V> implements ITwoKeyMap<K1, K2, V> {
	/** *
	 * Whether an emptied "lower-map" is removed to save memory
	 * <p>
	 *
	 */
	private final boolean removeEmptyMaps;

	/** *
	 * main storage
	 * <p>
	 *
	 */
	private final Map<K1, Map<K2, V>> map = new HashMap<K1, Map<K2, V>>();

	public TwoKeyMap() {
		this(false);
	}

	public TwoKeyMap(boolean removeEmptyMaps) {
		this.removeEmptyMaps = removeEmptyMaps;
	}

	@Override
	public V get(K1 key1, K2 key2) {
		Map<K2, V> key1Map = map.get(key1);
		if (key1Map != null) {
			// Returns null both when the pair is absent and when it maps to null.
			return key1Map.get(key2);
		}
		return null;
	}

	@Override
	public void put(K1 key1, K2 key2, V value) {
		Map<K2, V> key1Map = map.get(key1);
		if (key1Map == null) {
			key1Map = new HashMap<K2, V>();
			map.put(key1, key1Map);
		}
		key1Map.put(key2, value);
	}

	@Override
	public Map<K2, V> getSubMap(K1 key) {
		if (map.containsKey(key)) {
			// Returns a copy, so changing it does not alter this map; an unknown key gives null
			// rather than an empty map.
			Map<K2, V> result = new HashMap<K2, V>();
			result.putAll(map.get(key));
			return result;
		} else {
			return null;
		}
	}

	@Override
	public Map<K2, V> remove(K1 key1) {
		// Drops the whole group regardless of removeEmptyMaps and returns the stored inner map
		// itself, or null.
		return map.remove(key1);
	}

	@Override
	public V remove(K1 key1, K2 key2) {
		Map<K2, V> key1Map = map.get(key1);
		if (key1Map != null) {
			V value = key1Map.remove(key2);
			// For example, with removeEmptyMaps set, removing the only entry under key1 also
			// removes key1, so keySet no longer lists it.
			if (removeEmptyMaps && key1Map.isEmpty()) {
				map.remove(key1);
			}
			return value;
		}
		return null;
	}

	@Override
	public Set<ITwoKeyEntry<K1, K2, V>> entrySet() {
		Set<ITwoKeyEntry<K1, K2, V>> result = new HashSet<ITwoKeyEntry<K1, K2, V>>();
		for (K1 k1 : map.keySet()) {
			Map<K2, V> key1Map = map.get(k1);
			if (key1Map != null) {
				for (K2 k2 : key1Map.keySet()) {
					V value = key1Map.get(k2);
					result.add(new TwoKeyEntry<K1, K2, V>(k1, k2, value));
				}
			}
		}
		return result;
	}

	@Override
	public Set<ITwoKeyEntry<K1, K2, V>> entrySet(K1 key1) {
		Set<ITwoKeyEntry<K1, K2, V>> result = new HashSet<ITwoKeyEntry<K1, K2, V>>();
		Map<K2, V> key1Map = map.get(key1);
		if (key1Map == null) {
			return result;
		}
		for (K2 k2 : key1Map.keySet()) {
			V value = key1Map.get(k2);
			result.add(new TwoKeyEntry<K1, K2, V>(key1, k2, value));
		}
		return result;
	}

	@Override
	public Set<K1> keySet() {
		return map.keySet();
	}

	@Override
	public Set<K2> keySet(K1 key1) {
		Map<K2, V> k1Map = map.get(key1);
		// A live view of the inner map's keys, or null for an unknown key1.
		return k1Map == null ? null : k1Map.keySet();
	}

	@Override
	public boolean contains(K1 key1, K2 key2) {
		V value = get(key1, key2);
		// A pair stored with a null value counts as absent here.
		return value != null;
	}

	@Override
	public int size() {
		// Counts by building an entry for every pair, so each call walks the whole map.
		return entrySet().size();
	}

	@Override
	public void clear() {
		for (K1 k1 : map.keySet()) {
			Map<K2, V> key1Map = map.get(k1);
			if (key1Map != null) {
				key1Map.clear();
			}
		}
		map.clear();
	}

	@Override
	public boolean isEmpty() {
		// Inner maps emptied but kept hold no entries, so they do not count.
		for (Map<K2, V> key1Map : map.values()) {
			if (key1Map != null && !key1Map.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void removeValue(V value) {
		// Explicit iterators let both levels remove entries while walking, without
		// ConcurrentModificationException.
		for (Iterator<K1> keys = map.keySet().iterator(); keys.hasNext();) {
			Map<K2, V> key1Map = map.get(keys.next());
			if (key1Map != null) {
				for (Iterator<K2> iterator = key1Map.keySet().iterator(); iterator.hasNext();) {
					K2 k2 = iterator.next();
					V v = key1Map.get(k2);
					// Null is never matched, so removeValue(null) removes nothing.
					if (v != null && v.equals(value)) {
						iterator.remove();
					}
				}
				if (removeEmptyMaps && key1Map.isEmpty()) {
					keys.remove();
				}
			}
		}
	}

	@Override
	public List<V> values() {
		List<V> values = new ArrayList<V>();
		for (K1 k1 : map.keySet()) {
			Map<K2, V> key1Map = map.get(k1);
			if (key1Map != null) {
				for (K2 k2 : key1Map.keySet()) {
					V v = key1Map.get(k2);
					values.add(v);
				}
			}
		}
		return values;
	}
}
