/*
 * Records every Bridge callback as a string in events, under this object's monitor, and wakes any
 * thread waiting in await. DNS, flow and service summaries go into their lists before the event is
 * noted, so a waiter that sees the event can read the summary. Tests shape answers through
 * blocked, tids, self and blockSvc, which engine threads read while the test changes them.
 */
package com.brarivex.firestack.intra;

import com.brarivex.firestack.backend.DNSOpts;
import com.brarivex.firestack.backend.DNSSummary;
import com.brarivex.firestack.backend.DomainOpts;
import com.brarivex.firestack.backend.ServerSummary;
import com.brarivex.firestack.backend.Tab;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * A Bridge that writes down each call, blocks the flows to the destinations in blocked, names
 * the transports in tids for each query, and blocks services while blockSvc is set.
 */
class TestBridge implements Bridge {
    /**
     * Plain lists, guarded by this object's monitor; readers must hold it.
     */
    final List<String> events = new ArrayList<>();
    final List<FlowSummary> flows = new ArrayList<>();
    final List<DNSSummary> answers = new ArrayList<>();
    final List<ServerSummary> services = new ArrayList<>();
    /**
     * A concurrent set, since the test may change it while flow() reads it.
     */
    final Set<String> blocked = ConcurrentHashMap.newKeySet();
    /**
     * Volatile because engine threads read these values that the test sets.
     */
    volatile String tids = "";
    volatile boolean self;
    volatile boolean blockSvc;
    /**
     * Guarded by flow() being synchronized, so each flow gets the next CID: c1, c2, and so on.
     */
    private int cids;

    private synchronized void note(String e) {
        events.add(e);
        // Wakes every thread blocked in awaitThat so it can test its condition again.
        notifyAll();
    }

    synchronized long count(String prefix) {
        return events.stream().filter(e -> e.startsWith(prefix)).count();
    }

    /** Waits until n events start with prefix, or fails after 5 seconds. */
    synchronized void await(String prefix, long n) throws InterruptedException {
        // Holds the lock already; awaitThat re-enters it.
        awaitThat(b -> b.count(prefix) >= n, prefix + " x" + n);
    }

    synchronized void awaitThat(Predicate<TestBridge> p, String what) throws InterruptedException {
        // The deadline is fixed once, so early wakeups do not extend the 5 seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!p.test(this)) {
            long left = end - System.currentTimeMillis();
            // Stops before waiting, because wait(0) would block with no timeout.
            if (left <= 0) {
                throw new AssertionError("no " + what + " in " + events);
            }
            // wait releases the monitor, so note() can run on other threads meanwhile.
            wait(left);
        }
    }

    /**
     * Tests match on prefixes such as "bind4 proxy:p1", ignoring the local address and port.
     */
    @Override public void bind4(String base, String local, long port) { note("bind4 " + base + " " + local + " " + port); }
    @Override public void bind6(String base, String local, long port) { note("bind6 " + base + " " + local + " " + port); }
    @Override public void protect(String socket, long fd) { note("protect " + socket); }

    /**
     * Every preflow gets UID 10001 and the current self flag.
     */
    @Override public PreMark preflow(int fd, int pid, String pkg, String uid) {
        note("preflow " + uid);
        PreMark m = new PreMark();
        m.setUID("10001");
        m.setIsUidSelf(self);
        return m;
    }

    @Override public synchronized Mark flow(int fd, int pid, String pkg, String uid, String src, String dst, String realips, String blocklists, boolean det) {
        note("flow " + uid + " " + src + " " + dst);
        Mark m = new Mark();
        m.setUID(uid);
        m.setCID("c" + (++cids));
        // Destinations in blocked get "Block", all others "Base".
        m.setPIDCSV(blocked.contains(dst) ? "Block" : "Base");
        return m;
    }

    @Override public void flowing(Mark mark) { note("flowing " + mark.getCID()); }
    @Override public Mark inflow(int fd, int pid, String pkg, String uid) { note("inflow"); return null; }

    @Override public void postflow(FlowSummary summary) {
        // The summary is stored before the event is noted, so a waiter that sees it finds the
        // summary.
        synchronized (this) { flows.add(summary); }
        note("postflow " + summary.getID());
    }

    @Override public void onDNSAdded(String id) { note("onDNSAdded " + id); }
    @Override public void onDNSRemoved(String id) { note("onDNSRemoved " + id); }
    @Override public void onDNSStopped() { note("onDNSStopped"); }

    @Override public DomainOpts onPrequery(String id, String domain, String typ, long requestId) {
        note("onPrequery " + domain + " " + typ);
        return null;
    }

    @Override public DNSOpts onQuery(String id, String domain, String typ, long requestId) {
        note("onQuery " + domain);
        DNSOpts o = new DNSOpts();
        // Sends the current tids as the CSV of transports for this query.
        o.setTIDCSV(tids);
        return o;
    }

    @Override public DNSOpts onUpstreamAnswer(String url, DNSSummary summary, DNSOpts qopts, String blocklistNames) {
        note("onUpstreamAnswer " + summary.getID());
        return null;
    }

    @Override public void onResponse(DNSSummary summary) {
        synchronized (this) { answers.add(summary); }
        note("onResponse " + summary.getQName());
    }

    @Override public void onProxiesStopped() { note("onProxiesStopped"); }
    @Override public void onProxyAdded(String id, String ip) { note("onProxyAdded " + id + " " + ip); }
    @Override public void onProxyRemoved(String id, String ip) { note("onProxyRemoved " + id); }
    @Override public void onProxyStopped(String id, String ip) { note("onProxyStopped " + id); }
    @Override public void onProxyUpdated(String id, String ip) { note("onProxyUpdated " + id); }

    @Override public Tab svcRoute(String id, String domain, String typ, String realips, String blocklistnames) {
        note("svcRoute " + id + " " + realips);
        Tab t = new Tab();
        // The CID is "s" plus the service id, such as "ssvc1", and the block flag follows
        // blockSvc.
        t.setCID("s" + id);
        t.setBlock(blockSvc);
        return t;
    }

    @Override public void onSvcComplete(ServerSummary summary) {
        // Stored before the event, for the same reason as in postflow.
        synchronized (this) { services.add(summary); }
        note("onSvcComplete " + summary.getSID());
    }
}
