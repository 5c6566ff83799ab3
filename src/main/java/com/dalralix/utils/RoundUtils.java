/*
 * Rounds numbers to a number of decimal places in several modes. The double methods share one
 * scaling step: they drop the sign, find a power-of-ten multiplier, round the scaled magnitude,
 * scale back, and restore the sign. The multiplier can also grow so that at least one significant
 * digit survives. The BigDecimal methods instead turn the requested decimal places into a
 * MathContext precision, and the pip helpers convert between a scale and its unit value.
 */
package com.dalralix.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class RoundUtils {

    public static double roundHalfUp(double value, final int scale) {
        return round(value, scale);
    }

    /**
     * Rounds the magnitude with +0.5 and truncation, so halves go away from zero. For example,
     * 1.25 at scale 1 becomes 12.5 + 0.5 = 13, giving 1.3, and -1.25 gives -1.3.
     */
    public static double round(double value, final int scale) {

        boolean negative = false;

        if (value < 0) {
            negative = true;
            value = -value;
        }

        if (value == 0) {
            return value;
        }

        double numberOfZeros = 1;
        int remainingScale = scale;

        while (remainingScale > 0) {
            numberOfZeros *= 10;
            remainingScale--;
        }

        // With a negative scale the multiplier shrinks only while the scaled value keeps an
        // integer digit. For example, 1234 at scale -2 uses 0.01 and gives 12 / 0.01 = 1200, while
        // 56 at scale -2 stops at 0.1 and gives 60.
        while (remainingScale < 0) {
            if (value * numberOfZeros / 10 >= 1) {
                numberOfZeros /= 10;
                remainingScale++;
            } else {
                break;
            }
        }

        // Values smaller than the step grow the multiplier until one digit is above the point. For
        // example, 0.0004 at scale 2 ends with multiplier 10000 and stays 0.0004 instead of
        // becoming 0.
        while (remainingScale <= 0) {
            if (value * numberOfZeros < 1) {
                numberOfZeros *= 10;
            } else {
                break;
            }
        }

        value = value * numberOfZeros;
        value += 0.5;
        long l = (long) value;

        value = l / numberOfZeros;

        return negative ? -value : value;
    }
    
    /**
     * Precision is the integer digit count plus the requested decimals. For example, 123.456
     * (precision 6, scale 3) with 2 gives 5, so the result is 123.46. For 0.00456 with 1, the
     * precision would be -1 and is raised to 1, so the result is 0.005 with HALF_UP.
     */
    public static BigDecimal round(BigDecimal value, int precision, RoundingMode roundingMode) {
        int diff = value.precision() - value.scale();
        precision = diff + precision;
        if (precision <= 0) {
            precision = 1;
        }
        value = value.round(new MathContext(precision, roundingMode));
        return value.stripTrailingZeros();
    }

    public static double roundHalfDown(double value, final int scale) {

        boolean negative = false;

        if (value < 0) {
            negative = true;
            value = -value;
        }

        if (value == 0) {
            return value;
        }

        double numberOfZeros = 1;
        int remainingScale = scale;

        while (remainingScale > 0) {
            numberOfZeros *= 10;
            remainingScale--;
        }

        while (remainingScale < 0) {
            if (value * numberOfZeros / 10 >= 1) {
                numberOfZeros /= 10;
                remainingScale++;
            } else {
                break;
            }
        }

        while (remainingScale <= 0) {
            if (value * numberOfZeros < 1) {
                numberOfZeros *= 10;
            } else {
                break;
            }
        }

        value = value * numberOfZeros;
        // The ceiling of x - 0.5 sends exact halves down and everything above a half up: 12.5
        // becomes 12, and 12.6 becomes 13.
        value = Math.ceil(value - 0.5);
        value = value / numberOfZeros;

        return negative ? -value : value;
    }

    public static double roundHalfEven(double value, final int scale) {

        boolean negative = false;

        if (value < 0) {
            negative = true;
            value = -value;
        }

        if (value == 0) {
            return value;
        }

        double numberOfZeros = 1;
        int remainingScale = scale;

        while (remainingScale > 0) {
            numberOfZeros *= 10;
            remainingScale--;
        }

        while (remainingScale < 0) {
            if (value * numberOfZeros / 10 >= 1) {
                numberOfZeros /= 10;
                remainingScale++;
            } else {
                break;
            }
        }

        while (remainingScale <= 0) {
            if (value * numberOfZeros < 1) {
                numberOfZeros *= 10;
            } else {
                break;
            }
        }

        value = value * numberOfZeros;
        // adding and subtracting 2^52 drops the fraction using the FPU's round-half-even mode
        double pow2to52 = 4503599627370496L;
        // Values at or above 2^52 have no fractional part left to drop. Below that, 2.5 becomes 2
        // and 3.5 becomes 4.
        if (value < pow2to52) {
            value = pow2to52 + value - pow2to52;
        }
        value = value / numberOfZeros;

        return negative ? -value : value;
    }
    
    /**
     * Rounds to the nearest half step of the last requested place by doubling, rounding, and
     * halving. For example, 1.23 at scale 1 doubles to 2.46, rounds to 2.5, and halves to 1.25
     * with scale 2.
     */
    public static BigDecimal round05(BigDecimal value,int scale){
        
        BigDecimal bd2 = BigDecimal.valueOf(2);

        value = value.multiply(bd2);

        int diff = value.precision() - value.scale();
        int precision = diff + scale;
        if (precision <= 0) {
            precision = 1;
        }
        value = value.round(new MathContext(precision, RoundingMode.HALF_UP));
        value = value.divide(bd2, scale<0?0:scale + 1, RoundingMode.CEILING);
        return value;
    }

    /**
     * Rounds to the nearest half pip, where the pip is 0.0001 for values up to 20 and 0.01 above.
     * For example, 1.23456 becomes 123456, then 246912, then 24691, and finally 12345.5 / 10000 =
     * 1.23455.
     */
    public static double round05Pips(double value) {

        int pipsMultiplier = value <= 20 ? 10000 : 100;

        int intValue = (int) (value * pipsMultiplier * 10 + 0.5);

        intValue *= 2;
        intValue = (int) (intValue / 10.0 + 0.5);

        value = intValue / 2.0;

        value = value / pipsMultiplier;

        return value;

    }

    public static double round05(double value, final int scale) {

        boolean negative = false;

        if (value < 0) {
            negative = true;
            value = -value;
        }

        if (value == 0) {
            return value;
        }

        double numberOfZeros = 1;
        int remainingScale = scale;

        while (remainingScale > 0) {
            numberOfZeros *= 10;
            remainingScale--;
        }

        while (remainingScale < 0) {
            if (value * numberOfZeros / 10 >= 1) {
                numberOfZeros /= 10;
                remainingScale++;
            } else {
                break;
            }
        }

        while (remainingScale <= 0) {
            if (value * numberOfZeros < 1) {
                numberOfZeros *= 10;
            } else {
                break;
            }
        }

        value = value * numberOfZeros;

        // Doubling before rounding gives half-unit steps. For example, 1.23 at scale 1 gives 12.3,
        // doubled to 24.6, rounded to 25, then 12.5 / 10 = 1.25.
        value *= 2;
        value += 0.5;
        long l = (long) value;

        value = l / 2.0;

        value = value / numberOfZeros;

        return negative ? -value : value;
    }
    
    public static int getScale(double pipValue) {

        if (pipValue == 0) {
            return 0;
        }

        if (pipValue < 0) {
            pipValue = -pipValue;
        }

        int i = 0;
        // Counts the decimal shifts needed to reach 1 or more. For example, 0.05 gives 2, and any
        // magnitude of 1 or more gives 0.
        while (pipValue < 1) {
            pipValue = pipValue * 10;
            i++;
        }

        return i;
    }
    
    /**
     * Returns 10 to the power of minus the absolute scale, built by repeated division. For
     * example, 4 gives about 0.0001. A scale of 0 returns 0, not 1.
     */
    public static double getPipValue(final int scale) {

        if (scale == 0) {
            return 0;
        }

        int s = scale;

        if (s < 0) {
            s = -s;
        }

        double pipValue = 1;

        for (int i = 0; i < s; i++) {
            pipValue = pipValue / 10;
        }

        return pipValue;
    }

}
