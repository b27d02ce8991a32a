/*
 * Joins five interfaces into one type and redeclares a set of their methods. A redeclared method
 * with an identical signature, such as add, get or getIPs, needs just one implementation.
 * setRdnsLocal, setRdnsRemote and refresh may throw.
 */
package com.brarivex.firestack.backend;

public interface DNSResolver extends DNSStatusProvider, DNSTransportMult, DNSTransportMultProvider, DNSTransportProvider, RDNSResolver {
    boolean add(DNSTransport transport);
    DNSTransport get(String id) throws java.lang.Exception;
    String getIPs(String id);
    DNSTransportMult getMult(String id) throws java.lang.Exception;
    RDNS getRdnsLocal() throws java.lang.Exception;
    RDNS getRdnsRemote() throws java.lang.Exception;
    String liveTransports();
    String refresh() throws java.lang.Exception;
    boolean remove(String id);
    void setRdnsLocal(String url, String ips, String ptime, String pport) throws java.lang.Exception;
    void setRdnsRemote(String url) throws java.lang.Exception;
    int status();
    void translate(boolean loc, boolean rem);
}
