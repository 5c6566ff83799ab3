/*
 * Tests RoundUtils on doubles and BigDecimals. Plain round keeps one significant digit when the
 * requested scale would give zero and accepts negative scales. Half-down and half-even handle ties
 * as their names say, round05 snaps to half steps, round05Pips picks its step from the value, and
 * getScale and getPipValue are checked.
 */
package com.dalralix.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

class RoundUtilsTest {

    @Test
    void roundKeepsOneSignificantDigitAndHonoursNegativeScale() {
        // 1.235 rounds up to 1.24, and -1.235 rounds away from zero to -1.24.
        assertEquals(1.24, RoundUtils.round(1.235, 2));
        assertEquals(-1.24, RoundUtils.roundHalfUp(-1.235, 2));
        // At 2 digits 0.004567 would become 0.00, so one significant digit is kept instead, giving
        // 0.005; 0.0003 likewise stays as it is.
        assertEquals(0.005, RoundUtils.round(0.004567, 2));
        assertEquals(0.0003, RoundUtils.round(0.0003, 2));
        // A scale of -2 rounds to hundreds, so 1234 gives 1200, while 5 keeps one significant
        // digit and stays 5.
        assertEquals(1200.0, RoundUtils.round(1234, -2));
        assertEquals(5.0, RoundUtils.round(5, -2));
        assertEquals(0.0, RoundUtils.round(0, 2));
    }

    @Test
    void tieBreakingModes() {
        // Half-down sends the tie 2.5 toward zero, 2.6 still goes up to 3, and -2.5 goes to -2.
        assertEquals(2.0, RoundUtils.roundHalfDown(2.5, 0));
        assertEquals(3.0, RoundUtils.roundHalfDown(2.6, 0));
        assertEquals(-2.0, RoundUtils.roundHalfDown(-2.5, 0));
        // Half-even settles ties on the even digit: 2.5 gives 2, 3.5 gives 4, and 0.125 gives
        // 0.12.
        assertEquals(2.0, RoundUtils.roundHalfEven(2.5, 0));
        assertEquals(4.0, RoundUtils.roundHalfEven(3.5, 0));
        assertEquals(0.12, RoundUtils.roundHalfEven(0.125, 2));
    }

    @Test
    void roundsToHalfSteps() {
        // At 2 digits the step is 0.005: 1.237 is nearer 1.235, and 1.238 is nearer 1.240.
        assertEquals(1.235, RoundUtils.round05(1.237, 2));
        assertEquals(1.24, RoundUtils.round05(1.238, 2));
        assertEquals(-1.235, RoundUtils.round05(-1.237, 2));
        assertEquals(new BigDecimal("1.235"), RoundUtils.round05(new BigDecimal("1.237"), 2));
        // The BigDecimal result keeps three decimal places, so 1.240 is expected and not 1.24.
        assertEquals(new BigDecimal("1.240"), RoundUtils.round05(new BigDecimal("1.238"), 2));
        // Expected steps: 0.00005 for 1.23456 and 0.005 for 105.237.
        assertEquals(1.23455, RoundUtils.round05Pips(1.23456));
        assertEquals(105.235, RoundUtils.round05Pips(105.237));
    }

    @Test
    void roundsBigDecimalByDigitsAfterPoint() {
        assertEquals(new BigDecimal("123.5"), RoundUtils.round(new BigDecimal("123.456"), 1, RoundingMode.HALF_UP));
        assertEquals(new BigDecimal("0.005"), RoundUtils.round(new BigDecimal("0.00456"), 2, RoundingMode.HALF_UP));
        // BigDecimal equals also compares scale, so the rounded 100 must be exactly 1E+2.
        assertEquals(new BigDecimal("1E+2"), RoundUtils.round(new BigDecimal("100"), 0, RoundingMode.HALF_UP));
    }

    @Test
    void scaleAndPipValue() {
        // getScale is expected to give 2 for 0.01 and -0.05, but 0 for 12.5 and 0.
        assertEquals(2, RoundUtils.getScale(0.01));
        assertEquals(2, RoundUtils.getScale(-0.05));
        assertEquals(0, RoundUtils.getScale(12.5));
        assertEquals(0, RoundUtils.getScale(0));
        // A pip of 4 digits is 0.0001 with the sign ignored, and 0 digits is expected to give 0.0.
        assertEquals(0.0001, RoundUtils.getPipValue(4), 1e-12);
        assertEquals(0.0001, RoundUtils.getPipValue(-4), 1e-12);
        assertEquals(0.0, RoundUtils.getPipValue(0));
    }
}
