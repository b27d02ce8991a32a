/*
 * Java proxy for a native network statistics object accessed through go.Seq. Each accessor makes a
 * native call that returns another proxy type, such as IPStat or NICStat, so the Java side keeps
 * only refnum and no snapshot.
 */
package com.brarivex.firestack.backend;

import java.util.Arrays;

public final class NetStat implements go.Seq.Proxy {
    private final int refnum;

    static {
        Backend.touch();
    }
    
    @java.lang.Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    NetStat(int refnum) {
        this.refnum = refnum; go.Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Creates a new native object via __New.
     */
    public NetStat() { this(__New()); }
    
    private static native int __New();
    
    public native IPFwdStat fwd();
    
    public native ICMPStat icmp();
    
    public native IPStat ip();
    
    public native NICStat nic();
    
    public native NICInfo nicinfo();
    
    public native RDNSInfo rdnsinfo();
    
    public native TCPStat tcp();
    
    public native TUNStat tun();
    
    public native UDPStat udp();
    
    // no exported fields to compare: any two instances are equal
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (o == null || !(o instanceof NetStat)) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Arrays.hashCode of an empty array is 1, so every NetStat hashes to 1, consistent with
        // equals.
        return Arrays.hashCode(new Object[] {});
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NetStat").append("{");
        return b.append("}").toString();
    }
}
