import com.brarivex.firestack.backend.DNSMeasurement;
import com.brarivex.firestack.backend.NetStat;
import com.brarivex.firestack.backend.Proxy;
import com.brarivex.firestack.intra.Bridge;
import com.brarivex.firestack.intra.DefaultDNS;
import com.brarivex.firestack.intra.Intra;
import com.brarivex.firestack.intra.Tunnel;
import com.brarivex.firestack.settings.Settings;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.Arrays;

/**
 * Uses the library as an app would. Its argument is an upstream DNS server's ip:port, and,
 * optionally, a name that the upstream knows (example.test when none).
 */
public class TunnelExample {
    public static void main(String[] args) throws Exception {
        String upstream = args[0], name = args.length > 1 ? args[1] : "example.test";

        DefaultDNS dns = Intra.newDefaultDNS(upstream, "", "Upstream");
        DNSMeasurement m = dns.measure(name, 3, 2000);
        System.out.printf("measure %s via %s: success=%d p50=%dms max=%dms addrs=%s errors=%s%n",
            name, dns.getAddr(), m.getSuccess(), m.getP50(), m.getMax(), m.getAddrs(), m.getErrors());

        // The app's side of the tunnel: a Bridge that prints each callback and answers nothing.
        Bridge bridge = (Bridge) java.lang.reflect.Proxy.newProxyInstance(Bridge.class.getClassLoader(),
            new Class<?>[] {Bridge.class}, (self, method, a) -> {
                System.out.println("callback " + method.getName() + (a == null ? "[]" : Arrays.toString(a)));
                return method.getReturnType() == boolean.class ? false : null;
            });

        // A loopback datagram pair stands in for a TUN device: each read is one IP packet.
        try (DatagramChannel engineSide = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
             DatagramChannel appSide = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", 0))) {
            engineSide.connect(appSide.getLocalAddress());
            appSide.connect(engineSide.getLocalAddress());
            var getFDVal = engineSide.getClass().getMethod("getFDVal");
            getFDVal.setAccessible(true);
            int fd = (int) getFDVal.invoke(engineSide);

            Settings.dupTunFd(true); // the engine reads its own copy; the channel keeps its fd
            Tunnel tunnel = Intra.connect(fd, 1500, Settings.Ns46, "10.111.222.3:53", "", dns, bridge);
            Intra.addDNSProxy(tunnel, "Plain", upstream);
            Proxy proxy = tunnel.getProxies().addProxy("socks", "socks5://127.0.0.1:1080");

            System.out.println("transports " + tunnel.getResolver().liveTransports());
            System.out.println("proxy " + proxy.type() + " " + proxy.getAddr());
            NetStat s = tunnel.stat();
            System.out.printf("stat connected=%b mtu=%d packets in=%d out=%d dns=%s proxies=%s%n",
                s.tun().getOpen(), s.tun().getMtu(), s.nic().getRxPkts(), s.nic().getTxPkts(),
                s.rdnsinfo().getDNS(), s.rdnsinfo().getProxies());
            tunnel.disconnect();
        }
    }
}
