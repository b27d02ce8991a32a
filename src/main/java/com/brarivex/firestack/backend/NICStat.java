/*
 * Java proxy for per-interface traffic statistics stored natively through go.Seq. Rx and Tx are
 * strings, while the packet, invalid, unknown and drop counters are longs, all accessed by native
 * getters and setters on refnum. equals, hashCode and toString read the fields in declaration
 * order, interleaving the string and long values. They reflect whatever the native side holds at
 * that moment.
 */
package com.brarivex.firestack.backend;

import java.util.Arrays;

public final class NICStat implements go.Seq.Proxy {
    /**
     * go.Seq handle and the sole Java field, fixed at construction.
     */
    private final int refnum;

    static {
        Backend.touch();
    }
    
    @java.lang.Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an existing native statistics object and registers it with go.Seq via trackGoRef.
     */
    NICStat(int refnum) {
        this.refnum = refnum; go.Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Requests a new native object with __New, then delegates to the refnum constructor so
     * tracking happens in one place.
     */
    public NICStat() { this(__New()); }
    
    private static native int __New();
    
    /**
     * Rx and Tx are Strings, not numbers; equals compares them as exact text, with null matching
     * only null.
     */
    public final native String getRx();
    public final native void setRx(String v);
    
    public final native long getRxPkts();
    public final native void setRxPkts(long v);
    
    public final native String getTx();
    public final native void setTx(String v);
    
    public final native long getTxPkts();
    public final native void setTxPkts(long v);
    
    public final native long getInvalid();
    public final native void setInvalid(long v);
    
    public final native long getL4Unknown();
    public final native void setL4Unknown(long v);
    
    public final native long getL3Unknown();
    public final native void setL3Unknown(long v);
    
    public final native long getL4Drops();
    public final native void setL4Drops(long v);
    
    public final native long getDrops();
    public final native void setDrops(long v);
    
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (o == null || !(o instanceof NICStat)) {
            return false;
        }
        NICStat that = (NICStat)o;
        String thisRx = getRx();
        String thatRx = that.getRx();
        if (thisRx == null) {
            if (thatRx != null) return false;
        } else if (!thisRx.equals(thatRx)) {
            return false;
        }
        // Long counters compare with !=, and the check stops at the first mismatch.
        if (getRxPkts() != that.getRxPkts()) {
            return false;
        }
        String thisTx = getTx();
        String thatTx = that.getTx();
        if (thisTx == null) {
            if (thatTx != null) return false;
        } else if (!thisTx.equals(thatTx)) {
            return false;
        }
        if (getTxPkts() != that.getTxPkts()) {
            return false;
        }
        if (getInvalid() != that.getInvalid()) {
            return false;
        }
        if (getL4Unknown() != that.getL4Unknown()) {
            return false;
        }
        if (getL3Unknown() != that.getL3Unknown()) {
            return false;
        }
        if (getL4Drops() != that.getL4Drops()) {
            return false;
        }
        if (getDrops() != that.getDrops()) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Strings contribute String.hashCode, or 0 when null, and longs are boxed to Long. With
        // all-null strings and zero counters, every element adds 0, so the result is 1 multiplied
        // by 31 nine times, truncated to int.
        return Arrays.hashCode(new Object[] {getRx(), getRxPkts(), getTx(), getTxPkts(), getInvalid(),
                getL4Unknown(), getL3Unknown(), getL4Drops(), getDrops()});
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        // Output ends with ",}", e.g. "NICStat{Rx:null,...,Drops:0,}".
        StringBuilder b = new StringBuilder();
        b.append("NICStat").append("{");
        b.append("Rx:").append(getRx()).append(",");
        b.append("RxPkts:").append(getRxPkts()).append(",");
        b.append("Tx:").append(getTx()).append(",");
        b.append("TxPkts:").append(getTxPkts()).append(",");
        b.append("Invalid:").append(getInvalid()).append(",");
        b.append("L4Unknown:").append(getL4Unknown()).append(",");
        b.append("L3Unknown:").append(getL3Unknown()).append(",");
        b.append("L4Drops:").append(getL4Drops()).append(",");
        b.append("Drops:").append(getDrops()).append(",");
        return b.append("}").toString();
    }
}
