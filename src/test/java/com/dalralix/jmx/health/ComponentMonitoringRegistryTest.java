package com.dalralix.jmx.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

import org.junit.jupiter.api.Test;

class ComponentMonitoringRegistryTest {

    @Test
    void registryMergesStatusesAndServesThemOverJmx() throws Exception {
        HealthStatus shared = new HealthStatus("db", HealthState.WARN, "slow", "database");
        HealthStatus own = new HealthStatus("disk", HealthState.CRITICAL, null, "/data");
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("com.dalralix.jmx.health:type=Health");

        ComponentMonitoringRegistry.startRegistry("tested");
        try {
            ComponentMonitoringRegistry.registerComponent(() -> new HashSet<>(Arrays.asList(shared)));
            ComponentMonitoringRegistry.registerComponent(
                () -> new HashSet<>(Arrays.asList(new HealthStatus("db", HealthState.WARN, "slow", "database"), own)));
            ComponentMonitoringRegistry.registerComponent(() -> null);

            TabularData table = (TabularData) mbs.invoke(name, "health", null, null);
            assertEquals(3, table.size());
            boolean critical = false;
            for (Object row : table.values()) {
                CompositeData data = (CompositeData) row;
                if ("SystemTime".equals(data.get("id"))) {
                    assertEquals("tested", data.get("resource"));
                } else if ("disk".equals(data.get("id"))) {
                    critical = "CRITICAL".equals(data.get("status")) && Integer.valueOf(0).equals(data.get("statusId"));
                }
            }
            assertTrue(critical);

            String json = (String) mbs.invoke(name, "healthJson", null, null);
            assertTrue(json.startsWith("[{") && json.endsWith("}]"), json);
            assertEquals(3, json.split("\"id\":").length - 1, json);
            assertTrue(json.contains("{\"id\":\"db\",\"state\":\"WARN\",\"stateId\":\"2\",\"message\":\"slow\",\"resource\":\"database\"}"), json);
            assertTrue(json.contains("\"id\":\"SystemTime\",\"state\":\"OK\",\"stateId\":\"3\""), json);
        } finally {
            ComponentMonitoringRegistry.stopRegistry();
        }
        assertFalse(mbs.isRegistered(name));
    }

    @Test
    void healthJsonEscapesQuotesBackslashesAndNewlines() throws Exception {
        HealthView view = new HealthView(() -> Collections.singleton(
            new HealthStatus("q", HealthState.WARN, "said \"no\"\nagain", "C:\\data")), "app");
        String json = view.healthJson();
        assertTrue(json.contains("\"message\":\"said \\\"no\\\"\\u000aagain\",\"resource\":\"C:\\\\data\""), json);
    }
}
