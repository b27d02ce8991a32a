/*
 * Wraps a native DNS options object on the Go side of a Seq bridge, identified by an int reference
 * number. Instances come from an address string, from a hostname plus an ips string, or from an
 * existing reference. The three text accessors and toString all read from that native object.
 */
package com.brarivex.firestack.settings;

import go.Seq;

import java.util.Arrays;

public final class DNSOptions implements Seq.Proxy {
    static {
        // Forces Settings' static initialiser, and with it its native setup, to run before any
        // native method here is called.
        Settings.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DNSOptions(String addr) {
        this.refnum = __NewDNSOptions(addr);
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewDNSOptions(String addr);

    public DNSOptions(String hostname, String ips) {
        this.refnum = __NewDNSOptionsFromHostname(hostname, ips);
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewDNSOptionsFromHostname(String hostname, String ips);

    DNSOptions(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public native String string();

    public native String addrPort();

    public native String resolvedAddrs();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DNSOptions)) {
            return false;
        }
        
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {  });
    }

    @Override public String toString() {
        return string();
    }
}
