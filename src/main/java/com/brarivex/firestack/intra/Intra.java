/*
 * Static entry point into the Go side of this package: native static methods take or return
 * Tunnel, DefaultDNS, Router and Bridge values or set process-wide flags, and private proxy
 * classes wrap Go-side handles that implement this package's callback and service interfaces. The
 * class initializer touches go.Seq, Backend and Settings and then calls _init. FlowSummary, Mark
 * and PreMark each call touch() from their own initializers, so this chain runs before any of
 * their natives. Each proxy holds one integer handle, forwards every interface method to a native
 * call, and ties that handle to go.Seq through trackGoRef and incGoRef.
 */
package com.brarivex.firestack.intra;

import com.brarivex.firestack.backend.Backend;
import com.brarivex.firestack.backend.DNSMeasurement;
import com.brarivex.firestack.backend.DNSOpts;
import com.brarivex.firestack.backend.DNSResolver;
import com.brarivex.firestack.backend.DNSSummary;
import com.brarivex.firestack.backend.DomainOpts;
import com.brarivex.firestack.backend.GoMetrics;
import com.brarivex.firestack.backend.LogConsumer;
import com.brarivex.firestack.backend.NetStat;
import com.brarivex.firestack.backend.Proxies;
import com.brarivex.firestack.backend.Proxy;
import com.brarivex.firestack.backend.Router;
import com.brarivex.firestack.backend.ServerSummary;
import com.brarivex.firestack.backend.Services;
import com.brarivex.firestack.backend.Tab;
import com.brarivex.firestack.settings.Settings;

import go.Seq;

/**
 * It is abstract and has a private constructor, so it can't be instantiated and only its nested
 * classes could extend it; it serves only as a holder of static natives and proxies.
 */
public abstract class Intra
{
    private Intra() {} // uninstantiable

    static { go.Seq.touch(); Backend.touch(); Settings.touch(); _init(); }

    /**
     * Called once, last in the static initializer, after go.Seq, Backend and Settings have each
     * been touched.
     */
    private static native void _init();

    /**
     * Has no body, but a call still forces Intra to be loaded and initialized. That runs the
     * static block once per class loader, and later calls cost nothing.
     */
    public static void touch() {}

    public static final String ANDROID_UID_STR = "0";

    public static final long HDLEND = 1;

    public static final long HDLOK = 0;

    public static final String ProtoTypeICMP = "icmp";

    public static final String ProtoTypeTCP = "tcp";

    public static final String ProtoTypeUDP = "udp";

    /**
     * All 64 bits are set, which is -1 as a signed long; UNKNOWN_UID_STR holds the same value as
     * decimal text.
     */
    public static final long UNKNOWN_UID = /*          -1 */0xffffffffffffffffL;

    public static final String UNKNOWN_UID_STR = "-1";

    /**
     * Same bit pattern as UNKNOWN_UID, -1 as a signed long, so the two constants can't be told
     * apart by value alone.
     */
    public static final long UNSUPPORTED_NETWORK = /*  -1 */0xffffffffffffffffL;

    /**
     * The getter and setter pair works on a value held on the Go side, not in a Java field, so
     * what is set here is what getSELF_UID returns afterwards.
     */
    public static native void setSELF_UID(String v);

    public static native String getSELF_UID();

    /**
     * Each add* method takes the Tunnel to act on and declares Exception, so a failure surfaces as
     * a thrown exception rather than as a return value.
     */
    public static native void addDNSCryptRelay(Tunnel tunnel, String dnsx) throws Exception;

    public static native void addDNSCryptTransport(Tunnel tunnel, String id, String url) throws Exception;

    public static native void addDNSProxy(Tunnel tunnel, String id, String url) throws Exception;

    public static native void addDefaultTransport(Tunnel tunnel, String id, String url, String dnsx) throws Exception;

    public static native void addDoHTransport(Tunnel tunnel, String id, String url, String ips, String dnsx) throws Exception;

    public static native void addDoTTransport(Tunnel tunnel, String id, String url, String dnsx) throws Exception;

    public static native void addODoHTransport(Tunnel tunnel, String id, String url, String ips, String dnsx) throws Exception;

    public static native void addProxyDNS(Tunnel tunnel, Proxy dns) throws Exception;

    public static native String build(boolean experimental);

    public static native int cpuProfile(String tag, String nameSuffix, int timeoutSec) throws Exception;

    /**
     * The three connect forms narrow their parameters in turn: connect takes fd, mtu, callback,
     * fakedns, blocklists, a DefaultDNS and a Bridge; connect2 drops mtu, fakedns and blocklists;
     * connect3 also drops the DefaultDNS.
     */
    public static native Tunnel connect(long fd, long mtu, long callback, String fakedns, String blocklists, DefaultDNS dns, Bridge x) throws Exception;

    public static native Tunnel connect2(long fd, long callback, DefaultDNS dns, Bridge x) throws Exception;

    public static native Tunnel connect3(long fd, long callback, Bridge x) throws Exception;

    /**
     * Unlike connect and newTunnel, this builds a Router from a Controller and declares no
     * exception.
     */
    public static native Router controlledRouter(Controller ctl, String fakedns, String blocklists);

    public static native void crash(long category, long subcategory);

    public static native void defaultDNSAsFallback(boolean yes);

    public static native void experimentalWireGuard(boolean enable);

    public static native void floodWireGuard(boolean enable);

    public static native GoMetrics goMet();

    public static native void logLevel(int logLevel, int fileLogLevel, int flareLimitKB);

    public static native void loopback(boolean yes);

    public static native void lowMem(long conf);

    public static native void memProfile(int timeoutSec, String nameSuffix) throws Exception;

    public static native DefaultDNS newBuiltinDefaultDNS() throws Exception;

    public static native DefaultDNS newDefaultDNS(String url, String ips, String id) throws Exception;

    /**
     * newTunnel2 takes callback and bwbps where newTunnel takes mtu; otherwise the two share their
     * parameters, and both return the Tunnel interface.
     */
    public static native Tunnel newTunnel(long fd, long mtu, String fakedns, String blocklistDir, DefaultDNS dns, Bridge x) throws Exception;

    public static native Tunnel newTunnel2(long fd, long callback, long bwbps, String fakedns, String blocklistDir, DefaultDNS dns, Bridge x) throws Exception;

    public static native byte[] printStack(int bufSize);

    public static native boolean setCrashOutput(String baseDir, String suffix);

    public static native String setFlightRecordOutput(String abspath) throws Exception;

    public static native void setSystemDNS(Tunnel tunnel, String dns) throws Exception;

    public static native void setupConsole(Console c) throws Exception;

    public static native void slowdown(boolean enabled);

    public static native void transparency(boolean tcpPreserves, boolean udpPreserves);

    public static native void undelegatedDomains(boolean enable);

    /**
     * Its method set is proxyController's bind4, bind6 and protect plus all nineteen of
     * proxyListener's methods, with identical signatures.
     */
    private static final class proxyBridge implements Seq.Proxy, Bridge {
        /**
         * Go-side handle; each proxy in this class has one, set once in its constructor and never
         * reassigned.
         */
        private final int refnum;

        /**
         * Same pattern in every proxy below: raise the Go-side count through go.Seq, then return
         * the handle so it can be passed back into Go while still counted.
         */
        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        /**
         * Built only from an existing handle: no proxy here calls a native allocator, and
         * trackGoRef registers the wrapper with go.Seq for that handle.
         */
        proxyBridge(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native void bind4(String base, String local, long port);

        public native void bind6(String base, String local, long port);

        /**
         * Takes the fd, pid, package name, uid and address strings as arguments and returns a
         * Mark, the Go-backed value type of this package. preflow returns a PreMark, and postflow
         * receives a FlowSummary.
         */
        public native Mark flow(int fd, int pid, String pkg, String uid, String src, String dst, String realips, String blocklists, boolean det);

        public native void flowing(Mark mark);

        public native Mark inflow(int fd, int pid, String pkg, String uid);

        public native void onDNSAdded(String id);

        public native void onDNSRemoved(String id);

        public native void onDNSStopped();

        public native DomainOpts onPrequery(String id, String domain, String typ, long requestId);

        public native void onProxiesStopped();

        public native void onProxyAdded(String id, String ip);

        public native void onProxyRemoved(String id, String ip);

        public native void onProxyStopped(String id, String ip);

        public native void onProxyUpdated(String id, String ip);

        public native DNSOpts onQuery(String id, String domain, String typ, long requestId);

        public native void onResponse(DNSSummary summary);

        public native void onSvcComplete(ServerSummary summary);

        public native DNSOpts onUpstreamAnswer(String url, DNSSummary summary, DNSOpts qopts, String blocklistNames);

        public native void postflow(FlowSummary summary);

        public native PreMark preflow(int fd, int pid, String pkg, String uid);

        public native void protect(String socket, long fd);

        public native Tab svcRoute(String id, String domain, String typ, String realips, String blocklistnames);

    }
    /**
     * Three natives: log takes a level and a message, while logFD and logMemFD take a file
     * descriptor as a long, and logMemFD returns a Backend LogConsumer.
     */
    private static final class proxyConsole implements Seq.Proxy, Console {
        private final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyConsole(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native void log(int level, String msg);

        public native boolean logFD(long fd);

        public native LogConsumer logMemFD(long fd, long count, long interval, long kb);

    }
    /**
     * Holds only the socket-level methods bind4, bind6 and protect, which proxyBridge carries with
     * the same signatures.
     */
    private static final class proxyController implements Seq.Proxy, Controller {
        private final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyController(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native void bind4(String base, String local, long port);

        public native void bind6(String base, String local, long port);

        public native void protect(String socket, long fd);

    }
    /**
     * Seven DNS callbacks; onPrequery returns DomainOpts, while onQuery and onUpstreamAnswer
     * return DNSOpts, so results go back to Go through return values.
     */
    private static final class proxyDNSListener implements Seq.Proxy, DNSListener {
        private final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyDNSListener(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native void onDNSAdded(String id);

        public native void onDNSRemoved(String id);

        public native void onDNSStopped();

        public native DomainOpts onPrequery(String id, String domain, String typ, long requestId);

        public native DNSOpts onQuery(String id, String domain, String typ, long requestId);

        public native void onResponse(DNSSummary summary);

        public native DNSOpts onUpstreamAnswer(String url, DNSSummary summary, DNSOpts qopts, String blocklistNames);

    }
    /**
     * Every member is a native read on the Go value; measure takes the domains as one String, a
     * repeat count and a timeout named in milliseconds.
     */
    private static final class proxyDefaultDNS implements Seq.Proxy, DefaultDNS {
        private final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyDefaultDNS(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native String getAddr();

        public native Proxy getRelay();

        public native String id();

        public native DNSMeasurement measure(String domains, int times, int timeoutms);

        public native String originalAddr();

        public native long p50();

        public native int status();

        public native String type();

    }
    /**
     * The five flow methods; proxyListener and proxyBridge declare the same five with identical
     * signatures.
     */
    private static final class proxyFlowListener implements Seq.Proxy, FlowListener {
        private final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyFlowListener(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native Mark flow(int fd, int pid, String pkg, String uid, String src, String dst, String realips, String blocklists, boolean det);

        public native void flowing(Mark mark);

        public native Mark inflow(int fd, int pid, String pkg, String uid);

        public native void postflow(FlowSummary summary);

        public native PreMark preflow(int fd, int pid, String pkg, String uid);

    }
    /**
     * Carries the methods of proxyFlowListener, proxyDNSListener, proxyProxyListener and
     * proxyServerListener together, 5 + 7 + 5 + 2 = 19 natives.
     */
    private static final class proxyListener implements Seq.Proxy, Listener {
        private final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyListener(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native Mark flow(int fd, int pid, String pkg, String uid, String src, String dst, String realips, String blocklists, boolean det);

        public native void flowing(Mark mark);

        public native Mark inflow(int fd, int pid, String pkg, String uid);

        public native void onDNSAdded(String id);

        public native void onDNSRemoved(String id);

        public native void onDNSStopped();

        public native DomainOpts onPrequery(String id, String domain, String typ, long requestId);

        public native void onProxiesStopped();

        public native void onProxyAdded(String id, String ip);

        public native void onProxyRemoved(String id, String ip);

        public native void onProxyStopped(String id, String ip);

        public native void onProxyUpdated(String id, String ip);

        public native DNSOpts onQuery(String id, String domain, String typ, long requestId);

        public native void onResponse(DNSSummary summary);

        public native void onSvcComplete(ServerSummary summary);

        public native DNSOpts onUpstreamAnswer(String url, DNSSummary summary, DNSOpts qopts, String blocklistNames);

        public native void postflow(FlowSummary summary);

        public native PreMark preflow(int fd, int pid, String pkg, String uid);

        public native Tab svcRoute(String id, String domain, String typ, String realips, String blocklistnames);

    }
    /**
     * Every callback except onProxiesStopped receives an id and an ip string.
     */
    private static final class proxyProxyListener implements Seq.Proxy, ProxyListener {
        private final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyProxyListener(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native void onProxiesStopped();

        public native void onProxyAdded(String id, String ip);

        public native void onProxyRemoved(String id, String ip);

        public native void onProxyStopped(String id, String ip);

        public native void onProxyUpdated(String id, String ip);

    }
    /**
     * onSvcComplete receives a ServerSummary, and svcRoute returns a Backend Tab built from the
     * id, domain, type, IP and blocklist strings.
     */
    private static final class proxyServerListener implements Seq.Proxy, ServerListener {
        private final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyServerListener(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native void onSvcComplete(ServerSummary summary);

        public native Tab svcRoute(String id, String domain, String typ, String realips, String blocklistnames);

    }
    /**
     * Implements Tunnel by forwarding each of its fifteen methods to a native call on this handle.
     */
    private static final class proxyTunnel implements Seq.Proxy, Tunnel {
        private final int refnum;

        @Override public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyTunnel(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

        public native String closeConns(String cidcsv);

        public native void disconnect();

        public native boolean enabled();

        public native Proxies getProxies() throws Exception;

        public native DNSResolver getResolver() throws Exception;

        public native Services getServices() throws Exception;

        public native boolean isConnected();

        public native int mtu();

        /**
         * restart and setLinkAndRoutes2 take the same fd, callback, bwbps and m arguments, while
         * setLinkAndRoutes lacks bwbps.
         */
        public native void restart(long fd, long callback, long bwbps, long m) throws Exception;

        public native void setLinkAndRoutes(long fd, long callback, long m) throws Exception;

        public native void setLinkAndRoutes2(long fd, long callback, long bwbps, long m) throws Exception;

        public native boolean setLinkMtu(long mtu);

        public native void setPcap(String file) throws Exception;

        public native NetStat stat() throws Exception;

        public native void unlink() throws Exception;

    }
}
