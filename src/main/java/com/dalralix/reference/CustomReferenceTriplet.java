/*
 * Adds a third referent on top of the pair and follows the same layering. Hash code and equality
 * defer to the pair first and then fold in the third referent, so all three referents must match
 * for two triplets to be equal.
 */
package com.dalralix.reference;

public class CustomReferenceTriplet<T, K, G> extends CustomReferencePair<T, K> {

    private G thirdReferent;

    public CustomReferenceTriplet() {
    }
    
    public CustomReferenceTriplet(T firstReferent, K secondReferent, G thirdReferent) {
        super(firstReferent, secondReferent);
        this.thirdReferent = thirdReferent;
    }

    public G getThirdReferent() {
        return this.thirdReferent;
    }

    public void setThirdReferent(G thirdReferent) {
        this.thirdReferent = thirdReferent;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // The pair's hash already covers the earlier referents. A null third referent contributes
        // 0.
        int result = super.hashCode();
        result = prime * result + ((this.thirdReferent == null) ? 0 : this.thirdReferent.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // The exact class check keeps triplets unequal to further subclasses that carry extra
        // state.
        if (getClass() != obj.getClass())
            return false;
        CustomReferenceTriplet other = (CustomReferenceTriplet) obj;
        if (this.thirdReferent == null) {
            if (other.thirdReferent != null)
                return false;
        } else if (!this.thirdReferent.equals(other.thirdReferent))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Unlike the pair's text form, null referents are left out here rather than printed as
        // null, and each non-null one is written with its name.
        StringBuilder builder = new StringBuilder();
        builder.append("CustomReferenceTriplet [");
        if (getFirstReferent() != null) {
            builder.append("firstReferent=")
                    .append(getFirstReferent())
                    .append(", ");
        }
        if (getSecondReferent() != null) {
            builder.append("secondReferent=")
                    .append(getSecondReferent())
                    .append(", ");
        }
        if (getThirdReferent() != null) {
            builder.append("thirdReferent=")
                    .append(getThirdReferent());
        }
        builder.append("]");
        return builder.toString();
    }
    
}
