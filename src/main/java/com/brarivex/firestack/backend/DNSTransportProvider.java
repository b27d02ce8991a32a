/*
 * Maps an id to a DNSTransport, which may throw, or to a String through getIPs.
 */
package com.brarivex.firestack.backend;

public interface DNSTransportProvider {
    DNSTransport get(String id) throws java.lang.Exception;
    String getIPs(String id);
}
