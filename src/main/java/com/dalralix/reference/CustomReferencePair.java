/*
 * Extends a single-referent holder with a second referent, so two values can be carried and
 * compared as one object. The first referent lives in the superclass and is reached through its
 * getter and setter. The second referent is a plain field here. Equality and hash code build on
 * the superclass result and add the second referent, so two pairs are equal only when the
 * superclass agrees and the second referents match.
 */
package com.dalralix.reference;

/**
 * Reference holding two referents, both compared by {@link #equals(Object)} method.
 * Subclasses can override {@link #equals(Object)} method if required.
 */
public class CustomReferencePair<T, K> extends CustomReference<T> {

    private K secondReferent;
    
    public CustomReferencePair() {
    }
    
    public CustomReferencePair(T firstReferent, K secondReferent) {
        super(firstReferent);
        this.secondReferent = secondReferent;
    }

    public T getFirstReferent() {
        return super.getReferent();
    }

    public void setFirstReferent(T firstReferent) {
        super.setReferent(firstReferent);
    }

    public K getSecondReferent() {
        return this.secondReferent;
    }

    public void setSecondReferent(K secondReferent) {
        this.secondReferent = secondReferent;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the superclass hash and mixes in the second referent with the usual 31
        // multiplier. A null second referent adds 0.
        int result = super.hashCode();
        result = prime * result + ((this.secondReferent == null) ? 0 : this.secondReferent.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The superclass comparison runs first. The second referent is checked only when that
        // comparison reports equal.
        if (!super.equals(obj))
            return false;
        // Exact class comparison: a subclass instance, such as a triplet, is never equal to a
        // plain pair, even when the shared referents match.
        if (getClass() != obj.getClass())
            return false;
        CustomReferencePair other = (CustomReferencePair) obj;
        if (this.secondReferent == null) {
            if (other.secondReferent != null)
                return false;
        } else if (!this.secondReferent.equals(other.secondReferent))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "CustomReferencePair [firsReferent="+getFirstReferent()+", secondReferent=" + getSecondReferent() + "]";
    }

}
