/*
 * Declares routing queries: iP4 and iP6 flags, an MTU, addrport checks through contains, reaches
 * and self, plus stats and the proxy returned by via.
 */
package com.brarivex.firestack.backend;

public interface Router {
    public boolean contains(java.lang.String id, java.lang.String addrport);
    public boolean iP4();
    public boolean iP6();
    public long mtu() throws Exception;
    public boolean reaches(java.lang.String addrport);
    public boolean self(java.lang.String addrport);
    public RouterStats stat();
    public Proxy via() throws Exception;
}
