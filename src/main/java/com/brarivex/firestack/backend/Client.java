/*
 * Supplies IPMetadata through two methods, and either call may throw any Exception.
 */
package com.brarivex.firestack.backend;

public interface Client {
    IPMetadata iP4() throws java.lang.Exception;
    IPMetadata iP6() throws java.lang.Exception;
}
