/*
 * LinkedHashMap capped at a fixed entry count, which evicts the least recently accessed entry.
 */
package com.dalralix.map;

import java.util.LinkedHashMap;
import java.util.Map;

/** *
 * Self-clearing LinkedHashMap implementation..
 * <p>
 * @param <K>
 * @param <V>
 */
public class SelfClearingMap<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1;
	private final int maxElementCount;

	public SelfClearingMap(int maxElementCount) {
		super(maxElementCount, 0.75f, true);
		this.maxElementCount = maxElementCount;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// With a cap of 2, a third put removes whichever entry was read or written least recently.
		return size() > maxElementCount;
	}

	public int getMaxElementCount() {
		return maxElementCount;
	}
}
