/*
 * No-argument action, usable as a lambda, that may throw checked exceptions.
 */
package com.dalralix.common;

@FunctionalInterface
public interface ERunnable {

    void run() throws Exception;

}
