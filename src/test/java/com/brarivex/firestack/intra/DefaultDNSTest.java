/*
 * Measures a DefaultDNS against a local test server while a tunnel with a recording bridge is
 * connected. It then checks the counts, addresses and errors the measurement reports, the status
 * left behind and the bridge calls made per query. A second test points at a socket that never
 * answers.
 */
package com.brarivex.firestack.intra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarivex.firestack.backend.DNSMeasurement;
import com.brarivex.firestack.settings.Settings;
import java.util.Map;
import org.junit.jupiter.api.Test;

class DefaultDNSTest {
    @Test
    void measuresRealQueriesThroughSocketsTheBridgeProtects() throws Exception {
        // Set before connect2, so the engine reads its own copy of the fd while tun keeps its own
        // and closes it at the end of the try block.
        Settings.dupTunFd(true);
        try (DnsServer server = new DnsServer(Map.of("a.test", "10.1.1.1", "b.test", "10.1.1.2"));
             Tun tun = new Tun()) {
            DefaultDNS dns = Intra.newDefaultDNS(server.udpAddr(), "", "D");
            assertEquals("DNS", dns.type());
            assertEquals("D", dns.id());
            assertEquals(server.udpAddr(), dns.getAddr());
            assertEquals(server.udpAddr(), dns.originalAddr());
            TestBridge bridge = new TestBridge();
            Tunnel t = Intra.connect2(tun.fd(), Settings.Ns46, dns, bridge);

            // Three domains in two rounds make 6 queries. a.test and b.test answer both times for
            // 4 successes, while nx.test, which the server does not know, fails twice.
            DNSMeasurement m = dns.measure("a.test,b.test,nx.test", 2, 2000);
            assertEquals(4, m.getSuccess());
            assertEquals(6, server.queries);
            assertEquals("a.test,b.test,nx.test", m.getDomains());
            assertEquals("10.1.1.1,10.1.1.2", m.getAddrs());
            assertTrue(m.getErrors().startsWith("nx.test: "), m.getErrors());
            assertTrue(m.getMin() <= m.getP50() && m.getP50() <= m.getP95() && m.getP95() <= m.getMax());
            assertEquals(1, dns.status());
            // One protect and one bind4 per query, so 6 of each.
            assertEquals(6, bridge.count("protect dns:D"));
            assertEquals(6, bridge.count("bind4 dns:D 127.0.0.1 " + server.udpAddr().split(":")[1]));

            DefaultDNS doh = Intra.newDefaultDNS(server.dohUrl(), "", "H");
            assertEquals("DoH", doh.type());
            assertEquals("10.1.1.1", doh.measure("a.test", 1, 2000).getAddrs());
            String port = server.udpAddr().split(":")[1];
            assertEquals("10.1.1.1", Intra.newDefaultDNS("dns.test:" + port, "127.0.0.1", "N").measure("a.test", 1, 2000).getAddrs());
            t.disconnect();
        }
        assertEquals("DoT", Intra.newDefaultDNS("tls://127.0.0.1:853", "", "T").type());
        assertTrue(Intra.newBuiltinDefaultDNS().getAddr().endsWith(":53"));
        assertThrows(Exception.class, () -> Intra.newDefaultDNS("not an address", "", "X"));
    }

    @Test
    void aServerThatDoesNotAnswerIsAnErrorNotAnAnswer() throws Exception {
        try (java.net.DatagramSocket silent = new java.net.DatagramSocket(0, java.net.InetAddress.getLoopbackAddress())) {
            DefaultDNS dns = Intra.newDefaultDNS("127.0.0.1:" + silent.getLocalPort(), "", "S");
            // The socket is bound but never answers, so the single query ends at the 300 ms
            // timeout and counts as an error rather than an answer.
            DNSMeasurement m = dns.measure("a.test", 1, 300);
            assertEquals(0, m.getSuccess());
            assertTrue(m.getErrors().contains("timeout"), m.getErrors());
            assertEquals(3, dns.status()); // no response
        }
    }
}
