package com.brarivex.firestack.backend;

/** RPN Proxy type. */
public interface RpnProxy extends DNSStatusProvider, Proxy, RpnAcc {
    /** Return the main server. */
    RpnServer main();
    /** Return the id of this Proxy. */
    String id();
    /** Router anchoring this proxy. */
    Router router();
    /** Client anchoring this proxy. */
    Client client();
    /** Return the Proxy type. */
    String type();
    /** Get address of this Proxy. */
    String getAddr();
    /** Current Proxy status. */
    int status();
    /** Time at which proxy was created. */
    long created();
    /** Time at which proxy was updated. */
    long updated();
    /** Time at which proxy expires. */
    long expires();
    /** Return whether a proxy with this id exists */
    boolean has(String pid);
    /** Return the Proxy under this id. */
    Proxy get(String pid) throws Exception;
    /** Closes current underlying proxy and redials. */
    void redo() throws Exception;
    /** Closes current underlying proxy. */
    void stop() throws Exception;
    /** Refresh this proxy. */
    void refresh() throws Exception;
    /** Locations available for this Proxy. */
    RpnServers locations() throws Exception;
    /** Latest state of this Proxy. */
    byte[] state() throws Exception;
    /** Resume this proxy. */
    boolean resume();
    /** Returns a copy of the internal connection as a Proxy. */
    Proxy fork(String pid) throws Exception;
    /** Remove a previously fork()-ed proxy. */
    boolean purge(String pid);
    /** Ping all servers of this Proxy. */
    String pingAll() throws Exception;
    /** Get resolvers used by this Proxy. */
    String dns();
    /** Ping this Proxy. */
    boolean ping();
    /** Pause this proxy. */
    boolean pause();
    /** Return the child servers of this proxy. */
    RpnServers kids();
    /** Update this proxy with the given ops. */
    byte[] update(RpnOps ops) throws Exception;
    /** Return the account owner. */
    String who();
    /** Return the ops this was updated with. */
    RpnOps ops();
    /** Return your entitlement. */
    RpnEntitlement entitlement() throws Exception;
}
