/*
 * Mirrors a backing object that holds two booleans, an int, a long and two strings, reached
 * through a go.Seq refnum registered at construction. All accessors are native, and equals,
 * hashCode and toString read the six values through them in one shared order.
 */
package com.brarivex.firestack.backend;

import go.Seq;

import java.util.Arrays;

public final class TUNStat implements Seq.Proxy {
    static {
        // Backend.touch() runs at class initialization, before any constructor or native accessor
        // of this class.
        Backend.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    /**
     * Adopts an existing handle without allocating one; only code in this package can call it.
     */
    TUNStat(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates through __New and tracks the new handle with Seq.
     */
    public TUNStat() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native boolean getOpen();
    public final native void setOpen(boolean v);
    
    public final native boolean getUp();
    public final native void setUp(boolean v);
    
    public final native int getMtu();
    public final native void setMtu(int v);
    
    public final native long getSid();
    public final native void setSid(long v);
    
    /**
     * EpStats and PcapMode are the only reference-typed values here, and equals accepts null for
     * either one.
     */
    public final native String getEpStats();
    public final native void setEpStats(String v);
    
    public final native String getPcapMode();
    public final native void setPcapMode(String v);
    
    /**
     * The four primitives are compared with != first. The strings then compare as equal when both
     * are null and otherwise by String.equals, so a null on one side and any string on the other
     * is a mismatch.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TUNStat)) {
            return false;
        }
        TUNStat that = (TUNStat)o;
        if (this.getOpen() != that.getOpen()) {
            return false;
        }
        if (this.getUp() != that.getUp()) {
            return false;
        }
        if (this.getMtu() != that.getMtu()) {
            return false;
        }
        if (this.getSid() != that.getSid()) {
            return false;
        }
        String thisEpStats = this.getEpStats();
        String thatEpStats = that.getEpStats();
        if (thisEpStats == null) {
            if (thatEpStats != null) {
                return false;
            }
        } else if (!thisEpStats.equals(thatEpStats)) {
            return false;
        }
        String thisPcapMode = this.getPcapMode();
        String thatPcapMode = that.getPcapMode();
        if (thisPcapMode == null) {
            if (thatPcapMode != null) {
                return false;
            }
        } else if (!thisPcapMode.equals(thatPcapMode)) {
            return false;
        }
        return true;
    }
    
    /**
     * Booleans box as Boolean and hash to 1231 for true and 1237 for false; a null string
     * contributes 0 to Arrays.hashCode.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getOpen(), getUp(), getMtu(), getSid(), getEpStats(), getPcapMode()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TUNStat").append("{");
        b.append("Open:").append(getOpen()).append(",");
        b.append("Up:").append(getUp()).append(",");
        b.append("Mtu:").append(getMtu()).append(",");
        b.append("Sid:").append(getSid()).append(",");
        // StringBuilder appends a null string as the text null, so this output shows null and the
        // string "null" the same way.
        b.append("EpStats:").append(getEpStats()).append(",");
        b.append("PcapMode:").append(getPcapMode()).append(",");
        b.append("}");
        return b.toString();
    }
    
}
