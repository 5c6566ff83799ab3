/*
 * Reports the running Java version, preferring the runtime version property.
 */
package com.dalralix.utils;

public class Misc {

    public static String getJavaVersion() {
        return System.getProperty("java.runtime.version", System.getProperty("java.version"));
    }

}
