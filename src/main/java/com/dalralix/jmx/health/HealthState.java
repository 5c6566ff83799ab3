/*
 * Health levels, each carrying a numeric id from OK at 3 down to CRITICAL at 0.
 */
package com.dalralix.jmx.health;

public enum HealthState {
    OK(3),
    WARN(2),
    ERROR(1),
    CRITICAL(0);

    private final int id;

    private HealthState(final int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
