/*
 * Tests ObjectUtils helpers. toString output is truncated at a length. Element comparison counts
 * duplicates, ignores order and treats null as empty. Sets are split into ordered chunks. merge
 * and intersection keep the first set's order and treat a single null argument as absent. Map
 * comparison takes null values into account.
 */
package com.dalralix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ObjectUtilsTest {

    /**
     * LinkedHashSet keeps insertion order, so the order checks on chunks, merges and intersections
     * have meaning.
     */
    private static <T> Set<T> set(T... items) {
        return new LinkedHashSet<>(Arrays.asList(items));
    }

    @Test
    void toStringTruncates() {
        // Each element is followed by a comma. "1,2,3," has 6 characters, over the limit of 5, so
        // the output is cut to "1,2," plus "..."; with a limit of 6 it fits whole.
        assertEquals("1,2,...", ObjectUtils.toString(new byte[]{1, 2, 3}, 5));
        assertEquals("1,2,3,", ObjectUtils.toString(Arrays.asList(1, 2, 3), 6));
        // A null array prints as "null".
        assertEquals("null", ObjectUtils.toString((byte[]) null, 5));
    }

    @Test
    void isTheSameElementsTreatsNullAsEmpty() {
        // null is treated as an empty collection, so it matches an empty collection but not [1].
        assertTrue(ObjectUtils.isTheSameElements(null, Collections.emptyList()));
        assertTrue(ObjectUtils.isTheSameElements(Collections.emptySet(), null));
        assertFalse(ObjectUtils.isTheSameElements(null, Arrays.asList(1)));
        assertTrue(ObjectUtils.isTheSameElements(Arrays.asList(1, 2), Arrays.asList(2, 1)));
        assertFalse(ObjectUtils.isTheSameElements(Arrays.asList(1, 2), Arrays.asList(1, 3)));
        // Counts matter: [1] and [1,1] differ even though they hold the same distinct values.
        assertFalse(ObjectUtils.isTheSameElements(Arrays.asList(1), Arrays.asList(1, 1)));
    }

    @Test
    void splitsInOrderedChunks() {
        List<Set<Integer>> chunks = ObjectUtils.split(set(1, 2, 3, 4, 5), 2);
        // Five elements in chunks of 2 give sizes 2, 2 and 1, and order is kept inside each chunk.
        assertEquals(Arrays.asList(set(1, 2), set(3, 4), set(5)), chunks);
        assertEquals(new ArrayList<>(set(3, 4)), new ArrayList<>(chunks.get(1)));
        Set<Integer> small = set(1);
        assertEquals(Collections.singletonList(small), ObjectUtils.split(small, 2));
        // Even when the set fits in one chunk, the result holds a new set and not the argument.
        assertTrue(ObjectUtils.split(small, 2).get(0) != small);
        assertTrue(ObjectUtils.split(set(), 2).isEmpty());
        // Empty input gives an empty list, while null input gives null.
        assertNull(ObjectUtils.split(null, 2));
    }

    @Test
    void mergeAndIntersection() {
        // merge keeps the first set's order and appends new elements, giving 3, 1, 2.
        assertEquals(Arrays.asList(3, 1, 2), new ArrayList<>(ObjectUtils.merge(set(3, 1), set(1, 2))));
        assertEquals(set(1), ObjectUtils.merge(null, set(1)));
        // One null argument returns the other set; two nulls throw NullPointerException.
        assertThrows(NullPointerException.class, () -> ObjectUtils.merge(null, null));
        // intersection follows the first set's order, giving 3, 1.
        assertEquals(Arrays.asList(3, 1), new ArrayList<>(ObjectUtils.intersection(set(3, 2, 1), set(1, 3))));
        assertEquals(set(2), ObjectUtils.intersection(set(2), null));
        assertEquals(set(2), ObjectUtils.intersection(null, set(2)));
        assertThrows(NullPointerException.class, () -> ObjectUtils.intersection(null, null));
    }

    @Test
    void isTheSameMapElementsComparesValuesAndNulls() {
        Map<String, Integer> a = new HashMap<>();
        a.put("x", 1);
        a.put("n", null);
        Map<String, Integer> b = new HashMap<>(a);
        assertTrue(ObjectUtils.isTheSameMapElements(a, b));
        b.put("n", 2);
        assertFalse(ObjectUtils.isTheSameMapElements(a, b));
        b.put("n", null);
        b.put("x", 2);
        assertFalse(ObjectUtils.isTheSameMapElements(a, b));
        // A null map differs from an empty map, while two nulls count as the same.
        assertFalse(ObjectUtils.isTheSameMapElements(null, new HashMap<String, Integer>()));
        assertTrue(ObjectUtils.isTheSameMapElements(null, null));
    }
}
