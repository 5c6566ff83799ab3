/*
 * Checks expiry in a TTLMap with a 300 ms time to live, and that a time to live of 0 is rejected.
 */
package com.dalralix.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class TTLMapTest {

	@Test
	void recordExpiresAndPutRestartsIt() throws InterruptedException {
		TTLMap<String, String> map = new TTLMap<>(300);
		map.put("a", "1");
		map.put("b", "2");
		Thread.sleep(200);
		// Putting "a" again at about 200 ms restarts its clock. At about 400 ms "a" is still live
		// and "b", put at 0, has expired; by about 600 ms both are gone.
		map.put("a", "1");
		Thread.sleep(200);
		assertEquals("1", map.get("a"));
		assertNull(map.get("b"));
		Thread.sleep(200);
		assertEquals(0, map.size());
		assertNull(map.get("a"));
	}

	@Test
	void timeToLiveMustBePositive() {
		assertThrows(IllegalArgumentException.class, () -> new TTLMap<String, String>(0));
	}
}
