/*
 * Management interface for health as a table and JSON; @MXBean makes it an MXBean despite its
 * name.
 */
package com.dalralix.jmx.health;

import javax.management.MXBean;
import javax.management.openmbean.TabularData;

@MXBean
public interface HealthViewMBean {
    TabularData health() throws Exception;

    String healthJson() throws Exception;
}
