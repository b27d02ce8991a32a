/*
 * Runs a DNS server on loopback that answers over UDP and over DoH. A daemon thread loops on the
 * UDP socket, and an HttpServer handler serves POSTs to /dns-query. Both paths pass the raw query
 * to answer(), which also counts queries for the tests to check. The static query() builds the
 * type-A queries that tests send through the tunnel, and close() shuts both listeners down.
 */
package com.brarivex.firestack.intra;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * A DNS server on loopback for tests, over UDP and over DoH (http://): it answers A queries for
 * the names in names, NXDOMAIN for the rest.
 */
final class DnsServer implements AutoCloseable {
    private final Map<String, String> names;
    private final DatagramSocket udp;
    private final HttpServer http;
    /**
     * Written by the UDP thread and the HTTP handler threads but read by the test thread, hence
     * volatile; it counts UDP and DoH queries together.
     */
    volatile int queries;

    DnsServer(Map<String, String> names) throws IOException {
        this.names = names;
        // Port 0 lets the system pick a free port; udpAddr() reports the one chosen.
        udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serveUdp);
        // A daemon thread, so a receive that is still blocked cannot keep the JVM alive after the
        // tests.
        t.setDaemon(true);
        t.start();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/dns-query", ex -> {
            // The DoH request body is the raw DNS message, answered exactly as a UDP datagram
            // would be.
            byte[] a = answer(ex.getRequestBody().readAllBytes());
            ex.getResponseHeaders().set("Content-Type", "application/dns-message");
            ex.sendResponseHeaders(200, a.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(a); }
        });
        http.start();
    }

    String udpAddr() { return "127.0.0.1:" + udp.getLocalPort(); }

    String dohUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/dns-query"; }

    private void serveUdp() {
        // One buffer is reused for every datagram, so each query is copied out at its exact length
        // before answer() sees it.
        byte[] buf = new byte[65535];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                byte[] a = answer(Arrays.copyOf(p.getData(), p.getLength()));
                udp.send(new DatagramPacket(a, a.length, p.getSocketAddress()));
            } catch (IOException e) {
                // close() makes receive throw, which ends the loop; any other I/O failure also
                // stops serving.
                return;
            }
        }
    }

    /** The answer to query q. */
    byte[] answer(byte[] q) {
        // The question name starts after the 12-byte header as length-prefixed labels ending in a
        // zero byte; for "a.test" the loop reads 1 "a" then 4 "test" and leaves end at 20, after
        // the zero byte. Labels are read only in that plain form.
        queries++;
        int end = 12;
        StringBuilder name = new StringBuilder();
        for (int n; (n = q[end++]) != 0; end += n) {
            name.append(new String(q, end, n, StandardCharsets.US_ASCII)).append('.');
        }
        int qtype = ((q[end] & 0xff) << 8) | (q[end + 1] & 0xff);
        // Skips QTYPE and QCLASS, so end now marks the end of the question (24 for "a.test").
        end += 4;
        // Drops the trailing dot so "a.test." matches the map key "a.test".
        String qname = name.toString().replaceAll("\\.$", "");
        // Only type A gets an address; a known name asked with another type gets NOERROR with no
        // answer, because the flags below test containsKey.
        String ip = qtype == 1 ? names.get(qname) : null;
        // end covers the header and question; 16 more bytes fit one A record: pointer 2, type 2,
        // class 2, TTL 4, length 2, address 4.
        ByteBuffer b = ByteBuffer.allocate(end + 16);
        // Echoes the query id, then sets flags to a recursive response with rcode 0, or rcode 3
        // (NXDOMAIN) for unknown names.
        b.put(q, 0, 2).putShort((short) (names.containsKey(qname) ? 0x8180 : 0x8183));
        // QDCOUNT 1, ANCOUNT 1 or 0; the int zeroes NSCOUNT and ARCOUNT.
        b.putShort((short) 1).putShort((short) (ip != null ? 1 : 0)).putInt(0);
        b.put(q, 12, end - 12);
        if (ip != null) {
            // 0xc00c points back to the name at offset 12; type A, class IN, TTL 60 (which DnsTest
            // checks), and 4 bytes of data.
            b.putShort((short) 0xc00c).putShort((short) 1).putShort((short) 1).putInt(60).putShort((short) 4);
            for (String part : ip.split("\\.")) {
                b.put((byte) Integer.parseInt(part));
            }
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    /** A query for name of type A, with id. */
    static byte[] query(String name, int id) {
        // A name too long for 512 bytes makes the puts throw BufferOverflowException.
        ByteBuffer b = ByteBuffer.allocate(512);
        // Flags 0x0100 set only recursion desired; one question, no answer, authority or
        // additional records.
        b.putShort((short) id).putShort((short) 0x0100).putShort((short) 1).putShort((short) 0).putInt(0);
        for (String label : name.split("\\.")) {
            // The length byte counts chars, which equals bytes only for ASCII labels.
            b.put((byte) label.length()).put(label.getBytes(StandardCharsets.US_ASCII));
        }
        // Root terminator, then QTYPE 1 (A) and QCLASS 1 (IN).
        b.put((byte) 0).putShort((short) 1).putShort((short) 1);
        return Arrays.copyOf(b.array(), b.position());
    }

    @Override public void close() {
        // Closing the socket also ends the serveUdp loop; stop(0) does not wait for exchanges in
        // progress.
        udp.close();
        http.stop(0);
    }
}
