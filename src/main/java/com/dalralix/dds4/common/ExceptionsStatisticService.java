/*
 * Counts thrown exceptions grouped by exception class simple name plus top stack frame, and
 * exposes the total, a text dump and a reset through JMX. One instance is created when the class
 * initializes, and its constructor already registers it with the platform MBean server under the
 * default name. The static registerError forwards into that instance. Every operation first checks
 * an enable flag read once from a system property and then cached. Entries live in a concurrent
 * map and are updated in place with the latest time, stack trace text and calling position, plus a
 * shared atomic counter.
 */
package com.dalralix.dds4.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.PreDestroy;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for registration of errors occurred.
 */
public class ExceptionsStatisticService implements ExceptionsStatisticServiceMXBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionsStatisticService.class);

    /**
     * Arguments in order are count, formatted time, error key and registering position, followed
     * by the full stack trace text on the following lines.
     */
    private static final String ERROR_STATS_DUMP_FORMAT = "%1$s\t%2$s\t%3$s\tregistered at %4$s\n%5$s";

    public static final String DEFAULT_JMX_BEAN_PATH = "jmx";

    public static final String DEFAULT_JMX_BEAN_NAME = "type=ExceptionsStatisticService";

    /**
     * Because the constructor already registers the bean, a later registerJMXBean call first
     * unregisters that name and then registers the requested one.
     */
    private static ExceptionsStatisticService instance = new ExceptionsStatisticService();

    /**
     * Stays null until the first isEnabled call and is never re-read after that, so changing the
     * system property later has no effect.
     */
    private static Boolean enabled;

    public static final String ENABLE_ERROR_STATISTICS = "enable.error.statistics";

    public static final String ENABLE_ERROR_STATISTICS_DEFAULT_VALUE = "true";

    private final ConcurrentHashMap<String, ErrorDescription> errorStats =
        new ConcurrentHashMap<String, ErrorDescription>();

    private ObjectName beanName;

    /**
     * Holds one entry per error key. The fields are volatile because registering threads write
     * them while JMX reads them, and the counter is atomic so that concurrent registrations of the
     * same key all count.
     */
    private static class ErrorDescription {
        public volatile long time;
        public volatile String stackTrace;
        public volatile String registeredAtPosition;
        public final AtomicLong count = new AtomicLong(0);
    }

    private static boolean isEnabled() {
        // Check if statistics collecting is enabled via system property
        if (enabled == null) {
            // An absent property means "true". Boolean.valueOf yields true only for "true" in any
            // letter case, so any other text, for example "yes", turns collection off.
            String value = System.getProperty(ENABLE_ERROR_STATISTICS, ENABLE_ERROR_STATISTICS_DEFAULT_VALUE);
            try {
                enabled = Boolean.valueOf(value);
            } catch (Throwable t) {
                LOGGER.error(
                    "Failed to get system property <enable.error.statistics> value,"
                    + "using default one <" + ENABLE_ERROR_STATISTICS_DEFAULT_VALUE + ">", t);
                enabled = Boolean.valueOf(ENABLE_ERROR_STATISTICS_DEFAULT_VALUE);
            } finally {
                // Makes sure some value is cached even if the catch branch itself throws.
                if (enabled == null) {
                    enabled = Boolean.TRUE;
                }
            }
        }

        return enabled;
    }

    private ExceptionsStatisticService() {
        registerJMXBeanInternal(DEFAULT_JMX_BEAN_PATH + ":" + DEFAULT_JMX_BEAN_NAME);
    }

    public static ExceptionsStatisticService getInstance() {
        return instance;
    }

    /**
     * Registers given exception in errors statistics. If the same occurred before, increments counter.
     *
     * @param th Exception occurred
     */
    public static void registerError(Throwable th) {
        if (!isEnabled()) {
            return;
        }
        // Passes 0 so the recorded position is the direct caller of registerError; see the index
        // arithmetic further down.
        instance.registerErrorInst(th, 0);
    }

    /**
     * Resets any statsItem that may have been collected before
     */
    @Override
    public void resetErrors() {
        if (!isEnabled()) {
            return;
        }
        LOGGER.info("Reset errors statistics");
        // Removes every entry, so counts start again from zero; registrations that run during or
        // after the clear add new entries.
        errorStats.clear();
    }

    /**
     * Registers given exception in errors statistics. If the same occurred before, increments counter.
     *
     * @param th Exception occurred
     */
    private void registerErrorInst(Throwable th, int recursionCount) {
        try {
            if (th == null) {
                return;
            }
            // Exceptions that implement the interface and return false from isReportToStats are
            // left out entirely.
            if (th instanceof StatisticsAwareException &&
                    !((StatisticsAwareException) th).isReportToStats()) {
                return;
            }
            StackTraceElement[] stackTrace = th.getStackTrace();
            // Without a frame no key can be built, so the exception is ignored.
            if (stackTrace == null || stackTrace.length < 1) {
                return;
            }
            String errorKey = th.getClass().getSimpleName() + "@" + stackTrace[0];
            ErrorDescription errorDescription = errorStats.get(errorKey);
            if (errorDescription == null) {
                errorDescription = new ErrorDescription();
                // putIfAbsent resolves the race between threads seeing the same new key: the loser
                // drops its own object and uses the winner's, so no count is lost.
                ErrorDescription old = errorStats.putIfAbsent(errorKey, errorDescription);
                if (old != null) {
                    errorDescription = old;
                }
            }
            StringWriter writer = new StringWriter();
            try (PrintWriter printWriter = new PrintWriter(writer)) {
                th.printStackTrace(printWriter);
            }
            // Time and stack trace are overwritten on each occurrence, so they always describe the
            // most recent one.
            errorDescription.time = System.currentTimeMillis();
            errorDescription.stackTrace = writer.toString();

            // this method called from many handler, if recursionCount > 0 then we need to go deeper through stack trace elements
            StackTraceElement[] printerStackTrace = Thread.currentThread().getStackTrace();
            // The frames are getStackTrace at 0, this method at 1 and its caller at 2, so index 3
            // plus recursionCount is the code that called that caller. With 0 via registerError,
            // that is the code that reported the error.
            if (printerStackTrace != null && printerStackTrace.length > recursionCount + 3) {
                errorDescription.registeredAtPosition = printerStackTrace[recursionCount + 3].toString();
            }
            errorDescription.count.incrementAndGet();
        } catch (Throwable ex) {
            LOGGER.error("Error while registering error", ex);
        }
    }

    /**
     * Returns total errors count
     */
    @Override
    public long getErrorsCount() {
        if (!isEnabled()) {
            return 0;
        }
        try {
            long total = 0;
            // The sum is built by reading each counter in turn while the map may still be
            // changing. A failure is logged, registered itself and reported as 0.
            for (String exceptionKey : errorStats.keySet()) {
                total += errorStats.get(exceptionKey).count.get();
            }
            return total;
        } catch (Throwable th) {
            LOGGER.error("Error while getting errors count", th);
            registerErrorInst(th, 0);
            return 0;
        }
    }

    /**
     * Returns dump errors statistics
     *
     * @return List of strings containing each errors statistics
     */
    @Override
    public String[] dumpErrorsStats() {
        if (!isEnabled()) {
            return new String[0];
        }
        try {
            // Insertion order follows the map's key iteration. Each line holds its distinct key,
            // so no lines collapse.
            Collection<String> result = new LinkedHashSet<String>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // Times print as GMT with milliseconds in the given pattern.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            for (String errorKey : errorStats.keySet()) {
                ErrorDescription errorDescription = errorStats.get(errorKey);
                result.add(String.format(ERROR_STATS_DUMP_FORMAT,
                    errorDescription.count,
                    format.format(errorDescription.time),
                    errorKey,
                    errorDescription.registeredAtPosition,
                    errorDescription.stackTrace));
            }
            // Returns an empty array when collection is off and null when dumping fails.
            return result.toArray(new String[result.size()]);
        } catch (Throwable th) {
            LOGGER.error("Error while dumping errors stats", th);
            registerErrorInst(th, 0);
            return null;
        }
    }

    /**
     * Use default ExceptionsStatisticService name to register.
     */
    public static void registerJMXBean() {
        instance.registerJMXBeanInternal(DEFAULT_JMX_BEAN_PATH + ":" + DEFAULT_JMX_BEAN_NAME);
    }

    public static void registerJMXBean(String jmxName) {
        instance.registerJMXBeanInternal(jmxName);
    }

    /**
     * Unregisters any earlier name first, so at most one name is held per instance. If the new
     * name is already taken by another bean, nothing is registered and beanName stays null.
     */
    private void registerJMXBeanInternal(String beanNameStr) {
        if (!isEnabled()) {
            return;
        }
        unRegisterJMXBean();
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            // A malformed name throws here and only gets logged below.
            ObjectName beanName = new ObjectName(beanNameStr);

            if (!mbs.isRegistered(beanName)) {
                mbs.registerMBean(this, beanName);
                this.beanName = beanName;
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    public static void unregisterJMXBean() {
        if (isEnabled()) {
            instance.unRegisterJMXBean();
        }
    }

    @PreDestroy
    public void unRegisterJMXBean() {
        if (!isEnabled() || beanName == null) {
            return;
        }
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            if (mbs.isRegistered(beanName)) {
                mbs.unregisterMBean(beanName);
            }
            // Cleared even when the bean was already gone from the server, so a later registration
            // starts fresh.
            beanName = null;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

    }

}
