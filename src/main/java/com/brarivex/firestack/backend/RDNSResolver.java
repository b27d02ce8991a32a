/*
 * Declares local and remote RDNS endpoints: setRdnsLocal takes url, ips, ptime and pport,
 * setRdnsRemote takes only a url, and translate takes one flag for each side.
 */
package com.brarivex.firestack.backend;

public interface RDNSResolver {
    public RDNS getRdnsLocal() throws Exception;
    public RDNS getRdnsRemote() throws Exception;
    public void setRdnsLocal(java.lang.String url, java.lang.String ips, java.lang.String ptime, java.lang.String pport) throws Exception;
    public void setRdnsRemote(java.lang.String url) throws Exception;
    public void translate(boolean loc, boolean rem);
}
