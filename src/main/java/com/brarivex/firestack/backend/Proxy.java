/*
 * Declares one proxy: its id, address and type, its client and router, a status required by
 * DNSStatusProvider, and pause, resume, refresh and stop controls.
 */
package com.brarivex.firestack.backend;

public interface Proxy extends DNSStatusProvider {
    public Client client();
    public java.lang.String dns();
    public java.lang.String getAddr();
    public java.lang.String id();
    public boolean pause();
    public boolean ping();
    public void refresh() throws Exception;
    public boolean resume();
    public Router router();
    @Override
    public int status();
    public void stop() throws Exception;
    public java.lang.String type();
}
