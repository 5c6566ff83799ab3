package com.dalralix.jmx.monitoring;

import javax.management.MXBean;

/** *
 * JMX bean that provides long attribute value.
 * <p>
 *
 */

@MXBean
public interface ILongAttribueJmxBean {
	/** *
	 * Callback for obtaining JMX attribute value.
	 * <p>
	 *
 	 * @return
	 */

	long getValue();
}
