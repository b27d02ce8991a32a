/*
 * Account contract: update applies RpnOps, and the other methods read state, timestamps, owner,
 * ops, locations and entitlement.
 */
package com.brarivex.firestack.backend;

public interface RpnAcc {
    byte[] update(RpnOps ops) throws Exception;
    byte[] state() throws Exception;
    long expires();
    long created();
    long updated();
    String who();
    RpnOps ops();
    RpnServers locations() throws Exception;
    /** Entitlement used for RPN requests. */
    RpnEntitlement entitlement() throws Exception;
}
