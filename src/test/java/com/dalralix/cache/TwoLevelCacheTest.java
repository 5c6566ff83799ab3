/*
 * Tests the TwoLevelCache behaviour that callers see. The provider runs once per key on a miss,
 * and an entry pushed out of the first level is still found in the second. A null from the
 * provider is not cached, setProvider empties the first level, and a max size of 0 is rejected.
 */
package com.dalralix.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class TwoLevelCacheTest {

	@Test
	void missLoadsThroughProviderOnce() {
		AtomicInteger calls = new AtomicInteger();
		// The counter records provider calls, so the second get must be answered without a second
		// call.
		TwoLevelCache<String, Integer> cache = new TwoLevelCache<>(key -> {
			calls.incrementAndGet();
			return key.length();
		});
		assertEquals(Integer.valueOf(3), cache.get("abc"));
		assertEquals(Integer.valueOf(3), cache.get("abc"));
		assertEquals(1, calls.get());
	}

	@Test
	void eldestAccessedMovesToSecondLevelAndIsStillFound() {
		TwoLevelCache<String, String> cache = new TwoLevelCache<>(2);
		String k1 = "k1", k2 = "k2", k3 = "k3";
		cache.put(k1, "v1");
		cache.put(k2, "v2");
		// Reading k1 leaves k2 as the least recently used entry when k3 arrives. The test expects
		// one entry in the second level and k2 still readable there.
		cache.get(k1);
		cache.put(k3, "v3");
		assertEquals(2, cache.getFirstLevelCacheSize());
		assertEquals(1, cache.getSecondLevelCacheSize());
		assertEquals("v2", cache.get(k2));
		// After remove the key is gone from both levels: with no provider, get returns null and
		// the second level is empty.
		cache.remove(k2);
		assertNull(cache.get(k2));
		assertEquals(0, cache.getSecondLevelCacheSize());
	}

	@Test
	void nullFromProviderIsNotCachedAndSetProviderClears() {
		// The provider always returns null, so the miss yields null and nothing is stored in the
		// first level.
		TwoLevelCache<String, String> cache = new TwoLevelCache<>(5, key -> null);
		assertNull(cache.get("a"));
		assertEquals(0, cache.getFirstLevelCacheSize());
		cache.put("a", "old");
		// The test expects replacing the provider to clear the first level, so "old" is dropped
		// and the new provider supplies "new".
		cache.setProvider(key -> "new");
		assertEquals(0, cache.getFirstLevelCacheSize());
		assertEquals("new", cache.get("a"));
	}

	@Test
	void maxSizeMustBePositive() {
		assertThrows(IllegalArgumentException.class, () -> new TwoLevelCache<String, String>(0));
	}
}
