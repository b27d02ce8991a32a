/*
 * Exercises tunnels made by Intra.connect and its variants over a test tun device, with a
 * TestBridge that records each callback as a string event. start() builds a fresh tun and tunnel
 * for every test, and stop() disconnects it and restores the default tun mode, so each test may
 * change global Settings. The engine handles written packets asynchronously, so tests first poll
 * counters with awaitStat or wait on bridge.await, and only then check exact numbers. Packets come
 * from Tun.ip4 and Tun.ip6 or are hand-made byte arrays with chosen header fields.
 */
package com.brarivex.firestack.intra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarivex.firestack.backend.NetStat;
import com.brarivex.firestack.backend.RDNSInfo;
import com.brarivex.firestack.settings.Settings;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TunnelTest {
    private static final byte[] HELLO = {1, 2, 3, 4, 5};
    private Tun tun;
    private TestBridge bridge;
    private Tunnel tunnel;

    @BeforeEach
    void start() throws Exception {
        Settings.dupTunFd(true);
        Settings.defaultTunMode();
        tun = new Tun();
        bridge = new TestBridge();
        // The starting MTU of 1500 is what later checks expect from mtu() and from the link MTU in
        // RDNSInfo.
        tunnel = Intra.connect(tun.fd(), 1500, Settings.Ns46, "10.111.222.3:53", "", null, bridge);
    }

    @AfterEach
    void stop() throws Exception {
        tunnel.disconnect();
        tun.close();
        Settings.defaultTunMode();
    }

    /** Waits until the tunnel's counters pass p. */
    private NetStat awaitStat(Predicate<NetStat> p) throws Exception {
        for (int i = 0; i < 500; i++) {
            NetStat s = tunnel.stat();
            if (p.test(s)) {
                return s;
            }
            Thread.sleep(10);
        }
        NetStat s = tunnel.stat();
        throw new AssertionError("counters never got there: " + s.fwd() + s.nic() + s.ip() + bridge.events);
    }

    @Test
    void startsOnAPacketFdAndRefusesABadFdOrNoBridge() throws Exception {
        assertTrue(tunnel.isConnected());
        assertTrue(tunnel.enabled());
        assertEquals(1500, tunnel.mtu());
        DefaultDNS dns = Intra.newDefaultDNS("127.0.0.1:5353", "", "D1");
        List<Tunnel> more = new ArrayList<>();
        // Each factory variant must give a connected tunnel; the first is asked for MTU 1400 and
        // must report it.
        more.add(Intra.newTunnel(tun.fd(), 1400, "", "", dns, bridge));
        more.add(Intra.newTunnel2(tun.fd(), Settings.Ns4, 0, "", "", dns, bridge));
        more.add(Intra.connect2(tun.fd(), Settings.Ns6, dns, bridge));
        more.add(Intra.connect3(tun.fd(), Settings.Ns46, bridge));
        assertEquals(1400, more.get(0).mtu());
        // A tunnel given a DefaultDNS reports that resolver's id D1 as live, while connect3, given
        // none, reports Default.
        assertEquals("D1", more.get(2).getResolver().liveTransports());
        assertEquals("Default", more.get(3).getResolver().liveTransports());
        for (Tunnel t : more) {
            assertTrue(t.isConnected());
            t.disconnect();
            assertFalse(t.isConnected());
        }
        // A bad descriptor or a null bridge must make connect2 fail instead of returning a tunnel.
        assertThrows(Exception.class, () -> Intra.connect2(9999, Settings.Ns46, dns, bridge));
        assertThrows(Exception.class, () -> Intra.connect2(tun.fd(), Settings.Ns46, dns, null));
    }

    @Test
    void linkIsControlledAndCaptured(@TempDir Path dir) throws Exception {
        // 575 and 65536 are rejected and leave the MTU as it was, while 1280 is taken and read
        // back.
        assertFalse(tunnel.setLinkMtu(575));
        assertFalse(tunnel.setLinkMtu(65536));
        assertTrue(tunnel.setLinkMtu(1280));
        assertEquals(1280, tunnel.mtu());

        File pcap = dir.resolve("t.pcap").toFile();
        tunnel.setPcap(pcap.getPath());
        for (int i = 0; i < 3; i++) {
            tun.send(Tun.ip4(Tun.UDP, "10.0.0.1:5000", "10.0.0.2:443", HELLO));
        }
        // Waiting for three received packets makes sure the capture saw them all before it is
        // switched off and read.
        awaitStat(s -> s.nic().getRxPkts() == 3);
        assertEquals("file:" + pcap.getPath(), tunnel.stat().tun().getPcapMode());
        // Capture is turned off before reading, so the file holds every record.
        tunnel.setPcap("");
        try (DataInputStream in = new DataInputStream(new FileInputStream(pcap))) {
            // A pcap file starts with a 24-byte global header whose link type sits at offset 20.
            byte[] header = in.readNBytes(24);
            assertEquals(101, header[20] & 0xff); // raw IP
            int packets = 0;
            while (in.available() > 0) {
                byte[] rec = in.readNBytes(16);
                // Each 16-byte record header holds the captured length little-endian at offset 8;
                // the low two bytes suffice because the packets are far smaller than 65536 bytes.
                int len = (rec[8] & 0xff) | (rec[9] & 0xff) << 8;
                assertEquals(len, in.skipBytes(len));
                packets++;
            }
            assertEquals(3, packets);
        }

        // unlink stops packet handling but keeps the tunnel connected, and ends the UDP flow from
        // the capture, giving the first postflow.
        tunnel.unlink();
        assertFalse(tunnel.enabled());
        assertTrue(tunnel.isConnected());
        bridge.await("postflow", 1);
        try (Tun other = new Tun()) {
            // restart reattaches to a new tun with a new MTU; the first packet on it opens a
            // second flow, so flowing reaches 2.
            tunnel.restart(other.fd(), Settings.Ns4, 3000, 1400);
            assertTrue(tunnel.enabled());
            assertEquals(1400, tunnel.mtu());
            other.send(Tun.ip4(Tun.UDP, "10.0.0.1:5000", "10.0.0.2:443", HELLO));
            bridge.await("flowing", 2);
            // After 3 s of idle, ten 600-byte packets must still take over half a second to be
            // counted, which shows idle time does not build unlimited credit.
            Thread.sleep(3000);
            long rx = tunnel.stat().nic().getRxPkts(), t0 = System.nanoTime();
            for (int i = 0; i < 10; i++) {
                other.send(Tun.ip4(Tun.UDP, "10.0.0.1:5000", "10.0.0.2:443", new byte[600]));
            }
            awaitStat(s -> s.nic().getRxPkts() == rx + 10);
            assertTrue(System.nanoTime() - t0 > 500_000_000L, "3 s of idle gave more than a second of credit");
            // The link is moved back to the first tun before the try block closes the other one.
            tunnel.setLinkAndRoutes(tun.fd(), Settings.Ns46, 1500);
            assertEquals(1500, tunnel.mtu());
        }
        tunnel.disconnect();
        assertFalse(tunnel.isConnected());
        // Two flows ended in all, and disconnect stops DNS and proxies once each; afterwards the
        // getters throw.
        assertEquals(2, bridge.count("postflow"));
        assertEquals(1, bridge.count("onDNSStopped"));
        assertEquals(1, bridge.count("onProxiesStopped"));
        assertThrows(Exception.class, tunnel::getProxies);
        assertThrows(Exception.class, tunnel::getResolver);
        assertThrows(Exception.class, tunnel::getServices);
    }

    @Test
    void flowsAreAskedAboutCountedAndEndWithASummary() throws Exception {
        // Only the TCP target is blocked, so both TCP packets are dropped while the UDP flow
        // proceeds.
        bridge.blocked.add("10.0.0.9:443");
        for (int i = 0; i < 2; i++) {
            tun.send(Tun.ip4(Tun.UDP, "10.0.0.1:5000", "10.0.0.2:443", HELLO));
            tun.send(Tun.ip4(Tun.TCP, "10.0.0.1:5001", "10.0.0.9:443", new byte[0]));
        }
        NetStat s = awaitStat(n -> n.nic().getRxPkts() == 4 && n.tcp().getDrops() == 2);
        // Each tuple is sent twice yet is asked about only once, and only the UDP flow reaches
        // flowing.
        assertEquals(2, bridge.count("preflow -1"));
        assertEquals(1, bridge.count("flow 10001 10.0.0.1:5000 10.0.0.2:443"));
        assertEquals(1, bridge.count("flow 10001 10.0.0.1:5001 10.0.0.9:443"));
        assertEquals(1, bridge.count("flowing"));
        assertEquals(2, s.udp().getRcv());
        assertEquals(2, s.tcp().getRcv());
        assertEquals(2, s.fwd().getDrops());
        assertEquals("1", s.rdnsinfo().getOpenConnsUDP());
        assertEquals("0", s.rdnsinfo().getOpenConnsTCP());
        assertEquals("146", s.nic().getRx()); // two UDP packets of 33 bytes, two TCP of 40

        // substring(8) strips the seven letters of flowing and the space, leaving the connection
        // id.
        String cid = bridge.events.stream().filter(e -> e.startsWith("flowing")).findFirst().get().substring(8);
        // closeConns returns the ids it closed, so an unknown or empty id gives an empty string.
        assertEquals("", tunnel.closeConns("nosuch"));
        assertEquals(cid, tunnel.closeConns(cid));
        assertEquals("", tunnel.closeConns(""));
        // After the close, the same TCP tuple is asked about a second time, and by then the closed
        // UDP flow has sent its summary.
        tun.send(Tun.ip4(Tun.TCP, "10.0.0.1:5001", "10.0.0.9:443", new byte[0]));
        bridge.await("flow 10001 10.0.0.1:5001 10.0.0.9:443", 2);
        assertEquals(1, bridge.count("postflow"));
        FlowSummary f = bridge.flows.get(0);
        assertEquals(cid, f.getID());
        assertEquals("udp", f.getProto());
        assertEquals("Base", f.getPID());
        assertEquals("10001", f.getUID());
        assertEquals("10.0.0.1:5000", f.getSource());
        assertEquals("10.0.0.2:443", f.getTarget());
        // Tx is 10 because two 5-byte HELLO payloads went out on the UDP flow.
        assertEquals(10, f.getTx());
        assertEquals("closed", f.getMsg());
    }

    @Test
    void blockModesAndTheEnginesOwnFlowsDecideWithoutTheApp() throws Exception {
        // With BlockModeNone a flow goes on without any flow query to the bridge.
        Settings.setTunMode(Settings.BlockModeNone, Settings.PtModeAuto, Settings.DNSModeIP);
        tun.send(Tun.ip4(Tun.UDP, "10.0.0.1:5000", "10.0.0.2:1", HELLO));
        bridge.await("flowing", 1);
        assertEquals(0, bridge.count("flow "));

        // With BlockModeSink the bridge is asked once and the packet is counted as a UDP drop.
        Settings.setTunMode(Settings.BlockModeSink, Settings.PtModeAuto, Settings.DNSModeIP);
        tun.send(Tun.ip4(Tun.UDP, "10.0.0.1:5000", "10.0.0.2:2", HELLO));
        awaitStat(s -> s.udp().getDrops() == 1);
        assertEquals(1, bridge.count("flow "));
        assertEquals(1, bridge.count("flowing"));

        Settings.setTunMode(Settings.BlockModeFilter, Settings.PtModeAuto, Settings.DNSModeIP);
        // With BlockModeFilter and bridge.self set, the ICMP flow starts with no further flow
        // query, leaving the count at one.
        bridge.self = true;
        tun.send(Tun.ip4(Tun.ICMP, "10.0.0.1:7", "10.0.0.2:0", HELLO));
        bridge.await("flowing", 2);
        assertEquals(1, bridge.count("flow "));
        assertEquals(1, tunnel.stat().icmp().getRcv4());
    }

    @Test
    void packetsThatAreNotTakenAreCountedAndDropped() throws Exception {
        // The link MTU of 600 makes the 700-byte payload too big, the first of five packets that
        // must each be dropped for a different reason.
        tunnel.setLinkMtu(600);
        tun.send(Tun.ip4(Tun.UDP, "10.0.0.1:5000", "10.0.0.2:443", new byte[700]));
        // Version nibble 5 is neither IPv4 nor IPv6, so it counts as an unknown layer 3.
        tun.send(new byte[] {0x50, 0, 0, 20});
        // An IPv4 header byte with only 4 bytes sent is counted as invalid.
        tun.send(new byte[] {0x45, 0, 0, 20});
        byte[] gre = Tun.ip4(Tun.UDP, "10.0.0.1:5000", "10.0.0.2:443", HELLO);
        // Offset 9 is the IPv4 protocol field; 47 is GRE, which counts as an unknown layer 4.
        gre[9] = 47;
        tun.send(gre);
        byte[] frag = Tun.ip4(Tun.UDP, "10.0.0.1:5000", "10.0.0.2:443", HELLO);
        frag[6] = 0x20; // more fragments
        tun.send(frag);
        awaitStat(n -> n.fwd().getDrops() == 5);
        try (Tun v4only = new Tun()) {
            tunnel.setLinkAndRoutes(v4only.fd(), Settings.Ns4, 600);
            // On an IPv4-only link an IPv6 packet has no route, the sixth drop, and no IPv6 dialer
            // is reported.
            v4only.send(Tun.ip6(Tun.UDP, "[fd00::1]:5000", "[fd00::2]:443", HELLO));
            NetStat s = awaitStat(n -> n.fwd().getDrops() == 6);
            assertEquals(1, s.fwd().getPTB());
            assertEquals(1, s.nic().getL3Unknown());
            assertEquals(1, s.nic().getInvalid());
            assertEquals(1, s.nic().getL4Unknown());
            assertEquals(1, s.ip().getInvalidFrag());
            assertEquals(1, s.fwd().getNoRoute());
            assertFalse(s.rdnsinfo().getDialer6());
        }
        // None of these packets got far enough to raise a preflow.
        assertEquals(0, bridge.count("preflow"));
    }

    @Test
    void switchesAndSettingsShowInRDNSInfo() throws Exception {
        // Each global switch must show in the RDNSInfo snapshot; the finally block turns most of
        // them back off so later tests start clean.
        Intra.defaultDNSAsFallback(true);
        Intra.experimentalWireGuard(true);
        Intra.floodWireGuard(false);
        Intra.loopback(true);
        Intra.lowMem(2);
        Intra.slowdown(true);
        Intra.transparency(true, false);
        Intra.undelegatedDomains(true);
        Intra.setSELF_UID("10042");
        Settings.setTunMode(Settings.BlockModeSink, Settings.PtModeForce64, Settings.DNSModePort);
        try {
            RDNSInfo i = tunnel.stat().rdnsinfo();
            assertTrue(i.getDefaultDNSAsFallback());
            assertEquals("experimental:true,flood:false", i.getNewWireGuard());
            assertTrue(i.getLooping());
            assertTrue(i.getSlowdown());
            assertTrue(i.getTransparency());
            // transparency(true, false) is reported as TCP on and UDP off.
            assertEquals("tcp:true,udp:false", i.getEIMEIF());
            assertTrue(i.getSystemDNSForUndelegated());
            assertTrue(i.getOwnTunFd());
            assertTrue(i.getOpen());
            assertEquals("block:Sink pt:Force64 dns:Port", i.getTunMode());
            assertEquals("local", i.getAutoMode());
            assertEquals("1500", i.getLinkMTU());
            assertEquals("10042", Intra.getSELF_UID());
        } finally {
            Intra.defaultDNSAsFallback(false);
            Intra.experimentalWireGuard(false);
            Intra.loopback(false);
            Intra.lowMem(0);
            Intra.slowdown(false);
            Intra.transparency(false, false);
            Intra.undelegatedDomains(false);
        }
    }

    @Test
    void diagnosticsReadTheRuntimeAndWriteTheirFiles(@TempDir Path dir) throws Exception {
        // The build string names the Go runtime, and asking for full detail makes it longer.
        assertTrue(Intra.build(false).contains("go1."), Intra.build(false));
        assertTrue(Intra.build(true).length() > Intra.build(false).length());
        var met = Intra.goMet();
        assertTrue(met.go().getNumGoroutine() > 0);
        assertTrue(met.getM().contains(" of "), met.getM());
        assertTrue(new String(Intra.printStack(8192)).contains("goroutine"));

        List<String> lines = new ArrayList<>();
        Intra.setupConsole(new Console() {
            @Override public synchronized void log(int level, String msg) { lines.add(level + " " + msg); }
            @Override public boolean logFD(long fd) { return false; }
            @Override public com.brarivex.firestack.backend.LogConsumer logMemFD(long fd, long count, long interval, long kb) { return null; }
        });
        // Only the connect made while the level is 3 may reach the console, so the disconnect
        // under level 5 must log nothing and exactly one level-3 line appears.
        Intra.logLevel(5, 5, 0);
        tunnel.disconnect();
        Intra.logLevel(3, 3, 0);
        tunnel = Intra.connect2(tun.fd(), Settings.Ns46, null, bridge);
        Intra.logLevel(6, 6, 0);
        synchronized (lines) {
            assertEquals(1, lines.size(), lines.toString());
            assertTrue(lines.get(0).startsWith("3 tunnel: up"), lines.toString());
        }
        assertThrows(Exception.class, () -> Intra.setupConsole(null));

        // memProfile fails until setCrashOutput has set a folder; the file names are then built
        // from the suffix arguments.
        assertThrows(Exception.class, () -> Intra.memProfile(0, "early"), "no crash output folder yet");
        assertTrue(Intra.setCrashOutput(dir.toString(), "-t"));
        assertTrue(Files.exists(dir.resolve("crash-t.txt")));
        assertTrue(Intra.cpuProfile("t", "-x", 1) > 0);
        assertTrue(Files.size(dir.resolve("cpu-t-x.pprof")) > 0);
        Intra.memProfile(0, "-x");
        assertTrue(Files.size(dir.resolve("mem-x.pprof")) > 0);

        Path fr = dir.resolve("flight.trace");
        // setFlightRecordOutput returns the previous path, empty at first, and turning it off
        // returns the trace path; a relative path is refused.
        assertEquals("", Intra.setFlightRecordOutput(fr.toString()));
        assertTrue(tunnel.stat().rdnsinfo().getRecording());
        assertEquals(fr.toString(), Intra.setFlightRecordOutput(""));
        assertTrue(Files.size(fr) > 0);
        assertFalse(tunnel.stat().rdnsinfo().getRecording());
        assertThrows(Exception.class, () -> Intra.setFlightRecordOutput("relative.trace"));
    }
}
