package com.dalralix.jmx.monitoring;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** *
 * Reflection-based long attribute provider.
 * <p>
 *
 */
public class ReflectionableLongAttributeProvider implements ILongAttributeProvider {
	/** *
	 * Separator in JMX attribute path.
	 * <p>
	 *
	 */
	public static final String PATH_SEPARATOR = "#";
	/** *
	 * Item that provides received methods
	 * <p>
	 *
	 */
	private final Object target;

	/** *
	 * Cached initialized name value.
	 * <p>
	 *
	 */
	private String cachedName;

	/** *
	 * Cached array of parsed path.
	 * <p>
	 *
	 */
	private String[] cachedMethodsChain;
	private final String methodsWithoutParametersChain;
	public ReflectionableLongAttributeProvider(Object target, String methodsWithoutParametersChain) {
		this.target = target;
		if (methodsWithoutParametersChain == null || methodsWithoutParametersChain.trim().isEmpty()) {
			throw new IllegalArgumentException("methodsWithoutParametersChain is empty");
		}

		// "getStats#getCount" gives the chain [getStats, getCount], which is invoked left to right
		// on target.
		this.cachedMethodsChain = methodsWithoutParametersChain.split(PATH_SEPARATOR);
		this.cachedName = cachedMethodsChain[cachedMethodsChain.length - 1];
		this.methodsWithoutParametersChain = methodsWithoutParametersChain;
		// Only a leading "get" is stripped, so "getCount" is named "Count" and "isReady" stays
		// unchanged.
		if (cachedName.startsWith("get")) {
			cachedName = cachedName.substring(3);
		}
	}

	@Override
	public long getValue() {
		Object result = invokeMethod(target);
		if (result == null) {
			// A method that cannot be found or invoked also yields null here, so this exception
			// covers any broken step of the chain.
			throw new NullPointerException("Null value for " + target + PATH_SEPARATOR + methodsWithoutParametersChain);
		}
		if (result.getClass().equals(Long.TYPE) || result instanceof Long) {
			return (Long) result;
		}
		if (result.getClass().equals(Integer.TYPE) || result instanceof Integer) {
			return (Integer) result;
		}
		// Other result types are parsed from their text, so a String "42" gives 42 and non-numeric
		// text throws NumberFormatException.
		return Long.parseLong(result.toString());
	}

	@Override
	public String getName() {
		return cachedName;
	}

	/** *
	 * Access values of specified items through reflection using.
	 * <p>
	 *
	 * @param root
	 * @return
	 */
	private Object invokeMethod(Object root) {
		Object obj = root;
		for (String method : cachedMethodsChain) {
			// Each step is looked up on the runtime class of the previous result, not on a
			// declared type.
			obj = invokeMethod(obj, obj.getClass(), method);
			if (obj == null) {
				return null;
			}
		}
		return obj;
	}


	/** *
	 * Access particular value of specified item through reflection using.
	 * <p>
	 *
	 * @param obj
	 * @param objClass
	 * @param methodName
	 * @return
	 */
	private Object invokeMethod(Object obj, Class<?> objClass, String methodName) {
		Class<?> clazz = objClass;
		// The search climbs superclasses but stops before Object. A method that is missing or
		// cannot be invoked moves it on to the superclass; one thrown by the invoked method fails.
		while (clazz != Object.class) {
			try {
				Method method = clazz.getDeclaredMethod(methodName);
				// This lets private and package-private methods be invoked.
				method.setAccessible(true);
				return method.invoke(obj);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException(methodName + " failed on " + obj, e.getCause());
			} catch (Exception e) {
				clazz = clazz.getSuperclass();
			}
		}
		return null;
	}
}
