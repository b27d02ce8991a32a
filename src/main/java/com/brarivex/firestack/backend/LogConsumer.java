package com.brarivex.firestack.backend;

/**
 * Returned by Console.logMemFD. It has no members that Java can call.
 */
public interface LogConsumer {
}
