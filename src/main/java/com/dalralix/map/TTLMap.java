package com.dalralix.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** *
 * Parameterized, self-clearing Map implementation with time-limited values
 * <p>
 * @param <K>
 * @param <V>
 */
public class TTLMap<K, V> implements Map<K, V> {
	/** *
	 * Main storage
	 * <p>
	 *
	 */
	private final Map<K, V> map = new HashMap<K, V>();

	/** *
	 * Map contains the put time in milliseconds for each key.
	 * <p>
	 *
	 */
	private final Map<K, Long> ttlMap = new HashMap<K, Long>();

	/** *
	 * Time to live of records in milliseconds, counted from put.
	 * <p>
	 *
	 */
	private final long recordTimeToLive;

	/** *
	 * Create new storage with specified record time
	 * <p>
	 *
	 * @param recordTimeToLive
	 */
	public TTLMap(long recordTimeToLive) {
		if (recordTimeToLive <= 0) {
			throw new IllegalArgumentException("recordTimeToLive <= 0");
		}
		this.recordTimeToLive = recordTimeToLive;
	}

	@Override
	public void clear() {
		map.clear();
		ttlMap.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		checkTTL();
		return map.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		checkTTL();
		return map.containsValue(value);
	}

	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		checkTTL();
		// Returned views are live and pruned only when this call runs, so entries can outlive
		// their TTL while a caller holds the view.
		return map.entrySet();
	}

	@Override
	public V get(Object key) {
		// A key stored with a null value still goes through the age check below.
		V value = map.get(key);
		if (value == null && !map.containsKey(key)) {
			return null;
		}
		@SuppressWarnings("element-type-mismatch")
		Long ttl = ttlMap.get(key);
		// Expiry is strict: with a TTL of 1000, a record put at t=0 is still returned at t=1000
		// and removed at t=1001.
		if (System.currentTimeMillis() - ttl > recordTimeToLive) {
			remove(key);
			return null;
		}
		return value;
	}

	@Override
	public boolean isEmpty() {
		checkTTL();
		return map.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		checkTTL();
		return map.keySet();
	}

	@Override
	public V put(K key, V value) {
		// A repeated put of the same key restarts its lifetime.
		ttlMap.put(key, System.currentTimeMillis());
		return map.put(key, value);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		if (m == null) {
			return;
		}
		for (K key : m.keySet()) {
			V value = m.get(key);
			this.put(key, value);
		}
	}

	@Override
	public V remove(Object key) {
		ttlMap.remove(key);
		return map.remove(key);
	}

	@Override
	public int size() {
		checkTTL();
		return map.size();
	}

	@Override
	public Collection<V> values() {
		checkTTL();
		return map.values();
	}

	/** *
	 * Check put time for all contained objects and remove expired of them
	 * <p>
	 *
	 */
	private void checkTTL() {
		// The key set is copied because get may remove keys, and iterating map.keySet() directly
		// would throw ConcurrentModificationException.
		Set<K> keys = new HashSet<K>(map.keySet());
		for (K key : keys) {
			checkTTL(key);
		}
	}

	/** *
	 * Check put time for the specified key and remove it if expired
	 * <p>
	 *
	 * @param key
	 */
	private void checkTTL(K key) {
		// get does the age check and removal, so this helper has no logic of its own.
		this.get(key);
	}
}
