package com.brarivex.firestack.backend;

/**
 * One implementation satisfies every extended interface, because add, get, getIPs, liveTransports,
 * refresh and remove have the same signatures as in DNSTransportMult and DNSTransportProvider.
 */
public interface DNSResolver extends com.brarivex.firestack.backend.DNSStatusProvider, com.brarivex.firestack.backend.DNSTransportMult, com.brarivex.firestack.backend.DNSTransportMultProvider, com.brarivex.firestack.backend.DNSTransportProvider, com.brarivex.firestack.backend.RDNSResolver {
    boolean add(com.brarivex.firestack.backend.DNSTransport v);
    DNSTransport get(String s) throws java.lang.Exception;
    String getIPs(String s);
    DNSTransportMult getMult(String s) throws java.lang.Exception;
    RDNS getRdnsLocal() throws java.lang.Exception;
    RDNS getRdnsRemote() throws java.lang.Exception;
    String liveTransports();
    String refresh() throws java.lang.Exception;
    boolean remove(String s);
    void setRdnsLocal(String s, String s1, String s2, String s3) throws java.lang.Exception;
    void setRdnsRemote(String s) throws java.lang.Exception;
    int status();
    void translate(boolean b, boolean b1);
}
