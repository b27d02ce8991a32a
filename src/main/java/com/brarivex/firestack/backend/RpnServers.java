package com.brarivex.firestack.backend;

/**
 * A list of RpnServer.
 */
public interface RpnServers {
    /** Len of server list. */
    long len();
    /** Return RpnServer by index. */
    RpnServer get(long n) throws Exception;
    /** Return json representation of RpnServer list. */
    byte[] json() throws Exception;
}
