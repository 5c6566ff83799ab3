/*
 * Adapts an ILongAttributeProvider to the MXBean interface so that JMX reads reach the provider.
 * Every read of the Value attribute calls the provider afresh, with no caching. Equality, hash and
 * text are all derived from the wrapped provider alone.
 */
package com.dalralix.jmx.monitoring;

/** *
 * JMX bean that provides long attribute value.
 * <p>
 *
 */

public class LongAttribueJmxBean implements ILongAttribueJmxBean {
	/** *
	 * JMX attribute value provider referece initialized through constructor
	 * <p>
	 *
	 */

	private final ILongAttributeProvider attributeValueProvider;
	public LongAttribueJmxBean(ILongAttributeProvider attributeValueProvider) {
		this.attributeValueProvider = attributeValueProvider;
	}

	@Override
	public long getValue() {
		return attributeValueProvider.getValue();
	}

	public ILongAttributeProvider getAttributeValueProvider() {
		return attributeValueProvider;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null provider this yields 31 (31 * 1 + 0); otherwise it is 31 plus the provider's
		// hash, matching equals.
		result = prime
				* result
				+ ((attributeValueProvider == null) ? 0 : attributeValueProvider
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals an instance of this class.
		if (getClass() != obj.getClass())
			return false;
		LongAttribueJmxBean other = (LongAttribueJmxBean) obj;
		if (attributeValueProvider == null) {
			if (other.attributeValueProvider != null)
				return false;
		} else if (!attributeValueProvider.equals(other.attributeValueProvider))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LongAttribueJmxBean [");
		// A null provider prints as LongAttribueJmxBean [].
		if (attributeValueProvider != null) {
			builder.append("attributeValueProvider=");
			builder.append(attributeValueProvider);
		}
		builder.append("]");
		return builder.toString();
	}
}
