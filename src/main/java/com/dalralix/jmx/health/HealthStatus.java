/*
 * Holds one health status of a component as four values: an id, a HealthState, a message and a
 * resource. All fields are set once in the constructor and never change. equals and hashCode both
 * use all four fields and accept null in any of them, so two statuses built from the same values
 * collapse to one element of a hash set.
 */
package com.dalralix.jmx.health;

/**
 * One health status of a component: id, state, message and the resource it is about.
 */
public class HealthStatus {

    private final String id;
    private final HealthState state;
    private final String message;
    private final String resource;

    /**
     * Any argument may be null, and equals and hashCode handle null fields.
     */
    public HealthStatus(final String id, final HealthState state, final String message, final String resource) {
        this.id = id;
        this.state = state;
        this.message = message;
        this.resource = resource;
    }

    public String getId() {
        return id;
    }

    public HealthState getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getResource() {
        return resource;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiplier 31 and a null field adds 0, so a status with all
        // four fields null hashes to 31^4 = 923521.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((state == null) ? 0 : state.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((resource == null) ? 0 : resource.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because the classes must match exactly, a subclass instance never equals a plain
        // HealthStatus, even when all its fields are equal.
        if (getClass() != obj.getClass())
            return false;
        HealthStatus other = (HealthStatus) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        // The state is compared by reference with != and not with equals.
        if (state != other.state)
            return false;
        if (message == null) {
            if (other.message != null)
                return false;
        } else if (!message.equals(other.message))
            return false;
        if (resource == null) {
            if (other.resource != null)
                return false;
        } else if (!resource.equals(other.resource))
            return false;
        return true;
    }

}
