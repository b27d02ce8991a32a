/*
 * Looks up a DNSTransportMult by string id, and the lookup may throw.
 */
package com.brarivex.firestack.backend;

public interface DNSTransportMultProvider {
    DNSTransportMult getMult(String id) throws java.lang.Exception;
}
