package com.brarivex.firestack.backend;

/** Services are managed servers. */
public interface Services {
    /** Add a server under this id that listens on addr. */
    Server addServer(String sid, String addr) throws Exception;
    /** Remove a server with this id. */
    boolean removeServer(String sid);
    /** Remove all servers. */
    void removeAll();
    /** Bridge a server to a proxy. */
    void bridge(String sid, String pid) throws Exception;
    /** Return Server by id. */
    Server getServer(String sid) throws Exception;
    /** Refresh all servers. */
    String refreshServers();
}
