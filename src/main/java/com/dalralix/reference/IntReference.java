/*
 * Mutable int holder that can be set, read, or stepped up and down in place, so one counter object
 * can be shared and updated by callers. Equality and hash code depend on the current value, so a
 * hash key built from an instance no longer matches once its value changes.
 */
package com.dalralix.reference;

public class IntReference {
    
    private int referent;

    public IntReference() {
    }
    
    public IntReference(int referent) {
        this.referent = referent;        
    }
    
    public int getReferent() {
        return referent;
    }

    public void setReferent(int referent) {
        this.referent = referent;
    }
    
    public void inc() {
        // There is no overflow check: incrementing Integer.MAX_VALUE wraps to Integer.MIN_VALUE,
        // and the same holds for the other steps.
        referent++;
    }
    
    public void dec() {
        referent--;
    }
    
    public void inc(int inc) {
        referent += inc;
    }
    
    public void dec(int dec) {
        referent -= dec;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // This gives 31 + referent, so a referent of 5 hashes to 36.
        result = prime * result + referent;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        IntReference other = (IntReference) obj;
        if (referent != other.referent)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "IntReference [referent=" + referent + "]";
    }
    
}
