/*
 * Static registry that merges the health statuses of registered components into one JMX health
 * view. startRegistry must run to expose that view. It hands the registry's own aggregation to the
 * view, so each JMX read polls every component registered at that moment. stopRegistry removes the
 * view from JMX, but components stay registered and keep being polled if the registry starts
 * again.
 */
package com.dalralix.jmx.health;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ComponentMonitoringRegistry {

    private static final Logger log = LoggerFactory.getLogger(ComponentMonitoringRegistry.class);

    /**
     * Components are never removed, and one already present by equals is added only once. JMX
     * reads iterate a snapshot, so components may register meanwhile.
     */
    private static final Set<IHealthSupport> componentStatuses = new CopyOnWriteArraySet<IHealthSupport>();
    private static HealthView healthView;


    /**
     * A second call while the first view is still registered fails in init because the object name
     * is fixed; that error is only logged.
     */
    public static void startRegistry(final String componentName) {
        healthView = new HealthView(new IHealthSupport() {
            @Override
            public Set<HealthStatus> getHealthStatus() throws Exception {
                return ComponentMonitoringRegistry.getHealthStatus();
            }
        }, componentName);
        try {
            healthView.init();
            log.info("Health monitoring started");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    public static void stopRegistry() {
        if (healthView != null) {
            try {
                healthView.destroy();
                log.info("Health monitoring stopped");
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * A null component is ignored, and a component equal to one already present is not added
     * again.
     */
    public static void registerComponent(IHealthSupport componentStatus) {
        if (componentStatus != null) {
            componentStatuses.add(componentStatus);
        }
    }


    /**
     * Merges results into a HashSet, so equal statuses from different components appear once. A
     * null result is skipped, and an exception from any component propagates to the JMX caller.
     */
    private static Set<HealthStatus> getHealthStatus() throws Exception {
        final Set<HealthStatus> ret = new HashSet<HealthStatus>();
        for (IHealthSupport m : componentStatuses) {
            final Set<HealthStatus> h = m.getHealthStatus();
            if (h != null) {
                ret.addAll(h);
            }
        }
        return ret;
    }

}
