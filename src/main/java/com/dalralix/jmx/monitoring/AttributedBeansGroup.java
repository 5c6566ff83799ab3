/*
 * Exposes a list of long-valued attribute providers as JMX beans on the platform MBean server, one
 * bean per provider. The constructor only stores the names and the list, so init must be called
 * afterwards to register anything. Each provider's name becomes the name key of its bean's
 * ObjectName, under the shared parent domain and group type.
 */
package com.dalralix.jmx.monitoring;

import java.lang.management.ManagementFactory;
import java.util.List;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/** *
 * Manager of group of attribute providers as jmx beans.
 * <p>
 *
 */


public class AttributedBeansGroup {
	private final String groupName;
	private final String parentGroupName;
	private final List<ILongAttributeProvider> attributeProviders;
	public AttributedBeansGroup(
			String parentGroupName,
			String groupName,
			List<ILongAttributeProvider> attributeProviders) {
		this.parentGroupName = parentGroupName;
		this.groupName = groupName;
		this.attributeProviders = attributeProviders;
	}

	/** *
	 * Register JMX beens.
	 * <p>
	 *
	 * @throws InstanceAlreadyExistsException
	 * @throws MBeanRegistrationException
	 * @throws NotCompliantMBeanException
	 * @throws MalformedObjectNameException
	 */

	public void init() throws InstanceAlreadyExistsException, MBeanRegistrationException,
			NotCompliantMBeanException, MalformedObjectNameException {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		for(ILongAttributeProvider attributeProvider: attributeProviders) {
			// Builds names such as parent "app", group "cache", provider "Hits" giving
			// app:type=cache,name=Hits. A name repeated within the group throws
			// InstanceAlreadyExistsException, and beans registered before any failure stay
			// registered.
			mbs.registerMBean(new LongAttribueJmxBean(attributeProvider),
							  new ObjectName(parentGroupName + ":type=" + groupName + ",name="+
			                     			  attributeProvider.getName()));
		}
	}
}
