/*
 * Tests that CustomReferencePair and CustomReferenceTriplet work as HashMap keys matched by
 * content, null members included. A pair never equals a triplet in either direction. It also tests
 * IntReference arithmetic done through a reference captured by a lambda.
 */
package com.dalralix.reference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReferencesTest {

    @Test
    void equalReferentsFindTheSameMapEntry() {
        Map<CustomReference<String>, String> map = new HashMap<>();
        map.put(new CustomReferencePair<>("a", 1), "pair");
        map.put(new CustomReferenceTriplet<>("a", 1, null), "triplet");
        map.put(new CustomReferencePair<>(null, null), "empty");

        assertEquals("pair", map.get(new CustomReferencePair<>("a", 1)));
        assertEquals("triplet", map.get(new CustomReferenceTriplet<>("a", 1, null)));
        // A pair built with no arguments is expected to match the pair of two nulls.
        assertEquals("empty", map.get(new CustomReferencePair<>()));
        assertNull(map.get(new CustomReferencePair<>("a", 2)));
        // The third member differs ('c' against null), so no stored triplet matches.
        assertNull(map.get(new CustomReferenceTriplet<>("a", 1, 'c')));
        assertNotEquals(new CustomReferencePair<>("a", 1), new CustomReferenceTriplet<>("a", 1, null));
        assertNotEquals(new CustomReferenceTriplet<>("a", 1, null), new CustomReferencePair<>("a", 1));
    }

    @Test
    void intReferenceChangesAreSeenThroughSharedReference() {
        IntReference counter = new IntReference(10);
        Runnable work = () -> {
            counter.inc();
            counter.inc(5);
            counter.dec();
            counter.dec(2);
        };
        // Starting from 10 the steps are +1, +5, -1 and -2, which gives 13.
        work.run();
        assertEquals(13, counter.getReferent());
    }
}
