/*
 * Tests TwoKeyMap, which stores values under an outer key and an inner key. A null value counts in
 * size but is reported as not contained. getSubMap hands out a copy, entrySet and values cover
 * every pair, and removeValue drops each pair that holds the value. By default an emptied inner
 * map is kept, but a map built with true drops it.
 */
package com.dalralix.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.dalralix.map.entry.ITwoKeyEntry;
import com.dalralix.map.entry.TwoKeyEntry;

class TwoKeyMapTest {

	@Test
	void storesValuesUnderTwoKeys() {
		TwoKeyMap<String, Integer, String> map = new TwoKeyMap<>();
		map.put("a", 1, "x");
		map.put("a", 2, "y");
		map.put("b", 1, "x");
		// The pair with a null value counts toward the size of 4, yet contains reports false for
		// it.
		map.put("b", 2, null);
		assertEquals("y", map.get("a", 2));
		assertNull(map.get("c", 1));
		assertTrue(map.contains("a", 1));
		assertFalse(map.contains("b", 2));
		assertEquals(4, map.size());

		Map<Integer, String> sub = map.getSubMap("a");
		// Clearing the returned sub map leaves the stored pairs in place, so getSubMap hands out a
		// copy.
		sub.clear();
		assertEquals("x", map.get("a", 1));
		// An unknown outer key gives null from getSubMap but an empty set from entrySet.
		assertNull(map.getSubMap("c"));

		Set<ITwoKeyEntry<String, Integer, String>> entries = map.entrySet();
		assertEquals(4, entries.size());
		assertTrue(entries.contains(new TwoKeyEntry<>("b", 2, null)));
		assertEquals(new HashSet<>(Arrays.asList(new TwoKeyEntry<>("a", 1, "x"), new TwoKeyEntry<>("a", 2, "y"))),
				map.entrySet("a"));
		assertTrue(map.entrySet("c").isEmpty());

		assertEquals(4, map.values().size());
		assertEquals(2, Collections.frequency(map.values(), "x"));
		// Both pairs holding "x", (a,1) and (b,1), are removed, so the size goes from 4 to 2.
		map.removeValue("x");
		assertEquals(2, map.size());
		assertFalse(map.contains("b", 1));

		assertEquals("y", map.remove("a", 2));
		// The default map keeps outer key "a" with an empty inner key set after its last pair is
		// removed.
		assertTrue(map.keySet().contains("a"));
		assertEquals(Collections.emptySet(), map.keySet("a"));
		map.clear();
		assertTrue(map.isEmpty());
		assertEquals(0, map.size());
	}

	@Test
	void removeDropsEmptiedInnerMapOnlyWhenAsked() {
		// With true, removing the last pair also drops the inner map, so keySet("a") then returns
		// null.
		TwoKeyMap<String, Integer, String> map = new TwoKeyMap<>(true);
		map.put("a", 1, "x");
		assertEquals("x", map.remove("a", 1));
		assertTrue(map.isEmpty());
		assertNull(map.keySet("a"));
		assertNull(map.remove("a", 1));

		TwoKeyMap<String, Integer, String> kept = new TwoKeyMap<>();
		kept.put("a", 1, "x");
		kept.remove("a", 1);
		assertTrue(kept.isEmpty());
		assertEquals(Collections.emptySet(), kept.keySet("a"));
	}
}
