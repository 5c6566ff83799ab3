/*
 * MXBean that publishes component health both as an open-type table and as a JSON string. Each
 * call fetches a fresh status set from the IHealthSupport and appends a synthetic "SystemTime" row
 * in state OK, whose message is the current epoch milliseconds and whose resource is the component
 * name. init registers the bean under a fixed name on the platform MBean server, and destroy
 * removes it only if it is present.
 */
package com.dalralix.jmx.health;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

public class HealthView implements HealthViewMBean {

    /**
     * Id of the synthetic row appended to both outputs.
     */
    private static final String systemTime = "SystemTime";
    private final IHealthSupport healthSupport;
    private final String jmxObjectName;
    private final String componentName;

    public HealthView(final IHealthSupport healthSupport, final String componentName) {
        if (healthSupport == null) {
            throw new IllegalArgumentException("healthSupport can not be null");
        }
        // Every instance uses this same name, so only one HealthView can be registered on the
        // platform server at a time.
        this.jmxObjectName = "com.dalralix.jmx.health:type=Health";
        if (jmxObjectName == null || jmxObjectName.trim().isEmpty()) {
            throw new IllegalArgumentException("jmxObjectName is null or empty");
        }
        this.healthSupport = healthSupport;
        // May be null; it then shows as a null resource in the table and as "null" in the JSON.
        this.componentName = componentName;

    }

    @Override
    public TabularData health() throws Exception {
        final String[] itemNames = new String[]{
            "id",
            "status",
            "statusId",
            "message",
            "resource"
        };
        final String[] itemDescriptions = new String[]{
            "Health ID",
            "Health status",
            "Health status ID",
            "Description about health state",
            "Resource name or path or subsystem for which this health is"
        };
        final OpenType<?>[] itemTypes = new OpenType[]{
            SimpleType.STRING,
            SimpleType.STRING,
            SimpleType.INTEGER,
            SimpleType.STRING,
            SimpleType.STRING
        };
        final CompositeType ct = new CompositeType("HealthStatusCompType", "HealthStatusCompType",
            itemNames, itemDescriptions, itemTypes);
        // All five items form the index, so rc.put throws if two rows have identical values in
        // every column.
        final TabularType tt = new TabularType("HealthStatus",
            "HealthStatus", ct, itemNames);
        final TabularDataSupport rc = new TabularDataSupport(tt);
        final Set<HealthStatus> healthStatuses = healthSupport.getHealthStatus();
        if (healthStatuses != null) {
            for (HealthStatus healthStatus : healthStatuses) {
                final Map<String, Object> values = new HashMap<String, Object>();
                // CompositeDataSupport checks each value against its declared open type, so id,
                // message and resource must be Strings or null and statusId an Integer; a mismatch
                // throws OpenDataException.
                values.put(itemNames[0], healthStatus.getId());
                values.put(itemNames[1], healthStatus.getState().name());
                values.put(itemNames[2], healthStatus.getState().getId());
                values.put(itemNames[3], healthStatus.getMessage());
                values.put(itemNames[4], healthStatus.getResource());
                rc.put(new CompositeDataSupport(ct, values));
            }
        }
        final Map<String, Object> values = new HashMap<String, Object>();
        values.put(itemNames[0], systemTime);
        values.put(itemNames[1], HealthState.OK.name());
        values.put(itemNames[2], HealthState.OK.getId());
        // Converted to a String because the message column is typed STRING.
        values.put(itemNames[3], String.valueOf(System.currentTimeMillis()));
        values.put(itemNames[4], componentName);
        rc.put(new CompositeDataSupport(ct, values));
        return rc;
    }

    public void init() throws InstanceAlreadyExistsException, MBeanRegistrationException,
            NotCompliantMBeanException, MalformedObjectNameException {
        final MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        // Throws InstanceAlreadyExistsException if this fixed name is already registered.
        mbs.registerMBean(this, new ObjectName(jmxObjectName));
    }

    public void destroy() throws MalformedObjectNameException, MBeanRegistrationException,
            InstanceNotFoundException {
        final MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        final ObjectName name = new ObjectName(jmxObjectName);
        // Does nothing when the name is not registered, so it can be called twice.
        if (mbs.isRegistered(name)) {
            mbs.unregisterMBean(name);
        }
    }

    @Override
    public String healthJson() throws Exception {
        final Set<HealthStatus> healthStatuses = healthSupport.getHealthStatus();
        // Unlike health(), a null set yields null with no SystemTime entry.
        if (healthStatuses == null) return null;
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        boolean first = true;
        for (HealthStatus hs : healthStatuses) {
            if (!first) builder.append(",");
            builder.append("{")
                    .append("\"id\":\"").append(escape(hs.getId())).append("\"")
                    .append(",\"state\":\"").append(hs.getState().name()).append("\"")
                    .append(",\"stateId\":\"").append(hs.getState().getId()).append("\"")
                    .append(",\"message\":\"").append(escape(hs.getMessage())).append("\"")
                    .append(",\"resource\":\"").append(escape(hs.getResource())).append("\"")
                    .append("}");
            first = false;
        }

        // A comma is added only after at least one status, so an empty set gives an array holding
        // only the SystemTime object.
        if (!first) builder.append(",");
        builder.append("{")
            .append("\"id\":\"").append(systemTime).append("\"")
            .append(",\"state\":\"").append(HealthState.OK.name()).append("\"")
            .append(",\"stateId\":\"").append(HealthState.OK.getId()).append("\"")
            .append(",\"message\":\"").append(System.currentTimeMillis()).append("\"")
            .append(",\"resource\":\"").append(escape(componentName)).append("\"")
            .append("}");

        builder.append("]");
        return builder.toString();
    }

    /**
     * Text of the value for a JSON string: quotes, backslashes and control characters escaped.
     */
    private static String escape(final Object value) {
        final StringBuilder builder = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') {
                builder.append('\\').append(c);
            } else if (c < 0x20) {
                // Only characters below 0x20 are escaped this way; all others, including
                // non-ASCII, pass through unchanged.
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
