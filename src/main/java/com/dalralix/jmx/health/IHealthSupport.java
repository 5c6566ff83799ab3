/*
 * Supplies health statuses on demand; callers here accept a null set.
 */
package com.dalralix.jmx.health;

import java.util.Set;

public interface IHealthSupport {
    Set<HealthStatus> getHealthStatus() throws Exception;
}
