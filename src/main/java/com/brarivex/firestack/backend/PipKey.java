/*
 * Java proxy for a native key record made of a PipMsg plus Sig and SigHash strings, reached only
 * through native accessors on refnum. v() is a further native call returning a string. equals,
 * hashCode and toString compose these three fields, and the message part delegates to PipMsg,
 * whose equals and hashCode ignore content.
 */
package com.brarivex.firestack.backend;

import java.util.Arrays;

public final class PipKey implements go.Seq.Proxy {
    private final int refnum;

    static {
        Backend.touch();
    }
    
    @java.lang.Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    PipKey(int refnum) {
        this.refnum = refnum; go.Seq.trackGoRef(refnum, this);
    }
    
    public PipKey() { this(__New()); }
    
    private static native int __New();
    
    public final native PipMsg getMsg();
    public final native void setMsg(PipMsg v);
    
    public final native String getSig();
    public final native void setSig(String v);
    
    public final native String getSigHash();
    public final native void setSigHash(String v);
    
    public native java.lang.String v();
    
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (o == null || !(o instanceof PipKey)) {
            return false;
        }
        PipKey that = (PipKey)o;
        // PipMsg.equals accepts any other PipMsg, so two keys with non-null messages differ only
        // through Sig and SigHash; a null message matches only null.
        PipMsg thisMsg = getMsg();
        PipMsg thatMsg = that.getMsg();
        if (thisMsg == null) {
            if (thatMsg != null) return false;
        } else if (!thisMsg.equals(thatMsg)) {
            return false;
        }
        String thisSig = getSig();
        String thatSig = that.getSig();
        if (thisSig == null) {
            if (thatSig != null) return false;
        } else if (!thisSig.equals(thatSig)) {
            return false;
        }
        String thisSigHash = getSigHash();
        String thatSigHash = that.getSigHash();
        if (thisSigHash == null) {
            if (thatSigHash != null) return false;
        } else if (!thisSigHash.equals(thatSigHash)) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // PipMsg.hashCode is always 1, so the message slot adds 1 when present and 0 when null;
        // only the two strings vary the hash otherwise.
        return Arrays.hashCode(new Object[] {getMsg(), getSig(), getSigHash()});
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PipKey").append("{");
        // PipMsg.toString prints just "PipMsg{}", so the message appears as "Msg:PipMsg{}" or
        // "Msg:null".
        b.append("Msg:").append(getMsg()).append(",");
        b.append("Sig:").append(getSig()).append(",");
        b.append("SigHash:").append(getSigHash()).append(",");
        return b.append("}").toString();
    }
}
