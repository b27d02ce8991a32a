/*
 * Checks that global Settings keep and report what is set and that DNSOptions and ProxyOptions
 * parse their addresses. Setters that return the previous value are nested or called twice to show
 * both the old value and the change, and values are put back afterwards because Settings is shared
 * by other tests. One check times a query to a local socket that never answers, to see which
 * timeout ends it.
 */
package com.brarivex.firestack.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarivex.firestack.intra.Intra;
import java.net.DatagramSocket;
import java.net.InetAddress;
import org.junit.jupiter.api.Test;

class SettingsTest {
    @Test
    void settingsKeepWhatIsSetAndNameIt() throws Exception {
        assertEquals(Settings.Ns4, Settings.engine(Settings.IP4));
        assertEquals(Settings.Ns6, Settings.engine(Settings.IP6));
        // An unknown family name falls back to Ns46.
        assertEquals(Settings.Ns46, Settings.engine("bogus"));
        assertEquals(Settings.IP6, Settings.l3(Settings.Ns6));
        assertEquals(Settings.IP46, Settings.l3(Settings.Ns46));

        Settings.setDebug(true);
        assertTrue(Settings.getDebug());
        Settings.setDebug(false);

        assertEquals(Settings.AutoModeRemote, Settings.setAutoMode(Settings.AutoModeRemote));
        assertEquals("remote", Settings.autoModeStr());
        assertTrue(Settings.autoAlwaysRemote());
        // An out-of-range auto mode is refused and the current remote mode returned.
        assertEquals(Settings.AutoModeRemote, Settings.setAutoMode(9));
        assertEquals(Settings.AutoModeLocal, Settings.setAutoMode(Settings.AutoModeLocal));
        assertFalse(Settings.autoAlwaysRemote());
        assertFalse(Settings.autoActive());

        boolean was = Settings.dupTunFd(true);
        // dupTunFd returns the previous value, so putting back the old value returns the true just
        // set.
        assertTrue(Settings.dupTunFd(was));
        // The inner call sets true and returns the old value; the outer one puts that back and
        // returns the true.
        assertTrue(Settings.setAutoDialsParallel(Settings.setAutoDialsParallel(true)));
        Settings.setAutoDialsParallel(false);

        assertTrue(Settings.setDialerOpts(Settings.SplitTCP, Settings.RetryNever, 1, 9, true));
        // Setting the same dialer options again returns false because nothing changed.
        assertFalse(Settings.setDialerOpts(Settings.SplitTCP, Settings.RetryNever, 1, 9, true));
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            long t0 = System.nanoTime();
            // The socket never replies, so measure can only end on a timeout, and finishing under
            // 2.5 s shows the 3000 query timeout did not govern.
            Intra.newDefaultDNS("127.0.0.1:" + silent.getLocalPort(), "", "S").measure("a.test", 1, 3000);
            assertTrue(System.nanoTime() - t0 < 2_500_000_000L, "the 1 s read timeout gave way to the 3 s query timeout");
        }
        Settings.setDialerOpts(Settings.SplitAuto, Settings.RetryAfterSplit, 0, 0, false);

        assertTrue(Settings.setPlusStrategy(Settings.PlusFilterFamily, Settings.PlusOrderRobust));
        // Out-of-range filter or order values are refused.
        assertFalse(Settings.setPlusStrategy(Settings.PlusFilterFamily + 1, Settings.PlusOrderSafest));
        assertFalse(Settings.setPlusStrategy(Settings.PlusFilterNone, -1));
        Settings.setPlusStrategy(Settings.PlusFilterNone, Settings.PlusOrderSafest);

        assertEquals("Sink", Settings.mode2String("block", Settings.BlockModeSink));
        assertEquals("Force46", Settings.mode2String("pt", Settings.PtModeForce46));
        assertEquals("TCPOrTLS", Settings.mode2String("split", Settings.SplitTCPOrTLS));
        assertEquals("Port", Settings.mode2String("dns", Settings.DNSModePort));
        // An unknown value or an unknown mode kind gives an empty name.
        assertEquals("", Settings.mode2String("dns", 7));
        assertEquals("", Settings.mode2String("colour", 0));
    }

    @Test
    void dnsOptionsTakeAnIpWithOrWithoutAPort() throws Exception {
        // A bare IP gets port 53, and a hostname is refused because it is not an IP.
        assertEquals("10.0.0.1:53", Settings.newDNSOptions("10.0.0.1").addrPort());
        DNSOptions v6 = new DNSOptions("[fd00::1]:5353");
        assertEquals("[fd00::1]:5353", v6.addrPort());
        assertEquals("[fd00::1]:5353", v6.resolvedAddrs());
        assertThrows(Exception.class, () -> Settings.newDNSOptions("dns.test"));

        // The port comes from the hostname and is put on each IP, the invalid entry is skipped,
        // and the first valid address becomes addrPort.
        DNSOptions named = Settings.newDNSOptionsFromHostname("dns.test:853", "10.0.0.2,junk,10.0.0.3");
        assertEquals("10.0.0.2:853", named.addrPort());
        assertEquals("10.0.0.2:853,10.0.0.3:853", named.resolvedAddrs());
        assertTrue(named.string().startsWith("dns.test:853"), named.string());
        // With no valid IP the constructor throws.
        assertThrows(Exception.class, () -> new DNSOptions("dns.test", "junk"));
    }

    @Test
    void proxyOptionsTakeAUrlApart() {
        ProxyOptions p = Settings.newProxyOptions("socks5", "socks5://u:pw@10.0.0.4:1080");
        assertEquals("10.0.0.4", p.getIP());
        assertEquals("1080", p.getPort());
        assertEquals("10.0.0.4:1080", p.getIPPort());
        assertEquals("socks5", p.getScheme());
        assertTrue(p.hasAuth());
        // url leaves out the credentials while fullUrl keeps them, and the setters rebuild both.
        assertEquals("socks5://10.0.0.4:1080", p.url());
        assertEquals("socks5://u:pw@10.0.0.4:1080", p.fullUrl());
        p.setHost("proxy.test");
        p.setPort("8080");
        p.setScheme("http");
        assertEquals("http://u:pw@proxy.test:8080", p.fullUrl());

        // A hostname fills getHost and leaves getIP empty.
        ProxyOptions named = new ProxyOptions("http", "proxy.test:3128");
        assertEquals("proxy.test", named.getHost());
        assertEquals("", named.getIP());
        assertEquals("http://proxy.test:3128", named.url());
        assertFalse(named.hasAuth());
        // A URL with no host gives null rather than options.
        assertNull(Settings.newProxyOptions("http", "http://:80"));
    }
}
