/*
 * Mutable holder of one referent; its equality and hash code follow the referent, so different
 * holders of equal referents match as hash keys. setReferent changes the hash code, so a holder
 * changed while it is stored as a HashMap key may no longer be found.
 */
package com.dalralix.reference;

/**
 * Reference holding one referent, compared by {@link #equals(Object)} method.
 */
public class CustomReference<T> {

    private T referent;

    /**
     * Leaves the referent null. Such a holder equals any other holder of the same class whose
     * referent is null.
     */
    public CustomReference() {
    }

    public CustomReference(T referent) {
        this.referent = referent;
    }

    public T getReferent() {
        return referent;
    }

    public void setReferent(T referent) {
        this.referent = referent;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((referent == null) ? 0 : referent.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires exactly the same class, so instances of different subclasses never compare
        // equal through this method.
        if (getClass() != obj.getClass())
            return false;
        CustomReference other = (CustomReference) obj;
        if (referent == null) {
            if (other.referent != null)
                return false;
        } else if (!referent.equals(other.referent))
            return false;
        return true;
    }

}
