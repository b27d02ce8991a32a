/*
 * Proxy events, each naming the proxy by id and ip, except onProxiesStopped, which takes no
 * arguments.
 */
package com.brarivex.firestack.intra;

public interface ProxyListener {
    public void onProxiesStopped();
    public void onProxyAdded(String id, String ip);
    public void onProxyRemoved(String id, String ip);
    public void onProxyStopped(String id, String ip);
    public void onProxyUpdated(String id, String ip);
}
