package com.brarivex.firestack.backend;

/**
 * A DNS transport of the resolver. DefaultDNS shares these members and adds measure and
 * originalAddr.
 */
public interface DNSTransport extends DNSStatusProvider {
    public String getAddr();
    public Proxy getRelay();
    public String id();
    public long p50();
    public int status();
    public String type();
}
