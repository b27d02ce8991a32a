/*
 * DNS callbacks. Three announce transports added, removed or stopped; four see queries, with
 * onPrequery and onQuery keyed by requestId, and onResponse and onUpstreamAnswer taking a
 * DNSSummary.
 */
package com.brarivex.firestack.intra;

import com.brarivex.firestack.backend.DNSOpts;
import com.brarivex.firestack.backend.DNSSummary;
import com.brarivex.firestack.backend.DomainOpts;

public interface DNSListener {
    public void onDNSAdded(String id);
    public void onDNSRemoved(String id);
    public void onDNSStopped();
    public DomainOpts onPrequery(String id, String domain, String typ, long requestId);
    public DNSOpts onQuery(String id, String domain, String typ, long requestId);
    public void onResponse(DNSSummary summary);
    public DNSOpts onUpstreamAnswer(String url, DNSSummary summary, DNSOpts qopts, String blocklistNames);
}
