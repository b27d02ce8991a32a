/*
 * Declares a registry of proxies keyed by string id: add one from a URL, look it up, test or
 * remove it, pair two ids with hop and testHop, and reach a router and an Rpn.
 */
package com.brarivex.firestack.backend;

public interface Proxies {
    public Proxy addProxy(java.lang.String id, java.lang.String url) throws Exception;
    public Proxy getProxy(java.lang.String id) throws Exception;
    public boolean hasProxy(java.lang.String id);
    public void hop(java.lang.String a, java.lang.String b) throws Exception;
    public java.lang.String refreshProxies();
    public boolean removeProxy(java.lang.String id);
    public Router router();
    public Rpn rpn();
    public java.lang.String testHop(java.lang.String a, java.lang.String b);
    public Proxy underlay(java.lang.String id, Controller ctl);
}
