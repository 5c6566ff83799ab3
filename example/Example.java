/*
 * Shows the library from a caller's side and prints each result. A cache lookup is made twice so
 * that the printed provider count shows the provider runs only on the miss. Two errors are
 * registered, and the first line of each dumped statistics entry is printed. The health registry
 * is then started with one component, its JSON is read through the platform MBean server, and the
 * registration is checked again after the registry stops.
 */
import java.lang.management.ManagementFactory;
import java.util.Collections;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import com.dalralix.cache.ObjectProvider;
import com.dalralix.cache.TwoLevelCache;
import com.dalralix.dds4.common.ExceptionsStatisticService;
import com.dalralix.jmx.health.ComponentMonitoringRegistry;
import com.dalralix.jmx.health.HealthState;
import com.dalralix.jmx.health.HealthStatus;
import com.dalralix.jmx.health.IHealthSupport;

/**
 * Uses the built library as a caller would and prints what it gets.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // A one-element array lets the anonymous provider change a counter that it captures from
        // an effectively final local.
        final int[] loads = {0};
        TwoLevelCache<String, Integer> cache = new TwoLevelCache<>(new ObjectProvider<String, Integer>() {
            @Override
            public Integer provideObject(String key) {
                loads[0]++;
                return key.length();
            }
        });
        System.out.println("cache miss: " + cache.get("hello") + ", provider calls " + loads[0]);
        // The same key is read again, so a count still at 1 shows this value came from the cache
        // and not from the provider.
        System.out.println("cache hit: " + cache.get("hello") + ", provider calls " + loads[0]);

        ExceptionsStatisticService.registerError(new IllegalStateException("first"));
        ExceptionsStatisticService.registerError(new IllegalArgumentException("second"));
        ExceptionsStatisticService stats = ExceptionsStatisticService.getInstance();
        System.out.println("errors count: " + stats.getErrorsCount());
        for (String line : stats.dumpErrorsStats()) {
            // Only the part before the first newline of each dumped entry is printed.
            System.out.println("error: " + line.substring(0, line.indexOf('\n')));
        }

        // The registry is started under the name "example" before the component is registered and
        // before the Health bean is queried.
        ComponentMonitoringRegistry.startRegistry("example");
        ComponentMonitoringRegistry.registerComponent(new IHealthSupport() {
            @Override
            public Set<HealthStatus> getHealthStatus() {
                return Collections.singleton(new HealthStatus("db", HealthState.WARN, "slow", "database"));
            }
        });
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName health = new ObjectName("com.dalralix.jmx.health:type=Health");
        // A null parameter array and a null signature invoke the no-argument healthJson operation.
        System.out.println("health: " + mbs.invoke(health, "healthJson", null, null));
        ComponentMonitoringRegistry.stopRegistry();
        // Prints whether the Health object name is still registered once stopRegistry has run.
        System.out.println("health registered after stop: " + mbs.isRegistered(health));
    }
}
