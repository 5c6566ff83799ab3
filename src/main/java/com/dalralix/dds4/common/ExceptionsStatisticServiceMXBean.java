package com.dalralix.dds4.common;

/**
 * JMX management interface for ExceptionsStatisticService.
 */
public interface ExceptionsStatisticServiceMXBean {
    /**
     * All three operations return empty or zero results and do nothing while statistics are
     * disabled.
     */
    long getErrorsCount();
    String[] dumpErrorsStats();
    void resetErrors();
}
