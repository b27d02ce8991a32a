/*
 * Java proxy for a native message built from a PipToken through go.Seq. opaque(), s() and rotate()
 * are native calls, and rotate() yields another PipMsg proxy. Its content-blind equality and
 * hashing carry over to PipKey and PipKeyState when they compare messages.
 */
package com.brarivex.firestack.backend;

import java.util.Arrays;

public final class PipMsg implements go.Seq.Proxy {
    private final int refnum;

    static {
        Backend.touch();
    }
    
    @java.lang.Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public PipMsg(PipToken pt) { refnum = __NewPipMsgWith(pt); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __NewPipMsgWith(PipToken pt);
    
    PipMsg(int refnum) {
        this.refnum = refnum; go.Seq.trackGoRef(refnum, this);
    }
    
    public native PipToken opaque();
    
    public native java.lang.String s();
    
    public native PipMsg rotate();
    
    // no exported fields to compare: any two instances are equal
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (o == null || !(o instanceof PipMsg)) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // An empty array hashes to 1, so every PipMsg hashes to 1.
        return Arrays.hashCode(new Object[] {});
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PipMsg").append("{");
        return b.append("}").toString();
    }
}
