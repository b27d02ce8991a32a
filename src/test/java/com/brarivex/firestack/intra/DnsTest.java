/*
 * Tests the tunnel's DNS handling end to end. Each test connects Intra to a fresh Tun with FAKEDNS
 * as the in-tunnel DNS address and a "Default" transport on a local DnsServer that knows only
 * a.test. ask() writes a raw IPv4/UDP query into the tunnel and checks the reply's addressing.
 * lastAnswer() waits for the bridge's onResponse callback and reads the summary it stored. stop()
 * resets the global settings that tests change, so each test starts from the default tun mode with
 * fallback off.
 */
package com.brarivex.firestack.intra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarivex.firestack.backend.DNSResolver;
import com.brarivex.firestack.backend.DNSSummary;
import com.brarivex.firestack.backend.DNSTransportMult;
import com.brarivex.firestack.backend.RDNS;
import com.brarivex.firestack.settings.Settings;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DnsTest {
    /**
     * The address handed to Intra.connect as the DNS endpoint inside the tunnel; most tests send
     * their queries here.
     */
    private static final String FAKEDNS = "10.111.222.3:53";
    private DnsServer server;
    private Tun tun;
    private TestBridge bridge;
    private Tunnel tunnel;
    private DNSResolver resolver;

    @BeforeEach
    void start() throws Exception {
        // Set before connect, since it shapes how the tun fd is handed over.
        Settings.dupTunFd(true);
        Settings.defaultTunMode();
        server = new DnsServer(Map.of("a.test", "10.1.1.1"));
        tun = new Tun();
        bridge = new TestBridge();
        // MTU 1500. The default transport is named "Default", the id that later assertions expect
        // when the fallback answers.
        tunnel = Intra.connect(tun.fd(), 1500, Settings.Ns46, FAKEDNS, "", Intra.newDefaultDNS(server.udpAddr(), "", "Default"), bridge);
        resolver = tunnel.getResolver();
    }

    @AfterEach
    void stop() throws Exception {
        // The tunnel is disconnected before its fd and the DNS server go away. Settings and
        // fallback are global, so they are reset here or they leak into the next test.
        tunnel.disconnect();
        tun.close();
        server.close();
        Settings.defaultTunMode();
        Intra.defaultDNSAsFallback(false);
    }

    /** Sends a query for name from 10.0.0.1:4000 to dst, and returns the DNS message answered. */
    private byte[] ask(String name, int id, String dst) throws Exception {
        tun.send(Tun.ip4(Tun.UDP, "10.0.0.1:4000", dst, DnsServer.query(name, id)));
        byte[] reply = tun.receive();
        String[] d = dst.split(":");
        // In a 20-byte IPv4 header, bytes 12 to 15 are the source address; the reply must appear
        // to come from the address queried. Bytes 20 to 23 are the UDP source and destination
        // ports.
        assertArrayEquals(java.net.InetAddress.getByName(d[0]).getAddress(), Arrays.copyOfRange(reply, 12, 16));
        assertEquals(Integer.parseInt(d[1]), ((reply[20] & 0xff) << 8) | (reply[21] & 0xff));
        assertEquals(4000, ((reply[22] & 0xff) << 8) | (reply[23] & 0xff));
        byte[] dns = Tun.udpPayload4(reply);
        // The DNS id must be echoed, which ties the reply to this query.
        assertEquals(id, ((dns[0] & 0xff) << 8) | (dns[1] & 0xff));
        return dns;
    }

    /**
     * n counts from 1. TestBridge stores the summary before it notes the event, so once n events
     * are seen, answers holds at least n; the lock matches the one used when adding.
     */
    private DNSSummary lastAnswer(int n) throws Exception {
        bridge.await("onResponse", n);
        synchronized (bridge) {
            return bridge.answers.get(n - 1);
        }
    }

    @Test
    void queriesInsideTheTunnelGoToTheTransportsThatTheAppNames() throws Exception {
        Intra.addDNSProxy(tunnel, "P", server.udpAddr());
        // onQuery returns tids, so this routes the next query to transport P.
        bridge.tids = "P";
        byte[] a = ask("a.test", 0x1234, FAKEDNS);
        // The A record's four data bytes end the reply.
        assertArrayEquals(new byte[] {10, 1, 1, 1}, Arrays.copyOfRange(a, a.length - 4, a.length));
        DNSSummary s = lastAnswer(1);
        // The summary keeps the trailing dot, unlike DnsServer's map keys.
        assertEquals("a.test.", s.getQName());
        assertEquals(1, s.getQType());
        assertEquals("10.1.1.1", s.getRData());
        assertEquals(0, s.getRCode());
        assertEquals(60, s.getRTtl());
        assertEquals("P", s.getID());
        assertEquals("DNS", s.getType());
        assertEquals(server.udpAddr(), s.getServer());
        assertEquals(1, s.getStatus());
        // The last four callbacks show the order for one query: prequery, query, upstream answer,
        // response.
        List<String> order = bridge.events.stream().filter(e -> e.startsWith("on")).toList();
        assertEquals(List.of("onPrequery a.test. A", "onQuery a.test.", "onUpstreamAnswer P", "onResponse a.test."),
            order.subList(order.size() - 4, order.size()));

        Intra.addDoHTransport(tunnel, "H", server.dohUrl(), "", "");
        bridge.tids = "H";
        ask("a.test", 7, FAKEDNS);
        assertEquals("DoH", lastAnswer(2).getType());
        // One query went over UDP and one over DoH; both reach the same counter.
        assertEquals(2, server.queries);
    }

    @Test
    void aFailedTransportAnswersServfailWithTheReason() throws Exception {
        // The stamp given here leads to a transport failure whose reason the test checks in the
        // summary message.
        Intra.addDNSCryptTransport(tunnel, "C", "sdns://AQcAAAAAAAAA");
        bridge.tids = "C";
        byte[] a = ask("a.test", 1, FAKEDNS);
        // The rcode sits in the low four bits of the fourth header byte; 2 is SERVFAIL.
        assertEquals(2, a[3] & 0x0f);
        DNSSummary s = lastAnswer(1);
        assertEquals(2, s.getRCode());
        assertTrue(s.getMsg().contains("does not speak DNSCrypt"), s.getMsg());
        assertEquals(0, bridge.count("onUpstreamAnswer"));

        // An id with no transport also gives SERVFAIL, and the summary still reports the id that
        // was asked for.
        bridge.tids = "nosuch";
        assertEquals(2, ask("a.test", 2, FAKEDNS)[3] & 0x0f);
        assertEquals("nosuch", lastAnswer(2).getID());
        // With fallback on, the failing transport C is replaced by Default, which answers NOERROR
        // with the real address.
        Intra.defaultDNSAsFallback(true);
        bridge.tids = "C";
        assertEquals(0, ask("a.test", 3, FAKEDNS)[3] & 0x0f);
        assertEquals("Default", lastAnswer(3).getID());
        assertEquals("10.1.1.1", lastAnswer(3).getRData());
        // Three bytes are not a DNS message, so no reply is read; only the summary's status is
        // checked.
        tun.send(Tun.ip4(Tun.UDP, "10.0.0.1:4000", FAKEDNS, new byte[] {1, 2, 3}));
        assertEquals(4, lastAnswer(4).getStatus()); // bad query
    }

    @Test
    void theDnsModeSaysWhichPacketsAreQueries() throws Exception {
        Settings.setTunMode(Settings.BlockModeFilter, Settings.PtModeAuto, Settings.DNSModePort);
        ask("a.test", 1, "10.9.9.9:53");
        // With DNS mode none, even FAKEDNS is treated as an ordinary flow.
        Settings.setTunMode(Settings.BlockModeFilter, Settings.PtModeAuto, Settings.DNSModeNone);
        tun.send(Tun.ip4(Tun.UDP, "10.0.0.1:4000", FAKEDNS, DnsServer.query("a.test", 2)));
        bridge.await("flowing", 1);
        Settings.setTunMode(Settings.BlockModeFilter, Settings.PtModeAuto, Settings.DNSModeIP);
        tun.send(Tun.ip4(Tun.UDP, "10.0.0.1:4000", "10.9.9.9:53", DnsServer.query("a.test", 3)));
        bridge.await("flowing", 2);
        assertEquals(1, server.queries);
    }

    @Test
    void transportsAreAddedListedAndRemovedWithEvents() throws Exception {
        Intra.setSystemDNS(tunnel, server.udpAddr());
        Intra.addDoTTransport(tunnel, "T", "tls://127.0.0.1:853", "");
        Intra.addODoHTransport(tunnel, "O", "https://odoh.test/dns-query", "", "");
        Intra.addDNSCryptRelay(tunnel, "sdns://relay");
        // A relay proxy id that does not exist makes the add throw; so does a DNS proxy given a
        // bare name without a port.
        assertThrows(Exception.class, () -> Intra.addDoHTransport(tunnel, "X", server.dohUrl(), "", "nosuchproxy"));
        assertThrows(Exception.class, () -> Intra.addDNSProxy(tunnel, "Y", "dns.test"));
        // Listed in the order added, with the relay listed under its stamp; the two failed adds
        // are absent.
        assertEquals("Default,System,T,O,sdns://relay", resolver.liveTransports());
        assertEquals("ODoH", resolver.get("O").type());
        assertEquals("127.0.0.1:853", resolver.get("T").getAddr());
        assertEquals(server.udpAddr(), resolver.getIPs("System"));
        assertEquals(server.udpAddr(), tunnel.stat().rdnsinfo().getDNSSystem());
        assertTrue(resolver.remove("T"));
        // A second remove of the same id returns false instead of throwing.
        assertFalse(resolver.remove("T"));
        assertThrows(Exception.class, () -> resolver.get("T"));
        // Five adds succeeded here, so five added events, and only T's removal was reported.
        assertEquals(5, bridge.count("onDNSAdded"));
        assertEquals(List.of("onDNSRemoved T"), bridge.events.stream().filter(e -> e.startsWith("onDNSRemoved")).toList());
        assertEquals("Default,System,O,sdns://relay", resolver.refresh());

        var proxies = tunnel.getProxies();
        // The proxy must exist before a DoH transport can name it as its relay.
        proxies.addProxy("px", "socks5://127.0.0.1:1080?dns=127.0.0.1:53");
        Intra.addDoHTransport(tunnel, "X", server.dohUrl(), "", "px");
        assertEquals("px", resolver.get("X").getRelay().id());
        // The proxy's dns parameter becomes a transport under the proxy's id.
        Intra.addProxyDNS(tunnel, proxies.getProxy("px"));
        assertEquals("127.0.0.1:53", resolver.get("px").getAddr());
    }

    @Test
    void aGroupTriesItsMembersInThePlusOrderUntilOneAnswers() throws Exception {
        // The second server answers with a different address, so the result shows which member
        // answered.
        try (DnsServer second = new DnsServer(Map.of("a.test", "10.2.2.2"))) {
            Intra.addDNSCryptTransport(tunnel, "C", "sdns://AQcAAAAAAAAA");
            Intra.addDNSProxy(tunnel, "P1", server.udpAddr());
            Intra.addDNSProxy(tunnel, "P2", second.udpAddr());
            DNSTransportMult g = resolver.getMult("G");
            assertTrue(g.add(resolver.get("C")));
            g.add(resolver.get("P2"));
            g.add(resolver.get("P1"));
            // Members keep the order they were added in, and getMult returns the same group.
            assertEquals("C,P2,P1", g.liveTransports());
            assertEquals("C,P2,P1", resolver.getMult("G").liveTransports());
            // P1 is a single transport, so asking for it as a group throws.
            assertThrows(Exception.class, () -> resolver.getMult("P1"));
            assertTrue(Settings.setPlusStrategy(Settings.PlusFilterNone, Settings.PlusOrderSafest));
            bridge.tids = "G";
            // C fails, so P2 answers before P1 is tried; server.queries 0 proves P1 was never
            // asked.
            ask("a.test", 1, FAKEDNS);
            assertEquals("10.2.2.2", lastAnswer(1).getRData());
            assertEquals(0, server.queries);
            // Without P2, the group falls through C to P1.
            assertTrue(g.remove("P2"));
            ask("a.test", 2, FAKEDNS);
            assertEquals("10.1.1.1", lastAnswer(2).getRData());
        }
    }

    @Test
    void blocklistStampsRoundTripAndBadOnesThrow(@TempDir Path dir) throws Exception {
        // Both blocklists are unset at first, so their getters throw.
        assertThrows(Exception.class, resolver::getRdnsLocal);
        assertThrows(Exception.class, resolver::getRdnsRemote);
        Path lists = dir.resolve("lists.json");
        // A JSON object mapping list ids to names.
        Files.writeString(lists, "{\"0\":\"ads\",\"3\":\"malware\",\"9\":\"trackers\"}");
        resolver.setRdnsLocal(lists.toString(), "", "", "");
        RDNS local = resolver.getRdnsLocal();
        // Flags may be given in any order; the stamp reads back sorted as "3,9", with names in the
        // same order.
        String stamp = local.flagsToStamp("9,3", 0);
        assertEquals("3,9", local.stampToFlags(stamp));
        assertEquals("malware,trackers", local.stampToNames(stamp));
        local.setStamp(stamp);
        assertEquals(stamp, local.getStamp());
        // Malformed or unknown stamps and flags throw.
        assertThrows(Exception.class, () -> local.stampToFlags("2:AQ"));
        assertThrows(Exception.class, () -> local.stampToFlags("1:!!"));
        assertThrows(Exception.class, () -> local.flagsToStamp("5", 0));
        assertThrows(Exception.class, () -> local.setStamp("1:AQ")); // id 7 is not a list

        // The remote stamp comes from the URL; a URL without a valid stamp is rejected.
        resolver.setRdnsRemote("https://rdns.test/1:AQ");
        assertEquals("1:AQ", resolver.getRdnsRemote().getStamp());
        assertEquals("7", resolver.getRdnsRemote().stampToFlags("1:AQ"));
        assertThrows(Exception.class, () -> resolver.setRdnsRemote("https://rdns.test/junk"));
        // A JSON array instead of an object makes setRdnsLocal throw.
        Files.writeString(lists, "[1, 2]");
        assertThrows(Exception.class, () -> resolver.setRdnsLocal(lists.toString(), "", "", ""));
    }
}
