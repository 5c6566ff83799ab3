package com.dalralix.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public final class NumUtils {

    private final static Random rand = new Random();
    
    /**
     * Generates random int number between min and max.
     */
    public static int randomInt(int min, int max) {
        // Both bounds inclusive: (1, 6) yields 1 to 6.
        return min + (int) (Math.random() * ((max - min) + 1));
    }

    /**
     * Generates random long number between min and max.
     */
    public static long randomLong(long min, long max) {
        return min + (long) (Math.random() * ((max - min) + 1));
    }

    /**
     * Generates random boolean
     */
    public static boolean randomBool() {
        return rand.nextBoolean();
    }

    /**
     * Generates a random sign of the number
     */
    public static int randomSign() {
        return randomBool() ? 1 : -1;
    }
    
    /**
     * Generates a random number between min and max
     */
    public static BigDecimal randomDouble(BigDecimal min, BigDecimal max) {
        // The result keeps the larger input scale, rounded half-even; (1.0, 2.00) gives two
        // decimals.
        int maxScale = Math.max(min.scale(), max.scale());
        BigDecimal randomNum = min.add(max.subtract(min).multiply(new BigDecimal(rand.nextDouble())));
        return randomNum.setScale(maxScale, RoundingMode.HALF_EVEN);
    }
    
    /**
     * Converts String to BigDecimal. 
     * @return null if s is null or empty
     */
    public static BigDecimal toBD(String s){
        if (ObjectUtils.isNullOrEmpty(s)) {
            return null;
        }
        // Surrounding whitespace is trimmed; non-numeric text throws NumberFormatException.
        return new BigDecimal(s.trim());
    }
}
