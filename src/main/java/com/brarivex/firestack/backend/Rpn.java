package com.brarivex.firestack.backend;

public interface Rpn {
    /**
     * Declared to throw Exception, so callers must catch or propagate failures from registration.
     */
    byte[] registerWin(byte[] mac, byte[] udp, String link, RpnOps ops) throws Exception;
    /** Unregister win as a last mile relay. */
    boolean unregisterWin();
    /** Test win. */
    String testWin() throws Exception;
    /** Test exit64. */
    String testExit64() throws Exception;
    /** Return WIN as a last mile relay. */
    RpnProxy win() throws Exception;
    /** Return EXIT64 as a last mile relay. */
    RpnProxy exit64() throws Exception;
    /** Return PIP as a last mile relay. */
    RpnProxy pip() throws Exception;
    /** Returns an entitlement used for RPN requests. */
    RpnEntitlement entitlementFrom(byte[] mac, String did, String cid) throws Exception;
}
