package com.brarivex.firestack.intra;

import com.brarivex.firestack.backend.DNSMeasurement;
import com.brarivex.firestack.backend.Proxy;

/**
 * The resolver's default transport. Beside the members of a DNSTransport it can be measured, and
 * it keeps the address it was made with.
 */
public interface DefaultDNS extends com.brarivex.firestack.backend.DNSStatusProvider, com.brarivex.firestack.backend.DNSTransport {
    public String getAddr();
    public Proxy getRelay();
    public String id();
    public DNSMeasurement measure(String domains, int times, int timeoutms);
    public String originalAddr();
    public long p50();
    public int status();
    public String type();
}
