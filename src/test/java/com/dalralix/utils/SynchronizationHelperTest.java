/*
 * Tests that SynchronizationHelper returns the same lock object for equal keys, maps keys that
 * differ by sign into the same slots, and rejects a concurrency level of 0.
 */
package com.dalralix.utils;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SynchronizationHelperTest {

    @Test
    void oneKeyAlwaysGetsOneLock() {
        SynchronizationHelper helper = new SynchronizationHelper(4);
        // Equal keys must share a lock even when they are different instances.
        assertSame(helper.getSyncObject("key"), helper.getSyncObject(new String("key")));
        assertSame(helper.getSyncObject(7L), helper.getSyncObject(Long.valueOf(7)));
        // With 4 slots, 3 and -7 are expected to get the same lock.
        assertSame(helper.getSyncObject(3), helper.getSyncObject(-7));
        // Integer.MIN_VALUE, whose negation overflows in int arithmetic, must still yield a lock.
        assertNotNull(helper.getSyncObject(Integer.MIN_VALUE));
    }

    @Test
    void concurrencyLevelMustBePositive() {
        assertThrows(IllegalArgumentException.class, () -> new SynchronizationHelper(0));
    }
}
