/*
 * Gathers every listener interface and both Controller interfaces into one type that redeclares
 * all 22 of their methods and adds none of its own. A single object passed to Intra.connect or
 * connect2 thus serves the engine as both listener and socket controller. bind4, bind6 and protect
 * have the same signatures in backend.Controller and intra.Controller, so one implementation
 * covers both.
 */
package com.brarivex.firestack.intra;

import com.brarivex.firestack.backend.DNSOpts;
import com.brarivex.firestack.backend.DNSSummary;
import com.brarivex.firestack.backend.DomainOpts;
import com.brarivex.firestack.backend.ServerSummary;
import com.brarivex.firestack.backend.Tab;

/**
 * The app as a tunnel sees it: it decides on flows and queries, hears of transports, proxies and
 * services, and protects each socket that the engine opens.
 */
public interface Bridge extends com.brarivex.firestack.backend.Controller, Controller, DNSListener, FlowListener, Listener, ProxyListener, ServerListener {
    public void bind4(String base, String local, long port);
    public void bind6(String base, String local, long port);
    /**
     * Answers with a Mark, whose PIDCSV, CID, UID and IP fields RecordsTest prints and compares.
     */
    public Mark flow(int fd, int pid, String pkg, String uid, String src, String dst, String realips, String blocklists, boolean det);
    public void flowing(Mark mark);
    public Mark inflow(int fd, int pid, String pkg, String uid);
    public void onDNSAdded(String id);
    public void onDNSRemoved(String id);
    public void onDNSStopped();
    public DomainOpts onPrequery(String id, String domain, String typ, long requestId);
    public void onProxiesStopped();
    public void onProxyAdded(String id, String ip);
    public void onProxyRemoved(String id, String ip);
    public void onProxyStopped(String id, String ip);
    public void onProxyUpdated(String id, String ip);
    public DNSOpts onQuery(String id, String domain, String typ, long requestId);
    public void onResponse(DNSSummary summary);
    public void onSvcComplete(ServerSummary summary);
    public DNSOpts onUpstreamAnswer(String url, DNSSummary summary, DNSOpts qopts, String blocklistNames);
    public void postflow(FlowSummary summary);
    public PreMark preflow(int fd, int pid, String pkg, String uid);
    /**
     * DefaultDNSTest counts one protect and one bind4 for each DNS query a DefaultDNS sends: 6 of
     * each for 6 queries.
     */
    public void protect(String socket, long fd);
    public Tab svcRoute(String id, String domain, String typ, String realips, String blocklistnames);
}
