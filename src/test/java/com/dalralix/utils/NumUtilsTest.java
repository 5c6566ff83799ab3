/*
 * Tests that NumUtils random values stay within their inclusive bounds, that randomSign gives only
 * plus or minus 1, and that toBD trims its input and maps empty or null input to null.
 */
package com.dalralix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class NumUtilsTest {

    @Test
    void randomValuesStayWithinBounds() {
        BigDecimal min = new BigDecimal("1.0");
        BigDecimal max = new BigDecimal("2.00");
        // Repeating 500 times makes a bounds violation likely to show up.
        for (int i = 0; i < 500; i++) {
            int dice = NumUtils.randomInt(1, 6);
            assertTrue(dice >= 1 && dice <= 6, "int " + dice);
            // These bounds lie beyond the int range, so the result must be computed as a long; the
            // range holds three values.
            long big = NumUtils.randomLong(-3_000_000_000L, -2_999_999_998L);
            assertTrue(big >= -3_000_000_000L && big <= -2_999_999_998L, "long " + big);
            BigDecimal d = NumUtils.randomDouble(min, max);
            // The result is expected to have scale 2, even though min has scale 1.
            assertTrue(d.compareTo(min) >= 0 && d.compareTo(max) <= 0 && d.scale() == 2, "decimal " + d);
            assertEquals(1, Math.abs(NumUtils.randomSign()));
        }
    }

    @Test
    void toBDTrimsAndTreatsEmptyAsNull() {
        assertEquals(new BigDecimal("1.50"), NumUtils.toBD(" 1.50 "));
        // An empty string gives null, just as null does.
        assertNull(NumUtils.toBD(""));
        assertNull(NumUtils.toBD(null));
    }
}
