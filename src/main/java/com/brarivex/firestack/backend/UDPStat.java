/*
 * Holds seven long values in a backing object reached through a go.Seq refnum, which is tracked at
 * construction and counted again by incRefnum. Every accessor is native. equals, hashCode and
 * toString each read all seven values in declaration order. That order puts Snd before Rcv, which
 * is the reverse of TCPStat for those two names.
 */
package com.brarivex.firestack.backend;

import go.Seq;

import java.util.Arrays;

public final class UDPStat implements Seq.Proxy {
    static {
        // Runs Backend.touch() at class initialization, before any native call in this class.
        Backend.touch();
    }
    
    private final int refnum;
    
    /**
     * Increments the Seq count for this handle and returns the handle unchanged.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    UDPStat(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public UDPStat() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native long getErrChecksum();
    public final native void setErrChecksum(long v);
    
    public final native long getErrRcv();
    public final native void setErrRcv(long v);
    
    public final native long getErrSnd();
    public final native void setErrSnd(long v);
    
    public final native long getSnd();
    public final native void setSnd(long v);
    
    public final native long getRcv();
    public final native void setRcv(long v);
    
    public final native long getPortFail();
    public final native void setPortFail(long v);
    
    public final native long getDrops();
    public final native void setDrops(long v);
    
    /**
     * Null or another type fails at once. Otherwise up to fourteen native reads are made, stopping
     * at the first unequal value.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof UDPStat)) {
            return false;
        }
        UDPStat that = (UDPStat)o;
        if (this.getErrChecksum() != that.getErrChecksum()) {
            return false;
        }
        if (this.getErrRcv() != that.getErrRcv()) {
            return false;
        }
        if (this.getErrSnd() != that.getErrSnd()) {
            return false;
        }
        if (this.getSnd() != that.getSnd()) {
            return false;
        }
        if (this.getRcv() != that.getRcv()) {
            return false;
        }
        if (this.getPortFail() != that.getPortFail()) {
            return false;
        }
        if (this.getDrops() != that.getDrops()) {
            return false;
        }
        return true;
    }
    
    /**
     * When all seven values are zero, each Long contributes 0, so the result is 31^7 = 27512614111
     * wrapped to int, which is 1742810335.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getErrChecksum(), getErrRcv(), getErrSnd(), getSnd(), getRcv(), getPortFail(), getDrops()});
    }
    
    /**
     * Lists the values as Name:value, each followed by a comma, so the text ends with ",}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UDPStat").append("{");
        b.append("ErrChecksum:").append(getErrChecksum()).append(",");
        b.append("ErrRcv:").append(getErrRcv()).append(",");
        b.append("ErrSnd:").append(getErrSnd()).append(",");
        b.append("Snd:").append(getSnd()).append(",");
        b.append("Rcv:").append(getRcv()).append(",");
        b.append("PortFail:").append(getPortFail()).append(",");
        b.append("Drops:").append(getDrops()).append(",");
        b.append("}");
        return b.toString();
    }
    
}
