/*
 * Tests DateUtils parsing and formatting in GMT with default and explicit patterns, handling of
 * null and bad input, and truncation to day bounds.
 */
package com.dalralix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

    @Test
    void parsesAndFormatsInGmt() throws ParseException {
        // 1.5 s after the epoch is 1500 ms; that value only results if parsing uses GMT.
        assertEquals(1500L, DateUtils.parse("01-01-1970 00:00:01.500"));
        // One day of 86,400,000 ms plus 1,500 ms.
        assertEquals(86_401_500L, DateUtils.parseyyyyMMddHHmmssSSS("1970-01-02 00:00:01.500"));
        assertEquals("1970-01-02 00:00:01.500", DateUtils.format(86_401_500L));
        assertEquals("02-01-1970 00:00:01.500", DateUtils.format(86_401_500L, DateUtils.PATTERN_DD_MM_YYYY_HHMMSS_SSS));
        assertEquals(86_400_000L, DateUtils.parse("1970/01/02", "yyyy/MM/dd"));
        assertEquals("1970/01/02", DateUtils.format(86_400_000L, "yyyy/MM/dd"));
        assertNull(DateUtils.format((Long) null));
        assertThrows(ParseException.class, () -> DateUtils.parse("not a date"));
    }

    @Test
    void truncatesToStartAndEndOfGmtDay() {
        // 90,000,000 ms is one day plus one hour, so truncation gives the start of day two,
        // 86,400,000.
        assertEquals(86_400_000L, DateUtils.trunc(90_000_000L));
        // 1234 ms lies in the first day, whose last millisecond is 86,399,999.
        assertEquals(86_399_999L, DateUtils.truncToEndOfDay(1234L));
    }
}
