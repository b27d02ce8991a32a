/*
 * Java proxy for a set of IP-layer counters held natively through go.Seq. The nine long counters
 * have no Java copy and are read or set by native accessors on refnum. Equality, hashing and text
 * form read every counter through those getters, so two proxies compare equal when all nine
 * current native values match.
 */
package com.brarivex.firestack.backend;

import java.util.Arrays;

public final class IPStat implements go.Seq.Proxy {
    /**
     * go.Seq handle for the native counters; it never changes after construction.
     */
    private final int refnum;

    static {
        // Backend.touch() runs at class initialisation, ahead of any native accessor.
        Backend.touch();
    }
    
    @java.lang.Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    IPStat(int refnum) {
        this.refnum = refnum; go.Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Allocates a new native counter set with __New and wraps it like a refnum received from
     * native code.
     */
    public IPStat() { this(__New()); }
    
    private static native int __New();
    
    public final native long getInvalidDst();
    public final native void setInvalidDst(long v);
    
    public final native long getInvalidSrc();
    public final native void setInvalidSrc(long v);
    
    public final native long getInvalidFrag();
    public final native void setInvalidFrag(long v);
    
    public final native long getInvalidPkt();
    public final native void setInvalidPkt(long v);
    
    public final native long getErrs();
    public final native void setErrs(long v);
    
    public final native long getRcv();
    public final native void setRcv(long v);
    
    public final native long getSnd();
    public final native void setSnd(long v);
    
    public final native long getErrRcv();
    public final native void setErrRcv(long v);
    
    public final native long getErrSnd();
    public final native void setErrSnd(long v);
    
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (o == null || !(o instanceof IPStat)) {
            return false;
        }
        IPStat that = (IPStat)o;
        // Counters are compared in declaration order, and the first differing long ends the check.
        if (getInvalidDst() != that.getInvalidDst()) {
            return false;
        }
        if (getInvalidSrc() != that.getInvalidSrc()) {
            return false;
        }
        if (getInvalidFrag() != that.getInvalidFrag()) {
            return false;
        }
        if (getInvalidPkt() != that.getInvalidPkt()) {
            return false;
        }
        if (getErrs() != that.getErrs()) {
            return false;
        }
        if (getRcv() != that.getRcv()) {
            return false;
        }
        if (getSnd() != that.getSnd()) {
            return false;
        }
        if (getErrRcv() != that.getErrRcv()) {
            return false;
        }
        if (getErrSnd() != that.getErrSnd()) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Each long is boxed to Long for Arrays.hashCode, so each element hash is Long.hashCode,
        // the high and low 32 bits XORed.
        return Arrays.hashCode(new Object[] {getInvalidDst(), getInvalidSrc(), getInvalidFrag(), getInvalidPkt(),
                getErrs(), getRcv(), getSnd(), getErrRcv(), getErrSnd()});
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        // Builds "IPStat{InvalidDst:0,...,ErrSnd:0,}", always with a trailing comma before the
        // closing brace.
        b.append("IPStat").append("{");
        b.append("InvalidDst:").append(getInvalidDst()).append(",");
        b.append("InvalidSrc:").append(getInvalidSrc()).append(",");
        b.append("InvalidFrag:").append(getInvalidFrag()).append(",");
        b.append("InvalidPkt:").append(getInvalidPkt()).append(",");
        b.append("Errs:").append(getErrs()).append(",");
        b.append("Rcv:").append(getRcv()).append(",");
        b.append("Snd:").append(getSnd()).append(",");
        b.append("ErrRcv:").append(getErrRcv()).append(",");
        b.append("ErrSnd:").append(getErrSnd()).append(",");
        return b.append("}").toString();
    }
}
