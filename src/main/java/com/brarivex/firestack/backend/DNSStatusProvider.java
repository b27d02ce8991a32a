/*
 * One int status; DNSTransport and DefaultDNS both extend this interface.
 */
package com.brarivex.firestack.backend;

public interface DNSStatusProvider {
    public int status();
}
