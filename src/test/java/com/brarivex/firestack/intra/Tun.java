package com.brarivex.firestack.intra;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Arrays;

/**
 * A tunnel fd for tests: one of a connected pair of datagram channels on 127.0.0.1, whose each
 * read is one IP packet. The test writes and reads IP packets on the other channel.
 */
final class Tun implements AutoCloseable {
    final DatagramChannel engineSide;
    final DatagramChannel appSide;

    Tun() throws IOException {
        engineSide = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
        appSide = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
        engineSide.connect(appSide.getLocalAddress());
        appSide.connect(engineSide.getLocalAddress());
    }

    /** The fd of the engine's side, read through sun.nio.ch. */
    long fd() throws ReflectiveOperationException {
        var m = engineSide.getClass().getMethod("getFDVal");
        m.setAccessible(true);
        return (int) m.invoke(engineSide);
    }

    void send(byte[] packet) throws IOException {
        appSide.write(ByteBuffer.wrap(packet));
    }

    /** The next packet that the engine wrote. */
    byte[] receive() throws IOException {
        ByteBuffer b = ByteBuffer.allocate(65535);
        appSide.read(b);
        return Arrays.copyOf(b.array(), b.position());
    }

    @Override public void close() throws IOException {
        engineSide.close();
        appSide.close();
    }

    static final int TCP = 6, UDP = 17, ICMP = 1;

    /** An IPv4 packet of protocol proto, from src to dst (ip:port), carrying payload. */
    static byte[] ip4(int proto, String src, String dst, byte[] payload) throws IOException {
        String[] s = src.split(":"), d = dst.split(":");
        byte[] l4 = l4(proto, Integer.parseInt(s[1]), Integer.parseInt(d[1]), payload);
        ByteBuffer b = ByteBuffer.allocate(20 + l4.length);
        b.put((byte) 0x45).put((byte) 0).putShort((short) (20 + l4.length)).putInt(0);
        b.put((byte) 64).put((byte) proto).putShort((short) 0);
        b.put(InetAddress.getByName(s[0]).getAddress()).put(InetAddress.getByName(d[0]).getAddress());
        return b.put(l4).array();
    }

    /** An IPv6 packet of protocol proto, from src to dst ([ip]:port), carrying payload. */
    static byte[] ip6(int proto, String src, String dst, byte[] payload) throws IOException {
        int si = src.lastIndexOf(':'), di = dst.lastIndexOf(':');
        byte[] l4 = l4(proto, Integer.parseInt(src.substring(si + 1)), Integer.parseInt(dst.substring(di + 1)), payload);
        ByteBuffer b = ByteBuffer.allocate(40 + l4.length);
        b.putInt(0x60000000).putShort((short) l4.length).put((byte) (proto == ICMP ? 58 : proto)).put((byte) 64);
        b.put(InetAddress.getByName(src.substring(1, si - 1)).getAddress());
        b.put(InetAddress.getByName(dst.substring(1, di - 1)).getAddress());
        return b.put(l4).array();
    }

    private static byte[] l4(int proto, int sport, int dport, byte[] payload) {
        ByteBuffer b;
        if (proto == UDP) {
            b = ByteBuffer.allocate(8 + payload.length);
            b.putShort((short) sport).putShort((short) dport).putShort((short) (8 + payload.length)).putShort((short) 0);
        } else if (proto == TCP) {
            b = ByteBuffer.allocate(20 + payload.length);
            b.putShort((short) sport).putShort((short) dport).putInt(1).putInt(0);
            b.put((byte) 0x50).put((byte) 0x02).putShort((short) 65535).putInt(0); // SYN
        } else {
            b = ByteBuffer.allocate(8 + payload.length);
            b.put((byte) 8).put((byte) 0).putShort((short) 0).putInt(sport); // echo request
        }
        return b.put(payload).array();
    }

    /** The UDP payload of an IPv4 packet. */
    static byte[] udpPayload4(byte[] packet) {
        return Arrays.copyOfRange(packet, 28, packet.length);
    }
}
