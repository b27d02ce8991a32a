/*
 * Holds nineteen long values in a backing object reached through the go.Seq reference bridge, and
 * gives that object Java value semantics. Each instance carries a refnum that is registered with
 * Seq at construction. Every getter and setter is native, so no value is kept in a Java field.
 * equals, hashCode and toString each read all nineteen values through those getters in the same
 * order, so they agree with one another and show the values as they are at the moment of the call.
 */
package com.brarivex.firestack.backend;

import go.Seq;

import java.util.Arrays;

public final class TCPStat implements Seq.Proxy {
    static {
        Backend.touch();
    }
    
    /**
     * Handle for the backing object; it is final, so the value registered by Seq.trackGoRef is the
     * same one later passed to Seq.incGoRef and returned to callers.
     */
    private final int refnum;
    
    /**
     * Raises the Seq reference count for this handle and returns the same refnum unchanged, so a
     * caller can pass the object across the bridge while it stays counted.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    /**
     * Wraps an existing handle instead of allocating one. It is package-private, so only code in
     * this package can adopt a refnum, and it registers the wrapper just as the public constructor
     * does.
     */
    TCPStat(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates a new backing object through the native __New and registers this wrapper for the
     * returned handle; the starting values are whatever the native side gives a new object.
     */
    public TCPStat() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    /**
     * Each value is a native get/set pair of longs with nothing cached in Java, so two reads of
     * the same value can differ if a setter ran between them.
     */
    public final native long getActive();
    public final native void setActive(long v);
    
    public final native long getPassive();
    public final native void setPassive(long v);
    
    public final native long getEst();
    public final native void setEst(long v);
    
    public final native long getEstClo();
    public final native void setEstClo(long v);
    
    public final native long getEstRst();
    public final native void setEstRst(long v);
    
    public final native long getEstTo();
    public final native void setEstTo(long v);
    
    public final native long getCon();
    public final native void setCon(long v);
    
    public final native long getConFail();
    public final native void setConFail(long v);
    
    public final native long getPortFail();
    public final native void setPortFail(long v);
    
    public final native long getSynDrop();
    public final native void setSynDrop(long v);
    
    public final native long getAckDrop();
    public final native void setAckDrop(long v);
    
    public final native long getErrChecksum();
    public final native void setErrChecksum(long v);
    
    public final native long getErrRcv();
    public final native void setErrRcv(long v);
    
    public final native long getErrSnd();
    public final native void setErrSnd(long v);
    
    public final native long getRcv();
    public final native void setRcv(long v);
    
    public final native long getSnd();
    public final native void setSnd(long v);
    
    public final native long getRetrans();
    public final native void setRetrans(long v);
    
    public final native long getTimeouts();
    public final native void setTimeouts(long v);
    
    public final native long getDrops();
    public final native void setDrops(long v);
    
    /**
     * Returns false for null or for any object that is not a TCPStat. Otherwise it compares the
     * nineteen values in declaration order and stops at the first mismatch; each comparison makes
     * two native reads, so two equal objects cost 38 reads.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TCPStat)) {
            return false;
        }
        TCPStat that = (TCPStat)o;
        if (this.getActive() != that.getActive()) {
            return false;
        }
        if (this.getPassive() != that.getPassive()) {
            return false;
        }
        if (this.getEst() != that.getEst()) {
            return false;
        }
        if (this.getEstClo() != that.getEstClo()) {
            return false;
        }
        if (this.getEstRst() != that.getEstRst()) {
            return false;
        }
        if (this.getEstTo() != that.getEstTo()) {
            return false;
        }
        if (this.getCon() != that.getCon()) {
            return false;
        }
        if (this.getConFail() != that.getConFail()) {
            return false;
        }
        if (this.getPortFail() != that.getPortFail()) {
            return false;
        }
        if (this.getSynDrop() != that.getSynDrop()) {
            return false;
        }
        if (this.getAckDrop() != that.getAckDrop()) {
            return false;
        }
        if (this.getErrChecksum() != that.getErrChecksum()) {
            return false;
        }
        if (this.getErrRcv() != that.getErrRcv()) {
            return false;
        }
        if (this.getErrSnd() != that.getErrSnd()) {
            return false;
        }
        if (this.getRcv() != that.getRcv()) {
            return false;
        }
        if (this.getSnd() != that.getSnd()) {
            return false;
        }
        if (this.getRetrans() != that.getRetrans()) {
            return false;
        }
        if (this.getTimeouts() != that.getTimeouts()) {
            return false;
        }
        if (this.getDrops() != that.getDrops()) {
            return false;
        }
        return true;
    }
    
    /**
     * Boxes the same nineteen values as Long and combines them with Arrays.hashCode, so objects
     * that equals accepts hash alike. A value v contributes (int)(v ^ (v >>> 32)), so 5
     * contributes 5; an all-zero object still hashes to a nonzero value because the seed is 1 and
     * every step multiplies by the odd number 31.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getActive(), getPassive(), getEst(), getEstClo(), getEstRst(), getEstTo(), getCon(), getConFail(), getPortFail(), getSynDrop(), getAckDrop(), getErrChecksum(), getErrRcv(), getErrSnd(), getRcv(), getSnd(), getRetrans(), getTimeouts(), getDrops()});
    }
    
    /**
     * Builds TCPStat{Name:value,...} with a comma after every field, including the last, so the
     * text always ends with ",}", as in ...Drops:0,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TCPStat").append("{");
        b.append("Active:").append(getActive()).append(",");
        b.append("Passive:").append(getPassive()).append(",");
        b.append("Est:").append(getEst()).append(",");
        b.append("EstClo:").append(getEstClo()).append(",");
        b.append("EstRst:").append(getEstRst()).append(",");
        b.append("EstTo:").append(getEstTo()).append(",");
        b.append("Con:").append(getCon()).append(",");
        b.append("ConFail:").append(getConFail()).append(",");
        b.append("PortFail:").append(getPortFail()).append(",");
        b.append("SynDrop:").append(getSynDrop()).append(",");
        b.append("AckDrop:").append(getAckDrop()).append(",");
        b.append("ErrChecksum:").append(getErrChecksum()).append(",");
        b.append("ErrRcv:").append(getErrRcv()).append(",");
        b.append("ErrSnd:").append(getErrSnd()).append(",");
        b.append("Rcv:").append(getRcv()).append(",");
        b.append("Snd:").append(getSnd()).append(",");
        b.append("Retrans:").append(getRetrans()).append(",");
        b.append("Timeouts:").append(getTimeouts()).append(",");
        b.append("Drops:").append(getDrops()).append(",");
        b.append("}");
        return b.toString();
    }
    
}
