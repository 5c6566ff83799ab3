package com.dalralix.dds4.common;

/**
 * Interface that can be implemented by exception, to avoid reporting it to errors statistics
 */
public interface StatisticsAwareException {
    /**
     * Returning false makes registerError skip this exception completely, uncounted.
     */
    boolean isReportToStats();
}
