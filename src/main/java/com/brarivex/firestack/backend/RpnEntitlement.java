/*
 * Read-only view of an entitlement: ids, status, expiry, token, two flags and json() bytes.
 */
package com.brarivex.firestack.backend;

public interface RpnEntitlement {
    boolean allowRestore();
    String cid();
    String did();
    /** Time when this entitlement expires. */
    long expiry();
    byte[] json() throws Exception;
    String providerID();
    String status();
    boolean test();
    String token();
}
