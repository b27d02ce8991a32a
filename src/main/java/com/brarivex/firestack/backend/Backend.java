/*
 * Binds the backend interfaces to native objects. The static block sets up the Seq runtime and
 * then the native side, so a class that calls touch() first finds both ready. Each nested proxy
 * class stands for one native object, named by an int refnum. Its constructor registers the
 * wrapper with Seq, its native methods act on the object behind that number, and incRefnum lends
 * the number back whenever the wrapper is passed into native code again. The static natives at the
 * end build Pip and Rpn records on the native side.
 */
package com.brarivex.firestack.backend;

import go.Seq;

/**
 * Static entry point of the backend package. It holds one proxy class for each interface of the
 * native side, so that a native object of that interface can be handed to Java; instances are
 * built only from a refnum handed over from the native side.
 */
public abstract class Backend {
    private Backend() {} // uninstantiable

    static { Seq.touch(); _init(); }

    /**
     * Empty on purpose. Calling it forces the static initializer to run, which is how the record
     * classes of this package, and Intra, ensure setup has happened before their first native call.
     */
    public static void touch() {}

    /**
     * Runs once, from the static block, and only after Seq.touch(). Seq's own setup loads the
     * native library this method is linked from, so swapping the two calls would leave this native
     * method unable to link.
     */
    private static native void _init();

    /**
     * Wraps a native Client; iP4 and iP6 each return an IPMetadata record and may throw.
     */
    private static final class proxyClient implements Seq.Proxy, Client {
        /**
         * Names the native object for the wrapper's whole life. Being final, it never changes, so
         * one wrapper never comes to stand for another object. Every proxy class below keeps its
         * refnum the same way.
         */
        private final int refnum;

        /**
         * Raises Seq's count for this refnum before the wrapper is handed to native code, so the
         * native object stays alive through that use. Returning the same number lets the native
         * side find its own object rather than a wrapper around this proxy. Each proxy class
         * repeats this method unchanged.
         */
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        /**
         * Registers this wrapper with Seq under its refnum, so Seq can release the native
         * reference once the wrapper is garbage collected. Each proxy constructor below does the
         * same.
         */
        proxyClient(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native IPMetadata iP4() throws Exception;
        public native IPMetadata iP6() throws Exception;
    }
    /**
     * Wraps a native Controller. Its three methods match intra.Controller and Bridge by signature,
     * and none returns a value or declares an exception.
     */
    private static final class proxyController implements Seq.Proxy, Controller {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyController(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native void bind4(String base, String local, long port);
        public native void bind6(String base, String local, long port);
        public native void protect(String socket, long fd);
    }
    /**
     * Wraps a native DNSResolver. Its methods are those of proxyDNSTransportMult and
     * proxyRDNSResolver together, plus status(), so one object serves transport lookups, the local
     * and remote RDNS settings and its own status.
     */
    private static final class proxyDNSResolver implements Seq.Proxy, DNSResolver {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyDNSResolver(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        /**
         * add and remove report success with a boolean, while get, getMult, the RDNS getters and
         * setters and refresh may throw instead.
         */
        public native boolean add(DNSTransport transport);
        public native DNSTransport get(String id) throws Exception;
        public native String getIPs(String id);
        public native DNSTransportMult getMult(String id) throws Exception;
        public native RDNS getRdnsLocal() throws Exception;
        public native RDNS getRdnsRemote() throws Exception;
        public native String liveTransports();
        public native String refresh() throws Exception;
        public native boolean remove(String id);
        public native void setRdnsLocal(String url, String ips, String ptime, String pport) throws Exception;
        public native void setRdnsRemote(String url) throws Exception;
        public native int status();
        public native void translate(boolean loc, boolean rem);
    }
    /**
     * Wraps a native DNSStatusProvider, the one-method interface that DNSTransport and DefaultDNS
     * both extend.
     */
    private static final class proxyDNSStatusProvider implements Seq.Proxy, DNSStatusProvider {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyDNSStatusProvider(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native int status();
    }
    /**
     * Wraps a native DNSTransport. For DefaultDNS objects, DefaultDNSTest finds type() set by the
     * form of the address (DNS, DoH, DoT) and id() equal to the name given at creation.
     */
    private static final class proxyDNSTransport implements Seq.Proxy, DNSTransport {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyDNSTransport(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native String getAddr();
        public native Proxy getRelay();
        public native String id();
        public native long p50();
        public native int status();
        public native String type();
    }
    /**
     * Wraps a native DNSTransportMult. Transports go in through add and are found or removed by
     * id; add and remove report with a boolean, and get and refresh can throw.
     */
    private static final class proxyDNSTransportMult implements Seq.Proxy, DNSTransportMult {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyDNSTransportMult(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native boolean add(DNSTransport transport);
        public native DNSTransport get(String id) throws Exception;
        public native String getIPs(String id);
        public native String liveTransports();
        public native String refresh() throws Exception;
        public native boolean remove(String id);
    }
    /**
     * Wraps a native provider whose only method, getMult, is also part of proxyDNSResolver.
     */
    private static final class proxyDNSTransportMultProvider implements Seq.Proxy, DNSTransportMultProvider {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyDNSTransportMultProvider(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native DNSTransportMult getMult(String id) throws Exception;
    }
    /**
     * Wraps a native provider of get and getIPs, the same two lookups that proxyDNSTransportMult
     * and proxyDNSResolver carry.
     */
    private static final class proxyDNSTransportProvider implements Seq.Proxy, DNSTransportProvider {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyDNSTransportProvider(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native DNSTransport get(String id) throws Exception;
        public native String getIPs(String id);
    }
    /**
     * Declares no native methods. Its constructor's trackGoRef call is its whole effect, keeping
     * the native LogConsumer referenced while Java holds the wrapper.
     */
    private static final class proxyLogConsumer implements Seq.Proxy, LogConsumer {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyLogConsumer(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    }
    /**
     * Wraps a native Proxies, the registry TunnelExample reaches through tunnel.getProxies().
     * addProxy, getProxy and hop may throw, hasProxy and removeProxy answer with booleans, and
     * underlay takes a Controller.
     */
    private static final class proxyProxies implements Seq.Proxy, Proxies {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyProxies(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        /**
         * TunnelExample passes the id socks and a socks5 url, then reads type() and getAddr() from
         * the Proxy this returns.
         */
        public native Proxy addProxy(String id, String url) throws Exception;
        public native Proxy getProxy(String id) throws Exception;
        public native boolean hasProxy(String id);
        public native void hop(String a, String b) throws Exception;
        public native String refreshProxies();
        public native boolean removeProxy(String id);
        public native Router router();
        public native Rpn rpn();
        public native String testHop(String a, String b);
        public native Proxy underlay(String id, Controller ctl);
    }
    /**
     * Wraps one native Proxy. pause, resume and ping answer with booleans and declare no
     * exception, while refresh and stop may throw; client() and router() return the proxy's Client
     * and Router.
     */
    private static final class proxyProxy implements Seq.Proxy, Proxy {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyProxy(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native Client client();
        public native String dns();
        public native String getAddr();
        public native String id();
        public native boolean pause();
        public native boolean ping();
        public native void refresh() throws Exception;
        public native boolean resume();
        public native Router router();
        public native int status();
        public native void stop() throws Exception;
        public native String type();
    }
    /**
     * Wraps a native RDNS. All five methods declare Exception, so reading or setting the stamp and
     * each conversion can fail on the native side.
     */
    private static final class proxyRDNS implements Seq.Proxy, RDNS {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyRDNS(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native String flagsToStamp(String flags, long hexaddr) throws Exception;
        public native String getStamp() throws Exception;
        public native void setStamp(String stamp) throws Exception;
        public native String stampToFlags(String stamp) throws Exception;
        public native String stampToNames(String stamp) throws Exception;
    }
    /**
     * Wraps a native RDNSResolver. These five methods are the RDNS part of proxyDNSResolver, and
     * only translate declares no exception.
     */
    private static final class proxyRDNSResolver implements Seq.Proxy, RDNSResolver {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyRDNSResolver(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native RDNS getRdnsLocal() throws Exception;
        public native RDNS getRdnsRemote() throws Exception;
        public native void setRdnsLocal(String url, String ips, String ptime, String pport) throws Exception;
        public native void setRdnsRemote(String url) throws Exception;
        public native void translate(boolean loc, boolean rem);
    }
    /**
     * Wraps a native Router. contains, reaches, self, iP4 and iP6 answer with booleans and declare
     * no exception; mtu and via may throw, and stat returns RouterStats.
     */
    private static final class proxyRouter implements Seq.Proxy, Router {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyRouter(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native boolean contains(String id, String addrport);
        public native boolean iP4();
        public native boolean iP6();
        public native long mtu() throws Exception;
        public native boolean reaches(String addrport);
        public native boolean self(String addrport);
        public native RouterStats stat();
        public native Proxy via() throws Exception;
    }
    /**
     * Wraps a native Rpn. Every method except unregisterWin may throw, and unregisterWin reports
     * with a boolean.
     */
    private static final class proxyRpn implements Seq.Proxy, Rpn {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyRpn(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native RpnEntitlement entitlementFrom(byte[] mac, String did, String cid) throws Exception;
        public native RpnProxy exit64() throws Exception;
        public native RpnProxy pip() throws Exception;
        public native byte[] registerWin(byte[] mac, byte[] udp, String link, RpnOps ops) throws Exception;
        public native String testExit64() throws Exception;
        public native String testWin() throws Exception;
        public native boolean unregisterWin();
        public native RpnProxy win() throws Exception;
    }
    /**
     * Wraps a native RpnAcc. created, expires and updated are longs, state and update return
     * bytes, and update takes an RpnOps just as registerWin does.
     */
    private static final class proxyRpnAcc implements Seq.Proxy, RpnAcc {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyRpnAcc(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native long created();
        public native RpnEntitlement entitlement() throws Exception;
        public native long expires();
        public native RpnServers locations() throws Exception;
        public native RpnOps ops();
        public native byte[] state() throws Exception;
        public native byte[] update(RpnOps ops) throws Exception;
        public native long updated();
        public native String who();
    }
    /**
     * Wraps a native RpnEntitlement. Of its nine methods only json may throw; the other eight
     * return plain values.
     */
    private static final class proxyRpnEntitlement implements Seq.Proxy, RpnEntitlement {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyRpnEntitlement(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native boolean allowRestore();
        public native String cid();
        public native String did();
        public native long expiry();
        public native byte[] json() throws Exception;
        public native String providerID();
        public native String status();
        public native boolean test();
        public native String token();
    }
    /**
     * Wraps a native RpnProxy. It carries every method of proxyProxy and every method of
     * proxyRpnAcc, plus fork, get, has and purge, which take a pid, and kids, main, pingAll and
     * redo.
     */
    private static final class proxyRpnProxy implements Seq.Proxy, RpnProxy {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyRpnProxy(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native Client client();
        public native long created();
        public native String dns();
        public native RpnEntitlement entitlement() throws Exception;
        public native long expires();
        public native Proxy fork(String pid) throws Exception;
        public native Proxy get(String pid) throws Exception;
        public native String getAddr();
        public native boolean has(String pid);
        public native String id();
        public native RpnServers kids();
        public native RpnServers locations() throws Exception;
        public native RpnServer main();
        public native RpnOps ops();
        public native boolean pause();
        public native boolean ping();
        public native String pingAll() throws Exception;
        public native boolean purge(String pid);
        public native void redo() throws Exception;
        public native void refresh() throws Exception;
        public native boolean resume();
        public native Router router();
        public native byte[] state() throws Exception;
        public native int status();
        public native void stop() throws Exception;
        public native String type();
        public native byte[] update(RpnOps ops) throws Exception;
        public native long updated();
        public native String who();
    }
    /**
     * Wraps a native RpnServers read by index: len gives a count, get takes a long index and may
     * throw, and json returns bytes.
     */
    private static final class proxyRpnServers implements Seq.Proxy, RpnServers {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyRpnServers(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native RpnServer get(long n) throws Exception;
        public native byte[] json() throws Exception;
        public native long len();
    }
    /**
     * Wraps a native Server; start, stop, refresh and hop may throw. hop takes a Proxy, and when
     * that Proxy is one of these wrappers, Seq hands native code its refnum through incRefnum.
     */
    private static final class proxyServer implements Seq.Proxy, Server {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyServer(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native String getAddr();
        public native void hop(Proxy p) throws Exception;
        public native String id();
        public native void refresh() throws Exception;
        public native void start() throws Exception;
        public native int status();
        public native void stop() throws Exception;
        public native String type();
    }
    /**
     * Wraps a native Services, a set of Servers keyed by sid. addServer and getServer may throw,
     * removeServer reports with a boolean, and bridge takes a sid and a pid.
     */
    private static final class proxyServices implements Seq.Proxy, Services {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyServices(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        public native Server addServer(String sid, String addr) throws Exception;
        public native void bridge(String sid, String pid) throws Exception;
        public native Server getServer(String sid) throws Exception;
        public native String refreshServers();
        public native void removeAll();
        public native boolean removeServer(String sid);
    }

    /**
     * Also reached as new PipKeyState(sig), new PipMsg(pt) and new RpnOps(); the first throws on text
     * that PipKeyState.v() did not write.
     */
    public static native PipKeyState newPipKeyStateFrom(String sig) throws Exception;
    /**
     * Reached through new PipMsg(pt). RecordsTest finds that two messages made from one token
     * print alike and carry that token's hex as their opaque part.
     */
    public static native PipMsg newPipMsgWith(PipToken pt);
    public static native RpnOps newRpnOps();
}
