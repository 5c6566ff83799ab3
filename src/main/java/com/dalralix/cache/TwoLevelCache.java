package com.dalralix.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Thread safe cache with strong and weak references. Supports automatic objects get and put with object provider.
 * When objects count exceeds maximal first level cache size then eldest accessed object is moved to second level
 * cache. When object is not found in first level cache then weak second level cache is searched.
 * 
 * @param <K> cache item key
 * @param <V> cache item value
 */
public class TwoLevelCache<K, V> {

	/** When objects count exceeds this maximal size then eldest accessed object is moved to second level cache */
	private int firstLevelMaxSize = 100;

	private FirstLevelCache firstLevelCache = new FirstLevelCache();
	/**
	 * Keys are held weakly: an entry disappears once its key is no longer strongly reachable
	 * elsewhere and the collector clears it, so the second level size can drop between calls.
	 */
	private WeakHashMap<K, V> secondLevelCache = new WeakHashMap<>();

	private ObjectProvider<K, V> provider;

	/**
	 * Initialize cache with maximal first level cache size 100
	 */
	public TwoLevelCache() {
		super();
	}

	/**
	 * Initialize cache with maximal first level cache size and without object provider
	 * 
	 * @param firstLevelMaxSize maximal first level cache size
	 * @throws IllegalArgumentException when maximal first level cache size is less or equals to zero
	 */
	public TwoLevelCache(int firstLevelMaxSize) {
		setFirstLevelMaxSize(firstLevelMaxSize);
	}

	/**
	 * Initialize cache with maximal first level cache size and object provider
	 * 
	 * @param firstLevelMaxSize maximal first level cache size
	 * @param provider objects provider
	 * @throws IllegalArgumentException when maximal first level cache size is less or equals to zero
	 */
	public TwoLevelCache(int firstLevelMaxSize, ObjectProvider<K, V> provider) {
		this(firstLevelMaxSize);
		this.provider = provider;
	}

	/**
	 * Initialize cache with object provider
	 * 
	 * @param provider objects provider
	 */
	public TwoLevelCache(ObjectProvider<K, V> provider) {
		this.provider = provider;
	}

	/**
	 * Returns the value to which the specified key is mapped, or null if this map contains no mapping for the key.
	 * 
	 * @param key the key whose associated value is to be returned
	 * @return the value to which the specified key is mapped
	 */
	public synchronized V get(K key) {
		if (key == null) {
			return null;
		}

		// A key stored with a null value reads as a miss here and falls through to the second
		// level and the provider.
		V value = firstLevelCache.get(key);
		if (value == null) {
			// Check in second level cache
			value = secondLevelCache.get(key);
			if (value == null && provider != null) {
				// Obtain value from provider
				value = provider.provideObject(key);
				if (value != null) {
					firstLevelCache.put(key, value);
				}
			}
		}
		return value;
	}

	/**
	 * Adds the specified key with the specified value to this cache.
	 * 
	 * @param key the specified key
	 * @param value the specified value
	 */
	public synchronized void put(K key, V value) {
		if (key != null) {
			firstLevelCache.put(key, value);
		} else {
			remove(key);
		}
	}

	/**
	 * Removes the mapping for this key from this map if present.
	 */
	public synchronized void remove(Object key) {
		firstLevelCache.remove(key);
		secondLevelCache.remove(key);
	}

	/**
	 * Removes all of the mappings from this cache.
	 */
	public synchronized void clear() {
		firstLevelCache.clear();
		secondLevelCache.clear();
	}

	/**
	 * Retrieves first level maximal size
	 * 
	 * @return maximal first level cache size
	 */
	public int getFirstLevelMaxSize() {
		return firstLevelMaxSize;
	}

	/**
	 * Sets first level cache maximal size
	 * 
	 * @param firstLevelMaxSize maximal first level cache size
	 * @throws IllegalArgumentException when maximal first level cache size is less or equals to zero
	 */
	public void setFirstLevelMaxSize(int firstLevelMaxSize) {
		if (firstLevelMaxSize <= 0) {
			throw new IllegalArgumentException("First level cache maximal size must be greater than 0");
		}
		this.firstLevelMaxSize = firstLevelMaxSize;
	}

	/**
	 * Returns current first level cache objects size
	 * 
	 * @return cached objects size in first level cache
	 */
	public int getFirstLevelCacheSize() {
		return firstLevelCache.size();
	}

	/**
	 * Returns current second level cache objects size
	 * 
	 * @return cached objects size in second level cache
	 */
	public synchronized int getSecondLevelCacheSize() {
		return secondLevelCache.size();
	}

	public ObjectProvider<K, V> getProvider() {
		return provider;
	}

	/**
	 * Sets new provider for objects, clearing the cache first
	 * 
	 * @param provider new objects provider
	 */
	public synchronized void setProvider(ObjectProvider<K, V> provider) {
		// Clearing first keeps values from the old provider from being served after the switch.
		clear();

		this.provider = provider;
	}

	/**
	 * Custom LinkedHashMap which also updates second level cache
	 */
	protected class FirstLevelCache extends LinkedHashMap<K, V> {

		private static final long serialVersionUID = 1691135392499681833L;

		/**
		 * Creates new first level cache with 10 items capacity
		 */
		public FirstLevelCache() {
			// Access order is on, so every get moves the entry to the end and the eldest is the
			// least recently accessed.
			super(10, 0.75f, true);
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
			// LinkedHashMap calls this after each new key is inserted, so at most one entry moves
			// per put. With max size 2, the third new key moves the eldest to the second level.
			// After the max size is lowered, the first level shrinks by one per later put.
			if (size() > firstLevelMaxSize) {
				// Remove eldest accessed item from first level cache and put it to second level
				secondLevelCache.put(eldest.getKey(), eldest.getValue());
				return true;
			} else {
				return false;
			}
		}
	}
}
