/*
 * Tests the error statistics singleton. Errors are counted and grouped by the place where the
 * exception was created. An exception whose isReportToStats returns false is left out of both the
 * count and the dump, and resetErrors empties everything. The JMX bean is expected to answer under
 * its default name and to move to another name and back. Both the singleton's counts and the MBean
 * server registrations persist across tests in the same JVM, which is why each test resets first
 * and the JMX test ends with the bean back at its default name.
 */
package com.dalralix.dds4.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExceptionsStatisticServiceTest {

    /**
     * This is the same instance that the static registerError calls update, which the count
     * assertions depend on.
     */
    private final ExceptionsStatisticService service = ExceptionsStatisticService.getInstance();

    /**
     * Returns false from isReportToStats, so the test expects this exception to be missing from
     * the count and the dump.
     */
    static class QuietException extends RuntimeException implements StatisticsAwareException {
        @Override
        public boolean isReportToStats() {
            return false;
        }
    }

    @BeforeEach
    void reset() {
        // Without this reset, errors registered by other tests would change the expected counts.
        service.resetErrors();
    }

    @Test
    void countsAndDumpsByPlace() {
        // Both exceptions are created on the same source line, so they share one place and should
        // give one dump line that starts with count 2.
        for (int i = 0; i < 2; i++) {
            ExceptionsStatisticService.registerError(new IllegalStateException("twice"));
        }
        ExceptionsStatisticService.registerError(new IllegalArgumentException("once"));
        ExceptionsStatisticService.registerError(new QuietException());

        // Two IllegalStateExceptions plus one IllegalArgumentException make 3; the QuietException
        // is not counted.
        assertEquals(3, service.getErrorsCount());
        String[] dump = service.dumpErrorsStats();
        assertEquals(2, dump.length);
        String place = ExceptionsStatisticServiceTest.class.getName() + ".countsAndDumpsByPlace(";
        String twice = Arrays.stream(dump).filter(l -> l.startsWith("2\t")).findFirst().get();
        assertTrue(twice.contains("\tIllegalStateException@" + place), twice);
        assertTrue(twice.contains("\tregistered at " + place), twice);
        assertTrue(Arrays.stream(dump).anyMatch(l -> l.startsWith("1\t") && l.contains("IllegalArgumentException@")));

        service.resetErrors();
        assertEquals(0, service.getErrorsCount());
        assertEquals(0, service.dumpErrorsStats().length);
    }

    @Test
    void beanAnswersOverJmxAndMoves() throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName defaultName = new ObjectName("jmx:type=ExceptionsStatisticService");
        ObjectName moved = new ObjectName("jmx:type=MovedStatistics");
        ExceptionsStatisticService.registerError(new IllegalStateException());
        // The test expects the bean already under the default name without an explicit
        // registerJMXBean call, returning ErrorsCount as a long.
        assertEquals(1L, mbs.getAttribute(defaultName, "ErrorsCount"));

        ExceptionsStatisticService.unregisterJMXBean();
        assertFalse(mbs.isRegistered(defaultName));
        ExceptionsStatisticService.registerJMXBean(moved.toString());
        assertTrue(mbs.isRegistered(moved));
        // The test expects the no-argument form to drop the moved name and register the default
        // one again.
        ExceptionsStatisticService.registerJMXBean();
        assertFalse(mbs.isRegistered(moved));
        assertTrue(mbs.isRegistered(defaultName));
    }
}
