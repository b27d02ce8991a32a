/*
 * Tests proxies, routers, services and the rpn API through a tunnel made by connect2. A loopback
 * ServerSocket, never accepted from, stands in as every proxy's endpoint; the kernel still
 * completes connections into its backlog. TestBridge records socket and proxy callbacks, which the
 * tests wait for and count, and Ctl records callbacks when the app hands in its own controller.
 */
package com.brarivex.firestack.intra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarivex.firestack.backend.IPMetadata;
import com.brarivex.firestack.backend.Proxies;
import com.brarivex.firestack.backend.Proxy;
import com.brarivex.firestack.backend.Router;
import com.brarivex.firestack.backend.Rpn;
import com.brarivex.firestack.backend.RpnEntitlement;
import com.brarivex.firestack.backend.RpnOps;
import com.brarivex.firestack.backend.Server;
import com.brarivex.firestack.backend.ServerSummary;
import com.brarivex.firestack.backend.Services;
import com.brarivex.firestack.settings.Settings;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProxiesTest {
    private ServerSocket listener;
    private String endpoint;
    private Tun tun;
    private TestBridge bridge;
    private Tunnel tunnel;
    private Proxies proxies;

    /** A Controller that writes down the sockets it sees. */
    static final class Ctl implements Controller, com.brarivex.firestack.backend.Controller {
        final List<String> seen = new CopyOnWriteArrayList<>();
        @Override public void bind4(String base, String local, long port) { seen.add("bind4 " + base); }
        @Override public void bind6(String base, String local, long port) { seen.add("bind6 " + base); }
        @Override public void protect(String socket, long fd) { seen.add("protect " + socket); }
    }

    @BeforeEach
    void start() throws Exception {
        Settings.dupTunFd(true);
        // Backlog 50 lets connections queue without any accept.
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        endpoint = "127.0.0.1:" + listener.getLocalPort();
        tun = new Tun();
        bridge = new TestBridge();
        tunnel = Intra.connect2(tun.fd(), Settings.Ns46, null, bridge);
        proxies = tunnel.getProxies();
    }

    @AfterEach
    void stop() throws Exception {
        tunnel.disconnect();
        tun.close();
        listener.close();
    }

    @Test
    void proxiesAreAddedPingedPausedHoppedAndRemovedWithEvents() throws Exception {
        // The URL carries credentials and a dns parameter, which dns() reports.
        Proxy p = proxies.addProxy("p1", "socks5://u:pw@" + endpoint + "?dns=127.0.0.1:53");
        bridge.await("onProxyAdded p1 " + endpoint, 1);
        assertEquals("socks5", p.type());
        assertEquals(endpoint, p.getAddr());
        assertEquals("127.0.0.1:53", p.dns());
        assertTrue(proxies.hasProxy("p1"));
        assertEquals("p1", proxies.getProxy("p1").id());
        assertThrows(Exception.class, () -> proxies.getProxy("nope"));
        // An address without a scheme is rejected.
        assertThrows(Exception.class, () -> proxies.addProxy("bad", "127.0.0.1:1080"));

        // One ping protects and binds one socket, so each count is exactly 1.
        assertTrue(p.ping());
        assertEquals(1, p.status());
        assertEquals(1, bridge.count("protect proxy:p1"));
        assertEquals(1, bridge.count("bind4 proxy:p1"));
        IPMetadata exit = p.client().iP4();
        assertEquals("p1", exit.getID());
        assertEquals("127.0.0.1", exit.getIP());
        assertEquals(endpoint, exit.getAddr());
        assertThrows(Exception.class, () -> p.client().iP6());

        // A second pause returns false, and a paused proxy does not ping; pause and resume give
        // the two update events.
        assertTrue(p.pause());
        assertFalse(p.pause());
        assertFalse(p.ping());
        assertTrue(p.resume());
        assertEquals(2, bridge.count("onProxyUpdated p1"));
        assertEquals("p1", proxies.refreshProxies());

        proxies.addProxy("p2", "http://" + endpoint);
        // Adding p2 again replaces the first instance, which is reported as stopped.
        proxies.addProxy("p2", "http://" + endpoint);
        bridge.await("onProxyStopped p2", 1);
        // An empty string means the hop is allowed; once p1 goes via p2, the reverse hop is
        // reported and refused.
        assertEquals("", proxies.testHop("p1", "p2"));
        proxies.hop("p1", "p2");
        assertEquals("p2", p.router().via().id());
        assertNotEquals("", proxies.testHop("p2", "p1"));
        assertThrows(Exception.class, () -> proxies.hop("p2", "p1"));
        assertThrows(Exception.class, () -> proxies.hop("p1", "nope"));

        Ctl ctl = new Ctl();
        // p1's socket callbacks now go to ctl, which sees exactly protect then bind4, in that
        // order.
        proxies.underlay("p1", ctl);
        assertTrue(p.ping());
        assertEquals(List.of("protect proxy:p1", "bind4 proxy:p1"), ctl.seen);

        assertTrue(proxies.removeProxy("p2"));
        assertFalse(proxies.removeProxy("p2"));
        bridge.await("onProxyRemoved p2", 1);
        // With p2 removed, p1 no longer has a hop and via() throws.
        assertThrows(Exception.class, () -> p.router().via());
        p.stop();
        bridge.await("onProxyStopped p1", 1);
        assertFalse(p.ping());
        assertThrows(Exception.class, p::refresh);
        // The stopped proxy is still listed in rdns info.
        assertEquals("p1", tunnel.stat().rdnsinfo().getProxies());
    }

    @Test
    void routersReachAndDescribeTheirWay() throws Exception {
        // The shared router works before any proxy exists.
        assertTrue(proxies.router().reaches(endpoint));
        assertEquals(1, bridge.count("protect router:proxies"));
        proxies.addProxy("p1", "socks5://" + endpoint);
        Router all = proxies.router();
        assertTrue(all.contains("p1", "10.0.0.1:80"));
        assertFalse(all.contains("nope", "10.0.0.1:80"));
        // A malformed address gives false instead of throwing.
        assertFalse(all.contains("p1", "not an addr"));
        assertTrue(all.iP4());
        assertFalse(all.iP6());
        assertEquals(1500, all.mtu());
        // self holds for the endpoint of a proxy it routes to.
        assertTrue(all.self(endpoint));
        assertFalse(all.self("127.0.0.1:1"));
        assertTrue(all.reaches(endpoint));
        assertEquals(endpoint, all.stat().getAddrs());
        assertTrue(all.stat().getLastOK() > 0);
        assertThrows(Exception.class, all::via);

        Ctl ctl = new Ctl();
        Router host = Intra.controlledRouter(ctl, "", "");
        assertTrue(host.reaches(endpoint));
        assertEquals(List.of("protect router:host", "bind4 router:host"), ctl.seen);
        // Binding and then closing gives a port that refuses connections, so reaches fails and the
        // last error says why.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        assertFalse(host.reaches("127.0.0.1:" + closed.getLocalPort()));
        assertTrue(host.stat().getLastErr().contains("refused"), host.stat().getLastErr());
        assertThrows(Exception.class, host::via);
    }

    @Test
    void servicesAskTheAppAboutEachConnection() throws Exception {
        Services svcs = tunnel.getServices();
        // Port 0 lets the system choose; the real port is read back from getAddr.
        Server s = svcs.addServer("svc1", "127.0.0.1:0");
        assertEquals("tcp", s.type());
        assertEquals(1, s.status());
        String[] addr = s.getAddr().split(":");
        proxies.addProxy("p1", "socks5://" + endpoint);
        // Links the service to proxy p1, whose id shows up as the PID in the summary.
        svcs.bridge("svc1", "p1");
        assertThrows(Exception.class, () -> svcs.bridge("svc1", "nope"));

        // Three bytes and a close, seen later as rx 3.
        try (Socket c = new Socket(addr[0], Integer.parseInt(addr[1]))) {
            c.getOutputStream().write(new byte[] {1, 2, 3});
        }
        bridge.await("onSvcComplete svc1", 1);
        // svcRoute now returns a blocking Tab, so the connection is closed unread and read() sees
        // end of stream.
        bridge.blockSvc = true;
        try (Socket c = new Socket(addr[0], Integer.parseInt(addr[1]))) {
            assertEquals(-1, c.getInputStream().read());
        }
        bridge.await("onSvcComplete svc1", 2);
        ServerSummary open = bridge.services.get(0), blocked = bridge.services.get(1);
        assertEquals(3, open.getRx());
        // The CID is "s" plus the id, as set by TestBridge.svcRoute.
        assertEquals("ssvc1", open.getCID());
        assertEquals("p1", open.getPID());
        assertEquals("tcp", open.getType());
        assertEquals("blocked", blocked.getMsg());
        assertEquals(0, blocked.getRx());

        assertEquals("svc1", svcs.refreshServers());
        assertEquals("svc1", svcs.getServer("svc1").id());
        assertTrue(svcs.removeServer("svc1"));
        assertThrows(Exception.class, () -> svcs.getServer("svc1"));
        // Once removed, the service stops listening and connects fail.
        assertThrows(Exception.class, () -> new Socket(addr[0], Integer.parseInt(addr[1])).close());
    }

    @Test
    void rpnAnswersAsForAnUnpaidAccount() throws Exception {
        Rpn rpn = proxies.rpn();
        // The test expects an unpaid entitlement with an empty token and zero expiry for this
        // input.
        RpnEntitlement e = rpn.entitlementFrom(new byte[] {1}, "dev1", "cli1");
        assertEquals("cli1", e.cid());
        assertEquals("dev1", e.did());
        assertEquals("unpaid", e.status());
        assertEquals("", e.token());
        assertEquals(0, e.expiry());
        assertTrue(new String(e.json()).contains("\"status\":\"unpaid\""));
        RpnOps ops = new RpnOps();
        ops.setDNSConfig("dc");
        ops.setPort(5);
        assertEquals("dc", ops.dnsConfig());
        assertTrue(ops.string().contains("port:5"), ops.string());
        // Registering fails with a message that names the unpaid status.
        Exception unpaid = assertThrows(Exception.class, () -> rpn.registerWin(new byte[] {1}, new byte[0], "", ops));
        assertTrue(unpaid.getMessage().contains("unpaid"));
        assertFalse(rpn.unregisterWin());
        assertThrows(Exception.class, rpn::testWin);
        assertThrows(Exception.class, rpn::testExit64);
        assertThrows(Exception.class, rpn::win);
        assertThrows(Exception.class, rpn::exit64);
        assertThrows(Exception.class, rpn::pip);
    }
}
