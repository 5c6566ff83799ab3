package com.dalralix.cache;

/**
 * Provider of objects for TwoLevelCache. It is called when an object is found in neither cache level.
 * 
 * @param <K> cache item key
 * @param <V> cache item value
 */
public interface ObjectProvider<K, V> {

	/**
	 * Provides object for the specified key
	 * 
	 * @param key the key whose associated value is to be provided
	 * @return the provided value, or null if there is none; null is not cached
	 */
	V provideObject(K key);
}
