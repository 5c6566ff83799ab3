/*
 * No-argument action, usable as a lambda, that may throw any Throwable.
 */
package com.dalralix.common;

@FunctionalInterface
public interface TRunnable {

    void run() throws Throwable;

}
