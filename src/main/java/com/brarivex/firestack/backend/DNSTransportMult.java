package com.brarivex.firestack.backend;

/**
 * Redeclares get and getIPs from DNSTransportProvider unchanged, so one method serves both.
 */
public interface DNSTransportMult extends com.brarivex.firestack.backend.DNSTransportProvider {
    boolean add(com.brarivex.firestack.backend.DNSTransport v);
    DNSTransport get(String s) throws java.lang.Exception;
    String getIPs(String s);
    String liveTransports();
    String refresh() throws java.lang.Exception;
    boolean remove(String s);
}
