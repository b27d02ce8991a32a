package com.brarivex.firestack.backend;

/**
 * Only get can throw. getIPs declares no checked exception.
 */
public interface DNSTransportProvider {
    DNSTransport get(String s) throws java.lang.Exception;
    String getIPs(String s);
}
