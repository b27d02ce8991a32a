package com.brarivex.firestack.backend;

/** Interface representing a server that hops and listens. */
public interface Server extends DNSStatusProvider {
    /** Return the id of the server. */
    String id();
    /** Get address of this Server interface. */
    String getAddr();
    /** Current Server status. */
    int status();
    /** Get type of this Server interface. */
    String type();
    /** Begin this server. */
    void start() throws Exception;
    /** Stop this server. */
    void stop() throws Exception;
    /** Refresh this server. */
    void refresh() throws Exception;
    /** Next hop for this server. */
    void hop(Proxy p) throws Exception;
}
