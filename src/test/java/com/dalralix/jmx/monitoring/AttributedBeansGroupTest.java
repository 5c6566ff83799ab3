/*
 * Tests AttributedBeansGroup together with ReflectionableLongAttributeProvider. init registers
 * each provider as an MBean named by domain, type and a name taken from the provider, and a second
 * init fails because that name is already taken. The Value attribute is read live on every access.
 * The provider follows a "#"-separated chain of method names by reflection, reaching private,
 * package-private and inherited methods, and turns each result into a long.
 */
package com.dalralix.jmx.monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.management.ManagementFactory;
import java.util.Collections;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

class AttributedBeansGroupTest {

	/**
	 * getCount is private and getSmall returns an Integer, so the provider must call non-public
	 * methods and widen Integer results to long.
	 */
	static class Stats {
		long count;

		private long getCount() {
			return count;
		}

		Integer getSmall() {
			return 7;
		}
	}

	static class Service {
		final Stats stats = new Stats();

		Stats getStats() {
			return stats;
		}

		String getText() {
			return "42";
		}
	}

	/**
	 * The subclass adds nothing, so every method in the chain has to be found on the superclass.
	 */
	static class SubService extends Service {
	}

	@Test
	void groupRegistersProvidersAndFollowsValues() throws Exception {
		Service service = new Service();
		AttributedBeansGroup group = new AttributedBeansGroup("abgtest", "group",
				Collections.<ILongAttributeProvider>singletonList(
						new ReflectionableLongAttributeProvider(service, "getStats#getCount")));
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		// For the chain ending in getCount the test expects the name key Count.
		ObjectName name = new ObjectName("abgtest:type=group,name=Count");
		group.init();
		try {
			// The field changes after init and each read returns the new value, so the value is
			// fetched on every getAttribute.
			service.stats.count = 5;
			assertEquals(5L, mbs.getAttribute(name, "Value"));
			service.stats.count = 6;
			assertEquals(6L, mbs.getAttribute(name, "Value"));
			// A second registration under the same object name fails with
			// InstanceAlreadyExistsException.
			assertThrows(InstanceAlreadyExistsException.class, group::init);
		} finally {
			// Unregistering in finally frees the name for later runs in the same JVM, even when an
			// assertion fails.
			mbs.unregisterMBean(name);
		}
	}

	@Test
	void providerConvertsResultsAndFailsOnBrokenChain() {
		SubService service = new SubService();
		assertEquals(7L, new ReflectionableLongAttributeProvider(service, "getStats#getSmall").getValue());
		// The String "42" is expected to convert to 42L.
		assertEquals(42L, new ReflectionableLongAttributeProvider(service, "getText").getValue());
		// A method missing from the chain is expected to fail in getValue with
		// NullPointerException, not in the constructor.
		assertThrows(NullPointerException.class,
				() -> new ReflectionableLongAttributeProvider(service, "getStats#getMissing").getValue());
	}
}
