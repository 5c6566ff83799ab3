/*
 * Checks that a SelfClearingMap of capacity 2 drops the least recently accessed entry.
 */
package com.dalralix.map;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class SelfClearingMapTest {

	@Test
	void dropsLeastRecentlyAccessedEntry() {
		SelfClearingMap<String, Integer> map = new SelfClearingMap<>(2);
		map.put("a", 1);
		map.put("b", 2);
		// Reading "a" leaves "b" as the eldest entry, so putting "c" evicts "b" and leaves the
		// order a, c.
		map.get("a");
		map.put("c", 3);
		assertEquals(Arrays.asList("a", "c"), new ArrayList<>(map.keySet()));
	}
}
