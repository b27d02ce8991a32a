/*
 * Operations on a tunnel that Intra's proxyTunnel implements by forwarding each call to native
 * code; connect, connect2, connect3, newTunnel and newTunnel2 all return this type.
 */
package com.brarivex.firestack.intra;

import com.brarivex.firestack.backend.DNSResolver;
import com.brarivex.firestack.backend.NetStat;
import com.brarivex.firestack.backend.Proxies;
import com.brarivex.firestack.backend.Services;

public interface  Tunnel {
    public  String closeConns(String cidcsv);
    public  void disconnect();
    public  boolean enabled();

    /**
     * getProxies, getResolver, getServices, restart, both setLinkAndRoutes forms, setPcap, stat
     * and unlink declare Exception, and the others declare none.
     */
    public  Proxies getProxies() throws Exception;
    public  DNSResolver getResolver() throws Exception;
    public  Services getServices() throws Exception;

    public  boolean isConnected();

    public  int mtu();
    public  void restart(long fd, long callback, long bwbps, long m) throws Exception;

    public  void setLinkAndRoutes(long fd, long callback, long m) throws Exception;
    public  void setLinkAndRoutes2(long fd, long callback, long bwbps, long m) throws Exception;
    public  boolean setLinkMtu(long mtu);

    public  void setPcap(String file) throws Exception;

    public  NetStat stat() throws Exception;
    public  void unlink() throws Exception;
}
