/*
 * Adds adding, removing, refreshing and listing live transports to single-transport lookup. get
 * and refresh may throw.
 */
package com.brarivex.firestack.backend;

public interface DNSTransportMult extends DNSTransportProvider {
    boolean add(DNSTransport transport);
    DNSTransport get(String id) throws java.lang.Exception;
    String getIPs(String id);
    String liveTransports();
    String refresh() throws java.lang.Exception;
    boolean remove(String id);
}
