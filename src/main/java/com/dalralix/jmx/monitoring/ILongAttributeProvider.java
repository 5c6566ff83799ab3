package com.dalralix.jmx.monitoring;

/** *
 * Long attribute provider interface.
 * <p>
 *
 */



public interface ILongAttributeProvider {
	/** *
	 * Gets attribute value.
	 * <p>
	 *
	 * @return
	 */
	long getValue();

	/** *
	 * Gets attribute value name.
	 * <p>
	 *
	 * @return
	 */
	String getName();
}
